/*
 * Stand-in back end (test support): paying an order from the account. new_pay.php aigo_money_pay
 * (mall and points-exchange orders), cxh_aigo_money_pay (CXH orders) and pai_money_pay (lottery
 * coins). The back end's own bookkeeping: the order is paid when the balance covers its amount
 * (an exchange order's points are taken when it is submitted): the balance is lowered, the
 * payment logged, and the order waits for shipping (an exchange order for use). Otherwise it
 * refuses and nothing changes.
 */
package standin;

import java.util.Map;

final class PayActs implements StandInServer.Area {
    @Override
    public void register(StandInServer s) {
        s.on("new_pay.php", "aigo_money_pay", c -> pay(c, "aigo_money", "brand", "exchange"));
        s.on("new_pay.php", "cxh_aigo_money_pay", c -> pay(c, "aigo_money", "cxh"));
        s.on("new_pay.php", "pai_money_pay", c -> pay(c, "pai_money", "brand"));
    }

    private Object pay(Call c, String purse, String... types) {
        Map<String, Object> u = CartActs.user(c);
        Map<String, Object> o = OrderActs.order(c, u);
        if (o == null || !java.util.Arrays.asList(types).contains(State.str(o.get("type")))) {
            return Reply.fail("noorder", "订单不存在");
        }
        if (!"unpay".equals(o.get("status"))) return Reply.fail("paid", "订单已支付");
        double amount = State.num(o.get("order_amount"));
        if (State.num(u.get(purse)) < amount) return Reply.fail("nomoney", "aigo_money".equals(purse) ? "余额不足" : "排排币不足");
        u.put(purse, State.money(State.num(u.get(purse)) - amount));
        log(c, u, purse, -amount, "订单支付");
        o.put("status", "exchange".equals(o.get("type")) ? "unsee" : "unexpress");
        if ("exchange".equals(o.get("type"))) o.put("code", c.state.newOrderCode());
        o.put("pay_id", "aigo_money".equals(purse) ? "100" : "101");
        o.put("pay_time", State.now());
        return Reply.ok(Json.obj("order_id", o.get("order_id"), purse, u.get(purse)));
    }

    static void log(Call c, Map<String, Object> u, String kind, double amount, String desc) {
        c.state.list("money_logs").add(Json.obj("log_id", c.state.nextId("log_id"), "aigo_id", u.get("aigo_id"), "kind", kind,
            "amount", "points".equals(kind) ? String.valueOf((long) amount) : State.money(amount), "change_desc", desc,
            "add_time", State.now()));
    }
}
