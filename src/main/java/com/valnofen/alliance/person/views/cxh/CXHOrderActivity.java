/*
 * Order-confirmation screen that gathers the goods being bought, totals their price and points,
 * shows a delivery address and hands everything to CXHOrderSureActivity. The intent's "type" extra
 * picks the source of goods: 0 loads the cart from the server and keeps only the ids listed in
 * "goods_ids", while any other value builds a one-item list from the goods-detail extras. In both
 * modes the address list is then fetched and the entry at mposition is displayed. Tapping the
 * address row opens CollectAddressActivity, whose result reloads the list at the returned index,
 * and tapping commit forwards that address, the remark and the goods ids.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.entity.OrderInfoEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CXHOrderActivity extends Activity implements View.OnClickListener,
		Serializable {

	private TopBarManager mTopBarManager;
	private NoScrollListView order_list;
	private TextView commitOrderTv, userName, userPhone, addrssCon, orderCMoney,
			orderRemarkSum;
	private EditText orderRemark;
	private CXHorderGoodsAdapter goodsListAdapter;
	private RelativeLayout addressInfo;
	private ImageView userIcon, phoneIcon;

	private String goodsImg;
	private String goodsName;
	private String goodsPrice;
	private String goodsNum;
	private String address;
	private String city;
	private String district;
	private String consignee;
	private String tel;
	private String postscript;
	private String province;
	private OrderInfoEntity orderinfo;
	private Activity mActivity;
	/**
	 * One-item list built in goods-detail mode; onClick reads the id of its first entry when type
	 * is not 0.
	 */
	private ArrayList<Map> goodslist;
	private ListMapEntity listMap;
	private double totalPrice = 0;
	/**
	 * Cart entries whose goods_id appears in goods_ids, filled by new_cxh_cart_list and shown by
	 * the adapter.
	 */
	private List<Map> mlist = new ArrayList<Map>();
	/**
	 * Addresses from the last new_address_list response, indexed by mposition; commit is refused
	 * while this is null or empty.
	 */
	private List<Map> data_list;
	/**
	 * Index of the displayed address in data_list, set from the callback's position argument
	 * before the list is checked.
	 */
	private int mposition = 0;
	
	private double totalPoint = 0;
	
	/**
	 * 商品详情或购物车标志位（int类型） 0.购物车；1.商品详情；
	 * */
	private int type = 0;
	
	/**
	 * Comma-separated goods ids passed in cart mode and forwarded unchanged to the next screen.
	 */
	private String goods_ids;	
	private float t_price = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_order);
		mActivity = this;

		// Keeps the keyboard closed on entry even though the remark field is editable.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// initUI must run before either branch, since both write into views it looks up.
		type = getIntent().getIntExtra("type", 0);
		initUI();
		initTopBar();
		if (type == 0) {// 购物车
			goods_ids = getIntent().getStringExtra("goods_ids");
			new_cxh_cart_list();
		} else {// 商品详情
			String img = getIntent().getStringExtra("img");
			String goods_name = getIntent().getStringExtra("goods_name");
			String goods_price = getIntent().getStringExtra("goods_price");
			String exchange_integral = getIntent().getStringExtra("exchange_integral");
			String goods_number = getIntent().getStringExtra("goods_number");
			String goods_attr = getIntent().getStringExtra("goods_attr");
			String goods_id = getIntent().getStringExtra("goods_id");
			// Detail-mode price is price times quantity, e.g. "9.9" and "2" give 19.8; a parse
			// failure leaves t_price at 0.
			try {
				t_price = t_price
							+ Float.valueOf(goods_price) * Float.valueOf(goods_number);

				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
				try {
					// Points are computed the same way from exchange_integral, e.g. "100" times
					// "2" gives 200.
					totalPoint = Double.valueOf(exchange_integral) * Double.valueOf(goods_number);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Zero totals leave the money text as set by the layout.
				if (totalPoint != 0 && t_price == 0) {
					orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(totalPoint) + "</big></font>"
							+ "<font color='#888888'><small> 积分</small></font>"));
				} else if (totalPoint != 0) {
					orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(totalPoint) + "</big></font>"
							+ "<font color='#888888'><small> 积分</small></font>"
							+ "<font color='#ff6600'><small>+</small>￥<big>" + CkxTrans.dtostr(t_price) + "</big></font>"));
				} else if (t_price != 0.0) {
					orderCMoney.setText(Html
							.fromHtml("<font color='#ff6600'><small>￥</small><big>"
									+ CkxTrans
											.dtostr(t_price) + "</big></font>"));

					}
					// The extras are copied into a map with the same keys the cart response uses,
					// so the one adapter can show either source.
					goodslist = new ArrayList<Map>();
					Map mMap = new HashMap();
					mMap.put("img", img);
					mMap.put("goods_name", goods_name);
					mMap.put("goods_price", goods_price);
					mMap.put("exchange_integral", exchange_integral);
					mMap.put("goods_number", goods_number);
					mMap.put("goods_attr", goods_attr);
					mMap.put("goods_id", goods_id);

					goodslist.add(mMap);
					
					goodsListAdapter = new CXHorderGoodsAdapter(mActivity,
							goodslist);
					order_list.setAdapter(goodsListAdapter);
			}

			// Runs in both modes and starts with the first address, since mposition is still 0
			// here.
			new_address_list(mposition);
	}

	
	/**
	 * Fetches the user's cart and filters it down to the goods chosen for this order, then totals
	 * and displays them. The response is unwrapped as code/data/dealer_list/list, and each
	 * dealer's goods_list/list is scanned.
	 */
	private void new_cxh_cart_list() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String json = AigoAllicanceAllService.getInstance()
						.new_cxh_cart_list(
								UserInfoContext
										.getSession_ID(CXHOrderActivity.this.mActivity));
				return json;
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)) {
						
						Map m = CkxTrans.getMap(result);
						// Only a "ok" code is processed; any other code leaves the list and total
						// untouched without a message.
						if ("ok".equals("" + m.get("code"))) {
							Map map = CkxTrans.getMap(m.get("data") + "");
							Map dealer_map = CkxTrans.getMap(map
									.get("dealer_list") + "");
							List<Map> mxlist = CkxTrans.getList("" + dealer_map.get("list"));

							for (int i = 0; i < mxlist.size(); i++) {
								Map map2 = CkxTrans
										.getMap(mxlist.get(i).get("goods_list") + "");

								List<Map> mxxlist = CkxTrans.getList("" + map2.get("list"));

								for (int j = 0; j < mxxlist.size(); j++) {
									// This matches whole comma-separated ids in the goods_ids
									// string.
									if (("," + goods_ids.replace(" ", "") + ",").contains("," + mxxlist
											.get(j).get("goods_id") + ",")) {
										mlist.add(
												mxxlist
												.get(j));

										}
									}

								}
							
							if(mlist!=null){
								for (int i = 0; i < mlist.size(); i++) {
									String goodsPrice = ""+mlist.get(i).get("goods_price");
									String points ="";
									try {
										// A cart entry may carry its points under
										// exchange_integral or under points; if both keys exist,
										// whichever the key iteration reaches last is kept.
										Iterator<String> iterator = mlist.get(i).keySet().iterator();
										while (iterator.hasNext()) {
											String obj = iterator.next();
											if ("exchange_integral".equals(obj)) {
												points = "" + mlist.get(i).get(
														"exchange_integral");
											}else if("points".equals(obj)){
												points = "" + mlist.get(i).get(
														"points");
											}
										}
									} catch (Exception e2) {
										
										e2.printStackTrace();
									}
									
									String goodsNum = ""+mlist.get(i).get("goods_number");
									try {
										// Totals accumulate into the fields, so each entry adds
										// price times quantity and points times quantity; an entry
										// whose numbers fail to parse skips the rest of its own
										// step but not later entries.
										totalPrice = ((totalPrice+ 
		     									Double.valueOf(goodsPrice)* Double.valueOf(goodsNum)));
										
										totalPoint = (totalPoint+Double.valueOf(points)*Double.valueOf(goodsNum));
									} catch (NumberFormatException e1) {
										e1.printStackTrace();
									}
								}
								// Points only show alone when there is no money part, money only
								// shows alone when there are no points; the combined "points +
								// ￥price" form covers both other cases, including both being zero.
								if (totalPoint!=0&&totalPrice == 0) {
									orderCMoney
										.setText(Html.fromHtml("<font color='#ff6600'><big>"+CkxTrans.dtostr(totalPoint)+ "</big></font>" +
												"<font color='#888888'><small> 积分</small></font>"));
								}else if(totalPoint==0&&totalPrice != 0){
									
									orderCMoney
									.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>"
											+ CkxTrans
													.dtostr(totalPrice) + "</big></font>"));
								}else{
									orderCMoney.setText(Html
											.fromHtml("<font color='#ff6600'><big>"
													+ CkxTrans.dtostr(totalPoint)
													+ "</big></font>"
													+ "<font color='#888888'><small> 积分</small></font>"
													+ "<font color='#ff6600'><small>+</small>￥<big>"
													+ CkxTrans.dtostr(totalPrice)
													+ "</big></font>"));
								}
								

								goodsListAdapter = new CXHorderGoodsAdapter(mActivity,
										mlist);
								order_list.setAdapter(goodsListAdapter);
							}
						}
					
					}else{
						// An empty response string is the only case that shows this message;
						// exceptions in parsing are printed and otherwise ignored.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				
				} catch (Exception e2) {
					e2.printStackTrace();
					
				}
			}
		}, false);
		
	}
	private void initUI() {
		order_list = (NoScrollListView) findViewById(R.id.order_list);
		userName = (TextView) findViewById(R.id.user_name);
		userPhone = (TextView) findViewById(R.id.user_phone);
		addrssCon = (TextView) findViewById(R.id.addrss_con);
		orderCMoney = (TextView) findViewById(R.id.fukuan_money);
		orderRemark = (EditText) findViewById(R.id.order_beizhu_edit);
		commitOrderTv = (TextView) findViewById(R.id.commit_order);
		commitOrderTv.setOnClickListener(this);
		addressInfo = (RelativeLayout) findViewById(R.id.address_info);
		addressInfo.setOnClickListener(this);
		userIcon = (ImageView) findViewById(R.id.user_icon);
		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
	}

	/**
	 * Loads the user's addresses and shows the one at position. The position comes from the
	 * caller: 0 on first load, or the index returned by the address picker.
	 */
	private void new_address_list(final int position){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				String json = AigoAllicanceAllService.getInstance()
						.new_address_list(
								UserInfoContext.getSession_ID(mActivity));
				return json;
			}
		}, new UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){

						Map result_map = CkxTrans.getMap(result);
						mposition=position;
						// The whole list is replaced on every call, so later commits read the
						// freshly loaded entries.
						data_list = CkxTrans.getList(""+result_map.get("data"));
						if(data_list.size()>0){
							userName.setText(""+data_list.get(position).get("recv_name"));
							userPhone.setText(""+data_list.get(position).get("tel"));
							String province = ""+data_list.get(position).get("province");
							String city = ""+data_list.get(position).get("city");
							// When province and city are the same string, the name is shown once
							// followed by district and address.
							if(province.equals(city)){
								addrssCon.setText(city+" "
										+data_list.get(position).get("district")+" "
										+data_list.get(position).get("address"));
							}else{
								addrssCon.setText(province+" "+city+" "
										+data_list.get(position).get("district")+" "
										+data_list.get(position).get("address"));
							}
						}else{
							// With no addresses the name, phone and their icons are hidden and the
							// address text becomes a prompt; the row stays clickable through
							// addressInfo.
							userIcon.setVisibility(View.GONE);
							phoneIcon.setVisibility(View.GONE);
							userName.setVisibility(View.GONE);
							userPhone.setVisibility(View.GONE);
							addrssCon.setText("很抱歉，您现在无可用收货地址，点击此处进行添编辑");
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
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
	 * Submits the order using the address at mposition and the remark, then builds an
	 * OrderInfoEntity from the response's order_sn, order_id and shipping_fee and opens
	 * CXHOrderSureActivity with it.
	 */
	private void commitOrder(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				String json = HomeRequstService
						.getInstance()
						.commitOrder(UserInfoContext.getAigo_ID(CXHOrderActivity.this.mActivity),
								data_list.get(mposition).get("province")+"",
								data_list.get(mposition).get("city")+"",
								data_list.get(mposition).get("district")+"",
								data_list.get(mposition).get("address")+"",
								data_list.get(mposition).get("recv_name")+"", 
								data_list.get(mposition).get("tel")+"",
								orderRemark.getText()+"",
								UserInfoContext.getSession_ID(mActivity));
				return json;
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){

						Map jsonmap = CkxTrans.getMap(result);
						Map dataMap = CkxTrans.getMap(jsonmap.get("data") + "");
						String order_sn = dataMap.get("order_sn") + "";
						String order_id = dataMap.get("order_id") + "";
						String shipping_fee = dataMap.get("shipping_fee") + "";
						
						orderinfo = new OrderInfoEntity();
						orderinfo.setAddressCon(addrssCon.getText() + "");
						orderinfo.setGoodsImg(goodsImg);
						orderinfo.setGoodsName(goodsName);
						orderinfo.setGoodsNum(goodsNum);
						orderinfo.setGoodsPrice(goodsPrice);
						orderinfo.setOrder_id(order_id);
						orderinfo.setOrder_sn(order_sn);
						orderinfo.setRematrk(orderRemark.getText() + "");
						orderinfo.setShipping_fee(shipping_fee);
						orderinfo.setUserName(userName.getText() + "");
						orderinfo.setUserPhone(userPhone.getText() + "");
						// The total is goodsPrice plus the returned shipping fee; a parse failure
						// lands in the catch below and no screen is opened.
						double total = Double.valueOf(goodsPrice)
								+ Double.valueOf(shipping_fee);
						orderinfo.setTotal(total + "");
						Intent mintent = new Intent(CXHOrderActivity.this
								, CXHOrderSureActivity.class);
						Bundle mbundle = new Bundle();
						mbundle.putSerializable("orderinfo", orderinfo);
						mintent.putExtras(mbundle);
						startActivity(mintent);
					}else{
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					
					e2.printStackTrace();
				}
			}
		}, true);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_order:
			// The selected address is wrapped in MyMap so it can travel as a Serializable extra.
			if(data_list != null && data_list.size()>0){
			MyMap myMap = new MyMap();
			myMap.setMap(data_list.get(mposition));
			Bundle bundle = new Bundle();
			Intent intent = new Intent(mActivity,
					CXHOrderSureActivity.class);
			intent.putExtra("orderRemark", orderRemark.getText()+"");
			if (type == 0) {
				intent.putExtra("goods_ids", goods_ids);
			}else{
				// In detail mode the single goods id is sent with a trailing comma, e.g. "37,",
				// giving the same comma-separated shape as the cart list.
				intent.putExtra("goods_ids", goodslist.get(0).get("goods_id")+","+"");
			}
			bundle.putSerializable("data_list", myMap);
			intent.putExtras(bundle);
			startActivity(intent);
			// The activity is registered with Contant and then finished, so going back does not
			// return to this screen.
			Contant.addActivity(mActivity);
			finish();
			}else{
				Toast.makeText(mActivity, "请先填写收货信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.address_info:
			Intent mintet = new Intent(this,CollectAddressActivity.class);
			// Request code 10 opens the address picker; the "2" type extra is passed through to
			// it.
			mintet.putExtra("type", "2");
			startActivityForResult(mintet, 10);
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is acted on and the request code is not checked; the picker's
		// "return" extra is the address index, defaulting to 0.
		if (resultCode == 1) {
			new_address_list(data.getIntExtra("return", 0));
		}
	}	
	
}
