/*
 * Shows one product's detail screen as three swipeable pages: a summary page, an HTML description
 * page and a reviews page. onCreate reads the product id and two return amounts from the launching
 * Intent, builds the pager and finds the views, then requests the product data through
 * HttpUtil.postTask, whose UI callback fills the summary page, builds one radio group per
 * attribute and computes the displayed price. The description is rendered when page 1 is first
 * selected or when data arrives after that, and reviews load when page 2 is first selected,
 * tracked by the counters i and j. The parsed product map mapDate is shared with later click
 * handlers and price listeners.
 */
package com.valnofen.alliance.person.views.gch.cxd;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter.ItemElementListener;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.valnofen.alliance.pagehome.views.HPChinaShopDetailActivity;
import com.valnofen.alliance.pagehome.views.HPNewShopCarListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for the header icons, the bottom bar, the seller phone row and
 * the store rows, all dispatched by view id in onClick.
 */
public class CXDGoodsDetailActivity extends FragmentActivity implements
		OnClickListener {
	/** 当前界面Activity */
	private Activity mActivity;
	/** 配置ImageLoder文件 */
	private ImageLoaderManager manager;
	/** 上个Activity传过来的商品的ID */
	private String goodsId;
	/**
	 * Raw strings from the product response; the price code parses them with Double.valueOf or
	 * Float.valueOf, keeping 0 when parsing fails.
	 */
	protected String goods_price;
	protected String exchange_integral;
	
	private ViewPager chinashopinfo_viewpager;
	private ImageView excinfo_img_back;
	public TextView excinfo_tv_sp;
	public TextView excinfo_tv_info;
	public TextView excinfo_tv_circle;
	private View view_sp;
	private View view_info;
	private View view_circle;
	private ArrayList<View> views;
	private ListView commentListView;
	private CommentAdapter commenAdapter;

	//小横线标示
	private ImageView cursor;	
	/**
	 * Width in pixels of the js_progress drawable, used with offSet to size each step of the tab
	 * cursor animation.
	 */
	private int bmWidth;
	/**
	 * Horizontal padding that centres the cursor bitmap inside one tab slot, applied through
	 * matrix and reused in onPageSelected.
	 */
	private int offSet;
	/**
	 * Counts how many times the description page has been selected; the show callback also reads
	 * it to decide whether to render the description at once.
	 */
	private int i;
	/**
	 * Counts how many times the reviews page has been selected; only the first selection triggers
	 * the review request.
	 */
	private int j;
	/**
	 * Index of the page the cursor currently sits under, used as the start point of the next
	 * cursor animation.
	 */
	private int currentItem;
	//获取屏幕的宽度---------------
    int screenW;
    private LinearLayout lieanr_width;
	
	private TopBarManager mTopBarManager;
	//一些基本信息，商品名称值，图片链接等
	private TextView goodsName;
	private LinearLayout zixun_layout;
	private LinearLayout collectLayout;
	private LinearLayout share_layout;
	//商品的图片，名称，市场价，商品的重量，商品的库存，商品的介绍
	protected String img; 
	protected List<Map> totalImageList;
	private WordViewPager wordViewPager;
	
	protected String goods_name;
	private ImageView shop_logo;
	private TextView shopsInfo;
	private String dealer_id;
	
	private TextView goodsPrice;
	private LinearLayout linear_market;
	private TextView marketPrice;
	private TextView goodsWeight;
	private TextView stockNum;
	private RadioButton mButton;
	private WebView detailinfo_webview;
	
	private LinearLayout tel_seller;
	private ImageView basicinfo_gift_imgs;
	private TextView img_chinashop_xp;
	private TextView img_chinashop_mxl;
	private TextView img_chinashop_spoints;
	
	private ImageView header_title_left_img; 
	private BadgeView badge_shopcar_count;//购物车小圆点
	private LinearLayout linear_header_left;
	private LinearLayout header_title_right_img;
	private RadioButton my_col ;
	private RadioButton my_ly;
	private RadioGroup rg_all;
	private String mobile;
	/**
	 * Option list of the attribute currently being built in the product callback; it is replaced
	 * for every attribute row.
	 */
	private List<Map> colorList;
	private LinearLayout customView;
	/**
	 * Attribute definitions from the product data; a group's view id is its index here, which the
	 * price listener relies on to map a group back to its entry.
	 */
	private List<Map> attrList;
	private TextView addtoCar;
	private TextView img_chinashop_scd;
	/**
	 * group, linear and gh_tv refer to the most recently inflated attribute row while the callback
	 * builds the rows.
	 */
	private FlowRadioGroup group;
	protected FlowRadioGroup[] g;
	private LinearLayout linear;
	private TextView gh_tv;
	private ListView s_lv;
	private PopupWindow popupwindow;
	private AigoPopAdapter aigobzc;
	private ImageView collectIcon;
	private ScrollView scroll_goodsshop_commen;
	private ImageView share_icon;
	
	private TextView tv_count;
	private LinearLayout liear_exc_point_address;
	private LinearLayout liear_exc_point_phone;
	
	protected String count_eva_total;
	protected String count_eva_pic;
	private TextView buyBtn;
	protected List<Map> dataList;
	private List<Map> commentList;
	private String goods_desc;
	private String shop_out_ret;
	private String shop_in_ret;
	
	/**
	 * Translation matrix that shifts the cursor image right by offSet so it starts centred in the
	 * first slot.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Set to the goods_attr_id of the first option of each attribute as rows are built, so after
	 * the loop it holds the last attribute's first option.
	 */
	private String post_str ="";
	private boolean isAddToCar = false;
	//记录图片的集合
	private List<ImageView> views_img = new ArrayList<ImageView>();
	
	/**
	 * Startup order matters: initViewPager inflates the three page views that initUi searches,
	 * initTopBar creates the badge and tab labels, and the product request runs last so its
	 * callback finds every view assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_list_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		//获取上个页面传过来的参数值
		Intent mintent = getIntent();
		// Return amounts come in as strings; initUi shows each label only when its value parses to
		// more than zero.
		shop_out_ret = mintent.getStringExtra("shop_out_ret");
		shop_in_ret = mintent.getStringExtra("shop_in_ret");
		goodsId = mintent.getStringExtra("goods_id");
		// Only a non-empty product id builds the screen and starts the request; an empty id leaves
		// the bare layout.
		if (!goodsId.equals("")) {
			initViewPager();
			initUi();
			initTopBar();
			initImageView();
			new_goods_goods_show();
		}
	}
	
 /**
  * Sizes the tab cursor to one third of half the screen width and centres the bitmap in it.
  * Example: a 1080 px screen gives screenW 540 and a 180 px cursor; with a 60 px bitmap offSet is
  * (180 - 60) / 2 = 60.
  */
 private void initImageView() {
	 lieanr_width = (LinearLayout) findViewById(R.id.lieanr_width);
	 cursor = (ImageView) findViewById(R.id.excinfo_blue_line);
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		bmWidth = BitmapFactory.decodeResource(getResources(),R.drawable.js_progress).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Local variable holding half the display width; the slot width used for the cursor is
		// this divided by three.
		int screenW = dm.widthPixels / 2;
		para.width = screenW / 3;
		cursor.setLayoutParams(para);
		offSet = ((screenW / 3) - bmWidth) / 2;
		matrix.setTranslate(offSet, 0);
		cursor.setImageMatrix(matrix);
		currentItem = 0;
	}
	
	// 计算购物车上的数量
	private void new_cart_list() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cart_list(UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						// Prefixing with "" turns a missing code into the string "null", so the
						// comparison fails quietly instead of throwing.
						if ("ok".equals("" + mapJson.get("code"))) {
							Map mapDate = CkxTrans.getMap("" + mapJson.get("data"));
							List<Map> mlist = CkxTrans.getList("" + mapDate.get("list"));
							if (mlist.size() != 0) {
								int max_number = 0;
								for (int i = 0; i < mlist.size(); i++) {
									// A non-numeric goods_number throws NumberFormatException,
									// which the outer catch prints, leaving the badge as it was.
									max_number += Integer.valueOf("" + mlist.get(i).get("goods_number"));
								}
								badge_shopcar_count.setText(max_number + "");
								badge_shopcar_count.setTextSize(10);
								badge_shopcar_count.setTextColor(Color.WHITE);
								badge_shopcar_count.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
								badge_shopcar_count.show();
							}else{
								//购物车为空时隐藏角标
								badge_shopcar_count.hide();
							}
						}
					} else {
						// A null or empty response shows a request failure toast; a non-ok code
						// shows nothing.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},false);

	}
	/**
	 * Inflates the three pages in fixed order: index 0 summary, 1 web description, 2 reviews; the
	 * tab labels, the page listener and the refresh logic all rely on these indices.
	 */
	private void initViewPager() {
		chinashopinfo_viewpager = (ViewPager) findViewById(R.id.chinashopinfo_viewpager);
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		view_sp = inflater.inflate(R.layout.aaigo_activity_person_gch_cxd_list_detail_sp, null);
		view_info = inflater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_web, null);
		view_circle = inflater.inflate(R.layout.aaigo_activity_homepage_goodshop_commen, null);
		views.add(view_sp);
		views.add(view_info);
		views.add(view_circle);
		chinashopinfo_viewpager.setAdapter(new MyViewPagerAdapter(views));
		chinashopinfo_viewpager.setCurrentItem(0);
		// The listener drives the cursor animation, label colours and the lazy loading of the
		// description and reviews pages.
		chinashopinfo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTopBar() {
		excinfo_img_back = (ImageView) findViewById(R.id.excinfo_img_back);
		excinfo_img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header_title_left_img = (ImageView) findViewById(R.id.header_title_left_img);
		header_title_left_img.setOnClickListener(this);
		linear_header_left = (LinearLayout) findViewById(R.id.linear_header_left);
		// Attaches the cart count badge to the left header container; new_cart_list later sets its
		// text and visibility.
		badge_shopcar_count = new BadgeView(mActivity,linear_header_left);
		
		header_title_right_img = (LinearLayout) findViewById(R.id.header_title_right_img);
		header_title_right_img.setOnClickListener(this);
		excinfo_tv_sp = (TextView) findViewById(R.id.excinfo_tv_sp);
		excinfo_tv_info = (TextView) findViewById(R.id.excinfo_tv_info);
		excinfo_tv_circle = (TextView) findViewById(R.id.excinfo_tv_circle);
		//三个点击事件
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
	 * Looks up the summary and review views inside the inflated pages, wires click listeners, and
	 * sets up the two return labels and the review filter buttons.
	 */
	private void initUi() {
		shop_logo = (ImageView) view_sp.findViewById(R.id.shop_logo);
		wordViewPager = (WordViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		basicinfo_gift_imgs = (ImageView) view_sp.findViewById(R.id.basicinfo_gift_imgs);
		img_chinashop_xp = (TextView) view_sp.findViewById(R.id.img_chinashop_xp);
		img_chinashop_mxl = (TextView) view_sp.findViewById(R.id.img_chinashop_mxl);
		img_chinashop_scd = (TextView) view_sp.findViewById(R.id.img_chinashop_scd);
		tv_count = (TextView) view_sp.findViewById(R.id.tv_count);
		tel_seller = (LinearLayout) view_sp.findViewById(R.id.tel_seller);
		tel_seller.setOnClickListener(this);
		goodsName = (TextView) view_sp.findViewById(R.id.gh_txt_goodname);
		
		TextView goods_price_back = (TextView) view_sp.findViewById(R.id.goods_price_back);
		// Defaults to 0, so a non-numeric extra is caught as NumberFormatException and the label
		// stays hidden. Example: "3.5" is greater than 0, so the label shows 3.5 in the large
		// font.
		double d_shop_out_ret = 0;
		try {
			d_shop_out_ret = Double.valueOf(shop_out_ret);
		}catch(NumberFormatException e) {
			e.printStackTrace();
		}
		if(d_shop_out_ret>0){
			goods_price_back.setVisibility(View.VISIBLE);
			goods_price_back.setText(Html.fromHtml("<font><small>购买立即返</small><big>"+shop_out_ret+"</big>元</font>"));
		}
		else
			goods_price_back.setVisibility(View.GONE);
		
		TextView goods_price_back1 = (TextView) view_sp.findViewById(R.id.goods_price_back1);
		
		// Same rule as the label above, applied to the inner return amount.
		double d_shop_in_ret=0;
		try {
			d_shop_in_ret = Double.valueOf(shop_in_ret);
		}catch(NumberFormatException e) {
			e.printStackTrace();
		}
		if(d_shop_in_ret>0){
			goods_price_back1.setVisibility(View.VISIBLE);
			goods_price_back1.setText(Html.fromHtml("<font><small>内返</small><big>"+shop_in_ret+"</big>元</font>"));
		}
		else
			goods_price_back1.setVisibility(View.GONE);


		img_chinashop_spoints = (TextView) view_sp.findViewById(R.id.img_chinashop_spoints);
		goodsPrice = (TextView) view_sp.findViewById(R.id.goods_price);
		linear_market = (LinearLayout) view_sp.findViewById(R.id.linear_market);
		marketPrice = (TextView) view_sp.findViewById(R.id.market_price);
		goodsWeight = (TextView) view_sp.findViewById(R.id.goods_weight);
		stockNum = (TextView) view_sp.findViewById(R.id.stock_num);
		shopsInfo = (TextView) view_sp.findViewById(R.id.shops_info);
		customView = (LinearLayout) view_sp.findViewById(R.id.gh_linear1);
		
		detailinfo_webview = (WebView) view_info.findViewById(R.id.detailinfo_webview);
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);
		zixun_layout.setOnClickListener(this);
		collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
		collectLayout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		share_icon = (ImageView) findViewById(R.id.share_icon);
		collectIcon = (ImageView) findViewById(R.id.collect_icon);
		
		addtoCar = (TextView) findViewById(R.id.btn_addtocar);
		addtoCar.setOnClickListener(this);
		
		buyBtn = (TextView) findViewById(R.id.btn_buy);
		buyBtn.setOnClickListener(this);
		
		liear_exc_point_address = (LinearLayout) view_sp.findViewById(R.id.liear_exc_point_address);
		liear_exc_point_address.setOnClickListener(this);
		liear_exc_point_phone = (LinearLayout) view_sp.findViewById(R.id.liear_exc_point_phone);
		liear_exc_point_phone.setOnClickListener(this);
		
		//商品的评论图
		my_col = (RadioButton) view_circle.findViewById(R.id.my_col);
		my_ly = (RadioButton) view_circle.findViewById(R.id.my_ly);
		rg_all = (RadioGroup) view_circle.findViewById(R.id.rg_all);
		
		// Switching the review filter clears the adapter and list so the response builds a fresh
		// adapter; the first button requests filter code "0" and the second "4".
		rg_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
					if(my_col.getId()==arg1){
						my_col.setBackgroundResource(R.drawable.ashape_radio_left_select);
						my_ly.setBackgroundResource(R.drawable.ashape_radio_right);
						commenAdapter= null;
						dataList = null;
						new_goods_goods_comment("0");
					}else if(my_ly.getId() == arg1){
						my_col.setBackgroundResource(R.drawable.ashape_radio_left);
						my_ly.setBackgroundResource(R.drawable.ashape_radio_right_select);
						commenAdapter= null;
						dataList = null;
						new_goods_goods_comment("4");
					}
			}
		});
		
        scroll_goodsshop_commen = (ScrollView) view_circle.findViewById(R.id.scroll_goodsshop_commen);
		commentListView = (ListView) view_circle.findViewById(R.id.comment_list);
		
	}
	
	/**
	 * Routes clicks from every view registered with this activity as listener, matched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//显示标题栏的几个选择
		case R.id.header_title_right_img:
			// Tapping the right header icon toggles the menu popup: dismiss if visible, otherwise
			// build and show it.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		// The cart needs a logged-in user; without an id the login screen opens, otherwise the
		// cart list opens and this activity is registered with Contant and finished.
		case R.id.header_title_left_img:
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}else {
				Intent mintent = new Intent(mActivity, HPNewShopCarListActivity.class);
				startActivity(mintent);
				Contant.addActivity(mActivity);
				finish();
			}
			break;
		
		// Opens the dealer's goods list with sort value "4"; dealer_id is set only after the
		// product data arrives.
		case R.id.liear_exc_point_phone:
			Intent mintnet1 = new Intent(mActivity, HPChinaGoodsListActivity.class);
			mintnet1.putExtra("dealer_id", dealer_id);
			mintnet1.putExtra("sort", "4");
			startActivity(mintnet1);
			break;
		case R.id.zixun_layout:
			Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect_layout:
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}else {
				goodsCollect();
			}
			break;
		case R.id.share_layout:
			// Sharing needs a logged-in user; return leaves onClick at once instead of reaching
			// the share code.
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
				return;
			}
			
			try {
				// The share link carries the product id and the user's id, the latter as both the
				// accredit and shop_user_id parameters; img and goods_name come from the product
				// response.
				String share_url = "http://203.0.113.10/csj/aigo_mall/goods_show.php?id="+goodsId+
						"&accredit="+UserInfoContext.getAigo_ID(mActivity)+"&shop_user_id="+UserInfoContext.getAigo_ID(mActivity);

				String img_url = img;
				String link = share_url;
				String desc = "示例商城品牌商品向您推荐" + goods_name;
				String title = goods_name;
				ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity, title, link, desc, share_url, img_url, "weixin_c");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tel_seller:
			// 打电话给商家
			if (!"".equals(mobile)) {// 电话号码不是空的时候，拨打电话
				Intent phone_intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + mobile));
				startActivity(phone_intent);
			}
			break;
		case R.id.liear_exc_point_address:
			// mapDate stays null until the product response succeeds, so taps before then do
			// nothing; the local dealer_id hides the field of the same name.
			if (mapDate != null) {
				String dealer_id = mapDate.get("dealer_id") + "";
				Intent intent = new Intent(mActivity,HPChinaShopDetailActivity.class);
				intent.putExtra("dealer_id", dealer_id);
				startActivity(intent);
				Contant.addActivity(mActivity);
			}
			break;
		default:
		}
	}
	
	/**
	 * 获得评论的内容
	 * @param sel
	 */
	private void new_goods_goods_comment(final String sel) {
		// When commenAdapter is null the response creates a new adapter and scrolls the review
		// page to the top; otherwise it only notifies the existing adapter.
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_goods_comment( UserInfoContext.getSession_ID(mActivity),goodsId, sel);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						// A missing code makes toString throw; the catch prints the trace and no
						// toast appears.
						if("ok".equals(mapJson.get("code").toString())) {
							dataList = CkxTrans.getList(mapJson.get("data").toString());
							if (commenAdapter == null) {
								commenAdapter = new CommentAdapter(mActivity,dataList);
								commentListView.setAdapter(commenAdapter);
								scroll_goodsshop_commen.scrollTo(0, 0);
							} else {
								commenAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(mActivity, "获取评论信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(mActivity, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e1) {
					e1.printStackTrace();
				}
			}
			
		},true);	
	}
	
	/**
	 * 商品收藏
	 */
	private void goodsCollect() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_collect_goods(UserInfoContext.getSession_ID(mActivity), goodsId,"1");
			}
			
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						// Comparing from the map value means a missing code throws and is caught,
						// with no toast.
						if(mapJson.get("code").equals("ok")) {
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT).show();
							collectIcon.setSelected(true);
						}else {
							new_collect_remove_goods();
						}
					}else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e1) {
					e1.printStackTrace();
				}
				
			}
		},true);
	}

	/**
	 * Removes the product from the collection and clears the collect icon on an ok code; any
	 * exception, including an unparseable result, shows the request failure toast.
	 */
	private void new_collect_remove_goods() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_remove_goods(UserInfoContext.getSession_ID(mActivity), goodsId);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(map.get("code") + "")) {
						collectIcon.setSelected(false);
						Toast.makeText(mActivity, "取消收藏", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, false);
	}

	/**
	 * Renders goods_desc in the description WebView; it is called on the first visit to page 1 and
	 * from the product callback when that page was already visited.
	 */
	private void showGoodsInfo() {
		WebSettings webSettings = detailinfo_webview.getSettings();
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		// An initial scale of 1 percent together with the wide viewport makes the page open zoomed
		// out to its full width, with zoom controls enabled above.
		detailinfo_webview.setInitialScale(1);
		detailinfo_webview.loadDataWithBaseURL("about:blank", goods_desc, "text/html", "UTF-8",null);
	}
	/**
	 * 数据的跟新
	 */
	private Map mapDate;
	
	/**
	 * Loads the product and fills the summary; it runs from onCreate and again from the refresh
	 * entry of the menu popup.
	 */
	private void new_goods_goods_show() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_goods_show(UserInfoContext.getSession_ID(mActivity), goodsId);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A fail code paired with msg systemError is handed to CkxTrans.systemErr;
						// any other non-ok code closes the screen further down.
						if("fail".equals(map.get("code").toString())&& "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						}else {
							if ("ok".equals(map.get("code").toString())) {
								mapDate = CkxTrans.getMap("" + map.get("data"));
								// Concatenating with "" stores a missing key as the string "null"
								// rather than a null reference.
								mobile = mapDate.get("mobile") + "";
								dealer_id = mapDate.get("dealer_id") + "";
								goods_price = mapDate.get("goods_price") + "";
								exchange_integral = mapDate.get("exchange_integral") + "";
								count_eva_total = mapDate.get("count_eva_total") + "";
								count_eva_pic = mapDate.get("count_eva_pic") + "";
								
								excinfo_tv_circle.setText("评价(" + count_eva_total + ")");
								my_col.setText("　评价（"+count_eva_total+"）　");
								my_ly.setText("　晒图（"+ count_eva_pic+"）　");
								
								attrList = CkxTrans.getList(mapDate.get("attr_list")+ "");
								if(attrList.size()>0){
									// Clearing the container first keeps a refresh from stacking a
									// second set of attribute rows.
									customView.removeAllViews();
									for(int j=0;j<attrList.size();j++){
									    linear = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_anew_alinear, null);
										gh_tv = (TextView) linear.findViewById(R.id.gh_tv); 
										group = (FlowRadioGroup) linear.findViewById(R.id.gh_linear);
										// The group's view id is its attribute index, so the
										// listener can read attrList.get(group.getId()) and find
										// every group by findViewById(index).
										group.setId(j);
										customView.addView(linear);
										colorList = CkxTrans.getList(attrList.get(j).get("attr_value")+ "");
										gh_tv.setText(attrList.get(j).get("attr_name")+ "：");
										for (int i = 0; i < colorList.size(); i++) {
											mButton =  (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_radiobtn, null);
											// Each option button's id is its goods_attr_id, so a
											// group's checked id maps straight back to an option
											// and its attr_price.
											mButton.setId(Integer.valueOf(colorList.get(i).get("goods_attr_id")+""));
											
									        String str_valur_name = colorList.get(i).get("value_name")+"";
									       
									        String temp="";
									        // Inserts a line break after every 15th character of
									        // the option name. Example: a 32-character name breaks
									        // after characters 15 and 30; exactly 15 characters
									        // ends with a trailing break.
									        int number = 15;//15个字符换一行
									        for(int i1=1,lie=1;i1<=str_valur_name.length();i1++){
									        	   temp= new StringBuilder(String.valueOf(temp)).append((i1 == lie*number)?(lie++)!= 0 ? str_valur_name.charAt(i1-1)+"\n" : str_valur_name.charAt(i1-1) : str_valur_name.charAt(i1-1)).toString();
									        }
									        mButton.setText(temp);
											
											group.addView(mButton);
											// The first option of every attribute starts checked,
											// which matches the first-option prices summed further
											// down for the initial price.
											if(i==0){
												post_str = colorList.get(i).get("goods_attr_id")+"";
												mButton.setChecked(true);
											}else{
												mButton.setChecked(false);
											}
										}
										// On any selection, recomputes the price as goods_price
										// plus the attr_price of the checked option in every
										// attribute group, an empty attr_price adding 0. Example:
										// base 100, colour option 10 and size option "" give 110.
										group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

											@Override
											public void onCheckedChanged(RadioGroup group, int checkedId) {
												int gId = group.getId();
												int rId = group.getCheckedRadioButtonId();
												sizeList = CkxTrans.getList(attrList.get(gId).get("attr_value")+"");
												float f0= Float.valueOf(goods_price);
												float temp =0;//属性的总金额价钱
												for (int f = 0; f < attrList.size(); f++) {
													RadioGroup rg = (RadioGroup) findViewById(f);
													System.out.println(rg.getCheckedRadioButtonId());
													List<Map> temp_list = CkxTrans.getList( attrList.get(f).get("attr_value")+"");
													for(int d=0;d<temp_list.size();d++){
														if(Integer.valueOf(temp_list.get(d).get("goods_attr_id")+"")==rg.getCheckedRadioButtonId()){
															String str =temp_list.get(d).get("attr_price")+"";
															if("".equals(str)){
																temp += 0;
															}else{
																temp += Float.valueOf(temp_list.get(d).get("attr_price")+"");
															}
														}
													}
												}
												f0+=temp;
												
												
												// Checks only the button whose id equals this
												// group's checked id and unchecks the other options
												// of the same attribute.
												for(int i=0;i<sizeList.size();i++){
													RadioButton rb = (RadioButton) findViewById(Integer.valueOf(sizeList.get(i).get("goods_attr_id")+""));
													if(Integer.valueOf(sizeList.get(i).get("goods_attr_id")+"")==rId){
														rb.setChecked(true);
													}else{
														rb.setChecked(false);
													}
												}
												
												double d_exchange_integral = 0;
												double d_goods_price = 0;
												
												try {
													d_exchange_integral = Double.valueOf(exchange_integral);
													d_goods_price = Double.valueOf(f0);
												}catch(NumberFormatException e) {
													e.printStackTrace();
												}
												// Display rule: points only when points are non-zero
												// and price is zero; cash only when points are zero
												// and price is non-zero; otherwise both joined by a
												// plus, including the case where both are zero.
												// Example: 200 points and price 0 show 200 积分.
												if(d_exchange_integral != 0 && d_goods_price == 0){
													goodsPrice.setText(Html.fromHtml(
															"<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+
															"<font color='#888888'><small> 积分</small></font>"));
												}else if(d_exchange_integral == 0 && d_goods_price !=0){
													goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + 
													CkxTrans.dtostr(f0) + "</big></font>"));
												}else{
													goodsPrice.setText(Html.fromHtml(
															"<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+
															"<font color='#888888'><small> 积分</small></font>"+
															"<font color='#ff6600'><small>+</small>￥<big>" + 
													CkxTrans.dtostr(f0)+ "</big></font>"));
												}
												
											}
										});
									}
								}else{
									customView.setVisibility(View.GONE);
								}
								goods_desc = mapDate.get("goods_desc") + "";
								// A positive counter means the description page was opened before
								// the data arrived, so the description is rendered now instead of
								// waiting for another page visit.
								if (CXDGoodsDetailActivity.this.i > 0) {
									showGoodsInfo();
								}
								commentList = CkxTrans.getList(mapDate.get("comment_list") + "");
								goods_name = mapDate.get("goods_name") + "";
								goodsName.setText(goods_name);
								
								
								// With attributes, the initial price adds the attr_price of each
								// attribute's first option, the one checked by default above; an
								// empty or null price string adds nothing.
								if(attrList.size() !=0){
									Float f = Float.valueOf(goods_price);
									for(int i=0;i<attrList.size();i++){
										String str = CkxTrans.getList(attrList.get(i).get("attr_value")+"").get(0).get("attr_price").toString();
										if(!CkxTrans.isNull(str)){
											f += Float.valueOf(str);
										}
									}
									double d_exchange_integral = 0;
									double d_goods_price = 0;
									
									try {
										d_exchange_integral = Double.valueOf(exchange_integral);
										d_goods_price = Double.valueOf(f);
									}catch(NumberFormatException e2) {
										e2.printStackTrace();
									}
									
									// Same points-and-cash rule as in the selection listener,
									// applied to the initial summed price.
									if(d_exchange_integral != 0 && d_goods_price == 0){
										goodsPrice.setText(Html.fromHtml(
											"<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+
											"<font color='#888888'><small> 积分</small></font>"));
									}else if(d_exchange_integral == 0 && d_goods_price !=0) {
										goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + 
														CkxTrans.dtostr(f) + "</big></font>"));
									}else {
										goodsPrice.setText(Html.fromHtml(
											"<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+
											"<font color='#888888'><small> 积分</small></font>"+
											"<font color='#ff6600'><small>+</small>￥<big>" + 
											CkxTrans.dtostr(f) + "</big></font>"));
									}
									
								}else{
									
									// Without attributes the price shown is goods_price alone
									// under the same points-and-cash rule.
									double d_exchange_integral=0;
									double d_goods_price=0;
									
									try {
										d_exchange_integral = Double.valueOf(exchange_integral);
										d_goods_price = Double.valueOf(goods_price);
									}catch(NumberFormatException e2) {
										e2.printStackTrace();
									}
									
									if(d_exchange_integral != 0 && d_goods_price == 0){
										goodsPrice.setText(Html.fromHtml(
												"<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+
												"<font color='#888888'><small> 积分</small></font>"));
									}else if(d_exchange_integral == 0 && d_goods_price != 0){
										goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + 
												CkxTrans.dtostr(d_goods_price) + "</big></font>"));
									}else{
										goodsPrice.setText(Html.fromHtml(
												"<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+
												"<font color='#888888'><small> 积分</small></font>"+
												"<font color='#ff6600'><small>+</small>￥<big>" + 
												CkxTrans.dtostr(d_goods_price)+ "</big></font>"));
									}
									
								}
								
								// The struck-through market price row is hidden when the market
								// price equals the sale price; the two raw map values are compared
								// with equals.
								if (mapDate.get("market_price").equals(	mapDate.get("goods_price"))) {
									linear_market.setVisibility(View.GONE);
								} else {
									linear_market.setVisibility(View.VISIBLE);
								}
								marketPrice.setText("￥" + mapDate.get("market_price"));
								// ORs the strike-through flag into the existing paint flags so
								// other flags already set are kept.
								marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								goodsWeight.setText(mapDate.get("goods_weight")+ "kg");
								stockNum.setText(mapDate.get("goods_number")+ "件");
								shopsInfo.setText(mapDate.get("dealer_name")+ "");
								
								img_chinashop_xp.setText("浏览量："+ mapDate.get("click_count"));
								// An empty or null monthly sales value falls back to 0 pieces.
								if(!CkxTrans.isNull(mapDate.get("count_sales_month") + "")) {
									img_chinashop_mxl.setText("月销量："+ mapDate.get("count_sales_month")+"件");
								}else {
									img_chinashop_mxl.setText("月销量：0件");
								}
								
								img_chinashop_scd.setText(mapDate.get("send_goods_address") + "");
								tv_count.setText("全部商品"+mapDate.get("dealer_count_goods"));
								manager.setViewImage(shop_logo,mapDate.get("shop_logo").toString(), R.drawable.img_default);
								
								// Only the value "yes" marks the product as collected, which sets
								// the starting state the collect button toggles from.
								if("yes".equals(mapDate.get("collected"))){
									collectIcon.setSelected(true);
								}else{
									collectIcon.setSelected(false);
								}
								img = mapDate.get("img").toString();
								totalImageList = CkxTrans.getList(mapDate.get("pic_data") + "");
								// Builds one image view per pic_data entry and hands both the
								// views and the raw list to the carousel fragment.
								views_img.clear();
								for (int i = 0; i < totalImageList.size(); i++) {
									views_img.add(ViewFactory.getImageView(mActivity, totalImageList.get(i).get("img")+ ""));
								}
								wordViewPager.setData(views_img, totalImageList, null);
							}else {
								// Any code other than ok or the system error pair shows a
								// no-details toast and closes the screen.
								Toast.makeText(mActivity, "该商品暂无详情信息",
										Toast.LENGTH_SHORT).show();
								finish();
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
		},true);
	}

	// 顶部提示实现方法
	private void initmPopupWindowView() {
		// Builds the menu popup a quarter of the screen wide, shows it under the right header icon
		// and fills its list.
		View customView = getLayoutInflater().inflate(	R.layout.aaigo_activity_redpack_popview_item, null, false);
		popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.showAsDropDown(header_title_right_img,getWindowManager().getDefaultDisplay().getWidth(), 29);
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content dismisses it and drops the reference, so the next
				// header tap builds a fresh popup; returning false lets the touch still reach the
				// list items.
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
	
	// listView的赋值处理
	private void initNameData() {
		// Three menu entries in fixed order: index 0 home, 1 search, 2 refresh; delOnClick
		// branches on these indices.
		ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();

		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("txt", "首页");
		map0.put("img", "drawable://2130838116");
		publiczoneItem.add(map0);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("txt", "搜索");
		map1.put("img", "drawable://2130838117");
		publiczoneItem.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("txt", "刷新");
		map2.put("img", "drawable://2130838118");
		publiczoneItem.add(map2);

		aigobzc = new AigoPopAdapter(mActivity, publiczoneItem, manager);
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new ItemElementListener() {
			@Override
			public void delOnClick(int position) {
				// Home starts the main screen and finishes this one, search opens the search
				// screen, and any other position re-runs the product request to refresh the page.
				if (position == 0) {
					Intent intent = new Intent(mActivity, MainActivity.class);
					startActivity(intent);
					finish();
				}else if(position == 1){
					Intent mintents = new Intent(mActivity,SearchActivity.class);
					startActivity(mintents);
				}else{
					new_goods_goods_show();
				}
				popupwindow.dismiss();
			}
		});
	}

	/**
	 * Option list of the attribute whose group just changed, reloaded on each selection by the
	 * price listener.
	 */
	private List<Map> sizeList;

	@SuppressWarnings("deprecation")
	private class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			int one = offSet * 2 + bmWidth;
			int two = one * 2;
			Animation animation = null;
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
			// Recorded before the animation runs so the next selection animates from this page;
			// fill-after keeps the cursor at the end position.
			currentItem = arg0;
			animation.setDuration(300);
			animation.setFillAfter(true);
			cursor.startAnimation(animation);
			if (arg0 == 0) {
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.ff6600));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));

			}
			if (arg0 == 1) {
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				// Only the first visit to the description page renders it; later visits keep the
				// already loaded WebView content.
				i++;
				if (i == 1) {
					//第一次进来获取商品详情的内容
					showGoodsInfo();
				}
			}
			if (arg0 == 2) {
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				// Only the first visit to the reviews page requests reviews, using filter code
				// "0"; later loads come from the filter buttons.
				j++;
				if (j == 1) {
					new_goods_goods_comment("0");
				}
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	}

	/**
	 * Serves a fixed list of pre-inflated page views: each page is added to the container and
	 * returned as its own key, so isViewFromObject is an identity check, and destroyItem only
	 * detaches the view, which stays in the list for reuse.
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
	
}
