package com.valnofen.alliance.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends JPush alias requests. Each request carries its own sequence number, the current value of
 * sequence, which then moves on.
 */
public class TagAliasOperatorHelper {
	public static final int ACTION_SET = 2;

	public static int sequence = 1;

	private static TagAliasOperatorHelper instance = null;

	public static TagAliasOperatorHelper getInstance() {
		if (instance == null) {
			instance = new TagAliasOperatorHelper();
		}
		return instance;
	}

	public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
		TagAliasOperatorHelper.sequence++;
		if (tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_SET) {
			JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
		}
	}

	public static class TagAliasBean {
		public int action;
		public String alias;
		public boolean isAliasAction;
	}
}
