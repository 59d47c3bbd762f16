/*
 * Lists orders from the order-list service with sel 0 and sel_tab 1 and loads further pages as the
 * user scrolls. The top bar, ListView and footer helper are set up before page 1 is requested,
 * because the reply handler uses the helper. Each parsed reply adds its rows to temp_list, moves
 * mPage on and reports the page's row count to the helper.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.person.adapter.ObligationeAdapter;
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

public class ExchangeObligationActivity extends Activity implements OnClickListener{
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private int sel = 0;		//类型
	private int sel_tab = 1;	//订单类型
	/**
	 * Set by paddingData, which onCreate runs before the first initData call so that the reply
	 * handler can use it.
	 */
	public ListViewUtility hxUtility;
	/**
	 * Collects the rows of all loaded pages and is shared with the adapter, so
	 * notifyDataSetChanged shows newly added rows.
	 */
	private List<Map> temp_list;
	private ObligationeAdapter mAdapter;
	/**
	 * Page to fetch next. For example, it is 1 for the first request and 3 after two replies have
	 * been parsed, so the next scroll fetches page 3.
	 */
	private int mPage = 1;
	private ListView nolv_myorder;
	private String str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_exchange_obligatione);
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
		mTopBarManager.setChannelText(R.string.obligatione);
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
				// Passes the current mPage, so each scroll asks for the page after the last one
				// that was parsed.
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
						UserInfoContext.getSession_ID(ExchangeObligationActivity.this.mActivity), sel, sel_tab, page);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					// An empty reply leaves mPage and temp_list unchanged and only shows a toast,
					// so scrolling again repeats the same request.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// The order rows sit under "data" and then "data_list", and each level is
						// turned into a string before it is parsed.
						Map data_map = CkxTrans.getMap(map.get("data") + "");
						List<Map> order_list = CkxTrans.getList(data_map.get("data_list") + "");
						temp_list.addAll(order_list);
						mPage++;
						hxUtility.padingListViewData(order_list.size());

						if (mAdapter == null) {
							// Built only when the first page is parsed, and given sel as well as
							// the shared list; each later page just calls notifyDataSetChanged.
							mAdapter = new ObligationeAdapter(sel, mActivity, temp_list);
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
