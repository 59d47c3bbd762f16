/*
 * Shows a screen whose top bar has a back button, a title from a string resource and two header
 * tabs whose backgrounds act as a selection marker. The left tab starts with the brighter red
 * "#FF090A". Tapping either tab gives it that colour and gives the other the darker "#B00000", so
 * after any tap one tab is bright and the other dark. The activity's own onClick is empty, and the
 * shown code registers it on no view.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

/**
 * 分享
 * 
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explor_patriotictop_share);
		mActivity = this;

		initTopBar();

	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_patriotictop_share);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.myorder);
		// These two calls repeat the earlier ones with the same back icon and the same finish
		// action.
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgBg(R.drawable.img_back);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLinearHeaderVisible(View.VISIBLE);
		mTopBarManager.setLeftLinearHeaderTVText(R.string.todayshare);
		mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#FF090A"));
		mTopBarManager.setRightLinearHeaderTVText(R.string.alwaysshare);
		// The two tab listeners mirror each other, so a colour change in one must be matched in
		// the other to keep the tabs in step.
		mTopBarManager.setLeftLinearHeaderTvOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#FF090A"));
				mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#B00000"));
			}
		});
		mTopBarManager.setRightLinearHeaderTVOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#B00000"));
				mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#FF090A"));
			}
		});
	}

	public void onClick(View v) {
	}

	
}
