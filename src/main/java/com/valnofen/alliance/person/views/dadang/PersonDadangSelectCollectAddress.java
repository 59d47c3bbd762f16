/*
 * Lets the user pick a province, then a city, and returns both region ids plus a display name to
 * the caller with result code 1. The top-bar title doubles as the stage flag: each tap reads it to
 * decide whether the tap is a province (fetch its cities and switch the title) or a city (return
 * and finish). Both lists come from the same region-list call, with the empty parent_id for
 * provinces and the chosen province id for cities.
 */
package com.valnofen.alliance.person.views.dadang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.valnofen.alliance.pagehome.adapter.SelectCollAddressAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 搭档地址选择
 */
public class PersonDadangSelectCollectAddress extends Activity{
	protected List<Map> list_map_address_p;
	protected List<Map> list_map_address_c;
	/**
	 * Stays empty and is used only for the first, province-level region fetch.
	 */
	protected String parent_id = "";
	private ListView select_lv;
	private SelectCollAddressAdapter cityAdapter;
	Activity mActivity;
	/**
	 * Builds the display name, e.g. province "广东" then city "广州" gives "广东 广州".
	 */
	StringBuilder area_name = new StringBuilder();
	/**
	 * Created on the first tap and reused, so the pro_position put at the province stage is still
	 * present when the city stage returns it.
	 */
	Intent s_intent;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity = this;
		initUI();
		initTopBar();
		initAddressPData();
	}
	
	private void initUI(){
		select_lv = (ListView)findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(s_intent==null)
					s_intent = new Intent();
				// The stage is read from the title text, so these literals must match the strings
				// passed to setChannelText exactly.
				if("选择省".equals(mTopBarManager.getChannelText())){
					cityAdapter = null;
					area_name.append(list_map_address_p.get(arg2).get("region_name").toString());
					s_intent.putExtra("pro_position", list_map_address_p.get(arg2).get("region_id").toString());
					initAddressCData(list_map_address_p.get(arg2).get("region_id").toString());
					// The title switches before the city list arrives, so until then the province
					// list is still shown.
					mTopBarManager.setChannelText("选择市");
				}else if("选择市".equals(mTopBarManager.getChannelText())){
					s_intent.putExtra("city_pos", list_map_address_c.get(arg2).get("region_id").toString());//城区id
					area_name.append(" ").append(list_map_address_c.get(arg2).get("region_name").toString());
					s_intent.putExtra("area_name", area_name.toString());
					// Result code 1 is the case PersonDadangSQActivity's onActivityResult handles
					// to read the address extras.
					mActivity.setResult(1, s_intent);
					finish();
				}
			}
		});
	}
	
	private void initAddressPData(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_region_list(UserInfoContext.getSession_ID(mActivity), parent_id);
			}
		},new UiTask<String>() {
			@Override
			public void execute(String data, Exception exception) {
				try{
					if(!CkxTrans.isNull(data)){
						 Map reuslt_map = CkxTrans.getMap(data);
						 list_map_address_p = CkxTrans.getList(reuslt_map.get("data")+"");
						 cityAdapter = new SelectCollAddressAdapter(mActivity, list_map_address_p, 1);
						 select_lv.setAdapter(cityAdapter);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * The parameter shadows the parent_id field; it carries the tapped province's region_id.
	 */
	private void initAddressCData(final String parent_id){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_region_list(UserInfoContext.getSession_ID(mActivity), parent_id);
			}
		},new UiTask<String>() {
			@Override
			public void execute(String data, Exception exception) {
				try{
					if(!CkxTrans.isNull(data)){
						 Map reuslt_map = CkxTrans.getMap(data);
						 list_map_address_c = CkxTrans.getList(reuslt_map.get("data")+"");
						 cityAdapter = new SelectCollAddressAdapter(mActivity, list_map_address_c, 2);
						 select_lv.setAdapter(cityAdapter);
					}else{
						// On an empty reply the province list is still in the adapter, so
						// reverting the title lets the user tap again; the next province tap
						// overwrites pro_position.
						backToProvinceStage();
					}
				}catch(Exception e){
					e.printStackTrace();
					backToProvinceStage();
				}
			}
		}, true);
	} 
	
	/**
	 * 城市数据获取失败时回到选择省的状态
	 */
	private void backToProvinceStage() {
		// Without this, the failed province would prefix the next pick: "广东" then "广西" would
		// append to "广东广西".
		area_name.setLength(0);
		mTopBarManager.setChannelText("选择省");
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});
		mTopBarManager.setChannelText("选择省");
	}
}
