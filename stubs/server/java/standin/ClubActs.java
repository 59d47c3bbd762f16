/*
 * Stand-in back end (test support): the co-creation clubs (new_gch.php other than shop_*).
 * Clubs are the "hotels", memberships "gch_members" (level: 0 normal, 1 gold, 2 vice-president,
 * 3 honorary advisor, 6 privileged, 7 privileged gold), notices "gch_notes" with "gch_votes" for
 * their teachers, the dividend ledger "gch_account_logs" (transfers out are negative lines) and
 * club payments "gch_orders", which new_gch.php?act=aigo_money_pay pays from the balance.
 */
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClubActs implements StandInServer.Area {
    private static final String[] ROLES = {"普通会员", "金牌会员", "副会长", "荣誉顾问", "企业会员", "荣誉会员", "特权会员", "特权金牌"};

    @Override
    public void register(StandInServer s) {
        String g = "new_gch.php";
        s.on(g, "index", this::index);
        s.on(g, "gch_show", this::show);
        s.on(g, "hotel_user", c -> Reply.ok(users(c, hotel(c), null)));
        s.on(g, "my_users", c -> Reply.ok(users(c, hotel(c), c.user().get("aigo_id"))));
        s.on(g, "note_list", this::noteList);
        s.on(g, "note_show", this::noteShow);
        s.on(g, "note_teacher_list", this::teachers);
        s.on(g, "note_submit", this::noteSubmit);
        s.on(g, "teacher_vote", this::vote);
        s.on(g, "my_free_list", this::freeList);
        s.on(g, "free_add", this::freeAdd);
        s.on(g, "sel_hotel_province", this::provinces);
        s.on(g, "show_region_hotel", this::regionHotels);
        s.on(g, "hotel_sel", this::hotelSel);
        s.on(g, "parent_query", this::parentQuery);
        s.on(g, "submit", this::submit);
        s.on(g, "free", this::free);
        s.on(g, "upgrade", c -> upgrade(c, c.p("gch_type")));
        s.on(g, "upgrade_manager", c -> upgrade(c, "2"));
        s.on(g, "pay_submit", this::paySubmit);
        s.on(g, "aigo_money_pay", this::pay);
        s.on(g, "gch_free_order_submit", this::giftOrder);
        s.on(g, "account_log", this::accountLog);
        s.on(g, "to_aigo_money", this::toAigoMoney);
    }

    // ---- reading the state ----

    private static Map<String, Object> hotel(Call c) {
        return c.state.find("hotels", "hotel_id", c.p("hotel_id"));
    }

    private static Map<String, Object> member(Call c, Object hotelId, Object aigoId) {
        for (Map<String, Object> m : c.state.findAll("gch_members", "hotel_id", hotelId)) {
            if (State.str(m.get("aigo_id")).equals(State.str(aigoId))) return m;
        }
        return null;
    }

    private static int level(Map<String, Object> m) {
        return (int) State.num(m.get("level"));
    }

    private static String role(Map<String, Object> m) {
        return ROLES[level(m)];
    }

    private static String name(Call c, Object aigoId) {
        Map<String, Object> u = c.state.user(State.str(aigoId));
        return u == null ? "" : State.str(u.get("user_name"));
    }

    private static boolean isManager(Map<String, Object> hotel, Object aigoId) {
        return ((List<?>) hotel.get("managers")).contains(State.str(aigoId));
    }

    /** The names of the club's members of one level, or of its managers (level -1), comma-joined. */
    private static String names(Call c, Map<String, Object> hotel, int level) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : c.state.findAll("gch_members", "hotel_id", hotel.get("hotel_id"))) {
            if (level < 0 ? isManager(hotel, m.get("aigo_id")) : level(m) == level) out.add(name(c, m.get("aigo_id")));
        }
        return String.join(",", out);
    }

    /** Sum of the user's ledger lines: at one club (hotelId) or all, positive ones only or all. */
    private static double ledger(Call c, Object aigoId, String hotelId, boolean earned) {
        double sum = 0;
        for (Map<String, Object> l : c.state.findAll("gch_account_logs", "aigo_id", aigoId)) {
            double a = State.num(l.get("get_amount"));
            if ((hotelId == null || hotelId.equals(l.get("hotel_id"))) && (!earned || a > 0)) sum += a;
        }
        return sum;
    }

    private static double price(Map<String, Object> hotel, Object level) {
        Object p = ((Map<?, ?>) hotel.get("prices")).get(State.str(level));
        return p == null ? -1 : State.num(p);
    }

    /** Gold, vice-president or privileged gold somewhere: such a user joins other clubs free and may buy more. */
    private static boolean senior(Call c, Object aigoId) {
        for (Map<String, Object> m : c.state.findAll("gch_members", "aigo_id", aigoId)) {
            if (level(m) == 1 || level(m) == 2 || level(m) == 7) return true;
        }
        return false;
    }

    // ---- my clubs, a club, its members ----

    private Object index(Call c) {
        Map<String, Object> u = c.userBySessionOrId();
        if (u == null) throw new Reply.Expired();
        Object id = u.get("aigo_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : c.state.findAll("gch_members", "aigo_id", id)) {
            Map<String, Object> h = c.state.find("hotels", "hotel_id", m.get("hotel_id"));
            list.add(Json.obj("hotel_id", h.get("hotel_id"), "gch_name", h.get("gch_name"), "status", role(m),
                "counts", String.valueOf(c.state.findAll("gch_members", "hotel_id", h.get("hotel_id")).size()),
                "count_income", State.money(ledger(c, id, State.str(h.get("hotel_id")), true))));
        }
        double unpay = 0;
        for (Map<String, Object> m : c.state.findAll("gch_members", "aigo_id", id)) unpay += State.num(m.get("unpaid"));
        Calendar now = Calendar.getInstance();
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH) + 1;
        double earned = ledger(c, id, null, true);
        return Reply.ok(Json.obj("total", String.valueOf(list.size()),
            "total_gch", String.valueOf(c.state.list("hotels").size()),
            "gch_type", senior(c, id) ? "1" : "0", "next_diff_days", String.valueOf(days),
            "show_add", list.size() < c.state.list("hotels").size() ? "1" : "0",
            "allow_buy", senior(c, id) ? "1" : "0", "list", list,
            "total_amounts", State.money(earned), "drawed_amounts", State.money(earned - ledger(c, id, null, false)),
            "total_unpay_amounts", State.money(unpay)));
    }

    private Object show(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> h = hotel(c);
        Map<String, Object> m = h == null ? null : member(c, h.get("hotel_id"), id);
        if (m == null) return Reply.fail("nojoin", "您还未加入该共创汇");
        String type = id.equals(h.get("hotel_aigo_id")) ? "-2" : id.equals(h.get("creator_aigo_id")) ? "-3" : State.str(m.get("level"));
        Map<String, Object> note = null;
        for (Map<String, Object> n : c.state.findAll("gch_notes", "hotel_id", h.get("hotel_id"))) note = n;
        int sons = 0;
        for (Map<String, Object> o : c.state.findAll("gch_members", "hotel_id", h.get("hotel_id"))) {
            if (id.equals(o.get("parent_id"))) sons++;
        }
        Map<String, Object> u = c.state.user(State.str(id));
        return Reply.ok(Json.obj("hotel_name", h.get("hotel_name"), "address", h.get("address"),
            "get_free", "unclaimed".equals(m.get("gift")) ? "yes" : "no", "hotel_aigo_id", h.get("hotel_aigo_id"),
            "hotel_user_name", h.get("hotel_user_name"), "creator_aigo_id", h.get("creator_aigo_id"), "creator", h.get("creator"),
            "allow_add_free", isManager(h, id) ? "yes" : "no",
            "count_income", State.money(ledger(c, id, State.str(h.get("hotel_id")), true)),
            "count_users", String.valueOf(c.state.findAll("gch_members", "hotel_id", h.get("hotel_id")).size()),
            "gch_type", type, "is_manager", isManager(h, id) ? "1" : "0", "icon", u.get("icon"), "my_sons", String.valueOf(sons),
            "note_creator", note == null ? "" : name(c, note.get("aigo_id")), "note_title", note == null ? "" : note.get("title")));
    }

    /** The club's members, or those that parent guarantees; each with the members it guarantees. */
    private static List<Map<String, Object>> users(Call c, Map<String, Object> h, Object parent) {
        c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        if (h == null) return out;
        List<Map<String, Object>> all = c.state.findAll("gch_members", "hotel_id", h.get("hotel_id"));
        for (Map<String, Object> m : all) {
            if (parent != null && !parent.equals(m.get("parent_id"))) continue;
            int sons = 0;
            for (Map<String, Object> o : all) if (State.str(m.get("aigo_id")).equals(o.get("parent_id"))) sons++;
            Map<String, Object> u = c.state.user(State.str(m.get("aigo_id")));
            out.add(Json.obj("aigo_id", u.get("aigo_id"), "userId", u.get("userId"), "user_name", u.get("user_name"),
                "user_status", role(m), "sons", String.valueOf(sons), "gch_type", m.get("level")));
        }
        return out;
    }

    // ---- notices and votes ----

    private Object noteList(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> h = hotel(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : c.state.findAll("gch_notes", "hotel_id", c.p("hotel_id"))) {
            list.add(0, Json.obj("note_id", n.get("note_id"), "title", n.get("title"), "creator", name(c, n.get("aigo_id")),
                "add_time", n.get("add_time")));
        }
        return Reply.ok(Json.obj("data_list", list, "permission", h != null && isManager(h, id) ? "yes" : "no"));
    }

    private static List<Map<String, Object>> votes(Call c, Object noteId, Object teacherId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : c.state.list("gch_votes")) {
            if ((noteId == null || noteId.equals(v.get("note_id"))) && teacherId.equals(v.get("teacher_id"))) out.add(v);
        }
        return out;
    }

    private static double average(List<Map<String, Object>> votes) {
        double sum = 0;
        for (Map<String, Object> v : votes) sum += State.num(v.get("score"));
        return votes.isEmpty() ? 0 : sum / votes.size();
    }

    private Object noteShow(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> n = c.state.find("gch_notes", "note_id", c.p("note_id"));
        if (n == null) return Reply.fail("nonote", "通知不存在");
        List<Map<String, Object>> teachers = new ArrayList<>();
        for (Object tid : (List<?>) n.get("teachers")) {
            Map<String, Object> t = c.state.find("gch_teachers", "teacher_id", tid);
            List<Map<String, Object>> votes = votes(c, n.get("note_id"), t.get("teacher_id"));
            String mine = "0";
            double sum = 0;
            for (Map<String, Object> v : votes) {
                sum += State.num(v.get("score"));
                if (id.equals(v.get("aigo_id"))) mine = State.str(v.get("score"));
            }
            teachers.add(Json.obj("teacher_id", t.get("teacher_id"), "teacher_name", t.get("teacher_name"),
                "teacher_icon", t.get("icon"), "my_score", mine, "voteds", String.valueOf(votes.size()),
                "score", String.valueOf((long) sum), "s1", String.valueOf(Math.round(average(votes))), "s2", mine));
        }
        return Reply.ok(Json.obj("title", n.get("title"), "content", n.get("content"), "teacher_list", teachers));
    }

    private Object teachers(Call c) {
        c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : c.state.list("gch_teachers")) {
            out.add(Json.obj("teacher_id", t.get("teacher_id"), "teacher_name", t.get("teacher_name"),
                "score", State.money(average(votes(c, null, t.get("teacher_id"))))));
        }
        return Reply.ok(out);
    }

    private Object noteSubmit(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> h = hotel(c);
        if (h == null || !isManager(h, id)) return Reply.fail("nopermission", "您没有发布通知的权限");
        List<String> teachers = new ArrayList<>();
        for (String t : c.p("teacher_ids").split(",")) {
            if (c.state.find("gch_teachers", "teacher_id", t) != null) teachers.add(t);
        }
        if (c.p("title").trim().isEmpty() || c.p("content").trim().isEmpty() || teachers.isEmpty()) return Reply.fail("empty");
        c.state.list("gch_notes").add(Json.obj("note_id", c.state.nextId("note_id"), "hotel_id", h.get("hotel_id"),
            "aigo_id", id, "title", c.p("title"), "content", c.p("content"), "teachers", teachers, "add_time", State.now()));
        return Reply.ok("");
    }

    private Object vote(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> n = c.state.find("gch_notes", "note_id", c.p("note_id"));
        if (n == null || !((List<?>) n.get("teachers")).contains(c.p("teacher_id"))) return Reply.fail("noteacher");
        for (Map<String, Object> v : votes(c, c.p("note_id"), c.p("teacher_id"))) {
            if (id.equals(v.get("aigo_id"))) return Reply.fail("voted");
        }
        double score = State.num(c.p("score"));
        if (score < 1 || score > 5) return Reply.fail("scoreerror", "请选择评分");
        c.state.list("gch_votes").add(Json.obj("note_id", c.p("note_id"), "teacher_id", c.p("teacher_id"), "aigo_id", id,
            "score", String.valueOf((long) score)));
        return Reply.ok("");
    }

    // ---- honorary advisors ----

    private Object freeList(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> h = hotel(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : c.state.findAll("gch_members", "added_by", id)) {
            if (h == null || !h.get("hotel_id").equals(m.get("hotel_id"))) continue;
            Map<String, Object> u = c.state.user(State.str(m.get("aigo_id")));
            list.add(Json.obj("user_name", u.get("user_name"), "mobile_phone", u.get("mobile")));
        }
        return Reply.ok(Json.obj("list", list, "allow_add_free", h != null && isManager(h, id) ? "yes" : "no"));
    }

    private Object freeAdd(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> h = hotel(c);
        if (h == null || !isManager(h, id)) return Reply.fail("nopermission", "您没有添加荣誉顾问的权限");
        Map<String, Object> u = c.state.find("users", "mobile", c.p("mobile_phone"));
        if (u == null) return Reply.fail("mobileright", "该手机号对应用户不存在");
        if (member(c, h.get("hotel_id"), u.get("aigo_id")) != null) return Reply.fail("joined", "该用户已是本共创汇成员");
        c.state.list("gch_members").add(Json.obj("hotel_id", h.get("hotel_id"), "aigo_id", u.get("aigo_id"), "level", "3",
            "parent_id", id, "added_by", id, "shares", "0", "unpaid", "0.00", "add_time", State.now()));
        return Reply.ok("");
    }

    // ---- choosing a club ----

    private Object provinces(Call c) {
        c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.state.findAll("regions", "region_type", "1")) {
            if (c.state.find("hotels", "province", r.get("region_id")) == null) continue;
            out.add(Json.obj("province", r.get("region_id"), "first_char", r.get("first_char"), "region_name", r.get("region_name")));
        }
        return Reply.ok(out);
    }

    private Object regionHotels(Call c) {
        c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : c.state.findAll("hotels", "province", c.p("province"))) {
            out.add(Json.obj("hotel_id", h.get("hotel_id"), "hotel_name", h.get("gch_name")));
        }
        return Reply.ok(out);
    }

    private Object hotelSel(Call c) {
        c.user();
        Map<String, Object> h = hotel(c);
        if (h == null) return Reply.ok(new ArrayList<>());
        return Reply.ok(java.util.Collections.singletonList(Json.obj("hotel_name", h.get("hotel_name"),
            "hotel_users", String.valueOf(c.state.findAll("gch_members", "hotel_id", h.get("hotel_id")).size()),
            "creators", h.get("creator"), "managers", names(c, h, -1), "fuhuizhang", names(c, h, 2))));
    }

    /** The club's members who may guarantee or assist, found by name or phone. */
    private Object parentQuery(Call c) {
        Object id = c.user().get("aigo_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.state.findAll("gch_members", "hotel_id", c.p("hotel_id"))) {
            Map<String, Object> u = c.state.user(State.str(m.get("aigo_id")));
            if (id.equals(u.get("aigo_id"))) continue;
            if (!State.str(u.get("user_name")).contains(c.p("keys")) && !State.str(u.get("mobile")).contains(c.p("keys"))) continue;
            out.add(Json.obj("user_id", u.get("aigo_id"), "user_name", u.get("user_name"), "user_status", role(m),
                "gch_type", m.get("level")));
        }
        return Reply.ok(out);
    }

    // ---- joining, upgrades and payments: an order first, paid by aigo_money_pay ----

    private static Map<String, Object> order(Call c, Map<String, Object> fields, double amount) {
        String oid = c.state.nextId("gch_order_id");
        String no = "G" + State.now().replaceAll("\\D", "").substring(0, 8) + oid;
        Map<String, Object> o = new LinkedHashMap<>(fields);
        o.put("order_id", oid);
        o.put("order_no", no);
        o.put("aigo_id", c.user().get("aigo_id"));
        o.put("amount", State.money(amount));
        o.put("status", "unpay");
        o.put("add_time", State.now());
        c.state.list("gch_orders").add(o);
        return Reply.ok(Json.obj("order_id", o.get("order_id"), "order_no", no, "order_amount", o.get("amount"),
            "subject", "共创汇"));
    }

    private Object submit(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> h = hotel(c);
        if (h == null) return Reply.fail("nohotel", "共创汇不存在");
        if (member(c, h.get("hotel_id"), id) != null) return Reply.fail("joined", "您已加入该共创汇");
        if (member(c, h.get("hotel_id"), c.p("parent_id")) == null) return Reply.fail("noparent", "担保人不存在");
        if (price(h, c.p("gch_type")) < 0) return Reply.fail("typeerror", "请选择会员类型");
        if ("2".equals(c.p("gch_type")) && !names(c, h, 2).isEmpty()) return Reply.fail("nofuhuizhang");
        return order(c, Json.obj("kind", "join", "hotel_id", h.get("hotel_id"), "gch_type", c.p("gch_type"),
            "parent_id", c.p("parent_id"), "partner_id", c.p("partner_id")), price(h, c.p("gch_type")));
    }

    /** A free membership for those whom index offers it (gch_type 1). */
    private Object free(Call c) {
        Object id = c.user().get("aigo_id");
        Map<String, Object> h = hotel(c);
        if (h == null) return Reply.fail("nohotel", "共创汇不存在");
        if (!senior(c, id)) return Reply.fail("nofree", "您不能免费加入共创汇");
        if (member(c, h.get("hotel_id"), id) != null) return Reply.fail("joined", "您已加入该共创汇");
        c.state.list("gch_members").add(Json.obj("hotel_id", h.get("hotel_id"), "aigo_id", id, "level", "0",
            "parent_id", c.p("parent_id"), "shares", "0", "unpaid", "0.00", "add_time", State.now()));
        return Reply.ok("");
    }

    private Object upgrade(Call c, String to) {
        Map<String, Object> h = hotel(c);
        Map<String, Object> m = h == null ? null : member(c, h.get("hotel_id"), c.user().get("aigo_id"));
        if (m == null) return Reply.fail("nojoin", "您还未加入该共创汇");
        if ("2".equals(to) && !names(c, h, 2).isEmpty()) return Reply.fail("nofuhuizhang");
        double from = price(h, m.get("level"));
        if (from < 0 || price(h, to) <= from) return Reply.fail("noupgrade", "当前身份不能升级为该类型");
        return order(c, Json.obj("kind", "upgrade", "hotel_id", h.get("hotel_id"), "gch_type", to), price(h, to) - from);
    }

    /** item_type 1 and 3: a sponsorship of the club, shared out by shares or evenly; 2: more guarantor places. */
    private Object paySubmit(Call c) {
        String item = c.p("item_type");
        double amount = State.num(c.p("amounts"));
        if ("2".equals(item)) return order(c, Json.obj("kind", "buy_more", "memo", c.p("memo")), amount);
        Map<String, Object> h = hotel(c);
        if (h == null || member(c, h.get("hotel_id"), c.user().get("aigo_id")) == null) return Reply.fail("nojoin", "您还未加入该共创汇");
        if (!"1".equals(item) && !"3".equals(item)) return Reply.fail("typeerror", "请选择分红方式");
        if (amount < 100) return Reply.fail("amounterror", "赞助金额不可低于100");
        return order(c, Json.obj("kind", "sponsor", "hotel_id", h.get("hotel_id"), "item_type", item, "memo", c.p("memo")), amount);
    }

    private Object pay(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> o = c.state.find("gch_orders", "order_no", c.p("gch_order_no"));
        if (o == null || !u.get("aigo_id").equals(o.get("aigo_id"))) return Reply.fail("noorder", "订单不存在");
        if (!"unpay".equals(o.get("status"))) return Reply.fail("payed", "订单已支付");
        double amount = State.num(o.get("amount"));
        double balance = State.num(u.get("aigo_money"));
        if (balance < amount) return Reply.fail("nomoney", "爱国币余额不足");
        u.put("aigo_money", State.money(balance - amount));
        o.put("status", "payed");
        c.state.list("money_logs").add(Json.obj("log_id", c.state.nextId("log_id"), "aigo_id", u.get("aigo_id"),
            "kind", "aigo_money", "amount", State.money(-amount), "change_desc", "共创汇支付", "add_time", State.now()));
        String kind = State.str(o.get("kind"));
        String type = State.str(o.get("gch_type"));
        String gift = "6".equals(type) || "7".equals(type) ? "unclaimed" : "";
        if ("join".equals(kind)) {
            c.state.list("gch_members").add(Json.obj("hotel_id", o.get("hotel_id"), "aigo_id", u.get("aigo_id"),
                "level", type, "parent_id", o.get("parent_id"), "partner_id", o.get("partner_id"),
                "shares", o.get("amount"), "unpaid", "0.00", "gift", gift, "add_time", State.now()));
        } else if ("upgrade".equals(kind)) {
            Map<String, Object> m = member(c, o.get("hotel_id"), u.get("aigo_id"));
            m.put("level", type);
            m.put("shares", State.money(State.num(m.get("shares")) + amount));
            if (!gift.isEmpty()) m.put("gift", gift);
        } else if ("sponsor".equals(kind)) {
            share(c, o, amount);
        } else {
            u.put("gch_places", String.valueOf((long) State.num(u.get("gch_places")) + 20));
        }
        return Reply.ok("");
    }

    /** Shares a sponsorship out to the club's members as dividend lines: by shares (1) or evenly (3). */
    private static void share(Call c, Map<String, Object> o, double amount) {
        List<Map<String, Object>> members = c.state.findAll("gch_members", "hotel_id", o.get("hotel_id"));
        double total = 0;
        for (Map<String, Object> m : members) total += State.num(m.get("shares"));
        boolean even = "3".equals(o.get("item_type")) || total <= 0;
        for (Map<String, Object> m : members) {
            double part = even ? amount / members.size() : amount * State.num(m.get("shares")) / total;
            c.state.list("gch_account_logs").add(Json.obj("log_id", c.state.nextId("gch_log_id"), "hotel_id", o.get("hotel_id"),
                "aigo_id", m.get("aigo_id"), "get_amount", State.money(part), "memo", "赞助分红 " + o.get("memo"),
                "get_time", State.now()));
        }
    }

    /** The address for the gift that a privileged membership brings, once per membership. */
    private Object giftOrder(Call c) {
        Object id = c.user().get("aigo_id");
        for (Map<String, Object> m : c.state.findAll("gch_members", "aigo_id", id)) {
            if (!"unclaimed".equals(m.get("gift"))) continue;
            if (c.p("consignee").isEmpty() || c.p("tel").isEmpty() || c.p("province").isEmpty()) return Reply.fail("empty");
            m.put("gift", "claimed");
            Map<String, Object> g = Json.obj("hotel_id", m.get("hotel_id"), "aigo_id", id, "add_time", State.now());
            for (String k : new String[] {"gch_type", "consignee", "tel", "province", "city", "district", "address", "postscript"}) {
                g.put(k, c.p(k));
            }
            c.state.list("gch_gift_orders").add(g);
            return Reply.ok("");
        }
        return Reply.fail("nofree", "没有可领取的礼品");
    }

    // ---- dividends ----

    /** The ledger of one club (all when hotel_id is empty); total is what may still go to the balance. */
    private Object accountLog(Call c) {
        Object id = c.user().get("aigo_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> l : c.state.findAll("gch_account_logs", "aigo_id", id)) {
            if (c.p("hotel_id").isEmpty() || c.p("hotel_id").equals(l.get("hotel_id"))) {
                list.add(0, Json.obj("get_amount", l.get("get_amount"), "memo", l.get("memo"), "get_time", l.get("get_time")));
            }
        }
        Map<String, Object> out = Reply.ok(list);
        out.put("total", State.money(ledger(c, id, null, false)));
        return out;
    }

    private Object toAigoMoney(Call c) {
        Map<String, Object> u = c.user();
        double amount = State.num(c.p("moneys"));
        if (amount <= 0 || amount > ledger(c, u.get("aigo_id"), null, false) + 1e-9) return Reply.fail("nomoney", "可转入金额不足");
        c.state.list("gch_account_logs").add(Json.obj("log_id", c.state.nextId("gch_log_id"), "hotel_id", "",
            "aigo_id", u.get("aigo_id"), "get_amount", State.money(-amount), "memo", "转入爱国币账户", "get_time", State.now()));
        u.put("aigo_money", State.money(State.num(u.get("aigo_money")) + amount));
        c.state.list("money_logs").add(Json.obj("log_id", c.state.nextId("log_id"), "aigo_id", u.get("aigo_id"),
            "kind", "aigo_money", "change_type", "95", "amount", State.money(amount), "change_desc", "共创汇分红转入",
            "add_time", State.now()));
        return Reply.ok("");
    }
}
