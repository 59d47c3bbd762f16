package com.valnofen.alliance.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of an order flow register here, so that its end (exit) closes them all at once.
 */
public class Contant {

	private static List<Activity> activities = new ArrayList<Activity>();

	/** Starts with no screen registered (the app's start). */
	public static void createContext() {
		activities = new ArrayList<Activity>();
	}

	public static void addActivity(Activity activity) {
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
