/*
 * Lists the member account's money records page by page in a RecyclerView, filtered by log_type.
 * Every request goes to the same URL with request code 1 and carries session_id, page and
 * log_type, so all replies land in one handler case that appends to temp_list. Pull-to-refresh and
 * the three filter buttons reset page to 1 and empty the list before posting. Scrolling to the
 * last row posts the next page, guarded by isLoading. Glide image loads pause while the list is
 * dragged or settling and resume when it stops.
 */
package com.valnofen.alliance.person.views.cxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.person.views.cxy.adapter.CXYMoneyDetailAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.ListDivider;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.URLS;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社员的账户金额明细
 * **/
public class CXYMoneyDetailActivity extends Base2Activity implements
		View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private RadioButton radio2, radio4, radio5;
	private RecyclerView rv_cxd_zjmx;

	/**
	 * Page number sent with each request. It starts at 1, is reset to 1 by refresh and filter
	 * changes, is raised before each load-more post, and is lowered again if that post fails.
	 */
	private int page = 1;

	/**
	 * Blocks repeat load-more posts while a page is pending. A reply with a non-empty page
	 * or a fail reply clears it, so after an empty page further scrolling requests nothing until
	 * some later reply brings data or fails.
	 */
	private boolean isLoading;
	private SwipeRefreshLayout srl_zjmxlist;
	private LinearLayoutManager layoutManager;
	/**
	 * Filter sent as log_type: empty by default and after radio2, "1" after radio4, and "2" after
	 * radio5.
	 */
	private String log_type = "";
	private CXYMoneyDetailAdapter mAdapter;
	/**
	 * The same list object backs mAdapter, so it is changed in place and each change is followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<Map> temp_list = new ArrayList<>();
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			switch (msg.what) {
			case 1:
				Map<String, Object> result_map = CkxTrans.getMap(result);
				String code = result_map.get("code").toString();
				// An "ok" reply appends its data rows to the current list. After a reset, page 1
				// fills an empty list, and later pages extend it.
				if ("ok".equals(code)) {
					List<Map> data_list = CkxTrans.getList(result_map
							.get("data").toString());
					if (data_list.size() > 0) {
						temp_list.addAll(data_list);
						isLoading = false;
					}
					// The refresh spinner stops on every "ok" reply, whether or not the reply
					// carried rows.
					mAdapter.notifyDataSetChanged();
					srl_zjmxlist.setRefreshing(false);
				} else if ("fail".equals(result_map.get("code") + "")) {
					srl_zjmxlist.setRefreshing(false);
					// Only a pending load-more post steps the page back, so the next scroll asks
					// for the same page again. For example, a failed request for page 3 resets
					// page to 2, and the next scroll raises it to 3 again. Initial, refresh and
					// filter posts leave isLoading false and do not change page.
					if (isLoading && page > 1) {
						page--;
					}
					isLoading = false;
					// The error text comes from errmsg if present, otherwise from msg. If
					// CkxTrans.is_nouser accepts the text, the user is sent through disConnet;
					// otherwise the text is shown in a toast. With neither key, nothing is shown.
					if (result_map.containsKey("errmsg")) {
						boolean is_nouser = CkxTrans.is_nouser(result_map
								.get("errmsg") + "");
						if (is_nouser) {
							CkxTrans.disConnet(mActivity);
						}else{
							Toast.makeText(mActivity, result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
						}
					}else if(result_map.containsKey("msg"))
					{
						boolean is_nouser = CkxTrans.is_nouser(result_map
								.get("msg") + "");
						if (is_nouser) {
							CkxTrans.disConnet(mActivity);
						}else{
							Toast.makeText(mActivity, result_map.get("msg")+"", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_cxy_moneydetail);
		mActivity = this;
		initUI();
		initTopBar();
		httpPost(mActivity, true, true, 1,
				URLS.URL_NEW_SHOP_CI_SHOP_ACCOUNT, "session_id="
						+ UserInfoContext.getSession_ID(mActivity) + "&page="
						+ page + "&log_type=" + log_type);
	}

	@Override
	protected void handler(Message msg) {
		mHandler.sendMessage(msg);
	}

	@Override
	protected void isConnected() {

	}

	@Override
	protected void isNotConnected() {

	}

	private void initTopBar() {
		View vv = this.findViewById(R.id.topbar_cxd_moneydetail);
		mTopBarManager = new TopBarManager(vv, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(R.string.moneydetail);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private void initUI() {
		srl_zjmxlist = (SwipeRefreshLayout) findViewById(R.id.srl_zjmxlist);
		srl_zjmxlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh empties the list and restarts at page 1 with the current filter; it does
				// not touch isLoading.
				temp_list.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				httpPost(mActivity, true, true, 1,
						URLS.URL_NEW_SHOP_CI_SHOP_ACCOUNT, "session_id="
								+ UserInfoContext.getSession_ID(mActivity)
								+ "&page=" + page + "&log_type=" + log_type);
			}
		});
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio4.setOnClickListener(this);
		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio5.setOnClickListener(this);
		rv_cxd_zjmx = (RecyclerView) findViewById(R.id.rv_cxd_zjmx);
		layoutManager = new LinearLayoutManager(mActivity);
		rv_cxd_zjmx.setLayoutManager(layoutManager);
		ListDivider dividerItemDecoration = new ListDivider(mActivity, 1);
		dividerItemDecoration.setDivider(R.drawable.recycleview_driver);
		rv_cxd_zjmx.addItemDecoration(dividerItemDecoration);
		mAdapter = new CXYMoneyDetailAdapter(mActivity, temp_list);
		rv_cxd_zjmx.setAdapter(mAdapter);
		rv_cxd_zjmx.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// States 0, 1 and 2 are RecyclerView's idle, dragging and settling states, so
				// Glide requests resume only once scrolling stops.
				switch (newState) {
				case 0:
					try {
						if (mActivity != null)
							Glide.with(mActivity).resumeRequests();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						if (mActivity != null)
							Glide.with(mActivity).pauseRequests();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						if (mActivity != null)
							Glide.with(mActivity).pauseRequests();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (mAdapter != null) {
					int lastVisibleItemPosition = layoutManager
							.findLastVisibleItemPosition();
					// The check passes when the last row is visible: with 20 rows, last visible
					// position 19 gives 19 + 1 == 20.
					if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
						boolean isRefreshing = srl_zjmxlist.isRefreshing();
						// While a pull-refresh is running, no page is requested.
						if (isRefreshing) {
							mAdapter.notifyItemRemoved(mAdapter.getItemCount());
						} else {
							if (!isLoading) {
								// isLoading is set before page is raised and the post is sent, so
								// further scroll events before the reply do nothing.
								isLoading = true;
								page++;
								httpPost(
										mActivity,
										true,
										true,
										1,
										URLS.URL_NEW_SHOP_CI_SHOP_ACCOUNT,
										"session_id="
												+ UserInfoContext
														.getSession_ID(mActivity)
												+ "&page=" + page
												+ "&log_type=" + log_type);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio2:
			// Each filter button stores its log_type, restarts at page 1 and empties the list
			// before posting, so the new filter's first page fills an empty list.
			log_type = "";
			page = 1;
			temp_list.clear();
			mAdapter.notifyDataSetChanged();
			httpPost(
					mActivity,
					true,
					true,
					1,
					URLS.URL_NEW_SHOP_CI_SHOP_ACCOUNT,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&page=" + page + "&log_type=" + log_type);
			break;
		case R.id.radio4:
			log_type = "1";
			page = 1;
			temp_list.clear();
			mAdapter.notifyDataSetChanged();
			httpPost(
					mActivity,
					true,
					true,
					1,
					URLS.URL_NEW_SHOP_CI_SHOP_ACCOUNT,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&page=" + page + "&log_type=" + log_type);
			break;
		case R.id.radio5:
			log_type = "2";
			page = 1;
			temp_list.clear();
			mAdapter.notifyDataSetChanged();
			httpPost(
					mActivity,
					true,
					true,
					1,
					URLS.URL_NEW_SHOP_CI_SHOP_ACCOUNT,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&page=" + page + "&log_type=" + log_type);
			break;
		}
	}
}
