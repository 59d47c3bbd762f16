/*
 * Shows the installed and offered versions passed in the launching intent and, when the update
 * button is tapped, downloads the APK on a pool thread into a fixed file on external storage. The
 * download thread reports only through handler messages, so every view change happens on the main
 * thread. progress is written by that thread and read by the handler, and it also decides what a
 * later tap does. A finished archive is installed only if its package name and signature set match
 * the installed app. When is_force is 1, the back key and the top-bar back button open a dialog
 * whose confirm button ends the process instead of closing the screen.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.brivevio.alliance.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateVersionActivity extends Activity implements View.OnClickListener {
	private TextView tvProgress, tv_oldVersion, tv_newVersion,
			tv_newVersionContent, tv_newVersionTips;
	private Button tv_updateVersion;
	private LinearLayout linear_updateVersion;
	private ProgressBar updateProgressBar;
	private static final int DOWNLOAD_BEGIN = 0;
	private static final int DOWNLOADING_PROCESS = 1;
	private static final int DOWNLOAD_COMPLETE = 2;
	private static final int DOWNLOAD_ERROR = 3;
	/**
	 * 0 before any download, the running percentage during one, and 100 after a complete read when
	 * the server gave the length.
	 */
	private int progress = 0;
	/**
	 * Cleared in onDestroy to end the read loop without sending a completion message.
	 */
	private boolean is_download = true;
	private int loopCount = 1;
	private String PROJECT_NAME;
	private String new_version_name, download_url, update_log, version_name;
	private int new_version_code, version, is_force;
	/**
	 * Last percentage sent to the UI; used only to throttle progress messages.
	 */
	private int lastProgress;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ExecutorService mExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_com_update);
		mActivity = this;
		Intent intent = getIntent();
		new_version_name = intent.getStringExtra("new_version_name");
		new_version_code = intent.getIntExtra("new_version_code", 0);
		version = intent.getIntExtra("version", 0);
		version_name = intent.getStringExtra("version_name");
		update_log = intent.getStringExtra("update_log");
		download_url = intent.getStringExtra("download_url");
		// A missing is_force defaults to -1, which is handled like any value other than 1: the
		// update is optional.
		is_force = intent.getIntExtra("is_force", -1);
		mExecutorService = Executors.newCachedThreadPool();
		PROJECT_NAME = AppContext.getCachePath(mActivity).toString();
		initUI();
		initTopBar();
	}

	private void initUI() {
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		tv_oldVersion = (TextView) findViewById(R.id.tv_oldVersion);
		tv_newVersion = (TextView) findViewById(R.id.tv_newVersion);
		updateProgressBar = (ProgressBar) findViewById(R.id.updateProgressBar);
		tv_newVersionContent = (TextView) findViewById(R.id.tv_newVersionContent);
		linear_updateVersion = (LinearLayout) findViewById(R.id.linear_updateVersion);
		tv_newVersionTips = (TextView) findViewById(R.id.tv_newVersionTips);
		tv_updateVersion = (Button) findViewById(R.id.tv_updateVersion);
		tv_updateVersion.setOnClickListener(this);
		tv_oldVersion.setText("当前版本：" + version_name);
		tv_newVersion.setText("最新版本：" + new_version_name);
		tv_newVersionContent.setText("更新日志：\r\n" + update_log);
		if (is_force == 1) {
			tv_newVersionTips.setText("如果不更新，系统将不能正常使用。");
			tv_newVersionTips.setTextColor(CkxTrans.parseToColor("#ff0000"));
		} else {
			tv_newVersionTips.setText("如果不更新，系统也能正常使用。");
			tv_newVersionTips.setTextColor(CkxTrans.parseToColor("#2b2b2b"));
		}
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_update);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches the back-key handling in onKeyDown, so both ways out respect a forced
				// update.
				if (is_force == 1) {
					showDialog();
				} else {
					finish();
				}
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("版本更新");
	}

	private void showDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);// 创建自定义样式dialog
		View layout = this.getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_doublekey_t_left, null);// 获取自定义布局
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		tv_content_msg.setText(Html.fromHtml("如果不更新，系统将不能正常使用。<br><font color='#ff0000'>点击“确定”按钮将退出应用，点击“取消”按钮将取消此提示框。</font>"));
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Before System.exit ends the whole process, not just this screen, the
				// Application's receiver is unregistered and its service unbound; cancel only
				// closes the dialog.
				AigoApplication.getInstance().unregist_server();
				System.exit(0);// 退出程序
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

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_BEGIN:
				// A tap starts a download only when none has run yet and the button is still
				// enabled; once progress is 100, the re-enabled button installs the existing file
				// again. At any other progress a tap does nothing, and the button is disabled
				// during a download anyway.
				if (progress == 0 && tv_updateVersion.isEnabled()) {
					tv_updateVersion.setEnabled(false);
					linear_updateVersion.setVisibility(View.VISIBLE);
					startDownloadThread(download_url, getOutputFile());
				} else if (progress == 100) {
					installApk();
				}
				break;
			case DOWNLOADING_PROCESS:
				updateNotify();
				break;
			case DOWNLOAD_COMPLETE:
				// The button comes back as an install button. shutdown lets the finished task end
				// and blocks new ones, which is why startDownloadThread recreates the pool.
				tv_updateVersion.setText("立即安装");
				tv_updateVersion.setEnabled(true);
				mExecutorService.shutdown();
				installApk();
				break;
			case DOWNLOAD_ERROR:
				tv_updateVersion.setEnabled(true);
				mExecutorService.shutdown();
				// Resetting both counters lets the next tap start a fresh download whose progress
				// is reported from the beginning.
				progress = 0;
				lastProgress = 0;
				Toast.makeText(mActivity, "更新应用下载失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	private void updateNotify() {
		tvProgress.setText(progress + "%");
		updateProgressBar.setSecondaryProgress(progress);
	}

	private void installApk() {
		File apkfile = getOutputFile();
		// If the file is missing, nothing is installed and no message is shown.
		if (apkfile.exists()) {
			// An archive that fails the signature check is deleted and progress goes back to 0, so
			// the next tap downloads it again.
			if (!isSignedAsInstalledApp(apkfile)) {
				apkfile.delete();
				progress = 0;
				Toast.makeText(mActivity, "更新应用下载失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// From Android 7 a file: address may not leave the app; the FileProvider hands it on.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The authority string must match a FileProvider declared in the manifest, or
			// getUriForFile throws IllegalArgumentException.
			intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(mActivity, "com.brivevio.alliance.fileprovider", apkfile)
					: Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mActivity.startActivity(intent);
		}
	}

	private boolean isSignedAsInstalledApp(File apkFile) {
		try {
			PackageManager pm = mActivity.getPackageManager();
			String packageName = mActivity.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// An archive the package manager cannot parse, one without signatures, or one for
			// another package is rejected before any certificates are compared.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// Compared as sets, so order does not matter: installed {A} against archive {A}
			// passes, while archive {A, B} or {B} fails.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// Thrown when the app's own package cannot be found; treated as a mismatch.
			return false;
		}
	}

	private File getApkPath(String PROJECT_NAME) {
		// The directory is created on first use if it does not exist.
		File wilds = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/IntegrityAlliance/apk");

		if (!wilds.exists()) {
			wilds.mkdirs();
		}
		return wilds;
	}

	private File getOutputFile() {
		// Named after the package, so each download overwrites the same file and installApk looks
		// for it at this same path.
		return new File(getApkPath(PROJECT_NAME), mActivity.getPackageName()
				+ ".apk");
	}

	private void startDownloadThread(final String apkUrl,
			final File outputFile) {
		// COMPLETE and ERROR shut the pool down, and a shut-down executor rejects new tasks, so a
		// retry after either needs a fresh pool.
		if (mExecutorService.isShutdown()) {
			mExecutorService = Executors.newCachedThreadPool();
		}
		mExecutorService.execute(new Runnable() {

			@Override
			public void run() {
				download(apkUrl, outputFile);
			}
		});
	}

	private void download(String apkUrl, File outputFile) {
		HttpURLConnection cn = null;
		InputStream stream = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(apkUrl);
			cn = (HttpURLConnection) url.openConnection();
			// Removing whitespace yields "application/xml;charset=utf-8".
			cn.setRequestProperty("Content-Type",
					"application/xml; charset=utf-8".replaceAll("\\s", ""));
			// connect
			cn.connect();
			// get the inputStream
			stream = cn.getInputStream();
			if (stream == null) {
				Log.v(getClass().toString(),
						"Unable to create InputStream for apkDownloadUrl:"
								+ apkUrl);
			}
			int totalBytes = cn.getContentLength();
			Log.v(getClass().toString(), "genxin_stream.totalBytes:"
					+ totalBytes);
			out = new FileOutputStream(outputFile);
			int totalBytesRead = 0;
			int numread = 0;
			byte buf[] = new byte[8192];
			do {
				Log.v(getClass().toString(), "gengxin下载循环：" + (loopCount++));
				numread = stream.read(buf);
				// read returns -1 at end of stream, and this is the only place DOWNLOAD_COMPLETE
				// is sent; an exception sends DOWNLOAD_ERROR, and a cleared is_download ends the
				// loop with no message.
				if (numread <= 0) {
					handler.sendEmptyMessage(DOWNLOAD_COMPLETE);
					break;
				}
				out.write(buf, 0, numread);
				totalBytesRead += numread;
				// Whole-number percentage of bytes read; e.g. 4,096,000 of 8,192,000 bytes gives
				// 50.
				progress = (int) (((float) totalBytesRead / (float) totalBytes) * 100);
				// Below 80% the UI is told only after a rise of more than two points, e.g. 10 to
				// 13. From 80% on, any rise of one point is reported, because both values are
				// whole numbers.
				if (progress < 80) {
					if (progress - lastProgress > 2) {
						lastProgress = progress;
						handler.sendEmptyMessage(DOWNLOADING_PROCESS);
					}
				} else {
					if (progress - lastProgress > 0.5) {
						lastProgress = progress;
						handler.sendEmptyMessage(DOWNLOADING_PROCESS);
					}
				}
			} while (is_download);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(getClass().toString(), apkUrl
					+ ":apkDownloadUrl current download faild");
			handler.sendEmptyMessage(DOWNLOAD_ERROR);
		} finally {
			// Closed in finally, so the file and the connection are released whether the loop
			// ended, failed or was stopped.
			HttpUtil.closeQuietly(out);
			HttpUtil.closeQuietly(stream);
			if (cn != null) {
				cn.disconnect();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The flag ends the read loop, removing callbacks drops messages already queued for the
		// views, and shutdownNow interrupts the pool's threads.
		is_download = false;
		handler.removeCallbacksAndMessages(null);
		mExecutorService.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_updateVersion:
			handler.sendEmptyMessage(DOWNLOAD_BEGIN);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (is_force == 1) {
				showDialog();
			} else {
				finish();
			}
			break;

		}
		// For the back key super.onKeyDown is never reached and the superclass onKeyUp result is
		// returned instead, so the dialog or finish above is what handles back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
