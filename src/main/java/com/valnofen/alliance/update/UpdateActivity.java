/*
 * Shows an update prompt and, once the user accepts, downloads an APK from the URL in the starting
 * Intent to external storage, then opens the system installer on it. The confirm button posts
 * DOWNLOAD_BEGIN to the main-thread handler, which hands download() to an executor. The worker
 * writes the response body to getOutputFile() and posts progress, completion or error messages
 * back to the handler, so view updates and the install launch run on the main thread. The dismiss
 * button shuts the executor down and clears is_download, which ends the read loop after its
 * current pass.
 */
package com.valnofen.alliance.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.HttpUtil;
import com.brivevio.alliance.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateActivity extends Activity{

	/**
	 * Percentage written by the download thread and read by updateNotify on the main thread;
	 * lastProgress holds the last value that was reported.
	 */
	private int progress = 0;
	private ProgressBar newlist_item_pro;
	

	private static final int DOWNLOADING_PROCESS = 1;
	private static final int DOWNLOAD_COMPLETE = 2;
	private static final int DOWNLOAD_ERROR = 3;
	private static final int DOWNLOAD_BEGIN = 0;
	private static final int CREATE_DIALOG = 4;
	private static final int NOTDOWNLOAD = 5;
	/**
	 * Counts read passes for logging only and is never reset, so it keeps growing across
	 * downloads.
	 */
	private int loopCount = 1;
	private int lastProgress;
	
	private int is_force;
	// 下载链接
	private String download_url;

	private String PROJECT_NAME;

	private Activity mActivity;

	// Execute background thread
	private ExecutorService mExecutorService;
	/**
	 * Volatile because the dismiss button sets it on the main thread while the worker reads it
	 * after every pass of the read loop.
	 */
	private volatile boolean is_download = true;


	/**
	 * Created with the activity on the main thread, so every message posted by the download thread
	 * is handled there.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CREATE_DIALOG:
				break;

			case DOWNLOAD_BEGIN:
				startDownloadThread(download_url, getOutputFile());
				break;

			case NOTDOWNLOAD:
				Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_LONG).show();
				break;

			case DOWNLOADING_PROCESS:
				updateNotify();
				break;

			case DOWNLOAD_COMPLETE:
				// Shutdown lets the finished task end but refuses new ones; startDownloadThread
				// builds a fresh pool if a download is started again.
				mExecutorService.shutdown();
				installApk();
				break;

			case DOWNLOAD_ERROR:
				mExecutorService.shutdown();
				Toast.makeText(mActivity, "更新应用下载失败", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};



	private void updateNotify() {
		newlist_item_pro.setSecondaryProgress(progress);
	}

	/**
	 * 客户端更新弹框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_com_dialog_doublekey_t_update);
		mActivity = this;
		Intent intent = getIntent();
		// 是否强制更新
		is_force = intent.getIntExtra("is_force", 0);
		download_url = intent.getStringExtra("download_url");
		mExecutorService = Executors.newCachedThreadPool();
		// Used as a path below external storage; a cache path of "/data/x/cache" gives the folder
		// <external>/data/x/cache/apk.
		PROJECT_NAME = AppContext.getCachePath(mActivity).toString();
		// 控件
		TextView tv_content_msg = (TextView) findViewById(R.id.tv_content_msg);
		newlist_item_pro = (ProgressBar) findViewById(R.id.newlist_item_pro);
		
		
		tv_content_msg.setText("有新版本，是否更新下载共创汇？");
		TextView commit = (TextView) findViewById(R.id.commit);
		commit.setText("立即更新");
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 立即更新
				handler.sendEmptyMessage(DOWNLOAD_BEGIN);
				
			}
		});

		TextView dismiss = (TextView) findViewById(R.id.dismiss);
		dismiss.setText("以后再说");
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 停止下载并关闭弹框
				if(!mExecutorService.isShutdown()){
					mExecutorService.shutdown();
				}
				try{
					// The flag is cleared before finishing so the worker stops after its current
					// read instead of running on.
					is_download = false;
					mActivity.finish();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});

	}

	/**
	 * 下载完成，安装应用
	 */
	private void installApk() {
		File apkfile = getOutputFile();
		if (apkfile.exists()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			// From Android 7 a file: address may not leave the app; the FileProvider hands it on.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The authority string must match a FileProvider declared in the manifest, or
			// getUriForFile throws.
			intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(mActivity, "com.brivevio.alliance.fileprovider", apkfile)
					: Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mActivity.startActivity(intent);
		}
	}

	/***
	 * 获取APK存储路径
	 * 
	 * @param projectName
	 */
	private File getApkPath(String projectName) {
		// A null name falls back to "", giving the folder <external>/apk.
		if (projectName == null) {
			projectName = "";
		}
		File de = new File(Environment.getExternalStorageDirectory(),
				projectName + "/apk");
		if (!de.exists()) {
			de.mkdirs();
		}
		return de;
	}

	/**
	 * 获取最终要下载到的文件名
	 */
	private File getOutputFile() {
		// The name is the package name plus ".apk", so each download truncates and overwrites the
		// previous file at the same path.
		return new File(getApkPath(PROJECT_NAME), mActivity.getPackageName()
				+ ".apk");
	}

	/**
	 * 开始下载 update handler
	 * 
	 * @param apkUrl
	 * @param outputFile
	 */
	private void startDownloadThread(final String apkUrl, final File outputFile) {
		// Completion, error and dismiss all shut the pool down, so a retry needs a new pool.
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

	/**
	 * 下载Apk
	 * 
	 * @param apkDownloadUrl
	 * @param outputFile
	 */
	private void download(String apkDownloadUrl, File outputFile) {
		HttpURLConnection genxin_stream = null;
		InputStream genxin_is = null;
		FileOutputStream genxin_fos = null;
		int totalBytesRead = 0;
		try {
			URL genxin_url = new URL(apkDownloadUrl);
			genxin_stream = (HttpURLConnection) genxin_url.openConnection();
			genxin_stream.setRequestProperty("Content-Type",
					"application/xml; charset=utf-8".replaceAll("\\s", ""));
			genxin_stream.connect();
			genxin_is = genxin_stream.getInputStream();

			if (null == genxin_is) {
				Log.v(getClass().toString(),
						"Unable to create InputStream for apkDownloadUrl:"
								+ apkDownloadUrl);
			}
			int totalBytes = genxin_stream.getContentLength();
			Log.v(getClass().toString(), "genxin_stream.totalBytes:"
					+ totalBytes);
			genxin_fos = new FileOutputStream(outputFile);
			// 未知长度时使用固定大小的缓冲区
			byte[] genxin_buf = new byte[totalBytes > 0 ? totalBytes : 4096];


			do {
				Log.v(getClass().toString(), "gengxin下载循环：" + loopCount++);

				int numread = genxin_is.read(genxin_buf);
				// read returns -1 at end of stream, which is the only path that posts
				// DOWNLOAD_COMPLETE; leaving through is_download posts nothing.
				if (numread <= 0) {
					handler.sendEmptyMessage(DOWNLOAD_COMPLETE);
					break;
				}
				genxin_fos.write(genxin_buf, 0, numread);
				totalBytesRead += numread;
				// For example, 2,500,000 of 5,000,000 bytes gives (0.5 × 100) = 50.
				progress = (int) (((float) totalBytesRead / (float) totalBytes) * 100);

				// Reports only when progress has risen by at least two points: from 10, a value of
				// 11 posts nothing and 12 posts an update.
				if (progress - lastProgress > 1) {
					lastProgress = progress;
					handler.sendEmptyMessage(DOWNLOADING_PROCESS);
				}
			} while (is_download);

		} catch (Exception e) {
			e.printStackTrace();
			Log.v(getClass().toString(), apkDownloadUrl
					+ ":apkDownloadUrl current download faild");
			// Any failure, from a malformed URL to a broken read, posts DOWNLOAD_ERROR.
			handler.sendEmptyMessage(DOWNLOAD_ERROR);
		} finally {
			// Runs on every path, so the file and stream are closed and the connection dropped
			// after success, stop or failure.
			HttpUtil.closeQuietly(genxin_fos);
			HttpUtil.closeQuietly(genxin_is);
			if (genxin_stream != null) {
				genxin_stream.disconnect();
			}
		}
	}

	/**
	 * 屏蔽返回键等按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listed keys fall through to return true, consuming the event without action; every
		// other key goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_SYM:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
