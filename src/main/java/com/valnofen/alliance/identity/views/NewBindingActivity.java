/*
 * Shows the account binding screen, where the user is prompted for a phone number, a password and
 * a verification code. onCreate sets the layout, stores the activity reference, builds the top bar
 * and then looks up the fields and icons. The top bar's left image closes the screen. Taps on the
 * eye text reach onClick, which does nothing with them.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class NewBindingActivity extends Activity implements View.OnClickListener {
	
	EditText 
	et_identity_bindingview_phone,//手机号码
	et_identity_bindingview_importcode,//输入密码
	et_identity_bindingview_securitycode;//输入验证码
	
	ImageView 
	iv_identity_bindingview_remover,//删除图标
	iv_identity_bindingview_code,//更改登陆方式图标
	iv_identity_bindingview_eyes;
	
	TextView
	tv_identity_bindingview_eyes;
	
	Activity mActivity;
    private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_bindingview);
		// Must be assigned before initTopBar, which passes mActivity to TopBarManager.
		mActivity = this;
		initTopBar();
		initUI();
	}
	
	private void initUI(){
		// Only the eye text view gets a listener; the other views are looked up but not wired
		// here.
		et_identity_bindingview_phone = (EditText)findViewById(R.id.et_identity_bindingview_phone);
		iv_identity_bindingview_remover = (ImageView)findViewById(R.id.iv_identity_bindingview_remover);
		et_identity_bindingview_importcode = (EditText)findViewById(R.id.et_identity_bindingview_importcode);
		iv_identity_bindingview_code = (ImageView)findViewById(R.id.iv_identity_bindingview_code);
		et_identity_bindingview_securitycode = (EditText)findViewById(R.id.et_identity_bindingview_securitycode);
		iv_identity_bindingview_eyes = (ImageView)findViewById(R.id.iv_identity_bindingview_eyes);
		tv_identity_bindingview_eyes = (TextView)findViewById(R.id.tv_identity_bindingview_eyes);
		tv_identity_bindingview_eyes.setOnClickListener(this);
	}
	
	 private void initTopBar(){
	    	View view = findViewById(R.id.topbar_binding);
	    	mTopBarManager = new TopBarManager(view,mActivity);
	    	// The left image is hidden here and shown again a few calls later, so it ends up
	    	// visible with the back icon.
	    	mTopBarManager.setLeftImgVisibile(View.GONE);
	    	mTopBarManager.setRightImgVisibile(View.GONE);
	    	mTopBarManager.setChannelText(R.string.binding);
	    	mTopBarManager.setLeftImgVisibile(View.VISIBLE);
	    	mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
	    	mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	 }

	/**
	 * Empty body: clicks on the eye text have no effect.
	 */
	@Override
	public void onClick(View v) {
	}
}
