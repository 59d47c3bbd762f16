/*
 * Profile screen. initUI fills the avatar, name and mobile from the launching intent once and
 * makes no request of its own. onActivityResult updates only the name text, leaving the avatar and
 * mobile as they were.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

/**
 * 个人信息
 * Shows the avatar, user name and mobile number that PersonActivity passes as extras (icon,
 * user_name, mobile). The name row opens ModifyUserNameActivity, whose result code 3 brings the
 * new name back.
 */
public class PersonalInformationActivity extends Activity implements OnClickListener {

	Activity mActivity;

	private TopBarManager mTopBarManager;

	private CircleImageView img_information_icon;

	private TextView tv_information_name, tv_information_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_information);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_person_information);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("个人信息");
	}

	private void initUI() {
		Intent intent = getIntent();
		img_information_icon = (CircleImageView) findViewById(R.id.img_information_icon);
		// ndlzc_10 is passed as the default image for this load.
		new ImageLoaderManager(mActivity).setViewImage(img_information_icon, intent.getStringExtra("icon"),
				R.drawable.ndlzc_10);

		tv_information_name = (TextView) findViewById(R.id.tv_information_name);
		// A missing extra passes null, which a TextView shows as empty text.
		tv_information_name.setText(intent.getStringExtra("user_name"));
		findViewById(R.id.ll_information_name).setOnClickListener(this);

		tv_information_mobile = (TextView) findViewById(R.id.tv_information_mobile);
		tv_information_mobile.setText(intent.getStringExtra("mobile"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_information_name:
			Intent intent = new Intent(mActivity, ModifyUserNameActivity.class);
			// Uses request code 1, but onActivityResult checks only the result code.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass call comes first, before the name check.
		super.onActivityResult(requestCode, resultCode, data);
		// The name editor returns 3 with the name it submitted; it is null when nothing was submitted.
		if (resultCode == 3 && data != null && !CkxTrans.isNull(data.getStringExtra("username"))) {
			// Only the on-screen text changes. Nothing is stored here and no result is passed back
			// to this screen's caller.
			tv_information_name.setText(data.getStringExtra("username"));
		}
	}
}
