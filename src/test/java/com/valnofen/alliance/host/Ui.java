package com.valnofen.alliance.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;

/** Test helpers: lets the app's background requests finish and finds views in a screen. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets every request that the screen has started finish, and their answers be shown. */
    public static void settle() {
        long quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 300 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            boolean idle = ShadowLooper.shadowMainLooper().isIdle() && requestsDone();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            quiet = idle ? quiet + 25 : 0;
        }
        ShadowLooper.idleMainLooper();
    }

    /** No request of the app's (HttpUtil's, Base2Activity.httpPost's, OkHttp's) is running or waiting, and the
     *  stand-in has answered every request in full. */
    static boolean requestsDone() {
        for (Class<?> c : new Class<?>[] {com.valnofen.alliance.util.HttpUtil.class, com.valnofen.alliance.util.http.Util.class}) {
            java.util.concurrent.ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(c, "executor");
            if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) return false;
        }
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
        return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                && (StandIn.server() == null || StandIn.server().openRequests() == 0);
    }

    /** The next activity that the screen starts, waiting for the request that starts it. */
    public static Intent started(Activity from) {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** A view of the screen, found through its window (a tab's views live in its own window). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        return (T) activity.getWindow().getDecorView().findViewById(id);
    }

    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) view(activity, id)).getText());
    }

    /** Builds and shows the screen that the intent names, and lets its requests finish. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows the screen cls with the intent, and lets its requests finish. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName())).setup().get();
        settle();
        return activity;
    }

    /** The screen that activity has just started, opened with the intent it built. */
    public static Activity next(Activity activity) {
        return start(started(activity));
    }

    /** The text of the badge (custom.views.BadgeView) that the screen put on the view; "" while hidden. */
    public static String badge(Activity activity, int id) {
        View badge = ((ViewGroup) view(activity, id).getParent()).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? String.valueOf(((TextView) badge).getText()) : "";
    }

    /** Starts the program and opens the Me tab (the centre button); returns the tab. */
    public static Activity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gmf_menu_icon_ivimg).performClick();
        settle();
        return main.getLocalActivityManager().getActivity("2");
    }

    /** The screen that from (or the group that hosts it) has just started, built with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = started(from.getParent() != null ? from.getParent() : from);
        if (!cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("started " + i + ", not " + cls.getName());
        }
        return open(cls, i);
    }

    /** The view of a list's row, as its adapter makes it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The rows that the laid-out list shows, those holding the marker view (headers and footers aside). */
    public static List<View> rows(Activity activity, int listId, int markerId) {
        ListView list = view(activity, listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(markerId) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
