/*
 * Stand-in back end (test support): the mall cart and the address book. new_cart.php (add, list,
 * list_by_dealer, update, del), new_address.php (list, save, del) and
 * new_lib_common.php?act=region_list. Cart lines, addresses and the user's coupons live in the
 * state per user (aigo_id); a user coupon with state "3" is unused, one spent on an order "4".
 */
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartActs implements StandInServer.Area {
    @Override
    public void register(StandInServer s) {
        s.on("new_cart.php", "add", this::add);
        s.on("new_cart.php", "list", c -> Reply.ok(Json.obj("list", lines(c, user(c), null))));
        s.on("new_cart.php", "list_by_dealer", this::listByDealer);
        s.on("new_cart.php", "update", this::update);
        s.on("new_cart.php", "del", this::del);
        s.on("new_address.php", "list", this::addressList);
        s.on("new_address.php", "save", this::addressSave);
        s.on("new_address.php", "del", this::addressDel);
        s.on("new_lib_common.php", "region_list", this::regionList);
    }

    /** The caller: by session_id, else by aigo_id (the screens send one or the other). */
    static Map<String, Object> user(Call c) {
        Map<String, Object> u = c.userBySessionOrId();
        if (u == null) throw new Reply.Expired();
        return u;
    }

    static String id(Map<String, Object> user) {
        return State.str(user.get("aigo_id"));
    }

    private Object add(Call c) {
        Map<String, Object> u = user(c);
        Map<String, Object> g = c.state.find("goods", "goods_id", c.p("goods_id"));
        if (g == null) return Reply.fail("nogoods", "商品不存在");
        int number = (int) State.num(c.p("goods_number"));
        String attrIds = c.p("goods_attr_ids");
        double price = State.num(g.get("goods_price"));
        StringBuilder attrText = new StringBuilder();
        for (String a : attrIds.isEmpty() ? new String[0] : attrIds.split(",")) {
            Map<String, Object> attr = attr(g, a);
            if (attr == null) return Reply.fail("noattr", "商品规格不存在");
            price += State.num(attr.get("attr_price"));
            if (attrText.length() > 0) attrText.append(' ');
            attrText.append(attr.get("attr_name")).append(':').append(attr.get("attr_value"));
        }
        Map<String, Object> line = null;
        for (Map<String, Object> l : c.state.findAll("cart", "aigo_id", id(u))) {
            if (State.str(l.get("goods_id")).equals(c.p("goods_id")) && attrIds.equals(l.get("goods_attr_ids"))) line = l;
        }
        int total = number + (line == null ? 0 : (int) State.num(line.get("goods_number")));
        if (number < 1) return Reply.fail("numbererror", "请选择购买数量");
        if (total > State.num(g.get("goods_number"))) return Reply.fail("nostock", "库存不足");
        if (line == null) {
            line = Json.obj("rec_id", c.state.nextId("rec_id"), "aigo_id", id(u), "goods_id", g.get("goods_id"),
                "goods_attr_ids", attrIds, "goods_attr", attrText.toString(), "goods_price", State.money(price),
                "shop_user_id", c.p("shop_user_id"));
            c.state.list("cart").add(line);
        }
        line.put("goods_number", String.valueOf(total));
        return Reply.ok(Json.obj("rec_id", line.get("rec_id")));
    }

    private static Map<String, Object> attr(Map<String, Object> goods, String attrId) {
        Object attrs = goods.get("attrs");
        if (!(attrs instanceof List)) return null;
        for (Object o : (List<?>) attrs) {
            @SuppressWarnings("unchecked")
            Map<String, Object> a = (Map<String, Object>) o;
            if (State.str(a.get("goods_attr_id")).equals(attrId.trim())) return a;
        }
        return null;
    }

    /** The user's cart lines as the screens read them; goodsIds, when given, keeps only those goods. */
    static List<Map<String, Object>> lines(Call c, Map<String, Object> u, List<String> goodsIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : c.state.findAll("cart", "aigo_id", id(u))) {
            if (goodsIds != null && !goodsIds.contains(State.str(l.get("goods_id")))) continue;
            Map<String, Object> g = c.state.find("goods", "goods_id", l.get("goods_id"));
            Map<String, Object> m = new LinkedHashMap<>(l);
            m.put("goods_name", g.get("goods_name"));
            m.put("img", g.get("goods_img"));
            m.put("dealer_id", g.get("dealer_id"));
            m.put("shipping_fee", State.money(State.num(g.get("shipping_fee"))));
            out.add(m);
        }
        return out;
    }

    /** goods_ids as the callers send them: "1001,1003" (a trailing comma or none). */
    static List<String> idList(String ids) {
        List<String> out = new ArrayList<>();
        for (String s : ids.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** The cart grouped by dealer; each dealer's shipping fee is the highest of its goods' fees. */
    static List<Map<String, Object>> byDealer(Call c, Map<String, Object> u, List<Map<String, Object>> lines) {
        Map<String, Map<String, Object>> dealers = new LinkedHashMap<>();
        for (Map<String, Object> l : lines) {
            String dealerId = State.str(l.get("dealer_id"));
            Map<String, Object> d = dealers.get(dealerId);
            if (d == null) {
                Map<String, Object> dealer = c.state.find("dealers", "dealer_id", dealerId);
                d = Json.obj("dealer_id", dealerId, "dealer_name", dealer == null ? "" : dealer.get("dealer_name"),
                    "goods_list", Json.obj("shipping_fee", "0.00", "list", new ArrayList<Object>()),
                    "dealer_coupon_list", coupons(c, u, dealerId, "mall"));
                dealers.put(dealerId, d);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> gl = (Map<String, Object>) d.get("goods_list");
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) gl.get("list");
            list.add(l);
            double fee = Math.max(State.num(gl.get("shipping_fee")), State.num(l.get("shipping_fee")));
            gl.put("shipping_fee", State.money(fee));
        }
        return new ArrayList<>(dealers.values());
    }

    /** The user's unused coupons of the kind ("mall", "cxh") of one dealer ("0": those good at every dealer). */
    static List<Map<String, Object>> coupons(Call c, Map<String, Object> u, String dealerId, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> log : c.state.findAll("user_coupons", "aigo_id", id(u))) {
            Map<String, Object> cp = c.state.find("coupons", "coupon_id", log.get("coupon_id"));
            String owner = cp == null ? "" : State.str(cp.get("dealer_id"));
            if (cp == null || !"3".equals(log.get("state")) || !kind.equals(cp.get("kind"))) continue;
            if (!(owner.isEmpty() ? "0" : owner).equals(dealerId)) continue;
            out.add(Json.obj("log_id", log.get("log_id"), "coupon_id", cp.get("coupon_id"), "title", cp.get("title"),
                "thevalue", cp.get("thevalue"), "max_amount", cp.get("max_amount")));
        }
        return out;
    }

    /** The discount of the user's coupons named by logIds, which are then spent; null when one may not be used. */
    static Double spend(Call c, Map<String, Object> u, String logIds, double goodsAmount) {
        double discount = 0;
        for (String logId : idList(logIds)) {
            Map<String, Object> log = c.state.find("user_coupons", "log_id", logId);
            Map<String, Object> cp = log == null ? null : c.state.find("coupons", "coupon_id", log.get("coupon_id"));
            if (cp == null || !id(u).equals(log.get("aigo_id")) || !"3".equals(log.get("state"))
                || State.num(cp.get("max_amount")) > goodsAmount) {
                return null;
            }
            discount += State.num(cp.get("thevalue"));
            log.put("state", "4");
        }
        return discount;
    }

    private Object listByDealer(Call c) {
        Map<String, Object> u = user(c);
        List<String> ids = c.p("goods_ids").isEmpty() ? null : idList(c.p("goods_ids"));
        List<Map<String, Object>> lines = lines(c, u, ids);
        List<Object> visited = new ArrayList<>();
        for (Map<String, Object> g : c.state.findAll("goods", "kind", "mall")) {
            if (visited.size() < 4 && c.state.findAll("cart", "aigo_id", id(u)).stream()
                .noneMatch(l -> State.str(l.get("goods_id")).equals(g.get("goods_id")))) {
                visited.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
                    "goods_price", g.get("goods_price"), "img", g.get("goods_img")));
            }
        }
        return Reply.ok(Json.obj("dealer_list", Json.obj("list", byDealer(c, u, lines)), "visited_list", visited,
            "common_coupon_list", coupons(c, u, "0", "mall")));
    }

    /**
     * numbers: the new quantity of every cart line of the user, in the order of their rec_ids
     * sorted as text (the order in which the cart screen lists them when it sends them).
     */
    private Object update(Call c) {
        Map<String, Object> u = user(c);
        List<Map<String, Object>> cart = c.state.findAll("cart", "aigo_id", id(u));
        cart.sort((a, b) -> State.str(a.get("rec_id")).compareTo(State.str(b.get("rec_id"))));
        String[] numbers = c.p("numbers").split(",");
        if (numbers.length != cart.size()) return Reply.fail("numbererror", "购物车已变化，请刷新");
        int[] next = new int[numbers.length];
        for (int k = 0; k < numbers.length; k++) {
            Map<String, Object> g = c.state.find("goods", "goods_id", cart.get(k).get("goods_id"));
            boolean given = numbers[k].trim().matches("\\d+");
            next[k] = given ? Integer.parseInt(numbers[k].trim()) : (int) State.num(cart.get(k).get("goods_number"));
            if (next[k] < 1) return Reply.fail("numbererror", "数量不可小于1");
            if (next[k] > State.num(g.get("goods_number"))) return Reply.fail("nostock", "库存不足");
        }
        for (int k = 0; k < next.length; k++) cart.get(k).put("goods_number", String.valueOf(next[k]));
        return Reply.ok("");
    }

    private Object del(Call c) {
        Map<String, Object> u = user(c);
        for (Iterator<Map<String, Object>> it = c.state.list("cart").iterator(); it.hasNext(); ) {
            Map<String, Object> l = it.next();
            if (id(u).equals(l.get("aigo_id")) && c.p("rec_id").equals(l.get("rec_id"))) {
                it.remove();
                return Reply.ok("");
            }
        }
        return Reply.fail("nodata", "商品不在购物车中");
    }

    private static String regionName(Call c, Object regionId) {
        Map<String, Object> r = c.state.find("regions", "region_id", regionId);
        return r == null ? "" : State.str(r.get("region_name"));
    }

    /** An address as the screens read it: region names beside their ids. */
    static Map<String, Object> address(Call c, Map<String, Object> a) {
        return Json.obj("address_id", a.get("address_id"), "recv_name", a.get("recv_name"), "tel", a.get("tel"),
            "province", regionName(c, a.get("province")), "city", regionName(c, a.get("city")),
            "district", regionName(c, a.get("district")), "address", a.get("address"),
            "provinceId", a.get("province"), "cityId", a.get("city"), "districtId", a.get("district"),
            "is_default", a.get("is_default"));
    }

    private Object addressList(Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : c.state.findAll("addresses", "aigo_id", id(user(c)))) out.add(address(c, a));
        return Reply.ok(out);
    }

    /** address_id "0" adds an address, another id changes that one. */
    private Object addressSave(Call c) {
        Map<String, Object> u = user(c);
        if (c.p("recv_name").trim().isEmpty() || c.p("address").trim().isEmpty()) return Reply.fail("empty", "请填写收货人和地址");
        if (!c.p("tel").matches("1\\d{10}")) return Reply.fail("telerror", "请填写正确的手机号格式");
        if (c.state.find("regions", "region_id", c.p("provinceId")) == null) return Reply.fail("noregion", "请选择地区信息");
        Map<String, Object> a;
        if ("0".equals(c.p("address_id")) || c.p("address_id").isEmpty()) {
            a = Json.obj("address_id", c.state.nextId("address_id"), "aigo_id", id(u),
                "is_default", c.state.findAll("addresses", "aigo_id", id(u)).isEmpty() ? "1" : "0");
            c.state.list("addresses").add(a);
        } else {
            a = c.state.find("addresses", "address_id", c.p("address_id"));
            if (a == null || !id(u).equals(a.get("aigo_id"))) return Reply.fail("nodata", "地址不存在");
        }
        a.put("recv_name", c.p("recv_name"));
        a.put("tel", c.p("tel"));
        a.put("province", c.p("provinceId"));
        a.put("city", c.p("cityId"));
        a.put("district", c.p("districtId"));
        a.put("address", c.p("address"));
        return Reply.ok(Json.obj("address_id", a.get("address_id")));
    }

    private Object addressDel(Call c) {
        Map<String, Object> a = c.state.find("addresses", "address_id", c.p("address_id"));
        if (a == null || !id(user(c)).equals(a.get("aigo_id"))) return Reply.fail("nodata", "地址不存在");
        c.state.list("addresses").remove(a);
        return Reply.ok("");
    }

    /** The regions under parent_id (none given: the provinces). */
    private Object regionList(Call c) {
        String parent = c.p("parent_id").isEmpty() ? "0" : c.p("parent_id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : c.state.findAll("regions", "parent_id", parent)) {
            out.add(Json.obj("region_id", r.get("region_id"), "region_name", r.get("region_name")));
        }
        return Reply.ok(out);
    }
}
