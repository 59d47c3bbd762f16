/*
 * Shows a web page in a WebView whose URL and title come from the "kindUrl" and "kindTitle" intent
 * extras, with a top-bar back button that steps back through page history before closing. A modal
 * progress dialog stays up while the page loads and is dismissed when progress reaches 100. Page
 * file-upload requests open a chooser that offers the camera or the image picker. onActivityResult
 * then hands the picked or captured image back through the stored callback and clears it, so only
 * one upload is pending at a time.
 */
package com.valnofen.alliance.person.views;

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
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.io.File;

public class WebDadangActivity extends Activity {
	public WebView micro_media_webView;
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private String kindUrl;
	private String kindTitle;
	/**
	 * Created once in onCreate and reused for every page load; it cannot be dismissed by touching
	 * outside, so it only closes at full progress or in onDestroy.
	 */
	private Dialog progressDialog;

	@SuppressLint({ "NewApi", "ShowToast", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_web);
		mActivity = this;
		// The URL is taken as given and loaded directly; no check is made that it is present.
		kindUrl = getIntent().getStringExtra("kindUrl");
		kindTitle = getIntent().getStringExtra("kindTitle");
		progressDialog = new Dialog(mActivity, R.style.myDialogTheme);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.setCanceledOnTouchOutside(false);
		// The top bar is set up before initView assigns micro_media_webView, which is safe only
		// because its click listener reads the field later, at click time.
		initTopBar();
		initView();
		loadurl(micro_media_webView, kindUrl);
	}

	private void initTopBar()
	{
		View v = findViewById(R.id.topbar_person_dadang);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Same back rule as the hardware back key in dispatchKeyEvent: go back one page in
				// history if there is one, otherwise close the screen.
				if (micro_media_webView.canGoBack())
				{
					micro_media_webView.goBack();
				}
				else
					mActivity.finish();
			}
		});
		mTopBarManager.setChannelText(kindTitle);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView()
	{
		micro_media_webView = (WebView) findViewById(R.id.micro_media_webView);

		micro_media_webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 取消滚动条白边效果
		micro_media_webView.requestFocus();
		WebSettings settings = micro_media_webView.getSettings();
		settings.setAllowFileAccess(true);
		// Uses a cached copy when one exists, even an expired one, and goes to the network only
		// when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);

		micro_media_webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				loadurl(view, url);

				// Returning true after loading the URL into the same view keeps every followed
				// link inside this WebView.
				return true;
			}

		});
		// 网页进度监听器

		final WebChromeClient progressClient = new WebChromeClient()
		{

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);

				try
				{
					// Any value below 100 shows the dialog if hidden, so one page load shows it
					// once and hides it once.
					if (newProgress == 100)
					{
						if (progressDialog != null && progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
					else
					{
						if (progressDialog != null && !progressDialog.isShowing())
						{
							progressDialog.show();
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					// Any exception while toggling the dialog closes the whole screen.
					finish();
				}

			}
		};

		micro_media_webView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				progressClient.onProgressChanged(view, newProgress);
			}

			// No @Override: these overloads are not public WebChromeClient methods, and the one-
			// and three-argument forms just forward to the two-argument form.
			public void openFileChooser(ValueCallback<Uri> uploadMsg)
			{

				openFileChooser(uploadMsg, "");

			}

			public void openFileChooser(
					ValueCallback<Uri> uploadMsg, String acceptType, String capture)
			{
				openFileChooser(uploadMsg, acceptType);

			}

			public void openFileChooser(
					ValueCallback<Uri> uploadMsg, String acceptType)
			{
				// While an earlier callback is still stored, the new request starts no chooser and
				// its callback is not answered.
				if (mUploadMessage == null)
				{
					// 选择文件并将mUploadMessage初始化成有意义的值

					mUploadMessage = uploadMsg;
					startActivityForResult(createDefaultOpenableIntent(),
							FILECHOOSER_RESULTCODE);

				}

			}

		});
	}

	private Intent createDefaultOpenableIntent()
	{
		// Create and return a chooser with the default OPENABLE
		// image action and the camera.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		// The camera intent goes in as an extra initial choice and the image picker as the main
		// intent, so both appear in one chooser.
		Intent chooser = createChooserIntent(createCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;

	}

	private Intent createChooserIntent(Intent... intents)
	{
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "请选择");
		return chooser;

	}

	private Intent createCameraIntent()
	{
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		File cameraDataDir = new File(externalDataDir.getPath() + '/' + "Images"
				+ '/');

		cameraDataDir.mkdirs();

		// A new path is made each time a chooser is built, e.g. DCIM/Images/ plus the current
		// millisecond count plus ".jpg"; onActivityResult later reads this same field.
		mCameraFilePath = cameraDataDir.getPath() + File.separator + System.currentTimeMillis()
				+ ".jpg";

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,

				Uri.fromFile(new File(mCameraFilePath)));

		return cameraIntent;

	}

	private String mCameraFilePath;

	private ValueCallback<Uri> mUploadMessage;

	private int FILECHOOSER_RESULTCODE = 1;

	private void loadurl(final WebView view, final String url)
	{
		view.loadUrl(url);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent)
	{
		if (requestCode == FILECHOOSER_RESULTCODE)
		{
			if (null == mUploadMessage)
				return;

			Uri result = null;

			// A gallery pick returns its URI in the result intent's data.
			if (intent != null && resultCode == RESULT_OK)
			{

				result = intent.getData();

			}

			// The camera writes to EXTRA_OUTPUT and returns no intent, so the prepared file is
			// used, and only if it was actually written.
			if (result == null && intent == null
					&& resultCode == RESULT_OK)
			{

				File cameraFile = new File(mCameraFilePath);

				if (cameraFile.exists())
				{
					result = Uri.fromFile(cameraFile);

					// Asks the media scanner to index the new photo so it appears in the gallery.
					sendBroadcast(new Intent(

							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));

				}
			}
			// A cancelled chooser still answers the callback, with null, and the field is cleared
			// so a later upload can start.
			mUploadMessage.onReceiveValue(result);

			mUploadMessage = null;
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0)
		{
			if (micro_media_webView.canGoBack())
			{
				micro_media_webView.goBack();
				return true;
			}
			else
				mActivity.finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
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
