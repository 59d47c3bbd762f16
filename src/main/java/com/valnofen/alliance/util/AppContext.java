package com.valnofen.alliance.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names and folders of the app.
 */
public class AppContext {

	/** The app's folder on the external storage ("<sd>/AigoAlliance/image/..."). */
	public static String getProjectName(Context context) {
		return "AigoAlliance";
	}

	/** The app's own folder on the external storage (downloads go under it, e.g. "apk/"). */
	public static File getCachePath(Context context) {
		return new File(Environment.getExternalStorageDirectory(), getProjectName(context));
	}

	/** The app's name, as the launcher shows it. */
	public static String getApp_Name(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
