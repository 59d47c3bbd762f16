/*
 * Shows one product's detail screen as three swipeable pages: goods info, an HTML description and
 * reviews. onCreate reads the goods id and two return amounts from the Intent, builds the pages,
 * binds widgets and then calls new_goods_goods_show. That response fills shared fields (mapDate,
 * goods_price, exchange_integral, goods_desc, attrList) that the description page, the attribute
 * radio groups and the price label read later. The description and review pages load on their
 * first selection, tracked by infoVisitCount and commentVisitCount, while a cursor slides under
 * the tab titles using offsets from initImageView. Collect, share and cart actions send users
 * without an Aigo ID to the login screen first.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.FlowRadioGroup;
import com.valnofen.alliance.cycleviewpager.ViewFactory;
import com.valnofen.alliance.cycleviewpager.WordViewPager;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.valnofen.alliance.pagehome.views.HPChinaShopDetailActivity;
import com.valnofen.alliance.pagehome.views.shop.HPShopCarActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 * */
public class CXDGoodsDetailActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Context handed to network tasks, adapters, toasts and intents, including from the anonymous
	 * callbacks.
	 */
	private Activity mActivity;
	/**
	 * Set to the goods_attr_id of the first value in each attribute group as the rows are built,
	 * so after a load it holds the last group's first value.
	 */
	private String post_str="";
	private String goodsId;
	/**
	 * Filled from the detail response; the dial action reads mobile and the dealer goods-list
	 * action reads dealer_id.
	 */
	private String mobile,dealer_id;
	/**
	 * Comment list embedded in the detail response, kept apart from the paged review list in
	 * dataList.
	 */
	private List<Map> commentList;
	/**
	 * Review totals from the detail response, written into the review tab title and the two filter
	 * buttons.
	 */
	protected String count_eva_total,count_eva_pic;

	private ImageView excinfo_img_back;
	/** 属性列表 */
	private List<Map> attrList;
	private List<Map> colorList;
	private List<Map> sizeList;
	private TextView goodsName;// 商品名称
	private TextView goodsPrice;// 商品价格
	private TextView marketPrice;// 市场价格
	private LinearLayout linear_market;
	private TextView goodsWeight;// 商品重量
	private TextView stockNum;// 库存
	private TextView shopsInfo;// 商家信息
	/**
	 * Data object of the latest successful detail response; it stays null until one arrives, which
	 * the shop-address click checks.
	 */
	private Map mapDate;
	
	private WebView detailinfo_webview;
	/**属性集合*/
	protected FlowRadioGroup[] groups;
	private TextView gh_tv;
	/**自定义View*/
	private LinearLayout linear;
	/**
	 * Container on the goods page that gets one inflated row per attribute, each holding a label
	 * and a FlowRadioGroup of values.
	 */
	private LinearLayout customView;
	/**
	 * Hold the row, group and button currently being built in the attribute loop; after the loop
	 * they point at the last ones built.
	 */
	private FlowRadioGroup group;
	private RadioButton mButton;
	
	private LinearLayout zixun_layout;// 客服窗口
	private LinearLayout collectLayout;// 商品收藏
	private LinearLayout share_layout;// 商品分享布局
	private ImageView share_icon ;// 商品分享ICON
	private TextView img_chinashop_xp,img_chinashop_mxl,img_chinashop_scd,img_chinashop_spoints;
	private TextView tv_count;
	private ImageView collectIcon; // 商品收藏ICON
	private boolean isAddToCar = false;
	private TextView addtoCar; // 商品加入购物车按钮
	private TextView buyBtn; // 商品立即购买按钮
	/**
	 * HTML description from the detail response, loaded by showGoodsInfo; it is null until that
	 * response arrives.
	 */
	private String goods_desc;//  商品描述
	private ImageView basicinfo_gift_imgs;
	private ViewPager chinashopinfo_viewpager;
	/**切换按钮*/
	public TextView excinfo_tv_sp, excinfo_tv_info, excinfo_tv_circle;
	private View view_sp, view_info, view_circle;
	/**
	 * Pages in pager order: index 0 goods info, 1 description, 2 reviews; the tab handlers and
	 * onPageSelected rely on these indices.
	 */
	private ArrayList<View> views;

	/**
	 * Review rows for the current filter; set to null when the filter changes so the next response
	 * starts a fresh adapter.
	 */
	protected List<Map> dataList;
	private ScrollView scroll_goodsshop_commen;
	private ListView s_lv;
	private CommentAdapter commenAdapter;
	private ListView commentListView;
	private RadioButton my_col,my_ly;
	private RadioGroup rg_all;

	/**
	 * Raw return amounts from the Intent, parsed in initUi to decide whether their labels show.
	 */
	private String shop_out_ret;
	private String shop_in_ret;
	/**
	 * Raw strings from the detail response; the price label parses exchange_integral as points and
	 * goods_price as the money base.
	 */
	protected String exchange_integral;
	protected String goods_price;
	protected String goods_name;
	protected String img;
	
	private AigoPopAdapter popAdapter;
	private ImageLoaderManager manager;
	private PopupWindow popupwindow;
	private LinearLayout header_title_right_img;
	private LinearLayout liear_exc_point_address,liear_exc_point_phone;
	private LinearLayout tel_seller;
	private ImageView shop_logo;
	/**
	 * Count of selections of the description and review pages; only the first selection, when the
	 * count becomes 1, triggers a load.
	 */
	private int infoVisitCount;
	private int commentVisitCount;
	
	private LinearLayout linear_header_left;
	private ImageView header_title_left_img ;
	private BadgeView badge_shopcar_count;
	private TopBarManager mTopBarManager;
	private LinearLayout lieanr_width;
	int screenW;
	/**
	 * Width in pixels of the decoded cursor drawable, used with offSet to compute the cursor slide
	 * distance.
	 */
	private int bmWidth;	// 动画图片宽度
	/**
	 * Left margin that centres the drawable inside one tab slot, computed in initImageView.
	 */
	private int offSet;
	/**
	 * Page the cursor currently sits under; onPageSelected reads it as the animation start before
	 * overwriting it.
	 */
	private int currentItem;	// 页卡编号
	private Matrix matrix = new Matrix();
	private ImageView cursor;
	/**轮播图*/
	private List<ImageView> views_img=new ArrayList<ImageView>();
	protected List<Map> totalImageList;
	private WordViewPager wordViewPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_list_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);	
		Intent mintent = getIntent();
		shop_out_ret = mintent.getStringExtra("shop_out_ret");
		shop_in_ret = mintent.getStringExtra("shop_in_ret");
		goodsId = mintent.getStringExtra("goods_id");
		// An empty goods_id binds no views and makes no request, leaving just the bare layout.
		if (goodsId.equals("")) {

		} else {
			// Must come before initUi, which looks up widgets inside view_sp, view_info and
			// view_circle created here.
			initViewPager();// 初始化View
			initUi();
			initTopBar();
			initImageView();
			// 接口调用
			new_goods_goods_show();
		}
	}

	/** 动画效果布局 **/
	private void initImageView(){
		lieanr_width = (LinearLayout) findViewById(R.id.lieanr_width);
		cursor = (ImageView) findViewById(R.id.excinfo_blue_line);
		ViewGroup.LayoutParams para =  cursor.getLayoutParams();
		// Decodes the drawable only to read its pixel width.
		bmWidth = BitmapFactory.decodeResource(getResources(),R.drawable.js_progress).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Local half of the display width; each tab slot is a third of it, so the cursor is a
		// sixth of the display. Example: 1080 px gives 540, para.width 180, and a 60 px bitmap
		// gives offSet (180 - 60) / 2 = 60.
		int screenW = dm.widthPixels/2;
		// 根据分辨率大小设置
		para.width = screenW/3;
		cursor.setLayoutParams(para);
		offSet = (screenW/3 - bmWidth) / 2; // 计算偏移量
		// Shifts the drawable right by offSet so it sits centred under the first tab.
		matrix.setTranslate(offSet, 0);
		cursor.setImageMatrix(matrix);
		// Matches the pager, which starts on page 0.
		currentItem = 0;
	}
	/**
	 * Fetches the cart and shows the total item quantity on the badge over the cart icon.
	 */
	private void new_cart_list(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cart_list(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result shows a failure toast; a result whose code is not "ok"
					// changes nothing.
					if (!(CkxTrans.isNull(result))) {
						Map mapJson = CkxTrans.getMap(result);
						String code = mapJson.get("code") + "";
						if ("ok".equals(code)) {
							Map mapDate = CkxTrans.getMap(mapJson.get("data") + "");
							List<Map> mlist = CkxTrans.getList(mapDate.get("list") + "");
							if (mlist.size() != 0) {
								int max_number = 0;
								// Adds goods_number across all cart rows, for example rows with 2
								// and 3 give a badge of 5; a non-numeric value throws and lands in
								// the catch below, leaving the badge unchanged.
								for (int i = 0; i < mlist.size(); i++) {
									max_number += Integer.valueOf(mlist.get(i).get("goods_number") + "");
								}
								badge_shopcar_count.setText(max_number + "");
								badge_shopcar_count.setTextSize(10); // 字体大小
								badge_shopcar_count.setTextColor(Color.WHITE);  // 文本颜色
								badge_shopcar_count.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));    //背景颜色
								badge_shopcar_count.show();
							} else {
								// An empty cart hides the badge instead of showing a count.
								badge_shopcar_count.hide();
							}
						}
						
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}
	
	/**
	 * Inflates the three page layouts once and hands them to a pager adapter that only adds and
	 * removes these same views.
	 */
	private void initViewPager() {
		chinashopinfo_viewpager = (ViewPager) findViewById(R.id.chinashopinfo_viewpager);
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		view_sp = inflater.inflate(R.layout.aaigo_activity_person_gch_cxd_list_detail_sp, null);
		view_info = inflater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_web, null);
		view_circle = inflater.inflate(R.layout.aaigo_activity_homepage_goodshop_commen, null);
		// The add order fixes the page indices that the tab titles and onPageSelected use.
		views.add(view_sp);
		views.add(view_info);
		views.add(view_circle);
		chinashopinfo_viewpager.setAdapter(new MyViewPagerAdapter(views));
		chinashopinfo_viewpager.setCurrentItem(0);
		// Page changes drive the cursor animation, the title colours and the lazy loading of pages
		// 1 and 2.
		chinashopinfo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Slot-to-slot distance is the drawable plus both margins; with offSet 60 and bmWidth
			// 60 this gives one = 180 and two = 360, so the cursor moves one or two slot widths.
			int one = offSet * 2 + bmWidth;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;// 页卡1 -> 页卡3 偏移量
			// Each case animates from the old page's x offset, taken from currentItem, to the new
			// page's offset.
			switch (arg0) {
			case 0:
				if (currentItem == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Stored before the animation starts so the next selection animates from this page.
			currentItem = arg0;
			animation.setDuration(300);
			// Keeps the cursor at the end position after the animation instead of snapping back.
			animation.setFillAfter(true);
			cursor.startAnimation(animation);
			
			if (arg0 == 0) {
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
			}
			if (arg0 == 1) {
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				// Counts visits so only the first one loads the page; if goods_desc has not
				// arrived yet, the detail callback reloads the page because this count is above 0.
				infoVisitCount++;
				// 首次进入详情页时加载网页
				if (infoVisitCount == 1) {
					showGoodsInfo();
				}		
			}
			if (arg0 == 2) {
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				commentVisitCount++;
				
				// 首次进入评价页时加载评论
				if (commentVisitCount == 1) {
					// The first visit loads filter "0", the one the review filter button also
					// sends.
					new_goods_goods_comment("0");
				}
			}
		}
	}
	
	/**
	 * Serves the prebuilt page views; each view is itself the key object, so isViewFromObject
	 * compares by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view, which instantiateItem adds back when the page returns.
			container.removeView(mListViews.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		@Override
		public int getCount() {
			return mListViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Binds the back button, cart icon, menu button and the three tab titles.
	 */
	private void initTopBar() {
		excinfo_img_back = (ImageView) findViewById(R.id.excinfo_img_back);
		excinfo_img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		header_title_left_img = (ImageView) findViewById (R.id.header_title_left_img);
		header_title_left_img.setOnClickListener(this);
		linear_header_left = (LinearLayout) this.findViewById(R.id.linear_header_left);
		// Badge drawn on the cart icon's container; new_cart_list sets its count and shows or
		// hides it.
		badge_shopcar_count = new BadgeView(mActivity, linear_header_left);
				
		header_title_right_img = (LinearLayout) findViewById (R.id.header_title_right_img);
		header_title_right_img.setOnClickListener(this);
		
		excinfo_tv_sp = (TextView) findViewById(R.id.excinfo_tv_sp);
		excinfo_tv_info = (TextView) findViewById(R.id.excinfo_tv_info);
		excinfo_tv_circle = (TextView) findViewById(R.id.excinfo_tv_circle);

		// Each title only switches the pager page; colour changes and lazy loading happen in
		// onPageSelected.
		excinfo_tv_sp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int item = 0;
				chinashopinfo_viewpager.setCurrentItem(item);
			}
		});
		excinfo_tv_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int item = 1;
				chinashopinfo_viewpager.setCurrentItem(item);
			}
		});
		excinfo_tv_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int item = 2;
				chinashopinfo_viewpager.setCurrentItem(item);
			}
		});
	}

	/**
	 * Binds the goods-page, description and review widgets, sets up the return labels and the
	 * review filter.
	 */
	private void initUi() {
		shop_logo = (ImageView) view_sp.findViewById(R.id.shop_logo);
		// Carousel fragment taken from the platform fragment manager; it receives its images in
		// the detail callback.
		wordViewPager =(WordViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);

		basicinfo_gift_imgs = (ImageView)view_sp.findViewById(R.id.basicinfo_gift_imgs);
		// 人气，月销量等
		img_chinashop_xp = (TextView) view_sp.findViewById(R.id.img_chinashop_xp);
		img_chinashop_mxl = (TextView) view_sp.findViewById(R.id.img_chinashop_mxl);
		img_chinashop_scd = (TextView) view_sp.findViewById(R.id.img_chinashop_scd);
		tv_count = (TextView) view_sp.findViewById(R.id.tv_count);
		tel_seller = (LinearLayout) view_sp.findViewById(R.id.tel_seller);
		tel_seller.setOnClickListener(this);
		goodsName = (TextView) view_sp.findViewById(R.id.gh_txt_goodname);// 商品名称
		/** 商品价格下边的返款提示 */
		TextView goods_price_back = (TextView) view_sp.findViewById(R.id.goods_price_back);
		// A non-numeric value is caught and leaves 0, which hides the label; for example "12.5"
		// shows it with the amount formatted by dtostr.
		double d_shop_out_ret = 0.00;
		try {
			d_shop_out_ret = Double.valueOf(shop_out_ret);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (d_shop_out_ret>0.00) {
			goods_price_back.setVisibility(View.VISIBLE);
			goods_price_back.setText(Html.fromHtml("<font>购买立即返<big>" + CkxTrans.dtostr(d_shop_out_ret) + "</big>元</font>"));
		} else {
			goods_price_back.setVisibility(View.GONE);
		}
		
		TextView goods_price_back1 = (TextView) view_sp.findViewById(R.id.goods_price_back1);
		// Same rule for the second return amount and its own label.
		double d_shop_in_ret = 0.00;
		try {
			d_shop_in_ret = Double.valueOf(shop_in_ret);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (d_shop_in_ret>0.00) {
			goods_price_back1.setVisibility(View.VISIBLE);
			goods_price_back1.setText(Html.fromHtml("<font>内返<big>" + CkxTrans.dtostr(d_shop_in_ret) + "</big>元</font>"));
		} else {
			goods_price_back1.setVisibility(View.GONE);
		}
		
		img_chinashop_spoints = (TextView) view_sp.findViewById(R.id.img_chinashop_spoints);

		goodsPrice = (TextView) view_sp.findViewById(R.id.goods_price);// 商品价格
		linear_market = (LinearLayout) view_sp.findViewById(R.id.linear_market);
		marketPrice = (TextView) view_sp.findViewById(R.id.market_price);
		goodsWeight = (TextView) view_sp.findViewById(R.id.goods_weight);// 商品重量
		stockNum = (TextView) view_sp.findViewById(R.id.stock_num);// 商品库存
		shopsInfo = (TextView) view_sp.findViewById(R.id.shops_info);// 商家信息
		
		customView = (LinearLayout)view_sp.findViewById(R.id.gh_linear1);
		
		detailinfo_webview = (WebView)view_info.findViewById(R.id.detailinfo_webview);

		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);// 客服布局
		zixun_layout.setOnClickListener(this);
		
		collectLayout = (LinearLayout) findViewById(R.id.collect_layout);// 商品收藏
		collectLayout.setOnClickListener(this);
		
		share_layout = (LinearLayout) findViewById (R.id.share_layout);// 商品分享
		share_layout.setOnClickListener(this);
		share_icon = (ImageView) findViewById (R.id.share_icon);
		
		collectIcon = (ImageView) findViewById(R.id.collect_icon); // 商品收藏图标
		
		addtoCar = (TextView) findViewById(R.id.btn_addtocar); // 加入购物车
		addtoCar.setOnClickListener(this);
		buyBtn = (TextView) findViewById(R.id.btn_buy);
		buyBtn.setOnClickListener(this);
		/** 商品详情中的商家信息 */
		liear_exc_point_address = (LinearLayout) view_sp.findViewById(R.id.liear_exc_point_address);
		liear_exc_point_address.setOnClickListener(this);
		liear_exc_point_phone = (LinearLayout) view_sp.findViewById(R.id.liear_exc_point_phone);
		liear_exc_point_phone.setOnClickListener(this);
		/* 评论：全部评价 / 晒图 */
		my_col = (RadioButton) view_circle.findViewById(R.id.my_col);
		my_ly = (RadioButton) view_circle.findViewById(R.id.my_ly);
		rg_all = (RadioGroup) view_circle.findViewById(R.id.rg_all);
		// Switching filters clears the adapter and list so the callback builds a new
		// CommentAdapter and scrolls to the top, instead of only notifying the old adapter.
		rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if(my_col.getId() == arg1){
					my_col.setBackgroundResource (R.drawable.ashape_radio_left_select);
					my_ly.setBackgroundResource (R.drawable.ashape_radio_right);
					commenAdapter = null;
					dataList = null;
					// Sends "0" for the button labelled with the total review count and "4" for
					// the button labelled with the picture count.
					new_goods_goods_comment("0");
				}else if(my_ly.getId() == arg1){
					my_col.setBackgroundResource (R.drawable.ashape_radio_left);
					my_ly.setBackgroundResource (R.drawable.ashape_radio_right_select);
					commenAdapter = null;
					dataList = null;
					new_goods_goods_comment("4");
				}
			}
		});
		scroll_goodsshop_commen = (ScrollView) view_circle.findViewById(R.id.scroll_goodsshop_commen);
		commentListView = (ListView) view_circle.findViewById(R.id.comment_list);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.header_title_right_img: //右侧弹出
					// A second tap on the menu button closes an open popup; otherwise a new popup
					// is built and shown.
					if(popupwindow!=null&&popupwindow.isShowing()){
						popupwindow.dismiss();
					}else{	
						initmPopupWindowView();
						popupwindow.showAsDropDown(v,0, 5);
					}
				break;
			case R.id.header_title_left_img:
				// 购物车
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				}else{
					Intent mintent = new Intent(mActivity, HPShopCarActivity.class);
					startActivity(mintent);
					Contant.addActivity(mActivity);
					finish();
				}
				break;
			case R.id.collect_layout:
				// 商品收藏
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				}else{
					goodsCollect();
				}
				break;
			case R.id.liear_exc_point_phone:
					// Opens the goods list filtered by this dealer_id, passing sort "4".
					Intent mintnet1 = new Intent(mActivity, HPChinaGoodsListActivity.class);
					mintnet1.putExtra("dealer_id",dealer_id);
					mintnet1.putExtra("sort","4");
					startActivity(mintnet1);
				break;
			case R.id.zixun_layout:
				Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
				break;
			case R.id.share_layout:
				// 商品分享
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				}else{		
					try {
						String share_url = "http://mp.shop.example/csj/mall/goods_show.php?id="+goodsId+"&accredit="+UserInfoContext.getAigo_ID(mActivity)+"&shop_user_id="+UserInfoContext.getAigo_ID(mActivity);
						String img_url=img;
						String desc="买真货，上示例商城";
						String title=goods_name;
						// Any exception from building or sending the share is printed and
						// otherwise ignored.
						ShareToSNSUtil.getInstance().share(mActivity,title, desc, share_url, img_url,"weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				break;
			case R.id.tel_seller: // 拨打电话联系卖家
				if(!"".equals(mobile)){
					// 用intent启动拨打电话
					Intent phone_intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + mobile));
					startActivity(phone_intent);
				}
				break;
			case R.id.liear_exc_point_address:
				// Before the detail response arrives mapDate is null and the click does nothing.
				if (mapDate != null) {
					String dealer_id = mapDate.get("dealer_id") + "";
					// 跳转到商店信息页面
					Intent intent =  new Intent(mActivity,HPChinaShopDetailActivity.class);
					intent.putExtra("dealer_id", dealer_id);
					startActivity(intent);
					Contant.addActivity(mActivity);
				}
				break;
			default:
				break;
		}
	}
	
	/** 商品收藏 */
	private void goodsCollect() {
		// Posts the collect request with flag "1"; only a code of "ok" marks the icon, any other
		// code falls through to removing the product.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_collect_goods(
						UserInfoContext.getSession_ID(mActivity), goodsId,
						"1");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A code missing from a non-empty result throws on equals and lands in the
					// catch.
					if (!(CkxTrans.isNull(result))) {
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("ok")) {
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT).show();
							collectIcon.setSelected(true);
						} else {
							// 收藏失败时视为已收藏，改为取消收藏
							new_collect_remove_goods();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	private void new_collect_remove_goods(){
		// Unlike the other callbacks this one does not check the result for empty; any parsing
		// exception goes to the catch, which shows the failure toast.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_remove_goods(UserInfoContext.getSession_ID(mActivity),goodsId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// The icon is unselected only on an "ok" code; otherwise it keeps its state
					// and a failure toast shows.
					if("ok".equals(map.get("code")+"")){
						collectIcon.setSelected(false);
						Toast.makeText(mActivity,"取消收藏",Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mActivity,"取消收藏失败",Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) { 
					e1.printStackTrace();
					Toast.makeText(mActivity,"请求服务器失败",Toast.LENGTH_LONG).show();
				}
			}
		}, false);
	}
	
	/** 加载 商品详情页展示 */
	private void showGoodsInfo() {	
		// Runs either on the first visit to the description page or from the detail callback if
		// that page was already visited, so goods_desc is loaded whichever happens second.
		final String mimeType = "text/html";
		final String encoding = "UTF-8";
		WebSettings webSettings = detailinfo_webview.getSettings();
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 开启缩放工具
		webSettings.setUseWideViewPort(true); // 支持显示更为详尽的html页面
		// With wide viewport on, an initial scale of 1 percent starts the page at the smallest
		// zoom WebView allows.
		detailinfo_webview.setInitialScale(1);

		String data = goods_desc;
		// The about:blank base leaves relative links in the description without a site to resolve
		// against.
		detailinfo_webview.loadDataWithBaseURL("about:blank", data, mimeType,encoding, null);
	}

	//新的商品详情页调用
	private void new_goods_goods_show() {
		// Also called by the popup's refresh item, so everything below must tolerate running again
		// over filled widgets.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_goods_show(
						UserInfoContext.getSession_ID(mActivity), goodsId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!(CkxTrans.isNull(result))) {
						Map map = CkxTrans.getMap(result);
						// A "fail" code with msg "systemError" is handed to CkxTrans.systemErr; a
						// code or msg missing from the map throws and lands in the catch.
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							mapDate = CkxTrans.getMap(map.get("data") + "");// data
							mobile = mapDate.get("mobile")+"";
							dealer_id = mapDate.get("dealer_id")+"";
							  
							goods_price = mapDate.get("goods_price")+"";
							exchange_integral = mapDate.get("exchange_integral")+"";
							count_eva_total=mapDate.get("count_eva_total")+"";
							count_eva_pic=mapDate.get("count_eva_pic")+"";
							// Review totals go into the tab title and both filter buttons before
							// the rest of the page is filled.
							excinfo_tv_circle.setText("评价("+count_eva_total+")");
							my_col.setText("　评价（"+count_eva_total+"）　");
							my_ly.setText("　晒图（"+count_eva_pic+"）　");
							
							attrList = CkxTrans.getList(mapDate.get("attr_list")+"");// 属性列表
							if(attrList.size()>0){
								// Clears rows from an earlier load so a refresh does not duplicate
								// the attribute groups.
								customView.removeAllViews();
								for(int j=0;j<attrList.size();j++){
									linear = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_anew_alinear, null);
									gh_tv = (TextView) linear.findViewById(R.id.gh_tv);
									group = (FlowRadioGroup) linear.findViewById(R.id.gh_linear);
									// Group ids are 0 to n-1, the attrList index, so the listener
									// can read group.getId() and findViewById(f) to reach each
									// group's values.
									group.setId(j);
									customView.addView(linear);
									colorList = CkxTrans.getList(attrList.get(j).get("attr_value")+"");// 属性下的属性值集合
									gh_tv.setText(attrList.get(j).get("attr_name")+"："); // 装备属性名称
									for(int i=0;i<colorList.size();i++){
										mButton = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_radiobtn, null);
										// Each button's id is the value's goods_attr_id, so a
										// checked id maps straight back to its attribute value and
										// attr_price.
										mButton.setId(Integer.valueOf(colorList.get(i).get("goods_attr_id")+""));// 属性值主键id
										String str_valur_name = colorList.get(i).get("value_name")+"";
										// 每15个字符换一行
										String temp = "";
										int cut=15;
										int j_cut=1;
										// Inserts a newline after every 15th character: j_cut++ is
										// never 0 before incrementing, so the newline branch is
										// taken at positions 15, 30, 45 and so on. Example: a
										// 32-character name breaks after characters 15 and 30.
										for(int i_cut=1;i_cut<=str_valur_name.length();i_cut++){
											temp = temp + (i_cut==(cut*j_cut)?((j_cut++)!=0?(str_valur_name.charAt(i_cut-1)+"\n"):(str_valur_name.charAt(i_cut-1)+"")):str_valur_name.charAt(i_cut-1)+"");
										}
										mButton.setText(temp); // 属性值
										group.addView(mButton);
										// The first value of each group starts checked, matching
										// the initial price below, which adds each group's first
										// attr_price.
										if(i==0){
											post_str=colorList.get(i).get("goods_attr_id")+"";
											mButton.setChecked(true);
										}else{
											mButton.setChecked(false);
										}
									}
									// On any change the price is recomputed from scratch as the
									// base goods_price plus the attr_price of the checked button
									// in every group.
									group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(RadioGroup group, int checkedId) {
											int gId = group.getId();
											int radioButtonId = group.getCheckedRadioButtonId();
											sizeList = CkxTrans.getList(attrList.get(gId).get("attr_value")+"");// 属性下的属性值集合
											float f0 = Float.valueOf(goods_price);
											float temp=0.0f;
											
											// 累加各组选中属性的加价
											for(int f=0;f<attrList.size();f++){
												RadioGroup rg = (RadioGroup) findViewById(f);
												System.out.println(rg.getCheckedRadioButtonId());
												
												List<Map> temp_list = CkxTrans.getList(attrList.get(f).get("attr_value")+"");
												for(int d=0;d<temp_list.size();d++){
													if(Integer.valueOf((temp_list.get(d).get("goods_attr_id")+""))==rg.getCheckedRadioButtonId()){
														String str= (temp_list.get(d).get("attr_price")+"");
														if("".equals(str)){
															temp+=0.0f;
														}else{
															temp+=Float.valueOf((temp_list.get(d).get("attr_price")+""));
														}
													}
												}
											}
											
											f0+=temp;
											// Re-applies checked state across this group's buttons
											// so exactly the button with radioButtonId stays
											// checked.
											for(int i=0;i<sizeList.size();i++){
												RadioButton rb = (RadioButton) findViewById(Integer.valueOf(sizeList.get(i).get("goods_attr_id")+""));
												if(Integer.valueOf(sizeList.get(i).get("goods_attr_id")+"") == radioButtonId){
													rb.setChecked(true);
												}else{
													rb.setChecked(false);
												}
											}
											
											// 显示商品价格
											double d_exchange_integral = 0.00;
											double d_goods_price = 0.00;
											try {
												d_exchange_integral = Double.valueOf(exchange_integral);
												d_goods_price = Double.valueOf(f0); 
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
											
											String ok_d_exchange_integral = CkxTrans.dtostr(d_exchange_integral);
											// The split assumes the dtostr output has a decimal
											// point; "128.50" becomes "128" and "50", with the
											// decimals drawn small.
											String split_ok_d_exchange_integral[] = ok_d_exchange_integral.split("\\."); // 拆成整数和小数两部分
											String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);
											String split_ok_d_goods_price[] = ok_d_goods_price.split("\\."); // 拆成整数和小数两部分
											// Points only when the price is 0, money only when
											// points are 0; any other pair, including both zero,
											// shows points plus money.
											if(d_exchange_integral!=0.00 && d_goods_price==0.00){
												goodsPrice.setText(Html.fromHtml("<font color='#ff6600'>" + split_ok_d_exchange_integral[0]+".<small>"+split_ok_d_exchange_integral[1] + "</small></font><font color='#888888'><small> 积分</small></font>"));
											}else if(d_exchange_integral==0.00 && d_goods_price!=0.00){
												goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>" + split_ok_d_goods_price[0]+"."+"<small>"+split_ok_d_goods_price[1] + "</small></font>"));
											}else{
												goodsPrice.setText(Html.fromHtml("<font color='#ff6600'>" + split_ok_d_exchange_integral[0]+".<small>"+split_ok_d_exchange_integral[1] + "</small></font><font color='#888888'><small> 积分</small></font>"
														+"<font color='#ff6600'><small>+￥</small>" + split_ok_d_goods_price[0]+"."+"<small>"+split_ok_d_goods_price[1] + "</small></font>"));
											}
											
										}
									});
								}
							}else{
								// With no attributes the empty row container is hidden and the
								// price comes from goods_price alone.
								customView.setVisibility(View.GONE);
							}
							goods_desc = mapDate.get("goods_desc")+"";
							// If the description page was already opened before this response, it
							// was loaded with a null goods_desc, so load it again now.
							if (infoVisitCount > 0) {
								showGoodsInfo();
							}
							commentList = CkxTrans.getList(mapDate.get("comment_list")+"");
							goods_name = mapDate.get("goods_name")+"";
							goodsName.setText(goods_name);// 商品名称
							
							
							/** 无属性时直接显示商品价格 */
							if (attrList.size() == 0) {
								// 显示商品价格
								double d_exchange_integral = 0.00;
								double d_goods_price = 0.00;
								try {
									d_exchange_integral = Double.valueOf(exchange_integral);
									d_goods_price = Double.valueOf(goods_price);
								} catch (NumberFormatException e2) {
									e2.printStackTrace();
								}
								String ok_d_exchange_integral = CkxTrans.dtostr(d_exchange_integral);
								String split_ok_d_exchange_integral[] = ok_d_exchange_integral.split("\\."); // 拆成整数和小数两部分
								String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);
								String split_ok_d_goods_price[] = ok_d_goods_price.split("\\."); // 拆成整数和小数两部分
								if(d_exchange_integral!=0.00 && d_goods_price==0.00){
									goodsPrice.setText(Html.fromHtml("<font color='#ff6600'>" + split_ok_d_exchange_integral[0]+".<small>"+split_ok_d_exchange_integral[1] + "</small></font><font color='#888888'><small> 积分</small></font>"));
								}else if(d_exchange_integral==0.00 && d_goods_price!=0.00){
									goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>" + split_ok_d_goods_price[0]+"."+"<small>"+split_ok_d_goods_price[1] + "</small></font>"));
								}else{
									goodsPrice.setText(Html.fromHtml("<font color='#ff6600'>" + split_ok_d_exchange_integral[0]+".<small>"+split_ok_d_exchange_integral[1] + "</small></font><font color='#888888'><small> 积分</small></font>"
											+"<font color='#ff6600'><small>+￥</small>" + split_ok_d_goods_price[0]+"."+"<small>"+split_ok_d_goods_price[1] + "</small></font>"));
								}
							} else {
								// 基础价加上每组第一个属性值的加价
								Float f = Float.valueOf(goods_price);
								for (int i = 0; i < attrList.size(); i++) {
									// Reads value 0 of each group, so each group needs at least
									// one value; a null or empty price string is skipped by
									// isNull.
									String str = CkxTrans.getList(attrList.get(i).get("attr_value")+"").get(0).get("attr_price").toString();
									if (!CkxTrans.isNull(str)) {
										f+=Float.valueOf(str);
									}
								}
								double d_exchange_integral = 0.00;
								double d_goods_price = 0.00;
								try {
									d_exchange_integral = Double.valueOf(exchange_integral);
									d_goods_price = Double.valueOf(f); 
								} catch (NumberFormatException e2) {
									e2.printStackTrace();
								}
								String ok_d_exchange_integral = CkxTrans.dtostr(d_exchange_integral);
								String split_ok_d_exchange_integral[] = ok_d_exchange_integral.split("\\."); // 拆成整数和小数两部分
								String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);
								String split_ok_d_goods_price[] = ok_d_goods_price.split("\\."); // 拆成整数和小数两部分
								if(d_exchange_integral!=0.00 && d_goods_price==0.00){
									goodsPrice.setText(Html.fromHtml("<font color='#ff6600'>" + split_ok_d_exchange_integral[0]+".<small>"+split_ok_d_exchange_integral[1] + "</small></font><font color='#888888'><small> 积分</small></font>"));
								}else if(d_exchange_integral==0.00 && d_goods_price!=0.00){
									goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>" + split_ok_d_goods_price[0]+"."+"<small>"+split_ok_d_goods_price[1] + "</small></font>"));
								}else{
									goodsPrice.setText(Html.fromHtml("<font color='#ff6600'>" + split_ok_d_exchange_integral[0]+".<small>"+split_ok_d_exchange_integral[1] + "</small></font><font color='#888888'><small> 积分</small></font>"
											+"<font color='#ff6600'><small>+￥</small>" + split_ok_d_goods_price[0]+"."+"<small>"+split_ok_d_goods_price[1] + "</small></font>"));
								}
							}
							// Hides the market price row when its raw value equals goods_price by
							// equals; otherwise it is shown struck through.
							if(mapDate.get("market_price").equals(mapDate.get("goods_price"))){
								linear_market.setVisibility(View.GONE);
							}else{
								linear_market.setVisibility(View.VISIBLE);
							}
							marketPrice.setText("￥"+mapDate.get("market_price")+"");// 市场价
							// OR-ing the flag keeps the paint's existing flags and adds
							// strike-through.
							marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							goodsWeight.setText(mapDate.get("goods_weight")+"kg");// 商品重量
							stockNum.setText(mapDate.get("goods_number")+"件");// 商品库存
							shopsInfo.setText(mapDate.get("dealer_name")+"");// 商家信息
							img_chinashop_xp.setText("浏览量："+mapDate.get("click_count")+"");
							// A missing monthly sales value shows as 0 items.
							if (!CkxTrans.isNull(mapDate.get("count_sales_month")+"")) {
								img_chinashop_mxl.setText("月销量："+mapDate.get("count_sales_month")+"件");
							} else {
								img_chinashop_mxl.setText("月销量：0件");
							}
							img_chinashop_scd.setText(mapDate.get("send_goods_address")+"");
							tv_count.setText("全部商品"+ mapDate.get("dealer_count_goods") +"");
							
							manager.setViewImage(shop_logo, mapDate.get("shop_logo").toString(),
									R.drawable.img_default);
							//收藏 start
							if ("yes".equals(mapDate.get("collected"))) {
								collectIcon.setSelected(true);
							} else {
								collectIcon.setSelected(false);
							}
							//end
							img = mapDate.get("img").toString();
							// The carousel is rebuilt from pic_data: views_img is cleared,
							// refilled with one image per entry and handed to the carousel with
							// the raw entries.
							totalImageList = CkxTrans.getList(mapDate.get("pic_data") + "");
							/** 图片广告*/
							views_img.clear();
							for(int i=0;i<totalImageList.size();i++){
								views_img.add(ViewFactory.getImageView(mActivity, totalImageList.get(i).get("img")+""));
							}
							wordViewPager.setData(views_img,totalImageList,null);
						}else{
							// Any other code closes the screen after the toast.
							Toast.makeText(mActivity, "该商品暂无详情信息", Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {	
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}	
	/**加载商品评论*/
	private void new_goods_goods_comment(String sel) {
		// Loads reviews for filter sel; the first response or a filter change creates the adapter,
		// later ones only notify it.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				
				return AigoAllicanceAllService.getInstance().new_goods_goods_comment(UserInfoContext.getSession_ID(mActivity), goodsId, sel);
			}
		}, new HttpUtil.UiTask<String>() {	
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!(CkxTrans.isNull(result))) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals(mapJson.get("code").toString())) {
							// dataList is replaced by a new list on every successful response.
							dataList = CkxTrans.getList(mapJson.get("data").toString());
							if (commenAdapter == null) {
								commenAdapter = new CommentAdapter(mActivity, dataList);
								commentListView.setAdapter(commenAdapter);
								// Scrolls back to the top only when a new adapter is set, that is
								// on the first load or after a filter change.
								scroll_goodsshop_commen.scrollTo(0, 0);
							} else {
								commenAdapter.notifyDataSetChanged();
							}
						}else{
							Toast.makeText(mActivity, "获取评论信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						Toast.makeText(mActivity, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/** popupwindow */
	private void initmPopupWindowView() {
		// Builds the top-right menu popup at a quarter of the display width and fills its list.
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_redpack_popview_item, null, false);
		popupwindow = new PopupWindow(customView,getWindowManager().getDefaultDisplay().getWidth()/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.showAsDropDown(header_title_right_img,getWindowManager().getDefaultDisplay().getWidth(), 29);
		// Touching the popup content dismisses it and clears the field; returning false leaves the
		// event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		initNameData();
	}

	private void initNameData() {
		// Three menu entries whose order matches the positions handled in delOnClick: home,
		// search, refresh.
		ArrayList <Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();
		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("txt", "首页");
		map0.put("img","drawable://2130838375");
		publiczoneItem.add(map0);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("txt", "搜索");
		map1.put("img","drawable://2130838376");
		publiczoneItem.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("txt", "刷新");
		map2.put("img","drawable://2130838377");
		publiczoneItem.add(map2);
		
		popAdapter = new AigoPopAdapter(mActivity, publiczoneItem,manager);
		s_lv.setAdapter(popAdapter);
		popAdapter.setListener(new AigoPopAdapter.ItemElementListener() {
			@Override
			public void delOnClick(int position) {
				// Position 0 opens the main screen and finishes this one, 1 opens search, and any
				// other position reloads the product detail.
				if(position==0){
					Intent intent = new Intent(mActivity,MainActivity.class);
					startActivity(intent);
					finish();
				}else if(position==1){
					Intent mintents =new Intent(mActivity,SearchActivity.class);
					startActivity(mintents);
				}else{
					new_goods_goods_show();
				}
				// The popup closes after any item is handled.
				popupwindow.dismiss();
			}
		});
	}
	
}
