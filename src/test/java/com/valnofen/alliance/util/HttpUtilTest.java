/*
 * Checks HttpUtil's two parts. postTask runs a NetTask off the main thread and hands its result,
 * or the exception it threw, to a UiTask on the main looper's thread. postRequest sends a form
 * POST and returns the reply body. The shared ui callback records what it got and on which thread,
 * and waitForUi pumps the main looper until that callback has run. The POST test starts a local
 * HttpServer that records the decoded query and body, answering 404 for /missing and 200 for any
 * other path.
 */
package com.valnofen.alliance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	/**
	 * JUnit makes a new instance of this class for each test, so this activity and the ui fields
	 * below start fresh every time.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private String uiResult;
	private Exception uiError;
	private Thread uiThread;
	private boolean uiDone;

	/**
	 * uiDone is set last, so once waitForUi sees it, the result, the error and the thread are
	 * already stored.
	 */
	private final HttpUtil.UiTask<String> ui = new HttpUtil.UiTask<String>() {
		@Override
		public void execute(String result, Exception e) {
			uiResult = result;
			uiError = e;
			uiThread = Thread.currentThread();
			uiDone = true;
		}
	};

	/**
	 * For up to five seconds, each turn runs whatever the background thread has posted to the main
	 * looper, then sleeps 5 ms to give that thread time to post; the assert fails if the UI part
	 * never ran.
	 */
	private void waitForUi() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!uiDone && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
		assertTrue("the UI part ran", uiDone);
	}

	@Test
	public void theNetPartRunsOffTheUiThreadAndItsResultReachesTheUiPartOnIt() throws Exception {
		final Thread[] netThread = new Thread[1];
		// The last argument is true here and false in the next test; neither test's assertions
		// depend on it.
		HttpUtil.postTask(activity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() {
				netThread[0] = Thread.currentThread();
				return "{\"code\":\"ok\"}";
			}
		}, ui, true);
		waitForUi();
		// The net part must have run on some thread other than the main looper's.
		assertTrue(netThread[0] != Looper.getMainLooper().getThread());
		assertSame(Looper.getMainLooper().getThread(), uiThread);
		assertEquals("{\"code\":\"ok\"}", uiResult);
		assertNull(uiError);
	}

	@Test
	public void anExceptionOfTheNetPartReachesTheUiPartOnTheUiThread() throws Exception {
		final Exception thrown = new IOException("unreachable");
		HttpUtil.postTask(activity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				throw thrown;
			}
		}, ui, false);
		waitForUi();
		assertSame(Looper.getMainLooper().getThread(), uiThread);
		assertNull(uiResult);
		assertSame(thrown, uiError);
	}

	@Test
	public void postRequestSendsTheParamsFormEncodedAndAnHttpErrorThrows() throws Exception {
		final Map<String, String> seen = new HashMap<String, String>();
		// Port 0 lets the system choose a free port, which is read back through
		// getAddress().getPort() to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The query and body are URL-decoded so the assertions can compare plain text with
				// spaces and Chinese characters.
				seen.put("query", URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
				seen.put("body", URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
				byte[] reply = "{\"code\":\"ok\"}".getBytes("UTF-8");
				// Only the /missing path gets 404, which is the status that makes postRequest
				// throw further down.
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200,
						reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Map<String, Object> params = new HashMap<String, Object>();
			// The space and the Chinese characters check UTF-8 form encoding, the Integer checks
			// that a non-String value is sent as its text, and the null value checks that the key
			// is left out.
			params.put("keys", "红 茶");
			params.put("page", 2);
			params.put("absent", null);
			assertEquals("{\"code\":\"ok\"}", HttpUtil.postRequest(base + "/a.php?act=x&name=张 三", params));
			// The query written into the URL reaches the server unchanged as the query string, not
			// as part of the body.
			assertEquals("act=x&name=张 三", seen.get("query"));
			assertTrue(seen.get("body").contains("keys=红 茶"));
			assertTrue(seen.get("body").contains("page=2"));
			assertTrue(!seen.get("body").contains("absent"));
			try {
				// Passing null params is accepted; only the 404 status should lead to the
				// IOException.
				HttpUtil.postRequest(base + "/missing", null);
				fail("an HTTP error throws");
			} catch (IOException expected) {
			}
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Collects the whole stream in 1 KB chunks and decodes it only at the end, so a multi-byte
	 * UTF-8 character split across two chunks still decodes whole.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
