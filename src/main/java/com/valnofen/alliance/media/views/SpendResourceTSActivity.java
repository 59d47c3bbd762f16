/*
 * The commit button reads the typed reason and refuses an empty one. new_resources_complain then
 * posts infoId and the reason with the user's session id. An "ok" reply shows 投诉成功 and closes the
 * screen; any other reply shows the server's errmsg; a reply that cannot be read shows the generic
 * failure toast.
 */
package com.valnofen.alliance.media.views;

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

import java.util.HashMap;
import java.util.Map;

/**
 * Complains (投诉) about the resource "infoId" with a reason the user types.
 */
public class SpendResourceTSActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private EditText edit_ts_content;
	/**
	 * Taken from the launching intent and sent unchanged with the complaint.
	 */
	private String infoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_spd_res_ts);
		mActivity = this;
		infoId = getIntent().getStringExtra("infoId");
		initTopbar();
		edit_ts_content = (EditText) findViewById(R.id.edit_ts_content);
		findViewById(R.id.tv_ts_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so the latest text is the one checked and sent.
				String content = edit_ts_content.getText().toString();
				if (CkxTrans.isNull(content)) {
					Toast.makeText(mActivity, "请输入投诉内容", Toast.LENGTH_SHORT).show();
					return;
				}
				new_resources_complain(content);
			}
		});
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_spd_ts);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText("投诉");
	}

	private void new_resources_complain(String content) {
		// Built before postTask and final, so the network task uses only this map and reads no
		// views.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("infoId", infoId);
		postValue.put("content", content);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_complain(UserInfoContext.getSession_ID(mActivity), postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(map.get("code") + "")) {
						Toast.makeText(mActivity, "投诉成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success, so after an error the user can change
						// the text and try again.
						finish();
					} else {
						// Any code other than "ok" shows the server's own message and keeps the
						// typed reason.
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
}
