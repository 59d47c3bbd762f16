/*
 * Lets the user pick a recharge amount in a radio group, posts it to the server as a recharge
 * order, and hands the returned order number to the payment screen. The radio listener keeps
 * order_money (digits) and order_money_txt (label) in step with the checked button, starting at 50
 * before any choice. The submit click sends whatever order_money holds at that moment. On success
 * AigoPayUtilActivity is started with the amount and order_sn, and each failure path shows the
 * same "提交失败" toast.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * 爱国币充值
 */

public class AigoMoneyTopActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private static final int SDK_PAY_FLAG = 1;
	private LinearRadioGroup lrg;
	
	TextView tv_aigomoneytop_money;

	RadioButton rb_aigomoneytop_one;
	RadioButton rb_aigomoneytop_two;
	RadioButton rb_aigomoneytop_three;
	RadioButton rb_aigomoneytop_four;
	RadioButton rb_aigomoneytop_five;
	RadioButton rb_aigomoneytop_six;
	RadioButton rb_aigomoneytop_seven;
	RadioButton rb_aigomoneytop_eight;
	RadioButton rb_aigomoneytop_nine;
	
	TextView tv_aigomoneytop_submit;
	
	/**
	 * Amount used if the user submits without changing the selection; it matches the default label
	 * below with the unit character removed.
	 */
	protected String order_money = "50";
	protected String order_money_txt = "50元";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigomoneytop);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		tv_aigomoneytop_money = (TextView) findViewById(R.id.tv_aigomoneytop_money);
		tv_aigomoneytop_money.setText(order_money_txt);
		
		lrg = (LinearRadioGroup) findViewById(R.id.lrg);
		lrg.setOnCheckedChangeListener(onCheckedListener);
		
		rb_aigomoneytop_one = (RadioButton) findViewById(R.id.rb_aigomoneytop_one);
		rb_aigomoneytop_two = (RadioButton) findViewById(R.id.rb_aigomoneytop_two);
		rb_aigomoneytop_three = (RadioButton) findViewById(R.id.rb_aigomoneytop_three);
		rb_aigomoneytop_four = (RadioButton) findViewById(R.id.rb_aigomoneytop_four);
		rb_aigomoneytop_five = (RadioButton) findViewById(R.id.rb_aigomoneytop_five);
		rb_aigomoneytop_six = (RadioButton) findViewById(R.id.rb_aigomoneytop_six);
		rb_aigomoneytop_seven = (RadioButton) findViewById(R.id.rb_aigomoneytop_seven);
		rb_aigomoneytop_eight = (RadioButton) findViewById(R.id.rb_aigomoneytop_eight);
		rb_aigomoneytop_nine = (RadioButton) findViewById(R.id.rb_aigomoneytop_nine);
		
		tv_aigomoneytop_submit = (TextView) findViewById(R.id.tv_aigomoneytop_submit);
		
		tv_aigomoneytop_submit.setOnClickListener(this);
		
	}

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 显示右边图片
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.aigomoneytop);
	}

	/**
	 * Scans the group's buttons for the checked id and derives the amount by dropping the label's
	 * last character, so "100元" gives "100". The label must end in exactly one unit character. If
	 * no button matches, both fields keep their previous values.
	 */
	private LinearRadioGroup.OnCheckedChangeListener onCheckedListener = new LinearRadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(LinearRadioGroup group, int checkedId) {
			for (int i = 0; i < group.getRadioButtonCount(); ++i) {
				RadioButton rb = group.getRadioButton(i);
				if (checkedId == rb.getId()) {
					order_money_txt = rb.getText().toString();
					order_money = order_money_txt.substring(0, order_money_txt.length()-1);
					tv_aigomoneytop_money.setText(order_money_txt);
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aigomoneytop_submit://提交充值
					
			new_user_aigo_money_recharge(order_money);
			
			break;
		}
	}
	
	/**
	 * 申请爱国币充值
	 */
	private void new_user_aigo_money_recharge(final String order_mone) {
		// order_mone is final so both callbacks can read it; the same value is later passed on as
		// order_amount.
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String session_ID = UserInfoContext.getSession_ID(mActivity);
				return AigoAllicanceAllService.getInstance().new_user_aigo_money_recharge(session_ID, order_mone);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				// The service catches network errors itself and returns null, so an empty result is
				// the failed request.
				if (e != null || CkxTrans.isNull(result)) {
					Toast.makeText(mActivity, "提交失败",Toast.LENGTH_LONG).show();
					return;
				}
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// A missing code throws inside the try and is reported as a failure.
						if ("ok".equals(result_map.get("code").toString())) {
							
							// data is parsed again from its string form to read order_sn; a
							// missing data or order_sn throws and ends in the failure toast.
							String order_sn = CkxTrans.getMap(result_map.get("data").toString()).get("order_sn").toString();
							
							Intent intent=new Intent(
									mActivity, AigoPayUtilActivity.class);
							// Only the amount and the order number carry data here; integral and
							// order_id are sent empty and sel is fixed at 5 for this recharge.
							intent.putExtra("order_amount", order_mone);
							intent.putExtra("integral", "");
							intent.putExtra("order_sn", order_sn);
							intent.putExtra("order_id", "");
							intent.putExtra("sel", 5);
							startActivity(intent);
							
						}else{
							Toast.makeText(mActivity, "提交失败",Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "提交失败",Toast.LENGTH_LONG).show();
				}

			}
		}, true);
	}
	
}
