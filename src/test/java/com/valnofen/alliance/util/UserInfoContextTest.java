/*
 * Checks that UserInfoContext's getters read back what setUserInfoForm stored under each key, for
 * both string and boolean values. It also checks that, with nothing stored, the string getters
 * return "" and the boolean getters return false.
 */
package com.valnofen.alliance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each getter reads back what the screens store with setUserInfoForm under their key.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoContextTest {

	/**
	 * Robolectric builds a fresh application for each test, so the values stored by the first test
	 * are absent from the second.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void valuesStoredByTheScreensAreReadBackByTheGetters() {
		// Each key gets the value "v-" plus its own name; a getter that reads the wrong key
		// therefore fails with a message that shows which key it actually read.
		String[] keys = { "session_id", "aigo_id", "userId", "user_name", "icon", "partner_id", "account",
				"password", "mobile", "realname", "lat", "log", "aid", "select_name", "brand_search_list" };
		for (String key : keys) {
			UserInfoContext.setUserInfoForm(context, key, "v-" + key);
		}
		assertEquals("v-session_id", UserInfoContext.getSession_ID(context));
		assertEquals("v-aigo_id", UserInfoContext.getAigo_ID(context));
		assertEquals("v-userId", UserInfoContext.getUser_ID(context));
		assertEquals("v-user_name", UserInfoContext.GetUser_NAME(context));
		assertEquals("v-icon", UserInfoContext.GetIcon(context));
		assertEquals("v-partner_id", UserInfoContext.getPartner_id(context));
		assertEquals("v-account", UserInfoContext.getAccount(context));
		assertEquals("v-password", UserInfoContext.getPassword(context));
		assertEquals("v-mobile", UserInfoContext.getMobile(context));
		assertEquals("v-realname", UserInfoContext.getRealname(context));
		assertEquals("v-lat", UserInfoContext.GetLAT(context));
		assertEquals("v-log", UserInfoContext.GetLOG(context));
		assertEquals("v-aid", UserInfoContext.getAid(context));
		assertEquals("v-select_name", UserInfoContext.getSelect_name(context));
		assertEquals("v-brand_search_list", UserInfoContext.getbrand_search_list(context));

		// Booleans go through the same setUserInfoForm, called with a boolean value.
		UserInfoContext.setUserInfoForm(context, "IsRememberPsw", true);
		UserInfoContext.setUserInfoForm(context, "refresh_my", true);
		assertTrue(UserInfoContext.GetIsRememberPsw(context));
		assertTrue(UserInfoContext.isRefreshMy(context));
	}

	@Test
	public void nothingStoredReadsAsEmptyOrFalse() {
		// With nothing stored, the getters return an empty string rather than null.
		assertEquals("", UserInfoContext.getAigo_ID(context));
		assertEquals("", UserInfoContext.getSession_ID(context));
		assertFalse(UserInfoContext.GetIsRememberPsw(context));
		assertFalse(UserInfoContext.isRefreshMy(context));
	}
}
