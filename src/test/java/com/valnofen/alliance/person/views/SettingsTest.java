/*
 * Drives the settings screens under Robolectric. Each test signs in, reaches settings from the Me
 * tab, then works through one flow: changing the password, checking the version and downloading
 * the update, opening the address book, or logging out. It checks both the screens and the records
 * in the inherited server field. open is the shared step: click, let Ui.settle run pending work,
 * then take the started screen from Ui.next. Helpers chain by passing the returned Activity on.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.pagehome.views.FinalHomePageActivity;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.update.UpdateVersionActivity;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings: change the password, check the version, the address book, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInTest {
    @Before
    public void setUp() {
        // Runs before each test, so every flow starts as the demo account. The successful password
        // change below only works if that account's stored password is demo123 at this point.
        StandIn.signIn("demo");
    }

    /** Clicks the view and opens the screen that the click starts, with the intent it built. */
    private static Activity open(Activity from, int id) {
        Ui.<View>view(from, id).performClick();
        // Settling between the click and Ui.next means the click's queued work has run by the time
        // the next screen is looked up.
        Ui.settle();
        return Ui.next(from);
    }

    /** The settings screen, opened from the Me tab's settings row. */
    private static Activity settings() {
        return open(Ui.meTab(), R.id.rl_person_set);
    }

    private static Activity changePassword(String oldPassword, String password, String again) {
        // Each call opens a fresh settings screen and a fresh password screen, so a second call in
        // the same test does not reuse the first call's fields.
        Activity screen = open(settings(), R.id.rl_aset_password);
        Ui.<EditText>view(screen, R.id.rl_set_oldpassword).setText(oldPassword);
        Ui.<EditText>view(screen, R.id.rl_set_newpassword).setText(password);
        Ui.<EditText>view(screen, R.id.rl_set_querenword).setText(again);
        // Submits only after all three fields hold text, then settles so the caller can read the
        // toast and the screen's finishing state.
        Ui.<View>view(screen, R.id.tv_changepassword_send).performClick();
        Ui.settle();
        return screen;
    }

    @Test
    public void changesThePassword() {
        Activity screen = changePassword("demo123", "secret88", "secret88");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The change must reach both the server's user record and the locally stored password, and
        // it must close the password screen.
        assertEquals("secret88", server.user("demo").get("password"));
        assertEquals("secret88", UserInfoContext.getPassword(screen));
        assertTrue(screen.isFinishing());
        // The tips screen is the one the finishing password screen started.
        Activity tips = Ui.next(screen);
        assertEquals(NewChangePasswordTipsActivity.class, tips.getClass());
        Activity login = open(tips, R.id.tv_changepassword_send);
        assertEquals(NewLoginActivity.class, login.getClass());
        // Clearing the stored session first means the session read at the end can only come from
        // this new login with the new password.
        UserInfoContext.setUserInfoForm(login, "session_id", "");
        Ui.<View>view(login, R.id.tv_identity_loginview_Loginimmediately).performClick(); // filled in, no field focused
        Ui.settle();
        assertTrue(login.isFinishing());
        // The server maps the new session back to the demo account's aigo_id, 100001.
        assertEquals("100001", server.state.sessionUser(UserInfoContext.getSession_ID(login)).get("aigo_id"));
    }

    @Test
    public void refusesAWrongOldPasswordAndNewOnesThatDiffer() {
        // A wrong old password gets a toast and leaves the screen open.
        Activity screen = changePassword("wrong99", "secret88", "secret88");
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A correct old password with mismatched new ones (secret88 and secret89) is also refused,
        // so the server password is still demo123.
        changePassword("demo123", "secret88", "secret89");
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("demo123", server.user("demo").get("password"));
    }

    @Test
    public void checksTheVersionAndDownloadsTheUpdate() throws Exception {
        // With server version 1, the check stays on settings and shows a message dialog. With
        // version 2, the same row opens the update screen.
        server.setVersion(1);
        Activity set = settings();
        Ui.<View>view(set, R.id.ll_aset_update).performClick();
        Ui.settle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertEquals("已是最新版本", ((TextView) latest.findViewById(R.id.tv_content_msg)).getText().toString());

        server.setVersion(2);
        Activity update = open(set, R.id.ll_aset_update);
        assertEquals(UpdateVersionActivity.class, update.getClass());
        assertEquals("最新版本：1.1", Ui.text(update, R.id.tv_newVersion));
        assertTrue(Ui.text(update, R.id.tv_newVersionContent).contains("新增积分兑换"));
        Ui.<View>view(update, R.id.tv_updateVersion).performClick();
        // Runs a single main-looper task so the progress layout shows, without draining the rest
        // of the queue.
        ShadowLooper.shadowMainLooper().runOneTask();
        assertEquals(View.VISIBLE, Ui.view(update, R.id.linear_updateVersion).getVisibility());
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Reads the file the stored download_url serves, byte by byte, to get the expected size
        // and contents.
        try (InputStream in = new URL(String.valueOf(server.state.map("version").get("download_url"))).openStream()) {
            for (int b; (b = in.read()) >= 0; ) served.write(b);
        }
        // The app writes the package to external storage under AigoAlliance/apk, named after the
        // package.
        File apk = new File(Environment.getExternalStorageDirectory(), "AigoAlliance/apk/" + update.getPackageName() + ".apk");
        // The download runs on its own thread; the install that follows it on the main thread
        // needs the manifest's FileProvider, so the main looper is left alone here.
        for (long end = System.currentTimeMillis() + 15000; apk.length() < served.size() && System.currentTimeMillis() < end; ) {
            // Polls every 20 ms for up to 15 s until the file is as long as the served bytes. On
            // timeout the loop ends and the byte comparison below fails, so the test cannot hang.
            Thread.sleep(20);
        }
        assertArrayEquals(served.toByteArray(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theAddressRowOpensTheAddressBook() {
        assertEquals(CollectAddressActivity.class, open(settings(), R.id.ll_aset_address).getClass());
    }

    @Test
    public void logsOutToTheHomeTabAsAGuest() {
        Activity set = settings();
        Ui.<View>view(set, R.id.tv_aset_out).performClick();
        // Pressing notice_aset_two in the logout dialog confirms it. Afterwards both the aigo id
        // and the session id must be empty strings.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_aset_two).performClick();
        assertEquals("", UserInfoContext.getAigo_ID(set));
        assertEquals("", UserInfoContext.getSession_ID(set));
        assertTrue(set.isFinishing());
        Intent next = Shadows.shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The returned MainActivity gets isGo set to 1. Opened with that intent, it shows
        // FinalHomePageActivity as the current tab.
        assertEquals(1, next.getIntExtra("isGo", 0));
        MainActivity main = Ui.open(MainActivity.class, next);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FinalHomePageActivity);
        // as a guest: the other tabs lead to the login screen
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(1).performClick();
        // Reads the next started activity rather than driving the login screen itself.
        assertEquals(NewLoginActivity.class.getName(),
            Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
