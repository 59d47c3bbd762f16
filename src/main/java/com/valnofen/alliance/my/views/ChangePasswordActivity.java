/*
 * Changes the account password. The confirm button reads the old password, the new one and its
 * repeat, and shows a toast for the first rule that fails. Otherwise it posts all three with the
 * session ID to new_user_password_update. On an "ok" code the new password is stored through
 * UserInfoContext under "password" and the activity finishes.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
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

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener{
	
	Activity mActivity;
	private TopBarManager mTopBarManager;
	EditText rl_set_oldpassword,rl_set_newpassword,rl_set_querenpassword;
	TextView rl_set_quedxg;

	/**
	 * These three values are copied from the inputs on each tap, so they only hold the latest
	 * attempt.
	 */
	private String oldpwd ;
	
	 String password;
	 String pwd ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_changepassword);
		mActivity = this;
		initUI();
		initTopBar();
	}
	
	private void initUI() {
		rl_set_oldpassword = (EditText) findViewById(R.id.rl_set_oldpassword);
		rl_set_newpassword = (EditText) findViewById(R.id.rl_set_newpassword);
		rl_set_querenpassword = (EditText) findViewById(R.id.rl_set_querenpassword);
		rl_set_quedxg = (TextView) findViewById(R.id.rl_set_quedxg);
		rl_set_quedxg.setOnClickListener(this);
	}
	
	private void new_user_password_update() {
		oldpwd = rl_set_oldpassword.getText().toString();
		password = rl_set_newpassword.getText().toString();
		pwd = rl_set_querenpassword.getText().toString();
		// Rules in order: old password present, new password present, new password at least 6
		// characters, repeat present, repeat equal to new. For example, "abc12" stops at the
		// length rule even when the repeat matches.
		if(StringUtils.isEmpty(oldpwd)){
			Toast.makeText(mActivity, "请输入旧密码", Toast.LENGTH_LONG).show();
		}else if(StringUtils.isEmpty(password)){
			Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_LONG).show();
		}else if(password.length()<6){
			Toast.makeText(mActivity, "新密码不能少于6位", Toast.LENGTH_LONG).show();
		}else if(StringUtils.isEmpty(pwd)){
            Toast.makeText(mActivity, "请再次输入新密码", Toast.LENGTH_LONG).show();
		}else if(!password.equals(pwd)){
            Toast.makeText(mActivity, "两次密码输入不一致，请重新输入", Toast.LENGTH_LONG).show();
		}else{
			// The repeat goes out as pwd alongside password, and by this point the two are known
			// to be equal.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("oldpwd", oldpwd);
			params.put("password", password);
			params.put("pwd", pwd);

			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					String rs = AigoAllicanceAllService.getInstance().new_user_password_update(UserInfoContext.getSession_ID(mActivity), params);
					return rs;
				}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String rs,Exception exception) {
						try {
							// An empty reply shows no message. Only a non-ok code or an exception
							// while parsing shows the failure toast.
							if(!CkxTrans.isNull(rs)){
								Map<String, Object> map = CkxTrans.getMap(rs);
								if("ok".equals("" + map.get("code"))){
                                    Toast.makeText(mActivity, "修改密码成功", Toast.LENGTH_LONG).show();
									// pwd equals password here, so the stored value is the new
									// password.
									UserInfoContext.setUserInfoForm(mActivity, "password", pwd);
									finish();
								}else{
                                    Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
                            Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
						}
					}
				}, true);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_set_quedxg:
			new_user_password_update();
		break;
		}
	}
	
	//初始化标题栏
	private void initTopBar() {
		View view = findViewById(R.id.topbar_changepassword);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.mychangepassword);
	}
	
	

}
