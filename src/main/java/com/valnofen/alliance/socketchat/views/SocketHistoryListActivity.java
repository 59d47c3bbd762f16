/*
 * Shows the current user's conversation list from the local database and keeps it current through
 * a main-thread Handler. onResume, the delete dialog, and other components through the static
 * handler all post SH_RECEVE_MSG_SUCCESS, and refresh_date then reloads the list and installs a
 * new adapter. Tapping a row opens SocketChatActivity for that conversation. Long-pressing a row
 * offers to delete the conversation and its messages.
 */
package com.valnofen.alliance.socketchat.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SocketHistoryListActivity extends Activity {
    private static final int SH_RECEVE_MSG_SUCCESS = 2;
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private TextView tv_msg = null;
    private EditText ed_msg = null;
    private Button btn_send = null;
    private ListView msg_lv_list;
    HistoryListAdapter madapter = null;

    /**
     * Replaced on every refresh. The click listeners index into it, so it must be the same list
     * the current adapter displays.
     */
    private List<Map> user_msg_list;
    /**
     * Static so other components can post SH_RECEVE_MSG_SUCCESS to trigger a refresh. It is
     * replaced each time onCreate runs, cleared when that activity is destroyed, and handles
     * messages on the main thread.
     */
    public static Handler handler = null;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_socket_history_list);
        mActivity = this;

        initTopBar();
        initUI();

        // Assigned before onResume runs, so the message onResume posts always has a handler to
        // receive it.
        handler = mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SH_RECEVE_MSG_SUCCESS:
                        refresh_date();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    private void initUI() {
        msg_lv_list = (ListView) findViewById(R.id.msg_lv_list);
        msg_lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, SocketChatActivity.class);
                // Extras come from the row at the clicked position. Values are converted to
                // strings, so a missing key arrives as "null".
                intent.putExtra("user_id", "" + user_msg_list.get(position).get("user_id"));
                intent.putExtra("user_name", "" + user_msg_list.get(position).get("user_name"));
                intent.putExtra("msg_user_id_img", "" + user_msg_list.get(position).get("msg_user_id_img"));
                startActivity(intent);
            }
        });

        msg_lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                del_tips_dialog("" + user_msg_list.get(position).get("user_id"));
                // Returning true consumes the long press, so a normal click is not also fired.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is posted rather than run directly, so the list reloads after onResume
        // returns, each time the screen comes back to the foreground.
        handler.sendEmptyMessage(SH_RECEVE_MSG_SUCCESS);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending refresh so it cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // The static field is cleared only if it still points to this instance's handler, so a
        // newer instance that already replaced it keeps working.
        if (handler == mHandler) {
            handler = null;
        }
        super.onDestroy();
    }


    //从本地数据库刷新会话列表
    private void refresh_date() {
        // The "text-voice" argument and the current user's ID select which conversations are
        // loaded.
        user_msg_list = AigoDao.getInstance(mActivity).get_history_msg_list("text-voice", UserInfoContext.getAigo_ID(mActivity));
        madapter = null;
        // A new adapter is built for every refresh instead of updating the old one in place.
        madapter = new HistoryListAdapter(mActivity, user_msg_list);
        msg_lv_list.setAdapter(madapter);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_socket_history_list);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText("消息列表");
    }

    private void del_tips_dialog(final String user_id) {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
        ((TextView) layout.findViewById(R.id.tv_content_msg)).setText("是否删除该条会话？");
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除相应的列表值
                AigoDao.getInstance(mActivity).del_group_msg_list("text", user_id);

                //删除聊天记录值
                AigoDao.getInstance(mActivity).del_msg_list("text", user_id);

                handler.sendEmptyMessage(SH_RECEVE_MSG_SUCCESS);
                dialog.dismiss();
            }
        });
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
