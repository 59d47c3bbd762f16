/*
 * Shows a market screen that toggles between a game layout and a news layout, chosen first by the
 * intent's "type" extra and then by the top radio group. The news side pages four list views in a
 * ViewPager. Choosing news fetches the category list, which labels up to four category buttons and
 * then requests the first page of the current category. Each list response is filed under the
 * category that was current when it was sent: it appends to that category's list, advances its
 * page counter, and creates or refreshes its adapter. Later pages are requested when a list's
 * footer helper calls scrollDown, and pages two to four load their first page on their first
 * selection after the categories arrive.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnofen.alliance.cycleviewpager.ViewFactory;
import com.valnofen.alliance.cycleviewpager.WordNewsViewPager;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.adapter.SiftNewsCatAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精选市场
 * 
 * */
public class SelectedMarketActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Holds this activity as the context passed to the loaders, inflaters, adapters and intents
	 * below.
	 */
	Activity mActivity;
	private RadioGroup rg_all;
	RadioButton rb_game, rb_news;
	// 游戏和新闻布局
	private View include_game_layout, include_news_layout;
	// viewpager部分
	private ViewPager sift_news_viewpager;
	// 切换新闻viewpager用到的
	private ArrayList<View> views;
	/**
	 * Four pages inflated from one layout; each holds a list view and an empty-state layout found
	 * by the same ids.
	 */
	private View view_news1, view_news2, view_news3, view_news4;
	/**
	 * Empty-state containers that initData shows in place of a category's list while that list
	 * holds no rows.
	 */
	private LinearLayout mynews_linearlayout1, mynews_linearlayout2,
			mynews_linearlayout3, mynews_linearlayout4;
	// 布局中的新闻列表
	private ListView lv_news1, lv_news2, lv_news3, lv_news4;
	// 适配器
	protected SiftNewsCatAdapter adapter;
	// Adapter bound to each category's list, indexed like cat.
	private SiftNewsCatAdapter[] cat_adapters = new SiftNewsCatAdapter[4];
	// 新闻四个分类radiobutton
	private RadioButton sift_news1, sift_news2, sift_news3, sift_news4;
	// 是控制新闻的分类下的新闻加载的请求 判断切换之后 是否需要重新拉取数据
	private int select_count2 = 0, select_count3 = 0, select_count4 = 0;
	// Page number of each category, indexed like cat.
	private int[] cat_page = {1, 1, 1, 1};
	// 新闻分类数据
	private List<Map> data_map;
	// 头条图片
	private List<ImageView> listImage = new ArrayList<>();
	// 分别为四个radiobotton的分类，0代表第一个，1代表第二个
	private int cat = 0;
	// 分别为顶部的两个radiobutton分类，0代表游戏，1代表新闻
	private int type = 1;
	// 拉去加载的的四个list
	protected ArrayList<Map> temp_list, temp_list1, temp_list2, temp_list3;
	// 头条的的图片
	protected List<Map> totalImageList;
	// 上下拉
	private ListViewUtility hxUtility1,hxUtility2,hxUtility3,hxUtility4;
	// title
	private ImageView iv_title_left_img;
	// viewpager头部广告
	private WordNewsViewPager wordViewPager;
	/**
	 * Banner image views handed to the header pager; for n banners it holds n + 2 views, with a
	 * copy of the last banner first and a copy of the first banner last.
	 */
	private List<ImageView> views_img = new ArrayList<ImageView>();
	// 头条图片只在第一次加载
	private boolean isFirst = true;
	private ImageLoaderManager imageLoder;//图片加载
	/**
	 * Header for the first page's list, inflated once and reused; it is why clicks on page 0 shift
	 * positions by one.
	 */
	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_siftbazaar);
		mActivity = this;
		imageLoder=new ImageLoaderManager(mActivity);
		// Any value other than 0 selects the news layout, including the default 1 when the extra
		// is absent.
		type = getIntent().getIntExtra("type", 1);
		// initUI must run before the paddingData calls, because they bind footer helpers to the
		// list views that initViewPager creates in both branches.
		initUI();
		
		// 拉取数据
		paddingData1();
		paddingData2();
		paddingData3();
		paddingData4();
	}
	
	/**
	 * Wraps the first page's list in a footer helper created with 15. When the helper reports a
	 * scroll to the bottom, it requests the next page of the category in cat, which is the page
	 * currently selected.
	 */
	private void paddingData1(){
		 hxUtility1 = ListViewUtility.createFootViewUtility(mActivity, lv_news1, 15);
			hxUtility1.setListener(new ListViewUtility.PaddingListener()  {
				
				@Override
				public void scrollDown() {
					new_lib_common_news_list(""
							+ data_map.get(cat).get("cat_id"), true);
				}
			});
	}
	
	/**
	 * Same as paddingData1 for the second page's list; the request also uses cat rather than a
	 * fixed index.
	 */
	private void paddingData2(){
		 hxUtility2 = ListViewUtility.createFootViewUtility(mActivity, lv_news2, 15);
			hxUtility2.setListener(new ListViewUtility.PaddingListener()  {
				
				@Override
				public void scrollDown() {
					new_lib_common_news_list(""
							+ data_map.get(cat).get("cat_id"), true);
				}
			});
	}
	
	/**
	 * Same as paddingData1 for the third page's list, requesting by cat.
	 */
	private void paddingData3(){
		 hxUtility3 = ListViewUtility.createFootViewUtility(mActivity, lv_news3, 15);
			hxUtility3.setListener(new ListViewUtility.PaddingListener()  {
				
				@Override
				public void scrollDown() {
					new_lib_common_news_list(""
							+ data_map.get(cat).get("cat_id"), true);
				}
			});
	}

	/**
	 * Same as paddingData1 for the fourth page's list, requesting by cat.
	 */
	private void paddingData4(){
		 hxUtility4 = ListViewUtility.createFootViewUtility(mActivity, lv_news4, 15);
			hxUtility4.setListener(new ListViewUtility.PaddingListener()  {
				
				@Override
				public void scrollDown() {
					new_lib_common_news_list(""
							+ data_map.get(cat).get("cat_id"), true);
				}
			});
	}


	/** 初始化 */
	private void initUI() {
		rg_all = (RadioGroup) findViewById(R.id.rg_all);
		include_game_layout = findViewById(R.id.include_game_layout);
		include_news_layout = findViewById(R.id.include_news_layout);
		// rb_game
		rb_game = (RadioButton) findViewById(R.id.rb_game);
		rb_news = (RadioButton) findViewById(R.id.rb_news);
		// 默认新闻被选中
		if (type == 0) {// 游戏
			// Game mode builds the news pager but requests no categories, so nothing is fetched
			// until the user picks news.
			rb_game.setChecked(true);
			rb_news.setChecked(false);
			// 显示游戏布局
			include_game_layout.setVisibility(View.VISIBLE);
			include_news_layout.setVisibility(View.GONE);
			rb_game.setBackgroundResource(R.drawable.ashape_radio_left_select);
			rb_news.setBackgroundResource(R.drawable.ashape_radio_right);
			// The pager is built in both modes, and the later switch to news reuses these pages
			// instead of inflating new ones.
			initViewPager();
		} else {// 新闻
			rb_news.setChecked(true);
			rb_game.setChecked(false);
			// 显示新闻布局
			include_game_layout.setVisibility(View.GONE);
			include_news_layout.setVisibility(View.VISIBLE);
			rb_game.setBackgroundResource(R.drawable.ashape_radio_left);
			rb_news.setBackgroundResource(R.drawable.ashape_radio_right_select);
			// Clears any cached lists and banner state before the category request. cat_page and
			// cat_adapters still hold their initial values here, because initUI runs only from
			// onCreate.
			views = null;
			temp_list = null;
			temp_list1 = null;
			temp_list2 = null;
			temp_list3 = null;
			adapter = null;
			totalImageList = null;
			listImage.clear();
			views_img.clear();
			initViewPager();
			// cat is set to 0 because the category response requests the list for
			// data_map.get(cat).
			cat = 0;
			new_lib_common_news_cat();
		}
		// Switching to game only swaps visibility and backgrounds and leaves loaded news data in
		// place. Switching to news discards every list, adapter, page counter and first-selection
		// count, then reloads the categories, so each return to news starts again from page 1 of
		// the first category.
		rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (rb_game.getId() == arg1) {// 游戏
					// 显示游戏布局
					include_game_layout.setVisibility(View.VISIBLE);
					include_news_layout.setVisibility(View.GONE);
					rb_game.setBackgroundResource(R.drawable.ashape_radio_left_select);
					rb_news.setBackgroundResource(R.drawable.ashape_radio_right);
				} else if (rb_news.getId() == arg1) {// 新闻
					// 显示新闻布局
					include_game_layout.setVisibility(View.GONE);
					include_news_layout.setVisibility(View.VISIBLE);
					rb_game.setBackgroundResource(R.drawable.ashape_radio_left);
					rb_news.setBackgroundResource(R.drawable.ashape_radio_right_select);
					views = null;
					temp_list = null;
					temp_list1 = null;
					temp_list2 = null;
					temp_list3 = null;
					adapter = null;
					// Fresh arrays rather than cleared ones; their null adapter entries make the
					// next response for each category build and bind a new adapter.
					cat_page = new int[] {1, 1, 1, 1};
					cat_adapters = new SiftNewsCatAdapter[4];
					// 头条的图片
					totalImageList = null;
					listImage.clear();
					views_img.clear();
					// Resetting these counters lets pages two to four fetch again on their next
					// first selection.
					select_count2 = 0;
					select_count3 = 0;
					select_count4 = 0;
					cat = 0;
					new_lib_common_news_cat();
				}

			}
		});
		// The left title image closes the screen.
		iv_title_left_img = (ImageView) findViewById(R.id.iv_title_left_img);
		iv_title_left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/** 滑动切换 */
	private void initViewPager() {
		// Called once from initUI. It wires the category buttons, inflates the four pages,
		// attaches the banner header to the first list and installs the pager adapter and page
		// listener.
		sift_news_viewpager = (ViewPager) include_news_layout
				.findViewById(R.id.sift_news_viewpager);
		// 横向滚动条的四个按钮
		sift_news1 = (RadioButton) include_news_layout
				.findViewById(R.id.sift_news1);
		sift_news2 = (RadioButton) include_news_layout
				.findViewById(R.id.sift_news2);
		sift_news3 = (RadioButton) include_news_layout
				.findViewById(R.id.sift_news3);
		sift_news4 = (RadioButton) include_news_layout
				.findViewById(R.id.sift_news4);
		// 横向滚动条上四个radiobutton事件
		sift_news1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A category button moves the pager. onPageSelected also sets the checked states,
				// so either path leaves exactly this button checked.
				sift_news_viewpager.setCurrentItem(0);
				sift_news1.setChecked(true);
				sift_news2.setChecked(false);
				sift_news3.setChecked(false);
				sift_news4.setChecked(false);
			}
		});
		sift_news2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sift_news_viewpager.setCurrentItem(1);
				sift_news1.setChecked(false);
				sift_news2.setChecked(true);
				sift_news3.setChecked(false);
				sift_news4.setChecked(false);
			}
		});
		sift_news3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sift_news_viewpager.setCurrentItem(2);
				sift_news1.setChecked(false);
				sift_news2.setChecked(false);
				sift_news3.setChecked(true);
				sift_news4.setChecked(false);
			}
		});
		sift_news4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sift_news_viewpager.setCurrentItem(3);
				sift_news1.setChecked(false);
				sift_news2.setChecked(false);
				sift_news3.setChecked(false);
				sift_news4.setChecked(true);
			}
		});
		// Pages are appended, so views must be null or empty before this call for the pager to
		// hold exactly four pages. In the news branch initUI sets it to null first.
		if (views == null) {
			views = new ArrayList<View>();
		}
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		view_news1 = inflater.inflate(
				R.layout.aaigo_activity_person_siftbazaar_news, null);
		view_news2 = inflater.inflate(
				R.layout.aaigo_activity_person_siftbazaar_news, null);
		view_news3 = inflater.inflate(
				R.layout.aaigo_activity_person_siftbazaar_news, null);
		view_news4 = inflater.inflate(
				R.layout.aaigo_activity_person_siftbazaar_news, null);
		// news1
		lv_news1 = (ListView) view_news1.findViewById(R.id.lv_news);
		lv_news1.setOnItemClickListener(new MyOnItemClickListener());
		
		// On a repeat call the existing header is detached and reused; otherwise it is inflated
		// once here.
		if(headerView!=null){
			lv_news1.removeHeaderView(headerView);
		}else{
			headerView = getLayoutInflater().inflate(R.layout.aaigo_activity_ms_head_layout, null);
		}
		// The banner pager is looked up through the fragment manager and is used later, when the
		// first category-0 response arrives.
		wordViewPager=  (WordNewsViewPager)getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		// The header is added before any adapter is set on this list, which older platform
		// versions require.
		lv_news1.addHeaderView(headerView);
	
		// 没有数据展示的
		mynews_linearlayout1 = (LinearLayout) view_news1
				.findViewById(R.id.mynews_linearlayout);
		// news2
		lv_news2 = (ListView) view_news2.findViewById(R.id.lv_news);
		lv_news2.setOnItemClickListener(new MyOnItemClickListener());
		// 没有数据展示的
		mynews_linearlayout2 = (LinearLayout) view_news2
				.findViewById(R.id.mynews_linearlayout);
		// news3
		lv_news3 = (ListView) view_news3.findViewById(R.id.lv_news);
		lv_news3.setOnItemClickListener(new MyOnItemClickListener());
		// 没有数据展示的
		mynews_linearlayout3 = (LinearLayout) view_news3
				.findViewById(R.id.mynews_linearlayout);
		// news4
		lv_news4 = (ListView) view_news4.findViewById(R.id.lv_news);
		// 没有数据展示的
		mynews_linearlayout4 = (LinearLayout) view_news4
				.findViewById(R.id.mynews_linearlayout);
		// 得到列表
		lv_news4.setOnItemClickListener(new MyOnItemClickListener());
		// The order here fixes each list's page index, and that index matches the category index
		// used by cat, cat_page and cat_adapters.
		views.add(view_news1);
		views.add(view_news2);
		views.add(view_news3);
		views.add(view_news4);
		// 设置适配器
		sift_news_viewpager.setAdapter(new MyViewPagerAdapter(views));
		// 设置显示
		sift_news_viewpager.setCurrentItem(0);
		// Selecting a page updates cat, which later list requests and item clicks depend on.
		sift_news_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** 设置viewpager适配器 */
	private class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Pages are the prebuilt views passed in; this adapter never inflates anything itself.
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
			// Attaches the existing view for this position rather than creating one, so each page
			// is created once and only attached or detached as the pager scrolls.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object is the view itself, so an identity comparison matches a page to its
			// view.
			return arg0 == arg1;
		}

	}

	/** 设置ViewPager切换事件 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Page 0 needs no load here, because the category response requests its first page.
			if (arg0 == 0) {
				cat = 0;
				// Each category keeps its own page number in cat_page.
				sift_news1.setChecked(true);
				sift_news2.setChecked(false);
				sift_news3.setChecked(false);
				sift_news4.setChecked(false);
			}
			if (arg0 == 1) {
				cat = 1;
				sift_news1.setChecked(false);
				sift_news2.setChecked(true);
				sift_news3.setChecked(false);
				sift_news4.setChecked(false);
				// The counter only counts visits made after the categories have loaded, so a visit
				// before that does not use up the one-time load. Example: the categories arrive,
				// the user swipes to page 1, select_count2 becomes 1 and the first page is
				// fetched; swiping away and back makes it 2, and nothing is refetched.
				if (hasCat(cat)) {
					select_count2 = select_count2 + 1;
				}
				if (select_count2 == 1 && hasCat(cat)) {
					// Clearing the list, adapter and page number makes the response build a new
					// adapter over a fresh list, starting at page 1.
					temp_list1 = null;
					adapter = null;
					cat_adapters[1] = null;
					cat_page[1] = 1;
					new_lib_common_news_list("" + data_map.get(cat).get("cat_id"),
							true);
				}
			}
			if (arg0 == 2) {
				cat = 2;
				sift_news1.setChecked(false);
				sift_news2.setChecked(false);
				sift_news3.setChecked(true);
				sift_news4.setChecked(false);
				// Same first-visit rule as page 1, counted in select_count3.
				if (hasCat(cat)) {
					select_count3 = select_count3 + 1;
				}
				if (select_count3 == 1 && hasCat(cat)) {
					temp_list2 = null;
					adapter = null;
					cat_adapters[2] = null;
					cat_page[2] = 1;
					new_lib_common_news_list("" + data_map.get(cat).get("cat_id"),
							true);
				}
			}
			if (arg0 == 3) {
				cat = 3;
				sift_news1.setChecked(false);
				sift_news2.setChecked(false);
				sift_news3.setChecked(false);
				sift_news4.setChecked(true);
				// Same first-visit rule as page 1, counted in select_count4.
				if (hasCat(cat)) {
					select_count4 = select_count4 + 1;
				}
				if (select_count4 == 1 && hasCat(cat)) {
					temp_list3 = null;
					adapter = null;
					cat_adapters[3] = null;
					cat_page[3] = 1;
					new_lib_common_news_list("" + data_map.get(cat).get("cat_id"),
							true);
				}
			}
		}

	}

	/** 通过所属分类的ID查询该分类下的所有文章列表 */
	private void new_lib_common_news_list(final String cat_id,
			boolean isLoad) {
		final Map<String, Object> params = new HashMap<String, Object>();
		// The category the response belongs to.
		final int req_cat = cat;
		params.put("cat_id", cat_id);
		// Sends the category's current page number. It only advances after a successful response,
		// so after a failed request the next call asks for the same page again.
		params.put("page", cat_page[req_cat]);
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));

		// The request runs in the NetTask and its result is handled in the UiTask; isLoad is
		// passed to HttpUtil unchanged.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_lib_common_news_list(params);
			}
		}, new HttpUtil.UiTask<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void execute(String result, Exception e) {
				try {
					// A null or empty result, or a code other than "ok", leaves all lists and the
					// page counters unchanged.
					if (result != null && !("".equals(result))) {
						// All four lists are created on any non-empty response, so initData and
						// the adapter code never read a null list for the category filed below.
						if (temp_list == null) {
							temp_list = new ArrayList<Map>();
						}
						if (temp_list1 == null) {
							temp_list1 = new ArrayList<Map>();
						}
						if (temp_list2 == null) {
							temp_list2 = new ArrayList<Map>();
						}
						if (temp_list3 == null) {
							temp_list3 = new ArrayList<Map>();
						}
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code").toString())) {
							// This local data_map holds the response's data object. It hides the
							// field of the same name, which holds the category list.
							Map data_map = CkxTrans.getMap("" + map.get("data"));
							//得到头条数据
							if (req_cat == 0 && isFirst) {
								// isFirst is cleared even when no banners come back, and nothing
								// in this class sets it back, so the banner is built from the
								// first category-0 response only.
								totalImageList = CkxTrans.getList(""+ data_map.get("banner"));
								isFirst = false;
								// Builds the banner pages padded at both ends: the last banner
								// first, then every banner in order, then the first again. For
								// banners A, B, C the views are C, A, B, C, A, which is n + 2
								// views. An empty banner list is skipped.
								if (totalImageList != null && !totalImageList.isEmpty()) {
									views_img.add(ViewFactory.getImageView(mActivity,"" + totalImageList.get(totalImageList.size() - 1) .get("img")));
									for (int i = 0; i < totalImageList.size(); i++) {
										views_img.add(ViewFactory.getImageView(
												mActivity,
												""
														+ totalImageList
																.get(i)
																.get("img")));
									}
									views_img.add(ViewFactory.getImageView(	mActivity, ""+ totalImageList.get(0).get("img")));
									// The padded views go over together with the raw banner list
									// and the click listener. The click handler shifts positions
									// down by one to match the extra leading view.
									wordViewPager.setCycle(true);
									wordViewPager.setData(views_img,totalImageList,mAdCycleViewListener);
									wordViewPager.setWheel(true);
									wordViewPager.setTime(2000);
									wordViewPager.setIndicatorCenter();
								}
							}
							List<Map> list = CkxTrans.getList(""+ data_map.get("list"));
							// Results are filed under the category that was current when the
							// request was sent.
							if (req_cat == 0) {
								temp_list.addAll(list);
								// The page counter advances once per successful response, even one
								// that returns no rows, and the row count of that page goes to the
								// category's footer helper.
								cat_page[0]++;
								hxUtility1.padingListViewData(list.size());
							}
							if (req_cat == 1) {
								temp_list1.addAll(list);
								cat_page[1]++;
								hxUtility2.padingListViewData(list.size());
							}
							if (req_cat == 2) {
								temp_list2.addAll(list);
								cat_page[2]++;
								hxUtility3.padingListViewData(list.size());
							}
							if (req_cat == 3) {
								temp_list3.addAll(list);
								cat_page[3]++;
								hxUtility4.padingListViewData(list.size());
							}
							// 展示数据
							initData(req_cat);
							// A category's adapter is cleared before its first load, so a new
							// adapter is built and bound to that category's list. Otherwise that
							// category's own adapter is notified.
							if (cat_adapters[req_cat] == null) {
								if (req_cat == 0) {
									adapter = new SiftNewsCatAdapter(mActivity,
											temp_list);
									lv_news1.setAdapter(adapter);
								}
								if (req_cat == 1) {
									adapter = new SiftNewsCatAdapter(mActivity,
											temp_list1);
									lv_news2.setAdapter(adapter);
								}
								if (req_cat == 2) {
									adapter = new SiftNewsCatAdapter(mActivity,
											temp_list2);
									lv_news3.setAdapter(adapter);
								}
								if (req_cat == 3) {
									adapter = new SiftNewsCatAdapter(mActivity,
											temp_list3);
									lv_news4.setAdapter(adapter);
								}
								// Storing the adapter per category means a later page for this
								// category only triggers a notify. The shared adapter field always
								// holds the adapter built most recently.
								cat_adapters[req_cat] = adapter;
								// 显示列表
								adapter.notifyDataSetChanged();
							} else {
								cat_adapters[req_cat].notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, isLoad);
	}

	/** Whether the categories are loaded and include index c. */
	private boolean hasCat(int c) {
		// Guards index c against a category list that has not arrived and against one with fewer
		// entries. With three categories, for example, page 3 never loads.
		return data_map != null && c < data_map.size();
	}

	/** 展示默认数据和列表 */
	private void initData(int cat) {
		// Chooses between the empty-state layout and the list from the rows collected so far for
		// that category. An empty first page shows the placeholder, and a later non-empty page
		// brings the list back. It expects that category's list to be non-null.
		if (cat == 0) {
			if (temp_list.size() < 1) {
				mynews_linearlayout1.setVisibility(View.VISIBLE);
				lv_news1.setVisibility(View.GONE);
			} else {
				mynews_linearlayout1.setVisibility(View.GONE);
				lv_news1.setVisibility(View.VISIBLE);
			}
		} else if (cat == 1) {
			if (temp_list1.size() < 1) {
				mynews_linearlayout2.setVisibility(View.VISIBLE);
				lv_news2.setVisibility(View.GONE);
			} else {
				mynews_linearlayout2.setVisibility(View.GONE);
				lv_news2.setVisibility(View.VISIBLE);
			}
		} else if (cat == 2) {
			if (temp_list2.size() < 1) {
				mynews_linearlayout3.setVisibility(View.VISIBLE);
				lv_news3.setVisibility(View.GONE);
			} else {
				mynews_linearlayout3.setVisibility(View.GONE);
				lv_news3.setVisibility(View.VISIBLE);
			}
		} else if (cat == 3) {
			if (temp_list3.size() < 1) {
				mynews_linearlayout4.setVisibility(View.VISIBLE);
				lv_news4.setVisibility(View.GONE);
			} else {
				mynews_linearlayout4.setVisibility(View.GONE);
				lv_news4.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/** 新闻列表Item点击事件 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Kept as a field but set again on every click before it is used.
		 */
		int newPosition;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			try {
				// 第一页的列表带有头部广告，位置要减一
				if (sift_news_viewpager.getCurrentItem() == 0) {
					// Example: tapping the first row on page 0 gives position 1, which maps to
					// index 0 of temp_list.
					newPosition = position - 1;
				} else {
					newPosition = position;
				}
				Intent intent = new Intent(mActivity,SiftNewsDetailActivity.class);
				// The list is chosen by cat, which onPageSelected keeps equal to the page shown;
				// cat_name comes from the category at the same index.
				if (cat == 0) {
					intent.putExtra("news_id", ""+ temp_list.get(newPosition).get("news_id"));
					intent.putExtra("cat_name",""+ data_map.get(0).get("cat_name"));
				}
				if (cat == 1) {
					intent.putExtra("news_id", ""+ temp_list1.get(newPosition).get("news_id"));
					intent.putExtra("cat_name",""+ data_map.get(1).get("cat_name"));
				}
				if (cat == 2) {
					intent.putExtra("news_id", ""+ temp_list2.get(newPosition).get("news_id"));
					intent.putExtra("cat_name",""+ data_map.get(2).get("cat_name"));
				}
				if (cat == 3) {
					intent.putExtra("news_id", ""+ temp_list3.get(newPosition).get("news_id"));
					intent.putExtra("cat_name",""+ data_map.get(3).get("cat_name"));
				}
				startActivity(intent);
			} catch (Exception e) {
				// Any lookup failure, such as a tap on the header that gives index -1, is printed
				// and no detail screen opens.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 首页头条
	 */
	private WordNewsViewPager.ImageCycleViewListener  mAdCycleViewListener = new WordNewsViewPager.ImageCycleViewListener (){
		@Override
		public void onImageClick(Map info, int position, View imageView) {
			// Clicks are handled only while the pager is in cycle mode, which setCycle(true)
			// turned on when the banners were built.
			if (wordViewPager.isCycle()) {
				// The position is shifted down by one before indexing totalImageList, matching the
				// copy of the last banner placed first in views_img.
				Map entity = totalImageList.get(position-1);
				Integer.valueOf(""+entity.get("news_id"));
				Intent intent;
				try {
					intent = new Intent(mActivity,SiftNewsDetailActivity.class);
					intent.putExtra("news_id", ""+ entity.get("news_id"));
					// Banner details always open with the first category's name.
					intent.putExtra("cat_name",""+data_map.get(0).get("cat_name"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
	};
	
	/**
	 * 获取新闻分类
	 */
	private void new_lib_common_news_cat() {
		// Fetches the categories and labels one button per entry, up to four, ignoring any entries
		// beyond the fourth. It then loads the list for category cat.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_lib_common_news_cat();
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (result != null && !("".equals(result))) {
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code").toString())) {
							// Stored in the field read by hasCat, the scroll listeners and item
							// clicks, so those work only after this response.
							data_map = CkxTrans.getList(""+ map.get("data"));
							for (int i = 0; i < data_map.size(); i++) {
								switch (i) {
								case 0:
									sift_news1.setText(""+ data_map.get(i).get("cat_name"));
									break;
								case 1:
									sift_news2.setText(""+ data_map.get(i).get("cat_name"));
									break;
								case 2:
									sift_news3.setText(""+ data_map.get(i).get("cat_name"));
									break;
								case 3:
									sift_news4.setText(""+ data_map.get(i).get("cat_name"));
									break;
								default:
									break;
								}
								
							}
							// Both callers set cat to 0 just before sending this request, so
							// unless the user changes page in the meantime, this loads page 1 of
							// the first category, whose response also carries the banner.
							new_lib_common_news_list("" + data_map.get(cat).get("cat_id"),true);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

}
