/*
 * Shows a ranking list with the signed-in user's avatar, name and today and total bonus, switched
 * between two tabs by a RadioGroup. Every load first calls check_session. Only an ok session reply
 * leads on to new_gch_shop_sort, while a fail reply calls CkxTrans.disConnet. The ranking request
 * sends sort and thedate. Its reply fills the header and, if the tab has not changed in the
 * meantime, sets a new FXPHAdapter on the list. The intent supplies the starting sort, thedate and
 * type, and a tab change rewrites sort, price_type and possibly thedate before reloading.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ZCGHActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private TextView tv_cxd_yessr;
	private TextView tv_cxd_allsr;
	private ListView lv_cxd_fxph;
	private String thedate;
	private RadioGroup RadioG_cxd_fxph;
	private RadioButton tv_cxd_yessr_click, tv_cxd_allsr_click;
	private FXPHAdapter mAdapter;
	private ImageLoaderManager manger;
	private CircleImageView person_img_touxiang;
	private TextView cxd_username;
	private String sort;
	private TopBarManager mTopBarManager;
	/**
	 * 1 for the left tab and 2 for the right. It starts at 1 before any tab is checked, so the
	 * first list is built with 1 whatever sort came in the intent.
	 */
	private int price_type = 1;
	private LinearLayout linear_left, linear_right;
	/**
	 * Taken from the intent extra, default 0. A value of 1 makes each tab change use today's date
	 * and 2 yesterday's; any other value keeps the thedate extra.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_zcgh);

		mActivity = this;
		manger = new ImageLoaderManager(mActivity);
		Intent intent = getIntent();
		thedate = intent.getStringExtra("thedate");
		sort = intent.getStringExtra("sort");
		type = intent.getIntExtra("type", 0);

		initUI();
		initTopBar();
		check_session();
	}

	private void initTopBar() {
		View topbar_view = findViewById(R.id.topbar_cxd_fxph);
		mTopBarManager = new TopBarManager(topbar_view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("支持国货排行榜");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		topbar_view.setFocusable(true);
		topbar_view.setFocusableInTouchMode(true);
		topbar_view.requestFocus();
	}

	private void check_session() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_check_session(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A missing code key throws here and is only logged, so nothing loads.
						if ("fail".equals(map.get("code").toString())) {
							CkxTrans.disConnet(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							/** 支持国货交易排行 */
							new_gch_shop_sort();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	private void initUI() {
		person_img_touxiang = (CircleImageView) findViewById(R.id.person_img_touxiang);
		cxd_username = (TextView) findViewById(R.id.cxd_username);
		tv_cxd_yessr = (TextView) findViewById(R.id.tv_cxd_yessr);
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);

		RadioG_cxd_fxph = (RadioGroup) findViewById(R.id.RadioG_cxd_fxph);
		RadioG_cxd_fxph.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The tv_cxd_yessr_click button sends sort 0 with price_type 1 and shows
				// linear_left. The tv_cxd_allsr_click button sends sort 1 with price_type 2 and
				// shows linear_right. An id that matches neither still refreshes the date and
				// reloads.
				if (checkedId == R.id.tv_cxd_yessr_click) {
					sort = "0";
					price_type = 1;
					linear_left.setVisibility(View.VISIBLE);
					linear_right.setVisibility(View.INVISIBLE);
				} else if (checkedId == R.id.tv_cxd_allsr_click) {
					sort = "1";
					price_type = 2;
					linear_left.setVisibility(View.INVISIBLE);
					linear_right.setVisibility(View.VISIBLE);
				}
				if (type == 1) {
					thedate = CkxTrans.getDateOfToday();
				} else if (type == 2) {
					thedate = CkxTrans.getDateOfYesterday();
				}
				// A reload goes through check_session again rather than straight to the ranking
				// request, so each tab change costs two round trips.
				check_session();
			}
		});

		tv_cxd_yessr_click = (RadioButton) findViewById(R.id.tv_cxd_yessr_click);

		tv_cxd_allsr = (TextView) findViewById(R.id.tv_cxd_allsr);
		lv_cxd_fxph = (ListView) findViewById(R.id.lv_cxd_fxph);
	}

	private void new_gch_shop_sort() {
		// sort is copied now, so the request sends the tab that was checked when it was made.
		// thedate is not copied and is read when the background task runs.
		final String reqSort = sort;
		final int reqPriceType = price_type;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_sort(UserInfoContext.getSession_ID(mActivity), reqSort, thedate);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A fail reply other than systemError falls through, and since code is not
						// ok, it changes nothing on screen.
						if ("fail".equals(map.get("code").toString())) {
							if ("systemError".equals(map.get("msg") + "")) {
								CkxTrans.systemErr(mActivity);
								return;
							}
						}
						if ("ok".equals(map.get("code").toString())) {
							// The header fields are updated even when the tab check below discards
							// the list.
							Map data_map = CkxTrans.getMap(map.get("data") + "");
							String user_name = data_map.get("my_user_name") + "";
							String income_total = data_map.get("my_income_total") + "";
							String income_today = data_map.get("my_income_today") + "";
							tv_cxd_yessr.setText(Html.fromHtml("今日奖金：<font color='#ed0101'>￥" + income_today + "</font>"));
							tv_cxd_allsr.setText(Html.fromHtml("累计奖金：<font color='#ed0101'>￥" + income_total + "</font>"));
							String icon = data_map.get("my_icon") + "";
							List<Map> list = CkxTrans.getList(data_map.get("list") + "");
							manger.setViewImage(person_img_touxiang, icon, R.drawable.img_default);
							cxd_username.setText(user_name);

							// price_type is taken when the request is sent, and a list for a tab
							// that is no longer checked is not shown.
							if (reqPriceType == price_type) {
								// Each accepted reply replaces the old adapter with a new one
								// rather than updating it.
								mAdapter = new FXPHAdapter(mActivity, list, reqPriceType);
								lv_cxd_fxph.setAdapter(mAdapter);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cxd_yessr_click:
			break;
		case R.id.tv_cxd_allsr_click:
			break;
		}
	}
}
