/*
 * Stand-in back end (test support): the paid video meetings, dating/* (other than dating/cloudx and
 * dating/invite/getbubble). A user's dating profile "dating_profiles" is keyed by user_id, which is
 * the aigo_id the app sends; it holds the price per 3 minutes (amounts), tags (type_ids), category,
 * introduction, verification state and photos (img_type 1 life, 2 work, 3 award, 4 qualification,
 * 5 video). A booking "dating_logs" (user_id books recver_id) is paid from the booker's aigo_money
 * (the price and 20% service); the invitee accepts it (rev_time) and, when calling, collects the
 * price (meet_time); then the booker rates it ("dating_evas"). Times rev_time and meet_time are
 * unix seconds, "0" while not yet.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

final class DatingActs implements StandInServer.Area {
    private static final int PAGE = 10;
    private static final String[] TYPES = {"", "生活照", "工作照", "获奖证书", "专业资质证书", "视频"};

    @Override
    public void register(StandInServer s) {
        s.on("dating/index", "index", this::home);
        s.on("dating/index", "search", c -> people(c, p -> (p.get("realname") + " " + p.get("pos") + " " + p.get("company")
            + " " + p.get("info")).contains(c.p("keywork").trim())));
        s.on("dating/index", "taguserlist", c -> people(c, p -> tags(p).contains(c.p("type_id"))));
        s.on("dating/category", "catuserlist", c -> people(c, p -> c.p("cat_id").equals(p.get("cat_id"))));
        s.on("dating/index", "share", this::share);
        s.on("dating/tag", "index", c -> Reply.dating(200, c.state.list("dating_tags"), ""));
        s.on("dating/tag", "selftag", c -> tagsOf(c, State.str(c.user().get("aigo_id"))));
        s.on("dating/tag", "datetag", c -> tagsOf(c, c.p("user_id")));
        s.on("dating/tag", "tagreset", own(this::tagReset));
        s.on("dating/users", "setinfo", this::setInfo);
        s.on("dating/users", "selfinfo", c -> info(c, State.str(c.user().get("aigo_id"))));
        s.on("dating/users", "dateinfo", c -> info(c, c.p("user_id")));
        s.on("dating/users", "setamounts", own(this::setAmounts));
        s.on("dating/users", "introduce", own(this::introduce));
        s.on("dating/users", "getaigomoney", this::collect);
        s.on("dating/authentication", "upload", own(this::verify));
        s.on("dating/authentication", "photos", own(this::photos));
        s.on("dating/authentication", "photodel", own(this::photoDel));
        s.on("dating/invite", "datingvideo", this::book);
        s.on("dating/invite", "index", this::logs);
        s.on("dating/invite", "accept", this::accept);
        s.on("dating/eva", "evalist", this::evaList);
        s.on("dating/eva", "evaadd", this::evaAdd);
    }

    // ---- reading the state ----

    private static Map<String, Object> profile(Call c, Object userId) {
        return c.state.find("dating_profiles", "user_id", userId);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> tags(Map<String, Object> p) {
        return (List<Object>) p.computeIfAbsent("tags", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> photoList(Map<String, Object> p) {
        return (List<Map<String, Object>>) p.computeIfAbsent("photos", k -> new ArrayList<>());
    }

    /** The next number of a record key: one more than the largest in the list. */
    private static String nextId(Call c, String list, String key) {
        long max = 0;
        for (Map<String, Object> m : c.state.list(list)) max = Math.max(max, (long) State.num(m.get(key)));
        return String.valueOf(max + 1);
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** The average of the person's ratings, one decimal; "0" without any. */
    private static String grade(Call c, Object userId) {
        List<Map<String, Object>> evas = c.state.findAll("dating_evas", "user_id", userId);
        double sum = 0;
        for (Map<String, Object> e : evas) sum += State.num(e.get("grade"));
        return evas.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / evas.size());
    }

    /** A person as the lists show one. */
    private static Map<String, Object> row(Call c, Map<String, Object> p) {
        Object id = p.get("user_id");
        return Json.obj("user_id", id, "realname", p.get("realname"), "icon", p.get("icon"), "state", p.get("state"),
            "pos", p.get("pos"), "company", p.get("company"), "amounts", p.get("amounts"),
            "dates_number", String.valueOf(c.state.findAll("dating_logs", "recver_id", id).size()), "grade", grade(c, id));
    }

    /** One page of the people that match. */
    private static Object people(Call c, Predicate<Map<String, Object>> match) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : c.state.list("dating_profiles")) if (match.test(p)) out.add(row(c, p));
        return Reply.dating(200, page(out, c.p("page")), "");
    }

    private static List<Object> page(List<Object> all, String page) {
        int from = Math.max(0, ((int) State.num(page.isEmpty() ? "1" : page) - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    // ---- finding people ----

    private Object home(Call c) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> p : c.state.list("dating_profiles")) all.add(row(c, p));
        return Reply.dating(200, Json.obj("banner", c.state.list("dating_banners"), "category",
            c.state.list("dating_categories"), "list", page(all, c.p("page"))), "");
    }

    private Object share(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> p = profile(c, u.get("aigo_id"));
        String name = State.str(p != null ? p.get("realname") : u.get("user_name"));
        return Reply.dating(200, Json.obj("title", name + "的约见主页", "content", "和" + name + "视频见面",
            "share_link", "http://mp.shop.example/dating/share.php?user_id=" + u.get("aigo_id"), "share_icon", u.get("icon")), "");
    }

    private Object tagsOf(Call c, String userId) {
        Map<String, Object> p = profile(c, userId);
        List<Object> out = new ArrayList<>();
        if (p != null) {
            for (Object id : tags(p)) {
                Map<String, Object> t = c.state.find("dating_tags", "type_id", id);
                if (t != null) out.add(t);
            }
        }
        return Reply.dating(200, out, "");
    }

    /** The profile with its photos grouped by type, in type order, as selfinfo and dateinfo give it. */
    private Object info(Call c, String userId) {
        Map<String, Object> p = profile(c, userId);
        if (p == null) return Reply.dating(2, "", "对方没有创建约见帐号。");
        Map<String, Object> d = row(c, p);
        d.put("info", p.get("info"));
        List<Map<String, Object>> photos = new ArrayList<>(photoList(p));
        photos.sort(Comparator.comparingDouble(m -> State.num(m.get("img_type"))));
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        for (Map<String, Object> ph : photos) {
            byType.computeIfAbsent(State.str(ph.get("img_type")), k -> new ArrayList<>()).add(
                Json.obj("photo_id", ph.get("photo_id"), "img_url", ph.get("img_url"), "thumb_url", ph.get("thumb_url")));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byType.entrySet()) groups.add(Json.obj("img_type", e.getKey(), "img", e.getValue()));
        d.put("photos", groups);
        return Reply.dating(200, Arrays.asList(d), "");
    }

    // ---- one's own profile ----

    /** Opens the user's dating profile, from the user's record, when there is none yet. */
    private Object setInfo(Call c) {
        Map<String, Object> u = c.user();
        if (profile(c, u.get("aigo_id")) == null) {
            c.state.list("dating_profiles").add(Json.obj("user_id", u.get("aigo_id"), "realname", u.get("realname"),
                "icon", u.get("icon"), "state", "0", "pos", "", "company", "", "info", "", "amounts", "10.00", "cat_id", "",
                "tags", new ArrayList<>(), "photos", new ArrayList<>()));
        }
        return Reply.dating(200, "", "");
    }

    /** An act on the user's own profile; without one, status 2 sends the screens to setinfo first. */
    private static Act own(BiFunction<Call, Map<String, Object>, Object> act) {
        return c -> {
            Map<String, Object> p = profile(c, c.user().get("aigo_id"));
            return p == null ? Reply.dating(2, "", "请先开通约见") : act.apply(c, p);
        };
    }

    private Object tagReset(Call c, Map<String, Object> p) {
        List<Object> ids = new ArrayList<>();
        for (String id : c.p("tag_ids").split(",")) {
            if (c.state.find("dating_tags", "type_id", id.trim()) != null && !ids.contains(id.trim())) ids.add(id.trim());
        }
        if (ids.isEmpty()) return Reply.dating(0, "", "请选择标签");
        p.put("tags", ids);
        return Reply.dating(200, "", "");
    }

    private Object setAmounts(Call c, Map<String, Object> p) {
        double amounts = State.num(c.p("amounts"));
        if (amounts < 1) return Reply.dating(0, "", "金额至少1元");
        p.put("amounts", State.money(amounts));
        return Reply.dating(200, "", "");
    }

    private Object introduce(Call c, Map<String, Object> p) {
        if (c.p("info").trim().isEmpty()) return Reply.dating(0, "", "个人介绍写点什么吧");
        p.put("info", c.p("info").trim());
        return Reply.dating(200, "", "");
    }

    /** The ID photo: the back end's check passes a photo received, and the profile shows as verified. */
    private Object verify(Call c, Map<String, Object> p) {
        byte[] img = c.files.get("img");
        if (img == null || img.length == 0) return Reply.dating(0, "", "请设置身份正面照！");
        p.put("id_photo", "http://img.example/dating/id-" + p.get("user_id") + ".png");
        p.put("state", "1");
        return Reply.dating(200, "", "");
    }

    /** Adds the uploaded files img1..img8 as photos (or, type 5, videos) of the type. */
    private Object photos(Call c, Map<String, Object> p) {
        String type = c.p("type");
        if ((int) State.num(type) < 1 || (int) State.num(type) >= TYPES.length) return Reply.dating(0, "", "类型错误");
        int added = 0;
        for (int i = 1; i <= 8; i++) {
            byte[] f = c.files.get("img" + i);
            if (f == null || f.length == 0) continue;
            long id = 1;
            for (Map<String, Object> q : c.state.list("dating_profiles")) {
                for (Map<String, Object> ph : photoList(q)) id = Math.max(id, (long) State.num(ph.get("photo_id")) + 1);
            }
            String url = "http://img.example/dating/" + ("5".equals(type) ? "video-" + id + ".mp4" : "photo-" + id + ".png");
            photoList(p).add(Json.obj("photo_id", String.valueOf(id), "img_type", type, "img_url", url, "thumb_url", url));
            added++;
        }
        if (added == 0) return Reply.dating(0, "", "请选择" + TYPES[(int) State.num(type)]);
        return Reply.dating(200, "", "");
    }

    private Object photoDel(Call c, Map<String, Object> p) {
        List<Map<String, Object>> photos = photoList(p);
        List<String> ids = Arrays.asList(c.p("photo_ids").split(","));
        if (!photos.removeIf(ph -> ids.contains(State.str(ph.get("photo_id"))))) return Reply.dating(0, "", "照片不存在");
        return Reply.dating(200, "", "");
    }

    // ---- bookings ----

    /** Books a meeting, paid from the balance: the price and 20% service, refused (status 2) when short. */
    private Object book(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> p = profile(c, c.p("recver_id"));
        if (p == null) return Reply.dating(0, "", "对方没有创建约见帐号。");
        if (State.str(u.get("aigo_id")).equals(c.p("recver_id"))) return Reply.dating(0, "", "不能预约自己");
        double price = State.num(p.get("amounts"));
        double pay = Math.round(price * 120) / 100.0;
        double balance = State.num(u.get("aigo_money"));
        if (balance < pay) return Reply.dating(2, "", "爱国币不足，请充值");
        u.put("aigo_money", State.money(balance - pay));
        c.state.list("dating_logs").add(Json.obj("log_id", nextId(c, "dating_logs", "log_id"), "user_id", u.get("aigo_id"),
            "recver_id", p.get("user_id"), "amounts", State.money(price), "pay", State.money(pay), "add_time", State.now(),
            "rev_time", "0", "meet_time", "0", "is_eva", "0"));
        return Reply.dating(200, "", "");
    }

    /** status 0 meetings held, 1 bookings of me, 2 my bookings; each row shows the other party. */
    private Object logs(Call c) {
        String me = State.str(c.user().get("aigo_id"));
        String status = c.p("status");
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(c.state.list("dating_logs"));
        all.sort(Comparator.comparingDouble((Map<String, Object> l) -> State.num(l.get("log_id"))).reversed());
        for (Map<String, Object> l : all) {
            boolean mine = me.equals(l.get("user_id"));
            boolean ofMe = me.equals(l.get("recver_id"));
            boolean held = !"0".equals(l.get("meet_time"));
            if (!("0".equals(status) ? held && (mine || ofMe) : "1".equals(status) ? ofMe : mine)) continue;
            Object other = mine ? l.get("recver_id") : l.get("user_id");
            Map<String, Object> op = profile(c, other);
            Map<String, Object> ou = c.state.user(State.str(other));
            Map<String, Object> r = new LinkedHashMap<>(l);
            r.put("user_id", other);
            r.put("realname", op != null ? op.get("realname") : ou.get("realname"));
            r.put("icon", op != null ? op.get("icon") : ou.get("icon"));
            r.put("state", op != null ? op.get("state") : "0");
            out.add(r);
        }
        return Reply.dating(200, page(out, c.p("page")), "");
    }

    private Object accept(Call c) {
        Map<String, Object> l = c.state.find("dating_logs", "log_id", c.p("log_id"));
        if (l == null || !State.str(c.user().get("aigo_id")).equals(l.get("recver_id"))) return Reply.dating(0, "", "预约不存在");
        if (!"0".equals(l.get("rev_time"))) return Reply.dating(0, "", "已同意该预约");
        l.put("rev_time", String.valueOf(seconds()));
        return Reply.dating(200, "", "");
    }

    /** The invitee calls the booker (send_user_id) within a day of accepting, and collects the price. */
    private Object collect(Call c) {
        Map<String, Object> u = c.user();
        for (Map<String, Object> l : c.state.findAll("dating_logs", "recver_id", u.get("aigo_id"))) {
            String rev = State.str(l.get("rev_time"));
            if (!c.p("send_user_id").equals(l.get("user_id")) || "0".equals(rev) || !"0".equals(l.get("meet_time"))) continue;
            if (seconds() - (long) State.num(rev) >= 24 * 3600) continue;
            u.put("aigo_money", State.money(State.num(u.get("aigo_money")) + State.num(l.get("amounts"))));
            l.put("meet_time", String.valueOf(seconds()));
            return Reply.dating(200, Json.obj("aigo_money", u.get("aigo_money")), "");
        }
        return Reply.dating(0, "", "没有待呼叫的预约");
    }

    // ---- ratings ----

    private Object evaList(Call c) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> evas = new ArrayList<>(c.state.findAll("dating_evas", "user_id", c.p("other_user_id")));
        evas.sort(Comparator.comparingDouble((Map<String, Object> e) -> State.num(e.get("eva_id"))).reversed());
        for (Map<String, Object> e : evas) {
            boolean anonymous = "1".equals(e.get("is_anonymity"));
            Map<String, Object> from = c.state.user(State.str(e.get("from_user_id")));
            Map<String, Object> fp = profile(c, e.get("from_user_id"));
            out.add(Json.obj("realname", anonymous ? "匿名用户" : from.get("realname"), "icon", anonymous ? "" : from.get("icon"),
                "state", fp != null && !anonymous ? fp.get("state") : "0", "is_anonymity", e.get("is_anonymity"),
                "e_time", e.get("e_time"), "content", e.get("content"), "grade", e.get("grade")));
        }
        return Reply.dating(200, page(out, c.p("page")), "");
    }

    /** The booker rates a meeting held: grade 1..5, real name or anonymous. */
    private Object evaAdd(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> l = c.state.find("dating_logs", "log_id", c.p("log_id"));
        if (l == null || !State.str(u.get("aigo_id")).equals(l.get("user_id")) || "0".equals(l.get("meet_time"))) {
            return Reply.dating(0, "", "见面未完成，不能评价");
        }
        if ("1".equals(l.get("is_eva"))) return Reply.dating(0, "", "已评价");
        int grade = (int) State.num(c.p("grade"));
        if (grade < 1 || grade > 5) return Reply.dating(0, "", "请打分");
        c.state.list("dating_evas").add(Json.obj("eva_id", nextId(c, "dating_evas", "eva_id"), "log_id", l.get("log_id"),
            "user_id", l.get("recver_id"), "from_user_id", u.get("aigo_id"), "grade", String.valueOf(grade),
            "content", c.p("content"), "is_anonymity", "1".equals(c.p("anonymity")) ? "1" : "0", "e_time", State.now()));
        l.put("is_eva", "1");
        return Reply.dating(200, "", "");
    }
}
