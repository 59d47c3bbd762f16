/*
 * Lets a signed-in user change their password. SaveNewpassword checks the three input fields, then
 * sends the old value and both copies of the new one with the session ID, and acts on the server's
 * code. On success it stores the new password under the key password in UserInfoContext, opens
 * NewChangePasswordTipsActivity and closes this screen; on failure it shows a toast. Clicks on the
 * send view reach SaveNewpassword through onClick, and the top bar's left image closes the screen.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewChangePasswordActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * These hold the values last read from the inputs; the response callback reads pwd after the
	 * request returns.
	 */
	private String oldpwd;
	String password;
	String pwd;
	EditText rl_set_oldpassword,rl_set_newpassword,rl_set_querenword;
	TextView tv_changepassword_send;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aset_newchangepassword);
		mActivity = this;
		initTopBar();
		initUI();
		
	}
	private void initUI() {
		rl_set_oldpassword = (EditText) findViewById(R.id.rl_set_oldpassword);
		rl_set_newpassword = (EditText) findViewById(R.id.rl_set_newpassword);
		rl_set_querenword = (EditText) findViewById(R.id.rl_set_querenword);
		tv_changepassword_send=(TextView) findViewById(R.id.tv_changepassword_send);
		tv_changepassword_send.setOnClickListener(this);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_newchangepassword);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NewChangePasswordActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.newchangepassword);
	}
	/**
	 * 修改密码
	 */
	private void SaveNewpassword(){
		oldpwd=rl_set_oldpassword.getText().toString();
		password=rl_set_newpassword.getText().toString();
		pwd=rl_set_querenword.getText().toString();
		// Checks run in order and stop at the first failure, so an empty old password is reported
		// before any problem with the new ones; with the old password filled in, a new password of
		// 12345 gets the six-character message.
		if (StringUtils.isEmpty(oldpwd)) {
			Toast.makeText(mActivity, "请输入旧密码", Toast.LENGTH_LONG).show();
			return;
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_LONG).show();
			return;
		} else if (password.length() < 6) {
			Toast.makeText(mActivity, "新密码不能少于6位", Toast.LENGTH_LONG).show();
			return;
		} else if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(mActivity, "请再次输入新密码", Toast.LENGTH_LONG).show();
			return;
		} else if (!password.equals(pwd)) {
			Toast.makeText(mActivity,"两次密码输入不一致，请重新输入", Toast.LENGTH_LONG).show();
			return;
		}else{
			final Map<String, Object> params = new HashMap<String, Object>();
			// Both copies of the new password are sent, under password and pwd.
			params.put("oldpwd", oldpwd);
			params.put("password", password);
			params.put("pwd", pwd);
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_user_password_update(UserInfoContext.getSession_ID(mActivity), params);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String data,Exception e) {
					try {
						if (!CkxTrans.isNull(data)) {
							Map map = CkxTrans.getMap(data);
							// code is turned into a string first, so a missing code becomes "null"
							// and falls through to the generic failure toast.
							if ("ok".equals("" + map.get("code"))) {
								Toast.makeText(mActivity, "修改密码成功", Toast.LENGTH_LONG).show();
								// The confirmed password is stored under the key password once the
								// server accepts it.
								UserInfoContext.setUserInfoForm(mActivity,
										"password", pwd);
								Intent it = new Intent(mActivity,
										NewChangePasswordTipsActivity.class);
								startActivity(it);
								finish();
							} else if ("fail".equals("" + map.get("code"))) {
								// A fail code with any msg other than oldwrong shows no toast.
								if ("oldwrong".equals("" + map.get("msg"))) {
									Toast.makeText(mActivity, "旧密码不正确", Toast.LENGTH_LONG)
											.show();
								}
							} else {
								Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e2) {
						e2.printStackTrace();
						Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
					}
					
				
				}
			}, true);

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changepassword_send:
			SaveNewpassword();
			break;
		default:
			break;
		}
		
	}
}
