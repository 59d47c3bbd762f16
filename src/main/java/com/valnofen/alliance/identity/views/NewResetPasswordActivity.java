/*
 * Resets the password for a phone number given by the previous step. The commit button runs
 * resetPassword, which checks the two fields locally, then posts the phone and new password to
 * HomeRequstService and reports the reply in a toast. Only a reply with code ok closes the screen;
 * every other outcome leaves it open so the user can try again.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * Forgotten password, last step: the phone checked by NewFindPasswordActivity (extra "phone")
 * gets a new password; then the login screen below is shown again.
 */
public class NewResetPasswordActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private String phone;
	EditText et_identity_resetpasswordview_pass;
	EditText et_identity_resetpasswordview_repass;
	TextView tv_identity_resetpasswordview_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_resetpasswordview);
		mActivity = this;
		// Sent unchanged with the new password; a missing extra makes it null.
		phone = getIntent().getStringExtra("phone");
		initTopBar();
		initUI();
	}

	private void initUI() {
		et_identity_resetpasswordview_pass = (EditText) findViewById(R.id.et_identity_resetpasswordview_pass);
		et_identity_resetpasswordview_repass = (EditText) findViewById(R.id.et_identity_resetpasswordview_repass);
		tv_identity_resetpasswordview_commit = (TextView) findViewById(R.id.tv_identity_resetpasswordview_commit);
		tv_identity_resetpasswordview_commit.setOnClickListener(this);
		CkxTrans.setEditTextInhibitInputSpace(et_identity_resetpasswordview_pass);
		CkxTrans.setEditTextInhibitInputSpace(et_identity_resetpasswordview_repass);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_resetpassword);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("重置密码");
	}

	private void resetPassword() {
		// Declared final so the background task below can read it.
		final String password = et_identity_resetpasswordview_pass.getText().toString();
		String repassword = et_identity_resetpasswordview_repass.getText().toString();
		// The checks run in this order and stop at the first failure. "" asks for a password.
		// "abc12" (5 characters) is too short, since at least 6 are needed. "abc123" repeated as
		// "abc124" fails because the two differ.
		if ("".equals(password)) {
			Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		} else if (password.length() < 6) {
			Toast.makeText(mActivity, "新密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		} else if (!password.equals(repassword)) {
			Toast.makeText(mActivity, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().resetPsw(phone, password);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result is reported as a failed server request.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code") + "")) {
							Toast.makeText(mActivity, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
							finish();
						} else if (!CkxTrans.isNull(result_map.get("errmsg") + "")) {
							Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mActivity, "密码重置失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "密码重置失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// Only the commit button is registered with this listener, in initUI.
		switch (v.getId()) {
		case R.id.tv_identity_resetpasswordview_commit:
			resetPassword();
			break;
		}
	}
}
