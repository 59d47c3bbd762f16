/*
 * Shows a paged list of point or money records with income and spending tabs, each tab's count and
 * a total, all fetched from the server. Intent extras set stype (0 for points, otherwise money)
 * and change_type (88 hides the tab group); both go out with every request. new_points_list posts
 * through HttpUtil, and its UI callback appends the returned rows to temp_list, advances mPage,
 * and then either creates the DetailsAdapter or notifies it. Scrolling to the list foot fetches
 * the next page, and clicking a tab clears the list, adapter and page and reloads from page 1.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.DetailsAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonDetailPointAMoneyActivity extends Activity implements View.OnClickListener {
    private ListView gold_details_list;
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private RadioGroup radioGroup2;
    private RadioButton radio2, radio3;
    /**
     * 0 picks the points title in initTopBar; any other value picks the money title. It is also
     * sent to the server.
     */
    private int stype = 0;
    private TextView tv_my_detail_tips;
    private ListViewUtility hxUtility;
    private DetailsAdapter mAdapter;
    /**
     * state is the tab sent to the server and handed to DetailsAdapter: 2 for radio2 (income), 1
     * for radio3 (spending), and 2 by default. mPage starts at 1 and advances only after an "ok"
     * response.
     */
    private int state = 2, mPage = 1, change_type = 0;
    /**
     * Accumulates rows across pages. Null stands for a fresh list and is recreated lazily in the
     * response callback.
     */
    private List<Map> temp_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_pointormoney_details);
        mActivity = this;
        Intent intent = getIntent();
        stype = intent.getIntExtra("stype", 0);
        change_type = intent.getIntExtra("change_type", 0);
        initTopBar();
        initUI();
        // paddingData must run before the first fetch, because the callback calls
        // hxUtility.padingListViewData.
        paddingData();
        new_points_list(mPage);
    }

    private void initTopBar() {
        View titleView = findViewById(R.id.topbar_mydetails);
        mTopBarManager = new TopBarManager(titleView, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        if (0 == stype) {
            mTopBarManager.setChannelText(R.string.jf_details);
        } else {
            mTopBarManager.setChannelText(R.string.aigom_details);
        }
    }

    private void initUI() {
        tv_my_detail_tips = (TextView) findViewById(R.id.tv_my_detail_tips);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);// 切换按键组
        if (88 == change_type) {
            radioGroup2.setVisibility(View.GONE);
        }
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio2.setOnClickListener(this);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio3.setOnClickListener(this);

        gold_details_list = (ListView) findViewById(R.id.gold_details_list);

    }

    public void paddingData() {
        // The footer helper gets the list and the number 15; each later page reports its row count
        // through padingListViewData.
        hxUtility = ListViewUtility.createFootViewUtility(mActivity,
                gold_details_list, 15);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {

            @Override
            public void scrollDown() {
                // Uses mPage, which the callback has already moved past the last page it loaded.
                new_points_list(mPage);
            }
        });
    }

    private void new_points_list(final int page) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {

                // Sends the session id with stype, state, mPage and change_type; the returned
                // string goes to the UiTask below.
                return AigoAllicanceAllService.getInstance().new_points_list(
                        UserInfoContext.getSession_ID(mActivity), stype,
                        state, mPage, change_type);
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {

                try {
                    // Recreated here after onClick has cleared it, so the first page after a tab
                    // switch starts from an empty list.
                    if (null == temp_list) {
                        temp_list = new ArrayList<Map>();
                    }
                    if (!CkxTrans.isNull(result)) {

                        Map result_map = CkxTrans.getMap(result);
                        // A fail code with systemError goes to CkxTrans.systemErr; any other code
                        // besides "ok" changes nothing on screen.
                        if (("fail").equals(result_map.get("code").toString())
                                && ("systemError").equals(result_map.get("msg")
                                        .toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else if (("ok").equals(result_map.get("code")
                                .toString())) {

                            Map data_map = CkxTrans.getMap(""
                                    + result_map.get("data"));
                            // The tab labels carry the server counts; for example, a count_in of
                            // 12 gives the label 收入（12).
                            radio2.setText("收入（" + data_map.get("count_in") + ")");
                            radio3.setText("支出（" + data_map.get("count_out")
                                    + ")");
                            // A total_amount that CkxTrans.isNull reports as empty is shown as
                            // 0.00.
                            if (!CkxTrans.isNull(data_map.get("total_amount")
                                    .toString())) {
                                tv_my_detail_tips.setText(Html
                                        .fromHtml("<big>"
                                                + data_map.get("total_amount")
                                                + "</big>"));// 设置文本内容
                            } else {

                                tv_my_detail_tips.setText(Html
                                        .fromHtml("<big> 0.00 </big>"));// 设置文本内容
                            }
                            List<Map> data_list = CkxTrans.getList(
                                    "" + data_map.get("data_list"));
                            temp_list.addAll(data_list);
                            // Advanced only after the rows are appended, so a successful page 1
                            // makes the next scroll request page 2.
                            mPage++;
                            hxUtility.padingListViewData(data_list.size());
                            // One adapter is built over temp_list per tab load; later pages only
                            // notify it, since it was given that same list.
                            if (null == mAdapter) {

                                mAdapter = new DetailsAdapter(mActivity,
                                        temp_list, state);
                                gold_details_list.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // For an empty result, a fresh adapter over the current temp_list is set
                        // before the failure toast.
                        mAdapter = new DetailsAdapter(mActivity, temp_list,
                                state);
                        gold_details_list.setAdapter(mAdapter);
                        Toast.makeText(mActivity, "请求服务器失败",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
                }

            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        // Clearing the adapter and list makes the next callback rebuild both, and mPage restarts
        // at 1 for the chosen tab.
        mAdapter = null;
        temp_list = null;
        mPage = 1;
        switch (v.getId()) {
            case R.id.radio2:
                state = 2;
                new_points_list(mPage);
                break;
            case R.id.radio3:

                state = 1;
                new_points_list(mPage);

                break;
        }

    }

}
