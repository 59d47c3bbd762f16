/*
 * Builds and runs a shop home screen that is hosted inside a parent MainActivity. onCreate binds
 * the views, asks the server for the home payload and, when a user ID is stored, logs in again in
 * the background; onResume refreshes the cart and meeting badge counts. The home payload fills the
 * ad carousel (built once), two ad grids and the first recommended category grid. Grid and
 * carousel clicks share one ad_type rule that picks the next screen. Most other shortcuts send
 * users with no stored ID to the login screen first. Scroll position drives the header colors and
 * the scroll-to-top button through a main-thread Handler.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.CustomSwipeToRefresh;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.cycleviewpager.CycleViewPager;
import com.valnofen.alliance.cycleviewpager.ViewFactory;
import com.valnofen.alliance.home.pdf.views.PPLActivity;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.home.views.TopicActivity_New;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.pagehome.adapter.FinalHP_cat_Adapter;
import com.valnofen.alliance.pagehome.adapter.FinalHP_pic6_Adapter;
import com.valnofen.alliance.pagehome.adapter.FinalHP_qs_Adapter;
import com.valnofen.alliance.pagehome.views.shop.HPShopCarActivity;
import com.valnofen.alliance.person.views.SelectedMarketActivity;
import com.valnofen.alliance.person.views.SiftNewsDetailActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsListActivity;
import com.valnofen.alliance.person.views.cxy.CXYActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.GenericsCallback;
import com.valnofen.alliance.util.callback.JsonGenericsSerializator;
import com.valnofen.alliance.util.callback.URLS;
import com.valnofen.alliance.yuejian.YJPersonActivity;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

/**
 * @function: 首页
 */
public class FinalHomePageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this in onCreate so anonymous callbacks and listeners can use it as their Context.
	 */
	private Activity mActivity;
	/**
	 * Badge anchored on linear_yj in initUI; it shows the meet_me count from
	 * dating_invite_getbubble and is hidden whenever no user ID is stored.
	 */
	private BadgeView badge_yuejian_count;      //约见bubble_view
	/**
	 * Badge anchored on linear_header_right in initTopBar; it shows how many entries the cart list
	 * returns.
	 */
	private BadgeView badge_shopcar_count;      //购物车bubble_view
	private NoScrollGridView gv_china_life;
	private NoScrollGridView gv_china_bouti;
	private TextView tv_aigo_cat1, tv_aigo_cat2, tv_aigo_cat3;
	private NoScrollGridView mgview_aigo_cat1, mgview_aigo_cat2, mgview_aigo_cat3;
	private ImageButton img_btn_scroll;
	private ImageView img_cxd;
	private LinearLayout linear_yj, linear_cxy, linear_tzb;

	private TextView titleLeft, titleRight;
	private ImageView home_title_left_img, home_title_right_img, title_voice_img, title_img;
	private LinearLayout linear_header_left, linear_header_right;
	private TextView title_hint;
	private RelativeLayout home_title_name_layout;
	private RefreshScrollView homepage_scroll;
	View home_title;

	/**
	 * Only aigoRecomAdapter1 is assigned in this class, from the first entry of the cat_1 list.
	 */
	private FinalHP_cat_Adapter aigoRecomAdapter1, aigoRecomAdapter2, aigoRecomAdapter3;
	private FinalHP_qs_Adapter shAdapter;           //秋实
	private FinalHP_pic6_Adapter mChinaShopAdapter; //中华六馆

	/**
	 * Ad carousel source, replaced on every successful home load; each Map needs ad_img for the
	 * picture, plus ad_type and the fields that type uses when clicked.
	 */
	private List<Map> totalImageList;   //广告数据源
	/**
	 * Assigned just before set_pic6_data, which needs it non-null.
	 */
	private List<Map> pic_6_list;       //中华六馆
	/**
	 * Assigned just before set_pic6_data; an empty list leaves gv_china_life on whatever adapter
	 * it already had.
	 */
	private List<Map> show_health_list; //秋实

	private CycleViewPager cycleViewPager;
	/**
	 * Cleared on the first load whose pic_scroll list is not empty, so initialize and its view
	 * list run once per activity instance and later refreshes do not add more pages.
	 */
	private boolean isFirst = true;
	/**
	 * Carousel pages built in initialize: the real images with one extra copy at each end, so its
	 * size is the ad count plus 2.
	 */
	private List<ImageView> views = new ArrayList<>();
	private FrameLayout load_success;
	private View view_loadnull;
	/**
	 * Pull-to-refresh container; every response path of new_home_index turns its spinner off.
	 */
	private CustomSwipeToRefresh srl_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initUI and initTopBar, because both look up views from
		// this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_final);
		mActivity = this;
		// Raises only on API levels above GINGERBREAD (API 9), where StrictMode thread policies
		// exist; permitAll lifts the main-thread disk and network checks for this thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// initUI comes before initTopBar and before any request is sent, because the response
		// callbacks and the scroll handler use fields that these two methods set.
		initUI();
		initTopBar();
		new_home_index();
		// A stored user ID counts as a logged-in user here; the stored account and password are
		// sent again to get a fresh session_id.
		if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
			new_user_login();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the meeting badge is hidden again after a logout
		// on another screen.
		if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
			badge_yuejian_count.hide();             //点关闭约见泡泡
		}
		// These requests send whatever session_id is stored at that moment; the login started in
		// onCreate only stores a new one when its response arrives.
		if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
			new_cart_list();                    //用户直接登录成功或者不用重新登录，获取购物车数据，放入泡泡，在首页显示
			dating_invite_getbubble();          //用户直接登录成功或者不用重新登录，获取泡泡栏数据，在首页显示
		}
	}

	/**
	 * Binds the header views and gives them the dark, half-transparent look that handler message 1
	 * also sets, so the header starts in the same state as when the page is scrolled back near the
	 * top.
	 */
	private void initTopBar() {
		home_title = findViewById(R.id.home_title);
		// 首页header部分
		home_title_name_layout = (RelativeLayout) home_title.findViewById(R.id.home_title_name_layout);
		home_title_name_layout.setOnClickListener(this);
		// An alpha of 100 out of 255 leaves the header background about 39 percent opaque, so the
		// carousel behind it shows through.
		home_title_name_layout.getBackground().setAlpha(100);
		home_title.getBackground().setAlpha(100);
		title_img = (ImageView) home_title.findViewById(R.id.title_img);

		title_voice_img = (ImageView) home_title.findViewById(R.id.title_voice_img);
		title_voice_img.setOnClickListener(this);


		linear_header_right = (LinearLayout) home_title.findViewById(R.id.linear_header_right);
		linear_header_right.setOnClickListener(this);
		titleRight = (TextView) home_title.findViewById(R.id.home_title_right);
		home_title_right_img = (ImageView) home_title.findViewById(R.id.home_title_right_img);
		home_title_right_img.setBackgroundResource(R.drawable.njpxq_2522);
		linear_header_left = (LinearLayout) home_title.findViewById(R.id.linear_header_left);
		linear_header_left.setOnClickListener(this);
		titleLeft = (TextView) home_title.findViewById(R.id.home_title_left);
		home_title_left_img = (ImageView) home_title.findViewById(R.id.home_title_left_img);
		home_title_left_img.setBackgroundResource(R.drawable.njpxq_224);

		title_hint = (TextView) home_title.findViewById(R.id.title_hint);
		title_hint.setVisibility(View.VISIBLE);
		// 购物车
		badge_shopcar_count = new BadgeView(mActivity, linear_header_right);

	}

	/**
	 * Called from the home response once pic_6_list and show_health_list are both set; each call
	 * builds a new six-picture adapter, but the second grid only gets a new adapter when its list
	 * is not empty.
	 */
	private void set_pic6_data() {

		// 中华六馆
		mChinaShopAdapter = new FinalHP_pic6_Adapter(mActivity, pic_6_list);
		gv_china_bouti.setAdapter(mChinaShopAdapter);

		if (show_health_list.size() != 0) {
			// 秋实
			shAdapter = new FinalHP_qs_Adapter(mActivity, show_health_list);
			gv_china_life.setAdapter(shAdapter);
			shAdapter.setItemOnclick(new FinalHP_qs_Adapter.ItemOnClickQsListener() {
				@Override
				public void ItemOnClick(int position) {
					Map entity = show_health_list.get(position);
					// ad_type must parse as an integer; values outside 1 to 7 match no case, so
					// the click does nothing.
					int adtype = Integer.valueOf("" + entity.get("ad_type"));  //广告类型：1=>外部链接、2=>商品详情、3=>商品列表、4=>活动专题、5=>精彩市场、6=>新闻详情、7=>分类商品列表
					switch (adtype) {
						case 1:
							String link = "" + entity.get("ad_url");
							if (!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")) {
								link = "http://" + link;
							}
							Uri uri = Uri.parse(link);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							break;
						case 2:
							// Only goods_type "1" (points goods) and "2" (plain goods) open a
							// screen; any other value does nothing.
							if (entity.get("goods_type").equals("1")) {       // 积分商品goods_type=1
								Intent mintent = new Intent(mActivity, HPExchangePointDetailActivity.class);
								mintent.putExtra("goods_id", "" + entity.get("goods_id"));
								startActivity(mintent);
							} else if (entity.get("goods_type").equals("2")) { //普通商品
								Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
								mintent.putExtra("goods_id", "" + entity.get("goods_id"));
								startActivity(mintent);
							}
							break;
						case 3:
							Intent mintnet1 = new Intent(mActivity, HPChinaGoodsListActivity.class);
							mintnet1.putExtra("dealer_id", "" + entity.get("dealer_id"));
							// The list screen gets sort "4" here and in every other case 3 and
							// case 7 branch of this class.
							mintnet1.putExtra("sort", "4");
							startActivity(mintnet1);
							break;
						case 4:
							// Only this grid skips topic ads whose ad_id is "0"; the six-picture
							// grid and the carousel open the topic screen for any ad_id.
							if (!"0".equals("" + entity.get("ad_id"))) {
								Intent mintnet4 = new Intent(mActivity, TopicActivity_New.class);
								mintnet4.putExtra("ad_id", "" + entity.get("ad_id"));
								startActivity(mintnet4);
							}
							break;
						case 5:
							Intent mintnet5 = new Intent(mActivity, SelectedMarketActivity.class);
							mintnet5.putExtra("type", 1);
							startActivity(mintnet5);
							break;
						case 6:
							Intent mintnet6 = new Intent(mActivity, SiftNewsDetailActivity.class);
							mintnet6.putExtra("news_id", "" + entity.get("news_id"));
							mintnet6.putExtra("cat_name", "新闻详情");
							startActivity(mintnet6);
							break;
						case 7:
							Intent l_intnet = new Intent(mActivity, CXHGoodsListActivity.class);
							l_intnet.putExtra("cat_id", "" + entity.get("cat_id"));
							l_intnet.putExtra("sort", "4");
							startActivity(l_intnet);
							break;
					}
				}
			});
		}
		// The listener is set after the adapter exists above; it follows the same ad_type rule as
		// the grid above, minus the ad_id "0" check in case 4.
		mChinaShopAdapter.setItemOnclick(new FinalHP_pic6_Adapter.ItemOnClickChinaListener() {
			@Override
			public void ItemOnClick(int position) {
				// The position indexes the list passed to the adapter, which is the list current
				// when this method last ran.
				Map entity = pic_6_list.get(position);
				int adtype = Integer.valueOf("" + entity.get("ad_type"));
				switch (adtype) {
					case 1:
						String link = "" + entity.get("ad_url");
						if (!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")) {
							link = "http://" + link;
						}
						Uri uri = Uri.parse(link);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						break;
					case 2:
						if (entity.get("goods_type").equals("1")) {       // 积分商品goods_type=1
							Intent mintent = new Intent(mActivity, HPExchangePointDetailActivity.class);
							mintent.putExtra("goods_id", "" + entity.get("goods_id"));
							startActivity(mintent);
						} else if (entity.get("goods_type").equals("2")) { //普通商品
							Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
							mintent.putExtra("goods_id", "" + entity.get("goods_id"));
							startActivity(mintent);
						}
						break;
					case 3:
						Intent mintnet1 = new Intent(mActivity, HPChinaGoodsListActivity.class);
						mintnet1.putExtra("dealer_id", "" + entity.get("dealer_id"));
						mintnet1.putExtra("sort", "4");
						startActivity(mintnet1);
						break;
					case 4:
						Intent mintnet4 = new Intent(mActivity, TopicActivity_New.class);
						mintnet4.putExtra("ad_id", "" + entity.get("ad_id"));
						startActivity(mintnet4);
						break;
					case 5:
						Intent mintnet5 = new Intent(mActivity, SelectedMarketActivity.class);
						mintnet5.putExtra("type", 1);
						startActivity(mintnet5);
						break;
					case 6:
						Intent mintnet6 = new Intent(mActivity, SiftNewsDetailActivity.class);
						mintnet6.putExtra("news_id", "" + entity.get("news_id"));
						mintnet6.putExtra("cat_name", "新闻详情");
						startActivity(mintnet6);
						break;
					case 7:
						Intent l_intnet = new Intent(mActivity, CXHGoodsListActivity.class);
						l_intnet.putExtra("cat_id", "" + entity.get("cat_id"));
						l_intnet.putExtra("sort", "4");
						startActivity(l_intnet);
						break;
				}
			}
		});

	}

	/**
	 * Binds the body views and the refresh triggers; pulling down and tapping the empty-state view
	 * both reload the whole home payload.
	 */
	private void initUI() {
		load_success = (FrameLayout) findViewById(R.id.load_success);
		view_loadnull = findViewById(R.id.layout_null);
		srl_home = (CustomSwipeToRefresh) findViewById(R.id.srl_home);
		srl_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new_home_index();
			}
		});
		view_loadnull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new_home_index();
			}
		});

		homepage_scroll = (RefreshScrollView) findViewById(R.id.homepage_scroll);
		img_btn_scroll = (ImageButton) findViewById(R.id.img_btn_scroll);
		img_btn_scroll.setOnClickListener(this);
		ImageView img_pdf = (ImageView) findViewById(R.id.img_pdf);
		img_pdf.setOnClickListener(this);
		img_cxd = (ImageView) findViewById(R.id.img_cxd);
		img_cxd.setOnClickListener(this);
		linear_tzb = (LinearLayout) findViewById(R.id.linear_tzb);
		linear_tzb.setOnClickListener(this);
		linear_yj = (LinearLayout) findViewById(R.id.linear_yj);
		linear_yj.setOnClickListener(this);
		linear_cxy = (LinearLayout) findViewById(R.id.linear_cxy);
		linear_cxy.setOnClickListener(this);
		// The meeting badge is anchored to the meeting shortcut, so it needs linear_yj bound
		// first.
		badge_yuejian_count = new BadgeView(mActivity, linear_yj);//约见
		gv_china_bouti = (NoScrollGridView) findViewById(R.id.gv_china_bouti);
		gv_china_life = (NoScrollGridView) findViewById(R.id.gv_china_life);
		tv_aigo_cat1 = (TextView) findViewById(R.id.tv_aigo_cat1);
		mgview_aigo_cat1 = (NoScrollGridView) findViewById(R.id.mgview_aigo_cat1);
		tv_aigo_cat2 = (TextView) findViewById(R.id.tv_aigo_cat2);
		mgview_aigo_cat2 = (NoScrollGridView) findViewById(R.id.mgview_aigo_cat2);
		tv_aigo_cat3 = (TextView) findViewById(R.id.tv_aigo_cat3);
		mgview_aigo_cat3 = (NoScrollGridView) findViewById(R.id.mgview_aigo_cat3);

		// Lets the scroll content stretch to fill the viewport even when it is shorter than the
		// screen.
		homepage_scroll.setFillViewport(true);
		homepage_scroll.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(RefreshScrollView scrollView, int x, int y, int oldx, int oldy) {

				// A 600-pixel offset splits the two header styles: past it message 2 (light
				// header, scroll-to-top shown), above it message 1. At exactly 600 no message is
				// sent, so the header keeps its last style. A message goes out on every scroll
				// event, not only when the offset crosses 600.
				if (y > 600) {
					handler.sendEmptyMessage(2);
				}
				if (y < 600) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Shared click handler for the header and shortcut views. Most targets first check for a
	 * stored user ID and open the login screen when there is none.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_header_left:   //跳转到分类页面
				Intent l_intent = new Intent(mActivity, HPChianGoodsCatgDetailActivity.class);
				l_intent.putExtra("title_name", "分类");
				// An empty parent_id is what this screen sends for the category page.
				l_intent.putExtra("parent_id", "");
				startActivity(l_intent);
				break;
			case R.id.img_btn_scroll:   //置顶按钮
				// Handled by message 3, which jumps to the top and hides this button until the
				// scroll offset passes 600 again.
				handler.sendEmptyMessage(3);
				break;
			case R.id.linear_gch:
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					// getParent is cast to MainActivity, so these branches need the activity to be
					// hosted by it; index 3 is selected both on the bottom bar and on the content
					// view so the two stay in step.
					MainActivity gch_activity = ((MainActivity) getParent());
					gch_activity.mBottomBarManager.selectMenu(3);
					gch_activity.turnTargetView(3);
				}
				break;
			case R.id.linear_cxh:
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					MainActivity cxh_activity = ((MainActivity) getParent());
					cxh_activity.mBottomBarManager.selectMenu(4);
					cxh_activity.turnTargetView(4);
				}
				break;
			case R.id.home_title_name_layout: //跳转到搜索页面
				Intent mintents = new Intent(mActivity, SearchActivity.class);
				startActivity(mintents);
				break;
			case R.id.linear_cxy:
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent_cxy = new Intent(mActivity, CXYActivity.class);
					startActivity(intent_cxy);
				}
				break;
			case R.id.img_pdf:   //跳转到PDF列表页面
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent_pdf = new Intent(mActivity, PPLActivity.class);
					startActivity(intent_pdf);
				}
				break;
			case R.id.img_cxd:
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					MainActivity cxd_activity = ((MainActivity) getParent());
					cxd_activity.mBottomBarManager.selectMenu(1);
					cxd_activity.turnTargetView(1);
				}
				break;
			case R.id.linear_yj: //约见
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					// The next screen is chosen by dating_users_setinfo once its request returns,
					// not here.
					dating_users_setinfo();
				}
				break;
			case R.id.linear_tzb:
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					// Opens a fixed web address through ACTION_VIEW, so an external app such as a
					// browser handles it.
					Intent intent_tzb = new Intent();
					intent_tzb.setAction("android.intent.action.VIEW");
					Uri content_url_tzb = Uri.parse("http://tp.example/app/index.php?i=14&c=home&a=page&id=100&u=144&wxref=mp.weixin.qq.com&from=singlemessage&isappinstalled=0");
					intent_tzb.setData(content_url_tzb);
					startActivity(intent_tzb);
				}
				break;
			case R.id.linear_header_right: //跳转到购物车列表
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					Intent mintent = new Intent(mActivity, HPShopCarActivity.class);
					startActivity(mintent);
				}
				break;
		}
	}

	/**
	 * Builds the carousel once the first non-empty pic_scroll list is in totalImageList. The list
	 * must not be empty, because the first and last items are read directly. For ads [A, B, C] the
	 * pages are [C, A, B, C, A]; the end copies let the pager wrap around, and they are why click
	 * positions are shifted by one.
	 */
	private void initialize() {
		// The pager is a fragment placed in the layout, looked up through the platform fragment
		// manager.
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		// 首尾各多加一张，用于循环滚动
		views.add(ViewFactory.getImageView(this, "" + totalImageList.get(totalImageList.size() - 1).get("ad_img")));
		for (int i = 0; i < totalImageList.size(); i++) {
			views.add(ViewFactory.getImageView(this, "" + totalImageList.get(i).get("ad_img")));
		}
		views.add(ViewFactory.getImageView(this, "" + totalImageList.get(0).get("ad_img")));

		// 设置循环
		cycleViewPager.setCycle(true);

		// 设置轮播数据（图片、数据源、点击事件）
		cycleViewPager.setData(views, totalImageList, mAdCycleViewListener);

		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);

		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * 轮播广告的点击监听
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		// Clicks go through here only while the pager is cycling. Position 1 (the first real page)
		// maps back to totalImageList index 0 after subtracting 1.
		@Override
		public void onImageClick(Map info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				Map entity = totalImageList.get(position);
				int adtype = Integer.valueOf("" + entity.get("ad_type"));  //广告类型：1=>外部链接、2=>商品详情、3=>商品列表、4=>活动专题、5=>精彩市场、6=>新闻详情、7=>分类商品列表
				// Users with no stored ID are sent to login, and the parent's tab 0 is selected as
				// well. The ad itself is not opened after login.
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {   //判断是否获取到了user_id，用来判断是否需要登录
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
					MainActivity activity = (MainActivity) getParent();
					activity.mBottomBarManager.selectMenu(0);
					activity.turnTargetView(0);
				} else {
					switch (adtype) {
						case 1:
							String link = "" + entity.get("ad_url");
							if (!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")) {
								link = "http://" + link;
							}
							Uri uri = Uri.parse(link);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							break;
						case 2:
							if (entity.get("goods_type").equals("1")) {       // 积分商品goods_type=1
								Intent mintent = new Intent(mActivity, HPExchangePointDetailActivity.class);
								mintent.putExtra("goods_id", "" + entity.get("goods_id"));
								startActivity(mintent);
							} else if (entity.get("goods_type").equals("2")) { //普通商品
								Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
								mintent.putExtra("goods_id", "" + entity.get("goods_id"));
								startActivity(mintent);
							}
							break;
						case 3:
							Intent mintnet1 = new Intent(mActivity, HPChinaGoodsListActivity.class);
							mintnet1.putExtra("dealer_id", "" + entity.get("dealer_id"));
							mintnet1.putExtra("sort", "4");
							startActivity(mintnet1);
							break;
						case 4:
							Intent mintnet4 = new Intent(mActivity, TopicActivity_New.class);
							mintnet4.putExtra("ad_id", "" + entity.get("ad_id"));
							startActivity(mintnet4);
							break;
						case 5:
							Intent mintnet5 = new Intent(mActivity, SelectedMarketActivity.class);
							mintnet5.putExtra("type", 1);
							startActivity(mintnet5);
							break;
						case 6:
							Intent mintnet6 = new Intent(mActivity, SiftNewsDetailActivity.class);
							mintnet6.putExtra("news_id", "" + entity.get("news_id"));
							mintnet6.putExtra("cat_name", "新闻详情");
							startActivity(mintnet6);
							break;
						case 7:
							Intent l_intnet = new Intent(mActivity, CXHGoodsListActivity.class);
							l_intnet.putExtra("cat_id", "" + entity.get("cat_id"));
							l_intnet.putExtra("sort", "4");
							startActivity(l_intnet);
							break;
					}
				}

			}
		}

	};


	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * messages run on the main thread and may touch views. Message 1 gives the header its dark,
	 * translucent style over the top of the page; message 2 gives it a nearly opaque white style
	 * (alpha 245 of 255) with grey text and icons; message 3 scrolls to the top.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					img_btn_scroll.setVisibility(View.GONE);
					home_title.setBackgroundColor(CkxTrans.parseToColor("#000000"));
					home_title.getBackground().setAlpha(100);
					title_hint.setHintTextColor(CkxTrans.parseToColor("#ffffff"));
					title_img.setBackgroundResource(R.drawable.b3n);
					title_voice_img.setBackgroundResource(R.drawable.afv);
					titleRight.setTextColor(CkxTrans.parseToColor("#ffffff"));
					home_title_right_img.setBackgroundResource(R.drawable.njpxq_2522);
					titleLeft.setTextColor(CkxTrans.parseToColor("#ffffff"));
					home_title_left_img.setBackgroundResource(R.drawable.njpxq_224);
					break;
				case 2:
					img_btn_scroll.setVisibility(View.VISIBLE);
					home_title.setBackgroundColor(CkxTrans.parseToColor("#ffffff"));
					home_title.getBackground().setAlpha(245);
					title_hint.setHintTextColor(CkxTrans.parseToColor("#a4a3a3"));
					title_img.setBackgroundResource(R.drawable.b2n);
					title_voice_img.setBackgroundResource(R.drawable.zy);
					titleRight.setTextColor(CkxTrans.parseToColor("#6e6e6e"));
					home_title_right_img.setBackgroundResource(R.drawable.njpxq_252);
					titleLeft.setTextColor(CkxTrans.parseToColor("#6e6e6e"));
					home_title_left_img.setBackgroundResource(R.drawable.njpxq_225);
					break;
				case 3:
					homepage_scroll.fullScroll(View.FOCUS_UP);
					// Hidden here as well, because the jump alone may not bring the offset below
					// 600 before the next scroll event.
					img_btn_scroll.setVisibility(View.GONE);
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When hosted inside a parent activity, false is returned so this child does not consume
		// the key, including Back.
		if (getParent() == null) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void isConnected() {

	}

	@Override
	protected void isNotConnected() {
		// Shown when the base class reports no network; the connected and handler callbacks do
		// nothing on this screen.
		Toast.makeText(mActivity, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void handler(Message msg) {

	}

	/**
	 * Loads the home payload with the stored session_id. On success it shows the content layer,
	 * fills the carousel (first time only), both ad grids and the first recommended category. A
	 * network error, an empty body or an unexpected code shows the tap-to-retry empty view
	 * instead. Called from onCreate, pull-to-refresh and the empty view.
	 */
	private void new_home_index() {
		Map<String, String> params = new HashMap<>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		// tag(this) marks the request with this activity so requests can be cancelled by tag.
		OkHttpUtils.post().url(URLS.URL_NEW_HOME_INDEX)
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Turned off first so a failed load never leaves the spinner running.
						srl_home.setRefreshing(false);
						view_loadnull.setVisibility(View.VISIBLE);
						load_success.setVisibility(View.GONE);
					}
					@Override
					public void onResponse(String response, int id) {
						srl_home.setRefreshing(false);
						try {
							if (!CkxTrans.isNull(response)) {
								Map map = CkxTrans.getMap(response);
								// A "fail" code that has an errmsg only shows a toast and leaves
								// the current views as they are; a "fail" code with no errmsg
								// falls to the last else and shows the empty view.
								if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull("" + map.get("errmsg"))) {
									Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
								} else if ("ok".equals(map.get("code").toString())) {
									Log.i("HomeDebug", "进入handler-msg.what=1");
									view_loadnull.setVisibility(View.GONE);
									load_success.setVisibility(View.VISIBLE);
									Map data_map = CkxTrans.getMap("" + map.get("data"));
									totalImageList = CkxTrans.getList("" + data_map.get("pic_scroll"));
									// Checked before the isFirst flag is cleared, so an empty
									// first result still lets a later load build the carousel.
									if (!totalImageList.isEmpty() && isFirst) {
										isFirst = false;
										initialize();
									}
									pic_6_list = CkxTrans.getList("" + data_map.get("pic_6"));     //中华六馆
									show_health_list = CkxTrans.getList("" + data_map.get("show_health")); //秋实
									// The brand search list is stored as a raw string in user info
									// for other screens to read.
									UserInfoContext.setUserInfoForm(mActivity, "brand_search_list", "" + data_map.get("brand_search_list"));
									set_pic6_data();

									List<Map> cat_1_list = CkxTrans.getList("" + data_map.get("cat_1"));    //爱购推荐分类

									// Only the first category entry is used; when cat_1 is empty,
									// the grid keeps any adapter and listener from an earlier
									// load.
									if (cat_1_list.size() > 0) {
										Map cat_1_map = cat_1_list.get(0);
										// Declared final so the click listener below reads the
										// same list that backs this adapter.
										final List<Map> cat_1_goods_list = CkxTrans.getList("" + cat_1_map.get("goods_list")); //爱购推荐分类项目详情
										aigoRecomAdapter1 = new FinalHP_cat_Adapter(mActivity, cat_1_goods_list); //爱购推荐分类列表
										mgview_aigo_cat1.setAdapter(aigoRecomAdapter1);
										mgview_aigo_cat1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view,
																	int position, long id) {
												Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
												mintent.putExtra("goods_id", "" + cat_1_goods_list.get(position).get("goods_id")); //这里用的还是商品的id
												startActivity(mintent);
											}
										});
									}

									srl_home.setRefreshing(false);
								} else {
									view_loadnull.setVisibility(View.VISIBLE);
									load_success.setVisibility(View.GONE);
								}
							} else {
								view_loadnull.setVisibility(View.VISIBLE);
								load_success.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// Parsing errors land here: a toast is shown, but the visible layers
							// are not switched, so the screen keeps its previous state.
							e.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Logs in again with the stored account and password. On "ok" it stores the returned
	 * session_id and shows today_msg when there is one; other replies are toasted based on their
	 * msg field. An empty body does nothing.
	 */
	private void new_user_login() {
		Map<String, String> params = new HashMap<>();
		params.put("account", UserInfoContext.getAccount(mActivity));
		params.put("password", UserInfoContext.getPassword(mActivity));
		OkHttpUtils.post().url(URLS.URL_NEW_USER_LOGIN)
				.params(params)
				.tag(this)
				.build()
				.execute(new com.valnofen.alliance.util.callback.GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e,int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("HomeDebug","onError:" + e.getMessage());
					}
					@Override
					public void onResponse(String response,int id) {
						try {
							if (!CkxTrans.isNull(response)) {
								Map result_map = CkxTrans.getMap(response);
								if ("ok".equals(result_map.get("code").toString())) {
									Map data_map = CkxTrans.getMap(result_map.get("data").toString());
									// Later requests such as new_cart_list read this stored value,
									// so they only use the new session once this line has run.
									UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
									if (!CkxTrans.isNull(data_map.get("today_msg").toString())) {
										Toast.makeText(mActivity, data_map.get("today_msg").toString(), Toast.LENGTH_SHORT).show();
									}
								} else if ("accountwrong".equals(result_map.get("msg").toString())) {
									Toast.makeText(mActivity, "登录失败:用户名或手机号错误", Toast.LENGTH_SHORT).show();
								} else if ("passwordwrong".equals(result_map.get("msg").toString())) {
									Toast.makeText(mActivity, "登录失败:密码错误", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Fetches the cart and shows the number of entries in its list on the header badge, for
	 * example a list of 3 items shows "3". An empty list hides the badge, and a code other than
	 * "ok" leaves it unchanged.
	 */
	private void new_cart_list() {
		Map<String, String> params = new HashMap<>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		OkHttpUtils.post().url(URLS.URL_NEW_CART_LIST)
				.params(params)
				.tag(this)
				.build()
				.execute(new com.valnofen.alliance.util.callback.GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e,int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("HomeDebug","onError:" + e.getMessage());
					}
					@Override
					public void onResponse(String response,int id) {
						try {
							if(!CkxTrans.isNull(response)) {
								Map mapJson = CkxTrans.getMap(response);
								if ("ok".equals("" + mapJson.get("code"))) {
									Map mapDate = CkxTrans.getMap("" + mapJson.get("data"));
									List<Map> mlist = CkxTrans.getList("" + mapDate.get("list"));
									if (mlist.size() != 0) {
										badge_shopcar_count.setText("" + mlist.size());
										badge_shopcar_count.setTextSize(10);
										badge_shopcar_count.setTextColor(Color.WHITE);
										badge_shopcar_count.setBadgeBackgroundColor(CkxTrans.parseToColor("#ed0101"));
										badge_shopcar_count.show();
									} else {
										badge_shopcar_count.hide();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Fetches the meeting bubble data. Status "200" shows meet_me on the meeting badge (0 hides
	 * it). Status "-9" sets refresh_my, clears the stored user info and hides the badge. Any other
	 * status toasts the error field and hides the badge.
	 */
	private void dating_invite_getbubble() {
		Map<String, String> params = new HashMap<>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		OkHttpUtils.post().url(URLS.URL_DATING_INVITE_GETBUBBLE)
				.params(params)
				.tag(this)
				.build()
				.execute(new com.valnofen.alliance.util.callback.GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e,int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("HomeDebug","onError:" + e.getMessage());
					}
					@Override
					public void onResponse(String response,int id) {
						try {
							if (!CkxTrans.isNull(response)) {
								Map result_map = CkxTrans.getMap(response);
								if ("200".equals("" + result_map.get("status"))) {
									Map data_map = CkxTrans.getMap("" + result_map.get("data"));
									String meet_me = "" + data_map.get("meet_me");  //约见
									// meet_me must be an integer string; anything else throws and
									// ends in the catch toast, leaving the badge as it was.
									int d_meet_me = Integer.valueOf(meet_me);
									if (d_meet_me != 0) {
										badge_yuejian_count.setText("" + d_meet_me);
										badge_yuejian_count.setTextSize(10);
										badge_yuejian_count.setTextColor(Color.WHITE);
										badge_yuejian_count.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
										badge_yuejian_count.show();
									} else {
										badge_yuejian_count.hide();
									}
								} else if ("-9".equals("" + result_map.get("status"))) {
									// refresh_my is set before user info is cleared, as flag and
									// clear together, and is left for other screens to read.
									UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
									CkxTrans.clearUserInfo(mActivity);
									badge_yuejian_count.hide();
								} else {
									Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
									badge_yuejian_count.hide();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Checks the meeting user info before opening the meeting screen. Status "0" and "200" both
	 * open YJPersonActivity, "-9" goes through CkxTrans.disConnet, and other statuses do nothing.
	 */
	private void dating_users_setinfo() {
		Map<String, String> params = new HashMap<>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		OkHttpUtils.post().url(URLS.URL_DATING_USERS_SETINFO)
				.params(params)
				.tag(this)
				.build()
				.execute(new com.valnofen.alliance.util.callback.GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e,int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("HomeDebug","onError:" + e.getMessage());
					}
					@Override
					public void onResponse(String response,int id) {
						try {
							if(!CkxTrans.isNull(response)) {
								Map result_map = CkxTrans.getMap(response);
								if("0".equals(result_map.get("status").toString())) {
									Intent intent7 = new Intent(mActivity,YJPersonActivity.class);//个人信息页面
									startActivity(intent7);
								}else if("200".equals(result_map.get("status").toString())) {
									Intent intent7 = new Intent(mActivity,YJPersonActivity.class);//个人信息页面
									startActivity(intent7);
								}else if("-9".equals(""+result_map.get("status"))) {
									CkxTrans.disConnet(mActivity);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity,getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("HomeDebug", "--->onPause");
		// Only the request tied to the grid view itself is cleared; the item image views are not
		// passed here.
		Glide.clear(mgview_aigo_cat1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("HomeDebug","--->onDestroy");
		// Empties Glide's memory cache for the whole app, not just for this screen; it runs here
		// on the main thread.
		Glide.get(this).clearMemory();
	}

}
