/*
 * Lists the regions under one parent region and returns the chosen one to the caller. onCreate
 * reads two ids from the starting intent, wires the list click and the top bar, then starts an
 * asynchronous request for the child regions. When the response arrives it fills the list. Tapping
 * a row finishes with result code 2 and the extras area_name and dis_position.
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

public class SelectDisCollectAddress extends Activity {
	
	private SelectCollAddressAdapter cityAdapter;
	private TopBarManager mTopBarManager;
	private ListView select_lv;
	protected List<Map> list_map_address_d;
	Activity mActivity;
	
	private String g_pos="";
	private String pro_position="";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity = this;
		Intent intent = getIntent();
		g_pos = intent.getStringExtra("g_pos");
		pro_position = intent.getStringExtra("pro_position");
		initUI();
		initTopBar();
		// g_pos is used whenever it is not exactly ""; getStringExtra returns null for a missing
		// extra, and "".equals(null) is false, so a missing g_pos is also passed on as the parent
		// id.
		if(!"".equals(g_pos)){
			initAddressDData(g_pos);
		}else{
			initAddressDData(pro_position);
		}
	}

	private void initUI() {
		
		select_lv = (ListView) findViewById(R.id.select_lv);
		
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent();
				// Positions line up with list_map_address_d because the adapter is built from that
				// same list; before the load finishes there are no rows to tap.
				intent.putExtra("area_name", list_map_address_d.get(position).get("region_name").toString());
				intent.putExtra("dis_position", list_map_address_d.get(position).get("region_id").toString());
				// Result code 2 and the dis_position extra set this answer apart from
				// SelectProCollectAddress, which returns code 1.
				mActivity.setResult(2, intent);
				finish();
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
		mTopBarManager.setChannelText("选择区");
	}
	
	private void initAddressDData(final String parent_id) {
		// The NetTask fetches the region list for the user's id and parent_id; the UiTask then
		// receives the result.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result01 = MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity), parent_id);
				return result01;
			}}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						// An empty or null response leaves the list without an adapter, and parse
						// errors are only printed, so in both cases the screen stays empty.
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map=CkxTrans.getMap(result);
							list_map_address_d=CkxTrans.getList(reuslt_map.get("data")+"");
					    	cityAdapter = new SelectCollAddressAdapter(mActivity, list_map_address_d, 2);
					    	select_lv.setAdapter(cityAdapter);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}}, false);
	}
	
}
