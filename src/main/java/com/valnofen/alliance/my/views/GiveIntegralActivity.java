/*
 * Lets the signed-in user give points to another account entered by user name or phone number.
 * onCreate reads the giver's balance from the credit_points extra, shows it, and wires the search
 * button and the top bar's submit text. Search asks the service about the entered account and
 * fills the name and phone labels. When the reply's msg is "mobileright", a dialog offers to send
 * to that unregistered number through new_dealer_send_points_tmp instead. Submit checks the inputs
 * against the balance and calls new_dealer_send_points_do; it does not require a search first, and
 * each request carries the session id from UserInfoContext.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Map;

public class GiveIntegralActivity extends Activity implements OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private TextView tv_center_tips;
	private EditText edit_center_user;
	private Button btn_center_select;
	/**
	 * Balance taken from the starting Intent; it is assigned only in onCreate and never lowered
	 * after a gift, because a successful gift closes the screen.
	 */
	private Float credit_points;
	private TextView edit_center_username;
	private TextView edit_center_phonenum;
	private EditText edit_center_jfcount,edit_center_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_integral);
		mActivity = this;
		Intent intent = getIntent();
		// A missing extra yields 0, so any positive amount then fails the balance check on submit.
		credit_points = intent.getFloatExtra("credit_points", 0);

		initUI();
		initTopBar();
	}

	/**初始化*/
	private void initUI() {
		tv_center_tips = (TextView) findViewById(R.id.tv_center_tips);
		edit_center_user = (EditText) findViewById(R.id.edit_center_user);
		btn_center_select = (Button) findViewById(R.id.btn_center_select);
		btn_center_select.setOnClickListener(this);
		
		edit_center_username = (TextView) findViewById(R.id.edit_center_username);
		edit_center_phonenum = (TextView) findViewById(R.id.edit_center_phonenum);
		edit_center_jfcount = (EditText) findViewById(R.id.edit_center_jfcount);
		edit_center_content = (EditText) findViewById(R.id.edit_center_content);
		// 限制积分输入框的数值格式
		CkxTrans.setPricePoint(edit_center_jfcount);
		// 给积分余额赋值
		tv_center_tips.setText("当前可赠送积分:" + credit_points);
	}

	/** 根据账号，筛选用户 */
	private void new_dealer_send_points_search(final String txts) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_dealer_send_points_search(
								UserInfoContext.getSession_ID(mActivity),
								txts);
			}
			
		}, new UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				// Both a null reference and the literal text "null" count as no reply, and then
				// nothing is shown; the exception e is never examined.
				if(result != null && !"null".equals(result)){
					Map json_map = CkxTrans.getMap(result);
					// Prefixing "" turns a missing code into the text "null", which never equals
					// "ok" and so falls into the else branch.
					if("ok".equals("" + json_map.get("code"))){
						Map data_map = CkxTrans.getMap(json_map.get("data").toString());
						edit_center_username.setText(data_map.get("user_name") + "");
						edit_center_phonenum.setText(data_map.get("mobile_phone") + "");
					}else{
						// The msg "mobileright" routes to the unregistered-number dialog; any
						// other failure clears the labels and shows the format toast.
						if("mobileright".equals("" + json_map.get("msg"))){
							RadarFriendsDialog(txts);
							edit_center_username.setText("");
							edit_center_phonenum.setText("");
						}else{
							edit_center_username.setText("");
							edit_center_phonenum.setText("");
							Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}, true);
	}
	
	private Dialog dialog;
	private TextView msg;
	/**
	 * Each call builds a new Dialog and overwrites the dialog and msg fields; tips_msg is the
	 * searched account, shown inside the HTML message.
	 */
	private void RadarFriendsDialog(final String tips_msg) {
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.activity_sharejf_dialog, null);
		final EditText edit_msg_al = (EditText) view.findViewById(R.id.edit_msg_al);
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		msg = (TextView) view.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("您输入的<font color='#B00000'>" + tips_msg +"</font>尚未注册，本次赠送将以短信的形式发送到该用户手机上，用户点击其中的链接进行注册领取积分，同时成为您的粉丝"));
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text typed into edit_msg_al is what gets passed as the points argument of
				// the temporary-user send.
				new_dealer_send_points_tmp(tips_msg,edit_msg_al.getText().toString());
				dialog.dismiss();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Sends the account text exactly as typed, the optional message and the amount as its raw
	 * string; it does not depend on a prior search having filled the labels.
	 */
	private void new_dealer_send_points_do(final String txts,final String content,final String points) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_dealer_send_points_do(
								UserInfoContext.getSession_ID(mActivity),
								txts,content,points);
			}
			
		}, new UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				// Parsing sits inside try, so a malformed reply only prints a stack trace and
				// shows no toast.
				try {
					if(!CkxTrans.isNull(result)){
						Map json_map = CkxTrans.getMap(result);
						if("ok".equals("" + json_map.get("code"))){
							Toast.makeText(mActivity, "积分赠送成功。", Toast.LENGTH_LONG).show();
							// Closing on success prevents the same gift from being submitted twice
							// from this screen.
							finish();
						}else {
							Toast.makeText(mActivity, "积分赠送失败。", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(mActivity, "积分赠送失败。", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	
	/** 发送积分到临时用户接口 */
	private void new_dealer_send_points_tmp(final String mobile,final String points) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_dealer_send_points_tmp(
								UserInfoContext.getSession_ID(mActivity),
								mobile,points);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// Unlike new_dealer_send_points_do, a missing or non-"ok" reply here gives the
				// user no feedback at all.
				if(result != null && !"null".equals(result)){
					Map json_map = CkxTrans.getMap(result);
					if("ok".equals("" + json_map.get("code"))){
						edit_center_user.setText("");
						edit_center_username.setText("");
						edit_center_phonenum.setText("");
						edit_center_jfcount.setText("");
						edit_center_content.setText("");
						Toast.makeText(mActivity, "发送成功，如果该用户不注册领取，积分将不会被扣除。", Toast.LENGTH_LONG).show();
						// The fields are cleared first and the screen then closes, so a success
						// leaves nothing behind to resend.
						finish();
					}
				}
			}
		}, true);
	}
	/** 初始化TopBar */
	private void initTopBar() {
		View topBar = this.findViewById(R.id.topbar_give_integral);
		mTopBarManager = new TopBarManager(topBar, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);

		// 设置leftImg点击事件
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiveIntegralActivity.this.finish();
			}
		});
		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: empty account, empty amount, then balance. Only the exact
				// empty string is rejected, so input made only of spaces passes the first two
				// checks.
				if ("".equals(edit_center_user.getText().toString())) {
					Toast.makeText(mActivity, "用户名或手机号不能为空", Toast.LENGTH_LONG).show();
				}else if("".equals(edit_center_jfcount.getText().toString())){
					Toast.makeText(mActivity, "赠送积分不能为空", Toast.LENGTH_LONG).show();
				}else if(Float.valueOf(credit_points) < Float.valueOf(edit_center_jfcount.getText().toString())){
					Toast.makeText(mActivity, "您的积分余额不足", Toast.LENGTH_LONG).show();
				}else{
					new_dealer_send_points_do(edit_center_user.getText().toString(),edit_center_content.getText().toString(),edit_center_jfcount.getText().toString());
				}
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.giveintegral);
	}

	@Override
	public void onClick(View v) {
		// btn_center_select is the only view registered with this listener in initUI.
		switch(v.getId()){
			// 筛选用户
			case R.id.btn_center_select:
				if("".equals(edit_center_user.getText().toString())){
					Toast.makeText(mActivity, "用户名或手机号不能为空", Toast.LENGTH_LONG).show();
				}else{
					new_dealer_send_points_search(edit_center_user.getText().toString());
				}
				break;
		}
	}
}
