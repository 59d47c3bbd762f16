/*
 * Seller center menu. onCreate sets up the top bar, then initUI hooks two rows to onClick, which
 * opens SjrzActivity for one and SellerCenterActivity for the other. Each tap starts the screen
 * with no extras, and this activity stays open beneath it.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.valnofen.alliance.my.views.SellerCenterActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 商家中心
 * 
 */
public class PersonSellerCenterActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * The row that opens SjrzActivity.
	 */
	LinearLayout ll_seller_center_sjrz;
	/**
	 * The row that opens SellerCenterActivity.
	 */
	LinearLayout ll_seller_center_sjgl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_seller_center);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		ll_seller_center_sjrz = (LinearLayout) findViewById(R.id.ll_seller_center_sjrz);
		ll_seller_center_sjrz.setOnClickListener(this);
		ll_seller_center_sjgl = (LinearLayout) findViewById(R.id.ll_seller_center_sjgl);
		ll_seller_center_sjgl.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_seller_center);
		mTopBarManager = new TopBarManager(view, mActivity);
		// This top bar uses nfhj_02 as its back image, and the back tap only finishes the
		// activity, with no result.
		mTopBarManager.setLeftImgBg(R.drawable.nfhj_02);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 显示右边图片
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		// The title is set from a literal string rather than a resource, and shown in white.
		mTopBarManager.setChannelText("商家中心");
		mTopBarManager.setChannelTextColor("#FFFFFF");
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own screen. The management row opens SellerCenterActivity from
		// com.valnofen.alliance.my.views, a different class from this one.
		switch (v.getId()) {
			case R.id.ll_seller_center_sjrz:
				Intent i_sjrz = new Intent(this, SjrzActivity.class);
				startActivity(i_sjrz);
				break;
			case R.id.ll_seller_center_sjgl:
				Intent i_sjgl = new Intent(this, SellerCenterActivity.class);
				startActivity(i_sjgl);
				// Any other id does nothing; only these two rows are registered with this
				// listener.
				break;
		}
	}


}
