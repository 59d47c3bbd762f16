/*
 * Shows a user's points. The avatar, name and point total come from the launching intent's "icon",
 * "user_name" and "points" extras, which onCreate reads before initUI puts them on screen. Two
 * links lead on: one to the shared points-and-money detail list with stype 0, and one to the
 * top-up screen.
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
import com.brivevio.alliance.R;

public class AigoIntegralActivity extends Activity implements OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	CircleImageView aigointegral_img_touxiang;
	TextView tv_aigointegral_name,tv_aigointegral_nmuber;
	TextView tv_aigointegral_detail,tv_aigointegral_pay;
	private ImageLoaderManager manger;
	private String points,icon,user_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigointegral);
		mActivity=this;
		// Created before initUI, which uses it to load the avatar, with img_default as the
		// fallback image.
		manger = new ImageLoaderManager(mActivity);
		Intent intent=getIntent();
		// The values are read once here; an absent extra yields null, and the screen does not
		// refresh them later.
		points=intent.getStringExtra("points");
		icon=intent.getStringExtra("icon");
		user_name=intent.getStringExtra("user_name");
		initTopBar();
		initUI();
	}
	private void initUI(){
		aigointegral_img_touxiang=(CircleImageView)findViewById(R.id.aigointegral_img_touxiang);
		manger.setViewImage(aigointegral_img_touxiang,icon,R.drawable.img_default);
		tv_aigointegral_name=(TextView)findViewById(R.id.tv_aigointegral_name);
		tv_aigointegral_nmuber=(TextView)findViewById(R.id.tv_aigointegral_nmuber);
		tv_aigointegral_detail=(TextView)findViewById(R.id.tv_aigointegral_detail);
		tv_aigointegral_detail.setOnClickListener(this);
		tv_aigointegral_pay=(TextView)findViewById(R.id.tv_aigointegral_pay);
		tv_aigointegral_pay.setOnClickListener(this);
		
		tv_aigointegral_name.setText(user_name);
		tv_aigointegral_nmuber.setText(points);
	}
	private void initTopBar() {
		View topBar = findViewById(R.id.topbar_aigointegral);
		mTopBarManager = new TopBarManager(topBar, mActivity);
		// The back image is hidden, so its finish listener only acts if the image is made visible.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AigoIntegralActivity.this.finish();

			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.aigointegral);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aigointegral_detail:
			Intent intet=new Intent(this,PersonDetailPointAMoneyActivity.class);
			// stype is 0 here, while AigoMoneyActivity passes 1 to the same detail screen.
			intet.putExtra("stype",0);
			startActivity(intet);
			break;
		case R.id.tv_aigointegral_pay:
			Intent intent=new Intent(this,IntegralTopActivity.class);
			// Started for a result with request code 1.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
}
