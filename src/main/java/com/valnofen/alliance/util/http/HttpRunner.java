/*
 * A Runnable that performs one blocking HTTP request with HttpURLConnection, configured through
 * chained setters before run is called. Parameters go into the query string for GET or the form
 * body for POST. Raw post data replaces parameters entirely, and the setters refuse to mix the
 * two. run retries until it gets a 200 response or runs out of attempts, then reports once through
 * onSuccess or onFailed, which subclasses override.
 */
package com.valnofen.alliance.util.http;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpRunner implements Runnable {
    private String url;
    private String method = "GET";
    private HashMap<String,String> params;
    private HashMap<String,String> headers;
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    /**
     * Counts extra attempts after the first: 0 gives one try, 2 gives up to three. run decrements
     * this field and does not restore it.
     */
    private int retry = 0;
    private byte [] postData = null;

    public HttpRunner(String url) {
        this.url = url;
        this.params = new HashMap<String,String>();
        this.headers = null;
    }

    public String getUrl() {
        return url;
    }

    public HttpRunner setDoGet() {
        // A GET never sends a body, so it is refused once raw post data exists.
        if (postData != null) {
            throw new IllegalStateException("post data is not null, only POST is available");
        }
        this.method = "GET";
        return this;
    }

    public HttpRunner setDoPost() {
        this.method = "POST";
        return this;
    }

    public HttpRunner setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public HttpRunner setReadTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public HttpRunner setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    public HttpRunner addParam(String key, String param) {
        return addParam(key, param, true);
    }

    public HttpRunner addParam(String key, String param, boolean encode) {
        if (postData != null) {
            throw new IllegalStateException("post data is not null");
        }
        try {
            // A null value is stored as an empty string, and only values are URL-encoded, never
            // keys. A repeated key replaces the earlier value. UTF-8 must be supported on every
            // Java platform, so the catch is not reached in practice.
            this.params.put(key, param == null ? "" : encode ? URLEncoder.encode(param, "UTF-8") : param) ;
        }
        catch (UnsupportedEncodingException e) {}
        return this;
    }

    public HttpRunner addParams(Map<String,String> params, boolean encode) {
        for (Map.Entry<String,String> e : params.entrySet()) {
            addParam(e.getKey(), e.getValue(), encode);
        }
        return this;
    }

    public HttpRunner setPostData(byte [] bytes) {
        // This is the mirror of the check in addParam. It also forces POST, because raw bytes can
        // only travel as a body.
        if (params.size() > 0) {
            throw new IllegalStateException("param map is not empty");
        }
        setDoPost();
        this.postData = bytes;
        return this;
    }

    public HttpRunner addHeader(String key, String value) {
        this.headers = Util.safePut(this.headers, key, value);
        return this;
    }

    @SuppressLint("DefaultLocale")
	@Override
    public void run() {
        boolean isGet = "GET".equals(method);
        String p = null;
        // Builds key=value pairs in HashMap order, not insertion order. For example, {a=1, b=2}
        // becomes "a=1&b=2&", and the substring drops the trailing '&'.
        if (params != null && params.size() > 0) {
            StringBuffer b = new StringBuffer();
            Set<Map.Entry<String,String>> set = params.entrySet();
            for (Map.Entry<String,String> e : set) {
                b.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            p = b.substring(0, b.length() - 1);
        }

        int code = -1;
        // Chooses the separator for GET parameters: "x.php?act=index" plus "a=1" becomes
        // "x.php?act=index&a=1".
        boolean haveQuestion = url.indexOf('?') > 0;
        byte [] body = null;

        String message = null;

        // The body runs once, then repeats while the decremented retry count was still positive.
        do {
            HttpURLConnection conn = null;
            try {
                URL u;
                if (isGet && p != null) {
                    u = new URL(url + (haveQuestion ? '&' : '?') + p);
                }
                else {
                    u = new URL(url);
                }

                conn = (HttpURLConnection)u.openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                if (headers != null) {
                    Set<Map.Entry<String,String>> set = headers.entrySet();
                    for (Map.Entry<String,String> h : set) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }

                if (!isGet) {
                    // The body is the raw post data if set, otherwise the joined parameter string.
                    // Content-Length is set from the byte count only when there is a body.
                    byte [] b = null;
                    if (postData != null) {
                        b = postData;
                    }
                    else if (p != null) {
                        b = Util.stringToBytes(p);
                    }
                    if (b != null) {
                        conn.setRequestProperty("Content-Length", Integer.toString(b.length));
                    }
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    if (b != null) {
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(b);
                            out.flush();
                        }
                        finally {
                            out.close();
                        }
                    }
                }

                code = conn.getResponseCode();
                // Only 200 counts as success and leaves the loop. Any other status, including
                // other 2xx codes, keeps the server's message and allows another attempt.
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    try {
                        body = Util.readStream(is);
                    }
                    finally {
                        is.close();
                    }
                    break;
                }
                else {
                    message = conn.getResponseMessage();
                }
            }
            catch (Exception e) {
                // An exception resets the code to -1, so onFailed receives -1 together with the
                // exception text.
                code = -1;
                message = e.toString() + ",msg=" + e.getMessage();
                e.printStackTrace();
            }
            finally {
                if (conn != null) {
                    // Each attempt opens and releases its own connection.
                    conn.disconnect();
                }
            }
        } while (retry-- > 0);

        // Only the last attempt decides the outcome, and body is filled only on a 200.
        if (code == HttpURLConnection.HTTP_OK) {
            onSuccess(body);
        }
        else {
            onFailed(code, message);
        }
    }

    /**
     * Both hooks are empty by default and are called on whatever thread executes run.
     */
    protected void onSuccess(byte [] body) {

    }

    protected void onFailed(int code, String msg) {

    }
}
