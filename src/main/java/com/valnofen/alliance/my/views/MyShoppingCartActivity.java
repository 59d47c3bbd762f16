/*
 * Shows the shopping-cart screen with a back button in the top bar and a go image. Tapping the
 * image sets result code 1 with an empty Intent and finishes, so the activity that started this
 * one can act on that code. The top-bar back button and the Back key only finish.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class MyShoppingCartActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	ImageView myshoppingcartgo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myshoppingcart);
		mActivity = this;
		initTopBar();
		initUI();
	}

	
	private void initUI(){
		myshoppingcartgo = (ImageView)findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_myshoppingcart);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyShoppingCartActivity.this.finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.myshoppingcart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshoppingcartgo:
			Intent intent = new Intent();
			// Result code 1 is the only signal returned; the Intent carries no extras.
			MyShoppingCartActivity.this.setResult(1, intent);
			MyShoppingCartActivity.this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDownConsume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MyShoppingCartActivity.this.finish();
			isKeyDownConsume = true;
			break;
			
		default:
			break;
		}

		return isKeyDownConsume;
	}
	
}
