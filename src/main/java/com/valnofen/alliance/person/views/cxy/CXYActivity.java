/*
 * Shows one of three screens for a membership section: a member center with income, grade stars
 * and a seven-entry menu, an offer page for users who have not joined, or an empty page that
 * retries on tap. Each onResume, and each tap on the empty page, posts the session id with request
 * code 1. handler() passes every incoming Message to mHandler, which switches on msg.what; the
 * codes 1 to 3 are the ones this class gives to httpPost. A successful session reply triggers
 * request 2 for the center data, and that reply picks the visible layout and fills the share
 * fields and user_name that the menu later reads. Request 3 asks the server to open a membership
 * and sends the returned order to the payment screen.
 */
package com.valnofen.alliance.person.views.cxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.person.views.cxd.CXDGoodsListActivity;
import com.valnofen.alliance.person.views.cxd.TurnCXDActivity;
import com.valnofen.alliance.person.views.cxy.adapter.CXYHomeAdapter;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.URLS;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that onClick below can act on the open-membership pay button by
 * its view id.
 */
public class CXYActivity extends Base2Activity implements OnClickListener {

    /**
     * These are alternative root views that the handler branches switch between: the member
     * center, the not-yet-joined offer page and the empty retry page.
     */
    private View cxdhome_layout, null_layout, openshop_layout;
    private Activity mActivity;
    /**
     * mTopBarManager belongs to the offer page's top bar and haveTopBarManager to the member
     * center's; each is rebuilt whenever a server reply shows its page.
     */
    private TopBarManager mTopBarManager, haveTopBarManager;
    private LinearRadioGroup lrg;

    private TextView tv_opencxy_content;

    // 首页
    private LinearLayout linear_cxy_dengji;
    private CircleImageView person_img_touxiang;
    private TextView cxd_username, tv_cxd_todaysr, tv_cxd_allsr, tv_cxd_yes_username;
    private NoScrollListView gv_cxd_show;
    private CXYHomeAdapter cxd_adapter;
    /**
     * Menu labels. Index i here, the image at the same index in cxd_img_attr and the position
     * handled in ItemOnClick all refer to the same entry, so the three must stay in the same
     * order.
     */
    private String[] cxd_name_attr = new String[]{"慈心园每日分红统计", "上爱国者诚信店", "查看我的奖金", "慈心园社员推荐排行",
            "邀请朋友加入慈心园", "代理制度说明", "我的慈心园团队"};
    /**
     * Image reference strings for the menu. The build loop in onCreate runs over cxd_name_attr's
     * length, so this array needs at least as many entries.
     */
    private String[] cxd_img_attr = new String[]{"drawable://2130838198", "drawable://2130838049",
            "drawable://2130838194", "drawable://2130838195", "drawable://2130838196", "drawable://2130838199",
            "drawable://2130838197"};
    /**
     * Backing list for the adapter; each map holds a "name" key and an "img" key.
     */
    private List<Map> cxd_list = new ArrayList<Map>();

    /**
     * Copied from the member-center reply. Until that reply arrives they are null, and menu entry
     * 4 passes them to the share call as they are.
     */
    private String share_url, share_title, share_desc, share_img;
    protected String user_name;
    private Dialog dialog;

    /**
     * Records whether the last tap expanded the tip block. It starts false, so the first tap shows
     * the block.
     */
    private boolean is_zk = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_cxy);

        mActivity = this;
        openshop_layout = findViewById(R.id.openshop_layout);
        // These views are looked up through openshop_layout, so the search stays inside the offer
        // page's subtree.
        TextView tv_temp_1 = (TextView) openshop_layout.findViewById(R.id.tv_temp_1);
        TextView tv_cxy_tips = (TextView) openshop_layout.findViewById(R.id.tv_cxy_tips);
        RelativeLayout rel_cxy_tipzd = (RelativeLayout) openshop_layout.findViewById(R.id.rel_cxy_tipzd);
        LinearLayout linear_zded = (LinearLayout) openshop_layout.findViewById(R.id.linear_zded);
        // Each tap flips is_zk and the block's visibility together, which keeps the flag and the
        // view in step.
        rel_cxy_tipzd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_zk) {
                    linear_zded.setVisibility(View.GONE);
                    is_zk = false;
                } else {
                    linear_zded.setVisibility(View.VISIBLE);
                    is_zk = true;
                }
            }
        });
        tv_temp_1.getPaint().setAntiAlias(true);
        // OR-ing in the strike-through flag keeps the paint's existing flags, such as the
        // anti-alias set just above; assigning the flag alone would drop them.
        tv_temp_1.getPaint().setFlags(tv_temp_1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_opencxy_content = (TextView) openshop_layout.findViewById(R.id.tv_opencxy_content);

        cxdhome_layout = findViewById(R.id.cxdhome_layout);
        person_img_touxiang = (CircleImageView) cxdhome_layout.findViewById(R.id.person_img_touxiang);// 头像
        linear_cxy_dengji = (LinearLayout) cxdhome_layout.findViewById(R.id.linear_cxy_dengji);
        cxd_username = (TextView) cxdhome_layout.findViewById(R.id.cxd_username);
        tv_cxd_todaysr = (TextView) cxdhome_layout.findViewById(R.id.tv_cxd_todaysr);
        tv_cxd_allsr = (TextView) cxdhome_layout.findViewById(R.id.tv_cxd_allsr);
        tv_cxd_yes_username = (TextView) cxdhome_layout.findViewById(R.id.tv_cxd_yes_username);
        gv_cxd_show = (NoScrollListView) cxdhome_layout.findViewById(R.id.gv_cxd_show);
        gv_cxd_show.setFocusable(false);
        null_layout = findViewById(R.id.null_layout);
        // Tapping the empty page reruns the same session check that onResume sends.
        null_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new_user_check_session();
            }
        });
        // Builds one map per menu entry, which is seven maps with the current arrays.
        for (int i = 0; i < cxd_name_attr.length; i++) {
            Map cxdmap = new HashMap();
            cxdmap.put("name", cxd_name_attr[i]);
            cxdmap.put("img", cxd_img_attr[i]);
            cxd_list.add(cxdmap);
        }
        cxd_adapter = new CXYHomeAdapter(mActivity, cxd_list);
        gv_cxd_show.setAdapter(cxd_adapter);
        // Positions 0 to 6 follow the order of cxd_name_attr. Any other position matches no case
        // and does nothing.
        cxd_adapter.setItemOnclick(new CXYHomeAdapter.ItemOnClickChinaListener() {
            @Override
            public void ItemOnClick(int position) {
                switch (position) {
                    case 0:
                        Intent intent_c = new Intent(mActivity, CXYFHActivity.class);
                        startActivity(intent_c);
                        break;
                    case 1:
                        Intent intent_g = new Intent(mActivity, CXDGoodsListActivity.class);
                        intent_g.putExtra("sort", "0");
                        startActivity(intent_g);
                        break;
                    case 2:
                        Intent intent2 = new Intent(mActivity, CXYMoneyDetailActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent_r = new Intent(mActivity, CXYRankActivity.class);
                        startActivity(intent_r);
                        break;
                    case 4:
                        // Sharing uses the share fields from the last member-center reply. Any
                        // exception from the share call is printed, and the tap has no other
                        // effect.
                        try {
                            ShareToSNSUtil.getInstance().share(mActivity, share_title, share_desc, share_url, share_img,
                                    "weixin_c");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        showDialog();
                        break;
                    case 6:
                        Intent intent_f = new Intent(mActivity, CXYTDListActivity.class);
                        intent_f.putExtra("sort", "0");
                        startActivity(intent_f);
                        break;
                }
            }
        });
        // Fixed HTML list rendered through Html.fromHtml; full-width spaces indent each item and
        // the br tags separate the items.
        tv_cxy_tips.setText(Html.fromHtml(
                "　　1、开通爱国者诚信店会员。<br><br>　　2、五色茶礼一份。<br><br>　　3、CD一张。<br><br>　　4、茶盏一个。<br><br>　　5、开通＂孝笑饮茶者俱乐部＂会员，<br><br>　　免费学习体验东方智慧生活方式<br>"));
        // Rules text for the offer page, rendered as HTML with bold headings and a colored closing
        // note; showDialog displays the same text.
        tv_opencxy_content.setText(Html.fromHtml(
                "<br>　　<b>一、代理级别</b><br>　　慈心园志愿者365元（礼包一份） 推荐奖10%<br>　　<b>二、创业公社会员共享模式</b><br>　　一星社员<br>　　推2名志愿者 享受8%的日加权分红30天（30+延续分红）<br>　　二星社员<br>　　推4名志愿者 享受6%的日加权分红30天（30+延续分红）<br>　　三星社员<br>　　推8名志愿者 享受5%的日加权分红30天（30+延续分红）<br>　　四星社员<br>　　推16名志愿者 享受4%的日加权分红30天（30+延续分红）<br>　　五星社员<br>　　推30名志愿者 享受3%的日加权分红30天（30+延续分红）<br>　　六星社员<br>　　推60名志愿者 享受3%的日加权分红30天（30+延续分红）<br>　　七星社员<br>　　推120名志愿者 享受3%的日加权分红30天（30+延续分红）<br>　　八星社员<br>　　推200名志愿者 享受3%的永久分红<br>　　<font color='#FE4F3E'>注：1、30天+1社员要想持续分红必须在30天内升级<br>　　2、级别不叠加级别不能重复分红</font>"));
    }

    private void showDialog() {
        // Each call builds a new Dialog and stores it in the dialog field, which the two dismiss
        // listeners read when they are tapped.
        dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        // The layout is inflated with a null parent because setContentView on the dialog attaches
        // it.
        View layout = this.getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey_left_scroll, null);
        TextView title = (TextView) layout.findViewById(R.id.tv_title_msg);
        title.setText("慈心园代理制度");
        TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(Html.fromHtml(
                "<br>　　<b>一、代理级别</b><br>　　慈心园志愿者365元（礼包一份） 推荐奖10%<br>　　<b>二、创业公社会员共享模式</b><br>　　一星社员<br>　　推2名志愿者 享受8%的日加权分红30天（30+延续分红）<br>　　二星社员<br>　　推4名志愿者 享受6%的日加权分红30天（30+延续分红）<br>　　三星社员<br>　　推8名志愿者 享受5%的日加权分红30天（30+延续分红）<br>　　四星社员<br>　　推16名志愿者 享受4%的日加权分红30天（30+延续分红）<br>　　五星社员<br>　　推30名志愿者 享受3%的日加权分红30天（30+延续分红）<br>　　六星社员<br>　　推60名志愿者 享受3%的日加权分红30天（30+延续分红）<br>　　七星社员<br>　　推120名志愿者 享受3%的日加权分红30天（30+延续分红）<br>　　八星社员<br>　　推200名志愿者 享受3%的永久分红<br>　　<font color='#FE4F3E'>注：1、30天+1社员要想持续分红必须在30天内升级<br>　　2、级别不叠加级别不能重复分红</font>"));
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
        // Both the outer container and the commit button only close the dialog.
        dia_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the check runs on every resume, returning from a child screen such as payment
        // reloads the member state and picks the layout again.
        new_user_check_session();
    }

    /**
     * 未开通页面的顶部栏
     */
    private void nohaveTopBar() {
        View view = openshop_layout.findViewById(R.id.topbar_aigomoneytop);
        // Called from the code-2 failure branches just before the offer page is shown. Both side
        // images are hidden, which leaves only the title.
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("慈心园");
    }

    /**
     * 社员中心页面的顶部栏
     */
    private void haveTopBar() {
        View view = cxdhome_layout.findViewById(R.id.topbar_cxd);
        // Called only from the code-2 success branch, before the member center is made visible.
        haveTopBarManager = new TopBarManager(view, mActivity);
        haveTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        haveTopBarManager.setRightImgVisibile(View.INVISIBLE);
        haveTopBarManager.setChannelText("慈心园");
    }

    /**
     * 判断登录超时或未登录
     */
    private void new_user_check_session() {
        // The session id is sent as a form-encoded body, and request code 1 routes the reply to
        // case 1 of mHandler.
        String post_str = "session_id=" + UserInfoContext.getSession_ID(mActivity);
        httpPost(mActivity, true, false, 1, URLS.URL_NEW_USER_CHECK_SESSION, post_str);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button id is acted on; clicks from any other view that uses this listener
        // are ignored.
        switch (v.getId()) {
            case R.id.tv_open_shop_pay:
                new_shop_shop_open();
                break;
            default:
                break;
        }
    }

    /**
     * 用户尚未开通代理，未开通
     */
    private void new_shop_shop_open() {
        String post_str = "session_id=" + UserInfoContext.getSession_ID(mActivity);
        // Request code 3 routes the reply to case 3, which starts payment when an order comes
        // back.
        httpPost(mActivity, true, false, 3, URLS.URL_NEW_SHOP_SHOP_OPEN, post_str);
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the activity. Every case parses msg.obj's string with CkxTrans and catches any
     * exception by printing it, so a malformed reply leaves the screen as it was.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = msg.obj.toString();
            switch (msg.what) {
                // 验证登录
                case 1:
                    try {
                        if (!CkxTrans.isNull(result)) {
                            Map map = CkxTrans.getMap(result);
                            // The code is compared as a string with an empty-string prefix. A
                            // missing code therefore becomes "null", matches neither branch, and
                            // leaves the layouts unchanged.
                            if ("fail".equals("" + map.get("code"))) {// 失败
                                CkxTrans.disConnet(mActivity);
                            } else if ("ok".equals("" + map.get("code"))) {// 成功
                                // In the shown flow, the center data is requested only after a
                                // successful session check.
                                httpPost(mActivity, true, false, 2, URLS.URL_NEW_SHOP_CI_SHOP_CENTER,
                                        "session_id=" + UserInfoContext.getSession_ID(mActivity));
                            }
                        } else {
                            // An empty reply hides both content pages and shows the retry page,
                            // whose tap repeats this check.
                            cxdhome_layout.setVisibility(View.GONE);
                            openshop_layout.setVisibility(View.GONE);
                            null_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 慈心园社员中心数据
                case 2:
                    try {
                        if (!CkxTrans.isNull(result)) {
                            Map result_map = CkxTrans.getMap(result);
                            if ("ok".equals("" + result_map.get("code"))) {// 成功
                                haveTopBar();
                                // The data field is turned back into a string and parsed as its
                                // own map.
                                Map data_map = CkxTrans.getMap("" + result_map.get("data"));
                                cxdhome_layout.setVisibility(View.VISIBLE);
                                openshop_layout.setVisibility(View.GONE);
                                null_layout.setVisibility(View.GONE);
                                user_name = "" + data_map.get("user_name");
                                String income_total = "" + data_map.get("income_total");
                                // The today-income view is filled from this value, which is read
                                // from the income_yesterday key.
                                String income_today = "" + data_map.get("income_yesterday");
                                String ci_grade = "" + data_map.get("ci_grade");// 等级，根据等级增长
                                // Old stars are cleared first because this code runs on every
                                // resume and would otherwise add another row each time.
                                linear_cxy_dengji.removeAllViews();
                                if (!CkxTrans.isNull(ci_grade)) {
                                    try {
                                        linear_cxy_dengji.setVisibility(View.VISIBLE);
                                        // For example, ci_grade "3" adds three star ImageViews.
                                        // "0" adds none but keeps the row visible. "abc" throws
                                        // NumberFormatException, which hides the row.
                                        int f_grade = Integer.valueOf(ci_grade);
                                        for (int i = 0; i < f_grade; i++) {
                                            ImageView img = new ImageView(mActivity);
                                            img.setBackgroundResource(R.drawable.dengji);
                                            img.setPadding(5, 0, 5, 0);
                                            linear_cxy_dengji.addView(img);
                                        }
                                    } catch (Exception e) {
                                        linear_cxy_dengji.setVisibility(View.GONE);
                                    }
                                } else {
                                    linear_cxy_dengji.setVisibility(View.GONE);
                                }
                                String s = "" + data_map.get("ci_days");
                                String diff_nums = "" + data_map.get("diff_nums");
                                // diff_nums is inserted into colored HTML as given, so a missing
                                // key displays the literal text null.
                                tv_cxd_yes_username.setText(Html.fromHtml("距离下一个社员级别还差<font color='#FE4F3E'>" + diff_nums + "</font>个志愿者"));
                                share_title = "" + data_map.get("share_title");
                                share_desc = "" + data_map.get("share_desc");
                                share_url = "" + data_map.get("share_url");
                                share_img = "" + data_map.get("share_img");
                                String icon = "" + data_map.get("icon");
                                // Glide loads the avatar from the icon string into the circular
                                // view without blocking this handler.
                                Glide.with(mActivity).load(icon).into(person_img_touxiang);
                                cxd_username.setText(user_name);
                                tv_cxd_todaysr.setText(income_today);
                                tv_cxd_allsr.setText(income_total);
                            } else if ("fail".equals("" + result_map.get("code"))) {// 失败
                                // errmsg is checked before msg, and a failure reply with neither
                                // key leaves the layouts as they were.
                                if (result_map.containsKey("errmsg")) {
                                    // When is_nouser flags the message, disConnet is called
                                    // instead of showing the offer page.
                                    if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
                                        CkxTrans.disConnet(mActivity);
                                    } else {
                                        nohaveTopBar();
                                        cxdhome_layout.setVisibility(View.GONE);
                                        openshop_layout.setVisibility(View.VISIBLE);
                                        null_layout.setVisibility(View.GONE);
                                    }
                                } else if (result_map.containsKey("msg")) {
                                    if (CkxTrans.is_nouser("" + result_map.get("msg"))) {
                                        CkxTrans.disConnet(mActivity);
                                    } else {
                                        nohaveTopBar();
                                        cxdhome_layout.setVisibility(View.GONE);
                                        openshop_layout.setVisibility(View.VISIBLE);
                                        null_layout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // An empty center reply only turns the retry page on; the other two
                            // layouts keep their current visibility.
                            null_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        if (!CkxTrans.isNull(result)) {
                            Map result_map = CkxTrans.getMap(result);
                            // Here code is read with toString(), so a reply without a code throws,
                            // the catch below prints it, and nothing is shown.
                            if ("fail".equals(result_map.get("code").toString())
                                    && !CkxTrans.isNull("" + result_map.get("errmsg"))) {
                                // The server's errmsg is shown only when CkxTrans.isNull reports
                                // it non-empty. Otherwise a non-ok reply reaches the last branch
                                // and shows a generic submit-failed toast.
                                Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
                            } else if ("ok".equals(result_map.get("code").toString())) {
                                // All four order fields must be present. A missing one throws
                                // before the payment screen starts.
                                Map data_map = CkxTrans.getMap(result_map.get("data").toString());
                                String order_id = data_map.get("order_id").toString();
                                String order_no = data_map.get("order_no").toString();
                                String subject = data_map.get("subject").toString();
                                String order_amount = data_map.get("order_amount").toString();
                                // The payment screen receives the amount, the order number as
                                // order_sn, the order id, an empty integral and sel set to 4.
                                Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
                                intent.putExtra("order_amount", order_amount);
                                intent.putExtra("integral", "");
                                intent.putExtra("order_sn", order_no);
                                intent.putExtra("order_id", order_id);
                                intent.putExtra("sel", 4);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // When the reply code is ok, opens a fixed article page with a title; any other
                // code does nothing.
                case 4:
                    try {
                        if (!CkxTrans.isNull(result)) {
                            Map map = CkxTrans.getMap(result);
                            if ("ok".equals(map.get("code").toString())) {// 成功
                                // 跳转到服务
                                Intent wjlh_intent = new Intent(mActivity, TurnCXDActivity.class);
                                wjlh_intent.putExtra("kindUrl", "http://mp.weixin.qq.com/s/oy81zoqfkQPnFqlwDhnkNw");
                                wjlh_intent.putExtra("topbar_name", "玩转诚信店");
                                startActivity(wjlh_intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * These overrides are empty, so connection changes reported by the base class cause no change
     * here.
     */
    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    @Override
    protected void handler(Message msg) {
        // Every message that the base class hands in is passed on to mHandler, whose switch on
        // msg.what picks the reply branch.
        mHandler.sendMessage(msg);
    }
}
