/*
 * Shows one news article with its title, time, author, comment count, HTML body and a short
 * comment preview, and offers sharing, commenting and a full comment list. onCreate only reads the
 * intent extras, fetches the clipboard service and finds views. The data is fetched in onResume
 * through new_lib_common_news_show, so the page reloads each time it comes back to the front, for
 * example after a post from SiftNewsCommentActivity. That reply fills the header texts, then the
 * comment preview, then the WebView body via showGoodsInfo. Long-pressing a previewed comment
 * opens a dialog that copies its text, and the share row fetches a share link before handing it to
 * ShareToSNSUtil.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.person.adapter.SiftNewsCommentlistAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiftNewsDetailActivity extends Activity implements View.OnClickListener{

	/**
	 * Parent of the WebView; onDestroy takes the WebView out of it before destroying it.
	 */
	private LinearLayout all_layout;
	Activity mActivity;
	private WebView detailinfo_webview;
	private String news_id;// 上一个页面传递来的news_id
	private LinearLayout back;
	private TextView tv_big_title;
	private TextView sift_news_title,sift_news_time,sift_news_from,sift_news_gt,sift_news_seeallgt;
	private NoScrollListView sift_news_nolv;
	private LinearLayout sift_news_linear_share,sift_news_linear_conmnet;
	
	private String cat_name;
	private ClipData myClip;
	/**
	 * Fetched once in onCreate and reused by every copy dialog; myClip is replaced on each copy.
	 */
	private ClipboardManager myClipboard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_sift_detail);
		mActivity = this;
		myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		Intent intent = getIntent();
		news_id = intent.getStringExtra("news_id");
		cat_name = intent.getStringExtra("cat_name");
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		new_lib_common_news_show();
	}

	private void initUI() {
		all_layout = (LinearLayout)findViewById(R.id.all_layout);
		detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);
		sift_news_title = (TextView) findViewById(R.id.sift_news_title);
		sift_news_time = (TextView) findViewById(R.id.sift_news_time);
		sift_news_from = (TextView) findViewById(R.id.sift_news_from);
		sift_news_gt = (TextView) findViewById(R.id.sift_news_gt);
		sift_news_linear_share = (LinearLayout) findViewById(R.id.sift_news_linear_share);
		sift_news_linear_share.setOnClickListener(this);
		tv_big_title = (TextView) findViewById(R.id.tv_big_title);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		sift_news_linear_conmnet = (LinearLayout) findViewById(R.id.sift_news_linear_conmnet);
		sift_news_linear_conmnet.setOnClickListener(this);
		sift_news_nolv = (NoScrollListView) findViewById(R.id.sift_news_nolv);
		sift_news_seeallgt = (TextView) findViewById(R.id.sift_news_seeallgt);
		sift_news_seeallgt.setOnClickListener(this);
	}

	// 新闻正文
	private void showGoodsInfo(Map data_detail) {
		// Settings are reapplied on every load, because each onResume leads back here.
		WebSettings webSettings = detailinfo_webview.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// Only screens under 320 dpi get a default zoom: LOW (120) maps to CLOSE, MEDIUM (160) to
		// MEDIUM, HIGH (240) to FAR, and any other value below 320, such as 213, keeps MEDIUM. At
		// 320 dpi and above no default zoom is set.
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		if (screenDensity < 320) {
			WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			switch (screenDensity) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			}
			webSettings.setDefaultZoom(zoomDensity);
		}

		// The article's "content" value is placed as-is between the body tags; the viewport meta
		// fits it to the device width and the format-detection meta keeps number runs from turning
		// into phone links.
		String dataString = "<html><head>"
				+ "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1, user-scalable=false\">"
				+ "<meta name=\"format-detection\" content=\"telephone=no\"/>"
				+ "</head><body>" + data_detail.get("content") + "</body></html>";
		// about:blank gives the page no site origin, and the markup is read as UTF-8.
		detailinfo_webview.loadDataWithBaseURL("about:blank", dataString,
				"text/html", "UTF-8", null);
	}
	
	private void new_lib_common_news_show(){
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("news_id", news_id);
		// Sent again on every resume with the current session id and the news id from the intent.
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				final String new_lib_common_news_show = AigoAllicanceAllService.getInstance().new_lib_common_news_show(params);
				return new_lib_common_news_show;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Rethrowing sends a network error to the catch below, so it shows the same
					// "load failed" toast as an unreadable reply.
					if(e!=null) throw e;
					// A null or empty reply leaves the screen as it was with no toast; so does a
					// reply whose code is not "ok".
					if(result!=null&&!"".equals(result)){
						Map map =CkxTrans.getMap(result);
						// toString() on a missing code throws, and the catch turns that into the
						// load-failed toast.
						if("ok".equals(map.get("code").toString())){
							// data is a nested object: comment_data is a list of comments,
							// news_data a list whose first entry is the article; an empty
							// news_data list throws into the catch.
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							final List<Map> comment_data_list = CkxTrans.getList(data_map.get("comment_data").toString());
							final Map data_detail = CkxTrans.getList(data_map.get("news_data").toString()).get(0);
							sift_news_title.setText(""+data_detail.get("title"));
							sift_news_time.setText(""+data_detail.get("add_time"));
							sift_news_from.setText(""+data_detail.get("author"));
							// The count comes from the article's "comments" field, not from the
							// size of comment_data.
							sift_news_gt.setText(data_detail.get("comments")+"跟帖");
							// Preview rules: more than three comments shows the first three plus
							// an active "see all" link; one to three shows them all and hides the
							// link; none shows the link as unclickable "no comments" text.
							// Example: five comments put indices 0, 1 and 2 into temp_list.
							if(comment_data_list.size()>3){
								final List<Map> temp_list = new ArrayList<Map>();
								for(int i = 0;i<3;i++){
									temp_list.add(comment_data_list.get(i));
								}
								SiftNewsCommentlistAdapter mAdapter = new SiftNewsCommentlistAdapter(mActivity,temp_list);
								sift_news_nolv.setAdapter(mAdapter);
								sift_news_nolv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
											long id) {
										// position indexes the same list the adapter was given, so
										// the copied text matches the pressed row; returning false
										// leaves the long press unconsumed.
										String content = (temp_list.get(position)).get("content")+"";
										showDialogup(content);
										return false;
									}
								});
								sift_news_seeallgt.setVisibility(View.VISIBLE);
								// Restores clickability, which an earlier load with no comments
								// may have turned off on this same view.
								sift_news_seeallgt.setClickable(true);
								sift_news_seeallgt.setText("查看全部跟帖");
							}else if(comment_data_list.size()<=3&&comment_data_list.size()>0){
								SiftNewsCommentlistAdapter mAdapter = new SiftNewsCommentlistAdapter(mActivity,comment_data_list);
								sift_news_nolv.setAdapter(mAdapter);
								sift_news_nolv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
											long id) {
										String content = (comment_data_list.get(position)).get("content")+"";
										showDialogup(content);
										return false;
									}
								});
								sift_news_seeallgt.setVisibility(View.GONE);
							}else{
								sift_news_seeallgt.setVisibility(View.VISIBLE);
								sift_news_seeallgt.setClickable(false);
								sift_news_seeallgt.setText("暂无跟贴");
							}
							// The body loads last and is skipped if anything above threw.
							showGoodsInfo(data_detail);
						}
					}
				}  catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		},true);
	}
	
	private void showDialogup(final String text){
		// Confirm puts the comment on the clipboard as plain text labelled "text" and closes the
		// dialog; the other button only closes it.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		
		TextView edit_msg = (TextView) view.findViewById(R.id.edit_msg);
		edit_msg.setText("是否复制该条评论？");
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myClip = ClipData.newPlainText("text",text);
				myClipboard.setPrimaryClip(myClip);
				dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from all_layout and emptied of child views before destroy()
		// releases it.
		all_layout.removeView(detailinfo_webview);
		detailinfo_webview.removeAllViews();
		if (detailinfo_webview != null) {   
			detailinfo_webview.destroy();   
		} 
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.sift_news_linear_share:
				new_lib_common_news_share();
				break;
			case R.id.sift_news_linear_conmnet:
				// The comment screen and the full comment list are both given only the news id.
				Intent intent = new Intent(mActivity,SiftNewsCommentActivity.class);
				intent.putExtra("news_id", news_id);
				startActivity(intent);
				break;
			case R.id.sift_news_seeallgt:
				Intent pl_intent = new Intent(mActivity,PersonCommentListActivity.class);
				pl_intent.putExtra("news_id", news_id);
				startActivity(pl_intent);
				break;
		}
	}

	/**
	 * Fetches a share link, title, description and image for this article and passes them to
	 * ShareToSNSUtil with the "all" target; any failure is only logged, with nothing shown to the
	 * user.
	 */
	private void new_lib_common_news_share(){
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("news_id", news_id);
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				final String new_lib_common_news_share = AigoAllicanceAllService.getInstance().new_lib_common_news_share(params);
				return new_lib_common_news_share;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(result!=null&&!"".equals(result)){
						Map map =CkxTrans.getMap(result);
						if("ok".equals(map.get("code").toString())){
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							String share_url = ""+data_map.get("url");
							// 地址前缀重复时去掉第一个 "http://"
							if("http://".equals(share_url.substring(7, 14))){
								share_url = share_url.substring(7, share_url.length())+"&aigo_id="+UserInfoContext.getAigo_ID(mActivity);
							}else{
								share_url = share_url+"&aigo_id="+UserInfoContext.getAigo_ID(mActivity);
							}
							String img_url = ""+data_map.get("img");
							String desc = ""+data_map.get("description");
							String title = ""+data_map.get("title");
							ShareToSNSUtil.getInstance().share(mActivity, title, desc, share_url, img_url, "all");
						}
					}
				}  catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},true);
	}
}
