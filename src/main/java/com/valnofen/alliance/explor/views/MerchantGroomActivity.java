/*
 * Collects a merchant recommendation (name, address and reason) and submits it. onClick sends the
 * back image to finish and the submit text to a check. Without a stored user ID that check opens
 * NewLoginActivity. Otherwise it strips blanks from the three fields, stops with a toast at the
 * first empty one, and calls new_dealer_dealer_info_submit. That method posts the fields with the
 * stored coordinates and session ID, and on a reply code of "ok" it thanks the user and clears the
 * fields.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * 商家推荐
 */
public class MerchantGroomActivity extends Activity implements OnClickListener {

	private ImageView aigob_pm_back;

	/**
	 * Input fields read only when the submit text is tapped.
	 */
	private EditText edit_seller_groom_name;
	private EditText edit_seller_groom_adress;
	private EditText edit_seller_groom_content;
	private TextView tv_seller_groom_commit;

	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_seller_rank_groom);
		mActivity = this;

		initUI();
	}

	private void initUI() {
		aigob_pm_back = (ImageView) findViewById(R.id.aigob_pm_back);
		// Both the back image and the submit text route to this activity's onClick.
		aigob_pm_back.setOnClickListener(this);

		edit_seller_groom_name = (EditText) findViewById(R.id.edit_seller_groom_name);
		edit_seller_groom_adress = (EditText) findViewById(R.id.edit_seller_groom_adress);
		edit_seller_groom_content = (EditText) findViewById(R.id.edit_seller_groom_content);
		tv_seller_groom_commit = (TextView) findViewById(R.id.tv_seller_groom_commit);
		tv_seller_groom_commit.setOnClickListener(this);
	}

	/**
	 * 推荐商家
	 */
	private void new_dealer_dealer_info_submit(final String name, final String adress,
			final String content) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Arguments go as latitude, longitude, reason, name, address, session ID. All the
				// text values are Strings, so a reordered call would still compile.
				return AigoAllicanceAllService.getInstance().new_dealer_dealer_info_submit(
						UserInfoContext.GetLAT(mActivity), UserInfoContext.GetLOG(mActivity),
						content, name, adress, UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String s, Exception exception) {
				// A null or empty reply shows the failure toast. A non-empty reply whose code is
				// not "ok" shows nothing and leaves the fields as typed.
				if (!CkxTrans.isNull(s)) {
					Map map = CkxTrans.getMap(s);
					// The code is concatenated to a string, so a missing code compares as "null"
					// and does not count as success.
					if ("ok".equals("" + map.get("code"))) {
						Toast.makeText(mActivity, "感谢您的推荐，请等待后台的审核", Toast.LENGTH_LONG)
								.show();
						// Inputs are cleared only after a successful reply, so a failed submit
						// keeps what the user typed.
						edit_seller_groom_name.setText("");
						edit_seller_groom_adress.setText("");
						edit_seller_groom_content.setText("");
					}
				} else {
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.aigob_pm_back:
			finish();
			break;
		case R.id.tv_seller_groom_commit:
			// A null or empty Aigo ID counts as not logged in; the login screen opens and nothing
			// is submitted.
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				String name = edit_seller_groom_name.getText().toString();
				// Each field passes through replaceBlank before the empty check, and the replaced
				// value is what gets submitted.
				name = CkxTrans.replaceBlank(name);

				String adress = edit_seller_groom_adress.getText().toString();
				adress = CkxTrans.replaceBlank(adress);

				String content = edit_seller_groom_content.getText().toString();
				content = CkxTrans.replaceBlank(content);

				// Checks run in the order name, address, reason; only the first empty field is
				// reported.
				if (name.equals("")) {
					Toast.makeText(mActivity, "请输入商家名称", Toast.LENGTH_SHORT).show();
					return;
				}
				if (adress.equals("")) {
					Toast.makeText(mActivity, "请输入商家地址", Toast.LENGTH_SHORT).show();
					return;
				}
				if (content.equals("")) {
					Toast.makeText(mActivity, "请输入推荐理由", Toast.LENGTH_SHORT).show();
					return;
				}

				new_dealer_dealer_info_submit(name, adress, content);
			}
			break;

		}
	}

}
