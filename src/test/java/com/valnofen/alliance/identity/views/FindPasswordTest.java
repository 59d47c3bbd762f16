/*
 * Walks the forgotten-password flow from the login screen's 忘记密码 link through the image code, the
 * SMS code and the reset. It reads the codes the server issued through server.imageCode() and
 * server.smsCode(). confirmCode does the steps the two tests share, up to 下一步, using the right SMS
 * code or a wrong one. The tests then check that only the new password logs in, or that a wrong
 * code leaves the screen open and the stored password unchanged.
 */
package com.valnofen.alliance.identity.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.util.UserInfoContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Recover a forgotten password through an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends StandInTest {
    /**
     * The phone of the user lihua, whose stored password the tests check before and after a reset.
     */
    private static final String PHONE = "13800000002";

    /** From the login screen's 忘记密码: the phone, the image code, the SMS code, 下一步. */
    private NewFindPasswordActivity confirmCode(boolean right) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_identity_loginview_forgetpas).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        NewFindPasswordActivity find = Robolectric.buildActivity(NewFindPasswordActivity.class, next).setup().get();
        // The image code is requested when the screen opens; typing it before the server has
        // issued one would send an empty code.
        Ui.waitFor(() -> !server.imageCode().isEmpty());
        type(find, R.id.et_identity_findpasswordview_phone, PHONE);
        type(find, R.id.et_identity_registview_imgcode, server.imageCode());
        find.findViewById(R.id.timebtn_uptatepwd_commit).performClick();
        // Lets the SMS request finish so the server holds a code for PHONE.
        Ui.settle();
        String code = server.smsCode(PHONE);
        // Appending "0" makes the code one digit longer, so it can never match.
        type(find, R.id.et_identity_findpasswordview_importcode, right ? code : code + "0");
        find.findViewById(R.id.tv_identity_findpasswordview_nextstep).performClick();
        Ui.settle();
        return find;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        // The right code starts the reset screen, which receives the phone in its "phone" extra.
        Intent next = Shadows.shadowOf(confirmCode(true)).getNextStartedActivity();
        assertEquals(PHONE, next.getStringExtra("phone"));
        NewResetPasswordActivity reset = Robolectric.buildActivity(NewResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.et_identity_resetpasswordview_pass, "fresh99");
        type(reset, R.id.et_identity_resetpasswordview_repass, "fresh99");
        reset.findViewById(R.id.tv_identity_resetpasswordview_commit).performClick();
        Ui.settle();
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // The old password no longer logs in, so no aigo id is stored; the new one logs in as user
        // 100002.
        assertTrue(UserInfoContext.getAigo_ID(LoginTest.logIn("lihua", "lihua123")).isEmpty());
        assertEquals("100002", UserInfoContext.getAigo_ID(LoginTest.logIn("lihua", "fresh99")));
    }

    @Test
    public void wrongSmsCodeStaysOnTheScreen() {
        NewFindPasswordActivity find = confirmCode(false);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(find).getNextStartedActivity());
        // The server still holds the old password after a failed check.
        assertEquals("lihua123", server.user(PHONE).get("password"));
    }
}
