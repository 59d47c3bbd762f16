/*
 * Checks two links from one MainActivity: a tile on the home tab starts a VIEW intent for an
 * outside page, and the Me tab's readme tile loads a fixed URL into TurnAigoAllianActivity's
 * WebView under its own title. The tab activities are taken from the main screen's local activity
 * manager, the home tab under "0" and the Me tab under "2".
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The readme page in the app's web screen, and the home page's link to an outside page. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    @Test
    public void theReadmeOpensInTheWebScreenAndTheHomeLinkInTheBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle();
        Activity home = main.getLocalActivityManager().getActivity("0");
        Ui.<View>view(home, R.id.linear_tzb).performClick();
        // A tab activity starts screens through its parent, so the link is read from main's
        // started intents.
        Intent link = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the start of the URL is fixed; the query after it is not checked.
        assertTrue(link.getDataString().startsWith("http://tp.example/app/index.php?"));

        // This icon switches to the Me tab before its activity is fetched.
        main.findViewById(R.id.gmf_menu_icon_ivimg).performClick();
        Activity me = main.getLocalActivityManager().getActivity("2");
        Ui.settle();
        Ui.view(me, R.id.rl_person_wzwzmt).performClick();
        Activity page = Ui.next(me, TurnAigoAllianActivity.class);
        assertEquals("玩转诚信商圈", Ui.text(page, R.id.header_title));
        assertEquals("http://portal.example/csj/vcard/readme.php",
            Shadows.shadowOf((WebView) page.findViewById(R.id.micro_media_webView)).getLastLoadedUrl());
    }
}
