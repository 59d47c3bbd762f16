/*
 * Drives MainActivity under Robolectric to check the update dialog that a BaseActivity raises when
 * a connectivity broadcast arrives. setUp signs in demo and sets BaseActivity.IS_TIPS_UPDATE to 1
 * before each test. promptWhenTheServerHas then sets the server's version code, builds
 * MainActivity, taps the Me tab, sends the broadcast and searches the shown dialogs for one
 * holding the update content view. The tests cover a version code of 2, a repeated broadcast, and
 * a version code of 1, for which no dialog is expected.
 */
package com.valnofen.alliance;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.update.UpdateVersionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The update prompt of every BaseActivity when the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends StandInTest {
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.signIn("demo");
        // The field is static, so a value set by one test carries into the next one in the same
        // process; setting it here gives every test the same start.
        BaseActivity.IS_TIPS_UPDATE = 1;
    }

    /** The Me tab (a BaseActivity) is shown, the network returns; the update dialog, or null. */
    private Dialog promptWhenTheServerHas(int versionCode) {
        server.setVersion(versionCode);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gmf_menu_icon_ivimg).performClick();
        // Lets the work queued by the tab click run before the broadcast is sent, so that the Me
        // tab is the shown BaseActivity when the broadcast arrives.
        Ui.settle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.settle();
        // Searches every shown dialog rather than taking the latest, because other dialogs may
        // have been shown too. A dialog counts only if it is still showing and holds the update
        // content view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.umeng_update_content) != null) return d;
        }
        return null;
    }

    @Test
    public void newerVersionPromptsAndOpensTheUpdateScreen() {
        Dialog dialog = promptWhenTheServerHas(2);
        assertNotNull(dialog);
        // For version code 2 the prompt text must contain "最新版本：1.1", the same line the update
        // screen shows below.
        assertTrue(String.valueOf(((TextView) dialog.findViewById(R.id.umeng_update_content)).getText())
            .contains("最新版本：1.1"));
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        // The OK button is expected to start UpdateVersionActivity. Its intent is then used to
        // build that screen, which checks that the version reaches it.
        Intent update = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateVersionActivity.class.getName(), update.getComponent().getClassName());
        UpdateVersionActivity screen = Robolectric.buildActivity(UpdateVersionActivity.class, update).setup().get();
        assertEquals("最新版本：1.1", Ui.text(screen, R.id.tv_newVersion));
    }

    @Test
    public void aRepeatBroadcastDoesNotStackAnotherPrompt() {
        assertNotNull(promptWhenTheServerHas(2));
        // A second broadcast while the first prompt is still up; the count below must stay at 1.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.settle();
        long shown = ShadowDialog.getShownDialogs().stream()
            .filter(d -> d.isShowing() && d.findViewById(R.id.umeng_update_content) != null).count();
        assertEquals(1, shown);
    }

    @Test
    public void sameVersionShowsNoPrompt() {
        assertNull(promptWhenTheServerHas(1));
    }
}
