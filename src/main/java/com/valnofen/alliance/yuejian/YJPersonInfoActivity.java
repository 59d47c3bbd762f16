/*
 * Shows another user's profile, picked by the "user_id" intent extra, with a paged list of rows, a
 * video preview dialog and a paid booking action. onCreate calls dating_users_dateinfo, which
 * keeps the profile JSON in data_str. On success it chains to dating_eva_evalist, which loads page
 * 1, finds the video URL in data_str, builds the adapter over temp_list and installs a scroll
 * listener. That listener calls dating_eva_evalist_more when the last row shows. The fields page,
 * isLoading and loadSeq, shared between these callbacks, keep next-page requests one at a time and
 * drop answers that a later first-page load has made stale.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.GenericsCallback;
import com.valnofen.alliance.util.callback.JsonGenericsSerializator;
import com.valnofen.alliance.yuejian.adapter.YJCommenAdapter;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener, which initUI registers on null_layout so that a tap there
 * retries the first-page load.
 */
public class YJPersonInfoActivity extends Activity implements OnClickListener{
	private Activity mActivity;
	private LinearLayoutManager wntj_manager;
	/**
	 * Holds the rows of every page loaded so far. The adapter is given this same list, so
	 * appending to it and calling notifyDataSetChanged shows new rows without building a new
	 * adapter.
	 */
	private ArrayList<Map> temp_list = new ArrayList<>();
	private YJCommenAdapter wntj_Adapter;
	/**
	 * Set to true just before a next-page request. It goes back to false only when rows arrive or
	 * the request fails, so an empty page leaves it true and stops any further paging.
	 */
	private boolean isLoading;
	/**
	 * Raised by every first-page load. A next-page callback whose captured copy no longer matches
	 * discards its result.
	 */
	private int loadSeq;
	/**
	 * One-based page number sent to the list endpoint. It is raised before a next-page request and
	 * lowered again when that request fails.
	 */
	private int page = 1;
	private TopBarManager mTopBarManager;
	/**
	 * Profile JSON returned by dateinfo. The first-page handler parses it as a list and reads
	 * element 0, so a list load is only useful once this is set.
	 */
	private String data_str;
	/**
	 * An empty string means no video is known; img_open then shows a toast instead of opening the
	 * player.
	 */
	private String vedio_url = "";
	private String other_user_id;
	private View null_layout;
	private RecyclerView rcv_wntj_goods;
	private RelativeLayout rel_success;
	private SwipeRefreshLayout srl_yuejian_home;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_yuejian_personinfo);
		mActivity = this;
		// Sent as other_user_id to the list endpoint and as user_id to the profile endpoint. It is
		// null if the extra is absent.
		other_user_id = getIntent().getStringExtra("user_id");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
		initTopBar();
		// Runs after initUI and initTopBar because the response callbacks touch views and the
		// refresh layout that those methods look up.
		dating_users_dateinfo();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_yj_personinfo);
		mTopBarManager = new TopBarManager(view, YJPersonInfoActivity.this);
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("个人详情");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	//播放视频
	MediaPlayer player;
	/**
	 * These are fields, not locals, because onPrepared and initVideoSize resize the dialog's views
	 * after detail_Dialog returns. Each call replaces them with the newest dialog's views.
	 */
	LinearLayout linear_vedio_h;
	SurfaceView surfaceView;
	/**
	 * Builds a full-width dialog and prepares a new MediaPlayer for vurl asynchronously. Playback
	 * starts in onPrepared, a playback error dismisses the dialog with a toast, and dismissing
	 * releases the player.
	 */
	private void detail_Dialog(String vurl) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.aaigo_activity_yuejian_vedio,
				null);
		ImageView img_close = (ImageView) layout.findViewById(R.id.img_close);
		linear_vedio_h = (LinearLayout) layout.findViewById(R.id.linear_vedio_h);
		surfaceView = (SurfaceView) layout.findViewById(R.id.videoView);
		player = new MediaPlayer();
		try {
			// If setDataSource throws IOException, the catch releases the player, shows a toast
			// and returns before the dialog is shown.
			player.setDataSource(this, Uri.parse(vurl));
			SurfaceHolder holder = surfaceView.getHolder();
			// The surface may not exist yet, so the player is bound to it later in
			// MyCallBack.surfaceCreated.
			holder.addCallback(new MyCallBack());
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					player.start(); // 播放视频
					initVideoSize();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					dialog.dismiss();
					Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
					return true;
				}
			});
			// Returns at once; onPrepared or onError fires later on the main thread.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			player.release();
			player = null;
			Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
			return;
		}
		// Releasing here frees the decoder whether the dialog closes by img_close or by back.
		// Setting the field to null makes initVideoSize and a second dismiss skip the released
		// player.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (player != null) {
					player.release();
					player = null;
				}
			}
		});
		img_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the dialog window to the display width; the height keeps whatever the layout
		// gives it.
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * Only surfaceCreated acts. It binds the current player field to the new surface, so it relies
	 * on detail_Dialog having assigned player before the surface appears.
	 */
	private class MyCallBack implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			player.setDisplay(holder);
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
								   int height) {
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}
	/**
	 * Sizes the surface from the screen size, not from the video's own ratio. For example, a
	 * 1280x720 video on a 1080x1920 screen takes the wider branch: the surface is (1080/4)*3 = 810
	 * wide and 1920/4 = 480 high, and its container is 810 x 680.
	 */
	private void initVideoSize() {
		if (player != null){
			//得到视频宽高
			int width = player.getVideoWidth();
			int height = player.getVideoHeight();

			// MediaPlayer reports 0 when the size is unknown or there is no video track; the
			// inflated layout sizes are then kept.
			if (width > 0 && height > 0){
			/**
			 * 获取屏幕(手机窗口)的宽高
			 * */
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			if (width > height){
				/**
				 * this is video
				 * set width of video is screen-width 3 / 4
				 * height of video is screen-height / 4
				 */
				int new_w = (screenWidth/4)*3;
				int new_h = (screenHeight/4);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(new_w, new_h );
				// The container is made 200 px taller than the surface.
				LinearLayout.LayoutParams	params2 = new LinearLayout.LayoutParams(new_w, new_h + 200);
				surfaceView.setLayoutParams(params1);
				linear_vedio_h.setLayoutParams(params2);
			}else{
				/**
				 * this is video
				 * set width of video is screen-height / 4
				 * height of video is screen-width 3 / 4
				 */
				int new_w = (screenHeight/4) ;
				int new_h = (screenWidth/4)*3;
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(new_w, new_h );
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(new_w, new_h + 200);
				surfaceView.setLayoutParams(params1);
				linear_vedio_h.setLayoutParams(params2);
			}
			}
		}
	}
	private void initUI() {
		null_layout = findViewById(R.id.null_layout);
		null_layout.setOnClickListener(this);
		srl_yuejian_home = (SwipeRefreshLayout) findViewById(R.id.srl_yuejian_home);
		// Pull-to-refresh empties the list, shows the empty adapter and restarts from page 1.
		// dating_eva_evalist then raises loadSeq, so any pending next-page answer is ignored.
		srl_yuejian_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				temp_list.clear();
				// The adapter is still null until a first load has succeeded.
				if (wntj_Adapter != null) wntj_Adapter.notifyDataSetChanged();
				page = 1;
				dating_eva_evalist();
			}
		});
		rel_success = (RelativeLayout) findViewById(R.id.rel_success);
		ImageView img_open = (ImageView) findViewById(R.id.img_open);
		img_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(vedio_url)){
					detail_Dialog(vedio_url);
				}else {
					Toast.makeText(mActivity, "暂无视频", Toast.LENGTH_SHORT).show();
				}
			}
		});
		rcv_wntj_goods = (RecyclerView) findViewById(R.id.rcv_wntj_goods);
		wntj_manager = new LinearLayoutManager(YJPersonInfoActivity.this);
		wntj_manager.setOrientation(LinearLayoutManager.VERTICAL);
		rcv_wntj_goods.setLayoutManager(wntj_manager);
	}
	//请求约见列表数据
	private void dating_eva_evalist() {
		// Raising the counter here makes every next-page request already in flight stale, so its
		// rows cannot be appended to the freshly cleared list.
		loadSeq++;
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		params.put("page", ""+page);
		params.put("other_user_id", other_user_id);
		OkHttpUtils
				.post()
				.url("http://203.0.113.10/dating/eva/evalist")
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(), YJPersonInfoActivity.this) {
					@Override
					public void onError(okhttp3.Call call, Exception e,int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT)
								.show();
						Log.e("YJDebug", "onError:" + e.getMessage());
						srl_yuejian_home.setRefreshing(false);
					}

					@Override
					public void onResponse(String response,int id) {
						// The spinner stops on every response, including ones that fail to parse.
						srl_yuejian_home.setRefreshing(false);
						try {
							if (!CkxTrans.isNull(response)) {
								Map result_map = CkxTrans.getMap(response);
								if ("200".equals("" + result_map.get("status"))) {
									null_layout.setVisibility(View.GONE);
									rel_success.setVisibility(View.VISIBLE);
									List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
									// isLoading is cleared only when rows arrive, so an empty
									// first page leaves paging off until the next refresh.
									if (data_list.size() > 0) {
										temp_list.addAll(data_list);
										isLoading = false;
									}
									srl_yuejian_home.setRefreshing(false);
									// If data_str is null or not a non-empty list, this throws
									// before the adapter is set. The catch below then only shows
									// the error toast.
									Map data_mapq = CkxTrans.getList(data_str).get(0);
									List<Map> photos_list = CkxTrans.getList(""+data_mapq.get("photos"));
									for (int photos_i =0 ; photos_i < photos_list.size() ; photos_i ++){
										Map photo_map = photos_list.get(photos_i);
										// Entries with img_type "5" supply the video URL from the
										// thumb_url of their first img entry. When several entries
										// match, the last one wins.
										if ("5".equals(""+photo_map.get("img_type"))){
											List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
											vedio_url = ""+imgs_list.get(0).get("thumb_url");
										}
									}
									// A new adapter is created on every successful first-page
									// load, and the click and scroll listeners below are installed
									// again with it.
									wntj_Adapter = new YJCommenAdapter(mActivity, data_str, temp_list);
									rcv_wntj_goods.setAdapter(wntj_Adapter);
									//点击预约
									wntj_Adapter.setOnYJClickLitener(new YJCommenAdapter.OnYJClickLitener() {
										@Override
										public void onYJClick(View view, String user_id, String amounts) {
											double d_amounts = Double.valueOf(amounts);
											// The shown fee adds 20% to the row amount. For
											// example, amounts "50" gives 50*1.2 = 60, formatted
											// by CkxTrans.dtostr. The unmodified amounts string is
											// what is later sent to the booking call.
											dialog_tips("您需预先确认支付本次" + CkxTrans.dtostr(d_amounts*1.2) + "元的约见费用（含20%的服务费），在被约人发起呼叫时扣费，若预约失败不扣费。",user_id,amounts);
										}
									});
									// Scroll states 0, 1 and 2 are RecyclerView's IDLE, DRAGGING
									// and SETTLING. Glide image loading is paused while the list
									// moves and resumed when it stops.
									rcv_wntj_goods.setOnScrollListener(new RecyclerView.OnScrollListener() {
										@Override
										public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
											super.onScrollStateChanged(recyclerView, newState);
											switch (newState) {
												case 0:
													try {
														if(mActivity != null){
															Glide.with(mActivity).resumeRequests();
														}
													} catch (Exception e) {    //可能会有类型抛出异常，捕获之
														e.printStackTrace();
													}
													break;
												case 1:
													try {
														if(mActivity != null){
															Glide.with(mActivity).pauseRequests();
														}
													} catch (Exception e) {    //可能会有类型抛出异常，捕获之
														e.printStackTrace();
													}
													break;
												case 2:
													try {
														if(mActivity != null){
															Glide.with(mActivity).pauseRequests();
														}
													} catch (Exception e) {    //可能会有类型抛出异常，捕获之
														e.printStackTrace();
													}
													break;
												default:
													break;
											}
										}
										@Override
										public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
											super.onScrolled(recyclerView, dx, dy);
											if (wntj_Adapter != null) {
												int lastVisibleItemPosition = wntj_manager.findLastVisibleItemPosition();// 获取最后一个可见的ItemPosition
												// 判断是否滑动到了最后一个item
												if ((lastVisibleItemPosition + 1) == wntj_Adapter.getItemCount()) {
													// 加载更多
													boolean isRefreshing = srl_yuejian_home.isRefreshing();
													// No next page is requested while a pull-to-refresh
													// is running, since that load restarts from page 1.
													if (isRefreshing) {
														return;
													}
													if (!isLoading) {
														isLoading = true;
														page ++;
														//去加载更多数据
														dating_eva_evalist_more();
													}
												}
											}
										}
									});
								} else if ("-9".equals("" + result_map.get("status"))) {
									// Status "-9" is handed to CkxTrans.disConnet here and in
									// every other response handler.
									CkxTrans.disConnet(mActivity);
								} else {
									// Any other status, or an empty body, shows null_layout, which
									// can be tapped to retry.
									null_layout.setVisibility(View.VISIBLE);
									rel_success.setVisibility(View.GONE);
								}
							} else {
								null_layout.setVisibility(View.VISIBLE);
								rel_success.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}
	/**
	 * Confirmation dialog for a booking: commit sends the booking request and then dismisses,
	 * while the dismiss button only closes the dialog.
	 */
	private void dialog_tips(String str, final String user_id, final String amounts) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.aaigo_activity_com_dialog_doublekey_t_left,
				null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(str);

		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//预约视频
				dating_Invite_datingvideo(user_id,amounts);
				dialog.dismiss();
			}
		});

		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	//预约视频
	private void dating_Invite_datingvideo(final String recver_id, final String amounts) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().dating_Invite_datingvideo(UserInfoContext.getSession_ID(mActivity),
						UserInfoContext.getAigo_ID(mActivity),recver_id,amounts);
			}
			}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Status 200 confirms the booking, "2" opens a top-up prompt through
						// CkxTrans.dialog_tips, "-9" goes to disConnet, and any other status shows
						// the server's error field.
						if ("200".equals("" + result_map.get("status"))) {
							Toast.makeText(mActivity, "预约成功", Toast.LENGTH_SHORT).show();
						} else if ("2".equals(""+result_map.get("status"))){
							CkxTrans.dialog_tips(mActivity, "爱国币不足，是否充值？");
						} else if ("-9".equals(""+result_map.get("status"))) {
							CkxTrans.disConnet(mActivity);
						} else {
							Toast.makeText(mActivity, ""+result_map.get("error"), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	//用户详细资料
	private void dating_users_dateinfo() {
		// Only the viewed user's id is sent; this request carries no session fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", other_user_id);
		OkHttpUtils
				.post()
				.url("http://203.0.113.10/dating/users/dateinfo")
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(), YJPersonInfoActivity.this) {
					@Override
					public void onError(okhttp3.Call call, Exception e,int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT)
								.show();
						Log.e("YJDebug", "onError:" + e.getMessage());
					}

					@Override
					public void onResponse(String response,int id) {
						try {
							if (!CkxTrans.isNull(response)) {
								Map result_map = CkxTrans.getMap(response);
								if ("200".equals("" + result_map.get("status"))) {
									// The list is loaded only after data_str is stored, because
									// the first-page handler parses data_str.
									data_str = "" + result_map.get("data");
									dating_eva_evalist();
								} else if ("-9".equals("" + result_map.get("status"))) {
									CkxTrans.disConnet(mActivity);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	//请求约见列表数据
	private void dating_eva_evalist_more() {
		// Captures the counter when the request is sent, so the callbacks below can tell whether a
		// first-page load has started since.
		final int seq = loadSeq;
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		params.put("page", ""+page);
		params.put("other_user_id", other_user_id);
		OkHttpUtils
				.post()
				.url("http://203.0.113.10/dating/eva/evalist")
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(), YJPersonInfoActivity.this) {
					@Override
					public void onError(okhttp3.Call call, Exception e,int id) {
						// A stale error is ignored, so it neither rolls back page nor clears
						// isLoading for the newer load.
						if (seq != loadSeq) {
							return;
						}
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT)
								.show();
						Log.e("YJDebug", "onError:" + e.getMessage());
						isLoading = false;
						// Rolling back page makes the next scroll to the bottom retry the same
						// page. For example, a failed page 3 sets page back to 2, and the retry
						// sends 3 again.
						page--;
					}

					@Override
					public void onResponse(String response,int id) {
						if (seq != loadSeq) {
							return;
						}
						try {
							if (!CkxTrans.isNull(response)) {
								Map result_map = CkxTrans.getMap(response);
								// Any non-200 status also rolls back page and re-enables loading,
								// as the error path does.
								if (!"200".equals("" + result_map.get("status"))) {
									isLoading = false;
									page--;
								}
								if ("200".equals("" + result_map.get("status"))) {
									List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
									// An empty page leaves isLoading true, so scrolling requests
									// nothing more until a refresh starts over.
									if (data_list.size() > 0) {
										temp_list.addAll(data_list);
										wntj_Adapter.notifyDataSetChanged();
										isLoading = false;
									}
									srl_yuejian_home.setRefreshing(false);
								} else if ("-9".equals("" + result_map.get("status"))) {
									CkxTrans.disConnet(mActivity);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}
	//约见分享
	private void dating_index_share() {
		//请求数据，task
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().dating_index_share(UserInfoContext.getSession_ID(mActivity),
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Unlike the other handlers, this calls toString directly, so a missing
						// status throws; the catch below only prints the stack trace.
						if ("200".equals(result_map.get("status").toString())) {
							//初始化分享数据
							Map data_map = CkxTrans.getMap(""+result_map.get("data"));
							String title = "" + data_map.get("title");
							String content = "" + data_map.get("content");
							String share_link = "" + data_map.get("share_link");
							String share_icon = ""+data_map.get("share_icon");
							ShareToSNSUtil.getInstance().share(mActivity,title,content,share_link,share_icon,"all");
						} else if ("-9".equals(""+result_map.get("status"))) {
							CkxTrans.disConnet(mActivity);
						} else {
							Toast.makeText(mActivity, ""+result_map.get("error"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	@Override
	public void onClick(View arg0) {
		// Routes clicks by view id. A null_layout tap reloads the current page through
		// dating_eva_evalist without resetting page or the list.
		switch (arg0.getId()) {
			case R.id.null_layout:
				dating_eva_evalist();
				break;
			case R.id.home_title:
				Intent cxh_home_intent = new Intent(mActivity,YJPersonActivity.class);
				startActivity(cxh_home_intent);
				break;
			case R.id.linear_home_cat:
				Intent cxh_kind_intent = new Intent(mActivity, ALLCatActivity.class);
				startActivity(cxh_kind_intent);
				break;
			case R.id.linear_home_share://分享
				dating_index_share();//请求数据
				break;


			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity is embedded in a parent activity, it returns false so it does not
		// consume the key here. Otherwise the default handling applies, so back finishes it.
		if (getParent() != null) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
