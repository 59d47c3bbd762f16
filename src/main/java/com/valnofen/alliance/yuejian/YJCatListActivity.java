/*
 * Shows a paged, pull-to-refresh list of users in one category and lets the user book a paid
 * meeting with one of them. The category id and name come from the launching Intent. Pages are
 * fetched through HttpUtil.postTask and appended to temp_list, the same list object the adapter
 * displays, so it is cleared and refilled in place rather than replaced. Pull-to-refresh and a
 * handler message with what 1 restart from page 1, while scrolling to the last row advances page
 * and appends. loadSeq makes the callback drop responses from requests that a newer request has
 * superseded. Tapping a row opens that user's profile, and tapping its button opens a fee
 * confirmation dialog whose commit button sends the invitation.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.valnofen.alliance.yuejian.adapter.YJAdapter;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YJCatListActivity extends Base2Activity implements View.OnClickListener {
    Activity mActivity;
    private TopBarManager mTopBarManager;
    String cat_id;
    String cat_name;
    private YJAdapter wntj_Adapter;
    private RecyclerView rcv_cat_list;
    private SwipeRefreshLayout srl_catlist;
    /**
     * True while a scroll-triggered next-page request is in flight, so repeated onScrolled calls
     * at the list end issue only one request; the response callback clears it whether or not the
     * load succeeded.
     */
    private boolean isLoading;
    /**
     * Incremented by every list request; each callback compares its captured value with this field
     * to tell whether it is still the latest request.
     */
    private int loadSeq;
    /**
     * 1-based page number read by the network task when it runs; it is decremented again when a
     * next-page request fails, so the same page is retried.
     */
    int page = 1;
    /**
     * Backing list shared with the adapter and the click listeners, whose positions index directly
     * into it.
     */
    private ArrayList<Map> temp_list = new ArrayList<>();

    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_yuejian_catlist);
        mActivity = this;

        Intent intent= getIntent();
        cat_id=intent.getStringExtra("cat_id");
        cat_name=intent.getStringExtra("cat_name");

        // The views and adapter must exist before the first load, because the load callback
        // touches srl_catlist and wntj_Adapter.
        initUI();
        initTopBar();
        dating_category_catuserlist();
    }

    private void initUI() {
        srl_catlist=(SwipeRefreshLayout) findViewById(R.id.srl_catlist);
        srl_catlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request removes old rows at once, and
                // resetting page keeps the first page from being appended after stale data.
                temp_list.clear();
                wntj_Adapter.notifyDataSetChanged();
                page=1;
                dating_category_catuserlist();
            }
        });

        rcv_cat_list = (RecyclerView) findViewById(R.id.rcv_cat_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_cat_list.setLayoutManager(layoutManager);
        wntj_Adapter = new YJAdapter(mActivity, temp_list);
        rcv_cat_list.setAdapter(wntj_Adapter);
        wntj_Adapter.setOnItemClickLitener(new YJAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, YJPersonInfoActivity.class);
                // String concatenation turns a missing value into the text "null" rather than
                // passing null as the extra.
                intent.putExtra("user_id", "" + temp_list.get(position).get("user_id"));
                startActivity(intent);
            }
        });
        wntj_Adapter.setOnBtnClickLitener(new YJAdapter.OnBtnClickLitener() {
            @Override
            public void onBtnClick(View view, int position) {
                String user_id = ""+temp_list.get(position).get("user_id");
                String amounts=""+temp_list.get(position).get("amounts");
                // amounts is the base fee, and the dialog shows it with the 20% service charge
                // added: for example "50" becomes 50 * 1.2 = 60. The invitation itself is sent
                // with the unscaled amounts string.
                double d_amounts = Double.valueOf(amounts);
                dialog_tips("您需预先确认支付本次"+CkxTrans.dtostr(d_amounts*1.2)+"元的约见费用（含20%的服务费），在被约人发起呼叫时扣费，若预约失败不扣费。",user_id,amounts);
            }
        });

        rcv_cat_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止
                        //表示滚动停止时，你应该加载图片了
                        try {
                            if (mActivity != null) {
                                // Image loading resumes only once scrolling stops; the dragging
                                // and settling cases pause it so that rows flying past do not
                                // start downloads.
                                Glide.with(mActivity).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: //手指拖动列表时
                        //表示手指开始拖动时
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: //手指离开屏幕后列表还在滚动时
                        //表示手指放开了屏幕，列表还在滑动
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
                    // The end is reached when the last visible index is the final item: with 20
                    // rows, index 19 + 1 == 20 triggers the next page.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition + 1 == wntj_Adapter.getItemCount()) {
                        boolean isRefreshing = srl_catlist.isRefreshing();
                        // A pull-to-refresh is already reloading page 1, so a next-page request
                        // here would append to a list being rebuilt.
                        if (isRefreshing) {
                            return;
                        }
                        if (!isLoading) {
                            isLoading = true;
                            page++;
                            dating_category_catuserlist();
                        }
                    }
                }
            }
        });
    }

    private void dialog_tips(String message, final String user_id,final String amounts){
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t_left, null);
        TextView tv_content_msg =(TextView) layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(message);
        TextView commit=(TextView)layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invitation request starts before the dialog closes; its result is reported
                // later by toast or dialog from the callback.
                dating_Invite_datingvideo(user_id,amounts);
                dialog.dismiss();
            }
        });
        TextView dismiss=(TextView)layout.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * The left image acts as a back button that finishes this activity, and the category name from
     * the Intent becomes the bar title.
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_catlist);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setRightTvVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setChannelText(cat_name);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * A message with what 1 reloads from page 1, but unlike pull-to-refresh it does not notify the
     * adapter before the request.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what){
            case 1:
                temp_list.clear();
                page = 1;
                dating_category_catuserlist();
                break;
            default:
                break;
        }
    }

    private void dating_category_catuserlist(){
        // Capturing the new sequence number lets the callback detect that a later refresh or page
        // request has replaced this one.
        final int seq = ++loadSeq;
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_category_catuserlist(page,cat_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                // A stale response neither appends rows nor changes page or the flags; the newer
                // request's callback handles those.
                if (seq != loadSeq) {
                    return;
                }
                boolean loaded = false;
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Status "200" appends the page's data, "-9" hands off to
                        // CkxTrans.disConnet, and any other status shows the server's error text.
                        if ("200".equals(result_map.get("status").toString())) {
                            loaded = true;
                            List<Map> data_list = CkxTrans.getList(""+result_map.get("data"));
                            temp_list.addAll(data_list);
                            srl_catlist.setRefreshing(false);
                            isLoading = false;
                            wntj_Adapter.notifyDataSetChanged();
                        } else if("-9".equals(""+result_map.get("status"))){
                            CkxTrans.disConnet(mActivity);
                        }else {
                            Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Only a successful "200" response keeps the advanced page. For example, if the
                // request for page 3 fails, page returns to 2 and the next scroll to the end asks
                // for page 3 again. Page 1 is never decremented.
                if (!loaded && page > 1) {
                    page--;
                }
                // Runs after every non-stale response, including an empty result or a parse
                // exception, so the spinner stops and scrolling can trigger another load.
                srl_catlist.setRefreshing(false);
                isLoading = false;
            }
        }, true);
    }

    //发起约见请求
    private void dating_Invite_datingvideo(final String recver_id, final String amounts){
        // The invitation carries the stored session and user ids, the target user and the base
        // amount.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_Invite_datingvideo(
                        UserInfoContext.getSession_ID(mActivity),
                        UserInfoContext.getAigo_ID(mActivity),
                        recver_id,amounts);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Status "200" confirms the booking, "2" opens a recharge prompt for
                        // insufficient coins, "-9" hands off to CkxTrans.disConnet, and any other
                        // status shows the server's error text.
                        if ("200".equals(result_map.get("status").toString())) {
                            Toast.makeText(mActivity, "预约成功", Toast.LENGTH_SHORT).show();
                        } else if("2".equals(""+result_map.get("status"))){
                            CkxTrans.dialog_tips(mActivity,"爱国币不足，是否充值？");
                        } else if("-9".equals(""+result_map.get("status"))){
                            CkxTrans.disConnet(mActivity);
                        } else {
                            Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

}
