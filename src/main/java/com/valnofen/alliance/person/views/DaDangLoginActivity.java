/*
 * Login screen that takes an account and password, lets the user toggle password masking, and
 * posts the credentials with the stored session id to the partner-login service. onCreate inflates
 * the layout, wires the inputs in initUI, then sets up the top bar. The login button's click
 * handler checks both fields before new_partner_login sends them. HttpUtil.postTask runs the
 * service call in its NetTask and hands the raw string to its UiTask, which opens
 * DaDangCenterActivity on success or shows a toast naming the failure. The forget-password link
 * opens a dialog that can launch the dialer.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.ClearEditText;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class DaDangLoginActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ClearEditText et_identity_loginview_phone;
	private EditText et_identity_loginview_pass;
	private ImageView iv_identity_loginview_eye;
	private TextView tv_identity_loginview_Loginimmediately;//立即登录
	private TextView tv_identity_loginview_forget_pwd;//忘记密码
	/**
	 * Tracks whether the password is currently masked. It starts true, so the first tap on the eye
	 * icon reveals the text, and each tap flips it after switching the transformation.
	 */
	private boolean isHidden = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_login);
		mActivity=this;
		initUI();
		initTopBar();
	}
	/**
	 * Sets the top bar's left-image action to close this screen and takes the title from string
	 * resources.
	 */
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_dadang_login);
		mTopBarManager=new TopBarManager(view,mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DaDangLoginActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.dadanglogin);
		}
	private void initUI(){
		et_identity_loginview_phone=(ClearEditText) this.findViewById(R.id.et_identity_loginview_phone);
		et_identity_loginview_pass=(EditText) this.findViewById(R.id.et_identity_loginview_pass);
		iv_identity_loginview_eye=(ImageView) this.findViewById(R.id.iv_identity_loginview_eye);
		tv_identity_loginview_Loginimmediately=(TextView) this.findViewById(R.id.tv_identity_loginview_Loginimmediately);
		tv_identity_loginview_Loginimmediately.setOnClickListener(this);
		tv_identity_loginview_forget_pwd=(TextView) this.findViewById(R.id.tv_identity_loginview_forget_pwd);
		tv_identity_loginview_forget_pwd.setOnClickListener(this);
		iv_identity_loginview_eye.setOnClickListener(new View.OnClickListener(){//显示或者隐藏密码

			@Override
			public void onClick(View v) {
				if(isHidden){
					// While masked, swapping in HideReturnsTransformationMethod shows the
					// characters in clear and changes the icon drawable. The else branch restores
					// dot masking and the other drawable.
					et_identity_loginview_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					iv_identity_loginview_eye.setBackgroundResource(R.drawable.ndlzc1_09);
				}else{
					et_identity_loginview_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
					iv_identity_loginview_eye.setBackgroundResource(R.drawable.ndlzc_02);
				}
				isHidden=!isHidden;
				et_identity_loginview_pass.postInvalidate();
				// Changing the transformation method can move the cursor, so the selection is put
				// back at the end of the text. The instanceof check is needed because
				// Selection.setSelection only works on a Spannable.
				CharSequence charSequence = et_identity_loginview_pass.getText();
				if(charSequence instanceof Spannable){
				Spannable spanText = (Spannable)charSequence;
				Selection.setSelection(spanText, charSequence.length());
				}

			}
			
		});
	}
	
	/**
	 * Builds the form body from the typed credentials plus the session id held by UserInfoContext.
	 * The map is final so the anonymous NetTask can read it when it runs.
	 */
	private void new_partner_login(String user_name,String password){
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("user_name", user_name);
		postValue.put("password", password);
		postValue.put("session_id",UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(
				mActivity,
				new HttpUtil.NetTask<String>(){

					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance().new_partner_login(postValue);
					}
			
				}, 
				new HttpUtil.UiTask<String>(){

					@Override
					public void execute(String result, Exception e) {
						try{
							// A result that counts as null (a failed request) shows the
							// server-failure toast.
							if(!CkxTrans.isNull(result)){
								Map result_map = CkxTrans.getMap(result);
								// Only a code of "ok" counts as success. The login screen finishes
								// after starting the centre screen, so Back does not return to it.
								// If the map has no code or msg entry, toString throws, and the
								// catch below turns that into the server-failure toast.
								if("ok".equals(result_map.get("code").toString())){
									Intent intent = new Intent(mActivity,DaDangCenterActivity.class);
									startActivity(intent);
									DaDangLoginActivity.this.finish();
								}else{
									// On failure the msg value picks the toast: "nouser" for an
									// unknown account, "pwderror" for a wrong password, and
									// anything else gives a generic login-failed message.
									if("nouser".equals(result_map.get("msg").toString())){
										Toast.makeText(mActivity, "登录失败:用户名不存在", Toast.LENGTH_SHORT).show();
									}else if("pwderror".equals(result_map.get("msg").toString())){
										Toast.makeText(mActivity, "登录失败:密码错误", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();//未知错误
									}
								}
							}else{
								Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception ex){
							// Any exception while parsing or reading the response is logged and
							// reported with the server-failure toast, so the UI callback does not
							// propagate it.
							ex.printStackTrace();
							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();//未知错误
						}
					}},true);  
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_identity_loginview_Loginimmediately://立即登录
			// The fields are read as typed, with no trimming, so an account made only of spaces
			// passes the empty check and is sent.
			String account=et_identity_loginview_phone.getText().toString();
			String psw=et_identity_loginview_pass.getText().toString();
			// The account is checked first, so when both fields are empty only the account prompt
			// appears. No request is made until both are non-empty.
			if("".equals(account)){
				Toast.makeText(mActivity, "请输入登录账号！", Toast.LENGTH_SHORT).show();
				return;
			}else if("".equals(psw)){
				Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT).show();
				return;
			}else{
				new_partner_login(account,psw);
			}
			break;
		case R.id.tv_identity_loginview_forget_pwd://忘记密码
			showDialog();
			break;
		}
		
	}
	/**
	 * Builds a two-button dialog from the shared layout. The commit button opens the dialer with
	 * the support number filled in and closes the dialog; the dismiss button only closes it.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		((TextView)view.findViewById(R.id.tv_content_msg)).setText("请致电 400-000-0000联系客服");
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setText("立即致电");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number ready but does not place the call,
				// so the user still confirms it.
				Intent phone_intent =new Intent("android.intent.action.DIAL",Uri.parse("tel:4000000000"));
				startActivity(phone_intent);
				dialog.dismiss();
			}
		});
		TextView dismiss =(TextView) view.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
