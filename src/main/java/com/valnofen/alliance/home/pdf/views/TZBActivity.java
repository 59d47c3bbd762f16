/*
 * Shows a sign-up screen for two membership tiers and starts payment for the one the user picks.
 * The radio group sets type_sf (1 or 2) and rewrites the benefit lines, tips and pay-button text
 * to match. Each time the screen comes to the front, check_session checks the session. If that
 * returns "ok", new_my_show fetches the member record, and its parent_id is passed to
 * new_my_show_aigo_id, which fills in the inviter's name and avatar. Tapping the pay button sends
 * type_sf to new_shop_user_spec, which opens AigoPayUtilActivity with the order number and amount
 * returned by the server.
 */
package com.valnofen.alliance.home.pdf.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.Map;

public class TZBActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous HttpUtil callbacks can pass it as the context for
     * HttpUtil, UserInfoContext, CkxTrans and Toast calls.
     */
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private TextView tv_tzb_pay;
    private SimpleDraweeView tzb_tx;
    private TextView tzb_name;
    private TextView tzb_hc_title;
    private TextView tzb_hc1;
    private TextView tzb_hc2;
    private TextView tzb_hc3;
    private TextView tzb_hc4;
    private TextView tzb_hc5;
    private TextView tzb_hc6;
    private TextView tzb_hc7;
    private RadioGroup rg_sel;
    private RadioButton rb_tzb;
    private RadioButton rb_dlr;
    private TextView tv_tzb_tips;

    /**
     * A message with what == 1 reruns the session check; any other code is ignored.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1:
                check_session();
                break;
        }

    }

    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the check here rather than only in onCreate repeats the whole session, member
        // and inviter request chain each time the screen resumes, including on return from the
        // payment screen.
        check_session();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTopBar and initUI, because their findViewById calls
        // would return null without it.
        setContentView(R.layout.aaigo_activity_tzb);
        mActivity = this;
        initTopBar();
        initUI();
    }

    //初始化topBar
    private void initTopBar() {
        View view = findViewById(R.id.topbar_join_tzb);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE); //设置右边按钮隐藏
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left top-bar image acts as a back button and closes this screen.
                finish();
            }
        });
        mTopBarManager.setChannelText(R.string.join_tzb);

    }

    //初始化界面
    private void initUI() {
        tzb_tx = (SimpleDraweeView) this.findViewById(R.id.tzb_tx);
        tzb_name = (TextView) this.findViewById(R.id.tzb_name);
        tzb_hc_title = (TextView) this.findViewById(R.id.tzb_hc_title);
        tv_tzb_tips = (TextView) this.findViewById(R.id.tv_tzb_tips);
        tzb_hc1 = (TextView) this.findViewById(R.id.tzb_hc1);
        tzb_hc2 = (TextView) this.findViewById(R.id.tzb_hc2);
        tzb_hc3 = (TextView) this.findViewById(R.id.tzb_hc3);
        tzb_hc4 = (TextView) this.findViewById(R.id.tzb_hc4);
        tzb_hc5 = (TextView) this.findViewById(R.id.tzb_hc5);
        tzb_hc6 = (TextView) this.findViewById(R.id.tzb_hc6);
        tzb_hc7 = (TextView) this.findViewById(R.id.tzb_hc7);
        rg_sel = (RadioGroup) this.findViewById(R.id.rg_sel);
        rb_tzb = (RadioButton) this.findViewById(R.id.rb_tzb);
        rb_dlr = (RadioButton) this.findViewById(R.id.rb_dlr);
        tv_tzb_pay = (TextView) this.findViewById(R.id.tv_tzb_pay);
        tv_tzb_pay.setOnClickListener(this);
        // The texts below repeat the rb_tzb branch of the listener further down, so the first
        // display matches that tier. If one copy is edited without the other, the screen will look
        // different after the user switches tiers and back.
        type_sf = 1;
        tv_tzb_pay.setText("立即支付一万元");
        tzb_hc_title.setText("诚信特种兵的好处");
        tzb_hc1.setText("每推荐一位诚信排排乐新成员（购买第一单），示例公司补贴您50元。直到获得2万元为止。");
        tzb_hc4.setText("具有发展诚信特种兵和诚信代理人的资格并获得相应奖励，奖金无限，没完没了，抱团共赢。");
        tzb_hc5.setText("分享诚信排排乐产品，获得1%的奖励，如果同时是诚信店店主，获得2%奖励。");
        tzb_hc6.setText("自己粉丝在诚信汇、诚信商城、诚信店、诚信排排乐消费，获得其消费额的0.1%。");
        tzb_hc7.setText("可以推荐产品上诚信汇，获得在诚信汇交易流水的3%；该产品竞质排名胜出后，获得在诚信商城利润的15%，需要在我-商户中心-搭档中心注册搭档、为商家开户后获得。");
        // Tier 1 shows five benefit lines (hc1 and hc4 to hc7), so hc2 and hc3 are hidden. GONE
        // also removes the space they would take up.
        tzb_hc2.setVisibility(View.GONE);
        tzb_hc3.setVisibility(View.GONE);
        //默认选中第一个
        rb_tzb.setTextColor(CkxTrans.parseToColor("#FFFFFF"));
        rb_tzb.setBackgroundColor(CkxTrans.parseToColor("#CC99FF"));
        rb_dlr.setTextColor(CkxTrans.parseToColor("#CC99FF"));
        rb_dlr.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
        tv_tzb_tips.setText("任何人缴纳1万元，获得按照一定条件返还2万的资格，成为诚信特种兵");
        // The selected button is styled by hand. The checked one gets white text on #CC99FF and
        // the other gets the reverse, so each branch must set both buttons.
        rg_sel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Choosing tier 1 restores the initial state exactly as initUI set it, including
                // hiding hc2 and hc3 again.
                if (checkedId == R.id.rb_tzb) {
                    type_sf = 1;
                    tv_tzb_pay.setText("立即支付一万元");
                    tzb_hc_title.setText("诚信特种兵的好处");
                    tzb_hc1.setText("每推荐一位诚信排排乐新成员（购买第一单），示例公司补贴您50元。直到获得2万元为止。");
                    tzb_hc4.setText("具有发展诚信特种兵和诚信代理人的资格并获得相应奖励，奖金无限，没完没了，抱团共赢。");
                    tzb_hc5.setText("分享诚信排排乐产品，获得1%的奖励，如果同时是诚信店店主，获得2%奖励。");
                    tzb_hc6.setText("自己粉丝在诚信汇、诚信商城、诚信店、诚信排排乐消费，获得其消费额的0.1%。");
                    tzb_hc7.setText("可以推荐产品上诚信汇，获得在诚信汇交易流水的3%；该产品竞质排名胜出后，获得在诚信商城利润的15%，需要在我-商户中心-搭档中心注册搭档、为商家开户后获得。");
                    tzb_hc2.setVisibility(View.GONE);
                    tzb_hc3.setVisibility(View.GONE);
                    rb_tzb.setTextColor(CkxTrans.parseToColor("#FFFFFF"));
                    rb_tzb.setBackgroundColor(CkxTrans.parseToColor("#CC99FF"));
                    rb_dlr.setTextColor(CkxTrans.parseToColor("#CC99FF"));
                    rb_dlr.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                    tv_tzb_tips.setText("任何人缴纳1万元，获得按照一定条件返还2万的资格，成为诚信特种兵");
                } else if (checkedId == R.id.rb_dlr) {
                    // Tier 2 shows all seven lines, and the shared benefits move up: the text that
                    // tier 1 puts in hc4 goes into hc2, hc5's into hc4, hc6's into hc5 and hc7's
                    // into hc6. hc3 and hc7 get texts that only tier 2 has.
                    type_sf = 2;
                    tv_tzb_pay.setText("立即支付五万元");
                    tzb_hc_title.setText("诚信代理人的好处");
                    tzb_hc2.setVisibility(View.VISIBLE);
                    tzb_hc3.setVisibility(View.VISIBLE);
                    tzb_hc1.setText("每推荐一位诚信排排乐新成员（购买第一单），示例公司补贴您50元。直到获得20万元为止。");
                    tzb_hc2.setText("具有发展诚信特种兵和诚信代理人的资格并获得相应奖励，奖金无限，没完没了，抱团共赢。");
                    tzb_hc3.setText("如果是商家，产品可以直接进入到诚信商城和排排乐。");
                    tzb_hc4.setText("分享诚信排排乐产品，获得1%的奖励，如果同时是诚信店店主，获得2%奖励。");
                    tzb_hc5.setText("自己粉丝在诚信汇、诚信商城、诚信店、诚信排排乐消费，获得其消费额的0.1%。");
                    tzb_hc6.setText("可以推荐产品上诚信汇，获得在诚信汇交易流水的3%；该产品竞质排名胜出后，获得在诚信商城利润的15%，需要在我-商户中心-搭档中心注册搭档、为商家开户后获得。");
                    tzb_hc7.setText("成为合伙人，下属搭档推荐的产品，获得其在诚信汇流水的1%，和在诚信商城、诚信店流水的5%。");
                    rb_tzb.setTextColor(CkxTrans.parseToColor("#CC99FF"));
                    rb_tzb.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                    rb_dlr.setTextColor(CkxTrans.parseToColor("#FFFFFF"));
                    rb_dlr.setBackgroundColor(CkxTrans.parseToColor("#CC99FF"));
                    tv_tzb_tips.setText("任何人缴纳5万元，获得按照一定条件返还20万元的资格，成为诚信代理人");
                }
            }
        });
    }

    //检测session
    private void check_session() {
        // The first callback performs the request and the second receives its result string t, or
        // an exception e, for updating the screen.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_user_check_session(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception e) {
                try {
                    // A response that CkxTrans.isNull rejects does nothing. Codes other than
                    // "fail" and "ok" are also ignored.
                    if (!CkxTrans.isNull(t)) {
                        Map result_map = CkxTrans.getMap(t);
                        // A missing "code" key makes toString throw. The catch below only prints
                        // that exception, so the screen stays as it is.
                        if ("fail".equals(result_map.get("code").toString())) {
                            CkxTrans.disConnet(mActivity);
                        } else if ("ok".equals(result_map.get("code").toString())) {
                            new_my_show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    //获取付款方式
    private int type_sf = 1;//1为特种兵，2为代理人

    //会员中心
    private void new_my_show() {
        // Called only after the session check returns "ok". It fetches the current member's record
        // to find who invited them.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception e) {
                try {
                    if (!CkxTrans.isNull(t)) {
                        Map result_map = CkxTrans.getMap(t);
                        // Only a "fail" with msg "systemError" reaches CkxTrans.systemErr. Any
                        // other "fail" falls into the empty branch below and shows nothing.
                        if ("fail".equals(result_map.get("code").toString()) && "systemError".equals(result_map.get("msg").toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else if ("ok".equals(result_map.get("code"))) {
                            // The data value is turned back into text and parsed again as its own
                            // map. If parent_id is absent, string concatenation yields the text
                            // "null", and that text is still sent to the next request.
                            Map data_map = CkxTrans.getMap("" + result_map.get("data"));
                            String parent_id = "" + data_map.get("parent_id");
                            new_my_show_aigo_id(parent_id);
                        } else if ("fail".equals(result_map.get("code"))) {

                        }
                    }
                } catch (Exception e1) {
                    // Any exception here, such as a missing "code" or "msg" key or unparsable
                    // data, shows a short server-failure toast.
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, true);
    }


    //根据ID获取邀请人的头像和昵称
    private void new_my_show_aigo_id(final String parent_id) {
        // Looks up the inviter by the parent_id taken from new_my_show and shows their name and
        // avatar in the header.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_my_show_aigo_id(parent_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception e) {
                try {
                    if (!CkxTrans.isNull(t)) {
                        Map result_map = CkxTrans.getMap(t);
                        if ("fail".equals(result_map.get("code").toString()) && "systemError".equals(result_map.get("msg").toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else if ("ok".equals(result_map.get("code"))) {
                            Map data_map = CkxTrans.getMap("" + result_map.get("data"));
                            // As with parent_id, a missing user_name or icon becomes the text
                            // "null", which then appears in the label or goes to Uri.parse.
                            String user_name = "" + data_map.get("user_name");
                            String icon = "" + data_map.get("icon");
                            // This label uses the tier-1 wording and is set only here, so changing
                            // the radio selection does not change it.
                            tzb_name.setText(user_name + "邀请您成为诚信特种兵");
                            // The SimpleDraweeView loads the image from the parsed URI itself. No
                            // extra download code is needed here.
                            tzb_tx.setImageURI(Uri.parse(icon));
                        } else if ("fail".equals(result_map.get("code"))) {

                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, false);
    }

    //开通诚信特种兵或诚信代理人
    private void new_shop_user_spec(final int user_type){
        // Asks the server to create an order for the chosen tier, where user_type is 1 or 2 from
        // type_sf. On "ok" it hands that order to the payment screen.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_shop_user_spec(UserInfoContext.getSession_ID(mActivity),user_type);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception e) {
                try {
                    if (!CkxTrans.isNull(t)) {
                        Map result_map = CkxTrans.getMap(t);
                        // A "fail" shows the server's errmsg as a toast only when errmsg passes
                        // CkxTrans.isNull. Otherwise nothing is shown.
                        if ("fail".equals(result_map.get("code").toString()) && !CkxTrans.isNull(result_map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(result_map.get("code").toString())) {
                            //跳转支付界面
                            Map data_map  = CkxTrans.getMap(result_map.get("data").toString());
                            // Both order_no and amounts must be present. If either is missing,
                            // toString throws, the exception is only printed, and the payment
                            // screen is not opened.
                            String order_no = data_map.get("order_no").toString();
                            String amounts = data_map.get("amounts").toString();
                            Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
                            // The amount and order number come from the server response, not from
                            // the fixed text on the pay button. integral and order_id are sent
                            // empty, and sel is the constant 6.
                            intent.putExtra("order_amount", amounts);
                            intent.putExtra("integral", "");
                            intent.putExtra("order_sn", order_no);
                            intent.putExtra("order_id","");
                            intent.putExtra("sel",6);
                            startActivity(intent);

                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }, true);
    }


    @Override
    public void onClick(View v) {
        // Only tv_tzb_pay is given this listener (in initUI), so it is the only id handled here.
        switch (v.getId()) {
            case R.id.tv_tzb_pay:
                // Sends whichever tier the radio group last set: 1 by default, 2 after choosing
                // rb_dlr.
                new_shop_user_spec(type_sf);
                break;
        }
    }


}
