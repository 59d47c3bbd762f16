/*
 * Shows a title-less confirmation screen whose message and two button labels come from the extras
 * hintCon, btn1 and btn2. It reports the choice to the caller by result code: 1 for the commit
 * button and 2 for the dismiss button.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.brivevio.alliance.R;

public class HomeHintDialog extends Activity implements OnClickListener {

	// 对话框提示文字
	private TextView dialogTitle;
	private TextView rightBtn, leftBtn;
	private String hintCon,btn1,btn2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aaigo_activity_com_dialog_doublekey);
		
		Intent mintent=getIntent();
		hintCon=mintent.getStringExtra("hintCon");
		btn1=mintent.getStringExtra("btn1");
		btn2=mintent.getStringExtra("btn2");
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		dialogTitle = (TextView) findViewById(R.id.edit_msg);
		dialogTitle.setText(hintCon);
		// The message view is registered with this listener but has no case in the switch, so
		// tapping it does nothing.
		dialogTitle.setOnClickListener(this);
	
		leftBtn = (TextView) findViewById(R.id.commit);
		leftBtn.setText(btn1);
		leftBtn.setOnClickListener(this);

		rightBtn = (TextView) findViewById(R.id.dismiss);
		rightBtn.setText(btn2);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		// Leaving with Back sets neither code, so the caller receives the default cancel result
		// instead.
		case R.id.commit:
			setResult(1);
			this.finish();
			break;
		case R.id.dismiss:
			setResult(2);
			this.finish();
			break;
		}
	}
}
