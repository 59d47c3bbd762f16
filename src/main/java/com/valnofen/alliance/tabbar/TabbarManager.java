package com.valnofen.alliance.tabbar;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar of MainActivity: each child of the bar is one menu item, in TabbarData's order.
 * A tap selects the item and tells the listener its position.
 */
public class TabbarManager {

	private List<View> menus = new ArrayList<View>();

	private BottomBarListener mListener;

	public interface BottomBarListener {
		void onClick(int position);
	}

	private TabbarManager(ViewGroup bottomBar) {
		for (int i = 0; i < bottomBar.getChildCount(); i++) {
			menus.add(bottomBar.getChildAt(i));
		}
	}

	public static TabbarManager newInstance(ViewGroup bottomBar) {
		return new TabbarManager(bottomBar);
	}

	public void registerListener() {
		for (int i = 0; i < menus.size(); i++) {
			final int position = i;
			View menu = menus.get(i);
			// 中间的头像按钮由 MainActivity 自己处理
			if (menu.getId() == R.id.gmf_menu_icon_ivimg) {
				continue;
			}
			menu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectMenu(position);
					if (mListener != null) {
						mListener.onClick(position);
					}
				}
			});
		}
	}

	public void setListener(BottomBarListener listener) {
		mListener = listener;
	}

	/**
	 * Marks the menu item at position as selected and the others as not; it does not switch the tab.
	 */
	public void selectMenu(int position) {
		for (int i = 0; i < menus.size(); i++) {
			menus.get(i).setSelected(i == position);
		}
	}
}
