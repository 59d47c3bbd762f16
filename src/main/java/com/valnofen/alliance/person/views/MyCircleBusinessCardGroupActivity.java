/*
 * Sets up the business-card group screen's top bar, with a back action on the left image and, on
 * the right image, a request that opens NewGroupActivity for a result. Both images start out
 * invisible, and initUI and onClick contain no code.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class MyCircleBusinessCardGroupActivity extends Activity implements OnClickListener {
	Activity mActivity;

	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_mycircle_businesscardgroup);
		mActivity = this;
		initTopBar();
		initUI();

	}

	private void initUI() {

	}

	/**
	 * 初始化头部
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_businesscardgroup);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is made invisible, but its click listener below still calls finish.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The right image is also invisible, while its listener still launches the new-group
		// screen.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.nzjh_01);
		mTopBarManager.setRightImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyCircleBusinessCardGroupActivity.this, NewGroupActivity.class);
				// Request code 1; this class does not override onActivityResult, so the returned
				// result is not handled here.
				startActivityForResult(intent, 1);
			}
		});
		mTopBarManager.setChannelText(R.string.businesscardgroup);
	}

	@Override
	public void onClick(View v) {

	}

}
