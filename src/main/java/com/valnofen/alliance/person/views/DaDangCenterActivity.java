/*
 * Partner centre home screen. On creation it posts the session id through new_partner_show_info
 * and fills the partner name, total balance, pending amount, today's income and today's orders
 * from the reply. Depending on the reply code it shows or hides the approved-partner sections.
 * Clicks route each row to its screen; the detail and withdrawal screens receive the amounts from
 * the last reply, and the quit row posts new_partner_quit. The amount fields are shared between
 * the network callback and onClick, so they hold null until a reply sets them.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 搭档中心
 *
 */
public class DaDangCenterActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;
    TextView tv_dadang_center_addmx, tv_dadang_center_mstop;
    RelativeLayout rl_dadang_center_sjrefer, rl_dadang_center_spmanage, rl_dadang_center_ddmanage;
    /**
     * These two rows, together with the query row, are hidden when the info reply code is fail.
     */
    private RelativeLayout rl_dadang_center_sjrz, tv_dadang_out;//商家认证
    private TextView tv_dealer_name, tv_total_amount, tv_un_amount, tv_today_amount, tv_today_order;
    /**
     * Block shown only when the info reply code is ok.
     */
    private LinearLayout linear_dd_shtg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_dadang_center);
        mActivity = this;
        initTopBar();
        initUI();
        // Must run after initTopBar and initUI, because the reply callback writes into the views
        // they look up.
        new_partner_show_info();
    }

    private void initUI() {
        tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
        linear_dd_shtg = (LinearLayout) findViewById(R.id.linear_dd_shtg);
        tv_dadang_center_addmx = (TextView) findViewById(R.id.tv_dadang_center_addmx);//明细
        tv_dadang_center_addmx.setOnClickListener(this);
        tv_dadang_center_mstop = (TextView) findViewById(R.id.tv_dadang_center_mstop);//提现
        tv_dadang_center_mstop.setOnClickListener(this);
        rl_dadang_center_sjrefer = (RelativeLayout) findViewById(R.id.rl_dadang_center_sjrefer);//商家查询
        rl_dadang_center_sjrefer.setOnClickListener(this);
        rl_dadang_center_spmanage = (RelativeLayout) findViewById(R.id.rl_dadang_center_spmanage);//商品管理
        rl_dadang_center_spmanage.setOnClickListener(this);
        rl_dadang_center_ddmanage = (RelativeLayout) findViewById(R.id.rl_dadang_center_ddmanage);//订单管理
        rl_dadang_center_ddmanage.setOnClickListener(this);
        rl_dadang_center_sjrz = (RelativeLayout) findViewById(R.id.rl_dadang_center_sjrz);//商家认证
        rl_dadang_center_sjrz.setOnClickListener(this);
        tv_dadang_out = (RelativeLayout) findViewById(R.id.tv_dadang_out);//退出
        tv_dadang_out.setOnClickListener(this);

        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        tv_un_amount = (TextView) findViewById(R.id.tv_un_amount);
        tv_today_amount = (TextView) findViewById(R.id.tv_today_amount);
        tv_today_order = (TextView) findViewById(R.id.tv_today_order);
    }

    /**查询商家获取信息**/
    protected String total_balance_amount,un_balance_amount,today_income,today_orders;
    /**
     * Fetches partner info: the NetTask calls the service on the HttpUtil worker path and the
     * UiTask parses the returned string, storing amounts in the protected fields that onClick
     * later passes to other screens.
     */
    private void new_partner_show_info() {
        // Declared final so the anonymous NetTask can capture it; the session id is the only value
        // sent.
        final Map<String, Object> postValue = new HashMap<String, Object>();
        postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_partner_show_info(postValue);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // If CkxTrans.isNull reports the reply as empty, nothing is changed and the
                    // views keep their layout defaults; the exception argument e is not checked.
                    if(!CkxTrans.isNull(result)){
                        Map<String, Object> result_map=CkxTrans.getMap(result);
                        // A reply without a code key makes toString throw, which the catch below
                        // turns into the failure toast.
                        if ("ok".equals(result_map.get("code").toString())) {
                            Map<String, Object> data_map=CkxTrans.getMap(result_map.get("data").toString());
                            // Concatenating with "" turns a missing key into the text "null"
                            // rather than throwing, so an absent today_income shows "null".
                            total_balance_amount=data_map.get("total_balance_amount")+"";
                            un_balance_amount=data_map.get("un_balance_amount")+"";
                            today_income=data_map.get("today_income")+"";//今日收益
                            today_orders=data_map.get("today_orders")+"";
                            // partner_name is concatenated the same way, so a missing name shows
                            // the label followed by "null".
                            tv_dealer_name.setText("搭档名称："+data_map.get("partner_name"));
                            tv_total_amount.setText(total_balance_amount);
                            tv_today_amount.setText(today_income);
                            tv_un_amount.setText(un_balance_amount);
                            tv_today_order.setText(today_orders);

                            linear_dd_shtg.setVisibility(View.VISIBLE);
                            rl_dadang_center_sjrefer.setVisibility(View.VISIBLE);
                            rl_dadang_center_sjrz.setVisibility(View.VISIBLE);
                        }else if ("fail".equals(result_map.get("code").toString())) {
                            linear_dd_shtg.setVisibility(View.GONE);
                            rl_dadang_center_sjrz.setVisibility(View.GONE);
                            rl_dadang_center_sjrefer.setVisibility(View.GONE);

                            // Only in the nonormal case is un_balance_amount read, from the top
                            // level of the reply rather than from data; if that key is absent,
                            // toString throws and the toast is shown.
                            if ("nonormal".equals(result_map.get("msg").toString())) {
                                un_balance_amount = result_map.get("un_balance_amount").toString();
                                tv_dealer_name.setText("帐号未开通，等待搭档申请审核");
                            }
                        }
                    }
                } catch (Exception e1) {
                    // Any parsing or null failure in either branch ends here with a short toast
                    // instead of a partial update.
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    private void initTopBar() {
        View v = findViewById(R.id.topbar_dadangcenter);
        mTopBarManager = new TopBarManager(v, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText(R.string.dadangcenter);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_dadang_center_addmx://明细
                Intent intent = new Intent(mActivity, EarningsDetailActivity.class);
                // Passes whatever the last ok reply stored, or null if none has arrived yet.
                intent.putExtra("total_balance_amount",total_balance_amount);
                startActivity(intent);
                break;
            case R.id.tv_dadang_center_mstop://提现
                Intent intent4 = new Intent(mActivity, ImmediatelyEmbodyActivity.class);
                // This value may come from the ok data map or from the top level of a nonormal
                // fail reply.
                intent4.putExtra("un_balance_amount",un_balance_amount);
                startActivity(intent4);
                break;
            case R.id.rl_dadang_center_sjrz://商家认证
                Intent intent_rz = new Intent(mActivity, SjrzActivity.class);
                startActivity(intent_rz);
                break;
            case R.id.rl_dadang_center_sjrefer://商家查询
                Intent intent1 = new Intent(mActivity, MerchantQueryActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_dadang_out:
                // Does not leave this screen by itself; navigation happens in the quit callback on
                // success.
                new_partner_quit();
                break;
            case R.id.rl_dadang_center_spmanage://商品管理
                Intent intent2 = new Intent(mActivity, CommodityManageActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_dadang_center_ddmanage://订单管理
                Intent intent3 = new Intent(mActivity, OrderManageActivity.class);
                startActivity(intent3);
                break;

            default:
                break;
        }
    }

    /**退出搭档中心**/
    private void new_partner_quit() {
        // Same session-only payload as the info request.
        final Map<String, Object> postValue = new HashMap<String, Object>();
        postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_partner_quit(postValue);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if(!CkxTrans.isNull(result)){
                        Map<String, Object> result_map=CkxTrans.getMap(result);
                        // As with the info reply, a missing code key throws and leads to the
                        // failure toast in the catch.
                        if ("ok".equals(result_map.get("code").toString())) {
                            Toast.makeText(mActivity, "成功退出搭档中心", Toast.LENGTH_SHORT).show();

                            // Marks the user as no longer a partner in stored user info, and only
                            // after the server answered ok.
                            UserInfoContext.setUserInfoForm(mActivity, "partner_id", "0");

                            Intent intent = new Intent(mActivity, PersonSellerCenterActivity.class);
                            // This activity is not finished, so it stays beneath the seller centre
                            // on the back stack.
                            startActivity(intent);
                        }else{
                            // Reached for any code value other than ok.
                            Toast.makeText(mActivity, "退出搭档中心失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }
}
