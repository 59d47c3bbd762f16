/*
 * Turns connectivity broadcasts into calls of the subclass's isConnected or isNotConnected, and
 * sends POST requests whose results reach the subclass's handler as a Message. The receiver is
 * registered in onResume and removed in onPause, so network callbacks arrive only while the screen
 * is resumed. httpPost converts the parameter string to bytes and can show a progress dialog. It
 * queues an HttpRunner through Util.addTask, and both outcomes close that dialog before handler
 * runs.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.valnofen.alliance.util.http.HttpRunner;
import com.valnofen.alliance.util.http.Util;

/**
 *
 * 基类
 */
public abstract class Base2Activity extends Activity {

    private Activity mActivity;

    /**
     * Only broadcasts carrying this connectivity action are acted on; the receiver ignores any
     * other action it is handed.
     */
    public static final String ACTION_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NETWORK_CHANGE);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_NETWORK_CHANGE.equals(action)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network, and it is treated the same
                // as one that is not available.
                if (info != null && info.isAvailable()) {
                    isConnected();
                } else {
                    isNotConnected();
                }
            }
        }
    };

    protected abstract void handler(Message msg);

    protected abstract void isConnected();

    protected abstract void isNotConnected();

    /**
     * HTTP Post请求函数
     *
     * @param context 上下文
     * @param isShow  是否展示Dialog
     * @param isError 异常是否提示
     * @param url     请求接口地址
     * @param params  请求参数
     */
    public void httpPost(final Activity context, final boolean isShow, final boolean isError, final int flag, String url, String params) {
        byte[] data = Util.stringToBytes(params);
        if (isShow)
            Util.showDialog(context);

        Log.e("DevTag", "URL=" + url+"&"+params);
        Util.addTask(new HttpRunner(url) {
            @Override
            protected void onSuccess(byte[] data) {
                if (isShow)
                    Util.closeDialog();
                Log.e("DevTag", "请求成功--->" + Util.bytesToString(data));
                Message msg = new Message();
                // On success, what carries the caller's flag and obj carries the response as a
                // string. For example, flag 3 reaches handler as what 3.
                msg.what = flag;
                msg.obj = Util.bytesToString(data);
                handler(msg);
            }

            @Override
            protected void onFailed(int exception, String msg) {
                if (isShow)
                    Util.closeDialog();

                Message message = new Message();
                // On failure, what is -1 when isError is set and -2 otherwise, and obj holds the
                // int exception code boxed as an Integer.
                if (isError) {
                    message.what = -1;
                } else {
                    message.what = -2;
                }
                message.obj = exception;
                handler(message);
                Log.e("DevTag", "请求失败--->" + exception + ", " + msg);
            }
        }.setDoPost().setPostData(data));
    }


}
