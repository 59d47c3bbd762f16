/*
 * Binds a dealer account to the current session, either as a plain dealer binding or as the
 * warehouse variant chosen by the btype extra. The form takes a user name and password; once both
 * are non-empty they are sent with btype and the session id. An ok reply shows a success toast and
 * closes the screen, while other replies show the server's errmsg and keep the form open.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 商家绑定：btype 0 绑定商家账号，1 进仓绑定
 */
public class SellerBindActivity extends Activity implements OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private EditText bind_edit_username, bind_edit_password;
	private TextView tv_bind_submit;
	/**
	 * 0 when the extra is absent; 1 switches the title to the warehouse binding, and the value
	 * goes to the request unchanged.
	 */
	private int btype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_bind);
		mActivity = this;
		// Read before initTopBar, whose title depends on it.
		btype = getIntent().getIntExtra("btype", 0);
		initTopBar();
		initUI();
	}

	private void initUI() {
		bind_edit_username = (EditText) findViewById(R.id.bind_edit_username);
		bind_edit_password = (EditText) findViewById(R.id.bind_edit_password);
		tv_bind_submit = (TextView) findViewById(R.id.tv_bind_submit);
		tv_bind_submit.setOnClickListener(this);
	}

	private void initTopBar() {
		View v = findViewById(R.id.topbar_seller_bind);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(btype == 1 ? "进仓绑定" : "绑定商家");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bind_submit: {
			String username = bind_edit_username.getText().toString();
			String password = bind_edit_password.getText().toString();
			// The user name is checked before the password, so only the first empty one is
			// reported; nothing is trimmed.
			if ("".equals(username)) {
				Toast.makeText(mActivity, "请输入商家用户名", Toast.LENGTH_SHORT).show();
			} else if ("".equals(password)) {
				Toast.makeText(mActivity, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				new_dealer_binding(username, password);
			}
			break;
		}
		}
	}

	// 绑定
	private void new_dealer_binding(final String username, final String password) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Sends the credentials captured when the button was tapped, not whatever the
				// fields hold later.
				return AigoAllicanceAllService.getInstance().new_dealer_binding(
						UserInfoContext.getSession_ID(mActivity), username, password, btype);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result is reported as a failed server request and the screen stays
					// open for another try.
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						Toast.makeText(mActivity, "绑定成功", Toast.LENGTH_SHORT).show();
						// The centre reloads on resume and shows the bound dealer.
						finish();
					} else {
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
}
