/*
 * Shows dating search results in a RecyclerView. The first search uses the "keys" extra, and the
 * keyboard's search action or a swipe-refresh runs it again after clearing the list and resetting
 * page to 1. Results are appended in place to temp_list, the same list the YJAdapter displays, and
 * the adapter is then notified. Tapping an item opens YJPersonInfoActivity for that user_id.
 * Tapping its button shows a cost confirmation and then sends a video dating invite. Glide image
 * loading is paused while the list is dragged or flung and resumed when it comes to rest.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 约见搜索列表
 */
public class YJSearchListActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;
    private LinearLayout linear_home_back;
    private EditText search_input_et;
    private SwipeRefreshLayout srl_catlist;
    private boolean isLoading;
    private RecyclerView rcv_cat_list;
    private YJAdapter wntj_Adapter;
    /**
     * Sent with every search; set back to 1 before each new search.
     */
    int page = 1;

    String keys = "";
    /**
     * This same instance is handed to the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Map> temp_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_yuejian_search_list);
        mActivity=this;
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Is null if the starting intent carries no "keys" extra.
        keys = getIntent().getStringExtra("keys");
        initUI();
        dating_index_search();
    }
    private void initUI(){

        linear_home_back = (LinearLayout) findViewById(R.id.linear_home_back);
        linear_home_back.setOnClickListener(this);

        search_input_et = (EditText)findViewById(R.id.search_input_et);
        search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String mkeyword = search_input_et.getText().toString();
                    keys= CkxTrans.replaceBlank(mkeyword);
                    // The old results are cleared and shown as empty before the new request, so a
                    // new search replaces the list instead of adding to it.
                    temp_list.clear();
                    wntj_Adapter.notifyDataSetChanged();
                    page=1;
                    dating_index_search();
                }
                // Returning false lets the editor's default action handling still run.
                return false;
            }
        });

        srl_catlist = (SwipeRefreshLayout) findViewById(R.id.srl_catlist);
        srl_catlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                temp_list.clear();
                wntj_Adapter.notifyDataSetChanged();
                page=1;
                dating_index_search();
            }
        });

        rcv_cat_list=(RecyclerView)findViewById(R.id.rcv_cat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_cat_list.setLayoutManager(layoutManager);
        wntj_Adapter=new YJAdapter(mActivity, temp_list);
        rcv_cat_list.setAdapter(wntj_Adapter);
        wntj_Adapter.setOnItemClickLitener(new YJAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity,YJPersonInfoActivity.class);
                // String concatenation turns a missing user_id into the text "null".
                intent.putExtra("user_id",""+temp_list.get(position).get("user_id"));
                startActivity(intent);
            }
        });

        wntj_Adapter.setOnBtnClickLitener(new YJAdapter.OnBtnClickLitener() {
            @Override
            public void onBtnClick(View view, int position) {

                String user_id = ""+temp_list.get(position).get("user_id");
                String amounts = ""+temp_list.get(position).get("amounts");
                // amounts must parse as a number. For amounts "50", the dialog shows 1.2×50 = 60
                // yuan, but the invite still sends the original "50".
                double d_amounts = Double.valueOf(amounts);
                dialog_tips("您需预先确认支付本次"+CkxTrans.dtostr(1.2*d_amounts)+"元的约见费用（含20%的服务费），在被约人发起呼叫时扣费，若预约失败不扣费。",user_id,amounts);
            }
        });

        rcv_cat_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // These AbsListView constants have the same values as RecyclerView's scroll
                    // states (0 idle, 1 dragging, 2 settling), so the cases match RecyclerView's
                    // callbacks.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当屏幕静止时。
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).resumeRequests();//重新启动 图片加载
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指拖动滚动Item
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).pauseRequests();//暂停 图片加载
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://松开手滑动
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).pauseRequests();//暂停 图片加载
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
            }
        });
    }


    /**
     * Confirming sends the invite for the given user and amount; either button closes the dialog.
     */
    private void dialog_tips( String message,final String user_id, final String amounts){
        final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t_left, null);

        TextView tv_content_msg = (TextView)layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(message);
        TextView commit = (TextView)layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dating_Invite_datingvideo(user_id,amounts);
                dialog.dismiss();
            }
        });

        TextView dismiss = (TextView)layout.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

   private void dating_index_search(){
     HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
       @Override
       public String execute() throws Exception {
           return AigoAllicanceAllService.getInstance().dating_index_search(page,keys);
           //返回数据
       }
   }, new HttpUtil.UiTask<String>() {
       @Override
       public void execute(String readResult, Exception e) {
           try {
               // Stops the refresh spinner as soon as any response arrives, including errors.
               srl_catlist.setRefreshing(false);
               if (!CkxTrans.isNull(readResult)) {
                   Map result_map = CkxTrans.getMap(readResult);
                   // A missing status makes toString throw, and the catch below swallows that, so
                   // nothing is added.
                   if ("200".equals(result_map.get("status").toString())){
                       List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
                       // Appends to the list rather than replacing it; callers that want a fresh
                       // list clear it first.
                       temp_list.addAll(data_list);
                       srl_catlist.setRefreshing(false);
                       wntj_Adapter.notifyDataSetChanged();
                   } else if ("-9".equals("" + result_map.get("status"))) {
                       CkxTrans.disConnet(mActivity);
                   }
               }

           } catch (Exception e2) {
               e2.printStackTrace();
           }

       }
   }, true);
   }

    /**
     * Sends the caller's session and user IDs with the receiver and amount. Status 200 confirms
     * the booking, "2" asks whether to recharge, "-9" is passed to disConnet, and anything else
     * shows the server's error text.
     */
    private void dating_Invite_datingvideo(final String recver_id,final String amounts){
       HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
           @Override
           public String execute() throws Exception {
               return AigoAllicanceAllService.getInstance().dating_Invite_datingvideo( UserInfoContext.getSession_ID(mActivity),UserInfoContext.getAigo_ID(mActivity),recver_id,amounts);
               //返回数据
           }
       }, new HttpUtil.UiTask<String>() {
           @Override
           public void execute(String readResult, Exception e) {
               try {
                   if (!CkxTrans.isNull(readResult)) {
                       Map result_map = CkxTrans.getMap(readResult);
                       if ("200".equals(result_map.get("status").toString())) {
                           Toast.makeText(mActivity, "预约成功", Toast.LENGTH_SHORT).show();
                       } else if ("2".equals("" + result_map.get("status"))){
                           CkxTrans.dialog_tips(mActivity,"爱国币不足，是否充值？");
                       } else if ("-9".equals("" + result_map.get("status"))) {
                           CkxTrans.disConnet(mActivity);
                       } else {
                           Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
                       }
                   }

               } catch (Exception e2) {
                   e2.printStackTrace();
               }

           }
       }, true);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()){
            // The back area closes the screen.
            case R.id.linear_home_back:

                finish();
                break;
        }
    }
}
