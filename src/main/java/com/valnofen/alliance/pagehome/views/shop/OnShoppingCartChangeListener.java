/*
 * Callback the cart adapter uses to report select-all state and selection totals.
 */
package com.valnofen.alliance.pagehome.views.shop;

public interface OnShoppingCartChangeListener {
	void onSelectItem(boolean isSelectedAll);
	void onDataChange(String selectCount, String selectMoney);
}
