/*
 * Builds one shared list on first use, one entry per bottom tab, each naming the activity that tab
 * shows.
 */
package com.valnofen.alliance.tabbar;

import com.valnofen.alliance.pagehome.views.FinalHomePageActivity;
import com.valnofen.alliance.person.views.PersonActivity;
import com.valnofen.alliance.person.views.cxd.NewCXDActivity;
import com.valnofen.alliance.person.views.cxh.CXHHomeActivity;
import com.valnofen.alliance.person.views.gch.TogetherCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tabs of MainActivity, in the order of the bottom bar's menu items.
 */
public class TabbarData {

	private static TabbarData instance;

	private List<TabbarEntity> bottomMenuData = new ArrayList<TabbarEntity>();

	/**
	 * Each add's index is the tab position, so reordering these lines changes which activity
	 * getBottomMenuData().get(position) returns.
	 */
	private TabbarData() {
		bottomMenuData.add(new TabbarEntity(FinalHomePageActivity.class));// 首页
		bottomMenuData.add(new TabbarEntity(NewCXDActivity.class));// 诚信店
		bottomMenuData.add(new TabbarEntity(PersonActivity.class));// 我的
		bottomMenuData.add(new TabbarEntity(TogetherCenterActivity.class));// 共创汇
		bottomMenuData.add(new TabbarEntity(CXHHomeActivity.class));// 诚信汇
	}

	public static synchronized TabbarData getInstance() {
		if (instance == null) {
			instance = new TabbarData();
		}
		return instance;
	}

	public List<TabbarEntity> getBottomMenuData() {
		// This hands out the live list, not a copy, so a caller's change is seen by every other
		// caller.
		return bottomMenuData;
	}
}
