/*
 * Shows the detail screen for one points-exchange goods item, whose id comes from the "goods_id"
 * intent extra. onCreate builds three ViewPager pages (goods details, an HTML description in a
 * WebView, a nearby-dealer list), then requests the goods detail and the first comment through
 * HttpUtil.postTask, which pairs a network task with a UI task that receives its result. The
 * detail callback fills the widgets and stores fields (data_map, goods_number, dealer_id, mobile,
 * shop_data, collected) that the click handler later reads. Switching tabs slides a blue indicator
 * line, recolours the tab labels and builds the WebView description on the first visit to the
 * second page. Collect, share and buy send users without a stored id to the login screen first.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.home.adapter.ConvertPeopleAdapter;
import com.valnofen.alliance.home.views.DetailCommentActivity;
import com.valnofen.alliance.home.views.ExchageSellerInfoActivity;
import com.valnofen.alliance.home.views.OtherShopActivity;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointListNearSellerAdapter;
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

/**
 * 爱点兑换商品详情页面
 */
public class HPExchangePointDetailActivity extends Activity implements View.OnClickListener{
	/**
	 * The activity itself, used as the Context for intents, toasts, adapters and every HttpUtil
	 * task.
	 */
	Activity mActivity;
	private ViewPager excpointinfo_viewpager;
	/**
	 * The three page views in fixed order, so a list index equals the tab index 0, 1 or 2 that the
	 * top-bar labels pass to setCurrentItem and that onPageSelected switches on.
	 */
	private ArrayList<View> views;
	private ListView excinfo_nolv_nearseller;
	private ImageView excinfo_img_back,excinfo_blue_line;
	private WebView detailinfo_webview;
	private TextView excinfo_tv_sp,excinfo_tv_info,excinfo_tv_circle;
	public TranslateAnimation animation;//动画效果
	private ScrollView scroll_excdetail;
	
	//爱点兑换详情信息
	private TextView exc_txt_goodname,exc_txt_seecount,exc_txt_seecounts,exc_txt_goods_number,exc_txt_sellcount;
	private ImageView basicinfo_imgs,collect_icon;
	private TextView exc_tv_dealer_name,exc_tv_address,exc_tv_mobile,exc_tv_place,exc_txt_expoints,exc_tv_exchangetime;//名称  地址  电话
	private TextView exc_tv_buy_memo;//兑换说明
	private NoScrollListView commentListView;//用户评论
	private CommentAdapter commenAdapter;
	/**
	 * Both are set in initImageView; onPageSelected derives the indicator positions 0,
	 * 2*offSet+bmWidth and 4*offSet+2*bmWidth from them.
	 */
	private int bmWidth, offSet;// 动画图片宽度,偏移量
	/**
	 * The previously selected page. onPageSelected reads it to pick the animation's start point
	 * and only then overwrites it.
	 */
	private int currentItem; // 页卡编号
	private Bitmap cursor;// 滑动图片
	private View view_sp, view_info, view_circle;// 3个布局对象
	
	/**
	 * Counts selections of page 1. showGoodsInfo runs only when the count is exactly 1, so the
	 * WebView content is built once, on the first visit.
	 */
	private int i=0;//大于1禁止继续加载
	/**
	 * Counts selections of page 2. The comment request runs only when the count is exactly 1, on
	 * the first visit.
	 */
	private int j=0;//大于1禁止继续加载
	
	private ImageLoaderManager manager;
	private String lat; // 纬度
	private String lng;// 经度
	private String goods_name;//商品名称
	private String img;//商品图片
	private String address;//商家地址
	private String goods_desc;//产品描述
	private String dealer_id;//商家id
	private String goods_id;//产品id
	private String dealer_name;//商家名称
	protected String mobile;//商家电话
	/**
	 * Raw branch-shop text from the detail response. It is parsed only when gh_linear_sellcount is
	 * clicked and is also passed on unparsed to OtherShopActivity.
	 */
	private String shop_data;//分店数据
	/**
	 * Taken from the detail response, shown as the per-exchange limit and passed to the order
	 * screen.
	 */
	private String exchange_max_number;//单次可兑换的购买数量
	private TextView tv_exchange_max_number;//单次可兑换的购买数量
	
	protected String near_dealer;//附近商家信息
	/**
	 * Parsed from near_dealer in the detail callback and given to the nearby-dealer adapter. The
	 * item click reads "dealer_id" from the entry at the clicked position, so positions match this
	 * list.
	 */
	protected List<Map> near_dealer_list;//附近商家信息
	private NoScrollListView nsl_convert_people;
	private ConvertPeopleAdapter orderAdapter;//已兑换人信息
	/**
	 * Tracks whether the exchanged-people list is expanded; each toggle flips it together with the
	 * list's visibility and the arrow image.
	 */
	private boolean isVisi=false;
	
	protected String dealer_level;//评分
	private RatingBar ratingBar1;
	
	protected String dealer_aigo_user;//商家Aigo用户
	protected String dealer_other_goods;//其他店铺推荐平台商品列表
	protected String dealer_grade;//商户类型等级
	
	/**
	 * "yes" marks the goods as collected, which selects collect_icon. The value is also forwarded
	 * to the order screen.
	 */
	private String collected;//是否收藏
	
	
	/**
	 * Built with string concatenation, so a missing key becomes "null". The value sets the
	 * review-count labels and is passed to DetailCommentActivity along with count_eva_pic.
	 */
	protected String count_eva;//评论条数配置
	protected String count_eva_pic;//带图条数配置
	
	protected boolean progressShow;
	
	private TextView tv_evencount;//查看全部评论
	private RelativeLayout rel_sellerinfo,rela_allpl;//商家信息栏目  
	private LinearLayout collect_layout,zixun_layout,share_layout;//收藏栏目  咨询
	private TextView btn_buy;//购买按钮
	private ImageView exc_img_jt;
	private LinearLayout lv_much_othershop,gh_linear_sellcount;
	private View linear_subbranch_phone;
	private LinearLayout linear_sellerinfo;

	/**
	 * Stock count as text. Exactly "0" greys the buy button and makes a buy click show the
	 * out-of-stock dialog instead of opening the order screen.
	 */
	protected String goods_number;//库存数
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_list_detail);
		mActivity=HPExchangePointDetailActivity.this;
		goods_id=getIntent().getStringExtra("goods_id");
		manager=new ImageLoaderManager(mActivity);
		// The order matters: initTopBar finds excinfo_blue_line, which initImageView uses, and
		// initViewPager inflates the pages whose child widgets initUI looks up. Both requests
		// below fill widgets that are found here.
		initTopBar();
		initImageView();
		initViewPager();
		initUI();
		//加载数据 商品详情信息
		new_goods_exchange_show();
		//新的爱购事列表
		new_goods_goods_comment("0");
	}

	private void initViewPager() {
		// 初始化ViewPager并添加适配器
		excpointinfo_viewpager = (ViewPager) findViewById(R.id.excpointinfo_viewpager);
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Pages are inflated with no parent and kept in views; MyViewPagerAdapter later attaches
		// and detaches these same instances.
		view_sp = inflater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_sp, null);
		view_info = inflater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_web, null);
		view_circle = inflater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_circle, null);
		views.add(view_sp);
		views.add(view_info);
		views.add(view_circle);
		// Every one of the three pages is created up front, so the views found inside them in
		// initUI stay valid when the pager swaps pages.
		excpointinfo_viewpager.setAdapter(new MyViewPagerAdapter(views));
		excpointinfo_viewpager.setCurrentItem(0);//设置默认第一个
		excpointinfo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	/**
	 * Holds the indicator's starting translation, set once in initImageView.
	 */
	private Matrix matrix = new Matrix();
	private void initImageView() {
		// 初始化动画
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.blueprogress);
		bmWidth = cursor.getWidth();// 获取图片宽度
		DisplayMetrics dm = getResources().getDisplayMetrics();// 获取分辨率宽度
		// Leaves room for four indicator widths across the screen and splits the remainder into
		// six gaps. Example: a width of 1080 and a cursor width of 150 give (1080 - 600) / 6 = 80,
		// so the line starts 80 px from the left.
		offSet = (dm.widthPixels - bmWidth * 4) / 6;// 计算偏移量
		matrix.setTranslate(offSet, 0);
		// excinfo_blue_line must already be found, which is why initTopBar runs before this
		// method.
		excinfo_blue_line.setImageMatrix(matrix);
		currentItem = 0;
	}
	
	/**
	 * Wires the back arrow to finish and the three tab labels to pager pages 0, 1 and 2.
	 */
	private void initTopBar() {
		excinfo_img_back = (ImageView) findViewById(R.id.excinfo_img_back);
		excinfo_img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		excinfo_tv_sp = (TextView) findViewById(R.id.excinfo_tv_sp);
		excinfo_tv_info = (TextView) findViewById(R.id.excinfo_tv_info);
		excinfo_tv_circle = (TextView) findViewById(R.id.excinfo_tv_circle);
		excinfo_tv_sp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excpointinfo_viewpager.setCurrentItem(0);
			}
		});
		excinfo_tv_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				excpointinfo_viewpager.setCurrentItem(1);
			}
		});
		excinfo_tv_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excpointinfo_viewpager.setCurrentItem(2);
			}
		});
		excinfo_blue_line = (ImageView) findViewById(R.id.excinfo_blue_line);
	}
	
	/**
	 * Looks up the widgets inside the pre-inflated pages and the bottom-bar controls of the
	 * activity layout. Most clickable ones share this activity as their click listener, so onClick
	 * tells them apart by view id.
	 */
	private void initUI(){
		excinfo_nolv_nearseller= (ListView) view_circle.findViewById(R.id.excinfo_nolv_nearseller);
		excinfo_nolv_nearseller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent sellerinfo_intent=new Intent(mActivity,ExchageSellerInfoActivity.class);
				// String concatenation turns the map value into text, so a missing dealer_id is
				// passed on as "null" instead of throwing.
				sellerinfo_intent.putExtra("dealer_id", ""+near_dealer_list.get(position).get("dealer_id"));
				startActivity(sellerinfo_intent);
			}
		});
		scroll_excdetail= (ScrollView) view_sp.findViewById(R.id.scroll_excdetail);
		
		commentListView= (NoScrollListView) view_sp.findViewById(R.id.comment_list);
		tv_evencount = (TextView) view_sp.findViewById(R.id.tv_evencount);
		exc_img_jt = (ImageView) view_sp.findViewById(R.id.exc_img_jt);
		ratingBar1= (RatingBar) view_sp.findViewById(R.id.ratingBar1);
		exc_txt_seecount = (TextView) view_sp.findViewById(R.id.exc_txt_seecount);
		basicinfo_imgs = (ImageView) view_sp.findViewById(R.id.basicinfo_imgs);
		exc_txt_goodname = (TextView) view_sp.findViewById(R.id.exc_txt_goodname);
		// Makes the name label's background partly transparent: 150 out of 255 alpha, so the goods
		// image shows through.
		exc_txt_goodname.getBackground().setAlpha(150);
		tv_exchange_max_number=(TextView) view_sp.findViewById(R.id.tv_exchange_max_number);
		exc_txt_seecounts = (TextView) view_sp.findViewById(R.id.exc_txt_seecounts);
		exc_txt_goods_number = (TextView) view_sp.findViewById(R.id.exc_txt_goods_number);
		exc_txt_sellcount = (TextView) view_sp.findViewById(R.id.exc_txt_sellcount);
		exc_tv_dealer_name = (TextView) view_sp.findViewById(R.id.exc_tv_dealer_name);
		exc_tv_address = (TextView) view_sp.findViewById(R.id.exc_tv_address);
		exc_tv_mobile=(TextView) view_sp.findViewById(R.id.exc_tv_mobile);
		exc_tv_place = (TextView) view_sp.findViewById(R.id.exc_tv_place);
		exc_tv_exchangetime = (TextView) view_sp.findViewById(R.id.exc_tv_exchangetime);
		exc_tv_buy_memo = (TextView) view_sp.findViewById(R.id.exc_tv_buy_memo);
		exc_txt_expoints = (TextView) view_sp.findViewById(R.id.exc_txt_expoints);
		
		linear_sellerinfo = (LinearLayout) view_sp.findViewById(R.id.linear_sellerinfo);
		linear_sellerinfo.setOnClickListener(this);
		rel_sellerinfo=(RelativeLayout) view_sp.findViewById(R.id.rel_sellerinfo);
		rel_sellerinfo.setOnClickListener(this);
		lv_much_othershop = (LinearLayout) view_sp.findViewById(R.id.lv_much_othershop);
		lv_much_othershop.setOnClickListener(this);
		gh_linear_sellcount=(LinearLayout) view_sp.findViewById(R.id.gh_linear_sellcount);
		gh_linear_sellcount.setOnClickListener(this);
		
		linear_subbranch_phone = (LinearLayout) view_sp.findViewById(R.id.linear_subbranch_phone);//分店电话栏目
		linear_subbranch_phone.setOnClickListener(this);
		
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);
		zixun_layout.setOnClickListener(this);
		collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
		collect_layout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		btn_buy=(TextView) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		
		nsl_convert_people= (NoScrollListView) view_sp.findViewById(R.id.nsl_convert_people);
		collect_icon=(ImageView) findViewById(R.id.collect_icon);
		detailinfo_webview= (WebView) view_info.findViewById(R.id.detailinfo_webview);
		
		rela_allpl=(RelativeLayout) view_sp.findViewById(R.id.rela_allpl);
		rela_allpl.setOnClickListener(this);
		
		//右上角菜单：首页 搜索 刷新
		header_title_right_img=(LinearLayout) findViewById(R.id.header_title_right_img);
		// Each open click builds a new popup through inittPopupWindowView and shows it 5 px below
		// the header button; a click while it is showing dismisses it.
		header_title_right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(tpopupwindow!=null&&tpopupwindow.isShowing()){
					tpopupwindow.dismiss();
				}else{
				inittPopupWindowView();
				tpopupwindow.showAsDropDown(view,0,5);
				}
			}
		});
	}
	
	
	LinearLayout header_title_right_img;
	private PopupWindow tpopupwindow;
	private ListView s_lv;
	private AigoPopAdapter aigobzc;
	
	/**
	 * Builds the header menu popup, a quarter of the screen wide with height fitted to its
	 * content. A touch on its content dismisses it and clears the field, and returning false lets
	 * the list still receive the touch.
	 */
	private void inittPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_redpack_popview_item,null, false);
		// Width is a quarter of the display width; for example, 1080 px gives 270 px.
		tpopupwindow = new PopupWindow(customView,
				getWindowManager().getDefaultDisplay().getWidth() / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tpopupwindow.showAsDropDown(header_title_right_img,
				getWindowManager().getDefaultDisplay().getWidth(), 0);
		
		// 点击弹窗内容时关闭弹窗
		customView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(tpopupwindow != null && tpopupwindow.isShowing()){
					tpopupwindow.dismiss();
					tpopupwindow=null;
				} 
				return false;
			}
		});
		s_lv= (ListView) customView.findViewById(R.id.s_lv);
		initNameData();
	}
	/**
	 * Builds the three menu rows in a fixed order (home, search, refresh). delOnClick branches on
	 * that same index, so reordering the rows changes what each one does.
	 */
	private void initNameData(){
		ArrayList<Map<String, Object>> publiczoneItem=new ArrayList<Map<String,Object>>();
		Map<String, Object> map0=new HashMap<String, Object>();
		map0.put("txt", "首页");
		map0.put("img", "drawable://2130838375");
		publiczoneItem.add(map0);
		Map<String, Object> map1=new HashMap<String, Object>();
		map1.put("txt", "搜索");
		map1.put("img", "drawable://2130838376");
		publiczoneItem.add(map1);
		Map<String, Object> map2=new HashMap<String, Object>();
		map2.put("txt", "刷新");
		map2.put("img", "drawable://2130838377");
		publiczoneItem.add(map2);
		
		aigobzc = new AigoPopAdapter(mActivity,publiczoneItem,manager);
		
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new AigoPopAdapter.ItemElementListener() {
			@Override
			public void delOnClick(int position) {
				// Position 0 opens MainActivity and closes this screen, 1 opens search, and any
				// other position reruns the detail request to refresh the page.
				if(position==0){
					Intent intent = new Intent(mActivity, MainActivity.class);
					startActivity(intent);
					finish();
				}else if(position==1){
					Intent mintents=new Intent(mActivity,SearchActivity.class);
					startActivity(mintents);
				}else{
					new_goods_exchange_show();
				}
				tpopupwindow.dismiss();
			}
		});
	}
	
	
	/**
	 * Builds a full-screen popup from the FAQ layout that dismisses itself on touch. It is not
	 * shown here, and the window alpha is reset to 1, which is fully opaque.
	 */
	public void initmPopupWindowView() {
		View customView = mActivity.getLayoutInflater().inflate(
				R.layout.popview_faq_item, null, false);
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		customView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popupwindow != null && popupwindow.isShowing()){
					popupwindow.dismiss();
					popupwindow=null;
				} 
				return false;
			}
		});
		// 设置背景透明度
		backgroundAlpha(1f);
		baidumap_lv=(ListView) customView.findViewById(R.id.baidumap_lv);
	}
	
	private ListView baidumap_lv;
	private PopupWindow popupwindow;
	/** * 设置添加屏幕的背景透明度 * @param bgAlpha */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	
	
	/**
	 * Loads the goods detail using the session id and goods_id. Empty results, or a code other
	 * than "ok" with a msg other than "nocheck", show a toast and finish. A "nocheck" msg without
	 * an "ok" code shows the not-reviewed toast and finishes. Any exception thrown while reading
	 * fields is caught: a toast appears but the screen stays open, with the fields read before the
	 * failure kept.
	 */
	private void new_goods_exchange_show(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_exchange_show(UserInfoContext.getSession_ID(mActivity),goods_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						// Combined test: a code other than "ok" finishes here unless msg is
						// "nocheck", which falls through to the else branch so that its own
						// message can be shown below.
						if(!"ok".equals(map.get("code").toString())&&!"nocheck".equals(map.get("msg"))){
							Toast.makeText(mActivity, "该商品暂无详情信息", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							if("ok".equals(map.get("code"))){
								// "data" is a list, and only its first entry is used.
								List<Map> list_map = CkxTrans.getList(map.get("data").toString());
								// Stored in a field so that the buy click can tell whether the
								// detail has loaded; a null data_map makes that click do nothing.
								data_map=list_map.get(0);
								
								
								// Calls to toString() throw on a missing key, which jumps to the
								// outer catch. The ""+ reads further down yield "null" instead.
								goods_name=data_map.get("goods_name").toString();//商品名称
								exchange_max_number=data_map.get("exchange_max_number").toString();//单次可购买件数
								img=data_map.get("img").toString();//商品图片
								goods_desc=data_map.get("goods_desc").toString();//商品介绍
								data_map.get("count_orders").toString();//购买人数
								lat=data_map.get("lat").toString();//纬度
								lng=data_map.get("lng").toString();//经度
								address=data_map.get("address").toString();//产品地址
								dealer_id=data_map.get("dealer_id").toString();//商家id
								dealer_aigo_user=data_map.get("dealer_aigo_user").toString();//商家Aigo用户
								dealer_name=data_map.get("dealer_name").toString();//商家名称
								mobile=data_map.get("mobile").toString();//商家电话
								collected=data_map.get("collected").toString();
								shop_data=""+data_map.get("shop_data");
								tv_exchange_max_number.setText("单次兑换"+exchange_max_number);
								
								count_eva=""+data_map.get("count_eva");//评论条数
								count_eva_pic=""+data_map.get("count_eva_pic");//带图条数
								dealer_level=""+data_map.get("dealer_level");//评分
								// dealer_level must be numeric text; anything else, including
								// "null", throws here and skips every later step of this callback.
								ratingBar1.setRating(Float.valueOf(dealer_level));
								exc_txt_seecount.setText(count_eva+" 人评价");
								
								// Example: count_eva "12" gives "查看全部 12 条评论", "0" gives the
								// generic text, and text that does not parse falls back to the
								// generic text.
								if(!CkxTrans.isNull(count_eva)){
									try {
										if(Double.valueOf(count_eva)==0){
											tv_evencount.setText("查看全部评论");
										}else{
											tv_evencount.setText("查看全部 "+count_eva+" 条评论");
										}
									} catch (Exception e2) {
										e2.printStackTrace();
										tv_evencount.setText("查看全部评论");
									}
								}
								
								dealer_other_goods=""+data_map.get("dealer_other_goods");//其他店铺推荐平台商品列表
								near_dealer=""+data_map.get("near_dealer");//附近商家信息
								dealer_grade=""+data_map.get("dealer_grade");//商户类型等级
								
								// The view updates are posted to the UI thread through
								// runOnUiThread. The order list and nearby-dealer adapters after
								// this block are set directly.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										exc_txt_goodname.setText(goods_name);
										exc_txt_seecounts.setText("浏览量："+data_map.get("click_count").toString());
										goods_number=data_map.get("goods_number").toString();
										//库存数
										exc_txt_goods_number.setText("库存 "+goods_number);
										
										//已兑个数
										exc_txt_sellcount.setText("已兑"+data_map.get("count_orders").toString());
										manager.setViewImage(basicinfo_imgs,img,R.drawable.img_default);
										exc_tv_dealer_name.setText(dealer_name);
										//商铺地址
										exc_tv_address.setText(address);
										if("yes".equals(collected)){
											collect_icon.setSelected(true);
										}else{
											collect_icon.setSelected(false);
										}
										// Exact text comparison: only "0" counts as out of stock,
										// so "0.0" would leave the button orange.
										if("0".equals(goods_number)){
											btn_buy.setBackgroundColor(mActivity.getResources().getColor(R.color.dadada));
										}else{
											btn_buy.setBackgroundColor(mActivity.getResources().getColor(R.color.ff9c00));
										}
										
										exc_tv_mobile.setText("详细电话 "+mobile);
										//商家地址
										exc_tv_place.setText(Html.fromHtml(""+data_map.get("place")));
										//兑换时间
										exc_tv_exchangetime.setText(Html.fromHtml(data_map.get("exchange_start_time")+" 至 "+data_map.get("exchange_end_time")));
										//设置兑换说明时使用富文本，换行转为<br/>
										String new_buy_memo = data_map.get("buy_memo").toString();	
										// Only \r\n pairs become <br/>, so Html.fromHtml keeps
										// those line breaks. Example: "a\r\nb" becomes "a<br/>b".
										// A lone \n is collapsed like other HTML whitespace.
										String reg = "\r\n";
										if (new_buy_memo.contains(reg)){
											reg = reg.replace("\r\n", "<br/>");
											new_buy_memo = new_buy_memo.replace("\r\n", reg);
										}
										exc_tv_buy_memo.setText(Html.fromHtml(new_buy_memo));
										
										
										// Both values start at 0. If the price fails to parse,
										// neither is set; if only the points fail, the price is
										// already set.
										float d_goods_price = 0;
										float d_exchange_integral=0;
										try {
											d_goods_price =  Float.valueOf(""+data_map.get("exchange_price"));
											d_exchange_integral=Float.valueOf(""+data_map.get("exchange_points"));
					                   } catch (NumberFormatException e) {
			                       			e.printStackTrace();
			                           }
										// Points only shows "N 积分", price only shows "￥N", and
										// every other case shows both as "N 积分+￥M", including when
										// both are 0.
										if(d_exchange_integral!=0&&d_goods_price==0){
											exc_txt_expoints.setText(Html.fromHtml("<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+ "<font color='#888888'><small> 积分</small></font>"));
										}else if(d_exchange_integral==0&&d_goods_price!=0){
											exc_txt_expoints.setText(Html.fromHtml("<font color='#ff6600'><small>\uffe5</small><big>"+CkxTrans.dtostr(d_goods_price)+"</big></font>"));
										}else{
											exc_txt_expoints.setText(Html.fromHtml("<font color='#ff6600'><big>"+CkxTrans.dtostr(d_exchange_integral)+"</big></font>"+ "<font color='#888888'><small> 积分</small></font>"
													+"<font color='#ff6600'><small>+</small>\uffe5<big>"+CkxTrans.dtostr(d_goods_price)+"</big></font>"));
										}
									}
								});
								//已兑人信息获取
								List<Map> order_data = CkxTrans.getList(""+data_map.get("order_data"));
								orderAdapter=new ConvertPeopleAdapter(mActivity, order_data);
								nsl_convert_people.setAdapter(orderAdapter);
								//获取附近商家信息(爱点商城圈子)
								near_dealer_list=CkxTrans.getList(near_dealer);
								nearSellerAdapter=new HPExcPointListNearSellerAdapter(mActivity, near_dealer_list);
								excinfo_nolv_nearseller.setAdapter(nearSellerAdapter);
							}else if("nocheck".equals(map.get("msg"))){
								Toast.makeText(mActivity, "访问失败，该商品没有审核", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}else{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
				
			}
		}, true);
	}
	
	/**
	 * 收藏商品
	 */
	private void new_collect_collect_goods() {
		// Sends a collect request with "0" as the third argument. An "ok" code selects the star;
		// any other code triggers new_collect_remove_goods, so the same button acts as a toggle.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_collect_goods(
						UserInfoContext.getSession_ID(mActivity), goods_id, "0");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code").toString())) {
							collect_icon.setSelected(true);
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT).show();
						}else{
							new_collect_remove_goods();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}

			}
		}, true);
	}
	
	/**
	 * Removes the goods from the collection. The code is read through string concatenation, so a
	 * missing code counts as failure. An empty result makes CkxTrans.getMap's outcome decide, and
	 * any exception it throws is caught with a toast.
	 */
	private void new_collect_remove_goods() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_remove_goods(
						UserInfoContext.getSession_ID(mActivity), goods_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						collect_icon.setSelected(false);
						Toast.makeText(mActivity, "取消收藏", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}

			}
		}, false);
	}
	
	/**
	 * Pages the three views built once in initViewPager. instantiateItem adds the stored view at
	 * child index 0 and returns that same view as the page key, which is why isViewFromObject
	 * compares by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 页卡切换监听
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Animates the indicator from the old page's x to the new page's x. With offSet 80 and
		 * bmWidth 150, the positions are 0, 310 and 620, so moving from page 0 to page 2 slides 0
		 * to 620. The x values are relative to the matrix start offset.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				if (currentItem == 1) {
					animation = new TranslateAnimation(2 * offSet + bmWidth, 0, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(4 * offSet + bmWidth * 2, 0, 0, 0);
				}
				break;
			case 1:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, 2 * offSet + bmWidth, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(4 * offSet + bmWidth * 2, 2 * offSet + bmWidth, 0, 0);
				}
				break;
			case 2:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, 4 * offSet + bmWidth * 2, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(2 * offSet + bmWidth, 4 * offSet + bmWidth * 2, 0, 0);
				}
				break;
			}
			// Updated after choosing the start point, so the next selection starts from this page.
			currentItem = arg0;
			animation.setDuration(300);
			// Without fill-after the line would jump back to its starting spot when the animation
			// ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			excinfo_blue_line.startAnimation(animation);
			if (arg0 == 0) {
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
			}
			if (arg0 == 1) {
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				// Loads the HTML description lazily, only on the first selection of this page.
				i+=1;
				if(i==1){
					showGoodsInfo();
				}
			}
			if (arg0 == 2) {
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				j+=1;
				if(j==1){
					new_goods_goods_comment("0");
				}
			}
		}
	}

	/**
	 * Dispatches clicks by view id. Collect, share and buy first check the stored user id; when it
	 * is empty they open NewLoginActivity and do nothing else.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_layout:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}else{
				new_collect_collect_goods();
			}
			break;
		case R.id.linear_sellerinfo:
			Intent sellerinfo_intent=new Intent(mActivity,ExchageSellerInfoActivity.class);
			sellerinfo_intent.putExtra("dealer_id", dealer_id);
			startActivity(sellerinfo_intent);
			break;
		case R.id.share_layout:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}else{
				try {
					// The share link carries goods_id and the current user id as the accredit
					// parameter. The title and description use goods_name, so they reflect
					// whatever the detail request stored.
					String share_url= "http://mp.shop.example/csj/mall/exchange_show.php?id="+goods_id+"&accredit="+UserInfoContext.getAigo_ID(mActivity);
					String img_url=img;
					String desc="示例商城生活服务向您推荐"+goods_name;
					String title=goods_name;
					ShareToSNSUtil.getInstance().share(mActivity, title, desc, share_url, img_url,"all");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_buy:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}else{
				
				// data_map is set only by a successful detail response, so a click before that is
				// ignored.
				if(data_map==null){
					break;
				}
				// Out-of-stock items show a dialog; otherwise the order screen receives the goods
				// fields it needs.
				if("0".equals(goods_number)){
					showDialog();
				}else{
				
				Intent buy_intent=new Intent(mActivity,HPExchangePointComOrder.class);
				buy_intent.putExtra("goods_id",goods_id);
				buy_intent.putExtra("goods_name",data_map.get("goods_name").toString());
				buy_intent.putExtra("exchange_price",data_map.get("exchange_price").toString());
				buy_intent.putExtra("exchange_points",data_map.get("exchange_points").toString());
				buy_intent.putExtra("place",data_map.get("place").toString());
				buy_intent.putExtra("collected", collected);
				buy_intent.putExtra("exchange_max_number", exchange_max_number);
				startActivity(buy_intent);
				}
			}
			break;
		case R.id.rela_allpl://查看全部评论
			Intent intent=new Intent(mActivity,DetailCommentActivity.class);
			intent.putExtra("goods_id",goods_id );		
			intent.putExtra("type", "0");//商品
			intent.putExtra("count_eva_pic",count_eva_pic );		
			intent.putExtra("count_eva",count_eva);	
			startActivity(intent);
			break;
		case R.id.rel_sellerinfo:
			Intent r_sellerinfo_intent=new Intent(mActivity,ExchageSellerInfoActivity.class);
			r_sellerinfo_intent.putExtra("dealer_id", dealer_id);
			startActivity(r_sellerinfo_intent);
			break;
		case R.id.linear_subbranch_phone:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent phone_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
			startActivity(phone_intent);
			break;
		case R.id.gh_linear_sellcount:
			// Parsed on each click. An empty list shows a toast; otherwise the raw text is handed
			// to OtherShopActivity to parse itself.
			List<Map> shop_data_list=CkxTrans.getList(shop_data);
			if(shop_data_list.size()==0){
				Toast.makeText(mActivity, "该家暂时没有分店信息", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent2=new Intent(mActivity,OtherShopActivity.class);
				intent2.putExtra("shop_data", shop_data);
				startActivity(intent2);
			}
			break;
		// Toggles the exchanged-people list and switches the arrow image to match.
		case R.id.lv_much_people:
			if(isVisi){
				isVisi=false;
				nsl_convert_people.setVisibility(View.GONE);
				exc_img_jt.setBackgroundResource(R.drawable.jfdh_22);
			}else{
				isVisi=true;
				nsl_convert_people.setVisibility(View.VISIBLE);
				exc_img_jt.setBackgroundResource(R.drawable.jfdh_16);
			}
			break;
		default:
			break;
		}
	}

	
	

	
	
	/**
	 * 显示库存为0的dialog
	 */
	private void showDialog() {
		// Builds a new dialog on each call with a fixed out-of-stock message; the commit button
		// only dismisses it.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText("很抱歉，该产品已无库存，暂时不能提供兑换服务");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	
	/**
	 * Holds at most one comment, the first entry of the latest response.
	 */
	List<Map> t_list;
	//新的爱购事列表(爱点商城)
	private void new_goods_goods_comment(final String sel){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_goods_comment(UserInfoContext.getSession_ID(mActivity),goods_id,sel);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map mapJson = CkxTrans.getMap(result);
						if("ok".equals(mapJson.get("code").toString())){
							List<Map> dataList=CkxTrans.getList(""+mapJson.get("data"));
							if(dataList.size()>0){
								t_list=new ArrayList<Map>();
								t_list.add(dataList.get(0));
							}
							if(commenAdapter==null){
								commenAdapter = new CommentAdapter(mActivity,t_list);
								commentListView.setAdapter(commenAdapter);
							}else{
								commenAdapter.notifyDataSetChanged();
							}
							commenAdapter=null;
						}else{
							Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e2){
					Toast.makeText(mActivity, "服务器访问失败", Toast.LENGTH_SHORT).show();
					e2.printStackTrace();
				}
			}
		}, false);
	}
	
	private void showGoodsInfo() {
		// Configures the description WebView: no zoom, wide viewport with overview mode,
		// single-column layout, JavaScript and file access on.
		android.webkit.WebSettings webSettings = detailinfo_webview.getSettings();
		// 设置WebView属性，能够执行JavaScript脚本
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true); //设置可以访问文件
		webSettings.setJavaScriptEnabled(true);//设置支持Javascript
		webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		// Only densities below 320 dpi get a default zoom: 120 maps to CLOSE, 160 to MEDIUM, 240
		// to FAR, and other values under 320 (for example 213) keep MEDIUM.
		if (screenDensity < 320) {//小于320分辨率
			WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:   //120
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:  //160
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:  //240
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			}
			webSettings.setDefaultZoom(zoomDensity);
		}
		// Html meta标签中画面宽度自适应
		String temp ="<html><head>" +"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" 
				+ "<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1, user-scalable=false\">"
				+ "<meta name=\"format-detection\" content=\"telephone=no\"/></head><body>" 
		 		 + goods_desc + "</body></html>";
		// MIME
		String mimeType = "text/html";
		//UTF-8
		String encoding = "UTF-8";
		// Uses about:blank as the base URL, so relative links in goods_desc resolve against no
		// site.
		detailinfo_webview.loadDataWithBaseURL("about:blank", temp, mimeType, encoding, null);
	}
	
	/**
	 * Adapter for the nearby-dealer page, created in the detail callback.
	 */
	private HPExcPointListNearSellerAdapter nearSellerAdapter;//附近商家列表
	/**
	 * The first detail entry; it stays null until a successful detail response arrives.
	 */
	private Map data_map;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
