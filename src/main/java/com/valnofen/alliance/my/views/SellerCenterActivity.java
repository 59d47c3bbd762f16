/*
 * Shows a merchant's dashboard built from one server call and routes each row tap to another
 * screen. onCreate binds the top bar and the row views, then onResume requests the dealer center
 * data whenever the isLoad flag is set. The response fills shared fields (status, dealer_id,
 * credit_points, count_move_logs, dealer_info) and sets which rows are visible: bound versus
 * unbound, then by points and by status. A successful load clears isLoad, so later resumes keep
 * the current view until a tap on either binding row sets it again. Several taps in onClick pass
 * those same fields on as Intent extras, and the gift-record row makes its own request to choose
 * between two record screens.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * 商家中心
 */
public class SellerCenterActivity extends Activity implements OnClickListener
{
	/**
	 * Held so the anonymous listeners and network callbacks can use the activity as a Context; it
	 * is set in onCreate before any request starts.
	 */
	Activity mActivity ;
	private TopBarManager mTopBarManager;
	
	// 绑定成功
	private LinearLayout linear_bind;
	private TextView tv_dealer_name;
	private TextView my_sellercenter_wcl; // 待处理
	private TextView my_sellercenter_ycl;// 已处理
	private TextView my_sellercenter_ytd;// 已退单
	// 未绑定
	private RelativeLayout rl_unbind;
	
	RelativeLayout rl_my_sellercenter_shdd ; //售货订单
	RelativeLayout rl_my_sellercenter_cpsc ; //产品上传
	RelativeLayout rl_my_sellercenter_cpgl ; //产品管理
	RelativeLayout rl_my_sellercenter_jcbd ; //进仓绑定
	
	RelativeLayout rl_my_sellercenter_zsjf ; //赠送积分
	RelativeLayout rl_my_sellercenter_zsjl ; //赠送记录
	RelativeLayout rl_my_sellercenter_jffp ; //积分分配
	RelativeLayout rl_my_sellercenter_fpjl ; //分配记录
	
	RelativeLayout rl_my_sellercenter_sqvip ; //申请VIP
	RelativeLayout rl_my_sellercenter_sqvvip ; //申请VVIP
	
	RelativeLayout rl_my_sellercenter_vipsh ; //VIP审核
	RelativeLayout rl_my_sellercenter_vvipsh ; //VVIP审核
	
	/**
	 * Starts true so the first onResume loads. The success path of the dealer center callback sets
	 * it false, and the unbind and warehouse-binding taps set it true so that returning from the
	 * binding screen reloads.
	 */
	private boolean isLoad = true;
	
	/**
	 * The numeric fields below are parsed from the dealer center response and stay null until a
	 * load succeeds; status picks which VIP rows appear, and the points fields are passed on as
	 * extras.
	 */
	protected Float status;
	private Float dealer_id;
	private Float credit_points;
	private Float count_move_logs;
	/**
	 * Profile map read by the top bar's right text; it is null until a load succeeds, which that
	 * click listener checks before use.
	 */
	private Map dealer_info;
	
	 /** Called when the activity is first created. */
	 @Override
 	protected void onCreate(Bundle savedInstanceState)
 		{
	 		super.onCreate(savedInstanceState);
		 	// The layout must be set before initTopBar and initUI, since both look up views in it
		 	// with findViewById.
		 	setContentView(R.layout.activity_tabbar_my_sellercenter);
			mActivity = this;
		 	initTopBar();
		 	initUI();
 		}
	 
	 @Override
		protected void onResume()
		{
			super.onResume();
			// onResume also runs right after onCreate, so this covers the first load as well as
			// returns from the binding screens.
			if(isLoad) {
				new_dealer_dealer_center();
			}
			
		}

	/**
	 * Every RelativeLayout row and the three order counters share this activity as their click
	 * listener, so onClick dispatches on the view id.
	 */
	private void initUI() {
		rl_unbind = (RelativeLayout) findViewById(R.id.rl_unbind);
		rl_unbind.setOnClickListener(this);
		
		linear_bind = (LinearLayout) findViewById(R.id.linear_bind);
		
		tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
		
		my_sellercenter_wcl = (TextView) findViewById(R.id.my_sellercenter_wcl);
		my_sellercenter_wcl.setOnClickListener(this);
		
		my_sellercenter_ycl = (TextView) findViewById(R.id.my_sellercenter_ycl);
		my_sellercenter_ycl.setOnClickListener(this);
		
		my_sellercenter_ytd = (TextView) findViewById(R.id.my_sellercenter_ytd);
		my_sellercenter_ytd.setOnClickListener(this);
		
		rl_my_sellercenter_shdd = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_shdd);
		rl_my_sellercenter_shdd.setOnClickListener(this);
		
		rl_my_sellercenter_cpsc = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_cpsc);
		rl_my_sellercenter_cpsc.setOnClickListener(this);
		
		rl_my_sellercenter_cpgl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_cpgl);
		rl_my_sellercenter_cpgl.setOnClickListener(this);
		
		rl_my_sellercenter_jcbd = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_jcbd);
		rl_my_sellercenter_jcbd.setOnClickListener(this);
		
		rl_my_sellercenter_zsjf = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_zsjf);
		rl_my_sellercenter_zsjf.setOnClickListener(this);
		
		rl_my_sellercenter_zsjl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_zsjl);
		rl_my_sellercenter_zsjl.setOnClickListener(this);
		
		rl_my_sellercenter_jffp = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_jffp);
		rl_my_sellercenter_jffp.setOnClickListener(this);
		
		rl_my_sellercenter_fpjl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_fpjl);
		rl_my_sellercenter_fpjl.setOnClickListener(this);
		
		rl_my_sellercenter_sqvip = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_sqvip);
		rl_my_sellercenter_sqvip.setOnClickListener(this);
		
		rl_my_sellercenter_sqvvip = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_sqvvip);
		rl_my_sellercenter_sqvvip.setOnClickListener(this);
		
		rl_my_sellercenter_vipsh = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_vipsh);
		rl_my_sellercenter_vipsh.setOnClickListener(this);
		
		rl_my_sellercenter_vvipsh = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_vvipsh);
		rl_my_sellercenter_vvipsh.setOnClickListener(this);
		
	}

	private void initTopBar() {
		View v =findViewById(R.id.topbar_mysellercenter);
		mTopBarManager = new TopBarManager(v, this) ;
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01) ;
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		}) ;
		
		// The profile link is hidden just below with GONE and only becomes visible after a load
		// reports a nonzero dealer_id.
		mTopBarManager.setRightTvText("商户资料");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dealer_info == null) {
					return;
				}
				// Copies seven profile fields from dealer_info as String extras for the profile
				// screen.
				Intent intent = new Intent(mActivity, SellerZLActivity.class);
				intent.putExtra("dealer_username", dealer_info.get("dealer_username").toString());
				intent.putExtra("dealer_business", dealer_info.get("dealer_business").toString());
				intent.putExtra("mobile", dealer_info.get("mobile").toString());
				intent.putExtra("address", dealer_info.get("address").toString());
				intent.putExtra("work_time", dealer_info.get("work_time").toString());
				intent.putExtra("traffic_memo", dealer_info.get("traffic_memo").toString());
				intent.putExtra("buy_memo",dealer_info.get("buy_memo").toString());
				startActivity(intent);
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.mysellercenter) ;
	}
	
	//新接口获取商户中心
	private void new_dealer_dealer_center() {

		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String result = AigoAllicanceAllService.getInstance().new_dealer_dealer_center(
						UserInfoContext.getSession_ID(mActivity));
				return result;
			}
		}, new UiTask<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result returns without touching the views or isLoad, so the next
					// onResume tries again.
					if (CkxTrans.isNull(result)) {
						return;
					}
					// The payload sits under "data" as its own JSON string, so it is parsed a
					// second time. A missing or non-numeric field below throws into the catch,
					// which shows a toast and leaves isLoad true.
					Map map = CkxTrans.getMap(result);
					Map data = CkxTrans.getMap(map.get("data").toString());

					// status is built by string concatenation rather than toString, so a missing
					// key becomes the text "null" and fails inside Float.valueOf; either way it
					// ends in the catch.
					status = Float.valueOf(data.get("status") + "");
					dealer_id = Float.valueOf(data.get("dealer_id").toString());
					credit_points = Float.valueOf(data.get("credit_points").toString());
					count_move_logs = Float.valueOf(data.get("count_move_logs").toString());
					dealer_info = CkxTrans.getMap(data.get("dealer_info").toString());
					// The Float unboxes for a numeric compare, so a dealer_id of 0.0 counts as
					// unbound: the bind prompt shows, and the order, upload, management and
					// warehouse rows hide.
					if (dealer_id == 0) {
						rl_unbind.setVisibility(View.VISIBLE);
						linear_bind.setVisibility(View.GONE);
						mTopBarManager.setRightTvVisibile(View.GONE);
						rl_my_sellercenter_shdd.setVisibility(View.GONE);
						rl_my_sellercenter_cpsc.setVisibility(View.GONE);
						rl_my_sellercenter_cpgl.setVisibility(View.GONE);
						rl_my_sellercenter_jcbd.setVisibility(View.GONE);
					} else {
						tv_dealer_name.setText(data.get("dealer_name").toString());
						// Each counter shows the server value, a newline, then its label, so the
						// number sits above the text.
						my_sellercenter_wcl.setText(data.get("count_order_undeal") + "\n待处理");
						my_sellercenter_ycl.setText(data.get("count_order_deal") + "\n已处理");
						my_sellercenter_ytd.setText(data.get("count_order_return") + "\n已退单");

						rl_unbind.setVisibility(View.GONE);
						linear_bind.setVisibility(View.VISIBLE);
						mTopBarManager.setRightTvVisibile(View.VISIBLE);
						rl_my_sellercenter_shdd.setVisibility(View.VISIBLE);
						rl_my_sellercenter_cpsc.setVisibility(View.VISIBLE);
						rl_my_sellercenter_cpgl.setVisibility(View.VISIBLE);
						rl_my_sellercenter_jcbd.setVisibility(View.VISIBLE);
					}

					// Rows in this block and the status blocks below are shown or hidden on every
					// load, so a later load with lower values hides them again.
					if (credit_points > 0) {
						rl_my_sellercenter_zsjf.setVisibility(View.VISIBLE);
						rl_my_sellercenter_zsjl.setVisibility(View.VISIBLE);
						rl_my_sellercenter_jffp.setVisibility(View.VISIBLE);
					} else {
						rl_my_sellercenter_zsjf.setVisibility(View.GONE);
						rl_my_sellercenter_zsjl.setVisibility(View.GONE);
						rl_my_sellercenter_jffp.setVisibility(View.GONE);
					}

					// The distribution-record row appears only when count_move_logs is positive.
					if (count_move_logs > 0) {
						rl_my_sellercenter_fpjl.setVisibility(View.VISIBLE);
					} else {
						rl_my_sellercenter_fpjl.setVisibility(View.GONE);
					}

					// Below 2 offers the VIP application, exactly 2 offers the VVIP application,
					// above 2 shows VIP review, and 4 or more adds VVIP review. For example,
					// status 3 shows only VIP review, while 4 shows both review rows and neither
					// application row.
					if (status < 2) {
						rl_my_sellercenter_sqvip.setVisibility(View.VISIBLE);
					} else {
						rl_my_sellercenter_sqvip.setVisibility(View.GONE);
					}
					if (status == 2) {
						rl_my_sellercenter_sqvvip.setVisibility(View.VISIBLE);
					} else {
						rl_my_sellercenter_sqvvip.setVisibility(View.GONE);
					}

					if (status > 2) {
						rl_my_sellercenter_vipsh.setVisibility(View.VISIBLE);
					} else {
						rl_my_sellercenter_vipsh.setVisibility(View.GONE);
					}

					if (status >= 4) {
						rl_my_sellercenter_vvipsh.setVisibility(View.VISIBLE);
					} else {
						rl_my_sellercenter_vvipsh.setVisibility(View.GONE);
					}
					// Cleared only after every field has parsed and every view has been updated.
					isLoad = false;
				} catch (Exception e2) {
					e2.printStackTrace();
					// Any exception in parsing or in the view updates ends here with a short
					// toast; the rows keep whatever visibility they already had.
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}

		}, true);

	}
	
	@Override
	public void onClick(View v) {
		// The cases without braces fall through together, so the three order counters and the
		// sales-order row all just show the tips dialog.
		switch (v.getId()) {
		case R.id.rl_unbind: {
			//去绑定
			isLoad = true;
			Intent intent = new Intent(mActivity, SellerBindActivity.class);
			// btype is 0 from the unbind prompt and 1 from the warehouse-binding row; that value
			// is the only difference between the two launches of SellerBindActivity.
			intent.putExtra("btype", 0);
			startActivity(intent);
			break;
		}
		case R.id.my_sellercenter_wcl:
		case R.id.my_sellercenter_ycl:
		case R.id.my_sellercenter_ytd:
		case R.id.rl_my_sellercenter_shdd: {
			showTipsDialog();
			break;
		}
			
		case R.id.rl_my_sellercenter_cpsc: {
			//产品上传
			Intent intent = new Intent(mActivity, SellerGoodsSCActivity.class);
			startActivity(intent);
			break;
		}
		
		case R.id.rl_my_sellercenter_cpgl: {
			//产品管理
			Intent intent = new Intent(mActivity, SellerGoodsGLActivity.class);
			startActivity(intent);
			break;
		}
		
		
		case R.id.rl_my_sellercenter_jcbd: {
			//进仓绑定
			isLoad = true;
			Intent intent = new Intent(mActivity, SellerBindActivity.class);
			intent.putExtra("btype", 1);
			startActivity(intent);
			break;
		}
			
		case R.id.rl_my_sellercenter_zsjf: {
			// 赠送积分
			Intent intent = new Intent(mActivity,GiveIntegralActivity.class);
			// Since credit_points is a boxed Float, this call resolves to the Serializable
			// overload of putExtra, and the receiver must read it that way.
			intent.putExtra("credit_points", credit_points);
			startActivity(intent);
			break;
		}
			
		case R.id.rl_my_sellercenter_zsjl: {
			//赠送记录
			turngiverec();
			break;
		}
			
		case R.id.rl_my_sellercenter_jffp: {
			//积分分配
			Intent intent = new Intent(mActivity,CentreAllotMarkActivity.class);
			intent.putExtra("credit_points", credit_points);
			startActivity(intent);
			break;
		}
			
		case R.id.rl_my_sellercenter_fpjl: {
			//分配记录
			Intent intent = new Intent(mActivity,AllotJFRecourdInfoActivity.class);
			startActivity(intent);
			break;
		}
			
		case R.id.rl_my_sellercenter_sqvip: {
			// 申请VIP
			Intent intent = new Intent(mActivity,ApplyVipActivity.class);
			// Both application rows start the same screen and differ only in the status value,
			// which is below 2 when this row is visible and exactly 2 for the VVIP row.
			intent.putExtra("status", status);
			startActivity(intent);
			break;
		}
			
		case R.id.rl_my_sellercenter_sqvvip: {
			// 申请VVIP
			Intent intent = new Intent(mActivity,ApplyVipActivity.class);
			intent.putExtra("status", status);
			startActivity(intent);
			break;
		}
			
		case R.id.rl_my_sellercenter_vipsh: {
			//VIP审核
			Intent intent = new Intent(mActivity,VipCheckActivity.class);
			// apply_type is 0 for the VIP review row and 1 for the VVIP review row; otherwise both
			// launches of VipCheckActivity are the same.
			intent.putExtra("apply_type", 0);
			startActivity(intent);
			break;
		}
			
		case R.id.rl_my_sellercenter_vvipsh: {
			//VVIP审核
			Intent intent = new Intent(mActivity,VipCheckActivity.class);
			intent.putExtra("apply_type", 1);
			startActivity(intent);
			break;
		}

		}
	}

	/**
	 * Builds a new dialog from the one-button layout on every call; its confirm text view only
	 * dismisses it.
	 */
	private void showTipsDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View inflate = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey_left, null);
		TextView message = (TextView) inflate
				.findViewById(R.id.tv_content_msg);
		// The message says this version does not support order operations and asks the user to use
		// the PC side.
		message.setText("您好，当前版本暂不支持订单操作，烦请去PC端操作，谢谢!");

		TextView queding = (TextView) inflate.findViewById(R.id.commit);
		queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(inflate);
		dialog.show();
	}
	
	/**
	 * 
	 * 描述：根据有无记录区分页面
	 */
	private void turngiverec() {

		// Asks the server for the session's points-sending count, then opens one of two record
		// screens based on the answer.
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String result = AigoAllicanceAllService
						.getInstance().points_do_send_points_count(mActivity,UserInfoContext.getSession_ID(mActivity));
				return result;
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						return;
					}

					Map result_map = CkxTrans.getMap(result);
					// A "result" of "send_points_log" routes to the detail screen with the
					// response's sender_id; any other value, including a missing key, opens the
					// plain record screen.
					if ("send_points_log".equals(result_map.get("result"))) {
						String sender_id = result_map.get("sender_id")
								.toString();
						Intent intent = new Intent(mActivity,
								GiveIntegralRecordInfoActivity.class);
						intent.putExtra("sender_id", sender_id);
						startActivity(intent);
					} else {
						Intent intent = new Intent(mActivity,
								GiveIntegralRecordActivity.class);
						startActivity(intent);
					}
				} catch (Exception e2) {
					// Unlike the dealer center load, a failure here only prints the stack trace,
					// so a failed parse leaves the tap with no visible effect.
					e2.printStackTrace();
				}			
			}
		}, true);

	}
}
