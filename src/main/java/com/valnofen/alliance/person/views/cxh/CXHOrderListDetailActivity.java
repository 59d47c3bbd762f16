/*
 * Shows one order's details from an OrderDetailEntity passed in the launching Intent under "data":
 * totals, recipient, the goods list and, when the first goods item carries a tracking number, its
 * logistics entries. The order status string chooses the bottom button: a pay button that hands
 * off to AigoPayUtilActivity, or a refund-request button; the allow_return_order flag is applied
 * afterwards and can override that choice. The refund dialog collects a reason, a refund target
 * and an account, then posts them through HttpUtil.postTask. An "ok" reply closes the screen.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.my.adapter.OrderGoodsAdapter;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.person.adapter.PpgExcpressInfoAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXHOrderListDetailActivity extends Activity{
	private List<OrderGoodsDetailEntity> goodsInfo;
	private TextView order_state,order_num,order_time,order_beizhu_edit;
	private TextView fukuan_money,yunfei_money;
	private TextView user_name,user_phone,addrss_con;
	private TextView log_name,log_num,all_money;
	private NoScrollListView order_list,order_list_content;
	private TopBarManager mTopBarManager;
	private RelativeLayout logists;
	private Button btn_left,btn_right;
	private Activity mActivity;
	private OrderGoodsAdapter goodsListAdapter;
	private PpgExcpressInfoAdapter expressAdapter;
	private Dialog dialog;
	private String orderId;
	private String allow_return_order;
	/**
	 * Refund target sent with the request, "0" by default. It lives on the activity, so a value
	 * picked in one dialog carries over to the next dialog when neither radio button is checked.
	 */
	String to_account="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_ppg_orderlist_detail);		
		mActivity=this;
		Intent mintent = getIntent();
		// getExtras() must be non-null and hold an OrderDetailEntity under "data", or this line
		// throws. orderInfo must be set before initUI and the click handlers read it.
		orderInfo = (OrderDetailEntity) mintent.getExtras().getSerializable("data");
		initTopBar();
		initUI();
		
	}
	private OrderDetailEntity orderInfo;
	private void initUI() {
		order_state = (TextView) findViewById(R.id.order_state_value);
		order_num = (TextView) findViewById(R.id.order_num_value);
		order_time = (TextView) findViewById(R.id.order_time_value);
		order_beizhu_edit = (TextView) findViewById(R.id.order_beizhu_edit);
		fukuan_money = (TextView) findViewById(R.id.fukuan_money);
		yunfei_money = (TextView) findViewById(R.id.yunfei_money);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		addrss_con = (TextView) findViewById(R.id.addrss_con);
		order_list = (NoScrollListView) findViewById(R.id.order_list);
		order_list_content = (NoScrollListView) findViewById(R.id.order_list_content);
		logists = (RelativeLayout) findViewById(R.id.logistic_layout);
		btn_left = (Button) findViewById(R.id.btn_left);					
		btn_right = (Button) findViewById(R.id.btn_right);
		log_name = (TextView) findViewById(R.id.log_name);
		log_num = (TextView) findViewById(R.id.log_num);
		all_money=(TextView) findViewById(R.id.all_money);
		// An amount string that fails to parse is logged and stays 0. The screen then shows 0
		// formatted by CkxTrans.dtostr instead of failing.
		double goods_amount=0,order_amount=0;
		try {
			goods_amount=Double.valueOf(orderInfo.getGoodsAmount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			order_amount=Double.valueOf(orderInfo.getOrder_amount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The paid total comes from order_amount, while fukuan_money shows goods_amount. The
		// shipping fee is shown as the raw string, not reformatted.
		all_money.setText(Html.fromHtml("实付款：<font color='#ff6600'><small>￥</small><big>"+CkxTrans.dtostr(order_amount)+"</big></font>"));
		order_state.setText(orderInfo.getOrderStatus());
		order_num.setText(orderInfo.getOrderNum());
		order_time.setText("下单时间："+orderInfo.getOrderTime());
		order_beizhu_edit.setText(orderInfo.getPostscript());
		allow_return_order=orderInfo.getAllow_return_order();
		fukuan_money.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>"+CkxTrans.dtostr(goods_amount)+"</big></font>"));
		yunfei_money.setText("￥"+orderInfo.getShippingFee());
		user_name.setText(orderInfo.getRecvName());
		user_phone.setText(orderInfo.getRecvTel());
		addrss_con.setText(orderInfo.getRecvAddress());
		orderId = orderInfo.getOrderId();
		goodsInfo=orderInfo.getGoodsList();
		// Only the first goods item's express data is used, so goodsList must hold at least one
		// item or get(0) throws. The literal text "null" counts as no tracking number, and then
		// the whole logistics block is hidden.
		if(goodsInfo.get(0).getExpressNo()!=null&&!"null".equals(goodsInfo.get(0).getExpressNo())){
			log_name.setText("信息来源："+goodsInfo.get(0).getExpress_name());
			log_num.setText("运单编号："+goodsInfo.get(0).getExpressNo());
			// When the express content is empty, the logistics header still shows its name and
			// number but the tracking list gets no adapter.
			if(!CkxTrans.isNull(goodsInfo.get(0).getExpress_content())){
				expressAdapter = new PpgExcpressInfoAdapter(mActivity, CkxTrans.getList(goodsInfo.get(0).getExpress_content()));
				order_list_content.setAdapter(expressAdapter);
			}
			
		}else{
			logists.setVisibility(View.GONE);
		}
		// Statuses are matched as exact strings. "待发货", "确认收货" and "已发货" all open the same refund
		// dialog. "退货", "取消" and any unmatched status hide both buttons.
		if("未付款".equals(orderInfo.getOrderStatus())){
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("立即支付");
			btn_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
					intent.putExtra("order_amount", orderInfo.getOrder_amount());
					intent.putExtra("integral", "0");
					intent.putExtra("order_sn", orderInfo.getOrderNum());
					intent.putExtra("order_id", orderId);
					intent.putExtra("sel", 2);
					startActivity(intent);
					// Closing this screen after starting payment leaves the payment activity in
					// its place on the back stack.
					finish();
				}
			});
		}else if("待发货".equals(orderInfo.getOrderStatus())){
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId,orderInfo.getPay_id(),orderInfo.getOrder_amount());
				}
			});
		}else if("确认收货".equals(orderInfo.getOrderStatus())){
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId,orderInfo.getPay_id(),orderInfo.getOrder_amount());
				}
			});
		}else if("退货".equals(orderInfo.getOrderStatus())){
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}else if("取消".equals(orderInfo.getOrderStatus())){
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}else if("已发货".equals(orderInfo.getOrderStatus())){
				btn_left.setVisibility(View.VISIBLE);
				btn_right.setVisibility(View.GONE);
				btn_left.setText("申请退单");
				btn_left.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RadarFriendsDialog(orderId,orderInfo.getPay_id(),orderInfo.getOrder_amount());
					}
				});
		}else{
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}
		// This check runs after the status switch and overrides it for btn_left only. For example,
		// "yes" shows the refund button even for a "取消" order, and "no" hides it even for "待发货".
		// Any other value keeps the status-based choice, and btn_right is never touched here.
		if("yes".equals(allow_return_order)){
			btn_left.setVisibility(View.VISIBLE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId,orderInfo.getPay_id(),orderInfo.getOrder_amount());
				}
			});
		}else if("no".equals(allow_return_order)){
			btn_left.setVisibility(View.GONE);
		}
		goodsListAdapter = new OrderGoodsAdapter(mActivity, goodsInfo, 2);
		order_list.setAdapter(goodsListAdapter);
	}
	/**
	 * The left top-bar image closes the screen. The right image is hidden but still takes its
	 * space (INVISIBLE).
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(view,this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.order_info);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
/**
 * Builds a fresh dialog on each call and stores it in the dialog field, which the submit and
 * cancel handlers dismiss. The refund-target radios, tip and account field are hidden when pay_id
 * is "100" or the amount comes out as 0. That happens for an empty string, an unparseable string
 * or "0.00".
 */
private void RadarFriendsDialog(String orderId,String pay_id,String order_amount) {
		
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_my_order_tk_dialog, null);
		final EditText edit_msg_al = (EditText) layout.findViewById(R.id.edit_msg_al);
		final TextView tv_tips = (TextView) layout.findViewById(R.id.tv_tips);
		final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
		final RadioButton radioFemale = (RadioButton)layout.findViewById(R.id.radioFemale);
		final RadioButton radioMale = (RadioButton)layout.findViewById(R.id.radioMale);
		final EditText edit_msg_acount = (EditText) layout.findViewById(R.id.edit_msg_acount);
		double d_order_amount=0;
		if(!CkxTrans.isNull(order_amount)){
			try {
				d_order_amount=Double.valueOf(order_amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The hidden fields are still read at submit. to_account then keeps its current value, and
		// the account text is whatever the hidden field holds, normally empty.
		if("100".equals(pay_id)||d_order_amount==0){
			radioGroup.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			edit_msg_acount.setVisibility(View.GONE);
		}else{
			radioGroup.setVisibility(View.VISIBLE);
			tv_tips.setVisibility(View.VISIBLE);
			edit_msg_acount.setVisibility(View.VISIBLE);
		}
		
		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("提交");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a completely empty reason blocks submit. A reason of only spaces passes.
				if("".equals(edit_msg_al.getText().toString())){
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
				}else{
					// read the refund target and account as entered at submit time
					if (radioMale.isChecked()) {
						// radioMale maps to "0" and radioFemale maps to "1"; these are the values
						// the server receives.
						to_account="0";
					}
					if (radioFemale.isChecked()) {
						to_account="1";
					}
					String str_edit_acount=edit_msg_acount.getText().toString();
					// The dialog closes before the request is sent, so the user sees only the
					// toast that follows, or nothing if the reply is empty.
					dialog.dismiss();
					new_order_order_return_apply(orderId,edit_msg_al.getText().toString(),to_account,str_edit_acount);
				}
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		
	}
/**
 * Sends the refund request with the current session id, the order id, the reason, the target code
 * and the account text as form parameters.
 */
private void new_order_order_return_apply(String orderId,String reason,String to_account,String return_info) {

	final Map<String, Object> params = new HashMap<String, Object>();
	params.put("session_id", UserInfoContext.getSession_ID(mActivity));
	params.put("order_id",orderId);
	params.put("return_reason", reason);
	params.put("to_account", to_account);
	params.put("return_info", return_info);
	
	
	HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

		@Override
		public String execute() throws Exception {
			// Runs the service call inside the HttpUtil task. The returned string, or the error,
			// is handed to the UiTask below.
			String str = AigoAllicanceAllService.getInstance().new_order_order_return_apply(params);
			return str;

		}
	}, new HttpUtil.UiTask<String>() {
		@Override
		public void execute(String t, Exception error) {
			try {
				// A null or empty reply shows no message and leaves the screen open. The reply is
				// parsed into a map, and only code "ok" shows the success toast and finishes. Any
				// other code, including "fail" or a missing code, shows the failure toast.
				if(!CkxTrans.isNull(t)){
					Map map=CkxTrans.getMap(t);
					
					if("fail".equals(map.get("code"))){
					}
					if("ok".equals(map.get("code"))){
						Toast.makeText(mActivity, "您的退单申请已经提交。", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(mActivity, "您的退单申请提交失败", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}, false);
}
}
