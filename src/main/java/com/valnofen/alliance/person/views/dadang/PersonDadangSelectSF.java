/*
 * Lets the user pick an identity from a fixed in-memory list and returns it to the calling
 * activity. onCreate sets up the list and top bar, then builds data_list and attaches a
 * SelectHHRAdapter. A tap returns result code 4 with the identity's index and name and closes the
 * screen.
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

/**
 * 选择用户身份
 * 
 */
public class PersonDadangSelectSF extends Activity {

	private ListView select_lv;
	private SelectHHRAdapter mAdapter;
	StringBuilder area_name = new StringBuilder();
	Activity mActivity;
	List<Map> data_list = new ArrayList<Map>();
	protected String parent_id = "";
	private TopBarManager mTopBarManager;
	Intent s_intent;
	private String keys;
	private int partner_type = 0;
	/**
	 * A single entry, so the list shows exactly one row.
	 */
	private String name_arr[] = {("个人")};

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
				// user_id holds an Integer index, so toString makes the extra a string: tapping
				// row 0 gives partner_type "0" and partner_type_name "个人".
				s_intent.putExtra("partner_type", data_list.get(position)
						.get("user_id").toString());
				area_name.append(data_list.get(position).get("user_name")
						.toString());
				s_intent.putExtra("partner_type_name", area_name.toString());
				mActivity.setResult(4, s_intent);
				finish();
			}
		});
	}

	/**
	 * 加载身份列表
	 * 
	 * @Title: new_partner_user_query
	 */
	private void new_partner_user_query() {

		for (int i = 0; i < name_arr.length; i++) {
			Map map = new HashMap();
			// The array index doubles as the identity code returned as partner_type.
			map.put("user_id", i);
			map.put("user_name", name_arr[i]);
			data_list.add(map);
		}
		mAdapter = new SelectHHRAdapter(mActivity, data_list, 0);
		// The adapter is attached synchronously inside onCreate, so the row can be tapped as soon
		// as the screen shows.
		select_lv.setAdapter(mAdapter);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Back finishes without setResult, so the caller gets RESULT_CANCELED and no identity.
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTopBarManager.setChannelText("选择身份");
	}

}
