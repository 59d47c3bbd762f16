/*
 * Shows a shop's goods in a grid with search, two sort tabs and a category drop-down, and shares
 * the shop from the top bar. onCreate reads the share text, owner name and initial sort from the
 * Intent, wires the views, then calls check_session. A session reply of "ok" triggers
 * new_goods_goods_list, which sends sort, cat_id and keys to the server and fills the grid.
 * Search, the sort tabs and a category pick each change one of those fields, null mListd and
 * mAdapter so the next reply builds a fresh adapter, and restart at check_session.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.person.adapter.ComJZPopoupAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 诚信店顶部诚信商品展示
 */
public class CXDShopShowActivity extends Activity implements View.OnClickListener{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private RelativeLayout rl_volum_radio,priceRadio,newtRadio;
	private ListView baidumap_lv;
	private GridView chinaGoodsLv;
	private RelativeLayout empty_layout;
	/**
	 * Sort code sent with each goods request: the price tab sets "1" and the new tab sets "0".
	 * onCreate overwrites it with the Intent's "sort" extra, which is null when that extra is
	 * absent.
	 */
	private String sort="1";
	private TextView priceTv;
	private TextView volumtRadio;
	private ComJZPopoupAdapter popupwindowAdapter;
	private PopupWindow sp_popupwindow = null;
	private ImageView home_serch_back;
	private CXDShopShowAdapter mAdapter;
	/**
	 * mListd holds the latest goods reply; list_agree is the single list instance that getData
	 * refills to back the category popup.
	 */
	private List<Map> mListd,list_agree = new ArrayList<Map>();
	/**
	 * Category filter sent with each request; it stays "0" until a popup item is chosen.
	 */
	private String cat_id="0";
	private EditText search_input_et;
	/**
	 * Search keyword sent with each request; it stays empty until the keyboard's search action
	 * fires.
	 */
	private String keys="";
	private String share_title, share_desc, share_url,share_img;
	private String user_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_shopshow);
		mActivity = CXDShopShowActivity.this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent mintent = getIntent();
		share_title = mintent.getStringExtra("share_title");
		share_desc = mintent.getStringExtra("share_desc");
		share_url = mintent.getStringExtra("share_url");
		share_img = mintent.getStringExtra("share_img");
		user_name=mintent.getStringExtra("user_name");
		sort=mintent.getStringExtra("sort");
		initUI();
		initTopBar();
		// Starts the first load; only an "ok" session reply goes on to request goods, so every
		// reload enters here.
		check_session();
	}
	
	private void initTopBar() {
		// TopBar
		View view = findViewById(R.id.topbar_shopshow);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		// Title is the owner name from the Intent followed by "的诚信店"; a missing extra shows
		// "null".
		mTopBarManager.setChannelText(user_name+"的诚信店");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 返回
				finish();
			}
		});
		mTopBarManager.setRightImgBg(R.drawable.point_share);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// "weixin_c" is passed through as the share target, and any share failure is
					// only logged.
					ShareToSNSUtil.getInstance().share(mActivity, share_title,
							share_desc, share_url, share_img, "weixin_c");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initUI() {
		search_input_et=(EditText)findViewById(R.id.search_input_et);
		search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				  // Returning false leaves the event unconsumed, so the default editor handling still runs.
				  if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The cleaned keyword replaces keys while sort and cat_id are kept, so the
					// search runs inside the current tab and category.
					String keyword=search_input_et.getText().toString();
					keyword=CkxTrans.replaceBlank(keyword);
					keys=keyword;
					// Dropping the adapter makes the next reply build a new one bound to the new
					// list.
					mListd=null;
					mAdapter=null;
					check_session();
				  }
				  return false;
			}
		});
		rl_volum_radio=(RelativeLayout) findViewById(R.id.rl_volum_radio);
		rl_volum_radio.setOnClickListener(this);
		priceRadio=(RelativeLayout) findViewById(R.id.price_radio);
		priceRadio.setOnClickListener(this);
		newtRadio=(RelativeLayout) findViewById(R.id.new_radio);
		newtRadio.setOnClickListener(this);
		volumtRadio=(TextView)findViewById(R.id.volum_radio);
		priceTv=(TextView) findViewById(R.id.price_radio_layout);
		chinaGoodsLv=(GridView) findViewById(R.id.china_goods_lv);
		empty_layout=(RelativeLayout) findViewById(R.id.empty_layout);
		priceTv.setSelected(false);
		newtRadio.setSelected(false);
		// An Intent sort of "2" starts with the new tab highlighted; any other value leaves both
		// tabs unselected.
		if("2".equals(sort)){
			sort="2";
			priceTv.setSelected(false);
			newtRadio.setSelected(true);
		}
		chinaGoodsLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					// Any scroll state change closes an open category popup, so it does not stay
					// over moving items.
					if (sp_popupwindow!=null&&sp_popupwindow.isShowing()) {
						sp_popupwindow.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * Validates the stored session ID on a background task and handles the reply on the UI task.
	 * "fail" hands off to CkxTrans.disConnet and "ok" loads goods. A null or empty reply, or any
	 * other code, does nothing, and a reply without a code is caught and logged.
	 */
	private void check_session(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>(){
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_check_session
						(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>(){
			@SuppressWarnings("unchecked")
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						if("fail".equals(map.get("code").toString())){
							CkxTrans.disConnet(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							//已经登录
							new_goods_goods_list();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},true);
	}
	
	@SuppressWarnings("unchecked")
	private void new_goods_goods_list(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>(){
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_show
						(UserInfoContext.getSession_ID(mActivity), 
								UserInfoContext.getAigo_ID(mActivity), sort, cat_id,keys);
			}
		}, new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals(mapJson.get("code").toString())) {
							Map data_map=CkxTrans.getMap(mapJson.get("data")+"");
							cat_list=CkxTrans.getList(data_map.get("cat_list")+"");
							mListd=CkxTrans.getList(data_map.get("goods_list")+"");
							if(mListd.size()==0){
								empty_layout.setVisibility(View.VISIBLE);
							}else{
								empty_layout.setVisibility(View.INVISIBLE);
							}
							// The adapter is built only when mAdapter is null, which each search,
							// tab or category action arranges before reloading.
							if(mAdapter==null){
								final List<Map> goods=mListd;
								mAdapter=new CXDShopShowAdapter(mActivity, mListd);
								chinaGoodsLv.setAdapter(mAdapter);
								mAdapter.setItemOnclick(new CXDShopShowAdapter.ItemOnClickAigoRecomgvListener() {
									@Override
									public void ItemOnClick(int position) {
										Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_type", 1);
										// Reads the list this adapter was built with, not the
										// mListd field at click time.
										mintent.putExtra("goods_id", goods.get(position).get("goods_id")+"");
										startActivity(mintent);
									}
								});
							}else{
								mAdapter.notifyDataSetChanged();
							}
						}
					}else{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},true);
	}
	
	/**
	 * Builds a new category popup each time the category tab opens it, listing getData's entries.
	 * Its width is a third of the display, e.g. 360 px on a 1080 px display, and its height wraps
	 * the list.
	 */
	public void initmPopupWindowView() {
		View customView = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_com_jz_popuwindow,
				null, false);
		// 创建PopupWindow实例
		sp_popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 3,ViewGroup.LayoutParams.WRAP_CONTENT);
		// 触摸弹窗时，隐藏掉pop窗口
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (sp_popupwindow!=null&&sp_popupwindow.isShowing()) {
					sp_popupwindow.dismiss();
					sp_popupwindow = null;
				}
				return false;
			}
		});

		baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
		popupwindowAdapter = new ComJZPopoupAdapter(mActivity, getData());
		baidumap_lv.setAdapter(popupwindowAdapter);
		popupwindowAdapter.setListener(new ComJZPopoupAdapter.ItemElement3Listener() {
			
			@Override
			public void delOnClick(int position) {
				// A picked category shows its name on the category tab, becomes cat_id, clears
				// both tab highlights and reloads; sort keeps its last value.
				mListd=null;
				mAdapter=null;
				volumtRadio.setText(list_agree.get(position).get("area_name")+""); 
				cat_id=list_agree.get(position).get("cat_id")+"";
				priceTv.setSelected(false);
				newtRadio.setSelected(false);
				check_session();
				sp_popupwindow.dismiss();
			}
		});
	}
	
	protected List<Map> cat_list;
	/**
	 * Refills list_agree in place from cat_list, copying cat_id and storing cat_name under
	 * area_name, the key delOnClick reads. A null cat_list, as before the first reply, yields an
	 * empty popup.
	 */
	private List<Map> getData() {
		if (list_agree != null)
			list_agree.clear();
		for (int i = 0; cat_list != null && i < cat_list.size(); i++) {
			Map<String, Object> dadang_apply = new HashMap<String, Object>();
			dadang_apply.put("cat_id", cat_list.get(i).get("cat_id")+"");
			dadang_apply.put("area_name", cat_list.get(i).get("cat_name")+"");
			list_agree.add(dadang_apply);
		}
		return list_agree;
	}

	@Override
	public void onClick(View v) {
		// Every click first drops the current list and adapter, including a category tab click,
		// which only toggles the popup and does not reload.
		mListd=null;
		mAdapter=null;
		switch (v.getId()) {
		case R.id.rl_volum_radio://分类

			// The category tab toggles: a showing popup is closed, otherwise a new one is built
			// and anchored under the tab.
			if (sp_popupwindow!=null&&sp_popupwindow.isShowing()) {
				sp_popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				sp_popupwindow.showAsDropDown(v, 0, 0);

			}
			break;
		case R.id.price_radio://价格
		    sort="1";
			priceTv.setSelected(true);
			newtRadio.setSelected(false);
			if (sp_popupwindow!=null&&sp_popupwindow.isShowing()) {
				sp_popupwindow.dismiss();
			} 
			check_session();
			break;
		case R.id.new_radio://新品
			sort="0";
			priceTv.setSelected(false);
			newtRadio.setSelected(true);
			if (sp_popupwindow!=null&&sp_popupwindow.isShowing()) {
				sp_popupwindow.dismiss();
			} 
			check_session();
			break;
		default:
			break;
		}
	}
	
}
