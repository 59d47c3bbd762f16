package com.valnofen.alliance.yuejian.util;

/**
 * Texts of durations.
 */
public class TimeTools {

	/** A countdown in milliseconds as "HH:mm:ss", e.g. 3 723 000 gives "01:02:03". */
	public static String getCountTimeByLong(long millis) {
		long seconds = millis / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
