/*
 * Lists the current user's exclusive-link articles in a RecyclerView inside a pull-to-refresh
 * layout. onCreate and each refresh post the session id to the doc-list URL with request code 1,
 * the same value that mHandler's case 1 handles. handler forwards every message to mHandler, which
 * parses the data array and appends it to temp_list. The adapter holds that same list object, so
 * clearing or appending to temp_list and calling notifyDataSetChanged is how the rows change.
 * Tapping a row opens ZSWZDetailActivity with that row's article_id.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.person.views.cxd.adapter.ZSWZListAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.ListDivider;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.URLS;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  我的专属文章列表
 */
public class ZSWZList extends Base2Activity{
    private boolean isLoading;
    private Activity mActivity;
    private TopBarManager mTopBarManager;
    private ZSWZListAdapter mAdapter;
    /**
     * Shared by reference with the adapter; assigning a new list to this field instead of mutating
     * it would leave the adapter showing the old one.
     */
    private ArrayList<Map> temp_list = new ArrayList<>();
    private SwipeRefreshLayout srl_zswzlist;
    private RecyclerView rv_zswz;
    private LinearLayoutManager layoutManager;

    @Override
    protected void handler(Message msg) {
        // Re-posts the message, so parsing happens later on the thread that created mHandler
        // rather than inside this call.
        mHandler.sendMessage(msg);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be non-null here; its string form is parsed as the whole response.
            String data = msg.obj.toString();
            switch (msg.what) {
                case 1:{
                    Map info = CkxTrans.getMap(data);
                    List<Map> list_data = CkxTrans.getList(info.get("data").toString());
                    // An empty data array adds nothing, but the refresh spinner is still stopped
                    // below.
                    if (list_data.size() > 0) {
                        temp_list.addAll(list_data);
                        mAdapter.notifyDataSetChanged();
                        isLoading = false;
                    }
                    srl_zswzlist.setRefreshing(false) ;
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_cxd_zswz_list);
        mActivity=this;
        initTopBar();
        initUI();
        httpPost(mActivity, true, true, 1, URLS.URL_NEW_SHOP_MY_DOC_LIST, "session_id=" + UserInfoContext.getSession_ID(mActivity));
    }

    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    private void initUI(){
        srl_zswzlist=(SwipeRefreshLayout)findViewById(R.id.srl_zswzlist);
        srl_zswzlist.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The rows are emptied and the adapter notified at once, so old items
                        // vanish while the request is in flight; the response then refills the
                        // same list.
                        temp_list.clear();
                        mAdapter.notifyDataSetChanged();
                        // This is the same request as in onCreate, so a refresh reloads the whole
                        // list rather than fetching a next page.
                        httpPost(mActivity, true, true, 1, URLS.URL_NEW_SHOP_MY_DOC_LIST, "session_id=" + UserInfoContext.getSession_ID(mActivity));
                    }
                }
        );
        rv_zswz=(RecyclerView)findViewById(R.id.rv_zswz);
        layoutManager = new LinearLayoutManager(mActivity);
        rv_zswz.setLayoutManager(layoutManager);
        ListDivider dividerItemDecoration = new ListDivider(mActivity, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(R.drawable.recycleview_driver);
        rv_zswz.addItemDecoration(dividerItemDecoration);
        mAdapter = new ZSWZListAdapter(mActivity, temp_list);
        rv_zswz.setAdapter(mAdapter);
        /**
         * 查看文章详情
         */
        mAdapter.setBtnOnClickListener(new ZSWZListAdapter.OnBtnOnclickListener() {
            @Override
            public void onBtnOnClick(View view, int position) {
                Intent intent = new Intent(mActivity, ZSWZDetailActivity.class);
                // position is the one captured when the row was bound; concatenation sends the
                // text null if a row lacks article_id.
                intent.putExtra("article_id", temp_list.get(position).get("article_id")+"");
                startActivity(intent);
            }
        });

    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_cxd_zswz);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setChannelText("我的专属链接文章");
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // INVISIBLE hides the right image but keeps its space in the bar.
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }
}
