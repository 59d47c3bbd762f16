/*
 * Stand-in back end (test support): mall acts. new_home.php (index, topic), new_goods.php (goods
 * list, detail, comments, points-exchange detail), new_lib_common.php (brand_cat and coupons),
 * new_collect.php (favourite goods), new_dealer.php (a dealer's shop) and
 * new_order.php?act=exchange_order_submit / show_order_details (redeeming goods for points).
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers the mall, coupon, favourites, dealer and points-redemption requests. It registers one
 * handler per script and act, and each handler reads request parameters and works on the shared
 * in-memory State lists: goods, dealers, categories, comments, coupons, user_coupons, collects,
 * orders and money_logs. It answers through Reply with maps built by Json.obj. Some reads also
 * change state: the goods and exchange detail handlers add one to click_count. Submitting an
 * exchange order deducts the user's points and the goods' stock, adds to sales, and appends an
 * order and a points log row.
 */
final class MallActs implements StandInServer.Area {
    private static final int PAGE = 20;

    @Override
    public void register(StandInServer s) {
        s.on("new_home.php", "index", this::homeIndex);
        s.on("new_home.php", "topic", this::topic);
        s.on("new_lib_common.php", "brand_cat", this::brandCat);
        s.on("new_goods.php", "goods_list", this::goodsList);
        s.on("new_goods.php", "goods_show", this::goodsShow);
        s.on("new_goods.php", "goods_comment", this::goodsComment);
        s.on("new_goods.php", "exchange_show", this::exchangeShow);
        s.on("new_collect.php", "collect_goods", this::collect);
        s.on("new_collect.php", "remove_goods", this::removeCollect);
        s.on("new_dealer.php", "brand_dealer_show", this::brandDealerShow);
        s.on("new_dealer.php", "exchange_dealer_show", this::exchangeDealerShow);
        s.on("new_lib_common.php", "coupon_list", this::couponList);
        s.on("new_lib_common.php", "coupon_show", this::couponShow);
        s.on("new_lib_common.php", "coupon_get", this::couponGet);
        s.on("new_lib_common.php", "my_coupon_list", this::myCouponList);
        s.on("new_order.php", "exchange_order_submit", this::exchangeSubmit);
        s.on("new_order.php", "show_order_details", this::orderDetails);
    }

    // ---- home ----

    private Object homeIndex(Call c) {
        List<Object> brands = new ArrayList<>();
        for (Map<String, Object> d : c.state.list("dealers")) {
            if (!goodsOf(c, "mall", "dealer_id", d.get("dealer_id")).isEmpty()) brands.add(Json.obj("brand_name", d.get("dealer_name")));
        }
        List<Object> cats = new ArrayList<>();
        for (Map<String, Object> cat : c.state.findAll("categories", "parent_id", "0")) {
            if (!"mall".equals(cat.get("kind"))) continue;
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> g : goodsOf(c, "mall", null, null)) {
                if (inCategory(c, g, State.str(cat.get("cat_id")))) {
                    goods.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "price", g.get("goods_price"),
                        "shop_out_ret", ret(c, g, 1), "img", g.get("goods_img")));
                }
            }
            cats.add(Json.obj("cat_id", cat.get("cat_id"), "cat_name", cat.get("cat_name"), "goods_list", goods));
        }
        return Reply.ok(Json.obj("pic_scroll", ads(c, "pic_scroll"), "pic_6", ads(c, "pic_6"), "show_health", ads(c, "show_health"),
            "brand_search_list", brands, "cat_1", cats));
    }

    /** The ads at a position, with the names the app reads (the CXH mall's too). */
    static List<Object> ads(Call c, String position) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : c.state.findAll("ads", "position", position)) {
            Map<String, Object> m = new java.util.LinkedHashMap<>(a);
            m.put("ad_name", a.get("title"));
            m.put("ad_name_2", State.str(a.get("subtitle")));
            out.add(m);
        }
        return out;
    }

    private Object topic(Call c) {
        Map<String, Object> t = c.state.find("topics", "ad_id", c.p("ad_id"));
        if (t == null) return Reply.fail("nodata", "专题不存在");
        List<Object> list = new ArrayList<>();
        for (Object id : (List<?>) t.get("goods_ids")) {
            Map<String, Object> g = c.state.find("goods", "goods_id", id);
            String kind = State.str(g.get("kind"));
            String shows = "exchange".equals(kind) ? g.get("exchange_integral") + "积分+￥" + g.get("goods_price") : "￥" + g.get("goods_price");
            list.add(Json.obj("goods_id", id, "goods_name", g.get("goods_name"), "img", g.get("goods_img"), "shows", shows,
                "shop_out_ret", ret(c, g, 1), "url_type", "mall".equals(kind) ? "goods_show" : "cxh".equals(kind) ? "cxh_goods_show" : "exchange_show"));
        }
        return Reply.ok(Json.obj("ad_name", t.get("title"), "img_logo", t.get("img"), "list", list));
    }

    // ---- categories and goods ----

    private Object brandCat(Call c) {
        String parent = c.p("parent_id").isEmpty() ? "0" : c.p("parent_id");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> cat : c.state.findAll("categories", "parent_id", parent)) {
            if (!"mall".equals(cat.get("kind"))) continue;
            List<Object> sons = new ArrayList<>();
            for (Map<String, Object> s : c.state.findAll("categories", "parent_id", cat.get("cat_id"))) {
                sons.add(Json.obj("cat_id", s.get("cat_id"), "cat_name", s.get("cat_name"), "img", s.get("img")));
            }
            list.add(Json.obj("cat_id", cat.get("cat_id"), "cat_name", cat.get("cat_name"), "cat_son", sons));
        }
        return Reply.ok(Json.obj("list", list));
    }

    /** Mall goods by dealer, category (with its sub-categories) and keyword; sort 0 sales, 1 and 3
     *  price up and down, 2 newest, 4 rating; 20 a page. */
    private Object goodsList(Call c) {
        String keys = c.p("keys").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : goodsOf(c, "mall", null, null)) {
            if (!c.p("dealer_id").isEmpty() && !c.p("dealer_id").equals(g.get("dealer_id"))) continue;
            if (!c.p("cat_id").isEmpty() && !inCategory(c, g, c.p("cat_id"))) continue;
            if (!keys.isEmpty() && !(State.str(g.get("goods_name")).contains(keys) || dealerName(c, g).contains(keys))) continue;
            found.add(g);
        }
        Comparator<Map<String, Object>> order;
        switch (c.p("sort")) {
            case "1": order = Comparator.comparingDouble(g -> State.num(g.get("goods_price"))); break;
            case "3": order = Comparator.comparingDouble(g -> -State.num(g.get("goods_price"))); break;
            case "2": order = Comparator.comparingDouble(g -> -State.num(g.get("goods_id"))); break;
            case "4": order = Comparator.comparingDouble(g -> -rating(c, g)); break;
            default: order = Comparator.comparingDouble(g -> -State.num(g.get("sales")));
        }
        found.sort(order);
        int page = Math.max(1, (int) State.num(c.p("page")));
        List<Object> list = new ArrayList<>();
        for (int k = (page - 1) * PAGE; k < Math.min(found.size(), page * PAGE); k++) {
            Map<String, Object> g = found.get(k);
            list.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
                "market_price", g.get("market_price"), "shop_out_ret", ret(c, g, 1), "gift_points", num(g, "gift_points"),
                "evas", String.valueOf(rating(c, g)), "sales", g.get("sales"), "goods_img", g.get("goods_img")));
        }
        return Reply.ok(Json.obj("total", String.valueOf(found.size()), "list", list));
    }

    private Object goodsShow(Call c) {
        Map<String, Object> g = goods(c, "mall", c.p("goods_id"));
        if (g == null) return Reply.fail("nogoods", "商品不存在");
        Map<String, Object> d = c.state.find("dealers", "dealer_id", g.get("dealer_id"));
        Map<String, Object> u = c.state.sessionUser(c.p("session_id"));
        // The specs as the screen builds its radio groups: one entry a spec name with its values.
        Map<String, List<Object>> specs = new java.util.LinkedHashMap<>();
        for (Object o : (List<?>) g.get("attrs")) {
            Map<?, ?> a = (Map<?, ?>) o;
            specs.computeIfAbsent(State.str(a.get("attr_name")), k -> new ArrayList<>()).add(Json.obj("goods_attr_id",
                a.get("goods_attr_id"), "value_name", a.get("attr_value"), "attr_price", a.get("attr_price")));
        }
        List<Object> attrList = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : specs.entrySet()) attrList.add(Json.obj("attr_name", e.getKey(), "attr_value", e.getValue()));
        List<Object> pics = new ArrayList<>();
        for (Object p : (List<?>) g.get("pics")) pics.add(Json.obj("img", p));
        List<Map<String, Object>> comments = c.state.findAll("goods_comments", "goods_id", g.get("goods_id"));
        g.put("click_count", String.valueOf((long) State.num(g.get("click_count")) + 1));
        Map<String, Object> out = Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
            "market_price", g.get("market_price"), "goods_number", g.get("goods_number"), "goods_weight", num(g, "goods_weight"),
            "goods_desc", g.get("goods_desc"), "img", g.get("goods_img"), "pic_data", pics, "attr_list", attrList,
            "dealer_id", g.get("dealer_id"), "dealer_name", d.get("dealer_name"), "mobile", d.get("tel"), "shop_logo", d.get("logo"),
            "send_goods_address", d.get("address"), "dealer_count_goods", String.valueOf(goodsOf(c, "mall", "dealer_id", d.get("dealer_id")).size()),
            "click_count", g.get("click_count"), "count_sales_month", g.get("sales"), "shop_out_ret", ret(c, g, 1),
            "shop_in_ret", ret(c, g, 0.5), "gch_user_type", u == null ? "0" : State.str(u.get("is_shop")),
            "count_eva_total", String.valueOf(comments.size()), "count_eva_pic", String.valueOf(withPics(comments).size()),
            "comment_list", commentRows(c, comments), "collected", collected(c, u, g.get("goods_id")) ? "yes" : "no");
        return Reply.ok(out);
    }

    /** sel: 0 all, 1 good (4-5), 2 middle (3), 3 bad (1-2), 4 with pictures. */
    private Object goodsComment(Call c) {
        List<Map<String, Object>> all = c.state.findAll("goods_comments", "goods_id", c.p("goods_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : "4".equals(c.p("sel")) ? withPics(all) : all) {
            double g = State.num(m.get("grade"));
            String sel = c.p("sel");
            if ("1".equals(sel) && g < 4 || "2".equals(sel) && g != 3 || "3".equals(sel) && g > 2) continue;
            out.add(m);
        }
        return Reply.ok(commentRows(c, out));
    }

    private Object exchangeShow(Call c) {
        Map<String, Object> g = goods(c, "exchange", c.p("goods_id"));
        if (g == null) return Reply.fail("nogoods", "商品不存在");
        Map<String, Object> d = c.state.find("dealers", "dealer_id", g.get("dealer_id"));
        Map<String, Object> u = c.state.sessionUser(c.p("session_id"));
        List<Map<String, Object>> comments = c.state.findAll("goods_comments", "goods_id", g.get("goods_id"));
        List<Object> orders = new ArrayList<>();
        for (Map<String, Object> o : c.state.findAll("orders", "type", "exchange")) {
            if (((List<?>) o.get("goods")).stream().noneMatch(i -> g.get("goods_id").equals(((Map<?, ?>) i).get("goods_id")))) continue;
            Map<String, Object> buyer = c.state.user(State.str(o.get("aigo_id")));
            orders.add(Json.obj("user_name", buyer == null ? "" : buyer.get("user_name"), "add_time", o.get("add_time")));
        }
        g.put("click_count", String.valueOf((long) State.num(g.get("click_count")) + 1));
        Map<String, Object> out = Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "img", g.get("goods_img"),
            "goods_desc", g.get("goods_desc"), "exchange_price", g.get("goods_price"), "exchange_points", g.get("exchange_integral"),
            "exchange_max_number", g.get("exchange_max_number"), "goods_number", g.get("goods_number"), "click_count", g.get("click_count"),
            "count_orders", g.get("sales"), "place", g.get("place"), "exchange_start_time", State.str(g.get("start_time")),
            "exchange_end_time", State.str(g.get("end_time")), "buy_memo", State.str(g.get("buy_memo")),
            "dealer_id", d.get("dealer_id"), "dealer_name", d.get("dealer_name"), "dealer_aigo_user", State.str(d.get("aigo_id")),
            "dealer_grade", "1", "dealer_level", String.valueOf(rating(c, g)), "address", d.get("address"), "mobile", d.get("tel"),
            "lat", d.get("lat"), "lng", d.get("lng"), "shop_data", d.containsKey("branches") ? d.get("branches") : new ArrayList<>(),
            "count_eva", String.valueOf(comments.size()), "count_eva_pic", String.valueOf(withPics(comments).size()),
            "dealer_other_goods", exchangeGoodsOf(c, d, g.get("goods_id")), "near_dealer", nearDealers(c, d), "order_data", orders,
            "collected", collected(c, u, g.get("goods_id")) ? "yes" : "no");
        List<Object> data = new ArrayList<>();
        data.add(out);
        return Reply.ok(data);
    }

    // ---- favourites ----

    private Object collect(Call c) {
        Map<String, Object> u = c.user();
        if (c.state.find("goods", "goods_id", c.p("goods_id")) == null) return Reply.fail("nogoods", "商品不存在");
        if (collected(c, u, c.p("goods_id"))) return Reply.fail("collected", "已收藏");
        c.state.list("collects").add(Json.obj("aigo_id", u.get("aigo_id"), "type", "goods", "goods_id", c.p("goods_id"),
            "url_type", c.p("url_type"), "add_time", State.now()));
        return Reply.ok("");
    }

    private Object removeCollect(Call c) {
        Map<String, Object> u = c.user();
        boolean removed = c.state.list("collects").removeIf(m -> "goods".equals(m.get("type"))
            && State.str(u.get("aigo_id")).equals(m.get("aigo_id")) && c.p("goods_id").equals(m.get("goods_id")));
        return removed ? Reply.ok("") : Reply.fail("nocollect", "未收藏");
    }

    // ---- dealers ----

    private Object brandDealerShow(Call c) {
        Map<String, Object> d = c.state.find("dealers", "dealer_id", c.p("dealer_id"));
        if (d == null) return Reply.fail("nodealer", "商家不存在");
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> g : goodsOf(c, "mall", "dealer_id", d.get("dealer_id"))) {
            goods.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"), "img", g.get("goods_img")));
        }
        return Reply.ok(Json.obj("baseinfo", Json.obj("dealer_id", d.get("dealer_id"), "dealer_name", d.get("dealer_name"),
            "mobile", d.get("tel"), "logo", d.get("logo"), "address", d.get("address")), "goods_list", goods));
    }

    private Object exchangeDealerShow(Call c) {
        Map<String, Object> d = c.state.find("dealers", "dealer_id", c.p("dealer_id"));
        if (d == null) return Reply.fail("nodealer", "商家不存在");
        return Reply.ok(Json.obj("dealer_id", d.get("dealer_id"), "dealer_name", d.get("dealer_name"), "address", d.get("address"),
            "mobile", d.get("tel"), "lat", d.get("lat"), "lng", d.get("lng"), "logo", d.get("logo"),
            "goods_list", exchangeGoodsOf(c, d, null), "near_dealer", nearDealers(c, d)));
    }

    private static List<Object> exchangeGoodsOf(Call c, Map<String, Object> d, Object except) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : goodsOf(c, "exchange", "dealer_id", d.get("dealer_id"))) {
            if (g.get("goods_id").equals(except)) continue;
            out.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "img", g.get("goods_img"),
                "goods_price", g.get("goods_price"), "exchange_integral", g.get("exchange_integral"), "click_count", num(g, "click_count")));
        }
        return out;
    }

    /** The other dealers, nearest first, with their distance in km. */
    private static List<Object> nearDealers(Call c, Map<String, Object> d) {
        List<Map<String, Object>> others = new ArrayList<>(c.state.list("dealers"));
        others.remove(d);
        others.sort(Comparator.comparingDouble(o -> km(d, o)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : others) {
            out.add(Json.obj("dealer_id", o.get("dealer_id"), "dealer_name", o.get("dealer_name"), "dealer_img", o.get("logo"),
                "address", o.get("address"), "lat", o.get("lat"), "lng", o.get("lng"), "distance", String.format(java.util.Locale.ROOT, "%.2f", km(d, o))));
        }
        return out;
    }

    private static double km(Map<String, Object> a, Map<String, Object> b) {
        double la1 = Math.toRadians(State.num(a.get("lat"))), la2 = Math.toRadians(State.num(b.get("lat")));
        double dl = Math.toRadians(State.num(b.get("lng")) - State.num(a.get("lng")));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- coupons: kind "mall" is coupon_type 1, "cxh" 0; a taken coupon is a user_coupons row,
    // state "3" while it may be used ----

    private Object couponList(Call c) {
        String kind = "0".equals(c.p("coupon_type")) ? "cxh" : "mall";
        Map<String, Object> u = c.state.sessionUser(c.p("session_id"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> cp : c.state.findAll("coupons", "kind", kind)) {
            if (!c.p("dealer_id").isEmpty() && !c.p("dealer_id").equals(cp.get("dealer_id"))) continue;
            list.add(coupon(c, cp, u));
        }
        Map<String, Object> data = share("领取优惠券", "http://mp.shop.example/csj/mall/coupon_list.php?dealer_id=" + c.p("dealer_id"));
        data.put("list", list);
        return Reply.ok(data);
    }

    private Object couponShow(Call c) {
        Map<String, Object> cp = c.state.find("coupons", "coupon_id", c.p("coupon_id"));
        if (cp == null) return Reply.fail("nocoupon", "优惠券不存在");
        Map<String, Object> data = coupon(c, cp, c.state.sessionUser(c.p("session_id")));
        data.putAll(share(State.str(cp.get("title")), "http://mp.shop.example/csj/mall/coupon_show.php?id=" + cp.get("coupon_id")));
        return Reply.ok(data);
    }

    private Object couponGet(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> cp = c.state.find("coupons", "coupon_id", c.p("coupon_id"));
        if (cp == null) return Reply.fail("nocoupon", "优惠券不存在");
        if (taken(c, cp, u) >= State.num(cp.get("allow_get_nums"))) return Reply.fail("getmax", "已领满限额");
        if (taken(c, cp, null) >= State.num(cp.get("number"))) return Reply.fail("nonums", "优惠券已领完");
        if (State.now().compareTo(State.str(cp.get("end_time"))) > 0) return Reply.fail("expired", "优惠券已过期");
        c.state.list("user_coupons").add(Json.obj("log_id", c.state.nextId("coupon_log_id"), "coupon_id", cp.get("coupon_id"),
            "aigo_id", u.get("aigo_id"), "state", "3", "add_time", State.now()));
        return Reply.ok("");
    }

    /** state 1: the coupons the user may still use; 2: the used or expired ones. */
    private Object myCouponList(Call c) {
        Map<String, Object> u = c.user();
        String kind = "0".equals(c.p("coupon_type")) ? "cxh" : "mall";
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> log : c.state.findAll("user_coupons", "aigo_id", u.get("aigo_id"))) {
            Map<String, Object> cp = c.state.find("coupons", "coupon_id", log.get("coupon_id"));
            if (cp == null || !kind.equals(cp.get("kind"))) continue;
            boolean usable = "3".equals(log.get("state")) && State.now().compareTo(State.str(cp.get("end_time"))) <= 0;
            if (usable != "1".equals(c.p("state"))) continue;
            Map<String, Object> m = coupon(c, cp, u);
            m.put("get_time", log.get("add_time"));
            list.add(m);
        }
        return Reply.ok(list);
    }

    private static Map<String, Object> coupon(Call c, Map<String, Object> cp, Map<String, Object> u) {
        Map<String, Object> d = c.state.find("dealers", "dealer_id", cp.get("dealer_id"));
        return Json.obj("coupon_id", cp.get("coupon_id"), "coupon_type", "cxh".equals(cp.get("kind")) ? "0" : "1",
            "dealer_id", cp.get("dealer_id"), "dealer_name", d == null ? "" : d.get("dealer_name"), "title", cp.get("title"),
            "thevalue", cp.get("thevalue"), "max_amount", cp.get("max_amount"), "allow_get_nums", cp.get("allow_get_nums"),
            "total_nums", String.valueOf((long) State.num(cp.get("number")) - taken(c, cp, null)),
            "my_get_nums", String.valueOf(u == null ? 0 : taken(c, cp, u)), "start_time", cp.get("start_time"), "end_time", cp.get("end_time"));
    }

    /** How many of the coupon have been taken, by the user or (user null) by all. */
    private static long taken(Call c, Map<String, Object> cp, Map<String, Object> u) {
        return c.state.findAll("user_coupons", "coupon_id", cp.get("coupon_id")).stream()
            .filter(l -> u == null || State.str(u.get("aigo_id")).equals(l.get("aigo_id"))).count();
    }

    private static Map<String, Object> share(String title, String link) {
        return Json.obj("share_title", title, "share_desc", "领券购物更实惠", "share_link", link,
            "share_imgurl", "http://img.example/csj/images/coupon-share.png");
    }

    // ---- redeeming goods for points ----

    /** The points are taken when the order is placed; an order that also costs money waits for
     *  payment (msg should_pay), one of points only is done (msg finish). */
    private Object exchangeSubmit(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> g = goods(c, "exchange", c.p("goods_id"));
        if (g == null) return Reply.fail("nogoods");
        long n = (long) State.num(c.p("exchange_number"));
        if (n < 1 || n > State.num(g.get("exchange_max_number"))) return Reply.fail("haveexchanged");
        if (n > State.num(g.get("goods_number"))) return Reply.fail("nostock");
        String now = State.now();
        if (now.compareTo(State.str(g.get("start_time"))) < 0 || now.compareTo(State.str(g.get("end_time"))) > 0) return Reply.fail("notime");
        double points = State.num(g.get("exchange_integral")) * n;
        if (points > State.num(u.get("points"))) return Reply.fail("nopoints");
        double amount = State.num(g.get("goods_price")) * n;
        String id = c.state.nextId("order_id");
        List<Object> items = new ArrayList<>();
        items.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_img", g.get("goods_img"),
            "goods_price", g.get("goods_price"), "goods_number", String.valueOf(n), "goods_attr", ""));
        c.state.list("orders").add(Json.obj("order_id", id, "order_sn", now.substring(0, 10).replace("-", "") + String.format("%06d", Long.parseLong(id)),
            "aigo_id", u.get("aigo_id"), "type", "exchange", "status", amount > 0 ? "unpay" : "unsee", "dealer_id", g.get("dealer_id"),
            "code", amount > 0 ? "" : c.state.newOrderCode(),
            "goods_amount", State.money(amount), "shipping_fee", "0.00", "order_amount", State.money(amount),
            "integral", String.valueOf((long) points), "recv_name", c.p("consignee"), "tel", c.p("tel"), "address", "",
            "postscript", c.p("postscript"), "add_time", now, "goods", items));
        u.put("points", String.valueOf((long) (State.num(u.get("points")) - points)));
        g.put("goods_number", String.valueOf((long) State.num(g.get("goods_number")) - n));
        g.put("sales", String.valueOf((long) State.num(g.get("sales")) + n));
        c.state.list("money_logs").add(Json.obj("log_id", c.state.nextId("log_id"), "aigo_id", u.get("aigo_id"), "kind", "points",
            "amount", String.valueOf((long) -points), "change_desc", "积分兑换", "add_time", now));
        return Reply.ok(Json.obj("msg", amount > 0 ? "should_pay" : "finish", "order_id", id));
    }

    private Object orderDetails(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> o = c.state.find("orders", "order_id", c.p("order_id"));
        if (o == null || !u.get("aigo_id").equals(o.get("aigo_id"))) return Reply.fail("noorder", "订单不存在");
        return Reply.ok(o);
    }

    // ---- helpers ----

    private static Map<String, Object> goods(Call c, String kind, String id) {
        Map<String, Object> g = c.state.find("goods", "goods_id", id);
        return g != null && kind.equals(g.get("kind")) ? g : null;
    }

    private static List<Map<String, Object>> goodsOf(Call c, String kind, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : c.state.findAll("goods", "kind", kind)) {
            if (key == null || State.str(g.get(key)).equals(State.str(value))) out.add(g);
        }
        return out;
    }

    private static boolean inCategory(Call c, Map<String, Object> g, String catId) {
        for (Map<String, Object> cat = c.state.find("categories", "cat_id", g.get("cat_id")); cat != null;
             cat = c.state.find("categories", "cat_id", cat.get("parent_id"))) {
            if (catId.equals(cat.get("cat_id"))) return true;
        }
        return false;
    }

    private static String dealerName(Call c, Map<String, Object> g) {
        Map<String, Object> d = c.state.find("dealers", "dealer_id", g.get("dealer_id"));
        return d == null ? "" : State.str(d.get("dealer_name"));
    }

    /** The mean grade of the goods' comments, 0 without any. */
    private static double rating(Call c, Map<String, Object> g) {
        return c.state.findAll("goods_comments", "goods_id", g.get("goods_id")).stream()
            .mapToDouble(m -> State.num(m.get("grade"))).average().orElse(0);
    }

    private static List<Map<String, Object>> withPics(List<Map<String, Object>> comments) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : comments) if (m.get("pics") instanceof List && !((List<?>) m.get("pics")).isEmpty()) out.add(m);
        return out;
    }

    /** Comments as the screens show them; stars is the writer's level, the first part of grade. */
    private static List<Object> commentRows(Call c, List<Map<String, Object>> comments) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : comments) {
            Map<String, Object> w = c.state.user(State.str(m.get("aigo_id")));
            String level = w == null ? "1" : State.str(w.get("grade")).split("-")[0];
            out.add(Json.obj("comment_id", m.get("comment_id"), "user_name", m.get("user_name"), "icon", m.get("icon"),
                "grade", m.get("grade"), "stars", level, "content", m.get("content"), "pics", m.get("pics"), "add_time", m.get("add_time")));
        }
        return out;
    }

    private static boolean collected(Call c, Map<String, Object> u, Object goodsId) {
        if (u == null) return false;
        for (Map<String, Object> m : c.state.findAll("collects", "aigo_id", u.get("aigo_id"))) {
            if ("goods".equals(m.get("type")) && State.str(goodsId).equals(m.get("goods_id"))) return true;
        }
        return false;
    }

    /** A mall goods' rebate at the shops' rate (shop_config), as the integrity shops sell it; times
     *  1 the buyer's, times 0.5 the sharing shop owner's. */
    private static String ret(Call c, Map<String, Object> g, double share) {
        if (!"mall".equals(g.get("kind"))) return "0";
        return State.money(State.num(g.get("goods_price")) * State.num(c.state.map("shop_config").get("rate")) * share);
    }

    private static String num(Map<String, Object> m, String key) {
        return m.containsKey(key) ? State.str(m.get(key)) : "0";
    }
}
