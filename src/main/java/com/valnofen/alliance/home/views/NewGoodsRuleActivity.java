/*
 * Shows a title-less rules screen for auction or new-goods items. It reads the "type" extra, but
 * the branches for "1" to "4" do nothing, so every type shows the same layout. Tapping the sure
 * button closes the screen.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivevio.alliance.R;

/**
 * 拍品规则 新品规则
 */
public class NewGoodsRuleActivity extends Activity implements View.OnClickListener{
	private LinearLayout rule_layout;
	private String type;
	private ImageView sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_rule);
		type = getIntent().getStringExtra("type");
		rule_layout = (LinearLayout)findViewById(R.id.rule_layout);
		if(type.equals("1")){
			
		}else if(type.equals("2")){
			
		}else if(type.equals("3")){
			
		}else if(type.equals("4")){
			
		}
		sure = (ImageView)findViewById(R.id.sure_btn);
		sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		//确定按钮关闭
		finish();
	}
}
