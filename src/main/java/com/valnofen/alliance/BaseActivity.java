/*
 * Registers a connectivity receiver while the screen is resumed; a lost network only calls the
 * subclass's isNotConnected. checkUpdate reads the installed version code and name and posts them
 * with the session id to a version endpoint through OkHttpUtils. When the server reports a higher
 * code, it shows a dialog that cannot be cancelled, whose buttons open UpdateVersionActivity,
 * postpone the update or close the screen. The static IS_TIPS_UPDATE flag gates prompting across
 * screens. A separate dialog, built at most once, sends the user to UnCommentListActivity.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.pagehome.views.UnCommentListActivity;
import com.valnofen.alliance.update.UpdateVersionActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.GenericsCallback;
import com.valnofen.alliance.util.callback.JsonGenericsSerializator;
import com.brivevio.alliance.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 基类
 */
public abstract class BaseActivity extends Activity {

    /**
     * Set in onCreate and used as the context for toasts, dialogs and intents. The receiver that
     * triggers checkUpdate is registered only in onResume, which runs after onCreate.
     */
    private Activity mActivity;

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
        // A fresh filter is registered on each resume; the matching unregister in onPause keeps
        // the pair balanced.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_NETWORK_CHANGE.equals(action)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network and takes the disconnected branch.
                if (info != null && info.isAvailable()) {
                    Log.i("DevTag", "当前网络连接");
                    // The update check runs before isConnected on every connectivity broadcast
                    // that reports a network. The dialog gate at IS_TIPS_UPDATE and the check for
                    // an update dialog already showing keep this from prompting repeatedly.
                    checkUpdate();
                    isConnected();
                } else {
                    Log.i("DevTag", "当前网络断开");
                    isNotConnected();
                }
            }
        }
    };

    protected abstract void handler(Message msg);

    protected abstract void isConnected();

    protected abstract void isNotConnected();

    /**
     * Starts at 0 and keeps its last value if the package lookup below throws. A failed first
     * lookup therefore reports 0, and any positive server version_code counts as newer.
     */
    private int version = 0;
    private String version_name;//当前版本名称
    private void checkUpdate() {
        try {
            // Looks up a fixed package name with no flags. Any exception is only printed, and
            // version and version_name stay as they were.
            PackageInfo info = mActivity.getPackageManager().getPackageInfo("com.brivevio.alliance", 0);
            version = info.versionCode;// 当前版本的版本号
            version_name = info.versionName;//当前版本名称
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // app_type and app_name are fixed strings, and app_version is the integer code as text, so
        // version 12 sends "12".
        Map<String, String> params = new HashMap<>();
        params.put("app_type", "0");
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));
        params.put("app_name", "3");
        params.put("app_version", version+"");

        // tag(this) attaches this activity to the request as its OkHttpUtils tag.
        OkHttpUtils.post()
                .url("https://app.example/csj/app/new_version.php?act=check")
                .params(params)
                .tag(this)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator(),this) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only shows a toast. No dialog appears, and
                        // IS_TIPS_UPDATE is left unchanged.
                        Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
                        Log.e("DevTag", "onError:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (!CkxTrans.isNull(response)) {
                                final Map result_map = CkxTrans.getMap(response);
                                // Each map value is joined with "" before comparing, so a missing
                                // key becomes the text "null" instead of throwing. Only the exact
                                // code "ok" proceeds; any other code shows the server's msg as a
                                // toast.
                                if ("ok".equals(result_map.get("code") + "")) {
                                    // Only the first entry of the data list is read. If getting it
                                    // throws, the catch below shows the error_http toast.
                                    Map mUpdateMap = CkxTrans.getList(result_map.get("data") + "").get(0);
                                    if (mUpdateMap != null) {
                                        // Integer.valueOf throws NumberFormatException on a
                                        // missing or non-numeric field, for example the text
                                        // "null", and the catch below handles it.
                                        final int new_version_code = Integer.valueOf(mUpdateMap.get("version_code") + "");
                                        final String new_version_name = mUpdateMap.get("version_name") + "";
                                        final int is_force = Integer.valueOf(mUpdateMap.get("is_force") + "");
                                        final String update_log = mUpdateMap.get("update_log") + "";
                                        final String download_url = mUpdateMap.get("download_url") + "";
                                        // Prompts only when the server code is strictly higher, the
                                        // shared static flag is still 1 and no update dialog of this
                                        // screen is showing. Because IS_TIPS_UPDATE is static, every
                                        // screen based on this class shares it.
                                        if (version < new_version_code && IS_TIPS_UPDATE == 1
                                                && (update_dialog == null || !update_dialog.isShowing())) {
                                            final Dialog dialog_update = new Dialog(mActivity,R.style.myYYDialogTheme);
                                            // Remembers the dialog so a later broadcast on this
                                            // screen sees it showing and does not stack a second
                                            // one.
                                            update_dialog = dialog_update;
                                            // Neither the back key nor an outside touch closes it,
                                            // so only the two buttons dismiss it.
                                            dialog_update.setCancelable(false);
                                            dialog_update.setCanceledOnTouchOutside(false);
                                            View layout = getLayoutInflater().inflate(R.layout.umeng_update_dialog, null);
                                            TextView umeng_update_content = (TextView) layout.findViewById(R.id.umeng_update_content);
                                            TextView umeng_update_tips = (TextView) layout.findViewById(R.id.umeng_update_tips);
                                            umeng_update_content.setText("当前版本：" + version_name + "\r\n最新版本：" + new_version_name + "\n" + update_log);
                                            TextView notice_update_one = (TextView) layout.findViewById(R.id.umeng_update_id_ok);
                                            TextView notice_update_three = (TextView) layout.findViewById(R.id.umeng_update_id_cancel);
                                            // An is_force of 1 turns the second button into an
                                            // exit with a red warning. Any other value gives an
                                            // optional update with black text.
                                            if (is_force == 1) {//强制更新
                                                notice_update_three.setText("退出软件");
                                                umeng_update_tips.setTextColor(CkxTrans.parseToColor("#ed0101"));
                                                umeng_update_tips.setText("如果不更新，系统将不能正常使用。");
                                            } else {//动态更新
                                                notice_update_three.setText("以后再说");
                                                umeng_update_tips.setTextColor(CkxTrans.parseToColor("#000000"));
                                                umeng_update_tips.setText("如果不更新，系统也能正常使用。");
                                            }
                                            notice_update_one.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog_update.dismiss();
                                                    // The flag is cleared before UpdateVersionActivity
                                                    // starts, so no screen prompts while it runs. For a
                                                    // forced update it returns to 1 right after
                                                    // startActivity, so a later connectivity broadcast
                                                    // prompts again.
                                                    IS_TIPS_UPDATE = 0;
                                                    Intent update_intent = new Intent(mActivity, UpdateVersionActivity.class);
                                                    // Both the server's and the installed version
                                                    // details go along as extras, under the key names
                                                    // used here.
                                                    update_intent.putExtra("new_version_code",new_version_code);
                                                    update_intent.putExtra("new_version_name",new_version_name);
                                                    update_intent.putExtra("version", version);
                                                    update_intent.putExtra("version_name", version_name);
                                                    update_intent.putExtra("is_force", is_force);
                                                    update_intent.putExtra("update_log", update_log);
                                                    update_intent.putExtra("download_url", download_url);
                                                    startActivity(update_intent);
                                                    if (is_force == 1) {//强制更新
                                                        IS_TIPS_UPDATE = 1;
                                                    }
                                                }
                                            });
                                            notice_update_three.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog_update.dismiss();
                                                    // Postponing an optional update leaves the flag at
                                                    // 0, so no screen prompts again until something sets
                                                    // it back to 1. MainActivity does that on its
                                                    // double-back exit. A forced update restores 1 and
                                                    // finishes only this activity.
                                                    IS_TIPS_UPDATE = 0;
                                                    if (is_force == 1) {//强制更新
                                                        IS_TIPS_UPDATE = 1;
                                                        finish();//退出软件
                                                    }
                                                }
                                            });
                                            dialog_update.setContentView(layout);
                                            dialog_update.show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mActivity, result_map.get("msg") + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Static and process-wide. 1 allows the update dialog and 0 suppresses it, in every subclass
     * at once.
     */
    public static int IS_TIPS_UPDATE = 1;//默认弹出提示更新界面
    /**
     * Stays non-null after its first creation, so showDialogup builds and shows it at most once
     * per activity instance, even after it is dismissed.
     */
    private Dialog force_grade_dialog;
    private Dialog update_dialog;

    // 显示判断是否有未评价商品
    private void showDialogup() {
        if (force_grade_dialog == null) {
            force_grade_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
            View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
            TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
            tv_content_msg.setText("请您为购买过的商品打分");
            TextView commit = (TextView) layout.findViewById(R.id.commit);
            commit.setText("去打分");
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, UnCommentListActivity.class);
                    startActivity(intent);
                    // The comment list starts first, then the dialog closes. The field keeps its
                    // reference, so the dialog is not shown again.
                    force_grade_dialog.dismiss();
                }
            });
            force_grade_dialog.setContentView(layout);
            force_grade_dialog.setCancelable(false);
            force_grade_dialog.setCanceledOnTouchOutside(false);
            force_grade_dialog.show();
        }
    }

}
