/*
 * Withdrawal screen: shows the available balance passed in by the caller, loads the user's bank
 * details, and submits a withdrawal amount to the server. The balance arrives as the
 * un_balance_amount string extra and is shown unchanged. Bank details are fetched in onResume, so
 * they reload each time the screen comes back to the front, including after the bank edit screen
 * it launches. The bank fields filled by that fetch are forwarded as extras to
 * PersonDdBankEditActivity.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

/**
 * @describe 立即提现 
 */

public class ImmediatelyEmbodyActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private RelativeLayout real_setback;
	private TextView tv_suremoney , tv_bank_name ,tv_bankcard , tv_aset_out;
	private EditText tv_moneys;
	/**
	 * Balance text from the launching intent; it is null when the extra is absent.
	 */
	private String un_balance_amount;
		/**
		 * These and the rcv_ fields below are filled only by a successful show_info reply; until
		 * then they are null, and the edit screen receives null extras.
		 */
		protected String realname , bank_card ,bank_name ;
	private String rcv_province;
	private String rcv_city;
	private String rcv_branchName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_immediateil_embody);
		mActivity = this;
		un_balance_amount = this.getIntent().getStringExtra("un_balance_amount");
		initTopBar();
		initUI();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//显示银行信息
		show_info();
	}
	private void show_info() {
		// The request sends only the session id.
		final Map<String , Object> postValue = new HashMap<String , Object>(); //保存key-value数据
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_partner_show_info(postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A reply whose code is not "ok" leaves the fields and labels unchanged with
					// no message. A missing key or a parse failure throws, and the catch shows a
					// toast.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							Map dataMap = CkxTrans.getMap(result_map.get("data").toString());
							Map bank_info_map = CkxTrans.getMap(dataMap.get("bank_info").toString());
							realname = bank_info_map.get("realname").toString();
							bank_card =  bank_info_map.get("bank_card").toString();
							bank_name =  bank_info_map.get("bank_name").toString();
							rcv_province = bank_info_map.get("rcv_province").toString();
							rcv_city = bank_info_map.get("rcv_city").toString();
							rcv_branchName = bank_info_map.get("rcv_branchName").toString();
							// Only the last four characters follow the 尾号 prefix: for "6222001234"
							// the label reads 尾号1234. A card number of four or fewer characters is
							// shown whole.
							if(bank_card.length()>4){
								tv_bankcard.setText("尾号" + bank_card.substring(bank_card.length()-4, bank_card.length()));
							}else{
								tv_bankcard.setText(bank_card);
							}
							tv_bank_name.setText(bank_name);
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	private void initUI() {
		tv_suremoney=(TextView) findViewById(R.id.tv_suremoney);
		tv_suremoney.setText(un_balance_amount);
		
		tv_bank_name=(TextView) findViewById(R.id.tv_bank_name);
		tv_bankcard=(TextView) findViewById(R.id.tv_bankcard);
		tv_aset_out=(TextView) findViewById(R.id.tv_aset_out);
		tv_moneys=(EditText) findViewById(R.id.tv_moneys);
		tv_aset_out.setOnClickListener(this);
		real_setback=(RelativeLayout) findViewById(R.id.real_setback);
		real_setback.setOnClickListener(this);
	}
	//提现
	private void new_partner_withdraw(final String moneys) {
	 HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>(){
		@Override
		public String execute() throws Exception {
			return AigoAllicanceAllService.getInstance().new_partner_withdraw(UserInfoContext.getSession_ID(mActivity), moneys);
		}
	},new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception e) {
				// The e argument is not read here; only result decides which message appears.
				try {
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// Success is decided by code. Failures are told apart by the msg values
						// no3, nomoney and nobank, and any other msg gets the generic failure
						// toast.
						if("ok".equals(result_map.get("code"))){
							//{"code":"ok"}
							Toast.makeText(mActivity, "提现成功", Toast.LENGTH_SHORT).show();
						}else if("no3".equals(result_map.get("msg"))){
							//当前余额低于起提额度3元
							Toast.makeText(mActivity, "不足3元不能提现", Toast.LENGTH_SHORT).show();
						}else if("nomoney".equals(result_map.get("msg"))){
							//超出提现金额nomoney
							Toast.makeText(mActivity, "超出提现金额", Toast.LENGTH_SHORT).show();
						}else if("nobank".equals(result_map.get("msg"))){
							//银行信息不完整nobank 
							Toast.makeText(mActivity, "银行卡信息不完整", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mActivity, "提现失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						// An empty reply is reported as a failure to reach the server.
						Toast.makeText(mActivity,"访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		},true);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_immediateilembody);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImmediatelyEmbodyActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.immediateilembody);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aset_out://确认提现
			String moneys = tv_moneys.getText().toString();
			// Only an empty field is rejected here; the amount is sent as typed, and limits such
			// as the 3-yuan minimum come back from the server as msg values.
			if(moneys.equals("")){
				Toast.makeText(mActivity, "提现金额不能为空", Toast.LENGTH_SHORT).show();
			}else{
				new_partner_withdraw(moneys);
			}
			break;

		case R.id.real_setback:
			// Opens the bank edit screen pre-filled with whatever show_info last loaded.
			Intent intent = new Intent(mActivity , PersonDdBankEditActivity.class);
			intent.putExtra("realname", realname);
			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			intent.putExtra("rcv_province", rcv_province);
			intent.putExtra("rcv_city", rcv_city);
			intent.putExtra("rcv_branchName", rcv_branchName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	}
