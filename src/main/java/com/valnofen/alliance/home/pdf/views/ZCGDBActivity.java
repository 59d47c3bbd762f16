/*
 * Shows a ranking list that is loaded page by page from new_lottery_groups_sort and grows as the
 * user scrolls. temp_list is the one list shared with the adapter, so each successful page is
 * appended to it and the adapter is told to redraw. The scroll listener pauses Glide image loads
 * while the list moves and resumes them when it stops. When the last row becomes visible it moves
 * page forward and starts the next request. isLoading blocks overlapping requests, and page is
 * stepped back when a request does not end in an "ok" reply.
 */
package com.valnofen.alliance.home.pdf.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.valnofen.alliance.home.pdf.adapter.ZCGDBAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListDivider;
import com.valnofen.alliance.util.UserInfoContext;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支持国货功德榜
 *
 */

public class ZCGDBActivity extends Activity implements View.OnClickListener {

    private Activity mActivity;
    private TopBarManager mTopBarManager;
    private RecyclerView rv_zcgdb;
    private ZCGDBAdapter mAdapter;
    /**
     * Blocks further page requests while one is pending. It is cleared once the response has been
     * handled, and a page that did not load is asked for again on the next scroll to the end.
     */
    private boolean isLoading;
    /**
     * The page number sent with the next request. onCreate loads page 1, and each scroll to the
     * end adds one before asking.
     */
    private int page = 1;
    /**
     * The same instance is passed to the adapter and is never replaced or cleared, so rows only
     * grow and pages stack in the order they arrive.
     */
    private ArrayList<Map> temp_list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_home_pdf_zcghgdb);
        mActivity = this;

        initUI();
        initTopBar();

        // This first load runs with isLoading false. If it fails, the rollback below does not run
        // and page stays at 1.
        new_lottery_groups_sort();
    }

    private void initTopBar() {

        View view = findViewById(R.id.topbar_cxd_fxph);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setChannelText("支持国货功德榜");

        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

    private void initUI() {

        rv_zcgdb = (RecyclerView) findViewById(R.id.rv_zcgdb);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        final ListDivider dividerItemDecoration = new ListDivider(mActivity, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(R.drawable.recycleview_driver);
        rv_zcgdb.setLayoutManager(layoutManager);
        rv_zcgdb.addItemDecoration(dividerItemDecoration);

        mAdapter = new ZCGDBAdapter(mActivity, temp_list);
        rv_zcgdb.setAdapter(mAdapter);

        rv_zcgdb.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle resumes Glide requests, while dragging and settling pause them, so images
                // load only once the list has stopped.
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity)
                                        .resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    //滚动的时候
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity)
                                        .pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity)
                                        .pauseRequests();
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
                if (mAdapter != null) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 rows the last index is 19, and 19 + 1 == 20 starts page 2.
                    // The count > 0 test stops an empty list, where the last position is -1, from
                    // starting a load.
                    if (mAdapter.getItemCount() > 0 && lastVisibleItemPosition + 1 == mAdapter.getItemCount() && !isLoading) {
                        isLoading = true;
                        // The page moves forward before the request. The reply handler moves it
                        // back if the request does not succeed.
                        page=page+1;
                        new_lottery_groups_sort();
                    }
                }
            }
        });
    }

    /**
     * 获取支持国货贡献度
     */
    private void new_lottery_groups_sort() {
        // The NetTask fetches one page for the current session and the UiTask handles it. Only an
        // "ok" reply clears isLoading inside the try, and the block after the catch relies on
        // that.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_groups_sort(UserInfoContext.getSession_ID(mActivity),page);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // A response without a code throws here and is only logged. In that case
                        // isLoading is cleared below and the page is requested again later.
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull("" + map.get("errmsg"))) {
                            Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {

                            List<Map> data_list = CkxTrans.getList("" + map.get("data"));

                            // An empty page adds no rows but still clears isLoading. The next
                            // scroll to the end then asks for the page after it.
                            temp_list.addAll(data_list);
                            isLoading=false;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // isLoading still being true means the "ok" branch was not reached: an empty
                // reply, a "fail", another code or an exception. Example: if page 3 fails, page
                // goes back to 2, and the next scroll to the end asks for page 3 again.
                if (isLoading) {
                    page = page - 1;
                    isLoading = false;
                }

            }
        }, true);
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }
}
