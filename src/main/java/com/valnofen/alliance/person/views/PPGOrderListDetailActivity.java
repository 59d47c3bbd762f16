/*
 * Shows the details of one order, which arrives as a serialized OrderDetailEntity, and offers
 * whatever action the order's status allows. onCreate reads the order, then initTopBar and initUI
 * fill in the screen and wire up the buttons. Paying runs two server checks in a chain: the first
 * sets isHava and the second sets isALL, and only then does the screen open AigoPayUtilActivity
 * with both flags and close itself. Asking for a refund opens the dialog built by
 * RadarFriendsDialog, whose submit button calls new_order_order_return_apply; that method posts
 * the request and closes the screen on success. The goods_ids and to_account fields carry values
 * from click handlers into those later requests.
 */
package com.valnofen.alliance.person.views;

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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance shows one order. Its state lives in fields so that the anonymous listeners and
 * network callbacks can still reach it after initUI returns.
 */
public class PPGOrderListDetailActivity extends Activity {
	
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	private TextView order_state, order_num, order_time, order_beizhu_edit, fukuan_money, yunfei_money,all_money,tv_yhq_price,tv_order_price;
	private TextView user_name, user_phone, addrss_con;
	private PpgExcpressInfoAdapter expressAdapter;
	private NoScrollListView order_list,order_list_content;
	private RelativeLayout logists,rel_yhq;
	private Button btn_left, btn_right;
	private TextView log_name, log_num;
	private OrderGoodsAdapter goodsListAdapter;
	private OrderDetailEntity orderInfo;
	private List<OrderGoodsDetailEntity> goodsInfo;
	private String orderId;
	/**
	 * Comma-joined goods ids, rebuilt on each pay click and read by both pay checks. For goods 12
	 * and 34 it becomes "12,34,", and the requests send "12,34" after the trailing comma is cut
	 * off.
	 */
	private String goods_ids="";
	private String allow_return_order;
	private Dialog dialog;
	/**
	 * Set by the first pay check: true when its code is "ok", false for any other code. It is
	 * forwarded as the is_hava extra.
	 */
	boolean isHava = false;
	/**
	 * Set the same way by the second pay check and forwarded as the is_all extra.
	 */
	boolean isALL = false;
	/**
	 * Refund target sent as to_account: "0" when radioMale is checked, "1" when radioFemale is. If
	 * neither is checked, it keeps its last value, which starts as "0".
	 */
	String to_account = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_ppg_orderlist_detail);
		mActivity = this;

		Intent mintent = getIntent();
		// The caller must put the order in a Serializable extra named "data". initUI reads
		// orderInfo throughout, so this must run before it.
		orderInfo = (OrderDetailEntity) mintent.getExtras().getSerializable("data");
		initTopBar();
		initUI();
	}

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
		all_money = (TextView) findViewById(R.id.all_money);
		rel_yhq = (RelativeLayout) findViewById(R.id.rel_yhq);
		tv_yhq_price = (TextView) findViewById(R.id.tv_yhq_price);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);

		// The amounts start at 0.00 and are parsed one at a time, so only an amount that fails to
		// parse stays 0. For example, a bad goods amount leaves the order amount as sent.
		double goods_amount = 0.00 ;
		double order_amount = 0.00 ;
		double yufei_amount = 0.00 ;
		try {
			goods_amount = Double.valueOf(orderInfo.getGoodsAmount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			order_amount = Double.valueOf(orderInfo.getOrder_amount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			yufei_amount = Double.valueOf(orderInfo.getShippingFee());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The sum goes through BigDecimal so that decimal values compare exactly. Goods 0.1 plus
		// shipping 0.2 against an order of 0.3 counts as equal here, whereas the double sum
		// 0.30000000000000004 would not. compareTo also ignores scale, so 110.0 equals 110.
		if(BigDecimal.valueOf(goods_amount).add(BigDecimal.valueOf(yufei_amount)).compareTo(BigDecimal.valueOf(order_amount)) != 0) {
			rel_yhq.setVisibility(View.VISIBLE);
			// The row shows order minus (goods plus shipping). For goods 100, shipping 10 and
			// order 95, that is -15, formatted by CkxTrans.dtostr.
			tv_yhq_price.setText(Html.fromHtml("<small>￥</small><big>" + CkxTrans.dtostr(order_amount - (goods_amount+yufei_amount)) + "</big>"));
		}else{
			rel_yhq.setVisibility(View.GONE);
		}
		// The payable total shows the order amount as sent, while tv_order_price shows goods plus
		// shipping. The two differ exactly when the coupon row is visible.
		all_money.setText(Html.fromHtml("实际需付款：<font color='#ff6600'><small>￥</small><big>" + CkxTrans.dtostr(order_amount) + "</big></font>"));
		fukuan_money.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + CkxTrans.dtostr(goods_amount) + "</big></font>"));
		tv_order_price.setText(Html.fromHtml("<small>￥</small><big>" + CkxTrans.dtostr(goods_amount + yufei_amount) + "</big>"));
		yunfei_money.setText(Html.fromHtml("<small>￥</small><big>" + CkxTrans.dtostr(yufei_amount) + "</big>"));
		order_state.setText(orderInfo.getOrderStatus());
		order_num.setText(orderInfo.getOrderNum());
		order_time.setText("下单时间：" + orderInfo.getOrderTime());
		
		order_beizhu_edit.setText(orderInfo.getPostscript());
		allow_return_order = orderInfo.getAllow_return_order();

		user_name.setText(orderInfo.getRecvName());
		user_phone.setText(orderInfo.getRecvTel());
		addrss_con.setText(orderInfo.getRecvAddress());
		orderId = orderInfo.getOrderId();
		// Logistics details come only from the first goods item.
		goodsInfo = orderInfo.getGoodsList();
		
		// The express number must be non-null and must not be the text "null"; otherwise the
		// logistics block is hidden. Tracking entries are listed only when the express content
		// passes CkxTrans.isNull as non-empty.
		if(goodsInfo.get(0).getExpressNo() != null&&!"null".equals(goodsInfo.get(0).getExpressNo())){
			logists.setVisibility(View.VISIBLE);
			log_name.setText("信息来源："+goodsInfo.get(0).getExpress_name());
			log_num.setText("运单编号："+goodsInfo.get(0).getExpressNo());
			if (!CkxTrans.isNull(goodsInfo.get(0).getExpress_content())) {
				expressAdapter = new PpgExcpressInfoAdapter(mActivity,CkxTrans.getList(goodsInfo.get(0).getExpress_content()));
				order_list_content.setAdapter(expressAdapter);
			}
		}
		else
			logists.setVisibility(View.GONE);

		// Buttons follow the status text. Unpaid shows only the pay button. Awaiting shipment,
		// confirm receipt and shipped show only the refund button. Return, cancel and any other
		// text show neither.
		if ("未付款".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("立即支付");
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Cleared before rebuilding, so repeated clicks do not append the ids again.
					goods_ids ="";
					for (int i = 0; i < goodsInfo.size(); i++) {
						goods_ids = goods_ids + goodsInfo.get(i).getGoodsId()+ ",";
					}

					// The first check's code decides isHava. Only a non-empty response goes on to
					// the second check; an empty one shows a server-failure toast and stops.
					HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
						@Override
						public String execute() throws Exception {
							return AigoAllicanceAllService.getInstance().new_lib_common_check_paiduifan_goods(UserInfoContext.getSession_ID(mActivity),
									goods_ids.substring(0,goods_ids.length() - 1));
						}
					},new HttpUtil.UiTask<String>() {
						@Override
						public void execute(String result, Exception e) {
							try {
								if (!CkxTrans.isNull(result)) {
									Map result_map = CkxTrans.getMap(result);
									if ("ok".equals(""+ result_map.get("code"))) {
										isHava = true;
									}else{
										isHava = false;
									}
									// The second check reads the goods_ids built above. It is
									// called from this callback, so the pay screen opens only
									// after both checks have answered.
									new_lib_common_check_all_pai_goods();
								}else{
									Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
								}
							}catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					},true);
					
				}
			});
		} else if ("待发货".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId, orderInfo.getPay_id(), orderInfo.getOrder_amount());
				}
			});
		} else if ("确认收货".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId, orderInfo.getPay_id(), orderInfo.getOrder_amount());
				}
			});
		} else if ("退货".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		} else if ("取消".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		} else if ("已发货".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId, orderInfo.getPay_id(), orderInfo.getOrder_amount());
				}
			});
		} else {
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}

		// allow_return_order overrides the status choice for the refund button only. "yes" shows
		// it whatever the status, "no" hides it, and any other value leaves the status choice in
		// place.
		if ("yes".equals(allow_return_order)){
			btn_left.setVisibility(View.VISIBLE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId, orderInfo.getPay_id(),orderInfo.getOrder_amount());
				}
			});
		}else if("no".equals(allow_return_order)){
			btn_left.setVisibility(View.GONE);
		}
		
		goodsListAdapter = new OrderGoodsAdapter(mActivity, goodsInfo,1);
		order_list.setAdapter(goodsListAdapter);

	}
	/**
	 * Second pay check. On a non-empty response it sets isALL, opens AigoPayUtilActivity and
	 * finishes this screen; an empty response does nothing.
	 */
	private void new_lib_common_check_all_pai_goods() {
 		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_check_all_pai_goods(UserInfoContext.getSession_ID(mActivity),
						goods_ids.substring(0,goods_ids.length() - 1));
			}
		},new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(""+ result_map.get("code"))) {
							isALL = true;
						} else {
							isALL = false;
						}

						Intent intent = new Intent(mActivity,AigoPayUtilActivity.class);
						intent.putExtra("order_amount", orderInfo.getOrder_amount());

						intent.putExtra("integral", orderInfo.getIntegral());
						intent.putExtra("order_sn", orderInfo.getOrderNum());// 订单号
						// These parses have no per-field fallback as in initUI. A value that fails
						// to parse jumps to the catch below before startActivity, so the pay
						// screen is not opened.
						double order_amount = Double.valueOf(orderInfo.getOrder_amount());
						double goods_amount = Double.valueOf(orderInfo.getGoodsAmount());
						double shipping_fee = Double.valueOf(orderInfo.getShippingFee());
						// is_coupon is added only when goods plus shipping differs from the order
						// amount; otherwise the extra is absent.
						if (BigDecimal.valueOf(goods_amount).add(BigDecimal.valueOf(shipping_fee)).compareTo(BigDecimal.valueOf(order_amount)) != 0) {// 优惠券抵消金额
							intent.putExtra("is_coupon",1);
						}
						intent.putExtra("order_id", orderId);
						intent.putExtra("is_hava", isHava);
						intent.putExtra("is_all", isALL);
						intent.putExtra("sel", 1);
						startActivity(intent);
						// Finishing removes this screen from the back stack, so leaving the pay
						// screen does not return here.
						finish();
					}
				}catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},true);
	}
	/**
	 * The left image closes the screen, and the right image is made invisible but still takes up
	 * its space.
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(view, this);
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
	 * Builds a new refund dialog on every call. pay_id and order_amount only decide whether the
	 * refund-target fields are shown; orderId goes into the request.
	 */
	private void RadarFriendsDialog(final String orderId,final String pay_id,String order_amount) {
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_my_order_tk_dialog,null);
		final EditText edit_msg_al, edit_msg_acount;
		RadioGroup radioGroup;
		TextView tv_tips;
		final RadioButton radioFemale, radioMale;

		edit_msg_al = (EditText) layout.findViewById(R.id.edit_msg_al);
		tv_tips = (TextView) layout.findViewById(R.id.tv_tips);
		radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
		radioFemale = (RadioButton) layout.findViewById(R.id.radioFemale);
		radioMale = (RadioButton) layout.findViewById(R.id.radioMale);
		edit_msg_acount = (EditText) layout.findViewById(R.id.edit_msg_acount);
		// The amount stays 0.00 when it is empty or fails to parse, which hides the refund options
		// just as a zero order does.
		double d_order_amount = 0.00;
		if (!CkxTrans.isNull(order_amount)) {
			try {
				d_order_amount = Double.valueOf(order_amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// A pay_id of "100" or a zero amount hides the radio group, the tip and the account field
		// together.
		if ("100".equals(pay_id)|| d_order_amount == 0.00) {
			radioGroup.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			edit_msg_acount.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
			tv_tips.setVisibility(View.VISIBLE);
			edit_msg_acount.setVisibility(View.VISIBLE);
		}

		// This reads the radio buttons' checked state as the layout sets it. The commit handler
		// reads it again, so the user's final choice is what gets sent.
		if (radioMale.isChecked()) {
			to_account = "0";
		}
		if (radioFemale.isChecked()) {
			to_account = "1";
		}

		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));
		final TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("提交");
		final TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only fully empty text is rejected; a reason made of spaces passes.
				if ("".equals(edit_msg_al.getText().toString())) {
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
				} else {
					// read the refund choice and account as entered by the user
					if (radioMale.isChecked()) {
						to_account = "0";
					}
					if (radioFemale.isChecked()) {
						to_account = "1";
					}
					// The dialog closes before the request starts, so a failure is reported by
					// toast on this screen.
					dialog.dismiss();
					new_order_order_return_apply(orderId, edit_msg_al.getText().toString(),to_account, edit_msg_acount.getText().toString());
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
	 * Posts the refund request. how_surplus carries the reason text and return_info carries the
	 * account text from the dialog.
	 */
	private void new_order_order_return_apply(String orderId, String how_surplus, String to_account, String return_info) {


 		Map<String, Object> params = new HashMap<>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("order_id", orderId);
		params.put("how_surplus", how_surplus);
		params.put("to_account", to_account);
		params.put("return_info", return_info);

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_order_return_apply(params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty response shows no toast and leaves the screen open.
					if (!CkxTrans.isNull(result)) {
						Map getMap = CkxTrans.getMap(result);
						// A code of "ok" shows the success toast and closes the screen; any other
						// code shows the failure toast and keeps it open.
						if ("ok".equals(getMap.get("code"))) {
							Toast.makeText(getApplicationContext(), "您的退单申请已经提交。",Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(),"您的退单申请提交失败",Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}

}
