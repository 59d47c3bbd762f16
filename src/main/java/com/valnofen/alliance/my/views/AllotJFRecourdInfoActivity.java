/*
 * Shows the points allocation records for the current session as a paged list. onCreate builds the
 * top bar and list, attaches a footer helper whose scroll-down callback requests the next page,
 * then loads page 1. Each successful response appends its rows to temp_list, advances mPage and
 * rewrites the total line; an empty or unreadable response only shows a toast and leaves mPage
 * unchanged, so the next scroll asks for the same page again.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.GiveIntegralRecordAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分配记录：积分分配（points_move）的记录，分页加载
 */
public class AllotJFRecourdInfoActivity extends Activity {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	ListView give_integral_record_list;
	private TextView tv_my_detail_tips;
	private GiveIntegralRecordAdapter mAdapter;
	private ListViewUtility hxUtility;
	/**
	 * Next page to request; starts at 1 and rises by one only after a page's rows have been
	 * appended.
	 */
	private int mPage = 1;
	protected ArrayList<Map> temp_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_integral_record_info);
		mActivity = this;
		initTopBar();
		give_integral_record_list = (ListView) findViewById(R.id.give_integral_record_list);
		tv_my_detail_tips = (TextView) findViewById(R.id.tv_my_detail_tips);
		// The footer helper is built over this list with the value 15; the scrollDown callback set
		// next is what starts each following page load.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, give_integral_record_list, 15);
		hxUtility.setListener(new PaddingListener() {
			@Override
			public void scrollDown() {
				new_dealer_move_points_log();
			}
		});
		new_dealer_move_points_log();
	}

	private void new_dealer_move_points_log() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_move_points_log(
						UserInfoContext.getSession_ID(mActivity), mPage);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					// A response without a data entry makes toString throw, and the catch below
					// turns that into the same failure toast as an empty result.
					if (!CkxTrans.isNull(result)) {
						Map json_map = CkxTrans.getMap(result);
						Map datamap = CkxTrans.getMap(json_map.get("data").toString());
						tv_my_detail_tips.setText(Html.fromHtml("您当前总共有 <b>"
								+ datamap.get("total") + "</b> 条分配记录"));
						List<Map> data_list = CkxTrans.getList("" + datamap.get("list"));
						temp_list.addAll(data_list);
						mPage++;
						// Hands the footer helper the number of rows in the page just received,
						// e.g. 0 for an empty page.
						hxUtility.padingListViewData(data_list.size());
						// The adapter is made once, over temp_list, on the first successful page;
						// later pages only notify it to redraw.
						if (mAdapter == null) {
							mAdapter = new GiveIntegralRecordAdapter(mActivity, temp_list);
							give_integral_record_list.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						showLoadFailed();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					showLoadFailed();
				}
			}
		}, true);
	}

	private void showLoadFailed() {
		Toast.makeText(mActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	private void initTopBar() {
		View topBar = this.findViewById(R.id.topbar_give_integral_record);
		mTopBarManager = new TopBarManager(topBar, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("分配记录");
	}
}
