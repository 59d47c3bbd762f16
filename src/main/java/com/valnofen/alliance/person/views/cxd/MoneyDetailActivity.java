/*
 * Shows the wallet account log as a paged list that can be filtered by type. The activity keeps
 * the current page, the filter and a list that it shares with MoneyDetailAdapter. Every request
 * posts the session id, page and log_type to the same URL. Responses come back through handler()
 * and are passed to mHandler, which appends the rows or reports the error. A radio filter or a
 * pull-to-refresh clears the list and asks for page 1 again. Scrolling to the last row asks for
 * the next page, and isLoading guards that request.
 */
package com.valnofen.alliance.person.views.cxd;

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

public class MoneyDetailActivity extends Base2Activity implements View.OnClickListener{
	/**
	 * 钱包明细
	 */
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private SwipeRefreshLayout srl_zjmxlist;

	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioButton radio5;
	
    private RecyclerView rv_cxd_zjmx;
    private LinearLayoutManager layoutManager;
	private  MoneyDetailAdapter mAdapter;
	
    /**
     * Page numbers start at 1, and the scroll listener increments the page before each next-page
     * request.
     */
    private int page = 1;
    /**
     * The filter value sent as log_type: -1 at start and for radio2, 0 for radio3, 1 for radio4, 3
     * for radio5.
     */
    private int log_type = -1;
    /**
     * This same list instance is handed to the adapter, so clearing or adding here changes what
     * the adapter shows once it is notified.
     */
    private ArrayList<Map> temp_list = new ArrayList<Map>();
    private boolean isLoading;//是否正在加载下一页

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message carries the response text in obj; both the parsing case and the error
			// case expect it to be present.
			String result = msg.obj.toString();

			switch (msg.what) {
			
			case 1:
				try {
					Map result_map = CkxTrans.getMap(result);
					if("ok".equals(result_map.get("code").toString())){
						// Rows from the response are appended, so each new page adds to the rows
						// already shown.
						List<Map> data_list =CkxTrans.getList(result_map.get("data").toString());
						if(data_list.size()>0){
							temp_list.addAll(data_list);
							// An empty page leaves isLoading as it was, so after a page-end
							// request returns nothing, reaching the end again asks for no more
							// pages until a non-empty page clears the flag.
							isLoading =false;
						}
						mAdapter.notifyDataSetChanged();
						srl_zjmxlist.setRefreshing(false);
					}else if("fail".equals(""+result_map.get("code"))){
						// A refused page stops the refresh spinner and lets the next page be asked for.
						srl_zjmxlist.setRefreshing(false);
						isLoading = false;
						// errmsg is checked before msg; a message that is_nouser recognises
						// disconnects the user, and any other text is shown as a toast.
						if(result_map.containsKey("errmsg")){
							if(CkxTrans.is_nouser(result_map.get("errmsg")+"")){
								CkxTrans.disConnet(mActivity);
							}else{
								Toast.makeText(mActivity, result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
							}
						}else if(result_map.containsKey("msg")){
							if(CkxTrans.is_nouser(result_map.get("msg")+"")){
								CkxTrans.disConnet(mActivity);
							}else{
								Toast.makeText(mActivity, result_map.get("msg")+"", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any parse failure, such as a missing code or data key, ends up in the
					// generic system error notice.
					CkxTrans.systemErr(mActivity);
				}
				break;
			case -1:
				// A failed request shows a notice instead of leaving the list without a word, and
				// stops the refresh spinner as a refusal does.
				srl_zjmxlist.setRefreshing(false);
				isLoading = false;
				CkxTrans.systemErr(mActivity);
				break;
			
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_moneydetail);
		mActivity = MoneyDetailActivity.this;
		initUI();
		initTopBar();
		
		// Loads the first page with the default filter; the 1 passed here is the same number that
		// mHandler's parsing case switches on.
		httpPost(mActivity, true, true, 1,
				URLS.URL_NEW_GCH_SHOP_ACCOUNT,
				"session_id="
						+ UserInfoContext.getSession_ID(mActivity)
						+ "&page="
						+ page
						+ "&log_type="
						+ log_type);
	}
	@Override
	protected void handler(Message msg) {
		// Passes each response message on to mHandler, so all parsing and view updates happen in
		// its handleMessage.
		mHandler.sendMessage(msg);
	}
	@Override
	protected void isNotConnected() {
		
	}
	@Override
	protected void isConnected() {
		
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd_moneydetail);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(R.string.moneydetail);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				// A refresh drops every loaded row and starts again from page 1 with the current
				// filter, so the chosen radio filter is kept.
				temp_list.clear();
				mAdapter.notifyDataSetChanged();
				page=1;
				httpPost(mActivity, true, true, 1,
						URLS.URL_NEW_GCH_SHOP_ACCOUNT,
						"session_id="
								+ UserInfoContext.getSession_ID(mActivity)
								+ "&page="
								+ page
								+ "&log_type="
								+ log_type);
			}
		});
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio4.setOnClickListener(this);
		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio5.setOnClickListener(this);
		
		rv_cxd_zjmx =(RecyclerView) findViewById(R.id.rv_cxd_zjmx);
		layoutManager = new LinearLayoutManager(mActivity);  
		rv_cxd_zjmx.setLayoutManager(layoutManager);
	 	//添加自定义分割线（纵向列表）
		ListDivider dividerItemDecoration = new ListDivider(mActivity, 1);
		dividerItemDecoration.setDivider(R.drawable.recycleview_driver);
		rv_cxd_zjmx.addItemDecoration(dividerItemDecoration);
		// The adapter gets temp_list itself, not a copy, which is why every change in this
		// activity is followed by a notify call.
		mAdapter = new MoneyDetailAdapter(mActivity,temp_list);
		rv_cxd_zjmx.setAdapter(mAdapter);
		
		rv_cxd_zjmx.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
					// Image loading through Glide is paused while the list is dragged or flinging
					// and resumed once it stops, so off-screen rows do not queue loads mid-scroll.
					case RecyclerView.SCROLL_STATE_IDLE:
						// 当屏幕停止滚动，加载图片
						try {
							if(mActivity != null)
								Glide.with(mActivity).resumeRequests();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						// 当屏幕滚动且用户手指没有离开屏幕，停止加载图片
						try {
							if(mActivity != null)
								Glide.with(mActivity).pauseRequests();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						// 当屏幕惯性滑动，停止加载图片
						try {
							if(mActivity != null)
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

				//调用布局管理器自带的获取最后一个可见布局对象
				if(mAdapter!=null){
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					// The end is reached when the last visible position is the final index; for
					// example, with 10 rows and position 9 visible, 9 + 1 equals 10.
					if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()){
						boolean refreshing = srl_zjmxlist.isRefreshing();
						// While a pull-to-refresh is running, no next page is requested.
						if (refreshing){
							mAdapter.notifyItemRemoved(mAdapter.getItemCount());
						}else if (!isLoading){
							// The flag is set before the request so that further scroll events
							// during the load do not request the same page again.
							isLoading = true;
							page++;
							httpPost(mActivity, true, true, 1,
									URLS.URL_NEW_GCH_SHOP_ACCOUNT,
									"session_id="
											+ UserInfoContext.getSession_ID(mActivity)
											+ "&page="
											+ page
											+ "&log_type="
											+ log_type);
								}
					}
				}

			}
		});
		
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Each radio sets its filter, returns to page 1, empties the shared list and reloads, so
		// rows from different filters are never mixed.
		case R.id.radio2:
			log_type = -1;
			page = 1;
			temp_list.clear();
			mAdapter.notifyDataSetChanged();
			httpPost(mActivity, true, true, 1,
					URLS.URL_NEW_GCH_SHOP_ACCOUNT,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&page="
							+ page
							+ "&log_type="
							+ log_type);
			break;
		case R.id.radio4:
			log_type = 1;
			page = 1;
			temp_list.clear();
			mAdapter.notifyDataSetChanged();
			httpPost(mActivity, true, true, 1,
					URLS.URL_NEW_GCH_SHOP_ACCOUNT,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&page="
							+ page
							+ "&log_type="
							+ log_type);
			
			break;
		case R.id.radio5:
			log_type = 3;
			page = 1;
			temp_list.clear();
			mAdapter.notifyDataSetChanged();
			httpPost(mActivity, true, true, 1,
					URLS.URL_NEW_GCH_SHOP_ACCOUNT,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&page="
							+ page
							+ "&log_type="
							+ log_type);
			
			break;
		case R.id.radio3:
			log_type = 0;
			page = 1;
			temp_list.clear();
			mAdapter.notifyDataSetChanged();
			httpPost(mActivity, true, true, 1,
					URLS.URL_NEW_GCH_SHOP_ACCOUNT,
					"session_id="
							+ UserInfoContext.getSession_ID(mActivity)
							+ "&page="
							+ page
							+ "&log_type="
							+ log_type);
			
			break;
		default:
			break;
		}
	}

}
