/*
 * Drives the registration screen against the server's stored state. openAndSendSms starts the
 * screen with an accredit extra, fills the phone number and the image code the server issued, and
 * requests an SMS code. register then fills in that code and a password and submits the form. One
 * test checks that a correct code creates the user with the accredit value as parent_id, and that
 * the new account can log in. The other checks that a wrong code leaves no user behind.
 */
package com.valnofen.alliance.identity.views;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.util.UserInfoContext;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register with the image code, an SMS code and an optional referrer. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends StandInTest {
    private static final String PHONE = "13900000009";

    /** Opens the screen as the scanner does (accredit = the sharer's aigo_id), asks for the SMS code. */
    private NewRegistActivity openAndSendSms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRegistActivity.class)
            .putExtra("accredit", "100001");
        NewRegistActivity reg = Robolectric.buildActivity(NewRegistActivity.class, intent).setup().get();
        // The image code arrives asynchronously, so this wait must end before the code is typed;
        // an empty value means the server has not issued one yet.
        Ui.waitFor(() -> !server.imageCode().isEmpty());
        type(reg, R.id.et_identity_registview_phone, PHONE);
        type(reg, R.id.et_identity_registview_imgcode, server.imageCode());
        reg.findViewById(R.id.timebtn_uptatepwd_commit).performClick();
        Ui.settle();
        // Asserting the toast here makes each test stop early if the SMS request itself failed,
        // before any registration is tried.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        return reg;
    }

    private static void type(NewRegistActivity reg, int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    private static void register(NewRegistActivity reg, String smsCode) {
        type(reg, R.id.et_identity_registview_importcode, smsCode);
        type(reg, R.id.et_identity_registview_pass, "secret1");
        reg.findViewById(R.id.tv_identity_registview_registernow).performClick();
        Ui.settle();
    }

    @Test
    public void registerWithAReferrerThenLogIn() {
        NewRegistActivity reg = openAndSendSms();
        // The referrer's name shown on the screen is expected to be the "demo" user's name,
        // matching the accredit extra passed in.
        assertTrue(Ui.text(reg, R.id.tv_user_name).contains(String.valueOf(server.user("demo").get("user_name"))));

        register(reg, server.smsCode(PHONE));

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        Map<String, Object> user = server.user(PHONE);
        assertEquals("100001", user.get("parent_id"));
        NewLoginActivity login = LoginTest.logIn(PHONE, "secret1");
        assertEquals(user.get("aigo_id"), UserInfoContext.getAigo_ID(login));
    }

    @Test
    public void wrongSmsCodeRegistersNothing() {
        NewRegistActivity reg = openAndSendSms();
        // Appending a digit yields a code that can never equal the issued one.
        register(reg, server.smsCode(PHONE) + "0");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        // A null lookup means the server stored no user under the phone number.
        assertNull(server.user(PHONE));
    }
}
