/*
 * Shows an order confirmation screen for the goods whose ids arrive in the "goods_ids" extra. The
 * screen first loads the user's addresses. When at least one exists, it runs three server calls in
 * a chain, each started from the previous call's callback: a queue check, an all-scheduled check,
 * then a cart listing by dealer. The cart listing fills the dealer groups, the total and the list
 * adapter. The common-coupon dialog changes the shown total. Submitting collects the coupon ids
 * and posts the order, then opens the pay screen or a tips screen. Picking another address reloads
 * the list and reruns the whole chain.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollExpandableListView;
import com.valnofen.alliance.home.adapter.MyorderGoodsAdapter;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;
import com.valnofen.alliance.pagehome.views.shop.OrderExpandableListAdapter;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean.Coupon;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean.Goods;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks itself for the submit button, the address row and the coupon name view, all
 * dispatched by view id in onClick.
 */
public class MyOrderSureActivity extends Activity implements OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private MyorderGoodsAdapter goodsListAdapter;
	private NoScrollExpandableListView order_list;
	private EditText orderRemark;
	private TextView commitOrderTv;
	private TextView tv_yhqname;
	private RelativeLayout rel_yhq;

	// 收件人信息
	private RelativeLayout addressInfo;
	private ImageView userIcon;
	private ImageView user_jt;
	private TextView userName;
	private ImageView phoneIcon;
	private TextView userPhone;
	private TextView addrssCon;
	private TextView tv_payMoney;

	private ArrayList<Map> goodslist;
	/**
	 * Selected address map, taken from data_list at mposition; the cart listing reads its province
	 * and city ids, and submission reads its ids, text and contact fields.
	 */
	private Map addressList;
	/**
	 * Every address returned by the server; submission is refused while this is null or empty.
	 */
	private List<Map> data_list;
	private Map mapDaMap;
	/**
	 * Comma-terminated coupon ids rebuilt on each submit tap, e.g. "12,34,"; the final comma is
	 * cut off before sending.
	 */
	private String coupon_log_ids = "";
	/**
	 * Deduction taken by the chosen common coupon; it is reset to zero each time the coupon dialog
	 * opens.
	 */
	private double coupon_log_price = 0;
	private String goods_ids = "";
	/**
	 * Sum of goods_number times goods_price over every goods item of every dealer, rebuilt by each
	 * cart listing.
	 */
	private double totalPrice = 0;
	/**
	 * 通用优惠券
	 */
	protected List<Map> common_coupon_list;
	private List<Map> mlist = new ArrayList<Map>();
	/**
	 * Index into data_list of the address currently shown.
	 */
	private int mposition = 0;
	/**
	 * Sum of the per-dealer shipping fees from the latest cart listing.
	 */
	double d_shipping_fee = 0;

	/**
	 * One ShoppingCartBean per dealer, each holding its goods and dealer coupons; it backs the
	 * expandable list.
	 */
	List<ShoppingCartBean> ShowGoodsList;
	protected OrderExpandableListAdapter adapter;
	/**
	 * Goods total plus shipping, before any common coupon; the coupon dialog subtracts from this
	 * value without changing it.
	 */
	protected double pay_price = 0;
	/**
	 * Text of the radio button last checked in the coupon dialog, shown in tv_yhqname after
	 * commit.
	 */
	String type_str = "";
	/**
	 * Id of the checked coupon radio button as a string: "" when nothing is chosen, "0" for the
	 * no-coupon button, otherwise a coupon log_id.
	 */
	String coupon_id = "";
	/**
	 * Set by the queue check when its code is "ok"; it hides the coupon row and is passed to the
	 * adapter and to the pay screen.
	 */
	boolean isHava;
	/**
	 * Set by the all-scheduled check when its code is "ok"; it is only forwarded to the pay
	 * screen.
	 */
	boolean isALL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_order_sure);
		// Kept so the anonymous network and click callbacks can reach this activity as a context.
		mActivity = this;

		initUI();
		initTopBar();

		// Read before loading addresses, because every call in the chain sends this value with its
		// last character removed.
		goods_ids = getIntent().getStringExtra("goods_ids");
		// Always starts from the first address, index 0, which must exist in the returned list.
		loadAddrssInfo(mposition);
	}

	private void initUI() {
		// 活动商品
		order_list = (NoScrollExpandableListView) findViewById(R.id.order_list);
		// Removes the expand arrow; groups are kept open by the click handler below together with
		// expandAllGroup.
		order_list.setGroupIndicator(null);
		order_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the group click, so the user cannot collapse a
						// dealer group.
						return true;
					}
				});
		orderRemark = (EditText) findViewById(R.id.order_beizhu_edit);
		commitOrderTv = (TextView) findViewById(R.id.commit_order);
		commitOrderTv.setOnClickListener(this);
		tv_yhqname = (TextView) findViewById(R.id.tv_yhqname);
		rel_yhq = (RelativeLayout) findViewById(R.id.rel_yhq);
		tv_yhqname.setOnClickListener(this);

		// 收件人信息
		addressInfo = (RelativeLayout) findViewById(R.id.address_info);
		addressInfo.setOnClickListener(this);
		userIcon = (ImageView) findViewById(R.id.user_icon);
		user_jt = (ImageView) findViewById(R.id.user_jt);
		userName = (TextView) findViewById(R.id.user_name);

		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
		userPhone = (TextView) findViewById(R.id.user_phone);
		addrssCon = (TextView) findViewById(R.id.addrss_con);

		tv_payMoney = (TextView) findViewById(R.id.money);

	}

	/**
	 * 展开所有的组
	 */
	private void expandAllGroup(List<ShoppingCartBean> mListGoods) {
		// Must run after setAdapter, since expandGroup needs groups the adapter already knows; one
		// call per dealer bean.
		for (int i = 0; i < mListGoods.size(); i++) {
			order_list.expandGroup(i);
		}
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_sureorder);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("确认订单");
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyOrderSureActivity.this.finish();
			}
		});
	}

	/**
	 * 收货地址
	 */
	private void loadAddrssInfo(final int position) {
		// The position must be a valid index into the new list. It is 0 from onCreate or the index
		// returned by the address picker, and it is stored in mposition only once the list is
		// non-empty.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_address_list(
						UserInfoContext
								.getSession_ID(MyOrderSureActivity.this.mActivity));
			}
		}, new UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals("" + result_map.get("code"))) {
							data_list = CkxTrans.getList("" + result_map.get("data"));
							if (data_list.size() > 0) {
								
								// The goods chain starts only from this branch, so with no address
								// the goods list and total stay empty.
								mposition=position;
								addressList=data_list.get(position);
								userIcon.setVisibility(View.VISIBLE);
								user_jt.setVisibility(View.VISIBLE);
								phoneIcon.setVisibility(View.VISIBLE);
								userName.setVisibility(View.VISIBLE);
								userPhone.setVisibility(View.VISIBLE);
								
								userName.setText(data_list.get(position).get("recv_name") + "");
								userPhone.setText(data_list.get(position).get("tel") + "");
								String province =data_list.get(position).get("province") + "";
								String city = data_list.get(position).get("city") + "";
								// When the province and city strings are equal, the city is
								// written only once, giving "city district address" instead of
								// repeating it.
								if (province.equals(city)) {
									addrssCon.setText(city+ " "+ data_list.get(position).get("district")+ " "+ data_list.get(position).get("address"));
								}else{
									addrssCon.setText(province+ " "+city+" "+ data_list.get(position).get("district")+ " "+ data_list.get(position).get("address"));
								}
																
								new_lib_common_check_paiduifan_goods();
								
							}else{
								// With no addresses the contact views are hidden and the row shows
								// a hint; tapping it still opens the address picker.
								userIcon.setVisibility(View.GONE);
								user_jt.setVisibility(View.GONE);

								phoneIcon.setVisibility(View.GONE);

								userName.setVisibility(View.GONE);
								userPhone.setVisibility(View.GONE);

								addrssCon.setText("很抱歉，您现在无可用收货地址，点击此处进行添编辑");
							}
						} else if ("fail".equals("" + result_map.get("code"))) {
							// errmsg is checked before msg; a message that is_nouser recognises
							// ends the session through disConnet instead of showing a toast.
							if (result_map.containsKey("errmsg")) {
								if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity,
											"" + result_map.get("errmsg"),
											Toast.LENGTH_SHORT).show();
								}
							} else if (result_map.containsKey("msg")) {
								if (CkxTrans.is_nouser("" + result_map.get("msg"))) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity,
											"" + result_map.get("msg"),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	//判断是否存在排队翻牌
	private void new_lib_common_check_paiduifan_goods() {
		// Requires goods_ids to be non-null and non-empty, since substring removes its last
		// character.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_check_paiduifan_goods(
						UserInfoContext.getSession_ID(MyOrderSureActivity.this.mActivity), goods_ids.substring(0,goods_ids.length() - 1));
			}
		}, new UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals("" + result_map.get("code"))) {
							// Any code other than "ok" counts as no queue goods, and the next
							// check runs either way; a null result stops the chain here.
							isHava = true;
						} else {
							isHava = false;

						}
						new_lib_common_check_all_pai_goods();

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	//判断是否全部为排期翻牌channel
	private void new_lib_common_check_all_pai_goods() {
		// Same trimmed goods id string as the queue check; a null result also stops the chain
		// before the cart listing.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_check_all_pai_goods(
						UserInfoContext.getSession_ID(MyOrderSureActivity.this.mActivity), goods_ids.substring(0,goods_ids.length() - 1));
			}
		}, new UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals("" + result_map.get("code"))) {
							isALL = true;
						} else {
							isALL = false;

						}
						new_cart_list_by_dealer();

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * 按收货地址和商家获取购物车商品
	 */
	private void new_cart_list_by_dealer() {
		// The listing depends on the selected address's province and city ids, so it is rerun
		// whenever the address changes.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cart_list_by_dealer(
						UserInfoContext.getSession_ID(MyOrderSureActivity.this.mActivity),
						addressList.get("provinceId") + "",
						addressList.get("cityId") + "",
						goods_ids.substring(0,goods_ids.length() - 1));
			}
		}, new UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals(mapJson.get("code") + "")) {
							// Clears the coupon choice and every total before rebuilding, because
							// this callback runs again after an address change and would otherwise
							// add onto the old sums.
							type_str="";
							coupon_id="";
							pay_price=0.0;
							totalPrice=0.0;
							d_shipping_fee = 0;
							tv_yhqname.setText(type_str);
							Map mapDate = CkxTrans.getMap("" + mapJson.get("data"));
							Map dealer_map = CkxTrans.getMap("" + mapDate.get("dealer_list"));
							if (mapDate.containsKey("common_coupon_list")) {
								common_coupon_list = CkxTrans.getList("" + mapDate.get("common_coupon_list"));
							} else {
								common_coupon_list = new ArrayList<Map>();
							}
							// The coupon row shows only when common coupons exist and isHava is
							// false; an empty or missing list always hides it.
							if (common_coupon_list.size() > 0) {
								//判断排队翻牌	
								if (isHava) {
									rel_yhq.setVisibility(View.GONE);
								}else{
									rel_yhq.setVisibility(View.VISIBLE);
								}
							}else {
								rel_yhq.setVisibility(View.GONE);
							}
							List<Map> cart_g_list = CkxTrans.getList("" + dealer_map.get("list"));
							ShowGoodsList = new ArrayList<ShoppingCartBean>();
							if (cart_g_list != null) {
								if (cart_g_list.size() > 0) {
									for (Map m : cart_g_list) {
										ShoppingCartBean good = new ShoppingCartBean();
										good.setIsGroupSelected(false);
										good.setMerchantName(CkxTrans.getValue(m,"dealer_name"));
										good.setMerID(CkxTrans.getValue(m,"dealer_id"));
										good.setFreight(CkxTrans.getValue(CkxTrans.getMap("" + m.get("goods_list")),"shipping_fee"));
										// Each dealer's shipping fee comes from its goods_list
										// map; a value that is not numeric throws, and the outer
										// catch then skips the rest of the build.
										d_shipping_fee += Double.valueOf(CkxTrans.getValue(CkxTrans.getMap("" + m.get("goods_list")),"shipping_fee"));
										Map goods_list_map = CkxTrans.getMap("" + m.get("goods_list"));
										List<Map> shop_goods_list = CkxTrans.getList("" + goods_list_map.get("list"));
										List<Map> dealer_coupon_list;
										// A missing dealer_coupon_list becomes an empty list, so
										// every dealer gets a coupon list, possibly empty.
										if (m.containsKey("dealer_coupon_list")) {
											dealer_coupon_list = CkxTrans.getList("" + m.get("dealer_coupon_list"));
										} else {
											dealer_coupon_list = new ArrayList<Map>();
										}
									
										if (dealer_coupon_list != null) {
											ArrayList<Coupon> ChildCouponsList = new ArrayList<ShoppingCartBean.Coupon>();
											for (Map c_item : dealer_coupon_list) {
												Coupon child_coupon = new Coupon();
												child_coupon.setLog_id(CkxTrans.getValue(c_item, "log_id"));
												child_coupon.setMax_amount(CkxTrans.getValue(c_item,"max_amount"));
												child_coupon.setThevalue(CkxTrans.getValue(c_item,"thevalue"));
												ChildCouponsList.add(child_coupon);
											}
											good.setCoupons(ChildCouponsList);
										}
										
										if (shop_goods_list != null) {
											ArrayList<Goods> ChildGoodsList = new ArrayList<ShoppingCartBean.Goods>();
											for (Map m_item : shop_goods_list) {
												Goods child_good = new Goods();
												child_good.setC_goodsid(CkxTrans.getValue(m_item, "goods_id"));
												child_good.setNum(CkxTrans.getValue(m_item, "goods_number"));
												child_good.setC_id(CkxTrans.getValue(m_item, "rec_id"));
												child_good.setG_name(CkxTrans.getValue(m_item, "goods_name"));
												child_good.setG_img(CkxTrans.getValue(m_item, "img"));
												child_good.setG_attr(CkxTrans.getValue(m_item, "goods_attr"));
												child_good.setIsChildSelected(false);
												child_good.setStatus("1");
												// Each goods item starts with coupon id "0", which
												// the submit loop reads as no coupon.
												child_good.setCouponID("0");
												child_good.setCouponName("");
												child_good.setG_price(CkxTrans.getValue(m_item, "goods_price"));
												
												ChildGoodsList.add(child_good);
												// For example, goods_number "2" and goods_price
												// "15.5" add 31.0 to totalPrice.
												int d_goods_number = Integer.valueOf(CkxTrans.getValue(m_item, "goods_number"));
												double d_goods_price = Double.valueOf(CkxTrans.getValue(m_item, "goods_price"));
												totalPrice += (d_goods_number * d_goods_price);
											}
											good.setGoods(ChildGoodsList);
										}
										ShowGoodsList.add(good);
									}
								}
							}
							// For example, goods worth 31.0 plus shipping of 10.0 give pay_price
							// 41.0.
							pay_price = totalPrice + d_shipping_fee;
							// 将字符串转化成数组
							String ok_pay_price = CkxTrans.dtostr(pay_price);
							// The price is split at its dot so the fraction can be drawn smaller;
							// index 1 requires dtostr to return a dot. If it returned "41.00", the
							// view would show 41 then a small 00.
							String[] split_ok_pay_price = ok_pay_price.split("\\.");
							tv_payMoney.setText(Html.fromHtml("总金额：<font color='#ff6600'><small>￥</small>" + split_ok_pay_price[0] + ".<small>" + split_ok_pay_price[1] + "</small></font>"));
							// Receives the total view, pay_price and isHava along with the dealer
							// groups and common coupons.
							adapter = new OrderExpandableListAdapter(mActivity, ShowGoodsList, common_coupon_list,tv_payMoney,pay_price,isHava);
							order_list.setAdapter(adapter);
							expandAllGroup(ShowGoodsList);
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}

	/**
	 * 提交订单
	 */
	private void new_order_goods_order_submit() {
		// Each address field is read with toString, so the selected address must contain every one
		// of these keys.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("province", addressList.get("provinceId").toString());
		params.put("city", addressList.get("cityId").toString());
		params.put("district", addressList.get("districtId").toString());
		params.put("address", addressList.get("address").toString());
		params.put("consignee", addressList.get("recv_name").toString());
		params.put("tel", addressList.get("tel").toString());
		params.put("postscript", orderRemark.getText().toString());
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		// goods_ids and coupon_log_ids lose their final comma, e.g. "12,34," becomes "12,34", and
		// an empty value is left out of the request.
		if (!CkxTrans.isNull(goods_ids)) {
			params.put("goods_ids", goods_ids.substring(0,goods_ids.length() - 1));
		}
		if (!CkxTrans.isNull(coupon_log_ids)) {
			params.put("coupon_log_ids", coupon_log_ids.substring(0,coupon_log_ids.length() - 1));
		}
		Log.i("OrderLog", "申请提交订单中" + coupon_log_ids);
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_goods_order_submit(params);
			}
		}, new UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// For a fail code, "systemError" in msg goes to systemErr and a non-empty
						// errmsg is toasted; both stop here, and any other fail falls through.
						if ("fail".equals(map.get("code").toString())) {
							if (map.containsKey("msg") && "systemError".equals(map.get("msg").toString())) {
								CkxTrans.systemErr(mActivity);
								return;
							} else if (map.containsKey("errmsg") && !CkxTrans.isNull("" + map.get("errmsg"))) {
								Toast.makeText(mActivity,"" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// The refresh_my flag is set for every response that reaches this point,
						// whether or not it leads to a new screen.
						UserInfoContext.setUserInfoForm(mActivity,"refresh_my", true);
						if ("ok".equals(map.get("code").toString())) {
							mapDaMap = CkxTrans.getMap("" + map.get("data"));
							Intent mintent = new Intent(mActivity,AigoPayUtilActivity.class);
							mintent.putExtra("order_amount", "" + mapDaMap.get("order_amount_total"));
							mintent.putExtra("order_id", "" + mapDaMap.get("order_id"));
							mintent.putExtra("order_sn", "" + mapDaMap.get("order_sn"));
							// is_coupon is added only when at least one goods or common coupon id
							// was collected.
							if(!CkxTrans.isNull(coupon_log_ids)){
								mintent.putExtra("is_coupon", 1);
							}
							mintent.putExtra("is_hava", isHava);
							mintent.putExtra("is_all", isALL);
							mintent.putExtra("sel", 1);
							startActivity(mintent);
							
							// The confirmation screen closes once the pay screen is started, so
							// going back does not return to it.
							MyOrderSureActivity.this.finish();
						} else if ("fail".equals(map.get("code").toString())
								&& "ok"	.equals(map.get("msg").toString())) {
							
							// A fail code whose msg is "ok" opens the tips screen with type 1
							// instead of the pay screen.
							Intent intent = new Intent(mActivity,HPExchangePointComOrderTips.class);
							intent.putExtra("type", 1);
							startActivity(intent);
							MyOrderSureActivity.this.finish();

						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled, whatever the request code. The "return" extra is the
		// chosen address index, 0 if absent, and reloading from it reruns the whole goods chain.
		if (resultCode == 1) {
			loadAddrssInfo(data.getIntExtra("return", 0));
		}
	}
	
	/**
	 * Radio group of the most recently opened coupon dialog, reassigned on each open.
	 */
	RadioGroup coupon_rg;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.commit_order:// 提交订单
			// Submission needs at least one address and a finished cart listing; otherwise the
			// user is asked to pick an address.
			if (data_list != null && data_list.size() > 0 && ShowGoodsList != null) {
				// Cleared first so repeated taps do not append the same ids twice.
				coupon_log_ids = "";
				// Per-goods coupon ids are gathered, with "0" meaning none, and the common coupon
				// picked in the dialog is added after them unless it is the "0" of no coupon. Each
				// id ends in a comma.
				for (int i = 0; i < ShowGoodsList.size(); i++) {
					ArrayList<Goods> g=ShowGoodsList.get(i).getGoods();
					for (int j = 0; j < g.size(); j++) {

						if(!"0".equals(g.get(j).getCouponID())){
							coupon_log_ids += g.get(j).getCouponID() + ",";
						}
					}
					
				}
				if(coupon_id!="" && !"0".equals(coupon_id)){
					coupon_log_ids +=coupon_id + ",";
				}
				new_order_goods_order_submit();
			} else {
				Toast.makeText(mActivity, "请选择收货地址", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.address_info:
			Intent mintet = new Intent(mActivity,CollectAddressActivity.class);
			mintet.putExtra("type", "2");
			// Type "2" is sent to the address picker, whose result arrives in onActivityResult.
			startActivityForResult(mintet, 10);
			break;

		case R.id.tv_yhqname:
			// Opening the dialog drops the previous common coupon choice and deduction, so only a
			// commit in this dialog sets them again.
			type_str="";
			coupon_id="";
			coupon_log_price=0.0;
			
			final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
			View layout = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_ordersure_coupon_dialog, null);
			ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);
			TextView commit = (TextView) layout.findViewById(R.id.commit);
			coupon_rg = (RadioGroup) layout.findViewById(R.id.coupon_rg);
			RadioButton rb_none = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_ordersure_coupon_dialog_item, null);
			// The no-coupon button gets id 0, so picking it sets coupon_id to "0", which adds no
			// deduction and no submitted id.
			rb_none.setId(0);
			rb_none.setText("不使用通用优惠券");
			coupon_rg.addView(rb_none); 
			for (int i = 0; i < common_coupon_list.size(); i++) {
				RadioButton rb = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_ordersure_coupon_dialog_item, null);
				// Each button's id is the coupon's log_id parsed as an integer, which lets the
				// commit handler match coupon_id against log_id; a non-numeric log_id throws here.
				rb.setId(Integer.valueOf("" + common_coupon_list.get(i).get("log_id")));
				rb.setText("使用通用优惠券满"+common_coupon_list.get(i).get("max_amount")+"减"+common_coupon_list.get(i).get("thevalue"));
				coupon_rg.addView(rb);

			}
			imageView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Closing with the icon clears the choice and shows pay_price again with no
					// deduction.
					type_str="";
					coupon_id="";
					tv_yhqname.setText(type_str);
					String[] split_ok_pay_price = CkxTrans.dtostr(pay_price).split("\\.");
					tv_payMoney.setText(Html.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"+ split_ok_pay_price[0]+ ".<small>"+ split_ok_pay_price[1]+ "</small></font>"));
					dialog.dismiss();
				}
			});
			coupon_rg
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup Group,int Checkid) {
							// Reads the checked id from the group; this is the same id the
							// listener is given.
							RadioButton radioButton = (RadioButton) Group.findViewById(coupon_rg.getCheckedRadioButtonId());
							int id = coupon_rg.getCheckedRadioButtonId();
							coupon_id =id + "";
							type_str = radioButton.getText().toString();
						}
					});
			commit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					tv_yhqname.setText(type_str);
					Log.i("OrderLog","申请按钮"+coupon_log_ids);
					// Adds the thevalue of the coupon whose log_id equals coupon_id; a choice of
					// "0" or "" matches nothing, so the total stays pay_price.
					for (int j = 0; j < common_coupon_list.size(); j++) {
						if (coupon_id.equals(common_coupon_list.get(j).get("log_id") + "")) {
							// 如果该id含有优惠券提取金额减免
							coupon_log_price += Double.valueOf(""+ common_coupon_list.get(j).get("thevalue"));
						}
					}
					// For example, pay_price 41.0 and a coupon worth 5 show 36.0; the deduction
					// reaches only this view, while the server gets the coupon id.
					String[] split_ok_pay_price = CkxTrans.dtostr(pay_price-coupon_log_price).split("\\.");
					tv_payMoney.setText(Html.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"+ split_ok_pay_price[0]+ ".<small>"+ split_ok_pay_price[1]+ "</small></font>"));
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
