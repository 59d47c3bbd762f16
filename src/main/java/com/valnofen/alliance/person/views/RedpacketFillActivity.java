/*
 * Collects a count, an amount and a message and posts them as a new money-tree red packet.
 * onCreate reads the type extra, which picks the title shown in the top bar and also sent with the
 * request. The commit click checks the count and amount and then sends the request with the
 * session ID. On an "ok" reply the screen toasts and closes. A no-user error goes to
 * CkxTrans.disConnet, and any other error message is toasted while the form stays filled for
 * another try.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * 发红包
 * Sends a money-tree red packet: the "type" extra is 1 for a lucky (拼手气) packet and 0 for a
 * normal one, sent as hongbao_type with the count, the total and the message. It is paid from the
 * red packet cash balance (pay_type 1).
 */
public class RedpacketFillActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Comes from the "type" extra and is 0 when the extra is absent. It is sent unchanged, so any
	 * value other than 1 gets the normal-packet title but still goes to the server as given.
	 */
	private int type;
	private String title;
	private EditText et_redpacket_number, et_redpacket_points, et_redpacket_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket_fill);
		mActivity = this;
		type = getIntent().getIntExtra("type", 0);
		title = type == 1 ? "拼手气红包" : "普通红包";
		initTopBar();
		initUI();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_redpacket_fill);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(title);
	}

	private void initUI() {
		et_redpacket_number = (EditText) findViewById(R.id.et_redpacket_number);
		et_redpacket_points = (EditText) findViewById(R.id.et_redpacket_points);
		et_redpacket_content = (EditText) findViewById(R.id.et_redpacket_content);
		findViewById(R.id.tv_redpacket_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_redpacket_commit:
			String number = et_redpacket_number.getText().toString().trim();
			String points = et_redpacket_points.getText().toString().trim();
			// The count must parse to a whole number of at least 1. "0", "-2", "abc" and any value
			// past the int range all show the count prompt. The amount is only checked for being
			// non-blank; its format is left to the server.
			if (CkxTrans.isNull(number) || parseCount(number) < 1) {
				Toast.makeText(mActivity, "请输入红包个数", Toast.LENGTH_SHORT).show();
			} else if (CkxTrans.isNull(points)) {
				Toast.makeText(mActivity, "请输入金额", Toast.LENGTH_SHORT).show();
			} else {
				// The message is sent untrimmed and may be empty.
				new_moneytree_hongbao_save_new(number, points, et_redpacket_content.getText().toString());
			}
			break;
		}
	}

	/**
	 * Returns 0 for any text Integer.parseInt rejects, so the caller's < 1 test catches both bad
	 * input and overflow. For example, "3" gives 3 and "3.5" gives 0.
	 */
	private static int parseCount(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 发送钱树红包
	 */
	private void new_moneytree_hongbao_save_new(final String number, final String points, final String content) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_moneytree_hongbao_save_new(
						UserInfoContext.getSession_ID(mActivity), type, number, points, content, 1, title, content);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
						return;
					}
					Map result_map = CkxTrans.getMap(result);
					if ("ok".equals("" + result_map.get("code"))) {
						Toast.makeText(mActivity, "红包已发出", Toast.LENGTH_SHORT).show();
						finish();
					} else if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
						CkxTrans.disConnet(mActivity);
					} else {
						Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
