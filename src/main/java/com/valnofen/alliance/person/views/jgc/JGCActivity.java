/*
 * Shows the member home screen: on creation it posts the session id to the server, and responses
 * reaching handler() are forwarded to mHandler, which fills the header and builds the menu. The
 * response fields (icon, user_name, moneys, user_type_name, shop_parent_id, share_*) are stored in
 * shared state that showDialog, onClick and new_shop_shop_qyh_open read later. Until that response
 * has been handled, those fields are still null. The menu is built from two parallel arrays, and
 * the upgrade entry is dropped when user_type is "9", which shifts the meaning of the later list
 * positions. Menu taps open account details, the fans list, a share, an upgrade order that leads
 * to payment, or the shop goods list.
 */
package com.valnofen.alliance.person.views.jgc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.person.views.cxd.CXDGoodsListActivity;
import com.valnofen.alliance.person.views.cxy.adapter.CXYHomeAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.ZXingUtils;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 亲友会员首页
 */
public class JGCActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; used as the Context for intents, Glide, dialogs and
     * toasts.
     */
    private Activity mActivity;
    private TopBarManager mTopBarManager;

    //亲友会员个人信息
    private View jgchome_layout;//亲友会员首页
    private CircleImageView person_img_touxiang;//头像
    private TextView jgc_username;//用户名(会员级别)
    private Button btn_jgc_tx;//提现到钱包
    private TextView tv_jgc_accountmoney;//账户钱
    /**
     * Filled from the server response in mHandler; the header avatar and the QR dialog avatar both
     * load from it.
     */
    private String icon;//头像
    private String user_name;//用户名
    /**
     * Balance text from the server; it is shown with a 元 suffix and passed as-is to the withdraw
     * screen.
     */
    private String moneys;//金额
    private String user_type_name;//会员级别
    /**
     * Parent id from the response; it is sent with the upgrade request in new_shop_shop_qyh_open.
     */
    public String shop_parent_id;
    /**
     * Share values from the response; share_url also becomes the QR code content in showDialog.
     */
    private String share_title, share_content, share_url, share_img;

    /**
     * Menu labels, paired by index with jgc_name_attr's image entries: account details, my fans,
     * upgrade to club member, invite friends, enter my shop. The build loop runs over this array's
     * length and indexes jgc_img_attr with the same i, so the image array needs at least as many
     * entries.
     */
    private String[] jgc_name_attr = {"账户明细", "我的粉丝", "升级成为九国春俱乐部会员", "邀请朋友省钱和赚钱", "进入我的诚信店"};

    /**
     * Image URIs for the menu, matched to jgc_name_attr by index.
     */
    private String[] jgc_img_attr = {"drawable://2130838669", "drawable://2130838670", "drawable://2130838671", "drawable://2130838672", "drawable://2130838673"};

    private NoScrollListView gv_cxd_show;
    private CXYHomeAdapter cxd_adapter;
    /**
     * Menu rows built in mHandler, each a map with "name" and "img" keys, handed to
     * CXYHomeAdapter.
     */
    private List<Map> cxd_list = new ArrayList<Map>();//菜单数据

    /**
     * Shown instead of jgchome_layout when the response is empty or cannot be parsed.
     */
    private View null_layout;//无数据view

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_jgc);
        this.mActivity = this;
        initUI();
        // initUI must run first so that the views exist before the response handler touches them.
        initTopBar();
        String url = "https://app.mp.store.example/csj/app/new_shop.php?act=shop_qyh_center";
        String data = "session_id=" + UserInfoContext.getSession_ID(mActivity);
        // The handler below acts only on messages whose what is 1.
        httpPost(mActivity, true, false, 1, url, data);
    }

    @Override
    protected void handler(Message msg) {
        // Hands the message to mHandler so that parsing and view updates run in its handleMessage.
        mHandler.sendMessage(msg);
    }

    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    /**
     * Created during construction of the activity, so it is bound to the main thread's looper,
     * where view updates are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.obj.toString();
            switch (msg.what) {
                case 1:
                    try {
                        // A null or empty result hides the content and shows null_layout instead.
                        if (!CkxTrans.isNull(result)) {
                            jgchome_layout.setVisibility(View.VISIBLE);
                            null_layout.setVisibility(View.GONE);
                            Map result_map = CkxTrans.getMap(result);
                            // Concatenating with "" turns a missing "data" entry into the text
                            // "null" rather than a null reference.
                            Map data_map = CkxTrans.getMap("" + result_map.get("data"));
                            // The same + "" pattern stores a missing key as the string "null",
                            // which would then be shown or sent as is.
                            icon = data_map.get("icon") + "";
                            user_name = data_map.get("user_name") + "";
                            moneys = data_map.get("moneys") + "";
                            // Declared final so that the anonymous click listener below can read
                            // it when a menu row is tapped.
                            final String user_type = data_map.get("user_type") + "";
                            user_type_name = data_map.get("user_type_name") + "";
                            shop_parent_id = data_map.get("shop_parent_id") + "";
                            share_title = data_map.get("share_title") + "";
                            share_content = data_map.get("share_content") + "";
                            share_url = data_map.get("share_url") + "";
                            share_img = data_map.get("share_img") + "";
                            Glide.with(mActivity).load(icon).into(person_img_touxiang);
                            jgc_username.setText(user_name + "(" + user_type_name + ")");
                            tv_jgc_accountmoney.setText(moneys + "元");
                            for (int i = 0; i < jgc_name_attr.length; i++) {
                                // For type "9" the upgrade entry (index 2) is skipped, giving four
                                // rows instead of five.
                                if ("9".equals(user_type)) {
                                    if (i != 2) {
                                        Map cxdmap = new HashMap();
                                        cxdmap.put("name", jgc_name_attr[i]);
                                        cxdmap.put("img", jgc_img_attr[i]);
                                        cxd_list.add(cxdmap);
                                    }
                                } else {
                                    Map cxdmap = new HashMap();
                                    cxdmap.put("name", jgc_name_attr[i]);
                                    cxdmap.put("img", jgc_img_attr[i]);
                                    cxd_list.add(cxdmap);
                                }
                            }
                            // A new adapter is attached each time a response arrives, replacing
                            // any previous one on the list view.
                            cxd_adapter = new CXYHomeAdapter(mActivity, cxd_list);
                            gv_cxd_show.setAdapter(cxd_adapter);
                            // Positions follow the built list, not the arrays. For type "9" the
                            // rows are array indexes 0,1,3,4, so position 2 is the invite/share
                            // row and position 3 is the shop row. For other types the five rows
                            // match the arrays directly, so position 4 exists only for them.
                            cxd_adapter.setItemOnclick(new CXYHomeAdapter.ItemOnClickChinaListener() {
                                @Override
                                public void ItemOnClick(int position) {
                                    switch (position) {
                                        case 0:
                                            Intent intent_m = new Intent(mActivity, JGCMDetailActivity.class);
                                            startActivity(intent_m);
                                            break;
                                        case 1:
                                            Intent intent_f = new Intent(mActivity, JGCTDListActivity.class);
                                            startActivity(intent_f);
                                            break;
                                        case 2:
                                            // Type "9" has no upgrade row, so position 2 is the
                                            // invite row and shares.
                                            if ("9".equals(user_type)) {
                                                try {
                                                    // Shares with the values from the last response; an
                                                    // exception is only printed, so the tap does nothing
                                                    // visible.
                                                    ShareToSNSUtil.getInstance().share(mActivity,
                                                            share_title,
                                                            share_content,
                                                            share_url,
                                                            share_img, "weixin_c");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Other types see the upgrade row at position 2,
                                                // which requests an upgrade order.
                                                new_shop_shop_qyh_open();
                                            }

                                            break;
                                        case 3:
                                            // Type "9": position 3 is the shop row; other types:
                                            // it is the invite row, so they share.
                                            if ("9".equals(user_type)) {
                                                //诚信店跳转
                                                Intent intent_g = new Intent(mActivity, CXDGoodsListActivity.class);
                                                // The goods list opens with "sort" set to "0"; case
                                                // 4 passes the same extra.
                                                intent_g.putExtra("sort", "0");
                                                startActivity(intent_g);
                                            } else {
                                                try {
                                                    ShareToSNSUtil.getInstance().share(mActivity,
                                                            share_title,
                                                            share_content,
                                                            share_url,
                                                            share_img, "weixin_c");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            break;
                                        // Reached only with the five-row layout, where the last
                                        // row is the shop entry.
                                        case 4:
                                            //诚信店跳转
                                            Intent intent_g = new Intent(mActivity, CXDGoodsListActivity.class);
                                            intent_g.putExtra("sort", "0");
                                            startActivity(intent_g);
                                            break;
                                    }
                                }
                            });
                        } else {
                            jgchome_layout.setVisibility(View.GONE);
                            null_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing error ends in the same empty-state view as an empty result.
                        jgchome_layout.setVisibility(View.GONE);
                        null_layout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    private void initUI() {
        jgchome_layout = findViewById(R.id.jgchome_layout);
        // Looked up inside jgchome_layout, so these ids must belong to that layout.
        person_img_touxiang = (CircleImageView) jgchome_layout.findViewById(R.id.person_img_touxiang);//头像
        jgc_username = (TextView) jgchome_layout.findViewById(R.id.jgc_username);//用户名(会员级别)
        tv_jgc_accountmoney = (TextView) jgchome_layout.findViewById(R.id.tv_jgc_accountmoney);//账户钱
        gv_cxd_show = (NoScrollListView) jgchome_layout.findViewById(R.id.gv_cxd_show);//展示页
        btn_jgc_tx = (Button) jgchome_layout.findViewById(R.id.btn_jgc_tx);//提现到钱包
        // Clicks on the withdraw button go to this activity's onClick.
        btn_jgc_tx.setOnClickListener(this);
        gv_cxd_show.setFocusable(false);
        // null_layout is looked up on the whole activity, not inside jgchome_layout.
        null_layout = findViewById(R.id.null_layout);
    }

    private void initTopBar() {
        View mTopView = findViewById(R.id.topbar_jgc);
        mTopBarManager = new TopBarManager(mTopView, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right top-bar icon opens the QR dialog built in showDialog.
        mTopBarManager.setRightImgBg(R.drawable.ewm_icon);
        mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        mTopBarManager.setChannelText("亲友会员&九国春");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jgc_tx:
                Intent intent = new Intent(mActivity, JGCRedpacketTXActivity.class);
                // The withdraw screen receives the balance string under "un_balance_amount"; it is
                // null if the response has not arrived yet.
                intent.putExtra("un_balance_amount", moneys);
                startActivity(intent);
                break;
        }
    }

    /**
     * 亲友会员二维码
     */
    private void showDialog() {
        // Fills a fresh dialog on each call with the stored avatar, name, level and a QR code of
        // share_url.
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_jgc_ewm_dialog, null);
        CircleImageView img_jgcewm_touxiang = (CircleImageView) layout.findViewById(R.id.img_jgcewm_touxiang);
        ImageView img_jgcewm = (ImageView) layout.findViewById(R.id.img_jgcewm);
        TextView tv_jgcewm_name = (TextView) layout.findViewById(R.id.tv_jgcewm_name);
        TextView tv_jgcewm_tip = (TextView) layout.findViewById(R.id.tv_jgcewm_tip);
        Glide.with(mActivity).load(icon).into(img_jgcewm_touxiang);
        tv_jgcewm_name.setText(user_name);
        tv_jgcewm_tip.setText(user_type_name);
        TextView notice_aset_two = (TextView) layout.findViewById(R.id.notice_aset_two);
        WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // The QR bitmap side is half the screen width; for example, 1080 pixels gives a 540×540
        // code.
        int normalItemWith = outMetrics.widthPixels;//获得屏幕宽度
        //生成二维码
        Bitmap bitmap = ZXingUtils.createQRImage(share_url, (normalItemWith / 2), (normalItemWith / 2));
        //将图片显示到界面
        img_jgcewm.setImageBitmap(bitmap);
        //给确认按钮设置监听器
        notice_aset_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //创建dialog
        dialog.setContentView(layout);
        // The content view is set before show, and tapping notice_aset_two dismisses the dialog.
        dialog.show();
    }

    /**
     * 升级成为九国春俱乐部会员
     */
    private void new_shop_shop_qyh_open() {
        // postTask runs the first task's execute for the request, and the second receives either
        // its result or the exception it threw.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                String result = AigoAllicanceAllService.getInstance().new_shop_shop_qyh_open(UserInfoContext.getSession_ID(mActivity),
                        shop_parent_id, "1");
                return result;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                // A request exception shows a network toast and stops before any parsing.
                if (e != null) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // A "fail" code with a non-empty errmsg shows that message; a "fail" with
                        // no errmsg shows nothing.
                        if ("fail".equals(result_map.get("code").toString()) && !CkxTrans.isNull("" + result_map.get("errmsg"))) {
                            Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(result_map.get("code").toString())) {
                            // On "ok", data must hold order_no and amounts; if either is missing,
                            // toString throws and the data-error toast below is shown.
                            Map data_map = CkxTrans.getMap(result_map.get("data").toString());
                            String order_no = data_map.get("order_no").toString();
                            String amounts = data_map.get("amounts").toString();
                            // The payment screen gets the order number and amount; integral and
                            // order_id are sent as empty strings.
                            Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
                            intent.putExtra("order_amount", amounts);
                            intent.putExtra("integral", "");
                            intent.putExtra("order_sn", order_no);
                            intent.putExtra("order_id", "");
                            intent.putExtra("sel", 7);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }
}
