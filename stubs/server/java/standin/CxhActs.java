/*
 * Stand-in back end (test support): the CXH mall (tab 4) and its member centre. new_cxh.php (home,
 * goods, dealer, cart, orders, coins and gifts), new_lib_common.php?act=cxh_cat and
 * new_dealer.php?act=send_points_search. The cart is kept under "cxh_cart", the orders in "orders"
 * with type "cxh" (status unpay, unexpress, unrecv, uncomment, then done once rated, or back when
 * returned), the coins in the user's cx_money with their ledger in money_logs (kind cx_money).
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CxhActs implements StandInServer.Area {
    private static final String PHONE = "1\\d{10}";

    @Override
    public void register(StandInServer s) {
        s.on("new_cxh.php", "home", this::home);
        s.on("new_lib_common.php", "cxh_cat", this::cat);
        s.on("new_cxh.php", "goods_list", this::goodsList);
        s.on("new_cxh.php", "goods_show", this::goodsShow);
        s.on("new_cxh.php", "dealer_show", this::dealerShow);
        s.on("new_cxh.php", "cart_add", this::cartAdd);
        s.on("new_cxh.php", "cart_list", this::cartList);
        s.on("new_cxh.php", "cart_update", this::cartUpdate);
        s.on("new_cxh.php", "cart_del", this::cartDel);
        s.on("new_cxh.php", "order_submit", this::orderSubmit);
        s.on("new_cxh.php", "order_list", this::orderList);
        s.on("new_cxh.php", "order_del", c -> orderStep(c, "unpay", null, "该订单不能删除"));
        s.on("new_cxh.php", "shipping_confirm", c -> orderStep(c, "unrecv", "uncomment", "该订单不能确认收货"));
        s.on("new_cxh.php", "order_return_apply", CxhActs::returnApply);
        s.on("new_cxh.php", "my_cxh", this::myCxh);
        s.on("new_cxh.php", "account_log", this::accountLog);
        s.on("new_dealer.php", "send_points_search", this::search);
        s.on("new_cxh.php", "send", this::send);
        s.on("new_cxh.php", "send_tmp", this::sendTmp);
    }

    // ---- the mall ----

    private Object home(Call c) {
        return Reply.ok(Json.obj("pic_scroll", MallActs.ads(c, "cxh_scroll"), "pic_middle", MallActs.ads(c, "cxh_middle"),
            "pic_bottom", MallActs.ads(c, "cxh_bottom"), "services", MallActs.ads(c, "cxh_services"),
            "recommend", MallActs.ads(c, "cxh_recommend")));
    }

    /** The CXH categories under parent_id (the top ones when it is empty), each with its children. */
    private Object cat(Call c) {
        String parent = c.p("parent_id");
        if (parent.isEmpty() || "null".equals(parent)) parent = "0";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cat : cxhCats(c, parent)) {
            List<Map<String, Object>> sons = new ArrayList<>();
            for (Map<String, Object> son : cxhCats(c, cat.get("cat_id"))) {
                sons.add(Json.obj("cat_id", son.get("cat_id"), "cat_name", son.get("cat_name"), "img", son.get("img")));
            }
            list.add(Json.obj("cat_id", cat.get("cat_id"), "cat_name", cat.get("cat_name"), "img", cat.get("img"), "cat_son", sons));
        }
        return Reply.ok(Json.obj("list", list));
    }

    private static List<Map<String, Object>> cxhCats(Call c, Object parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> cat : c.state.findAll("categories", "parent_id", parent)) {
            if ("cxh".equals(cat.get("kind"))) out.add(cat);
        }
        return out;
    }

    /** True when the goods' category is cat or one of cat's children. */
    private static boolean inCat(Call c, Map<String, Object> g, String cat) {
        if (cat.equals(g.get("cat_id"))) return true;
        Map<String, Object> own = c.state.find("categories", "cat_id", g.get("cat_id"));
        return own != null && cat.equals(own.get("parent_id"));
    }

    /** Filtered by dealer, category, category type (when it names a category) and keyword; 20 a page. */
    private Object goodsList(Call c) {
        String catType = c.state.find("categories", "cat_id", c.p("cat_type")) == null ? "" : c.p("cat_type");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : c.state.findAll("goods", "kind", "cxh")) {
            if (!c.p("dealer_id").isEmpty() && !c.p("dealer_id").equals(g.get("dealer_id"))) continue;
            if (!c.p("cat_id").isEmpty() && !inCat(c, g, c.p("cat_id"))) continue;
            if (c.p("cat_id").isEmpty() && !catType.isEmpty() && !inCat(c, g, catType)) continue;
            if (!State.str(g.get("goods_name")).contains(c.p("keys"))) continue;
            found.add(g);
        }
        Comparator<Map<String, Object>> order;
        switch (c.p("sort")) {
            case "1": order = Comparator.comparingDouble(g -> State.num(g.get("goods_price"))); break;
            case "3": order = Comparator.comparingDouble(g -> -State.num(g.get("goods_price"))); break;
            case "2": order = Comparator.comparingDouble(g -> -State.num(g.get("goods_id"))); break;
            case "0": order = Comparator.comparingDouble(g -> -State.num(g.get("sales"))); break;
            default: order = Comparator.comparingDouble(g -> -evas(c, g));
        }
        found.sort(order);
        int page = Math.max(1, (int) State.num(c.p("page")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = (page - 1) * 20; k < Math.min(found.size(), page * 20); k++) {
            Map<String, Object> g = found.get(k);
            out.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
                "market_price", g.get("market_price"), "sales", g.get("sales"), "img", g.get("goods_img"),
                "evas", State.money(evas(c, g))));
        }
        return Reply.ok(out);
    }

    /** The goods' average rating, 0 when it has none. */
    private static double evas(Call c, Map<String, Object> g) {
        List<Map<String, Object>> comments = c.state.findAll("goods_comments", "goods_id", g.get("goods_id"));
        double sum = 0;
        for (Map<String, Object> m : comments) sum += State.num(m.get("grade"));
        return comments.isEmpty() ? 0 : sum / comments.size();
    }

    private static Map<String, Object> cxhGoods(Call c, Object id) {
        Map<String, Object> g = c.state.find("goods", "goods_id", id);
        return g != null && "cxh".equals(g.get("kind")) ? g : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> attrs(Map<String, Object> g) {
        Object a = g.get("attrs");
        return a instanceof List ? (List<Map<String, Object>>) a : Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    private Object goodsShow(Call c) {
        Map<String, Object> g = cxhGoods(c, c.p("goods_id"));
        if (g == null) return Reply.fail("nogoods", "商品不存在");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> a : attrs(g)) {
            Map<String, Object> group = groups.computeIfAbsent(State.str(a.get("attr_name")),
                n -> Json.obj("attr_name", n, "attr_value", new ArrayList<>()));
            ((List<Object>) group.get("attr_value")).add(Json.obj("goods_attr_id", a.get("goods_attr_id"),
                "value_name", a.get("attr_value"), "attr_price", a.get("attr_price")));
        }
        Map<String, Object> dealer = c.state.find("dealers", "dealer_id", g.get("dealer_id"));
        int pics = 0;
        List<Map<String, Object>> comments = c.state.findAll("goods_comments", "goods_id", g.get("goods_id"));
        for (Map<String, Object> m : comments) {
            if (m.get("pics") instanceof List && !((List<?>) m.get("pics")).isEmpty()) pics++;
        }
        int count = 0;
        for (Map<String, Object> o : c.state.findAll("goods", "dealer_id", g.get("dealer_id"))) {
            if ("cxh".equals(o.get("kind"))) count++;
        }
        return Reply.ok(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
            "goods_price", g.get("goods_price"), "market_price", g.get("market_price"), "goods_number", g.get("goods_number"),
            "goods_weight", "", "goods_desc", g.get("goods_desc"), "goods_img", g.get("goods_img"), "pic_data", g.get("pics"),
            "allow_show", "", "limit_number", "0", "attr_list", new ArrayList<>(groups.values()),
            "dealer_id", g.get("dealer_id"), "dealer_name", dealer.get("dealer_name"), "dealer_tel", dealer.get("tel"),
            "shop_logo", dealer.get("logo"), "count_goods", String.valueOf(count),
            "count_eva_total", String.valueOf(comments.size()), "count_eva_pic", String.valueOf(pics)));
    }

    private Object dealerShow(Call c) {
        Map<String, Object> d = c.state.find("dealers", "dealer_id", c.p("dealer_id"));
        if (d == null) return Reply.fail("nodealer", "商家不存在");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> g : c.state.findAll("goods", "dealer_id", d.get("dealer_id"))) {
            if ("cxh".equals(g.get("kind"))) {
                goods.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
                    "goods_price", g.get("goods_price"), "img", g.get("goods_img")));
            }
        }
        return Reply.ok(Json.obj("baseinfo", Json.obj("dealer_name", d.get("dealer_name"), "logo", d.get("logo"),
            "tel", d.get("tel"), "address", d.get("address")), "goods_list", goods));
    }

    // ---- the cart ----

    private static List<Map<String, Object>> cart(Call c, Map<String, Object> u) {
        return c.state.findAll("cxh_cart", "aigo_id", u.get("aigo_id"));
    }

    /** The unit price with the chosen attributes' extra prices. */
    private static double price(Map<String, Object> g, String attrIds) {
        double p = State.num(g.get("goods_price"));
        for (Map<String, Object> a : attrs(g)) {
            if (Arrays.asList(attrIds.split(",")).contains(State.str(a.get("goods_attr_id")))) p += State.num(a.get("attr_price"));
        }
        return p;
    }

    private static String attrText(Map<String, Object> g, String attrIds) {
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> a : attrs(g)) {
            if (Arrays.asList(attrIds.split(",")).contains(State.str(a.get("goods_attr_id")))) {
                if (b.length() > 0) b.append(' ');
                b.append(a.get("attr_name")).append(':').append(a.get("attr_value"));
            }
        }
        return b.toString();
    }

    private Object cartAdd(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> g = cxhGoods(c, c.p("goods_id"));
        if (g == null) return Reply.fail("nogoods", "商品不存在");
        long n = (long) State.num(c.p("goods_number"));
        if (n < 1) return Reply.fail("numerror", "请选择购买数量");
        Map<String, Object> row = null;
        for (Map<String, Object> r : cart(c, u)) {
            if (g.get("goods_id").equals(r.get("goods_id")) && c.p("goods_attr_ids").equals(r.get("goods_attr_ids"))) row = r;
        }
        long total = n + (row == null ? 0 : (long) State.num(row.get("goods_number")));
        if (total > State.num(g.get("goods_number"))) return Reply.fail("nostock", "库存不足");
        if (row == null) {
            row = Json.obj("rec_id", c.state.nextId("rec_id"), "aigo_id", u.get("aigo_id"), "goods_id", g.get("goods_id"),
                "goods_attr_ids", c.p("goods_attr_ids"));
            c.state.list("cxh_cart").add(row);
        }
        row.put("goods_number", String.valueOf(total));
        return Reply.ok("");
    }

    /** The user's cart by dealer; goods_ids, when given, keeps only those goods. */
    private Object cartList(Call c) {
        Map<String, Object> u = c.user();
        List<String> ids = c.p("goods_ids").isEmpty() ? null : Arrays.asList(c.p("goods_ids").split(","));
        Map<Object, Map<String, Object>> dealers = new LinkedHashMap<>();
        for (Map<String, Object> r : cart(c, u)) {
            if (ids != null && !ids.contains(State.str(r.get("goods_id")))) continue;
            Map<String, Object> g = cxhGoods(c, r.get("goods_id"));
            Map<String, Object> group = dealers.computeIfAbsent(g.get("dealer_id"), id -> Json.obj("dealer_id", id,
                "dealer_name", c.state.find("dealers", "dealer_id", id).get("dealer_name"),
                "goods_list", Json.obj("shipping_fee", "0.00", "list", new ArrayList<>()),
                "dealer_coupon_list", CartActs.coupons(c, u, State.str(id), "cxh")));
            @SuppressWarnings("unchecked")
            Map<String, Object> goods = (Map<String, Object>) group.get("goods_list");
            goods.put("shipping_fee", State.money(Math.max(State.num(goods.get("shipping_fee")), State.num(g.get("shipping_fee")))));
            String attrIds = State.str(r.get("goods_attr_ids"));
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) goods.get("list");
            list.add(Json.obj("rec_id", r.get("rec_id"), "goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
                "img", g.get("goods_img"), "goods_attr", attrText(g, attrIds), "goods_number", r.get("goods_number"),
                "goods_price", State.money(price(g, attrIds))));
        }
        return Reply.ok(Json.obj("dealer_list", Json.obj("list", new ArrayList<>(dealers.values())),
            "common_coupon_list", CartActs.coupons(c, u, "0", "cxh")));
    }

    /**
     * The new quantities of the whole cart, comma-separated, in the order the app sorts its
     * "rec_id-number" texts (by rec_id as text). The app sends aigo_id here, not a session.
     */
    private Object cartUpdate(Call c) {
        Map<String, Object> u = c.userBySessionOrId();
        if (u == null) return Reply.expired();
        List<Map<String, Object>> rows = new ArrayList<>(cart(c, u));
        rows.sort(Comparator.comparing(r -> State.str(r.get("rec_id"))));
        String[] numbers = c.p("numbers").split(",");
        if (numbers.length != rows.size()) return Reply.fail("numerror", "购物车已变化，请刷新");
        for (int k = 0; k < numbers.length; k++) {
            double n = State.num(numbers[k]);
            if (n < 1 || n > State.num(cxhGoods(c, rows.get(k).get("goods_id")).get("goods_number"))) {
                return Reply.fail("nostock", "库存不足");
            }
        }
        for (int k = 0; k < numbers.length; k++) rows.get(k).put("goods_number", numbers[k].trim());
        return Reply.ok("");
    }

    private Object cartDel(Call c) {
        Map<String, Object> u = c.user();
        for (Map<String, Object> r : cart(c, u)) {
            if (c.p("rec_id").equals(r.get("rec_id"))) {
                c.state.list("cxh_cart").remove(r);
                return Reply.ok("");
            }
        }
        return Reply.fail("norec", "该商品已不在购物车中");
    }

    // ---- orders ----

    /** One unpaid order of the cart's goods named by goods_ids, which leave the cart. */
    private Object orderSubmit(Call c) {
        Map<String, Object> u = c.user();
        if (c.p("consignee").isEmpty() || c.p("address").isEmpty()) return Reply.fail("noaddress", "请选择收货地址");
        List<String> ids = Arrays.asList(c.p("goods_ids").split(","));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : cart(c, u)) {
            if (ids.contains(State.str(r.get("goods_id")))) rows.add(r);
        }
        if (rows.isEmpty()) return Reply.fail("nogoods", "请选择商品");
        List<Map<String, Object>> goods = new ArrayList<>();
        Map<Object, Double> shipping = new LinkedHashMap<>();
        double amount = 0;
        for (Map<String, Object> r : rows) {
            Map<String, Object> g = cxhGoods(c, r.get("goods_id"));
            String attrIds = State.str(r.get("goods_attr_ids"));
            amount += price(g, attrIds) * State.num(r.get("goods_number"));
            shipping.merge(g.get("dealer_id"), State.num(g.get("shipping_fee")), Math::max);
            goods.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_img", g.get("goods_img"),
                "goods_price", State.money(price(g, attrIds)), "goods_number", r.get("goods_number"),
                "goods_attr", attrText(g, attrIds)));
        }
        double fee = 0;
        for (double f : shipping.values()) fee += f;
        Double discount = CartActs.spend(c, u, c.p("coupon_log_ids"), amount);
        if (discount == null) return Reply.fail("couponerror", "优惠券不可用");
        double due = Math.max(0, amount + fee - discount);
        String id = c.state.nextId("order_id");
        String sn = OrderActs.orderSn(id);
        Map<String, Object> shown = CartActs.address(c, Json.obj("province", c.p("province"), "city", c.p("city"),
            "district", c.p("district")));
        c.state.list("orders").add(Json.obj("order_id", id, "order_sn", sn, "aigo_id", u.get("aigo_id"), "type", "cxh",
            "status", "unpay", "dealer_id", shipping.keySet().iterator().next(), "goods_amount", State.money(amount),
            "shipping_fee", State.money(fee), "order_amount", State.money(due), "integral", "0",
            "recv_name", c.p("consignee"), "tel", c.p("tel"), "address", shown.get("province") + " "
                + shown.get("city") + " " + shown.get("district") + " " + c.p("address"),
            "postscript", c.p("postscript"), "add_time", State.now(), "goods", goods));
        c.state.list("cxh_cart").removeAll(rows);
        return Reply.ok(Json.obj("order_id", id, "order_sn", sn, "order_amount_total", State.money(due)));
    }

    private static final Map<String, String> TABS = new LinkedHashMap<>();
    private static final Map<String, String> NAMES = new LinkedHashMap<>();
    static {
        String[][] states = {{"1", "unpay", "未付款"}, {"4", "unexpress", "待发货"}, {"2", "unrecv", "已发货"},
            {"3", "uncomment", "确认收货"}, {"5", "back", "退货"}, {"", "done", "已完成"}};
        for (String[] s : states) {
            TABS.put(s[0], s[1]);
            NAMES.put(s[1], s[2]);
        }
    }

    private static List<Map<String, Object>> orders(Call c, Map<String, Object> u, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : c.state.findAll("orders", "aigo_id", u.get("aigo_id"))) {
            if ("cxh".equals(o.get("type")) && (status == null || status.equals(o.get("status")))) out.add(o);
        }
        return out;
    }

    /** sel_tab: 0 all, 1 unpaid, 4 to ship, 2 shipped, 3 to rate, 5 returns; newest first, 15 a page. A rated order is done. */
    private Object orderList(Call c) {
        List<Map<String, Object>> found = orders(c, c.user(), TABS.get(c.p("sel_tab")));
        Collections.reverse(found);
        int page = Math.max(1, (int) State.num(c.p("page")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = (page - 1) * 15; k < Math.min(found.size(), page * 15); k++) out.add(row(found.get(k)));
        return Reply.ok(Json.obj("data_list", out));
    }

    /** An order as the list reads it: its state spelled out in the flags that pick the row's buttons. */
    private static Map<String, Object> row(Map<String, Object> o) {
        String st = State.str(o.get("status"));
        boolean received = st.equals("uncomment") || st.equals("done");
        boolean shipped = st.equals("unrecv") || received;
        String yes = "yes";
        String pay = st.equals("unpay") ? "0" : "2";
        String state = st.equals("back") ? "4" : st.equals("unpay") ? "0" : "1";
        List<Map<String, Object>> goods = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> items = (List<Map<String, Object>>) o.get("goods");
        for (Map<String, Object> g : items) {
            Map<String, Object> m = new LinkedHashMap<>(g);
            m.put("express_no", shipped ? o.get("express_no") : null);
            m.put("express_name", shipped ? o.get("express_company") : null);
            m.put("express_content", "");
            m.put("pay_status", pay);
            m.put("order_status", state);
            m.put("eva_type", st.equals("uncomment") && !"1".equals(g.get("commented")) ? "0" : "");
            goods.add(m);
        }
        return Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "add_time", o.get("add_time"),
            "dealer_id", o.get("dealer_id"), "goods_amount", o.get("goods_amount"), "shipping_fee", o.get("shipping_fee"),
            "order_amount", o.get("order_amount"), "pay_id", State.str(o.get("pay_id")),
            "pay_status", pay, "order_status", state,
            "shipping_status", shipped ? (st.equals("unrecv") ? "1" : "2") : "0",
            "shipping_confirm_time", received ? State.str(o.get("confirm_time")) : "0",
            "order_status_name", NAMES.get(st), "return_reason", State.str(o.get("return_reason")),
            "allow_pay", st.equals("unpay") ? yes : "no", "allow_view_express", st.equals("unrecv") ? yes : "no",
            "allow_confirm_order", st.equals("unrecv") ? yes : "no",
            "allow_return_order", st.equals("unexpress") || st.equals("unrecv") ? yes : "no",
            "recv_name", o.get("recv_name"), "recv_tel", o.get("tel"), "recv_address", o.get("address"),
            "postscript", State.str(o.get("postscript")), "order_goods_data", goods);
    }

    private static Map<String, Object> order(Call c, String status) {
        for (Map<String, Object> o : orders(c, c.user(), status)) {
            if (c.p("order_id").equals(o.get("order_id"))) return o;
        }
        return null;
    }

    /** Deletes an order in the from state (to == null), or moves it on to the to state. */
    private Object orderStep(Call c, String from, String to, String refusal) {
        Map<String, Object> o = order(c, from);
        if (o == null) return Reply.fail("statuserror", refusal);
        if (to == null) {
            c.state.list("orders").remove(o);
        } else {
            o.put("status", to);
            o.put("confirm_time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return Reply.ok("");
    }

    /** A paid order that has not been received yet may be returned; it then waits under returns. */
    static Object returnApply(Call c) {
        Map<String, Object> o = order(c, null);
        if (o == null || !("unexpress".equals(o.get("status")) || "unrecv".equals(o.get("status")))) {
            return Reply.fail("statuserror", "该订单不能退单");
        }
        o.put("status", "back");
        o.put("return_reason", c.p("return_reason"));
        o.put("to_account", c.p("to_account"));
        o.put("return_info", c.p("return_info"));
        return Reply.ok("");
    }

    // ---- coins ----

    private Object myCxh(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> d = Json.obj("my_cx_money", State.money(State.num(u.get("cx_money"))));
        for (String k : new String[] {"unpay", "unexpress", "unrecv", "uncomment", "back"}) {
            d.put("order_brand_" + k, String.valueOf(orders(c, u, k).size()));
        }
        return Reply.ok(d);
    }

    private Object accountLog(Call c) {
        Map<String, Object> u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : c.state.findAll("money_logs", "aigo_id", u.get("aigo_id"))) {
            if ("cx_money".equals(l.get("kind"))) {
                out.add(0, Json.obj("cx_money", l.get("amount"), "change_desc", l.get("change_desc"), "add_time", l.get("add_time")));
            }
        }
        return Reply.ok(out);
    }

    private static void log(Call c, Map<String, Object> u, double amount, String desc) {
        u.put("cx_money", State.money(State.num(u.get("cx_money")) + amount));
        c.state.list("money_logs").add(Json.obj("log_id", c.state.nextId("log_id"), "aigo_id", u.get("aigo_id"),
            "kind", "cx_money", "amount", State.money(amount), "change_desc", desc, "add_time", State.now()));
    }

    /** The recipient of a gift by account or phone: "mobileright" for a free phone, "mobileerror" otherwise. */
    private Object search(Call c) {
        c.user();
        Map<String, Object> r = c.state.userByLogin(c.p("txts").trim());
        if (r != null) return Reply.ok(Json.obj("user_name", r.get("user_name"), "mobile_phone", r.get("mobile")));
        return Reply.fail(c.p("txts").trim().matches(PHONE) ? "mobileright" : "mobileerror");
    }

    /** Refuses an amount that is not positive or that the balance does not cover; null when it passes. */
    private static Object amountRefusal(Map<String, Object> u, double points) {
        if (points <= 0) return Reply.fail("pointserror", "赠送金额不正确");
        if (points > State.num(u.get("cx_money"))) return Reply.fail("moneyless", "您的诚信币余额不足");
        return null;
    }

    /** Moves the coins to a registered user; both ledgers show it. */
    private Object send(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> to = c.state.userByLogin(c.p("txts").trim());
        if (to == null) return Reply.fail("mobileright", "该手机号对应用户不存在");
        if (to == u) return Reply.fail("self", "不能赠送给自己");
        double points = State.num(c.p("points"));
        Object refusal = amountRefusal(u, points);
        if (refusal != null) return refusal;
        log(c, u, -points, "赠送诚信币给" + to.get("user_name"));
        log(c, to, points, "收到" + u.get("user_name") + "赠送的诚信币");
        return Reply.ok("");
    }

    /** A gift to a phone that is not registered yet: an SMS invites its owner; no coins move now. */
    private Object sendTmp(Call c) {
        Map<String, Object> u = c.user();
        String mobile = c.p("mobile").trim();
        if (!mobile.matches(PHONE)) return Reply.fail("mobileerror", "手机号格式不正确");
        if (c.state.userByLogin(mobile) != null) return Reply.fail("mobileexzit", "该手机号已注册");
        Object refusal = amountRefusal(u, State.num(c.p("points")));
        if (refusal != null) return refusal;
        if (!c.state.sms.send(mobile)) return Reply.fail("morehits", "发送过于频繁，请稍后再试");
        return Reply.ok("");
    }
}
