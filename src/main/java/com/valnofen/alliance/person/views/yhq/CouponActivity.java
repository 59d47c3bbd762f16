/*
 * Loads one coupon's details by id, lets the user claim it, and sends them to a goods list where
 * it can be used. onCreate takes coupon_id and coupon_type from the intent and then asks for the
 * details. The response callback fills the texts, enables or disables the claim button by
 * comparing claimed and allowed counts, and shows the use button only inside the validity window.
 * Claiming sends a second request, and an "ok" reply loads the details again so the counts
 * refresh. dealer_id and the share fields come only from the details response; the click and share
 * handlers read them and find null until it arrives.
 */
package com.valnofen.alliance.person.views.yhq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * 优惠券界面
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private TextView tv_couponinfo_money,tv_couponinfo_ms,tv_couponinfo_gsms,tv_couponinfo_endtime;
	private Button btn_couponinfo_use,btn_couponinfo_lqed,btn_couponinfo_gouse;
	private	 RelativeLayout rel_couponinfo_lqed;
	/**
	 * Claimed and allowed counts from the last details response; they stay null until a response
	 * with both values is parsed.
	 */
	protected Integer i_allow_get_nums,i_my_get_nums;
	private String coupon_id="";
	/**
	 * HTML text of the conditions, rebuilt on each successful details load.
	 */
	String cs="";
	private LinearLayout linear_couponinfo;
	private String dealer_id;
	private String share_title, share_desc, share_link, share_imgurl;
	/**
	 * Comes from the intent, defaults to 1, and picks where the use button leads.
	 */
	private int coupon_type = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_coupon);
        mActivity = this;
        initTopBar();
        initView();
        coupon_id=getIntent().getStringExtra("coupon_id");
        coupon_type =getIntent().getIntExtra("coupon_type",1);
        // Runs after coupon_id is set, because the network task reads that field when it executes.
        new_lib_common_coupon_show();
	}
	private void initView() {
		tv_couponinfo_money=(TextView)findViewById(R.id.tv_couponinfo_money);//金额
		tv_couponinfo_ms=(TextView)findViewById(R.id.tv_couponinfo_ms);//满减
		tv_couponinfo_gsms=(TextView)findViewById(R.id.tv_couponinfo_gsms);//哪个公司
		tv_couponinfo_endtime=(TextView)findViewById(R.id.tv_couponinfo_endtime);//有效期
		
		btn_couponinfo_use=(Button)findViewById(R.id.btn_couponinfo_use);//立即领取or已领满限额
		btn_couponinfo_lqed=(Button)findViewById(R.id.btn_couponinfo_lqed);//目前已领取张数
		btn_couponinfo_gouse=(Button)findViewById(R.id.btn_couponinfo_gouse);//立即使用
		btn_couponinfo_gouse.setOnClickListener(this);
		btn_couponinfo_use.setOnClickListener(this);
		
		linear_couponinfo=(LinearLayout) findViewById(R.id.linear_couponinfo);
		rel_couponinfo_lqed=(RelativeLayout)findViewById(R.id.rel_couponinfo_lqed);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_mycouponlist);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setChannelText("领取优惠券");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgBg(R.drawable.new_point_share);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The share fields stay null until the details response has set them.
				ShareToSNSUtil.getInstance().share(mActivity, share_title, share_desc, share_link, share_imgurl, "all");				
			}

		});
	}
	
	private void new_lib_common_coupon_show() {//优惠券详情
		// The first task fetches the raw response string, and the second handles that string on
		// the screen.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String session=UserInfoContext.getSession_ID(mActivity);
				String result = AigoAllicanceAllService.getInstance().new_lib_common_coupon_show(session,coupon_id);
				return result;
			}	
		}, new HttpUtil.UiTask<String>() {
			@SuppressWarnings({ "static-access", "deprecation" })
			@Override
			public void execute(String result, Exception exception) {
				try {
					String code,errmsg,msg;
					// A null or empty result leaves the screen as it was.
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						code = "" + result_map.get("code");
						// Only "ok" and "fail" are handled; any other code changes nothing.
						if("ok".equals(code)){//代表数据拿成功了
							// Cleared first, so a reload after a claim does not append to the old
							// text.
							cs="";
							linear_couponinfo.setVisibility(View.VISIBLE);
							String data = "" + result_map.get("data");
							Map data_map = CkxTrans.getMap(data);
							String dealer_name = "" + data_map.get("dealer_name");
							String thevalue = "" + data_map.get("thevalue");
							// This local string hides the int field, so the response never changes
							// the coupon_type set from the intent.
							String coupon_type = "" + data_map.get("coupon_type");
							String max_amount = "" + data_map.get("max_amount");
							String allow_get_nums = "" + data_map.get("allow_get_nums");
							String total_nums = "" + data_map.get("total_nums");
							dealer_id = "" + data_map.get("dealer_id");
							String use_time = ""+data_map.get("use_time");
							String end_times = "" + data_map.get("end_times");
							String start_time = "" + data_map.get("start_time");
							String end_time = "" + data_map.get("end_time");
							String my_get_nums = "" + data_map.get("my_get_nums");
							share_title = "" + data_map.get("share_title");
							share_desc = "" + data_map.get("share_desc");
							share_link = "" + data_map.get("share_link");
							share_imgurl = "" + data_map.get("share_imgurl");
							// A non-numeric count makes Integer.valueOf throw; the outer catch
							// then skips all the rendering that follows.
							if(!CkxTrans.isNull(my_get_nums) && !CkxTrans.isNull(allow_get_nums)){
								i_my_get_nums = Integer.valueOf(my_get_nums);
								i_allow_get_nums = Integer.valueOf(allow_get_nums);
								// For example, 1 claimed of 2 allowed keeps the claim button
								// active, while 2 of 2 greys it out and makes it unclickable.
								if(i_my_get_nums<i_allow_get_nums){
									btn_couponinfo_use.setBackgroundResource(R.drawable.corner_tv_fdfd83);
									btn_couponinfo_use.setText("立即领取");
									btn_couponinfo_use.setTextColor(getResources().getColorStateList(R.color.c_fb3f3f));
									btn_couponinfo_use.setClickable(true);
								}else{
									btn_couponinfo_use.setBackgroundResource(R.drawable.corner_tv_cccccc);
									btn_couponinfo_use.setText("已领满限额");
									btn_couponinfo_use.setTextColor(getResources().getColorStateList(R.color.all_6));
									btn_couponinfo_use.setClickable(false);
								}
								// The claimed-count row and the use button are only considered
								// once the user holds at least one coupon.
								if(i_my_get_nums>0){
									rel_couponinfo_lqed.setVisibility(View.VISIBLE);
									btn_couponinfo_lqed.setText(Html.fromHtml("目前您已领取"+"<font color='#d51d1d'>"+my_get_nums+"</font>"+"张"));
									
									// A missing end time stays 0, so the check below fails and the
									// use button is hidden.
									long lend_time = 0;
									if(!CkxTrans.isNull(end_time)){
										lend_time = CkxTrans.getLongTime_ymdline(end_time);
									}									
									long lstart_time = 0;
									if(!CkxTrans.isNull(start_time)){
										lstart_time = CkxTrans.getLongTime_ymdline(start_time);
									}
									// Both bounds are strict: the current time must be later than
									// the start and earlier than the end. A missing start counts
									// as 0, so only the end bound limits it.
									if(CkxTrans.getLongTime(CkxTrans.getSysTime()) > lstart_time && CkxTrans.getLongTime(CkxTrans.getSysTime()) < lend_time){
										btn_couponinfo_gouse.setVisibility(View.VISIBLE);
									}else{
										btn_couponinfo_gouse.setVisibility(View.GONE);
									}
								}else{
									rel_couponinfo_lqed.setVisibility(View.GONE);
								}
							}
							
							// A dealer id of "0" shows the all-store text; onClick uses the same
							// value to open the main screen.
							if("0".equals(dealer_id)){
								tv_couponinfo_gsms.setText(Html.fromHtml("<font color='#FFFF00'>全场通用</font>"+"<br/>仅限"+"纯现金支付"+"<br/>"));
							}else{
								tv_couponinfo_gsms.setText(Html.fromHtml("仅限<font color='#FFFF00'>"+dealer_name+"</font>使用<br/>"));
							}
							
							// The condition text gets three HTML lines in turn: the spending
							// threshold, the per-person limit and the remaining count.
							if(result_map.containsKey(max_amount) && !CkxTrans.isNull(max_amount)){
								cs+="满<font color='#FFFF00'>"+max_amount+"</font>可用<br/>";
							}else{
								cs+="满<font color='#FFFF00'>"+max_amount+"</font>可用<br/>";
							}
							
							if(result_map.containsKey(allow_get_nums) && !CkxTrans.isNull(allow_get_nums)){
								cs+="每人限领<font color='#FFFF00'>"+allow_get_nums+"</font>张<br/>";
							}else{
								cs+="每人限领<font color='#FFFF00'>"+allow_get_nums+"</font>张<br/>";
							}
							if(result_map.containsKey(total_nums) && !CkxTrans.isNull(total_nums)){
								cs+="还剩<font color='#FFFF00'>"+total_nums+"</font>张";
							}else{
								cs+="还剩<font color='#FFFF00'>"+total_nums+"</font>张";
							}
							tv_couponinfo_ms.setText(Html.fromHtml(cs));
							tv_couponinfo_money.setText(thevalue);
							tv_couponinfo_endtime.setText("有效期："+start_time+"--"+end_time);
						}else if("fail".equals(code)){
							linear_couponinfo.setVisibility(View.GONE);
							if(result_map.containsKey("errmsg")){
								errmsg = "" + result_map.get("errmsg");
								if(CkxTrans.is_nouser(errmsg)){
									CkxTrans.disConnet(mActivity);	
								}else{
									Toast.makeText(mActivity, ""+result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
								}
							}else if(result_map.containsKey("msg")){
								msg = "" + result_map.get("msg");
								if(CkxTrans.is_nouser(msg)){
									CkxTrans.disConnet(mActivity);	
								}else{
									Toast.makeText(mActivity, ""+result_map.get("msg"), Toast.LENGTH_SHORT).show();
								}
							}
							
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}, true);
	}
	/**
	 * Claims the coupon for the current session.
	 */
	private void new_lib_common_coupon_get() {//领取优惠券
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@SuppressWarnings({ "static-access", "deprecation" })
			@Override
			public String execute() throws Exception {
				String session=UserInfoContext.getSession_ID(mActivity);
				String result = AigoAllicanceAllService.getInstance().new_lib_common_coupon_get(session,coupon_id);
				return result;
			}	
		}, new HttpUtil.UiTask<String>() {
			@SuppressWarnings({ "static-access", "deprecation" })
			@Override
			public void execute(String result, Exception exception) {
				try {
					String code,errmsg,msg;
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						code = "" + result_map.get("code");
						if("ok".equals(code)){//代表数据拿成功了
							// A successful claim reloads the details, so the counts and buttons
							// show the new state.
							new_lib_common_coupon_show();
						}else if("fail".equals(code)){
							if(result_map.containsKey("errmsg")){
								errmsg = "" + result_map.get("errmsg");
								if(CkxTrans.is_nouser(errmsg)){
									CkxTrans.disConnet(mActivity);	
								}else{
									Toast.makeText(mActivity, ""+result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
								}
							}else if(result_map.containsKey("msg")){
								msg = "" + result_map.get("msg");
								if(CkxTrans.is_nouser(msg)){
									CkxTrans.disConnet(mActivity);	
								}else{
									Toast.makeText(mActivity, ""+result_map.get("msg"), Toast.LENGTH_SHORT).show();
								}
							}
							
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}, true);

	}
	@Override
	protected void isConnected() {
	}
	@Override
	protected void isNotConnected() {
	}
	@Override
	protected void handler(Message msg) {
		// Message code 1 reloads the details; other codes are ignored.
		switch (msg.what) {
		case 1:
			new_lib_common_coupon_show();
			break;
		}
	}
	
	private void resy_data(){
		new_lib_common_coupon_show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The target follows coupon_type from the intent: 0 opens the CXH goods list for the
		// dealer, and 1 opens the main screen for all-store coupons or the dealer's goods list
		// otherwise. Any other type does nothing.
		case R.id.btn_couponinfo_gouse://立即使用
			if(coupon_type == 0){
				Intent intent = new Intent();
				intent.setClass(mActivity, CXHGoodsListActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("sort", "4");
				intent.putExtra("dealer_id", dealer_id);
				startActivity(intent);
			}else if(coupon_type == 1){
				if("0".equals(dealer_id)){
					Intent cxh_activity = new Intent(mActivity, MainActivity.class);
					cxh_activity.putExtra("status", 0);
					startActivity(cxh_activity);
				}else{
					Intent intent = new Intent();
					intent.setClass(mActivity, HPChinaGoodsListActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("sort", "4");
					intent.putExtra("dealer_id", dealer_id);
					startActivity(intent);
				}
			}
			break;
		// Once the limit is reached, setClickable(false) in the details callback stops this case
		// from being reached.
		case R.id.btn_couponinfo_use://立即领取
			new_lib_common_coupon_get();
			break;
		}
	}
}
