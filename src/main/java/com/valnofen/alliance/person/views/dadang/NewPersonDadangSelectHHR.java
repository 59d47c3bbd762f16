/*
 * Searches partner users by the phone passed in the "phone" extra as soon as the screen opens, and
 * lists the matches through NewSelectHHRAdapter. Each match is a list whose element 0 is returned
 * as user_id and element 1 as user_name. A tap sends both back with result code 6, which
 * NewPersonDadangSQActivity handles, and closes the screen.
 */
package com.valnofen.alliance.person.views.dadang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPersonDadangSelectHHR extends Activity{
	private TopBarManager mTopBarManager;
	private ListView select_lv;
	private NewSelectHHRAdapter mAdapter;
	
	Activity mActivity;
	StringBuilder area_name = new StringBuilder();
	protected String parent_id="";
	Intent s_intent;
	
	private int partner_type =0;//类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity = this;
		// Read before the search starts in onCreate, because the request uses it as "keys".
		phone = getIntent().getStringExtra("phone");
		initUI();
		initTopBar();
		new_partner_user_search();
	}
	
	private String phone;
	private void initUI() {
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// data_list is only set when the response is parsed. Until then the list has no
				// adapter and no rows, so no tap can reach this line with a null list.
				List list_d = data_list.get(position);
				if(s_intent==null){
					s_intent = new Intent();
				}
				s_intent.putExtra("user_id", ""+list_d.get(0));
				s_intent.putExtra("user_name", ""+list_d.get(1));
				// Code 6 is the result case NewPersonDadangSQActivity uses to fill in the partner.
				mActivity.setResult(6, s_intent);
				finish();
			}
		});
	}
	
	
	List<List> data_list;
	/**
	 * 新的 合作伙伴 搜索
	 */
	private void new_partner_user_search(){
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("keys",phone);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception{
				return AigoAllicanceAllService.getInstance().new_partner_user_search(params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					// The exception argument is not checked. A blank result leaves the list empty,
					// and parse errors are only printed, so the user then sees an empty list.
					if(!CkxTrans.isNull(result)){
						Map reuslt_map = CkxTrans.getMap(result);
						data_list = CkxTrans.getDoubleList(""+reuslt_map.get("data"));
						// Status 0 hides the arrow image on every row.
						mAdapter = new NewSelectHHRAdapter(mActivity, data_list,0);
						select_lv.setAdapter(mAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},true);
	}
	
	private void initTopBar() {
		View topbar_selectaddress = findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(topbar_selectaddress, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText("选择合伙人");
	}
}
