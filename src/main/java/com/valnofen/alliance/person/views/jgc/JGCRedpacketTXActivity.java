/*
 * Lets the user withdraw a red-packet balance to a bound bank card. onCreate shows the available
 * amount passed in the "un_balance_amount" intent extra and wires the buttons. Each onResume
 * fetches the bank card details into fields. The bank-edit row forwards those fields to
 * RedpacketBankEditActivity. The withdraw button checks the typed amount and asks for confirmation
 * in a dialog, then posts the withdrawal. On an "ok" reply it sets the "refresh_my" flag, opens
 * RedpacketTXSuccessActivity with a status of 0 and finishes this screen.
 */
package com.valnofen.alliance.person.views.jgc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.views.RedpacketBankEditActivity;
import com.valnofen.alliance.person.views.RedpacketTXSuccessActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class JGCRedpacketTXActivity extends Activity implements OnClickListener {

	/**
	 * The activity itself, saved in onCreate so the anonymous network and click callbacks can pass
	 * it as the Context.
	 */
	Activity mActivity;
	private TextView tv_suremoney;
	private TextView tv_aset_out;
	private EditText tv_moneys;//提现金额

	private TextView tv_bank_name;

	private TextView tv_bankcard;

	/**
	 * These card fields stay null until the first successful bank fetch, so tapping the edit row
	 * before then forwards null extras.
	 */
	protected String realname;
	protected String bank_card;
	protected String bank_name;
	protected String id_card;

	private RelativeLayout real_setback;

	private String rcv_province;
	private String rcv_city;
	private String rcv_branchName;

	private String un_balance_amount;

	private TopBarManager mTopBarManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket_tx);
		mActivity = this;

		Intent intent = getIntent();
		// Read before initUI, because initUI puts this value straight into tv_suremoney.
		un_balance_amount = intent.getStringExtra("un_balance_amount");

		initUI();

		initTopBar();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume, not only in onCreate, so returning from the bank edit
		// screen shows the card as it now stands.
		new_points_cash_bank_show();
	}
	private void new_points_cash_bank_show() {
		//红包提现银行卡信息展示
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_points_cash_bank_show(UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception error) {
				try {
					// A null result, or a code other than "ok", leaves the card views unchanged
					// and shows nothing.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							// Only the first entry of the "data" list is used. An empty list, or
							// any missing key, throws inside the try and ends in the failure toast
							// below.
							Map data_map = CkxTrans.getList(result_map.get("data").toString()).get(0);
							realname = data_map.get("realname").toString();
							bank_card = data_map.get("bank_card").toString();
							bank_name = data_map.get("bank_name").toString();
							rcv_province = data_map.get("rcv_province").toString();
							rcv_city = data_map.get("rcv_city").toString();
							rcv_branchName = data_map.get("rcv_branchName").toString();
							id_card = data_map.get("id_card").toString();

							// Shows only the last four characters when the card number is longer
							// than that. For example "1234567890123456" (16 chars) gives
							// substring(12, 16) = "3456", displayed as 尾号3456. A number of four
							// characters or fewer is shown whole.
							if(bank_card.length()>4){
								tv_bankcard.setText("尾号"+bank_card.substring(bank_card.length()-4,bank_card.length()));
							}else{
								tv_bankcard.setText(bank_card);

							}

							tv_bank_name.setText(bank_name);

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					// This toast appears only when parsing throws, not when the request returns
					// nothing.
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}


	private void initUI() {
		tv_suremoney = (TextView) findViewById(R.id.tv_suremoney);
		tv_suremoney.setText(un_balance_amount);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
		tv_aset_out = (TextView) findViewById(R.id.tv_aset_out);
		tv_moneys = (EditText) findViewById(R.id.tv_moneys);

		real_setback = (RelativeLayout) findViewById(R.id.real_setback);
		real_setback.setOnClickListener(this);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		TextView textView5 = (TextView) findViewById(R.id.textView5);
		tv_aset_out.setText("提现到银行卡");
		textView1.setText("可提现金额");

		real_setback.setVisibility(View.VISIBLE);
		// The hint text is wrapped in an HTML font tag and rendered by Html.fromHtml, so it
		// displays in orange.
		textView5.setText(Html.fromHtml("<font color='#ff6600'>" + "按单笔金额收取，2元起提，每笔收取0.1%，最低1元，最高25元，具体到账时间，可点击查看"
				+ "</font>"));
		tv_aset_out.setOnClickListener(this);
	}

	/**
	 * Sends the amount string exactly as typed, not the value parsed in onClick.
	 */
	private void new_moneytree_hongbao_withdraw(final String moneys){
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_moneytree_hongbao_withdraw(UserInfoContext.getSession_ID(mActivity), moneys);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception error) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// The "code" value is compared with "ok" directly, without toString, so it
						// matches only when the parsed value equals the String "ok".
						if ("ok".equals(result_map.get("code"))) {

							// Stores refresh_my = true through UserInfoContext before moving to
							// the success screen.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							Intent group_intent = new Intent(mActivity,RedpacketTXSuccessActivity.class);
							group_intent.putExtra("status", 0);
							startActivity(group_intent);
							finish();
						} else if ("no3".equals(result_map.get("msg"))) {
							Toast.makeText(mActivity, "不足3元不能提现", Toast.LENGTH_SHORT).show();
						} else if ("nomoney".equals(result_map.get("msg"))) {
							Toast.makeText(mActivity, "余额不足", Toast.LENGTH_SHORT).show();
						} else if ("nobank".equals(result_map.get("msg"))) {
							Toast.makeText(mActivity, "银行卡信息不完整", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * Moves the amount to another balance through a separate service call. The reply handling
	 * mirrors the withdrawal, except that success passes status 1 and only "nomoney" is reported.
	 */
	private void new_moneytree_hongbao_to_aigo_money(final String moneys){
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_moneytree_hongbao_to_aigo_money(UserInfoContext.getSession_ID(mActivity), moneys);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception error) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code"))) {

							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							Intent group_intent = new Intent(mActivity,RedpacketTXSuccessActivity.class);
							group_intent.putExtra("status", 1);
							startActivity(group_intent);
							finish();

						} else if ("nomoney".equals(result_map.get("msg"))) {
							Toast.makeText(mActivity, "余额不足", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_immediateilembody);
		// The top bar is built over the included layout view. Its left image closes the screen and
		// its right image is hidden.
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("提现到银行卡");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_aset_out:
				// The checks run in order: empty text, then no digit anywhere, then a parse
				// failure, then an amount under 3.0. Only input that passes all four reaches the
				// dialog.
				final String moneys = tv_moneys.getText().toString();
				if("".equals(moneys)){
					Toast.makeText(mActivity, "提现金额不能为空", Toast.LENGTH_SHORT).show();
				}else if(!moneys.matches(".*\\d.*")){
					Toast.makeText(mActivity, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
				}else{
					double amount;
					try {
						// Text such as "1.2.3" contains digits but fails here. The break then
						// leaves the switch without showing the dialog.
						amount = Double.valueOf(moneys);
					} catch (NumberFormatException e) {
						Toast.makeText(mActivity, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
						break;
					}
					// For example "2.5" is rejected here, while "3" or "3.00" goes on to
					// confirmation.
					if(amount<3.0){
						Toast.makeText(mActivity, "提现金额不能少于3元", Toast.LENGTH_SHORT).show();
					}else{
						// The request is posted only when the user taps commit in this dialog.
						// Tapping dismiss just closes it.
						final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
						View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
						TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
						edit_msg.setText("提现前请确认好您的银行信息，确实要提现吗？");

						TextView commit = (TextView) layout.findViewById(R.id.commit);
						commit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								new_moneytree_hongbao_withdraw(moneys);
								// The dialog closes right after the request is queued. The reply
								// is handled later by the UiTask.
								dialog.dismiss();
							}
						});
						TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
						dismiss.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(layout);
						dialog.show();
					}

				}
				break;
			case R.id.real_setback:

				// Passes every stored bank field so the edit screen can start from the current
				// values.
				Intent intent = new Intent(mActivity, RedpacketBankEditActivity.class);
				intent.putExtra("realname", realname);
				intent.putExtra("bank_card", bank_card);
				intent.putExtra("bank_name", bank_name);
				intent.putExtra("rcv_province", rcv_province);
				intent.putExtra("rcv_city", rcv_city);
				intent.putExtra("rcv_branchName", rcv_branchName);
				intent.putExtra("id_card", id_card);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
