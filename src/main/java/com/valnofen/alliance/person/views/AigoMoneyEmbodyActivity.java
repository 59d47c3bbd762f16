/*
 * Lets the user withdraw a balance to a bank card: the screen shows the balance passed in by the
 * caller, reloads the bound card and balance from the server each time it resumes, and submits the
 * typed amount. The load callback fills the protected card fields and aigo_money. The click
 * handler later reads them to open the card editor and to pre-check the balance, and until that
 * load returns they are still null. A text watcher recomputes the fee and the net amount on every
 * keystroke. The submit reply is turned into a toast or a tip dialog according to the server's
 * code and msg values.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 爱国币提现
 */
public class AigoMoneyEmbodyActivity extends Activity implements OnClickListener {

	/**
	 * Context passed to the top bar, the dialogs and the HTTP tasks; it is set in onCreate before
	 * initTopBar and initUI use it.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Balance text from the "aigo_money" intent extra; it is only displayed, and the minimum check
	 * uses the server value in aigo_money instead.
	 */
	private String aigoMoneyExtra;
	private TextView tv_aigomoney;

	/**
	 * Card details filled by new_points_cash_bank_show; they are null until that request returns
	 * and are passed as extras when the card detail row is tapped.
	 */
	protected String realname;
	protected String id_card;
	protected String bank_card;
	protected String bank_name;
	protected String rcv_province;
	protected String rcv_city;
	protected String rcv_branchName;
	/**
	 * Balance returned by the server, kept as text; the submit handler parses it for the local
	 * 2000 minimum.
	 */
	protected String aigo_money;

	private TextView tx_bank_name;
	private TextView tx_bank_id_card;
	private TextView tx_bank_realname;
	
	private EditText sq_aigob;
	private TextView sq_syf;
	private TextView sq_sjdz;
	private TextView sq_tj;

	/**
	 * linear_2 is the bind-card row and linear_3 the card summary row; the bank load makes exactly
	 * one of them visible.
	 */
	private LinearLayout linear_2;
	private LinearLayout linear_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigomoneyembody);
		mActivity = this;
		aigoMoneyExtra = getIntent().getStringExtra("aigo_money");
		initTopBar();
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the card and balance are fetched again after
		// the user comes back from the card editor.
		new_points_cash_bank_show();
	}

	private void initUI() {
		tv_aigomoney = (TextView) findViewById(R.id.tv_aigomoney);
		tv_aigomoney.setText(aigoMoneyExtra);

		tx_bank_name = (TextView) findViewById(R.id.tx_bank_name);
		tx_bank_id_card = (TextView) findViewById(R.id.tx_bank_id_card);
		tx_bank_realname = (TextView) findViewById(R.id.tx_bank_realname);
		sq_aigob = (EditText) findViewById(R.id.sq_aigob);
		// The textWatcher field is initialised when the object is constructed, before onCreate, so
		// it is already non-null here.
		sq_aigob.addTextChangedListener(textWatcher);
		sq_syf = (TextView) findViewById(R.id.sq_syf);
		sq_sjdz = (TextView) findViewById(R.id.sq_sjdz);
		sq_tj = (TextView) findViewById(R.id.sq_tj);
		sq_tj.setOnClickListener(this);

		linear_2 = (LinearLayout) findViewById(R.id.linear_2);
		linear_3 = (LinearLayout) findViewById(R.id.linear_3);

		linear_3.setOnClickListener(this);
		linear_2.setOnClickListener(this);

	}

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_aigomoneyembody);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置右边文字，并且监听
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvText("提现公告");
		mTopBarManager.setRightTvTextColor("#ff9c00");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notice_of_withdrawal_dialog();
			}
		});
		mTopBarManager.setChannelText(R.string.aigomoneyembody);
	}
	

	private void notice_of_withdrawal_dialog() {
		// A new dialog is built on each call and is closed only by its confirm button.
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_aigomoneyembody_notice,null);
		//确定按钮
		TextView notice_commit = (TextView) layout.findViewById(R.id.notice_commit);
		notice_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * Shows txt in a one-button dialog; used for the local minimum refusal, each recognised server
	 * refusal and a failed submit.
	 */
	private void tips_dialog(String txt) {
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey,null);
		//提示内容
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(txt);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_2: //银行卡维护
			// Empty extras open the editor with nothing prefilled, for adding a first card.
			Intent intent2 = new Intent(mActivity, RedpacketBankEditActivity.class);
			//添加银行卡
			intent2.putExtra("realname", "");
			intent2.putExtra("bank_card", "");
			intent2.putExtra("bank_name", "");
			intent2.putExtra("rcv_province", "");
			intent2.putExtra("rcv_city", "");
			intent2.putExtra("rcv_branchName", "");
			intent2.putExtra("id_card", "");
			
			startActivity(intent2);
			
			break;
		case R.id.linear_3://银行卡明细
			Intent intent = new Intent(mActivity, RedpacketBankEditActivity.class);
			//修改银行卡
			intent.putExtra("realname", realname);
			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			intent.putExtra("rcv_province", rcv_province);
			intent.putExtra("rcv_city", rcv_city);
			intent.putExtra("rcv_branchName", rcv_branchName);
			intent.putExtra("id_card", id_card);
			
			startActivity(intent);
			break;
		case R.id.sq_tj://提交申请
			//爱国币余额低于2000，直接提示，无法提现
			try {
				// Checks the loaded balance, not the typed amount: a balance of "1500" shows the
				// tip and stops, while "2500" goes on to submit. A null balance (load not
				// finished) or non-numeric text throws, the exception is caught, and the request
				// is sent anyway.
				if(Float.valueOf(aigo_money) < 2000) {
					tips_dialog("提取金额低于2000，无法提现");
					return;
				}
			} catch (Exception e) {
				// 余额未取得时不在本地判断，由服务器返回结果
				e.printStackTrace();
			}
			new_points_cash_get();
			
			break;
		}
	}
	
	/************************************************************
	 * 
	 * 提现申请
	 * 
	 ***********************************************************/
	private void new_points_cash_get() { 
		final Map<String , Object> params = new HashMap<String , Object>();
		// The text is sent exactly as typed, including an empty string; the server's msg values
		// handle the refusals.
		params.put("moneys", sq_aigob.getText().toString());
		
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String session_ID = UserInfoContext.getSession_ID(mActivity);
				return AigoAllicanceAllService.getInstance().new_points_cash_get(session_ID,params);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// Any exception while reading the reply, including a parse failure, drops to
					// the catch below and shows the generic failure tip.
					Map map = CkxTrans.getMap(result);
					//返回的结果是否是ok，如果是OK就是成功
					
					if("ok".equals(""+map.get("code"))) {
						//提现成功
						Toast.makeText(mActivity, "提现成功",Toast.LENGTH_LONG).show();
						
						// Stores the refresh_my flag as true in the user info after a successful
						// withdrawal.
						UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
						
					}else if("nomoney".equals(""+map.get("msg"))) {
						//提现金额为空，无法提现
						tips_dialog("提取金额为空，无法提现");
					}else if("no5000".equals(""+map.get("msg"))) {
						//提现金额低于2000，无法提现
						tips_dialog("提取金额低于2000，无法提现");
					}else if("nobank".equals(""+map.get("msg"))) {
						//未设置银行卡信息，无法提现
						tips_dialog("未设置银行卡信息，无法提现");
					}else if("noaigomoney".equals(""+map.get("msg"))) {
						//爱国币不足，无法提现
						tips_dialog("爱国币不足，无法提现");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					tips_dialog("提现申请失败，请稍后重试");
				}
				
			}
		}, false);
	}
	
	/************************************************************
	 * 
	 * 获取银行分卡信息接口  
	 * 
	 ***********************************************************/
	private void new_points_cash_bank_show() { 
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String session_ID = UserInfoContext.getSession_ID(mActivity);
				return AigoAllicanceAllService.getInstance().new_points_cash_bank_show(session_ID);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// The card record is the first element of the data list; an empty list
						// throws on get(0) and the catch leaves the views unchanged.
						List data_list = CkxTrans.getList(result_map.get("data")+"");
						Map map = (Map) data_list.get(0);
						
						// Concatenating with "" turns a missing key into the text "null", which is
						// not empty and so counts as present in the check below.
						realname = map.get("realname")+""; //姓名
						bank_card = map.get("bank_card")+""; //银行卡
						bank_name = map.get("bank_name")+""; //银行卡名称
						id_card = map.get("id_card")+"";
						aigo_money = map.get("aigo_money")+""; //爱国币余额
						rcv_province = map.get("rcv_province")+"";
						rcv_city = map.get("rcv_city")+"";
						rcv_branchName = map.get("rcv_branchName")+"";
						//有数据 展示linear_3 银行卡信息
						//无数据 展示linear_2 绑定银行卡信息
						if(!"".equals(realname) 
								&& !"".equals(bank_card) 
								&& !"".equals(bank_name)) {
							linear_2.setVisibility(View.GONE);
							linear_3.setVisibility(View.VISIBLE);
							//银行名称
							tx_bank_name.setText(bank_name);
							//银行账户姓名
							tx_bank_realname.setText(realname);
							//银行账户
							tx_bank_id_card.setText("尾号"+bank_card.substring(bank_card.length() - 4, bank_card.length()));
						}else{
							linear_3.setVisibility(View.GONE);
							linear_2.setVisibility(View.VISIBLE);
						}
					}else {
						Toast.makeText(mActivity, "",Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		}, true);
	}
	
	/**
	 * Shows 20% of the typed amount as the fee in sq_syf and 80% as the amount received in
	 * sq_sjdz. Typing 100 passes 20.0 and 80.0 to dtostr. Non-numeric text such as a lone "."
	 * throws in Double.valueOf, is caught, and leaves the previous values shown; an empty field
	 * clears both.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				if(!CkxTrans.isNull(s.toString())) {
					sq_syf.setText(CkxTrans.dtostr(Double.valueOf(s.toString())*0.2));
					sq_sjdz.setText(CkxTrans.dtostr(Double.valueOf(s.toString())*0.8));
				}else{
					sq_syf.setText("");
					sq_sjdz.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
}
