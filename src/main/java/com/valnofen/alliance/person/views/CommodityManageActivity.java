/*
 * Inflates the partner product-management layout and looks up its NoScrollListView in initUI. The
 * madapter field is declared next to the list. onClick is empty, so taps reach no handler in this
 * class.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.person.adapter.CommodityManageAdapter;
import com.brivevio.alliance.R;

/**
 * 搭档中心-商品管理
 * 
 */
public class CommodityManageActivity extends Activity implements View.OnClickListener {
	
	Activity mActivity;
	NoScrollListView commodity_manage_noScrollListView;
	CommodityManageAdapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_commodity_manage);
		mActivity = this;
		initUI();
	}

	private void initUI() {
		// The list view is fetched by id; the cast requires the layout element to be a
		// NoScrollListView.
		commodity_manage_noScrollListView = (NoScrollListView) findViewById(R.id.commodity_manage_noScrollListView);
	}

	@Override
	public void onClick(View arg0) {
	}

}
