/*
 * Shows the user's shopping cart, grouped by dealer. Each time the screen resumes, it resets the
 * bottom totals and posts a cart-list request with the session ID. It parses the JSON reply into
 * ShoppingCartBean groups and hands them to a new CXHShopCarExpandableListAdapter. The adapter's
 * listener drives select-all and checkout, and its callbacks rewrite the totals and toggle the
 * empty-cart views. Loading also rebuilds the shared static AigoApplication.cxh_new_numList, with
 * one map per dealer group. The top-bar back button and the Back key both finish with result code
 * 2.
 */
package com.valnofen.alliance.pagehome.views.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollExpandableListView;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.person.views.MyCircleActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.AigoApplication;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CXHShopCarActivity extends Activity implements View.OnClickListener {

	private TopBarManager mTopBarManager;
	private TextView myshoppingcartgo;
	private Activity mActivity;
	private int mposition = 0;
	private TextView money, commit_order;
	private ImageView ivSelectAll;
	private NoScrollExpandableListView expandableListView;
	private RelativeLayout rela_null;
	private View v_tips;
	protected CXHShopCarExpandableListAdapter adapter;

	public static Double total_price = 0.0;

	private double total;

	private double total_points;

	private List<Map> data_list;

	protected List<Map> cart_g_list;

	private LinearLayout bottom_layout;

	Map mapDate;

	int goodsNum;

	TextView goods_num;

	int num;

	/**
	 * setContentView must run before initTopBar and initUi, since both look up views. mActivity is
	 * set first because the listeners and the load use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_car_list);
		mActivity = this;
		initTopBar();
		initUi();
	}

	private TextView v1_tips;

	@Override
	protected void onResume() {
		super.onResume();

		// The adapter built by the reload starts with every group and child unselected, so the
		// icon and the zero-total labels set here match its initial state.
		ivSelectAll.setImageResource(R.drawable.ngwcy_03);
		money.setText("合计：￥0");
		commit_order.setText("去结算(0)");

		// 获取数据
		new_cxh_cart_list();

	}

	private void initUi() {

		v_tips = findViewById(R.id.v_tips);

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);

		commit_order = (TextView) findViewById(R.id.commit_order);

		v1_tips = (TextView) findViewById(R.id.v1_tips);

		// Until a load installs the adapter listener, taps here reach onClick below, which has no
		// case for this id.
		commit_order = (TextView) findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);

		expandableListView = (NoScrollExpandableListView) findViewById(R.id.mlistview_reddetil);
		ivSelectAll = (ImageView) findViewById(R.id.ivSelectAll);
		expandableListView.setGroupIndicator(null);
		// Returning true consumes group clicks, so groups cannot be collapsed; together with
		// expandAllGroup, every dealer stays expanded.
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});

		// 金额
		money = (TextView) findViewById(R.id.money);

		rela_null = (RelativeLayout) findViewById(R.id.rela_null);

		// 去购物
		myshoppingcartgo = (TextView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);

		findViewById(R.id.myshoppingcartcollect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// With no Aigo ID, the user is sent to login; otherwise MyCircleActivity
						// opens with what=0.
						if (CkxTrans.isNull(UserInfoContext
								.getAigo_ID(mActivity))) {
							isLogin();
						} else {
							Intent intent18 = new Intent(
									CXHShopCarActivity.this,
									MyCircleActivity.class);
							intent18.putExtra("what", 0);
							startActivity(intent18);
						}
					}
				});

	}

	/**
	 * This activity is not finished, so returning from login triggers onResume and a fresh cart
	 * load.
	 */
	private void isLogin() {
		Intent intent = new Intent(mActivity, NewLoginActivity.class);
		startActivity(intent);
	}

	int t_num = 0;

	/**
	 * 获取新得购物车列表
	 */
	private void new_cxh_cart_list() {
		// The NetTask makes the service call with the current session ID, and the UiTask receives
		// its string result.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_cxh_cart_list(
								UserInfoContext.getSession_ID(CXHShopCarActivity.this.mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result shows the failure toast. A reply whose code is not "ok"
					// changes nothing, and the old list stays on screen.
					if (!CkxTrans.isNull(result)) {

						Map mapJson = CkxTrans.getMap(result);

						if ("ok".equals("" + mapJson.get("code"))) {
							// The list is cleared before rebuilding and gets exactly one entry per
							// dealer, even a dealer without goods, so index i matches group i of
							// ShowGoodsList.
							AigoApplication.cxh_new_numList.clear();

							// The path is data → dealer_list → list, then goods_list → list for
							// each dealer; each nested value is re-parsed from its string form via
							// "" + value.
							mapDate = CkxTrans.getMap("" + mapJson.get("data"));

							Map dealer_map = CkxTrans.getMap(""
									+ mapDate.get("dealer_list"));

							cart_g_list = CkxTrans.getList(""
									+ dealer_map.get("list"));

							final List<ShoppingCartBean> ShowGoodsList = new ArrayList<ShoppingCartBean>();

							if (cart_g_list != null && cart_g_list.size() > 0) {
								for (Map m : cart_g_list) {
									ShoppingCartBean good = new ShoppingCartBean();
									good.setIsGroupSelected(false);
									good.setMerchantName(CkxTrans.getValue(m,
											"dealer_name"));

									good.setMerID(CkxTrans.getValue(m, "dealer_id"));

									Map goods_list_map = CkxTrans.getMap(""
											+ m.get("goods_list"));

									List<Map> shop_goods_list = CkxTrans
											.getList(""
													+ goods_list_map.get("list"));
									
									// Keys are child positions as strings; for example, a dealer
									// with two goods yields {"0": {g_num, g_id, g_rec_id}, "1":
									// {...}}.
									Map group_num_map = new HashMap();

									if (shop_goods_list != null
											&& shop_goods_list.size() > 0) {

										ArrayList<ShoppingCartBean.Goods> ChildGoodsList = new ArrayList<ShoppingCartBean.Goods>();

										for (int g = 0; g < shop_goods_list
												.size(); g++) {

											Map m_item = shop_goods_list.get(g);

											ShoppingCartBean.Goods child_good = new ShoppingCartBean.Goods();
											// 商品的id
											child_good.setC_goodsid(CkxTrans
													.getValue(m_item,
															"goods_id"));
											// The quantity is kept as the raw goods_number string.
											child_good.setNum(CkxTrans
													.getValue(m_item,
															"goods_number"));
											
											Map child_num_map = new HashMap();

											child_num_map.put("g_num", CkxTrans
													.getValue(m_item,
															"goods_number"));

											child_num_map.put("g_id", CkxTrans
													.getValue(m_item,
															"goods_id"));

											child_num_map.put("g_rec_id",CkxTrans
													.getValue(m_item,
															"rec_id"));


											group_num_map.put(g+"", child_num_map);




											// C_id holds rec_id, the cart record, which is
											// separate from the goods_id stored in C_goodsid.
											child_good.setC_id(CkxTrans
													.getValue(m_item, "rec_id"));

											// 商品名
											child_good.setG_name(CkxTrans
													.getValue(m_item,
															"goods_name"));
											// 商品图片
											child_good.setG_img(CkxTrans
													.getValue(m_item, "img"));

											// 商品属性（如：颜色，衣服尺寸）
											child_good
													.setG_attr(CkxTrans.getValue(m_item, "goods_attr"));

											// 默认未选择
											child_good.setIsChildSelected(false);
											// 设置可选
											child_good.setStatus("1");

											child_good.setG_price(CkxTrans
													.getValue(m_item,
															"goods_price"));

											ChildGoodsList.add(child_good);

										}

										// A dealer with an empty goods list is still added as a
										// group, but setGoods is never called for it.
										good.setGoods(ChildGoodsList);
									}
									ShowGoodsList.add(good);
									AigoApplication.cxh_new_numList
											.add(group_num_map);
								}
							}

							// A new adapter replaces the previous one on every successful load, so
							// the listeners below are bound again each time.
							adapter = new CXHShopCarExpandableListAdapter(
									mActivity, ShowGoodsList);
							expandableListView.setAdapter(adapter);

							// One adapter listener serves both select-all and checkout, and it
							// replaces this activity's listener on commit_order.
							if (adapter.getAdapterListener() != null) {
								// 全选
								ivSelectAll
										.setOnClickListener(adapter
												.getAdapterListener());

								// 结算
								commit_order.setOnClickListener(adapter
										.getAdapterListener());
							}
							adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {

								// 子条目全选之后，改变全选状态
								@Override
								public void onSelectItem(boolean isSelectedAll) {

									// Passes the adapter's all-selected flag and the select-all
									// icon to CkxTrans.checkItem.
									CkxTrans.checkItem(isSelectedAll,
											ivSelectAll);

								}

								// 这里主要是对底部状态的改变
								@Override
								public void onDataChange(String selectCount,
										String selectMoney) {
									// 控制数据状态
									if (ShowGoodsList.size() != 0) {

										// Applies the same visibility rule as the load, based on
										// whether the list built at load time is empty.
										bottom_layout.setVisibility(View.VISIBLE);

										v_tips.setVisibility(View.VISIBLE);

										expandableListView
												.setVisibility(View.VISIBLE);

										rela_null.setVisibility(View.GONE);

									} else {

										bottom_layout.setVisibility(View.GONE);

										expandableListView
												.setVisibility(View.GONE);

										v_tips.setVisibility(View.GONE);

										rela_null.setVisibility(View.VISIBLE);
									}

									// 合计价格
									String countMoney = String.format(
											getResources().getString(
													R.string.count_money),
											selectMoney);
									// Both labels come from string resources, filled with the
									// count and money strings the adapter supplies.
									String countGoods = String
											.format(getResources().getString(
													R.string.count_goods),
													selectCount);

									money.setText(countMoney);
									commit_order.setText(countGoods);

								}

							});
							// Called after setAdapter, because expandGroup needs the groups to
							// exist.
							expandAllGroup(ShowGoodsList);

							// ShowGoodsList gets one bean per cart_g_list entry, so this block and
							// the next agree. The next block also sets v1_tips, and its settings
							// are the ones that stick.
							if (ShowGoodsList.size() != 0) {

								bottom_layout.setVisibility(View.VISIBLE);

								v_tips.setVisibility(View.VISIBLE);

								expandableListView.setVisibility(View.VISIBLE);

								rela_null.setVisibility(View.GONE);

							} else {

								bottom_layout.setVisibility(View.GONE);

								expandableListView.setVisibility(View.GONE);

								v_tips.setVisibility(View.GONE);

								rela_null.setVisibility(View.VISIBLE);
							}

							// For example, an empty dealer list hides the bottom bar and v_tips
							// and shows rela_null and v1_tips.
							if (cart_g_list != null && cart_g_list.size() != 0) {

								bottom_layout.setVisibility(View.VISIBLE);

								v_tips.setVisibility(View.VISIBLE);

								rela_null.setVisibility(View.GONE);
								
								v1_tips.setVisibility(View.GONE);

							} else {

								bottom_layout.setVisibility(View.GONE);

								v_tips.setVisibility(View.GONE);

								rela_null.setVisibility(View.VISIBLE);
								
								v1_tips.setVisibility(View.VISIBLE);

							}

						}
					} else {
						// The toast appears only for an empty result; parse exceptions go to the
						// catch below and are only printed.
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
	 * Expands groups 0 to size-1 of the list just given to the adapter.
	 */
	private void expandAllGroup(List<ShoppingCartBean> mListGoods) {
		for (int i = 0; i < mListGoods.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * 初始化标题
	 */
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
				// Uses the same result code 2 as the Back key, so the caller sees the same result
				// either way.
				mActivity.setResult(2, intent);
				mActivity.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens MainActivity with isGo=1 and closes the cart.
		case R.id.myshoppingcartgo: { // 返回首页
			Intent intent1 = new Intent(mActivity, MainActivity.class);
			intent1.putExtra("isGo", 1);
			startActivity(intent1);
			finish();
		}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is consumed here; for other keys the method returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			return true;
		} else {
			return false;
		}
	}
}
