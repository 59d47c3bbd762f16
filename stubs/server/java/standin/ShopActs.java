/*
 * Stand-in back end (test support): the integrity shop and the membership schemes. new_gch.php's
 * shop_* acts (shop centre, goods, shop window, ledger, sales ranking), new_shop.php (opening a
 * shop and its free goods, team, posters, articles, the friends membership "qyh" and the special
 * role "spec" with its balance payments) and new_shop_ci.php (the CXY scheme).
 *
 * Users carry is_shop, is_cxy, is_qyh ("0", "1" member, "9" club member) and spec. Orders of these
 * schemes live in shop_orders; a paid one takes effect in paid(). Shop, CXY and friends-membership
 * incomes are money_logs of kind shop, cxy and qyh.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShopActs implements StandInServer.Area {
    private static final int PAGE = 10;

    @Override
    public void register(StandInServer s) {
        s.on("new_gch.php", "shop_center", this::shopCenter);
        s.on("new_gch.php", "shop_goods", this::shopGoods);
        s.on("new_gch.php", "shop_show", this::shopShow);
        s.on("new_gch.php", "shop_account", c -> Reply.ok(ledger(c, "shop")));
        s.on("new_gch.php", "shop_sort", this::shopSort);
        s.on("new_shop.php", "shop_readme", c -> Reply.ok(c.state.list("shop_docs").get(0)));
        s.on("new_shop.php", "shop_open", this::shopOpen);
        s.on("new_shop.php", "shop_free_goods", c -> Reply.ok(Json.obj("list", freeGoods(c.state))));
        s.on("new_shop.php", "shop_free_order_submit", this::freeOrderSubmit);
        s.on("new_shop.php", "my_group", this::myGroup);
        s.on("new_shop.php", "make_poster", this::makePoster);
        s.on("new_shop.php", "shop_groups_sort", this::groupsSort);
        s.on("new_shop.php", "my_doc_list", this::docList);
        s.on("new_shop.php", "my_doc_show", this::docShow);
        s.on("new_shop.php", "user_spec", this::userSpec);
        s.on("new_shop.php", "user_spec_aigo_money_pay", c -> specPay(c, "aigo_money"));
        s.on("new_shop.php", "user_spec_pai_money_pay", c -> specPay(c, "pai_money"));
        s.on("new_shop.php", "shop_qyh_center", this::qyhCenter);
        s.on("new_shop.php", "shop_qyh_open", this::qyhOpen);
        s.on("new_shop.php", "shop_qyh_account", c -> Reply.ok(ledger(c, "qyh")));
        s.on("new_shop.php", "shop_qyh_fans", c -> Reply.ok(page(team(c.state, c.user(), "is_qyh"), c)));
        s.on("new_shop_ci.php", "shop_center", this::cxyCenter);
        s.on("new_shop_ci.php", "count_oneday", this::cxyOneDay);
        s.on("new_shop_ci.php", "shop_account", c -> Reply.ok(ledger(c, "cxy")));
        s.on("new_shop_ci.php", "shop_sort", this::cxySort);
        s.on("new_shop_ci.php", "my_groups", c -> Reply.ok(page(team(c.state, c.user(), "is_cxy"), c)));
    }

    /**
     * What the payment of a shop order does on the back end. The balance payments take this step;
     * so would WeChat Pay's notice, but its stand-in answers unpaid, so only tests send that one.
     */
    public static void paid(StandInServer server, String orderNo) {
        synchronized (server.state) {
            paid(server.state, server.state.find("shop_orders", "order_no", orderNo));
        }
    }

    private static void paid(State s, Map<String, Object> order) {
        order.put("pay_status", "1");
        Map<String, Object> u = s.user(State.str(order.get("aigo_id")));
        String type = State.str(order.get("type"));
        if ("shop".equals(type)) {
            u.put("is_shop", "1");
            u.put("is_cxy", "1");
            u.put("shop_time", State.now());
        } else if ("qyh".equals(type)) {
            u.put("is_qyh", "1".equals(order.get("amounts_type")) ? "9" : "1");
            Map<String, Object> parent = s.user(State.str(order.get("parent_id")));
            if (parent != null) {
                double reward = State.num(order.get("amounts")) * rate(s);
                parent.put("hongbao_amount", State.money(State.num(parent.get("hongbao_amount")) + reward));
                log(s, parent, "qyh", "4", reward, "推荐会员", u);
            }
        } else {
            u.put("spec", order.get("user_type"));
            u.put("tzb", "1".equals(order.get("user_type")) ? "您已成为诚信特种兵" : "您已成为诚信代理人");
        }
    }

    private static double rate(State s) {
        return State.num(s.map("shop_config").get("rate"));
    }

    private static Map<String, Object> log(State s, Map<String, Object> u, String kind, String logType, double amount,
                                           String desc, Map<String, Object> from) {
        Map<String, Object> l = Json.obj("log_id", s.nextId("log_id"), "aigo_id", u.get("aigo_id"), "kind", kind,
            "log_type", logType, "amount", State.money(amount), "change_desc", desc, "goods_id", "0",
            "from_id", from == null ? "" : from.get("aigo_id"), "add_time", State.now());
        s.list("money_logs").add(l);
        return l;
    }

    private static Map<String, Object> order(State s, Map<String, Object> u, String type, String amounts, Object... kv) {
        Map<String, Object> o = Json.obj("order_id", s.nextId("order_id"), "aigo_id", u.get("aigo_id"), "type", type,
            "amounts", amounts, "pay_status", "0", "add_time", State.now());
        o.put("order_no", "S" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + o.get("order_id"));
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        s.list("shop_orders").add(o);
        return o;
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** The user's income of one kind, on the day (yyyy-MM-dd) or, when day is "", in all. */
    private static double income(State s, Object aigoId, String kind, String day) {
        double sum = 0;
        for (Map<String, Object> l : s.findAll("money_logs", "aigo_id", aigoId)) {
            if (kind.equals(l.get("kind")) && State.str(l.get("add_time")).startsWith(day)) sum += State.num(l.get("amount"));
        }
        return sum;
    }

    private static String share(State s, Map<String, Object> u, String what) {
        return s.map("shop_config").get("share_host") + what + ".php?aigo_id=" + u.get("aigo_id");
    }

    /** The page that the request names (10 a page, from 1). */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, Call c) {
        int from = Math.max(0, ((int) State.num(c.p("page")) - 1) * PAGE);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    /** The users whom u invited and who have the flag (is_shop, is_cxy, is_qyh) set. */
    private static List<Map<String, Object>> team(State s, Map<String, Object> u, String flag) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : s.findAll("users", "parent_id", u.get("aigo_id"))) {
            if (!"0".equals(State.str(f.get(flag)))) {
                out.add(Json.obj("user_name", f.get("user_name"), "icon", f.get("icon"), "mobile", f.get("mobile"),
                    "add_time", f.get("add_time")));
            }
        }
        return out;
    }

    private static int invited(State s, Map<String, Object> u, String flag, String day) {
        int n = 0;
        for (Map<String, Object> f : s.findAll("users", "parent_id", u.get("aigo_id"))) {
            if ("1".equals(f.get(flag)) && State.str(f.get("shop_time")).startsWith(day)) n++;
        }
        return n;
    }

    // ---- the integrity shop ----

    private Object shopCenter(Call c) {
        Map<String, Object> u = c.user();
        if (!"1".equals(u.get("is_shop"))) return Reply.fail("noshop", "您还没有开店");
        State s = c.state;
        Map<String, Object> best = null;
        double bestIncome = 0;
        for (Map<String, Object> o : s.findAll("users", "is_shop", "1")) {
            double v = income(s, o.get("aigo_id"), "shop", day(-1));
            if (v > bestIncome) {
                best = o;
                bestIncome = v;
            }
        }
        return Reply.ok(Json.obj("user_name", u.get("user_name"), "icon", u.get("icon"),
            "income_today", State.money(income(s, u.get("aigo_id"), "shop", day(0))),
            "income_total", State.money(income(s, u.get("aigo_id"), "shop", "")),
            "yestoday_user_name", best == null ? "" : best.get("user_name"),
            "yestoday_the_icon", best == null ? "" : best.get("icon"),
            "get_free_goods", "1".equals(u.get("shop_free_claimed")) ? "2" : "0",
            "share_title", u.get("user_name") + "的诚信店", "share_desc", "国货好物，诚信之选",
            "share_url", share(s, u, "shop"), "share_img", u.get("icon"),
            "open_share_title", u.get("user_name") + "邀请您开店", "open_share_desc", "开一家自己的诚信店",
            "open_share_url", share(s, u, "open"), "open_share_img", u.get("icon"),
            "open_share_free_title", u.get("user_name") + "邀请您免费开店", "open_share_free_desc", "开一家自己的诚信店",
            "open_share_free_url", share(s, u, "open_free"), "open_share_free_img", u.get("icon")));
    }

    /** The mall goods that shops sell, with the shop price and the two rebates. */
    private static List<Map<String, Object>> shopGoods(State s, String catId, String keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.findAll("goods", "kind", "mall")) {
            Map<String, Object> cat = s.find("categories", "cat_id", g.get("cat_id"));
            boolean inCat = catId.isEmpty() || "0".equals(catId) || catId.equals(g.get("cat_id"))
                || cat != null && catId.equals(cat.get("parent_id"));
            if (!inCat) continue;
            if (!State.str(g.get("goods_name")).contains(keys)) continue;
            double price = State.num(g.get("goods_price"));
            out.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "img", g.get("goods_img"),
                "cat_id", g.get("cat_id"), "price", g.get("goods_price"), "shop_price", g.get("goods_price"),
                "sales", g.get("sales"), "shop_in_ret", State.money(price * rate(s) / 2),
                "shop_out_ret", State.money(price * rate(s))));
        }
        return out;
    }

    /** sort 0-3 order by newest, sales, price, rebate from high to low; 4-7 by sales, price, rebate, newest from low. */
    private Object shopGoods(Call c) {
        List<Map<String, Object>> list = shopGoods(c.state, "", c.p("keys"));
        int sort = (int) State.num(c.p("s"));
        String key = new String[] {"goods_id", "sales", "shop_price", "shop_out_ret"}[sort < 4 ? sort : (sort - 3) % 4];
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(g -> State.num(g.get(key)));
        list.sort(sort < 4 ? by.reversed() : by);
        return Reply.ok(list);
    }

    private Object shopShow(Call c) {
        c.user();
        Map<String, Object> owner = c.state.user(c.p("shop_user_id"));
        if (owner == null || !"1".equals(owner.get("is_shop"))) return Reply.fail("noshop", "店铺不存在");
        List<Map<String, Object>> goods = shopGoods(c.state, c.p("cat_id"), c.p("keys"));
        goods.sort(Comparator.comparingDouble(g -> -State.num(g.get("1".equals(c.p("sort")) ? "price" : "goods_id"))));
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Map<String, Object> cat : c.state.findAll("categories", "kind", "mall")) {
            cats.add(Json.obj("cat_id", cat.get("cat_id"), "cat_name", cat.get("cat_name")));
        }
        return Reply.ok(Json.obj("cat_list", cats, "goods_list", goods));
    }

    /** The user's incomes of one kind, newest first; log_type (or logtype) -1 or none means all. */
    private static List<Map<String, Object>> ledger(Call c, String kind) {
        Map<String, Object> u = c.user();
        String type = c.has("log_type") ? c.p("log_type") : c.p("logtype");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : c.state.findAll("money_logs", "aigo_id", u.get("aigo_id"))) {
            if (!kind.equals(l.get("kind")) || !(type.isEmpty() || "-1".equals(type) || type.equals(l.get("log_type")))) continue;
            Map<String, Object> from = c.state.user(State.str(l.get("from_id")));
            Map<String, Object> g = c.state.find("goods", "goods_id", l.get("goods_id"));
            out.add(0, Json.obj("log_type", l.get("log_type"), "amounts", l.get("amount"), "add_time", l.get("add_time"),
                "goods_id", State.str(l.get("goods_id")), "goods_number", l.get("goods_number"),
                "goods_name", g == null ? l.get("change_desc") : g.get("goods_name"), "img", g == null ? "" : g.get("goods_img"),
                "shop_user_id", u.get("aigo_id"), "user_name", from == null ? "" : from.get("user_name"),
                "user_mobile", from == null ? "" : from.get("mobile"), "icon", from == null ? "" : from.get("icon")));
        }
        return page(out, c);
    }

    /** Owners ranked by their shop income on thedate (sort 0) or in all (sort 1). */
    private Object shopSort(Call c) {
        Map<String, Object> u = c.user();
        State s = c.state;
        String date = c.p("thedate");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : s.findAll("users", "is_shop", "1")) {
            list.add(Json.obj("aigo_id", o.get("aigo_id"), "user_name", o.get("user_name"), "icon", o.get("icon"),
                "amounts_p", State.money(income(s, o.get("aigo_id"), "shop", date)),
                "amounts_a", State.money(income(s, o.get("aigo_id"), "shop", ""))));
        }
        String key = "1".equals(c.p("sort")) ? "amounts_a" : "amounts_p";
        list.sort(Comparator.comparingDouble(m -> -State.num(m.get(key))));
        for (int i = 0; i < list.size(); i++) list.get(i).put("index", String.valueOf(i + 1));
        return Reply.ok(Json.obj("my_user_name", u.get("user_name"), "my_icon", u.get("icon"),
            "my_income_today", State.money(income(s, u.get("aigo_id"), "shop", date)),
            "my_income_total", State.money(income(s, u.get("aigo_id"), "shop", "")), "list", list));
    }

    /** Opening a shop (also joining CXY): an unpaid order, paid through the pay screen. */
    private Object shopOpen(Call c) {
        Map<String, Object> u = c.user();
        if ("1".equals(u.get("is_shop")) && "1".equals(u.get("is_cxy"))) return Reply.fail("opened", "您已经开店了");
        Map<String, Object> o = order(c.state, u, "shop", State.str(c.state.map("shop_config").get("open_price")));
        return Reply.ok(Json.obj("order_id", o.get("order_id"), "order_no", o.get("order_no"), "subject", "开通诚信店",
            "order_amount", o.get("amounts")));
    }

    private static List<Map<String, Object>> freeGoods(State s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.findAll("goods", "kind", "gift")) {
            out.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_number", "1",
                "goods_price", g.get("goods_price"), "dealer_id", g.get("dealer_id"), "img", g.get("goods_img")));
        }
        return out;
    }

    /** The claim of an owner's free goods: arr_free_goods is "goods_id,number,dealer_id;...". Once only. */
    private Object freeOrderSubmit(Call c) {
        Map<String, Object> u = c.user();
        if (!"1".equals(u.get("is_shop"))) return Reply.fail("noshop", "您还没有开店");
        if ("1".equals(u.get("shop_free_claimed"))) return Reply.fail("claimed", "您已经领取过了");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (String item : c.p("arr_free_goods").split(";")) {
            Map<String, Object> g = c.state.find("goods", "goods_id", item.split(",")[0]);
            if (g == null || !"gift".equals(g.get("kind"))) return Reply.fail("nogoods", "请选择产品");
            goods.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_number", "1"));
        }
        if (c.p("province").isEmpty() || c.p("consignee").isEmpty()) return Reply.fail("noaddress", "请填写收货地址");
        if ("needset".equals(c.p("set_user_name")) && !c.p("user_name").isEmpty()) u.put("user_name", c.p("user_name"));
        c.state.list("shop_free_orders").add(Json.obj("aigo_id", u.get("aigo_id"), "goods", goods,
            "province", c.p("province"), "city", c.p("city"), "district", c.p("district"), "address", c.p("address"),
            "consignee", c.p("consignee"), "tel", c.p("tel"), "postscript", c.p("postscript"), "add_time", State.now()));
        u.put("shop_free_claimed", "1");
        return Reply.ok("");
    }

    /** The user's invitees: s 0 owners, 1 not yet, 2 with an unpaid shop order. */
    private Object myGroup(Call c) {
        Map<String, Object> u = c.user();
        State s = c.state;
        List<List<Map<String, Object>>> groups = new ArrayList<>();
        for (int k = 0; k < 3; k++) groups.add(new ArrayList<>());
        for (Map<String, Object> f : s.findAll("users", "parent_id", u.get("aigo_id"))) {
            boolean unpaid = false;
            for (Map<String, Object> o : s.findAll("shop_orders", "aigo_id", f.get("aigo_id"))) {
                unpaid |= "shop".equals(o.get("type")) && "0".equals(o.get("pay_status"));
            }
            int g = "1".equals(f.get("is_shop")) ? 0 : unpaid ? 2 : 1;
            groups.get(g).add(Json.obj("user_name", f.get("user_name"), "icon", f.get("icon"), "mobile", f.get("mobile"),
                "counts", String.valueOf(invited(s, f, "is_shop", "")),
                "income", State.money(income(s, f.get("aigo_id"), "shop", "")), "add_time", f.get("add_time")));
        }
        int sel = Math.min(2, Math.max(0, (int) State.num(c.p("s"))));
        return Reply.ok(Json.obj("count_0", groups.get(0).size(), "count_1", groups.get(1).size(),
            "count_2", groups.get(2).size(), "list", groups.get(sel)));
    }

    private Object makePoster(Call c) {
        Map<String, Object> u = c.user();
        if (!"1".equals(u.get("is_shop"))) return Reply.fail("noshop", "请先开店");
        return Reply.ok(c.state.map("shop_config").get("share_host") + "poster-" + c.p("s") + "-" + u.get("aigo_id") + ".png");
    }

    /** Users ranked by the owners they invited. */
    private Object groupsSort(Call c) {
        State s = c.state;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : s.list("users")) {
            StringBuilder queue = new StringBuilder();
            for (Map<String, Object> q : s.findAll("lottery_queue", "aigo_id", o.get("aigo_id"))) {
                if ("0".equals(q.get("ret_time"))) queue.append(queue.length() == 0 ? "" : ",").append(q.get("index"));
            }
            list.add(Json.obj("aigo_id", o.get("aigo_id"), "user_name", o.get("user_name"), "icon", o.get("icon"),
                "counts", String.valueOf(invited(s, o, "is_shop", "")), "shop_index", queue.toString()));
        }
        return ranking(c, list, "counts", "is_shop");
    }

    private static Map<String, Object> doc(State s, Map<String, Object> u, Map<String, Object> d) {
        return Json.obj("article_id", d.get("article_id"), "title", d.get("title"), "add_time", d.get("add_time"),
            "share_desc", d.get("share_desc"), "share_img", d.get("img"),
            "share_url", share(s, u, "doc") + "&article_id=" + d.get("article_id"));
    }

    private Object docList(Call c) {
        Map<String, Object> u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : c.state.list("shop_docs")) out.add(doc(c.state, u, d));
        return Reply.ok(out);
    }

    private Object docShow(Call c) {
        Map<String, Object> d = c.state.find("shop_docs", "article_id", c.p("article_id"));
        if (d == null) return Reply.fail("nodoc", "文章不存在");
        Map<String, Object> out = doc(c.state, c.user(), d);
        out.put("content", d.get("content"));
        return Reply.ok(out);
    }

    // ---- the special role ----

    private Object userSpec(Call c) {
        Map<String, Object> u = c.user();
        Object price = ((Map<?, ?>) c.state.map("shop_config").get("spec_prices")).get(c.p("user_type"));
        if (price == null) return Reply.fail("notype", "请选择身份");
        if (c.p("user_type").equals(u.get("spec"))) return Reply.fail("hasspec", "您已经是该身份了");
        Map<String, Object> o = order(c.state, u, "spec", State.str(price), "user_type", c.p("user_type"));
        return Reply.ok(Json.obj("order_no", o.get("order_no"), "amounts", o.get("amounts")));
    }

    /** Pays a role order from the balance (aigo_money) or the lottery coins (pai_money) when it covers the amount. */
    private Object specPay(Call c, String purse) {
        Map<String, Object> u = c.user();
        Map<String, Object> o = c.state.find("shop_orders", "order_no", c.p("order_no"));
        if (o == null || !u.get("aigo_id").equals(o.get("aigo_id")) || !"spec".equals(o.get("type"))) {
            return Reply.fail("noorder", "订单不存在");
        }
        if ("1".equals(o.get("pay_status"))) return Reply.fail("paid", "订单已支付");
        double amount = State.num(o.get("amounts"));
        double balance = State.num(u.get(purse));
        if (balance < amount) return Reply.fail("nomoney", "余额不足");
        u.put(purse, State.money(balance - amount));
        log(c.state, u, purse, "", -amount, "1".equals(o.get("user_type")) ? "诚信特种兵" : "诚信代理人", null);
        paid(c.state, o);
        return Reply.ok("");
    }

    // ---- the friends membership ----

    private Object qyhCenter(Call c) {
        Map<String, Object> u = c.user();
        String type = State.str(u.get("is_qyh"));
        if ("0".equals(type) || type.isEmpty()) return Reply.fail("noqyh", "您还不是亲友会员");
        return Reply.ok(Json.obj("icon", u.get("icon"), "user_name", u.get("user_name"), "moneys", u.get("hongbao_amount"),
            "user_type", type, "user_type_name", "9".equals(type) ? "九国春会员" : "亲友会员",
            "shop_parent_id", u.get("parent_id"), "share_title", u.get("user_name") + "邀请您成为亲友会员",
            "share_content", "省钱又赚钱", "share_url", share(c.state, u, "qyh"), "share_img", u.get("icon")));
    }

    /** amounts_type 0 joins as a member, 1 upgrades to the club. */
    private Object qyhOpen(Call c) {
        Map<String, Object> u = c.user();
        String type = c.p("amounts_type");
        Object price = ((Map<?, ?>) c.state.map("shop_config").get("qyh_prices")).get(type);
        if (price == null) return Reply.fail("notype", "请选择会员类型");
        if ("9".equals(u.get("is_qyh")) || "0".equals(type) && "1".equals(u.get("is_qyh"))) {
            return Reply.fail("hasqyh", "您已经是会员了");
        }
        Map<String, Object> o = order(c.state, u, "qyh", State.str(price), "amounts_type", type, "parent_id", c.p("parent_id"));
        return Reply.ok(Json.obj("order_no", o.get("order_no"), "amounts", o.get("amounts")));
    }

    // ---- CXY ----

    private static final int[] STEPS = {2, 4, 8, 16, 30, 60, 120, 200};
    private static final double[] SHARES = {0.08, 0.06, 0.05, 0.04, 0.03, 0.03, 0.03, 0.03};

    private static int grade(State s, Map<String, Object> u) {
        int n = invited(s, u, "is_cxy", "");
        int g = 0;
        while (g < STEPS.length && n >= STEPS[g]) g++;
        return g;
    }

    private Object cxyCenter(Call c) {
        Map<String, Object> u = c.user();
        if (!"1".equals(u.get("is_cxy"))) return Reply.fail("nocxy", "您还没有加入慈心园");
        State s = c.state;
        int g = grade(s, u);
        return Reply.ok(Json.obj("user_name", u.get("user_name"), "icon", u.get("icon"),
            "income_total", State.money(income(s, u.get("aigo_id"), "cxy", "")),
            "income_yesterday", State.money(income(s, u.get("aigo_id"), "cxy", day(-1))), "ci_grade", String.valueOf(g),
            "diff_nums", String.valueOf(g < STEPS.length ? STEPS[g] - invited(s, u, "is_cxy", "") : 0),
            "share_title", u.get("user_name") + "邀请您加入慈心园", "share_desc", "慈心园志愿者",
            "share_url", share(s, u, "cxy"), "share_img", u.get("icon")));
    }

    /** The day's CXY figures: new members' fees, members, new members, the dividend pool and its share per grade. */
    private Object cxyOneDay(Call c) {
        c.user();
        State s = c.state;
        String date = c.p("thedate");
        List<Map<String, Object>> members = s.findAll("users", "is_cxy", "1");
        int fresh = 0;
        int[] perGrade = new int[STEPS.length + 1];
        for (Map<String, Object> m : members) {
            if (State.str(m.get("shop_time")).startsWith(date)) fresh++;
            perGrade[grade(s, m)]++;
        }
        double fees = fresh * State.num(s.map("shop_config").get("open_price"));
        double pool = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int g = 0; g < STEPS.length; g++) {
            double share = perGrade[g + 1] == 0 ? 0 : fees * SHARES[g];
            pool += share;
            rows.add(Json.obj("nums", String.valueOf(perGrade[g + 1]), "amounts", State.money(share)));
        }
        return Reply.ok(Json.obj("counts1", State.money(fees), "counts2", String.valueOf(members.size()),
            "counts3", String.valueOf(fresh), "counts4", State.money(pool), "counts_data", rows));
    }

    private Object cxySort(Call c) {
        State s = c.state;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : s.findAll("users", "is_cxy", "1")) {
            list.add(Json.obj("aigo_id", m.get("aigo_id"), "user_name", m.get("user_name"), "icon", m.get("icon"),
                "nums", String.valueOf(invited(s, m, "is_cxy", ""))));
        }
        return ranking(c, list, "nums", "is_cxy");
    }

    /** The rows ranked by their count, numbered, with the user's own place and invitations (flag: is_shop or is_cxy). */
    private static Object ranking(Call c, List<Map<String, Object>> list, String count, String flag) {
        Map<String, Object> u = c.user();
        list.sort(Comparator.comparingDouble(m -> -State.num(m.get(count))));
        String mine = "";
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("index", String.valueOf(i + 1));
            if (u.get("aigo_id").equals(list.get(i).get("aigo_id"))) mine = String.valueOf(i + 1);
        }
        return Reply.ok(Json.obj("my_user_name", u.get("user_name"), "my_icon", u.get("icon"),
            "my_today", String.valueOf(invited(c.state, u, flag, day(0))),
            "my_total", String.valueOf(invited(c.state, u, flag, "")), "my_index", mine, "list", page(list, c)));
    }
}
