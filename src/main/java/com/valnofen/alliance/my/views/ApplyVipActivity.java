/*
 * Lets a dealer apply for VIP or VVIP and shows an earlier application again for editing. onCreate
 * derives apply_type from the status extra, builds the title and form, then asks the server for
 * the saved application of that type and copies it into the form. Submitting needs a name and a
 * mobile number; the form is then sent with apply_type, and an ok reply opens the matching success
 * screen and closes this one.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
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

/**
 * 申请VIP / VVIP：商户中心的 status 小于 2 时申请 VIP（apply_type 0），等于 2 时申请 VVIP（apply_type 1）
 */
public class ApplyVipActivity extends Activity implements OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private EditText apply_edit_name, apply_edit_mobile, apply_edit_company, apply_edit_trade,
			apply_edit_pos, apply_edit_recommender, apply_edit_content;
	private RadioButton apply_rb_man, apply_rb_woman;
	private TextView tv_apply_submit;
	/**
	 * 0 for VIP, 1 for VVIP; sent with both requests and chooses the title and the success screen.
	 */
	private int apply_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_vip);
		mActivity = this;
		// The centres put status as a Float; a missing one counts as 0.
		float status = getIntent().getFloatExtra("status", 0);
		// Only a status of exactly 2.0 gives 1: status 1 gives 0, and so does 3.
		apply_type = status == 2 ? 1 : 0;
		// apply_type must be set before the title and the load, which both read it; initUI must
		// precede the load so its callback finds the fields assigned.
		initTopBar();
		initUI();
		new_dealer_vip_apply_info();
	}

	private void initUI() {
		apply_edit_name = (EditText) findViewById(R.id.apply_edit_name);
		apply_edit_mobile = (EditText) findViewById(R.id.apply_edit_mobile);
		apply_edit_company = (EditText) findViewById(R.id.apply_edit_company);
		apply_edit_trade = (EditText) findViewById(R.id.apply_edit_trade);
		apply_edit_pos = (EditText) findViewById(R.id.apply_edit_pos);
		apply_edit_recommender = (EditText) findViewById(R.id.apply_edit_recommender);
		apply_edit_content = (EditText) findViewById(R.id.apply_edit_content);
		apply_rb_man = (RadioButton) findViewById(R.id.apply_rb_man);
		apply_rb_woman = (RadioButton) findViewById(R.id.apply_rb_woman);
		tv_apply_submit = (TextView) findViewById(R.id.tv_apply_submit);
		tv_apply_submit.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_apply_vip);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(apply_type == 1 ? "申请VVIP" : "申请VIP");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_apply_submit: {
			// Only name and mobile are required, checked in that order, so a form missing both
			// reports the name first; text of spaces counts as filled.
			if ("".equals(apply_edit_name.getText().toString())) {
				Toast.makeText(mActivity, "请输入姓名", Toast.LENGTH_SHORT).show();
			} else if ("".equals(apply_edit_mobile.getText().toString())) {
				Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				new_dealer_vip_apply();
			}
			break;
		}
		}
	}

	// 申请资质：已提交过的申请带出原来填写的内容
	private void new_dealer_vip_apply_info() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_vip_apply_info(
						UserInfoContext.getSession_ID(mActivity), apply_type);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result, or a parse failure caught below, leaves the form as it is
					// without any message.
					if (CkxTrans.isNull(result)) {
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code")) && !CkxTrans.isNull("" + map.get("data"))) {
						Map data = CkxTrans.getMap("" + map.get("data"));
						// A saved application is recognised by a non-null realname; otherwise
						// nothing is filled in.
						if (data.get("realname") != null) {
							apply_edit_name.setText("" + data.get("realname"));
							apply_edit_mobile.setText("" + data.get("mobile"));
							apply_edit_company.setText("" + data.get("company"));
							apply_edit_trade.setText("" + data.get("trade"));
							apply_edit_pos.setText("" + data.get("pos"));
							apply_edit_recommender.setText("" + data.get("recommender"));
							apply_edit_content.setText("" + data.get("apply_content"));
							// Only the woman button is set: checked when sex equals 女 exactly,
							// unchecked otherwise.
							apply_rb_woman.setChecked("女".equals(data.get("sex")));
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, false);
	}

	// 申请资质提交
	private void new_dealer_vip_apply() {
		// Read before the request starts; with neither button checked the value sent is 男.
		final String sex = apply_rb_woman.isChecked() ? "女" : "男";
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_vip_apply(
						UserInfoContext.getSession_ID(mActivity),
						apply_edit_name.getText().toString(), sex,
						apply_edit_mobile.getText().toString(),
						apply_edit_company.getText().toString(),
						apply_edit_trade.getText().toString(),
						apply_edit_pos.getText().toString(),
						apply_edit_recommender.getText().toString(), "" + apply_type,
						apply_edit_content.getText().toString());
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						// The success screen follows apply_type, and finish removes this form so
						// Back does not return to it.
						Intent intent = new Intent(mActivity, apply_type == 1
								? ApplyVvipSucceedActivity.class : ApplyVipSucceedActivity.class);
						startActivity(intent);
						finish();
					} else {
						// Any non-ok reply shows the server's errmsg text as given.
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
}
