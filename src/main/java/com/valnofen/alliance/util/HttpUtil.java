package com.valnofen.alliance.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivevio.alliance.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests to the app's servers, and the background task that runs them: postTask runs the
 * net part off the UI thread and hands its result, or the exception it threw, to the UI part on
 * the UI thread.
 */
public class HttpUtil {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String BOUNDARY = "----AigoFormBoundary";

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/** The request, run off the UI thread. */
	public static abstract class NetTask<T> {
		public abstract T execute() throws Exception;
	}

	/** What is done with the answer, on the UI thread: result, or null and the exception. */
	public static abstract class UiTask<T> {
		public abstract void execute(T result, Exception e);
	}

	/**
	 * Runs net off the UI thread, then ui on the UI thread. With showDialog a loading dialog is
	 * shown over the screen meanwhile.
	 */
	public static <T> void postTask(Context context, final NetTask<T> net, final UiTask<T> ui, boolean showDialog) {
		final Dialog dialog = showDialog ? showLoading(context) : null;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = net.execute();
				} catch (Exception e) {
					error = e;
				}
				final T r = result;
				final Exception err = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						ui.execute(r, err);
					}
				});
			}
		});
	}

	private static Dialog showLoading(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		Activity activity = (Activity) context;
		// a tab's screen shows its dialog through the hosting activity
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		if (activity.isFinishing()) {
			return null;
		}
		try {
			Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
			dialog.setContentView(R.layout.progressbar);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Posts params (may be null) form-encoded to url and returns the reply's text. Throws when the
	 * server can't be reached or answers with an HTTP error.
	 */
	public static String postRequest(String url, Map<String, Object> params) throws Exception {
		HttpURLConnection conn = open(url);
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		byte[] data = body.toString().getBytes("UTF-8");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setFixedLengthStreamingMode(data.length);
		try {
			conn.getOutputStream().write(data);
		} catch (Exception e) {
			conn.disconnect();
			throw e;
		}
		return readReply(conn);
	}

	/**
	 * Posts params as multipart/form-data: a File value goes as a file part, any other value as a
	 * text field; null values are left out.
	 */
	public static String postRequestWithFile(String url, Map<String, Object> params) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		conn.setChunkedStreamingMode(128 * 1024);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					Object value = entry.getValue();
					if (value == null) {
						continue;
					}
					out.writeBytes("--" + BOUNDARY + "\r\n");
					if (value instanceof File) {
						File file = (File) value;
						out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
								+ file.getName() + "\"\r\n").getBytes("UTF-8"));
						out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
						FileInputStream in = new FileInputStream(file);
						try {
							byte[] buffer = new byte[8192];
							int count;
							while ((count = in.read(buffer)) != -1) {
								out.write(buffer, 0, count);
							}
						} finally {
							in.close();
						}
					} else {
						out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n")
								.getBytes("UTF-8"));
						out.write(String.valueOf(value).getBytes("UTF-8"));
					}
					out.writeBytes("\r\n");
				}
			}
			out.writeBytes("--" + BOUNDARY + "--\r\n");
			out.flush();
		} catch (Exception e) {
			conn.disconnect();
			throw e;
		}
		return readReply(conn);
	}

	/** A value for a query string built by hand: URL-encoded as UTF-8, null stays null. */
	public static String encodeParam(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	/** Closes c if there is one; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		return conn;
	}

	/** The callers put raw values (spaces, Chinese) in the URL: those characters go percent-encoded. */
	private static String encodeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static String readReply(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
