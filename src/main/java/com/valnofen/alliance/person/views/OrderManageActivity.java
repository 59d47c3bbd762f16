/*
 * Order-management screen that inflates its layout and looks up its NoScrollListView; the code
 * here sets no adapter or listeners, and onClick is empty.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.person.adapter.OrderManageAdapter;
import com.brivevio.alliance.R;

public class OrderManageActivity extends Activity implements OnClickListener {

	Activity mActivity;
	NoScrollListView order_manage_noScrollListView;
	OrderManageAdapter madapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_order_manage);
		mActivity = this;
		// No top bar is set up here, unlike the other activities above; initUI only caches the
		// list view.
		initUI();
	}
	
	private void initUI() {
		order_manage_noScrollListView = (NoScrollListView) findViewById(R.id.order_manage_noScrollListView);
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
