/*
 * Shows one merchant's route page: the address and phone from the intent fill two text views, a
 * tap on the phone row opens the dialer, and the kindUrl page loads into a JavaScript-enabled
 * WebView that keeps every link inside itself. A dialog is shown while page progress is below 100
 * and hidden at 100. When the page asks for a file, a chooser offering gallery images and the
 * camera is started, and onActivityResult returns the picked or captured image to the page through
 * the stored callback. The top-bar button and the back key both step back in the WebView history
 * first and finish the activity only when there is nothing to go back to.
 */
package com.valnofen.alliance.surround.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class WebRouteActivity extends Activity {
	public  WebView micro_media_webView;
	private Dialog progressDialog;
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	private String kindUrl;
	private String kindTitle ;
	private String tel;
	private TextView exc_tv_address;
	private TextView exc_tv_mobile;
	private LinearLayout linear_subbranch_phone;
	private String address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_surround_route_web);
		mActivity = this;
		tel = getIntent().getStringExtra("tel");
		address = getIntent().getStringExtra("address");
		kindUrl = getIntent().getStringExtra("kindUrl");
		// SurroundListActivity puts no kindTitle extra, so when opened from there this is null and
		// the top bar gets a null title.
		kindTitle = getIntent().getStringExtra("kindTitle");
		// The dialog is only built here; onProgressChanged shows and hides it, and touches outside
		// it cannot cancel it.
		progressDialog = new Dialog(mActivity, R.style.myDialogTheme);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.setCanceledOnTouchOutside(false);
		initTopBar();
		initView();
		// Must come after initView, which is where micro_media_webView is looked up.
		loadurl(micro_media_webView, kindUrl);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_person_dadang);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WebRouteActivity.this.micro_media_webView.canGoBack()) {
					WebRouteActivity.this.micro_media_webView.goBack();
				} else {
					WebRouteActivity.this.mActivity.finish();
				}
			}
		});
		mTopBarManager.setChannelText(kindTitle);
	}
	private void initView() {
		exc_tv_address = (TextView) findViewById(R.id.exc_tv_address);
		exc_tv_mobile = (TextView) findViewById(R.id.exc_tv_mobile);
		exc_tv_address.setText(address);
		exc_tv_mobile.setText("电话："+tel);
		// 打电话
		linear_subbranch_phone = (LinearLayout) findViewById(R.id.linear_subbranch_phone);
		linear_subbranch_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in, e.g. tel:12345; the
				// user still has to place the call.
				Intent phone_intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + tel));
				startActivity(phone_intent);
			}
		});
		// init onlineMedia web view
		micro_media_webView = (WebView)findViewById(R.id.micro_media_webView);
		micro_media_webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		micro_media_webView.requestFocus();
		// 设置web可以选择文件
		WebSettings webSettings = micro_media_webView.getSettings();
		webSettings.setAllowFileAccess(true);
		// Cached copies are used whenever present, even if expired, and the network is used only
		// when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);//设置webview可以与js互动，只有这样js方法才可以执行
		
		micro_media_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded in this same view, and returning true marks it handled, so
				// no outside browser is opened.
				loadurl(view, url);
				return true;
			}
		});
		// 增加webview加载时候的弹出框
		final WebChromeClient progressClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				try {
					// Each update below 100 shows the dialog if it is hidden, and 100 hides it; an
					// exception while toggling it finishes the activity.
					if (newProgress == 100) {
						if (progressDialog != null&& progressDialog.isShowing()) { // 表示加载完成
																	// 隐藏进度条
							progressDialog.dismiss();
						}
					} else {
						if (progressDialog != null&& !progressDialog.isShowing()) {
							progressDialog.show(); // 表示正在加载
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					WebRouteActivity.this.finish();
				}
			}
		};
		// Progress is forwarded to progressClient, and the openFileChooser overloads are added
		// beside it; they are not part of the public WebChromeClient API, hence no @Override.
		micro_media_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressClient.onProgressChanged(view, newProgress);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				// Only one pick runs at a time: while a callback is pending, further requests are
				// ignored, and acceptType is not used to build the chooser.
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
					WebRouteActivity.this.startActivityForResult(createDefaultOpenableIntent(),FILECHOOSER_RESULTCODE);
				}
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// The shorter and the longer overload both pass through to the two-argument one.
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
		});
	}
	private void loadurl(final WebView view, final String url) {
		view.loadUrl(url);// 载入网页
	}

	/**
	 * Request code for the chooser, checked again in onActivityResult.
	 */
	private int FILECHOOSER_RESULTCODE = 1;
	/**
	 * 选择图片
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Set each time the chooser is built, so it names the file the camera was asked to write for
	 * the latest pick.
	 */
	private String mCameraFilePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == this.mUploadMessage)
				return;
			// A cancelled or failed pick yields null, which is still delivered so the page's
			// request is answered.
			Uri result = intent == null || resultCode != RESULT_OK ? null: intent.getData();
			// OK with no intent at all is taken as a camera capture, since the camera writes to
			// EXTRA_OUTPUT and returns no data; the file is used only if it exists.
			if (result == null && intent == null && resultCode == RESULT_OK) {
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					// Broadcast to the media scanner that we have a new photo
					// so it will be added into the gallery for the user.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
			}
			mUploadMessage.onReceiveValue(result);
			// Cleared so the next openFileChooser call can start a new pick.
			mUploadMessage = null;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key acts; key repeats are ignored. A step back in
		// the page consumes the event; otherwise it is still passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount() == 0) {
			if (micro_media_webView.canGoBack()) {
				micro_media_webView.goBack();
				return true;
			} else {
				mActivity.finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the OPENABLE image
		// action plus the camera.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		// The camera intent is offered as an initial choice beside the image GET_CONTENT intent,
		// so the user sees both sources in one list.
		Intent chooser = createChooserIntent(createCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "请选择");
		return chooser;
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Photos go to DCIM/Images on shared storage, named by the current time in milliseconds
		// plus .jpg; mkdirs leaves an existing folder as it is.
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDataDir = new File(externalDataDir.getPath() + "/"+ "Images" + "/");
		cameraDataDir.mkdirs();
		mCameraFilePath = cameraDataDir.getPath()+ "/" + System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, then the WebView stops loading and
		// is destroyed before super runs.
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
