/*
 * Shows a web page in a WebView under a title bar, with the URL and title taken from the "kindUrl"
 * and "topbar_name" extras. onCreate builds a progress dialog before initView, so the chrome
 * client can show it while a page loads and hide it at 100 percent. Links open inside the same
 * WebView, downloads go to whichever app handles an ACTION_VIEW of the link, and the back key or
 * the title bar arrow closes the screen instead of stepping back through page history. onDestroy
 * hides the dialog and tears down the WebView.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class TurnAigoAllianActivity extends Activity {
	private String kindUrl;// 页面的网络链接地址
	private WebView micro_media_webView;
	private Activity mActivity;

	private String topbar_name;

	Dialog progressDialog;

	private TopBarManager mTopBarManager;// 自定义头布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_turn_aigoallian);
		mActivity = this;

		Intent intent = getIntent();
		kindUrl = intent.getStringExtra("kindUrl");// 获取链接地址
		topbar_name = intent.getStringExtra("topbar_name");

		// Built before initView, because the chrome client set up there reads this field from its
		// first progress callback.
		progressDialog = new Dialog(mActivity, R.style.myDialogTheme);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.setCanceledOnTouchOutside(false);

		initView();
		initTopBar();
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_explor_offical);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		mTopBarManager.setChannelText(topbar_name);
	}

	private void initView() {
		micro_media_webView = (WebView) findViewById(R.id.micro_media_webView);
		micro_media_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 使用软件绘制

		WebSettings webSettings = micro_media_webView.getSettings();
		webSettings.setAllowFileAccess(true);
		// A cached copy is used whenever one exists, even if stale; the network is tried only when
		// nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webSettings.setJavaScriptEnabled(true);

		micro_media_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用WebView加载显示url
				view.loadUrl(url);
				return true;
			}
		});

		micro_media_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				try {
					// Below 100 shows the dialog if hidden, 100 hides it. Example: callbacks 10,
					// 60, 100 show it at 10, leave it at 60 and dismiss it at 100.
					if (newProgress == 100) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} else if (progressDialog != null && !progressDialog.isShowing()) {
						progressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});

		micro_media_webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Nothing is saved here; the system picks an app to open the URL.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		micro_media_webView.loadUrl(kindUrl);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of a back press counts, so holding the key does not finish
		// again; the event still goes on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			mActivity.finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Dismissing first keeps the dialog window from outliving its activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (micro_media_webView != null) {
			// Loading is stopped before the WebView is destroyed, and super.onDestroy runs last.
			micro_media_webView.stopLoading();
			micro_media_webView.destroy();
		}
		super.onDestroy();
	}
}
