/*
 * Lists VIP applications by review status, one page at a time. onCreate reads apply_type, builds
 * the top bar and three status tabs, attaches a scroll-to-load footer and fetches the first page.
 * Each fetch sends the session id, the current state, the type and mPage. A readable reply appends
 * its rows to temp_list, advances mPage, and refreshes the tab counts, the quota text and the
 * title. Tapping a tab resets the page, the list and the adapter, then fetches again, so these
 * shared fields decide what the next fetch loads and where it goes.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.VipCheckAdapter;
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

public class VipCheckActivity extends Activity implements View.OnClickListener {

    TopBarManager mTopBarManager;
    Activity mActivity;
    RadioButton btn_detail_in,btn_detail_out,vip_refuse;
    private VipCheckAdapter vipcheckadapter;
    /**
     * Next page to request, starting at 1. It rises only after a reply is parsed, so a failed or
     * empty load asks for the same page again.
     */
    private int mPage = 1;
    protected ArrayList<Map> temp_list;
    private ListView gold_details_list;
    private ListViewUtility hxUtility;
    /**
     * Status sent with each fetch: 0 for the pending tab, 2 for passed and 1 for rejected, as set
     * in onClick.
     */
    private int state = 0;
    /**
     * Taken from the apply_type extra, or 0 when absent. A value of 0 titles the screen VIP and 1
     * titles it VVIP; any other value leaves the title unset.
     */
    private int type;
    private Map map;
    private TextView tv_my_vip_tips;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_details);
        mActivity = this;
        type = getIntent().getIntExtra("apply_type", 0);
        initTopBar();
        initUI();
        paddingData();
        new_dealer_vip_list();
    }

    /**
     * 翻页
     */
    private void paddingData() {
        // Passes 15 to the footer helper, and each fetch later reports its page's row count to it
        // through padingListViewData.
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, gold_details_list, 15);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {
            @Override
            public void scrollDown() {/*滚动加载*/

                // Loads the next page with the current state and mPage, appending to the same
                // list.
                new_dealer_vip_list();

            }
        });
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_check_vip);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);

    }

    private void initUI() {
        btn_detail_in = (RadioButton) findViewById(R.id.btn_detail_in);
        btn_detail_in.setText("待处理");
        btn_detail_out = (RadioButton) findViewById(R.id.btn_detail_out);
        btn_detail_out.setText("已通过");
        vip_refuse = (RadioButton) findViewById(R.id.vip_refuse);
        vip_refuse.setText("已拒绝");
        gold_details_list = (ListView) findViewById(R.id.gold_details_list);
        tv_my_vip_tips = (TextView) findViewById(R.id.tv_my_vip_tips);
        btn_detail_in.setOnClickListener(this);
        btn_detail_out.setOnClickListener(this);
        vip_refuse.setOnClickListener(this);
    }

    /**
     * VIP审核列表
     */
    public void new_dealer_vip_list() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_dealer_vip_list(UserInfoContext.getSession_ID(mActivity), state, type, mPage);

            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String w, Exception e) {
                try {
                    // A tab tap sets temp_list to null, so the first reply after it starts a fresh
                    // list.
                    if (temp_list == null)
                        temp_list = new ArrayList<Map>();

                    // When CkxTrans.isNull reports the reply empty, nothing on screen changes and
                    // mPage stays put.
                    if (!CkxTrans.isNull(w)) {
                        Map w_map = CkxTrans.getMap(w);
                        // Rows and counts sit one level down, under data, with the rows in
                        // data_list. A missing data key throws and is handled by the catch below.
                        map = CkxTrans.getMap(w_map.get("data").toString());
                        List<Map> mlist = CkxTrans.getList("" + map.get("data_list"));
                        temp_list.addAll(mlist);
                        // Example: the first reply for a tab answers page 1, so mPage becomes 2
                        // and the next scroll requests page 2.
                        mPage++;
                        hxUtility.padingListViewData(mlist.size());
                        // Counts are concatenated as given, so a missing count shows as "null" in
                        // its label.
                        btn_detail_in.setText("待处理(" + map.get("undeal_num") + ")");
                        vip_refuse.setText("已拒绝(" + map.get("reject_num") + ")");
                        btn_detail_out.setText("已通过(" + map.get("passed_num") + ")");
                        tv_my_vip_tips.setText("您当前还有"+map.get("vip_check_nums")+"个审核名额");
                        if (type == 0) {
                            mTopBarManager.setChannelText("VIP审核");
                        }
                        if (type == 1) {

                            mTopBarManager.setChannelText("VVIP审核");
                        }

                        // The adapter receives state only when it is built, so each tab reset
                        // drops it and a new one is made for the new list and state. Later pages
                        // only notify the existing adapter, which holds the same temp_list object.
                        if (vipcheckadapter == null) {

                            vipcheckadapter = new VipCheckAdapter(mActivity, temp_list, state);
                            gold_details_list.setAdapter(vipcheckadapter);
                        } else {
                            vipcheckadapter.notifyDataSetChanged();
                        }

                    }

                } catch (Exception e2) {
                    // If the parse fails before the increment, mPage is unchanged and the same
                    // page is retried.
                    e2.printStackTrace();
                    Toast.makeText(mActivity, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail_in:
                // Clearing the list and the adapter together makes the next reply build both
                // again. The old rows stay on screen until that reply arrives.
                temp_list = null;
                vipcheckadapter = null;
                state = 0;
                mPage = 1;
                new_dealer_vip_list();
                break;
            case R.id.btn_detail_out:
                mPage = 1;
                temp_list = null;
                vipcheckadapter = null;
                state = 2;
                new_dealer_vip_list();
                break;
            case R.id.vip_refuse:
                mPage = 1;
                temp_list = null;
                vipcheckadapter = null;
                state = 1;
                new_dealer_vip_list();
                break;
        }
    }

}
