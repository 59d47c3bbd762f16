/*
 * Shared plumbing for the request runners. It converts between strings and bytes as UTF-8, falling
 * back to the platform charset, and drains streams. It also holds a pool of four threads that
 * addTask hands each HttpRunner to, and one loading dialog kept in a static field. showDialog
 * first closes any dialog already held, so at most one is referenced at a time.
 */
package com.valnofen.alliance.util.http;

import android.app.Activity;
import android.app.Dialog;

import com.brivevio.alliance.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of HttpRunner and Base2Activity.httpPost: UTF-8 text and bytes, the thread pool the
 * requests run on, and the one loading dialog shown meanwhile.
 */
public class Util {

    /**
     * At most four requests run at once; further runners wait in the queue until a thread is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static Dialog loadingDialog;

    public static byte[] stringToBytes(String s) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    public static String bytesToString(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /**
     * Reads to end of stream and returns every byte. The stream stays open for the caller to
     * close.
     */
    public static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * A null map is replaced by a new one, so callers must keep the returned map rather than the
     * one they passed.
     */
    public static HashMap<String, String> safePut(HashMap<String, String> map, String key, String value) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put(key, value);
        return map;
    }

    public static void addTask(HttpRunner runner) {
        executor.execute(runner);
    }

    /** Shows the loading dialog over the activity (or over the activity hosting it). */
    public static void showDialog(Activity activity) {
        closeDialog();
        // Climbs to the outermost parent so a screen embedded in another shows the dialog through
        // its host.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        if (activity.isFinishing()) {
            return;
        }
        loadingDialog = new Dialog(activity, R.style.myDialogTheme);
        loadingDialog.setContentView(R.layout.progressbar);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /** Closes the loading dialog; may be called from any thread. */
    public static void closeDialog() {
        // The field is cleared before dismissing, so a repeated call finds nothing and does not
        // dismiss the same dialog twice.
        Dialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
