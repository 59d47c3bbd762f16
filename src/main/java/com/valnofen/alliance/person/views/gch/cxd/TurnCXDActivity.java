/*
 * Shows a web page in a WebView under a top bar, taking the URL and title from the launching
 * intent extras kindUrl and topbar_name. onCreate reads those extras and builds the progress
 * dialog before initView loads the page, so both the URL and the dialog exist when loading starts.
 * initTopBar then sets the title and a left button that finishes the activity. The Chrome client
 * shows the dialog while progress is below 100 and dismisses it at 100, and onDestroy dismisses it
 * and tears down the WebView.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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

/**
 * 页面跳转类型 内容用网页来实现的页面
 */
public class TurnCXDActivity extends Activity {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private String kindUrl;
	private WebView micro_media_webView;

	private String topbar_name;
	// 进度弹出框
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_turn_cxd);
		
		mActivity = this;
		kindUrl = this.getIntent().getStringExtra("kindUrl");
		topbar_name = this.getIntent().getStringExtra("topbar_name");
		// Loading dialog that taps outside cannot dismiss, so it closes only from the progress
		// callback or onDestroy.
		progressDialog = new Dialog(mActivity, R.style.myDialogTheme);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.setCanceledOnTouchOutside(false);

		initView();
		initTopBar();
	}
	
	
	/**
	 * 顶部title bar
	 */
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
		// Renders this WebView on a software layer instead of with hardware acceleration.
		micro_media_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings webSettings = micro_media_webView.getSettings();
		webSettings.setAllowFileAccess(true);
		// Uses any cached copy, even an expired one, and goes to the network only when nothing is
		// cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		micro_media_webView.setWebViewClient(new WebViewClient() {
			// Every link loads in this same WebView instead of being handed to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		micro_media_webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				try {
					// Progress below 100 shows the dialog and 100 dismisses it, and the isShowing
					// checks stop repeated callbacks from showing or dismissing it twice.
					if (newProgress == 100) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} else {
						if (progressDialog != null
								&& !progressDialog.isShowing()) {
							progressDialog.show();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});

		micro_media_webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads go to whatever app handles ACTION_VIEW for the URL, and if none exists
				// the error is only logged.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		micro_media_webView.loadUrl(kindUrl);
	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// 点击返回键关闭页面
		if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == android.view.KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			mActivity.finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, and the WebView stops loading
		// before destroy releases it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (micro_media_webView != null) {
			micro_media_webView.stopLoading();
			micro_media_webView.destroy();
		}
		super.onDestroy();
	}
}
