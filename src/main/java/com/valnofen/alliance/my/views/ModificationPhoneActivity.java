/*
 * Shows the phone-change layout under a top bar titled from a string resource. Both of its images
 * are hidden. initUI and onClick have empty bodies, so the screen adds no handlers of its own.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class ModificationPhoneActivity extends Activity implements
		OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_head_mymessage_modificationphone);

		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_head_mymessage_modificationphone);
		mTopBarManager = new TopBarManager(view, ModificationPhoneActivity.this);
		// With the left image hidden, this screen shows no back image.
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.modificationphone);
	}

	private void initUI() {

	}

	@Override
	public void onClick(View v) {

	}
}
