/*
 * Shows the signed-in user's shopping cart, grouped by dealer, with a grid of recommended goods.
 * Each onResume resets the totals and calls new_cart_list_by_dealer, which parses the server JSON
 * into ShoppingCartBean groups with Goods children. The same call fills
 * AigoApplication.new_numList with per-item quantity maps and binds a new
 * ShopCarExpandableListAdapter. From then on the adapter's listener handles select-all and
 * checkout clicks, and it reports counts and money back through OnShoppingCartChangeListener. A
 * returned result code of 1 fetches the address list and opens order confirmation with the chosen
 * address.
 */
package com.valnofen.alliance.pagehome.views.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollExpandableListView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.ShopCarTJAdapter;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.person.views.MyCircleActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.AigoApplication;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HPShopCarActivity  extends Activity implements View.OnClickListener  {

	private Activity mActivity;
	/**topbar*/
	private TopBarManager mTopBarManager;

	private TextView v1_tips;
	private View v_tips,footerView;
	private NoScrollGridView mgview_aigorecom,mgview_shopcar_tj;
	private RelativeLayout rela_null;
	private TextView money;
	private TextView commit_order;
	private NoScrollExpandableListView expandableListView;
	private ImageView ivSelectAll; 
	protected ShopCarExpandableListAdapter adapter;
	protected ShopCarTJAdapter aigoRecomAdapter;
	int goodsNum,num;
	private double total;
	private double total_points;
	private TextView myshoppingcartgo;
	Map mapDate;
	TextView goods_num;
	int t_num = 0;
	public static Double total_price = 0.00;
	private LinearLayout bottom_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_car_list);
		// Both shared lists on the application class are reset to null each time this screen is
		// created, before any cart data is loaded.
		AigoApplication.numList = null ;
		AigoApplication.isCheckedList = null;
		mActivity = this;
		initTopBar();
		initUi();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the cart, so the select-all icon and totals go back to zero first;
		// onDataChange overwrites them once the adapter reports a selection.
		aigoRecomAdapter=null;
		ivSelectAll.setImageResource(R.drawable.ngwcy_03);
		money.setText("合计：￥" + 0);
		commit_order.setText("去结算(" + 0 + ")");
		new_cart_list_by_dealer();
	}

	private void initUi(){
		v_tips=findViewById(R.id.v_tips);
		bottom_layout= (LinearLayout) findViewById(R.id.bottom_layout);
		commit_order = (TextView)findViewById(R.id.commit_order);
		v1_tips=(TextView)findViewById(R.id.v1_tips);
		commit_order = (TextView)findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);
		expandableListView = (NoScrollExpandableListView) findViewById(R.id.mlistview_reddetil);
		ivSelectAll = (ImageView) findViewById(R.id.ivSelectAll);
		expandableListView.setGroupIndicator(null);
		// Returning true consumes group clicks, so a dealer group can't be collapsed by tapping;
		// together with expandAllGroup this keeps every dealer expanded.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		mgview_aigorecom=(NoScrollGridView)findViewById(R.id.mgview_aigorecom);
		// The clicked position indexes visited_list, the same list the recommendation adapter is
		// built from; finish() takes the cart off the back stack.
		mgview_aigorecom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", ""+visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});
		money = (TextView) findViewById(R.id.money);
		rela_null=(RelativeLayout)findViewById(R.id.rela_null);
		myshoppingcartgo=(TextView)findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
		findViewById(R.id.myshoppingcartcollect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty Aigo ID is treated as logged out and sends the user to login; otherwise
				// MyCircleActivity opens with what=0.
				if (CkxTrans.isNull(UserInfoContext
						.getAigo_ID(mActivity))) {
					isLogin();
				} else {
					Intent intent18 = new Intent();
					intent18.setClass(mActivity,
							MyCircleActivity.class);
					intent18.putExtra("what", 0);
					startActivity(intent18);
				}
			}
		});

		// The footer is inflated once and reused across reloads; it is attached to the list only
		// when the cart has dealers.
		footerView = getLayoutInflater().inflate(R.layout.aigo_activity_home_shopcar_foot_layout, null);
		mgview_shopcar_tj=(NoScrollGridView) footerView.findViewById(R.id.mgview_shopcar_tj);
		mgview_shopcar_tj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", ""+visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});
	}
	private void isLogin() {
		Intent intent = new Intent();
		intent.setClass(mActivity, NewLoginActivity.class);
		startActivity(intent);
	}
	/**
	 * Replaced on every successful cart load; it stays null until the first load finishes, and the
	 * grids have no adapter before then.
	 */
	protected List<Map> visited_list;
	private void new_cart_list_by_dealer(){
		// The request runs in the NetTask and the result is handled in the UiTask; an empty result
		// shows a toast, and any exception while parsing is printed and swallowed.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cart_list_by_dealer(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map mapJson = CkxTrans.getMap(result);
						// Only code "ok" rebuilds the screen; any other code leaves the zeroed
						// totals that onResume set.
						if("ok".equals(""+mapJson.get("code"))){
							// new_numList is refilled with one entry per dealer in the same order
							// as ShowGoodsList, so entry i belongs to group i. Each entry maps the
							// child index as a string to g_num, g_id and g_rec_id; a dealer with
							// two goods gives keys "0" and "1".
							AigoApplication.new_numList.clear();
							mapDate = CkxTrans.getMap(""+mapJson.get("data"));
							Map dealer_map = CkxTrans.getMap(""+mapDate.get("dealer_list"));
							visited_list = CkxTrans.getList(""+mapDate.get("visited_list"));
							cart_g_list = CkxTrans.getList(""+dealer_map.get("list"));
							
							// 构建列表数据，第一层为商家，第二层为商品的基本信息
							List<ShoppingCartBean> ShowGoodsList = new ArrayList<ShoppingCartBean>();
							
							// 为显示数据的列表增加多组数据
							if(cart_g_list!=null&&cart_g_list.size()>0){
								for(Map m:cart_g_list){
									ShoppingCartBean good = new ShoppingCartBean();
									good.setIsGroupSelected(false);
									good.setMerchantName(CkxTrans.getValue(m, "dealer_name"));
									good.setMerID(CkxTrans.getValue(m, "dealer_id"));
									Map goods_list_map = CkxTrans.getMap(""+m.get("goods_list"));
									List<Map> shop_goods_list = CkxTrans.getList(""+goods_list_map.get("list"));
									
									// Added to new_numList even when the dealer has no goods, as
									// an empty map, so group indexes stay aligned.
									Map group_num_map = new HashMap();
									if(shop_goods_list!=null&&shop_goods_list.size()>0){
										ArrayList<ShoppingCartBean.Goods> ChildGoodsList = new ArrayList<ShoppingCartBean.Goods>();
										for(int g=0;g<shop_goods_list.size();g++){
											Map m_item = shop_goods_list.get(g);
											ShoppingCartBean.Goods child_good = new ShoppingCartBean.Goods();
											child_good.setC_goodsid(CkxTrans.getValue(m_item, "goods_id"));
											child_good.setNum(CkxTrans.getValue(m_item, "goods_number"));
											Map child_num_map = new HashMap();
											child_num_map.put("g_num",CkxTrans.getValue(m_item, "goods_number"));
											child_num_map.put("g_id", CkxTrans.getValue(m_item, "goods_id"));
											child_num_map.put("g_rec_id", CkxTrans.getValue(m_item, "rec_id"));
											group_num_map.put(g+"",child_num_map );
											child_good.setC_id(CkxTrans.getValue(m_item, "rec_id"));
											child_good.setG_name(CkxTrans.getValue(m_item, "goods_name"));
											child_good.setG_img(CkxTrans.getValue(m_item, "img"));
											child_good.setG_attr(CkxTrans.getValue(m_item, "goods_attr"));
											child_good.setIsChildSelected(false);
											child_good.setStatus("1");
											child_good.setG_price(CkxTrans.getValue(m_item, "goods_price"));
											ChildGoodsList.add(child_good);
										}
										good.setGoods(ChildGoodsList);
									}
									ShowGoodsList.add(good);
									AigoApplication.new_numList.add(group_num_map);
								}
							}
							// A new adapter is built on every load, so selection state from an
							// earlier load is not carried over.
							adapter = new ShopCarExpandableListAdapter(mActivity,
									ShowGoodsList);
							expandableListView.setAdapter(adapter);
							// Once set, the adapter's listener replaces this activity as the click
							// handler for commit_order. The activity's own onClick only handles
							// myshoppingcartgo.
							if (adapter.getAdapterListener() != null) {
								ivSelectAll.setOnClickListener(adapter
										.getAdapterListener());
								commit_order.setOnClickListener(adapter
										.getAdapterListener());
							}
							adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {
								@Override
								public void onSelectItem(boolean isSelectedAll) {
									CkxTrans.checkItem(isSelectedAll, ivSelectAll);
								}
								@Override
								public void onDataChange(String selectCount,
										String selectMoney) {
									// ShowGoodsList is the list captured from this load, so
									// visibility follows the dealer count at load time, using the
									// same rule as the block after expandAllGroup.
									if(ShowGoodsList.size()!=0){
										bottom_layout.setVisibility(View.VISIBLE);
										v_tips.setVisibility(View.VISIBLE);
										expandableListView.setVisibility(View.VISIBLE);
										rela_null.setVisibility(View.GONE);
									}else{
										bottom_layout.setVisibility(View.GONE);
										expandableListView.setVisibility(View.GONE);
										v_tips.setVisibility(View.GONE);
										rela_null.setVisibility(View.VISIBLE);
									}
									// The selected money and count strings from the adapter are
									// inserted into the count_money and count_goods resource
									// formats.
									String countMoney = String.format(HPShopCarActivity.this.getResources().getString(R.string.count_money), selectMoney);
									String countGoods = String.format(HPShopCarActivity.this.getResources().getString(R.string.count_goods), selectCount);
									
									money.setText(countMoney);
									commit_order.setText(countGoods);
								}
							});
							// Called after setAdapter, because expandGroup needs the adapter's
							// groups to exist.
							expandAllGroup(ShowGoodsList);
							
							if(ShowGoodsList.size()!=0){
								bottom_layout.setVisibility(View.VISIBLE);
								v_tips.setVisibility(View.VISIBLE);
								expandableListView.setVisibility(View.VISIBLE);
								rela_null.setVisibility(View.GONE);
							}else{
								bottom_layout.setVisibility(View.GONE);
								expandableListView.setVisibility(View.GONE);
								v_tips.setVisibility(View.GONE);
								rela_null.setVisibility(View.VISIBLE);
							}
							// ShowGoodsList gets one bean per entry of cart_g_list, so this test
							// matches the one above. With a non-empty cart the recommendations go
							// into the footer grid under the list; otherwise they go into the
							// standalone grid shown with the empty-cart view.
							if(cart_g_list!=null&&cart_g_list.size()!=0){
								aigoRecomAdapter=new ShopCarTJAdapter(mActivity, visited_list,"1");
							mgview_shopcar_tj.setAdapter(aigoRecomAdapter);
							bottom_layout.setVisibility(View.VISIBLE);
							v_tips.setVisibility(View.VISIBLE);
							rela_null.setVisibility(View.GONE);
							// The footer count check stops a second copy of the footer being added
							// when the cart reloads on a later resume.
							if(expandableListView.getFooterViewsCount()==0){ expandableListView.addFooterView(footerView); }
							v1_tips.setVisibility(View.GONE);
							mgview_aigorecom.setVisibility(View.GONE);
							}else{
								aigoRecomAdapter=new ShopCarTJAdapter(mActivity, visited_list,"1");
								mgview_aigorecom.setAdapter(aigoRecomAdapter);
								bottom_layout.setVisibility(View.GONE);
								v_tips.setVisibility(View.GONE);
								rela_null.setVisibility(View.VISIBLE);
								v1_tips.setVisibility(View.VISIBLE);
								mgview_aigorecom.setVisibility(View.VISIBLE);
							}
						}
					}else{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		},true);
	}
	protected List<Map> cart_g_list;
	
	/**
	 * Expands groups 0 to size-1, so it must run after the adapter holding the same list has been
	 * set.
	 */
	private void expandAllGroup(List<ShoppingCartBean> mListGoods) {
		for (int i = 0; i < mListGoods.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}
	/** 初始化头部导航栏组件,及监听事件 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.gouwuche);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Result code 2 is returned whether the user leaves by this button or by the back
				// key in onKeyDown.
				mActivity.setResult(2, intent);
				mActivity.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshoppingcartgo:
			Intent intent1=new Intent(mActivity, MainActivity.class);
			intent1.putExtra("isGo", 1);
			startActivity(intent1);
			finish();
			break;
		}
	}
    /**
     * Holds the address index from the last loadAddrssInfo call.
     */
    private int mposition=0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 is handled, whatever the requestCode. The "return" extra picks the
		// address index and defaults to 0.
		if (resultCode == 1) {
			int position = data.getIntExtra("return", 0);
			loadAddrssInfo(position);
		}
	}
	private List<Map> data_list;
	/**
	 * Fetches the address list for the user's Aigo ID and takes the entry at position. It is
	 * wrapped in a MyMap, passed as "data_list" with an empty orderRemark to MyOrderSureActivity,
	 * and this screen then closes. An index past the end throws inside the try, so the stack trace
	 * is printed and nothing opens.
	 */
	private void loadAddrssInfo(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newAddressList(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						mposition=position;
						data_list = CkxTrans.getList(""+result_map.get("data"));
						MyMap myMap = new MyMap();
						myMap.setMap(data_list.get(position));
						Bundle bundle = new Bundle();
						Intent intent = new Intent(mActivity,MyOrderSureActivity.class);
						intent.putExtra("orderRemark", "");
						bundle.putSerializable("data_list", myMap);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		},true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the top-bar left button, returning result code 2 and
		// finishing. Other keys return false, reporting them as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			return true;
		}
		return false;
	}
	
}
