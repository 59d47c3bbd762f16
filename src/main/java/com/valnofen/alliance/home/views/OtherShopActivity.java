/*
 * Shows the branch shops passed in as the string extra "shop_data", which CkxTrans.getList turns
 * into a list of maps. That one list backs the adapter, both row click handlers and the shop count
 * label. A phone tap opens the dialer with the row's "mobile" value. An address tap sends the
 * row's coordinates, name and address to ShopMapActivity.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.home.adapter.SubbranchAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：分店列表
 */
public class OtherShopActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView tv_home_othershop; // 分店个数
	private ListView home_othershop_list_lv;
	private SubbranchAdapter adapter;
	
	private String shop_data;
	private List<Map> shop_data_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_home_othershop);
		mActivity = this;
		// Must be read before initUI, which parses this string to build the list.
		shop_data = getIntent().getStringExtra("shop_data");
		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home_othershop);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setChannelText(R.string.shoplist);
	}

	private void initUI() {
		tv_home_othershop=(TextView) findViewById(R.id.tv_home_othershop);
		home_othershop_list_lv=(ListView) findViewById(R.id.home_othershop_list_lv) ;
		
		// The adapter and both listeners share this list, so an adapter position indexes straight
		// into it.
		shop_data_list=CkxTrans.getList(shop_data);
		adapter = new SubbranchAdapter(mActivity, shop_data_list);
		adapter.setPhoneListener(new SubbranchAdapter.onPhoneListener() {
			@Override
			public void OnPhoneClick(int position) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"	+ shop_data_list.get(position).get("mobile")));
				startActivity(intent);
			}
		});
		adapter.setAddressListener(new SubbranchAdapter.onAddressListener() {
			@Override
			public void OnAddressClick(int position) {
				Intent intent=new Intent(mActivity,ShopMapActivity.class);
				// Each row map must hold lng, lat, dealer_name and address, because toString is
				// called on every one of these values.
				intent.putExtra("lng", shop_data_list.get(position).get("lng").toString());
				intent.putExtra("lat", shop_data_list.get(position).get("lat").toString());
				intent.putExtra("name", shop_data_list.get(position).get("dealer_name").toString());
				intent.putExtra("address", shop_data_list.get(position).get("address").toString());
				startActivity(intent);
			}
		});
		home_othershop_list_lv.setAdapter(adapter);
		// Produces text such as "3店通用" when the list holds three shops.
		tv_home_othershop.setText(shop_data_list.size()+"店通用");
	}
}
