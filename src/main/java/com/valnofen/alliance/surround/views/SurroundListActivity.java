/*
 * Shows nearby merchants of one category: the category id and name come in through the intent, a
 * location client is started to fix the device position, and a request sends the session id, the
 * stored lat/log and the category id to the server, filling a ListView with the returned rows. The
 * location listener writes the address text and the lat/log through UserInfoContext and then stops
 * the client. The list request starts right after the client and does not wait for a fix. Tapping
 * a row opens WebRouteActivity with that merchant's phone, address and a local route page, and
 * tapping the scroll image restarts location and fetches the list again.
 */
package com.valnofen.alliance.surround.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.surround.adapter.SurroundListAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 周边商家列表
 */
public class SurroundListActivity extends Activity implements View.OnClickListener{
	/**
	 * Read once in onCreate and sent with every list request, including those started from
	 * onClick.
	 */
	protected String cat_id;
	
	private LocationClient mLocationClient;
	private MyLocationListener myListener;
	private ImageLoaderManager manager;
	private TopBarManager mTopBarManager ;
	private String city;
	Activity mActivity;
	private ListView lv_surround;
	private TextView tv_surround_dw;
	/**
	 * Built only when a successful response finds it null; onClick sets it back to null so the
	 * next response builds a new adapter over the new list.
	 */
	protected SurroundListAdapter madapter;
	private ImageView img_scroll;
	/**
	 * Rows from the last successful response, one map per merchant, read again by the item click
	 * handler.
	 */
	private List<Map> data_list;
	private String cat_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_surround_list);
		mActivity = this;
		Intent intent = getIntent();
		cat_id = intent.getStringExtra("cat_id");
		cat_name = intent.getStringExtra("cat_name");
		manager = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		// Location start and the fetch run in this order but independently, so the request sends
		// whatever lat/log UserInfoContext holds when it runs, possibly from an earlier fix.
		initLoction();
		new_home_around();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_surround);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SurroundListActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// With no cat_name extra the title holds the word null, since string concatenation turns a
		// null reference into that text.
		mTopBarManager.setChannelText("周边"+cat_name+"商家列表");
	}
	private void initUI() {
		tv_surround_dw = (TextView) findViewById(R.id.tv_surround_dw);
		img_scroll = (ImageView) findViewById(R.id.img_scroll);
		img_scroll.setOnClickListener(this);
		lv_surround = (ListView) findViewById(R.id.lv_surround);
	};

	/**
	 * 获取地址和经纬度* 
	 */
	private void initLoction() {
		mLocationClient = new LocationClient(getApplicationContext());
		 myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);
		locationOption.setCoorType("bd09ll");
		locationOption.setAddrType("all");
		locationOption.setProdName("IntegrityAlliance");
		// A 5000 ms span asks for a fix every five seconds, but the listener stops the client
		// after its first non-null callback, so one result is taken per start.
		locationOption.setScanSpan(5000);
		locationOption.setIsNeedAddress(true);
		mLocationClient.setLocOption(locationOption);
		mLocationClient.start();
	}
	
	private void new_home_around() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_home_around(
						UserInfoContext.getSession_ID(mActivity),
						UserInfoContext.GetLAT(mActivity),
						UserInfoContext.GetLOG(mActivity), cat_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty reply shows a failure toast; a parsed reply whose code is not ok is
					// dropped without a message, and any parse error only prints its trace.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code"))) {
							// The data entry is turned back into a string and parsed as a list of
							// maps; the click handler below reads tel, address, mylng and mylat
							// from each map.
							data_list = CkxTrans.getList(result_map.get("data").toString());
							if (madapter == null) {
								madapter = new SurroundListAdapter(mActivity, data_list,manager);
								lv_surround.setAdapter(madapter);
								// 设置itemOnClick
								madapter.setItemOnclick(new SurroundListAdapter.ItemOnClickTodayListener() {
									@Override
									public void ItemOnClick(int position) {
										if (data_list == null) {
											return;
										}
										Intent intent = new Intent(mActivity, WebRouteActivity.class);
										intent.putExtra("tel", data_list.get(position).get("tel").toString());
										intent.putExtra("address", data_list.get(position).get("address").toString());
										// Four query parameters, each passed through Uri.encode:
										// param is the current location text, param1 the merchant
										// address, param2 and param3 its mylng and mylat, so an
										// address containing a space arrives as %20.
										intent.putExtra("kindUrl", "file:///android_asset/surround.html"
												+ "?param=" + Uri.encode(String.valueOf(tv_surround_dw.getText()))
												+ "&param1=" + Uri.encode(String.valueOf(data_list.get(position).get("address")))
												+ "&param2=" + Uri.encode(String.valueOf(data_list.get(position).get("mylng")))
												+ "&param3=" + Uri.encode(String.valueOf(data_list.get(position).get("mylat"))));
										startActivity(intent);
									}
								});
							} else {
								madapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_scroll:  //定位滚动
			// The old client is stopped and dropped and a new one is created and started, so a
			// fresh fix is requested before the list is fetched again.
			if (mLocationClient != null) {
				mLocationClient.unRegisterLocationListener(myListener);
				mLocationClient.stop();
			}
			// With the list null, item clicks do nothing until the new response arrives.
			data_list = null;
			madapter = null;
			mLocationClient = null;
		    myListener = null;
			initLoction();
			new_home_around();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 定位监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				try {
					// Only a network (161) or GPS (61) fix updates the address text and the stored
					// lat/log; any other type leaves them unchanged.
					if (location.getLocType() == 161 || location.getLocType() == 61) {
						city = location.getCity();
						String buffer = location.getAddrStr();
						// 更新ui 上地址
						tv_surround_dw.setText(buffer);
						// The coordinates are stored as strings, so a latitude of 39.9 is saved as
						// "39.9".
						UserInfoContext.setUserInfoForm(mActivity, "lat",
								location.getLatitude() + "");
						UserInfoContext.setUserInfoForm(mActivity, "log",
								location.getLongitude() + "");
					}
					// Runs after any non-null callback whatever its type, so a failed fix also
					// ends this round until the next tap on the scroll image.
					if (mLocationClient.isStarted()) {
						mLocationClient.stop();// 停止
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
