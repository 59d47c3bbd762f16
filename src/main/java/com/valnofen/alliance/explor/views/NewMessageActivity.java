/*
 * Lets the user type a message and post it either to all their fans or to one user, chosen by the
 * integer "id" extra. onCreate reads the extras, then initUI binds the input box and send button,
 * then initTopBar sets the title and shows or hides ly_v; that order matters because initTopBar
 * reads ly_v. Tapping send copies the text into content and either shows a tips dialog or calls
 * new_liuyan_send, which posts through HttpUtil and closes the screen only on an "ok" code.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class NewMessageActivity extends Activity {
	private TopBarManager mTopBarManager;
	private EditText gwdfsfsxxyemian_shuodianshenme;
	private LinearLayout ly_v;
	private TextView tv_send;
	String content;
	Activity mActivity;
	int id;
	String userId;
	String showName;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_fansmessage);
		mActivity = this;
		Intent intent=getIntent();
		// A missing "id" extra defaults to 0, which selects the send-to-all-fans mode in both
		// initTopBar and new_liuyan_send.
		id=intent.getIntExtra("id",0);
		userId=intent.getStringExtra("userId");
		showName=intent.getStringExtra("showName");
		initUI();
		initTopBar();
		
		
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_fans_newmessage);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.newmessage);
		// The resource title set just above is always replaced by one of the texts below, so it
		// never stays on screen.
		if(id==0){
			ly_v.setVisibility(View.VISIBLE);
			mTopBarManager.setChannelText("给我的粉丝发送消息");
		}else{
			ly_v.setVisibility(View.GONE);
			// When id is non-zero, showName is read here; names longer than six characters are
			// cut, so "ABCDEFGH" appears in the title as "ABCDEF...".
			if(showName.length()>6){
				mTopBarManager.setChannelText("给"+showName.substring(0, 6)+"...发送消息");
			}else{
				mTopBarManager.setChannelText("给"+showName+"发送消息");
			}
		}
	}
	private void new_liuyan_send() {

		final Map<String, Object> params = new HashMap<String, Object>();
		
		// theuserId is the Integer 0 in fan-wide mode and the userId string otherwise; the map
		// holds Object values so both fit.
		if(id==0){
			params.put("theuserId", 0);
		}else{
			params.put("theuserId", userId);
		}
		params.put("content", content);
		// HttpUtil.postTask takes a NetTask that performs the service call and returns a String,
		// and a UiTask that receives that String together with any exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_liuyan_send(
						UserInfoContext.getSession_ID(mActivity), params);

			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// Appending "" turns a missing code into the text "null", so an absent code
					// gives the failure toast instead of an exception; only the exact text ok
					// counts as success and closes the screen.
					if ("ok".equals(map.get("code") + "")) {
						Toast.makeText(mActivity, "留言成功",
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(mActivity, "留言失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					// Any exception thrown while parsing or reading the result ends here and shows
					// the same failure toast as a non-ok code.
					e1.printStackTrace();
					Toast.makeText(mActivity, "留言失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	private void initUI() {
		gwdfsfsxxyemian_shuodianshenme =  (EditText) findViewById(R.id.gwdfsfsxxyemian_shuodianshenme);
		ly_v = (LinearLayout) findViewById(R.id.ly_v);
		tv_send=(TextView)findViewById(R.id.tv_send);
		tv_send.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// content is read only when send is tapped, so the request carries the text as it
				// was at that moment.
				content=gwdfsfsxxyemian_shuodianshenme.getText().toString();
				// Only a completely empty box is blocked; text made only of spaces is not equal to
				// "" and is sent.
				if("".equals(content)){
					tips_dialog("请输入发送内容");
				}else{
					new_liuyan_send();
				}
			}
		});
	}
	/**
	 * Shows a one-button dialog with the given text; the commit button only dismisses it and
	 * leaves the typed text in place.
	 */
	private void tips_dialog(String txt) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View contentView = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content = (TextView) contentView
				.findViewById(R.id.tv_content_msg);
		tv_content.setText(txt);
		TextView commit = (TextView) contentView.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setContentView(contentView);
		dialog.show();
	}
}
