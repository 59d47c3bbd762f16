/*
 * Stand-in back end (test support): the partner programme, new_partner.php. An application makes
 * the user a partner at once (partner_ischeck 1, partner_id set); the partner record keeps the
 * earnings (partner_logs), the withdrawable amount and the bank card. quit leaves the centre
 * (partner_id 0), login with the account and password enters it again.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PartnerActs implements StandInServer.Area {
    private static final double WITHDRAW_MIN = 3;
    private static final String[] BANK = {"realname", "bank_card", "bank_name", "rcv_province", "rcv_city", "rcv_branchName"};

    @Override
    public void register(StandInServer s) {
        s.on("new_partner.php", "user_search", this::userSearch);
        s.on("new_partner.php", "apply_submit", this::apply);
        s.on("new_partner.php", "show_info", this::showInfo);
        s.on("new_partner.php", "quit", this::quit);
        s.on("new_partner.php", "login", this::login);
        s.on("new_partner.php", "account_log", this::accountLog);
        s.on("new_partner.php", "withdraw", this::withdraw);
        s.on("new_partner.php", "bank_save", this::bankSave);
        s.on("new_partner.php", "view_dealer", this::viewDealer);
    }

    /** The co-partners whose phone holds keys: rows of [aigo_id, user_name]. */
    private Object userSearch(Call c) {
        Map<String, Object> me = c.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : c.state.list("users")) {
            if (u != me && !c.p("keys").isEmpty() && State.str(u.get("mobile")).contains(c.p("keys"))) {
                List<Object> row = new ArrayList<>();
                row.add(u.get("aigo_id"));
                row.add(u.get("user_name"));
                rows.add(row);
            }
        }
        return Reply.ok(rows);
    }

    private Object apply(Call c) {
        Map<String, Object> u = c.user();
        if (partner(c, u) != null) return Reply.fail("ispartner", "您已是搭档");
        if (c.state.user(c.p("partner_mobile_id")) == null) return Reply.fail("nopartner", "请选择合作伙伴");
        if (c.p("partner_name").trim().isEmpty() || c.p("province").isEmpty() || c.p("city").isEmpty()) {
            return Reply.fail("nodata", "请填全必填项再提交");
        }
        String id = String.valueOf(c.state.list("partners").size() + 1);
        Map<String, Object> p = Json.obj("partner_id", id, "aigo_id", u.get("aigo_id"), "parent_aigo_id", c.p("partner_mobile_id"),
            "total_balance_amount", "0.00", "un_balance_amount", "0.00", "bank_info", Json.obj(), "add_time", State.now());
        for (String k : new String[] {"partner_name", "partner_type", "mobile", "email", "weixin", "qq", "province", "city"}) {
            p.put(k, c.p(k));
        }
        c.state.list("partners").add(p);
        u.put("partner_ischeck", "1");
        u.put("partner_id", id);
        return Reply.ok(Json.obj("partner_id", id));
    }

    private static Map<String, Object> partner(Call c, Map<String, Object> u) {
        return c.state.find("partners", "aigo_id", u.get("aigo_id"));
    }

    private Object showInfo(Call c) {
        Map<String, Object> p = partner(c, c.user());
        if (p == null) return Reply.fail("nopartner", "您还不是搭档");
        double today = 0;
        int orders = 0;
        for (Map<String, Object> l : c.state.findAll("partner_logs", "partner_id", p.get("partner_id"))) {
            if (State.str(l.get("add_time")).startsWith(State.now().substring(0, 10))) {
                today += State.num(l.get("amounts"));
                orders++;
            }
        }
        return Reply.ok(Json.obj("partner_name", p.get("partner_name"), "total_balance_amount", p.get("total_balance_amount"),
            "un_balance_amount", p.get("un_balance_amount"), "today_income", State.money(today),
            "today_orders", String.valueOf(orders), "bank_info", bank(p)));
    }

    /** The partner's bank card, each field "" while unset. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> bank(Map<String, Object> p) {
        Map<String, Object> saved = (Map<String, Object>) p.get("bank_info");
        Map<String, Object> out = Json.obj();
        for (String k : BANK) out.put(k, State.str(saved.get(k)));
        return out;
    }

    private Object quit(Call c) {
        c.user().put("partner_id", "0");
        return Reply.ok("");
    }

    /** Enters the centre again: the account (or phone) and password of a partner. */
    private Object login(Call c) {
        c.user();
        Map<String, Object> u = c.state.userByLogin(c.p("user_name"));
        Map<String, Object> p = u == null ? null : partner(c, u);
        if (p == null) return Reply.fail("nouser");
        if (!State.str(u.get("password")).equals(c.p("password"))) return Reply.fail("pwderror");
        u.put("partner_id", p.get("partner_id"));
        return Reply.ok(Json.obj("partner_id", p.get("partner_id")));
    }

    /** The earnings, newest first, 15 a page. */
    private Object accountLog(Call c) {
        Map<String, Object> p = partner(c, c.user());
        if (p == null) return Reply.fail("nopartner", "您还不是搭档");
        List<Map<String, Object>> logs = new ArrayList<>(c.state.findAll("partner_logs", "partner_id", p.get("partner_id")));
        java.util.Collections.reverse(logs);
        int page = Math.max(1, (int) State.num(c.p("page")));
        return Reply.ok(new ArrayList<>(logs.subList(Math.min(logs.size(), (page - 1) * 15), Math.min(logs.size(), page * 15))));
    }

    private Object withdraw(Call c) {
        Map<String, Object> p = partner(c, c.user());
        if (p == null) return Reply.fail("nopartner", "您还不是搭档");
        double m = State.num(c.p("moneys"));
        double balance = State.num(p.get("un_balance_amount"));
        if (m < WITHDRAW_MIN) return Reply.fail("no3");
        if (m > balance) return Reply.fail("nomoney");
        for (String k : new String[] {"realname", "bank_card", "bank_name"}) {
            if (bank(p).get(k).toString().isEmpty()) return Reply.fail("nobank");
        }
        p.put("un_balance_amount", State.money(balance - m));
        return Reply.ok("");
    }

    private Object bankSave(Call c) {
        Map<String, Object> p = partner(c, c.user());
        if (p == null) return Reply.fail("nopartner", "您还不是搭档");
        Map<String, Object> bank = Json.obj();
        for (String k : BANK) {
            if (!k.startsWith("rcv_") && c.p(k).trim().isEmpty()) return Reply.fail("no" + k, "银行卡信息不完整");
            bank.put(k, c.p(k).trim());
        }
        p.put("bank_info", bank);
        return Reply.ok("");
    }

    /** The merchants in the partner's city. */
    private Object viewDealer(Call c) {
        Map<String, Object> p = partner(c, c.user());
        if (p == null) return Reply.fail("nopartner", "您还不是搭档");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : c.state.findAll("dealers", "city", p.get("city"))) {
            Map<String, Object> city = c.state.find("regions", "region_id", d.get("city"));
            rows.add(Json.obj("dealer_id", d.get("dealer_id"), "dealer_name", d.get("dealer_name"), "dealer_tel", d.get("tel"),
                "dealer_city", city == null ? "" : city.get("region_name")));
        }
        return Reply.ok(rows);
    }
}
