/*
 * Stand-in back end (test support): mall orders and their reviews. new_order.php
 * (goods_order_submit, list, order_del, shipping_confirm, order_return_apply),
 * new_lib_common.php (check_paiduifan_goods, check_all_pai_goods, un_eva_submit) and
 * new_goods.php (comment_pic_upload, comment_submit).
 *
 * An order keeps its type ("brand" mall, "exchange" points, "cxh") and its status: "unpay" →
 * paid: "unexpress" (to ship; an exchange order "unsee", to use) → "unrecv" (shipped) →
 * "uncomment" (received or used) → "done" once every goods line is reviewed. A return request
 * sets how_surplus. list() shows these as the flags and numbers that the order screens read.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderActs implements StandInServer.Area {
    private static final int PAGE = 15;

    @Override
    public void register(StandInServer s) {
        s.on("new_order.php", "goods_order_submit", this::submit);
        s.on("new_order.php", "list", this::list);
        s.on("new_order.php", "order_del", this::del);
        s.on("new_order.php", "shipping_confirm", this::confirm);
        s.on("new_order.php", "order_return_apply", this::returnApply);
        s.on("new_lib_common.php", "check_paiduifan_goods", c -> lotteryGoods(c, false));
        s.on("new_lib_common.php", "check_all_pai_goods", c -> lotteryGoods(c, true));
        s.on("new_lib_common.php", "un_eva_submit", c -> review(c, (int) State.num(c.p("eva_grade")), null));
        s.on("new_goods.php", "comment_pic_upload", this::picUpload);
        s.on("new_goods.php", "comment_submit", this::commentSubmit);
    }

    /** A new order number: the day and the order id. */
    static String orderSn(String orderId) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format("%06d", Long.parseLong(orderId));
    }

    private Object submit(Call c) {
        Map<String, Object> u = CartActs.user(c);
        if (c.p("consignee").trim().isEmpty() || c.p("address").trim().isEmpty()) return Reply.fail("noaddress", "请选择收货地址");
        List<Map<String, Object>> lines = CartActs.lines(c, u, CartActs.idList(c.p("goods_ids")));
        if (lines.isEmpty()) return Reply.fail("nogoods", "购物车中没有这些商品");
        List<Map<String, Object>> dealers = CartActs.byDealer(c, u, lines);
        double goodsAmount = 0;
        double shipping = 0;
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> l : lines) {
            goodsAmount += State.num(l.get("goods_price")) * State.num(l.get("goods_number"));
            goods.add(Json.obj("goods_id", l.get("goods_id"), "goods_name", l.get("goods_name"), "goods_img", l.get("img"),
                "goods_price", l.get("goods_price"), "goods_number", l.get("goods_number"), "goods_attr", l.get("goods_attr")));
        }
        for (Map<String, Object> d : dealers) {
            @SuppressWarnings("unchecked")
            Map<String, Object> gl = (Map<String, Object>) d.get("goods_list");
            shipping += State.num(gl.get("shipping_fee"));
        }
        Double discount = CartActs.spend(c, u, c.p("coupon_log_ids"), goodsAmount);
        if (discount == null) return Reply.fail("couponerror", "优惠券不可用");
        String orderId = c.state.nextId("order_id");
        double amount = Math.max(0, goodsAmount + shipping - discount);
        Map<String, Object> addr = Json.obj("address_id", "", "province", c.p("province"), "city", c.p("city"),
            "district", c.p("district"), "address", c.p("address"));
        Map<String, Object> shown = CartActs.address(c, addr);
        Map<String, Object> order = Json.obj("order_id", orderId, "order_sn", orderSn(orderId), "aigo_id", CartActs.id(u),
            "type", "brand", "status", amount == 0 ? "unexpress" : "unpay", "dealer_id", dealers.get(0).get("dealer_id"),
            "goods_amount", State.money(goodsAmount), "shipping_fee", State.money(shipping), "order_amount", State.money(amount),
            "integral", "0", "recv_name", c.p("consignee"), "tel", c.p("tel"),
            "address", shown.get("province") + " " + shown.get("city") + " " + shown.get("district") + " " + c.p("address"),
            "postscript", c.p("postscript"), "add_time", State.now(), "goods", goods);
        c.state.list("orders").add(order);
        for (Map<String, Object> l : lines) c.state.list("cart").remove(c.state.find("cart", "rec_id", l.get("rec_id")));
        // Nothing due: the order is complete, and the screen shows the result without paying.
        if (amount == 0) return Reply.fail("ok");
        return Reply.ok(Json.obj("order_id", orderId, "order_sn", order.get("order_sn"), "order_amount_total", order.get("order_amount")));
    }

    /** The user's order, or null when the id names none of theirs. */
    static Map<String, Object> order(Call c, Map<String, Object> u) {
        Map<String, Object> o = c.state.find("orders", "order_id", c.p("order_id"));
        return o != null && CartActs.id(u).equals(o.get("aigo_id")) ? o : null;
    }

    private static boolean inTab(Map<String, Object> o, boolean exchange, int tab) {
        Object status = o.get("status");
        switch (tab) {
            case 1: return "unpay".equals(status);
            case 2: return (exchange ? "unsee" : "unrecv").equals(status);
            case 3: return "uncomment".equals(status);
            case 4: return "unexpress".equals(status);
            case 5: return !State.str(o.get("how_surplus")).isEmpty();
            default: return true;
        }
    }

    /** sel 1: mall orders, 0: points-exchange orders; sel_tab: the state (see inTab); newest first. */
    private Object list(Call c) {
        Map<String, Object> u = CartActs.user(c);
        boolean exchange = "0".equals(c.p("sel"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : c.state.findAll("orders", "aigo_id", CartActs.id(u))) {
            if ((exchange ? "exchange" : "brand").equals(o.get("type")) && inTab(o, exchange, (int) State.num(c.p("sel_tab")))) {
                mine.add(o);
            }
        }
        Collections.reverse(mine);
        int page = Math.max(1, (int) State.num(c.p("page")));
        List<Object> out = new ArrayList<>();
        for (int k = (page - 1) * PAGE; k < Math.min(mine.size(), page * PAGE); k++) out.add(shown(c, mine.get(k)));
        return Reply.ok(Json.obj("data_list", out, "total", String.valueOf(mine.size())));
    }

    /** An order as the lists read it: its status as pay, shipping and order states and allowed actions. */
    private static Map<String, Object> shown(Call c, Map<String, Object> o) {
        String status = State.str(o.get("status"));
        boolean paid = !"unpay".equals(status);
        boolean shipped = "unrecv".equals(status) || "uncomment".equals(status) || "done".equals(status);
        boolean received = "uncomment".equals(status) || "done".equals(status);
        boolean returning = !State.str(o.get("how_surplus")).isEmpty();
        String name = "unpay".equals(status) ? "未付款" : "unexpress".equals(status) ? "待发货" : "unsee".equals(status) ? "待体验"
            : "unrecv".equals(status) ? "已发货" : "确认收货";
        String orderStatus = "unsee".equals(status) ? "1" : received ? "5" : paid ? "1" : "0";
        Map<String, Object> dealer = c.state.find("dealers", "dealer_id", o.get("dealer_id"));
        List<Object> goods = new ArrayList<>();
        for (Object g : (List<?>) o.get("goods")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> line = new java.util.LinkedHashMap<>((Map<String, Object>) g);
            line.put("allow_comment", received && !"1".equals(line.get("commented")) ? "yes" : "no");
            line.put("pay_status", paid ? "2" : "0");
            line.put("order_status", orderStatus);
            line.put("goods_source", "local");
            line.put("code", State.str(o.get("code")));
            line.put("state", received ? "1" : "0");
            line.put("integral", o.get("integral"));
            if (shipped && !"exchange".equals(o.get("type"))) {
                line.put("express_no", o.get("express_no"));
                line.put("express_name", o.get("express_company"));
            }
            goods.add(line);
        }
        return Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "add_time", o.get("add_time"),
            "goods_amount", o.get("goods_amount"), "shipping_fee", o.get("shipping_fee"), "order_amount", o.get("order_amount"),
            "integral", o.get("integral"), "pay_status", paid ? "2" : "0", "shipping_status", shipped ? (received ? "2" : "1") : "0",
            "order_status", orderStatus, "order_status_name", name, "pay_id", paid ? State.str(o.get("pay_id")) : "0",
            "shipping_confirm_time", State.str(o.get("confirm_time")).isEmpty() ? "0" : o.get("confirm_time"),
            "shop_out_ret", "0", "how_surplus", State.str(o.get("how_surplus")), "dealer_id", o.get("dealer_id"),
            "allow_pay", paid ? "no" : "yes", "allow_return_order", paid && !returning && !"done".equals(status) ? "yes" : "no",
            "allow_view_express", shipped && !"exchange".equals(o.get("type")) ? "yes" : "no",
            "allow_confirm_order", "unrecv".equals(status) ? "yes" : "no",
            "recv_name", o.get("recv_name"), "recv_tel", o.get("tel"), "recv_address", o.get("address"),
            "postscript", State.str(o.get("postscript")),
            "order_dealer_data", dealer == null ? "" : Json.obj("dealer_id", dealer.get("dealer_id"),
                "dealer_name", dealer.get("dealer_name"), "dealer_tel", dealer.get("tel"), "dealer_address", dealer.get("address"),
                "dealer_lng", dealer.get("lng"), "dealer_lat", dealer.get("lat")),
            "order_goods_data", goods);
    }

    /** Only an unpaid order can be deleted. */
    private Object del(Call c) {
        Map<String, Object> o = order(c, CartActs.user(c));
        if (o == null || !"unpay".equals(o.get("status"))) return Reply.fail("nodel", "订单不能删除");
        c.state.list("orders").remove(o);
        return Reply.ok("");
    }

    private Object confirm(Call c) {
        Map<String, Object> o = order(c, CartActs.user(c));
        if (o == null || !"unrecv".equals(o.get("status"))) return Reply.fail("noconfirm", "订单尚未发货");
        o.put("status", "uncomment");
        o.put("confirm_time", String.valueOf(System.currentTimeMillis() / 1000));
        return Reply.ok("");
    }

    private Object returnApply(Call c) {
        Map<String, Object> o = order(c, CartActs.user(c));
        // The CXH order's detail screen asks here too (with return_reason): a CXH order returns as CXH's own act does.
        if (o != null && "cxh".equals(o.get("type"))) return CxhActs.returnApply(c);
        if (o == null || "unpay".equals(o.get("status")) || "done".equals(o.get("status"))
            || !State.str(o.get("how_surplus")).isEmpty()) {
            return Reply.fail("noreturn", "订单不能退单");
        }
        if (c.p("how_surplus").trim().isEmpty()) return Reply.fail("noreason", "请您填写退货原因或者要求");
        o.put("how_surplus", c.p("how_surplus"));
        o.put("to_account", c.p("to_account"));
        o.put("return_info", c.p("return_info"));
        return Reply.ok("");
    }

    /** ok when any (all) of goods_ids are lottery (queue) goods. */
    private Object lotteryGoods(Call c, boolean all) {
        CartActs.user(c);
        List<String> ids = CartActs.idList(c.p("goods_ids"));
        int n = 0;
        for (String id : ids) {
            Map<String, Object> g = c.state.find("goods", "goods_id", id);
            if (g != null && "lottery".equals(g.get("kind"))) n++;
        }
        return (all ? n == ids.size() && n > 0 : n > 0) ? Reply.ok("") : Reply.fail("no");
    }

    /**
     * Reviews one goods line of a received order: grade 1..5 stars, and the uploaded photos. The
     * order is done once all its lines are reviewed.
     */
    private Object review(Call c, int grade, List<Object> pics) {
        Map<String, Object> u = CartActs.user(c);
        Map<String, Object> o = order(c, u);
        if (o == null || !"uncomment".equals(o.get("status"))) return Reply.fail("nocomment", "订单不能评价");
        if (grade < 1 || grade > 5) return Reply.fail("nograde", "请为商品打分");
        Map<String, Object> line = null;
        boolean rest = false;
        for (Object g : (List<?>) o.get("goods")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) g;
            if (line == null && c.p("goods_id").equals(State.str(m.get("goods_id"))) && !"1".equals(m.get("commented"))) line = m;
            else if (!"1".equals(m.get("commented"))) rest = true;
        }
        if (line == null) return Reply.fail("nogoods", "商品已评价");
        line.put("commented", "1");
        if (!rest) o.put("status", "done");
        c.state.list("goods_comments").add(Json.obj("comment_id", c.state.nextId("comment_id"), "goods_id", line.get("goods_id"),
            "aigo_id", u.get("aigo_id"), "user_name", u.get("user_name"), "icon", u.get("icon"), "grade", String.valueOf(grade),
            "content", c.p("content"), "pics", pics == null ? new ArrayList<>() : pics, "order_id", o.get("order_id"),
            "add_time", State.now()));
        return Reply.ok("");
    }

    /** One review photo ("photo"); answers the name that comment_submit then names it by. */
    private Object picUpload(Call c) {
        Map<String, Object> u = CartActs.user(c);
        byte[] photo = c.files.get("photo");
        if (photo == null || photo.length == 0) return Reply.fail("nofile");
        String name = "comment-" + u.get("aigo_id") + "-" + c.state.nextId("upload_id") + ".jpg";
        c.state.list("uploads").add(Json.obj("name", name, "aigo_id", u.get("aigo_id"), "size", String.valueOf(photo.length)));
        return Reply.ok(name);
    }

    /** eva_grade 1 good, 0 medium, -1 bad: stored as 5, 3 and 1 stars; pics names the uploaded photos. */
    private Object commentSubmit(Call c) {
        Map<String, Object> u = CartActs.user(c);
        List<Object> pics = new ArrayList<>();
        for (String name : CartActs.idList(c.p("pics"))) {
            Map<String, Object> up = c.state.find("uploads", "name", name);
            if (up == null || !CartActs.id(u).equals(up.get("aigo_id"))) return Reply.fail("nopic", "图片未上传");
            pics.add("http://img.example/csj/images/" + name);
        }
        if (pics.size() > 5) return Reply.fail("toomany", "选择不能超过5张图片");
        return review(c, 3 + 2 * (int) Math.signum(State.num(c.p("eva_grade"))), pics);
    }
}
