/*
 * Loads a log of amount changes for the current session and lists it. onCreate sets the layout,
 * builds the top bar with a back arrow that finishes the activity, looks up the views, then starts
 * one request. HttpUtil.postTask runs the service call with the session ID and hands its result
 * string or exception to a second task that updates the screen. That second task shows error
 * toasts, or fills the total text and the ListView.
 */
package com.valnofen.alliance.home.pdf.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.pdf.adapter.PPLBDetailsAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 排排乐币明细 activity
 *
 */
public class PPLMDetailActivity extends Activity implements View.OnClickListener{
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private TextView tv_my_detail_tips;
    private ListView gold_details_list;
    protected List<Map> data_list;
    private PPLBDetailsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_cxh_money_details);
        mActivity=this;
        // The top bar and views are looked up before the request starts, so the UI task can write
        // to tv_my_detail_tips and gold_details_list when the response arrives.
        initTopBar();
        initUI();
        new_lottery_my_pai_money_log();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_mydetails);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("排排乐币明细");
    }

    private void initUI() {
        tv_my_detail_tips=(TextView)findViewById(R.id.tv_my_detail_tips);
        gold_details_list=(ListView)findViewById(R.id.gold_details_list);
    }

    /**
     * 排排乐币明细接口
     */
    private void new_lottery_my_pai_money_log() {


        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // The session ID from UserInfoContext identifies the user to the service; the
                // returned string is passed unchanged to the UI task below.
                return AigoAllicanceAllService.getInstance()
                        .new_lottery_my_pai_money_log(
                                UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    // An empty response shows the failure toast when the request failed.
                    if (CkxTrans.isNull(result)) {
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    Map result_map = CkxTrans.getMap(result);// 解析返回报文
                    // The code field is read with toString(), so a response without it throws, and
                    // the catch below then shows the same failure toast as a network error. A code
                    // other than "fail" or "ok" changes nothing on screen.
                    if ("fail".equals(result_map.get("code").toString())) {
                        if (!CkxTrans.isNull("" + result_map.get("errmsg"))) {
                            Toast.makeText(mActivity,
                                    "" + result_map.get("errmsg"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if ("ok".equals(result_map.get("code").toString())) {
                        // The ok payload nests as data.top.total for the summary text and
                        // data.list for the rows; each level is turned back into text and parsed
                        // again by CkxTrans.
                        Map data_map=CkxTrans.getMap(""+result_map.get("data"));
                        Map top_map=CkxTrans.getMap(""+data_map.get("top"));
                        String total=""+top_map.get("total");
                        tv_my_detail_tips.setText(total);
                        data_list=CkxTrans.getList(""+data_map.get("list"));
                        // The first successful response creates the adapter over this response's
                        // list and attaches it to the ListView; rows appear only once setAdapter
                        // has run.
                        if(mAdapter==null){
                            mAdapter=new PPLBDetailsAdapter(mActivity,data_list);
                            gold_details_list.setAdapter(mAdapter);
                        }else{
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e1) {
                    // Any exception while parsing or updating the views is logged and reported
                    // with the generic failure toast.
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
