/*
 * Lists the comments of one product. onCreate reads the goods id, the starting filter and two
 * counts from the Intent, labels the two radio tabs with those counts, and loads comments for the
 * starting filter. Tab changes and onClick reset the current data and call new_goods_goods_comment
 * with a filter code. That method sends the session id, goods id and code, then on a response
 * whose code is "ok" replaces dataList and attaches a fresh CommentAdapter to the list view.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 商品详情的评论页面
 */
public class DetailCommentActivity extends Activity implements View.OnClickListener {
    private LinearLayout header_title_left_linear;
    private TopBarManager mTopBarManager;
    private ListView excinfo_lv_comment;
    protected CommentAdapter commenAdapter;
    private List<Map> dataList;
    private TextView tv_anew_share;
    private RadioButton my_col;
    private RadioButton my_ly;
    private RadioGroup rg_all;
    Activity mActivity;
    /**
     * Values come from Intent extras; a missing count makes its tab label read "null".
     */
    private String goods_id, count_eva_pic, count_eva, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail_comment);
        mActivity = this;
        goods_id = getIntent().getStringExtra("goods_id");
        type = getIntent().getStringExtra("type");
        count_eva_pic = getIntent().getStringExtra("count_eva_pic");
        count_eva = getIntent().getStringExtra("count_eva");
        initUI();
        // The starting filter is the Intent's "type" extra and is passed as is, even when absent.
        new_goods_goods_comment(type);
    }

    private void initUI() {
        tv_anew_share = (TextView) findViewById(R.id.tv_anew_share);
        header_title_left_linear = (LinearLayout) findViewById(R.id.header_title_left_linear);
        header_title_left_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        excinfo_lv_comment = (ListView) findViewById(R.id.excinfo_lv_comment);
        my_col = (RadioButton) findViewById(R.id.my_col);
        my_col.setText("评价 " + count_eva);
        my_ly = (RadioButton) findViewById(R.id.my_ly);
        my_ly.setText("晒图 " + count_eva_pic);
        rg_all = (RadioGroup) findViewById(R.id.rg_all);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // arg1 is the id of the newly checked button; the backgrounds are swapped so only
                // the checked tab shows its selected drawable.
                if (my_col.getId() == arg1) {
                    my_col.setBackgroundResource(R.drawable.ashape_radio_left_select);
                    my_ly.setBackgroundResource(R.drawable.ashape_radio_right);
                    // Drops the current adapter reference and empties the current list before the
                    // reload replaces both.
                    commenAdapter = null;
                    if (dataList != null) {
                        dataList.clear();
                    }
                    new_goods_goods_comment("0");

                } else if (my_ly.getId() == arg1) {
                    my_col.setBackgroundResource(R.drawable.ashape_radio_left);
                    my_ly.setBackgroundResource(R.drawable.ashape_radio_right_select);
                    commenAdapter = null;
                    if (dataList != null) {
                        dataList.clear();
                    }
                    new_goods_goods_comment("4");
                }

            }
        });
    }

    /**
     * sel is the filter code sent to the service: the Intent type at start, "0" or "4" from the
     * tabs, "0" to "4" from onClick.
     */
    private void new_goods_goods_comment(final String sel) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance()
                        .new_goods_goods_comment(
                                UserInfoContext.getSession_ID(mActivity),
                                goods_id, sel);
            }
        }, new HttpUtil.UiTask<String>() {

            @SuppressWarnings("unchecked")
            @Override
            public void execute(String result, Exception asyncResult) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        // A response without "code" throws here and ends in the server-failure
                        // toast below.
                        if (mapJson.get("code").equals("ok")) {
                            // The "data" value is turned back into a string and parsed as a list;
                            // the header counts its entries, so three entries show 共有3人评价
                            // regardless of count_eva.
                            dataList = CkxTrans.getList("" + mapJson.get("data"));
                            tv_anew_share.setText("共有" + dataList.size() + "人评价");
                            commenAdapter = new CommentAdapter(mActivity, dataList);
                            excinfo_lv_comment.setAdapter(commenAdapter);
                        } else {
                            Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception in handling the response, including parse errors, shows this
                    // toast.
                    Toast.makeText(mActivity, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        }, true);
    }

    @Override
    public void onClick(View v) {
        // Resets the current data the same way as a tab change before loading the chosen filter.
        commenAdapter = null;
        if (dataList != null) {
            dataList.clear();
        }
        switch (v.getId()) {
            case R.id.all_commen:// 所有的评论

                new_goods_goods_comment("0");
                break;
            case R.id.img_commen:// 晒图评论

                new_goods_goods_comment("4");
                break;
            case R.id.good_commen_tv:// 好评

                new_goods_goods_comment("1");
                break;
            case R.id.middle_commen_tv:// 中评

                new_goods_goods_comment("2");
                break;
            case R.id.bed_commen_tv:// 差评

                new_goods_goods_comment("3");
                break;

        }

    }
}
