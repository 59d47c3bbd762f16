/*
 * Drives MainActivity under Robolectric with a signed-in or guest user. start builds and settles
 * the activity, and tap clicks a bottom-bar child. assertShows checks through the
 * LocalActivityManager that tab "i" is the expected screen, visible and placed in the content
 * container, while other created tabs are gone. started pops the next started intent, so each call
 * consumes one and a null means the step opened nothing.
 */
package com.valnofen.alliance;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.pagehome.views.FinalHomePageActivity;
import com.valnofen.alliance.person.views.PersonActivity;
import com.valnofen.alliance.person.views.cxd.NewCXDActivity;
import com.valnofen.alliance.person.views.cxh.CXHHomeActivity;
import com.valnofen.alliance.person.views.gch.TogetherCenterActivity;
import com.valnofen.alliance.yuejian.SeeListActivity;
import com.brivevio.alliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The program's start: MainActivity, its five tabs, the guest gate, the push and status intents, Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {
    /**
     * The index is also the LocalActivityManager id ("" + i) and the bottom-bar child index.
     */
    private static final Class<?>[] TABS = {FinalHomePageActivity.class, NewCXDActivity.class, PersonActivity.class,
        TogetherCenterActivity.class, CXHHomeActivity.class};

    private static ActivityController<MainActivity> start(Intent intent) {
        // setup runs the activity through create, start, resume and visible; a null intent is
        // passed when the test needs no extras.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Ui.settle();
        return c;
    }

    /** Taps the bottom bar's item (2 is the centre avatar button). */
    private static void tap(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(index).performClick();
        // Settling lets the tab switch and any started screen finish before the asserts run.
        Ui.settle();
    }

    /** Asserts that the content area shows tab index, its screen, and that the bar marks it. */
    private static void assertShows(MainActivity main, int index) {
        // Tabs never opened return null and are skipped, so only tabs already created must be
        // hidden.
        for (int i = 0; i < TABS.length; i++) {
            Activity tab = main.getLocalActivityManager().getActivity("" + i);
            if (i == index) {
                assertTrue(String.valueOf(tab), TABS[i].isInstance(tab));
                assertEquals(View.VISIBLE, tab.getWindow().getDecorView().getVisibility());
                assertSame(main.findViewById(R.id.main_content_container_ly), tab.getWindow().getDecorView().getParent());
            } else if (tab != null) {
                assertEquals(View.GONE, tab.getWindow().getDecorView().getVisibility());
            }
        }
        // The centre avatar button is not checked for the selected state.
        if (index != 2) {
            assertTrue(((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(index).isSelected());
        }
    }

    private static String started(Activity a) {
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        // Returns the class name of the next queued intent, or null when none is queued.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startShowsTheHomeTab() {
        // Signing in before the start keeps the guest gate from sending taps to the login screen.
        StandIn.signIn("demo");
        MainActivity main = start(null).get();
        assertShows(main, 0);
        assertNull(started(main));
        // the meeting tile's badge: the invitations that wait for the user's answer
        Activity home = main.getLocalActivityManager().getActivity("0");
        // The expected "1" depends on the invitations in the signed-in user's data.
        assertEquals("1", Ui.badge(home, R.id.linear_yj));
    }

    @Test
    public void eachTabShowsItsScreenAfterLogin() {
        StandIn.signIn("demo");
        MainActivity main = start(null).get();
        // The order ends on 0, so switching back to a tab that is already created is checked as
        // well.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            tap(main, i);
            assertShows(main, i);
            assertNull(started(main));
        }
        // Tab 2 shows the name from the signed-in user's data.
        assertEquals("王小明", Ui.text(main.getLocalActivityManager().getActivity("2"), R.id.tv_person_name));
    }

    @Test
    public void aGuestGetsTheHomeTabAndTheLoginScreen() {
        MainActivity main = start(null).get();
        // For a guest, tabs 1, 3 and 4 stay on home and start the login screen; started pops that
        // intent on each pass, so every tap is checked afresh.
        for (int i : new int[] {1, 3, 4}) {
            tap(main, i);
            assertShows(main, 0);
            assertEquals(NewLoginActivity.class.getName(), started(main));
        }
        // the centre avatar button opens the Me tab without the gate
        tap(main, 2);
        assertShows(main, 2);
        assertNull(started(main));
    }

    @Test
    public void theStatusExtraSelectsItsTab() {
        StandIn.signIn("demo");
        ActivityController<MainActivity> c = start(null);
        // A status extra on a later intent selects that tab, and isGo 1 brings back tab 0.
        c.newIntent(new Intent().putExtra("status", 3));
        Ui.settle();
        assertShows(c.get(), 3);
        c.newIntent(new Intent().putExtra("isGo", 1));
        Ui.settle();
        assertShows(c.get(), 0);
    }

    @Test
    public void aNotificationOpensTheMeetingList() {
        // notify_type "1" and "2" open SeeListActivity with status 1 and 2, both at the start and
        // through a later intent; no sign-in is needed.
        MainActivity main = start(new Intent().putExtra("notify_type", "1")).get();
        Intent list = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SeeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("status", 0));

        ActivityController<MainActivity> c = start(null);
        c.newIntent(new Intent().putExtra("notify_type", "2"));
        list = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SeeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("status", 0));
        assertShows(c.get(), 0);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = start(null).get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only shows the toast, and a second Back straight after finishes the
        // activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
