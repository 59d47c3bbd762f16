/*
 * Shows a user's balance from the "aigo_money", "icon" and "user_name" extras and routes three
 * panels. One opens AigoZSTopActivity, one opens the shared detail list with stype 1, and one
 * opens the withdrawal screen, which receives the same balance string. The set-up order matches
 * the points screen: extras are read first, then the top bar and the views are initialised.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.views.cxd.AigoZSTopActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class AigoMoneyActivity extends Activity implements OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	CircleImageView aigomoney_img_touxiang;
	TextView tv_aigomoney_name,tv_aigomoney_nmuber;
	LinearLayout ll_aigomoney_integraltop,ll_aigomoney_mingxi,ll_aigomoney_tixian;
	private ImageLoaderManager manger;
	private String aigo_money,icon,user_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigomoney);
		mActivity=this;
		// Must exist before initUI loads the avatar through it, with img_default as the fallback
		// image.
		manger = new ImageLoaderManager(mActivity);
		Intent intent=getIntent();
		// Kept in a field because both the balance label and the withdrawal intent use it; it is
		// passed on as the raw string received, without parsing.
		aigo_money=intent.getStringExtra("aigo_money");
		icon=intent.getStringExtra("icon");
		user_name=intent.getStringExtra("user_name");
		initTopBar();
		initUI();
	}
	private void initUI(){
		aigomoney_img_touxiang=(CircleImageView)findViewById(R.id.aigomoney_img_touxiang);
		manger.setViewImage(aigomoney_img_touxiang,icon,R.drawable.img_default);
		tv_aigomoney_name=(TextView)findViewById(R.id.tv_aigomoney_name);
		tv_aigomoney_nmuber=(TextView)findViewById(R.id.tv_aigomoney_nmuber);
		ll_aigomoney_integraltop=(LinearLayout)findViewById(R.id.ll_aigomoney_integraltop);
		ll_aigomoney_integraltop.setOnClickListener(this);
		ll_aigomoney_mingxi=(LinearLayout)findViewById(R.id.ll_aigomoney_mingxi);
		ll_aigomoney_mingxi.setOnClickListener(this);
		ll_aigomoney_tixian=(LinearLayout)findViewById(R.id.ll_aigomoney_tixian);
		ll_aigomoney_tixian.setOnClickListener(this);
		tv_aigomoney_name.setText(user_name);
		tv_aigomoney_nmuber.setText(aigo_money);
	}
	private void initTopBar() {
		View topBar = findViewById(R.id.topbar_aigomoney);
		mTopBarManager = new TopBarManager(topBar, mActivity);
		// The back image is hidden, so the listener below only finishes the screen if the image is
		// shown.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AigoMoneyActivity.this.finish();

			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.aigomoney);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_aigomoney_integraltop:
			Intent intmjet=new Intent(AigoMoneyActivity.this,AigoZSTopActivity.class);
			startActivity(intmjet);
			break;
			
		case R.id.ll_aigomoney_mingxi:
			Intent intmet=new Intent(AigoMoneyActivity.this,PersonDetailPointAMoneyActivity.class);
			// stype is 1 here, while the points screen passes 0 to the same detail screen.
			intmet.putExtra("stype", 1);
			startActivity(intmet);
			break;
		case R.id.ll_aigomoney_tixian:
			Intent inmtity=new Intent(AigoMoneyActivity.this,AigoMoneyEmbodyActivity.class);
			// The withdrawal screen receives the balance under the same key this screen was given,
			// so it gets the value from launch time rather than a refreshed one.
			inmtity.putExtra("aigo_money", aigo_money);
			startActivity(inmtity);
			break;

		default:
			break;
		}
	}
}
