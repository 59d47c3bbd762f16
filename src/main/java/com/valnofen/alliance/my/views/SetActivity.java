/*
 * Settings menu whose rows are wired to onClick by initUI. Tapping a row opens the address list
 * with extra type "1", opens the password screen, or, for logout, asks for confirmation in a
 * dialog. Confirming clears the stored login values and sets three refresh flags. It then starts
 * MainActivity with isGo set to 1 and closes this screen. The top bar's back image also just
 * closes the screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

public class SetActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
    /**
     * Row containers; the id of the tapped row selects the action in onClick.
     */
    RelativeLayout ll_my_set_shdz,ll_my_set_xgmm,ll_my_set_bbgx,ll_my_set_tczh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set);
		mActivity = this;
		initTopBar();
		initUI();
	}


    private void initUI() {
        ll_my_set_shdz=(RelativeLayout) findViewById(R.id.ll_my_set_shdz);
        ll_my_set_shdz.setOnClickListener(this);
        ll_my_set_xgmm=(RelativeLayout) findViewById(R.id.ll_my_set_xgmm);
        ll_my_set_xgmm.setOnClickListener(this);
        ll_my_set_bbgx=(RelativeLayout) findViewById(R.id.ll_my_set_bbgx);
        ll_my_set_bbgx.setOnClickListener(this);
        ll_my_set_tczh=(RelativeLayout) findViewById(R.id.ll_my_set_tczh);
        ll_my_set_tczh.setOnClickListener(this);
    }


    private void initTopBar() {
		View v = findViewById(R.id.topbar_myset);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.myset);
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_set_shdz:
            	Intent intent1=new Intent(this,CollectAddressActivity.class);
            	intent1.putExtra("type", "1");
            	startActivity(intent1);
                break;
            case R.id.ll_my_set_xgmm:
            	Intent intent2=new Intent(this,ChangePasswordActivity.class);
            	startActivity(intent2);
                break;
            case R.id.ll_my_set_bbgx:
                break;
            case R.id.ll_my_set_tczh:
            	
            	 // Logout waits for the positive button. Cancelling leaves every stored value
            	 // untouched and only closes the dialog.
            	 AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                 builder.setMessage("确定要注销吗?");
                 builder.setTitle("提示");
                 builder.setIcon(android.R.drawable.ic_dialog_alert);
                 builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                         // Turns off the remember-password flag and empties the two stored ids.
                         UserInfoContext.setUserInfoForm(mActivity, "IsRememberPsw", false);
                         UserInfoContext.setUserInfoForm(mActivity, "aigo_id", "");
                         UserInfoContext.setUserInfoForm(mActivity, "userId", "");
                         // Sets three refresh flags to true for other screens to read; this file
                         // only writes them.
                         UserInfoContext.setUserInfoForm(mActivity, "refresh_home", true);
                         UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
                         UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                         // MainActivity is started before finish, so the user goes there rather
                         // than back to the screen below settings. isGo is passed as the int 1.
                         Intent intent= new Intent(mActivity, MainActivity.class);
                         intent.putExtra("isGo",1);
     					 startActivity(intent);
                         finish();
                     }
                 });
                 builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                     }
                 });

                 builder.create().show();
            	
                break;
        }
    }
}
