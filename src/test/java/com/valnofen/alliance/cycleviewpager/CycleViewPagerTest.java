/*
 * Hosts a CycleViewPager fragment in a plain activity and checks its automatic wheel and its click
 * reporting. Three banner infos are paired with five image views: C, A, B, C, A, a copy of the
 * last banner in front and of the first at the end. After setCycle, setData, setWheel and setTime,
 * the main looper is advanced in 2000 ms steps, and the current page is read from the fragment
 * view's first child.
 */
package com.valnofen.alliance.cycleviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CycleViewPagerTest {

    @Test
    public void wheelLoopsFromTheLastPictureToTheFirstAndClicksReportThePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CycleViewPager pager = new CycleViewPager();
        // commitNow makes the fragment's view exist before setData runs and before getView is read
        // below.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();

        // Banners A, B, C padded as the screens do: C, A, B, C, A.
        List<Map> infos = new ArrayList<Map>();
        for (String id : new String[] { "A", "B", "C" }) {
            infos.add(Collections.singletonMap("ad_id", id));
        }
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < 5; i++) {
            views.add(new ImageView(activity));
        }
        final List<String> clicks = new ArrayList<String>();
        pager.setCycle(true);
        pager.setData(views, infos, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(Map info, int position, View imageView) {
                clicks.add(position + ":" + info.get("ad_id"));
            }
        });
        pager.setWheel(true);
        pager.setTime(2000);

        ViewPager viewPager = (ViewPager) ((ViewGroup) pager.getView()).getChildAt(0);
        // Page 1 is the first real banner, A, because page 0 is the padding copy of C.
        assertEquals(1, viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(3, viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Three ticks after page 1 the pager is back on page 1. The step past C, on page 3, must
        // end on the real A rather than on its padding copy.
        assertEquals(1, viewPager.getCurrentItem());

        views.get(1).performClick();
        views.get(3).performClick();
        // Clicks report the pager index together with its info: view 1 shows A and view 3 shows C.
        assertEquals("[1:A, 3:C]", clicks.toString());
    }
}
