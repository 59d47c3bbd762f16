package com.valnofen.alliance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host set-up: Robolectric runs the app with this class in place of AigoApplication (the "Test"
 * prefix in the same package), so it is the real application plus one thing. Robolectric's
 * ShadowActivity answers getParent() from a field of its own that only tests set, so a tab that
 * MainActivity (an ActivityGroup) hosts through its LocalActivityManager would find no parent;
 * before each activity is created, its shadow is given the parent that the platform attached.
 */
public class TestAigoApplication extends AigoApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                Activity parent = ReflectionHelpers.getField(activity, "mParent");
                if (parent != null) {
                    Shadows.shadowOf(activity).setParent(parent);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
