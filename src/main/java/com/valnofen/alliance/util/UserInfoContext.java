package com.valnofen.alliance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user and a few settings, kept in the app's SharedPreferences. Each getter reads
 * the key that the screens write with setUserInfoForm (login: aigo_id, session_id, user_name,
 * icon, userId, partner_id, account, password, IsRememberPsw, token; the screens: mobile,
 * realname, lat, log, aid, select_name, brand_search_list and the refresh flags). A key never
 * written reads as "" (or false).
 */
public class UserInfoContext {

	private static final String PREFS_NAME = "userinfo";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setUserInfoForm(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static void setUserInfoForm(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	private static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static String getSession_ID(Context context) {
		return getString(context, "session_id");
	}

	public static String getAigo_ID(Context context) {
		return getString(context, "aigo_id");
	}

	public static String getUser_ID(Context context) {
		return getString(context, "userId");
	}

	public static String GetUser_NAME(Context context) {
		return getString(context, "user_name");
	}

	public static String GetIcon(Context context) {
		return getString(context, "icon");
	}

	public static String getPartner_id(Context context) {
		return getString(context, "partner_id");
	}

	public static String getAccount(Context context) {
		return getString(context, "account");
	}

	public static String getPassword(Context context) {
		return getString(context, "password");
	}

	public static boolean GetIsRememberPsw(Context context) {
		return getPrefs(context).getBoolean("IsRememberPsw", false);
	}

	public static String getMobile(Context context) {
		return getString(context, "mobile");
	}

	public static String getRealname(Context context) {
		return getString(context, "realname");
	}

	public static String GetSeller_Dealer_ID(Context context) {
		return getString(context, "dealer_id");
	}

	public static String GetLAT(Context context) {
		return getString(context, "lat");
	}

	public static String GetLOG(Context context) {
		return getString(context, "log");
	}

	public static String getAid(Context context) {
		return getString(context, "aid");
	}

	public static String getSelect_name(Context context) {
		return getString(context, "select_name");
	}

	public static String getbrand_search_list(Context context) {
		return getString(context, "brand_search_list");
	}

	public static boolean isRefreshMy(Context context) {
		return getPrefs(context).getBoolean("refresh_my", false);
	}
}
