/*
 * Lets the user pick a city in two steps from the region service, or take the located city in one.
 * onCreate loads the provinces with an empty parent id. A row tap while no city list is loaded
 * fetches that province's cities into the same ListView. Once the cities are loaded, a tap hands
 * back that city through returnCity. Tapping the current-city line instead asks the service for
 * that city's region id and returns it the same way.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.pagehome.adapter.SelectCollAddressAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 选择城市：先选省再选市，或直接选定位到的当前城市（nowCity）。结果码 2，带回 city_name 和 region_id。
 */
public class SelectAddressActivity extends Activity {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private TextView tv_now_city;
	private ListView select_lv;
	protected List<Map> list_map_address_p;// 省份
	/**
	 * Stays null until a city list arrives, and that null tells the row click handler it is still
	 * showing provinces.
	 */
	protected List<Map> list_map_address_c;// 城市
	private String nowCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		mActivity = this;
		nowCity = getIntent().getStringExtra("nowCity");
		initTopBar();
		initUI();
		// An empty parent id asks for the provinces.
		new_lib_common_region_list("");
	}

	private void initUI() {
		tv_now_city = (TextView) findViewById(R.id.tv_now_city);
		if (CkxTrans.isNull(nowCity)) {
			tv_now_city.setVisibility(View.GONE);
		} else {
			tv_now_city.setText("当前城市：" + nowCity);
			tv_now_city.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new_lib_common_get_city();
				}
			});
		}
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: a tap on row 2 of the provinces loads the cities whose parent is that
				// province's region_id. The next tap, on row 0 of the cities, returns that city's
				// region_name and region_id.
				if (list_map_address_c == null) {
					// 省：列出该省的城市
					mTopBarManager.setChannelText("选择市");
					new_lib_common_region_list("" + list_map_address_p.get(position).get("region_id"));
				} else {
					Map city = list_map_address_c.get(position);
					returnCity("" + city.get("region_name"), "" + city.get("region_id"));
				}
			}
		});
	}

	/**
	 * The result is set before finish so the starting screen receives the city with it.
	 */
	private void returnCity(String city_name, String region_id) {
		Intent intent = new Intent();
		intent.putExtra("city_name", city_name);
		intent.putExtra("region_id", region_id);
		setResult(2, intent);
		finish();
	}

	// 地区列表：parent_id 为空时是省
	private void new_lib_common_region_list(final String parent_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_region_list(
						UserInfoContext.getSession_ID(mActivity), parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						List<Map> list = CkxTrans.getList("" + reuslt_map.get("data"));
						// The same parent_id decides which field takes the list and which adapter
						// mode is used: 1 for provinces, 2 for cities.
						if ("".equals(parent_id)) {
							list_map_address_p = list;
						} else {
							list_map_address_c = list;
						}
						select_lv.setAdapter(new SelectCollAddressAdapter(mActivity, list,
								"".equals(parent_id) ? 1 : 2));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	// 当前城市的地区id
	private void new_lib_common_get_city() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_get_city(
						UserInfoContext.getSession_ID(mActivity), nowCity);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// Here code is compared without converting it to text, so only a String
						// value "ok" returns a city. Any other reply leaves the screen open.
						if ("ok".equals(map.get("code"))) {
							returnCity(nowCity, "" + CkxTrans.getMap("" + map.get("data")).get("region_id"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_select_address);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title starts at the province step, and the row handler switches it to the city step.
		mTopBarManager.setChannelText("选择省");
	}
}
