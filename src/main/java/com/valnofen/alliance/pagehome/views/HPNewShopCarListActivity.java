/*
 * Shows the cart grouped by dealer, lets the user check goods and change counts, keeps a running
 * total of checked goods, and passes counts and chosen goods ids on to order confirmation.
 * onCreate clears AigoApplication.numList and isCheckedList. new_cart_list_by_dealer then fetches
 * the cart, builds those two lists from it and attaches HPShopCarAdapter, which nests one
 * HPChinaGoodsShopCarAdapter per dealer. The lists s_list, numList and isCheckedList are aligned
 * by dealer index and hold per-row entries keyed by row index; the check, count and delete
 * handlers edit them and recompute the total from them. Leaving posts the current counts through
 * updateBackData, while commit posts them and then opens order confirmation. A deletion that
 * empties a dealer reaches the activity through myHandler, which refreshes the list and reloads
 * when no dealers remain.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.ShopCarTJAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HPNewShopCarListActivity extends Activity implements View.OnClickListener
 {
	/** 总金额*/
	public static Double total_price = 0.00;
	/**
	 * Held so the anonymous listeners and network callbacks can start activities and show toasts
	 * with this activity as context.
	 */
	private Activity mActivity;
	/** topbar管理类 */
	private TopBarManager mTopBarManager;
	// 商品列表
	private NoScrollListView mlistView;
	/**
	 * Dealer-level adapter for mlistView; the load callback replaces it with a new one on every
	 * successful reply.
	 */
	private HPShopCarAdapter shopAdapter;
	private TextView money, commit_order;
	private NoScrollGridView mgview_shopcar_tj;
	private View footerView;
	protected ShopCarTJAdapter aigoRecomAdapter;
	/**
	 * Address list from the last loadAddrssInfo reply; the entry at the returned position is the
	 * one forwarded to order confirmation.
	 */
	private List<Map> data_list;
	private RelativeLayout rela_null;
	private View v_tips;
	private LinearLayout bottom_layout;
	private TextView v1_tips;
	private NoScrollGridView mgview_aigorecom;// 热门商品
	/**
	 * Recommended goods from the cart reply's visited_list; both recommendation grids read
	 * goods_id from it by click position, so it must be the same list their adapter shows.
	 */
	protected List<Map> visited_list;
	private TextView myshoppingcartgo;
	/**
	 * Address index recorded when the address reply arrives.
	 */
	private int mposition = 0;

	/**
	 * Sum of price times count over checked goods. The load callback adds onto its current value,
	 * and updateData replaces it with the server's total.
	 */
	private double total;
	TextView goods_num;

	int num, goodsNum;
	/**
	 * Count of goods across all dealers, summed while the shared marks are built and handed to the
	 * dealer adapter.
	 */
	int t_num = 0;

	/**
	 * Data object of the last cart or init reply.
	 */
	Map mapDate ;

	/**
	 * Dealers in the cart. Index i here matches index i of AigoApplication.numList and
	 * isCheckedList, and deleting a dealer removes it from all three.
	 */
	public List<Map> s_list;
	
	/**通知数据全部为空，显示没有商品*/
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled; deleteShopCar sends it after the last goods of a dealer is
			// removed.
			switch (msg.what) {
			case 0:
				notifyData();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_car_list);
		// 在初始化数据时先清空值
		AigoApplication.numList = null;
		AigoApplication.isCheckedList = null;
		mActivity = this;
		initTopBar();
		initUi();
		// The load builds the shared count and check marks only when numList is null. Clearing
		// both first means each opening starts from the server's counts with every goods checked.
		new_cart_list_by_dealer();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initUi() {
		// Finds the fixed views and sets their click handlers. The footer with the cart
		// recommendation grid is inflated here but is attached to the list only when the cart has
		// dealers.
		v_tips = findViewById(R.id.v_tips);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		commit_order = (TextView) findViewById(R.id.commit_order);
		v1_tips = (TextView) findViewById(R.id.v1_tips);
		commit_order = (TextView) findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);
		mlistView = (NoScrollListView) findViewById(R.id.mlistview_reddetil);
		mgview_aigorecom = (NoScrollGridView) findViewById(R.id.mgview_aigorecom);
		
		// This grid is shown when the cart is empty. A click opens goods detail for the
		// visited_list entry at that position and closes the cart.
		mgview_aigorecom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mintent = new Intent(mActivity,HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", ""+visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});
		money = (TextView) findViewById(R.id.money);

		rela_null = (RelativeLayout) findViewById(R.id.rela_null);
		// 去购物
		myshoppingcartgo = (TextView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);

		// 点击关注我的商店列表
		findViewById(R.id.myshoppingcartcollect).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Without a stored user ID the login page opens instead of the
						// followed-shops page.
						if (CkxTrans.isNull(UserInfoContext
								.getAigo_ID(mActivity))) {
							isLogin();
						} else {
							Intent intent18 = new Intent(mActivity,
									MyCircleActivity.class);
							intent18.putExtra("what", 0);
							startActivity(intent18);
						}
					}
				});

		// Inflated with no parent; the load callback adds it as a list footer for a non-empty
		// cart.
		footerView = getLayoutInflater().inflate(
				R.layout.aigo_activity_home_shopcar_foot_layout, null);
		mgview_shopcar_tj = (NoScrollGridView) footerView.findViewById(R.id.mgview_shopcar_tj);
		// Footer grid click: the same goods detail jump as the empty-cart grid, also indexed into
		// visited_list.
		mgview_shopcar_tj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mintent = new Intent(mActivity,HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", ""+visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});
	}

	/**
	 * 跳转到登录页面
	 */
	private void isLogin() {
		Intent intent = new Intent(mActivity, NewLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 购物车商品列表接口
	 */
	private void new_cart_list_by_dealer() {
		// Cart fetch for the session. The UI task turns the reply into s_list, visited_list and
		// the shared marks, then sets up the adapter, the total and whichever of the cart or empty
		// layouts applies.
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance()
								.new_cart_list_by_dealer(
										UserInfoContext
												.getSession_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map mapJson = CkxTrans.getMap(result);
								// A code other than ok shows the failure toast, and an empty reply
								// shows nothing. A parse exception is printed and leaves the
								// screen as it was.
								if ("ok".equals(mapJson.get("code") + "")) {
									mapDate = CkxTrans.getMap(mapJson.get("data")
											+ "");
									Map dealer_map = CkxTrans.getMap(mapDate
											.get("dealer_list") + "");
									visited_list = CkxTrans.getList(mapDate
											.get("visited_list") + "");
									s_list = CkxTrans.getList(dealer_map
											.get("list") + "");
// Per dealer i, this puts into numList a map from row index (Integer) to rec_id, count and
// goods_id, and into isCheckedList a map from row index (String) to {goods_id: true}. For two
// dealers with 2 and 1 goods, numList becomes [{0,1},{0}] and t_num becomes 3.
if (AigoApplication.numList == null) {
	AigoApplication.numList=new ArrayList<Map>();
	AigoApplication.isCheckedList=new ArrayList<Map>();
		for (int i = 0; i < s_list.size(); i++) {
			Map goods_list_map = CkxTrans.getMap(s_list.get(i).get("goods_list")+"");
			List<Map> mlist = CkxTrans.getList(goods_list_map.get("list") + "");
			t_num+=mlist.size();
			Map tmap = new HashMap<Integer, Map>();
			Map<String, Map> allCheckedMap = new HashMap<String, Map>();
			for (int j = 0; j < mlist.size(); j++) {
				Map smap = new HashMap();
				smap.put("rec_id", "" + mlist.get(j).get("rec_id"));
				smap.put("number", "" + mlist.get(j).get("goods_number"));
				smap.put("goods_id", "" + mlist.get(j).get("goods_id"));
				// The key is the Integer j, so readers must look this map up with an int, not a
				// string.
				tmap.put(j, smap);

				Map isCheckedMap = new HashMap<String, Boolean>();
				isCheckedMap.put(""+ mlist.get(j).get("goods_id"), true);
				// The check map uses the string form of j, so readers look it up with ""+j.
				allCheckedMap.put("" + j, isCheckedMap);
			}

			// Added at index i so dealer positions in s_list and both shared lists stay aligned.
			AigoApplication.isCheckedList.add(i, allCheckedMap);
			AigoApplication.numList.add(i, tmap);
		}
	}
											// Because the field is cleared first, a new dealer
											// adapter is built and set on every successful load.
											shopAdapter = null;
											if (shopAdapter == null) {
												shopAdapter = new HPShopCarAdapter(
														mActivity, money,
														total, t_num);
												mlistView.setAdapter(shopAdapter);
											} else {
												shopAdapter.notifyDataSetChanged();
											}

											// Adds price times count for each checked goods onto
											// total. Example: a goods at 12.5 with count 2 that is
											// checked adds 25.0, and an unchecked goods adds
											// nothing.
											for (int i = 0; i < s_list.size(); i++) {
												Map goods_list_map = CkxTrans.getMap(s_list.get(i).get("goods_list")+"");
												List<Map> mlist = CkxTrans.getList(goods_list_map.get("list") + "");
												Map mmap = AigoApplication.isCheckedList.get(i);
												Map nmap = AigoApplication.numList.get(i);
												for (int j = 0; j < mlist.size(); j++) {
													// This local shadows the static total_price field.
													double total_price = Double.valueOf(mlist.get(j).get("goods_price") + "");
													Map xxmap = (Map) nmap.get(j);
													// The count comes from the shared numList entry, not
													// from the reply row, so edits kept in numList are
													// what get summed.
													int number = Integer.valueOf(""+ xxmap.get("number"));

													Map xmap = (Map) mmap.get(""+ j);
													Set<String> set = xmap.keySet();
													Iterator<String> iterator = set.iterator();
													while (iterator.hasNext()) {
														String keyId = iterator.next();
														if ((Boolean) xmap.get(keyId)) {
															total = total + number *total_price;
														}
													}
												}
											}
											// The formatted total is split at the dot so the
											// fraction can be shown smaller. For text such as
											// 25.00 the parts are 25 and 00; text without a dot
											// throws, and the catch prints it.
											String ok_total = CkxTrans.dtostr(total);
											String[] split_ok_total = ok_total.split("\\.");
											money.setText(Html
													.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
															+ split_ok_total[0]
															+ "."
															+ "<small>"
															+ split_ok_total[1]
																	+ "</small></font>"));
											// A non-empty cart shows the list, the bottom bar and
											// the footer recommendations. An empty one hides them
											// and shows the empty layout with its own
											// recommendation grid.
											if (s_list.size() != 0) {
												aigoRecomAdapter = new ShopCarTJAdapter(
														mActivity,
														visited_list, "1");
												mgview_shopcar_tj
														.setAdapter(aigoRecomAdapter);
												bottom_layout
														.setVisibility(View.VISIBLE);
												v_tips.setVisibility(View.VISIBLE);
												rela_null
														.setVisibility(View.GONE);
												mlistView.addFooterView(footerView);
												v1_tips.setVisibility(View.GONE);
												mgview_aigorecom
														.setVisibility(View.GONE);
											} else {
												aigoRecomAdapter = new ShopCarTJAdapter(
														mActivity,
														visited_list, "1");
												mgview_aigorecom
														.setAdapter(aigoRecomAdapter);
												bottom_layout
														.setVisibility(View.GONE);
												v_tips.setVisibility(View.GONE);
												rela_null
														.setVisibility(View.VISIBLE);
												v1_tips.setVisibility(View.VISIBLE);
												mgview_aigorecom
														.setVisibility(View.VISIBLE);
											}
										}
								} else {
									Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
											.show();
								}
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}
				}, true);
	}
	/**
	 * Refreshes the dealer list after a deletion. When no dealers remain it hides the footer and
	 * fetches the cart again, and that reply switches to the empty layout.
	 */
	public void notifyData() {
		shopAdapter.notifyDataSetChanged();
		if (s_list.size()==0) {
			footerView.setVisibility(View.GONE);
			new_cart_list_by_dealer();
		}
	}
	/** 初始化頂部導航類 */
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.gouwuche);
		// Back arrow: returns result 2 and finishes, then posts the current counts so the server
		// keeps the edits made here.
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				mActivity.setResult(2, intent);
				mActivity.finish();

				// Flattens every dealer's count rows, orders them by rec_id descending, and joins
				// the counts with a comma after each one. Example: rec_ids 30 (count 3) and 12
				// (count 1) give "3,1,". Commit and the back key build the string the same way.
				if (AigoApplication.numList != null) {
					String newNum = "";
					List<Map> t_list = new ArrayList<Map>();
					for (int i = 0; i < AigoApplication.numList.size(); i++) {
						Map map = AigoApplication.numList.get(i);
						if (map != null) {
							for (int j = 0; j < map.size(); j++) {
								// map.get(j) autoboxes j to Integer, which matches the keys put
								// during the load.
								t_list.add((Map) map.get(j));
							}
						}
					}
					// rec_ids are compared as strings, not numbers, so "9" sorts above "10".
					Collections.sort(t_list, new Comparator<Map>() {
						@Override
						public int compare(Map arg0, Map arg1) {
							return arg1.get("rec_id").toString()
									.compareTo(arg0.get("rec_id").toString());
						}
					});
					for (int j = 0; j < t_list.size(); j++) {
						Map map = t_list.get(j);
						newNum += map.get("number");
						newNum += ",";
					}
					updateBackData(newNum);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Commit: builds the count string as on back, then the comma-joined goods_ids of checked
		// goods. With none checked only a toast shows; otherwise the counts are posted and the
		// order page follows.
		case R.id.commit_order:// 生成订单
			String newNum = "",goods_ids="";
			List<Map> t_list = new ArrayList<Map>();
			for (int i = 0; i < AigoApplication.numList.size(); i++) {
				Map map = AigoApplication.numList.get(i);
				if (map != null) {
					for (int j = 0; j < map.size(); j++) {
						t_list.add((Map) map.get(j));
					}
				}
			}
			Collections.sort(t_list, new Comparator<Map>() {
				@Override
				public int compare(Map arg0, Map arg1) {
					return arg1.get("rec_id").toString()
							.compareTo(arg0.get("rec_id").toString());
				}
			});
			for (int j = 0; j < t_list.size(); j++) {
				Map map = t_list.get(j);
				newNum += map.get("number") + "";
				newNum += ",";
			}
			
			// For each dealer z and row y, the goods_id from numList is looked up in the check map
			// stored under ""+y and added when that map holds true for it. Example: goods 7
			// checked and goods 9 unchecked give "7,".
			for (int z = 0; z < AigoApplication.numList.size(); z++) {
				Map map1=AigoApplication.isCheckedList.get(z);
				Map map111 = AigoApplication.numList.get(z);
				for (int y = 0; y < map111.size(); y++) {
					Map mapy=(Map) map111.get(y);
					String goods_id=mapy.get("goods_id")+"";
					Map map1y=(Map)map1.get(y+"");
					for (Object key : map1y.keySet()) {
						if (goods_id.equals(key)) {
							if ((Boolean)map1y.get(goods_id)) {
								goods_ids+=goods_id;
								goods_ids+=",";
							} 
						}
					}
				}
			}
			if (goods_ids.equals("")) {
				Toast.makeText(mActivity, "请选择一个商品去结算！", Toast.LENGTH_SHORT).show();
			}else {
				// 结算
				updataShopCarList(newNum,goods_ids);
			}
			break;
		// Go shopping: opens the main page with isGo 1 and closes the cart.
		case R.id.myshoppingcartgo:
			// 去购物
			Intent intent1 = new Intent(mActivity, MainActivity.class);
			intent1.putExtra("isGo", 1);
			startActivity(intent1);
			finish();
			break;
		}
	}

	/**
	 * 更新购物车商品数量的接口
	 * */
	private void updateBackData(final String newNum) {
		// Posts the counts on leaving; the reply is ignored.
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return HomeRequstService.getInstance().updateCarList(
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.getSession_ID(mActivity),
								newNum);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
					}
				}, true);
	}

	/**
	 * 更新购物车商品数量的接口
	 * */
	public void updataShopCarList(final String newNum,final String goods_ids) {
		// Posts the counts before checkout. On ok, with dealers loaded, it opens order
		// confirmation with goods_nums and goods_ids. A non-ok code shows nothing; only an empty
		// reply shows the failure toast.
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return HomeRequstService.getInstance().updateCarList(
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.getSession_ID(mActivity),
								newNum);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map mapJson = CkxTrans.getMap(result);
								if ("ok".equals(mapJson.get("code") + "")) {
									// s_list stays null when no cart reply has set it; in that
									// case the user is told the cart is empty and the page closes.
									if (s_list == null) {
										Toast.makeText(mActivity, "购物车空空如也，先去逛逛吧",
												Toast.LENGTH_LONG).show();
										finish();
									} else {
										// 结算
										Intent mintent = new Intent(mActivity,
												MyOrderSureActivity.class);
										mintent.putExtra("goods_nums", newNum);
										mintent.putExtra("goods_ids", goods_ids);
										startActivity(mintent);
									}
								}
							} else {
								Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}

	/**
	 * 更新购物车商品数量的接口
	 * */
	public void updataShopCar(final TextView subtra, final int num,
			final String newNum) {
		// Posts the counts and, on ok, calls updateData to show num in the given count view and
		// the server total.
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return HomeRequstService.getInstance().updateCarList(
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.getSession_ID(mActivity),
								newNum);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map mapJson = CkxTrans.getMap(result);
								if ("ok".equals(mapJson.get("code") + "")) {
									updateData(subtra, num);
								}
							} else {
								Toast.makeText(mActivity, "更新失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}

	/**
	 * Fetches the cart again. On ok it shows num in subtra and replaces total with data.total
	 * parsed as a float; a parse failure keeps the previous total, which is still displayed.
	 */
	private void updateData(final TextView subtra, final int num) {
		// 初始化购物车列表
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return HomeRequstService.getInstance().initCarList(
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.getSession_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map mapJson = CkxTrans.getMap(result);
								if ("ok".equals(mapJson.get("code") + "")) {
									mapDate = CkxTrans.getMap(mapJson.get("data")
											+ "");
									// 填充商品数据
									subtra.setText(num + "");
									try {
										// Float.parseFloat widens to double here, so the value
										// passes through float precision.
										total = Float.parseFloat(mapDate
												.get("total") + "");
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									String[] split_ok_total = CkxTrans.dtostr(
											total).split("\\.");
									money.setText(Html
											.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
													+ split_ok_total[0]
													+ "."
													+ "<small>"
													+ split_ok_total[1]
															+ "</small></font>"));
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

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled. The chosen address index comes from the return extra and
		// defaults to 0.
		if (resultCode == 1) {
			int position = data.getIntExtra("return", 0);
			loadAddrssInfo(position);
		}
	}

	/**
	 * 加载addrss的信息
	 * */
	private void loadAddrssInfo(final int position) {
		// Loads the address list and sends the entry at position, wrapped in MyMap, to order
		// confirmation with an empty remark, then closes the cart. An index outside the list
		// throws inside the try, so nothing opens.
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService.getInstance().newAddressList(
								UserInfoContext.getAigo_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map result_map = CkxTrans.getMap(result);
								mposition = position;
								data_list = CkxTrans
										.getList(result_map.get("data") + "");
								MyMap myMap = new MyMap();
								myMap.setMap(data_list.get(position));
								Bundle bundle = new Bundle();
								Intent intent = new Intent(
										mActivity,
										MyOrderSureActivity.class);
								intent.putExtra("orderRemark", "");
								bundle.putSerializable("data_list", myMap);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back arrow. It returns true only when marks exist;
		// with numList null it returns false after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			if (AigoApplication.numList != null) {
				String newNum = "";
				List<Map> t_list = new ArrayList<Map>();
				for (int i = 0; i < AigoApplication.numList.size(); i++) {
					Map map = AigoApplication.numList.get(i);
					if (map != null) {
						for (int j = 0; j < map.size(); j++) {
							t_list.add((Map) map.get(j));
						}
					}
				}
				Collections.sort(t_list, new Comparator<Map>() {
					@Override
					public int compare(Map arg0, Map arg1) {
						return arg1.get("rec_id").toString()
								.compareTo(arg0.get("rec_id").toString());
					}
				});
				for (int j = 0; j < t_list.size(); j++) {
					Map map = t_list.get(j);
					newNum += map.get("number");
					newNum += ",";
				}
				updateBackData(newNum);
				return true;
			}
		}
		return false;
	}
	/**
	 * One row per dealer in s_list, each with a dealer-wide check box and a nested goods list
	 * built by HPChinaGoodsShopCarAdapter.
	 */
	private class HPShopCarAdapter extends BaseAdapter {

		private LayoutInflater flater;
		private int Num = 0;
		private TextView totalMoney;
		private HPChinaGoodsShopCarAdapter shopAdapter;
		private Context context;
		/**
		 * total and t_num are only passed on to each nested goods adapter.
		 */
		private double total;
		private int t_num;
		public HPShopCarAdapter(Context mcontext, TextView totalMoney,
				double total, int t_num) {
			context = mcontext;
			flater = LayoutInflater.from(context);
			this.totalMoney = totalMoney;
			this.total = total;
			this.t_num = t_num;
		}
		/**
		 * Grand total for setContent. Callers reset it to 0 before each call because setContent
		 * adds onto it.
		 */
		private double d_price=0;
		@Override
		public int getCount() {
			// Reads s_list directly, so removing a dealer there and notifying drops its row.
			return s_list.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		private class ViewHolder {
			public NoScrollListView shopcar_nolv;
			public TextView tv_dealer_name;
			public CheckBox check_all_car;
			public RelativeLayout dealer_layout;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.hp_activity_home_car_item,
						null);
				holder.check_all_car = (CheckBox) convertView
						.findViewById(R.id.check_all_car);
				holder.tv_dealer_name = (TextView) convertView
						.findViewById(R.id.tv_dealer_name);
				holder.dealer_layout = (RelativeLayout) convertView
						.findViewById(R.id.dealer_layout);
				holder.shopcar_nolv = (NoScrollListView) convertView
						.findViewById(R.id.shopcar_nolv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Dealer row data; the header click opens that dealer's shop page with its dealer_id.
			final Map map = s_list.get(position);
			String dealer_name = "" + map.get("dealer_name");
			holder.tv_dealer_name.setText("" + dealer_name);
			
			holder.dealer_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String dealer_id = "" + map.get("dealer_id");
					Intent intent = new Intent(context,HPChinaShopDetailActivity.class);
					intent.putExtra("dealer_id", dealer_id);
					context.startActivity(intent);
				}
			});
			
			// The listener is attached before setChecked below. The isPressed guard ignores that
			// programmatic change and reacts only to a user tap.
			holder.check_all_car
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (buttonView.isPressed()) {
								// Sets every goods mark of this dealer to the new state, then
								// recomputes the grand total from zero and redraws so each goods
								// box shows that state.
								Map isCheckedMap = AigoApplication.isCheckedList
										.get(position);
								if (isChecked) {
									for (int i = 0; i < isCheckedMap.size(); i++) {
										Map map = (Map) isCheckedMap.get(""
												+ i);
										Set<String> set = map.keySet();
										Iterator<String> iterator = set
												.iterator();
										while (iterator.hasNext()) {
											String keyId = iterator.next();
											map.put(keyId, true);
										}
									}
								} else {
									for (int i = 0; i < isCheckedMap.size(); i++) {
										Map map = (Map) isCheckedMap.get(""
												+ i);
										Set<String> set = map.keySet();
										Iterator<String> iterator = set
												.iterator();
										while (iterator.hasNext()) {
											String keyId = iterator.next();
											map.put(keyId, false);
										}
									}
								}
								d_price = 0;
								setContent();
								notifyDataSetChanged();
							}
						}
					});
			// The field is null on every entry because it is cleared before return. So each call
			// rebuilds the dealer box state and a fresh goods adapter for this dealer from s_list.
			if (shopAdapter == null) {
				Map isCheckedMap = AigoApplication.isCheckedList.get(position);
				holder.check_all_car.setChecked(isSelect(isCheckedMap));
				Map map1 = s_list.get(position);
				Map goods_list_map = CkxTrans.getMap(map1.get("goods_list") + "");
				List<Map> mlist = CkxTrans.getList(goods_list_map.get("list")+ "");
				// putNumbers receives this dealer's goods and its count map before the goods
				// adapter reads them.
				AigoApplication.putNumbers(mlist, AigoApplication.numList.get(position));
				shopAdapter = new HPChinaGoodsShopCarAdapter(context,
						mlist, totalMoney, total, position, t_num,
						holder.check_all_car);
				holder.shopcar_nolv.setAdapter(shopAdapter);
			} else {
				shopAdapter.notifyDataSetChanged();
			}
			shopAdapter = null;
			return convertView;
		}

		/**
		 * Adds price times count over checked goods in every dealer onto d_price and shows the
		 * result, split at the dot as in the load callback. Example: dealer A with 10.0×2 checked
		 * and dealer B with 5.0×1 unchecked gives 20.0.
		 */
		private void setContent() {
			// total总金额
			for (int i = 0; i < s_list.size(); i++) {
				Map goods_list_map = CkxTrans.getMap(s_list.get(i).get("goods_list")+"");
				List<Map> mlist = CkxTrans.getList(goods_list_map.get("list") + "");
				Map mmap = AigoApplication.isCheckedList.get(i);
				Map nmap = AigoApplication.numList.get(i);
				for (int j = 0; j < mlist.size(); j++) {
					double total_price = Double.valueOf(mlist.get(j).get(
							"goods_price")
							+ "");
					double points = Double.valueOf(mlist.get(j).get("points") + "");
					Map xxmap = (Map) nmap.get(j);
					int number = Integer.valueOf("" + xxmap.get("number"));
					Map map = (Map) mmap.get(j + "");
					Set<String> set = map.keySet();
					Iterator<String> iterator = set.iterator();
					while (iterator.hasNext()) {
						String keyId = iterator.next();
						if ((Boolean) map.get(keyId)) {
							d_price += number * total_price;
						}
					}
				}
			}
			String ok_d_price = CkxTrans.dtostr(d_price);
			String[] split_ok_d_price = ok_d_price.split("\\.");
			totalMoney.setText(Html
					.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
							+ split_ok_d_price[0] + "." + "<small>"
							+ split_ok_d_price[1] + "</small></font>"));
		}

		/**
		 * Returns true when every goods in one dealer's map is checked. For example, 2 checked and
		 * 1 unchecked give false. A dealer with no goods gives false.
		 */
		private boolean isSelect(Map map) {
			int num = 0;
			for (int i = 0; i < map.size(); i++) {
				// Rows are read by the string keys "0" up to size minus 1, the same keys the load
				// writes.
				Map isCheckedMap = (Map) map.get("" + i);
				Object[] s = isCheckedMap.keySet().toArray();
				for (int j = 0; j < isCheckedMap.size(); j++) {
					if ("true".equals(isCheckedMap.get(s[j]) + "")) {
						num++;
					} else {
						return false;
					}
				}
			}
			return num > 0;
		}
	}
	/**
	 * Goods rows for the dealer at sel_pos. It edits counts and marks in the shared lists under
	 * that index and keeps the parent dealer box and the grand total in step.
	 */
	private class HPChinaGoodsShopCarAdapter extends BaseAdapter {

		private TodayBigAdapter.ItemOnClickTodayListener mListener;
		private LayoutInflater flater;
		private List<Map> list;
		private int Num = 0;
		/**
		 * Dealer index into s_list, numList and isCheckedList, fixed at construction.
		 */
		private int sel_pos = 0;
		private TextView totalMoney;
		/**
		 * The parent row's dealer box, set from isSelect after each goods check change.
		 */
		private CheckBox check_all_car;
		private Context context;
		private double total;
		private int t_num;
		private HPChinaGoodsShopCarAdapter(Context mcontext,
				List<Map> mlist, TextView totalMoney, double total,
				int position, int t_num, CheckBox check_all_car) {
			context = mcontext;
			flater = LayoutInflater.from(context);
			list = mlist;
			this.totalMoney = totalMoney;
			this.total = total;
			sel_pos = position;
			this.t_num=t_num;
			this.check_all_car=check_all_car;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		private class ViewHolder {
			CheckBox check;
			TextView goodsName;
			TextView goodsPrice;
			TextView atrrValue;
			TextView update_shop_car;
			ImageView brand_img;
			LinearLayout left_subtra;
			TextView goods_num;
			LinearLayout right_add;
			public RelativeLayout rl_shopcar_item;
		}
		
		/**
		 * The last parsed unit price. A price that fails to parse leaves the previous value here
		 * for display.
		 */
		private double d_goods_price = 0.00;
		/**
		 * Grand total for setContent, reset to 0 by callers before each call.
		 */
		private double d_price = 0.00;
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.activity_home_car_item,null);
				holder.rl_shopcar_item = (RelativeLayout) convertView
						.findViewById(R.id.rl_shopcar_item);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.check_car);
				holder.goodsName = (TextView) convertView
						.findViewById(R.id.goods_name);// 商品名称
				holder.atrrValue = (TextView) convertView
						.findViewById(R.id.goods_color);// 商品属性
				holder.goodsPrice = (TextView) convertView
						.findViewById(R.id.goods_price);// 商品价格
				holder.left_subtra = (LinearLayout) convertView
						.findViewById(R.id.left_subtra);// 减

				holder.goods_num = (TextView) convertView
						.findViewById(R.id.goods_num);
				holder.right_add = (LinearLayout) convertView
						.findViewById(R.id.right_add);// 加
				holder.brand_img = (ImageView) convertView
						.findViewById(R.id.recom_item_icon);
				holder.update_shop_car = (TextView) convertView
						.findViewById(R.id.update_shop_car);// 删除

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Map map = list.get(position);
			final String goods_id = map.get("goods_id") + "";// 商品id
			// Check state comes from this dealer's mark for the row, keyed by goods_id. A missing
			// entry throws and is printed, and the box keeps the state the reused view had.
			Map isCheckedMap = AigoApplication.isCheckedList
					.get(sel_pos);
			Map tmap = (Map) isCheckedMap.get(position+ "");
			try {
				holder.check.setChecked((Boolean) tmap.get(goods_id));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			String goods_price = map.get("goods_price") + "";// 商品价格
			String points = map.get("points") + "";// 商品积分
			/** 单品价格 */
			try {
				d_goods_price = Double.valueOf(goods_price);
			} catch (NumberFormatException e2) {
				e2.printStackTrace();
			}
			String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);
			String[] split_ok_d_goods_price = ok_d_goods_price.split("\\.");
			holder.goodsPrice
					.setText(Html
							.fromHtml("<font color='#ff6600'><small>￥</small>"
									+ split_ok_d_goods_price[0]
									+ "."
									+ "<small>"
									+ split_ok_d_goods_price[1]
											+ "</small></font>"));
			// 设置TAG
			holder.check.setTag(R.string.text_key, holder.check);
			// The tags carry the row position and count view, so listeners read them from the
			// clicked view.
			holder.check.setTag(R.string.position_key, position);
			holder.right_add.setTag(R.string.text_key, holder.goods_num);
			holder.left_subtra.setTag(R.string.text_key, holder.goods_num);
			holder.right_add.setTag(R.string.position_key, position);
			holder.left_subtra.setTag(R.string.position_key, position);
			holder.goodsName.setText(map.get("goods_name") + "");
			holder.atrrValue.setText(map.get("goods_attr") + "");
			holder.goods_num.setText(map.get("goods_number") + "");
			
			// Tapping the row opens goods detail without closing the cart.
			holder.rl_shopcar_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mintent = new Intent(mActivity,HPChinaGoodsDetailActivity.class);
					mintent.putExtra("goods_id", ""+String.valueOf(map.get("goods_id")));
					startActivity(mintent);
				}
			});
			
			// 选择按钮
			holder.check
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						// 得到用户操作信息
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean isChecked) {
							if (arg0.isPressed()) {
								// Sets only the mark of row position2, then updates the dealer box
								// and recomputes the grand total from zero.
								Map isCheckedMap = AigoApplication.isCheckedList.get(sel_pos);
								int position2 = (Integer) arg0.getTag(R.string.position_key);
								if (isChecked) {
									for (int i = 0; i < isCheckedMap.size(); i++) {
										Map map = (Map) isCheckedMap.get(""+ i);
										Set<String> set = map.keySet();
										Iterator<String> iterator = set
												.iterator();
										while (iterator.hasNext()) {
											String keyId = iterator.next();
											if (i == position2) {
												map.put(keyId,true);
											}
										}
									}
								} else {
									for (int i = 0; i < isCheckedMap.size(); i++) {
										Map map = (Map) isCheckedMap.get(""+ i);
										Set<String> set = map.keySet();
										Iterator<String> iterator = set.iterator();
										while (iterator.hasNext()) {
											String keyId = iterator.next();
											if (i == position2) {
												map.put(keyId, false);
											}
										}
									}
								}
								// isSelect is true only when every row is checked, so unchecking
								// one goods clears the dealer box and checking the last unchecked
								// one sets it. The dealer listener's isPressed guard ignores this
								// call.
								check_all_car.setChecked(isSelect(isCheckedMap));
								d_price = 0.00;
								setContent();
							}
						}
					});

			// 添加商品
			holder.right_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Plus: raises the row count by one with no upper limit and writes it to the
					// view, the list row and the shared count map, then recomputes the grand
					// total. Example: a checked goods at 10.0 going from count 2 to 3 moves its
					// share from 20.0 to 30.0.
					TextView subtra = (TextView) v.getTag(R.string.text_key);
					int position2 = (Integer) v.getTag(R.string.position_key);
					Log.i("ShopCarDebug", "position2=" + position2);
					Log.i("ShopCarDebug", "position=" + position);
					Log.i("ShopCarDebug", "sel_pos=" + sel_pos);
					Map tempMap = list.get(position2);
					// goods_number is cast to String, so the row must hold it as text; the handler
					// writes it back as text.
					int num = Integer.valueOf((String) tempMap.get("goods_number")) + 1;
					subtra.setText(num + "");
					Map map = list.get(position2);
					map.put("goods_number", num + "");
					list.set(position2, map);
					Map tmap = AigoApplication.numList
							.get(sel_pos);

					Map smap = (Map) tmap.get(position2);
					smap.put("number", list.get(position2).get("goods_number")
							+ "");
					// A local sum over all dealers; it does not change the adapter's d_price
					// field.
					double d_price = 0;
					for (int i = 0; i < s_list.size(); i++) {
						Map goods_list_map = CkxTrans.getMap(s_list.get(i).get("goods_list")+"");
						List<Map> mlist = CkxTrans.getList(goods_list_map.get("list") + "");
						Map mmap = AigoApplication.isCheckedList.get(i);
						Map nmap = AigoApplication.numList.get(i);
						for (int j = 0; j < mlist.size(); j++) {
							double total_price = Double.valueOf(mlist.get(j).get("goods_price")
											+ "");
							Map xxmap = (Map) nmap.get(j);
							int number = Integer.valueOf("" + xxmap.get("number"));
							Map xmap = (Map) mmap.get(j+ "");
							Set<String> set = xmap.keySet();
							Iterator<String> iterator = set.iterator();
							while (iterator.hasNext()) {
								String keyId = iterator.next();
								if ((Boolean) xmap.get(keyId)) {
									d_price = d_price + number * total_price;
								}
							}
						}
					}
					String ok_d_price = CkxTrans.dtostr(d_price);
					String[] split_ok_d_price = ok_d_price.split("\\.");
					totalMoney.setText(Html
							.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
									+ split_ok_d_price[0] + "." + "<small>"
									+ split_ok_d_price[1] + "</small></font>"));
				}
			});
			// 减少商品
			holder.left_subtra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView subtra = (TextView) v.getTag(R.string.text_key);
					int position2 = (Integer) v.getTag(R.string.position_key);
					Log.i("ShopCarDebug", "position2=" + position2);
					Log.i("ShopCarDebug", "position=" + position);
					Log.i("ShopCarDebug", "sel_pos=" + sel_pos);
					Map tempMap = list.get(position2);
					int num = Integer.valueOf((String) tempMap.get("goods_number"));
					// Minus acts only above 1, so a count never drops below 1, and at 1 the tap
					// does nothing. Example: 2 becomes 1, and if the goods is checked the total
					// drops by one unit price.
					if (num > 1) {
						num = num - 1;
						subtra.setText(num + "");

						Map map = list.get(position2);
						map.put("goods_number", num + "");
						list.set(position2, map);
						Map tmap = AigoApplication.numList.get(sel_pos);

						Map smap = (Map) tmap.get(position2);
						smap.put("number",list.get(position2).get("goods_number") + "");
						double d_price = 0;
						for (int i = 0; i < s_list.size(); i++) {
							Map goods_list_map = CkxTrans.getMap(s_list.get(i).get("goods_list")+"");
							List<Map> mlist = CkxTrans.getList(goods_list_map.get("list") + "");
							Map mmap = AigoApplication.isCheckedList.get(i);
							Map nmap = AigoApplication.numList.get(i);
							for (int j = 0; j < mlist.size(); j++) {
								double total_price = Double.valueOf(mlist.get(j).get("goods_price")+ "");
								Map xxmap = (Map) nmap.get(j);
								int number = Integer.valueOf("" + xxmap.get("number"));
								Map xmap = (Map) mmap.get(j + "");
								Set<String> set = xmap.keySet();
								Iterator<String> iterator = set.iterator();
								while (iterator.hasNext()) {
									String keyId = iterator.next();
									if ((Boolean) xmap.get(keyId)) {
										d_price = d_price + number * total_price;
									}
								}
							}
						}
						String ok_d_price = CkxTrans.dtostr(d_price);
						String[] split_ok_d_price = ok_d_price.split("\\.");
						totalMoney
								.setText(Html
										.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
												+ split_ok_d_price[0]
												+ "."
												+ "<small>"
												+ split_ok_d_price[1]
														+ "</small></font>"));
					}
				}
			});
			// 删除商品
			holder.update_shop_car.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹出对话框
					final Dialog dialog = new Dialog(context,
							R.style.myYYDialogTheme);
					dialog.setContentView(R.layout.aaigo_activity_com_dialog_doublekey_t);
					TextView tv_content_msg = (TextView) dialog
							.findViewById(R.id.tv_content_msg);
					tv_content_msg.setText("确定要删除这个商品吗");
					TextView commit = (TextView) dialog
							.findViewById(R.id.commit);
					TextView dismiss = (TextView) dialog
							.findViewById(R.id.dismiss);
					commit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteShopCar(position, dialog);
						}
					});
					dismiss.setOnClickListener(new View.OnClickListener() {// 取消
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// The image is loaded by URL with a default placeholder; an empty URL shows the
			// launcher icon.
			String imageUrl = map.get("img") + "";
			if (!"".equals(imageUrl)) {
				ImageLoaderManager mImageLoader = new ImageLoaderManager(context);
				mImageLoader.setViewImage(holder.brand_img, imageUrl,
						R.drawable.img_default);
			} else {
				holder.brand_img.setImageResource(R.drawable.ic_launcher);
			}
			return convertView;
		}

		/**
		 * Same all-checked rule as the dealer adapter's isSelect. For example, 2 checked and 1
		 * unchecked give false, and no goods gives false.
		 */
		@SuppressWarnings("rawtypes")
		private boolean isSelect(Map map) {
			int num = 0;
			for (int i = 0; i < map.size(); i++) {
				Map isCheckedMap = (Map) map.get(""+ i);
				Object[] s = isCheckedMap.keySet().toArray();
				for (int j = 0; j < isCheckedMap.size(); j++) {
					if ("true".equals(isCheckedMap.get(s[j]) + "")) {
						num++;
					} else {
						return false;
					}
				}
			}
			return num > 0;
		}

		/**
		 * The same sum as the dealer adapter's setContent, written into this adapter's d_price and
		 * the shared total view.
		 */
		@SuppressWarnings("rawtypes")
		private void setContent() {
			// total总金额
			for (int i = 0; i < s_list.size(); i++) {
				Map goods_list_map = CkxTrans.getMap(s_list.get(i).get("goods_list")+"");
				List<Map> mlist = CkxTrans.getList(goods_list_map.get("list") + "");
				Map mmap = AigoApplication.isCheckedList.get(i);
				Map nmap = AigoApplication.numList.get(i);
				for (int j = 0; j < mlist.size(); j++) {
					double total_price = Double.valueOf(mlist.get(j).get(
							"goods_price")
							+ "");
					Map xxmap = (Map) nmap.get(j);
					int number = Integer.valueOf("" + xxmap.get("number"));
					Map map = (Map) mmap.get(j + "");
					Set<String> set = map.keySet();
					Iterator<String> iterator = set.iterator();
					while (iterator.hasNext()) {
						String keyId = iterator.next();
						if ((Boolean) map.get(keyId)) {
							d_price += number * total_price;
						}
					}
				}
			}
			String ok_d_price = CkxTrans.dtostr(d_price);
			String[] split_ok_d_price = ok_d_price.split("\\.");
			totalMoney.setText(Html
					.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
							+ split_ok_d_price[0] + "." + "<small>"
							+ split_ok_d_price[1] + "</small></font>"));
		}

		/**
		 * Deletes the row's rec_id on the server. On ok it recomputes the total, removes the row
		 * locally and from the shared marks, and drops the dealer when it has no goods left.
		 */
		private void deleteShopCar(final int position, final Dialog dialog) {
			HttpUtil.postTask(context,
					new HttpUtil.NetTask<String>() {

						@Override
						public String execute() throws Exception {
							return HomeRequstService
									.getInstance()
									.deleteShopList(
											UserInfoContext
													.getSession_ID(context),
											list.get(position).get("rec_id")
													+ "",
											UserInfoContext
													.getAigo_ID(context));
						}
					}, new HttpUtil.UiTask<String>() {
						@SuppressWarnings("rawtypes")
						@Override
						public void execute(String result, Exception e) {
							try {
								if (!CkxTrans.isNull(result)) {
									Map result_map = CkxTrans.getMap(result);
									// A reply without a code throws here; the catch prints it and
									// the dialog stays open.
									if (result_map.get("code").equals("ok")) {
										// 移除Dialog对像
										dialog.dismiss();
										// 修改总价的值
										d_price = 0.00;
										// The total excludes the deleted rec_id and is computed
										// before list and s_list change. The counts here come from
										// numList.
										for (int i = 0; i < s_list.size(); i++) {
											Map goods_list_map = CkxTrans.getMap(s_list.get(i).get("goods_list")+"");
											List<Map> mlist = CkxTrans.getList(goods_list_map.get("list") + "");
											Map mmap = AigoApplication.isCheckedList.get(i);
											for (int j = 0; j < mlist.size(); j++) {
												int num = Integer.valueOf(((Map) AigoApplication.numList.get(i).get(j)).get(
																"number")
																+ "");
												double total_price = Double
														.valueOf(mlist.get(j)
																.get("goods_price")
																+ "");
												String rec_id = mlist.get(j).get(
														"rec_id")
														+ "";
												Map map = (Map) mmap.get(j
														+ "");
												Set<String> set = map.keySet();
												Iterator<String> iterator = set
														.iterator();
												while (iterator.hasNext()) {
													String keyId = iterator
															.next();
													if ((Boolean) map
															.get(keyId)) {
														if (!rec_id.equals(list
																.get(position)
																.get("rec_id")
																+ "")) {
															d_price = d_price
																	+ num
																	* total_price;
														}
													}
												}
											}
										}
										String ok_d_price = CkxTrans
												.dtostr(d_price);
										String[] split_ok_d_price = ok_d_price
												.split("\\.");
										totalMoney
												.setText(Html
														.fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
																+ split_ok_d_price[0]
																+ "."
																+ "<small>"
																+ split_ok_d_price[1]
																		+ "</small></font>"));

										// The row is removed first, so the list.size() passed next
										// is the new length.
										list.remove(position);
										AigoApplication.removeRowMarks(AigoApplication.numList.get(sel_pos),
												AigoApplication.isCheckedList.get(sel_pos), position, list.size());
										// The shortened list is written back into the dealer's
										// goods_list as JSON text, so later reads through
										// CkxTrans.getMap and getList see it.
										Map goods_list_map = CkxTrans
												.getMap(s_list.get(sel_pos)
														.get("goods_list") + "");
										goods_list_map.put("list", list);
										s_list.get(sel_pos).put(
												"goods_list",
												CkxTrans
														.MapToJsonStr(goods_list_map));

										// Removing the emptied dealer at the same index from all
										// three lists keeps them aligned.
										if (list.size() == 0) {
											s_list.remove(sel_pos);
											AigoApplication.isCheckedList.remove(sel_pos);
											AigoApplication.numList.remove(sel_pos);
										}

									} else {
										dialog.dismiss();
										Toast.makeText(context, "网络异常，请稍后再试",
												Toast.LENGTH_SHORT).show();
									}
									// Runs after both ok and non-ok replies and redraws the goods
									// rows.
									notifyDataSetChanged();
									// With no goods left, message 0 makes the activity refresh the
									// dealer list, and reload if the cart is now empty.
									if (list.size() == 0) {
										myHandler.sendEmptyMessage(0);
									} 
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}, true);
		}
	}
}
