/*
 * Lets the user pick an industry from a fixed list built in memory, with no server call, and
 * returns it to the calling activity. onCreate sets up the list and top bar, then fills data_list
 * and attaches a SelectHHRAdapter. Tapping a row returns result code 5 with the industry name
 * under hy_name and closes the screen.
 */
package com.valnofen.alliance.person.views.dadang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonDadangSelectHY extends Activity {

	private ListView select_lv;
	private SelectHHRAdapter mAdapter;
	StringBuilder area_name = new StringBuilder();
	Activity mActivity;
	List<Map> data_list = new ArrayList<Map>();
	protected String parent_id = "";
	private TopBarManager mTopBarManager;
	Intent s_intent;
	/**
	 * Nine industry names; each becomes one row in this order, so a row's position equals its
	 * index here.
	 */
	private String name_arr[] = { ("餐饮娱乐"), ("美容美发"), ("酒店旅游"), ("计算机互联网"), ("市场推广"), ("教育培训"), ("服务生活"),
			("咨询管理"), ("其他") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity = this;
		initUI();
		initTopBar();
		new_partner_user_query();
	}

	private void initUI() {
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (s_intent == null) {
					s_intent = new Intent();
				}
				// Each map holds only user_name, so unlike the partner picker no id is returned.
				area_name.append(data_list.get(position).get("user_name")
						.toString());
				s_intent.putExtra("hy_name", area_name.toString());
				mActivity.setResult(5, s_intent);
				finish();
			}
		});
	}

	/**
	 * 加载行业列表
	 * 
	 * @Title: new_partner_user_query
	 */
	private void new_partner_user_query() {

		for (int i = 0; i < name_arr.length; i++) {
			Map map = new HashMap();
			// Stored under user_name because that is the key SelectHHRAdapter reads for the row
			// label.
			map.put("user_name", name_arr[i]);
			data_list.add(map);
		}
		mAdapter = new SelectHHRAdapter(mActivity, data_list, 0);
		select_lv.setAdapter(mAdapter);

	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Back finishes without setResult, so the caller gets RESULT_CANCELED.
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTopBarManager.setChannelText("选择行业");
	}

}
