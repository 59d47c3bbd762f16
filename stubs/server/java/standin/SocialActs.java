/*
 * Stand-in back end (test support): social acts. Micro-cards (new_vcard.php: vshows, save, ok,
 * ok_cancel, collect), the supply-demand board (new_resources.php, new_lib_common.php trade_list and
 * location_list), fans (new_fans.php), favourite cards (new_collect.php list, remove_vcard),
 * messages to users (new_liuyan.php), system notices (new_msg.php) and the chat's voice upload
 * (home/upload/media, handed on through the chat relay).
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialActs implements StandInServer.Area {
    /** The card fields that save stores and vshows gives back as they are. */
    private static final String[] CARD = {"vname", "mobile", "pos", "company", "address", "email", "qq", "weixin",
        "weibo", "provide", "requests", "intrest", "signwrite", "aboutme", "trade", "trade_name", "mobile_ishide",
        "urlname", "bgstyle", "city", "cityId", "tuiguang"};
    private static final String[] RESOURCE = {"infotype", "tradeId", "location_id", "content", "mobile", "weixin", "qq", "email"};
    private static final String[] INFOTYPES = {"", "供", "需", "公告"};

    @Override
    public void register(StandInServer s) {
        s.on("new_vcard.php", "vshows", this::vshows);
        s.on("new_vcard.php", "save", this::vcardSave);
        s.on("new_vcard.php", "ok", c -> like(c, true));
        s.on("new_vcard.php", "ok_cancel", c -> like(c, false));
        s.on("new_vcard.php", "collect", this::collect);
        s.on("new_collect.php", "list", this::collectList);
        s.on("new_collect.php", "remove_vcard", c -> remove(c, "collects", "log_id", c.p("logId"), "aigo_id"));
        s.on("new_fans.php", "my_fans_list", this::fans);
        s.on("new_liuyan.php", "list", this::liuyanList);
        s.on("new_liuyan.php", "send", this::liuyanSend);
        s.on("new_liuyan.php", "del", this::liuyanDel);
        s.on("new_msg.php", "msg_list", this::msgList);
        s.on("new_msg.php", "del", c -> remove(c, "notices", "msg_id", c.p("msgId"), "aigo_id"));
        s.on("new_msg.php", "clear", c -> {
            c.state.list("notices").removeAll(c.state.findAll("notices", "aigo_id", c.user().get("aigo_id")));
            return Reply.ok("");
        });
        s.on("new_resources.php", "list", this::resList);
        s.on("new_resources.php", "check", this::resCheck);
        s.on("new_resources.php", "save", this::resSave);
        s.on("new_resources.php", "edit", c -> Reply.ok(resRow(c.state, ownResource(c))));
        s.on("new_resources.php", "del", c -> remove(c, "resources", "infoId", c.p("infoId"), "aigo_id"));
        s.on("new_resources.php", "mine", this::resMine);
        s.on("new_resources.php", "complain", this::resComplain);
        s.on("new_lib_common.php", "trade_list", c -> {
            String father = c.p("fatherId").isEmpty() ? "0" : c.p("fatherId");
            return Reply.ok(c.state.findAll("trades", "fatherId", father));
        });
        s.on("new_lib_common.php", "location_list", this::locations);
        s.on("home/upload", "media", this::upload);
    }

    // ---- cards ----

    private static Map<String, Object> card(State st, Object aigoId) {
        return st.find("vcards", "aigo_id", aigoId);
    }

    /** The name a user goes by on the board and in lists: the card's name, else the user name. */
    private static Object name(State st, Map<String, Object> u) {
        Map<String, Object> card = card(st, u.get("aigo_id"));
        return card != null ? card.get("vname") : u.get("user_name");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> oks(Map<String, Object> card) {
        return (List<Object>) card.computeIfAbsent("oks", k -> new ArrayList<>());
    }

    /** The card of userId (the session's own without one), as the card pages read it. */
    private Object vshows(Call c) {
        Map<String, Object> viewer = c.state.sessionUser(c.p("session_id"));
        Map<String, Object> owner = c.p("userId").isEmpty() ? viewer : c.state.find("users", "userId", c.p("userId"));
        if (owner == null) return viewer == null ? Reply.expired() : Reply.fail("nodata", "用户不存在");
        Object id = owner.get("aigo_id");
        Map<String, Object> card = card(c.state, id);
        if (card == null) return Reply.fail("no_create");
        if (viewer != owner) card.put("hits", String.valueOf((long) State.num(card.get("hits")) + 1));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : CARD) d.put(k, State.str(card.get(k)));
        d.put("aigo_id", id);
        d.put("userId", owner.get("userId"));
        d.put("status", owner.get("status_name"));
        d.put("theImgUrl", owner.get("icon"));
        d.put("barcode", owner.get("barcode"));
        d.put("fans", String.valueOf(c.state.findAll("users", "parent_id", id).size()));
        d.put("collects", String.valueOf(c.state.findAll("collects", "vcard_aigo_id", id).size()));
        d.put("hits", State.str(card.get("hits")));
        int rank = 1;
        for (Map<String, Object> other : c.state.list("vcards")) {
            if (State.num(other.get("hits")) > State.num(card.get("hits"))) rank++;
        }
        d.put("orderby", String.valueOf(rank));
        d.put("have_oked", viewer != null && oks(card).contains(viewer.get("aigo_id")) ? "yes" : "no");
        d.put("my_sales", Collections.emptyList());
        d.put("my_buys", Collections.emptyList());
        List<Object> published = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(c.state.findAll("resources", "aigo_id", id))) published.add(resRow(c.state, r));
        d.put("publish_list", published);
        return Reply.ok(d);
    }

    /** Creates or updates the card of the session's user, or of aigo_id where the caller names it. */
    private Object vcardSave(Call c) {
        Map<String, Object> u = c.userBySessionOrId();
        if (u == null) return Reply.expired();
        if (c.p("vname").trim().isEmpty() || c.p("mobile").trim().isEmpty()) return Reply.fail("empty", "请输入姓名和手机号");
        Map<String, Object> card = card(c.state, u.get("aigo_id"));
        if (card == null) {
            card = Json.obj("aigo_id", u.get("aigo_id"), "hits", "0", "oks", new ArrayList<>());
            c.state.list("vcards").add(card);
        }
        for (String k : CARD) {
            if (c.has(k)) card.put(k, c.p(k));
        }
        return Reply.ok("");
    }

    /** A like of userId's card by the session's user (on), or its taking back (off). */
    private Object like(Call c, boolean on) {
        Object me = c.user().get("aigo_id");
        Map<String, Object> owner = c.state.find("users", "userId", c.p("userId"));
        Map<String, Object> card = owner == null ? null : card(c.state, owner.get("aigo_id"));
        if (card == null) return Reply.fail("nodata", "名片不存在");
        if (on == oks(card).contains(me)) return Reply.fail(on ? "oked" : "notoked");
        if (on) oks(card).add(me);
        else oks(card).remove(me);
        return Reply.ok("");
    }

    private Object collect(Call c) {
        Object me = c.user().get("aigo_id");
        Map<String, Object> owner = c.state.find("users", "userId", c.p("userId"));
        if (owner == null || card(c.state, owner.get("aigo_id")) == null) return Reply.fail("nodata", "名片不存在");
        for (Map<String, Object> m : c.state.findAll("collects", "aigo_id", me)) {
            if (State.str(owner.get("aigo_id")).equals(m.get("vcard_aigo_id"))) return Reply.fail("collected");
        }
        c.state.list("collects").add(Json.obj("log_id", c.state.nextId("collect_id"), "aigo_id", me, "type", "vcard",
            "vcard_aigo_id", owner.get("aigo_id"), "add_time", State.now()));
        return Reply.ok("");
    }

    /** q 2: my goods (url_type "1" mall goods, "0" the others); q 0: cards I keep; q 1: who keeps mine. */
    private Object collectList(Call c) {
        Object me = c.user().get("aigo_id");
        List<Object> rows = new ArrayList<>();
        if ("2".equals(c.p("q"))) {
            for (Map<String, Object> m : c.state.findAll("collects", "aigo_id", me)) {
                Map<String, Object> g = c.state.find("goods", "goods_id", m.get("goods_id"));
                if (g == null) continue;
                String type = "mall".equals(g.get("kind")) ? "1" : "0";
                if (!c.p("url_type").isEmpty() && !type.equals(c.p("url_type"))) continue;
                rows.add(Json.obj("goods_id", g.get("goods_id"), "url_type", type, "goods_name", g.get("goods_name"),
                    "showpoints", g.get("goods_price"), "img", g.get("goods_img")));
            }
            return Reply.ok(rows);
        }
        boolean mine = "0".equals(c.p("q"));
        for (Map<String, Object> m : c.state.findAll("collects", "type", "vcard")) {
            if (!State.str(me).equals(m.get(mine ? "aigo_id" : "vcard_aigo_id"))) continue;
            Map<String, Object> other = c.state.user(State.str(m.get(mine ? "vcard_aigo_id" : "aigo_id")));
            Map<String, Object> card = card(c.state, other.get("aigo_id"));
            rows.add(Json.obj("logId", m.get("log_id"), "theuserId", other.get("userId"), "mobile", other.get("mobile"),
                "vname", name(c.state, other), "company", card == null ? "" : card.get("company"),
                "trade", card == null ? "" : card.get("trade_name"), "icon", other.get("icon")));
        }
        return Reply.ok(Json.obj("data_list", rows));
    }

    /** Removes the session user's record of list whose key is id; owner names the user's field. */
    private static Object remove(Call c, String list, String key, String id, String owner) {
        Map<String, Object> m = c.state.find(list, key, id);
        if (m == null || !State.str(c.user().get("aigo_id")).equals(m.get(owner))) return Reply.fail("nodata", "记录不存在");
        c.state.list(list).remove(m);
        return Reply.ok("");
    }

    // ---- fans and messages ----

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String page, int size) {
        int from = Math.max(0, ((int) State.num(page) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>(l);
        Collections.reverse(out);
        return out;
    }

    /** My fans are the users I brought in (their parent_id); str filters by name or phone. */
    private Object fans(Call c) {
        Object me = c.user().get("aigo_id");
        List<Map<String, Object>> all = c.state.findAll("users", "parent_id", me);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> u : all) {
            if (State.str(u.get("user_name")).contains(c.p("str")) || State.str(u.get("mobile")).contains(c.p("str"))) hits.add(u);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : page(hits, c.p("page"), 15)) {
            String mobile = State.str(u.get("mobile"));
            rows.add(Json.obj("userId", u.get("userId"), "icon", u.get("icon"),
                "havevcard", card(c.state, u.get("aigo_id")) == null ? "0" : "1",
                "mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile,
                "showname", u.get("user_name"), "vname", name(c.state, u), "reg_time", u.get("add_time")));
        }
        return Reply.ok(Json.obj("total", String.valueOf(all.size()), "fans_list", rows));
    }

    /** q 1: messages left to me; q 0: those I left; each row names the other user. */
    private Object liuyanList(Call c) {
        Object me = c.user().get("aigo_id");
        boolean toMe = "1".equals(c.p("q"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : newestFirst(c.state.findAll("liuyan", toMe ? "to_aigo_id" : "from_aigo_id", me))) {
            Map<String, Object> other = c.state.user(State.str(m.get(toMe ? "from_aigo_id" : "to_aigo_id")));
            rows.add(Json.obj("logId", m.get("id"), "theuserId", other.get("userId"), "vname", name(c.state, other),
                "icon", other.get("icon"), "add_time", m.get("add_time"), "content", m.get("content")));
        }
        return Reply.ok(Json.obj("liuyans1", String.valueOf(c.state.findAll("liuyan", "from_aigo_id", me).size()),
            "liuyans2", String.valueOf(c.state.findAll("liuyan", "to_aigo_id", me).size()), "liuyan_list", rows));
    }

    /** theuserId 0 leaves the message to each of my fans, else to the user with that userId. */
    private Object liuyanSend(Call c) {
        Object me = c.user().get("aigo_id");
        if (c.p("content").trim().isEmpty()) return Reply.fail("empty", "请输入留言内容");
        List<Map<String, Object>> to = "0".equals(c.p("theuserId")) ? c.state.findAll("users", "parent_id", me)
            : c.state.findAll("users", "userId", c.p("theuserId"));
        if (to.isEmpty()) return Reply.fail("nouser_to", "没有收信人");
        for (Map<String, Object> u : to) {
            c.state.list("liuyan").add(Json.obj("id", c.state.nextId("liuyan_id"), "from_aigo_id", me,
                "to_aigo_id", u.get("aigo_id"), "content", c.p("content"), "add_time", State.now()));
        }
        return Reply.ok("");
    }

    /** A message goes from the list of whoever of its two users deletes it, sent or received. */
    private Object liuyanDel(Call c) {
        String me = State.str(c.user().get("aigo_id"));
        Map<String, Object> m = c.state.find("liuyan", "id", c.p("logId"));
        if (m == null || !(me.equals(m.get("from_aigo_id")) || me.equals(m.get("to_aigo_id")))) return Reply.fail("nodata", "记录不存在");
        c.state.list("liuyan").remove(m);
        return Reply.ok("");
    }

    private Object msgList(Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : page(newestFirst(c.state.findAll("notices", "aigo_id", c.user().get("aigo_id"))), c.p("page"), 15)) {
            rows.add(Json.obj("msgId", m.get("msg_id"), "title", m.get("title"), "content", m.get("content"),
                "add_time", m.get("add_time"), "isread", m.get("is_read")));
        }
        return Reply.ok(Json.obj("list", rows));
    }

    // ---- the supply-demand board ----

    private static Object region(State st, Object id) {
        Map<String, Object> r = st.find("regions", "region_id", id);
        return r == null ? "" : r.get("region_name");
    }

    /** A resource as the board, the card pages and the edit form read it. */
    private static Map<String, Object> resRow(State st, Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("infoId", r.get("infoId"));
        for (String k : RESOURCE) out.put(k, State.str(r.get(k)));
        out.put("infotype_name", INFOTYPES[(int) State.num(r.get("infotype")) % 4]);
        Map<String, Object> trade = st.find("trades", "tradeId", r.get("tradeId"));
        out.put("trade_name", trade == null ? "" : trade.get("tradeName"));
        out.put("location_name", region(st, r.get("location_id")));
        out.put("add_time", r.get("add_time"));
        Map<String, Object> u = st.user(State.str(r.get("aigo_id")));
        Map<String, Object> card = card(st, r.get("aigo_id"));
        out.put("author", name(st, u));
        out.put("icon", u.get("icon"));
        out.put("userId", u.get("userId"));
        out.put("aigo_id", u.get("aigo_id"));
        out.put("mobile_ishide", card == null ? "0" : card.get("mobile_ishide"));
        return out;
    }

    /** Whether region id is place or lies inside it. */
    private static boolean within(State st, Object id, String place) {
        for (Map<String, Object> r = st.find("regions", "region_id", id); r != null; r = st.find("regions", "region_id", r.get("parent_id"))) {
            if (place.equals(r.get("region_id"))) return true;
        }
        return false;
    }

    /** The board, filtered by type (0 all), trade, place and keywords, newest first, 20 a page. */
    private Object resList(Call c) {
        List<Map<String, Object>> hits = new ArrayList<>();
        String type = c.p("infotype");
        for (Map<String, Object> r : newestFirst(c.state.list("resources"))) {
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(r.get("infotype"))) continue;
            if (!c.p("tradeId").isEmpty() && !c.p("tradeId").equals(r.get("tradeId"))) continue;
            if (!c.p("location_id").isEmpty() && !within(c.state, r.get("location_id"), c.p("location_id"))) continue;
            if (!State.str(r.get("content")).contains(c.p("keywords").trim())) continue;
            hits.add(r);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : page(hits, c.p("page"), 20)) rows.add(resRow(c.state, r));
        return Reply.ok(Collections.singletonList(Json.obj("data_list", rows)));
    }

    /** Members of a club, shop owners and dealers may publish; others get "novip". */
    private Object resCheck(Call c) {
        Map<String, Object> u = c.user();
        boolean member = "1".equals(u.get("is_shop")) || State.num(u.get("dealer_id")) > 0
            || !c.state.findAll("gch_members", "aigo_id", u.get("aigo_id")).isEmpty();
        return member ? Reply.ok(Json.obj("points", u.get("points"))) : Reply.fail("novip");
    }

    private Map<String, Object> ownResource(Call c) {
        Map<String, Object> r = c.state.find("resources", "infoId", c.p("infoId"));
        if (r == null || !State.str(c.user().get("aigo_id")).equals(r.get("aigo_id"))) throw new IllegalArgumentException("no resource " + c.p("infoId"));
        return r;
    }

    /** Publishes a resource, or changes the session user's own resource infoId. */
    private Object resSave(Call c) {
        Map<String, Object> u = c.user();
        for (String k : new String[] {"infotype", "tradeId", "location_id", "content"}) {
            if (c.p(k).trim().isEmpty()) return Reply.fail("empty", "请完善发布信息");
        }
        Map<String, Object> r;
        if (c.p("infoId").isEmpty()) {
            r = Json.obj("infoId", c.state.nextId("res_id"), "aigo_id", u.get("aigo_id"), "add_time", State.now());
            c.state.list("resources").add(r);
        } else {
            r = ownResource(c);
        }
        for (String k : RESOURCE) r.put(k, c.p(k));
        return Reply.ok(Json.obj("infoId", r.get("infoId")));
    }

    /** One's own resources, or (where the caller passes an aigo_id as session_id) another user's. */
    private Object resMine(Call c) {
        Map<String, Object> u = c.state.sessionUser(c.p("session_id"));
        if (u == null) u = c.state.user(c.p("session_id"));
        if (u == null) return Reply.expired();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : page(newestFirst(c.state.findAll("resources", "aigo_id", u.get("aigo_id"))), c.p("page"), 15)) {
            rows.add(resRow(c.state, r));
        }
        return Reply.ok(rows);
    }

    private Object resComplain(Call c) {
        Object me = c.user().get("aigo_id");
        if (c.state.find("resources", "infoId", c.p("infoId")) == null) return Reply.fail("nodata", "资源不存在");
        if (c.p("content").trim().isEmpty()) return Reply.fail("empty", "请输入投诉内容");
        c.state.list("complaints").add(Json.obj("infoId", c.p("infoId"), "aigo_id", me, "content", c.p("content"),
            "add_time", State.now()));
        return Reply.ok("");
    }

    /** The places of the board: the top ones without parent_id, else the children of parent_id. */
    private Object locations(Call c) {
        String parent = c.p("parent_id").isEmpty() ? "0" : c.p("parent_id");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : c.state.findAll("regions", "parent_id", parent)) {
            rows.add(Json.obj("id", r.get("region_id"), "location_name", r.get("region_name")));
        }
        return Reply.ok(rows);
    }

    // ---- chat media ----

    /**
     * A voice (or image) of the chat: kept and served at its own address, which the chat relay
     * hands to to_user_id as the message content. status 1 is stored, 0 refused.
     */
    private Object upload(Call c) {
        Map<String, Object> u = c.state.sessionUser(c.p("session_id"));
        byte[] file = c.files.get("filename");
        if (u == null || file == null || !State.str(u.get("aigo_id")).equals(c.p("user_id"))) return Json.obj("status", 0);
        String name = c.state.nextId("media_id") + ("voice".equals(c.p("type")) ? ".amr" : ".png");
        c.server.on("home/upload/file", name, f -> new Reply.Raw(file, "application/octet-stream"));
        String url = "http://203.0.113.10:8080/home/upload/file/" + name;
        c.server.chat().deliver(c.p("user_id"), c.p("to_user_id"), c.p("type"), url, c.p("sec"));
        return Json.obj("status", 1, "url", url);
    }
}
