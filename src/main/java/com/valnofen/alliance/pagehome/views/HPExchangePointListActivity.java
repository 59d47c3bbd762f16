/*
 * Shows a list of goods that can be exchanged for points, filtered by category, region, sort order
 * and keyword, with three drop-down popups that change the filters. onCreate reads the starting
 * filters from the Intent, builds the views, sets up paging on one list and sends the first
 * request through new_goods_exchange_list. That request runs in one of two modes. When isBoomLoad
 * is true it fetches pages and appends them to temp_list for lv_homepage_exc_seller. When it is
 * false it sends the device latitude and longitude and shows one result list in lv_homepage_exc.
 * Every filter change resets the same shared paging fields (mPage, temp_list, list and both
 * adapters) and then requests again.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPExcPointAddressAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointKindCenterAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointListAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointSellerAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointSortAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointkindLeftAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener for the three filter tabs (rela_kinds, rela_sq, rela_sort), which
 * initUI registers against this activity.
 */
public class HPExchangePointListActivity extends Activity implements OnClickListener{


	/**
	 * lv_homepage_exc holds HPExcPointSellerAdapter in nearby mode, and lv_homepage_exc_seller
	 * holds the paged HPExcPointListAdapter. Only one of the two is visible at a time.
	 */
	private ListView lv_homepage_exc,lv_homepage_exc_seller;

	private TextView kinds_radio_layout,sq_radio_layout,sort_radio_layout;

	private ImageView kinds_highttolow,sq_highttolow,sort_highttolow;

	private ImageLoaderManager imageLoder;

	private PopupWindow c_popupwindow,k_popupwindow,s_popupwindow;

	private RelativeLayout rela_kinds,rela_sq,rela_sort;

	/**
	 * cat_id is the top-level category whose sub-categories fill the centre column. k_cat_id is
	 * the category actually sent with the goods request, and it starts equal to cat_id.
	 */
	private String cat_id,cat_name,k_cat_id="";
	Activity mActivity;
	protected HPExcPointSellerAdapter msAdapter;
	private HPExcPointKindCenterAdapter catAdapter;
	protected List<Map> list;
	private List<Map> cat_List;
	/**
	 * aid is the region filter sent with the goods request and changes when a region is picked.
	 * cityId keeps the region from the Intent so the region popup always lists children of the
	 * starting region.
	 */
	private String fatherId = "",c_parent_id="2",parent_id="52",aid,cityId;
	private ListView lv_pop_left, lv_pop_center, lv_pop_right;
	/**
	 * Three parallel rows (ids, display names, drawable resource ids) share one column index.
	 * LoadKindLeftData walks row 0's length and reads rows 1 and 2 at the same index, so all rows
	 * must keep the same length of 12.
	 */
	private Object[][] Kind_Name = {
			{"481","705","487","483","488","482","479","480","484","485","706","707"},
			{"美食" ,"酒店" ,"旅游" ,"文化" ,"娱乐" ,"生活" ,"丽人" ,"课程" ,"教育" ,"门票" ,"咨询" ,"家居"},
			{R.drawable.njfxl1_03, R.drawable.njfxl1_15, R.drawable.njfxl1_19,
					R.drawable.njfxl1_22, R.drawable.njfxl1_25,
					R.drawable.njfxl1_27,
					R.drawable.njfxl1_29,
					R.drawable.njfxl1_31, R.drawable.njfxl1_33, R.drawable.njfxl1_36,
					R.drawable.njfxl1_39, R.drawable.njfxl1_41 }
	};
	private List<Map> location_left_list;

	private ArrayList<Map> mEntities;

	/**
	 * true selects paged mode with no location, and false selects nearby mode with latitude and
	 * longitude. Filter changes pass the current value on, and the sort popup and the empty-nearby
	 * fallback change it.
	 */
	private boolean isBoomLoad=false;

	private String type;

	private View views;

	private EditText exc_search_input_et;

	private TopBarManager mTopBarManager;

	protected LinearLayout empty_layout;

	/**
	 * sel is "0" except when the last sort option (积分+现金) sets "2". keys is the search keyword.
	 * dealer_id and cid are sent as empty strings because nothing here assigns them.
	 */
	private String sel = "0",keys="",select_name,dealer_id="",cid="";

	private View s_view;

	/**
	 * Sort code sent to the server. "6" matches tradeId 6 (附近) and "0" matches tradeId 0 (综合排序) in
	 * initGXList.
	 */
	private String sort="6";

	private ArrayList<Map> gx_list;
	/** 加载List */
	protected HPExcPointListAdapter mAdapter;
	private ListViewUtility mUtility;
	/**
	 * Page requested next in paged mode. It starts at 1, increases after each non-empty response
	 * parses, and goes back to 1 on every filter change.
	 */
	private int mPage = 1;
	/**
	 * Accumulates every page for the paged adapter. Setting it to null together with mAdapter
	 * makes the next response start a fresh list and bind a fresh adapter.
	 */
	private List<Map> temp_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_list);
		mActivity=this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		imageLoder = new ImageLoaderManager(mActivity);
		Intent intent = this.getIntent();
		// Missing extras come back as null strings. isBoomLoad defaults to false, which means
		// nearby mode.
		cat_id = this.getIntent().getStringExtra("cat_id");
		k_cat_id = cat_id;
		cat_name = intent.getStringExtra("cat_name");
		aid = this.getIntent().getStringExtra("aid");
		cityId = aid;
		isBoomLoad = this.getIntent().getBooleanExtra("isBoomLoad", false);
		type = this.getIntent().getStringExtra("type");
		select_name = this.getIntent().getStringExtra("select_name");
		// Type "2" is the search entry: the incoming category name becomes the keyword, and the
		// top bar shows a search box instead of a title.
		if ("2".equals(type)) {
			keys = cat_name;
			sel	= "0";
		}
		initTopBar();
		initUI();

		if("".equals(select_name)){
			sq_radio_layout.setText("全部商圈");
		}else{
			sq_radio_layout.setText(select_name);
		}

		// An empty region id overrides any select_name and shows the "all areas" label.
		if("".equals(aid)){
			sq_radio_layout.setText("全部商圈");
		}
		// mUtility must exist before the first request, because both response branches call
		// mUtility.padingListViewData.
		paddingList(isBoomLoad);
		// Paged mode starts with sort "0". Nearby mode starts with sort "6" and labels the sort
		// tab 附近 to match.
		if (isBoomLoad) {
			sort="0";
			new_goods_exchange_list(isBoomLoad,true);
		}else {
			sort="6";
			sort_radio_layout.setText("附近");
			new_goods_exchange_list(isBoomLoad,true);
		}
	}

	/**
	 *	下滚加载数据
	 */
	private void paddingList(boolean isShowSeller) {
		// Footer paging is attached only to lv_homepage_exc_seller. Scrolling down always asks for
		// the next page in paged mode, whatever isShowSeller was.
		mUtility= ListViewUtility.createFootViewUtility(mActivity, lv_homepage_exc_seller, 15);
		mUtility.setListener(new PaddingListener() {

			@Override
			public void scrollDown() {
				new_goods_exchange_list(true,true);
			}
		});
	}

	/**
	 * Sends one goods-list request with the current filter fields and mPage, then renders the
	 * string response on the UI side. isShowSeller picks the mode. isload is passed straight to
	 * HttpUtil.postTask.
	 */
	private void new_goods_exchange_list(final boolean isShowSeller, boolean isload) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The nearby overload adds latitude and longitude from UserInfoContext. Both
				// overloads read the shared fields when the task runs, not when it was posted.
				return isShowSeller?
						AigoAllicanceAllService.getInstance().new_goods_exchange_list(UserInfoContext.getSession_ID(mActivity),
								k_cat_id,dealer_id,aid,cid,sort,keys,sel,mPage):

									AigoAllicanceAllService.getInstance().new_goods_exchange_list(UserInfoContext.getSession_ID(mActivity),
											k_cat_id,dealer_id,aid,cid,sort,keys,sel,mPage,UserInfoContext.GetLAT(mActivity), UserInfoContext.GetLOG(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					// A null or empty response leaves the lists and empty view unchanged.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						list = CkxTrans.getList("" + map.get("list"));
						// Paged mode appends this page to temp_list, shows the paged list, and
						// shows empty_layout only when no page so far had rows.
						if (isShowSeller) {
							temp_list.addAll(list);
							lv_homepage_exc_seller.setVisibility(View.VISIBLE);
							lv_homepage_exc.setVisibility(View.GONE);
							if (temp_list.size() == 0) {
								empty_layout.setVisibility(View.VISIBLE);
							} else {
								empty_layout.setVisibility(View.GONE);
							}
							// The page counter moves on before padingListViewData receives this
							// page's row count. For example, a first response of 15 rows leaves
							// mPage at 2 for the next scrollDown.
							mPage++;
							mUtility.padingListViewData(list.size());
							// The adapter is built once, bound to temp_list, and later pages only
							// notify it. It is rebuilt only after a filter change sets mAdapter to
							// null.
							if (mAdapter ==null) {
								mAdapter = new HPExcPointListAdapter(sel,mActivity,temp_list);
								lv_homepage_exc_seller.setAdapter(mAdapter);
								mAdapter.setListener(new HPExcPointListAdapter.ItemElementListener() {
									@Override
									public void delOnClick(int position) {
										Intent intent = new Intent(mActivity,HPExchangePointDetailActivity.class);
										// The position indexes temp_list, the accumulated list the
										// adapter was given.
										intent.putExtra("goods_id", temp_list.get(position).get("goods_id").toString());
										startActivity(intent);
										Contant.addActivity(mActivity);

									}
								});
							} else {
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// If nearby mode returns no rows, the code switches to paged mode with
							// default sort and sends a second request without passing isload. The
							// rest of this branch still runs with the empty list until that
							// request's response shows the paged list.
							if (list.size() < 1) {
								sort="0";
								isBoomLoad=true;
								sort_radio_layout.setText("默认排序");
								new_goods_exchange_list(isBoomLoad,false);
							}
							// Nearby results are not paged, so the footer utility receives a count
							// of 0.
							mUtility.padingListViewData(0);
							lv_homepage_exc_seller.setVisibility(View.GONE);
							lv_homepage_exc.setVisibility(View.VISIBLE);
							// Every filter change sets msAdapter to null, so a new response
							// normally gets a new adapter bound to its own list.
							if (msAdapter==null) {
								msAdapter= new HPExcPointSellerAdapter(sel,mActivity,list);
								lv_homepage_exc.setAdapter(msAdapter);
							}else {
								msAdapter.notifyDataSetChanged();
							}

						}
					}
				} catch (Exception e) {
					// Any parse or view error is logged and a long toast tells the user the server
					// request failed.
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败",
							Toast.LENGTH_LONG).show();
				}
			}
		},isload);
	}

	/**
	 * Sets up either the search bar or the title bar, depending on type. The back image on each
	 * one closes the activity.
	 */
	private void initTopBar() {
		// SEarchView
		s_view = findViewById(R.id.exc_serch_title);
		exc_search_input_et = (EditText)findViewById(R.id.exc_search_input_et);
		ImageView exc_header_title_left_img = (ImageView)findViewById(R.id.exc_header_title_left_img);
		exc_header_title_left_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		exc_search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search resets paging and both adapters, forces sort "0", strips blanks from
				// the typed text and requests again in the current mode. Returning false leaves
				// the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					sort="0";
					mPage=1;
					temp_list=null;
					mAdapter=null;
					list=null;
					msAdapter=null;
					String mkeyword = exc_search_input_et.getText().toString();
					keys= CkxTrans.replaceBlank(mkeyword);
					new_goods_exchange_list(isBoomLoad,true);
				}
				return false;
			}
		});
		//Title
		views=findViewById(R.id.topbar_excpoint_list);
		// When type is "2", mTopBarManager is never created here, which is why later code checks
		// type before touching it.
		if ("2".equals(type)) {
			exc_search_input_et.setHint(cat_name);
			s_view.setVisibility(View.VISIBLE);
			views.setVisibility(View.GONE);
		} else {
			s_view.setVisibility(View.GONE);
			views.setVisibility(View.VISIBLE);
			mTopBarManager = new TopBarManager(views, this);
			mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
			mTopBarManager.setChannelText(cat_name);
			mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		}
	}

	private void initUI() {
		lv_homepage_exc=(ListView)findViewById(R.id.lv_homepage_exc);
		lv_homepage_exc_seller=(ListView)findViewById(R.id.lv_homepage_exc_seller);

		kinds_radio_layout = (TextView) findViewById(R.id.kinds_radio_layout);
		// In search mode the category tab keeps its layout text, because cat_name holds the
		// keyword there.
		if (!"2".equals(type)) {
			kinds_radio_layout.setText(cat_name);
		}
		kinds_highttolow = (ImageView) findViewById(R.id.kinds_highttolow);
		sq_radio_layout = (TextView) findViewById(R.id.sq_radio_layout);
		sq_highttolow = (ImageView) findViewById(R.id.sq_highttolow);
		sort_radio_layout = (TextView) findViewById(R.id.sort_radio_layout);
		sort_highttolow = (ImageView) findViewById(R.id.sort_highttolow);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		rela_kinds = (RelativeLayout) findViewById(R.id.rela_kinds);
		rela_kinds.setOnClickListener(this);
		rela_sq = (RelativeLayout) findViewById(R.id.rela_sq);
		rela_sq.setOnClickListener(this);
		rela_sort = (RelativeLayout) findViewById(R.id.rela_sort);
		rela_sort.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_kinds:
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				c_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				s_popupwindow.dismiss();
			}
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				k_popupwindow.dismiss();
			}else {
				kinds_highttolow.setBackgroundResource(R.drawable.njfcp_04);
				showkindPopW();
				k_popupwindow.showAsDropDown(v,0,5);
			}
			break;
		case R.id.rela_sq:
			// These three fields are reset on every region tab click, before the popup is toggled.
			fatherId = "";
			c_parent_id="2";
			parent_id="52";
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				k_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				s_popupwindow.dismiss();
			}
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				c_popupwindow.dismiss();
			}else {
				sq_highttolow.setBackgroundResource(R.drawable.njfcp_04);
				showcirPopW();
				c_popupwindow.showAsDropDown(v,0,5);
			}

			break;
		case R.id.rela_sort:
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				c_popupwindow.dismiss();
			}
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				k_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				s_popupwindow.dismiss();
			}else {
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_04);
				showsortPopW();
				s_popupwindow.showAsDropDown(v,0,5);
			}
			break;
		}
	}

	/**
	 *
	 * 方法描述：类目
	 */
	private void showkindPopW() {
		// Builds a fresh full-screen category popup. Touching its content view closes it and sets
		// the field to null, which is safe because onClick checks for null before calling
		// isShowing.
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_homepage_popview_item, null, false);
		k_popupwindow = new PopupWindow(customView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (k_popupwindow != null && k_popupwindow.isShowing()) {
					kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					k_popupwindow.dismiss();
					k_popupwindow = null;
				}
				return false;
			}
		});
		// Alpha 1 keeps the activity window fully opaque behind the popup.
		backgroundAlpha(1f);
		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		// Drops any centre adapter from a previous popup so it is not reused with the newly
		// inflated ListView.
		if (catAdapter!=null) {
			catAdapter=null;
		}
		LoadKindLeftData();
		lv_pop_center.setVisibility(View.VISIBLE);
		lv_pop_right.setVisibility(View.GONE);
	}
	/**
	 *
	 * 方法描述：左侧类目列表（美食、酒店等）
	 */
	private void LoadKindLeftData() {
		mEntities=new ArrayList<Map>();
		for (int i = 0; i < Kind_Name[0].length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cat_id", Kind_Name[0][i]);
			map.put("cat_name", Kind_Name[1][i]);
			map.put("cat_img", "drawable://" + Kind_Name[2][i]);
			mEntities.add(map);

		}
		HPExcPointkindLeftAdapter catlAdapter = new HPExcPointkindLeftAdapter(mActivity,mEntities);
		lv_pop_left.setAdapter(catlAdapter);
		for (int j = 0; j < mEntities.size(); j++) {
			// Pre-selects the row whose name matches cat_name and loads its sub-categories. If no
			// row matches, as when cat_name is a search keyword, nothing is selected and the
			// centre column stays empty.
			if (cat_name.equals(mEntities.get(j).get("cat_name"))) {
				lv_pop_left.setItemChecked(j, true);
				cat_id=mEntities.get(j).get("cat_id").toString();
				new_lib_common_brand_cat(false);
			}
		}
		catlAdapter.setCatItemOnclick(new HPExcPointkindLeftAdapter.CatLItemLvClick() {
			@Override
			public void OnCatItemClick(int position) {
				// Picking a top-level category changes cat_id and cat_name and reloads the centre
				// column. The goods filter k_cat_id does not change until a centre row is picked.
				lv_pop_left.setItemChecked(position, true);
				catAdapter=null;
				cat_List=null;
				cat_id = mEntities.get(position).get("cat_id").toString();
				cat_name = mEntities.get(position).get("cat_name").toString();
				if (!"2".equals(type)) {
					mTopBarManager.setChannelText(cat_name);
					kinds_radio_layout.setText(cat_name);
				}

				new_lib_common_brand_cat(false);
			}
		});

	}

	/**
	 * Fetches the sub-categories of cat_id and binds them, with a leading 全部 row, to the centre
	 * column of the category popup.
	 */
	private void new_lib_common_brand_cat(boolean isLoad) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_brand_cat(
						UserInfoContext.getSession_ID(mActivity),cat_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapDate = CkxTrans.getMap(result);
						String code=mapDate.get("code").toString();
						// Only a "code" of "ok" rebuilds the centre list. The list is read from
						// data.list in the response.
						if ("ok".equals(code)) {
							Map mapList=CkxTrans.getMap(""+ mapDate.get("data"));
							cat_List = CkxTrans.getList("" + mapList.get("list"));
							catAdapter=null;
							if (catAdapter==null) {
								// addAllList puts 全部 at index 0, so centre position n is cat_List
								// index n-1.
								catAdapter= new HPExcPointKindCenterAdapter(mActivity,addAllList(cat_List));
								lv_pop_center.setAdapter(catAdapter);
								catAdapter.setCatItemOnclick(new HPExcPointKindCenterAdapter.CatCItemLvClick() {
									@Override
									public void OnCatItemClick(int position) {
										// Position 0 selects the whole top-level category. Any
										// other position needs the sub-category list that was
										// loaded.
										if (position != 0 && cat_List == null) return;
										if (position==0) {
											k_cat_id=cat_id;
											kinds_radio_layout.setText(cat_name);
										} else {
											// For example, with cat_List = [A, B, C], position 2
											// gives addAllList(...)[2] = B, so B's cat_id becomes
											// the filter.
											k_cat_id=addAllList(cat_List).get(position).get("cat_id").toString();
											kinds_radio_layout.setText(addAllList(cat_List).get(position).get("cat_name").toString());
										}

										// Resets paging and both adapters, reloads in the current
										// mode, then closes the popup.
										mPage=1;
										temp_list=null;
										mAdapter=null;
										list=null;
										msAdapter=null;
										new_goods_exchange_list(isBoomLoad,true);
										kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
										k_popupwindow.dismiss();
									}
								});
							}
						} else if (catAdapter != null) {
							catAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}, isLoad);
	}


	/**
	 * 方法描述：在子类目列表前加入“全部”项
	 */
	private List<Map> addAllList(List<Map> temp_list) {
		// Copies only cat_id and cat_name, as strings, from each input row. The other keys are
		// empty strings so the centre adapter sees one shape for all rows. Input rows must contain
		// both keys, or toString throws.
		List<Map> t_list = new ArrayList<Map>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("img", "");
		map.put("cat_id", "");
		map.put("cat_name", "全部");
		map.put("cat_son", "");
		map.put("flag", "");
		t_list.add(map);
		for (int i = 0; i < temp_list.size(); i++) {
			Map<String, String> tmap = new HashMap<String, String>();
			tmap.put("img", "");
			tmap.put("cat_id", temp_list.get(i).get("cat_id").toString());
			tmap.put("cat_name", temp_list.get(i).get("cat_name").toString());
			tmap.put("cat_son", "");
			tmap.put("flag", "");
			t_list.add(tmap);
		}
		return t_list;

	}
	/**
	 *
	 * 方法描述：商圈
	 */
	private void showcirPopW() {
		// Builds a fresh region popup that uses only the left column. The regions are loaded from
		// the server under cityId.
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_homepage_popview_item, null, false);
		c_popupwindow = new PopupWindow(customView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (c_popupwindow != null && c_popupwindow.isShowing()) {
					sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					c_popupwindow.dismiss();
					c_popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(1f);
		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		initAddressLeftData(cityId);
		lv_pop_right.setVisibility(View.GONE);
		lv_pop_center.setVisibility(View.GONE);

	}

	/**
	 * The parameter shadows the parent_id field, so the request uses the value passed in, which is
	 * cityId here.
	 */
	private void initAddressLeftData(final String parent_id) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_lib_common_region_list(UserInfoContext.getSession_ID(mActivity), parent_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					// A non-"ok" code leaves the column empty. Parse errors are only logged, with
					// no toast.
					Map reuslt_map = CkxTrans.getMap(result);
					String code = reuslt_map.get("code").toString();
					if ("ok".equals(code)) {
						location_left_list = CkxTrans.getList(""+ reuslt_map.get("data"));
						HPExcPointAddressAdapter address_adapter=
								new HPExcPointAddressAdapter(mActivity,location_left_list,0);
						lv_pop_left.setAdapter(address_adapter);
						address_adapter.setListener(new HPExcPointAddressAdapter.ItemElementleListener() {
							@Override
							public void delOnClick(int position) {
								// Picking a region updates the label, closes the popup, sets aid
								// to that region_id and reloads from page 1 in the current mode.
								sq_radio_layout.setText(""+location_left_list.get(position).get("region_name"));
								c_popupwindow.dismiss();

								mPage=1;
								temp_list=null;
								mAdapter=null;
								list=null;
								msAdapter=null;
								aid = location_left_list.get(position).get("region_id").toString();
								new_goods_exchange_list(isBoomLoad,true);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 *
	 * 方法描述：排序
	 */
	private void showsortPopW() {
		// Uses a different popup layout from the category and region popups, and only its left
		// column is shown.
		View customView = getLayoutInflater().inflate(R.layout.activity_tabar_media_popview_item, null, false);
		s_popupwindow = new PopupWindow(customView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (s_popupwindow != null && s_popupwindow.isShowing()) {
					sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					s_popupwindow.dismiss();
					s_popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(1f);
		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		lv_pop_right.setVisibility(View.GONE);
		lv_pop_center.setVisibility(View.GONE);
		initGXList();
	}
	/**
	 *
	 * 方法描述：排序选项列表
	 */
	private void initGXList() {
		// Builds eight sort options. Options 0–6 use their index as tradeId. Option 7 (积分+现金) uses
		// the integer 2 and is told apart by sel instead.
		gx_list = new ArrayList<Map>();
		for (int i = 0; i < 8; i++) {
			Map myinfo = new HashMap();
			if(i==0){
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", "" + i);
				myinfo.put("tradeName", "综合排序");
			}else if(i==1){
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", "" + i);
				myinfo.put("tradeName", "积分由低到高");
			}else if(i==2){
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", "" + i);
				myinfo.put("tradeName", "积分由高到低");
			}else if(i==3){
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", "" + i);
				myinfo.put("tradeName", "兑换量由低到高");
			}else if(i==4){
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", "" + i);
				myinfo.put("tradeName", "兑换量由高到低");
			}else if(i==5){
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", "" + i);
				myinfo.put("tradeName", "最新上架");
			}else if(i==6){
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", "" + i);
				myinfo.put("tradeName", "附近");
			}else {
				myinfo.put("fatherId", "" + "0");
				myinfo.put("tradeId", 2);
				myinfo.put("tradeName", "积分+现金");
			}
			gx_list.add(myinfo);
		}
		HPExcPointSortAdapter m1Adapter = new HPExcPointSortAdapter(mActivity, gx_list);
		lv_pop_left.setAdapter(m1Adapter);
		m1Adapter.setListener(new HPExcPointSortAdapter.ItemElement3Listener() {
			@Override
			public void delOnClick(int position) {
				// For example, picking 积分+现金 sends sel "2" with sort "2". Picking 积分由高到低 sends sel
				// "0" with sort "2".
				if(position!=7){
					sel="0";
					sort=gx_list.get(position).get("tradeId").toString();
				}else {
					sel="2";
					sort=gx_list.get(position).get("tradeId").toString();
				}
				sort_radio_layout.setText(gx_list.get(position).get("tradeName").toString());

				mPage=1;
				temp_list=null;
				mAdapter=null;
				list=null;
				msAdapter=null;
				// Every option except 附近 switches to paged mode. In search mode it also clears
				// cat_name and the search hint.
				if (position!=6) {
					isBoomLoad=true;
					if ("2".equals(type)) {
						cat_name="";
						exc_search_input_et.setHint(cat_name);
						s_view.setVisibility(View.VISIBLE);
						views.setVisibility(View.GONE);
					}
					new_goods_exchange_list(isBoomLoad,true);
				}else {
					// 附近 switches to nearby mode with sort "6". In search mode it replaces the
					// search bar with a title bar labelled 生活服务 and creates mTopBarManager.
					msAdapter=null;
					isBoomLoad=false;
					if ("2".equals(type)) {
						s_view.setVisibility(View.GONE);
						views.setVisibility(View.VISIBLE);
						mTopBarManager = new TopBarManager(views, mActivity);
						mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
						mTopBarManager.setChannelText("生活服务");
						mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						mTopBarManager.setRightImgVisibile(View.INVISIBLE);
					}
					sort="6";
					new_goods_exchange_list(isBoomLoad,true);
				}
				// Called by the sort list items, which belong to the popup that is currently
				// showing, so s_popupwindow is set here.
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				s_popupwindow.dismiss();
			}
		});
	}
	/**
	 *
	 * 方法描述：设置窗口背景透明度
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Changes the alpha attribute of the activity window itself, not of the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 *
	 * 方法描述：后退键时取消popWindow
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any open popup and then always finishes the activity, so a single press
		// closes both the popup and the screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				c_popupwindow.dismiss();
			}
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				k_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				s_popupwindow.dismiss();
			}
			finish();
			break;
		}
		// Other keys, and the back key after finish, still pass to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
