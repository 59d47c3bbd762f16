/*
 * Runs a two-step password recovery screen. In step one the user enters a phone number and the
 * image captcha, then taps the send button. onClick checks both are non-empty, and authPhone posts
 * them on an HttpUtil background task. A non-fail reply starts the 60-second TimeCount, which
 * locks the button. In step two the next-step tap sends the phone and SMS code through
 * authCodeNum, and an "ok" reply opens NewResetPasswordActivity. Tapping the captcha image reloads
 * it, and onDestroy cancels the timer.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.brivevio.alliance.R;

import java.util.Map;

public class NewFindPasswordActivity extends Activity implements View.OnClickListener {

	EditText
	et_identity_findpasswordview_phone,//手机号码
	et_identity_findpasswordview_importcode,//验证码
	et_identity_registview_imgcode;//图片验证码
	
	Button timebtn_uptatepwd_commit;
	TextView tv_identity_findpasswordview_nextstep;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ImageLoaderManager manger;
	private TimeCount time;
	ImageView img_regist_commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_findpasswordview);
		mActivity = this;
		manger = new ImageLoaderManager(mActivity);
		// 60000 ms total with 1000 ms ticks; each tick labels the button with whole seconds left,
		// e.g. 45300 ms gives "45S".
		time = new TimeCount(60000,1000);
		initTopBar();
		initUI();

	}

	private void initUI() {
		et_identity_findpasswordview_phone = (EditText)findViewById(R.id.et_identity_findpasswordview_phone);
		et_identity_findpasswordview_importcode = (EditText)findViewById(R.id.et_identity_findpasswordview_importcode);
		timebtn_uptatepwd_commit = (Button)findViewById(R.id.timebtn_uptatepwd_commit);
		timebtn_uptatepwd_commit.setOnClickListener(this);
		tv_identity_findpasswordview_nextstep = (TextView)findViewById(R.id.tv_identity_findpasswordview_nextstep);
		tv_identity_findpasswordview_nextstep.setOnClickListener(this);
		//图文验证码
		et_identity_registview_imgcode = (EditText)findViewById(R.id.et_identity_registview_imgcode);
		img_regist_commit = (ImageView)findViewById(R.id.img_regist_commit);
		img_regist_commit.setOnClickListener(this);
		// Loads the captcha image into the view, with img_default as the placeholder; the same
		// call in onClick refreshes it.
		manger.setViewImage(img_regist_commit, "http://app.mp.example/csj/app/new_user.php?act=get_sms_img_code", R.drawable.img_default);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_findpassword);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.findpassword);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//判断手机号是否存在
	private void authPhone(final String phone){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The captcha text is read when the background task runs, not when the button was
				// tapped.
				return HomeRequstService.getInstance().authPhonenNum(phone,et_identity_registview_imgcode.getText().toString());
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result shows the server-failure toast; the exception argument e is
					// not consulted.
					if(CkxTrans.isNull(result)){
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}else{
						Map result_map = CkxTrans.getMap(result);
						// A "fail" code with a non-empty errmsg shows the server's text. Other
						// fail replies map msg to fixed messages. A missing "code" key throws
						// inside the try and is only printed.
						if("fail".equals(result_map.get("code").toString()) && result_map.containsKey("errmsg") && !(CkxTrans.isNull(result_map.get("errmsg")+"")) ){
							Toast.makeText(mActivity, result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
						}else if("fail".equals(result_map.get("code"))){
							//验证失败
							if(result_map.get("msg").equals("nomobile")){
								Toast.makeText(mActivity, "很抱歉，该手机号不存在", Toast.LENGTH_SHORT).show();
							}else if(result_map.get("msg").equals("morehits")){
								Toast.makeText(mActivity, "很抱歉您操作过于频繁，请耐心等待", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mActivity, "很抱歉验证失败，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						}else{
						// Any code other than "fail" counts as success and starts the countdown.
						time.start();
						}
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	
	
	//校验手机验证码
	private void authCodeNum(final String phone,final String code){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().authCode(phone,code);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(CkxTrans.isNull(result)){
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}else{
						Map result_map = CkxTrans.getMap(result);
						// Same reply handling as authPhone, with its own msg values.
						if("fail".equals(result_map.get("code").toString()) && result_map.containsKey("errmsg") && !(CkxTrans.isNull(result_map.get("errmsg")+"")) ){
							Toast.makeText(mActivity, result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
						}else if(result_map.get("code").equals("fail")){
							//验证失败
							if(result_map.get("msg").equals("mobileexzit")){
								Toast.makeText(mActivity, "很抱歉，该手机号已注册过", Toast.LENGTH_SHORT).show();
							}else if(result_map.get("msg").equals("mobileerror")){
								Toast.makeText(mActivity, "很抱歉您输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
							}else if(result_map.get("msg").equals("morehits")){
								Toast.makeText(mActivity, "很抱歉您操作过于频繁", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mActivity, "很抱歉验证失败", Toast.LENGTH_SHORT).show();
							}
						}else if(result_map.get("code").equals("ok")){
							// The phone goes along as the "phone" extra. finish removes this
							// screen, so back does not return to it.
							Intent mintent = new Intent(mActivity,NewResetPasswordActivity.class);
							mintent.putExtra("phone", phone);
							startActivity(mintent);
							finish();	
						}
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//图片验证码
		case R.id.img_regist_commit:
			manger.setViewImage(img_regist_commit, "http://app.mp.example/csj/app/new_user.php?act=get_sms_img_code", R.drawable.img_default);
			break;
		case R.id.timebtn_uptatepwd_commit:
			String phone = et_identity_findpasswordview_phone.getText().toString();
			// The phone is not trimmed, unlike the captcha check below, so a phone made only of
			// spaces passes.
			if(phone.equals("")){
				Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(et_identity_registview_imgcode.getText().toString().trim().equals("")){
				Toast.makeText(mActivity, "请输入图文验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			authPhone(phone);
			break;
		case R.id.tv_identity_findpasswordview_nextstep:
			// The phone is not checked for emptiness on this path; it is sent as entered.
			String nphone  = et_identity_findpasswordview_phone.getText().toString();
			//验证码
			if(et_identity_findpasswordview_importcode.getText().toString().equals("")){
				Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();	
				break;
			}
			
			authCodeNum(nphone,et_identity_findpasswordview_importcode.getText().toString());
			
			break;
		}

	}
	
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the send label and makes the button tappable again once the 60 seconds end.
			timebtn_uptatepwd_commit.setText("获取验证码");
			timebtn_uptatepwd_commit.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling on every tick keeps the button locked for the whole countdown, so no
			// second request can be sent.
			timebtn_uptatepwd_commit.setClickable(false);
			timebtn_uptatepwd_commit.setText(millisUntilFinished / 1000 + "S");
		}
	}
	
	@Override
	protected void onDestroy() {
		// cancel stops further ticks. Calling onFinish directly then resets the button, and the
		// field is cleared afterwards.
		time.cancel();
		time.onFinish();
		time = null;
		
		super.onDestroy();
	}


}
