/*
 * Shows the user's system notices as a paged list, with delete-one and clear-all actions. onCreate
 * builds the top bar, finds the views, attaches a footer paging helper to the list and requests
 * the first page. Each "ok" reply appends its page to temp_list, advances mPage and reports the
 * page size to hxUtility, whose scrollDown callback requests the next page. A long press confirms
 * and deletes one message by its msgId. The top bar's right image confirms and clears everything,
 * then reloads from page 1. temp_list is the single list behind the adapter, and loading, deleting
 * and clearing all change it in place.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.MessageAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//消息
public class MessageActivity extends Activity {

    ListView lv_my_sys_msg;
    /**
     * The next page to request. It starts at 1, advances only after an "ok" list reply, and is
     * reset to 1 after a clear.
     */
    private int mPage = 1;
    MessageAdapter mAdapter;
    /**
     * Collects every loaded page in order. The adapter is built on this same list, so changes show
     * after notifyDataSetChanged.
     */
    protected ArrayList<Map> temp_list;
    private RelativeLayout linear_my_sys_msg_null;
    Activity mActivity;
    private TextView my_sys_msg_tv;
    private RelativeLayout relat_temp;
    private ListViewUtility hxUtility;
    /**
     * Holds only the most recently received page, not the whole list.
     */
    private List<Map> data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_my_message);
        mActivity = this;

        // The order matters. initUI must run before paddingData, because the footer helper is
        // built on lv_my_sys_msg. paddingData must run before the first load, because the reply
        // handler calls hxUtility.
        initTopBar();
        initUI();
        paddingData();
        new_msg_msg_list(true);

    }

    /**
     * 通知消息列表
     */
    private void new_msg_msg_list(final boolean isload) {
        // The request carries the current mPage and the session id. The reply is handled on the UI
        // side by the UiTask below.
        HttpUtil.postTask(mActivity, new NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_msg_msg_list(mPage, UserInfoContext.getSession_ID(mActivity));
            }

        }, new UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    // Created on the first reply, whether or not it succeeds, so later code can
                    // add to it.
                    if (temp_list == null) {
                        temp_list = new ArrayList<Map>();
                    }
                    if (!CkxTrans.isNull(result)) {

                        Map result_map = CkxTrans.getMap(result);

                        // A reply without a "code" key, or a fail reply without "msg", throws
                        // here. The catch below only logs it.
                        String iscode = result_map.get("code").toString();

                        if ("fail".equals(iscode) && "systemError".equals(result_map.get("msg").toString())) {

                            // A server-side system error is passed to CkxTrans.systemErr and the
                            // list is left unchanged.
                            CkxTrans.systemErr(mActivity);
                        } else if ("ok".equals(iscode)) {
                            // "data" is parsed again as its own map. Appending "" turns the stored
                            // object into a string first, so a missing value becomes the text
                            // "null".
                            Map map = CkxTrans.getMap(result_map.get("data") + "");
                            data_list = CkxTrans.getList(map.get("list") + "");
                            temp_list.addAll(data_list);
                            mPage++;
                            // hxUtility was created with 15 and receives this page's item count,
                            // which it uses to decide on further paging.
                            hxUtility.padingListViewData(data_list.size());
                            // Visibility follows the size of temp_list, so an empty later page
                            // keeps earlier messages shown.
                            if (temp_list.size() > 0) {
                                relat_temp.setVisibility(View.VISIBLE);
                                linear_my_sys_msg_null.setVisibility(View.GONE);
                            } else {
                                relat_temp.setVisibility(View.GONE);
                                linear_my_sys_msg_null.setVisibility(View.VISIBLE);
                            }
                            // The adapter is created once, on the first successful page. Later
                            // pages only notify it, since it already wraps temp_list.
                            if (mAdapter == null) {
                                mAdapter = new MessageAdapter(mActivity, temp_list);
                                lv_my_sys_msg.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }, true);
    }

    private void paddingData() {
        // Wraps the list view with a footer helper given 15. Its scrollDown callback is the only
        // trigger for loading pages after the first.
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, lv_my_sys_msg, 15);
        hxUtility.setListener(new PaddingListener() {

            @Override
            public void scrollDown() {
                new_msg_msg_list(true);
            }
        });
    }

    private void initUI() {

        relat_temp = (RelativeLayout) findViewById(R.id.relat_temp);
        lv_my_sys_msg = (ListView) findViewById(R.id.lv_my_sys_msg);
        my_sys_msg_tv = (TextView) findViewById(R.id.my_sys_msg_tv);
        linear_my_sys_msg_null = (RelativeLayout) findViewById(R.id.linear_my_sys_msg_null);
        lv_my_sys_msg.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Returning true consumes the long press so it does not also count as a normal
                // click.
                showdialog(position);
                return true;
            }
        });
    }

    private void showdialog(final int position) {

        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
        TextView edit_msg = (TextView) view.findViewById(R.id.edit_msg);
        edit_msg.setText("確定要删除此条系统消息吗？");
        TextView commit = (TextView) view.findViewById(R.id.commit);
        commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The msgId is read from temp_list at the position captured on long press, when
                // the user confirms.
                new_msg_del(position, temp_list.get(position).get("msgId") + "");
            }
        });
        TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 根据每个消息的id删除消息
     */
    private void new_msg_del(final int position, final String msgId) {
        HttpUtil.postTask(mActivity, new NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_msg_del(msgId, UserInfoContext.getSession_ID(mActivity));
            }
        }, new UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {

                        Map result_map = CkxTrans.getMap(result);

                        String iscode = result_map.get("code").toString();

                        if ("fail".equals(iscode) && "systemError".equals(result_map.get("msg").toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else if ("ok".equals(iscode)) {
                            // The row is removed only after the server answers "ok", at the
                            // position captured when the dialog opened.
                            Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                            temp_list.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    private TopBarManager mTopBarManager;

    private void initTopBar() {

        View view = findViewById(R.id.topbar_mymessage);
        mTopBarManager = new TopBarManager(view, mActivity);
        // The right image opens the clear-all confirmation instead of deleting anything directly.
        mTopBarManager.setRightImgBg(R.drawable.new_icon5);
        mTopBarManager.setRightImgOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cleardialog();
            }
        });
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setChannelText("系统通知");
    }

    /**
     * 清空所有系统消息
     */
    private void cleardialog() {

        // Uses the same two-button dialog layout as showdialog; only the message text and the
        // confirm action differ.
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
        TextView edit_msg = (TextView) view.findViewById(R.id.edit_msg);
        edit_msg.setText("確定要清空系统消息吗？");
        TextView commit = (TextView) view.findViewById(R.id.commit);
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new_msg_clear();
            }
        });
        TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void new_msg_clear() {
        HttpUtil.postTask(mActivity, new NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_msg_clear(UserInfoContext.getSession_ID(mActivity));
            }
        }, new UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {

                        Map result_map = CkxTrans.getMap(result);

                        String iscode = result_map.get("code").toString();

                        if ("fail".equals(iscode) && "systemError".equals(result_map.get("msg").toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else if ("ok".equals(iscode)) {
                            Toast.makeText(mActivity, "清除成功", Toast.LENGTH_SHORT).show();
                            // Paging state is reset before reloading so the next request asks for
                            // page 1. The list is emptied and the adapter notified so the screen
                            // clears at once. The null checks cover a clear that happens before
                            // any page has loaded. The reload then appends into the same emptied
                            // list.
                            mPage = 1;
                            if (temp_list != null) {
                                temp_list.clear();
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            new_msg_msg_list(false);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
}
