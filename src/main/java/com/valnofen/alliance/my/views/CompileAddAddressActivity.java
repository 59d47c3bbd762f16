/*
 * A screen for editing a shipping address that only sets its layout and top bar. The back image is
 * hidden, the right image opens SetActivity without finishing this screen, and the title is set.
 * initUI and onClick do nothing.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 编辑收货地址界面
 * 
 */
public class CompileAddAddressActivity extends Activity implements
		View.OnClickListener {
	ImageView addressnewdz;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_compileaddaddress);

		initUI();
		initTopBar();
	}

	private void initUI() {

	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_compileaddaddress);
		mTopBarManager = new TopBarManager(view,this);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.compileaddress);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses CompileAddAddressActivity.this as the context because mActivity is never
				// assigned in this class.
				Intent intent = new Intent(CompileAddAddressActivity.this,SetActivity.class);
				startActivity(intent);
			}
		});
		mTopBarManager.setChannelText(R.string.compileaddaddress);
		
		
	}

	@Override
	public void onClick(View v) {

	}
	
}
