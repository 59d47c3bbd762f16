/*
 * Shows the signed-in user's membership screen: on every resume it posts the session id to the
 * index URL, and each reply reaches handler(Message), which forwards it to mHandler. For what ==
 * 1, mHandler parses the reply. It switches between the joined and not-joined panels, fills the
 * payout countdown, labels and the item list, and starts a count-up animation of the total amount.
 * The parsed reply is kept in data_map, gch_type and list, and the click handlers read these
 * later. Click handlers check for a user id first and open the login screen when it is empty;
 * otherwise they open the matching detail, join or buy screen.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.custom.views.RunningTextView;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.URLS;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 共创汇
public class TogetherCenterActivity extends Base2Activity implements View.OnClickListener {

    private ListView baidumap_lv;
    private LinearLayout ll_integrity_home, linear_gch_fhed, ll_other_apply, ll_apply_more;
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private RunningTextView gch_tv_total_amounts;
    private TextView textView9;
    private TextView gch_tv_total_amounts_out, tv_fh;
    private TextView gch_tv_total_unpay_amounts;
    private LinearLayout linear_joined_gch, linear_no_join_gch;
    /**
     * Copied from the reply's "gch_type"; the value "1" picks the free-join screen in onClick and
     * the free-join label text in mHandler.
     */
    protected String gch_type;
    private PersonPopoupAdapter popupwindowAdapter;
    private NoScrollListView noScrollListView1;
    private LinearLayout linear_fh_detail;
    /**
     * The "data" object of the latest "ok" reply; onClick reads its "total_amounts" when opening
     * the detail record screen.
     */
    protected Map data_map;
    private List<Map> list_agree = new ArrayList<Map>();
    /**
     * Parsed from "total_amounts" and kept in a field because the delayed Runnable reads it about
     * 1.5 s after parsing.
     */
    private double total_amounts_number = 0;
    LinearLayout ll_apply;
    /**
     * t_total comes from "total" and all_total from "total_gch"; only t_total decides which panel
     * is shown.
     */
    private int t_total = 0, all_total = 0;// 共创汇个数
    /**
     * Item maps from the reply's "list"; the row click callback indexes this field by position.
     */
    private List<Map> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_together_center);
        // Must be set before initTopBar, because TopBarManager is constructed with mActivity.
        mActivity = this;

        // 初始化控件
        initTopBar();
        initUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before each request, so a reply with an empty "total" leaves t_total at 0 and the
        // not-joined panel is shown instead of a stale count.
        t_total = 0;
        all_total = 0;
        // Request code 1 matches the case 1 branch in mHandler that parses this reply.
        httpPost(mActivity, true, false, 1, URLS.URL_NEW_GCH_INDEX,
                "session_id=" + UserInfoContext.getSession_ID(mActivity));
    }

    private void initUI() {

        linear_joined_gch = (LinearLayout) findViewById(R.id.linear_joined_gch);

        gch_tv_total_amounts = (RunningTextView) findViewById(R.id.gch_tv_total_amounts);
        gch_tv_total_amounts.setFormat("00.00");
        textView9 = (TextView) findViewById(R.id.textView9);
        gch_tv_total_amounts_out = (TextView) findViewById(R.id.gch_tv_total_amounts_out);
        tv_fh = (TextView) findViewById(R.id.tv_fh);
        gch_tv_total_unpay_amounts = (TextView) findViewById(R.id.gch_tv_total_unpay_amounts);

        ll_other_apply = (LinearLayout) findViewById(R.id.ll_other_apply);
        ll_other_apply.setOnClickListener(this);

        ll_apply_more = (LinearLayout) findViewById(R.id.ll_apply_more);
        ll_apply_more.setOnClickListener(this);
        linear_fh_detail = (LinearLayout) findViewById(R.id.linear_fh_detail);
        ll_integrity_home = (LinearLayout) findViewById(R.id.ll_integrity_home);
        ll_integrity_home.setOnClickListener(this);

        noScrollListView1 = (NoScrollListView) findViewById(R.id.noScrollListView1);

        // 未加入共创汇
        linear_no_join_gch = (LinearLayout) findViewById(R.id.linear_no_join_gch);
        ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        ll_apply.setOnClickListener(this);
        linear_gch_fhed = (LinearLayout) findViewById(R.id.linear_gch_fhed);
        linear_gch_fhed.setOnClickListener(this);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_together_center);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setChannelText(R.string.togethercenter);

        // Both side images of the top bar are hidden, leaving only the title text set above.
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.ll_integrity_home: {
                // 跳转到首页
                MainActivity cxh_activity = (MainActivity) getParent();
                // Selecting menu 1 and turning to view 1 together keeps the bottom bar highlight
                // and the shown page in step.
                cxh_activity.mBottomBarManager.selectMenu(1);
                cxh_activity.turnTargetView(1);
            }
            break;
            // 分收记录
            case R.id.linear_gch_fhed: {
                // An empty user id is treated as not logged in, and the user is sent to the login
                // screen instead.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    intent = new Intent(mActivity, GCHMDetailActivity.class);
                    // An empty hotel_id is passed, and total_amounts is string-concatenated, so a
                    // missing key arrives as the text "null".
                    intent.putExtra("hotel_id", "");
                    intent.putExtra("total_amounts", data_map.get("total_amounts") + "");
                    startActivity(intent);
                }

            }
            break;
            // 加入其他共创汇
            case R.id.ll_other_apply: {

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {

                    // gch_type "1" leads to the free-join screen; any other value, including
                    // "null", leads to the regular join screen.
                    if ("1".equals(gch_type)) { // 免费加入其他共创汇
                        intent = new Intent(mActivity, FreeJoinTogetherCenterActivity.class);
                    } else { // 马上加入其他共创汇
                        intent = new Intent(mActivity, JoinTogetherCenterActivity.class);
                    }

                    startActivity(intent);

                }

            }
            break;

            // 申请更多
            case R.id.ll_apply_more:
                // Unlike the other cases, this one opens its screen without checking for a user
                // id.
                intent = new Intent(mActivity, GCHBuyMoreActivity.class);
                startActivity(intent);
                break;

            // This case has no break and falls into default, which breaks straight away, so the
            // effect is the same.
            case R.id.ll_apply:// 马上加入共创汇
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    isLogin();
                } else {
                    intent = new Intent(mActivity, JoinTogetherCenterActivity.class);
                    startActivity(intent);
                }

            default:
                break;
        }
    }

    /**
     * Only starts the login screen; it checks nothing itself, and callers decide when it is
     * needed.
     */
    private void isLogin() {
        Intent loginIntent = new Intent(mActivity, NewLoginActivity.class);
        startActivity(loginIntent);

    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may update views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = msg.obj.toString();
            switch (msg.what) {

                // 共创汇列表
                case 1:
                    try {
                        // The reply is read as a map: "code" equal to "ok" fills the screen, and
                        // "fail" shows or handles an error message.
                        if (!CkxTrans.isNull(result)) {
                            Map result_map = CkxTrans.getMap(result);
                            if ("ok".equals(result_map.get("code").toString())) {
                                data_map = CkxTrans.getMap(result_map.get("data") + "");
                                String total = data_map.get("total") + "";
                                String total_gch = data_map.get("total_gch") + "";
                                gch_type = data_map.get("gch_type") + "";
                                // A non-numeric "total" or "total_gch" makes Integer.valueOf
                                // throw; the outer catch swallows it and the rest of this update
                                // is skipped.
                                if (!CkxTrans.isNull(total)) {
                                    t_total = Integer.valueOf(total);
                                    all_total = Integer.valueOf(total_gch);
                                }
                                // For example, total "0" shows the not-joined panel and hides the
                                // joined one, while total "3" does the reverse.
                                if (t_total==0) {
                                    linear_no_join_gch.setVisibility(View.VISIBLE);
                                    linear_joined_gch.setVisibility(View.GONE);
                                } else {
                                    linear_no_join_gch.setVisibility(View.GONE);
                                    linear_joined_gch.setVisibility(View.VISIBLE);
                                }

                                // A separate try, so a bad "next_diff_days" only hides the
                                // countdown instead of aborting the whole update; "5" shows a
                                // 5-day countdown, while "0" or a negative value hides it.
                                try {
                                    if (Integer.valueOf(data_map.get("next_diff_days") + "") > 0) {// 还剩时间分红
                                        tv_fh.setText("距离下次分红还有" + data_map.get("next_diff_days") + "天");
                                        tv_fh.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_fh.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tv_fh.setVisibility(View.GONE);
                                }

                                // Only the exact string "1" shows the join-other entry; a missing
                                // key becomes "null" and hides it.
                                if ("1".equals(data_map.get("show_add") + "")) {// 加入其他
                                    ll_other_apply.setVisibility(View.VISIBLE);
                                } else {
                                    ll_other_apply.setVisibility(View.GONE);
                                }

                                // The label mirrors the branch taken in onClick for
                                // ll_other_apply, so the text matches the screen that opens.
                                if ("1".equals(gch_type)) { // 免费加入其他共创汇
                                    textView9.setText("免费加入其他共创汇");
                                } else { // 申请加入其他共创汇
                                    textView9.setText("申请加入其他共创汇");
                                }

                                if ("1".equals(data_map.get("allow_buy") + "")) {// 申请更多
                                    ll_apply_more.setVisibility(View.VISIBLE);
                                } else {
                                    ll_apply_more.setVisibility(View.GONE);
                                }

                                // Replaced on every reply, and the callback below reads the field
                                // at click time, so positions always index the latest list. The
                                // local adapter below shadows the unused field of the same name.
                                list = CkxTrans.getList(data_map.get("list") + "");
                                GCHListAdapter popupwindowAdapter = new GCHListAdapter(mActivity, list);
                                noScrollListView1.setAdapter(popupwindowAdapter);
                                // Despite its name, the callback opens the detail screen for the
                                // tapped row, passing that row's hotel_id and gch_name.
                                popupwindowAdapter.setListener(new GCHListAdapter.ItemElement3Listener() {

                                    @Override
                                    public void delOnClick(int position) {
                                        if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                                            isLogin();
                                        } else {
                                            Intent intent = new Intent(mActivity, GCHDetailActivity.class);
                                            intent.putExtra("hotel_id", list.get(position).get("hotel_id") + "");
                                            intent.putExtra("gch_name", list.get(position).get("gch_name") + "");
                                            startActivity(intent);

                                        }
                                    }
                                });

                                String total_amounts = data_map.get("total_amounts") + "";
                                // Only empty text is skipped; a missing key gives "null", which
                                // makes parseDouble throw into the outer catch.
                                if (!total_amounts.equals("")) {
                                    total_amounts_number = Double.parseDouble(total_amounts);
                                    // The 50-frame count-up starts 1.5 s later, posted on this
                                    // handler, so the main thread is not held meanwhile.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gch_tv_total_amounts.setFrames(50);
                                            gch_tv_total_amounts.playNumber(total_amounts_number);
                                        }
                                    }, 1500);
                                }
                                // Amounts are shown as received after a ￥ sign, with no number
                                // formatting; a missing key displays "￥null".
                                gch_tv_total_amounts_out.setText("￥" + data_map.get("drawed_amounts"));
                                gch_tv_total_unpay_amounts.setText("￥" + data_map.get("total_unpay_amounts"));

                            } else if ("fail".equals(result_map.get("code") + "")) {
                                // "errmsg" is checked before "msg". A message that is_nouser
                                // recognises triggers disConnet; any other message is shown as a
                                // short toast.
                                if (result_map.containsKey("errmsg")) {
                                    if (CkxTrans.is_nouser(result_map.get("errmsg") + "")) {
                                        CkxTrans.disConnet(mActivity);
                                    } else {
                                        Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (result_map.containsKey("msg")) {
                                    if (CkxTrans.is_nouser(result_map.get("msg") + "")) {
                                        CkxTrans.disConnet(mActivity);
                                    } else {
                                        Toast.makeText(mActivity, result_map.get("msg") + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse or conversion failure in this branch ends the update silently,
                        // leaving the views as they were.
                        ex.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        };
    };

    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    @Override
    protected void handler(Message msg) {
        mHandler.sendMessage(msg);

    }
}
