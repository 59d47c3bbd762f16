/*
 * Builds the personal-center screen: a profile header, point and money totals, order counts shown
 * as badges, and entries that open many other screens. Each onResume calls init, which reloads the
 * profile through new_my_show only while the stored refresh_my flag is set. It also asks
 * dating_invite_getbubble for the invite count whenever an aigo ID is stored. Each network call
 * pairs a HttpUtil NetTask, which calls an AigoAllicanceAllService method, with a UiTask that
 * parses the reply string through CkxTrans and updates views or starts activities. Taps arrive at
 * one onClick switch, and almost every entry sends a user with no stored aigo ID to the login
 * screen. The top-bar popup lives in the static MainActivity.sp_popupwindow, which this screen
 * creates, shows and dismisses.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.CustomSwipeToRefresh;
import com.valnofen.alliance.home.pdf.views.PPLActivity;
import com.valnofen.alliance.home.pdf.views.PPLMDetailActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.views.NoVPMediaActivity;
import com.valnofen.alliance.media.views.SpendResourceActivity;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;
import com.valnofen.alliance.person.views.cxy.CXYActivity;
import com.valnofen.alliance.person.views.jgc.JGCActivity;
import com.valnofen.alliance.person.views.jgc.OpenJGCActivity;
import com.valnofen.alliance.person.views.yhq.MyCouponListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.YJPersonActivity;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for nearly every bound view, so onClick tells the taps apart by
 * view id. Several actions cast getParent() to MainActivity, so those taps only work while this
 * screen runs inside a MainActivity parent.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Anchor views for the order-count badges. initUI wraps each of the first seven in a
     * BadgeView. rl_person_ppgtksh is looked up but gets no badge.
     */
    private RelativeLayout rl_person_dfk, rl_person_dty, rl_person_dpj, rl_person_ppgdfh, rl_person_ppgdfk, rl_person_ppgdsh,
            rl_person_ppgdpj, rl_person_ppgtksh;
    private RelativeLayout rl_person_tksh;
    /**
     * List inside the top-bar popup. It is reassigned every time initmPopupWindowView builds a new
     * popup.
     */
    private ListView baidumap_lv;

    /**
     * Seven order badges are set by new_my_show and badge_yuejian_count by
     * dating_invite_getbubble. All are created in initUI, so init must not run before initUI.
     */
    private BadgeView radar_badge_dfk, radar_badge_dty, radar_badge_dpj, radar_badge_ppgdfk, radar_badge_ppgdfh, radar_badge_ppgdsh,
            radar_badge_ppgdpj, badge_yuejian_count;

    private LinearLayout activity_tabbar_media_novp_ewm;
    private ImageView cimg_media_ewm;
    private TextView tv_media_name, tv_media_tips;
    /**
     * Exactly one of scrollView and layout_null is meant to be visible. Any parsed reply shows
     * scrollView, and an empty reply shows layout_null, whose tap retries the load.
     */
    private RefreshScrollView scrollView;
    private View layout_null;

    /**
     * Loads an image from a URL or resource string into a view, with a fallback drawable. It is
     * created in onCreate before anything loads an image.
     */
    private ImageLoaderManager manger;
    private ImageView img_jgc;
    private TextView tv_cxtzb_tips;
    private LinearLayout linear_cxtzb_tips, linear_yj;
    private ImageView img_logo;
    private LinearLayout linear_gch, linear_cxh, linear_tzb, linear_cxy;
    private ImageView img_pdf;
    private ImageView img_cxd;
    private LinearLayout linear_allbg, linear3;
    private Button unlogin;
    TextView tv_person_fans_number;
    LinearLayout ll_person_fans_number;
    /**
     * Set to this in onCreate and used as the Context inside the anonymous listeners and network
     * callbacks.
     */
    Activity mActivity;
    /**
     * Filled from the last successful profile reply and passed as extras to the profile-detail,
     * money and points screens. Until a reload succeeds, mobile and user_name stay null.
     */
    protected String mobile;

    //头像
    CircleImageView person_img_touxiang;
    RelativeLayout rl_person_dhqorder;
    private LinearLayout ll_person_hongbao_amount;
    private TextView tv_person_hongbao_amount;
    //个人信息
    TextView tv_person_name, tv_person_phone, tv_person_tips;
    //金币积分
    LinearLayout ll_person_aigojf, ll_person_aigobi, ll_person_digobi, ll_person_digo_integral;
    TextView tv_person_aigojf, tv_person_gigobi;
    //我的订单
    LinearLayout ll_person_dfk, ll_person_dty, ll_person_dpj, ll_person_tksh;
    //平平购订单
    LinearLayout ll_person_ppgdfk, ll_person_ppgdfh, ll_person_ppgdsh, ll_person_ppgdpj, ll_person_ppgtksh;
    LinearLayout ll_person_yqs;
    LinearLayout ll_person_mp, ll_person_yhk, ll_person_yhq;
    //广场
    RelativeLayout rl_person_wdqz, rl_person_jingxuanbazaar, rl_person_rmgc, rl_person_shzx, rl_person_yjfk, rl_person_set;
    RelativeLayout rl_person_ppgorder;
    /**
     * user_name is null until a profile reply succeeds. theImgUrl is never assigned in the shown
     * code.
     */
    protected String theImgUrl, user_name;
    /**
     * All four come from the profile reply through "" + map.get(...). A missing key therefore
     * becomes the four-letter text null, not a Java null. dealer_id decides whether the logo
     * loads, dealer_url is what img_logo opens, and tzb fills the tips strip.
     */
    private String icon, dealer_id, dealer_img, dealer_url, tzb;//店铺ID和店铺Logo图片路径
    /**
     * The last successful profile "data" map, kept so clicks on the money and points entries can
     * pass its values on. It stays null until the first successful reload, which is why those
     * clicks check it for null.
     */
    private Map data_map;
    //玩转诚信商圈
    RelativeLayout rl_person_wzwzmt;

    /**
     * Backing list for the popup menu, reused across popups. getData clears it and refills it, so
     * its four entries line up with the positions handled in delOnClick.
     */
    private List<Map> list_agree = new ArrayList<Map>();
    private PersonPopoupAdapter popupwindowAdapter;
    private CustomSwipeToRefresh srl_person;
    private TopBarManager mTopBarManager;

    /**
     * After saving state, this calls init as onResume does. That reruns the flag-driven reload and
     * the invite count request at this point too.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initTopBar and initUI look up views by id.
        setContentView(R.layout.aaigo_activity_person);
        mActivity = this;
        // On API levels above Gingerbread, the main-thread StrictMode policy is replaced by one
        // that permits all operations. Disk or network work on this thread is then not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        manger = new ImageLoaderManager(mActivity);
        // The order matters: the image loader exists before any image loads, and the top bar and
        // all views are bound here. The first init comes from onResume, which the platform calls
        // after onCreate, so every field init touches is already set.
        initTopBar();
        initUI();
    }

    /**
     * Has two independent steps. When UserInfoContext reports that refresh_my is set, it resets
     * every displayed value, switches between the logged-in and logged-out layout, and starts
     * new_my_show. Separately, if an aigo ID is stored, it always refreshes the invite badge.
     * Example: a logged-in user returning after a successful load has the flag cleared, so only
     * the invite count request runs.
     */
    private void init() {
        if (UserInfoContext.isRefreshMy(mActivity)) {

            // Points the avatar at a fixed drawable resource string while the reload runs. If the
            // reload then fails, icon keeps this string, and that is what the avatar click passes
            // on.
            icon = "drawable://2130838390";
            manger.setViewImage(person_img_touxiang, icon,
                    R.drawable.ndlzc_10);
            // Every count badge is hidden before the reload. new_my_show and
            // dating_invite_getbubble then call show() or hide() on each one, depending on the
            // new count.
            radar_badge_dfk.hide();
            radar_badge_dty.hide();
            radar_badge_dpj.hide();
            radar_badge_ppgdfk.hide();
            radar_badge_ppgdfh.hide();
            radar_badge_ppgdsh.hide();
            radar_badge_ppgdpj.hide();
            badge_yuejian_count.hide();
            // Texts are blanked so values from a previous account do not stay visible while the
            // new reply is pending.
            linear_cxtzb_tips.setVisibility(View.GONE);
            tv_person_name.setText("");
            tv_person_phone.setText("");
            tv_person_aigojf.setText("");
            tv_person_gigobi.setText("");
            tv_person_fans_number.setText("");
            tv_person_tips.setText("");
            tv_person_hongbao_amount.setText("");

            // With no aigo ID, the content blocks and the QR strip are hidden and the login button
            // is shown; with one, the reverse. new_my_show is started in both cases.
            if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                linear_allbg.setVisibility(View.GONE);
                linear3.setVisibility(View.GONE);
                unlogin.setVisibility(View.VISIBLE);
                activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
            } else {
                linear_allbg.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.VISIBLE);
                unlogin.setVisibility(View.GONE);
                activity_tabbar_media_novp_ewm.setVisibility(View.VISIBLE);
            }
            new_my_show();
        }
        // This check sits outside the refresh_my test, so the invite badge is re-read on every
        // resume of a logged-in user even when the profile is not reloaded.
        if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
            // ----------读取圈子约见人数------------
            dating_invite_getbubble();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * Empty: a change in connectivity triggers nothing on this screen.
     */
    protected void isNotConnected() {
    }

    protected void isConnected() {
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1: {
                init();
            }
            break;
            case 2: {
                dating_users_setinfo();
            }
            break;
        }
    }

    /**
     * 查询搭档申请状态
     */
    private void dd_new_my_show() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_my_show(
                        UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // If code or msg is absent, toString throws and the outer catch shows the
                        // server-failure toast. Any other fail message falls through to the ok
                        // test below and does nothing.
                        if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else {
                            if ("ok".equals(map.get("code"))) {
                                // The "" + concatenation turns a missing data key into the text
                                // null before it is parsed.
                                Map data_map = CkxTrans.getMap("" + map.get("data"));
                                String str_partner_ischeck = "" + data_map.get("partner_ischeck");
                                if (CkxTrans.isNull(str_partner_ischeck)) {
                                    // 申请搭挡
                                    Intent intent = new Intent(mActivity, AigoSellerEnterActivity.class);
                                    startActivity(intent);
                                } else {
                                    int partner_ischeck = 0;
                                    try {
                                        // A value that is not a number leaves partner_ischeck at
                                        // 0. Example: "abc" throws, is logged, and the user sees
                                        // the waiting dialog.
                                        partner_ischeck = Integer.valueOf(str_partner_ischeck);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    if (partner_ischeck == 0) {
                                        showDialog("申请已提交请等待审核");
                                    } else if (partner_ischeck == 1) {
                                        successDialog("已申请过搭档，可直接进行搭档管理");
                                    } else {
                                        errorDialog("申请已被驳回，请重新申请");
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }

        }, true);
    }

    /**
     * A one-button dialog whose button only closes it. The two dialogs below reuse the same layout
     * and style but attach their own action to the button.
     */
    private void showDialog(String message) {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(
                R.layout.aaigo_activity_com_dialog_onekey, null);
        TextView tv_content_msg = (TextView) layout
                .findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(message);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Its button first tries a fresh login with the stored account and password, then closes.
     */
    private void successDialog(String message) {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(
                R.layout.aaigo_activity_com_dialog_onekey, null);
        TextView tv_content_msg = (TextView) layout
                .findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(message);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when the remember-password flag is set. Otherwise the button just closes
                // the dialog and nothing opens.
                if (UserInfoContext.GetIsRememberPsw(mActivity)) {
                    String username = UserInfoContext.getAccount(mActivity);
                    String psw = UserInfoContext.getPassword(mActivity);
                    new_user_login(username, psw);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Posts account and password. On code ok it stores five fields from the reply's data map. It
     * then opens the partner center when the stored partner_id is not "0", and the partner login
     * screen when it is "0".
     */
    private void new_user_login(String account, String psw) {
        Map<String, Object> postValue = new HashMap<String, Object>();
        postValue.put("account", account);
        postValue.put("password", psw);

        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_user_login(postValue);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Any other code, or an empty result, does nothing visible. A missing
                        // field in data makes toString throw, and the catch only logs it.
                        if ("ok".equals(result_map.get("code").toString())) {
                            //返回信息及保存
                            Map data_map = CkxTrans.getMap(result_map.get("data").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "aigo_id", data_map.get("aigo_id").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "user_name", data_map.get("user_name").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "partner_id", data_map.get("partner_id").toString());
                            // partner_id is read back from UserInfoContext just after being
                            // stored, so the choice follows the value this reply supplied.
                            if (!"0".equals(UserInfoContext.getPartner_id(mActivity))) {
                                Intent intent = new Intent(mActivity, DaDangCenterActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, DaDangLoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }, true);

    }

    /**
     * Its button reopens the application screen so the user can apply again, then closes the
     * dialog.
     */
    private void errorDialog(String message) {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(
                R.layout.aaigo_activity_com_dialog_onekey, null);
        TextView tv_content_msg = (TextView) layout
                .findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(message);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AigoSellerEnterActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    // -------------------读取个人信息services-----------------
    private void new_my_show() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_my_show(
                        UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                srl_person.setRefreshing(false);
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if ("ok".equals("" + result_map.get("code"))) {

                            scrollView.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);

                            // Stored in the field, not a local, so later clicks on the money and
                            // points entries can read aigo_money and points from it.
                            data_map = CkxTrans.getMap("" + result_map.get("data"));
                            icon = "" + data_map.get("icon");
                            String barcode = "" + data_map.get("barcode");
                            String aigo_grade = "" + data_map.get("aigo_grade");
                            dealer_id = "" + data_map.get("dealer_id");
                            dealer_img = "" + data_map.get("dealer_img");
                            dealer_url = "" + data_map.get("dealer_url");
                            tzb = "" + data_map.get("tzb");
                            // The icon URL is saved so the exception path below can reload the
                            // avatar from GetIcon when a later reply cannot be parsed.
                            UserInfoContext.setUserInfoForm(mActivity, "icon", icon);
                            manger.setViewImage(person_img_touxiang, icon,
                                    R.drawable.ndlzc_10);
                            manger.setViewImage(cimg_media_ewm, barcode,
                                    R.drawable.img_default);
                            tv_media_name.setText(aigo_grade);
                            // A dealer_id of "0" skips the logo load, so img_logo keeps whatever
                            // it last showed. A missing key gives the text null, which differs
                            // from "0", so the load is attempted with dealer_img.
                            if (!"0".equals(dealer_id)) {
                                manger.setViewImage(img_logo, dealer_img,
                                        R.drawable.img_default_banner_ing);
                            }
                            // The tips strip is shown only when tzb is not empty by
                            // CkxTrans.isNull, and the same test hides it again after a later
                            // reply.
                            if (!CkxTrans.isNull(tzb)) {
                                linear_cxtzb_tips.setVisibility(View.VISIBLE);
                                tv_cxtzb_tips.setText(tzb);
                            } else {
                                linear_cxtzb_tips.setVisibility(View.GONE);
                            }
                            user_name = "" + data_map.get("user_name");
                            tv_person_name.setText(user_name);
                            mobile = "" + data_map.get("mobile");
                            // The mobile is also stored so the exception path can refill the phone
                            // line from UserInfoContext.
                            UserInfoContext.setUserInfoForm(mActivity, "mobile", mobile);
                            tv_person_phone.setText(mobile);
                            tv_person_aigojf.setText("" + data_map.get("points"));
                            tv_person_gigobi.setText("" + data_map.get("aigo_money"));
                            tv_person_fans_number.setText("" + data_map.get("fans"));
                            tv_person_tips.setText("" + data_map.get("status_name"));
                            tv_person_hongbao_amount.setText("" + data_map.get("pai_money"));
                            // 兑换订单数量
                            String order_exchange_unpay = "" + data_map.get("order_exchange_unpay");
                            if (!"0".equals(order_exchange_unpay)) {
                                radar_badge_dfk.setText(order_exchange_unpay);
                                radar_badge_dfk.setTextSize(10);
                                radar_badge_dfk.setTextColor(Color.WHITE);
                                radar_badge_dfk.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                radar_badge_dfk.show();
                            } else {
                                radar_badge_dfk.hide();
                            }
                            // The count of unseen exchange orders drives the badge on
                            // rl_person_dty.
                            String order_exchange_unsee = "" + data_map.get("order_exchange_unsee");
                            if (!"0".equals(order_exchange_unsee)) {
                                radar_badge_dty.setText(order_exchange_unsee);
                                radar_badge_dty.setTextSize(10);
                                radar_badge_dty.setTextColor(Color.WHITE);
                                radar_badge_dty.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                radar_badge_dty.show();
                            } else {
                                radar_badge_dty.hide();
                            }
                            // The count of exchange orders awaiting comment drives the badge on
                            // rl_person_dpj.
                            String order_exchange_uncomment = "" + data_map.get("order_exchange_uncomment");
                            if (!"0".equals(order_exchange_uncomment)) {
                                radar_badge_dpj.setText(order_exchange_uncomment);
                                radar_badge_dpj.setTextSize(10);
                                radar_badge_dpj.setTextColor(Color.WHITE);
                                radar_badge_dpj.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                radar_badge_dpj.show();
                            } else {
                                radar_badge_dpj.hide();
                            }
                            // 平平购订单数量
                            String order_brand_unpay = "" + data_map.get("order_brand_unpay");
                            if (!"0".equals(order_brand_unpay)) {
                                radar_badge_ppgdfk.setText(order_brand_unpay);
                                radar_badge_ppgdfk.setTextSize(10);
                                radar_badge_ppgdfk.setTextColor(Color.WHITE);
                                radar_badge_ppgdfk.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                radar_badge_ppgdfk.show();
                            } else {
                                radar_badge_ppgdfk.hide();
                            }
                            String order_brand_unexpress = "" + data_map.get("order_brand_unexpress");
                            if (!"0".equals(order_brand_unexpress)) {
                                radar_badge_ppgdfh.setText(order_brand_unexpress);
                                radar_badge_ppgdfh.setTextSize(10);
                                radar_badge_ppgdfh.setTextColor(Color.WHITE);
                                radar_badge_ppgdfh.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                radar_badge_ppgdfh.show();
                            } else {
                                radar_badge_ppgdfh.hide();
                            }
                            String order_brand_unrecv = "" + data_map.get("order_brand_unrecv");
                            if (!"0".equals(order_brand_unrecv)) {
                                radar_badge_ppgdsh.setText(order_brand_unrecv);
                                radar_badge_ppgdsh.setTextSize(10);
                                radar_badge_ppgdsh.setTextColor(Color.WHITE);
                                radar_badge_ppgdsh.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                radar_badge_ppgdsh.show();
                            } else {
                                radar_badge_ppgdsh.hide();
                            }
                            String order_brand_uncomment = "" + data_map.get("order_brand_uncomment");
                            if (!"0".equals(order_brand_uncomment)) {
                                radar_badge_ppgdpj.setText(order_brand_uncomment);
                                radar_badge_ppgdpj.setTextSize(10);
                                radar_badge_ppgdpj.setTextColor(Color.WHITE);
                                radar_badge_ppgdpj.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                radar_badge_ppgdpj.show();
                            } else {
                                radar_badge_ppgdpj.hide();
                            }
                            // Cleared only after a full successful fill, so later resumes skip the
                            // reload until something sets the flag again. The swipe spinner is
                            // also stopped as soon as any reply arrives.
                            UserInfoContext.setUserInfoForm(mActivity, "refresh_my", false);
                            srl_person.setRefreshing(false);

                        } else if ("fail".equals("" + result_map.get("code"))) {

                            scrollView.setVisibility(View.VISIBLE);
                            layout_null.setVisibility(View.GONE);
                            if (result_map.containsKey("errmsg")) {
                                if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
                                    // A no-user message sets refresh_my and clears the stored
                                    // user, so the next init finds no aigo ID and shows the
                                    // logged-out layout.
                                    UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                                    CkxTrans.clearUserInfo(mActivity);
                                } else {
                                    Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (result_map.containsKey("msg")) {
                                    if (CkxTrans.is_nouser("" + result_map.get("msg"))) {
                                        UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                                        CkxTrans.clearUserInfo(mActivity);
                                    } else {
                                        Toast.makeText(mActivity, "" + result_map.get("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty or null reply swaps the content for the placeholder, whose tap
                        // calls new_my_show again.
                        scrollView.setVisibility(View.GONE);
                        layout_null.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                        manger.setViewImage(person_img_touxiang,
                                UserInfoContext.GetIcon(mActivity),
                                R.drawable.ndlzc_10);
                        tv_person_phone.setText(UserInfoContext.getMobile(mActivity));
                    }
                    UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }

        }, true);
    }

    /**
     * Binds the top bar. Both buttons first send a user with no aigo ID to login. The right button
     * toggles the shared popup and the left one opens the message center.
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_person);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setRightImgBg(R.drawable.wxn_01);
        mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    // The popup is a static on MainActivity. A second tap while it shows closes
                    // it; otherwise a new one is built and dropped below the button, 0 px across
                    // and 5 px down.
                    if (MainActivity.sp_popupwindow != null
                            && MainActivity.sp_popupwindow.isShowing()) {
                        MainActivity.sp_popupwindow.dismiss();
                    } else {
                        initmPopupWindowView();
                        MainActivity.sp_popupwindow.showAsDropDown(v, 0, 5);
                    }
                }
            }
        });
        mTopBarManager.setLeftImgBg(R.drawable.ngrzx_04);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent = new Intent(mActivity, MsgCenterActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    // --------------商圈自己定制弹框--------------------------------
    public void initmPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_my_com_popuwindow, null, false);
        // 创建PopupWindow实例,宽度为屏幕的三分之一,高度自适应
        MainActivity.sp_popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth() / 3,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Any touch on the popup content closes it and nulls the static, then returns false so the
        // touch still reaches the list.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MainActivity.sp_popupwindow != null
                        && MainActivity.sp_popupwindow.isShowing()) {
                    MainActivity.sp_popupwindow.dismiss();
                    MainActivity.sp_popupwindow = null;
                }
                return false;
            }
        });
        // 菜单列表
        baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);

        // A new adapter over the refilled list is created for each popup. The adapter reports the
        // tapped position through delOnClick.
        popupwindowAdapter = new PersonPopoupAdapter(mActivity,
                getData());
        baidumap_lv.setAdapter(popupwindowAdapter);
        popupwindowAdapter
                .setListener(new PersonPopoupAdapter.ItemElement3Listener() {
                    @Override
                    public void delOnClick(int position) {
                        // Positions follow getData's order: 0 checks the partner application, 1
                        // opens resource matching, 2 the QR code screen, and 3 settings.
                        if (position == 0) {
                            dd_new_my_show();
                        } else if (position == 1) {
                            //资源对接
                            Intent fb_intent = new Intent(mActivity, SpendResourceActivity.class);
                            startActivity(fb_intent);
                        } else if (position == 2) {
                            //我的二维码
                            Intent intent = new Intent(mActivity, NoVPMediaActivity.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            //设置
                            Intent intent = new Intent(mActivity, ASetActivity.class);
                            startActivity(intent);
                        }
                        // Each item tap ends by dismissing the shared popup.
                        MainActivity.sp_popupwindow.dismiss();
                    }
                });
    }

    /**
     * 弹框菜单项
     */
    private List<Map> getData() {
        if (list_agree != null) {
            list_agree.clear();
        }
        Map<String, Object> dadang_apply = new HashMap<String, Object>();
        dadang_apply.put("area_name", "搭档申请");
        list_agree.add(dadang_apply);

        Map<String, Object> ziyuan_joint = new HashMap<String, Object>();
        ziyuan_joint.put("area_name", "资源对接");
        list_agree.add(ziyuan_joint);

        Map<String, Object> my_twoyard = new HashMap<String, Object>();
        my_twoyard.put("area_name", "我的二维码");
        list_agree.add(my_twoyard);

        Map<String, Object> aigo_set = new HashMap<String, Object>();
        aigo_set.put("area_name", "设置");
        list_agree.add(aigo_set);

        return list_agree;
    }


    // ---------------初始化控件---------------------------
    private void initUI() {

        srl_person = (CustomSwipeToRefresh) findViewById(R.id.srl_person);
        srl_person.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before init so a pull-to-refresh always reloads the profile,
                // even after a successful load had cleared it.
                UserInfoContext.setUserInfoForm(mActivity,"refresh_my",true);
                init();
            }
        });

        scrollView = (RefreshScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(RefreshScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                try {
                    // Scrolling closes the popup if it is showing. Any exception from that is only
                    // logged.
                    if (MainActivity.sp_popupwindow != null
                            && MainActivity.sp_popupwindow.isShowing()) {
                        MainActivity.sp_popupwindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        layout_null = findViewById(R.id.layout_null);
        layout_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry calls new_my_show directly. It skips init's reset of the texts and
                // badges and its refresh_my test.
                new_my_show();
            }
        });
        //整合首页
        findViewById(R.id.ll_integrity_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no aigo ID this opens login. Otherwise the parent MainActivity switches
                // both its bottom bar and its content to tab 1, the same target as img_cxd.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    Intent intent = new Intent(mActivity,NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    MainActivity cxh_activity = (MainActivity) getParent();
                    cxh_activity.mBottomBarManager.selectMenu(1);
                    cxh_activity.turnTargetView(1);
                }
            }
        });

        person_img_touxiang = (CircleImageView) findViewById(R.id.person_img_touxiang);
        activity_tabbar_media_novp_ewm = (LinearLayout) findViewById(R.id.activity_tabbar_media_novp_ewm);
        linear_cxtzb_tips = (LinearLayout) findViewById(R.id.linear_cxtzb_tips);
        tv_cxtzb_tips = (TextView) findViewById(R.id.tv_cxtzb_tips);
        person_img_touxiang.setOnClickListener(this);
        //个人信息
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_tips = (TextView) findViewById(R.id.tv_person_tips);
        tv_person_phone = (TextView) findViewById(R.id.tv_person_phone);
        //aigoJF aigoB DigoAigo/积分
        tv_person_aigojf = (TextView) findViewById(R.id.tv_person_aigojf);
        tv_person_gigobi = (TextView) findViewById(R.id.tv_person_gigobi);
        //粉丝
        tv_person_fans_number = (TextView) findViewById(R.id.tv_person_fans_number);
        tv_person_hongbao_amount = (TextView) findViewById(R.id.tv_person_hongbao_amount);

        ll_person_mp = (LinearLayout) findViewById(R.id.ll_person_mp);
        ll_person_mp.setOnClickListener(this);
        //兑换订单
        rl_person_dhqorder = (RelativeLayout) findViewById(R.id.rl_person_dhqorder);
        rl_person_dhqorder.setOnClickListener(this);
        ll_person_hongbao_amount = (LinearLayout) findViewById(R.id.ll_person_hongbao_amount);
        ll_person_hongbao_amount.setOnClickListener(this);
        ll_person_dfk = (LinearLayout) findViewById(R.id.ll_person_dfk);
        ll_person_dfk.setOnClickListener(this);
        ll_person_dty = (LinearLayout) findViewById(R.id.ll_person_dty);
        ll_person_dty.setOnClickListener(this);
        ll_person_dpj = (LinearLayout) findViewById(R.id.ll_person_dpj);
        ll_person_dpj.setOnClickListener(this);
        ll_person_tksh = (LinearLayout) findViewById(R.id.ll_person_tksh);
        ll_person_tksh.setOnClickListener(this);
        //平平购订单
        rl_person_ppgorder = (RelativeLayout) findViewById(R.id.rl_person_ppgorder);
        rl_person_ppgorder.setOnClickListener(this);
        ll_person_ppgdfk = (LinearLayout) findViewById(R.id.ll_person_ppgdfk);
        ll_person_ppgdfk.setOnClickListener(this);
        ll_person_ppgdfh = (LinearLayout) findViewById(R.id.ll_person_ppgdfh);
        ll_person_ppgdfh.setOnClickListener(this);
        ll_person_ppgdsh = (LinearLayout) findViewById(R.id.ll_person_ppgdsh);
        ll_person_ppgdsh.setOnClickListener(this);
        ll_person_ppgdpj = (LinearLayout) findViewById(R.id.ll_person_ppgdpj);
        ll_person_ppgdpj.setOnClickListener(this);
        ll_person_ppgtksh = (LinearLayout) findViewById(R.id.ll_person_ppgtksh);
        ll_person_ppgtksh.setOnClickListener(this);
        ll_person_yqs = (LinearLayout) findViewById(R.id.ll_person_yqs);
        ll_person_yqs.setOnClickListener(this);
        //B和积分
        ll_person_aigobi = (LinearLayout) findViewById(R.id.ll_person_aigobi);
        ll_person_aigobi.setOnClickListener(this);
        ll_person_aigojf = (LinearLayout) findViewById(R.id.ll_person_aigojf);
        ll_person_aigojf.setOnClickListener(this);
        ll_person_yhk = (LinearLayout) findViewById(R.id.ll_person_yhk);
        ll_person_yhk.setOnClickListener(this);
        ll_person_yhq = (LinearLayout) findViewById(R.id.ll_person_yhq);
        ll_person_yhq.setOnClickListener(this);

        rl_person_wdqz = (RelativeLayout) findViewById(R.id.rl_person_wdqz);
        rl_person_wdqz.setOnClickListener(this);
        rl_person_jingxuanbazaar = (RelativeLayout) findViewById(R.id.rl_person_jingxuanbazaar);
        rl_person_jingxuanbazaar.setOnClickListener(this);
        rl_person_rmgc = (RelativeLayout) findViewById(R.id.rl_person_rmgc);
        rl_person_rmgc.setOnClickListener(this);
        rl_person_shzx = (RelativeLayout) findViewById(R.id.rl_person_shzx);
        rl_person_shzx.setOnClickListener(this);
        rl_person_yjfk = (RelativeLayout) findViewById(R.id.rl_person_yjfk);
        rl_person_yjfk.setOnClickListener(this);
        //AigoJF/积分
        ll_person_digo_integral = (LinearLayout) findViewById(R.id.ll_person_digo_integral);
        ll_person_digo_integral.setOnClickListener(this);
        ll_person_digobi = (LinearLayout) findViewById(R.id.ll_person_digobi);
        ll_person_digobi.setOnClickListener(this);
        //粉丝
        ll_person_fans_number = (LinearLayout) findViewById(R.id.ll_person_fans_number);
        ll_person_fans_number.setOnClickListener(this);
        //玩转诚信商圈
        rl_person_wzwzmt = (RelativeLayout) findViewById(R.id.rl_person_wzwzmt);
        rl_person_wzwzmt.setOnClickListener(this);

        rl_person_set = (RelativeLayout) findViewById(R.id.rl_person_set);
        rl_person_set.setOnClickListener(this);

        img_logo = (ImageView) findViewById(R.id.img_logo);
        img_logo.setOnClickListener(this);
        img_jgc = (ImageView) findViewById(R.id.img_jgc);
        img_jgc.setOnClickListener(this);
        linear_gch = (LinearLayout) findViewById(R.id.linear_gch);
        linear_gch.setOnClickListener(this);
        linear_cxh = (LinearLayout) findViewById(R.id.linear_cxh);
        linear_cxh.setOnClickListener(this);
        linear_tzb = (LinearLayout) findViewById(R.id.linear_tzb);
        linear_tzb.setOnClickListener(this);
        linear_yj = (LinearLayout) findViewById(R.id.linear_yj);
        linear_yj.setOnClickListener(this);
        linear_cxy = (LinearLayout) findViewById(R.id.linear_cxy);
        linear_cxy.setOnClickListener(this);
        img_pdf = (ImageView) findViewById(R.id.img_pdf);
        img_pdf.setOnClickListener(this);
        img_cxd = (ImageView) findViewById(R.id.img_cxd);
        img_cxd.setOnClickListener(this);
        unlogin = (Button) findViewById(R.id.unlogin);
        unlogin.setOnClickListener(this);


        // -----各个区域-----
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear_allbg = (LinearLayout) findViewById(R.id.linear_allbg);

        rl_person_dfk = (RelativeLayout) findViewById(R.id.rl_person_dfk);
        rl_person_dty = (RelativeLayout) findViewById(R.id.rl_person_dty);
        rl_person_dpj = (RelativeLayout) findViewById(R.id.rl_person_dpj);
        rl_person_tksh = ((RelativeLayout) findViewById(R.id.rl_person_tksh));
        // Each badge is bound to its anchor view here and stays hidden until a reply sets its
        // count.
        radar_badge_dfk = new BadgeView(mActivity, rl_person_dfk);
        radar_badge_dty = new BadgeView(mActivity, rl_person_dty);
        radar_badge_dpj = new BadgeView(mActivity, rl_person_dpj);
        badge_yuejian_count = new BadgeView(mActivity, linear_yj);

        rl_person_ppgdfk = (RelativeLayout) findViewById(R.id.rl_person_ppgdfk);
        rl_person_ppgdfh = (RelativeLayout) findViewById(R.id.rl_person_ppgdfh);
        rl_person_ppgdsh = (RelativeLayout) findViewById(R.id.rl_person_ppgdsh);
        rl_person_ppgdpj = (RelativeLayout) findViewById(R.id.rl_person_ppgdpj);
        rl_person_ppgtksh = ((RelativeLayout) findViewById(R.id.rl_person_ppgtksh));

        // 二维码
        cimg_media_ewm = (ImageView) findViewById(R.id.cimg_media_ewm);
        tv_media_name = (TextView) findViewById(R.id.tv_media_name);
        radar_badge_ppgdfk = new BadgeView(mActivity, rl_person_ppgdfk);
        radar_badge_ppgdfh = new BadgeView(mActivity, rl_person_ppgdfh);
        radar_badge_ppgdsh = new BadgeView(mActivity, rl_person_ppgdsh);
        radar_badge_ppgdpj = new BadgeView(mActivity, rl_person_ppgdpj);
    }

    /**
     * Starts NewLoginActivity and checks nothing itself. Callers test for an empty aigo ID before
     * calling it.
     */
    private void isLogin() {
        Intent intent = new Intent(mActivity,NewLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // 未登录时先跳转登录
        switch (v.getId()) {

            //头像
            case R.id.person_img_touxiang:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent = new Intent(mActivity, PersonalInformationActivity.class);
                    // These are the values from the last reply. user_name and mobile are null if
                    // no load has succeeded yet, and icon may still hold the placeholder string
                    // set in init.
                    intent.putExtra("icon", icon);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
                break;

            case R.id.ll_person_digo_integral:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent jfmx_intent = new Intent(mActivity, PersonDetailPointAMoneyActivity.class);
                    // Both entries open the same detail screen. stype 0 comes from this entry and
                    // stype 1 from ll_person_digobi.
                    jfmx_intent.putExtra("stype", 0);
                    startActivity(jfmx_intent);
                }
                break;

            case R.id.ll_person_digobi:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent aigommx_intent = new Intent(mActivity, PersonDetailPointAMoneyActivity.class);
                    aigommx_intent.putExtra("stype", 1);
                    startActivity(aigommx_intent);
                }
                break;

            // 跳转到广场
            case R.id.linear_gch:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    // Switches the parent's bottom bar and content together to tab index 3.
                    // linear_cxh below uses 4, and img_cxd uses 1.
                    MainActivity gch_activity = (MainActivity) getParent();
                    gch_activity.mBottomBarManager.selectMenu(3);
                    gch_activity.turnTargetView(3);
                }
                break;

            case R.id.linear_cxh:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    MainActivity cxh_activity = (MainActivity) getParent();
                    cxh_activity.mBottomBarManager.selectMenu(4);
                    cxh_activity.turnTargetView(4);
                }
                break;

            // 跳转到创享院
            case R.id.linear_cxy:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_cxy = new Intent(mActivity, CXYActivity.class);
                    startActivity(intent_cxy);
                }
                break;
            case R.id.img_pdf:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_pdf = new Intent(mActivity, PPLActivity.class);
                    startActivity(intent_pdf);
                }
                break;
            case R.id.img_cxd:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    MainActivity cxd_activity = (MainActivity) getParent();
                    cxd_activity.mBottomBarManager.selectMenu(1);
                    cxd_activity.turnTargetView(1);
                }
                break;

            case R.id.linear_yj:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    // The tap runs the same dating check as handler message 2. The screen that
                    // opens depends on the status in the reply.
                    dating_users_setinfo();
                }

                break;

            // 金谷城
            case R.id.img_jgc:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    // A network check decides which of two screens opens; no screen opens until
                    // the reply arrives.
                    new_shop_shop_qyh_center();
                }
                break;

            case R.id.img_logo:
                // No login check here. An empty dealer_url does nothing; otherwise the URL is
                // opened with the standard VIEW action, and the system picks the app.
                if (CkxTrans.isNull(dealer_url)) break;
                Intent intent_seller = new Intent();
                intent_seller.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(dealer_url);
                intent_seller.setData(content_url);
                startActivity(intent_seller);
                break;
            // Opens a fixed web page through the VIEW action after the login check.
            case R.id.linear_tzb:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_tzb = new Intent();
                    intent_tzb.setAction("android.intent.action.VIEW");
                    Uri content_url_tzb = Uri.parse("http://tp.partner.example/app/index.php?i=14&c=home&a=page&id=100&u=144&wxref=mp.weixin.qq.com&from=singlemessage&isappinstalled=0");
                    intent_tzb.setData(content_url_tzb);
                    startActivity(intent_tzb);
                }
                break;
            // ---- 跳转待付款
            case R.id.ll_person_dfk:

                // ExchangeOrderListActivity picks its tab from sel_tab: 0 from rl_person_dhqorder,
                // 1 from dfk, 2 from dty, 3 from dpj, 5 from tksh.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {

                    Intent intent4 = new Intent(mActivity,
                            ExchangeOrderListActivity.class);
                    intent4.putExtra("sel_tab", 1);
                    startActivity(intent4);
                }
                break;

            // ---- 跳转待评价
            case R.id.ll_person_dpj:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent6 = new Intent(mActivity,
                            ExchangeOrderListActivity.class);
                    intent6.putExtra("sel_tab", 3);
                    startActivity(intent6);
                }
                break;


            case R.id.ll_person_tksh:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent7 = new Intent(mActivity,
                            ExchangeOrderListActivity.class);
                    intent7.putExtra("sel_tab", 5);
                    startActivity(intent7);
                }
                break;
            // ---- 请登录
            case R.id.unlogin:

                // Opens login directly. This button is only shown while no aigo ID is stored.
                isLogin();
                break;

            case R.id.ll_person_fans_number:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_fans = new Intent(mActivity, AappFansActivity.class);
                    startActivity(intent_fans);
                }
                break;

            case R.id.ll_person_hongbao_amount:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent114 = new Intent(mActivity, PPLMDetailActivity.class);
                    startActivity(intent114);
                }
                break;

            //我的二维码
            case R.id.ll_person_mp:
                // Opens the QR code screen without a login check, the same screen as popup
                // position 2.
                Intent intent2 = new Intent(mActivity, NoVPMediaActivity.class);
                startActivity(intent2);
                break;

            //兑换订单
            case R.id.rl_person_dhqorder:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {

                    Intent intent3 = new Intent(mActivity, ExchangeOrderListActivity.class);
                    intent3.putExtra("sel_tab", 0);
                    startActivity(intent3);

                }
                break;

            case R.id.ll_person_dty:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent5 = new Intent(mActivity, ExchangeOrderListActivity.class);
                    intent5.putExtra("sel_tab", 2);
                    startActivity(intent5);
                }
                break;

            //平平购订单 PPGOrderListActivity
            case R.id.rl_person_ppgorder:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    // The brand-order tab numbers do not follow the badge order: awaiting shipment
                    // is 4 and awaiting receipt is 2.
                    Intent intent8 = new Intent(mActivity, PPGOrderListActivity.class);
                    intent8.putExtra("sel_tab", 0);//0表示全部
                    startActivity(intent8);

                }
                break;

            case R.id.ll_person_ppgdfk:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent9 = new Intent(mActivity, PPGOrderListActivity.class);
                    intent9.putExtra("sel_tab", 1);//1表示待付款
                    startActivity(intent9);
                }
                break;

            case R.id.ll_person_ppgdfh:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent10 = new Intent(mActivity, PPGOrderListActivity.class);
                    intent10.putExtra("sel_tab", 4);//4表示待发货
                    startActivity(intent10);

                }
                break;
            case R.id.ll_person_ppgdsh:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent11 = new Intent(mActivity, PPGOrderListActivity.class);
                    intent11.putExtra("sel_tab", 2);//2表示待收货
                    startActivity(intent11);

                }
                break;
            case R.id.ll_person_ppgdpj:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent12 = new Intent(mActivity, PPGOrderListActivity.class);
                    intent12.putExtra("sel_tab", 3);//3表示待评价
                    startActivity(intent12);

                }
                break;
            case R.id.ll_person_ppgtksh:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent13 = new Intent(mActivity, PPGOrderListActivity.class);
                    intent13.putExtra("sel_tab", 5);//5表示退款售后
                    startActivity(intent13);
                }
                break;


            //红包
            case R.id.ll_person_yqs:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent14 = new Intent(mActivity, RedpacketActivity.class);
                    startActivity(intent14);
                }
                break;

            case R.id.ll_person_aigobi:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent15 = new Intent(mActivity, AigoMoneyActivity.class);
                    intent15.putExtra("user_name", user_name);
                    intent15.putExtra("icon", icon);
                    // Before any successful load data_map is null and an empty string is sent.
                    // After one, a missing key is sent as the text null.
                    intent15.putExtra("aigo_money", data_map == null ? "" : "" + data_map.get("aigo_money"));
                    startActivity(intent15);
                }
                break;
            case R.id.ll_person_aigojf:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else{
                    Intent intent16 = new Intent(mActivity, AigoIntegralActivity.class);
                    intent16.putExtra("user_name", user_name);
                    intent16.putExtra("icon", icon);
                    intent16.putExtra("points", data_map == null ? "" : "" + data_map.get("points"));
                    startActivity(intent16);
                }
                break;
            case R.id.ll_person_yhk:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent17 = new Intent(mActivity, MyBankCardActivity.class);
                    // Request code 1 is shared by the bank card, hot square and FAQ launches, so a
                    // result cannot be told apart by its code.
                    startActivityForResult(intent17, 1);
                }
                break;
            case R.id.ll_person_yhq:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_yhq = new Intent(mActivity, MyCouponListActivity.class);
                    // coupon_type 1 is passed to the coupon list.
                    intent_yhq.putExtra("coupon_type", 1);
                    startActivity(intent_yhq);
                }
                break;

            //玩转诚信商圈
            case R.id.rl_person_wzwzmt:
                // Opens the in-app web screen with a fixed page and title, without a login check.
                Intent wjlh_intent = new Intent(mActivity, TurnAigoAllianActivity.class);
                wjlh_intent.putExtra("kindUrl", "http://portal.example/csj/vcard/readme.php");
                wjlh_intent.putExtra("topbar_name", "玩转诚信商圈");
                startActivity(wjlh_intent);
                break;

            case R.id.rl_person_wdqz:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent18 = new Intent(mActivity, MyCircleActivity.class);
                    // "what" 0 is passed to the circle screen.
                    intent18.putExtra("what", 0);
                    startActivity(intent18);
                }
                break;
            //精选集市
            case R.id.rl_person_jingxuanbazaar:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_sm = new Intent(mActivity, SelectedMarketActivity.class);
                    startActivity(intent_sm);
                }
                break;
            case R.id.rl_person_rmgc:

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent19 = new Intent(mActivity, HotSquareActivity.class);
                    startActivityForResult(intent19, 1);
                }
                break;
            //商户中心
            case R.id.rl_person_shzx:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_shzx = new Intent(mActivity, PersonSellerCenterActivity.class);
                    startActivity(intent_shzx);
                }
                break;
            case R.id.rl_person_set:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent_set = new Intent(mActivity, ASetActivity.class);
                    startActivity(intent_set);
                }
                break;
            //常见问题
            case R.id.rl_person_yjfk:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    Intent intent21 = new Intent(mActivity, PersonFaqAskActivity.class);
                    startActivityForResult(intent21, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 圈子读取约见信息
     */
    private void dating_users_setinfo() {

        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance()
                        .dating_users_setinfo(
                                UserInfoContext.getSession_ID(mActivity),
                                UserInfoContext.getAigo_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // If status is absent, this toString throws before any branch runs, and
                        // the catch only logs it. The later "-9" test uses "" + and would not
                        // throw.
                        if ("0".equals(result_map.get("status").toString())) {
                            // 已申请
                            Intent intent7 = new Intent(mActivity, YJPersonActivity.class);
                            startActivity(intent7);
                        } else if ("200".equals(result_map.get("status").toString())) {
                            // 已申请
                            Intent intent7 = new Intent(mActivity, YJPersonActivity.class);
                            startActivity(intent7);
                        } else if ("-9".equals("" + result_map.get("status"))) {
                            UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                            CkxTrans.clearUserInfo(mActivity);
                        } else {
                            Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 圈子读取约见邀请人数
     */
    private void dating_invite_getbubble() {
        // Reads the number of pending meet invites for the badge on linear_yj. A count of 0
        // hides the badge. A non-number makes Integer.valueOf throw, and the catch leaves the
        // badge unchanged. Status "-9" clears the stored user the same way as the dating check.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance()
                        .dating_invite_getbubble(
                                UserInfoContext.getSession_ID(mActivity),
                                UserInfoContext.getAigo_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if ("200".equals("" + result_map.get("status"))) {
                            Map data_map = CkxTrans.getMap("" + result_map.get("data"));
                            String meet_me = "" + data_map.get("meet_me");
                            // The badge shows the parsed number, not the raw text. Example: "007"
                            // parses to 7, so the badge reads 7.
                            int d_meet_me = Integer.valueOf(meet_me);
                            if (d_meet_me != 0) {
                                badge_yuejian_count.setText("" + d_meet_me);
                                badge_yuejian_count.setTextSize(10);
                                badge_yuejian_count.setTextColor(Color.WHITE);
                                badge_yuejian_count.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
                                badge_yuejian_count.show();
                            } else {
                                badge_yuejian_count.hide();
                            }
                        } else if ("-9".equals("" + result_map.get("status"))) {
                            UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                            CkxTrans.clearUserInfo(mActivity);
                            // The badge is hidden on both the no-user and the error branches, so
                            // a stale count does not stay after a failed read.
                            badge_yuejian_count.hide();
                        } else {
                            Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
                            badge_yuejian_count.hide();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * 跳转到 金谷城
     */
    private void new_shop_shop_qyh_center() {
        // Code ok opens JGCActivity, and any other code, including a missing one, opens
        // OpenJGCActivity. An empty result opens nothing.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance()
                        .new_shop_shop_qyh_center(
                                UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if ("ok".equals("" + result_map.get("code"))) {
                            Intent intent_jgc = new Intent(mActivity,
                                    JGCActivity.class);
                            startActivity(intent_jgc);
                        } else {
                            Intent intent_jgc = new Intent(mActivity,
                                    OpenJGCActivity.class);
                            startActivity(intent_jgc);
                        }

                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

}
