/*
 * Lets the user type or pick a top-up amount, checks it, posts a recharge request and, when the
 * reply carries an order number, opens AigoPayUtilActivity with it. The order_money field is
 * shared: it holds the default, is overwritten by a radio selection, and is reread from the edit
 * field on submit. A TextWatcher filters typing through CkxTrans.isOnlyPointNumber, the radio
 * listener copies a trimmed button label into the field, and onClick parses and bounds the amount
 * before new_user_aigo_money_recharge sends it. The NetTask's return value reaches the UiTask as
 * its result.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class AigoZSTopActivity extends Activity implements View.OnClickListener{

	private TopBarManager mTopBarManager;
	Activity mActivity;

	EditText tv_aigomoneytop_money;
	TextView tv_aigomoneytop_submit;

	private LinearRadioGroup lrg;
	/**
	 * Default amount shown in the edit field at start; a later radio selection or submit replaces
	 * it.
	 */
	protected String order_money = "20000";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigozstop);
		// Must be set before initTopBar, which hands mActivity to TopBarManager.
		mActivity = this;
		initTopBar();
		initUI();
	}
	
	private void initUI() {
		tv_aigomoneytop_money = (EditText) findViewById(R.id.tv_aigomoneytop_money);
		tv_aigomoneytop_money.setText(order_money);
		lrg = (LinearRadioGroup) findViewById(R.id.lrg);
		// The listener field is initialised at declaration, so it is already non-null when
		// onCreate runs.
		lrg.setOnCheckedChangeListener(onCheckedListener);
		tv_aigomoneytop_submit = (TextView) findViewById(R.id.tv_aigomoneytop_submit);
		tv_aigomoneytop_submit.setOnClickListener(this);
		
		tv_aigomoneytop_money.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					// Read after the edit, so the cursor sits just past the new character. Typing
					// "a" after "12" gives "12a" with cursor 3; delete(2, 3) leaves "12" and the
					// cursor goes to 2.
					selectionStart = tv_aigomoneytop_money.getSelectionStart();
					selectionEnd = tv_aigomoneytop_money.getSelectionEnd();
					// drop the last typed character if the text is no longer a valid amount
					if (!CkxTrans.isOnlyPointNumber(tv_aigomoneytop_money.getText().toString())) {
						// This removes the character just before the cursor (the first character
						// when the cursor is at the start), through to the selection end. It relies
						// on the rejected character having been typed at the cursor.
						int pos = Math.max(selectionStart - 1, 0);
						s.delete(pos, Math.max(selectionEnd, 1));
						// setText fires this watcher again on the trimmed text.
						tv_aigomoneytop_money.setText(s);
						// The min keeps the cursor within the new length.
						tv_aigomoneytop_money.setSelection(Math.min(pos, tv_aigomoneytop_money.length()));
					}
				}
			}
		});
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_aigomoneytop);
	    mTopBarManager = new TopBarManager(view, mActivity);
	    mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
	    mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
	    mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    mTopBarManager.setRightImgVisibile(View.VISIBLE);
	    mTopBarManager.setChannelText(R.string.aigomoneytop);
	}

	private LinearRadioGroup.OnCheckedChangeListener onCheckedListener = new LinearRadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(LinearRadioGroup group, int checkedId) {
			// Scans the group for the button whose id was checked; the break stops at the first
			// match.
			for (int i = 0; i < group.getRadioButtonCount(); i++) {
				RadioButton rb = group.getRadioButton(i);
				if (checkedId == rb.getId()) {
					order_money = rb.getText().toString();
					// strip the trailing unit character from the button label
					order_money = order_money.substring(0, order_money.length() -1);
					// This setText also runs the TextWatcher on the new amount.
					tv_aigomoneytop_money.setText(order_money);
					break;
				}
			}
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aigomoneytop_submit://提交订单
			// The edit field, not the radio selection, is what gets submitted, so a manual edit
			// made after choosing a button wins.
			order_money = tv_aigomoneytop_money.getText().toString();
			double order_money_txt1 = 0;
			try {
				// Empty or unparsable text throws here and leaves the amount at 0, which the next
				// check rejects.
				order_money_txt1 = Double.valueOf(order_money);
			} catch (Exception e) {
			}
			// Anything below 0.01 is refused, e.g. "0.005" or "".
			if(order_money_txt1<0.01){
				Toast.makeText(mActivity, "充值金额不能低于0.01元", Toast.LENGTH_SHORT).show();
				return ;
			}
			// Concatenation uses Java's double formatting, so "20000" is sent as "20000.0". That
			// same string becomes the order_amount extra.
			new_user_aigo_money_recharge("" + order_money_txt1);
			break;
		default:
			break;
		}
	}
	
	private void new_user_aigo_money_recharge(final String order_mone) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_aigo_money_recharge(UserInfoContext.getSession_ID(mActivity),
						order_mone);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// Only a code of "ok" opens payment. A null or empty result, another code, or a
					// missing code, data or order_sn key shows the failure toast.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							String order_sn = CkxTrans.getMap(result_map.get("data").toString()).get("order_sn").toString();
							
							Intent intent = new Intent(mActivity,AigoPayUtilActivity.class);
							// Only the amount, order_sn and sel = 5 carry values; integral and
							// order_id are passed as empty strings.
							intent.putExtra("order_amount", order_mone);
							intent.putExtra("integral", "");
							intent.putExtra("order_sn", order_sn);
							intent.putExtra("order_id", "");
							intent.putExtra("sel", 5);
							startActivity(intent);
							
						} else {
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					// Any parse failure in the reply, including a missing key, ends in the same
					// failure toast.
					e1.printStackTrace();
					Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	
}
