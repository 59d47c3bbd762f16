/*
 * Confirms an exchange order for one goods item, taking the item's id, name, point cost, cash
 * price, usable place, collected flag and per-order maximum from the launching Intent. onCreate
 * reads those extras before initUI, because initUI parses the price strings into the two doubles
 * that onClick later multiplies by the chosen quantity. getUserInfo fills the contact fields from
 * the server, and the handler can run it again. Tapping buy checks the fields and calls
 * new_order_exchange_order_submit. Its reply leads to the payment screen (through
 * new_order_show_order_details), to a completion tips screen, or to an error dialog.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class HPExchangePointComOrder extends BaseActivity implements OnClickListener{

	Activity mActivity;
	private TextView btn_buy;
	private EditText edit_order_name,edit_order_phone,edit_order_bz;
	private TextView tv_order_tips,tv_order_point,tv_order_pointall,tv_order_name;
	private TopBarManager mTopBarManager;
	private Intent intent;
	private String goods_id,goods_name,exchange_points,exchange_price,place;
	private Button btn_jian,btn_add;
	/**
	 * Despite its name this is the quantity the user has chosen, not the limit. It starts at 1 to
	 * match the "1" that initUI shows, stays between 1 and exchange_max_number through the minus
	 * and plus buttons, and is sent as a string with the order.
	 */
	private int i_exchange_max_number=1;
	/**
	 * Totals for the current quantity. They are recomputed in onClick on each minus or plus tap
	 * and are only used to build the total-price text.
	 */
	private double point_all,price_all;
	private TextView tv_exchange_max_number;
	private LinearLayout collect_layout;
	private String collected,exchange_max_number;
	private ImageView collect_icon;
	/**
	 * Unit cash price and unit point cost, parsed in initUI. They stay 0 when parsing fails, and a
	 * zero value decides which price format is shown.
	 */
	double d_goods_price = 0;
	double d_exchange_integral = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_comorder);
		mActivity = HPExchangePointComOrder.this;
		// Every extra is read as a String. The numeric ones (exchange_points, exchange_price,
		// exchange_max_number) are parsed later, not here.
		intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		goods_name = intent.getStringExtra("goods_name");
		exchange_points = intent.getStringExtra("exchange_points");
		exchange_price = intent.getStringExtra("exchange_price");
		place = intent.getStringExtra("place");
		collected = getIntent().getStringExtra("collected");
		exchange_max_number = getIntent().getStringExtra("exchange_max_number");
		// initUI must run after the extras are read, since it parses exchange_price and
		// exchange_points; getUserInfo runs last, because its reply writes into the EditTexts that
		// initUI looks up.
		initTopBar();
		initUI();
		getUserInfo();
	}

	private void initTopBar() {
		View topbar = findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(topbar, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.order_info);
	}

	private void initUI(){
		tv_exchange_max_number = (TextView) findViewById(R.id.tv_exchange_max_number);
		tv_exchange_max_number.setText("1");
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		btn_buy = (TextView) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		tv_order_point = (TextView) findViewById(R.id.tv_order_point);
		tv_order_pointall = (TextView) findViewById(R.id.tv_order_pointall);
		tv_order_tips = (TextView) findViewById(R.id.tv_order_tips);
		edit_order_name = (EditText) findViewById(R.id.edit_order_name);
		edit_order_phone = (EditText) findViewById(R.id.edit_order_phone);
		edit_order_bz = (EditText) findViewById(R.id.edit_order_bz);
		btn_add = (Button)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		btn_jian = (Button)findViewById(R.id.btn_jian);
		btn_jian.setOnClickListener(this);
		tv_order_name.setText(goods_name);
		// Each value is parsed in turn, so if exchange_price parses and exchange_points throws,
		// the price is kept and the points stay 0. The exception is only printed.
		try {
			d_goods_price = Double.valueOf(exchange_price);
			d_exchange_integral = Double.valueOf(exchange_points);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Picks the display format. Points only when the cash price is 0 (e.g. points "100", price
		// "0" shows "100.0 积分"). Cash only when the points are 0. Otherwise both, joined by "+",
		// which also covers both being 0. The doubles are concatenated directly, so whole numbers
		// show a trailing ".0".
		if (d_exchange_integral != 0 && d_goods_price == 0) {
			tv_order_point.setText(Html.fromHtml("<font color='#ff6600'><big>" + d_exchange_integral + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font>"));
			tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><big>" + d_exchange_integral + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font>"));
		} else if (d_exchange_integral == 0 && d_goods_price != 0) {
			tv_order_point.setText(Html.fromHtml("<font color='#ff6600'><small>" + "￥" + "</small><big>" + d_goods_price + "</big></font>"));
			tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><small>" + "￥" + "</small><big>" + d_goods_price + "</big></font>"));
		} else {
			// With quantity 1 the per-unit line and the total line start out identical; only
			// tv_order_pointall is rewritten when the quantity changes.
			tv_order_point.setText(Html.fromHtml("<font color='#ff6600'><big>" + d_exchange_integral + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font><font color='#ff6600'><small>" + "+" + "</small>" + "￥" + "<big>" + d_goods_price + "</big></font>"));
			tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><big>" + d_exchange_integral + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font><font color='#ff6600'><small>" + "+" + "</small>" + "￥" + "<big>" + d_goods_price + "</big></font>"));
		}
		// The place extra is placed in the tip text as given; a missing extra shows up as the text
		// "null".
		tv_order_tips.setText(Html.fromHtml("温馨提示："+"提交前请再次确认本服务在 "+place+" 使用"+",以免因为地域问题无法兑换"));
	}

	private void getUserInfo() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Runs in the NetTask and returns the raw response string, which the UiTask below
				// receives as result.
				return AigoAllicanceAllService.getInstance().new_lib_common_get_user_info(UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// On success the "data" entry is itself a string, parsed again into a map
						// whose user_name and mobile prefill the contact fields; the user can
						// still edit both before buying.
						if ("ok".equals(result_map.get("code"))) {
							Map data_map = CkxTrans.getMap(result_map.get("data").toString());
							edit_order_name.setText(data_map.get("user_name").toString());
							edit_order_phone.setText(data_map.get("mobile").toString());
						}else if ("fail".equals(result_map.get("code")+"")) {
							// errmsg is checked before msg. If the message means the user no
							// longer exists, CkxTrans.disConnet is called instead of showing a
							// toast.
							if (result_map.containsKey("errmsg")) {
								if (CkxTrans.is_nouser(""+result_map.get("errmsg"))) {
									CkxTrans.disConnet(mActivity);
								}else
									Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
							} else if (result_map.containsKey("msg")) {
								if (CkxTrans.is_nouser(""+result_map.get("msg"))) {
									CkxTrans.disConnet(mActivity);
								}else
									Toast.makeText(mActivity, result_map.get("msg") + "", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	private void new_order_exchange_order_submit(final String consignee,final String tel,final String postscript) {	
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The quantity is sent as a decimal string, e.g. 3 becomes "3".
				return AigoAllicanceAllService.getInstance().new_order_exchange_order_submit(UserInfoContext.getSession_ID(mActivity),consignee, tel, postscript,goods_id,""+i_exchange_max_number);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						// The refresh_my flag is set for every reply that parses, success or
						// failure, before the code is even checked.
						UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
						if ("ok".equals(reuslt_map.get("code").toString())) {
							Map map_data = CkxTrans.getMap(reuslt_map.get("data").toString());
							// "should_pay" means the order still needs a cash payment, so its
							// details are fetched with the returned order_id. "finish" means the
							// exchange is complete and the tips screen opens with type 0. Any
							// other msg does nothing.
							if ("should_pay".equals(map_data.get("msg").toString())) {
								new_order_show_order_details(map_data.get("order_id").toString());
							}else if ("finish".equals(map_data.get("msg").toString())) {
								Intent intent = new Intent(mActivity, HPExchangePointComOrderTips.class);
								intent.putExtra("type", 0);
								startActivity(intent);
							}
						} else if ("fail".equals(reuslt_map.get("code").toString())) {
							if ("nogoods".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品不存在");
							}else if ("haveexchanged".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品超过兑换的次数");
							}else if ("notime".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品不在有效的兑换时间范围内");
							}else if ("nocheck".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品没有审核");
							}else if ("nosale".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品没有上架");
							}else if ("nostock".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品没有库存");
							}else if ("nopoints".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品积分不足");
							}else if ("orderfail".equals(reuslt_map.get("msg").toString())) {
								showDialog("很抱歉，该产品订单提交失败");
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * Shows a one-button message dialog with the given text; the button only dismisses it.
	 */
	private void showDialog(String content){
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = this.getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) view.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(content);
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void new_collect_collect_goods() {	
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_collect_goods(UserInfoContext.getSession_ID(mActivity), goods_id, "0");
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						if ("ok".equals(reuslt_map.get("code").toString())) {
							collect_icon.setSelected(true);
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_LONG).show();
						}else{
							collect_icon.setSelected(true);
							Toast.makeText(mActivity, "已收藏", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	/**
	 * Second step of a paid order: it fetches the order's point and cash amounts and order number
	 * for the order created by new_order_exchange_order_submit.
	 */
	private void new_order_show_order_details(final String order_id) {	
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_show_order_details(UserInfoContext.getSession_ID(mActivity), order_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							Map map_data = CkxTrans.getMap(result_map.get("data").toString());
							// The payment screen gets the server's integral, order_amount and
							// order_sn strings, the order_id passed in, and sel 0.
							Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
							intent.putExtra("integral", map_data.get("integral").toString());
							intent.putExtra("order_amount", map_data.get("order_amount").toString());
							intent.putExtra("order_sn", map_data.get("order_sn").toString());
							intent.putExtra("order_id", order_id);
							intent.putExtra("sel", 0);
							// Request code 1. This screen then closes, so going back from payment
							// does not return to the order form.
							startActivityForResult(intent, 1);
							finish();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	/**
	 * Connectivity callbacks from BaseActivity; this screen takes no action on either.
	 */
	@Override
	protected void isConnected(){

	}

	@Override
	protected void isNotConnected() {

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Handles buy, minus (btn_jian) and plus (btn_add); the top-bar back button has its own
		// listener.
		switch (v.getId()) {
		case R.id.btn_buy:
			String consignee = edit_order_name.getText().toString();
			if (CkxTrans.isNull(consignee)) {
				Toast.makeText(mActivity, "请填写兑换人", Toast.LENGTH_LONG).show();
				return;
			}
			String tel = edit_order_phone.getText().toString();
			if (CkxTrans.isNull(tel)) {
				Toast.makeText(mActivity, "请填写兑换人电话", Toast.LENGTH_LONG).show();
				return;
			}
			// Only a minimum length of 11 characters is checked; longer input and non-digit
			// characters pass.
			if (tel.length()<11) {
				Toast.makeText(mActivity, "请填写正确格式手机号", Toast.LENGTH_LONG).show();
				return;
			}
			String postscript = edit_order_bz.getText().toString();
			// All three values, including the optional remark, are passed through
			// CkxTrans.replaceBlank before submission; the remark may be empty.
			new_order_exchange_order_submit(CkxTrans.replaceBlank(consignee), CkxTrans.replaceBlank(tel), CkxTrans.replaceBlank(postscript));
			break;
		case R.id.btn_jian:
			// The quantity never drops below 1; at 1 a toast is shown, and the totals and count
			// are still redrawn with the unchanged value.
			if (i_exchange_max_number>1) {
				i_exchange_max_number--;
			}else {
				Toast.makeText(mActivity, "单次兑换量不能小于1", Toast.LENGTH_LONG).show();
			}
			// Worked example: 100 points and 5.5 cash at quantity 3 give point_all 300.0 and
			// price_all 16.5. Both are non-zero, so the combined "积分 + ￥" format is used.
			point_all = d_exchange_integral*i_exchange_max_number;
			price_all = d_goods_price*i_exchange_max_number;
			// The first test uses the totals and the second uses the unit values; since the
			// quantity is at least 1, each total is zero exactly when its unit value is.
			if (point_all != 0 && price_all == 0) {
				tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><big>" + point_all + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font>"));
			} else if (d_exchange_integral == 0 && d_goods_price != 0) {
				tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><small>" + "￥" + "</small><big>" + price_all + "</big></font>"));
			} else {
				tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><big>" + point_all + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font><font color='#ff6600'><small>" + "+" + "</small>" + "￥" + "<big>" + price_all + "</big></font>"));
			}
			tv_exchange_max_number.setText(""+i_exchange_max_number);
			break;
		case R.id.btn_add:
			// The upper limit is parsed from the exchange_max_number extra on every tap. With a
			// limit of 2, taps go 1 → 2, and the next tap shows a toast and leaves the quantity at
			// 2.
			if (i_exchange_max_number<Integer.valueOf(exchange_max_number)) {
				i_exchange_max_number++;
			}else {
				Toast.makeText(mActivity, "不能超过单次兑换数量", Toast.LENGTH_LONG).show();
			}
			point_all = d_exchange_integral*i_exchange_max_number;
			price_all = d_goods_price*i_exchange_max_number;
			// The same three formats as the minus branch, redrawn after each plus tap.
			if (point_all != 0 && price_all == 0) {
				tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><big>" + point_all + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font>"));
			} else if (d_exchange_integral == 0 && d_goods_price != 0) {
				tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><small>" + "￥" + "</small><big>" + price_all + "</big></font>"));
			} else {
				tv_order_pointall.setText(Html.fromHtml("<font color='#ff6600'><big>" + point_all + "</big></font><font color='#888888'><small>" + " 积分" + "</small></font><font color='#ff6600'><small>" + "+" + "</small>" + "￥" + "<big>" + price_all + "</big></font>"));
			}
			tv_exchange_max_number.setText(""+i_exchange_max_number);
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.valnofen.alliance.BaseActivity#handler(android.os.Message)
	 */
	@Override
	protected void handler(Message msg) {
		// Message what 1 reloads the user info into the contact fields; other values are ignored.
		switch(msg.what){
		case 1:
			getUserInfo();
			break;
		}
	}
}
