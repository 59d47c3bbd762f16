/*
 * Shows one goods item by its id in three swipeable tabs: goods info, an HTML description, and
 * buyer comments, with a sliding cursor under the tab titles. onCreate inflates the tab pages,
 * wires the views, and requests the detail and the cart count. The detail response fills the
 * shared fields (mapDate, attrList, dealer_id, goods_price, goods_desc, i_limit_number), which the
 * buttons, price recalculation and coupon request read later. The description and the comments are
 * fetched lazily, the first time their tab is selected. Cart, buy, collect and share actions send
 * the user to the login screen when no user id is stored.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.FlowRadioGroup;
import com.valnofen.alliance.cycleviewpager.ViewFactory;
import com.valnofen.alliance.cycleviewpager.WordStrViewPager;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter;
import com.valnofen.alliance.pagehome.views.shop.CXHShopCarActivity;
import com.valnofen.alliance.person.views.yhq.CouponListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXHGoodsDetailActivity extends FragmentActivity implements
		OnClickListener {

	/**
	 * Same object as this; kept so anonymous listeners and network callbacks can pass the activity
	 * as a Context.
	 */
	private Activity mActivity;
	/**
	 * Loads remote images into views; used for the shop logo and passed on to the popup menu
	 * adapter.
	 */
	private ImageLoaderManager manager;
	private ImageView header_title_left_img;
	private LinearLayout header_title_right_img;
	private TextView buyBtn, addtoCar;
	private LinearLayout collectLayout, share_layout;
	private ImageView collectIcon;
	/**
	 * Hosts the three tab pages built in initViewPager; page indexes 0, 1 and 2 match the three
	 * title TextViews in initTopBar.
	 */
	private ViewPager chinashopinfo_viewpager;
	private ArrayList<View> views;
	public TextView excinfo_tv_sp, excinfo_tv_info, excinfo_tv_circle;
	private ImageView excinfo_img_back;
	/**
	 * Root views of the three tab pages. initUi looks up most widgets inside them, so they must be
	 * inflated before initUi runs.
	 */
	private View view_sp, view_info, view_circle;
	private ImageView cursor, shop_logo;// 动画图片
	private int offSet, bmWidth, currentItem;// 动画图片偏移量，图片宽度，当前页卡编号
	/**
	 * Holds the cursor's starting translation, set once in initImageView; later moves are done
	 * with TranslateAnimation.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Never assigned here; initImageView computes its own local half-screen width instead.
	 */
	int screenW;

	/**
	 * Image carousel fragment found in initUi and refilled from pic_data each time the detail
	 * loads.
	 */
	private WordStrViewPager wordViewPager;
	private LinearLayout linear_header_left, zixun_layout, left_subtra,
			right_add, tel_seller;
	private TextView tv_count, tv_tel_seller;

	/**
	 * Badge over the cart icon that shows the summed quantity of goods in the user's cart.
	 */
	private BadgeView badge_shopcar_count;

	private LinearLayout liear_exc_point_address, liear_exc_point_phone,
			linear_market;

	private RadioButton my_col, my_ly;
	private RadioGroup rg_all;

	protected String img,goods_name; // 分享时所用参数
	protected String dealer_tel;

	private TextView goodsName, goodsPrice, marketPrice, goodsWeight,
			goodsNum, stockNum, shopsInfo;
	private WebView detailinfo_webview;
	/**
	 * Starts at 1; the minus button never takes it below 1, and the plus button never takes it
	 * above the stock count from mapDate.
	 */
	private int goods_num = 1;// 默认数量为1
	/**
	 * Comma-joined goods_attr_id values of the checked option in each attribute group; rebuilt at
	 * the start of every addToCar call.
	 */
	private String post_str = "";

	/**
	 * Seller id from the detail data; needed by the shop button and the coupon request, so both
	 * work only after the detail has loaded.
	 */
	private String dealer_id;

	private ScrollView scroll_goodsshop_commen;

	/**
	 * Parsed data object of the last successful detail response; stays null until then, so the
	 * plus and shop-info buttons do nothing before it arrives.
	 */
	private Map mapDate;
	/**
	 * One entry per attribute group; the list index is also the id given to that group's radio
	 * group, which addToCar and the price listener rely on to find it again.
	 */
	private List<Map> attrList;
	private List<Map> sizeList;
	private List<Map> colorList;

	protected FlowRadioGroup[] groups; // 单选按钮组

	private FlowRadioGroup group;

	private TextView gh_tv;

	private LinearLayout linear, customView, customView2;

	private RadioButton mButton;
	private String goods_desc,goods_price;

	private ListView commentListView, s_lv;

	protected List<Map> dataList;
	private CommentAdapter commenAdapter;
	/**
	 * i and j count how often the description and comment tabs were selected, so each loads only
	 * on its first visit; i_limit_number is the per-user purchase limit, where 0 means no limit.
	 */
	private int i, j, i_limit_number;
	protected String count_eva_total, count_eva_pic;// 评论总数和晒图总数
	private PopupWindow popupwindow; // 弹出窗口
	private AigoPopAdapter popAdapter; // 右上方三个点图标地适配器
	private String goodsId;
	protected List<String> totalImageList;
	/**
	 * Carousel image views; cleared before each refill so a refresh does not add the pictures
	 * twice.
	 */
	private List<ImageView> views_img = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup order matters: the tab pages must exist before initUi looks up views inside them,
		// and the badge from initTopBar must exist before the cart-count callback writes to it.
		setContentView(R.layout.aaigo_activity_person_cxh_list_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		// All setup and loading below is skipped when the intent carries an empty goods id.
		goodsId = getIntent().getStringExtra("goods_id");
		if (!goodsId.equals("")) {
			initViewPager();
			initUi();
			initTopBar();
			initImageView();
			new_cxh_goods_show();
			// The cart count is fetched only for a logged-in user, that is, when a user id is
			// stored.
			if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				new_cxh_cart_list();
			}
		}
	}
	/**
	 * Sizes the cursor under the tab titles and puts it at its start position. The tab strip is
	 * treated as half the screen width, split into three slots. Example: 1080 px width gives 540,
	 * a cursor width of 180, and with a 60 px js_progress bitmap an offset of (180 - 60) / 2 = 60.
	 */
	private void initImageView() {
		cursor=(ImageView)findViewById(R.id.excinfo_blue_line);
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		bmWidth=BitmapFactory.decodeResource(getResources(),R.drawable.js_progress).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels / 2;// 获取分辨率宽度
		para.width = screenW/3 ;
		cursor.setLayoutParams(para);
		// Centres the bitmap inside the first slot; onPageSelected builds its slot positions from
		// this same offset and bitmap width.
		offSet=(screenW/3-bmWidth)/2;// 计算偏移量
		matrix.setTranslate(offSet, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		// Starts at page 0, matching the adapter's first page, so onPageSelected knows where the
		// cursor moves from.
		currentItem=0;
	}

	// 显示购物车商品数量
	private void new_cxh_cart_list() {
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService
								.getInstance()
								.new_cxh_cart_list(
										UserInfoContext
												.getSession_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {

					@SuppressWarnings("static-access")
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map mapJson = CkxTrans.getMap(result);
								// Any code other than "ok" leaves the badge as it was.
								if ("ok".equals(mapJson.get("code") + "")) {

									int max_number = 0;
									Map mapDate = CkxTrans.getMap(mapJson
											.get("data") + "");
									Map dealer_list_map = CkxTrans
											.getMap(mapDate.get("dealer_list")
													+ "");
									List<Map> w_list = CkxTrans
											.getList(dealer_list_map.get("list")
													+ "");
									if (w_list.size() != 0) {
										for (int i = 0; i < w_list.size(); i++) {
											Map goods_list_map = CkxTrans
													.getMap(w_list.get(i).get(
															"goods_list")
															+ "");
											List<Map> n_list = CkxTrans
													.getList(goods_list_map
															.get("list") + "");
											for (int j = 0; j < n_list.size(); j++) {
												max_number += Integer
														.valueOf(n_list.get(j)
																.get("goods_number")
																+ "");
											}
										}
										badge_shopcar_count.setText(max_number
												+ "");
										badge_shopcar_count.setTextSize(10);// 设置字体大小
										badge_shopcar_count
												.setTextColor(Color.WHITE);
										badge_shopcar_count
												.setBadgeBackgroundColor(CkxTrans
														.parseToColor("#ff7c25")); // 设置背景色
										badge_shopcar_count.show();

									} else {
										badge_shopcar_count.hide();
									}
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, false);
	}

	/**
	 * Builds the three tab pages (info, description web view, comments) in a fixed order and
	 * attaches the listener that moves the cursor and loads tab data.
	 */
	private void initViewPager() {
		chinashopinfo_viewpager = (ViewPager) findViewById(R.id.chinashopinfo_viewpager);
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		view_sp = inflater.inflate(
				R.layout.aaigo_activity_person_cxh_list_detail_sp, null);
		view_info = inflater.inflate(
				R.layout.aaigo_activity_homepage_excpoint_list_detail_web, null);
		view_circle = inflater.inflate(
				R.layout.aaigo_activity_homepage_goodshop_commen, null);
		views.add(view_sp);
		views.add(view_info);
		views.add(view_circle);
		// The adapter gets the same list, so page positions 0 to 2 are these three views.
		chinashopinfo_viewpager.setAdapter(new MyViewPagerAdapter(views));
		chinashopinfo_viewpager.setCurrentItem(0);
		chinashopinfo_viewpager
				.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Pager adapter over a fixed list of views: each page is added to the container when shown and
	 * removed when destroyed, and the view itself is the page key.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds at child index 0; the pager places pages by their own layout, so the child
			// order does not matter here.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are identified by identity, because instantiateItem returns the view itself.
			return arg0 == arg1;
		}
	}

	/**
	 * Wires the header: back arrow, cart icon with its badge, the menu button, and the three tab
	 * titles that jump to their page.
	 */
	private void initTopBar() {
		excinfo_img_back = (ImageView) findViewById(R.id.excinfo_img_back);
		excinfo_img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header_title_left_img = (ImageView) findViewById(R.id.header_title_left_img);
		header_title_left_img.setOnClickListener(this);
		linear_header_left = (LinearLayout) findViewById(R.id.linear_header_left);
		// The badge is attached to the cart icon's container, and the cart-count callback later
		// sets and shows it.
		badge_shopcar_count = new BadgeView(mActivity, linear_header_left);

		header_title_right_img = (LinearLayout) findViewById(R.id.header_title_right_img);
		header_title_right_img.setOnClickListener(this);
		excinfo_tv_sp = (TextView) findViewById(R.id.excinfo_tv_sp);
		excinfo_tv_info = (TextView) findViewById(R.id.excinfo_tv_info);
		excinfo_tv_circle = (TextView) findViewById(R.id.excinfo_tv_circle);

		excinfo_tv_sp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chinashopinfo_viewpager.setCurrentItem(0);
			}
		});

		excinfo_tv_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chinashopinfo_viewpager.setCurrentItem(1);
			}
		});

		excinfo_tv_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chinashopinfo_viewpager.setCurrentItem(2);
			}
		});
	}

	/**
	 * Reacts to the page changing: slides the cursor from the old slot to the new one, colours the
	 * selected title, and triggers the one-time load for the description and comment tabs.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Distance between slot starts: one slot is offset + bitmap + offset. Example: offset
			// 60 and bitmap 60 give one = 180 and two = 360, so the cursor for page 2 starts 360
			// px from the start.
			int one = offSet * 2 + bmWidth;
			int two = one * 2;

			switch (arg0) {
			case 0:
				if (currentItem == 1) {
					// Moves from slot 1 or slot 2 back to x = 0; the cursor's own matrix already
					// holds the start offset, so 0 here means the first slot.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currentItem == 0) {
					// Going from page 0, the start value is offSet rather than 0.
					animation = new TranslateAnimation(offSet, one, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currentItem == 0) {
					animation = new TranslateAnimation(offSet, two, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}

				break;

			default:
				break;
			}

			// Saved after choosing the animation, because the from-position above depends on the
			// previous page.
			currentItem = arg0;
			animation.setDuration(300);
			// Fill-after keeps the cursor at the end position once the 300 ms animation ends,
			// instead of jumping back.
			animation.setFillAfter(true);
			cursor.startAnimation(animation);
			if (arg0 == 0) {
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.ff6600));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources()
						.getColor(R.color.th_a8));
			}
			if (arg0 == 1) {
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.ff6600));

				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources()
						.getColor(R.color.th_a8));
				// 判断只请求一次数据
				i++;
				if (i == 1) {
					showGoodsInfo();
				}
			}
			if (arg0 == 2) {
				excinfo_tv_circle.setTextColor(mActivity.getResources()
						.getColor(R.color.ff6600));

				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				// 判断只请求一次数据
				j++;
				if (j == 1) {
					LoadCommenDate("0");// 全部评论
				}
			}
		}
	}

	/**
	 * Looks up the widgets of the info page, the bottom action bar and the comment page, and sets
	 * their click handling; most clicks go to onClick.
	 */
	private void initUi() {
		shop_logo = (ImageView) view_sp.findViewById(R.id.shop_logo);
		// The carousel is looked up through getFragmentManager, the platform fragment manager, not
		// the support one.
		wordViewPager = (WordStrViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		tv_count = (TextView) view_sp.findViewById(R.id.tv_count);
		tv_tel_seller = (TextView) view_sp.findViewById(R.id.tv_tel_seller);
		tel_seller = (LinearLayout) view_sp.findViewById(R.id.tel_seller);
		tel_seller.setOnClickListener(this);

		goodsName = (TextView) view_sp.findViewById(R.id.gh_txt_goodname);
		goodsPrice = (TextView) view_sp.findViewById(R.id.goods_price);
		linear_market = (LinearLayout) view_sp.findViewById(R.id.linear_market);
		marketPrice = (TextView) view_sp.findViewById(R.id.market_price);
		goodsWeight = (TextView) view_sp.findViewById(R.id.goods_weight);
		goodsNum = (TextView) view_sp.findViewById(R.id.goods_num);
		stockNum = (TextView) view_sp.findViewById(R.id.stock_num);
		shopsInfo = (TextView) view_sp.findViewById(R.id.shops_info);
		customView = (LinearLayout) view_sp.findViewById(R.id.gh_linear1);
		customView2 = (LinearLayout) view_sp.findViewById(R.id.gh_linear2);
		detailinfo_webview = (WebView) view_info
				.findViewById(R.id.detailinfo_webview);
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout); // 在线咨询
		zixun_layout.setOnClickListener(this);

		collectLayout = (LinearLayout) findViewById(R.id.collect_layout);// 收藏商品
		collectLayout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);// 分享
		share_layout.setOnClickListener(this);
		collectIcon = (ImageView) findViewById(R.id.collect_icon);// 收藏图片
		addtoCar = (TextView) findViewById(R.id.btn_addtocar);// 添加到购物车
		addtoCar.setOnClickListener(this);
		buyBtn = (TextView) findViewById(R.id.btn_buy);// 立即购买
		buyBtn.setOnClickListener(this);
		left_subtra = (LinearLayout) view_sp.findViewById(R.id.left_subtra);// 减法按钮，-
		left_subtra.setOnClickListener(this);// 给减号按钮设置点击事件
		right_add = (LinearLayout) view_sp.findViewById(R.id.right_add);// 加法按钮，+
		right_add.setOnClickListener(this);// 给加号按钮设置点击事件
		liear_exc_point_address = (LinearLayout) view_sp
				.findViewById(R.id.liear_exc_point_address);// 店铺信息
		liear_exc_point_address.setOnClickListener(this);
		liear_exc_point_phone = (LinearLayout) view_sp
				.findViewById(R.id.liear_exc_point_phone);// 进入店铺
		liear_exc_point_phone.setOnClickListener(this);

		my_col = (RadioButton) view_circle.findViewById(R.id.my_col);
		my_ly = (RadioButton) view_circle.findViewById(R.id.my_ly); // 晒图
		rg_all = (RadioGroup) view_circle.findViewById(R.id.rg_all);

		// Switches the comment filter between all comments (code "0") and comments with pictures
		// (code "4") and swaps the selected backgrounds.
		rg_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (my_col.getId() == arg1) {
					my_col.setBackgroundResource(R.drawable.ashape_radio_left_select);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right);
					// Clearing the adapter and list makes the load callback build a new
					// CommentAdapter around the freshly fetched list and scroll back to the top,
					// instead of only notifying the old adapter.
					commenAdapter = null;
					dataList = null;
					LoadCommenDate("0");// 全部评论
				} else if (my_ly.getId() == arg1) {
					my_col.setBackgroundResource(R.drawable.ashape_radio_left);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right_select);
					commenAdapter = null;
					dataList = null;
					LoadCommenDate("4");// 有图评论
				}
			}
		});

		scroll_goodsshop_commen = (ScrollView) view_circle
				.findViewById(R.id.scroll_goodsshop_commen);
		commentListView = (ListView) view_circle
				.findViewById(R.id.comment_list);

	}

	/**
	 * Central click handler for the views registered with this activity; cases that need a user
	 * send a user without a stored id to the login screen instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_right_img:
			// The menu button toggles: a visible popup is closed, otherwise a new one is built and
			// shown.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.header_title_left_img:// 购物车
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				Intent mintent = new Intent(mActivity, CXHShopCarActivity.class);
				startActivity(mintent);
			}
			break;
		case R.id.collect_layout:// 收藏商品
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				goodsCollect();
			}
			break;
		case R.id.liear_exc_point_phone: // 进店铺
			Intent mintnet1 = new Intent(mActivity, CXHGoodsListActivity.class);
			mintnet1.putExtra("dealer_id", dealer_id);
			// Opens the goods list filtered by this seller, with sort code "4".
			mintnet1.putExtra("sort", "4");
			startActivity(mintnet1);
			break;
		case R.id.zixun_layout:// 在线咨询
			Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_layout:// 分享
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				// The share link carries the goods id and the current user's id; image and name
				// come from the detail response, so they stay null before it arrives.
				try {
					String share_url = "http://mp.shop.example/csj/cxh/goods_show.php?id="
							+ goodsId
							+ "&accredit="
							+ UserInfoContext.getAigo_ID(mActivity);
					String img_url = img;// 图片的url全路径
					String desc = "示例商城向您推荐" + goods_name;
					String title = goods_name;
					ShareToSNSUtil.getInstance().share(mActivity, title, desc,
							share_url, img_url, "all");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
		case R.id.btn_addtocar:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				// A limit of 0 means no limit; otherwise the chosen quantity must not be above it.
				// Example: limit 2 and quantity 3 shows the limit toast and sends nothing.
				if (goods_num > 0) {
					// 限购数量为0时不限购
					if (i_limit_number > 0 && goods_num > i_limit_number) {
						Toast.makeText(mActivity, "该商品您已超过购买限额",
								Toast.LENGTH_SHORT).show();
					} else {
						// 0 only adds to the cart; the buy button below passes 1, which goes on to
						// order confirmation after a successful add.
						addToCar(0);
					}
				} else {
					Toast.makeText(mActivity, "请选择购买数量", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
		case R.id.btn_buy: // 立即购买
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				if (goods_num > 0) {
					// 限购数量为0时不限购
					if (i_limit_number > 0 && goods_num > i_limit_number) {
						Toast.makeText(mActivity, "该商品您已超过购买限额",
								Toast.LENGTH_SHORT).show();
					} else {
						addToCar(1);
					}
				} else {
					Toast.makeText(mActivity, "请选择购买数量", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
		case R.id.left_subtra: // 左减
			try {
				// Decrements with a floor of 1: from 2 the text shows 1; from 1 the value drops to
				// 0, is put back to 1, and the text stays as it was.
				goods_num--;
				if (goods_num < 1) {
					goods_num = 1;
				} else {
					goodsNum.setText(goods_num + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.right_add: // 右加
			try {
				// Stock from the detail data is the upper bound; before the detail loads mapDate
				// is null, the exception is caught and the quantity stays unchanged.
				int max_goods_number = Integer.valueOf(mapDate
						.get("goods_number") + "");
				if (goods_num < max_goods_number) {
					goods_num++;
					goodsNum.setText(goods_num + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tel_seller: // 电话联系商家
			// Opens the dialer with the number filled in rather than calling directly; nothing
			// happens without a seller number.
			if (dealer_tel != null && !"".equals(dealer_tel)) {
				Intent phone_intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + dealer_tel));
				startActivity(phone_intent);
			}

			break;
		case R.id.liear_exc_point_address:// 进入店铺信息
			if (mapDate != null) {
				// Reads the seller id from the detail data; this local hides the dealer_id field
				// of the same value.
				String dealer_id = mapDate.get("dealer_id") + "";
				Intent intent = new Intent(mActivity,
						CXHShopDetailActivity.class);
				intent.putExtra("dealer_id", dealer_id);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/* 加载评论数据 sel: 0全部，4有图 */
	private void LoadCommenDate(final String sel) {
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService
								.getInstance()
								.new_goods_goods_comment(
										UserInfoContext
												.getSession_ID(mActivity),
										goodsId, sel, "2");
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map mapJson = CkxTrans.getMap(result);
								if ("ok".equals(mapJson.get("code").toString())) {
									dataList = CkxTrans.getList(mapJson.get(
											"data").toString());
									if (commenAdapter == null) {
										commenAdapter = new CommentAdapter(
												mActivity, dataList);
										commentListView
												.setAdapter(commenAdapter);
										scroll_goodsshop_commen.scrollTo(0, 0);
									} else {
										commenAdapter.notifyDataSetChanged();
									}
								} else {
									Toast.makeText(mActivity, "获取评论信息失败，请稍后再试",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mActivity, "服务器访问失败，请稍后再试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}

	// 添加商品到购物车
	private void addToCar(final int type) {
		post_str = "";
		if (attrList != null && attrList.size() > 0) {
			for (int i = 0; i < attrList.size(); i++) {
				int gropid = Integer.valueOf(i + "");
				int btnid = 0;
				try {
					RadioGroup mGroup = (RadioGroup) findViewById(gropid);
					btnid = mGroup.getCheckedRadioButtonId();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Log.i("GoodsDetail", "btnid" + btnid);
				// getCheckedRadioButtonId gives -1 when nothing is checked, and btnid keeps 0 if
				// the lookup throws; both stop the request here.
				if (btnid <= 0) {
					Toast.makeText(mActivity,
							"请选择" + attrList.get(i).get("attr_name") + "：",
							Toast.LENGTH_SHORT).show();
					return;
				}
				post_str += String.valueOf(btnid);
				// A comma goes between ids only, never after the last one.
				if (i < attrList.size() - 1) {
					post_str += ",";
					Log.i("GoodsDetail", post_str);
				}
			}
		}
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance()
								.new_cxh_cart_add(
										UserInfoContext
												.getSession_ID(mActivity),
										goodsId, goods_num + "", post_str);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								if ("ok".equals(map.get("code").toString())) {
									new_cxh_cart_list();
									if (type == 0) {
										Toast.makeText(mActivity, "商品已加入购物车",
												Toast.LENGTH_SHORT).show();
									} else {
										Intent mintent = new Intent(mActivity,
												OrderSureActivityCXH.class);
										// The order screen receives the goods id with a trailing
										// comma.
										mintent.putExtra("goods_ids", goodsId + ",");
										startActivity(mintent);
										finish();		
										
									}
								} else {
									Toast.makeText(mActivity, "请检查商品信息",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(mActivity, "网络异常，请稍后再试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}

	// 收藏商品
	private void goodsCollect() {
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance()
								.new_collect_collect_goods(
										UserInfoContext
												.getSession_ID(mActivity),
										goodsId, "1");
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								if (map.get("code").equals("ok")) {
									Toast.makeText(mActivity, "收藏成功",
											Toast.LENGTH_SHORT).show();
									collectIcon.setSelected(true);
								} else {
									new_collect_remove_goods();
								}
							} else {
								Toast.makeText(mActivity, "请求服务器失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}

	/**
	 * Removes the goods item from the user's collection; a missing or unparsable response ends in
	 * the catch and shows a request-failure toast.
	 */
	private void new_collect_remove_goods() {
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService
								.getInstance()
								.new_collect_remove_goods(
										UserInfoContext
												.getSession_ID(mActivity),
										goodsId);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							Map map = CkxTrans.getMap(result);
							if ("ok".equals(map.get("code") + "")) {
								collectIcon.setSelected(false);
								Toast.makeText(mActivity, "取消收藏",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mActivity, "取消收藏失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							Toast.makeText(mActivity, "请求服务器失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, false);
	}

	/** 显示商品详情 **/
	private void showGoodsInfo() {
		WebSettings webSettings = detailinfo_webview.getSettings();  
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		// An initial scale of 1 together with the wide viewport lets the page fit its content to
		// the view.
		detailinfo_webview.setInitialScale(1); // 根据内容的大小恢复WebView显示正常
		String content = "<html><head>"
				+ "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1, user-scalable=false\">"
				+ "<meta name=\"format-detection\" content=\"telephone=no\"/>"
				+ "</head><body>"+goods_desc+"</body></html>";
		detailinfo_webview.loadDataWithBaseURL("about:blank", content, "text/html",
				"UTF-8", null);
	}

	/**
	 * Requests the goods detail and fills the whole info page. A fail code with msg "systemError"
	 * goes to CkxTrans.systemErr, other non-ok codes show a toast, and a non-empty allow_show
	 * shows a withdrawn-goods dialog that closes the screen. Otherwise it stores the shared
	 * fields, builds one radio group per attribute, sets prices, texts and the carousel, and then
	 * requests coupons.
	 */
	private void new_cxh_goods_show() {
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance()
								.new_cxh_goods_show(
										UserInfoContext
												.getSession_ID(mActivity),
										goodsId);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								if ("fail".equals(map.get("code").toString()) 
										&& "systemError".equals(map.get("msg").toString())) {
									CkxTrans.systemErr(mActivity);
								}else if (!"ok".equals(map.get("code").toString())) {
									Toast.makeText(mActivity, "该商品暂无详情信息",
											Toast.LENGTH_SHORT).show();
								} else {
									mapDate = CkxTrans.getMap(map.get("data")
											+ "");
									// Any non-empty allow_show is taken to mean the goods item can
									// no longer be shown.
									if (!"".equals(mapDate.get("allow_show")
											.toString())) {
										final Dialog sure_dialog = new Dialog(
												mActivity,
												R.style.myYYDialogTheme);
										LayoutInflater inflater = getLayoutInflater();
										View layout = inflater
												.inflate(
														R.layout.aaigo_activity_com_dialog_onekey,
														null);
										TextView content = (TextView) layout
												.findViewById(R.id.tv_content_msg);
										content.setText("该商品已下柜，非常抱歉！");
										TextView commit = (TextView) layout
												.findViewById(R.id.commit);
										commit.setText("确定");
										commit.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												sure_dialog.dismiss();
												finish();
											}
										});
										sure_dialog.setContentView(layout);
										// The dialog cannot be dismissed by back or an outside
										// touch, so the only way out is its button, which also
										// closes the activity.
										sure_dialog.setCancelable(false);
										sure_dialog
												.setCanceledOnTouchOutside(false);
										sure_dialog.show();
									} else {
										dealer_tel = mapDate.get("dealer_tel") + "";
										dealer_id=mapDate.get("dealer_id") + "";
										goods_price=mapDate.get("goods_price")+"";
										// A missing or non-numeric limit_number counts as 0, which
										// means no purchase limit.
										if(mapDate.containsKey("limit_number")){
											String limit_number=mapDate.get("limit_number")+"";
											try{
												i_limit_number=Integer.valueOf(limit_number);
											}catch(Exception ee){
												i_limit_number=0;
											}
										}else{
											i_limit_number=0;
										}
										
										goods_name=mapDate.get("goods_name") + "";			
										if(i_limit_number>0){
											goodsName.setText(goods_name+"[每人限购"+i_limit_number+"件]");
										}else{
											goodsName.setText(goods_name);
										}
										
										count_eva_total = mapDate.get("count_eva_total")+ "";// 评论总数
										count_eva_pic = mapDate.get("count_eva_pic")+ "";// 晒图总数
										excinfo_tv_circle.setText("评价("+ count_eva_total + ")");
										my_col.setText("　评价（" + count_eva_total + "）　");
										my_ly.setText("　晒图（" + count_eva_pic + "）　");
										attrList = CkxTrans.getList(mapDate
												.get("attr_list") + "");
										if (attrList.size() > 0) {
											// Cleared first so a refresh through the menu does not
											// add the attribute rows twice.
											customView.removeAllViews();
											for (int j = 0; j < attrList.size(); j++) {
												linear = (LinearLayout) LayoutInflater
														.from(mActivity)
														.inflate(
																R.layout.activity_anew_alinear,
																null);
												gh_tv = (TextView) linear
														.findViewById(R.id.gh_tv);
												group = (FlowRadioGroup) linear
														.findViewById(R.id.gh_linear);

												// The group id is its index in attrList; addToCar
												// and the price listener call findViewById with that
												// index to get the group back.
												group.setId(j);// 根据不同的id值区分不同的选项
												customView.addView(linear);
												colorList = CkxTrans
														.getList(attrList.get(j)
																.get("attr_value")
																+ "");
												gh_tv.setText(attrList.get(j)
														.get("attr_name") + "：");
												for (int i = 0; i < colorList
														.size(); i++) {
													mButton = (RadioButton) LayoutInflater
															.from(mActivity)
															.inflate(
																	R.layout.aaigo_activity_radiobtn,
																	null);
													// Each option button's id is its goods_attr_id, so
													// the group's checked id is directly the value sent
													// to the cart and matched against attr_value
													// entries.
													mButton.setId(Integer
															.valueOf(colorList
																	.get(i)
																	.get("goods_attr_id")
																	+ ""));
													//限制rb显示汉字的个数，手动换行
													String str_valur_name=colorList.get(i).get("value_name")+"";
													String temp="";
													int cut=15;
													// Puts a line break after every 15th character so
													// long option names wrap. Example: a 20-character
													// name becomes its first 15 characters, a newline,
													// then the last 5; a name of exactly 15 characters
													// ends with a newline.
													for(int i_cut=1,j_cut=1;i_cut<=str_valur_name.length();i_cut++){
														temp=temp+(i_cut==j_cut*cut?(j_cut++!=0?String.valueOf(str_valur_name.charAt(i_cut-1))+"\n":String.valueOf(str_valur_name.charAt(i_cut-1))):String.valueOf(str_valur_name.charAt(i_cut-1)));
													}
													mButton.setText(temp);

													group.addView(mButton);
													// The first option of every group starts checked, so
													// each group has a choice before the user touches
													// it; the initial price below assumes these
													// defaults.
													if (i == 0) {
														post_str = colorList
																.get(i)
																.get("goods_attr_id")
																+ "";
														mButton.setChecked(true);
													} else {
														mButton.setChecked(false);
													}
												}
												// When an option changes, recomputes the shown
												// price: the base goods_price plus the attr_price of
												// the checked option in each group, with an empty
												// attr_price counting as 0. Example: base 100,
												// colour +5 and size +0 give 105. It also sets the
												// checked state of the changed group's buttons
												// explicitly.
												group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

															@Override
															public void onCheckedChanged(
																	RadioGroup group,
																	int checkedId) {
																int gId = group
																		.getId();
																int radioButtonId = group
																		.getCheckedRadioButtonId();
																sizeList = CkxTrans
																		.getList(attrList
																				.get(gId)
																				.get("attr_value")
																				+ "");
																Float f0 = Float
																		.valueOf(goods_price);
																float temp = 0;
																for (int f = 0; f < attrList
																		.size(); f++) {
																	RadioGroup rg = (RadioGroup) findViewById(f);
																	System.out
																			.println(rg.getCheckedRadioButtonId());
																	List<Map> temp_list = CkxTrans
																			.getList(""
																					+ attrList
																							.get(f)
																							.get("attr_value"));
																	for (int d = 0; d < temp_list
																			.size(); d++) {
																		if (Integer
																				.valueOf(""
																						+ temp_list
																								.get(d)
																								.get("goods_attr_id"))
																				.intValue() == rg
																				.getCheckedRadioButtonId()) {
																			String str = ""
																					+ temp_list
																							.get(d)
																							.get("attr_price");
																			// attr_price is read as text, so an empty value adds
																			// nothing instead of failing to parse.
																			if ("".equals(str)) {
																				temp = temp
																						+ 0f;
																			} else {
																				temp = temp
																						+ Float.valueOf(""
																								+ temp_list
																										.get(d)
																										.get("attr_price"));
																			}
																		}
																	}
																}
																f0 = f0 + temp;
																for (int i = 0; i < sizeList
																		.size(); i++) {
																	RadioButton rb = (RadioButton) findViewById(Integer
																			.valueOf(sizeList
																					.get(i)
																					.get("goods_attr_id")
																					+ ""));
																	if ((Integer.valueOf(""
																			+ sizeList
																					.get(i)
																					.get("goods_attr_id"))
																			.intValue()) == radioButtonId) {
																		rb.setChecked(true);
																	} else {
																		rb.setChecked(false);
																	}
																}
																float d_goods_price = 0;
																try {
																	d_goods_price = Float
																			.valueOf(f0);
																} catch (NumberFormatException e1) {
																	e1.printStackTrace();
																}
																// A total of 0 leaves the previous price text in
																// place.
																if (d_goods_price != 0) {
																	goodsPrice
																			.setText(Html
																					.fromHtml("<font color='#ff6600'><small>￥</small><big>"
																							+ f0
																							+ "</big></font>"));
																}
															}
														});
											}
										} else {
											customView.setVisibility(View.GONE);
										}

										goods_desc = mapDate.get("goods_desc")
												+ "";
										// Reads the activity's tab-visit counter, not a loop
										// variable: if the description tab was opened before this
										// response, it is rendered now that goods_desc is known.
										if (CXHGoodsDetailActivity.this.i > 0) {
											showGoodsInfo();
										}
										// With no attributes the price is the base price alone.
										if(attrList.size()==0){
											float d_goods_price = 0;
											try {
												d_goods_price = Float.valueOf(goods_price);
											} catch (NumberFormatException e2) {
												e2.printStackTrace();
											}
											if (d_goods_price != 0) {
												goodsPrice.setText(Html
														.fromHtml("<font color='#ff6600'><small>￥</small><big>"
																+ d_goods_price
																+ "</big></font>"));
											}
										}else{
											// The starting price adds the first option's
											// attr_price of each group, matching the first button
											// checked by default above. Example: base 50 with
											// first options +3 and empty gives 53.
											Float f=Float.valueOf(goods_price);
											for(int i=0;i<attrList.size();i++){
												String str=CkxTrans.getList(attrList.get(i).get("attr_value")+"").get(0).get("attr_price").toString();
												if(!CkxTrans.isNull(str)){
													f=f+Float.valueOf(str);
												}
											}
											float d_goods_price = 0;
											try {
												d_goods_price = Float.valueOf(f);
											} catch (NumberFormatException e2) {
												e2.printStackTrace();
											}
											if (d_goods_price != 0) {
												goodsPrice.setText(Html
														.fromHtml("<font color='#ff6600'><small>￥</small><big>"
																+ f
																+ "</big></font>"));
											}
										}
										
										tv_tel_seller.setText(mapDate
												.get("dealer_tel") + "");
										marketPrice.setText("￥"
												+ mapDate
														.get("market_price"));
										marketPrice
												.getPaint()
												.setFlags(
														Paint.STRIKE_THRU_TEXT_FLAG);
										// The struck-through market price row is hidden when it
										// equals the selling price, comparing the parsed values
										// with equals.
										if (mapDate.get("market_price")
												.equals(mapDate
														.get("goods_price"))) {
											linear_market.setVisibility(View.GONE);
										} else {
											linear_market.setVisibility(View.VISIBLE);
										}
										goodsWeight.setText(mapDate
												.get("goods_weight") + ""); // 商品重量
										// Shows the current quantity; a menu refresh has already
										// put it back to 1.
										goodsNum.setText(goods_num + ""); // 商品数量
										stockNum.setText("库存"+ mapDate.get("goods_number") + "件");// 商品库存
										shopsInfo.setText(mapDate
												.get("dealer_name") + ""); // 店铺名称
										tv_count.setText("全部商品（"+ mapDate.get("count_goods") + "）");
										manager.setViewImage(shop_logo,mapDate.get("shop_logo").toString(),R.drawable.img_default);
										img=mapDate.get("goods_img").toString();
										totalImageList=CkxTrans.getStringList(mapDate.get("pic_data")+"");
										// 刷新时重新填充轮播图片
										views_img.clear();
										 for (int i = 0; i <totalImageList.size(); i++) {
											 views_img.add(ViewFactory.getImageView(mActivity, totalImageList.get(i)));
										 }
										 wordViewPager.setData(views_img, totalImageList, null);
										
										// Coupons are requested only here, because the request
										// needs dealer_id from this response.
										new_lib_common_coupon_list();

									}
								}
							} else {
								Toast.makeText(mActivity, "请求服务器失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);

	}
	//优惠券列表
	private void new_lib_common_coupon_list() {
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService
								.getInstance()
								.new_lib_common_coupon_list(UserInfoContext
										.getSession_ID(mActivity),0,dealer_id);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								if ("ok".equals(map.get("code").toString())) {
									Map data_map = CkxTrans.getMap(map
											.get("data") + "");
									final List<Map> coupon_list = CkxTrans
											.getList(data_map.get("list") + "");
									if(coupon_list.size()>0){
										customView2.setVisibility(View.VISIBLE);
									}else{
										customView2.setVisibility(View.GONE);
									}
									LinearLayout yhq_linear = (LinearLayout) LayoutInflater
											.from(mActivity).inflate(
													R.layout.activity_anew_alinear,
													null);
									yhq_linear
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															mActivity,
															CouponListActivity.class);
													intent.putExtra(
															"coupon_type", 0); // 优惠券类型
													intent.putExtra(
															"dealer_id",
															dealer_id);
													startActivity(intent);
												}
											});
									TextView yhq_gh_tv = (TextView) yhq_linear
											.findViewById(R.id.gh_tv);
									FlowRadioGroup yhq_group = (FlowRadioGroup) yhq_linear
											.findViewById(R.id.gh_linear);

									// Cleared before adding so repeated detail loads keep a single
									// coupon row.
									customView2.removeAllViews();
									customView2.addView(yhq_linear);

									yhq_gh_tv.setText("优惠券：");

									for (int i = 0; i < coupon_list.size(); i++) {
										RadioButton yhq_mButton = (RadioButton) LayoutInflater
												.from(mActivity).inflate(
														R.layout.aaigo_activity_radiobtn_yhq,
														null);
										String max_amount=coupon_list.get(i).get("max_amount")+"";
										String thevalue=coupon_list.get(i).get("thevalue")+"";
										yhq_mButton.setText("满"+max_amount+"减"+thevalue+"元");
										yhq_group.addView(yhq_mButton);
									}
								}

							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}
		/***************右上方三个点图标的弹出窗口*******************/
		private void initmPopupWindowView() {
			View customView = getLayoutInflater().inflate(
					R.layout.aaigo_activity_redpack_popview_item, null, false);
			popupwindow = new PopupWindow(customView, getWindowManager()
					.getDefaultDisplay().getWidth() / 4,WindowManager.LayoutParams.WRAP_CONTENT);

			popupwindow.showAsDropDown(header_title_right_img,
					getWindowManager().getDefaultDisplay().getWidth(), 29);
			customView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}
					// Returning false lets the touch continue to the list, so a tapped item still
					// gets its click.
					return false;
				}
			});
			s_lv = (ListView) customView.findViewById(R.id.s_lv);
			initNameData();

		}

		/**
		 * Fills the menu list with three entries (home, search, refresh) and handles their clicks
		 * by position.
		 */
		private void initNameData() {
			ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();

			Map<String, Object> map0 = new HashMap<String, Object>();
			map0.put("txt", "首页");
			map0.put("img", "drawable://2130838375");
			publiczoneItem.add(map0);

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("txt", "搜索");
			map1.put("img", "drawable://2130838376");
			publiczoneItem.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("txt", "刷新");
			map2.put("img", "drawable://2130838377");
			publiczoneItem.add(map2);

			popAdapter = new AigoPopAdapter(mActivity, publiczoneItem, manager);
			s_lv.setAdapter(popAdapter);
			popAdapter.setListener(new AigoPopAdapter.ItemElementListener() {
				@Override
				public void delOnClick(int position) {
					// Positions follow the order the entries were added: 0 home, 1 search,
					// anything else refresh.
					if (position == 0) {
						// 首页
						Intent intent = new Intent(mActivity, MainActivity.class);
						startActivity(intent);
						finish();
					} else if (position == 1) {
						// 搜索
						Intent mintent = new Intent(mActivity,
								CXHGoodsListActivity.class);
						// Search opens the goods list with empty category fields, type "2" and
						// sort "4".
						mintent.putExtra("cat_id", "");
						mintent.putExtra("cat_name", "");
						mintent.putExtra("type", "2");
						mintent.putExtra("sort", "4");
						startActivity(mintent);

					} else {
						//刷新
						goods_num=1;
			  			goodsNum.setText(goods_num+"");
						new_cxh_goods_show();
					}
					popupwindow.dismiss();
				}

			});
		}

}
