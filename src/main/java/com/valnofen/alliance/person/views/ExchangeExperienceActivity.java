/*
 * Shows a paged list of orders fetched from the order-list service with sel 0 and sel_tab 2,
 * adding each new page to the list as the user scrolls down. onCreate sets up the top bar, finds
 * the ListView and creates the footer helper, then asks for page 1. Each parsed reply adds its
 * rows to temp_list, moves mPage on and gives the row count to the helper.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.person.adapter.ExperienceAdapter;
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

public class ExchangeExperienceActivity extends Activity implements OnClickListener{
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private int sel = 0;		//类型
	private int sel_tab = 2;	//订单类型
	/**
	 * Created in paddingData and used by the reply handler, so it must exist before the first
	 * reply; that is why onCreate calls paddingData before initData.
	 */
	public ListViewUtility hxUtility;
	/**
	 * Holds the rows of every page loaded so far; the adapter is built on this same list, so
	 * adding rows and notifying the adapter updates the view.
	 */
	private List<Map> temp_list;
	private ExperienceAdapter mAdapter;
	/**
	 * Next page to request: starts at 1 and rises only after a reply is parsed, so once page 1
	 * arrives it is 2 and the next scroll asks for page 2.
	 */
	private int mPage = 1;
	private ListView nolv_myorder;
	private String str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_exchange_experience);
		mActivity = this;
		initTopBar();
		initUI();
		paddingData();// hxUtility和滚动监听
		initData(mPage, true);
	}
	private void initUI() {
		nolv_myorder = (ListView) findViewById(R.id.exchange_obligatione_list);
	}
	/** 头布局 */
	private void initTopBar() {
		View topbar = findViewById(R.id.topbar_obligatione);
		mTopBarManager = new TopBarManager(topbar, this);
		mTopBarManager.setChannelText("待体验");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
	/** 上拉加载更多相关 */
	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, nolv_myorder, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				initData(mPage, true);
			}
		});
	}
	private void initData(final int page, boolean isLoad) {
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_list(
						UserInfoContext.getSession_ID(ExchangeExperienceActivity.this.mActivity), sel, sel_tab, page);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					// On an empty reply a toast is shown and mPage stays the same, so the next
					// scroll asks for the same page again.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// The rows are nested under "data" and then "data_list"; each value is
						// turned into a string so it can be parsed again.
						Map data_map = CkxTrans.getMap(map.get("data") + "");
						List<Map> order_list = CkxTrans.getList(data_map.get("data_list") + "");
						temp_list.addAll(order_list);
						mPage++;
						hxUtility.padingListViewData(order_list.size());

						// The adapter is made once, on the first reply that is parsed; later pages
						// only notify it.
						if (mAdapter == null) {
							mAdapter = new ExperienceAdapter(mActivity, temp_list);
							nolv_myorder.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, isLoad);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
