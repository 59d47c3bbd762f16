/*
 * Shows an order-confirmation screen and submits the order. When type is 0, the goods come from
 * the dealer cart response, filtered by the comma-terminated goods_ids extra. Any other type
 * builds one item from intent extras. Either way each item's price × quantity is added to
 * totalPrice. The saved addresses are loaded and one entry is shown; its province and city ids
 * drive a shipping-fee request whose reply is shown as totalPrice plus the fee. Submitting posts
 * the chosen address, the remark and goods_ids, then opens the pay screen.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CXHOrderSureActivity extends  Activity implements View.OnClickListener{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private ImageView userIcon,phoneIcon;
    private TextView userName,userPhone,addrssCon;
    private RelativeLayout addressInfo;
    private TextView commitOrderTv,orderCMoney;
    private String orderRemark1;
    private NoScrollListView order_list;
    private CXHorderGoodsAdapter goodsListAdapter;
    /**
     * Holds the single item only on the non-zero type path; the cart path lists mlist instead.
     */
    private ArrayList<Map> goodslist;
    private TextView orderRemark;
    /**
     * Both are comma-terminated, e.g. "3,15,"; every request drops the last character before
     * sending.
     */
    private String goods_ids="",goods_nums="";
    /**
     * 0 selects the cart path; any other value builds a single item from intent extras.
     */
    private int type=0;
    private List<Map> data_list;
    /**
     * The address entry currently shown; the shipping and submit requests read its ids. It stays
     * null until a load returns at least one address.
     */
    private Map addressList;
    private Map mapDaMap;
    /**
     * Cart goods whose id is in goods_ids, gathered across all dealers in the cart response.
     */
    private List<Map> mlist=new ArrayList<Map>();
    private TextView tv_payMoney;
    /**
     * Index into data_list of the address on screen, starting at the first entry.
     */
    private int mposition=0;
    /**
     * Running sum of price × quantity. The goods loaders add to it; the shipping reply adds the
     * fee only for display and never stores it back.
     */
    private double totalPrice=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_order_sure);
		mActivity=this;
		// A missing extra gives 0, so the cart path is the default.
		type=getIntent().getIntExtra("type", 0);
		initUI();
		initTopBar();
		if(type==0){
			// On this path goods_nums comes only from the intent; the cart response is not used
			// for quantities.
			goods_ids=getIntent().getStringExtra("goods_ids");
			goods_nums=getIntent().getStringExtra("goods_nums");
			
			new_cart_list_by_dealer();
			
		}else{
			goodslist= new ArrayList<Map>();
			Map mMap = new HashMap();
			mMap.put("img", getIntent().getStringExtra("img"));
			mMap.put("goods_name", getIntent().getStringExtra("goods_name"));
			mMap.put("goods_price", getIntent().getStringExtra("goods_price"));
			mMap.put("exchange_integral", getIntent().getStringExtra("exchange_integral"));
			mMap.put("goods_number", getIntent().getStringExtra("goods_number"));
			mMap.put("goods_attr",getIntent().getStringExtra("goods_attr"));
			mMap.put("goods_id",getIntent().getStringExtra("goods_id"));
			goodslist.add(mMap);
		
			goodsListAdapter = new CXHorderGoodsAdapter(mActivity, goodslist);
			order_list.setAdapter(goodsListAdapter);	
						
			// Gives the single id and count the same trailing comma, so the shared substring
			// stripping yields e.g. "7" from "7,".
			goods_nums=goodslist.get(0).get("goods_number")+",";
			goods_ids=goodslist.get(0).get("goods_id")+",";
		
			try {
				// E.g. goods_price "12.5" and goods_number "2" add 25.0. A non-numeric value
				// throws before setText, so the amount label is left untouched.
				totalPrice=totalPrice+(Double.valueOf(""+mMap.get("goods_price"))*(Double.valueOf(""+mMap.get("goods_number"))));
				orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>"+CkxTrans.dtostr(totalPrice)+"</big></font>"));
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
		}
		/*******地址信息布局*******/	
		loadAddrssInfo(mposition);
	}
	/*******获取页面控件*******/	
	private void initUI() {
		orderCMoney=(TextView) findViewById(R.id.fukuan_money);
		order_list=(NoScrollListView) findViewById(R.id.order_list);
		orderRemark=(TextView) findViewById(R.id.order_beizhu_edit);
		orderRemark.setText(orderRemark1);
		commitOrderTv=(TextView) findViewById(R.id.commit_order);
		commitOrderTv.setOnClickListener(this);
		addressInfo=(RelativeLayout) findViewById(R.id.address_info);
		addressInfo.setOnClickListener(this);
		userIcon=(ImageView) findViewById(R.id.user_icon);
		userName=(TextView) findViewById(R.id.user_name);
		phoneIcon=(ImageView) findViewById(R.id.phone_icon);
		userPhone=(TextView) findViewById(R.id.user_phone);
		addrssCon=(TextView) findViewById(R.id.addrss_con);
		tv_payMoney=(TextView) findViewById(R.id.money);
	}
	/*******封装顶部业务逻辑模块，初始化顶部*******/	
	private void initTopBar(){
		View view=findViewById(R.id.topbar_sureorder);
		mTopBarManager=new TopBarManager(view,this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("确认订单");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	//=============获取地址信息===========

	private void loadAddrssInfo(final int position) {
		// Fetches the whole address list on every call and shows the entry at position. An index
		// past the list end throws inside the try and leaves the previous display as it was.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_address_list(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Recorded before the lookup, so mposition changes even if the index turns
						// out to be out of range.
						mposition=position;
						data_list=CkxTrans.getList(result_map.get("data")+"");				
						if(data_list.size()>0){
							addressList=data_list.get(position);		

							userName.setText(data_list.get(position).get("recv_name")+"");
							userPhone.setText(data_list.get(position).get("tel")+"");
							String provinceStr = data_list.get(position).get("province")+"";
							String cityStr=data_list.get(position).get("city")+"";
							// When both names are equal, e.g. a city that is also a province, the
							// name is shown once instead of twice.
							if(provinceStr.equals(cityStr)){
								addrssCon.setText(cityStr + " " +data_list.get(position).get("district") +" "+ data_list.get(position).get("address"));
								
							}else{
								addrssCon.setText(  provinceStr +" "+cityStr + " " +data_list.get(position).get("district") +" "+ data_list.get(position).get("address"));
								
							}
							
						//获取商品运费	
							new_lib_common_get_goods_ship();

						}else{
							// With no addresses the contact views are hidden and the tap-to-add
							// text is shown. addressList keeps any earlier value.
							userIcon.setVisibility(View.GONE);
							phoneIcon.setVisibility(View.GONE);
							userName.setVisibility(View.GONE);
							userPhone.setVisibility(View.GONE);
							addrssCon.setText("很抱歉，您现在无可用收货地址，点击此处进行添编辑");
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
  /*------------购物车之社区店-店铺列表------------*/
	private void new_cart_list_by_dealer() {
		// Loads the cart grouped by dealer, keeps the entries whose goods_id is listed in
		// goods_ids, sums them into totalPrice and shows them. A code other than "ok" changes
		// nothing on screen.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
		@Override
		public String execute() throws Exception {
			return AigoAllicanceAllService.getInstance().new_cart_list_by_dealer(UserInfoContext.getSession_ID(mActivity));
		}
	}, new HttpUtil.UiTask<String>() {
	

		
		@Override
		public void execute(String result, Exception e) {
			try {
				if (!CkxTrans.isNull(result)) {
					Map mapJson = CkxTrans.getMap(result);
					if("ok".equals(""+mapJson.get("code"))){
						Map mapDate=CkxTrans.getMap(mapJson.get("data")+"");
						/*------------社区店--------------*/				
						Map dealer_map=CkxTrans.getMap(mapDate.get("dealer_list")+"");
						List<Map> mxlist=CkxTrans.getList(dealer_map.get("list")+"");
						
						for(int i=0;i<mxlist.size();i++){						
							Map map=CkxTrans.getMap(mxlist.get(i).get("goods_list")+"");
							List<Map> mxxlist=CkxTrans.getList(map.get("list")+"");
							for(int j=0;j<mxxlist.size();j++){
								// Matches whole entries of the comma-joined goods_ids string.
								if((","+goods_ids+",").contains(","+mxxlist.get(j).get("goods_id")+",")){
									mlist.add(mxxlist.get(j));
								}
							}

						}
						if(mlist!=null){
							//列出商品金额
							for(int i=0;i<mlist.size();i++){
								//国币商品总额
								String goodsPrice = mlist.get(i).get("goods_price")+"";
								
								//爱际会兑换数量
								try {
								Iterator<String> it = mlist.get(i).keySet().iterator();
								while (it.hasNext()) {
									String key = it.next();
									if("exchange_integral".equals(key)){
										String xxoo=mlist.get(i).get("exchange_integral")+"";
									}else if("points".equals(key)){
										String pointss=mlist.get(i).get("points")+"";
									}
								}
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
								//商品数量
								String goodsNum = mlist.get(i).get("goods_number") + "";	
								//总商品价格
								try {
					
										// E.g. price "9.9" and number "3" add 29.7. A bad number
										// skips only that item's contribution.
										totalPrice=totalPrice+(Double.valueOf(goodsPrice) *Double.valueOf(goodsNum));
								
								} catch (NumberFormatException e1) {
									e1.printStackTrace();
								}
								
							
							}
							String ok_d_totalPrice=CkxTrans.dtostr(totalPrice);
							// The amount is shown as whole part and smaller fraction. A formatted
							// total without '.' throws on index 1, and the outer catch then skips
							// the list adapter below.
							String[] split_ok_d_totalPrice=ok_d_totalPrice.split("\\.");
							/*******代付款金额*******/					
							orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>"+split_ok_d_totalPrice[0]+".<small>"+split_ok_d_totalPrice[1]+"</small></font>"));
							// Set only after the amount is formatted, so a formatting failure
							// leaves the goods list empty.
							goodsListAdapter = new CXHorderGoodsAdapter(mActivity, mlist);
							order_list.setAdapter(goodsListAdapter);
						}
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
	
	/*------------生成订单------------*/
	private void new_cxh_order_submit() {
		//参数map
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("province", addressList.get("provinceId").toString());
		map.put("city", addressList.get("cityId").toString());
		map.put("district", addressList.get("districtId").toString());
		map.put("address", addressList.get("address").toString());
		map.put("consignee", addressList.get("recv_name").toString());
		map.put("tel", addressList.get("tel").toString());
		map.put("postscript", orderRemark.getText().toString());
		map.put("session_id", UserInfoContext.getSession_ID(mActivity));
		if (!CkxTrans.isNull(goods_ids)) {
			// Strips the trailing comma, e.g. "3,15," to "3,15".
			map.put("goods_ids", goods_ids.substring(0, goods_ids.length()-1));
		}
	HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
		@Override
		public String execute() throws Exception {
			return AigoAllicanceAllService.getInstance().new_cxh_order_submit(UserInfoContext.getSession_ID(mActivity),
					map);
		}
	}, new HttpUtil.UiTask<String>() {
		
		@Override
		public void execute(String result, Exception e) {
			try {
				if (!CkxTrans.isNull(result)) {
					Map mapJson=CkxTrans.getMap(result);
					// Set for every non-empty reply, whatever its code.
					UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
					
					// "ok" passes the server's order total, id and serial to the pay screen, and
					// this screen closes.
					if("ok".equals(mapJson.get("code").toString())){
						mapDaMap= CkxTrans.getMap(mapJson.get("data")+"");
						Intent mintent=new Intent(mActivity,AigoPayUtilActivity.class);
						mintent.putExtra("order_amount", mapDaMap.get("order_amount_total")+"");
						mintent.putExtra("order_id", mapDaMap.get("order_id")+"");
						mintent.putExtra("order_sn", mapDaMap.get("order_sn")+"");
						mintent.putExtra("sel", 2);
						startActivity(mintent);
						finish();
					}else if("fail".equals(mapJson.get("code").toString())){
						// Only a "fail" code whose msg is "ok" opens the tips screen; any other
						// reply leaves the user here.
						if("ok".equals(mapJson.get("msg").toString())){
							Intent intent = new Intent(mActivity, HPExchangePointComOrderTips.class);
							intent.putExtra("type", 2);
							startActivity(intent);
							finish();
						}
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
	
	/*------------获取商品运费------------*/
	private void new_lib_common_get_goods_ship() {
		//参数map
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("province", addressList.get("provinceId").toString());
				map.put("city", addressList.get("cityId").toString());
				map.put("session_id", UserInfoContext.getSession_ID(mActivity));
				if (!CkxTrans.isNull(goods_ids)) {
					map.put("goods_ids", goods_ids.substring(0, goods_ids.length()-1));
				}
				if (!CkxTrans.isNull(goods_nums)) {
					map.put("goods_nums", goods_nums.substring(0, goods_nums.length()-1));
				}
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_lib_common_get_goods_ship(map);
				}
			}, new HttpUtil.UiTask<String>() {
				
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map mapJson=CkxTrans.getMap(result);
							Log.e("OrderSure", "运费返回："+result);
							if("ok".equals(mapJson.get("code").toString())){
								String shipping_fee=mapJson.get("data")+"";
								// A non-numeric fee throws and is caught, so the total label is
								// not updated.
								double d_shipping_fee=Double.valueOf(shipping_fee);
								String ok_d_shipping_fee=CkxTrans.dtostr(d_shipping_fee);
								String[] split_ok_d_shipping_fee=ok_d_shipping_fee.split("\\.");
								// E.g. totalPrice 25 and fee 10 show 35. On the cart path the fee
								// reply can arrive before the cart sum, and then it uses whatever
								// totalPrice holds at that moment.
								double pay_price=totalPrice+d_shipping_fee;
								String ok_pay_price=CkxTrans.dtostr(pay_price);
								String[] split_ok_pay_price=ok_pay_price.split("\\.");
								/*******代付款金额*******/					
								tv_payMoney.setText(Html.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"+split_ok_pay_price[0]+".<small>"+split_ok_pay_price[1]+"</small></font>"));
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
	
	
	/*******实现接口方法，处理点击事件*******/	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries the chosen address index under "return"; the request code is not
		// checked, and other results are ignored.
		if(resultCode==1){
			loadAddrssInfo(data.getIntExtra("return",0));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_order:
			// Submits straight away, using whatever address and remark are on screen.
			new_cxh_order_submit();
			
			
			break;
		
		case R.id.address_info:
			Intent mintet=new Intent(mActivity,CollectAddressActivity.class);
			// Opens the address picker with type "2" and request code 10; its result comes back
			// through onActivityResult.
			mintet.putExtra("type", "2");
			startActivityForResult(mintet, 10);
			break;
		
		default:
			break;
		}
	}
	
}
