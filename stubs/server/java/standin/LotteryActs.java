/*
 * Stand-in back end (test support): the queue-rebate lottery, new_lottery.php. Its goods are the
 * goods of kind "lottery"; lottery_queue holds the queue of rebates (ret_time "0" while waiting),
 * lottery_pool the money that the next rebate waits for; lottery_wheel the eight cells of the prize
 * panel, numbered 0 to 7 as the app's panel numbers them; lottery_logs the prizes won. A draw spends
 * one of the user's lottery_chances.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class LotteryActs implements StandInServer.Area {
    private final Random random = new Random();

    @Override
    public void register(StandInServer s) {
        s.on("new_lottery.php", "goods_list", this::goodsList);
        s.on("new_lottery.php", "log_list", this::logList);
        s.on("new_lottery.php", "zhuanpan9", this::draw);
        s.on("new_lottery.php", "my_prize_list", this::prizeList);
        s.on("new_lottery.php", "order_submit", this::orderSubmit);
        s.on("new_lottery.php", "groups_sort", this::groupsSort);
        s.on("new_lottery.php", "my_pai_money_log", this::paiMoneyLog);
    }

    private Object goodsList(Call c) {
        c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Map<String, Object> g : c.state.findAll("goods", "kind", "lottery")) {
            Map<String, Object> cat = null;
            for (Map<String, Object> k : cats) if (k.get("cat_id").equals(g.get("cat_id"))) cat = k;
            if (cat == null) {
                Map<String, Object> known = c.state.find("categories", "cat_id", g.get("cat_id"));
                cat = Json.obj("cat_id", g.get("cat_id"), "cat_name", known == null ? "" : known.get("cat_name"), "counts", 0L);
                cats.add(cat);
            }
            cat.put("counts", (Long) cat.get("counts") + 1);
            if ((c.p("cat_id").isEmpty() || c.p("cat_id").equals(g.get("cat_id")))
                && State.str(g.get("goods_name")).contains(c.p("keys"))) {
                list.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "img", g.get("goods_img"),
                    "goods_price", g.get("goods_price"), "market_price", g.get("market_price")));
            }
        }
        return Reply.ok(Json.obj("catlist", cats, "list", ShopActs.page(list, c)));
    }

    /**
     * Queue records: s 0 everyone's, 1 the user's; log_type 0 waiting (by place in the queue),
     * 1 refunded (latest first); direct 0 reads the list from its end.
     */
    private Object logList(Call c) {
        Map<String, Object> u = c.user();
        State s = c.state;
        boolean mine = "1".equals(c.p("s"));
        boolean waiting = !"1".equals(c.p("log_type"));
        List<Map<String, Object>> list = new ArrayList<>();
        double ret = 0;
        double unret = 0;
        for (Map<String, Object> q : s.list("lottery_queue")) {
            boolean isMine = u.get("aigo_id").equals(q.get("aigo_id"));
            if (isMine && "0".equals(q.get("ret_time"))) unret += State.num(q.get("amounts"));
            else if (isMine) ret += State.num(q.get("amounts"));
            if (mine && !isMine || waiting != "0".equals(q.get("ret_time"))) continue;
            Map<String, Object> who = s.user(State.str(q.get("aigo_id")));
            list.add(Json.obj("index", q.get("index"), "user_name", who.get("user_name"), "amounts", q.get("amounts"),
                "ret_time", q.get("ret_time")));
        }
        list.sort(Comparator.comparingDouble(q -> (waiting ? 1 : -1) * State.num(q.get(waiting ? "index" : "ret_time"))));
        if ("0".equals(c.p("direct"))) Collections.reverse(list);
        Map<String, Object> top;
        if (mine) {
            top = Json.obj("ret_amounts", State.money(ret), "un_ret_amounts", State.money(unret));
        } else {
            Map<String, Object> next = null;
            for (Map<String, Object> q : s.list("lottery_queue")) {
                if ("0".equals(q.get("ret_time")) && (next == null || State.num(q.get("index")) < State.num(next.get("index")))) next = q;
            }
            double pool = State.num(s.map("lottery_pool").get("cur_amounts"));
            double need = next == null ? 0 : State.num(next.get("amounts"));
            top = Json.obj("cur_amounts", State.money(pool), "leave_amounts", State.money(Math.max(0, need - pool)),
                "user_name", next == null ? "" : s.user(State.str(next.get("aigo_id"))).get("user_name"),
                "amounts", State.money(need), "amounts_percent", String.valueOf(need == 0 ? 0 : (int) Math.min(100, pool * 100 / need)));
        }
        return Reply.ok(Json.obj("top", top, "list", ShopActs.page(list, c)));
    }

    /** One draw: a random cell of the wheel; jiaodu is the cell's number, 0 to 7. */
    private Object draw(Call c) {
        Map<String, Object> u = c.user();
        State s = c.state;
        int chances = (int) State.num(u.get("lottery_chances"));
        if (chances <= 0) return Reply.fail("nochance", "您没有抽奖机会了");
        u.put("lottery_chances", String.valueOf(chances - 1));
        int cell = random.nextInt(s.list("lottery_wheel").size());
        Map<String, Object> prize = s.list("lottery_wheel").get(cell);
        Map<String, Object> win = Json.obj("lottery_log_id", s.nextId("lottery_log_id"), "aigo_id", u.get("aigo_id"),
            "item_type", prize.get("item_type"), "goods_id", State.str(prize.get("goods_id")),
            "coupon_id", State.str(prize.get("coupon_id")), "order_id", "0", "add_time", State.now());
        s.list("lottery_logs").add(win);
        if ("2".equals(prize.get("item_type"))) {
            // A coupon goes into the user's coupons, usable (state "3") as a taken one is.
            s.list("user_coupons").add(Json.obj("log_id", s.nextId("coupon_log_id"), "coupon_id", prize.get("coupon_id"),
                "aigo_id", u.get("aigo_id"), "state", "3", "add_time", State.now()));
        }
        Map<String, Object> out = prize(s, win);
        out.put("jiaodu", String.valueOf(cell));
        out.put("data", Collections.singletonList(prize(s, win)));
        return Reply.ok(out);
    }

    private static Map<String, Object> prize(State s, Map<String, Object> win) {
        Map<String, Object> out = Json.obj("lottery_log_id", win.get("lottery_log_id"), "item_type", win.get("item_type"),
            "goods_id", win.get("goods_id"), "coupon_id", win.get("coupon_id"), "order_id", win.get("order_id"),
            "add_time", win.get("add_time"));
        Map<String, Object> g = s.find("goods", "goods_id", win.get("goods_id"));
        Map<String, Object> k = s.find("coupons", "coupon_id", win.get("coupon_id"));
        if (g != null) out.putAll(Json.obj("goods_name", g.get("goods_name"), "img", g.get("goods_img")));
        if (k != null) out.putAll(Json.obj("thevalue", k.get("thevalue"), "max_amount", k.get("max_amount")));
        return out;
    }

    private Object prizeList(Call c) {
        Map<String, Object> u = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        Set<Object> players = new HashSet<>();
        for (Map<String, Object> w : c.state.list("lottery_logs")) {
            players.add(w.get("aigo_id"));
            if (u.get("aigo_id").equals(w.get("aigo_id"))) list.add(0, prize(c.state, w));
        }
        return Reply.ok(Json.obj("count_total", String.valueOf(players.size()),
            "count_leave_nums", State.str(u.get("lottery_chances")), "list", list));
    }

    /** Sends a goods prize to the address: once per prize. */
    private Object orderSubmit(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> w = c.state.find("lottery_logs", "lottery_log_id", c.p("lottery_log_id"));
        if (w == null || !u.get("aigo_id").equals(w.get("aigo_id")) || !"1".equals(w.get("item_type"))) {
            return Reply.fail("noprize", "奖品不存在");
        }
        if (!"0".equals(w.get("order_id"))) return Reply.fail("claimed", "该奖品已领取");
        if (c.p("province").isEmpty() || c.p("consignee").isEmpty()) return Reply.fail("noaddress", "请填写收货地址");
        w.put("order_id", c.state.nextId("order_id"));
        for (String k : new String[] {"consignee", "tel", "province", "city", "district", "address", "postscript"}) {
            w.put(k, c.p(k));
        }
        return Reply.ok(Json.obj("order_id", w.get("order_id")));
    }

    /** Users ranked by what they have put into the queue. */
    private Object groupsSort(Call c) {
        c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : c.state.list("users")) {
            double sum = 0;
            for (Map<String, Object> q : c.state.findAll("lottery_queue", "aigo_id", u.get("aigo_id"))) sum += State.num(q.get("amounts"));
            if (sum > 0) list.add(Json.obj("user_name", u.get("user_name"), "icon", u.get("icon"), "amounts", State.money(sum)));
        }
        list.sort(Comparator.comparingDouble(m -> -State.num(m.get("amounts"))));
        for (int i = 0; i < list.size(); i++) list.get(i).put("index", String.valueOf(i + 1));
        return Reply.ok(ShopActs.page(list, c));
    }

    private Object paiMoneyLog(Call c) {
        Map<String, Object> u = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> l : c.state.findAll("money_logs", "aigo_id", u.get("aigo_id"))) {
            if ("pai_money".equals(l.get("kind"))) {
                list.add(0, Json.obj("amounts", l.get("amount"), "change_desc", l.get("change_desc"), "add_time", l.get("add_time")));
            }
        }
        return Reply.ok(Json.obj("top", Json.obj("total", u.get("pai_money")), "list", list));
    }
}
