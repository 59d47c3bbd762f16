/*
 * Logs in from the login screen under Robolectric, against the server that StandInTest starts
 * before each test, and checks what a login stores and what it refuses. The two logIn helpers type
 * the account and password and tap 登录. They then settle, so the server's reply has been handled
 * before the caller inspects the screen; FindPasswordTest reuses them. The tests cover a login
 * reached from a tab that requires one, a wrong password, and empty fields.
 */
package com.valnofen.alliance.identity.views;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.ew.view.CaptureActivity;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.util.UserInfoContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Log in with account or phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {
    /** Types the account and password into the login screen and taps 登录. */
    static NewLoginActivity logIn(Intent intent, String account, String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_identity_loginview_phone)).setText(account);
        EditText pass = (EditText) login.findViewById(R.id.et_identity_loginview_pass);
        Shadows.shadowOf(login).setCurrentFocus(pass); // the user taps the field to type
        pass.setText(password);
        login.findViewById(R.id.tv_identity_loginview_Loginimmediately).performClick();
        // Without settling, the toast, the finishing state and the stored user would not yet
        // reflect the server's reply.
        Ui.settle();
        return login;
    }

    static NewLoginActivity logIn(String account, String password) {
        // Opens the login screen directly, instead of through an intent built by a gated tab.
        return logIn(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class), account, password);
    }

    @Test
    public void logInFromAGatedTab() throws Exception {
        // No user is signed in here, so clicking the second bottom-bar button starts the login
        // screen instead of opening the tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(1).performClick();
        Intent toLogin = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        NewLoginActivity login = logIn(toLogin, "demo", "demo123");

        assertTrue(login.isFinishing());
        String session = UserInfoContext.getSession_ID(login);
        // The stored session is one the server links to user 100001, so the saved session is the
        // one this login opened.
        assertEquals("100001", server.state.sessionUser(session).get("aigo_id"));
        assertEquals("100001", UserInfoContext.getAigo_ID(login));
        assertEquals("demo123", UserInfoContext.getPassword(login));
        // JPush's alias is a private static field, read by reflection; the login sets it to the
        // user's aigo id.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals("100001", alias.get(null));

        // Even after login, the header's left button still starts CaptureActivity.
        login.findViewById(R.id.header_title_left_linear).performClick();
        assertEquals(CaptureActivity.class.getName(),
            Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The server refuses the password, and its message is shown as a toast; the screen stays
        // open and no aigo id is stored.
        NewLoginActivity login = logIn("demo", "nottheone");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(UserInfoContext.getAigo_ID(login).isEmpty());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Each empty field has its own message, and neither attempt closes the screen.
        assertEquals("请输入登录账号！", textAfterLogIn("", "demo123"));
        assertEquals("请输入密码！", textAfterLogIn("demo", ""));
    }

    /**
     * Asserts that the screen stayed open, then returns the latest toast for the caller to
     * compare.
     */
    private static String textAfterLogIn(String account, String password) {
        NewLoginActivity login = logIn(account, password);
        assertFalse(login.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
