/*
 * Confirmation screen shown after a password change. It inflates its layout and sets up a top bar
 * whose left image closes the screen and whose title reads 修改成功. The tv_changepassword_send text
 * works as a button that moves the user on to NewLoginActivity.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class NewChangePasswordTipsActivity extends Activity implements
		OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	TextView tv_changepassword_send;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aset_newchangepassword_tips);
		// mActivity must be assigned before initTopBar, which hands it to TopBarManager.
		mActivity = this;
		initTopBar();
		initUI();
	}
	
	private void initUI(){
		tv_changepassword_send=(TextView)this.findViewById(R.id.tv_changepassword_send);
		tv_changepassword_send.setOnClickListener(this);
	}
	
	/**
	 * 初始化顶部默认条的相关内容
	 */
	private void initTopBar() {
		// 获取默认的TopBar
		View view = findViewById(R.id.topbar_newchangepassword);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("修改成功");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changepassword_send:
			Intent intent=new Intent(mActivity,NewLoginActivity.class);
			startActivity(intent);
			// Finishing after starting the login screen removes this tips screen from the back
			// stack, so Back from login doesn't return here.
			this.finish();
			break;
		default:
			break;
		}

	}

}
