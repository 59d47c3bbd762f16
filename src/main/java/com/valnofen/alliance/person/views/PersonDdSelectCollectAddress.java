/*
 * Lets the user pick a province and then a city from server region lists and returns the choice to
 * the caller. The top bar title doubles as the stage flag: "选择省" means the list shows provinces,
 * "选择市" means cities. The province list is requested on create with an empty parent_id. A province
 * tap requests that province's cities by region_id. A city tap returns result code 2 with
 * pro_position, city_pos and the combined area_name, then finishes.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnofen.alliance.pagehome.adapter.SelectCollAddressAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class PersonDdSelectCollectAddress extends Activity{

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private ListView select_lv;
	private SelectCollAddressAdapter cityAdapter;
	protected List<Map> list_map_address_p;//存 返回数据的省份map集合
	protected List<Map> list_map_address_c;//存 返回数据的城市map集合
	/**
	 * Built up across the two taps, e.g. province "A" then city "B" gives "A B"; only
	 * backToProvinceStage clears it.
	 */
	StringBuilder area_name=new StringBuilder();
	/**
	 * Left empty so the first request asks for the top-level regions.
	 */
	protected String parent_id="";
	/**
	 * Created on the first tap and kept, so the province extra set in the first stage is still
	 * present when the city stage returns the Intent.
	 */
	Intent s_intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity=this;
		initUI();
		initTopBar();
		initAddressPData();
	}

	private void initUI() {
		select_lv=(ListView) findViewById(R.id.select_lv);
		
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent0, View view,int position, long id) {
				if(s_intent==null){
					s_intent=new Intent();
				}
				
				// The title is switched to the city stage as soon as the city request is started,
				// before its reply arrives.
				if("选择省".equals(mTopBarManager.getChannelText())){  //判断现在选择的是省级城市。点击之后，显示选择市级城市。
					cityAdapter=null;//置空，重新加载数据：市级城市
					area_name.append(list_map_address_p.get(position).get("region_name").toString());//存出省级城市信息
					s_intent.putExtra("pro_position", list_map_address_p.get(position).get("region_name").toString());
					initAddressCData(list_map_address_p.get(position).get("region_id").toString());//点击获取省级对应的城市
					mTopBarManager.setChannelText("选择市");//头部信息切换
				}else if("选择市".equals(mTopBarManager.getChannelText())){
					
					s_intent.putExtra("city_pos",list_map_address_c.get(position).get("region_name").toString());
					
					// 数据返回
					area_name.append(" ").append(list_map_address_c.get(position).get("region_name").toString());
					s_intent.putExtra("area_name", area_name.toString());
					
					mActivity.setResult(2,s_intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * 获取地理列表，得到省级的数据。需要传入参数：parent_id(上级id，非必要参数)。然后返回数据。
	 */
	private void initAddressPData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_lib_common_region_list(UserInfoContext.getSession_ID(mActivity), parent_id);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception exception) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map = CkxTrans.getMap(result);
							// The "data" value is turned into a string and parsed again as a list
							// of maps, each of which the click handler reads for region_name and
							// region_id.
							list_map_address_p = CkxTrans.getList("" + reuslt_map.get("data"));
							cityAdapter=new SelectCollAddressAdapter(mActivity, list_map_address_p,1);
							select_lv.setAdapter(cityAdapter);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, true);
		
	}
	
	/**
	 * 城市数据
	 */
	private void initAddressCData(final String parent_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_region_list(UserInfoContext.getSession_ID(mActivity), parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						list_map_address_c = CkxTrans.getList("" + reuslt_map.get("data"));
						cityAdapter=new SelectCollAddressAdapter(mActivity, list_map_address_c,2);
						select_lv.setAdapter(cityAdapter);
					} else {
						// On an empty reply the list still shows provinces, so the stage is reset
						// to match it.
						backToProvinceStage();
					}
				} catch (Exception e) {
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
		// Drops the province name appended on the tap, so the next province choice starts
		// area_name afresh.
		area_name.setLength(0);
		mTopBarManager.setChannelText("选择省");
	}
	
	/**
	 * 初始化顶部头标
	 */
	private void initTopBar() {
		View view=findViewById(R.id.topbar_selectaddress);
		mTopBarManager=new TopBarManager(view, this);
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
}
