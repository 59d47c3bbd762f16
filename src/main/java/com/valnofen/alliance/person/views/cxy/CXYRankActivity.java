/*
 * Shows a paged ranking list together with the current user's own ranking summary. onCreate builds
 * the views and top bar, then requests page 1. Pulling down resets the page and rows and requests
 * again, while scrolling to the last row requests the next page. Each reply is parsed into a map;
 * on "ok" the header fields are filled, the rows are appended to temp_list (which the adapter
 * shares), and the loading state is cleared. isLoading and mRequestGen keep page loads from
 * overlapping and stop stale replies from being applied.
 */
package com.valnofen.alliance.person.views.cxy;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.views.cxy.adapter.CXYRankAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListDivider;
import com.valnofen.alliance.util.UserInfoContext;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推荐排行列表 界面
 */
public class CXYRankActivity extends Activity {

    /**
     * Context handed to the views, Glide and the network helper; it is set in onCreate before
     * initUI runs.
     */
    Activity mActivity;

    private TopBarManager mTopBarManager;

    private SwipeRefreshLayout srl_rank; //下拉刷新
    private RecyclerView rv_rank;//显示列表
    private LinearLayoutManager layoutManager;//上拉加载
    /**
     * Set to true when a scroll asks for the next page. Each handled reply path resets it, so only
     * one load-more request is started at a time.
     */
    private boolean isLoading;

    private SimpleDraweeView person_img_touxiang;
    private TextView cxd_username;
    private TextView cxd_jrtj;
    private TextView cxd_ljtj;
    private TextView cxd_zpm;

    private CXYRankAdapter mAdapter;

    /**
     * The same list object is given to the adapter in initUI and is never replaced, so rows added
     * or cleared here appear after notifyDataSetChanged.
     */
    private ArrayList<Map> temp_list = new ArrayList<>();
    /**
     * 1-based page number; the network task reads the field when it runs rather than taking a copy
     * when it is queued.
     */
    private int mPage = 1;
    /**
     * Raised on each pull refresh; replies to requests sent before the latest refresh are ignored.
     */
    private int mRequestGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aaigo_activity_cxd_rank);
        mActivity = this;

        // initUI has to run before the request, because the reply handler writes into the views
        // and adapter it creates.
        initUI();
        initTopBar();

        //分页请求推荐排行榜数据
        new_shop_ci_shop_sort();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_rank);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setChannelText("推荐排行榜");
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

    private void initUI() {
        person_img_touxiang = (SimpleDraweeView) findViewById(R.id.person_img_touxiang);
        cxd_username = (TextView) findViewById(R.id.cxd_username);
        cxd_jrtj = (TextView) findViewById(R.id.cxd_jrtj);
        cxd_ljtj = (TextView) findViewById(R.id.cxd_ljtj);
        cxd_zpm = (TextView) findViewById(R.id.cxd_zpm);

        rv_rank = (RecyclerView) findViewById(R.id.rv_rank);
        layoutManager = new LinearLayoutManager(mActivity);
        rv_rank.setLayoutManager(layoutManager);
        ListDivider dividerItemDecoration = new ListDivider(mActivity, 1);
        dividerItemDecoration.setDivider(R.drawable.recycleview_driver);
        rv_rank.addItemDecoration(dividerItemDecoration);
        mAdapter = new CXYRankAdapter(mActivity, temp_list);
        rv_rank.setAdapter(mAdapter);

        srl_rank = (SwipeRefreshLayout) findViewById(R.id.srl_rank);
        srl_rank.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 with an empty list; raising the generation means that, for
                // example, a page-3 reply still in flight when the user pulls down is dropped
                // instead of being mixed into the new page-1 rows.
                mPage = 1;
                mRequestGen++;
                temp_list.clear();
                mAdapter.notifyDataSetChanged();
                new_shop_ci_shop_sort();
            }
        });
        rv_rank.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image loading is paused while the list is dragged or flinging and resumed once
                // it comes to rest.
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
                //上拉加载
                if (mAdapter != null) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // The last row is on screen when its index plus one equals the item count;
                    // with 20 rows and index 19 visible, page mPage+1 is requested.
                    if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
                        boolean isRefreshing = srl_rank.isRefreshing();
                        // No next page is requested while a pull refresh is running.
                        if (isRefreshing) {
                            mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                            return;
                        }
                        // isLoading stays true until the reply is handled, so further scroll
                        // events at the bottom do not send duplicate requests.
                        if (!isLoading) {
                            isLoading = true;
                            mPage += 1;

                            new_shop_ci_shop_sort();
                        }
                    }
                }
            }
        });
    }

    //分页请求推荐排行榜数据
    public void new_shop_ci_shop_sort() {
        // The generation at send time, compared against the current one when the reply arrives.
        final int gen = mRequestGen;
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_shop_ci_shop_sort(
                        UserInfoContext.getSession_ID(mActivity),mPage);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                // Replies from before the latest refresh leave the views and the list untouched.
                if (gen != mRequestGen) {
                    return;
                }
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // On a "fail" reply the spinner and the loading flag are cleared, then
                        // systemError goes to CkxTrans.systemErr, and otherwise a non-empty errmsg
                        // is shown as a toast.
                        if ("fail".equals(map.get("code").toString())) {
                            isLoading = false;
                            srl_rank.setRefreshing(false);
                            if ("systemError".equals(map.get("msg").toString())) {
                                CkxTrans.systemErr(mActivity);
                                return;
                            } else if (map.containsKey("errmsg") && !CkxTrans.isNull("" + map.get("errmsg"))) {
                                Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                isLoading = false;
                                srl_rank.setRefreshing(false);
                            }
                        }
                        if ("ok".equals(map.get("code"))) {
                            // "data" is turned into a string and parsed again, giving a map with
                            // the user's own fields and a "list" of rank rows.
                            Map data_map = CkxTrans.getMap("" + map.get("data"));
                            //显示个人头像
                            person_img_touxiang.setImageURI(Uri.parse("" + data_map.get("my_icon")));
                            //显示昵称
                            cxd_username.setText("" + data_map.get("my_user_name"));
                            //今日推荐数
                            cxd_jrtj.setText(Html.fromHtml("今日推荐数：<font color='#ff6600'>" + data_map.get("my_today") + "</font>"));
                            //累计推荐数
                            cxd_ljtj.setText(Html.fromHtml("累计推荐数：<font color='#ff6600'>" + data_map.get("my_total") + "</font>"));
                            //总排名
                            cxd_zpm.setText(Html.fromHtml("总排名：<font color='#ff6600'>" + data_map.get("my_index") + "</font>"));
                           //显示推荐排行数据
                            List<Map> list_map = CkxTrans.getList(""+data_map.get("list"));
                            // Pages are appended, so each scroll extends the list; only a refresh
                            // clears it first.
                            temp_list.addAll(list_map);
                            mAdapter.notifyDataSetChanged();

                            //止住下拉刷新
                            isLoading = false;
                            srl_rank.setRefreshing(false);
                        }

                    } else {
                        // A null or empty result counts as a failed request and also releases the
                        // loading state.
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                        isLoading = false;
                        srl_rank.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    // A missing key (for example a toString on an absent "code") ends up here, and
                    // clearing the flags lets a later scroll or pull try again.
                    e1.printStackTrace();
                    isLoading = false;
                    srl_rank.setRefreshing(false);
                }
            }
        }, true);
    }

}
