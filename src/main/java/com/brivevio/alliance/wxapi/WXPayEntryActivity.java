/*
 * Shows the result screen for a WeChat payment. onCreate binds the views, labels them for the
 * scene held in the public static i_status (default 0), then hands the launching intent to the
 * WeChat API, which calls back onResp. onResp stores the response code in pay_status and sets the
 * result text and icon. Button clicks read both i_status and pay_status to pick the order list,
 * address page, confirmation dialog or home screen to open. Because i_status is static, whatever
 * value it holds when this screen runs decides every branch.
 */
package com.brivevio.alliance.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.person.views.ExchangeOrderListActivity;
import com.valnofen.alliance.person.views.PPGOrderListActivity;
import com.valnofen.alliance.person.views.cxh.CXHOrderListActivity;
import com.valnofen.alliance.person.views.gch.address.GchAddAddressActivity;
import com.valnofen.alliance.person.views.gch.cxd.CXDBLActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;
import com.brivevio.alliance.wx_pay.simcpux.Constants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,OnClickListener{
	
	private static final String TAG = "WXPayEntry";

	private IWXAPI api;
	
	//支付场景
	public static int i_status = 0;
	
	/**
	 * Holds the last pay response code. It starts at 0, the same value as success, until onResp
	 * stores a code.
	 */
	private int pay_status = 0;

	private Button btn_order,btn_exc;
	
	private TextView tv_order_point,tv_pay_success,tv_paystatus;
	
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private String status;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_comordertips);
		mActivity = this;
		initView();		
		initTopbar();
        // Views are bound before the intent is handled because the response callback writes to
        // tv_pay_success and tv_paystatus.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);  
        api.handleIntent(getIntent(), this);
	}
	
	/**
	 * 初始化头部导航条
	 *  
	 */
	private void initTopbar(){
		View mTopBarView = findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(mTopBarView, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("支付结果");
	}
	
	private void initView(){
		tv_paystatus = (TextView) findViewById(R.id.tv_paystatus);
		tv_order_point = (TextView) findViewById(R.id.tv_order_point);
		tv_pay_success = (TextView) findViewById(R.id.tv_pay_success);
		
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_order.setOnClickListener(this);
        btn_exc = (Button) findViewById(R.id.btn_exc);
        btn_exc.setOnClickListener(this);
        
        // Scenes 1 and 2 hide the points hint and relabel the second button. Scenes 3 and 4 leave
        // a single confirm button. Any other value keeps the layout defaults.
        if(i_status == 1){
        	tv_order_point.setVisibility(View.GONE);
        	btn_exc.setText("继续购买");
        }else if(i_status == 0){
        	tv_order_point.setVisibility(View.VISIBLE);
        	btn_exc.setText("继续兑换");
        }else if(i_status == 2){
        	tv_order_point.setVisibility(View.GONE);
        	btn_exc.setText("继续购买");
        }else if(i_status == 3){
        	tv_order_point.setVisibility(View.GONE);
        	btn_order.setText("确定");
        	btn_exc.setVisibility(View.GONE);
        }else if(i_status == 4){
        	tv_order_point.setVisibility(View.GONE);
        	btn_order.setText("确定");
        	btn_exc.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the latest launch before the
		// new intent is handed to the WeChat API.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests sent from WeChat are ignored; only responses matter here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		Log.d(TAG, "onPayFinish, errStr = " + resp.errStr);
		// The refresh flag is set for every response, whatever its type or result, before the type
		// check.
		UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Stored before the branches, so the click handlers also see codes that change nothing
			// on screen here.
			pay_status = resp.errCode;
			if (resp.errCode == 0) {
				if(i_status == 1){		//拼拼购
					tv_pay_success.setText("购买成功");
				}else if(i_status == 0){ //掌上兑换
					tv_pay_success.setText("兑换成功");
				}else if(i_status == 2){//超享惠
					tv_pay_success.setText("购买成功");
				}else if(i_status == 3){//港传微信支付
					tv_pay_success.setText("支付成功");
				}else if(i_status == 4){//储蓄宝
					tv_pay_success.setText("支付成功");
				}else if(i_status == 5){//乐在充支付
					tv_pay_success.setText("充值成功");
				}
				tv_paystatus.setBackgroundResource(R.drawable.ndhcg_07);
			} else if(resp.errCode == -1) {
				if(i_status == 1){
					tv_pay_success.setText("购买失败");
				}else if(i_status == 0){
					tv_pay_success.setText("兑换失败");
				}else if(i_status == 2){
					tv_pay_success.setText("购买失败");
				}else if(i_status == 3){
					tv_pay_success.setText("支付失败");
				}else if(i_status == 4){
					tv_pay_success.setText("支付失败");
				}else if(i_status == 5){
					tv_pay_success.setText("充值失败");
				}
				tv_paystatus.setBackgroundResource(R.drawable.zfsb_01);
			} else if(resp.errCode == -2) {	//用户点击取消并返回
				tv_pay_success.setText("取消支付");
				tv_paystatus.setBackgroundResource(R.drawable.zfsb_01);
			} else if(resp.errCode == 800) { //订单已支付
				tv_pay_success.setText("订单已支付");
				tv_paystatus.setBackgroundResource(R.drawable.zfsb_01);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each scene picks its own target. Where an order list is opened, the tab index depends on
		// the outcome. For example, pay_status -2 (cancel) sets no sel_tab at all, so the list
		// uses its own default tab.
		case R.id.btn_order: //查看订单
			if(i_status == 1){		//拼拼购
				Intent mxhityIntent = new Intent(mActivity,PPGOrderListActivity.class);
				// For this scene, success opens tab 4 and failure opens tab 1. The exchange branch
				// below uses tab 2 for success.
				if(pay_status == 0){ //成功
					mxhityIntent.putExtra("sel_tab", 4);
				}else if(pay_status == -1){ //失败
					mxhityIntent.putExtra("sel_tab", 1);
				}
				startActivity(mxhityIntent);
				finish();
			}else if(i_status == 0){ //掌上兑换
				Intent mxhityIntent = new Intent(mActivity,ExchangeOrderListActivity.class);
				if(pay_status == 0){ //成功
					mxhityIntent.putExtra("sel_tab", 2);
				}else if(pay_status == -1){ //失败
					mxhityIntent.putExtra("sel_tab", 1);
				}
				startActivity(mxhityIntent);
				finish();
			}else if(i_status == 2){//超享惠
				Intent mxhityIntent = new Intent(mActivity,CXHOrderListActivity.class);
				if(pay_status == 0){ //成功
					mxhityIntent.putExtra("sel_tab", 4);
				}else if(pay_status == -1){ //失败
					mxhityIntent.putExtra("sel_tab", 1);
				}
				startActivity(mxhityIntent);
				finish();
			}else if(i_status == 3){
				Intent mxhityIntent;
				// gch_type "6" or "7" with a successful payment opens address entry with is_bl 0.
				// Every other outcome returns to MainActivity with status 3.
				if("6".equals(AigoPayUtilActivity.gch_type) || "7".equals(AigoPayUtilActivity.gch_type)){
					if(pay_status == 0){
						//成功
						mxhityIntent = new Intent(mActivity,GchAddAddressActivity.class);
						mxhityIntent.putExtra("gch_type", AigoPayUtilActivity.gch_type);
						mxhityIntent.putExtra("is_bl", 0);
					}else{
						//失败：确定
						mxhityIntent = new Intent(mActivity,MainActivity.class);
						mxhityIntent.putExtra("status", 3);
					}
				}else{
					mxhityIntent = new Intent(mActivity,MainActivity.class);
					mxhityIntent.putExtra("status", 3);
				}
				startActivity(mxhityIntent);
				finish();
			}else if(i_status == 4){
				// On success this screen stays open until a choice is made in the dialog.
				// Otherwise it just closes.
				if(pay_status == 0){
					tips_dialog();
				}else{
					finish();
				}
			}else if(i_status ==5){
				finish();
			}
			break;
		case R.id.btn_exc://继续兑换
			// Scene 2 passes status 4 to MainActivity, and all other scenes start it with no
			// extra. Unlike the order button, this branch does not call finish, so this screen
			// stays on the back stack.
			if(i_status == 2){
				Intent mxhityIntent = new Intent(mActivity,MainActivity.class);
				mxhityIntent.putExtra("status", 4);
				startActivity(mxhityIntent);
			}else{
				Intent mxhityIntent = new Intent(mActivity,MainActivity.class);
				startActivity(mxhityIntent);
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Asks whether to claim the product now. Commit opens CXDBLActivity with type 0, and dismiss
	 * returns to MainActivity with status 0. Both buttons close the dialog and finish this
	 * activity.
	 */
	private void tips_dialog(){
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = this.getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		TextView tv_tips = (TextView) view.findViewById(R.id.tv_content_msg);
		tv_tips.setText("是否立即领取产品？（也可以在诚信店领取）");

		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setText("立即领取");
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the activity finishes so that it is not left
				// attached to a closing window.
				dialog.dismiss();
				Intent mxhintent = null;
				// The intent is built only when pay_status is 0. onClick shows this dialog only in
				// that case.
				if(pay_status == 0){ //成功
					mxhintent = new Intent(mActivity, CXDBLActivity.class);
					mxhintent.putExtra("type", 0);
				}
				startActivity(mxhintent);
				finish();
			}
		});

		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setText("以后再说");
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent mxhintent = null;
				if(pay_status == 0){ //成功
					mxhintent = new Intent(mActivity, MainActivity.class);
					mxhintent.putExtra("status", 0);
				}
				startActivity(mxhintent);
				finish();
			}
		});
		// The inflated view is given no parent, so the dialog's content view becomes its only
		// container.
		dialog.setContentView(view);
		dialog.show();
	}
	
}
