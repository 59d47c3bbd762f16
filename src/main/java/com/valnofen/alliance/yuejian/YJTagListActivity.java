/*
 * Shows a paged list of users for the category whose id and title arrive in the launching Intent,
 * and lets the user book a paid video meeting with any of them. Each page request goes through
 * HttpUtil.postTask and appends its rows to temp_list, which YJAdapter draws from.
 * Pull-to-refresh, reaching the last row, and message 1 in handler all call
 * dating_index_taguserlist. isLoading, loadSeq and page coordinate those calls. Tapping a row
 * opens the person's detail screen. Tapping its button shows a fee confirmation dialog, and
 * confirming sends the invite request.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.adapter.YJAdapter;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YJTagListActivity extends Base2Activity implements OnClickListener {

	Activity mActivity;

	private TopBarManager mTopBarManager;

	private SwipeRefreshLayout srl_catlist;
	private YJAdapter wntj_Adapter; // 适配器
	private RecyclerView rcv_cat_list;

	String type_id;
	String type_name;
	int page=1;
	/**
	 * Set while a page request is running, so repeated onScrolled calls at the bottom do not
	 * each bump page. It is cleared when the request finishes.
	 */
	private boolean isLoading;
	/**
	 * Counts page requests. Each response checks the number it captured at start and is dropped if
	 * a newer request has begun. For example, a pull refresh (request 4) started while page 3
	 * (request 3) is still loading makes response 3 stale.
	 */
	private int loadSeq;
    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private ArrayList<Map> temp_list = new ArrayList<Map>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_yuejian_catlist);
		mActivity = this;
		Intent intent = getIntent();
		type_id = intent.getStringExtra("type_id");
		type_name = intent.getStringExtra("type_name");
		initUI();
		initTopBar();
		// Set before the first request so the scroll listener cannot start page 2 while page 1 is
		// still pending.
		isLoading = true;
		dating_index_taguserlist();
	}
	private void initUI() {
		srl_catlist = (SwipeRefreshLayout) findViewById(R.id.srl_catlist);
		srl_catlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is cleared and the adapter told at once, so the page 1 response is not
				// appended after the old rows and no row binds against the emptied list.
				temp_list.clear();
				wntj_Adapter.notifyDataSetChanged();
				page = 1;
				dating_index_taguserlist();
			}
		});
		
		rcv_cat_list = (RecyclerView) findViewById(R.id.rcv_cat_list);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);

		rcv_cat_list.setLayoutManager(layoutManager);

		wntj_Adapter = new YJAdapter(mActivity, temp_list);
		rcv_cat_list.setAdapter(wntj_Adapter);
		  
		wntj_Adapter.setOnItemClickLitener(new YJAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            	Intent intent3 = new Intent(mActivity, YJPersonInfoActivity.class);
        		// The empty-string concatenation stringifies whatever type the parsed map holds; a
        		// missing key becomes "null".
        		intent3.putExtra("user_id", ""+temp_list.get(position).get("user_id"));
    			startActivity(intent3);
            }
        });
		wntj_Adapter.setOnBtnClickLitener(new YJAdapter.OnBtnClickLitener() {
            @Override
            public void onBtnClick(View view, final int position) {

					String user_id = ""+temp_list.get(position).get("user_id");
					String amounts = ""+temp_list.get(position).get("amounts");

				double d_amounts = Double.valueOf(amounts);
				// The shown total is amounts times 1.2, formatted by CkxTrans.dtostr; for example,
				// 50 shows as 60. The unmarked amounts string is what reaches the invite request.
				dialog_tips("您需预先确认支付本次" + (CkxTrans.dtostr(d_amounts * 1.2)) + "元的约见费用（含20%的服务费）" +
						"，在被约人发起呼叫时扣费，若预约失败不扣费。",user_id,amounts);
			}
        });
 
		// 更多
		rcv_cat_list.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView rv, int newState) {
				super.onScrollStateChanged(rv, newState);
				// Image requests are paused while the list is dragged or settling and resumed when
				// it stops, so thumbnails load only for rows that come to rest.
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE: // 滑动停止
					try {
						if (null != mActivity) {
							Glide.with(mActivity).resumeRequests();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING: // 手指拖动
					try {
						if (null != mActivity) {
							Glide.with(mActivity).pauseRequests();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RecyclerView.SCROLL_STATE_SETTLING: // 滚动完成后手放开
					try {
						if (null != mActivity) {
							Glide.with(mActivity).pauseRequests();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				/** 上拉加载，加载更多数据 **/
				if (null != wntj_Adapter) {
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					// 所有条目已显示完
					if ((lastVisibleItemPosition + 1 == wntj_Adapter.getItemCount())) {
						// Paging is skipped while the refresh spinner runs, so a refresh and a
						// next-page load never run together from this path.
						boolean isRefreshing = srl_catlist.isRefreshing();
						if (!isRefreshing) {
							// 加载更多
							if (!isLoading) {
								isLoading = true;
								page++;
								dating_index_taguserlist();

							}
						}
					}
				}
			}

		});

	}

	/**
	 * The confirm button sends the invite and then closes the dialog; the cancel button only
	 * closes it.
	 */
	private void dialog_tips(String message, final String user_id, final String amounts) {

		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t_left, null);
		TextView tv_content_msg = (TextView) view.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(message);
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dating_Invite_datingvideo(user_id,amounts);
				dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_catlist);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(type_name);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	private void dating_index_taguserlist() {
		final int seq = ++loadSeq;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// page is read when the background task runs, so it already holds the value set by
				// the caller.
				return AigoAllicanceAllService.getInstance().dating_index_taguserlist(page,type_id);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String data, Exception ex) {
				if (seq != loadSeq) {
					return;
				}
				boolean loaded = false;
				try {
					if (!CkxTrans.isNull(data)) {
						Map result_map = CkxTrans.getMap(data);
						// A response without status throws here; the catch below leaves the list
						// unchanged.
						if ("200".equals(result_map.get("status").toString())) {
							List<Map> data_list = CkxTrans.getList(result_map.get("data")+"");
							temp_list.addAll(data_list);
							srl_catlist.setRefreshing(false);
							isLoading = false;
							wntj_Adapter.notifyDataSetChanged();
							loaded = true;
						} else {
							// Status "-9" goes to CkxTrans.disConnet; any other non-200 status
							// shows the server's error text.
							if("-9".equals(""+result_map.get("status"))){
								CkxTrans.disConnet(mActivity);
							}else{
								Toast.makeText(mActivity, result_map.get("error") + "", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached by every non-stale response, whether it succeeded or failed, so the
				// spinner and the paging guard are always released.
				srl_catlist.setRefreshing(false);
				isLoading = false;
				// A failed later page is rolled back so the next scroll asks for it again. For
				// example, page 3 fails, page becomes 2, and the next scroll asks for 3. The page
				// > 1 check keeps page from dropping below 1.
				if (!loaded && page > 1) {
					page--;
				}
			}
		}, true);
	}

	/**
	 * Sends the session id, the current user's id, the recipient and the unmarked amount. Status
	 * 200 shows a success toast, "2" offers a recharge dialog, "-9" disconnects, and anything else
	 * shows the error text.
	 */
	private void dating_Invite_datingvideo(final String recver_id, final String amounts) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().dating_Invite_datingvideo(UserInfoContext.getSession_ID(mActivity),UserInfoContext.getAigo_ID(mActivity),recver_id,amounts);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String data, Exception ex) {
				try {
					if (!CkxTrans.isNull(data)) {
						Map result_map = CkxTrans.getMap(data);
						if ("200".equals(result_map.get("status").toString())) {
						    Toast.makeText(YJTagListActivity.this, "预约成功",Toast.LENGTH_SHORT).show();
						  
						} else {
							if("2".equals(""+result_map.get("status"))){
	    						CkxTrans.dialog_tips(mActivity, "爱国币不足，是否充值？");
	    					}else if("-9".equals(""+result_map.get("status"))){
								CkxTrans.disConnet(mActivity);
							}else{
								Toast.makeText(YJTagListActivity.this, result_map.get("error") + "",Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}


	@Override
	protected void isNotConnected() {
		
	}
	@Override
	protected void isConnected() {
		
	}
	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		case 1:
			// Clears the list and reloads from the first page, like a pull refresh but triggered
			// by a message.
			temp_list.clear();
			page = 1;
			dating_index_taguserlist();
			break;

		default:
			break;
		}
	}
}
