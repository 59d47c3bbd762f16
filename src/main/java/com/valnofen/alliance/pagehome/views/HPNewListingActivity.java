/*
 * Shows a "新品上市" list built from ten locally generated sample rows rather than fetched data.
 * onCreate binds the list view, sets up the top bar, fills the rows and attaches
 * HPNewListingAdapter.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnofen.alliance.pagehome.adapter.HPNewListingAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HPNewListingActivity extends Activity {
	private TopBarManager   mTopBarManager;
	Activity                mActivity;
	private HPNewListingAdapter newlistAdapter;
	private ListView            newlist_lv;
	private ArrayList<Map> newlist_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_newlisting);
		mActivity=this;
		// initUI must run before setAdapter below, because it assigns newlist_lv.
		initUI();
		initTopBar();
		newlist_list=new ArrayList<Map>();
		// Builds rows for i from 0 to 9 under the keys dz, name, days and img, which
		// HPNewListingAdapter reads. For example, i = 3 gives dz "3折起" and days "剩3天". Every row
		// shares the same name and image.
		for(int i=0;i<10;i++) {
			Map map = new HashMap();
			map.put("dz", i + "折起");
			map.put("name", "唐兹妈妈装秋装新品特卖");
			map.put("days", "剩"+i+"天");
			map.put("img", "drawable://2130838224");


			newlist_list.add(map);
		}
		newlistAdapter = new HPNewListingAdapter(mActivity, newlist_list);
		newlist_lv.setAdapter(newlistAdapter);
	}

	/**初始化顶部栏
	 * 
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("新品上市");
	}
	private void initUI() {
		newlist_lv = (ListView) findViewById(R.id.newlist_lv);
		
	}
	
	
}
