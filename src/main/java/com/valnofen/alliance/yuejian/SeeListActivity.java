/*
 * Shows a paged, pull-to-refresh list of meeting records for one of three views, chosen by the
 * "status" intent extra, and lets the user accept a booking, start a video call or open a comment
 * screen for a row. Rows are raw maps kept in temp_list. Each reload clears that list, sets page
 * to 1 and calls dating_Invite_index, whose UI callback appends the returned rows. Scrolling to
 * the last row requests the next page, guarded by isLoading, and loadSeq makes sure only the
 * newest request's response is applied. A broadcast carrying "update" reaches the Handler, which
 * clears the static log_id and reloads.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.adapter.YJSeeAdapter;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;
import com.brivevio.alliance.avchat.activity.AVChatActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity's own onClick has no cases, so every click it handles comes from listeners set in
 * initUI, initTopBar and dialog_tips.
 */
public class SeeListActivity extends Base2Activity implements View.OnClickListener {
    /**
     * onCreate registers the receiver for this action, so only broadcasts sent with exactly this
     * string can trigger a reload.
     */
    public static final String action = "jason.broadcast.action";
    Activity mActivity;
    private SwipeRefreshLayout srl_catlist;
    private TopBarManager mTopBarManager;
    private RecyclerView rcv_cat_list;
    private YJSeeAdapter wntj_Adapter;
    int page = 1;
    /**
     * The same value goes to the adapter and to the list request, and it picks the top bar title;
     * any value outside 0 to 2 leaves the title unset.
     */
    int status = 0;//status 0：见面记录 1:谁要见我 2：已预约谁
    /**
     * Static, so it is shared by every instance of this activity; it is set when a video call
     * passes the server check and reset to empty by the "update" broadcast.
     */
    public static String log_id = "";
    /**
     * Set when the next page is requested and cleared when a page returns at least one row or
     * fails. An empty page leaves it set, so reaching the end again requests no more pages until a
     * refresh.
     */
    private boolean isLoading;
    /**
     * Incremented for each list request; the callback compares it with its captured copy. Example:
     * a page 2 request takes seq 3, then a pull-to-refresh takes seq 4; when response 3 arrives it
     * is dropped, so it cannot append page 2 rows onto the fresh page 1 list.
     */
    private int loadSeq;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (wntj_Adapter != null) {
            wntj_Adapter.cancelAllTimers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_yuejian_catlist);
        mActivity = this;
        status = getIntent().getIntExtra("status",0);
        initUI();
        initTopBar();
        dating_Invite_index();
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(broadcastReceiver, filter); // 注册广播
    }

    /**
     * The click handlers index this list by adapter position, so its order must match the rows on
     * screen; the list is changed in place, followed by notifyDataSetChanged.
     */
    private ArrayList<Map> temp_list=new ArrayList<>();

    private void initUI() {
        srl_catlist = (SwipeRefreshLayout) findViewById(R.id.srl_catlist);
        srl_catlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request removes stale rows at once, since the
                // response only appends.
                temp_list.clear();
                wntj_Adapter.notifyDataSetChanged();
                page = 1;
                dating_Invite_index();
            }
        });
        rcv_cat_list= (RecyclerView) findViewById(R.id.rcv_cat_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_cat_list.setLayoutManager(layoutManager);
        wntj_Adapter = new YJSeeAdapter(mActivity,temp_list,status);
        rcv_cat_list.setAdapter(wntj_Adapter);
        //上拉加载更多
        rcv_cat_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (wntj_Adapter != null) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // True when the final row is visible. Example: with 20 rows, the last visible
                    // index 19 plus 1 equals 20. No request starts during a pull-to-refresh or
                    // while a page load is pending. page is incremented first, because
                    // dating_Invite_index reads the field.
                    if (lastVisibleItemPosition + 1 == wntj_Adapter.getItemCount()) {
                        //先判断是否正在刷新
                        boolean isRefreshing = srl_catlist.isRefreshing();
                        if (!isRefreshing) {
                            if (!isLoading) {
                                isLoading = true;
                                page++;
                                dating_Invite_index();
                            }
                        }
                    }
                }
            }
        });
        wntj_Adapter.setOnRevClickLitener(new YJSeeAdapter.OnRevClickLitener() {
            @Override
            public void onRevClick(View view, int position) {
                // This local shadows the static log_id field; only dating_users_getaigomoney
                // writes the static one.
                final String log_id = "" + temp_list.get(position).get("log_id");
                dialog_tips("同意预约后24小时内发起视频呼叫即可完成本次见面。" ,log_id);
            }
        });
        wntj_Adapter.setOnVedioClickLitener(new YJSeeAdapter.OnVedioClickLitener() {
            @Override
            public void onVedioClick(View view, int position) {
                String log_id = "" + temp_list.get(position).get("log_id");
                String user_id = "" + temp_list.get(position).get("user_id");
                String realname = "" + temp_list.get(position).get("realname");
                String icon = "" + temp_list.get(position).get("icon");
                String state = "" + temp_list.get(position).get("state");
                // No call is started here; the server check must return 200 before callVideo runs.
                dating_users_getaigomoney(log_id,user_id,realname,icon,state);

            }
        });
        wntj_Adapter.setOnPJClickLitener(new YJSeeAdapter.OnPJClickLitener() {
            @Override
            public void onPJClick(View view, int position) {
                String log_id = "" + temp_list.get(position).get("log_id");
                String user_id = "" + temp_list.get(position).get("user_id");
                Intent intent = new Intent(mActivity,YJCommentActivity.class);
                intent.putExtra("log_id",log_id);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
    }

    /**
     * A two-button dialog: commit sends the accept request for log_id and closes, dismiss only
     * closes. The dialog is closed before the accept response arrives.
     */
    private void dialog_tips(String str ,final String log_id) {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t_left, null);
        TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);//内容
        tv_content_msg.setText(str);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dating_Invite_accept(log_id);
                dialog.dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_catlist);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setRightTvVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        if(status==0){
            mTopBarManager.setChannelText("见面记录");
        }else if (status==1){
            mTopBarManager.setChannelText("谁要见我");
        }else if (status==2){
            mTopBarManager.setChannelText("已预约谁");
        }

        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * The background task reads page and status when it runs, not when this method is called, so
     * callers set page before calling.
     */
    private void dating_Invite_index() {
        final int seq = ++loadSeq;
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {//后台任务
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_Invite_index(page, UserInfoContext.getSession_ID(mActivity),UserInfoContext.getAigo_ID(mActivity),status);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                // A superseded response is ignored entirely, including the refresh indicator and
                // the page rollback below.
                if (seq != loadSeq) {
                    return;
                }
                srl_catlist.setRefreshing(false);
                boolean loaded = false;
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // If the response has no "status" key, toString throws; the exception is
                        // caught below and the request counts as failed.
                        if ("200".equals(result_map.get("status").toString())) {// 请求成功
                            loaded = true;
                            final List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
                            if (data_list.size() > 0) {
                                // Rows are appended and never replaced, which is why every reload
                                // path clears temp_list before calling this method.
                                temp_list.addAll(data_list);
                                isLoading = false;
                            }
                            wntj_Adapter.notifyDataSetChanged();
                            srl_catlist.setRefreshing(false);
                        } else if ("-9".equals("" + result_map.get("status"))) {//未登录
                            CkxTrans.disConnet(mActivity);
                        } else {// 请求失败
                            Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Rolls back a failed next-page request. Example: a page 3 request fails, so page
                // returns to 2 and isLoading is cleared, and the next scroll to the end asks for
                // page 3 again. A failed first page is not rolled back.
                if (!loaded && page > 1) {
                    page--;
                    isLoading = false;
                }
            }
        }, true);
    }

    /**
     * Asks the server about send_user_id before a call. On 200 the row's log_id is stored in the
     * static field and the video call starts; -9 goes to CkxTrans.disConnet, and any other status
     * shows the server's error text.
     */
    private void dating_users_getaigomoney(final String log_id,final String send_user_id,final String realname,final String icon,final String state) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {//后台任务
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_users_getaigomoney(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity), send_user_id);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if ("200".equals(result_map.get("status").toString())) {// 成功
                            SeeListActivity.log_id = log_id ;
                            callVideo(log_id,send_user_id,realname,icon,state);
                        } else if ("-9".equals("" + result_map.get("status"))) {// 未登录
                            CkxTrans.disConnet(mActivity);
                        } else {
                            Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();//失败
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    private void callVideo(String log_id,String send_user_id,String realname,String icon,String state) {
        // Passes the other party's id, name, icon and state together with the current user's icon
        // and name from UserInfoContext, and requests a video call.
        AVChatActivity.launch(mActivity,log_id,send_user_id, realname, icon,UserInfoContext.GetIcon(mActivity), state,UserInfoContext.getRealname(mActivity),  AVChatType.VIDEO.getValue(), 1);
    }

    /**
     * On success the list is cleared and reloaded from page 1, so the accepted row shows its new
     * state from the server.
     */
    private void dating_Invite_accept(final String log_id) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {//后台任务
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_Invite_accept(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity),log_id);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if ("200".equals(result_map.get("status").toString())) {// 成功
                            temp_list.clear();
                            page = 1;
                            dating_Invite_index();//重新服务器获取数据
                        } else if ("-9".equals("" + result_map.get("status"))) {// 未登录
                            CkxTrans.disConnet(mActivity);
                        } else {
                            Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();//失败
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Only an extra "data" equal to "update" causes a reload, which is posted through the
            // handler rather than run inside onReceive.
            if ("update".equals(bundle.getString("data"))){
                handler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }
    /**
     * Message 1 resets the static log_id as well as the list, unlike the handler(Message) override
     * below.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    log_id = "";
                    temp_list.clear();
                    page = 1;
                    dating_Invite_index();//重新服务器获取数据
                    break;
            }
        }
    };
    @Override
    protected void handler(Message msg) {
        switch (msg.what){
            case 1:
                temp_list.clear();
                page = 1;
                dating_Invite_index();//重新服务器获取数据
                break;
        }
    }
}
