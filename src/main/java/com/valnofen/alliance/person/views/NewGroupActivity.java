/*
 * Screen for a new group. It inflates its layout and configures the top bar, taking the title from
 * R.string.newgroup and showing the right image; initUI and onClick are empty.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class NewGroupActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_mycircle_newgroup);
		mActivity = this;
		// Both init calls come after setContentView, because findViewById only finds views once
		// the layout is inflated.
		initTopBar();
		initUI();
	}
	
	/** 
	 * @Description: 初始化UI
	 * 
	 */
	private void initUI() {
	}

	/**
	 * 初始化顶部默认条的相关内容
	 */
	private void initTopBar() {
		// 获取默认的TopBar
		View view = findViewById(R.id.topbar_newgroup);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is set to INVISIBLE, yet it still gets a drawable and a finish listener.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.newgroup);
	}

	@Override
	public void onClick(View v) {
		
	}
}
