/*
 * Shows dividend totals and a per-rank breakdown for one day: today by default, or a day picked in
 * a calendar screen. onCreate binds the views and posts a session check with request code 1. The
 * handler, fed through the handler override, answers an "ok" session by posting the one-day count
 * request with code 2 and today's date. The code 2 reply fills four total fields, rebuilds
 * cxd_list as a caption row followed by one row per rank, and attaches a new adapter. Picking a
 * date in CalendarActivity repeats only the code 2 request, for that date.
 */
package com.valnofen.alliance.person.views.cxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.person.views.cxy.adapter.CXYFHAdapter;
import com.valnofen.alliance.person.views.cxy.rili.CalendarActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.URLS;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXYFHActivity extends Base2Activity implements View.OnClickListener {

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private NoScrollListView gv_cxd_show;
	private LinearRadioGroup lrg;
	private TextView tv_cxy_todaydate, tv_cxy_zje, tv_cxy_zdzs, tv_cxy_xzdzs,
			tv_cxy_fhje,tv_open_shop_pay;
	private RelativeLayout rl_information_img;
	private CXYFHAdapter cxd_adapter;
	/**
	 * Rank labels are used by position: the i-th entry of counts_data gets cxd_name_attr[i], and
	 * the array holds labels for eight ranks.
	 */
	private String cxd_name_attr[] = { "一星社员", "二星社员", "三星社员", "四星社员",
			"五星社员", "六星社员", "七星社员", "八星社员" };
	private List<Map> cxd_list = new ArrayList<Map>();
	/**
	 * Replies arrive here from handler(); msg.what matches the request code given to httpPost, and
	 * msg.obj holds the reply text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			switch (msg.what) {
			case 1:
				try {
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						String code = map.get("code") + "";
						// A "fail" code on the session check hands off to CkxTrans.disConnet. Only
						// "ok" goes on to fetch the day's figures, and any other code does
						// nothing.
						if ("fail".equals(code)) {
							CkxTrans.disConnet(mActivity);
						} else if ("ok".equals(code)) {
							httpPost(
									mActivity,
									true,
									false,
									2,
									URLS.URL_NEW_SHOP_CI_COUNT_ONEDAY,
									"session_id="
											+ UserInfoContext
													.getSession_ID(mActivity)
											+ "&thedate="
											+ CkxTrans.getDateOfToday());
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;
			case 2:
				// The list is emptied before parsing, so each reply rebuilds it from scratch
				// rather than appending to it.
				cxd_list.clear();
				try {
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						String code = map.get("code") + "";
						if ("ok".equals(code)) {
							Map<String, Object> data = CkxTrans.getMap(""
									+ map.get("data"));
							// counts1 to counts4 are written straight into the four summary
							// fields, and counts_data is parsed as a list of maps read by their
							// nums and amounts keys.
							String counts1 = "" + data.get("counts1");
							String counts2 = "" + data.get("counts2");
							String counts3 = "" + data.get("counts3");
							String counts4 = "" + data.get("counts4");
							String counts_data = "" + data.get("counts_data");
							List<Map> counts_data_list = CkxTrans
									.getList(counts_data);
							tv_cxy_zje.setText(counts1);
							tv_cxy_zdzs.setText(counts2);
							tv_cxy_xzdzs.setText(counts3);
							tv_cxy_fhje.setText(counts4);
							// Row 0 carries column captions under the same name, nums and amounts
							// keys as the data rows, so the list starts with a caption row in the
							// same shape as the data.
							Map cxdmap0 = new HashMap();
							cxdmap0.put("name", "等级");
							cxdmap0.put("nums", "分红人数");
							cxdmap0.put("amounts", "分红金额");
							cxd_list.add(cxdmap0);
							// For example, three entries in counts_data give four rows: the
							// caption row plus the first three rank labels, each with its nums and
							// amounts.
							for (int i = 0; i < counts_data_list.size(); i++) {
								Map cxdmap = new HashMap();
								cxdmap.put("name", cxd_name_attr[i]);
								cxdmap.put("nums", ""
										+ counts_data_list.get(i).get("nums"));
								cxdmap.put(
										"amounts",
										""
												+ counts_data_list.get(i).get(
														"amounts"));
								cxd_list.add(cxdmap);
							}

							cxd_adapter = new CXYFHAdapter(mActivity, cxd_list);
							gv_cxd_show.setAdapter(cxd_adapter);
						} else if ("fail".equals(code)) {
							Toast.makeText(mActivity,
									"" + map.get("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_cxy_fhmx);
		mActivity = this;
		haveTopBar();
		tv_cxy_todaydate = (TextView) findViewById(R.id.tv_cxy_todaydate);
		tv_cxy_zje = (TextView) findViewById(R.id.tv_cxy_zje);
		tv_cxy_zdzs = (TextView) findViewById(R.id.tv_cxy_zdzs);
		tv_cxy_xzdzs = (TextView) findViewById(R.id.tv_cxy_xzdzs);
		tv_cxy_fhje = (TextView) findViewById(R.id.tv_cxy_fhje);
		tv_cxy_todaydate.setText(CkxTrans.getDateOfToday1());
		rl_information_img = (RelativeLayout) findViewById(R.id.rl_information_img);
		rl_information_img.setOnClickListener(this);
		gv_cxd_show = (NoScrollListView) findViewById(R.id.gv_cxd_show);
		gv_cxd_show.setFocusable(false);
		new_user_check_session();
		
	}

	private void haveTopBar() {
		View vv = this.findViewById(R.id.topbar_cxy_mrfh);
		mTopBarManager = new TopBarManager(vv, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("分红明细");
	}

	@Override
	protected void isConnected() {

	}

	@Override
	protected void isNotConnected() {

	}

	private void new_user_check_session() {
		httpPost(mActivity, true, false, 1, URLS.URL_NEW_USER_CHECK_SESSION,
				"session_id=" + UserInfoContext.getSession_ID(mActivity));
	}

	@Override
	protected void handler(Message msg) {
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The date area opens CalendarActivity with request code 1; its answer is handled in
		// onActivityResult.
		case R.id.rl_information_img:
			Intent intent1 = new Intent(mActivity, CalendarActivity.class);
			startActivityForResult(intent1, 1);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the calendar screen is handled. The picked date is shown exactly
		// as returned, but it is sent converted from the yyyy年MM月dd日 pattern to yyyy-MM-dd, and
		// the session check is not repeated.
		if (resultCode == 1) {
			String sel_date = data.getStringExtra("sel_date");
			tv_cxy_todaydate.setText(sel_date);
			httpPost(
					mActivity,
					true,
					false,
					2,
					URLS.URL_NEW_SHOP_CI_COUNT_ONEDAY,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&thedate="
							+ CkxTrans.StringToDate(sel_date, "yyyy年MM月dd日",
									"yyyy-MM-dd"));
		}
	}

}
