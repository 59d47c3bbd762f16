/*
 * Checks the LuckyMonkeyPanelView game. After startGame it is still running after three seconds of
 * looper time; after tryToStop(5) it stops within three more seconds and leaves cell 5 selected.
 * The panel is set as an activity's content so that it is attached while the looper runs.
 */
package com.valnofen.alliance.home.pdf.views.tiger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LuckyMonkeyPanelViewTest {

    @Test
    public void gameRunsUntilTheHighlightReachesThePrizeCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuckyMonkeyPanelView panel = new LuckyMonkeyPanelView(activity, null);
        activity.setContentView(panel);

        panel.startGame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(panel.isGameRunning());
        // The stop is requested mid-run, and the panel keeps turning until the highlight reaches
        // cell 5.
        panel.tryToStop(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(panel.isGameRunning());
        // Cell 5 is the middle of the bottom row.
        assertTrue(((ViewGroup) panel.getChildAt(2)).getChildAt(1).isSelected());
    }
}
