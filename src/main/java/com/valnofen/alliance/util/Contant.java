package com.valnofen.alliance.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screens of an order flow register here, so that its end (exit) closes them all at once.
 */
public class Contant {

	private static List<Activity> activities = new ArrayList<Activity>();

	private static boolean tracking;

	/** Starts with no screen registered (the app's start). */
	public static void createContext() {
		activities = new ArrayList<Activity>();
	}

	public static void addActivity(Activity activity) {
		if (!tracking) {
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity a, Bundle b) {}
				public void onActivityStarted(Activity a) {}
				public void onActivityResumed(Activity a) {}
				public void onActivityPaused(Activity a) {}
				public void onActivityStopped(Activity a) {}
				public void onActivitySaveInstanceState(Activity a, Bundle b) {}
				public void onActivityDestroyed(Activity a) {
					activities.removeAll(Collections.singleton(a));
				}
			});
			tracking = true;
		}
		activities.add(activity);
	}

	/** Closes every registered screen that is still open. */
	public static void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
