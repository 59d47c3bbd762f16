/*
 * Shows a shop's goods in a grid, with a share button, two sort tabs and a category drop-down. The
 * intent supplies share fields, user_name for the title and the starting sort. Every load,
 * including the first, goes through auto_login: it runs only when a remembered password is stored.
 * It logs in again, saves the returned session fields and only then requests the goods list with
 * the current sort and cat_id. The list reply also stores cat_list, which fills the category
 * pop-up the next time it opens. Clicks clear mListd and mAdapter, so the next reply builds a
 * fresh adapter.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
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

public class CXDShopShowActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_volum_radio, priceRadio, newtRadio,
			empty_layout;
	private Activity mActivity;
	private String share_title, share_desc, share_url, share_img, user_name;
	private TextView volumtRadio, priceTv;
	private GridView chinaGoodsLv;
	private CXDShopShowAdapter mAdapter;

	private TopBarManager mTopBarManager;
	private List<Map> mListd;

	/**
	 * This default is overwritten in onCreate, and getStringExtra gives null when the intent has
	 * no "sort" extra, so null is then sent to the service.
	 */
	private String sort = "1";

	private PopupWindow sp_popupwindow = null;
	private ListView baidumap_lv;
	private ComJZPopoupAdapter popupwindowAdapter;
	/**
	 * Backs the pop-up adapter and is reused: getData clears and refills it each time the pop-up
	 * is built, and delOnClick reads the chosen entry from it.
	 */
	private List<Map> list_agree = new ArrayList<Map>();;

	/**
	 * "0" is the category sent until the user picks one from the pop-up.
	 */
	private String cat_id = "0";
	private ImageView home_serch_back;

	/**
	 * Null until the first successful list reply; getData then yields an empty list, so the pop-up
	 * shows no rows.
	 */
	protected List<Map> cat_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_shopshow);
		mActivity = this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent mintent = getIntent();
		share_title = mintent.getStringExtra("share_title");
		share_desc = mintent.getStringExtra("share_desc");
		share_url = mintent.getStringExtra("share_url");
		share_img = mintent.getStringExtra("share_img");
		user_name = mintent.getStringExtra("user_name");
		// Read before initUI, which uses sort to choose the highlighted tab.
		sort = mintent.getStringExtra("sort");

		initUI();
		initTopBar();
		auto_login();
	}

	/**
	 * Public and reused as the reload path by the sort tabs and the category pop-up. With no
	 * remembered password it does nothing, so no goods are ever requested.
	 */
	public void auto_login() {
		if (UserInfoContext.GetIsRememberPsw(mActivity)) {

			final Map<String, Object> postValue = new HashMap<String, Object>();
			postValue.put("account", UserInfoContext.getAccount(mActivity));
			postValue.put("password", UserInfoContext.getPassword(mActivity));

			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_user_login(
							postValue);
				}
			}, new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {

							Map result_map = CkxTrans.getMap(result);

							if ("ok".equals(result_map.get("code").toString())) {

								Map data_map = CkxTrans.getMap(result_map
										.get("data").toString());

								// If any key is missing, toString() throws before anything is
								// saved and a failure message is shown.
								String login_aigo_id = data_map.get("aigo_id").toString();
								String login_user_name = data_map.get("user_name").toString();
								String login_session_id = data_map.get("session_id").toString();
								String login_userId = data_map.get("userId").toString();
								String login_icon = data_map.get("icon").toString();
								// The values are saved before the list request, so
								// new_goods_goods_list reads the new session ID and aigo ID
								// through UserInfoContext.
								UserInfoContext.setUserInfoForm(mActivity,
										"aigo_id", login_aigo_id);
								UserInfoContext.setUserInfoForm(mActivity,
										"user_name", login_user_name);
								UserInfoContext.setUserInfoForm(mActivity,
										"session_id", login_session_id);
								UserInfoContext.setUserInfoForm(mActivity,
										"userId", login_userId);
								UserInfoContext.setUserInfoForm(mActivity,
										"icon", login_icon);

								// Any other code ends without a message, and the grid keeps its
								// previous contents.
								new_goods_goods_list();

							}
						} else
							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();

					} catch (Exception e1) {
						e1.printStackTrace();
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}

				}

			}, true);

		}
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_shopshow);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		// user_name comes from the intent; if it is absent, the title starts with "null".
		mTopBarManager.setChannelText(user_name + "的诚信店");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CXDShopShowActivity.this.finish();
			}
		});
		/** 设置分享按钮 **/
		mTopBarManager.setRightImgBg(R.drawable.point_share);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// share_url is passed in two argument positions.
					ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity,
							share_title, share_url, share_desc, share_url,
							share_img, "weixin_c");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void initUI() {
		rl_volum_radio = (RelativeLayout) findViewById(R.id.rl_volum_radio);
		rl_volum_radio.setOnClickListener(this);
		priceRadio = (RelativeLayout) findViewById(R.id.price_radio);
		priceRadio.setOnClickListener(this);
		newtRadio = (RelativeLayout) findViewById(R.id.new_radio);
		newtRadio.setOnClickListener(this);
		volumtRadio = (TextView) findViewById(R.id.volum_radio);
		priceTv = (TextView) findViewById(R.id.price_radio_layout);
		chinaGoodsLv = (GridView) findViewById(R.id.china_goods_lv);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);

		priceTv.setSelected(false);
		newtRadio.setSelected(false);

		// Only the value "2" highlights the "new" tab here; a click on that tab later sends sort
		// "0".
		if ("2".equals(sort)) {
			sort = "2";
			priceTv.setSelected(false);
			newtRadio.setSelected(true);
		}

		chinaGoodsLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// 滑动是， 去掉排序列表
				try {
					// Dismisses the category pop-up on any scroll-state change so it does not
					// float over moving items.
					if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
						sp_popupwindow.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
	}

	private void new_goods_goods_list() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// Sends the current sort and cat_id fields, so a caller must set them before
				// calling auto_login.
				return AigoAllicanceAllService.getInstance().new_gch_shop_show(
						UserInfoContext.getSession_ID(mActivity),
						UserInfoContext.getAigo_ID(mActivity), sort, cat_id, "");
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {

						Map mapJson = CkxTrans.getMap(result);

						if ("ok".equals(mapJson.get("code").toString())) {
							Map data_map = CkxTrans.getMap(mapJson.get("data")
									+ "");

							// Refreshed on every reply, so the next pop-up shows the latest
							// categories.
							cat_list = CkxTrans.getList(data_map
									.get("cat_list") + "");

							mListd = CkxTrans.getList(data_map
									.get("goods_list") + "");

							// An empty goods list shows empty_layout over the grid; otherwise it
							// is hidden with INVISIBLE.
							if (mListd.size() == 0)
								empty_layout.setVisibility(RelativeLayout.VISIBLE);
							else
								empty_layout.setVisibility(RelativeLayout.INVISIBLE);

							// onCreate, onClick and delOnClick each leave mAdapter null before a
							// reload, so a reply after any of them creates and binds a new adapter
							// for the new list.
							if (mAdapter == null) {
								final List<Map> goods = mListd;
								mAdapter = new CXDShopShowAdapter(mActivity,
										mListd);
								chinaGoodsLv.setAdapter(mAdapter);

								mAdapter.setItemOnclick(new CXDShopShowAdapter.ItemOnClickAigoRecomgvListener() {

									@Override
									public void ItemOnClick(int position) {
										Intent mintent = new Intent(mActivity,
												HPChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_type", 1);
										// Reads the list this adapter was built with, not the
										// mListd field at click time.
										mintent.putExtra("goods_id", goods
												.get(position).get("goods_id")
												+ "");
										startActivity(mintent);

									}
								});
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}

					} else
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}, true);
	}

	/**
	 * Called on each category-tab click that is not closing an open pop-up, so a new PopupWindow
	 * and adapter are built every time.
	 */
	public void initmPopupWindowView() {
		View customView = LayoutInflater.from(mActivity).inflate(
				R.layout.aaigo_activity_com_jz_popuwindow, null, false);

		// The width is one third of the display width; for a 1080-pixel-wide display that gives
		// 360 pixels.
		sp_popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the pop-up content dismisses it and clears the field; returning false
				// leaves the event unconsumed.
				if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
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

				mListd = null;
				mAdapter = null;
				volumtRadio.setText(list_agree.get(position).get("area_name")
						+ "");
				cat_id = list_agree.get(position).get("cat_id") + "";

				priceTv.setSelected(false);
				newtRadio.setSelected(false);

				auto_login();

				sp_popupwindow.dismiss();

			}

		});
	}

	private List<Map> getData() {

		// Always true, since the field is initialised at declaration; clearing stops repeated
		// openings from adding the categories again.
		if (list_agree != null)
			list_agree.clear();

		for (int i = 0; cat_list != null && i < cat_list.size(); i++) {
			Map<String, Object> dadang_apply = new HashMap<String, Object>();

			// Copies cat_name under the key "area_name", the key delOnClick reads for the tab
			// label; for example, an entry with cat_id 5 and cat_name "Tea" becomes
			// {"cat_id":"5","area_name":"Tea"}.
			dadang_apply.put("cat_id", cat_list.get(i).get("cat_id") + "");
			dadang_apply.put("area_name", cat_list.get(i).get("cat_name") + "");

			list_agree.add(dadang_apply);
		}
		return list_agree;
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, including merely opening or closing the pop-up, which does not
		// reload; the grid keeps its bound adapter until the next reply.
		mListd = null;
		mAdapter = null;
		switch (v.getId()) {

		case R.id.rl_volum_radio:
			if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
				sp_popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				// Anchored below the tab that was clicked, with no offset.
				sp_popupwindow.showAsDropDown(v, 0, 0);
			}

			break;

		case R.id.price_radio:
			// The price tab sends sort "1" and the "new" tab sends "0"; both dismiss an open
			// pop-up and reload.
			sort = "1";
			priceTv.setSelected(true);
			newtRadio.setSelected(false);

			if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
				sp_popupwindow.dismiss();
			}

			auto_login();
			break;

		case R.id.new_radio:
			sort = "0";
			priceTv.setSelected(false);
			newtRadio.setSelected(true);

			if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
				sp_popupwindow.dismiss();
			}

			auto_login();
			break;

		default:
			break;

		}

	}

}
