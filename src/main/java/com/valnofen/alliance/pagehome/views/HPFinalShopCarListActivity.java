/*
 * Shows the shopping cart grouped by dealer, lets the user tick items, change quantities and
 * delete items, keeps a money-and-points total label current, and sends quantities to the server
 * when leaving or checking out. loadDate fetches the cart and, when AigoApplication.numList is
 * null, builds two static lists parallel to s_list: per dealer, numList maps each Integer row
 * index to rec_id, number and goods_id, and isCheckedList maps each String row index to a
 * one-entry goods_id-to-Boolean map. HPShopCarAdapter draws one row per dealer and nests an
 * HPChinaGoodsShopCarAdapter for that dealer's goods; both edit the static lists in place and
 * recompute the total from s_list prices times numList quantities over checked rows. Back, the
 * top-bar arrow and the order button flatten numList, sort it by rec_id and send a comma-joined
 * quantity string; the order button also gathers the checked goods ids and then opens the order
 * page.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.ShopCarTJAdapter;
import com.valnofen.alliance.person.views.MyCircleActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 购物车列表页面
public class HPFinalShopCarListActivity extends Activity  implements OnClickListener{
	private Activity mActivity;
	private NoScrollListView mlistView;
	private TopBarManager mTopBarManager;
	private TextView money,myshoppingcartgo,commit_order,v1_tips;
	/**
	 * Dealer rows from the server's dealer_list; index i here is the same index i in
	 * AigoApplication.numList and isCheckedList, so any removal has to be made in all three
	 * together.
	 */
	public List<Map> s_list;
	private RelativeLayout rela_null;
	private View footerView,v_tips;
	protected ShopCarTJAdapter aigoRecomAdapter;
	private NoScrollGridView mgview_shopcar_tj,mgview_aigorecom;
	private HPShopCarAdapter shopAdapter;
	private int mposition=0;
	private LinearLayout bottom_layout;
	/**
	 * Address list from the last loadAddrssInfo reply.
	 */
	private List<Map> data_list;
	public static Double total_price = 0.0;
	protected List<Map> visited_list;
	/**
	 * Running count of goods rows across all dealers, added to only while the static lists are
	 * being built.
	 */
	int t_num = 0;
	TextView goods_num;
	int num,goodsNum;
	/**
	 * The data object of the last cart reply.
	 */
	Map mapDate;
	/**
	 * Money and points sums for checked rows; loadDate adds onto them instead of starting from
	 * zero, and updateData overwrites them with the server's figures.
	 */
	private double total =0;
	private double total_points = 0;
	/**
	 * 
	 * Title: onCreate <br>
	 * Description: 重写onCreate方法
	 * 
	 * @param arg0
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_home_car_list);
		// Clearing the shared lists makes loadDate rebuild quantities and check flags from this
		// reply instead of reusing those left by an earlier visit.
		AigoApplication.numList=null;
    	AigoApplication.isCheckedList = null;
		mActivity = this;
		// The top bar and views are looked up before loadDate runs, because its reply handler
		// writes to them.
		initTopBar();
		initUi();
		loadDate();
	}
	/**
	 * 
	 * Title: onResume <br>
	 * Description: 重写onResume方法
	 */
	protected void onResume() {

		super.onResume();
	}
	/**
	 * value:加载UI
	 * 
	 */
	private void initUi() {
		v_tips = findViewById(R.id.v_tips);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		commit_order = (TextView) findViewById(R.id.commit_order);
		v1_tips = (TextView)findViewById(R.id.v1_tips);
		commit_order = (TextView) findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);
		mlistView = (NoScrollListView) findViewById(R.id.mlistview_reddetil);
		mgview_aigorecom  = (NoScrollGridView) findViewById(R.id.mgview_aigorecom);
		// Both recommendation grids are fed visited_list, so the tapped position indexes that
		// list; the cart closes after the goods page is opened.
		mgview_aigorecom.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(
					AdapterView<?> arg0,
					View arg1, int arg2,
					long arg3) {
				Intent mintent = new Intent(mActivity,HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", ""+
						visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});
		money = (TextView) findViewById(R.id.money);
		rela_null = (RelativeLayout) findViewById(R.id.rela_null);
		myshoppingcartgo = (TextView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
		findViewById(R.id.myshoppingcartcollect).setOnClickListener(
				new OnClickListener() {
					
					public void onClick(View arg0) {
						// When CkxTrans.isNull reports no user id, the login page opens instead.
						if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
							isLogin();
						}else{
							Intent intent18 = new Intent(mActivity,MyCircleActivity.class);
							intent18.putExtra("what", 0);
							startActivity(intent18);
						}
					}
				});
		// The footer holding a recommendation grid is attached under the cart list only when the
		// cart has dealers.
		footerView = getLayoutInflater().inflate(R.layout.aigo_activity_home_shopcar_foot_layout, null);
		mgview_shopcar_tj = (NoScrollGridView)footerView.findViewById(R.id.mgview_shopcar_tj);
		mgview_shopcar_tj.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(
					AdapterView<?> arg0,
					View arg1, int arg2,
					long arg3) {
				Intent mintent = new Intent(mActivity,HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", ""+
						visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});
	}
	private void isLogin() {
		Intent intent = new Intent(mActivity, NewLoginActivity.class);
		startActivity(intent);
	}
	private void loadDate() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initNewCarList(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						// The reply nests JSON strings: data holds dealer_list, whose list is the
						// dealers, and each dealer's goods_list holds a list of goods rows;
						// visited_list feeds the recommendation grids.
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals(""+mapJson.get("code"))){
							mapDate = CkxTrans.getMap(""+mapJson.get("data"));	
							Map dealer_map = CkxTrans.getMap(""+mapDate.get("dealer_list"));
							visited_list = CkxTrans.getList(""+mapDate.get("visited_list"));
							s_list = CkxTrans.getList(""+dealer_map.get("list"));
							
							// Built once per activity, so a later call such as the one from
							// notifyData keeps the current flags and quantities. Every row starts
							// checked and its quantity starts at the server's goods_number.
							if(AigoApplication.numList == null ){
								AigoApplication.numList = new ArrayList<Map>();
								AigoApplication.isCheckedList = new ArrayList<Map>();
								for (int i = 0; i < s_list.size(); i++) {
									Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
									List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
									t_num = t_num+mlist.size();
									Map tmap = new HashMap<Object, Object>();
									Map<Object, Map> allCheckedMap = new HashMap<Object, Map>();
									for (int j = 0; j < mlist.size(); j++) {
										Map smap = new HashMap<Object, Object>();
										smap.put("rec_id", ""+mlist.get(j).get("rec_id"));
										smap.put("number", ""+mlist.get(j).get("goods_number"));
										smap.put("goods_id", ""+mlist.get(j).get("goods_id"));
										// Quantity rows are keyed by the Integer j while check
										// flags are keyed by the String j; readers must use the
										// matching key type or they get null.
										tmap.put(j, smap);
										Map isCheckedMap = new HashMap<String, Boolean>();
										isCheckedMap.put(""+mlist.get(j).get("goods_id"), true);
										
										allCheckedMap.put(j+"", isCheckedMap);
									}
									AigoApplication.isCheckedList.add(i,allCheckedMap);
									AigoApplication.numList.add(i, tmap);
								}
							}
							
							
							// A fresh dealer adapter is attached for every successful reply.
							shopAdapter=null;
							if (shopAdapter==null) {
								shopAdapter = new HPShopCarAdapter(mActivity,money,total,t_num);
								mlistView.setAdapter(shopAdapter);
							}else {
								shopAdapter.notifyDataSetChanged();
							}
							// Sums quantity times price and points over checked rows. For example,
							// one checked row with price 12.5, points 0 and number 2 adds 25 to
							// total and nothing to total_points, so the money-only text below is
							// shown.
							for (int i = 0; i < s_list.size(); i++) {
								Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
								List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
								Map mmap = AigoApplication.isCheckedList.get(i);
								Map nmap = AigoApplication.numList.get(i);
								
								for (int j = 0; j < mlist.size(); j++) {
									double total_price = Double.valueOf(""+mlist.get(j).get("goods_price"));
									double total_point = Double.valueOf(""+mlist.get(j).get("points"));
									Map xxmap = (Map) nmap.get(j);
									int number = Integer.valueOf(""+xxmap.get("number"));
									Map xmap = (Map)mmap.get(j+"");
									Set<String> set = xmap.keySet();
								    Iterator<String> iterator = set.iterator(); 
								    while(iterator.hasNext()) { 
								        String keyId = iterator.next(); 
								        if((Boolean)xmap.get(keyId)){
								        	total = total+(number*total_price);
								        	total_points = total_points +(number*total_point);
								        }
								    }
								}
							}
							// Points only shows just the points figure, money only shows just the
							// ￥ figure, and any other case, including both being zero, shows
							// points plus money.
							if(total_points !=0 && total ==0){
								money.setText(Html
										.fromHtml("总金额 <big>"+
												CkxTrans.dtostr(total_points)+
												"</big></font><font color='#888888'><small> 积分</small></font>"));
							}else if(total_points ==0 && total !=0){
								money.setText(Html
										.fromHtml("总金额 <small>￥</small><big>"+
												CkxTrans.dtostr(total)+"</big>"));
							}else{
								money.setText(Html
										.fromHtml("总金额 <big>"+
												CkxTrans.dtostr(total_points)+
												"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+
												CkxTrans.dtostr(total)+"</big></font>"));
							}	
							// A non-empty cart shows the bottom bar and puts recommendations in
							// the list footer; an empty cart hides the bar and shows the empty
							// layout with the standalone recommendation grid.
							if (s_list.size() != 0){
								aigoRecomAdapter = new ShopCarTJAdapter(mActivity,visited_list,"1");
								mgview_shopcar_tj.setAdapter(aigoRecomAdapter);
								bottom_layout.setVisibility(View.VISIBLE);
								v_tips.setVisibility(View.VISIBLE);
								rela_null.setVisibility(View.GONE);
								mlistView.addFooterView(footerView);
								v1_tips.setVisibility(View.GONE);
								mgview_aigorecom.setVisibility(View.GONE);
							}else{
								aigoRecomAdapter = new ShopCarTJAdapter(mActivity,visited_list,"1");
								mgview_aigorecom.setAdapter(aigoRecomAdapter);	
								bottom_layout.setVisibility(View.GONE);
								v_tips.setVisibility(View.GONE);
								rela_null.setVisibility(View.VISIBLE);
								v1_tips.setVisibility(View.VISIBLE);
								mgview_aigorecom.setVisibility(View.VISIBLE);
							}
					}
					}else{
						// Only an empty reply reaches this
						// toast; a non-ok code leaves the screen unchanged.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * Message 0 is sent by the goods adapter after a dealer's last item is deleted.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:				
				notifyData();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Refreshes the dealer list; when no dealer is left, the footer is hidden and the cart is
	 * fetched again, which then takes the empty-cart layout.
	 */
	public void notifyData() {
		shopAdapter.notifyDataSetChanged();
		if(s_list.size()==0){
			footerView.setVisibility(View.GONE);
			loadDate();
		}
	}
	/**
	 * value:加载topbar
	 * 
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.gouwuche);
		// The back arrow does what the back key does: it returns result 2, closes the page and
		// sends the current quantities.
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent();
				mActivity.setResult(2, intent);
				// finish only asks the system to close the activity, so the lines after it still
				// run and post the update.
				mActivity.finish();
				if(AigoApplication.numList != null){
					String newNum = "";
					
					List<Map> t_list = new ArrayList<Map>();
					for (int i = 0; i < AigoApplication.numList.size(); i++) {
						Map map =AigoApplication.numList.get(i);
						if(map !=null){
							for (int j = 0; j < map.size(); j++) {
								t_list.add((Map)map.get(j));
							}
						}
					}
					// Rows are ordered by rec_id in descending string order, so "7" comes before
					// "12"; with numbers 1 and 3 for those rows the sent string is "1,3,", each
					// number followed by a comma.
					Collections.sort(t_list, new Comparator<Map>() {

						
						public int compare(Map arg0, Map arg1) {
							return arg1.get("rec_id").toString().compareTo(arg0.get("rec_id").toString());
						}
					});
					
					for (int j = 0; j < t_list.size(); j++) {
						Map map = t_list.get(j);
						newNum=newNum+map.get("number");
						newNum = newNum+",";
					}
					updateBackData(newNum);
				}
			}
		});
	}
	
	
	/**
	 * 
	 * Title: onClick <br>
	 * Description: 重写onclick方法
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks out: the current quantities are sent first, and the order page opens only after
		// the server accepts them.
		case R.id.commit_order:
			if(AigoApplication.numList != null){
				String newNum = "",goods_ids="";
				
				List<Map> t_list = new ArrayList<Map>();
				for (int i = 0; i < AigoApplication.numList.size(); i++) {
					Map map =AigoApplication.numList.get(i);
					if(map !=null){
						for (int j = 0; j < map.size(); j++) {
							t_list.add((Map)map.get(j));
						}
					}
				}
				Collections.sort(t_list, new Comparator<Map>() {

					
					public int compare(Map arg0, Map arg1) {
						return arg1.get("rec_id").toString().compareTo(arg0.get("rec_id").toString());
					}
				});
				for (int j = 0; j < t_list.size(); j++) {
					Map map = t_list.get(j);
					newNum=newNum+map.get("number");
					newNum = newNum+",";
				}
				// Each row's flag map holds one goods_id key; the id is added when it matches the
				// row's goods_id in numList and its flag is true. Two checked rows with ids 101
				// and 205 give "101,205,".
				for (int z =0; z < AigoApplication.numList.size(); z++) {
					Map mmap = AigoApplication.isCheckedList.get(z);
					Map nmap = AigoApplication.numList.get(z);
					for (int y = 0; y < nmap.size(); y++) {
						Map xxmap = (Map) nmap.get(y);
						String goods_id = xxmap.get("goods_id")+"";
						Map xmap = (Map)mmap.get(y+"");
						Set<String> set = xmap.keySet();
					    Iterator<String> iterator = set.iterator(); 
					    while(iterator.hasNext()) { 
					        String keyId = iterator.next(); 
					        if(goods_id.equals(keyId)){
					        	if((Boolean)xmap.get(keyId)){
						        	goods_ids=goods_ids+goods_id;
							        goods_ids=goods_ids+",";
						        }
					        }
					       
					    }
					}
				}
				updataShopCarList(newNum,goods_ids);
			}	
			break;
		case R.id.myshoppingcartgo:
			Intent intent = new Intent(mActivity,MainActivity.class);
			intent.putExtra("isGo", 1);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The reply is ignored; both callers have already finished the activity.
	 */
	private void updateBackData(final String newNum) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity),newNum);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				
			}
		}, true);
	}
	
	/**
	 * value:更新购物车数量后进入订单页
	 * @param newNum 各商品数量
	 * @param goods_ids 选中的商品ID
	 */
	
	public void updataShopCarList(final String newNum, final String goods_ids) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity),newNum);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					// On an ok code, a null s_list ends the page with the empty-cart toast,
					// otherwise MyOrderActivity gets the checked goods ids. A non-ok code does
					// nothing, and only an empty reply shows the update-failed toast.
					if (!CkxTrans.isNull(result)) {
					Map mapJson = CkxTrans.getMap(result);	
						if ("ok".equals(""+mapJson.get("code"))){
							if(s_list == null){
								Toast.makeText(mActivity, "购物车空空如也，先去逛逛吧", Toast.LENGTH_LONG).show();
								finish();
							}else{
							Intent mintent = new Intent(mActivity,MyOrderActivity.class);
							mintent.putExtra("goods_ids", goods_ids);
							startActivity(mintent);
							finish();
							}
						}
					}else{
						Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}


	/**
	 * One row per dealer in s_list, each with a select-all box and a nested list of that dealer's
	 * goods.
	 */
	private class HPShopCarAdapter extends BaseAdapter{
		private LayoutInflater flater;
		private Context context;
		private int Num = 0;
		private TextView totalMoney;
		private int t_num;
		/**
		 * Passed on unchanged to each nested goods adapter.
		 */
		private double total=0d;
		private HPChinaGoodsShopCarAdapter shopAdapter;
		
		public HPShopCarAdapter(Context context,TextView totalMoney,double total,int t_num) {
			super();
			this.context = context;
			flater = LayoutInflater.from(context);
			this.totalMoney = totalMoney;
			this.total = total;
			this.t_num = t_num;
			
		}

		
		public int getCount() {
			return s_list.size();
		}

		
		/**
		 * Returns the position itself; rows are always read from s_list by index.
		 */
		public Object getItem(int position) {
			return position;
		}

		
		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(
						R.layout.hp_activity_home_car_item, null);
				holder.check_all_car = (CheckBox) convertView.findViewById(R.id.check_all_car);
				holder.tv_dealer_name = (TextView) convertView.findViewById(R.id.tv_dealer_name);
				holder.dealer_layout = (RelativeLayout) convertView.findViewById(R.id.dealer_layout);
				holder.shopcar_nolv = (NoScrollListView) convertView.findViewById(R.id.shopcar_nolv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	    		// A recycled row keeps its view holder but gets a new name, a new box listener and
	    		// a new goods adapter on every bind.
	    		Map map = s_list.get(position);
	    		String dealer_name = ""+map.get("dealer_name");
	    		holder.tv_dealer_name.setText(dealer_name);
	    		final NoScrollListView shopcar_nolv = holder.shopcar_nolv;
	    		// Only a real tap passes the isPressed check, so the setChecked call made below
	    		// while binding changes no flags.
	    		holder.check_all_car.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (buttonView.isPressed()) {
							// Sets every row flag of this dealer to the new state, then zeroes the
							// nested adapter's running sums before setContent adds them up again;
							// without the reset the old total would be added on top.
							Map isCheckedMap = AigoApplication.isCheckedList.get(position);
							if (isChecked) {
								for (int i = 0; i < isCheckedMap.size(); i++) {
									Map map = (Map) isCheckedMap.get(i+"");
									Set<String> set = map.keySet();
								    Iterator<String> iterator = set.iterator(); 
								    while(iterator.hasNext()) { 
								        String keyId = iterator.next();
										map.put(keyId, true);
								    }
								}
							}else {
								for (int i = 0; i < isCheckedMap.size(); i++) {
									Map map =(Map) isCheckedMap.get(i+"");
									Set<String> set = map.keySet();
								    Iterator<String> iterator = set.iterator(); 
								    while(iterator.hasNext()) { 
								        String keyId = iterator.next();
										map.put(keyId, false);
								    }
								}
							}
							HPChinaGoodsShopCarAdapter goodsAdapter = (HPChinaGoodsShopCarAdapter) shopcar_nolv.getAdapter();
							goodsAdapter.d_price=0;goodsAdapter.d_point=0;
							goodsAdapter.setContent();
							notifyDataSetChanged();
						}
					}
				});
	    		// This field is set to null at the end of every call, so each bind builds a new
	    		// goods adapter from the dealer's goods_list.
	    		if (shopAdapter == null){
	    		Map isCheckedMap = AigoApplication.isCheckedList.get(position);
	    		// The dealer box is checked only when all of its item flags are.
	    		holder.check_all_car.setChecked(isSelect(isCheckedMap));
	    		Map map1 = s_list.get(position);
				Map goods_list_map = CkxTrans.getMap(""+map1.get("goods_list"));
				List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
				
				AigoApplication.putNumbers(mlist, AigoApplication.numList.get(position));
							shopAdapter = new HPChinaGoodsShopCarAdapter(context,mlist,totalMoney,total,position,t_num,holder.check_all_car);
							holder.shopcar_nolv.setAdapter(shopAdapter);
	    		}else{
	    			shopAdapter.notifyDataSetChanged();
	    		}
	    		shopAdapter = null;
	    		
				return convertView;
		}
		/**
		 * Counts checked flags as +1, and any unchecked one gives false, so it is true only when
		 * every flag is checked. For example, 2 checked and 1 unchecked gives false; an empty
		 * dealer gives false.
		 */
		private boolean isSelect(Map map)
		{
			int num = 0;
			for (int i = 0; i < map.size(); i++) {
				Map isCheckedMap = (Map) map.get(i+"");
				Object[] s = isCheckedMap.keySet().toArray();
				for (int j = 0; j < isCheckedMap.size(); j++) {
					if("true".equals(""+isCheckedMap.get(s[j]))){
						num = num+1;
					}else{
						return false;
					}
			}
			}
			return num >0 ? true : false;
		}
		
		private class ViewHolder {
			private CheckBox check_all_car;
			private TextView tv_dealer_name;
			private RelativeLayout dealer_layout;
			private NoScrollListView shopcar_nolv;
			
		}
	}
	
	/**
	 * Lists the goods of the dealer at sel_pos; quantity buttons and item boxes write straight to
	 * that dealer's entries in numList and isCheckedList and redraw the shared total label.
	 */
	private class HPChinaGoodsShopCarAdapter extends BaseAdapter{
		private List<Map> list;
		private int Num = 0;
		private Context context;
		private TextView totalMoney;
		private double total;
		/**
		 * Running sums that setContent adds onto; every caller zeroes them first.
		 */
		private double d_price = 0,d_point=0;
		private LayoutInflater flater;
		/**
		 * Index of this adapter's dealer in s_list and in both static lists.
		 */
		private int sel_pos = 0,t_num;
		private CheckBox check_all_car;
		private TodayBigAdapter.ItemOnClickTodayListener mListener;

		private HPChinaGoodsShopCarAdapter(Context mcontext, List<Map> mlist,TextView totalMoney,double total,int position,int t_num, CheckBox check_all_car) {
			this.context = mcontext;
			flater = LayoutInflater.from(context);
			this.list = mlist;
			this.totalMoney = totalMoney;
			this.total = total;
			this.sel_pos = position;
			this.t_num = t_num;
			this.check_all_car = check_all_car;
		}

		
		public int getCount() {
			return list.size();
		}

		
		public Object getItem(int position) {
			return position;
		}

		
		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(
						R.layout.activity_home_car_item, null);
				holder.check = (CheckBox) convertView.findViewById(R.id.check_car);
				holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
				holder.atrrValue = (TextView) convertView.findViewById(R.id.goods_color);
				holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
				holder.left_subtra = (LinearLayout) convertView.findViewById(R.id.left_subtra);
				holder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
				holder.right_add = (LinearLayout) convertView.findViewById(R.id.right_add);
				holder.brand_img = (ImageView) convertView
						.findViewById(R.id.recom_item_icon);
				holder.update_shop_car = (TextView) convertView.findViewById(R.id.update_shop_car);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Map map = list.get(position);
			final String goods_id = ""+map.get("goods_id");

			// Unboxing throws when the row or goods id has no flag; the exception is printed and
			// the box keeps whatever state the recycled view had.
			Map isCheckedMap = AigoApplication.isCheckedList.get(sel_pos);
				Map tmap = (Map)isCheckedMap.get(position+"");
				try {
					holder.check.setChecked((Boolean)tmap.get(goods_id));
				} catch (Exception e) {
					e.printStackTrace();
				}
			String goods_price = ""+map.get("goods_price");
			String exchange_integral = ""+map.get("points");
			// A NumberFormatException is printed and the fields keep the values from the last row
			// that parsed.
			try {
				 d_exchange_integral = Double.valueOf(exchange_integral);
				 d_goods_price = Double.valueOf(goods_price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Same three cases as the total label, but the raw double is printed rather than
			// passed through dtostr, so a price of 12 shows as 12.0.
			if(d_exchange_integral!=0 && d_goods_price ==0){
				
				holder.goodsPrice.setText(Html
						.fromHtml("<font color='#ff6600'><big>"+d_exchange_integral+"</big>"+"</font>"+
								"<font color='#888888'><small> 积分</small></font>"));
			}else if(d_exchange_integral == 0 && d_goods_price !=0){
				holder.goodsPrice.setText(Html
						.fromHtml("<font color='#ff6600'><small>￥</small><big>"+d_goods_price+"</big></font>"));
			}else{
				holder.goodsPrice.setText(Html
						.fromHtml("<font color='#ff6600'><big>"+d_exchange_integral+"</big>"+"</font>"+
								"<font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+d_goods_price+"</big></font>"));
			}
			// Target views and the row position are stored as tags on every bind, so a recycled
			// row's listeners read the row it now shows.
			holder.check.setTag(R.string.text_key, holder.check);
			holder.check.setTag(R.string.position_key, (Integer) position);
			holder.right_add.setTag(R.string.text_key, holder.goods_num);
			holder.left_subtra.setTag(R.string.text_key, holder.goods_num);
			holder.right_add.setTag(R.string.position_key, (Integer) position);	
			holder.left_subtra.setTag(R.string.position_key, (Integer) position);
			holder.goodsName.setText(""+map.get("goods_name"));
			holder.atrrValue.setText(""+map.get("goods_attr"));
			holder.goods_num.setText(""+map.get("goods_number"));
			holder.check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					// Only a real tap counts. The loop changes only the entry whose index equals
					// the tapped row, setting it to the new state.
					if (arg0.isPressed()) {
						Map isCheckedMap = AigoApplication.isCheckedList.get(sel_pos);
					int position2 = (Integer) arg0.getTag(R.string.position_key);
					
					if(isChecked){
						for (int i = 0; i < isCheckedMap.size(); i++) {
						Map map = (Map)isCheckedMap.get(i+"");
						Set<String> set = map.keySet();
					    Iterator<String> iterator = set.iterator(); 
					    while(iterator.hasNext()) { 
					        String keyId = iterator.next(); 
					        if(i == position2){
					        	map.put(keyId, true);
					        }
					    }
						}
					}else{
						for (int i = 0; i < isCheckedMap.size(); i++) {
							Map map = (Map)isCheckedMap.get(i+"");
							Set<String> set = map.keySet();
						    Iterator<String> iterator = set.iterator(); 
						    while(iterator.hasNext()) { 
						        String keyId = iterator.next();
						        if(i == position2){
						        	map.put(keyId, false);
						        }
						    }
						}
					}
					    
						// A setChecked from code is filtered out by the dealer box's isPressed
						// check, so this only syncs the box and does not flip the other rows.
						check_all_car.setChecked(isSelect(isCheckedMap));
					d_price=0;d_point=0;
					setContent();
					}
				}
			});
			holder.right_add.setOnClickListener(new OnClickListener() {
				
				
				public void onClick(View v) {
					TextView subtra = (TextView) v.getTag(R.string.text_key);
					int position2 = (Integer) v.getTag(R.string.position_key);
					Log.i("ShopCarDebug", "position2="+position2);
					Log.i("ShopCarDebug", "position="+position);
					Log.i("ShopCarDebug", "sel_pos="+sel_pos);
					
					// The cast needs goods_number held as a String, and each tap stores it back as
					// one. The new count goes into the row map and into numList, which is what the
					// totals and the quantity upload read.
					int num = Integer.valueOf((String) list.get(position2).get("goods_number"))+1;
					
					subtra.setText(new StringBuilder(String.valueOf(num)));
					Map map = list.get(position2);
						map.put("goods_number", String.valueOf(num));
						list.set(position2, map);
					Map tmap = AigoApplication.numList.get(sel_pos);
					Map smap = (Map) tmap.get(position2);
						smap.put("number",  new StringBuilder().append(list.get(position2).get("goods_number")).toString());
					
					// These locals hide the adapter fields, so this recount starts at zero over
					// every dealer's checked rows; nothing is sent to the server on a quantity
					// tap.
					double d_price = 0,d_point=0;
					
					for (int i = 0; i < s_list.size(); i++) {
						Map goods_list_map = CkxTrans.getMap(new StringBuilder().append(s_list.get(i).get("goods_list")).toString());
						List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
						Map mmap = AigoApplication.isCheckedList.get(i);
						Map nmap = AigoApplication.numList.get(i);
						
						for (int j = 0; j < mlist.size(); j++) {
							double total_price = Double.valueOf(new StringBuilder().append(mlist.get(j).get("goods_price")).toString());
							double total_point = Double.valueOf(new StringBuilder().append(mlist.get(j).get("points")).toString());
							Map xxmap = (Map) nmap.get(j);
							int number = Integer.valueOf(""+xxmap.get("number"));
							Map xmap = (Map)mmap.get(j+"");
							Set<String> set = xmap.keySet();
						    Iterator<String> iterator = set.iterator(); 
						    while(iterator.hasNext()) { 
						        String keyId = iterator.next(); 
						        if((Boolean)xmap.get(keyId)){
						        	d_price = d_price+(number*total_price);
						        	d_point = d_point +(number*total_point);
						        }
						    }
						}
					}
					if(d_point !=0 && d_price ==0){
						totalMoney.setText(
								Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+
										"</big></font><font color='#888888'><small> 积分</small></font>"));
					}else if(d_point ==0 && d_price !=0){
						totalMoney.setText(
								Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
					}else{
						totalMoney.setText(
								Html.fromHtml("总金额 <big>"+
										CkxTrans.dtostr(d_point)+
										"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+
										CkxTrans.dtostr(d_price)+"</big></font>"));
					}
				}
			});
			holder.left_subtra.setOnClickListener(new OnClickListener() {
				
				
				public void onClick(View v) {
					TextView subtra = (TextView) v.getTag(R.string.text_key);
					int position2 = (Integer) v.getTag(R.string.position_key);
					Log.i("ShopCarDebug", "position2="+position2);
					Log.i("ShopCarDebug", "position="+position);
					Log.i("ShopCarDebug", "sel_pos="+sel_pos);
					int num = Integer.valueOf((String) list.get(position2).get("goods_number"));
					// Decrements only above 1, so a quantity never drops below 1; at 1 a tap
					// changes nothing, not even the total.
					if(num>1){
						num = num-1;
						subtra.setText(new StringBuilder(String.valueOf(num)));
						Map map = list.get(position2);
							map.put("goods_number", String.valueOf(num));
							list.set(position2, map);
						Map tmap = AigoApplication.numList.get(sel_pos);
						Map smap = (Map) tmap.get(position2);
							smap.put("number",  new StringBuilder().append(list.get(position2).get("goods_number")).toString());
						double d_price = 0,d_point=0;
						for (int i = 0; i < s_list.size(); i++) {
							Map goods_list_map = CkxTrans.getMap(new StringBuilder().append(s_list.get(i).get("goods_list")).toString());
							List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
							Map mmap = AigoApplication.isCheckedList.get(i);
							Map nmap = AigoApplication.numList.get(i);
							
							for (int j = 0; j < mlist.size(); j++) {
								double total_price = Double.valueOf(new StringBuilder().append(mlist.get(j).get("goods_price")).toString());
								double total_point = Double.valueOf(new StringBuilder().append(mlist.get(j).get("points")).toString());
								Map xxmap = (Map) nmap.get(j);
								int number = Integer.valueOf(""+xxmap.get("number"));
								Map xmap = (Map)mmap.get(j+"");
								Set<String> set = xmap.keySet();
							    Iterator<String> iterator = set.iterator(); 
							    while(iterator.hasNext()) { 
							        String keyId = iterator.next(); 
							        if((Boolean)xmap.get(keyId)){
							        	d_price = d_price+(number*total_price);
							        	d_point = d_point +(number*total_point);
							        }
							    }
							}
						}
						if(d_point !=0 && d_price ==0){
							totalMoney.setText(
									Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+
											"</big></font><font color='#888888'><small> 积分</small></font>"));
						}else if(d_point ==0 && d_price !=0){
							totalMoney.setText(
									Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
						}else{
							totalMoney.setText(
									Html.fromHtml("总金额 <big>"+
											CkxTrans.dtostr(d_point)+
											"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+
											CkxTrans.dtostr(d_price)+"</big></font>"));
						}
					}
				}
			});
			// Opens a confirm dialog; confirming calls deleteShopCar, which dismisses the dialog
			// once the server replies.
			holder.update_shop_car.setOnClickListener(new OnClickListener() {
				

				
				public void onClick(View v) {
					final Dialog dialog  = new Dialog(context,R.style.myYYDialogTheme);
					dialog.setContentView(R.layout.activity_home_dialog);
					((TextView) dialog.findViewById(R.id.dialog_title)).setText("确定要删除这个商品吗");
					TextView sure = (TextView) dialog.findViewById(R.id.btn_left);
					sure.setText("确定");
					TextView cancel = (TextView) dialog.findViewById(R.id.btn_right);
					cancel.setText("取消");
					sure.setOnClickListener(new OnClickListener() {
						
						public void onClick(View arg0) {
							deleteShopCar(position,dialog);
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// 设置商品图片
			String imageUrl = "" + map.get("img");
			// A missing img key yields the text "null", which is not empty and goes to the loader
			// with img_default as placeholder; only an empty string shows the launcher icon.
			if (!"".equals(imageUrl)) {
				ImageLoaderManager manager = new ImageLoaderManager(context);
				manager.setViewImage(holder.brand_img, imageUrl,
						R.drawable.img_default);
		
			} else {
				holder.brand_img.setImageResource(R.drawable.ic_launcher);
			}
			return convertView;
		}
		
		/**
		 * Same rule as the dealer adapter's isSelect, used after one item box changes to set the
		 * dealer box.
		 */
		private boolean isSelect(Map map)
		{
			int num = 0;
			for (int i = 0; i < map.size(); i++) {
				Map isCheckedMap = (Map) map.get(i+"");
				Object[] s = isCheckedMap.keySet().toArray();
				for (int j = 0; j < isCheckedMap.size(); j++) {
					if("true".equals(""+isCheckedMap.get(s[j]))){
						num = num+1;
					}else{
						return false;
					}
			
			}
			}
			return num >0 ? true : false;
		}
		
		

		private class ViewHolder {
			private CheckBox check;
			private TextView atrrValue,goodsName,goodsPrice,goods_num,update_shop_car;

			private LinearLayout left_subtra,right_add;
			ImageView brand_img;
		}
	private double d_exchange_integral = 0,d_goods_price=0;
	/**
	 * Adds the checked rows of every dealer, not only this one, onto d_price and d_point, with
	 * quantities from numList by Integer key and flags by String key. Example: price 10, points 5,
	 * number 2, checked, plus one unchecked row, gives 20 money and 10 points, so both are shown.
	 */
	private void setContent() {
		
		for (int i = 0; i < s_list.size(); i++) {
			Map goods_list_map = CkxTrans.getMap(new StringBuilder().append(s_list.get(i).get("goods_list")).toString());
			List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
			Map mmap = AigoApplication.isCheckedList.get(i);
			Map nmap = AigoApplication.numList.get(i);
			
			for (int j = 0; j < mlist.size(); j++) {
				double total_price = Double.valueOf(new StringBuilder().append(mlist.get(j).get("goods_price")).toString());
				double total_point = Double.valueOf(new StringBuilder().append(mlist.get(j).get("points")).toString());
				Map xxmap = (Map) nmap.get(j);
				int number = Integer.valueOf(""+xxmap.get("number"));
				Map map =(Map)mmap.get(j+"");
				Set<String> set = map.keySet();
			    Iterator<String> iterator = set.iterator(); 
			    while(iterator.hasNext()) { 
			        String keyId = iterator.next(); 
			        if((Boolean)map.get(keyId)){
			        	d_price = d_price+(number*total_price);
			        	d_point = d_point +(number*total_point);
			        }
			    }
			}
		}
		if(d_point !=0 && d_price ==0){
			totalMoney.setText(
					Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+
							"</big></font><font color='#888888'><small> 积分</small></font>"));
		}else if(d_point ==0 && d_price !=0){
			totalMoney.setText(
					Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
		}else{
			totalMoney.setText(
					Html.fromHtml("总金额 <big>"+
							CkxTrans.dtostr(d_point)+
							"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+
							CkxTrans.dtostr(d_price)+"</big></font>"));
		}
	}
	
	/**
	 * Asks the server to delete this row's rec_id; on an ok code it redraws the total, then
	 * removes the row from the adapter list, the static lists and s_list.
	 */
	private void deleteShopCar(final int  position, final Dialog dialog) {
			HttpUtil.postTask(context, new NetTask<String>() {
				
				public String execute() throws Exception {
					return HomeRequstService.getInstance().deleteShopList(UserInfoContext.getSession_ID(HPChinaGoodsShopCarAdapter.this.context),
							""+list.get(position).get("rec_id"),UserInfoContext.getAigo_ID(HPChinaGoodsShopCarAdapter.this.context));
				}
			}, new UiTask<String>() {
				
				public void execute(String result, Exception ex) {
					try {
						// An empty reply does nothing and leaves the dialog open.
						if(!CkxTrans.isNull(result)){
					Map result_map = CkxTrans.getMap(result);
					// Only the exact string "ok" under code counts; a missing code throws, which
					// is caught and printed.
					if(result_map.get("code").equals("ok")){
						dialog.dismiss();
						// Totals are recomputed excluding the deleted item. Quantities here come
						// from numList.
						d_price=0;d_point=0;
						for (int i = 0; i < s_list.size(); i++) {
							Map goods_list_map = CkxTrans.getMap(new StringBuilder().append(s_list.get(i).get("goods_list")).toString());
							List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
							
							Map mmap = AigoApplication.isCheckedList.get(i);
							for (int j=0; j < mlist.size(); j++){
								int num = Integer.valueOf(""+((Map)AigoApplication.numList.get(i).get(j)).get("number"));
								double total_price = Double.valueOf(new StringBuilder().append(mlist.get(j).get("goods_price")).toString());
								double total_point = Double.valueOf(new StringBuilder().append(mlist.get(j).get("points")).toString());
								String rec_id = new StringBuilder().append(mlist.get(j).get("rec_id")).toString();
								Map map =(Map)mmap.get(j+"");
								Set<String> set = map.keySet();
							    Iterator<String> iterator = set.iterator(); 
							    while(iterator.hasNext()) { 
							        String keyId = iterator.next(); 
							        if((Boolean)map.get(keyId)){
							        	// The row to delete is matched by rec_id and is still in
							        	// list at this point, so the removal has to come after
							        	// this loop.
							        	if(!rec_id.equals(new StringBuilder().append(list.get(position).get("rec_id")).toString())){
							        		d_price = d_price+(num*total_price);
							        		d_point = d_point +(num*total_point);
							        	}
							        }
							    }
							}
						}
						if(d_point !=0 && d_price ==0){
							totalMoney.setText(
									Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+
											"</big></font><font color='#888888'><small> 积分</small></font>"));
						}else if(d_point ==0 && d_price !=0){
							totalMoney.setText(
									Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
						}else{
							totalMoney.setText(
									Html.fromHtml("总金额 <big>"+
											CkxTrans.dtostr(d_point)+
											"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+
											CkxTrans.dtostr(d_price)+"</big></font>"));
						}
						// Removing only now keeps list.get(position) valid for the loop above.
						list.remove(position);
						AigoApplication.removeRowMarks(AigoApplication.numList.get(sel_pos),
								AigoApplication.isCheckedList.get(sel_pos), position, list.size());
						Map goods_list_map = CkxTrans.getMap(new StringBuilder().append(s_list.get(sel_pos).get("goods_list")).toString());
						// The shortened list is written back into the dealer's goods_list JSON,
						// because later totals parse s_list again rather than reading this
						// adapter's list.
						goods_list_map.put("list", list);
						s_list.get(sel_pos).put("goods_list", CkxTrans.MapToJsonStr(goods_list_map));
						// A dealer with no goods left is dropped from s_list and both static lists
						// together, keeping the three indexed alike.
						if (list.size() == 0){
							s_list.remove(sel_pos);
							AigoApplication.isCheckedList.remove(sel_pos);
							AigoApplication.numList.remove(sel_pos);
						}
					}else{
						dialog.dismiss();
						Toast.makeText(HPChinaGoodsShopCarAdapter.this.context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					HPChinaGoodsShopCarAdapter.this.notifyDataSetChanged();
					if(list.size()==0){
						// Message 0 makes the activity refresh the dealer list and, when no dealer
						// remains, reload the cart.
						myHandler.sendEmptyMessage(0);
					}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
		}
			}, true);
	}
}


	
	
	/**
	 * Sends the quantity string and, on an ok code, lets updateData refetch the cart and show num
	 * in the given view.
	 */
	public void updataShopCar(final TextView subtra, final int num, final String newNum) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity),newNum);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
					Map mapJson = CkxTrans.getMap(result);	
					if ("ok".equals(""+mapJson.get("code"))){
						updateData(subtra,num);
					}
					}else{
						Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	private void updateData(final TextView subtra, final int num) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initCarList(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals(""+mapJson.get("code"))){
							mapDate = CkxTrans.getMap(""+mapJson.get("data"));	
							
							subtra.setText(new StringBuilder(String.valueOf(num)));
							try {
								// The server's total and total_points replace the local sums after
								// passing through float; a parse failure leaves the old sums.
								// These values are printed raw, not through dtostr.
								total = Float.parseFloat(mapDate.get("total")+"");
								total_points = Float.parseFloat(mapDate.get("total_points")+"");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if(total_points !=0 && total ==0){
								money.setText(
										Html.fromHtml("总金额 <big>"+total_points+
												"</big></font><font color='#888888'><small> 积分</small></font>"));
							}else if(total_points ==0 && total !=0){
								money.setText(
										Html.fromHtml("总金额 <small>￥</small><big>"+total+"</big>"));
							}else{
								money.setText(
										Html.fromHtml("总金额 <big>"+total_points+
												"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+total+"</big></font>"));
							}	
					}
					}else{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false);
	}

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 carries an address index, read from the "return" extra with 0 as
		// default.
		if(resultCode == 1)
		{	
			int position = data.getIntExtra("return", 0);
			loadAddrssInfo(position);
		}
	}
	
	/**
	 * value: 获取地址信息
	 */
	private void loadAddrssInfo(final int position) 
	{	
		HttpUtil.postTask(mActivity,new NetTask<String>() {
			
			public String execute() throws Exception{
				return MyService.getInstance().newAddressList(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new UiTask<String>() {
			
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) 
					{
						Map result_map = CkxTrans.getMap(result);
							mposition = position;
						// The reply's code is not checked; an index past the end of data throws
						// and is caught, so no page opens. The chosen address goes to
						// MyOrderSureActivity as a serializable MyMap with an empty remark.
						data_list = CkxTrans.getList(""+result_map.get("data"));
							MyMap myMap=new MyMap();
							myMap.setMap(data_list.get(position));

							Bundle bundle=new Bundle();  
					        Intent intent=new Intent(mActivity,MyOrderSureActivity.class); 
					        intent.putExtra("orderRemark","");
					        bundle.putSerializable("data_list", myMap);
					        intent.putExtras(bundle); 
					        startActivity(intent);
					        finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, true);
	}
	/**
	 * Back key: result 2, close, and send quantities as the top-bar arrow does. Returns true only
	 * when numList exists; otherwise false lets the system handle the key as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			if(AigoApplication.numList != null){
				String newNum = "";
				
				List<Map> t_list = new ArrayList<Map>();
				for (int i = 0; i < AigoApplication.numList.size(); i++) {
					Map map =AigoApplication.numList.get(i);
					if(map !=null){
						for (int j = 0; j < map.size(); j++) {
							t_list.add((Map)map.get(j));
						}
					}
				}
				Collections.sort(t_list, new Comparator<Map>() {

					
					public int compare(Map arg0, Map arg1) {
						return arg1.get("rec_id").toString().compareTo(arg0.get("rec_id").toString());
					}
				});
				
				for (int j = 0; j < t_list.size(); j++) {
					Map map = t_list.get(j);
					newNum=newNum+map.get("number");
					newNum = newNum+",";
				}
				updateBackData(newNum);
				return true;
			}
		}
		return false;
	}
}
