/*
 * Shows paged income or expense history for points (stype 0) or the other currency (any other
 * stype), with the income and expense counts on two radio buttons and a total line. onCreate reads
 * stype and change_type, sets the title and views, attaches the paging footer, and loads the first
 * page. Each non-empty response appends its rows to temp_list, advances mPage and tells
 * ListViewUtility how many rows arrived, and scrolling down requests mPage again. Tapping a tab
 * clears the list, the adapter and the page, then reloads with state 2 (income) or 1 (expense).
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.DetailsAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的-积分爱国币详情
 */
public class DetailPointAMoneyActivity extends Activity implements
		View.OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private RadioGroup radioGroup2;
	private RadioButton radio2;
	private RadioButton radio3;

	/**
	 * 0表示积分的 1表示爱国币的积分
	 */
	private int stype = 0;
	private List<Map> temp_list;
	private ListView gold_details_list;
	private TextView tv_my_detail_tips;
	private DetailsAdapter mAdapter;
	/**
	 * 2 selects the income tab and 1 the expense tab; the value goes both to the service and to
	 * DetailsAdapter.
	 */
	private int state = 2;
	private ListViewUtility hxUtility;
	/**
	 * The next page to request. It starts at 1 and advances only after a non-empty response is
	 * parsed.
	 */
	private int mPage = 1;
	// change_type=0 查询所有
	// change_type=88 只查询兑换
	private int change_type = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_my_details);
		mActivity = this;
		Intent intent = getIntent();
		stype = intent.getIntExtra("stype", 0);
		change_type = intent.getIntExtra("change_type", 0);
		initTopBar();
		initUI();
		paddingData();
		new_points_list(mPage);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		if (stype == 0) {
			mTopBarManager.setChannelText(R.string.jf_details);
		} else {
			mTopBarManager.setChannelText(R.string.aigom_details);
		}

	}

	private void initUI() {
		tv_my_detail_tips = (TextView) findViewById(R.id.tv_my_detail_tips);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);

		// With change_type 88 the tabs are hidden, so the list stays on the default income state
		// 2.
		if (change_type == 88) {
			radioGroup2.setVisibility(View.GONE);
		}

		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		gold_details_list = (ListView) findViewById(R.id.gold_details_list);
	}

	public void paddingData() {
		// scrollDown requests whatever mPage currently holds rather than computing a page number
		// itself.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, gold_details_list, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				new_points_list(mPage);
			}
		});
	}

	// 兴趣联盟查询会员积分爱国币明细
	private void new_points_list(final int page) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The request sends the mPage field, not the page argument, together with stype,
				// state and change_type.
				return AigoAllicanceAllService.getInstance().new_points_list(UserInfoContext.getSession_ID(mActivity), stype, state, mPage, change_type);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					// temp_list is created lazily, so after onClick sets it to null the next
					// response starts a fresh list.
					if (temp_list == null)
						temp_list = new ArrayList<Map>();
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						Map data_map = CkxTrans.getMap("" + result_map.get("data"));

						// Both tab labels are refreshed from every response, whichever tab is
						// active.
						radio2.setText("收入（" + data_map.get("count_in") + ")");
						radio3.setText("支出（" + data_map.get("count_out") + ")");

						if (stype == 0) {
							if (state == 2) {
								tv_my_detail_tips.setText(Html.fromHtml("共收入 <big>" + data_map.get("total_in") + "</big> 个积分"));
							} else {
								// If CkxTrans.isNull reports the total_out text empty, 0 is shown.
								// Otherwise it is parsed as a float and shown as its absolute
								// value, so "-12.5" displays as 12.5.
								if (CkxTrans.isNull("" + data_map.get("total_out"))) {
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>0</big> 个积分"));
								} else {
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>" + Math.abs(Float.valueOf("" + data_map.get("total_out"))) + "</big> 个积分"));
								}
							}
						} else {
							if (state == 2) {
								tv_my_detail_tips.setText(Html.fromHtml("共收入 <big>" + data_map.get("total_in") + "</big> 个爱国币"));
							} else {
								if (CkxTrans.isNull("" + data_map.get("total_out"))) {
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>0</big> 个爱国币"));
								} else {
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>" + Math.abs(Float.valueOf("" + data_map.get("total_out"))) + "</big> 个爱国币"));
								}
							}
						}
						List<Map> data_list = CkxTrans.getList("" + data_map.get("data_list"));
						temp_list.addAll(data_list);
						// With pages 1, 2, 3 loaded in turn, mPage ends at 4. padingListViewData
						// gets only this page's row count.
						mPage++;
						hxUtility.padingListViewData(data_list.size());

						// After a tab switch mAdapter is null, so a new adapter is built with the
						// new state; otherwise the shared temp_list just refreshes.
						if (mAdapter == null) {
							mAdapter = new DetailsAdapter(mActivity, temp_list, state);
							gold_details_list.setAdapter(mAdapter);
						} else
							mAdapter.notifyDataSetChanged();
					} else {
						// On an empty result the adapter is rebuilt over the current rows and
						// mPage is not advanced, so a later scroll asks for the same page again.
						mAdapter = new DetailsAdapter(mActivity, temp_list, state);
						gold_details_list.setAdapter(mAdapter);
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// The reset runs before the id check, so only the two radio ids trigger a reload
		// afterwards.
		mAdapter = null;
		temp_list = null;
		mPage = 1;
		switch (v.getId()) {
		case R.id.radio2:
			state = 2;
			new_points_list(mPage);
			break;
		case R.id.radio3:
			state = 1;
			new_points_list(mPage);
			break;
		}
	}

}
