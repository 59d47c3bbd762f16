/*
 * Two-step picker for a province and then a city. The province list loads with an empty parent id.
 * Tapping a province requests its cities, and the top bar title serves as the current step.
 * area_name collects the chosen names, and s_intent collects the extras that are returned with
 * result code 1: pro_position, city_pos and area_name.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.pagehome.adapter.SelectCollAddressAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SelectProCollectAddress extends Activity {
	
	private SelectCollAddressAdapter cityAdapter;
	private TopBarManager mTopBarManager;
	private ListView select_lv;
	protected List<Map> list_map_address_p;
	protected List<Map> list_map_address_c;
	Activity mActivity;
	
	/**
	 * Builds up "Province City" across the two taps and is cleared only when a province turns out
	 * to have no cities.
	 */
	StringBuilder area_name = new StringBuilder();
	/**
	 * Created on the first tap and then reused, so extras from the province step carry into the
	 * city step.
	 */
	Intent s_intent = null;
	/**
	 * Stays "", so the first request asks for the top-level regions; initAddressCData uses its own
	 * parameter of the same name instead.
	 */
	protected String parent_id="";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity = this;
		initUI();
		initTopBar();
		initAddressPData();
	}

	private void initUI() {
		
		select_lv = (ListView) findViewById(R.id.select_lv);
		
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				if(s_intent==null){
					s_intent=new Intent();
				}
				
				// The title switches to 选择市 as soon as the city request starts, before any cities
				// arrive, so the province rows are still shown during that gap.
				if("选择省".equals(mTopBarManager.getChannelText())){
					
					cityAdapter=null;
					
					area_name.append(list_map_address_p.get(position).get("region_name").toString());
					s_intent.putExtra("pro_position", list_map_address_p.get(position).get("region_id").toString());
					
					initAddressCData(list_map_address_p.get(position).get("region_id").toString());
					mTopBarManager.setChannelText("选择市");
					
				}else if("选择市".equals(mTopBarManager.getChannelText())){
					
					// Covers a tap made in that gap: with no city list yet, the tap is ignored
					// instead of indexing a null list.
					if(list_map_address_c==null){
						return;
					}
					s_intent.putExtra("city_pos", list_map_address_c.get(position).get("region_id").toString());
					// With province "A" and city "B", this results in "A B".
					area_name.append(" "+list_map_address_c.get(position).get("region_name").toString());
					s_intent.putExtra("area_name", area_name.toString());
					
					mActivity.setResult(1, s_intent);
					finish();
				}
			}
		});
		
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText("选择省");
	}
	
	private void initAddressPData() {
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result01 = MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity), parent_id);
				return result01;
			}}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map=CkxTrans.getMap(result);
							list_map_address_p=CkxTrans.getList(reuslt_map.get("data")+"");
							cityAdapter = new SelectCollAddressAdapter(mActivity, list_map_address_p, 1);
							select_lv.setAdapter(cityAdapter);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}}, true);
	}
	
	
	private void initAddressCData(final String parent_id) {
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result01 = MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity), parent_id);
				return result01;
			}}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map=CkxTrans.getMap(result);
							list_map_address_c=CkxTrans.getList(reuslt_map.get("data")+"");
							// No cities: the name and title are reset, so the next tap on the
							// still-shown province list starts over cleanly.
							if(list_map_address_c.isEmpty()){
								list_map_address_c=null;
								area_name.setLength(0);
								mTopBarManager.setChannelText("选择省");
							}else if(list_map_address_c.size()<2){
								s_intent.putExtra("city_pos", list_map_address_c.get(0).get("region_id").toString());
								s_intent.putExtra("area_name", area_name.toString());
								mActivity.setResult(1, s_intent);
								finish();
							}else{
								// Two or more cities replace the province rows, and later taps
								// read from list_map_address_c.
								cityAdapter = new SelectCollAddressAdapter(mActivity, list_map_address_c, 2);
								select_lv.setAdapter(cityAdapter);
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}}, true);
	}
	
}
