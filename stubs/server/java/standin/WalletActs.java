/*
 * Stand-in back end (test support): wallet acts. new_points.php (bank card, withdrawal of the
 * balance, the ledger, recharge cards), new_moneytree_hongbao.php (red packets: withdrawal to the
 * bank card, transfer to the balance). The ledger is the money_logs list (kind aigo_money or
 * points); each user's bank card lives in the user record.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletActs implements StandInServer.Area {
    /** The bank card fields, as the screens send and read them. */
    private static final String[] BANK = {"realname", "bank_card", "bank_name", "id_card", "rcv_province", "rcv_city",
        "rcv_branchName"};
    /** The smallest withdrawal of the balance (the screen's "2000"), and of a red packet balance (3 yuan). */
    private static final double CASH_MIN = 2000, HONGBAO_MIN = 3;

    @Override
    public void register(StandInServer s) {
        s.on("new_points.php", "cash_bank_show", this::bankShow);
        s.on("new_points.php", "cash_bank_save", this::bankSave);
        s.on("new_points.php", "cash_get", this::cashGet);
        s.on("new_points.php", "list", this::list);
        s.on("new_points.php", "recharge", this::recharge);
        s.on("new_moneytree_hongbao.php", "withdraw", this::hongbaoWithdraw);
        s.on("new_moneytree_hongbao.php", "to_aigo_money", this::hongbaoToAigoMoney);
        s.on("new_moneytree_hongbao.php", "mine", this::hongbaoMine);
        s.on("new_moneytree_hongbao.php", "show", this::hongbaoShow);
        s.on("new_moneytree_hongbao.php", "save_new", this::hongbaoSave);
        s.on("new_user.php", "aigo_money_recharge", this::rechargeOrder);
    }

    /** A list of one record: the user's card (fields empty when none is set) and the balance. */
    private Object bankShow(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> card = Json.obj("aigo_money", State.money(State.num(u.get("aigo_money"))),
            "hongbao_amount", State.money(State.num(u.get("hongbao_amount"))));
        for (String k : BANK) card.put(k, State.str(u.get(k)));
        List<Object> out = new ArrayList<>();
        out.add(card);
        return Reply.ok(out);
    }

    private Object bankSave(Call c) {
        Map<String, Object> u = c.user();
        for (String k : BANK) {
            if (!k.startsWith("rcv_") && c.p(k).trim().isEmpty()) return Reply.fail("no" + k, "银行卡信息不完整");
        }
        for (String k : BANK) u.put(k, c.p(k).trim());
        return Reply.ok("");
    }

    private static boolean hasBank(Map<String, Object> u) {
        return !State.str(u.get("realname")).isEmpty() && !State.str(u.get("bank_card")).isEmpty()
            && !State.str(u.get("bank_name")).isEmpty();
    }

    /** Withdraws from the balance to the bank card: at least CASH_MIN, at most the balance. */
    private Object cashGet(Call c) {
        Map<String, Object> u = c.user();
        if (c.p("moneys").trim().isEmpty()) return Reply.fail("nomoney");
        double m = State.num(c.p("moneys"));
        if (m < CASH_MIN) return Reply.fail("no5000");
        if (!hasBank(u)) return Reply.fail("nobank");
        double balance = State.num(u.get("aigo_money"));
        if (m > balance) return Reply.fail("noaigomoney");
        u.put("aigo_money", State.money(balance - m));
        PayActs.log(c, u, "aigo_money", -m, "提现到银行卡");
        return Reply.ok("");
    }

    /**
     * The ledger, 15 a page: stype 0 points, 1 balance (as the screens pass it); state 2 income,
     * 1 expense; change_type 88 the exchanges only. total_amount is the balance itself.
     */
    private Object list(Call c) {
        Map<String, Object> u = c.user();
        boolean points = "0".equals(c.p("stype"));
        String kind = points ? "points" : "aigo_money";
        List<Map<String, Object>> in = new ArrayList<>(), out = new ArrayList<>();
        List<Map<String, Object>> logs = c.state.findAll("money_logs", "aigo_id", u.get("aigo_id"));
        for (int i = logs.size() - 1; i >= 0; i--) {
            Map<String, Object> l = logs.get(i);
            if (!kind.equals(l.get("kind"))) continue;
            if ("88".equals(c.p("change_type")) && !State.str(l.get("change_desc")).contains("兑换")) continue;
            Map<String, Object> row = Json.obj("value", l.get("amount"), "change_desc", l.get("change_desc"),
                "change_time", l.get("add_time"));
            (State.num(l.get("amount")) < 0 ? out : in).add(row);
        }
        List<Map<String, Object>> rows = "1".equals(c.p("state")) ? out : in;
        int page = Math.max(1, (int) State.num(c.p("page")));
        List<Map<String, Object>> pageRows = rows.subList(Math.min(rows.size(), (page - 1) * 15), Math.min(rows.size(), page * 15));
        Object total = points ? u.get("points") : State.money(State.num(u.get("aigo_money")));
        return Reply.ok(Json.obj("count_in", String.valueOf(in.size()), "count_out", String.valueOf(out.size()),
            "total_amount", State.str(total), "data_list", new ArrayList<>(pageRows)));
    }

    /** A recharge card adds its points once. */
    private Object recharge(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> card = c.state.find("recharge_cards", "card_no", c.p("code").trim());
        if (card == null) return Reply.fail("error", "充值卡号错误");
        if ("1".equals(card.get("used"))) return Reply.fail("used", "该充值卡已被使用");
        card.put("used", "1");
        card.put("aigo_id", u.get("aigo_id"));
        long points = (long) State.num(card.get("points"));
        u.put("points", String.valueOf((long) State.num(u.get("points")) + points));
        PayActs.log(c, u, "points", points, "充值卡充值");
        return Reply.ok(Json.obj("points", String.valueOf(points), "total_points", u.get("points")));
    }

    /** Withdraws from the red packet balance to the bank card: at least HONGBAO_MIN, at most the balance. */
    private Object hongbaoWithdraw(Call c) {
        Map<String, Object> u = c.user();
        double m = State.num(c.p("moneys"));
        if (m < HONGBAO_MIN) return Reply.fail("no3");
        double balance = State.num(u.get("hongbao_amount"));
        if (m > balance) return Reply.fail("nomoney");
        if (!hasBank(u)) return Reply.fail("nobank");
        u.put("hongbao_amount", State.money(balance - m));
        return Reply.ok("");
    }

    /** Moves red packet money into the balance, which the ledger shows. */
    private Object hongbaoToAigoMoney(Call c) {
        Map<String, Object> u = c.user();
        double m = State.num(c.p("moneys"));
        double balance = State.num(u.get("hongbao_amount"));
        if (m <= 0 || m > balance) return Reply.fail("nomoney");
        u.put("hongbao_amount", State.money(balance - m));
        u.put("aigo_money", State.money(State.num(u.get("aigo_money")) + m));
        PayActs.log(c, u, "aigo_money", m, "红包转入");
        return Reply.ok("");
    }

    /** A top-up order of the balance: unpaid until the pay screen pays it. */
    private Object rechargeOrder(Call c) {
        Map<String, Object> u = c.user();
        double m = State.num(c.p("order_money"));
        if (m < 0.01) return Reply.fail("nomoney", "充值金额不能低于0.01元");
        String id = c.state.nextId("order_id");
        String sn = State.now().replaceAll("\\D", "").substring(0, 8) + String.format("%06d", Long.parseLong(id));
        c.state.list("orders").add(Json.obj("order_id", id, "order_sn", sn, "aigo_id", u.get("aigo_id"), "type", "recharge",
            "status", "unpay", "order_amount", State.money(m), "add_time", State.now()));
        return Reply.ok(Json.obj("order_sn", sn, "order_id", id, "order_amount", State.money(m)));
    }

    /** mytype 0: the packets the user sent; 1: the shares the user received. */
    private Object hongbaoMine(Call c) {
        Map<String, Object> u = c.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> h : c.state.list("hongbao")) {
            List<Map<String, Object>> grabs = grabs(h);
            if ("0".equals(c.p("mytype"))) {
                if (!State.str(u.get("aigo_id")).equals(h.get("aigo_id"))) continue;
                Map<String, Object> row = Json.obj("hongbao_have_got", String.valueOf(grabs.size()));
                row.putAll(h);
                row.remove("grabs");
                rows.add(row);
                continue;
            }
            for (Map<String, Object> g : grabs) {
                if (!State.str(u.get("aigo_id")).equals(g.get("aigo_id"))) continue;
                rows.add(Json.obj("hongbao_id", h.get("hongbao_id"), "order_no", h.get("order_no"), "hongbao_type",
                    h.get("hongbao_type"), "hongbao_number", h.get("hongbao_number"), "pay_status", h.get("pay_status"),
                    "realname", h.get("realname"), "points", g.get("points"), "thedate", g.get("thedate")));
            }
        }
        return Reply.ok(rows);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> grabs(Map<String, Object> h) {
        return (List<Map<String, Object>>) h.computeIfAbsent("grabs", k -> new ArrayList<>());
    }

    /** One packet: its message and who has taken a share. */
    private Object hongbaoShow(Call c) {
        c.user();
        Map<String, Object> h = c.state.find("hongbao", "hongbao_id", c.p("hongbao_id"));
        if (h == null) return Reply.fail("nohongbao", "红包不存在");
        return Reply.ok(Json.obj("content", h.get("content"), "hongbao_have_got", String.valueOf(grabs(h).size()),
            "list", grabs(h)));
    }

    /** Sends a packet, paid from the red packet balance (pay_type 1). */
    private Object hongbaoSave(Call c) {
        Map<String, Object> u = c.user();
        int number = (int) State.num(c.p("hongbao_number"));
        double points = State.num(c.p("points"));
        if (number < 1 || points <= 0) return Reply.fail("nodata", "请填写红包个数和金额");
        double balance = State.num(u.get("hongbao_amount"));
        if (points > balance) return Reply.fail("nomoney", "红包余额不足");
        u.put("hongbao_amount", State.money(balance - points));
        String id = String.valueOf(c.state.list("hongbao").size() + 1);
        c.state.list("hongbao").add(Json.obj("hongbao_id", id, "aigo_id", u.get("aigo_id"), "realname", u.get("user_name"),
            "order_no", "HB" + State.now().replaceAll("\\D", "") + id, "hongbao_type", c.p("hongbao_type"),
            "hongbao_number", String.valueOf(number), "points", State.money(points), "content", c.p("content"),
            "pay_status", "1", "thedate", State.now(), "grabs", new ArrayList<>()));
        return Reply.ok(Json.obj("hongbao_id", id));
    }
}
