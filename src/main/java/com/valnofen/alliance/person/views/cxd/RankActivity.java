/*
 * Shows a paged leaderboard: the signed-in user's icon, name and counts sit above a RecyclerView
 * of rows. onCreate builds the views and the top bar, then requests page 1. Pull-to-refresh resets
 * mPage to 1 and empties temp_list, and scrolling to the last row raises mPage and requests the
 * next page. Each ok reply fills the header and appends rows to temp_list, which is the same list
 * object RankAdapter holds, so notifyDataSetChanged is enough to redraw. isLoading and the refresh
 * spinner are cleared on the fail, ok, empty-reply and exception paths, so another page can be
 * asked for afterwards.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListDivider;
import com.valnofen.alliance.util.UserInfoContext;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankActivity extends Activity {
	Activity mActivity;
	private TextView cxd_username;
	private SimpleDraweeView person_img_touxiang;
	private TextView cxd_jrtj;
	private TextView cxd_ljtj;
	private TextView cxd_zpm;
	private TopBarManager mTopBarManager;
	/**
	 * 1-based page number sent with each request. The background task reads it when it runs, so it
	 * must be set before new_shop_shop_groups_sort is called.
	 */
	private int mPage = 1;
	private RankAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter. It has to be changed in place with clear and addAll
	 * rather than replaced, or the adapter would go on showing the old list.
	 */
	private ArrayList<Map> temp_list = new ArrayList<Map>();
	private RecyclerView rv_rank;
	private SwipeRefreshLayout srl_rank;
	private LinearLayoutManager layoutManager;
	//标记：是否正在加载更多
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_cxd_rank);
		mActivity = this;
		initUI();
		initTopBar();
		new_shop_shop_groups_sort();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_rank);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("民族英雄排行榜");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private void initUI() {
		person_img_touxiang = (SimpleDraweeView) findViewById(R.id.person_img_touxiang);
		cxd_username = (TextView) findViewById(R.id.cxd_username);
		cxd_jrtj = (TextView) findViewById(R.id.cxd_jrtj);
		cxd_ljtj = (TextView) findViewById(R.id.cxd_ljtj);
		cxd_zpm = (TextView) findViewById(R.id.cxd_zpm);

		rv_rank = (RecyclerView) findViewById(R.id.rv_rank);
		layoutManager = new LinearLayoutManager(mActivity);
		rv_rank.setLayoutManager(layoutManager);
		ListDivider dividerItemDecoration = new ListDivider(mActivity, 1);
		dividerItemDecoration.setDivider(R.drawable.recycleview_driver);
		rv_rank.addItemDecoration(dividerItemDecoration);
		mAdapter = new RankAdapter(mActivity, temp_list);
		rv_rank.setAdapter(mAdapter);

		srl_rank = (SwipeRefreshLayout) findViewById(R.id.srl_rank);
		srl_rank.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mPage=1;
				// 清空旧数据，保留适配器所持有的列表
				temp_list.clear();
				mAdapter.notifyDataSetChanged();
				new_shop_shop_groups_sort();
			}
		});
		// Glide image requests are paused while the list is dragged or settling and resumed once
		// it is idle. Any exception from Glide is only logged.
		rv_rank.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						try {
							if (mActivity != null) {
								Glide.with(mActivity).resumeRequests();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						try {
							if (mActivity != null) {
								Glide.with(mActivity).pauseRequests();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						try {
							if (mActivity != null) {
								Glide.with(mActivity).pauseRequests();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastVisibleItemPosition;
				if (mAdapter != null) {
					lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					// This is true only when the last row is on screen: with 20 rows,
					// findLastVisibleItemPosition returns 19, and 19 + 1 == 20. The check runs on
					// every scroll callback, so isLoading is what stops a second page being
					// requested while one is still in flight.
					if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
						boolean refreshing = srl_rank.isRefreshing();
						// While a pull-to-refresh is running, no next page is requested, since the
						// refresh already restarts from page 1.
						if (refreshing) {
							mAdapter.notifyItemRemoved(mAdapter.getItemCount());
							return;
						}
						if (!isLoading) {
							isLoading = true;
							mPage++;
							new_shop_shop_groups_sort();
						}
					}
				}
			}
		});
	}

	public void new_shop_shop_groups_sort() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_shop_groups_sort(UserInfoContext.getSession_ID(mActivity), mPage);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A reply without a code key makes toString throw. The catch below then
						// clears isLoading and the spinner.
						if ("fail".equals(map.get("code").toString())) {
							isLoading = false;
							srl_rank.setRefreshing(false);
							if ("systemError".equals(map.get("msg").toString())) {
								CkxTrans.systemErr(mActivity);
								return;
							}
							if (map.containsKey("errmsg") && !CkxTrans.isNull(map.get("errmsg") + "")) {

								Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
								return;
							}
							isLoading = false;
							srl_rank.setRefreshing(false);
						}
						// data holds the header values (my_icon, my_user_name, my_today, my_total,
						// my_index) and a list of rows. The rows are appended after those already
						// held, so each page lands below the earlier ones in the order its reply
						// arrives.
						if ("ok".equals(map.get("code"))) {
							Map data_map = CkxTrans.getMap(map.get("data") + "");
							person_img_touxiang.setImageURI(Uri.parse(data_map.get("my_icon")+""));
							cxd_username.setText(data_map.get("my_user_name")+"");
							cxd_jrtj.setText(Html.fromHtml("今日推荐数：<font color='#ff6600'>"+data_map.get("my_today")+"</font>"));
							cxd_ljtj.setText(Html.fromHtml("累计推荐数：<font color='#ff6600'>"+data_map.get("my_total")+"</font>"));
							cxd_zpm.setText(Html.fromHtml("总排名：<font color='#ff6600'>"+data_map.get("my_index")+"</font>"));
							List<Map> list_map = CkxTrans.getList(data_map.get("list") + "");
							temp_list.addAll(list_map);
							mAdapter.notifyDataSetChanged();
							isLoading = false;
							srl_rank.setRefreshing(false);
						}
					} else {
						// An empty or null reply is treated as a failed request.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						isLoading = false;
						srl_rank.setRefreshing(false);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					isLoading = false;
					srl_rank.setRefreshing(false);
				}
			}
		}, true);
	}

}
