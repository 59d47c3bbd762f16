package com.valnofen.alliance.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valnofen.alliance.util.UserInfoContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one socket to the chat server, bound by AigoApplication. The protocol is one JSON object
 * per line, each ended by a newline. On connecting the service announces the user with
 * {"type":"login","user_id":...}; sendMessage writes the caller's line (the "say" messages of
 * SocketChatActivity); every line the server sends is broadcast as org.feng.message_ACTION with
 * the line in the "message" extra. A {"type":"ping"} heart beat goes out every 30 s, and the
 * server's {"type":"pong"} is broadcast as org.feng.heart_beat_ACTION; a failed write or a closed
 * socket reconnects. The
 * server's host and port are the system properties standin.chat.host and standin.chat.port;
 * without them the service connects nowhere and sendMessage answers false.
 */
public class BackService extends Service {
	public static final String MESSAGE_ACTION = "org.feng.message_ACTION";
	public static final String HEART_BEAT_ACTION = "org.feng.heart_beat_ACTION";
	private static final long HEART_BEAT_RATE = 30 * 1000;
	private static final long RECONNECT_DELAY = 3 * 1000;

	private volatile boolean running;
	private Socket socket;
	private Writer out;
	private ScheduledExecutorService writer;

	private IBackService.Stub iBackService = new IBackService.Stub() {
		@Override
		public boolean sendMessage(final String message) {
			// Writes on the writer thread, since the binder call may come from the UI thread.
			try {
				return writer.submit(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return write(message);
					}
				}).get(10, TimeUnit.SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return iBackService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		ThreadFactory daemon = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "BackService");
				t.setDaemon(true);
				return t;
			}
		};
		writer = Executors.newSingleThreadScheduledExecutor(daemon);
		writer.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				write(line("ping"));
			}
		}, HEART_BEAT_RATE, HEART_BEAT_RATE, TimeUnit.MILLISECONDS);
		daemon.newThread(new Runnable() {
			@Override
			public void run() {
				readLoop();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		running = false;
		writer.shutdownNow();
		close();
		super.onDestroy();
	}

	/** Connects, logs in and broadcasts each line read, until the service ends. */
	private void readLoop() {
		String host = System.getProperty("standin.chat.host");
		String port = System.getProperty("standin.chat.port");
		if (host == null || port == null) {
			return;
		}
		while (running) {
			try {
				Socket s = new Socket(host, Integer.parseInt(port));
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				synchronized (this) {
					if (!running) {
						s.close();
						return;
					}
					socket = s;
					out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
				}
				write(line("login"));
				String message;
				while ((message = in.readLine()) != null) {
					if (message.equals(line("pong"))) {
						sendBroadcast(new Intent(HEART_BEAT_ACTION));
					} else {
						Intent intent = new Intent(MESSAGE_ACTION);
						intent.putExtra("message", message);
						sendBroadcast(intent);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			close();
			try {
				Thread.sleep(RECONNECT_DELAY);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private String line(String type) {
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			if ("login".equals(type)) {
				json.put("user_id", UserInfoContext.getAigo_ID(this));
			}
			return json.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	private synchronized boolean write(String message) {
		if (out == null) {
			return false;
		}
		try {
			out.write(message + "\n");
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			close();
			return false;
		}
	}

	private synchronized void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		socket = null;
		out = null;
	}
}
