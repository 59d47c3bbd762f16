/*
 * Points recharge screen: the user types a recharge card code, and the button sends it to the
 * server together with the session id. onClick reads the field, rejects an empty value, and calls
 * rechargeCode. The reply handler of rechargeCode shows a toast for each outcome. On success it
 * also sets the refresh_my user flag so that the personal screen knows to reload.
 */
package com.valnofen.alliance.person.views;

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

import java.util.Map;

/**
 * @describe 积分充值
 */

public class IntegralTopActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private EditText et_my_initegraltop_number;
	private TextView tv_addbankcard_next;
	
	/**
	 * Holds the last code read from the input field; rechargeCode receives the code as a parameter
	 * rather than reading this field.
	 */
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_integraltop);
		mActivity = this;
		initTopBar();
		initUI();
	}
	private void initUI() {
		et_my_initegraltop_number = (EditText) findViewById(R.id.et_my_initegraltop_number);
		tv_addbankcard_next = (TextView) findViewById(R.id.tv_addbankcard_next);
		tv_addbankcard_next.setOnClickListener(this);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_integraltop);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntegralTopActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.integraltop);
	}
	private void rechargeCode(final String code) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_points_recharge(UserInfoContext.getSession_ID(mActivity), code);
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// A reply with code "ok" means success. Otherwise msg "error" means a
						// wrong card code and "used" means a code already used. Any other reply,
						// an empty reply, or a parse exception shows nothing to the user.
						if(result_map!=null){
							if ("ok".equals(result_map.get("code"))) {
								Toast.makeText(mActivity, "充值成功", Toast.LENGTH_LONG).show();
								UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true); //刷新我的界面
							}
							// 充值失败，充值卡号错误
							else if ("error".equals(result_map.get("msg"))) {
								Toast.makeText(mActivity, "充值失败，充值卡号错误",Toast.LENGTH_LONG).show();
								
							}// 充值失败，充值卡号已使用
							else if ("used".equals(result_map.get("msg"))) {
								Toast.makeText(mActivity, "充值失败，充值卡号已使用", Toast.LENGTH_LONG).show();
							
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addbankcard_next:
			code = et_my_initegraltop_number.getText().toString();
			// The empty-input check is done by CkxTrans.isNull on the raw field text, with no
			// other validation before sending.
			if(CkxTrans.isNull(code)){
				Toast.makeText(mActivity, "请输入充值卡号",Toast.LENGTH_LONG).show();
			}else{
				rechargeCode(code);//积分充值  
			}
		
			break;

		default:
			break;
		}
	}

}
