package com.valnofen.alliance.tabbar;

import android.app.Activity;

/**
 * One bottom tab of MainActivity: the activity it shows in the content area.
 */
public class TabbarEntity {

	private Class<? extends Activity> activityClass;

	public TabbarEntity(Class<? extends Activity> activityClass) {
		this.activityClass = activityClass;
	}

	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}
}
