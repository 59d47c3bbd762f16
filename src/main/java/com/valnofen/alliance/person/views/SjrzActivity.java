/*
 * Shows a static merchant sign-up screen with a back button; tapping tv_fw opens WebDadangActivity
 * with a fixed sign-up URL and the title "商家入驻" as the "kindUrl" and "kindTitle" extras.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivevio.alliance.R;

public class SjrzActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	
	private TextView tv_fw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_sjrz);
		mActivity = this;
		initUI();
	}
	
	private void initUI(){
		// The header's left image acts as the back button.
		findViewById(R.id.header_title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_fw = (TextView) findViewById(R.id.tv_fw);
		tv_fw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_fw:
				Intent intent = new Intent(mActivity,WebDadangActivity.class);
				// The query carries user_type=2; nothing about the current user is added to the
				// URL.
				intent.putExtra("kindUrl", "http://mp.portal.example/csj/others/dealer_add_1.php?user_type=2");
				intent.putExtra("kindTitle", "商家入驻");
				startActivity(intent);
				break;
		}
	}
}
