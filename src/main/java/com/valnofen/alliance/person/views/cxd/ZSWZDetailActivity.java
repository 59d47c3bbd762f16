/*
 * Shows one exclusive-link article. The article_id from the launching intent is posted with the
 * session id on every resume. A response whose code is ok fills the title bar, the share fields
 * and the WebView. The share fields stay on the activity so the share button can pass them to
 * ShareToSNSUtil, and they remain null until a load succeeds. onDestroy detaches and destroys the
 * WebView.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

/**
 *  用户专属链接详情
 */
public class ZSWZDetailActivity extends Activity implements View.OnClickListener  {
	private WebView detailinfo_webview;
	private LinearLayout all_layout;
	private LinearLayout back;
	private TextView sift_news_title;
	Activity mActivity;
	private String article_id;
	private String title;
	private String share_desc;
	private String share_img;
	private String share_url;
	private Button btn_share_ppl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_cxd_zswz_detail);
		mActivity=this;
		// May be null when the intent lacks the extra; it goes into the request params as is, and
		// every reload reuses it.
		article_id=getIntent().getStringExtra("article_id");
		initUI();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again whenever the activity returns to the foreground,
		// so the article is fetched anew each time.
		new_shop_my_doc_show();
	}
	private void initUI() {
		all_layout=(LinearLayout) findViewById(R.id.all_layout);
		detailinfo_webview=(WebView) findViewById(R.id.detailinfo_webview);
		sift_news_title=(TextView) findViewById(R.id.sift_news_title);
		back=(LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_share_ppl=(Button)findViewById(R.id.btn_share_ppl);
		btn_share_ppl.setOnClickListener(this);
	}

	/**
	 * Sets up the WebView and renders the map's content value as the page body; only the success
	 * branch of new_shop_my_doc_show calls it.
	 */
	private void showGoodsInfo(Map data_detail) {
		WebSettings webSettings = detailinfo_webview.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// 按屏幕密度选择默认缩放
		int density = getResources().getDisplayMetrics().densityDpi;
		// Only densities below 320 dpi get a default zoom: DENSITY_LOW (120) maps to CLOSE,
		// DENSITY_MEDIUM (160) to MEDIUM and DENSITY_HIGH (240) to FAR. Any other value under 320,
		// such as 213, keeps the MEDIUM default, and at 320 or above setDefaultZoom is not called.
		if (density < 320) {
			WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			switch (density) {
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
		// The content is placed unescaped inside a fixed head whose viewport meta ties the width
		// to the device and turns off user scaling; a missing content key puts the text null in
		// the body.
		String html = "<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
				"<meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1, user-scalable=false\">" +
				"<meta name=\"format-detection\" content=\"telephone=no\"/>" +
				"</head><body>"
				+ data_detail.get("content") + "</body></html>";
			// The page is rendered from this string rather than fetched, with about:blank as its
			// base URL.
			detailinfo_webview.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
		}
	/**
	 * 加载文章详情
	 * */
	private void new_shop_my_doc_show(){
		final Map<String,Object> params=new HashMap<>();
		params.put("article_id",article_id);
		params.put("session_id",UserInfoContext.getSession_ID(mActivity));
		// The NetTask performs the request and the UiTask receives its result string or exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_my_doc_show(params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data, Exception ex) {
				try{
					// A null or empty response, or any code other than ok, leaves the screen and
					// share fields unchanged; any exception from parsing is printed and swallowed.
					if(data!=null&&!"".equals(data)){
						Map map=CkxTrans.getMap(data);
						if("ok".equals(map.get("code").toString())){
							Map data_map=CkxTrans.getMap(""+map.get("data"));
							// String concatenation turns a missing key into the text null rather
							// than a null reference.
							title=""+data_map.get("title");
							share_desc=""+data_map.get("share_desc");
							share_img=""+data_map.get("share_img");
							share_url=""+data_map.get("share_url");

							sift_news_title.setText(title);
							showGoodsInfo(data_map);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		},true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView from its parent before destroying it.
		all_layout.removeView(detailinfo_webview);
		detailinfo_webview.removeAllViews();
		if(detailinfo_webview!=null){
			detailinfo_webview.destroy();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case R.id.btn_share_ppl:
				// Passes the fields from the last successful load; tapping before one arrives
				// sends nulls.
				ShareToSNSUtil.getInstance().share(mActivity, title, share_desc, share_url, share_img, "all");
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
}
