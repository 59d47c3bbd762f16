/*
 * Shows one goods item's detail screen and turns taps into cart, purchase, favourite, share and
 * customer-service actions. onCreate builds a three-page ViewPager (spec page, HTML detail page,
 * comment page) with a sliding cursor under three tab labels. It then requests the goods details
 * and, for a logged-in user, the cart contents for the badge. The details callback fills the
 * shared fields (mapDate, dealer_id, goods_desc, totalImageList, prices) that later handlers read,
 * builds one radio group per attribute, and then requests the dealer's coupons; the HTML detail
 * and the comments load only on the first visit to their tabs. Cart, buy and share actions first
 * call new_gch_shop_center and use its code to pick the request variant or share link, and sharing
 * can also compose a poster of product images, the price and a ZXing QR code of the link.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter;
import com.valnofen.alliance.pagehome.views.shop.HPShopCarActivity;
import com.valnofen.alliance.person.views.yhq.CouponListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ScreenshotUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brivevio.alliance.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HPChinaGoodsDetailActivity extends FragmentActivity implements
		OnClickListener {
	/**
	 * Holds this activity; the anonymous listeners and network callbacks use it as their Context.
	 */
	private Activity mActivity;
	/**
	 * Image loader used for the shop logo and handed to the popup menu adapter.
	 */
	private ImageLoaderManager manager;

	private LinearLayout shopcar_layout;
	private BadgeView badge_shopcar_count;

	private LinearLayout zixun_layout;
	private LinearLayout collect_layout;
	private LinearLayout share_layout;
	private TextView addtoCar;
	private TextView buyBtn;

	private LinearLayout header_title_right_img;
	private LinearLayout excinfo_img_back;
	private ImageView share_icon;
	private ImageView collectIcon;
	private ViewPager chinashopinfo_viewpager;
	/**
	 * The three pager pages in tab order, handed to MyViewPagerAdapter.
	 */
	private ArrayList<View> views;
	private View view_sp, view_info, view_circle;
	// 顶部滑动
	private ImageView cursor;// 动画图片
	public TextView excinfo_tv_sp, excinfo_tv_info, excinfo_tv_circle;
	private int bmWidth;// 滑块宽度
	private int currentItem;// 当前页卡
	/**
	 * Left margin that centres the cursor bitmap in its tab slot; twice this plus bmWidth equals
	 * one slot width.
	 */
	private int offSet;// 偏移
	/**
	 * Translate-only matrix that places the cursor at offSet before any page change.
	 */
	private Matrix matrix = new Matrix();
	private WebView detailinfo_webview;
	private ImageView shopcar_img;
	private ImageView shop_logo;
	private ImageView basicinfo_gift_imgs;
	private TextView img_chinashop_xp;
	private TextView img_chinashop_mxl;
	private TextView img_chinashop_scd;
	private TextView img_chinashop_spoints;
	private TextView goods_price_back;
	private TextView goods_price_back1;
	private TextView goods_sharegj;
	private TextView tv_count;
	private TextView shopsInfo;
	private TextView goodsName;
	private TextView goodsPrice;
	private TextView marketPrice;
	private TextView goodsWeight;
	private TextView goodsNum;
	private TextView stockNum;
	/**
	 * Quantity sent with add-to-cart and buy; starts at 1, is bounded by the minus and plus
	 * buttons, and goes back to 1 on a menu refresh.
	 */
	private int goods_num = 1;
	/**
	 * Product images from pic_data, each a map with an img URL; null until the details load. The
	 * QR picker and the poster index into it by position.
	 */
	protected List<Map> totalImageList;// 商品图片列表
	private List<Map> attrList;// 商品规格列表
	private List<Map> colorList;// 当前规格的属性值
	private List<Map> sizeList;// 被选中规格组的属性值
	protected List<Map> dataList;// 评论列表
	protected String count_eva_pic;// 有图评论条数
	protected String count_eva_total;// 评论总条数
	private LinearLayout left_subtra;
	private LinearLayout right_add;
	private LinearLayout liear_exc_point_phone;
	private LinearLayout liear_exc_point_address;
	/**
	 * Comma-separated value ids of the selected attributes; new_cart_add rebuilds it before each
	 * cart request.
	 */
	private String post_str = "";
	/**
	 * Last attribute group built by the details callback; each group's listener gets its own group
	 * through the callback argument.
	 */
	private FlowRadioGroup group;// 规格radiogroup
	private RadioButton mButton;
	protected String goods_name; // 商品名称
	protected String goods_price; // 商品价格
	protected String goods_img; // 商品图片地址
	private WordViewPager wordViewPager;
	private LinearLayout linear;
	private LinearLayout customView;
	protected FlowRadioGroup[] flowGroups;
	private TextView gh_tv;
	private LinearLayout lieanr_width;
	/**
	 * Current header popup; set to null when a touch dismisses it, and rebuilt on each open.
	 */
	private PopupWindow popupwindow;
	private ListView s_lv;
	private AigoPopAdapter popAdapter;
	private ListView commentListView;
	private ScrollView scroll_goodsshop_commen;
	private CommentAdapter commenAdapter;
	private List<Map> commentList;
	private LinearLayout tel_seller;
	private LinearLayout linear_market;
	private LinearLayout customView2;
	/**
	 * Data object of the last successful details response; null until then, and read by the plus
	 * button and the dealer tap.
	 */
	private Map mapDate;
	/**
	 * Seller phone for the dial tap; holds the text "null" when the response lacks it.
	 */
	private String mobile;
	private String goodsId;
	/**
	 * Set by the details callback and needed by the coupon request, the coupon list screen and the
	 * dealer goods list tap.
	 */
	private String dealer_id;
	/**
	 * Counts visits to tab 1 made once goods_desc is set; the HTML loads when it first reaches 1.
	 */
	private int infoTabVisits;
	/**
	 * Counts visits to the comment tab; comments load on the first visit.
	 */
	private int commentTabVisits;
	private boolean isAddToCar = false;
	/**
	 * Carousel image views, one per pic_data entry, rebuilt on each details load.
	 */
	private List<ImageView> views_img = new ArrayList<ImageView>();
	int screenW;
	/**
	 * HTML description; null until the details load, which the tab 1 logic reads as the
	 * not-yet-available signal.
	 */
	private String goods_desc;
	// 分享给朋友相关参数
	double d_shop_in_ret = 0.00;// 内返
	/**
	 * Shown on the poster as the instant-return line only when positive.
	 */
	double d_shop_out_ret = 0.00;// 外返
	/**
	 * Updated each time the shown price is computed, so the poster carries the price of the
	 * current attribute choice.
	 */
	double d_ewmprice = 0.00;// 二维码图片上商品的价格
	// 二维码图片选中状态，1为选中
	int[] size_arr = {1, 0, 0, 0};

	/**
	 * Order matters: initViewPager inflates the three pages that initUi searches for its views,
	 * and the tab labels and badge from initTopBar must exist before any network callback writes
	 * to them. An empty goods_id skips all setup and leaves the bare layout. The cart request is
	 * sent only for a logged-in user, since the badge counts that user's server-side cart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_chinashop_list_detail);
		mActivity = HPChinaGoodsDetailActivity.this;
		manager = new ImageLoaderManager(mActivity);
		goodsId = this.getIntent().getStringExtra("goods_id");
		if (!goodsId.equals("")) {
			initViewPager();
			initUi();
			initTopBar();
			initImageView();
			new_goods_goods_show();// 获取商品详情
			if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				new_cart_list();
			} // 调用接口将购物车上的圆圈数量获取并显示出来
		}
	}

	/**
	 * Sizes the tab cursor and its start offset. The slot is a third of half the screen width, and
	 * the offset centres the js_progress bitmap inside it; on a 1080 px screen half is 540, the
	 * slot is 180, and a 60 px bitmap gives offSet (180 - 60) / 2 = 60. onPageSelected moves the
	 * cursor by offSet * 2 + bmWidth, which is that 180 px slot.
	 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.excinfo_blue_line);
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		bmWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.js_progress).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels / 2;// 获取分辨率宽度
		para.width = screenW / 3;
		cursor.setLayoutParams(para);
		offSet = (screenW / 3 - bmWidth) / 2;// 计算偏移量
		matrix.setTranslate(offSet, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		// currentItem is the start position of the next cursor animation in onPageSelected.
		currentItem = 0;
	}

	/**
	 * 获取购物车商品列表
	 */
	private void new_cart_list() {
		// Fetches the session's server-side cart and shows the total item count on the cart badge;
		// it runs at start-up and again after each successful add to cart.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cart_list(
						UserInfoContext.getSession_ID(mActivity));
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						// Only an "ok" code touches the badge; any other code leaves it as it was,
						// and a result that CkxTrans.isNull rejects gets the failure toast
						// instead.
						if ("ok".equals("" + mapJson.get("code"))) {
							Map mapDate = CkxTrans.getMap("" + "" + mapJson.get("data"));
							List<Map> mlist = CkxTrans.getList("" + "" + mapDate.get("list"));
							// 购物车小图标上的数字显示
							int max_number=0;
							if (mlist.size() != 0) {
								for (int i = 0; i < mlist.size(); i++) {
									// The badge shows the sum of goods_number over all cart rows,
									// not the number of rows: rows of 2 and 3 give 5. A
									// non-numeric count throws, and the catch leaves the badge
									// unchanged.
									max_number +=Integer.valueOf(""+mlist.get(i).get("goods_number"));
								}
								badge_shopcar_count.setText(max_number+"");
								badge_shopcar_count.setTextSize(10);
								badge_shopcar_count.setTextColor(Color.WHITE);
								badge_shopcar_count.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff6600"));
								badge_shopcar_count.show();
							} else {
								// An empty cart hides the badge, so no count is displayed.
								badge_shopcar_count.hide();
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
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, false);
	}

	// 初始化ViewPager
	private void initViewPager() {
		// The order of the pages added here fixes the tab indexes used everywhere else: 0 is the
		// spec page, 1 the HTML detail page, 2 the comment page. The tab labels in initTopBar and
		// the branches in onPageSelected rely on these positions.
		chinashopinfo_viewpager = (ViewPager) findViewById(R.id.chinashopinfo_viewpager);
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		view_sp = inflater
				.inflate(
						R.layout.aaigo_activity_homepage_chinashop_list_detail_sp,
						null);
		view_info = inflater.inflate(
				R.layout.aaigo_activity_homepage_excpoint_list_detail_web,
				null);
		view_circle = inflater.inflate(
				R.layout.aaigo_activity_homepage_goodshop_commen, null);
		views.add(view_sp);
		views.add(view_info);
		views.add(view_circle);
		chinashopinfo_viewpager.setAdapter(new MyViewPagerAdapter(views));
		chinashopinfo_viewpager.setCurrentItem(0);
		// The listener moves the cursor, recolours the tab labels and lazily loads pages 1 and 2.
		chinashopinfo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化Popupwindow界面
	 */
	private void initmPopupWindowView() {
		// Builds a new popup menu on each open, a quarter of the screen wide, and fills its list
		// through initNameData.
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_redpack_popview_item, null, false);
		// 创建popupwindow对象，指定宽高
		popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth()/4, LayoutParams.WRAP_CONTENT);
		// Anchored below the header button, offset by the full screen width horizontally and 29 px
		// down.
		popupwindow.showAsDropDown(header_title_right_img,getWindowManager().getDefaultDisplay().getWidth(), 29);
		// 触摸弹窗时关闭popupwindow
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content dismisses it and drops the reference, so the next
				// header tap builds a fresh one; returning false leaves the event unconsumed.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		// 初始化弹窗列表的数据
		initNameData();
	}

	/**
	 * 初始化标题
	 */
	private void initTopBar() {
		// Wires the header: back finishes the screen, the cart and menu buttons go to onClick, and
		// each tab label jumps the ViewPager to its page index.
		excinfo_img_back = (LinearLayout) findViewById(R.id.excinfo_img_back);
		excinfo_img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		shopcar_img = (ImageView) findViewById(R.id.shopcar_img);
		shopcar_layout = (LinearLayout) findViewById(R.id.shopcar_layout);
		shopcar_layout.setOnClickListener(this);

		// The badge is attached to the cart layout; new_cart_list sets its text and shows or hides
		// it.
		badge_shopcar_count = new BadgeView(mActivity, shopcar_layout);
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
	 * 初始化ui
	 */
	private void initUi() {
		// 页卡一
		shop_logo = (ImageView) view_sp.findViewById(R.id.shop_logo);
		// The image carousel is a fragment in the activity layout, found through the fragment
		// manager rather than inside a page; the details callback feeds it the product images.
		wordViewPager = (WordViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		basicinfo_gift_imgs = (ImageView) view_sp
				.findViewById(R.id.basicinfo_gift_imgs);
		img_chinashop_xp = (TextView) view_sp
				.findViewById(R.id.img_chinashop_xp);
		img_chinashop_mxl = (TextView) view_sp
				.findViewById(R.id.img_chinashop_mxl);
		img_chinashop_scd = (TextView) view_sp
				.findViewById(R.id.img_chinashop_scd);
		tv_count = (TextView) view_sp.findViewById(R.id.tv_count);
		tel_seller = (LinearLayout) view_sp.findViewById(R.id.tel_seller);
		tel_seller.setOnClickListener(this);
		goodsName = (TextView) view_sp.findViewById(R.id.gh_txt_goodname);
		img_chinashop_spoints = (TextView) view_sp
				.findViewById(R.id.img_chinashop_spoints);
		goodsPrice = (TextView) view_sp.findViewById(R.id.goods_price);
		goods_price_back = (TextView) view_sp
				.findViewById(R.id.goods_price_back);
		goods_price_back1 = (TextView) view_sp
				.findViewById(R.id.goods_price_back1);
		goods_sharegj = (TextView) view_sp.findViewById(R.id.goods_sharegj);
		goods_sharegj.setOnClickListener(this);
		linear_market = (LinearLayout) view_sp.findViewById(R.id.linear_market);
		marketPrice = (TextView) view_sp.findViewById(R.id.market_price);
		goodsWeight = (TextView) view_sp.findViewById(R.id.goods_weight);
		goodsNum = (TextView) view_sp.findViewById(R.id.goods_num);
		stockNum = (TextView) view_sp.findViewById(R.id.stock_num);
		shopsInfo = (TextView) view_sp.findViewById(R.id.shops_info);
		// gh_linear1 receives one radio group per goods attribute and gh_linear2 the coupon row;
		// both are filled from network callbacks.
		customView = (LinearLayout) view_sp.findViewById(R.id.gh_linear1);
		customView2 = (LinearLayout) view_sp.findViewById(R.id.gh_linear2);
		// 页卡二
		detailinfo_webview = (WebView) view_info
				.findViewById(R.id.detailinfo_webview);

		// 底部栏
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);
		zixun_layout.setOnClickListener(this);
		collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
		collect_layout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		share_icon = (ImageView) findViewById(R.id.share_icon);
		collectIcon = (ImageView) findViewById(R.id.collect_icon);
		addtoCar = (TextView) findViewById(R.id.btn_addtocar);
		addtoCar.setOnClickListener(this);
		buyBtn = (TextView) findViewById(R.id.btn_buy);
		buyBtn.setOnClickListener(this);
		// 页卡一
		left_subtra = (LinearLayout) view_sp.findViewById(R.id.left_subtra);
		// The minus and plus buttons change goods_num, the quantity sent with add-to-cart and buy.
		left_subtra.setOnClickListener(this);
		right_add = (LinearLayout) view_sp.findViewById(R.id.right_add);
		right_add.setOnClickListener(this);
		liear_exc_point_address = (LinearLayout) view_sp
				.findViewById(R.id.liear_exc_point_address);
		liear_exc_point_address.setOnClickListener(this);
		liear_exc_point_phone = (LinearLayout) view_sp
				.findViewById(R.id.liear_exc_point_phone);
		liear_exc_point_phone.setOnClickListener(this);
		// 页卡三
		scroll_goodsshop_commen = (ScrollView) view_circle
				.findViewById(R.id.scroll_goodsshop_commen);
		// The comment list stays empty until the comment tab is first selected.
		commentListView = (ListView) view_circle.findViewById(R.id.comment_list);
	}

	/**
	 * 优惠券列表
	 */
	private void new_lib_common_coupon_list() {
		// Requests the dealer's coupons (type 1 for dealer_id) and shows them as one row of labels
		// below the attributes. The details callback calls it last because it needs dealer_id from
		// that response.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_lib_common_coupon_list(
								UserInfoContext.getSession_ID(mActivity), 1,
								dealer_id);
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code").toString())) {
							Map data_map = CkxTrans.getMap("" + map.get("data"));
							List<Map> coupon_list = CkxTrans.getList(""
									+ data_map.get("list"));
							// The coupon row is visible only when at least one coupon came back;
							// it is rebuilt from scratch each time, so a refresh does not stack
							// duplicate rows.
							if (coupon_list.size() > 0) {
								customView2.setVisibility(View.VISIBLE);
							} else {
								customView2.setVisibility(View.GONE);
							}
							customView2.removeAllViews();
							final LinearLayout yhq_linear = (LinearLayout) LayoutInflater
									.from(mActivity).inflate(
											R.layout.activity_anew_alinear,
											null);
							// Tapping anywhere on the row opens the full coupon list for this
							// dealer; the radio buttons only display the offers.
							yhq_linear
									.setOnClickListener(new android.view.View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													mActivity,
													CouponListActivity.class);
											intent.putExtra("coupon_type", 1);
											intent.putExtra("dealer_id",
													dealer_id);
											startActivity(intent);
										}
									});
							TextView yhq_gh_tv = (TextView) yhq_linear
									.findViewById(R.id.gh_tv);
							final FlowRadioGroup yhq_group = (FlowRadioGroup) yhq_linear
									.findViewById(R.id.gh_linear);
							customView2.addView(yhq_linear);
							yhq_gh_tv.setText("优惠券：");
							for (int i = 0; i < coupon_list.size(); i++) {
								final RadioButton yhq_mButton = (RadioButton) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_radiobtn_yhq,
												null);
								String max_amount = "" + coupon_list.get(i).get("max_amount");
								String thevalue = "" + coupon_list.get(i).get("thevalue");
								// Each label joins max_amount and thevalue into a
								// threshold-and-discount text, e.g. 满100减10元 for 100 and 10.
								yhq_mButton.setText("满"+max_amount+"减"+thevalue+"元");
								yhq_group.addView(yhq_mButton);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	
	
	/**
	 * 页卡内各个控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches taps on the header, bottom bar and spec page by view id. Cart, favourite,
		// customer service, share, add-to-cart and buy need a logged-in user and open the login
		// screen otherwise; the quantity, phone and dealer taps act without that check.
		switch (v.getId()) {
		// 跳转购物车
		case R.id.shopcar_layout:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				Intent mintent = new Intent(mActivity, HPShopCarActivity.class);
				startActivity(mintent);
			}
			break;
		// The menu button toggles the popup: a visible popup is dismissed, otherwise a new one is
		// built and shown.
		case R.id.header_title_right_img:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		// 收藏
		case R.id.collect_layout:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				goodsCollect();
			}
			break;
		// 跳转商品列表
		case R.id.liear_exc_point_phone:
			Intent mintnet1 = new Intent(mActivity, HPChinaGoodsListActivity.class);
			mintnet1.putExtra("dealer_id",dealer_id);
			mintnet1.putExtra("sort","4");
			startActivity(mintnet1);
			break;
			// 咨询客服
		case R.id.zixun_layout:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
		
				// Customer service opens only when Unicorn.isServiceAvailable() returns true;
				// otherwise the tap does nothing. The consult source and the product card carry
				// the goods page link for this goods id and user, plus the name, price and image
				// from the details.
				if (Unicorn.isServiceAvailable()) {
					String title = "咨询客服";
					ConsultSource source = new ConsultSource("", title, "http://mp.shop.example/csj/mall/goods_show.php?id="
									+ goodsId
									+ "&accredit="
									+ UserInfoContext.getAigo_ID(mActivity));
					ProductDetail.Builder pb = new ProductDetail.Builder();
					pb.setUrl("http://mp.shop.example/csj/mall/goods_show.php?id="+ goodsId + "&accredit="+ UserInfoContext.getAigo_ID(mActivity));
					pb.setDesc(goods_name);
					pb.setNote(goods_price);
					pb.setPicture(goods_img);
					pb.setShow(1);
					pb.setAlwaysSend(true);
					source.productDetail = pb.create();
					Unicorn.openServiceActivity(mActivity, title, source);
				}
			}
			break;
		// 分享
		case R.id.share_layout:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				share_is_openshop();
			}
			break;
		// 添加购物车
		case R.id.btn_addtocar:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				addshopcar_is_openshop();
			}
			break;
		// 立即购买
		case R.id.btn_buy:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				buy_is_openshop();
			}
			break;
		// 分享给朋友
		case R.id.goods_sharegj:
			sharegj_dialog();
			break;
		// 减
		case R.id.left_subtra:
			// A decrement below 1 is undone, so the quantity never drops under 1; at 1 the text
			// already reads 1 and is not rewritten.
			try {
				goods_num--;
				if (goods_num < 1) {
					goods_num = 1;
				} else {
					goodsNum.setText("" + goods_num);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		// 加
		case R.id.right_add:
			try {
				// The upper bound is the stock count goods_number from the details; with stock 3 a
				// quantity of 3 stays 3. Before the details arrive mapDate is null, the lookup
				// throws and the catch ignores the tap.
				int max_goods_number = Integer.valueOf("" + mapDate.get("goods_number"));
				if (goods_num < max_goods_number) {
					goods_num++;
					goodsNum.setText("" + goods_num);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 拨打电话
		case R.id.tel_seller:
			// The dialler opens only when the mobile number is present; the number is prefilled,
			// not called.
			if (mobile != null && !"".equals(mobile) && !"null".equals(mobile)) {
				Intent phone_intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobile));
				startActivity(phone_intent);
			}
			break;
		// 跳转商家详情
		case R.id.liear_exc_point_address:
			if (mapDate != null) {
				// This local reads dealer_id afresh from mapDate; the tap is ignored until the
				// details have loaded.
				String dealer_id = "" + mapDate.get("dealer_id");
				Intent intent = new Intent(
						mActivity,
						HPChinaShopDetailActivity.class);
				intent.putExtra("dealer_id", dealer_id);
				startActivity(intent);
				Contant.addActivity(mActivity);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 分享给朋友
	 */
	private void sharegj_dialog() {
		// Shows the bottom share dialog with d_shop_in_ret as the promised profit and three
		// actions: copy link, share to social networks, and QR poster. Each action checks login
		// again and dismisses the dialog once its request has been started.
		final Dialog dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = this.getLayoutInflater().inflate(R.layout.aaigo_activity_homepage_chinashop_sharegj, null);
		LinearLayout linear_sharegj_dismiss = (LinearLayout) layout.findViewById(R.id.linear_sharegj_dismiss);
		LinearLayout linear_sharegj_lj = (LinearLayout) layout.findViewById(R.id.linear_sharegj_lj);
		linear_sharegj_lj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					copy_is_openshop();
					dialog.dismiss();
				}
			}
		});
		LinearLayout linear_sharegj_sharegood = (LinearLayout) layout.findViewById(R.id.linear_sharegj_sharegood);
		linear_sharegj_sharegood.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					share_is_openshop();
					dialog.dismiss();
				}
			}
		});
		LinearLayout linear_sharegj_ewm = (LinearLayout) layout.findViewById(R.id.linear_sharegj_ewm);
		linear_sharegj_ewm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					ewm_is_openshop();
					dialog.dismiss();
				}
			}
		});
		linear_sharegj_dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView tv_sharegj_money = (TextView) layout.findViewById(R.id.tv_sharegj_money);
		tv_sharegj_money.setText("赚"+CkxTrans.dtostr(d_shop_in_ret));
		TextView tv_sharegj_tips = (TextView) layout.findViewById(R.id.tv_sharegj_tips);
		// Html.fromHtml renders the amount in the accent colour inside the tip text.
		tv_sharegj_tips.setText(Html.fromHtml("只要你的好友通过你的链接购买此商品，你就能赚到至少<font color='#ff6600'>"+CkxTrans.dtostr(d_shop_in_ret)+"</font>元利润"));
		dialog.setContentView(layout);
		Window win = dialog.getWindow();
		// Zero decor padding plus a full-width, wrap-content window make the dialog span the
		// screen width.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * 数据选择生成二维码
	 * @param share_url
	 */
	private void sharegj_ewmsel_dialog(final String share_url) {
		// Lets the user pick which of up to four product images go on the QR poster, one row per
		// image, then passes the share link and the number picked to sharegj_ewm_dialog. The picks
		// are written into the field size_arr, which the poster dialog reads to map its slots to
		// image indexes.
		final Dialog dialog_ewm = new Dialog(mActivity,R.style.ewmDialogTheme);
		LayoutInflater inflater2 = getLayoutInflater();
		View layout = inflater2.inflate(R.layout.aaigo_activity_homepage_chinashop_sharegj_ewmsel, null);
		Button rel_dis = (Button) layout.findViewById(R.id.rel_dis);
		rel_dis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_ewm.dismiss();
			}
		});
		TextView view = (TextView) layout.findViewById(R.id.tv_ewm_goods_name);
		final ImageView ewmsel_img1 = (ImageView) layout.findViewById(R.id.ewmsel_img1);
		final ImageView ewmsel_img2 = (ImageView) layout.findViewById(R.id.ewmsel_img2);
		final ImageView ewmsel_img3 = (ImageView) layout.findViewById(R.id.ewmsel_img3);
		final ImageView ewmsel_img4 = (ImageView) layout.findViewById(R.id.ewmsel_img4);
		final CheckBox ewmsel_check1 = (CheckBox) layout.findViewById(R.id.ewmsel_check1);
		final CheckBox ewmsel_check2 = (CheckBox) layout.findViewById(R.id.ewmsel_check2);
		final CheckBox ewmsel_check3 = (CheckBox) layout.findViewById(R.id.ewmsel_check3);
		final CheckBox ewmsel_check4 = (CheckBox) layout.findViewById(R.id.ewmsel_check4);
		LinearLayout ewmsel_linear1 = (LinearLayout) layout.findViewById(R.id.ewmsel_linear1);
		LinearLayout ewmsel_linear2 = (LinearLayout) layout.findViewById(R.id.ewmsel_linear2);
		LinearLayout ewmsel_linear3 = (LinearLayout) layout.findViewById(R.id.ewmsel_linear3);
		LinearLayout ewmsel_linear4 = (LinearLayout) layout.findViewById(R.id.ewmsel_linear4);
		// Tapping a row toggles its check box, so the whole row is the touch target.
		ewmsel_linear1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ewmsel_check1.setChecked(!ewmsel_check1.isChecked());
			}
		});
		ewmsel_linear2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ewmsel_check2.setChecked(!ewmsel_check2.isChecked());
			}
		});
		ewmsel_linear3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ewmsel_check3.setChecked(!ewmsel_check3.isChecked());
			}
		});
		ewmsel_linear4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ewmsel_check4.setChecked(!ewmsel_check4.isChecked());
			}
		});
		// Rows beyond the image count are hidden; with three images the fourth row is INVISIBLE
		// rather than GONE, so it keeps its space in the layout.
		if (totalImageList.size()>0) {
			if (totalImageList.size() == 1) {
				ewmsel_linear2.setVisibility(View.GONE);
				ewmsel_linear3.setVisibility(View.GONE);
				ewmsel_linear4.setVisibility(View.GONE);
				Glide.with(mActivity).load(totalImageList.get(0).get("img")+"").into(ewmsel_img1);
			}else if (totalImageList.size() == 2) {
				ewmsel_linear3.setVisibility(View.GONE);
				ewmsel_linear4.setVisibility(View.GONE);
				Glide.with(mActivity).load(totalImageList.get(0).get("img")+"").into(ewmsel_img1);
				Glide.with(mActivity).load(totalImageList.get(1).get("img")+"").into(ewmsel_img2);
			}else if (totalImageList.size() == 3) {
				ewmsel_linear4.setVisibility(View.INVISIBLE);
				Glide.with(mActivity).load(totalImageList.get(0).get("img")+"").into(ewmsel_img1);
				Glide.with(mActivity).load(totalImageList.get(1).get("img")+"").into(ewmsel_img2);
				Glide.with(mActivity).load(totalImageList.get(2).get("img")+"").into(ewmsel_img3);
			}else if (totalImageList.size() == 4) {
				Glide.with(mActivity).load(totalImageList.get(0).get("img")+"").into(ewmsel_img1);
				Glide.with(mActivity).load(totalImageList.get(1).get("img")+"").into(ewmsel_img2);
				Glide.with(mActivity).load(totalImageList.get(2).get("img")+"").into(ewmsel_img3);
				Glide.with(mActivity).load(totalImageList.get(3).get("img")+"").into(ewmsel_img4);
			}
		}
		TextView tv_commit = (TextView) layout.findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each checked box sets its slot to 1 and each clear box to 0, so size is the
				// number of picked images: first and third checked gives {1,0,1,0} and size 2.
				if (ewmsel_check1.isChecked()) {
					size_arr[0]=1;
				}else {
					size_arr[0]=0;
				}
				if (ewmsel_check2.isChecked()) {
					size_arr[1]=1;
				}else {
					size_arr[1]=0;
				}
				if (ewmsel_check3.isChecked()) {
					size_arr[2]=1;
				}else {
					size_arr[2]=0;
				}
				if (ewmsel_check4.isChecked()) {
					size_arr[3]=1;
				}else {
					size_arr[3]=0;
				}
				int size = size_arr[0]+size_arr[1]+size_arr[2]+size_arr[3];
				// With nothing picked the dialog stays open and only a toast is shown.
				if (size==0) {
					Toast.makeText(mActivity, "请至少选择一张图片！", Toast.LENGTH_SHORT).show();
				}else {
					sharegj_ewm_dialog(share_url ,size);
					dialog_ewm.dismiss();
				}
			}
		});
		dialog_ewm.setContentView(layout);
		dialog_ewm.show();
	}

	/**
	 * 生成二维码图片
	 * @param share_url
	 */
	private void sharegj_ewm_dialog(final String share_url, int size) {
		// Composes the share poster: the chosen product images sized for size slots, the price,
		// the goods name, an optional instant-return line, and a 280 x 280 QR code of share_url.
		// size is the number of 1s in size_arr, and the n-th 1 is loaded into the n-th image slot.
		final Dialog dialog_ewm = new Dialog(mActivity,R.style.ewmDialogTheme);
		LayoutInflater inflater2 = getLayoutInflater();
		View layout = inflater2.inflate(R.layout.aaigo_activity_homepage_chinashop_sharegj_ewm, null);
		TextView tv_ewm_goods_name = (TextView) layout.findViewById(R.id.tv_ewm_goods_name);
		final ScrollView main_scrollview = (ScrollView) layout.findViewById(R.id.main_scrollview);
		TextView tv_ewm_price = (TextView) layout.findViewById(R.id.tv_ewm_price);
		TextView tv_ewm_nfprice = (TextView) layout.findViewById(R.id.tv_ewm_nfprice);
		LinearLayout linear_save = (LinearLayout) layout.findViewById(R.id.linear_save);
		linear_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Save passes the scroll view holding the whole poster to ScreenshotUtil
					// together with the goods id, then closes the dialog.
					ScreenshotUtil.getBitmapByView(mActivity,main_scrollview,goodsId);
					dialog_ewm.dismiss();
			}
		});
		Button rel_dis = (Button) layout.findViewById(R.id.rel_dis);
		rel_dis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_ewm.dismiss();
			}
		});
		// 二维码价格
		String ok_d_ewmprice = CkxTrans.dtostr(d_ewmprice);// 二维码图片上商品的价格
		// The formatted price is split at the first dot so the whole-yuan part shows at normal
		// size and the fraction small; "12.50" gives "12" and "50". Reading index 1 needs the
		// formatted text to contain a dot.
		String[] split_ok_d_ewmprice = ok_d_ewmprice.split("\\.");
		tv_ewm_price.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>"+ split_ok_d_ewmprice[0]+ ".<small>"+ split_ok_d_ewmprice[1]+ "</small></font>"));
		// The return line appears only for a positive d_shop_out_ret, which the details callback
		// sets to 0 when the value does not parse.
		if (d_shop_out_ret > 0) {
			tv_ewm_nfprice.setText("购买立返"+d_shop_out_ret+"元");
		}else {
			tv_ewm_nfprice.setVisibility(View.GONE);
		}
		ImageView img = (ImageView) layout.findViewById(R.id.img);
		WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		// Slot sizes derive from the screen width: at 1080 px the full slot is 1080 * 4 / 5 = 864
		// and half of it is 432.
		int normalItemWith = outMetrics.widthPixels;//获取屏幕宽
		// One image fills an 864 x 864 square on that screen, and size_arr decides which index is
		// loaded; when ewm_is_openshop calls in directly with one image, the field's initial value
		// {1,0,0,0} picks index 0. With no images size is 0, no branch runs, and the poster has
		// only the QR code and texts.
		if (size==1) {
			ImageView img_good = (ImageView) layout.findViewById(R.id.img_good);
			ViewGroup.LayoutParams para1_1 = img_good.getLayoutParams();
			para1_1.height = normalItemWith*4/5;
			para1_1.width = normalItemWith*4/5;
			img_good.setLayoutParams(para1_1);
			for (int i = 0; i < size_arr.length; i++) {
				if (size_arr[i]!=0) {
					Glide.with(mActivity).load(totalImageList.get(i).get("img")+"").into(img_good);
				}
			}
		}else if (size==2) {
			// Two images are stacked as full-width, half-height strips. img_size_2 sends the first
			// picked index to the first strip and the next one to the second; {0,1,0,1} loads
			// indexes 1 and 3.
			int img_size_2 = 0;
			ImageView img_good2_1 = (ImageView) layout.findViewById(R.id.img_good2_1);
			ImageView img_good2_2 = (ImageView) layout.findViewById(R.id.img_good2_2);
			ViewGroup.LayoutParams para2_1 = img_good2_1.getLayoutParams();
			para2_1.height = normalItemWith*4/5/2;
			para2_1.width = normalItemWith*4/5;
			img_good2_1.setLayoutParams(para2_1);
			ViewGroup.LayoutParams para2_2 = img_good2_2.getLayoutParams();
			para2_2.height = normalItemWith*4/5/2;
			para2_2.width = normalItemWith*4/5;
			img_good2_2.setLayoutParams(para2_2);
			for (int i = 0; i < size_arr.length; i++) {
				if (size_arr[i]!=0&&img_size_2==0) {
					Glide.with(mActivity).load(totalImageList.get(i).get("img")+"").into(img_good2_1);
					img_size_2++;
				}else if (size_arr[i]!=0&&img_size_2==1) {
					Glide.with(mActivity).load(totalImageList.get(i).get("img")+"").into(img_good2_2);
				}
			}
		}else if (size==3) {
			// Three images use one full-width strip and two half-width squares; the counter fills
			// the slots in order of the picked indexes, so {1,1,0,1} puts 0, 1 and 3 into slots 1,
			// 2 and 3.
			int img_size_3 = 0;
			ImageView img_good3_1 = (ImageView) layout.findViewById(R.id.img_good3_1);
			ImageView img_good3_2 = (ImageView) layout.findViewById(R.id.img_good3_2);
			ImageView img_good3_3 = (ImageView) layout.findViewById(R.id.img_good3_3);
			ViewGroup.LayoutParams para3_1 = img_good3_1.getLayoutParams();
			para3_1.height = normalItemWith*4/5/2;
			para3_1.width = normalItemWith*4/5;
			img_good3_1.setLayoutParams(para3_1);
			ViewGroup.LayoutParams para3_2 = img_good3_2.getLayoutParams();
			para3_2.height = normalItemWith*4/5/2;
			para3_2.width = normalItemWith*4/5/2;
			img_good3_2.setLayoutParams(para3_2);
			ViewGroup.LayoutParams para3_3 = img_good3_3.getLayoutParams();
			para3_3.height = normalItemWith*4/5/2;
			para3_3.width = normalItemWith*4/5/2;
			img_good3_3.setLayoutParams(para3_3);
			for (int i = 0; i < size_arr.length; i++) {
				if (size_arr[i]!=0&&img_size_3==0) {
						Glide.with(mActivity).load(totalImageList.get(i).get("img")+"").into(img_good3_1);
					img_size_3++;
				}else if (size_arr[i]!=0&&img_size_3==1) {
						Glide.with(mActivity).load(totalImageList.get(i).get("img")+"").into(img_good3_2);
					img_size_3++;
				}else if (size_arr[i]!=0&&img_size_3==2) {
						Glide.with(mActivity).load(totalImageList.get(i).get("img")+"").into(img_good3_3);
					img_size_3++;
				}
			}
		}else if (size==4) {
			// With all four picked, indexes 0 to 3 go straight into four half-width squares.
			ImageView img_good4_1 = (ImageView) layout.findViewById(R.id.img_good4_1);
			ImageView img_good4_2 = (ImageView) layout.findViewById(R.id.img_good4_2);
			ImageView img_good4_3 = (ImageView) layout.findViewById(R.id.img_good4_3);
			ImageView img_good4_4 = (ImageView) layout.findViewById(R.id.img_good4_4);
			ViewGroup.LayoutParams para4_1 = img_good4_1.getLayoutParams();
			para4_1.height = normalItemWith*4/5/2;
			para4_1.width = normalItemWith*4/5/2;
			img_good4_1.setLayoutParams(para4_1);
			ViewGroup.LayoutParams para4_2 = img_good4_2.getLayoutParams();
			para4_2.height = normalItemWith*4/5/2;
			para4_2.width = normalItemWith*4/5/2;
			img_good4_2.setLayoutParams(para4_2);
			ViewGroup.LayoutParams para4_3 = img_good4_3.getLayoutParams();
			para4_3.height = normalItemWith*4/5/2;
			para4_3.width = normalItemWith*4/5/2;
			img_good4_3.setLayoutParams(para4_3);
			ViewGroup.LayoutParams para4_4 = img_good4_4.getLayoutParams();
			para4_4.height = normalItemWith*4/5/2;
			para4_4.width = normalItemWith*4/5/2;
			img_good4_4.setLayoutParams(para4_4);
				Glide.with(mActivity).load(totalImageList.get(0).get("img")+"").into(img_good4_1);
				Glide.with(mActivity).load(totalImageList.get(1).get("img")+"").into(img_good4_2);
				Glide.with(mActivity).load(totalImageList.get(2).get("img")+"").into(img_good4_3);
				Glide.with(mActivity).load(totalImageList.get(3).get("img")+"").into(img_good4_4);
		}
		// The QR code encodes the same link the share and copy actions use for this shop state.
		Bitmap qrBitmap = generateBitmap(share_url, 280, 280);
		img.setImageBitmap(qrBitmap);
		tv_ewm_goods_name.setText(goods_name);
		dialog_ewm.setContentView(layout);
		dialog_ewm.show();
	}

	/**
	 * Encodes content as a UTF-8 QR code with a zero margin into a width x height bitmap. On
	 * WriterException the stack trace is printed and null is returned.
	 */
	@SuppressWarnings("deprecation")
	private Bitmap generateBitmap(String content, int width, int height) {
		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		Bitmap bitmap = null;
		try {
			BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					// Pixels are row-major, so module (j, i) lands at i * width + j. Set modules
					// get 0x00000000, which RGB_565 stores as black because it keeps no alpha;
					// clear modules get the light background colour 0xFFF5F4F9.
					if (encode.get(j, i)) {
						pixels[i * width + j] = 0x00000000;
					} else {
						pixels[i * width + j] = 0xFFF5F4F9;
					}
				}
			}
			bitmap = Bitmap.createBitmap(pixels, 0, width, width, height,
					Config.RGB_565);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 添加logo
	 * 
	 * @param qrBitmap
	 *            初始的二维码图片
	 * @param logoBitmap
	 *            logo图片
	 * @return 添加logo后的二维码图片
	 */
	@SuppressWarnings("unused")
	private Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
		// Copies the QR bitmap onto an ARGB_8888 canvas and draws the logo, scaled down by a power
		// of two, in its centre.
		int qrBitmapWidth = qrBitmap.getWidth();
		int qrBitmapHeight = qrBitmap.getHeight();
		int logoBitmapWidth = logoBitmap.getWidth();
		int logoBitmapHeight = logoBitmap.getHeight();
		Bitmap blankBitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(blankBitmap);
		canvas.drawBitmap(qrBitmap, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		float con = 1;
		// con doubles until both logo dimensions fit within a fifth of the QR size (integer
		// division). With a 280 px QR the limit is 56; a 200 px logo gives 200, 100, then 50, so
		// con is 4 and sx is 0.25.
		while (logoBitmapWidth / con > qrBitmapWidth / 5
				|| logoBitmapHeight / con > qrBitmapHeight / 5)// 判断logo图片的宽是不是超过了初始图的1/5
		{
			con *= 2;// 增加分母
		}
		float sx = 1 / con;
		// Scaling about the canvas centre keeps a logo drawn centred in unscaled coordinates
		// centred after scaling: the 200 px logo at x 40 maps to 140 + (40 - 140) * 0.25 = 115 and
		// spans 115 to 165 around the centre 140.
		canvas.scale(sx, sx, qrBitmapWidth / 2, qrBitmapHeight / 2);
		canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2,
				(qrBitmapHeight - logoBitmapHeight) / 2, null);
		canvas.restore();
		return blankBitmap;
	}

	/**
	 * 查询开店状态后分享商品
	 */
	private void share_is_openshop() {
		// Asks new_gch_shop_center for the user's shop state and shares the goods page through
		// ShareToSNSUtil to all targets. An "ok" code adds shop_user_id, set to the user's id, to
		// the link; a fail code with msg systemError shows CkxTrans.systemErr instead, and any
		// other code shares the plain link.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(
								UserInfoContext.getSession_ID(mActivity));
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							String share_url = "http://mp.shop.example/csj/mall/goods_show.php?id=" + goodsId + "&accredit=" + UserInfoContext.getAigo_ID(mActivity)+ "&shop_user_id=" + UserInfoContext.getAigo_ID(mActivity);
							String img_url = goods_img;
							String desc = "买真货，上好物诚信店";
							String title = goods_name;
							ShareToSNSUtil.getInstance().share(mActivity,
									title, desc, share_url, img_url, "all");
						} else {
							String share_url = "http://mp.shop.example/csj/mall/goods_show.php?id=" + goodsId + "&accredit=" + UserInfoContext.getAigo_ID(mActivity);
							String img_url = goods_img;
							String desc = "买真货，上好物诚信店";
							String title = goods_name;
							ShareToSNSUtil.getInstance().share(mActivity,
									title, desc, share_url, img_url, "all");
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 查询开店状态后复制链接
	 */
	private void copy_is_openshop() {
		// Copies to the clipboard the link share_is_openshop would share, using the shop state the
		// same way to decide on shop_user_id, then confirms with a toast. The platform clipboard
		// service extends the imported text-package ClipboardManager, so the cast holds.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(
								UserInfoContext.getSession_ID(mActivity));
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						} else {
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							if ("ok".equals(map.get("code").toString())) {
								String share_url = "http://mp.shop.example/csj/mall/goods_show.php?id=" + goodsId + "&accredit=" + UserInfoContext.getAigo_ID(mActivity)+ "&shop_user_id=" + UserInfoContext.getAigo_ID(mActivity);
								cm.setText(share_url);
							} else {
								String share_url = "http://mp.shop.example/csj/mall/goods_show.php?id=" + goodsId + "&accredit=" + UserInfoContext.getAigo_ID(mActivity);
								cm.setText(share_url);
							}
							Toast.makeText(mActivity,"链接已复制成功，可以发给朋友们了。", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 查询开店状态后生成二维码图片
	 */
	private void ewm_is_openshop() {
		// Builds the share link the same way, then opens the image picker when the goods has more
		// than one image, or goes straight to the poster with size equal to the image count, 0 or
		// 1.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(
								UserInfoContext.getSession_ID(mActivity));
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							String share_url = "http://mp.shop.example/csj/mall/goods_show.php?id=" + goodsId + "&accredit=" + UserInfoContext.getAigo_ID(mActivity)+ "&shop_user_id=" + UserInfoContext.getAigo_ID(mActivity);
							if (totalImageList.size()>1) {
								sharegj_ewmsel_dialog(share_url);
							}else {
								sharegj_ewm_dialog(share_url,totalImageList.size());
							}
						} else {
							String share_url = "http://mp.shop.example/csj/mall/goods_show.php?id=" + goodsId + "&accredit=" + UserInfoContext.getAigo_ID(mActivity);
							if (totalImageList.size()>1) {
								sharegj_ewmsel_dialog(share_url);
							}else {
								sharegj_ewm_dialog(share_url,totalImageList.size());
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 查询开店状态后加入购物车
	 */
	private void addshopcar_is_openshop() {
		// Checks the shop state, then adds goods_num items to the cart as type 0; shop_type is 1
		// after an "ok" code and 2 otherwise, which selects the new_cart_add request variant.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(
								UserInfoContext.getSession_ID(mActivity));
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							if (goods_num>0) {
								new_cart_add(0,1);
							}else {
								Toast.makeText(mActivity, "请选择购买数量",Toast.LENGTH_SHORT).show();
							}
						} else {
							if (goods_num>0) {
								new_cart_add(0,2);
							}else {
								Toast.makeText(mActivity, "请选择购买数量",Toast.LENGTH_SHORT).show();		
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 查询开店状态后立即购买
	 */
	private void buy_is_openshop() {
		// Same checks as addshopcar_is_openshop, but calls new_cart_add with type 1, which opens
		// order confirmation once the item is added.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(
								UserInfoContext.getSession_ID(mActivity));
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							if (goods_num>0) {
								new_cart_add(1,1);
							}else {
								Toast.makeText(mActivity, "请选择购买数量",Toast.LENGTH_SHORT).show();
							}
						} else {
							if (goods_num>0) {
								new_cart_add(1,2);
							}else {
								Toast.makeText(mActivity, "请选择购买数量",Toast.LENGTH_SHORT).show();		
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 滑动监听器
	 */
	private class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Slides the cursor from the old tab slot to the new one, colours the selected label
		 * ff6600 and the others th_a8, and loads page content on first visit. With a 180 px slot,
		 * going from tab 0 to tab 2 animates x from 0 to 360, and setFillAfter keeps the cursor
		 * there.
		 */
		@Override
		public void onPageSelected(int arg0) {
			int one = offSet * 2 + bmWidth;
			Animation animation = new TranslateAnimation(one * currentItem, one
					* arg0, 0, 0);
			// currentItem changes only after the animation is built, because its old value is the
			// start position; the details callback also reads it to tell whether tab 1 is showing.
			currentItem = arg0;
			animation.setDuration(300);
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
				// Visits count only once goods_desc is set, so selecting tab 1 before the details
				// arrive leaves the counter at 0 and the details callback loads the HTML instead.
				if (goods_desc != null) {
					infoTabVisits++;
				}
				// The detail HTML loads only on the first visit to tab 1 after the details arrive,
				// and comments only on the first visit to tab 2. Later swipes reuse what is
				// already loaded.
				if (infoTabVisits == 1) {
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
				// Comments are requested with selector "0", the only value this screen sends.
				commentTabVisits++;
				if (commentTabVisits == 1) {
					new_goods_goods_comment("0");
				}
			}
		}
	}

	/**
	 * ViewPager适配器
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds all three page views for the activity's lifetime; destroyItem only detaches a view
		 * from the pager, so its widgets and loaded content survive and are re-added by
		 * instantiateItem.
		 */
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
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return arg0 == arg1;
		}
	}

	/**
	 * 加入购物车，购物车是在服务端存储的
	 * @param type 用来区分是加入购物车还是立即购买，0是加入购物车，1是立即购买。
	 */
	private void new_cart_add(final int type, final int shop_type) {
		// Collects one selected value id per attribute into post_str, comma-separated in group
		// order, then sends the cart add. post_str is cleared first because the details callback
		// leaves the first value's id in it. Group i is found by view id i, as set in
		// new_goods_goods_show, and its checked button id is the goods_attr_id, so picks 11 and 25
		// give "11,25".
		post_str = "";
		if(attrList!=null&&attrList.size()>0){
			for (int i = 0; i < attrList.size(); i++) {
				RadioGroup mGroup = (RadioGroup) view_sp.findViewById(i);
				final int btnid = mGroup.getCheckedRadioButtonId();
				Log.i("GoodsDetail", "btnid" + btnid);
				// A group with nothing checked returns -1; the request is not sent and the toast
				// names that attribute.
				if (btnid <= 0) {
					Toast.makeText(mActivity,"请选择" + attrList.get(i).get("attr_name") + "：",Toast.LENGTH_SHORT).show();
					return;
				} else {
					post_str += String.valueOf(btnid); // 规格值id
					if (i < attrList.size() - 1) {
						post_str += ",";
						Log.i("GoodsDetail", post_str);
					}
				}
			}
		}
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				// shop_type 1 calls the overload that also passes the user id; any other value
				// uses the four-argument form.
				return (shop_type==1)?AigoAllicanceAllService.getInstance().new_cart_add(
										UserInfoContext.getSession_ID(mActivity),
										goodsId, "" + goods_num, post_str,
										UserInfoContext.getAigo_ID(mActivity)):
									   AigoAllicanceAllService.getInstance().new_cart_add(
										UserInfoContext.getSession_ID(mActivity),
										goodsId, "" + goods_num, post_str);
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A fail code with msg systemError shows the system error screen, and one
						// with a non-empty errmsg shows that text; both stop here. A fail code
						// without either falls through to the generic check-goods toast.
						if ("fail".equals(map.get("code").toString())) {
							if (map.containsKey("msg") && "systemError".equals(map.get("msg").toString())) {
								CkxTrans.systemErr(mActivity);
								return;
							} else if (map.containsKey("errmsg") && !CkxTrans.isNull(""+map.get("errmsg"))) {
								Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						if ("ok".equals(map.get("code").toString())) {
							// Success refreshes the cart badge; for buy (type 1) it also opens
							// order confirmation with goods_ids set to the goods id plus a
							// trailing comma, and closes this screen.
							new_cart_list();
							if (type == 0) {
								Toast.makeText(mActivity, "商品已加入购物车",Toast.LENGTH_SHORT).show();
							} else {
								Intent mintent = new Intent(mActivity,MyOrderSureActivity.class);
								mintent.putExtra("goods_ids", goodsId + ",");
								startActivity(mintent);
								finish();
							}
						} else {
							Toast.makeText(mActivity, "请检查商品信息",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, false);
	}

	/**
	 * 收藏商品
	 */
	private void goodsCollect() {
		// Sends a collect request for this goods with flag "1". An "ok" code marks the favourite
		// icon selected; any other code calls new_collect_remove_goods, so the button works as a
		// toggle decided by the server's answer.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_collect_collect_goods(
								UserInfoContext.getSession_ID(mActivity),
								goodsId, "1");
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if (map.get("code").equals("ok")) {
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT).show();
							collectIcon.setSelected(true);
						} else {
							new_collect_remove_goods();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 取消商品收藏
	 */
	private void new_collect_remove_goods() {
		// Removes this goods from favourites and clears the favourite icon on an "ok" code. Any
		// exception while parsing or reading the result is reported with the server-failure toast.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_remove_goods(
								UserInfoContext.getSession_ID(mActivity),
								goodsId);
			}
		};

		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						collectIcon.setSelected(false);
						Toast.makeText(mActivity, "取消收藏", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, false);
	}

	/**
	 * Renders goods_desc as an HTML string in the detail WebView with zoom enabled. It runs at
	 * most once for the life of the screen, since infoTabVisits only grows: either when tab 1 is
	 * selected after the details arrive, or from the details callback when tab 1 is already
	 * showing.
	 */
	private void showGoodsInfo() {
		WebSettings webSettings = detailinfo_webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// An initial scale of 1 percent together with the wide viewport lets the WebView zoom out
		// so the page starts fitted to the view width.
		detailinfo_webview.setInitialScale(1);
		detailinfo_webview.loadDataWithBaseURL("about:blank", goods_desc, "text/html", "UTF-8", null);
	}

	/**
	 * 获取商品详细信息并显示
	 */
	private void new_goods_goods_show() {
		// Loads the goods details and fills the fields and views the rest of the screen reads:
		// mapDate, mobile, dealer_id, prices, returns, attributes, description, images and the
		// favourite state. It runs from onCreate and again from the refresh item of the header
		// menu.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_goods_goods_show(
								UserInfoContext.getSession_ID(mActivity),
								goodsId);
			}
		};
		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A fail code with msg systemError shows the system error screen; any
						// other non-ok code closes this screen after a toast.
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						} else if (!"ok".equals(map.get("code").toString())) {
							Toast.makeText(mActivity, "该商品暂无详情信息",Toast.LENGTH_SHORT).show();
							finish();
						} else {
							mapDate = CkxTrans.getMap("" + map.get("data"));
							// Values are read as "" + get, so a missing key becomes the text
							// "null"; the phone tap checks for that text.
							mobile = ""+ mapDate.get("mobile");
							dealer_id = ""+ mapDate.get("dealer_id");
							goods_price = ""+ mapDate.get("goods_price");
							count_eva_total = ""+ mapDate.get("count_eva_total");
							count_eva_pic = ""+ mapDate.get("count_eva_pic");
							String gch_user_type = ""+mapDate.get("gch_user_type");
							String shop_out_ret = ""+mapDate.get("shop_out_ret");
							String shop_in_ret = ""+mapDate.get("shop_in_ret");
							excinfo_tv_circle.setText("评价("+ count_eva_total+ ")");
							// An in-return that does not parse counts as 0, which hides the
							// in-return label and the share-for-profit button.
							try {
								d_shop_in_ret = Double.valueOf(shop_in_ret);
							} catch (NumberFormatException e2) {
								e2.printStackTrace();
								d_shop_in_ret = 0.00;
							}
							// Both show only when the in-return is positive, the user is logged in
							// and gch_user_type is not "0"; every other combination hides them.
							if (d_shop_in_ret > 0) {
									if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {//如果没有登录
										goods_price_back1.setVisibility(View.GONE);
										goods_sharegj.setVisibility(View.GONE);
									}else {//有登录再增加判断
										if ("0".equals(gch_user_type)) {
											goods_price_back1.setVisibility(View.GONE);
											goods_sharegj.setVisibility(View.GONE);
										}else {
											goods_price_back1.setVisibility(View.VISIBLE);
											goods_sharegj.setVisibility(View.VISIBLE);
											goods_price_back1.setText(Html.fromHtml("<font>内返<big>"+CkxTrans.dtostr(d_shop_in_ret)+"</big>元</font>"));
										}
									}
							}else{
								goods_price_back1.setVisibility(View.GONE);
								goods_sharegj.setVisibility(View.GONE);
							}
							try {
								d_shop_out_ret = Double.valueOf(shop_out_ret);
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
								d_shop_out_ret = 0.00;
							}
							// The instant-return label shows the raw shop_out_ret text, while the
							// visibility test uses the parsed value.
							if (d_shop_out_ret > 0) {
								goods_price_back.setVisibility(View.VISIBLE);
								goods_price_back.setText(Html.fromHtml("<font><small>购买立即返</small><big>"+shop_out_ret+"</big>元</font>"));
							}else{
								goods_price_back.setVisibility(View.GONE);
							}
							// Each attribute becomes a labelled FlowRadioGroup whose view id is
							// its index j, holding one radio button per value with goods_attr_id
							// as its id; new_cart_add and the price listener find groups and
							// buttons by these ids. The first value of each group starts checked
							// and post_str is left holding its id.
							attrList = CkxTrans.getList(""+ mapDate.get("attr_list"));// 商品规格列表
							if (attrList.size() > 0) {
								// Clearing first lets a refresh rebuild the groups without
								// duplicates.
								customView.removeAllViews();
								for (int j = 0; j < attrList.size(); j++) {
									// 1.先添加RadioGroup、TextView
									linear = (LinearLayout) LayoutInflater
											.from(mActivity)
											.inflate(R.layout.activity_anew_alinear,null);
									gh_tv = (TextView) linear.findViewById(R.id.gh_tv);
									group = (FlowRadioGroup) linear.findViewById(R.id.gh_linear);
									group.setId(j);
									customView.addView(linear);
									// 2.再循环添加RadioButton
									colorList = CkxTrans
											.getList(""+ attrList.get(j).get("attr_value"));
									gh_tv.setText(""+attrList.get(j).get("attr_name") + "：");
									for (int i = 0; i < colorList.size(); i++) {
										mButton = (RadioButton) LayoutInflater
												.from(mActivity)
												.inflate(R.layout.aaigo_activity_radiobtn,null);
										mButton.setId(Integer.valueOf(""
												+ colorList.get(i).get("goods_attr_id")));
										String str_valur_name = ""+ colorList.get(i).get("value_name");
										mButton.setText(str_valur_name);
										group.addView(mButton);
										if (i == 0) {
											post_str = ""+ colorList.get(i).get("goods_attr_id");
											mButton.setChecked(true);
										} else {
											mButton.setChecked(false);
										}
									}
									group
											.setOnCheckedChangeListener(new OnCheckedChangeListener() {
												@Override
												public void onCheckedChanged(
														RadioGroup group,
														int checkedId) {
													// On any change the price is recomputed from
													// scratch: goods_price plus the attr_price of the
													// checked value in every group, where an empty
													// attr_price counts as 0. With base 100, a colour at
													// 5 and a size with empty price, the shown price and
													// d_ewmprice become 105.
													int gId = group.getId();
													int radioButtonId = group
															.getCheckedRadioButtonId();
													sizeList = CkxTrans
															.getList(""+ attrList.get(gId).get("attr_value"));
													float f0 = Float.valueOf(goods_price);
													float temp = 0;
													for (int f = 0; f < attrList.size(); f++) {
														RadioGroup rg = (RadioGroup) findViewById(f);
														System.out.println(rg.getCheckedRadioButtonId());// 查看被选中的radiobutton的ID
														List<Map> temp_list = CkxTrans.getList(""+ attrList.get(f).get("attr_value"));
														for (int d = 0; d < temp_list.size(); d++) {
															if (Integer.valueOf(""+ temp_list.get(d).get("goods_attr_id")) == rg.getCheckedRadioButtonId()) {
																String str = ""+ temp_list.get(d).get("attr_price");
																if ("".equals(str)) {
																	temp += 0;
																} else {
																	temp += Float.valueOf(""+ temp_list.get(d).get("attr_price"));
																}
															}
														}
													}
													f0 = f0 + temp;
													// The changed group's buttons are then set to match
													// its checked id, so only that button stays checked.
													for (int i = 0; i < sizeList.size(); i++) {
														RadioButton rb = (RadioButton) findViewById(Integer.valueOf(""+ sizeList.get(i).get("goods_attr_id")));
														if (Integer.valueOf(""+ sizeList.get(i).get("goods_attr_id")) == radioButtonId) {
															rb.setChecked(true);
														} else {
															rb.setChecked(false);
														}
													}
													double d_goods_price = 0.00;
													try {
														d_goods_price = Double.valueOf(f0);
														d_ewmprice = d_goods_price;
													} catch (NumberFormatException e3) {
														e3.printStackTrace();
													}
													String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);// 商品的显示价格
													String[] split_ok_d_goods_price = ok_d_goods_price.split("\\.");
													goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>"+ split_ok_d_goods_price[0]+ ".<small>"+ split_ok_d_goods_price[1]+ "</small></font>"));
												}
											});
								}
								}else {
									customView.setVisibility(View.GONE);
								}
							// goods_desc is kept for showGoodsInfo; if tab 1 is already showing
							// and nothing has been loaded, it loads now and counts as the first
							// visit.
							goods_desc = ""+ mapDate.get("goods_desc");
							if (currentItem == 1 && infoTabVisits == 0) {
								infoTabVisits++;
								showGoodsInfo();
							}
							commentList = CkxTrans.getList(""+ mapDate.get("comment_list"));
							goods_name = ""+ mapDate.get("goods_name");
							goodsName.setText(goods_name);
							if (attrList.size() == 0) {//如果这个商品没有属性值，即无规格的时候，二维码上商品的价格直接用goods_price
								double d_goods_price = 0.00;
								try {
									d_goods_price = Double.valueOf(goods_price);
									d_ewmprice = d_goods_price;
								} catch (NumberFormatException e2) {
									e2.printStackTrace();
								}
								String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);// 商品的显示价格
								String[] split_ok_d_goods_price = ok_d_goods_price.split("\\.");
								goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>"+ split_ok_d_goods_price[0]+ ".<small>"+ split_ok_d_goods_price[1]+ "</small></font>"));
							} else {//如果这个商品有属性值，即有规格的时候，二维码上商品的价格直接用goods_price+第一个属性值的价格
								Float f = Float.valueOf(goods_price);
								for (int i = 0; i < attrList.size(); i++) {
									// The start price adds the first value of each group because
									// those buttons were checked before the listener was attached,
									// so the listener has not run yet; base 100 with first values
									// priced 5 and empty gives 105.
									String str = CkxTrans.getList(""+attrList.get(i).get("attr_value")).get(0).get("attr_price").toString();
									if (!CkxTrans.isNull(str)) {
										f += Float.valueOf(str);
									}
								}
								double d_goods_price = 0.00;
								try {
									d_goods_price = Double.valueOf(f);
									d_ewmprice = d_goods_price;
								} catch (NumberFormatException e1) {
									e1.printStackTrace();
								}
								String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);// 商品的显示价格
								String[] split_ok_d_goods_price = ok_d_goods_price.split("\\.");
								goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>"+ split_ok_d_goods_price[0]+ ".<small>"+ split_ok_d_goods_price[1]+ "</small></font>"));
							}
							// The market price row is hidden when the raw market_price and
							// goods_price values are equal; otherwise it shows the market price
							// struck through.
							if (mapDate.get("market_price").equals(mapDate.get("goods_price"))) {
								linear_market.setVisibility(View.GONE);
							} else {
								linear_market.setVisibility(View.VISIBLE);
							}
							marketPrice.setText("￥"+ mapDate.get("market_price"));
							marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							goodsWeight.setText(mapDate.get("goods_weight")+ "kg");
							goodsNum.setText(""+goods_num);
							stockNum.setText(mapDate.get("goods_number")+"件");
							shopsInfo.setText(""+ mapDate.get("dealer_name"));
							img_chinashop_xp.setText("浏览量："+ mapDate.get("click_count"));
							// A month-sales value that CkxTrans.isNull rejects is shown as 0.
							if (!CkxTrans.isNull(""+ mapDate.get("count_sales_month"))) {
								img_chinashop_mxl.setText("月销量："
										+ mapDate.get("count_sales_month")+ "件");
							} else {
								img_chinashop_mxl.setText("月销量：0" + "件");
							}
							img_chinashop_scd.setText(""+ mapDate.get("send_goods_address"));
							tv_count.setText("全部商品"+ mapDate.get("dealer_count_goods"));
							manager.setViewImage(shop_logo,mapDate.get("shop_logo").toString(),R.drawable.img_default);
							if ("yes".equals(mapDate.get("collected"))) { // 是否已被收藏
								collectIcon.setSelected(true);
							} else {
								collectIcon.setSelected(false);
							}
							// goods_img is the single image used by share cards and customer
							// service; pic_data is the list for the carousel, the QR image picker
							// and the poster.
							goods_img = mapDate.get("img").toString();
							totalImageList = CkxTrans.getList("" + mapDate.get("pic_data"));// 获取商品图片列表
							// views_img is cleared so a refresh replaces the carousel images
							// rather than appending to them.
							views_img.clear();
							for (int i = 0; i < totalImageList.size(); i++) {
								views_img.add(ViewFactory.getImageView(mActivity, totalImageList.get(i).get("img") + ""));
							}
							wordViewPager.setData(views_img, totalImageList,null);// 把图片放到ui上显示
							// Coupons are requested last, once dealer_id has been set.
							new_lib_common_coupon_list();// 调用优惠券列表
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 获取商品评论列表
	 */
	private void new_goods_goods_comment(final String sel) {
		// Fetches the comment list for this goods with the selector sel. The first "ok" response
		// creates the CommentAdapter and scrolls the comment page to the top; a later one notifies
		// the existing adapter.
		HttpUtil.NetTask<String> netTask = new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_goods_comment(
								UserInfoContext.getSession_ID(mActivity),
								goodsId, sel);
			}
		};
		HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals(mapJson.get("code").toString())) {
							dataList = CkxTrans.getList(mapJson.get("data").toString());
							if (commenAdapter == null) {
								commenAdapter = new CommentAdapter(mActivity,dataList);
								commentListView.setAdapter(commenAdapter);
								scroll_goodsshop_commen.scrollTo(0, 0);
							} else {
								commenAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(mActivity, "获取评论信息失败，请稍后再试",Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "服务器访问失败，请稍后再试",Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		HttpUtil.postTask(mActivity, netTask, uiTask, true);
	}

	/**
	 * 初始化popuwindow列表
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
			public void delOnClick(final int position) {
				// Home opens MainActivity and closes this screen, and search opens SearchActivity.
				// Any other position refreshes: the quantity goes back to 1 and the details
				// reload, which rebuilds attributes, prices, images and coupons.
				if (position == 0) {
					Intent intent = new Intent(mActivity, MainActivity.class);
					startActivity(intent);
					finish();
				}else if (position == 1) {
					Intent mintents = new Intent(mActivity, SearchActivity.class);
					startActivity(mintents);
				}else {
					goods_num = 1;
					goodsNum.setText(""+goods_num);
					new_goods_goods_show();
				}
				popupwindow.dismiss();
			}
		});
	}
	
}
