/*
 * Builds the order-confirmation screen: it lists the goods being ordered, shows the total in money
 * and/or points, and shows a delivery address, then passes them on to MyOrderSureActivity. The
 * intent's "type" extra picks where the goods come from. With 0 the cart is loaded from the server
 * and only items whose goods_id is in "goods_ids" are kept; any other value builds one item from
 * intent extras. The address list is loaded after either path and loaded again when
 * CollectAddressActivity returns a position or when the base class delivers message 1. mposition
 * and data_list are shared by the address load and the submit click, so submitting only works
 * after a non-empty address list has loaded.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.MyorderGoodsAdapter;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.entity.OrderInfoEntity;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,Serializable{
	private TextView userName;//收货人
	private TextView userPhone;//电话
	private TextView addrssCon;//地址
	private TextView orderCMoney;//钱
	private EditText orderRemark;//备注
	private TopBarManager mTopBarManager;
	private RelativeLayout addressInfo;//收货信息
	private TextView commitOrderTv;//结算
	private ImageView userIcon;//用户图标
	private ImageView phoneIcon;//电话图标
	private Activity mActivity;
	private String address;
	private String tel;
	private String province;
	private String city;
	private String district;
	private String consignee;
	private String postscript;
	private String goodsName;
	private String goodsPrice;
	private String goodsImg;
	private String goodsNum;
	/**
	 * Running sum of price times quantity over the shown items; it starts at zero and is only ever
	 * added to.
	 */
	private double totalPrice=0;
	/**
	 * Cart items that passed the goods_ids filter; appended to in the server callback and never
	 * cleared.
	 */
	private List<Map> mlist = new ArrayList<Map>();
	private ListMapEntity listMap;
	private NoScrollListView order_list;
	private OrderInfoEntity orderinfo;
	/**
	 * Address list from the last successful load; it stays null until then, which blocks
	 * submitting.
	 */
	private List<Map> data_list;
	private String goods_ids;
	private MyorderGoodsAdapter goodsListAdapter;
	/**
	 * Index into data_list of the address on screen; it changes only when an address load
	 * succeeds.
	 */
	private int mposition = 0;
	private double totalPoint = 0;
	/**
	 * 0 means cart mode; any other value means a single item built from intent extras.
	 */
	private int type = 0;
	private TextView orderRemarkSum;
	/**
	 * Holds the single item in direct mode; submitting reads the goods_id of its first entry.
	 */
	private ArrayList<Map> goodslist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_order);
		mActivity = this;
		// The default is 0, so an intent without "type" opens in cart mode.
		type = this.getIntent().getIntExtra("type", 0);
		initUI();
		initTopBar();
		if(type==0){
			goods_ids = this.getIntent().getStringExtra("goods_ids");
			new_cart_list_by_dealer();
		}else{
			String img = this.getIntent().getStringExtra("img");
			String goods_name = this.getIntent().getStringExtra("goods_name");
			String goods_price = this.getIntent().getStringExtra("goods_price");
			String exchange_integral = this.getIntent().getStringExtra("exchange_integral");
			String goods_number = this.getIntent().getStringExtra("goods_number");
			String goods_attr = this.getIntent().getStringExtra("goods_attr");
			String goods_id = this.getIntent().getStringExtra("goods_id");
			goodslist = new ArrayList<Map>();
			// Uses the same keys that the cart path reads from server items, so totals and the
			// adapter see both kinds of list alike.
			Map mMap = new HashMap();
			mMap.put("img", img);
			mMap.put("goods_name", goods_name);
			mMap.put("goods_price", goods_price);
			mMap.put("exchange_integral", exchange_integral);
			mMap.put("goods_number", goods_number);
			mMap.put("goods_attr", goods_attr);
			mMap.put("goods_id", goods_id);
			goodslist.add(mMap);
			goodsListAdapter = new MyorderGoodsAdapter(mActivity,goodslist);
			order_list.setAdapter(goodsListAdapter);
			try {
				// For example, price "12.5" and quantity "2" make totalPrice 25.0. A non-numeric
				// extra throws here, the catch below swallows it, and then no total text is set.
				totalPrice = totalPrice +Double.valueOf(goods_price)*Double.valueOf(goods_number);
				totalPoint = totalPoint +Double.valueOf(exchange_integral)*Double.valueOf(goods_number);
				// Only points shows points, only money shows ¥. The last branch also covers both
				// totals being zero and shows the combined form.
				if(totalPoint!=0 && totalPrice==0){
					orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>"+
							CkxTrans.dtostr(totalPoint)+
							"</big></font><font color='#888888'><small>"+" 积分"+"</small></font>"));
				}else if(totalPoint==0 && totalPrice!=0){
					orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><small>"+
							"￥"+"</small><big>"+
							CkxTrans.dtostr(totalPrice)+
							"</big></font>"));
				}else{
					orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>"+
							CkxTrans.dtostr(totalPoint)+
							"</big></font><font color='#888888'><small>"+" 积分"+"</small></font>"+
							"<font color='#ff6600'><small>"+"+"+
							"</small>"+"￥"+
							"<big>"+
							CkxTrans.dtostr(totalPrice)+
							"</big></font>"));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Both paths then load the addresses at index 0, which shows the first address.
		loadAddrssInfo(mposition);
	}

	/**
	 * The network task sends the session id to the cart service. The UI task gets the raw JSON
	 * string, or an empty one on failure, and rebuilds mlist and the totals from it.
	 */
	private void new_cart_list_by_dealer() {
		HttpUtil.postTask(this, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_cart_list_by_dealer(
								UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				try {
					
					// An empty result only shows a "request failed" toast; the list and totals
					// stay unchanged.
					if(CkxTrans.isNull(result)){
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}else{
						Map mapJson = CkxTrans.getMap(result);
						String code = mapJson.get("code")+"";
						if("ok".equals(code)){//请求信息成功
							// The items sit at data → dealer_list → list → each dealer's
							// goods_list → list, and each level is parsed from its string form.
							Map mapDate = CkxTrans.getMap(mapJson.get("data")+"");
							Map dealer_map = CkxTrans.getMap(mapDate.get("dealer_list")+"");
							List<Map> mxlist = CkxTrans.getList(dealer_map.get("list")+"");
							for (int i = 0; i < mxlist.size(); i++) {
								Map map = CkxTrans.getMap(mxlist.get(i).get("goods_list")+"");
								List<Map> mxxlist = CkxTrans.getList(map.get("list")+"");
								for (int j = 0; j < mxxlist.size(); j++) {
									// An item is kept when its goods_id equals one of the
									// comma-separated entries of the goods_ids string.
									if((","+goods_ids+",").contains(","+mxxlist.get(j).get("goods_id")+",")){
										// For example, goods_ids "3,7," becomes ",3,7,," so ",7,"
										// matches while ",37," does not.
										mlist.add(mxxlist.get(j));
									}
								}
							}
							if(mlist!=null){
								for (int i = 0; i < mlist.size(); i++) {
									String goodsPrice = mlist.get(i).get("goods_price")+"";
									
									// Points come from "exchange_integral" or "points", whichever
									// key the iterator reaches last. With neither key, points
									// stays "" and Double.valueOf throws below, after the item's
									// price has already been added.
									String points = "";
									try {
										Iterator it = mlist.get(i).keySet().iterator();
										while(it.hasNext()){
											String key = (String) it.next();
											if("exchange_integral".equals(key)){
												points = mlist.get(i).get("exchange_integral")+"";
											}else if("points".equals(key)){
												points = mlist.get(i).get("points")+"";
											}
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									
									String goodsNum = mlist.get(i).get("goods_number")+"";
									try {
										totalPrice = totalPrice +Double.valueOf(goodsPrice)*Double.valueOf(goodsNum);
										totalPoint = totalPoint +Double.valueOf(points)*Double.valueOf(goodsNum);
									} catch (NumberFormatException e1) {
										e1.printStackTrace();
									}
								}
								// Same display rule as the direct path in onCreate.
								if(totalPoint!=0 && totalPrice==0){
									orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>"+
											CkxTrans.dtostr(totalPoint)+
											"</big></font><font color='#888888'><small>"+" 积分"+"</small></font>"));
								}else if(totalPoint==0 && totalPrice!=0){
									orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><small>"+
											"￥"+"</small><big>"+
											CkxTrans.dtostr(totalPrice)+
											"</big></font>"));
								}else{
									orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>"+
											CkxTrans.dtostr(totalPoint)+
											"</big></font><font color='#888888'><small>"+" 积分"+"</small></font>"+
											"<font color='#ff6600'><small>"+"+"+
											"</small>"+"￥"+
											"<big>"+
											CkxTrans.dtostr(totalPrice)+
											"</big></font>"));
								}
								// The adapter is set after the totals, so the list and the total
								// are built from the same mlist.
								goodsListAdapter = new MyorderGoodsAdapter(mActivity, mlist);
								order_list.setAdapter(goodsListAdapter);
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, false);
	}

	private void initUI() {
		order_list = (NoScrollListView) this.findViewById(R.id.order_list);
		userName = (TextView) this.findViewById(R.id.user_name);
		userPhone = (TextView) this.findViewById(R.id.user_phone);
		addrssCon = (TextView) this.findViewById(R.id.addrss_con);
		orderCMoney = (TextView) this.findViewById(R.id.fukuan_money);
		orderRemark = (EditText) this.findViewById(R.id.order_beizhu_edit);
		commitOrderTv = (TextView) this.findViewById(R.id.commit_order);
		commitOrderTv.setOnClickListener(this);
		addressInfo = (RelativeLayout) this.findViewById(R.id.address_info);
		addressInfo.setOnClickListener(this);
		userIcon = (ImageView) this.findViewById(R.id.user_icon);
		phoneIcon = (ImageView) this.findViewById(R.id.phone_icon);
	}
	/**
	 * Loads the user's addresses and shows the one at position. Position is used against data_list
	 * without a bounds check, so it is expected to be within the returned list.
	 */
	private void loadAddrssInfo(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_address_list(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if(CkxTrans.isNull(result)){
						return;
					}else{
						Map result_map = CkxTrans.getMap(result);
						String code = result_map.get("code")+"";
						if("ok".equals(code)){//加载数据成功
							// mposition is stored only on success, so submitting sends the same
							// address that is on screen.
							mposition = position;
							String data = result_map.get("data")+"";
							data_list = CkxTrans.getList(data);
							if(data_list.size()>0){
								userName.setText(data_list.get(position).get("recv_name")+"");
								userPhone.setText(data_list.get(position).get("tel")+"");
								String province = data_list.get(position).get("province")+"";
								String city = data_list.get(position).get("city")+"";
								// When province and city are the same string, it is printed once
								// to avoid showing it twice.
								if(province.equals(city)){
									addrssCon.setText(city+" "+
											data_list.get(position).get("district")+" "+
											data_list.get(position).get("address"));
								}else{
									addrssCon.setText(province+" "+
											city+" "+
											data_list.get(position).get("district")+" "+
											data_list.get(position).get("address"));
								}
							}else{
								// With no addresses, the name, phone and icons are hidden and the
								// address text becomes a prompt. data_list stays empty, so
								// submitting shows a toast instead.
								userIcon.setVisibility(View.GONE);
								phoneIcon.setVisibility(View.GONE);
								userName.setVisibility(View.GONE);
								userPhone.setVisibility(View.GONE);
								addrssCon.setText("很抱歉，您现在无可用收货地址，点击此处进行添编辑");
							}
							
						}else if("fail".equals(code)){//加载数据失败
							// "errmsg" is checked before "msg". A message that is_nouser
							// recognises disconnects the session; any other message is shown as a
							// toast.
							if(result_map.containsKey("errmsg")){
								if(CkxTrans.is_nouser(result_map.get("errmsg")+"")){
									CkxTrans.disConnet(mActivity);
								}else{
									Toast.makeText(mActivity, result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
								}
							}else if(result_map.containsKey("msg")){
								if(CkxTrans.is_nouser(result_map.get("msg")+"")){
									CkxTrans.disConnet(mActivity);
								}else{
									Toast.makeText(mActivity, result_map.get("msg")+"", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * The left top-bar image closes the screen; the right image is hidden.
	 */
	private void initTopBar() {
		View v = this.findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(v,this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("我的订单");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * Connectivity callbacks from BaseActivity; this screen takes no action in either one.
	 */
	@Override
	protected void isConnected() {
		
	}
	@Override
	protected void isNotConnected() {
		
	}
	@Override
	public void onClick(View v) {
		Intent it;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.commit_order:
			if(data_list!=null && data_list.size()>0){
				// The chosen address map is wrapped in MyMap so it can go into the bundle as a
				// Serializable.
				MyMap myMap = new MyMap();
				myMap.setMap(data_list.get(mposition));
				
				bundle = new Bundle();
				it = new Intent(mActivity, MyOrderSureActivity.class);
				it.putExtra("orderRemark", orderRemark.getText().toString());
				if(type==0){
					it.putExtra("goods_ids", goods_ids);
				}else{
					// Direct mode builds goods_ids from the single item's id with a trailing
					// comma, in the same comma-separated form as cart mode.
					it.putExtra("goods_ids", goodslist.get(0).get("goods_id")+",");
				}
				bundle.putSerializable("data_list", myMap);
				it.putExtras(bundle);
				startActivity(it);
				// Finishes so that going back from the confirmation screen does not return here.
				finish();
			}else{
				Toast.makeText(mActivity, "请先填写收货信息", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.address_info:
			Intent mintet = new Intent(MyOrderActivity.this,CollectAddressActivity.class);
			// Opens the address picker with request code 10; onActivityResult checks only the
			// result code, not this request code.
			mintet.putExtra("type", "2");
			startActivityForResult(mintet, 10);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker reports a choice with result code 1 and the index in "return", which defaults
		// to 0. The addresses are then loaded again and that entry is shown.
		if(resultCode==1){
			int return_position = data.getIntExtra("return", 0);
			loadAddrssInfo(return_position);
		}
	}
	@Override
	protected void handler(Message msg) {
		// Message 1 reloads the addresses and keeps the current selection index.
		switch (msg.what) {
		case 1:
			loadAddrssInfo(mposition);
			break;

		default:
			break;
		}
	}
}
