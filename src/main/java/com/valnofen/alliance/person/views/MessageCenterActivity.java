/*
 * Message centre screen that only sets up its top bar and finds its list view; no data is loaded
 * into the list in this code.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * @describe 消息中心
 */

public class MessageCenterActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	NoScrollListView message_center_noScrollListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_message_center);
		mActivity =this;
		initTopBar();
		initUI();
	}
	private void initUI() {
		message_center_noScrollListView = (NoScrollListView) findViewById(R.id.message_center_noScrollListView);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_messagecenter);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is hidden first, so the close listener set below takes effect only if
		// something makes the image visible again.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageCenterActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.messagecenter);
	}
	@Override
	public void onClick(View v) {
		// No view ids are handled here; every click falls through to default.
		switch (v.getId()) {
		
		default:
			break;
		}
	}

}
