/*
 * Entry screen for registering a seller center account, with a phone field, a second field whose
 * text can be shown or masked, and a register button. The eye image toggles masking through the
 * isHidden flag. The register button opens NewSellerCenterActivity with request code 1. Clicks on
 * the phone field, the sub field and the delete image reach onClick but match no case, so they do
 * nothing.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class RegisterSellerCenterActivity extends Activity implements
		OnClickListener {

	EditText et_register_seller_center_phone;
	EditText et_register_seller_center_sub;
	ImageView iv_register_seller_center_del;
	ImageView iv_register_seller_center_eye;
	TextView tv_register_seller_center_reg;
	Activity mActivity;
	private TopBarManager mTopBarManager;

	/**
	 * true means the sub field is masked and the next eye tap reveals it; the flag is flipped
	 * after every tap.
	 */
	private boolean isHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_register_seller_center);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI()
	{
		et_register_seller_center_phone = (EditText) findViewById(R.id.et_register_seller_center_phone);
		et_register_seller_center_phone.setOnClickListener(this);
		et_register_seller_center_sub = (EditText) findViewById(R.id.et_register_seller_center_sub);
		et_register_seller_center_sub.setOnClickListener(this);
		iv_register_seller_center_del = (ImageView) findViewById(R.id.iv_register_seller_center_del);
		iv_register_seller_center_del.setOnClickListener(this);
		iv_register_seller_center_eye = (ImageView) findViewById(R.id.iv_register_seller_center_eye);

		iv_register_seller_center_eye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Revealing swaps in HideReturnsTransformationMethod and the ndlzc1_09 icon;
				// masking restores PasswordTransformationMethod and the ndlzc_02 icon.
				if (isHidden) {
					et_register_seller_center_sub
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					iv_register_seller_center_eye
							.setBackgroundResource(R.drawable.ndlzc1_09);
				} else {
					et_register_seller_center_sub
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					iv_register_seller_center_eye
							.setBackgroundResource(R.drawable.ndlzc_02);
				}
				isHidden = !isHidden;
				et_register_seller_center_sub.postInvalidate();
				// Swapping the transformation method can move the cursor, so the selection is put
				// back at the end of the text when the text is Spannable, as EditText content
				// normally is.
				CharSequence charSequence = et_register_seller_center_sub
						.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		tv_register_seller_center_reg = (TextView) findViewById(R.id.tv_register_seller_center_reg);
		tv_register_seller_center_reg.setOnClickListener(this);

	}

	/**
	 * 处理顶部bar
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_registersellercenter);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is made invisible even though it still gets a finish listener, and the
		// right image is made visible; the title comes from a string resource.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();// 结束本页面

			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);

		mTopBarManager.setChannelText(R.string.registersellercenter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_seller_center_reg:
			Intent intent = new Intent(RegisterSellerCenterActivity.this,
					NewSellerCenterActivity.class);
			// Request code 1 identifies this launch when a result comes back to this activity.
			startActivityForResult(intent, 1);
			break;
		}
	}

}
