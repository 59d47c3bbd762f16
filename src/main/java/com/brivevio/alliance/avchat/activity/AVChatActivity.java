package com.brivevio.alliance.avchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * The screen of a video meeting call: both parties with their pictures, the kind of call, and a
 * hang-up that ends it. The call itself belongs to the NetEase audio/video service; its
 * stand-in connects nothing, so the call stays at calling until it is hung up.
 */
public class AVChatActivity extends Activity {
	private static final String KEY_REALNAME = "realname";
	private static final String KEY_ICON = "icon";
	private static final String KEY_MY_ICON = "my_icon";
	private static final String KEY_MY_REALNAME = "my_realname";
	private static final String KEY_CALL_TYPE = "call_type";

	/**
	 * Starts a call to account (the peer's user id) for the meeting log_id; callType is an
	 * AVChatType value. The screen shows the names, pictures and call type.
	 */
	public static void launch(Context context, String log_id, String account, String realname, String icon,
			String myIcon, String state, String myRealname, int callType, int source) {
		Intent intent = new Intent(context, AVChatActivity.class);
		intent.putExtra(KEY_REALNAME, realname);
		intent.putExtra(KEY_ICON, icon);
		intent.putExtra(KEY_MY_ICON, myIcon);
		intent.putExtra(KEY_MY_REALNAME, myRealname);
		intent.putExtra(KEY_CALL_TYPE, callType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avchat_activity);
		Intent intent = getIntent();
		ImageLoaderManager manager = new ImageLoaderManager(this);
		manager.setViewImage((ImageView) findViewById(R.id.img_avchat_peer), intent.getStringExtra(KEY_ICON),
				R.drawable.img_default);
		manager.setViewImage((ImageView) findViewById(R.id.img_avchat_me), intent.getStringExtra(KEY_MY_ICON),
				R.drawable.img_default);
		((TextView) findViewById(R.id.tv_avchat_peer)).setText(intent.getStringExtra(KEY_REALNAME));
		((TextView) findViewById(R.id.tv_avchat_me)).setText(intent.getStringExtra(KEY_MY_REALNAME));
		int callType = intent.getIntExtra(KEY_CALL_TYPE, AVChatType.VIDEO.getValue());
		((TextView) findViewById(R.id.tv_avchat_state))
				.setText(callType == AVChatType.VIDEO.getValue() ? "视频通话呼叫中…" : "语音通话呼叫中…");
		findViewById(R.id.tv_avchat_hangup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
