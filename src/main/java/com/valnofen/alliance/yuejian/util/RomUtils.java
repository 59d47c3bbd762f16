package com.valnofen.alliance.yuejian.util;

import android.os.Build;

/**
 * Which maker's system the phone runs.
 */
public class RomUtils {

	/** Huawei's EMUI (whose push service the app then connects to). */
	public static boolean isEmui() {
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
