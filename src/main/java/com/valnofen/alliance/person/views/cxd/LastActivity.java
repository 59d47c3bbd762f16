/*
 * Shows one article: it reads an article id from the launching intent, asks the service for that
 * article's detail, and in the response callback fills the title views, keeps the share fields,
 * and renders the returned HTML body in a WebView. onCreate must look up the views and build the
 * top bar before starting the request, because the callback writes to both. The share button in
 * the top bar reads the share fields that the callback fills.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class LastActivity extends Activity implements View.OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;

	/**
	 * These share fields are only set once an "ok" detail response has been parsed, so a share
	 * tapped before then passes nulls.
	 */
	private String share_url;
	private String img_url;
	private String link;
	private String desc;
	private String title;

	private TextView sift_news_title;
	private WebView detailinfo_webview;
	private String article_id;
	private TextView tv_openshop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_cxd_last);
		mActivity = LastActivity.this;
		// A missing extra leaves article_id null, and that null is still sent with the detail
		// request.
		article_id = getIntent().getStringExtra("article_id");
		// Views and the top bar have to exist before new_shop_shop_doc runs, since its callback
		// writes to sift_news_title and mTopBarManager.
		initUI();
		initTopBar();
		new_shop_shop_doc();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_last);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgBg(R.drawable.new_point_share);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shares whatever title, description, link and image the last successful detail
				// response left, with the target "all".
				ShareToSNSUtil.getInstance().share(mActivity, title, desc,
						share_url, img_url, "all");
			}
		});
	}

	private void initUI() {
		detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);
		sift_news_title = (TextView) findViewById(R.id.sift_news_title);
		tv_openshop=(TextView) findViewById(R.id.tv_openshop);
		tv_openshop.setOnClickListener(this);
	}

	private void showGoodsInfo(String con) {
		WebSettings webSettings = detailinfo_webview.getSettings();
		// 关闭缩放
		webSettings.setSupportZoom(false);
		// 不显示内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		
		// WebSettings.LayoutAlgorithm.SINGLE_COLUMN:适应内容大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		// Below 320 dpi a default zoom is picked from the exact density: 120 gives CLOSE, 160
		// gives MEDIUM, 240 gives FAR, and any other value under 320, such as 213, keeps MEDIUM;
		// at 320 and above no default zoom is set.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		if (mDensity < 320) {
			WebSettings.ZoomDensity mtmpDensity = WebSettings.ZoomDensity.MEDIUM;
			switch (mDensity) {
			case 120:
				mtmpDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case 160:
				mtmpDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case 240:
				mtmpDensity = WebSettings.ZoomDensity.FAR;
				break;
			}
			webSettings.setDefaultZoom(mtmpDensity);
		}

		// The server content is placed unchanged into a body whose viewport meta fits the page to
		// the device width and turns off user scaling.
		String HTML = "<html><head>"
				+ "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width,height=device-height,initial-scale=1, user-scalable=false\"><meta name=\"format-detection\" content=\"telephone=no\"/></head><body>"
				+ con + "</body></html>";

		// With "about:blank" as the base URL, relative links inside the content resolve against a
		// blank page, and no history URL is given.
		detailinfo_webview.loadDataWithBaseURL("about:blank", HTML, "text/html", "UTF-8",null);
	}

	/**
	 * 查看资讯详情
	 */
	private void new_shop_shop_doc() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String result = "";
				result = AigoAllicanceAllService.getInstance().new_shop_shop_doc(
						UserInfoContext.getSession_ID(mActivity), article_id);
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data, Exception e) {
				// The exception argument e is not read, so a failed request leaves the screen as
				// it was.
				Map map = null;
				try {
					if (data == null || "".equals(data)) {

					} else {
						map = CkxTrans.getMap(data);
						if("ok".equals(map.get("code").toString())){
							Map resultmap=CkxTrans.getMap(""+map.get("data"));
							// Concatenating with "" turns a missing key into the text "null"
							// rather than a null field.
							share_url = ""+resultmap.get("share_link");
							img_url  = ""+resultmap.get("share_img");
							link = share_url;
							desc = ""+resultmap.get("share_desc");
							title = ""+resultmap.get("share_title");
							sift_news_title.setText(""+resultmap.get("title"));
							mTopBarManager.setChannelText(""+resultmap.get("title"));
							showGoodsInfo(""+resultmap.get("content"));
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		default:
			break;
		}
	}
	
}
