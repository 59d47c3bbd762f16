/*
 * Shows a menu screen whose rows open other activities: a calligrapher row, a
 * painting-and-calligraphy row and a merchant row that is hidden. onCreate builds the top bar,
 * whose left image finishes the screen, then binds the rows and registers the activity itself as
 * their click listener. Every row tap therefore arrives in onClick, which picks the target
 * activity by the tapped view's id.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class PatrioticTopActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_patriotictop_calligrapher;
	private RelativeLayout rl_patriotictop_paintingcalligraphy;
	private RelativeLayout rl_patriotictop_merchant;
	Activity mActivity;
	private TopBarManager mTopBarManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_patriotictop);
		
		initTopBar();
		initUI();

		
	}
	private void initUI() {
		rl_patriotictop_calligrapher = (RelativeLayout) findViewById(R.id.rl_patriotictop_calligrapher);
		rl_patriotictop_calligrapher.setOnClickListener(this);
		rl_patriotictop_paintingcalligraphy = (RelativeLayout) findViewById(R.id.rl_patriotictop_paintingcalligraphy);
		rl_patriotictop_paintingcalligraphy.setOnClickListener(this);
		rl_patriotictop_merchant = (RelativeLayout) findViewById(R.id.rl_patriotictop_merchant);
		// The merchant row is set GONE, so although it gets the listener below it cannot be
		// tapped, and its MerchantActivity branch in onClick is reached only if this visibility is
		// changed.
		rl_patriotictop_merchant.setVisibility(View.GONE);
		rl_patriotictop_merchant.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_patriotictop);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.patriotictop);
	}

	/**
	 * Each case starts its activity with an explicit Intent that carries no extras; ids not listed
	 * match no case and do nothing.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_patriotictop_calligrapher:
			 intent = new Intent(PatrioticTopActivity.this, CalligrapherActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_patriotictop_paintingcalligraphy:
			intent = new Intent(PatrioticTopActivity.this, CalligrapherPainterActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_patriotictop_merchant:
			intent = new Intent(PatrioticTopActivity.this, MerchantActivity.class);
			startActivity(intent);
			break;
		}
	}

	
}
