/*
 * Shows the shopping cart, builds shared per-item quantity and checked-state tables, and syncs
 * them back to the server. loadDate fetches the cart. It fills AigoApplication.numList and
 * isCheckedList with one entry per dealer, sums the checked items into a cash and points total,
 * and either lists the cart with a recommendation footer or shows an empty-cart panel with its own
 * recommendation grid. The back arrow, the back key and order submission each flatten numList into
 * a comma-joined quantity string and post it through updateCarList; submission then opens the
 * order screen. Posting code 0 to myHandler redraws the list through notifyData, which needs
 * loadDate to have created shopAdapter first.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.HPShopCarAdapter;
import com.valnofen.alliance.pagehome.adapter.ShopCarTJAdapter;
import com.valnofen.alliance.person.views.MyCircleActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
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

public class HPShopCarListActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView money, commit_order, myshoppingcartgo;
	private RelativeLayout rela_null;
	private NoScrollGridView mgview_aigorecom;
	private NoScrollListView mlistView;
	/**
	 * Static so that notifyData, which is static, can reach the list adapter; it stays null until
	 * the first successful loadDate.
	 */
	private static HPShopCarAdapter shopAdapter;
	protected ShopCarTJAdapter aigoRecomAdapter;
	int goodsNum;
	public static Double total_price = 0.0;
	/**
	 * Running sums of price times quantity (total) and points times quantity (total_points) over
	 * checked items; updateData replaces them with server totals.
	 */
	private double total, total_points;
	private View footerView;
	private NoScrollGridView mgview_shopcar_tj;
	private List<Map> data_list;
	private int mposition = 0;
	protected List<Map> visited_list;
	TextView goods_num;
	Map mapDate;
	/**
	 * Static dealer list from the last cart load; updataShopCarList treats null as an empty cart.
	 */
	public static List<Map> s_list;
	private LinearLayout bottom_layout;
	private TextView v1_tips;
	private View v_tips;
	/**
	 * Message code 0 refreshes the cart list; any other code is ignored.
	 */
	public static Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					notifyData();
					break;

			}
		}
	};
	int t_num = 0, num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_car_list);
		// Clears the shared tables so the load below rebuilds them from fresh server data, with
		// every item checked.
		AigoApplication.numList = null;
		AigoApplication.isCheckedList = null;
		mActivity = this;
		initTopBar();
		initUi();
		loadDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initUi() {
		v_tips = findViewById(R.id.v_tips);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		commit_order = (TextView) findViewById(R.id.commit_order);
		v1_tips = (TextView) findViewById(R.id.v1_tips);
		commit_order = (TextView) findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);

		mlistView = (NoScrollListView) findViewById(R.id.mlistview_reddetil);
		mgview_aigorecom = (NoScrollGridView) findViewById(R.id.mgview_aigorecom);
		// The visited_list recommendation grid shown when the cart is empty; a tap opens that
		// product's detail page and closes the cart.
		mgview_aigorecom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", "" + visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});


		money = (TextView) findViewById(R.id.money);
		rela_null = (RelativeLayout) findViewById(R.id.rela_null);
		myshoppingcartgo = (TextView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
		// Collection entry: a missing user ID sends the user to login, otherwise MyCircleActivity
		// opens with what set to 0.
		findViewById(R.id.myshoppingcartcollect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (CkxTrans.isNull(
								UserInfoContext.getAigo_ID(mActivity))) {
							isLogin();
						} else {
							Intent intent = new Intent(mActivity, MyCircleActivity.class);
							intent.putExtra("what", 0);
							startActivity(intent);
						}
					}
				});

		// The footer is inflated once here, but it is added to the list only when the loaded cart
		// has dealers.
		footerView = getLayoutInflater().inflate(R.layout.aigo_activity_home_shopcar_foot_layout, null);
		mgview_shopcar_tj = (NoScrollGridView) footerView.findViewById(R.id.mgview_shopcar_tj);
		mgview_shopcar_tj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", "" + visited_list.get(arg2).get("goods_id"));
				startActivity(mintent);
				finish();
			}
		});
	}

	/**
	 * 跳转到登录接口
	 */
	private void isLogin() {
		Intent intent = new Intent(mActivity, NewLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Fetches the cart and turns the reply's data into dealer_list.list (s_list) and visited_list,
	 * then builds the shared tables, totals and visibility.
	 */
	private void loadDate() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initNewCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						// A reply whose code is not "ok" changes nothing and shows no message;
						// only an empty reply shows the failure toast.
						if ("ok".equals("" + mapJson.get("code"))) {
							mapDate = CkxTrans.getMap("" + mapJson
									.get("data"));
							Map dealer_map = CkxTrans.getMap(
									"" + mapDate.get("dealer_list"));

							visited_list = CkxTrans
									.getList("" + mapDate.get("visited_list"));

							s_list = CkxTrans.getList(
									"" + dealer_map.get("list"));

							// For dealer i, numList holds a map from Integer item index j to
							// {rec_id, number, goods_id}. isCheckedList holds a map from the
							// String "j" to a one-entry map of goods_id to Boolean. The key types
							// differ, so lookups must use j and "" + j respectively.
							if (AigoApplication.numList == null) {
								AigoApplication.numList = new ArrayList<>();
								AigoApplication.isCheckedList = new ArrayList<>();
								for (int i = 0; i < s_list.size(); i++) {
									Map goods_list_map = CkxTrans.getMap("" + s_list.get(i).get("goods_list"));
									List<Map> mlist = CkxTrans.getList("" + goods_list_map.get("list"));
									// t_num counts items across all dealers; for example, two
									// dealers with three and two items give 5.
									t_num += mlist.size();
									Map tmap = new HashMap();
									Map<String, Map> allCheckedMap = new HashMap<String, Map>();
									for (int j = 0; j < mlist.size(); j++) {
										Map smap = new HashMap();
										smap.put("rec_id", "" + mlist.get(j).get("rec_id"));
										smap.put("number", "" + mlist.get(j).get("goods_number"));
										smap.put("goods_id", "" + mlist.get(j).get("goods_id"));
										tmap.put(j, smap);
										Map isCheckedMap = new HashMap();
										isCheckedMap.put("" + mlist.get(j).get("goods_id"), true);
										allCheckedMap.put("" + j, isCheckedMap);
									}

									AigoApplication.isCheckedList.add(i, allCheckedMap);
									AigoApplication.numList.add(i, tmap);
								}
							}
							shopAdapter = null;
							if (shopAdapter == null) {
								// The adapter gets the money view, the current total and the item
								// count t_num.
								shopAdapter = new HPShopCarAdapter(mActivity, money, total, t_num);
								mlistView.setAdapter(shopAdapter);
							} else {
								shopAdapter.notifyDataSetChanged();
							}
							// Totals are summed from the shared tables, not the server, so
							// quantities and checks held there take effect. For example, a checked
							// item priced 12.5 with number 2 adds 25 to total, and 0 points adds
							// nothing to total_points.
							for (int i = 0; i < s_list.size(); i++) {
								Map goods_list_map = CkxTrans.getMap("" + s_list.get(i).get("goods_list"));
								List<Map> mlist = CkxTrans.getList("" + goods_list_map.get("list"));

								Map mmap = AigoApplication.isCheckedList.get(i);
								Map nmap = AigoApplication.numList.get(i);
								for (int j = 0; j < mlist.size(); j++) {
									double total_price = Double.valueOf("" + mlist.get(j).get("goods_price"));
									double total_point = Double.valueOf("" + mlist.get(j).get("points"));
									Map xxmap = (Map) nmap.get(j);
									int number = Integer.valueOf("" + xxmap.get("number"));
									Map xmap = (Map) mmap.get("" + j);
									// Each checked map holds a single goods_id entry, so this loop
									// adds the item at most once, and only while it is true.
									Set<String> set = xmap.keySet();
									Iterator<String> iterator = set.iterator();
									while (iterator.hasNext()) {
										String keyId = iterator.next();
										if ((Boolean) xmap.get(keyId)) {
											total += number * total_price;
											total_points += number * total_point;
										}
									}
								}
							}
							// Display rule: points only when cash is zero, cash only when points
							// are zero, otherwise both. This includes the case where both are
							// zero, which shows "0 积分 + ￥0".
							if (total_points != 0.0
									&& total == 0.0) {
								money.setText(Html
										.fromHtml("总金额 <big>"
												+ CkxTrans.dtostr(total_points)
												+ "</big></font><font color='#888888'><small> 积分</small></font>"));
							} else if (total_points == 0.0
									&& total != 0.0) {
								money.setText(Html
										.fromHtml("总金额 <small>￥</small><big>"
												+ CkxTrans.dtostr(total)
												+ "</big>"));
							} else {
								money.setText(Html
										.fromHtml("总金额 <big>"
												+ CkxTrans.dtostr(total_points)
												+ "</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"
												+ CkxTrans.dtostr(total)
												+ "</big></font>"));
							}

							// A non-empty cart shows the bottom bar and the list footer with
							// recommendations. An empty one hides the bar and shows the empty
							// panel and the standalone grid, both fed from visited_list.
							if (s_list.size() != 0) {
								aigoRecomAdapter = new ShopCarTJAdapter(mActivity, visited_list, "1");
								mgview_shopcar_tj.setAdapter(aigoRecomAdapter);
								bottom_layout.setVisibility(View.VISIBLE);
								v_tips.setVisibility(View.VISIBLE);
								rela_null.setVisibility(View.GONE);
								mlistView.addFooterView(footerView);
								v1_tips.setVisibility(View.GONE);
								mgview_aigorecom.setVisibility(View.GONE);

							} else {
								aigoRecomAdapter = new ShopCarTJAdapter(mActivity, visited_list, "1");
								mgview_aigorecom.setAdapter(aigoRecomAdapter);
								bottom_layout.setVisibility(View.GONE);
								v_tips.setVisibility(View.GONE);
								rela_null.setVisibility(View.VISIBLE);
								v1_tips.setVisibility(View.VISIBLE);
								mgview_aigorecom.setVisibility(View.VISIBLE);
							}

						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Must not be called before loadDate has set shopAdapter.
	 */
	public static void notifyData() {
		shopAdapter.notifyDataSetChanged();
	}

	private void initTopBar() {
		/* 顶部bar控制器 */
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.gouwuche);
		// The back arrow returns result code 2 and finishes. It then posts the current quantities
		// so changes made on this screen are saved on the server.
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				mActivity.setResult(2, intent);
				mActivity.finish();
				if (AigoApplication.numList != null) {
					String newNum = "";
					List<Map> t_list = new ArrayList<Map>();
					// Flattening relies on item keys running 0 to size-1 as Integers, as loadDate
					// builds them.
					for (int i = 0; i < AigoApplication.numList.size(); i++) {
						Map map = AigoApplication.numList.get(i);
						if (map != null) {
							for (int j = 0; j < map.size(); j++) {
								t_list.add((Map) map.get(j));
							}
						}
					}
					// Sorts by rec_id as text in descending order. Because this is a string
					// comparison, "9" comes before "10".
					Collections.sort(t_list, new Comparator<Map>() {

						@Override
						public int compare(Map arg0, Map arg1) {
							return arg1.get("rec_id").toString().compareTo(arg0.get("rec_id").toString());
						}
					});
					// Joins quantities with a trailing comma; numbers 2 and 1 give "2,1,".
					for (int i = 0; i < t_list.size(); i++) {
						Map map = t_list.get(i);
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
			// Submission builds two strings: every quantity in descending rec_id order, and the
			// goods_ids of checked items only, each followed by a comma.
			case R.id.commit_order:
				if (AigoApplication.numList != null) {
					String newNum = "";
					String goods_ids = "";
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
							return arg1.get("rec_id").toString().compareTo(arg0.get("rec_id").toString());
						}
					});
					for (int i = 0; i < t_list.size(); i++) {
						Map map = t_list.get(i);
						newNum += map.get("number");
						newNum += ",";
					}
					// An item's goods_id is added only when its checked map has that id as a key
					// mapped to true; unchecked items are left out of goods_ids.
					for (int i = 0; i < AigoApplication.numList.size(); i++) {
						Map mmap = AigoApplication.isCheckedList.get(i);
						Map nmap = AigoApplication.numList.get(i);

						for (int j = 0; j < nmap.size(); j++) {
							Map xxmap = (Map) nmap.get(j);
							String goods_id = "" + xxmap.get("goods_id");
							Map xmap = (Map) mmap.get("" + j);
							for (Object key : xmap.keySet()) {
								if (goods_id.equals(key)) {
									if ((Boolean) xmap.get(goods_id)) {
										goods_ids += goods_id;
										goods_ids += ",";
									}
								}
							}
						}
					}
					updataShopCarList(newNum, goods_ids);
				}
				break;

			// Returns to the main screen with isGo set to 1 and closes the cart.
			case R.id.myshoppingcartgo:
				Intent intent = new Intent(mActivity, MainActivity.class);
				intent.putExtra("isGo", 1);
				startActivity(intent);
				finish();
				break;
		}
	}

	/**
	 * Saves quantities when the user leaves; the reply is ignored.
	 */
	private void updateBackData(final String newNum) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity), newNum);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
			}
		}, true);
	}

	/**
	 * Saves quantities, then on an "ok" reply opens MyOrderActivity with type 0 and the checked
	 * goods_ids. A null s_list shows the empty-cart toast and closes instead.
	 */
	public void updataShopCarList(final String newNum, final String goods_ids) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity), newNum);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							if (s_list == null) {
								Toast.makeText(mActivity, "购物车空空如也，先去逛逛吧", Toast.LENGTH_LONG).show();
								finish();
							} else {
								Intent mintent = new Intent(mActivity,
										MyOrderActivity.class);
								mintent.putExtra("type", 0);
								mintent.putExtra("goods_ids", goods_ids);
								startActivity(mintent);
								finish();
							}

						}
					} else {
						Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Posts a new quantity string. Only after an "ok" reply does it ask updateData to show num in
	 * the given view and refresh the totals.
	 */
	public void updataShopCar(final TextView subtra, final int num, final String newNum) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity), newNum);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							updateData(subtra, num);
						}
					} else {
						Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Refetches the cart through initCarList and uses the server's total and total_points instead
	 * of summing locally.
	 */
	private void updateData(final TextView subtra, final int num) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							mapDate = CkxTrans.getMap("" + mapJson
									.get("data"));
							// The quantity view changes only once the server has accepted the
							// update, so a failed post leaves the old number shown.
							subtra.setText(num + "");
							// A missing or non-numeric total is logged. Any value parsed before
							// the failure is kept, and the other stays unchanged.
							try {
								total = Float.parseFloat("" + mapDate.get("total"));
								total_points = Float.parseFloat("" + mapDate.get("total_points"));
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Same display rule as loadDate, but the raw doubles are printed
							// instead of going through CkxTrans.dtostr.
							if (total_points != 0.0
									&& total == 0.0) {
								money.setText(Html
										.fromHtml("总金额 <big>"
												+ total_points
												+ "</big></font><font color='#888888'><small> 积分</small></font>"));
							} else if (total_points == 0.0
									&& total != 0.0) {
								money.setText(Html
										.fromHtml("总金额 <small>￥</small><big>"
												+ total
												+ "</big>"));
							} else {
								money.setText(Html
										.fromHtml("总金额 <big>"
												+ total_points
												+ "</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"
												+ total
												+ "</big></font>"));
							}

						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1 carries the chosen address index in "return" (default 0), which is used to
		// load that address and go to order confirmation.
		if (resultCode == 1) {
			int position = data.getIntExtra("return", 0);
			loadAddrssInfo(position);

		}
	}

	/**
	 * Fetches the address list, wraps the entry at position in a MyMap, and passes it as
	 * "data_list" with an empty orderRemark to MyOrderSureActivity. Then it closes this screen.
	 */
	private void loadAddrssInfo(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newAddressList(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						mposition = position;
						data_list = CkxTrans.getList(""
								+ result_map.get("data"));
						MyMap myMap = new MyMap();
						// An index beyond the returned list throws here; the catch below logs it,
						// and no screen opens.
						myMap.setMap(data_list.get(position));
						Bundle bundle = new Bundle();
						Intent intent = new Intent(mActivity,
								MyOrderSureActivity.class);
						intent.putExtra("orderRemark", "");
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Works the same as the back arrow, returning code 2 and saving quantities.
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
						return arg1.get("rec_id").toString().compareTo(arg0.get("rec_id").toString());
					}
				});
				for (int i = 0; i < t_list.size(); i++) {
					Map map = t_list.get(i);
					newNum += map.get("number");
					newNum += ",";
				}
				updateBackData(newNum);
				// The key is reported as handled only when the shared table exists; otherwise
				// false lets the default back handling run as well.
				return true;
			}
		}
		return consumed;
	}
}
