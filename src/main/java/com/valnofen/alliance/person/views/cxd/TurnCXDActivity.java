/*
 * Opens the URL from the kindUrl extra in a JavaScript-enabled WebView and titles the screen with
 * the topbar_name extra. Links stay inside the WebView. A progress dialog shows while loading is
 * below 100 percent and is dismissed at 100. Downloads are handed to whatever app handles
 * ACTION_VIEW for the URL. The back key closes the activity, and onDestroy destroys the WebView
 * and dismisses the dialog.
 */
package com.valnofen.alliance.person.views.cxd;

import android.annotation.SuppressLint;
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

public class TurnCXDActivity extends Activity {


	private TopBarManager mTopBarManager;
	private WebView micro_media_webView;

	private String kindUrl;

	private String topbar_name;

	Dialog progressDialog;
	private Activity mActivity;



	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_turn_cxd);
		mActivity=this;
		// getStringExtra gives null for a missing extra, so either field may be null.
		kindUrl = getIntent().getStringExtra("kindUrl");
		topbar_name = getIntent().getStringExtra("topbar_name");


		// The dialog is created before initView because initView ends with loadUrl, and the
		// progress callback may try to show the dialog as soon as loading starts.
		progressDialog = new Dialog(mActivity,R.style.myDialogTheme);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.setCanceledOnTouchOutside(false);


		initView();
		initTopBar();
	}

	private void initTopBar() {
		View topbar_view=findViewById(R.id.topbar_explor_offical);
		mTopBarManager=new TopBarManager(topbar_view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setChannelText(topbar_name);
	}

	private void initView() {
		micro_media_webView = (WebView) findViewById(R.id.micro_media_webView);
		micro_media_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings webSettings = micro_media_webView.getSettings();
		webSettings.setAllowFileAccess(true);
		// A cached copy is used when one is present, even if it has expired; the network is used
		// only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		micro_media_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 点击后重新在webView中新开链接
				view.loadUrl(url);
				return true;
			}
		});
		micro_media_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				try {
					// Any progress below 100 shows the dialog again, so each new page load brings
					// it back. If showing or dismissing throws, the activity is closed.
					if (newProgress == 100) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} else {
						// show progress
						if (progressDialog != null) {
							if (!progressDialog.isShowing()) {
								progressDialog.show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});
		micro_media_webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// 调用系统自带的浏览器进行下载
				Uri uri = Uri.parse(url);
				// If no app can open the URL, the download is dropped after the exception is
				// logged.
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
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 点击返回按钮关闭页面
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
			mActivity.finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (micro_media_webView != null) {
			micro_media_webView.destroy();
		}
		// The page may close while it is still loading, before progress reaches 100, so the dialog
		// can still be showing here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
