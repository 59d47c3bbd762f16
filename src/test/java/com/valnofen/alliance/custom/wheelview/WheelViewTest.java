/*
 * Drives WheelView with synthetic touch gestures to check where it settles and which scroll events
 * it reports. wheel builds a wheel of four region names through CommenAddressWheelAdapter, shows
 * five rows, records scroll start and finish in events, and measures the wheel 300 px wide with an
 * unspecified height. drag sends a down, a move and an up at the same x, with the move and up
 * shifted vertically by dy.
 */
package com.valnofen.alliance.custom.wheelview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private final List<String> events = new ArrayList<String>();

    private WheelView wheel(boolean cyclic) {
        // Each item is a map keyed by region_name, the form in which the items are handed to
        // CommenAddressWheelAdapter.
        List<Map> regions = new ArrayList<Map>();
        for (String name : new String[] { "北京", "上海", "广东", "浙江" }) {
            Map<String, String> region = new HashMap<String, String>();
            region.put("region_name", name);
            regions.add(region);
        }
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setCyclic(cyclic);
        wheel.setVisibleItems(5);
        wheel.setAdapter(new CommenAddressWheelAdapter(regions));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished at " + w.getCurrentItem());
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return wheel;
    }

    private void drag(WheelView wheel, float dy) {
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 300 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 300 + dy, 0));
    }

    @Test
    public void dragUpPicksTheNearestItemBelowAndReportsTheScroll() {
        WheelView wheel = wheel(false);
        // A drag of -1.6 rows upward from item 0 must settle on item 2, the nearest whole item,
        // and report exactly one start and one finish.
        int row = wheel.getMeasuredHeight() / 5;
        drag(wheel, -1.6f * row);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[started, finished at 2]", events.toString());
        // Ten rows is far past the end, so the non-cyclic wheel of four items stops at its last
        // index, 3.
        drag(wheel, -10f * row);
        assertEquals(3, wheel.getCurrentItem());
    }

    @Test
    public void cyclicWheelWrapsPastTheFirstItem() {
        WheelView wheel = wheel(true);
        // One row downward from item 0 on a cyclic wheel wraps round to the last item, 3.
        drag(wheel, wheel.getMeasuredHeight() / 5f);
        assertEquals(3, wheel.getCurrentItem());
    }
}
