/*
 * Shows a paged, pull-to-refresh list of people who can be booked for a paid video meeting, with a
 * search box, a share action and links to category and personal screens. onCreate builds the views
 * in initUI and then calls dating_index, which loads the first page and rebuilds the adapter, its
 * click listeners and the scroll listener. Reaching the end of the list calls dating_index_more,
 * which appends later pages to temp_list. page, isLoading and loadSeq are shared by both loaders
 * to track the next page, block overlapping loads and drop stale ones. Tapping a row's button
 * opens dialog_tips, whose confirm button sends the invitation through dating_Invite_datingvideo.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.adapter.YJHomeAdapter;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 约见首页
 */
public class YJHomeActivity extends Activity implements View.OnClickListener {

    private Activity mActivity;
    private View null_layout ;
    private RecyclerView rcv_wntj_goods;
	/**
	 * Replaced by a new instance on every successful first-page load in dating_index, so anything
	 * attached to the old instance is lost.
	 */
	private YJHomeAdapter wntj_Adapter;
	private LinearLayoutManager wntj_manager;
	/**
	 * Set true when an end-of-list load starts and false only when a page with rows arrives or the
	 * load fails. After an empty page it stays true, so later scrolls to the end start no new
	 * request.
	 */
	private boolean isLoading;
	/**
	 * Generation counter raised by each dating_index call. dating_index_more keeps a copy and
	 * ignores its reply if a first-page load began in the meantime.
	 */
	private int loadSeq;
	private SwipeRefreshLayout srl_yuejian_home;
	/**
	 * Rows from every page loaded so far, in order. The click handlers index into it with adapter
	 * positions.
	 */
	private ArrayList<Map> temp_list = new ArrayList<Map>();
	/**
	 * Next page to request. It starts at 1, is reset to 1 on pull-to-refresh and goes up by one
	 * for each end-of-list load.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_yuejian_home);
		mActivity = this;
		// Keeps the keyboard hidden on entry even though the screen contains a search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initUI();
        dating_index();
    }

    private void initUI() {
		LinearLayout linear_home_back = (LinearLayout) findViewById(R.id.linear_home_back);
		linear_home_back.setOnClickListener(this);

	    LinearLayout linear_home_cat = (LinearLayout) findViewById(R.id.linear_home_cat);
		linear_home_cat.setOnClickListener(this);

		LinearLayout home_title = (LinearLayout) findViewById(R.id.home_title);
		home_title.setOnClickListener(this);

		LinearLayout linear_home_share = (LinearLayout)findViewById(R.id.linear_home_share);
		linear_home_share.setOnClickListener(this);

		null_layout = findViewById(R.id.null_layout);
		null_layout.setOnClickListener(this);

		final EditText search_input_et = (EditText)findViewById(R.id.search_input_et);
		// Only the IME search action opens the search list. Returning false still lets the editor
		// run its own default handling of the action.
		search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String mkeyword = search_input_et.getText().toString();
					// The typed keyword is passed through CkxTrans.replaceBlank before it is sent
					// as the "keys" extra.
					String keys = CkxTrans.replaceBlank(mkeyword);
					Intent mintent = new Intent(mActivity, YJSearchListActivity.class);
					mintent.putExtra("keys", keys);
					startActivity(mintent);
				}
				return false;
			}
		});

		srl_yuejian_home = (SwipeRefreshLayout)findViewById(R.id.srl_yuejian_home);
		srl_yuejian_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the rows and tells any current adapter before page is reset to 1, so
				// reloaded rows are not added after old ones.
				temp_list.clear();
				if (wntj_Adapter != null) wntj_Adapter.notifyDataSetChanged();
				page = 1;
				dating_index();
			}
		});

		rcv_wntj_goods = (RecyclerView) findViewById(R.id.rcv_wntj_goods);
		wntj_manager = new LinearLayoutManager(this);
		wntj_manager.setOrientation(OrientationHelper.VERTICAL);
		rcv_wntj_goods.setLayoutManager(wntj_manager);
	}

	private void dating_index() {
		// Raising the counter before the request makes any append still in flight from
		// dating_index_more discard its result.
		loadSeq++;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().dating_index(page);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						// An empty result, a non-200 status other than -9, and the success path
						// are each handled below. Every path except -9 stops the refresh spinner.
						if(!CkxTrans.isNull(result)){
							Map map = CkxTrans.getMap(result);
							if ("200".equals(map.get("status").toString())) {
								null_layout.setVisibility(View.GONE);
								rcv_wntj_goods.setVisibility(View.VISIBLE);
								// The "data" value is turned back into text and parsed again, and
								// its banner, category and list arrays feed the new adapter.
								Map data_map = CkxTrans.getMap("" + map.get("data"));
								List<Map> pic_scroll = CkxTrans.getList("" + data_map.get("banner"));
								List<Map> pic_middle = CkxTrans.getList("" + data_map.get("category"));
								List<Map> recommend = CkxTrans.getList("" + data_map.get("list"));
								// An empty first page leaves isLoading unchanged. If it was still
								// true, end-of-list loading stays blocked.
								if (recommend.size()> 0) {
									temp_list.addAll(recommend);
									isLoading = false;
								}

								srl_yuejian_home.setRefreshing(false);
								// 推荐分类
								wntj_Adapter = new YJHomeAdapter(mActivity,pic_scroll,pic_middle,temp_list);
								rcv_wntj_goods.setAdapter(wntj_Adapter);
								wntj_Adapter.setOnBtnClickLitener(new YJHomeAdapter.OnBtnClickLitener() {
									@Override
									public void onBtnClick(View view, int position) {
										String user_id = "" + temp_list.get(position).get("user_id");
										String amounts = "" + temp_list.get(position).get("amounts");
										// The charge shown is 1.2 times the row's amount. For
										// example, an amounts value of 50 gives 60 in the message,
										// while the unscaled amounts string is what gets sent if
										// the user confirms.
										double d_amounts = Double.valueOf(amounts);
										dialog_tips("您需预先确认支付本次" + CkxTrans.dtostr(1.2*d_amounts) + "元的约见费用（含20%的服务费），在被约人发起呼叫时扣费，若预约失败不扣费。", user_id, amounts);
									}
								});
								wntj_Adapter.setOnItemClickLitener(new YJHomeAdapter.OnItemClickLitener() {
									@Override
									public void onItemClick(View view, int position) {
										Intent intent = new Intent(mActivity, YJPersonInfoActivity.class);
										intent.putExtra("user_id", "" + temp_list.get(position).get("user_id"));
										startActivity(intent);
									}
								});
								// 监听RecyclerView的滑动
								rcv_wntj_goods.setOnScrollListener(new RecyclerView.OnScrollListener() {
									@Override
									public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
										super.onScrollStateChanged(recyclerView, newState);
										// Image loading through Glide is paused while the list is
										// dragged or flinging and resumed once it stops. Each call
										// is guarded so an exception is only printed.
										switch (newState) {
											// 当屏幕停止滚动，加载图片
											case RecyclerView.SCROLL_STATE_IDLE:
												try {
													if(mActivity != null){
														Glide.with(mActivity).resumeRequests();
													}
												}catch(Exception e){
													e.printStackTrace();
												}
												break;
											// 当屏幕滚动且用户使用的触碰或手指还在屏幕上，停止加载图片
											case RecyclerView.SCROLL_STATE_DRAGGING:
												try {
													if(mActivity != null){
														Glide.with(mActivity).pauseRequests();
													}
												}catch(Exception e){
													e.printStackTrace();
												}
												break;
											// 由于用户的操作，屏幕产生惯性滑动，停止加载图片
											case RecyclerView.SCROLL_STATE_SETTLING:
												try {
													if(mActivity != null){
														Glide.with(mActivity).pauseRequests();
													}
												}catch(Exception e){
													e.printStackTrace();
												}
												break;
										}
									}

									@Override
									public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
										super.onScrolled(recyclerView, dx, dy);
										if (wntj_Adapter != null) {
											int lastVisibleItemPosition = wntj_manager.findLastVisibleItemPosition();
											//判断是否滑动到了最后一个item
											if (lastVisibleItemPosition + 1 == wntj_Adapter.getItemCount()) {
												boolean isRefreshing = srl_yuejian_home.isRefreshing();
												//由于正在加载新的数据，传进来的数据还没经过处理
												if (!isRefreshing && !isLoading) {
													isLoading = true;
													//加载下一页数据，由回调函数处理新加载的数据
													page += 1;
													dating_index_more();
												}
											}
										}
									}

								});
							} else if("-9".equals(""+map.get("status"))){
								CkxTrans.disConnet(mActivity);

							} else {
								null_layout.setVisibility(View.VISIBLE);
								rcv_wntj_goods.setVisibility(View.GONE);
								srl_yuejian_home.setRefreshing(false);
							}

						} else {
							null_layout.setVisibility(View.VISIBLE);
							rcv_wntj_goods.setVisibility(View.GONE);
							srl_yuejian_home.setRefreshing(false);
						}
					}catch (Exception e1){
						e1.printStackTrace();
					}
				}
			}, true);
	}

	private void dating_index_more() {
		// Snapshot of the generation this append belongs to. It is compared with loadSeq when the
		// reply arrives.
		final int seq = loadSeq;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().dating_index(page);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					// A first-page load started since this request went out, so this page no
					// longer fits the current list.
					if (seq != loadSeq) {
						return;
					}
					try {
						if(!CkxTrans.isNull(result)){
							Map map = CkxTrans.getMap(result);
							if ("200".equals(map.get("status").toString())) {
								Map data_map = CkxTrans.getMap("" + map.get("data"));
								List<Map> recommend = CkxTrans.getList("" + data_map.get("list"));
								if (recommend.size()> 0) {
									temp_list.addAll(recommend);
									// Appends to the shared list and refreshes the existing
									// adapter rather than building a new one as dating_index does.
									wntj_Adapter.notifyDataSetChanged();
									isLoading = false;
								}
								srl_yuejian_home.setRefreshing(false);
							} else if ("-9".equals("" + map.get("status"))) {
								CkxTrans.disConnet(mActivity);

							} else {
								// Undoes the page increment made by the scroll listener, so the
								// next end-of-list scroll asks for the same page again.
								page -= 1;
								isLoading = false;
							}

						} else {
							// An empty result is treated like an error status: the page number is
							// rolled back and loading is allowed again.
							page -= 1;
							isLoading = false;
						}
					}catch (Exception e1){
						e1.printStackTrace();
					}
				}
			}, true);
	}

	private void dialog_tips(String str, final String user_id, final String amounts ) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		// The dialog's content is inflated from a two-button layout. Confirm and dismiss both
		// close the dialog, but only confirm sends the invitation.
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_doublekey_t_left, null);
		TextView tv_content_msg = (TextView)layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(str);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is queued before the dialog closes, and the result is shown later as
				// a toast or dialog.
				dating_Invite_datingvideo(user_id, amounts);
				dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Sends the invitation using the stored session and user ids, the selected user's id and the
	 * unscaled amount. Status 200 shows success, 2 asks whether to top up, -9 goes to
	 * CkxTrans.disConnet, and any other status toasts the server's "error" value.
	 */
	private void dating_Invite_datingvideo(final String recver_id, final String amounts){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().dating_Invite_datingvideo(
							UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity), recver_id, amounts);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						// An empty result is silently ignored here, unlike the list loaders, which
						// show the empty view.
						if (!CkxTrans.isNull(result)) {
							Map result_map = CkxTrans.getMap(result);
							if ("200".equals(""+result_map.get("status"))) {
								Toast.makeText(mActivity,"预约成功",Toast.LENGTH_SHORT).show();

							} else if ("2".equals(""+result_map.get("status"))) {//爱国币不足，请充值
								CkxTrans.dialog_tips(mActivity, "爱国币不足，是否充值？");

							} else if ("-9".equals("" + result_map.get("status"))) {
								CkxTrans.disConnet(mActivity);

							} else {
								Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
							}
						}
					}catch(Exception e1){
						e1.printStackTrace();
					}
				}
			}, true);
	}

	/**
	 * Fetches the share title, content, link and icon for the current user and passes them to
	 * ShareToSNSUtil with the "all" target.
	 */
	private void dating_index_share() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().dating_index_share(
							UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity)
					);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if(!CkxTrans.isNull(result)){
							Map result_map = CkxTrans.getMap(result);
							if ("200".equals(result_map.get("status").toString())) {
								Map data_map = CkxTrans.getMap("" + result_map.get("data"));
								String title = "" + data_map.get("title");
								String content = "" + data_map.get("content");
								String share_link = ""+data_map.get("share_link");
								String share_icon = ""+data_map.get("share_icon");
								ShareToSNSUtil.getInstance().share(mActivity, title, content, share_link, share_icon, "all");
							} else if ("-9".equals("" + result_map.get("status"))) {
								CkxTrans.disConnet(mActivity);

							} else {
								Toast.makeText( mActivity, ""+result_map.get("error"), Toast.LENGTH_SHORT).show();
							}
						}
					}catch (Exception e1){
						e1.printStackTrace();
					}
				}
			}, true);
	}

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.linear_home_back:
            	finish();
            	break;
			case R.id.null_layout:
				// Retries the first-page load from the empty view without resetting page or
				// clearing temp_list.
				dating_index();
				break;
            case R.id.linear_home_share:
                dating_index_share();
				break;
            case R.id.linear_home_cat:
                //跳转到分类界面
                Intent cxh_kind_intent = new Intent(mActivity, ALLCatActivity.class);
                startActivity(cxh_kind_intent);
				break;
            case R.id.home_title:
                Intent cxh_home_intent = new Intent(mActivity, YJPersonActivity.class);
                startActivity(cxh_home_intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this screen is hosted inside a parent activity, key presses are reported as
        // unhandled and the default handling, such as back finishing this screen, is skipped.
        if (getParent() == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }

    }
}
