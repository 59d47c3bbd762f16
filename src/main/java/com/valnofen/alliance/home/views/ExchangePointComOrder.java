/*
 * Collects the recipient's name, phone and note for a points-exchange order of one goods item,
 * then submits it and acts on the server's reply. onCreate reads the goods fields from the
 * launching Intent, builds the top bar and views, and prefills name and phone from the user-info
 * request. Tapping btn_buy checks the two required fields and calls the submit request. A
 * "should_pay" reply chains to the order-details request, which opens AigoPayUtilActivity, while
 * "finish" opens ExchangePointComOrderTips. Every request passes the session ID from
 * UserInfoContext and parses the reply into maps through CkxTrans.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ExchangePointComOrder extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ImageView collect_icon;
	private LinearLayout collect_layout;
	private TextView btn_buy,tv_order_name,tv_order_point,tv_exchange_points,tv_order_tips;
	private EditText edit_order_name,edit_order_phone,edit_order_bz;
	/**
	 * Filled from Intent extras in onCreate; each stays null if the sender left that extra out.
	 */
	private String goods_id,goods_name,exchange_points,place,img,collected;
	private Intent intent;
	private ImageView cimg_order_tx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_home_exc_point_comorder);
		mActivity = this;
		// The extras must be read before initUI, which displays img, goods_name, exchange_points
		// and place.
		intent=getIntent();
		img=intent.getStringExtra("img");
		goods_id=intent.getStringExtra("goods_id");
		goods_name=intent.getStringExtra("goods_name");
		exchange_points=intent.getStringExtra("exchange_points");
		place=intent.getStringExtra("place");
		collected = getIntent().getStringExtra("collected");
		initTopBar();
		initUI();
		// Runs after initUI so the EditTexts it fills already exist.
		new_lib_common_get_user_info();
	}
	private void initTopBar() {
		View topbar =  findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(topbar,this);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.order_info);	
	}
	private void initUI(){
		cimg_order_tx=(ImageView) findViewById(R.id.cimg_order_tx);
		tv_order_name=(TextView) findViewById(R.id.tv_order_name);
		btn_buy=(TextView) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		tv_order_point=(TextView) findViewById(R.id.tv_order_point);
		tv_exchange_points=(TextView) findViewById(R.id.tv_exchange_points);
		tv_order_tips=(TextView) findViewById(R.id.tv_order_tips);
		edit_order_name=(EditText) findViewById(R.id.edit_order_name);
		edit_order_phone=(EditText) findViewById(R.id.edit_order_phone);
		edit_order_bz=(EditText) findViewById(R.id.edit_order_bz);
		ImageLoaderManager mImageLoaderManager = new ImageLoaderManager(mActivity);
		mImageLoaderManager.setViewImage(cimg_order_tx,img, R.drawable.img_default);
		tv_order_name.setText(goods_name);
		
		// A missing exchange_points extra would show as "null积分", because Java string
		// concatenation turns null into "null".
		tv_order_point.setText(exchange_points+"积分");
		tv_exchange_points.setText(Html.fromHtml("所需积分："+"<font color='#FFFFFF'><b>"+exchange_points+"</font>"+"积分"+"</b>"));
		tv_order_tips.setText(Html.fromHtml("温馨提示："+"提交前请再次确认本服务在 "+"<font color='#ed0101'><b>"+place+"</b></font>"+"使用,以免因为地域问题无法兑换"));
		
	}
	private void new_lib_common_get_user_info() {
		// The string returned by execute() is handed to the UI callback as result; the user-info
		// reply nests the profile under "data".
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_get_user_info(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try{
					// An empty reply leaves both fields blank for manual entry; a missing "data",
					// "user_name" or "mobile" key makes toString() throw, and that exception is
					// only printed.
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);						
						Map data_map = CkxTrans.getMap(result_map.get("data").toString());	
						edit_order_name.setText(data_map.get("user_name").toString());
						edit_order_phone.setText(data_map.get("mobile").toString());		
					}
				}catch(Exception ee){
					ee.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * consignee and tel come from onClick only after their non-empty checks; postscript may be
	 * empty.
	 */
	private void new_order_exchange_order_submit(final String consignee, final String tel,final String postscript) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_exchange_order_submit
						(UserInfoContext.getSession_ID(mActivity), 
						 consignee,
						 tel,
						 postscript,
						 goods_id,
						 "1");
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result,Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map reuslt_map=CkxTrans.getMap(result);
						// The outcome is a two-level switch: "code" decides success or failure,
						// then "msg" picks the action or toast, read from data on ok and from the
						// top level on fail. A "msg" value not listed here does nothing.
						if("ok".equals(reuslt_map.get("code").toString())){
							Map map_data=CkxTrans.getMap(reuslt_map.get("data").toString());
							//未付款
							if("should_pay".equals(map_data.get("msg").toString())){
								System.out.println(map_data.get("order_id").toString());
								new_order_show_order_details(map_data.get("order_id").toString());
							}else if("finish".equals(map_data.get("msg").toString())){
								Intent intent=new Intent(mActivity,ExchangePointComOrderTips.class);
	    						startActivity(intent);
	    						// Registers this screen with Contant; the tips screen, launched
	    						// here without a "type" extra, calls Contant.exit() from its
	    						// btn_exc.
	    						Contant.addActivity(mActivity);
							}
						}else if("fail".equals(reuslt_map.get("code").toString())){
							if("nogoods".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, "产品不存在", Toast.LENGTH_LONG).show();
							}else if("haveexchanged".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, "产品超过兑换的次数", Toast.LENGTH_LONG).show();
							}else if("notime".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, "不在有效的兑换时间范围内", Toast.LENGTH_LONG).show();
							}else if("nocheck".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, " 没有审核", Toast.LENGTH_LONG).show();
							}else if("nosale".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, "没有上架", Toast.LENGTH_LONG).show();
							}else if("nostock".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, "没有库存", Toast.LENGTH_LONG).show();
							}else if("nopoints".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, "积分不足", Toast.LENGTH_LONG).show();
							}else if("orderfail".equals(reuslt_map.get("msg").toString())){
								Toast.makeText(mActivity, "订单提交失败", Toast.LENGTH_LONG).show();
							}
						}
					}else{
						// A null or empty reply is reported as a server failure.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				}catch(Exception ee){
					ee.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	/**
	 * Only an "ok" reply opens the pay screen; any other code does nothing.
	 */
	private void new_order_show_order_details(final String order_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_show_order_details
						(UserInfoContext.getSession_ID(mActivity), 
						 order_id);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result,Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map result_map=CkxTrans.getMap(result);
						if("ok".equals(result_map.get("code").toString())){
							Map map_data=CkxTrans.getMap(result_map.get("data").toString()); 
							List list_data=CkxTrans.getList(map_data.get("order_goods_data").toString());
							// At least one goods entry is required: an empty order_goods_data list
							// throws here, and the catch shows the failure toast.
							Map map=(Map) list_data.get(0);
							Intent intent=new Intent(mActivity,AigoPayUtilActivity.class);
							intent.putExtra("order_amount", map_data.get("order_amount").toString());
							//订单总积分
							intent.putExtra("integral", map_data.get("integral").toString());
							intent.putExtra("order_sn",map_data.get("order_sn").toString());
							// order_id arrives as a string; Integer.valueOf turns "1024" into
							// 1024, and a non-numeric id throws into the same catch.
							intent.putExtra("order_id", Integer.valueOf(order_id));
							intent.putExtra("sel", 0);    
							startActivityForResult(intent, 1);
							finish();
						}	
					}else{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				}catch(Exception ee){
					ee.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();

				}
			}
		}, true);
	}
	@Override
	public void onClick(View v) {
		// btn_buy is the only view registered with this listener, in initUI.
		switch(v.getId()){
			case R.id.btn_buy:
				String consignee=edit_order_name.getText().toString();
				CkxTrans.replaceBlank(consignee);
				// Each required field stops the submit with its own toast, so a blank name is
				// reported before the phone is checked.
				if(CkxTrans.isNull(consignee)){
					Toast.makeText(mActivity, "请填写兑换人", Toast.LENGTH_LONG).show();
					break;
				}
				String tel=	edit_order_phone.getText().toString();
				CkxTrans.replaceBlank(tel);
				if(CkxTrans.isNull(tel)){
					Toast.makeText(mActivity, "请填写兑换人电话", Toast.LENGTH_LONG).show();
					break;
				}
				String postscript=edit_order_bz.getText().toString();
				CkxTrans.replaceBlank(postscript);
				new_order_exchange_order_submit(consignee,tel,postscript);
				break;

		}
	}
}
