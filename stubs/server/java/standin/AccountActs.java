/*
 * Stand-in back end (test support): account acts. new_user.php (login, captcha, SMS, register,
 * forgotten password, session check, password and user name), new_lib_common.php?act=get_user_info,
 * new_my.php?act=show (the user's overview), dating/cloudx/regcloudx (chat token),
 * new_version.php?act=check and the update download it names.
 */
package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class AccountActs implements StandInServer.Area {
    @Override
    public void register(StandInServer s) {
        s.on("new_user.php", "login", this::login);
        s.on("new_user.php", "get_sms_img_code", c -> new Reply.Raw(Png.digits(c.state.newImageCode()), "image/png"));
        s.on("new_user.php", "reg_sms", this::regSms);
        s.on("new_user.php", "reg_show", this::regShow);
        s.on("new_user.php", "reg", this::reg);
        s.on("new_user.php", "forgot_pwd_sms", this::forgotSms);
        s.on("new_user.php", "forgot_pwd_confirm", this::forgotConfirm);
        s.on("new_user.php", "forgot_pwd_reset", this::forgotReset);
        s.on("new_user.php", "check_session", c -> Reply.ok(Json.obj("aigo_id", c.user().get("aigo_id"))));
        s.on("new_user.php", "password_update", this::passwordUpdate);
        s.on("new_user.php", "user_name_show", this::userNameShow);
        s.on("new_user.php", "user_name_update", this::userNameUpdate);
        s.on("new_lib_common.php", "get_user_info", this::userInfo);
        s.on("new_my.php", "show", this::myShow);
        s.on("dating/cloudx", "regcloudx", this::regcloudx);
        s.on("new_version.php", "check", c -> Reply.ok(Collections.singletonList(c.state.map("version"))));
        s.on("download", "alliance.apk", c -> new Reply.Raw(apk(), "application/vnd.android.package-archive"));
    }

    private Object login(Call c) {
        Map<String, Object> u = c.state.userByLogin(c.p("account"));
        if (u == null) return Reply.fail("accountwrong", "账号不存在");
        if (!State.str(u.get("password")).equals(c.p("password"))) return Reply.fail("passwordwrong", "密码错误，请重新输入");
        return Reply.ok(Json.obj("aigo_id", u.get("aigo_id"), "userId", u.get("userId"), "user_name", u.get("user_name"),
            "session_id", c.state.login(u), "icon", u.get("icon"), "partner_id", u.get("partner_id"),
            "mobile", u.get("mobile"), "today_msg", "", "need_eva", "no"));
    }

    /** Checks the phone and the captcha code for the two SMS requests; null when they pass. */
    private static Object smsRefusal(Call c, boolean mustExist) {
        String mobile = c.p("mobile");
        if (!mobile.matches("1\\d{10}")) return Reply.fail("mobileerror");
        boolean exists = c.state.find("users", "mobile", mobile) != null;
        if (mustExist && !exists) return Reply.fail("nomobile");
        if (!mustExist && exists) return Reply.fail("mobileexzit");
        if (c.state.imageCode().isEmpty() || !c.state.imageCode().equals(c.p("code").trim())) {
            return Reply.fail("imgcodeerror", "图文验证码错误");
        }
        if (!c.state.sms.send(mobile)) return Reply.fail("morehits");
        return null;
    }

    private Object regSms(Call c) {
        Object refusal = smsRefusal(c, false);
        return refusal != null ? refusal : Reply.ok("");
    }

    private Object forgotSms(Call c) {
        Object refusal = smsRefusal(c, true);
        return refusal != null ? refusal : Reply.ok("");
    }

    /** The referrer shown on the register screen; its fields sit beside code, as the screen reads them. */
    private Object regShow(Call c) {
        Map<String, Object> r = c.state.user(c.p("accredit"));
        if (r == null) r = c.state.userByLogin(c.p("accredit"));
        if (r == null) return Reply.fail("noaccredit", "推荐人不存在");
        Map<String, Object> out = Reply.ok("");
        out.put("icon", r.get("icon"));
        out.put("grade", r.get("grade"));
        out.put("user_name", r.get("user_name"));
        out.put("accredit_aigo_id", r.get("aigo_id"));
        return out;
    }

    private Object reg(Call c) {
        String mobile = c.p("mobile");
        if (c.state.find("users", "mobile", mobile) != null) return Reply.fail("mobileexzit");
        if (!c.state.sms.check(mobile, c.p("code"))) return Reply.fail("codeerror", "短信验证码错误");
        if (c.p("password").length() < 6) return Reply.fail("pwderror", "密码不能少于6位");
        Map<String, Object> u = new LinkedHashMap<>(c.state.map("user_defaults"));
        String aigoId = c.state.nextId("aigo_id");
        u.put("aigo_id", aigoId);
        u.put("userId", c.state.nextId("userId"));
        u.put("account", "爱国者" + aigoId);
        u.put("user_name", "爱国者" + aigoId);
        u.put("mobile", mobile);
        u.put("password", c.p("password"));
        u.put("barcode", "http://img.example/csj/images/barcode-" + aigoId + ".png");
        if (c.state.user(c.p("accredit_aigo_id")) != null) u.put("parent_id", c.p("accredit_aigo_id"));
        u.put("add_time", State.now());
        c.state.list("users").add(u);
        c.state.sms.used(mobile);
        return Reply.ok(Json.obj("aigo_id", aigoId));
    }

    private Object forgotConfirm(Call c) {
        String mobile = c.p("mobile");
        if (c.state.find("users", "mobile", mobile) == null) return Reply.fail("nomobile");
        if (!c.state.sms.check(mobile, c.p("code"))) return Reply.fail("codeerror", "验证码错误");
        c.state.sms.used(mobile);
        c.state.find("users", "mobile", mobile).put("pwd_reset_ok", "1");
        return Reply.ok("");
    }

    /** Sets the new password of a phone whose SMS code forgot_pwd_confirm has just accepted. */
    private Object forgotReset(Call c) {
        Map<String, Object> u = c.state.find("users", "mobile", c.p("mobile"));
        if (u == null) return Reply.fail("nomobile");
        if (!"1".equals(u.get("pwd_reset_ok"))) return Reply.fail("nocheck", "请先验证手机号");
        if (c.p("password").length() < 6) return Reply.fail("pwderror", "密码不能少于6位");
        u.put("password", c.p("password"));
        u.remove("pwd_reset_ok");
        return Reply.ok("");
    }

    private Object passwordUpdate(Call c) {
        Map<String, Object> u = c.user();
        if (!State.str(u.get("password")).equals(c.p("oldpwd"))) return Reply.fail("oldwrong");
        if (!c.p("password").equals(c.p("pwd"))) return Reply.fail("pwdnotsame", "两次密码输入不一致");
        if (c.p("password").length() < 6) return Reply.fail("pwderror", "新密码不能少于6位");
        u.put("password", c.p("password"));
        return Reply.ok("");
    }

    /** The user name may be changed once: result "1" while that is still open, "2" after. */
    private Object userNameShow(Call c) {
        Map<String, Object> u = c.user();
        boolean changed = "1".equals(u.get("name_changed"));
        return Reply.ok(Json.obj("result", changed ? "2" : "1", "user_name", u.get("user_name"),
            "tips", changed ? "您已修改过用户名，不能再次修改" : "用户名只能修改一次，请慎重填写"));
    }

    private Object userNameUpdate(Call c) {
        Map<String, Object> u = c.user();
        String name = c.p("user_name").trim();
        String tips = null;
        if ("1".equals(u.get("name_changed"))) tips = "您已修改过用户名，不能再次修改";
        else if (name.isEmpty() || name.length() > 20) tips = "";
        else if (c.state.find("users", "user_name", name) != null) tips = "该用户名已被使用";
        if (tips != null) {
            Map<String, Object> out = Reply.fail("fail");
            out.put("data", Json.obj("tips", tips));
            return out;
        }
        u.put("user_name", name);
        u.put("name_changed", "1");
        return Reply.ok(Json.obj("tips", "修改成功"));
    }

    /** By session_id, or by aigo_id where the caller passes that. */
    private Object userInfo(Call c) {
        Map<String, Object> u = c.has("session_id") ? c.user() : c.state.user(c.p("aigo_id"));
        if (u == null) return Reply.fail("nodata", "用户不存在");
        return Reply.ok(Json.obj("aigo_id", u.get("aigo_id"), "user_name", u.get("user_name"), "realname", u.get("realname"),
            "mobile", u.get("mobile"), "points", u.get("points"), "aigo_money", u.get("aigo_money"), "icon", u.get("icon")));
    }

    /** The overview that the Me tab and many screens read: by session_id, or another user by aigo_id. */
    private Object myShow(Call c) {
        Map<String, Object> u = c.has("session_id") ? c.user() : c.state.user(c.p("aigo_id"));
        if (u == null) return Reply.fail("nodata", "用户不存在");
        String id = State.str(u.get("aigo_id"));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[] {"aigo_id", "userId", "user_name", "realname", "mobile", "icon", "barcode", "grade",
            "aigo_grade", "status_name", "points", "aigo_money", "pai_money", "cx_money", "hongbao_amount", "parent_id",
            "partner_id", "partner_ischeck", "dealer_id", "tzb"}) {
            d.put(k, State.str(u.get(k)));
        }
        Map<String, Object> dealer = c.state.find("dealers", "dealer_id", u.get("dealer_id"));
        d.put("dealer_img", dealer == null ? "" : dealer.get("logo"));
        d.put("dealer_url", dealer == null ? "" : dealer.get("dealer_url"));
        d.put("fans", String.valueOf(c.state.findAll("users", "parent_id", id).size()));
        d.put("order_exchange_unpay", orders(c, id, "exchange", "unpay"));
        d.put("order_exchange_unsee", orders(c, id, "exchange", "unsee"));
        d.put("order_exchange_uncomment", orders(c, id, "exchange", "uncomment"));
        d.put("order_brand_unpay", orders(c, id, "brand", "unpay"));
        d.put("order_brand_unexpress", orders(c, id, "brand", "unexpress"));
        d.put("order_brand_unrecv", orders(c, id, "brand", "unrecv"));
        d.put("order_brand_uncomment", orders(c, id, "brand", "uncomment"));
        int meetMe = 0;
        for (Map<String, Object> i : c.state.findAll("dating_invites", "to_user_id", u.get("userId"))) {
            if ("0".equals(i.get("status"))) meetMe++;
        }
        d.put("meet_me", String.valueOf(meetMe));
        return Reply.ok(d);
    }

    private static String orders(Call c, String aigoId, String type, String status) {
        int n = 0;
        for (Map<String, Object> o : c.state.findAll("orders", "aigo_id", aigoId)) {
            if (type.equals(o.get("type")) && status.equals(o.get("status"))) n++;
        }
        return String.valueOf(n);
    }

    /** The chat (IM) token of a user, made on first use and kept. */
    private Object regcloudx(Call c) {
        Map<String, Object> u = c.state.user(c.p("user_id"));
        if (u == null) return Reply.dating(0, "", "用户不存在");
        if (!u.containsKey("im_token")) u.put("im_token", UUID.randomUUID().toString().replace("-", ""));
        return Reply.dating(200, Json.obj("token", u.get("im_token")), "");
    }

    /** The update package that download_url names: a small placeholder file. */
    private static byte[] apk() {
        byte[] b = new byte[2048];
        byte[] sig = {'P', 'K', 3, 4};
        System.arraycopy(sig, 0, b, 0, 4);
        for (int i = 4; i < b.length; i++) b[i] = (byte) (i * 31);
        return b;
    }
}
