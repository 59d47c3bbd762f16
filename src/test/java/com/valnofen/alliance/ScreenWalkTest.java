package com.valnofen.alliance;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

/**
 * The walk from the start on a phone of 360 by 740 dp: the sign-in screen, each tab, and each screen or dialog
 * that a touch on a tab opens. Every control that the code listens to must have a size, lie on the screen (once
 * its scroller brings it in) and take the touch at its centre; the walk itself goes on by those touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends StandInTest {
    private final List<String> faults = new ArrayList<>();
    private final Set<String> seen = new HashSet<>();

    @Test
    public void everyControlWithinTwoTouchesOfTheStartShowsAndTakesItsTouch() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle();
        touch(guest.getWindow().getDecorView(), bar(guest, 1));
        open(Shadows.shadowOf(guest).getNextStartedActivity(), true);

        StandIn.signIn("demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle();
        for (int i = 0; i < 5; i++) {
            View decor = main.getWindow().getDecorView();
            touch(decor, bar(main, i));
            Activity tab = main.getLocalActivityManager().getActivity("" + i);
            check("tab " + i, decor, tab.getWindow().getDecorView());
            for (View control : controls(tab.getWindow().getDecorView())) {
                if (main.getLocalActivityManager().getCurrentActivity() != tab) {
                    touch(decor, bar(main, i)); // the touch before switched the tab
                }
                if (reached(decor, control)) {
                    touch(decor, control);
                    followFrom(main, tab, "tab " + i);
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static View bar(MainActivity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(index);
    }

    /** Checks the screen or dialog that the touch opened, and the controls on it. */
    private void followFrom(Activity main, Activity tab, String where) {
        for (Activity a : new Activity[] {main, tab}) {
            Intent next;
            while ((next = Shadows.shadowOf(a).getNextStartedActivity()) != null) {
                open(next, false);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            check("a dialog from " + where, decor, decor);
            dialog.dismiss();
        }
    }

    private void open(Intent intent, boolean followOn) {
        if (intent.getComponent() == null) {
            return; // the dialler or a share: another app's screen
        }
        String name = intent.getComponent().getClassName();
        if (!seen.add(name)) {
            return;
        }
        Activity screen = Ui.start(intent);
        View decor = screen.getWindow().getDecorView();
        check(name, decor, decor);
        if (followOn) {
            for (View control : controls(decor)) {
                if (reached(decor, control) && !screen.isFinishing()) {
                    touch(decor, control);
                    followFrom(screen, screen, name);
                }
            }
        }
    }

    /** The visible views that the code listens to for a click, in the order of the screen. */
    private static List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.isClickable() && v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof AbsListView && ((AbsListView) v).getOnItemClickListener() != null) {
            AbsListView list = (AbsListView) v;
            int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
            int row = Math.max(0, headers - list.getFirstVisiblePosition());
            if (row < list.getChildCount()) {
                out.add(list.getChildAt(row)); // a list is entered through its rows
            }
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void check(String screen, View window, View content) {
        layOut(window);
        for (View control : controls(content)) {
            String name = screen + ": " + name(control);
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(name + " is " + control.getWidth() + "x" + control.getHeight() + " px");
            } else if (!reached(window, control)) {
                faults.add(name + (onScreen(window, control) ? " is covered" : " is off the screen"));
            }
        }
    }

    private static void layOut(View window) {
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        boolean whole = window.getLayoutParams() == null || window.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.heightPixels, whole ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
    }

    /** Where the view lies in the window, after its scrollers have brought it in. */
    private static Rect place(View window, View v) {
        if (!scrolledSideways(v)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        }
        int x = 0;
        int y = 0;
        for (View p = v; p != window; p = (View) p.getParent()) {
            View parent = (View) p.getParent();
            x += p.getLeft() + (int) p.getTranslationX() - parent.getScrollX();
            y += p.getTop() + (int) p.getTranslationY() - parent.getScrollY();
        }
        return new Rect(x, y, x + v.getWidth(), y + v.getHeight());
    }

    /** A page of a pager or a strip that scrolls sideways: reached by a swipe, not a touch in place. */
    private static boolean scrolledSideways(View v) {
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            View parent = (View) p.getParent();
            if (parent instanceof HorizontalScrollView || parent instanceof android.support.v4.view.ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static boolean onScreen(View window, View v) {
        Rect r = place(window, v);
        return r.left >= 0 && r.top >= 0 && r.right <= window.getWidth() && r.bottom <= window.getHeight();
    }

    /** A touch at the view's centre reaches it (or a view inside it), as the window hands touches down. */
    private static boolean reached(View window, View v) {
        Rect r = place(window, v);
        if (scrolledSideways(v) && (r.centerX() < 0 || r.centerX() >= window.getWidth())) {
            return true;
        }
        View hit = target(window, r.centerX(), r.centerY());
        if (hit != null && hit == v.getParent() && hit instanceof AbsListView) {
            return true; // the list takes the touch for its row
        }
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == v) {
                return true;
            }
        }
        return false;
    }

    private static View target(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                View t = target(c, x + g.getScrollX() - c.getLeft() - (int) c.getTranslationX(),
                    y + g.getScrollY() - c.getTop() - (int) c.getTranslationY());
                if (t != null) {
                    return t;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    /** A finger's tap at the view's centre, through the window. */
    private static void touch(View window, View v) {
        layOut(window);
        Rect r = place(window, v);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration() + 50, TimeUnit.MILLISECONDS); // a list's row takes its tap late
        Ui.settle();
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }
}
