/*
 * Shows the rule screen without a title bar and closes it when the sure_btn image is tapped; that
 * image is the only view given this listener, so onClick finishes without checking which view was
 * clicked.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivevio.alliance.R;

public class BuyLimitRuleActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout rule_layout;
	private ImageView sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_rule);
		rule_layout = (LinearLayout)findViewById(R.id.rule_layout);
		
		sure = (ImageView)findViewById(R.id.sure_btn);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}
}
