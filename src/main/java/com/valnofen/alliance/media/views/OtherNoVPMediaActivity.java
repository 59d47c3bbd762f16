/*
 * Shows another user's self-media card: onCreate binds views in initUI, initTopBar and
 * initViewPage, then new_vcard_vshows fetches the card and fills every panel from one response map
 * held in data_map. That load chains a second request, new_gch_index_aigo_id, once the other
 * user's aigo_id is known, and the like, cancel-like, meeting and top-bar share actions read
 * fields it stored (data_map, other_aigo_id, vname, theImgUrl). Five tab labels switch which one
 * of five content panels is visible, and the tag tab loads its tags on each selection. Network
 * calls go through HttpUtil.postTask as a NetTask that returns the response string plus a UiTask
 * that parses it with CkxTrans; callback exceptions are caught and only printed.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.home.pdf.views.PPLActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPGalleryAdapter;
import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.person.adapter.GchListAdapter;
import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;
import com.valnofen.alliance.person.views.MyCircleActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.adapter.ALLCatAdapter;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 他人自媒体页面
 */
public class OtherNoVPMediaActivity extends Activity implements OnClickListener {

    /**
     * Context used for intents, dialogs, the image loader and every HttpUtil call; set to this at
     * the start of onCreate before any of those run.
     */
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private ImageLoaderManager mImageLoader;
    /**
     * Card owner's id read from the launching intent's "userId" extra; sent to the card and
     * collect requests and appended to the share link.
     */
    private String userId;
    /**
     * Top-right drop-down menu; rebuilt on each open by initmPopupWindowView and set to null by
     * its touch handler, so every use checks for null first.
     */
    private PopupWindow sp_popupwindow;
    private ListView baidumap_lv;
    private PersonPopoupAdapter popupwindowAdapter;
    /**
     * Not read or written anywhere in the code shown here.
     */
    List<Map> tlist_map;
    /**
     * Backing list for the drop-down menu adapter; set_data clears and refills it so it always
     * holds exactly three entries in menu order.
     */
    private List<Map> list_agree = new ArrayList<Map>();
    /**
     * Parsed "data" object of the card response; the like, cancel-like, message and all-posts
     * actions read "userId" or "vname" from it, so it is null until new_vcard_vshows has returned.
     */
    private Map data_map;
    protected String vname;//姓名
    protected String status;//状态
    protected String pos;//职位
    protected String company;// 公司
    private TextView tv_meida_company;// 公司
    protected String theImgUrl;// 头像
    protected String tuiguang;
    /**
     * Initialised to an empty string and not read anywhere in the code shown here.
     */
    private String cat_id = "";
    private PopupWindow popupwindow;
    private ImageView img_pdf, img_cxd, img_meida_gch_zk;
    private NoScrollListView lv_meida_gch_list;
    private TextView tv_meida_gch_name, tv_meida_gch_status;
    private RelativeLayout rela_turn;
    protected View boder_3, boder_4;
    /**
     * Tracks whether the extra business-hall list is expanded; flipped together with the list's
     * visibility by the arrow click handler.
     */
    private boolean isZk = false;
    private LinearLayout linear_gch_status;
    /**
     * Goods shown in the horizontal row: the card's sales entries followed by its buy entries,
     * rebuilt on each card load and indexed by the row's click listener.
     */
    private List<Map> all_list = new ArrayList<Map>();
    private TextView tv_media_tg, tv_media_collects2, tv_media_ok, tv_ewm,
            tv_fb, tv_gx, tv_more, tv_perbq, tv_meida_address;
    private LinearLayout activity_tabbar_media_novp_perbq, linear_null,
            activity_tabbar_media_novp_more, activity_tabbar_media_novp_gx,
            activity_tabbar_media_novp_fb, activity_tabbar_media_novp_ewm;
    private CircleImageView cimg_media_tx;
    private ImageView cimg_media_ewm;
    private TextView tv_media_name, tv_media_gong, tv_media_xu,
            tv_media_tips, tv_meida_pos;

    private TextView tv_media_tradename, tv_media_signwrite, tv_media_aboutme,
            tv_media_qq, tv_media_intrest, tv_media_email;
    // 是否已点赞
    private String have_oked;
    /**
     * Header views filled from the card; fans, collects, hits and orderby get an enlarged number
     * over a caption via Html.fromHtml.
     */
    private TextView tv_meida_name, tv_meida_mobile, tv_meida_points,
            tv_meida_fans, tv_meida_collects, tv_meida_hits, tv_meida_orderby;
    /**
     * Holds the most recent large-avatar dialog so its image click handler can dismiss it.
     */
    private Dialog dialog;

    /**
     * Meeting request button; hidden when the card's aigo_id equals the signed-in user's, so users
     * cannot book themselves.
     */
    private Button btn_miss_you;
    private RecyclerView gv_china_goods;
    /**
     * 商品列表
     **/
    private HPGalleryAdapter gAdapter;
    /**
     * Scroll container; initTopBar makes it visible and its scroll listener closes the drop-down
     * menu, so initUI must bind it before initTopBar runs.
     */
    private RefreshScrollView media_scrollView;
    /**
     * Output of getData; each call replaces it with a new list.
     */
    private List<Map> data;
    private MediaFBAdapter mAdapter;
    private NoScrollListView media_fb_noScrollLv;
    private NoScrollGridView city_hot_gv;
    private FaqTypeAdapter faqTypeAdapter;
    private Button btn_all_fb;
    /**
     * 扩展信息
     **/
    private String gong, xu, trade_name, signwrite, aboutme, qq, intrest, email;
    /**
     * 我是买家，我是卖家
     **/
    private List<Map> my_sales;
    /**
     * Parsed from str_my_buys on each card load and appended to all_list after the sales entries.
     */
    private List<Map> my_buys;
    /**
     * Raw JSON text of the sales and buy lists, kept unparsed so the goods-list screen can receive
     * them as intent extras.
     */
    protected String str_my_sales, str_my_buys;
    /**
     * other_aigo_id is the viewed user's aigo_id from the card, used for the business-hall, tag
     * and meeting requests; intent_result keeps the raw card response string.
     */
    private String other_aigo_id, intent_result;

    /**
     * Order matters: initUI binds media_scrollView, which initTopBar uses, and initViewPage binds
     * views such as tv_meida_pos and linear_null that the card callback writes, so the request is
     * started only after all three have run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_novp_media);
        mActivity = this;
        mImageLoader = new ImageLoaderManager(mActivity);

        // May be null if the launcher gave no extra; it is passed on unchecked to the card and
        // collect requests.
        userId = getIntent().getStringExtra("userId");
        initUI();
        initTopBar();
        initViewPage();

        new_vcard_vshows();
    }

    /**
     * Binds the header, business-hall, goods row and tab views, registers this activity as click
     * handler for most of them, and sets the default tab to the QR-code one.
     */
    private void initUI() {
        linear_gch_status = (LinearLayout) findViewById(R.id.linear_gch_status);
        lv_meida_gch_list = (NoScrollListView) findViewById(R.id.lv_meida_gch_list);
        tv_meida_gch_name = (TextView) findViewById(R.id.tv_meida_gch_name);
        tv_meida_gch_status = (TextView) findViewById(R.id.tv_meida_gch_status);
        img_meida_gch_zk = (ImageView) findViewById(R.id.img_meida_gch_zk);
        // The extra business-hall list starts collapsed, matching isZk == false.
        lv_meida_gch_list.setVisibility(View.GONE);
        img_meida_gch_zk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tap flips between hidden and shown, keeping isZk in step so the next tap
                // reverses the last one.
                if (isZk) {
                    lv_meida_gch_list.setVisibility(View.GONE);
                    isZk = false;
                } else {
                    lv_meida_gch_list.setVisibility(View.VISIBLE);
                    isZk = true;
                }

            }
        });

        findViewById(R.id.ll_integrity_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty aigo_id means nobody is signed in, so the login screen opens instead of
                // the main screen with status 1.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    Intent intent = new Intent(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent cxh_activity = new Intent(mActivity, MainActivity.class);
                    cxh_activity.putExtra("status", 1);
                    startActivity(cxh_activity);
                }
            }
        });
        boder_3 = findViewById(R.id.boder_3);
        boder_4 = findViewById(R.id.boder_4);
        img_pdf = (ImageView) findViewById(R.id.img_pdf);
        img_pdf.setOnClickListener(this);
        img_cxd = (ImageView) findViewById(R.id.img_cxd);
        img_cxd.setOnClickListener(this);
        rela_turn = (RelativeLayout) findViewById(R.id.rela_turn);
        rela_turn.setOnClickListener(this);
        // Horizontal goods row filled later from all_list by the card callback.
        gv_china_goods = (RecyclerView) findViewById(R.id.gv_china_goods);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_china_goods.setLayoutManager(linearLayoutManager);
        //listView中item中有ListView的事件冲突 有关
        gv_china_goods.requestDisallowInterceptTouchEvent(true);

        cimg_media_tx = (CircleImageView) this.findViewById(R.id.cimg_media_tx);
        cimg_media_tx.setOnClickListener(this);
        tv_meida_name = (TextView) this.findViewById(R.id.tv_meida_name);
        tv_meida_mobile = (TextView) this.findViewById(R.id.tv_meida_mobile);
        tv_meida_points = (TextView) this.findViewById(R.id.tv_meida_points);
        tv_meida_fans = (TextView) this.findViewById(R.id.tv_meida_fans);
        tv_meida_collects = (TextView) this.findViewById(R.id.tv_meida_collects);
        tv_meida_hits = (TextView) this.findViewById(R.id.tv_meida_hits);
        tv_meida_orderby = (TextView) this.findViewById(R.id.tv_meida_orderby);

        tv_media_ok = (TextView) this.findViewById(R.id.tv_media_ok);
        tv_media_ok.setOnClickListener(this);
        tv_media_collects2 = (TextView) this
                .findViewById(R.id.tv_media_collects2);
        tv_media_collects2.setOnClickListener(this);
        tv_media_tips = (TextView) this.findViewById(R.id.tv_media_tips);
        tv_ewm = (TextView) this.findViewById(R.id.tv_ewm);
        tv_ewm.setOnClickListener(this);
        tv_fb = (TextView) this.findViewById(R.id.tv_fb);
        tv_fb.setOnClickListener(this);
        tv_gx = (TextView) this.findViewById(R.id.tv_gx);
        tv_gx.setOnClickListener(this);
        tv_more = (TextView) this.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        tv_perbq = (TextView) this.findViewById(R.id.tv_perbq);
        tv_perbq.setOnClickListener(this);

        btn_miss_you = (Button) this.findViewById(R.id.btn_miss_you);
        btn_miss_you.setOnClickListener(this);

        // 默认选中二维码
        tv_ewm.setSelected(true);
        tv_ewm.setBackgroundResource(R.drawable.zmtzl);
        tv_fb.setSelected(false);
        tv_fb.setBackgroundResource(R.drawable.zmtzl2);
        tv_gx.setSelected(false);
        tv_gx.setBackgroundResource(R.drawable.zmtzl2);
        tv_more.setSelected(false);
        tv_more.setBackgroundResource(R.drawable.zmtzl2);
        tv_perbq.setSelected(false);
        tv_perbq.setBackgroundResource(R.drawable.zmtzl2);

        media_scrollView = (RefreshScrollView) this.findViewById(R.id.media_scrollView);
        // 滚动时关闭弹窗
        media_scrollView.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(RefreshScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                try {
                    // Checked because the menu is created only on first open and can be nulled by
                    // its own touch handler.
                    if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                        sp_popupwindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        btn_all_fb = (Button) this.findViewById(R.id.btn_all_fb);
        btn_all_fb.setOnClickListener(this);
    }

    /**
     * Fetches the business halls for the given aigo_id and shows the first in the fixed header row
     * and the rest in the collapsible list; for example, with three entries the header shows entry
     * 0, the expand arrow appears and the list adapter gets the remaining two.
     */
    private void new_gch_index_aigo_id(final String aigo_id) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_gch_index_aigo_id(aigo_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // Only code "ok" updates the views; any other code leaves the row as laid
                        // out.
                        if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap("" + map.get("data"));
                            List<Map> list = CkxTrans.getList("" + data_map.get("list"));
                            if (list.size() != 0) {
                                linear_gch_status.setVisibility(View.VISIBLE);
                                if (list.size() > 1) {
                                    img_meida_gch_zk.setVisibility(View.VISIBLE);
                                    tv_meida_gch_name.setText(list.get(0).get("gch_name") + "");
                                    tv_meida_gch_status.setText(list.get(0).get("status") + "");
                                    // Entry 0 is removed so the collapsible list does not repeat
                                    // what the header already shows.
                                    list.remove(0);
                                    GchListAdapter gadapter = new GchListAdapter(mActivity, list);
                                    lv_meida_gch_list.setAdapter(gadapter);
                                } else {
                                    // With a single entry there is nothing to expand, so the arrow
                                    // is hidden.
                                    img_meida_gch_zk.setVisibility(View.GONE);
                                    tv_meida_gch_name.setText(list.get(0).get("gch_name") + "");
                                    tv_meida_gch_status.setText(list.get(0).get("status") + "");
                                }
                            } else {
                                // An empty list hides the whole business-hall row.
                                linear_gch_status.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * @desc 加载自媒体名片信息
     */
    private void new_vcard_vshows() {
        // The session id is sent along with userId; when the result is empty nothing on the screen
        // is changed.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_vcard_vshows(UserInfoContext.getSession_ID(mActivity), userId);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        intent_result = result;
                        Map reuslt_map = CkxTrans.getMap(result);
                        data_map = CkxTrans.getMap("" + reuslt_map.get("data"));
                        // Fields are read as "" + value, so a missing key shows the text "null"
                        // rather than throwing.
                        vname = "" + data_map.get("vname");
                        tv_meida_name.setText(vname);
                        status = "" + data_map.get("status");
                        tv_media_tips.setText(status);
                        pos = "" + data_map.get("pos");
                        tv_meida_pos.setText(pos);
                        tv_meida_mobile.setText("TEL:" + data_map.get("mobile"));
                        company = "" + data_map.get("company");
                        tv_meida_company.setText(company);
                        tv_meida_address.setText("" + data_map.get("address"));

                        theImgUrl = "" + data_map.get("theImgUrl");
                        other_aigo_id = "" + data_map.get("aigo_id");
                        // Compares the card's aigo_id with the signed-in user's to decide whether
                        // the meeting button is offered.
                        if (other_aigo_id.equals(UserInfoContext.getAigo_ID(mActivity))) {
                            btn_miss_you.setVisibility(View.GONE);
                        } else {
                            btn_miss_you.setVisibility(View.VISIBLE);
                        }
                        mImageLoader.setViewImage(cimg_media_tx, theImgUrl, R.drawable.img_default);
                        mImageLoader.setViewImage(cimg_media_ewm, data_map.get("barcode") + "", R.drawable.img_default);

                        tv_media_name.setText(vname + "的二维码");
                        tuiguang = "" + data_map.get("tuiguang");
                        have_oked = "" + data_map.get("have_oked");
                        // Started here because other_aigo_id is only known once this response has
                        // been parsed.
                        new_gch_index_aigo_id(other_aigo_id);
                        // Only the exact string "yes" counts as already liked; anything else,
                        // including "null", shows the not-liked icon.
                        if ("yes".equals(have_oked)) {
                            tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
                        } else {
                            tv_media_ok.setBackgroundResource(R.drawable.weizimeiti2);
                        }
                        //后台控制是否显示电话
                        if ("0,1".equals(data_map.get("mobile_ishide") + "") || "0,1,4".equals(data_map.get("mobile_ishide") + "")) {
                            // mobile_ishide is compared as a whole string: "0,1", "0,1,4", "0,2",
                            // "0,2,4", "0,1,2" and "0,1,2,4" show the phone line, while any other
                            // value makes it INVISIBLE, keeping its space in the layout.
                            tv_meida_mobile.setVisibility(View.VISIBLE);
                        } else if ("0,2".equals(data_map.get("mobile_ishide") + "") || "0,2,4".equals(data_map.get("mobile_ishide") + "")) {
                            tv_meida_mobile.setVisibility(View.VISIBLE);
                        } else if ("0,1,2".equals(data_map.get("mobile_ishide") + "") || "0,1,2,4".equals(data_map.get("mobile_ishide") + "")) {
                            tv_meida_mobile.setVisibility(View.VISIBLE);
                        } else {
                            tv_meida_mobile.setVisibility(View.INVISIBLE);
                        }

                        //含4时显示现货
                        if (true == ("" + data_map.get("mobile_ishide")).contains("4")) {
                            // Goods row, its header and both dividers appear when mobile_ishide
                            // contains a 4 anywhere; for example "0,2,4" shows both phone and
                            // goods, while "0,4" shows goods with the phone line hidden.
                            gv_china_goods.setVisibility(View.VISIBLE);
                            rela_turn.setVisibility(View.VISIBLE);
                            boder_3.setVisibility(View.VISIBLE);
                            boder_4.setVisibility(View.VISIBLE);
                        } else {
                            gv_china_goods.setVisibility(View.GONE);
                            rela_turn.setVisibility(View.GONE);
                            boder_3.setVisibility(View.GONE);
                            boder_4.setVisibility(View.GONE);
                        }
                        tv_meida_fans.setText(Html.fromHtml("<big>" + data_map.get("fans") + "</big><br/>粉丝数"));
                        tv_meida_collects.setText(Html.fromHtml("<big>" + data_map.get("collects") + "</big><br/>被收藏"));
                        tv_meida_hits.setText(Html.fromHtml("<big>" + data_map.get("hits") + "</big><br/>浏览量"));
                        tv_meida_orderby.setText(Html.fromHtml("<big>" + data_map.get("orderby") + "</big><br/>全球排名"));
                        /**
                         * 买家和卖家
                         */
                        if (all_list != null) {
                            // Cleared before refilling so repeated loads do not duplicate goods.
                            all_list.clear();
                        }
                        str_my_sales = "" + data_map.get("my_sales");
                        str_my_buys = "" + data_map.get("my_buys");
                        my_sales = CkxTrans.getList(str_my_sales);
                        all_list.addAll(my_sales);
                        my_buys = CkxTrans.getList(str_my_buys);
                        all_list.addAll(my_buys);
                        // When both lists are empty no adapter is set on the goods row.
                        if (all_list.size() != 0) {
                            gAdapter = new HPGalleryAdapter(mActivity, all_list);
                            gv_china_goods.setAdapter(gAdapter);
                            gAdapter.setOnItemClickLitener(new HPGalleryAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(mActivity, HPExchangePointDetailActivity.class);
                                    // The click position indexes all_list, so sales items come
                                    // first and buy items follow in the same order the adapter
                                    // shows.
                                    intent.putExtra("goods_id", all_list.get(position).get("goods_id").toString());
                                    startActivity(intent);
                                }
                            });
                        }
                        /**
                         * 扩展信息
                         */
                        gong = "" + data_map.get("provide");
                        xu = "" + data_map.get("requests");
                        tv_media_gong.setText(gong);
                        tv_media_xu.setText(xu);
                        trade_name = "" + data_map.get("trade_name");
                        signwrite = "" + data_map.get("signwrite");// 个性签名
                        aboutme = "" + data_map.get("aboutme");// 关于我
                        qq = "" + data_map.get("qq");
                        intrest = "" + data_map.get("intrest");
                        email = "" + data_map.get("email");
                        tv_media_tradename.setText(trade_name);
                        tv_media_signwrite.setText(signwrite);
                        tv_media_aboutme.setText(aboutme);
                        tv_media_qq.setText(qq);
                        tv_media_intrest.setText(intrest);
                        tv_media_email.setText(email);
                        /**
                         * 最新发布
                         */
                        List<Map> list_map = CkxTrans.getList("" + data_map.get("publish_list"));
                        // getData caps the preview at two posts; with none, the empty-state view
                        // shows and the all-posts button is hidden.
                        if (getData(list_map).size() > 0) {
                            linear_null.setVisibility(View.GONE);
                            btn_all_fb.setVisibility(View.VISIBLE);
                        } else {
                            linear_null.setVisibility(View.VISIBLE);
                            btn_all_fb.setVisibility(View.GONE);
                        }
                        // getData is called again here, building a fresh list of up to two entries
                        // for the adapter.
                        mAdapter = new MediaFBAdapter(mActivity, getData(list_map), 1, 0);
                        media_fb_noScrollLv.setAdapter(mAdapter);

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Sets up the top bar over the scroll view: its background is made fully transparent, the left
     * icon finishes the activity and the right icon toggles the drop-down menu.
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_media);
        // Alpha 0 makes the top bar's background drawable fully transparent.
        view.getBackground().setAlpha(0);
        mTopBarManager = new TopBarManager(view, this);
        // Relies on media_scrollView having been bound in initUI.
        media_scrollView.setVisibility(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nfhj_02);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgBg(R.drawable.wxn_01);
        mTopBarManager.setRightImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the right icon closes an open menu instead of opening another.
                if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                } else {

                    // A new popup is built on every open, so the menu list always reflects
                    // set_data.
                    initmPopupWindowView();
                    sp_popupwindow.showAsDropDown(v, 0, 5);
                }

            }
        });
    }

    /**
     * Builds the drop-down menu: a popup one third of the display width wide, for example 360 px
     * on a 1080 px display, listing the three entries from set_data.
     */
    public void initmPopupWindowView() {
        // 获取自定义布局的视图
        View customView = LayoutInflater.from(mActivity).inflate(R.layout.activity_my_com_popuwindow, null, false);
        // 创建PopupWindow实例，宽度为屏幕的三分之一
        sp_popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth() / 3, LayoutParams.WRAP_CONTENT);

        customView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the popup content closes it and drops the reference, so the next
                // right-icon tap builds a new one.
                if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                    sp_popupwindow = null;
                }

                // Returning false leaves the touch unconsumed so the list items still receive it.
                return false;
            }
        });
        baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
        popupwindowAdapter = new PersonPopoupAdapter(mActivity, set_data());
        baidumap_lv.setAdapter(popupwindowAdapter);
        popupwindowAdapter.setListener(new PersonPopoupAdapter.ItemElement3Listener() {

            @Override
            public void delOnClick(int position) {
                // Positions follow set_data's order: 0 resource matching, 1 share, 2 message.
                if (position == 0) {
                    Intent fb_intent = new Intent(mActivity,
                            SpendResourceActivity.class);
                    startActivity(fb_intent);
                } else if (position == 1) {
                    try {
                        // The share link is built from userId; the description joins company,
                        // position and status with spaces and the title is the name plus a fixed
                        // suffix.
                        String share_url = "http://mp.vcard-share.example/csj/vcard/vshows.php?id=" + userId;
                        String img_url = theImgUrl;
                        String desc = company + " " + pos + " " + status;
                        String title = vname + "的自媒体";
                        ShareToSNSUtil.getInstance().share(mActivity, title,
                                desc, share_url, img_url, "all");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 2) {

                    // "what" = 1 is passed to the circle screen for the message entry.
                    Intent ly_intent = new Intent(mActivity, MyCircleActivity.class);
                    ly_intent.putExtra("what", 1);
                    startActivity(ly_intent);
                }
                // Each menu choice closes the popup after acting.
                sp_popupwindow.dismiss();
            }

        });

    }

    /**
     * 弹窗菜单数据
     */
    private List<Map> set_data() {
        // Returns the same list_agree instance each time, cleared and refilled, so an adapter
        // built on an earlier call sees the new contents too.
        if (list_agree != null) {
            list_agree.clear();
        }
        Map<String, Object> ziyuan_joint = new HashMap<String, Object>();
        ziyuan_joint.put("area_name", "资源对接");
        list_agree.add(ziyuan_joint);
        Map<String, Object> my_twoyard = new HashMap<String, Object>();
        my_twoyard.put("area_name", "分享");
        list_agree.add(my_twoyard);
        Map<String, Object> aigo_set = new HashMap<String, Object>();
        aigo_set.put("area_name", "留言");
        list_agree.add(aigo_set);
        return list_agree;
    }

    /**
     * Binds the five tab panels and the views inside them; the card callback writes into many of
     * these, so it must run before new_vcard_vshows.
     */
    private void initViewPage() {
        activity_tabbar_media_novp_ewm = (LinearLayout) this.findViewById(R.id.activity_tabbar_media_novp_ewm);
        activity_tabbar_media_novp_fb = (LinearLayout) this
                .findViewById(R.id.activity_tabbar_media_novp_fb);
        activity_tabbar_media_novp_gx = (LinearLayout) this
                .findViewById(R.id.activity_tabbar_media_novp_gx);
        activity_tabbar_media_novp_more = (LinearLayout) this
                .findViewById(R.id.activity_tabbar_media_novp_more);
        activity_tabbar_media_novp_perbq = (LinearLayout) this
                .findViewById(R.id.activity_tabbar_media_novp_perbq);
        cimg_media_ewm = (ImageView) this
                .findViewById(R.id.cimg_media_ewm);
        tv_media_name = (TextView) this.findViewById(R.id.tv_media_name);
        tv_media_tg = (TextView) this.findViewById(R.id.tv_media_tg);
        // The promotion label opens the read-only promotion dialog through onClick.
        tv_media_tg.setOnClickListener(this);
        tv_media_gong = (TextView) this.findViewById(R.id.tv_media_gong);
        tv_media_xu = (TextView) this.findViewById(R.id.tv_media_xu);
        linear_null = (LinearLayout) this.findViewById(R.id.linear_null);
        // Tapping the empty-state view goes through onClick, where its id has no case, so nothing
        // happens.
        linear_null.setOnClickListener(this);

        media_fb_noScrollLv = (NoScrollListView) this.findViewById(R.id.media_fb_noScrollLv);
        tv_meida_pos = (TextView) this.findViewById(R.id.tv_meida_pos);
        tv_meida_company = (TextView) this.findViewById(R.id.tv_meida_company);
        tv_meida_address = (TextView) this.findViewById(R.id.tv_meida_address);
        tv_media_email = (TextView) this.findViewById(R.id.tv_media_email);
        tv_media_intrest = (TextView) this.findViewById(R.id.tv_media_intrest);
        tv_media_signwrite = (TextView) this.findViewById(R.id.tv_media_signwrite);
        tv_media_qq = (TextView) this.findViewById(R.id.tv_media_qq);
        tv_media_aboutme = (TextView) this.findViewById(R.id.tv_media_aboutme);
        tv_media_tradename = (TextView) this.findViewById(R.id.tv_media_tradename);
        city_hot_gv = (NoScrollGridView) findViewById(R.id.city_hot_gv);
    }

    /**
     * @desc 组装成ArrayList<Map<String,Object>> data;
     */
    private List<Map> getData(List<Map> list_map) {
        // Copies up to the first two posts into display maps, adding the card owner's name and
        // avatar to each; for example, a list of five posts yields two maps and a list of one
        // yields one.
        data = new ArrayList<Map>();
        int list_size;
        // The cap of two keeps the card to a short preview; the full list is reached through
        // btn_all_fb.
        if (list_map.size() > 2) {
            list_size = 2;
        } else {
            list_size = list_map.size();
        }

        for (int i = 0; i < list_size; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", this.vname);
            map.put("theImgUrl", theImgUrl);
            // Each value is converted with "" +, so missing keys become the text "null".
            map.put("infoId", "" + list_map.get(i).get("infoId"));
            map.put("infotype_name", "" + list_map.get(i).get("infotype_name"));
            map.put("infotype", "" + list_map.get(i).get("infotype"));
            map.put("add_time", "" + list_map.get(i).get("add_time"));
            map.put("content", "" + list_map.get(i).get("content"));
            data.add(map);
        }
        return data;
    }

    /**
     * @desc 收藏自媒体
     */
    public void new_vcard_collect() {
        // Adds this card to the signed-in user's collection; on code "ok" onCreate(null) runs
        // again, which rebinds the layout and reloads the card from the server.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_vcard_collect(UserInfoContext.getSession_ID(mActivity), userId);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    Map check_map = CkxTrans.getMap(result);
                    // Any code other than "ok" is reported as already collected.
                    if (check_map.get("code").equals("ok")) {
                        onCreate(null);
                        Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(mActivity, "已收藏，不能重复收藏",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }

    // 点赞自媒体
    public void new_vcard_ok() {
        // Likes the card using data_map's "userId", so it depends on new_vcard_vshows having
        // filled data_map; on code "ok" have_oked becomes "yes" so the next tap on the like icon
        // cancels instead.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_vcard_ok(UserInfoContext.getSession_ID(mActivity), data_map.get("userId") + "");
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    Map map = CkxTrans.getMap(result);
                    if ("ok".equals(map.get("code") + "")) {
                        have_oked = "yes";
                        tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
                        Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);

    }

    // 取消点赞
    private void new_vcard_ok_cancel() {
        // Cancels a like for the same "userId"; success sets have_oked to "no" and the not-liked
        // icon, while a non-ok code keeps the liked icon and reports failure.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_vcard_ok_cancel(UserInfoContext.getSession_ID(mActivity), data_map.get("userId") + "");
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    Map map = CkxTrans.getMap(result);
                    if ("ok".equals(map.get("code") + "")) {
                        have_oked = "no";
                        tv_media_ok.setBackgroundResource(R.drawable.weizimeiti2);
                        Toast.makeText(mActivity, "点赞取消成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "点赞取消失败", Toast.LENGTH_SHORT).show();
                        tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    /**
     * @desc 加载约见标签
     */

    private void dating_tag_datetag() {
        // Loads meeting tags for other_aigo_id into the tag grid; status "200" fills it, another
        // status shows the server's "error" text and an empty result shows a network message.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_tag_datetag(other_aigo_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("200".equals("" + map.get("status"))) {
                            List<Map> data_list = CkxTrans.getList("" + map.get("data"));
                            ALLCatAdapter allCatAdapter = new ALLCatAdapter(mActivity, data_list);
                            city_hot_gv.setAdapter(allCatAdapter);
                        } else {
                            Toast.makeText(mActivity, map.get("error") + "", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);

    }

    /**
     * Routes every registered click by view id; the five tab cases each give their own label the
     * selected state and zmtzl background and show only their own panel.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // "status" values 3, 4 and 1 are passed to MainActivity by the cases below; what each
            // selects is decided there.
            case R.id.linear_gch:
                intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("status", 3);
                startActivity(intent);
                break;
            case R.id.linear_cxh:
                intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("status", 4);
                startActivity(intent);
                break;
            case R.id.tv_more:
                tv_ewm.setSelected(false);
                tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
                tv_fb.setSelected(false);
                tv_fb.setBackgroundResource(R.drawable.zmtzl2);
                tv_gx.setSelected(false);
                tv_gx.setBackgroundResource(R.drawable.zmtzl2);
                tv_more.setSelected(true);
                tv_more.setBackgroundResource(R.drawable.zmtzl);
                tv_perbq.setSelected(false);
                tv_perbq.setBackgroundResource(R.drawable.zmtzl2);

                activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
                activity_tabbar_media_novp_gx.setVisibility(View.GONE);
                activity_tabbar_media_novp_fb.setVisibility(View.GONE);
                activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
                activity_tabbar_media_novp_more.setVisibility(View.VISIBLE);
                break;
            case R.id.img_pdf:
                Intent intent_pdf = new Intent(mActivity, PPLActivity.class);
                startActivity(intent_pdf);
                break;
            case R.id.img_cxd:
                Intent intent_cxd = new Intent(mActivity, MainActivity.class);
                intent_cxd.putExtra("status", 1);
                startActivity(intent_cxd);
                break;
            case R.id.tv_media_collects2:
                new_vcard_collect();

                break;
            case R.id.cimg_media_tx:
                showBigImgDialog();

                break;
            case R.id.tv_media_ok:
                // The like icon toggles on have_oked: "yes" sends a cancel, anything else sends a
                // like.
                if ("yes".equals(have_oked)) {
                    new_vcard_ok_cancel();
                } else {
                    new_vcard_ok();
                }
                break;

            case R.id.btn_miss_you:
                // 查询对方的约见信息
                dating_users_dateinfo();

                break;
            case R.id.rela_turn:
                // Passes the raw sales and buy JSON strings so the goods list can be shown without
                // another card request.
                intent = new Intent(mActivity, MediaGoodsListActivity.class);
                intent.putExtra("str_my_sales", str_my_sales);
                intent.putExtra("str_my_buys", str_my_buys);
                startActivity(intent);
                break;
            case R.id.tv_ewm:
                tv_ewm.setSelected(true);
                tv_ewm.setBackgroundResource(R.drawable.zmtzl);
                tv_fb.setSelected(false);
                tv_fb.setBackgroundResource(R.drawable.zmtzl2);
                tv_gx.setSelected(false);
                tv_gx.setBackgroundResource(R.drawable.zmtzl2);
                tv_more.setSelected(false);
                tv_more.setBackgroundResource(R.drawable.zmtzl2);
                tv_perbq.setSelected(false);
                tv_perbq.setBackgroundResource(R.drawable.zmtzl2);

                activity_tabbar_media_novp_gx.setVisibility(View.GONE);
                activity_tabbar_media_novp_fb.setVisibility(View.GONE);
                activity_tabbar_media_novp_more.setVisibility(View.GONE);
                activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
                activity_tabbar_media_novp_ewm.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_gx:
                tv_ewm.setSelected(false);
                tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
                tv_fb.setSelected(false);
                tv_fb.setBackgroundResource(R.drawable.zmtzl2);
                tv_gx.setSelected(true);
                tv_gx.setBackgroundResource(R.drawable.zmtzl);
                tv_more.setSelected(false);
                tv_more.setBackgroundResource(R.drawable.zmtzl2);
                tv_perbq.setSelected(false);
                tv_perbq.setBackgroundResource(R.drawable.zmtzl2);

                activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
                activity_tabbar_media_novp_fb.setVisibility(View.GONE);
                activity_tabbar_media_novp_more.setVisibility(View.GONE);
                activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
                activity_tabbar_media_novp_gx.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_fb:
                tv_ewm.setSelected(false);
                tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
                tv_fb.setSelected(true);
                tv_fb.setBackgroundResource(R.drawable.zmtzl);
                tv_gx.setSelected(false);
                tv_gx.setBackgroundResource(R.drawable.zmtzl2);
                tv_more.setSelected(false);
                tv_more.setBackgroundResource(R.drawable.zmtzl2);
                tv_perbq.setSelected(false);
                tv_perbq.setBackgroundResource(R.drawable.zmtzl2);

                activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
                activity_tabbar_media_novp_gx.setVisibility(View.GONE);
                activity_tabbar_media_novp_more.setVisibility(View.GONE);
                activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
                activity_tabbar_media_novp_fb.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_perbq:
                tv_ewm.setSelected(false);
                tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
                tv_fb.setSelected(false);
                tv_fb.setBackgroundResource(R.drawable.zmtzl2);
                tv_gx.setSelected(false);
                tv_gx.setBackgroundResource(R.drawable.zmtzl2);
                tv_more.setSelected(false);
                tv_more.setBackgroundResource(R.drawable.zmtzl2);
                tv_perbq.setSelected(true);
                tv_perbq.setBackgroundResource(R.drawable.zmtzl);
                // 标签
                activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
                activity_tabbar_media_novp_gx.setVisibility(View.GONE);
                activity_tabbar_media_novp_fb.setVisibility(View.GONE);
                activity_tabbar_media_novp_more.setVisibility(View.GONE);
                activity_tabbar_media_novp_perbq
                        .setVisibility(View.VISIBLE);
                //初始化标签类别
                dating_tag_datetag();
                break;
            case R.id.tv_media_tg:
                showDialog();

                break;

            case R.id.btn_all_fb:
                // Opens the full post list for other_aigo_id with "sel" set to 0, reusing the
                // avatar and name from the card.
                Intent fb_intent = new Intent(mActivity, MyFBActivity.class);
                fb_intent.putExtra("theImgUrl", theImgUrl);
                fb_intent.putExtra("vname", data_map.get("vname") + "");
                fb_intent.putExtra("sel", 0);
                fb_intent.putExtra("aigo_id", other_aigo_id);
                startActivity(fb_intent);
                break;
            case R.id.tv_media_liuyans:
                Intent l_intent = new Intent(mActivity,
                        NewMessageActivity.class);
                l_intent.putExtra("id", 1);
                // Passes the card owner's userId and name from data_map, so it needs the card to
                // be loaded.
                l_intent.putExtra("userId", data_map.get("userId") + "");
                l_intent.putExtra("showName", data_map.get("vname") + "");
                startActivity(l_intent);
                break;
            case R.id.tv_media_share:
                try {
                    // Same share content as the drop-down menu's share entry.
                    String share_url = "http://mp.vcard-share.example/csj/vcard/vshows.php?id=" + userId;
                    String img_url = theImgUrl;
                    String desc = company + " " + pos + " " + status;
                    String title = vname + "的自媒体";
                    ShareToSNSUtil.getInstance().share(mActivity, title,
                            desc, share_url, img_url, "all");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 向指定的用户发出约见时首先调用接口
     */
    private void dating_users_dateinfo() {
        // First step of a meeting request: fetches the other user's meeting fee and, on status
        // "200", asks for confirmation; status "2" means no meeting account and other statuses do
        // nothing.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_users_dateinfo(other_aigo_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("200".equals(map.get("status").toString())) {
                            List<Map> les = CkxTrans.getList("" + map.get("data"));
                            // Only the first entry of the data list is used; an empty list throws
                            // and the catch just prints it.
                            Map data_map = les.get(0);
                            String amounts = data_map.get("amounts") + "";
                            // The fee must parse as a number; otherwise Double.valueOf throws and
                            // no dialog appears.
                            double d_amounts = Double.valueOf(amounts);
                            // The shown charge is the fee times 1.2, formatted by CkxTrans.dtostr;
                            // for example a fee of 50 is shown as 60, while the unscaled amounts
                            // string is what gets sent to the invite request.
                            dialog_tips(
                                    "您需预先确认支付本次" + CkxTrans.dtostr(1.2 * d_amounts) + "元的约见费用（含20%的服务费），"
                                            + "在被约人发起呼叫时扣费，若预约失败不扣费。", other_aigo_id, amounts);
                        } else if ("2".equals(map.get("status").toString())) {
                            Toast.makeText(mActivity, "对方没有创建约见帐号。", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Confirmation dialog with two buttons: commit sends the invite with the given user id and fee
     * and closes, dismiss only closes.
     */
    private void dialog_tips(String str, final String user_id, final String amounts) {
        final Dialog dialog = new Dialog(mActivity,
                R.style.myYYDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater
                .inflate(
                        R.layout.aaigo_activity_com_dialog_doublekey_t_left,
                        null);
        TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(str);

        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dating_Invite_datingvideo(user_id, amounts);
                dialog.dismiss();
            }
        });
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 生成约见记录，主动约见对方。
     *
     * @param recver_id
     * @param amounts
     */
    private void dating_Invite_datingvideo(final String recver_id, final String amounts) {
        // Creates the meeting record with the session id, the signed-in user's aigo_id as sender
        // and the given receiver and amount; only status "200" gives feedback.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_Invite_datingvideo(
                        UserInfoContext.getSession_ID(mActivity),
                        UserInfoContext.getAigo_ID(mActivity),//发送者
                        recver_id, amounts);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("200".equals(map.get("status").toString())) {
                            Toast.makeText(mActivity, "预约成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Shows the card's promotion text in an editable field prefilled from tuiguang; the commit
     * button only closes the dialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mActivity,
                R.style.myYYDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(
                R.layout.activity_bj_tuiguang, null);
        EditText tuiguang_et = (EditText) layout
                .findViewById(R.id.tuiguang_et);
        tuiguang_et.setText(tuiguang);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();

    }

    /**
     * Shows the avatar from theImgUrl at full size in a dialog, falling back to img_default;
     * tapping the image closes it.
     */
    private void showBigImgDialog() {
        // Stored in the field so the image's click handler dismisses this dialog.
        dialog = new Dialog(mActivity,
                R.style.myYYDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(
                R.layout.activity_tabar_explor_fans_bigimg, null);
        ImageView btn_big_img = (ImageView) layout
                .findViewById(R.id.btn_big_img);
        mImageLoader.setViewImage(btn_big_img, theImgUrl, R.drawable.img_default);
        btn_big_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
