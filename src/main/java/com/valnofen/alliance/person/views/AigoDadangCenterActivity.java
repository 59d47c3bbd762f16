/*
 * Partner-centre screen. The top bar offers a back button and a jump to the QR-code screen, and
 * two panels start the partner flows. The application panel calls new_my_show, whose server reply
 * decides whether to open AigoSellerEnterActivity or one of three one-button dialogs built from
 * the same layout. The management panel and the success dialog's button both go through AutoLogin,
 * which logs in again with the stored account and password, saves the returned session fields into
 * UserInfoContext and then opens DaDangCenterActivity. Both requests use HttpUtil.postTask: the
 * first task fetches the reply string and the second handles it.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.MyTwoDimensionCodeActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class AigoDadangCenterActivity extends Activity implements OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	LinearLayout ll_seller_center_sjrz,ll_seller_center_sjgl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadangcenter);
		// mActivity is set before initTopBar because the TopBarManager and every later dialog,
		// intent and request use it as their context.
		mActivity=this;
		
		initTopBar();
		initUI();
	}
	private void initUI(){
		ll_seller_center_sjrz=(LinearLayout)findViewById(R.id.ll_seller_center_sjrz);
		ll_seller_center_sjrz.setOnClickListener(this);
		ll_seller_center_sjgl=(LinearLayout)findViewById(R.id.ll_seller_center_sjgl);
		ll_seller_center_sjgl.setOnClickListener(this);
	}
	private void initTopBar() {
		View topBar = findViewById(R.id.topbar_seller_center);
		mTopBarManager = new TopBarManager(topBar, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nfhj_02);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AigoDadangCenterActivity.this.finish();

			}
		});
		mTopBarManager.setRightTvText("推荐搭档");
		mTopBarManager.setRightTvTextSize(16);
		// Opens the QR-code screen and finishes this one, so pressing back from there does not
		// return here.
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AigoDadangCenterActivity.this,MyTwoDimensionCodeActivity.class);
				startActivity(intent);
				
				AigoDadangCenterActivity.this.finish();
			}
		});
		mTopBarManager.setChannelText("搭档中心");
		mTopBarManager.setChannelTextColor("#FFFFFF");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_seller_center_sjrz:
			new_my_show();//判断商家入住
			break;
		case R.id.ll_seller_center_sjgl:
			// Management needs a fresh login, so if the remember-password flag is off this click
			// does nothing.
			if(UserInfoContext.GetIsRememberPsw(mActivity)){
				String username=UserInfoContext.getAccount(mActivity);
				String psw=UserInfoContext.getPassword(mActivity);
				AutoLogin(username, psw);
			}
			break;
		}
	}
	private void new_my_show(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// Sends the stored session id; the reply is JSON text that the second task parses.
				return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map<String,Object> map=CkxTrans.getMap(result);
						// A missing key or unparsable text throws here or below and lands in the
						// outer catch, which shows the request-failed toast.
						String ok = map.get("code").toString();
						if ("fail".equals(ok) && "systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if ("ok".equals(map.get("code"))) {
							Map<String,Object> data_map=CkxTrans.getMap("" + map.get("data"));
							// Concatenating with "" turns a missing key into the text "null"
							// rather than a null reference.
							String str_partner_ischeck=data_map.get("partner_ischeck") + "";
							if(CkxTrans.isNull(str_partner_ischeck)){
								//未申请
								Intent intent=new Intent(mActivity,AigoSellerEnterActivity.class);
								startActivity(intent);
							}else{
								// Defaults to 0, so a value that fails to parse, such as "x", is
								// treated as pending review. For example, "0" shows the pending
								// dialog, "1" the success dialog, and "2" or any other number the
								// rejection dialog.
								int partner_ischeck=0;
								try {
									partner_ischeck=Integer.valueOf(str_partner_ischeck);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
								if(partner_ischeck==0){
									//申请未通过，审核 中
									showDialog("申请已提交请等待审核");
								}else if(partner_ischeck==1){
									//申请通过
									successDialog("已申请过搭档，可直接进行搭档管理");
								}else{
									//驳回
									errorDialog("申请已被驳回，请重新申请");
								}
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	/**
	 * Success dialog: its button logs in again before dismissing, but only when the password is
	 * remembered, so a successful login opens DaDangCenterActivity over this screen.
	 */
	private void successDialog(String str){
	   final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
	   LayoutInflater inflater = getLayoutInflater();
	   View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
	   TextView tv_content_msg=(TextView)layout.findViewById(R.id.tv_content_msg);
	   tv_content_msg.setText(str);
	   TextView commit=(TextView)layout.findViewById(R.id.commit);
	   commit.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(UserInfoContext.GetIsRememberPsw(mActivity)){
					String username=UserInfoContext.getAccount(mActivity);
					String psw=UserInfoContext.getPassword(mActivity);
					AutoLogin(username, psw);
				}
			   dialog.dismiss();
			}
		});
		
	   dialog.setContentView(layout);
	   dialog.show();
	}

	/**
	 * Rejection dialog: its button reopens the application screen so the user can apply again,
	 * then dismisses.
	 */
	private void errorDialog(String str){
		   final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		   LayoutInflater inflater = getLayoutInflater();
		   View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		   TextView tv_content_msg=(TextView)layout.findViewById(R.id.tv_content_msg);
		   tv_content_msg.setText(str);
		   TextView commit=(TextView)layout.findViewById(R.id.commit);
		   commit.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity,AigoSellerEnterActivity.class);
					startActivity(intent);
				   dialog.dismiss();
				}
			});
			
		   dialog.setContentView(layout);
		   dialog.show();
	}
	/**
	 * Pending dialog: its button only dismisses.
	 */
	private void showDialog(String str){
		   final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		   LayoutInflater inflater = getLayoutInflater();
		   View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		   TextView tv_content_msg=(TextView)layout.findViewById(R.id.tv_content_msg);
		   tv_content_msg.setText(str);
		   TextView commit=(TextView)layout.findViewById(R.id.commit);
		   commit.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
				   dialog.dismiss();
				}
			});
			
		   dialog.setContentView(layout);
		   dialog.show();
	}
	/**
	 * The map is final so the anonymous network task can read it.
	 */
	private void AutoLogin(String account,String psw){
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("account", account);
		postValue.put("password", psw);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newUserLogin(postValue);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> result_map = CkxTrans.getMap(result);
						String ok = result_map.get("code").toString();
						// A code other than "ok" is ignored silently, and no message is shown.
						if ("ok".equals(ok)) {
							
							// All five fields must be present, since a missing one makes toString
							// throw and skips both the remaining saves and the navigation. Fields
							// stored before the failure stay stored.
							Map<String, Object> data_map = CkxTrans.getMap(result_map.get("data").toString());
							UserInfoContext.setUserInfoForm(mActivity, "aigo_id", data_map.get("aigo_id").toString());
							UserInfoContext.setUserInfoForm(mActivity, "user_name", data_map.get("user_name").toString());
							UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
							UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId").toString());
							UserInfoContext.setUserInfoForm(mActivity, "partner_id", data_map.get("partner_id").toString());
							
							// This activity is not finished, so pressing back from the management
							// screen returns here.
							Intent intent1=new Intent(AigoDadangCenterActivity.this,DaDangCenterActivity.class);
							startActivity(intent1);
							
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
