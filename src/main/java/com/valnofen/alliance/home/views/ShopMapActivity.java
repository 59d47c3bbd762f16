/*
 * Shows one shop's name and address. When its coordinates parse, it adds a marker at that point
 * and centres the map on it at zoom 16. The MapView's lifecycle follows the activity's through
 * onResume, onPause and onDestroy.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brivevio.alliance.R;

/**
 * 商家位置
 * One shop on the map, from the extras name, address, lat and lng, with its name and address
 * written under the map.
 */
public class ShopMapActivity extends Activity {
	private TopBarManager mTopBarManager;
	private MapView mapView;
	private BaiduMap baiduMap;
	private TextView tv_shopmap_name, tv_shopmap_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK has to be initialised before the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_home_shop_map);
		String name = getIntent().getStringExtra("name");
		String address = getIntent().getStringExtra("address");
		// The coordinates arrive as strings, for example from ExchageSellerInfoActivity, and are
		// parsed only below.
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");

		View view = findViewById(R.id.topbar_shopmap);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setChannelText("商家位置");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		tv_shopmap_name = (TextView) findViewById(R.id.tv_shopmap_name);
		tv_shopmap_name.setText(name);
		tv_shopmap_address = (TextView) findViewById(R.id.tv_shopmap_address);
		tv_shopmap_address.setText(address);

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		try {
			// A null lat or lng makes Double.valueOf throw NullPointerException, and an empty or
			// non-numeric one throws NumberFormatException. Both end in the catch before any
			// marker is added.
			LatLng ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
			baiduMap.addOverlay(new MarkerOptions().position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(5));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 16));
		} catch (Exception e) {
			// A shop without coordinates keeps the map where it is.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map SDK's MapView must be told of each lifecycle step so it can resume, pause and
		// release its rendering.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
