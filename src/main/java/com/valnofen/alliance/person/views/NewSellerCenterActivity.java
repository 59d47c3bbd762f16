/*
 * Seller-center menu screen whose visible rows depend on the account's dealer data. On each resume
 * while isLoad is true, it posts new_dealer_dealer_center with the session ID. It parses the reply
 * through CkxTrans into dealer_id, credit_points, count_move_logs and status, then shows or hides
 * rows from those values. Row clicks open the matching activity and pass the cached values as
 * extras; the zsjl row first asks the server which record screen to open. isLoad is the only
 * reload switch: a successful parse clears it, and the two binding rows set it again.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.AllotJFRecourdInfoActivity;
import com.valnofen.alliance.my.views.ApplyVipActivity;
import com.valnofen.alliance.my.views.CentreAllotMarkActivity;
import com.valnofen.alliance.my.views.GiveIntegralActivity;
import com.valnofen.alliance.my.views.GiveIntegralRecordActivity;
import com.valnofen.alliance.my.views.GiveIntegralRecordInfoActivity;
import com.valnofen.alliance.my.views.SellerBindActivity;
import com.valnofen.alliance.my.views.SellerGoodsGLActivity;
import com.valnofen.alliance.my.views.SellerGoodsSCActivity;
import com.valnofen.alliance.my.views.SellerOrderActivity;
import com.valnofen.alliance.my.views.VipCheckActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class NewSellerCenterActivity extends Activity implements OnClickListener{
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private RelativeLayout rl_unbind;
	/**
	 * Menu rows whose visibility comes from the dealer-center reply; onClick routes them by view
	 * ID.
	 */
	RelativeLayout rl_my_sellercenter_fpjl,rl_my_sellercenter_zsjf,rl_my_sellercenter_zsjl,rl_my_sellercenter_jffp,rl_my_sellercenter_vipsh,rl_my_sellercenter_vvipsh,rl_my_sellercenter_shdd,rl_my_sellercenter_cpsc,rl_my_sellercenter_cpgl,rl_my_sellercenter_jcbd,rl_my_sellercenter_sqvip,rl_my_sellercenter_sqvvip;
	private LinearLayout linear_bind;
	private TextView tv_dealer_name, my_sellercenter_wcl, my_sellercenter_ycl, my_sellercenter_ytd;
	/**
	 * Parsed from the reply as Float. They stay null until a load succeeds; credit_points and
	 * status are later forwarded as extras.
	 */
	private Float credit_points,dealer_id,count_move_logs;
	protected Float status;
	private Map dealer_info; 
	/**
	 * Starts true so the first onResume loads. It stays true after a failed or absent reply, so
	 * the next resume retries.
	 */
	private boolean isLoad=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_new_seller_center);
		mActivity = this;
		initTopBar();
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when a child activity returns, so this check stops ordinary round
		// trips from reloading, while the binding rows still force a refetch.
		if (isLoad) {
			new_dealer_dealer_center();
		}
	}
	
	private void initUI(){
		rl_unbind =(RelativeLayout)this.findViewById(R.id.rl_unbind);
		rl_unbind.setOnClickListener(this);
		linear_bind=(LinearLayout)this.findViewById(R.id.linear_bind);
		tv_dealer_name=(TextView)this.findViewById(R.id.tv_dealer_name);
		rl_my_sellercenter_shdd=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_shdd);
		rl_my_sellercenter_shdd.setOnClickListener(this);
		rl_my_sellercenter_cpsc=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_cpsc);
		rl_my_sellercenter_cpsc.setOnClickListener(this);
		rl_my_sellercenter_cpgl=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_cpgl);
		rl_my_sellercenter_cpgl.setOnClickListener(this);
		rl_my_sellercenter_jcbd=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_jcbd);
		rl_my_sellercenter_jcbd.setOnClickListener(this);
		rl_my_sellercenter_zsjf=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_zsjf);
		rl_my_sellercenter_zsjf.setOnClickListener(this);
		rl_my_sellercenter_zsjl=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_zsjl);
		rl_my_sellercenter_zsjl.setOnClickListener(this);
		rl_my_sellercenter_jffp=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_jffp);
		rl_my_sellercenter_jffp.setOnClickListener(this);
		rl_my_sellercenter_fpjl=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_fpjl);
		rl_my_sellercenter_fpjl.setOnClickListener(this);
		rl_my_sellercenter_sqvip=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_sqvip);
		rl_my_sellercenter_sqvip.setOnClickListener(this);
		rl_my_sellercenter_sqvvip=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_sqvvip);
		rl_my_sellercenter_sqvvip.setOnClickListener(this);
		rl_my_sellercenter_vipsh=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_vipsh);
		rl_my_sellercenter_vipsh.setOnClickListener(this);
		rl_my_sellercenter_vvipsh=(RelativeLayout)this.findViewById(R.id.rl_my_sellercenter_vvipsh);
		rl_my_sellercenter_vvipsh.setOnClickListener(this);
	}
	
	/**
	 * 初始化顶部默认条的相关内容
	 */
	private void initTopBar() {
		// 获取默认的TopBar
		View view = findViewById(R.id.topbar_newmysellercenter);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.newmysellercenter);
	}
	
	private void new_dealer_dealer_center(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				
				// The center request is keyed by UserInfoContext.getSession_ID, while turngiverec
				// sends getAigo_ID.
				return AigoAllicanceAllService.getInstance().new_dealer_dealer_center(UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// When CkxTrans.isNull rejects the reply, no row changes and isLoad stays
					// true.
					if (CkxTrans.isNull(result)) {
						return;
					}
					Map result_map = CkxTrans.getMap(result);
					// data is nested inside the reply and is re-parsed from its string form into
					// its own map.
					Map data = CkxTrans.getMap(result_map.get("data").toString());
					// status is built by string concatenation, so a missing key gives "null",
					// which Float.valueOf rejects with NumberFormatException. The other fields
					// call toString on the value and throw NullPointerException instead. Both
					// cases land in the catch below.
					status=Float.valueOf(""+data.get("status"));
					dealer_id=Float.valueOf(data.get("dealer_id").toString());
					credit_points=Float.valueOf(data.get("credit_points").toString());
					count_move_logs=Float.valueOf(data.get("count_move_logs").toString());
					dealer_info=CkxTrans.getMap(data.get("dealer_info").toString());
					// dealer_id is unboxed and compared with 0.0f. Zero shows rl_unbind and hides
					// linear_bind plus the shdd, cpsc, cpgl and jcbd rows.
					if(dealer_id==0){
						rl_unbind.setVisibility(View.VISIBLE);
						linear_bind.setVisibility(View.GONE);
						rl_my_sellercenter_shdd.setVisibility(View.GONE);
						rl_my_sellercenter_cpsc.setVisibility(View.GONE);
						rl_my_sellercenter_cpgl.setVisibility(View.GONE);
						rl_my_sellercenter_jcbd.setVisibility(View.GONE);
					}else{
						// dealer_name is read only in this branch, so a reply without it fails
						// only when dealer_id is nonzero.
						tv_dealer_name.setText(data.get("dealer_name").toString());
						rl_unbind.setVisibility(View.GONE);
						linear_bind.setVisibility(View.VISIBLE);
						rl_my_sellercenter_shdd.setVisibility(View.VISIBLE);
						rl_my_sellercenter_cpsc.setVisibility(View.VISIBLE);
						rl_my_sellercenter_cpgl.setVisibility(View.VISIBLE);
						rl_my_sellercenter_jcbd.setVisibility(View.VISIBLE);
					}
					
					// These checks only ever switch rows to VISIBLE, so a later load with smaller
					// values does not hide rows shown earlier.
					if(credit_points>0){
						rl_my_sellercenter_zsjf.setVisibility(View.VISIBLE);
						rl_my_sellercenter_zsjl.setVisibility(View.VISIBLE);
						rl_my_sellercenter_jffp.setVisibility(View.VISIBLE);
					}
					if(count_move_logs>0){
						rl_my_sellercenter_fpjl.setVisibility(View.VISIBLE);
					}
					// status picks the VIP rows by range: 1 shows only sqvip, 2 only sqvvip, 3
					// only vipsh, and 4 or more shows both vipsh and vvipsh. A value of 2.5 fails
					// ==2 but passes >2.
					if(status<2){
						rl_my_sellercenter_sqvip.setVisibility(View.VISIBLE);
					}
					if(status==2){
						rl_my_sellercenter_sqvvip.setVisibility(View.VISIBLE);
					}
					if(status>2){
						rl_my_sellercenter_vipsh.setVisibility(View.VISIBLE);
					}
					if(status>=4){
						rl_my_sellercenter_vvipsh.setVisibility(View.VISIBLE);
					}
					// Cleared last, so any exception above leaves isLoad true and the next
					// onResume tries again.
					isLoad = false;
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any parse failure ends here with a toast saying the server request failed.
					// Rows changed before the failure keep their new visibility.
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_unbind:
			// Setting isLoad makes onResume refetch the center on return, so the rows reflect
			// whatever the bind screen did.
			isLoad = true;
			Intent intent0=new Intent(mActivity,SellerBindActivity.class);
			// btype 0 comes from the unbound row and btype 1 from the jcbd row; both open
			// SellerBindActivity.
			intent0.putExtra("btype", 0);
			startActivity(intent0);
			break;
		case R.id.rl_my_sellercenter_shdd:
			Intent intent=new Intent(mActivity,SellerOrderActivity.class);
			intent.putExtra("status", 0);
			startActivity(intent);
			break;
		case R.id.rl_my_sellercenter_cpsc:
			Intent intent1=new Intent(mActivity,SellerGoodsSCActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_my_sellercenter_cpgl:
			Intent intent2=new Intent(mActivity,SellerGoodsGLActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_my_sellercenter_jcbd:
			isLoad = true;
			Intent intent3=new Intent(mActivity,SellerBindActivity.class);
			intent3.putExtra("btype", 1);
			startActivity(intent3);
			break;
		case R.id.rl_my_sellercenter_zsjf:
			Intent intent4 = new Intent(mActivity,GiveIntegralActivity.class);
			// credit_points is a Float object, so Java's overload resolution picks
			// putExtra(String, Serializable) over the float overload. The value is the one from
			// the last load.
			intent4.putExtra("credit_points", credit_points);
			startActivity(intent4);
			break;
		case R.id.rl_my_sellercenter_zsjl:
			turngiverec();
			break;
		case R.id.rl_my_sellercenter_jffp:
			Intent intent6 = new Intent(mActivity,CentreAllotMarkActivity.class);
			intent6.putExtra("credit_points", credit_points);
			startActivity(intent6);
			break;
		case R.id.rl_my_sellercenter_fpjl:
			Intent intent7 = new Intent(mActivity,AllotJFRecourdInfoActivity.class);
			startActivity(intent7);
			break;
		case R.id.rl_my_sellercenter_sqvip:
			Intent intent8=new Intent(mActivity,ApplyVipActivity.class);
			// Both apply rows send the same status Float to the same activity; they differ only in
			// which status range made the row visible.
			intent8.putExtra("status", status);
			startActivity(intent8);
			break;
		case R.id.rl_my_sellercenter_sqvvip:
			Intent intent9=new Intent(mActivity,ApplyVipActivity.class);
			intent9.putExtra("status", status);
			startActivity(intent9);
			break;
		case R.id.rl_my_sellercenter_vipsh:
			Intent intent10 = new Intent(mActivity,VipCheckActivity.class);
			// apply_type is 0 for the vipsh row and 1 for the vvipsh row; both open
			// VipCheckActivity.
			intent10.putExtra("apply_type", 0);
			startActivity(intent10);
			break;
		case R.id.rl_my_sellercenter_vvipsh:
			Intent intent11 = new Intent(mActivity,VipCheckActivity.class);
			intent11.putExtra("apply_type", 1);
			startActivity(intent11);
			break;
		// The three order-status views map to SellerOrderActivity status 0, 1 and 2; status 0
		// matches the shdd row.
		case R.id.my_sellercenter_wcl:
			Intent wcl_intent=new Intent(mActivity,SellerOrderActivity.class);
			wcl_intent.putExtra("status", 0);
			startActivity(wcl_intent);
			break;
		case R.id.my_sellercenter_ycl:
			Intent ycl_intent=new Intent(mActivity,SellerOrderActivity.class);
			ycl_intent.putExtra("status", 1);
			startActivity(ycl_intent);
			break;
		case R.id.my_sellercenter_ytd:
			Intent ytd_intent=new Intent(mActivity,SellerOrderActivity.class);
			ytd_intent.putExtra("status", 2);
			startActivity(ytd_intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks MyService for record counts using the Aigo ID. When result equals send_points_log it
	 * opens GiveIntegralRecordInfoActivity with sender_id; otherwise it opens
	 * GiveIntegralRecordActivity.
	 */
	private void turngiverec() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return MyService.getInstance().newIntegralRecordCounts(mActivity,
								UserInfoContext.getAigo_ID(mActivity));
					}
				}, new UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {

						try {
							if (CkxTrans.isNull(result)) {
								return;
							}
							Map result_map = CkxTrans.getMap(result);
							// sender_id is read before the branch, so a reply without it throws in
							// toString and, through the catch, opens neither screen, not even the
							// list.
							String sender_id = result_map.get("sender_id")
									.toString();
							if ("send_points_log"
									.equals(result_map.get("result"))) {
								Intent intent = new Intent(
										mActivity,
										GiveIntegralRecordInfoActivity.class);
								intent.putExtra("sender_id", sender_id);
								startActivity(intent);
							} else {
								Intent intent5 = new Intent(
										mActivity,
										GiveIntegralRecordActivity.class);
								startActivity(intent5);
							}

						} catch (Exception e1) {
							// Unlike the center load, a failure here only prints the stack trace
							// and shows no toast.
							e1.printStackTrace();
						}

					}
				}, true);
	}
}
