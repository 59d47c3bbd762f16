/*
 * Drives a four-page ViewPager screen: a paged, filterable goods grid, a rebate detail page (明细),
 * a draw page (转盘) and a rebate record page (记录). Each page change moves the underline cursor,
 * recolours the four tab labels and calls check_session with the new page index. Only an ok
 * session reply reloads that page, so every page refresh runs as a session check, then a service
 * call through HttpUtil.postTask, then views rebuilt in the UiTask callback. The detail and record
 * pages share temp_list_yfl, temp_list_dfl, the page_log_* counters, the is_clean_* flags and the
 * container fields, which are replaced on every load. Their loaders chain one into the next, and a
 * first load with more than seven rows also requests a tail of up to five rows.
 */
package com.valnofen.alliance.home.pdf.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.custom.grid.OnegoGridLayoutManager;
import com.valnofen.alliance.home.pdf.adapter.PDF_GoodsAdapter;
import com.valnofen.alliance.home.pdf.views.tiger.LuckyMonkeyPanelView;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The five labels registered in initUI (four tabs and the join label) are handled by this class's
 * own onClick. Every other click handler in the activity is an anonymous listener, created in
 * initUI, in the dialogs or in the record-load callbacks.
 */
public class PPLActivity extends Base2Activity implements View.OnClickListener{

    /**
     * Set to this in onCreate. It is the Context for inflation, dialogs, intents, toasts and the
     * session lookups in every NetTask. The Glide calls in the scroll listener check it for null
     * before using it.
     */
    private Activity mActivity;
    /**
     * Built in initTopBar around the topbar_pdf view; its left image finishes the activity.
     */
    private TopBarManager mTopBarManager;

    /**
     * Tab labels for pages 0 to 3 (goods, detail, draw, record). onPageSelected gives only the
     * selected label the ff6600 colour and sets the other three to all_3. tv_ppl_join is not a
     * tab: it opens TZBActivity.
     */
    private TextView tv_ppl_join, tv_pdf_sp, tv_pdf_mx, tv_pdf_zp, tv_pdf_jl;
    /**
     * The four page views, inflated in initUI and added to views in the order sp, mx, zp, jl. That
     * order fixes the indices 0, 1, 2, 3 that onClick, onPageSelected, check_session, handler
     * message 1 and the sel_num intent extra all rely on.
     */
    private View view_sp, view_mx, view_zp, view_jl;
    /**
     * Detail page summary lines (prize pool, amount still missing, rebate preview), written as
     * HTML built from the reply's top map. They are filled by my_lottery_log_list_d_first when s
     * is not 1, and by lottery_log_list_y_first.
     */
    private TextView tv_pdf_mx_jjcje, tv_pdf_mx_flcj, tv_pdf_mx_yg;
    /**
     * Record page totals, filled from top.ret_amounts and top.un_ret_amounts when
     * my_lottery_log_list_d_first runs with s == 1.
     */
    private TextView tv_pdf_jl_yf, tv_pdf_jl_df;

    /**
     * Fixed parents inside the detail and record pages. check_session empties them on each visit
     * and adds fresh per-visit containers, so rows from earlier visits do not pile up across page
     * changes.
     */
    private LinearLayout linear_mx, linear_jl;
    /**
     * Per-visit containers of the detail page, created by check_session(1) with the yfl container
     * added first, so it sits above the dfl one. They stay null until the detail page has been
     * selected once with a valid session, and the detail loaders are started from check_session(1)
     * after both exist.
     */
    private LinearLayout linear_yfl_mx, linear_dfl_mx;
    /**
     * Record page counterparts, created by check_session(3) in the same yfl-then-dfl order before
     * my_lottery_log_list_y_first(1, 1) starts filling them.
     */
    private LinearLayout linear_dfl_jl, linear_yfl_jl;

    /**
     * Set from top.amounts_percent only when that value is present and non-empty. Otherwise it
     * keeps whatever progress it already had.
     */
    private ProgressBar pro_pdf_mx_jd;
    /**
     * Draw panel. new_lottery_zhuanpan9 calls startGame when a draw returns ok and no spin is
     * running. The two prize dialogs call tryToStop with the returned jiaodu value three seconds
     * after their button is pressed.
     */
    private LuckyMonkeyPanelView lucky_panel;
    /**
     * Draw button, gated by processFlag so that repeated taps within one second start only one
     * draw request.
     */
    private Button btn_action;

    /**
     * Holds the four page views for the whole activity lifetime. ViewPagerAdapter only attaches
     * and detaches them, so rows built into a page survive the pager dropping and re-adding that
     * page.
     */
    private ArrayList<View> views;       //View一组
    private ViewPager viewpager_pdf;    //viewpager

    private ImageView cursor;// 动画图片
    /**
     * Horizontal gap between a tab cell's edge and the cursor bitmap, computed in initImageView as
     * ((screenW / 4) - bmWidth) / 2. With screenW 1080 and bmWidth 100 it is (270 - 100) / 2 = 85
     * pixels.
     */
    private int offSet;// 动画图片偏移量
    /**
     * Index of the page the cursor sits under. onPageSelected reads it as the animation start
     * before overwriting it, and handler message 1 passes it to check_session to reload the
     * visible page.
     */
    private int currentItem;// 当前页卡编号
    /**
     * Shifts the cursor image right by offSet inside its view; the page-change TranslateAnimation
     * moves the whole view on top of that.
     */
    private Matrix matrix = new Matrix();
    /**
     * Width in pixels of the js_progress drawable, decoded once in initImageView. It is part of
     * the per-page step offSet * 2 + bmWidth that the cursor animation uses.
     */
    private int bmWidth;

    private RecyclerView rv_goodslist;
    /**
     * Bound to temp_list_goods itself, not to a copy. Every add or clear on that list must be
     * followed by notifyDataSetChanged so the grid does not show stale positions.
     */
    private PDF_GoodsAdapter goods_adapter;

    /**
     * Goods shown in the grid. Each non-empty reply page is appended. A category choice, a search
     * and a session-checked return to page 0 each clear it and restart at page 1.
     */
    private ArrayList<Map> temp_list_goods = new ArrayList<>();
    /**
     * Guards the scroll-triggered next-page request. The scroll listener sets it just before
     * requesting, and only a reply holding at least one goods row clears it. After an empty page
     * or a failed request, no further scroll loads start until a later load returns rows.
     */
    private boolean isLoading;
    /**
     * 1-based page number of the goods request. The NetTask reads this field, so it must be set
     * before new_lottery_goods_list is called.
     */
    private int page = 1;

    /**
     * Replaced, not merged, by each ok goods reply, so paging through goods does not stack
     * duplicate category entries.
     */
    private List<Map> catlist;
    /**
     * Record rows gathered by the detail and record loaders, split on ret_time. The my_lottery_*
     * loaders put "0" rows into temp_list_dfl, while the lottery_log_list_* loaders put them into
     * temp_list_yfl. Both lists are shared by the two pages, and check_session(1) and
     * check_session(3) each clear them.
     */
    private ArrayList<Map> temp_list_yfl = new ArrayList<>();
    private ArrayList<Map> temp_list_dfl = new ArrayList<>();

    /**
     * True while the draw button may start a new draw. A tap clears it through setProcessFlag, and
     * TimeThread sets it again one second later.
     */
    private boolean processFlag = true;

    /**
     * Category filter sent with the goods request; empty means no filter. Choosing the all-types
     * entry (id 0) maps back to empty, and a search also resets it.
     */
    private String cat_id = "";
    /**
     * Search text sent with the goods request. A category choice or a session-checked reload of
     * page 0 resets it to empty. At most one of keys and cat_id is non-empty at a time, because
     * each action that sets one clears the other.
     */
    private String keys = "";

    /**
     * Set by a hide button just before it re-runs its first-load method. At the start of that
     * method the flag makes it clear the matching list and container, and the method's ok callback
     * resets it. While is_clean_yfl is true, the two methods that test it skip starting their
     * follow-up loader.
     */
    private boolean is_clean_yfl = false;
    private boolean is_clean_dfl = false;

    // 查看更多已返利记录
    private Button btn_selmore_yfl_first, btn_selmore_yfl_more, btn_selgone_yfl;
    /**
     * Per-load containers of the yfl section. linear_model_yfl holds rows from index 3 on and
     * starts hidden. linear_model_yfl_more receives rows from later pages, and linear_end_yfl
     * receives the tail rows from the matching _last request. Each first load replaces all three
     * along with the three buttons.
     */
    private LinearLayout linear_model_yfl, linear_model_yfl_more, linear_end_yfl;

    // 查看更多待返利记录
    private Button btn_selmore_dfl_first, btn_selmore_dfl_more, btn_selgone_dfl;
    /**
     * The same three containers and three buttons for the dfl section, used in the same way by the
     * dfl first, more and last loaders.
     */
    private LinearLayout linear_model_dfl, linear_model_dfl_more, linear_end_dfl;

    /**
     * Next page for each record section's 'more' request. The first or bottom 'more' button
     * increments it before requesting, and a null reply rolls it back by one. The hide button and
     * check_session put it back to 1. page_log_yfl also pages lottery_log_list_d_first, and
     * page_log_dfl pages lottery_log_list_y_first.
     */
    private int page_log_dfl = 1;
    private int page_log_yfl = 1;

    /**
     * Draw page text with the participant count and the remaining draws, rewritten by
     * new_lottery_my_prize_list.
     */
    private TextView tv_zp_cy;

    /**
     * Builds the pages before the cursor and top bar, then sends the first goods request directly.
     * The goods list is not loaded through check_session here, because selecting page 0 while
     * already on page 0 fires no page-change callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_home_pdf);
        mActivity = this;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//获取焦点，而软键盘不会自动弹出来
        // 界面展示
        initUI();//页面编辑
        // Must run before setCurrentItem(sel_num) below. A non-zero page fires onPageSelected,
        // which animates cursor and reads offSet and bmWidth set here.
        initImageView();//模块导航
        initTopBar();//标题栏

        // The NetTask reads page, so it is set before the request; the grid starts from page 1.
        page = 1;
        // 获得商品列表
        new_lottery_goods_list();

        // sel_num picks the starting page, and it is 0 when the extra is missing. A value of 1 to
        // 3 fires onPageSelected, which animates the cursor and runs check_session for that page.
        // A value of 0 fires nothing because the pager already shows page 0.
        int sel_num = getIntent().getIntExtra("sel_num", 0);
        viewpager_pdf.setCurrentItem(sel_num);
    }

    /**
     * 页面编辑
     */
    private void initUI() {
        // The four tab labels and the join label share this activity's onClick, which maps each
        // view id to a pager index or to TZBActivity.
        tv_pdf_sp = (TextView) findViewById(R.id.tv_pdf_sp);
        tv_pdf_sp.setOnClickListener(this);
        tv_pdf_mx = (TextView) findViewById(R.id.tv_pdf_mx);
        tv_pdf_mx.setOnClickListener(this);
        tv_pdf_zp = (TextView) findViewById(R.id.tv_pdf_zp);
        tv_pdf_zp.setOnClickListener(this);
        tv_pdf_jl = (TextView) findViewById(R.id.tv_pdf_jl);
        tv_pdf_jl.setOnClickListener(this);
        tv_ppl_join = (TextView) findViewById(R.id.tv_ppl_join);
        tv_ppl_join.setOnClickListener(this);

        // Pages are inflated with a null parent because ViewPagerAdapter attaches each page to the
        // pager itself in instantiateItem.
        viewpager_pdf = (ViewPager) findViewById(R.id.viewpager_pdf);
        views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        // 商品
        view_sp = inflater.inflate(R.layout.aaigo_activity_home_pdf_sp, null);

        rv_goodslist = (RecyclerView) view_sp.findViewById(R.id.rv_goodslist);
        goods_adapter = new PDF_GoodsAdapter(mActivity, temp_list_goods);
        // The layout manager is attached further down, after its span lookup has been set up.
        rv_goodslist.setAdapter(goods_adapter);

        goods_adapter.setItemOnclick(new PDF_GoodsAdapter.ItemOnClickChinaListener() {
            @Override
            public void ItemOnClick(int position) {
                // The click position is one higher than the goods index, so adapter position 1
                // reads temp_list_goods.get(0). goods_id is passed as a string, so a missing key
                // arrives as the text null.
                Intent mintent_chinagoodsdetail = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                mintent_chinagoodsdetail.putExtra("goods_id", temp_list_goods.get(position - 1).get("goods_id") + "");
                startActivity(mintent_chinagoodsdetail);
            }

        });

        // Builds a fresh dialog on every tap, with one RadioButton per catlist entry whose view id
        // is the numeric cat_id. A cat_id that is not an integer throws NumberFormatException out
        // of this callback before the dialog is shown.
        goods_adapter.setItemOnclick_cat(new PDF_GoodsAdapter.ItemOnClickChinaListener_cat() {
            @Override
            public void ItemOnClick_cat() {
                if (catlist == null) {
                    return;
                }
                final Dialog dialog_cat = new Dialog(mActivity, R.style.myYYDialogTheme);
                View layout = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_goods_cat_dialog, null);
                ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);

                RadioGroup coupon_rg = (RadioGroup) layout.findViewById(R.id.coupon_rg);
                // catlist is assigned only by a successful goods response; before one arrives the
                // tap opens nothing. Its first entry is the 全部类型 entry prepended
                // there.
                for (int i = 0; i < catlist.size(); i++) {
                    Map map_cat = catlist.get(i);
                    final RadioButton rb = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_zp_jl_dialog_item, null);
                    // The button's view id doubles as the category value read back in its click
                    // handler.
                    rb.setId(Integer.valueOf(map_cat.get("cat_id") + ""));
                    // A counts value of "0", as on the prepended all-types entry, shows only the
                    // name. Any other value is added in full-width brackets, so counts 12 shows
                    // name（12）.
                    if ("0".equals(map_cat.get("counts") + "")) {
                        rb.setText(map_cat.get("cat_name") + "");
                    } else {
                        rb.setText(map_cat.get("cat_name") + "（" + map_cat.get("counts") + "）");
                    }
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen button's id is the cat_id. Id 0 means no category filter
                            // and becomes the empty string sent to the service.
                            cat_id = rb.getId() + "";
                            if ("0".equals(cat_id)) {
                                cat_id = "";
                            }

                            // Choosing a category clears the list and the search text and restarts
                            // paging at page 1 before the request, so the grid shows only results
                            // for the new category.
                            temp_list_goods.clear();
                            goods_adapter.notifyDataSetChanged();

                            keys = "";
                            page = 1;
                            new_lottery_goods_list();

                            // The dialog closes as soon as the request has been handed to
                            // HttpUtil, without waiting for its reply.
                            dialog_cat.dismiss();
                        }
                    });
                    coupon_rg.addView(rb);
                }
                // The close image only dismisses; the current filter stays as it was.
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog_cat.dismiss();
                    }
                });
                dialog_cat.setContentView(layout);
                dialog_cat.show();
            }

        });

        goods_adapter.setItemOnclick_search(new PDF_GoodsAdapter.ItemOnClickChinaListener_search() {
            @Override
            public void ItemOnClick_search(String key) {
                // A search replaces keys and clears cat_id, then restarts from page 1 with an
                // empty list, the mirror image of the category handler.
                keys = key;

                // 清除数据
                temp_list_goods.clear();
                goods_adapter.notifyDataSetChanged();

                cat_id = "";
                page = 1;
                new_lottery_goods_list();
            }

        });

        // Two-column grid. Positions the adapter reports as headers span both columns, and every
        // other position takes one, so goods appear two per row.
        final OnegoGridLayoutManager layoutManager = new OnegoGridLayoutManager(PPLActivity.this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return goods_adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        rv_goodslist.setLayoutManager(layoutManager);

        // Image loading is paused while the list is dragged or flinging and resumed when it comes
        // to rest. Each call is wrapped so that an exception from Glide is only printed.
        rv_goodslist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // recyclerView 不滚动状态
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 正在拖放item
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 正在自动滚动
                        try {
                            if (mActivity != null) {
                                Glide.with(mActivity).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (goods_adapter != null) {
                    // Next-page trigger: the last visible position plus one equals the item count
                    // only when the final adapter item is on screen. With 21 items it fires once
                    // position 20 is visible, provided some goods are loaded and no page request
                    // is pending.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (temp_list_goods.size() > 0 && lastVisibleItemPosition + 1 == goods_adapter.getItemCount() && !isLoading) {
                        isLoading = true;

                        // page is increased before the request because the NetTask reads the
                        // field. A failed request leaves it increased, so the next load asks for
                        // the page after it.
                        page++;
                        new_lottery_goods_list();
                    }
                }
            }
        });

        // 明细
        view_mx = inflater.inflate(R.layout.aaigo_activity_home_pdf_mx, null);
        // 主持公道
        TextView tv_zcgh_head = (TextView) view_mx.findViewById(R.id.tv_zcgh_head);
        // The header and footer links of the detail page both open ZCGDBActivity with no extras.
        tv_zcgh_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent zc_head = new Intent(mActivity, ZCGDBActivity.class);
                startActivity(zc_head);
            }
        });
        TextView tv_zcgh_foot = (TextView) view_mx.findViewById(R.id.tv_zcgh_foot);
        tv_zcgh_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent zc_foot = new Intent(mActivity, ZCGDBActivity.class);
                startActivity(zc_foot);
            }
        });

        // These four views are written only by the detail summary code in the record loaders; no
        // layout code here changes them.
        tv_pdf_mx_jjcje = (TextView) view_mx.findViewById(R.id.tv_pdf_mx_jjcje);//奖金池金额
        tv_pdf_mx_flcj = (TextView) view_mx.findViewById(R.id.tv_pdf_mx_flcj);
        pro_pdf_mx_jd = (ProgressBar) view_mx.findViewById(R.id.pro_pdf_mx_jd);
        tv_pdf_mx_yg = (TextView) view_mx.findViewById(R.id.tv_pdf_mx_yg);
        // linear_mx is the parent that check_session(1) empties and refills with the two detail
        // containers on each visit.
        linear_mx = (LinearLayout) view_mx.findViewById(R.id.linear_mx);

        // 转盘
        view_zp = inflater.inflate(R.layout.aaigo_activity_home_pdf_zp, null);

        tv_zp_cy = (TextView) view_zp.findViewById(R.id.tv_zp_cy);
        TextView tv_zp_myjp = (TextView) view_zp.findViewById(R.id.tv_zp_myjp);
        // Each tap sends a new prize-history request and, on ok, builds a new dialog.
        tv_zp_myjp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_prize_list();
            }
        });
        TextView tv_zp_hdgz = (TextView) view_zp.findViewById(R.id.tv_zp_hdgz);
        // Shows the fixed rules dialog without any request.
        tv_zp_hdgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tips_dialog_gz();
            }
        });

        lucky_panel = (LuckyMonkeyPanelView) view_zp.findViewById(R.id.lucky_panel);
        btn_action = (Button) view_zp.findViewById(R.id.btn_action);
        // One tap gets through processFlag, which then clears itself. The tap sends the draw
        // request and starts TimeThread, which re-enables taps after one second whether or not the
        // draw has returned.
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processFlag) {
                    setProcessFlag();
                    new_lottery_zhuanpan9();
                    new TimeThread().start();
                }
            }
        });

        // 记录
        view_jl = inflater.inflate(R.layout.aaigo_activity_home_pdf_jl, null);
        // Record page totals and the parent that check_session(3) fills with the two record
        // containers.
        tv_pdf_jl_yf = (TextView) view_jl.findViewById(R.id.tv_pdf_jl_yf);
        tv_pdf_jl_df = (TextView) view_jl.findViewById(R.id.tv_pdf_jl_df);
        linear_jl = (LinearLayout) view_jl.findViewById(R.id.linear_jl);


        // The add order here defines the page indices 0 to 3 used everywhere else in this class.
        views.add(view_sp);
        views.add(view_mx);
        views.add(view_zp);
        views.add(view_jl);
        // The adapter keeps this same list, so all four pages stay in memory for the life of the
        // activity.
        viewpager_pdf.setAdapter(new ViewPagerAdapter(views));
        viewpager_pdf.setCurrentItem(0);
        // The listener drives the cursor animation, the label colours and the per-page reload
        // through check_session.
        viewpager_pdf.setOnPageChangeListener(new OnPageChangeListener());//相应事件
    }

    /**
     * 页面滑动事件设置 0-商品 ；1-明细 ；2-转盘 ；3-记录
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Runs on each page change. It slides the cursor from the old page's position to the new
         * one, recolours the tab labels, then re-checks the session; an ok reply reloads the page
         * just selected.
         */
        @Override
        public void onPageSelected(int position) {
            // One page step in pixels: the cursor bitmap plus its margin on both sides. With
            // offSet 85 and bmWidth 100 the step is 270, so going from page 1 to page 3 animates
            // from x 270 to x 810.
            int one = offSet * 2 + bmWidth; // 页卡1 -》 页卡2 偏移量
            Animation animation = new TranslateAnimation(currentItem * one, one
                    * position, 0, 0);
            // currentItem is updated after the animation start is taken from it and before
            // check_session uses it.
            currentItem = position;
            animation.setDuration(300);
            // fillAfter keeps the cursor at the end position. The next animation starts from
            // currentItem * one, which is that same spot, so the cursor never jumps.
            animation.setFillAfter(true);
            cursor.startAnimation(animation);

            // Exactly one of the four labels gets ff6600. Positions outside 0 to 3 would leave all
            // colours unchanged.
            if (position == 0) {
                tv_pdf_sp.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
                tv_pdf_mx.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_zp.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_jl.setTextColor(mActivity.getResources().getColor(R.color.all_3));
            }
            if (position == 1) {
                tv_pdf_sp.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_mx.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
                tv_pdf_zp.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_jl.setTextColor(mActivity.getResources().getColor(R.color.all_3));
            }
            if (position == 2) {
                tv_pdf_sp.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_mx.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_zp.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
                tv_pdf_jl.setTextColor(mActivity.getResources().getColor(R.color.all_3));
            }
            if (position == 3) {
                tv_pdf_sp.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_mx.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_zp.setTextColor(mActivity.getResources().getColor(R.color.all_3));
                tv_pdf_jl.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
            }

            // currentItem already holds the new position here, so the session check reloads the
            // page just selected.
            check_session(currentItem);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * Re-enables the draw button one second after a tap. processFlag is set back to true only
     * after the sleep completes.
     */
    private class TimeThread extends Thread {
        public void run() {
            try {
                sleep(1000);
                processFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否可以点击，如果业务没有处理完，那么就不能马上点击了
     */
    private synchronized void setProcessFlag() {
        // Called from the button's click handler on the main thread; TimeThread writes the same
        // field from its own thread.
        processFlag = false;
    }

    @Override
    public void onClick(View v) {
        // Tabs only switch the pager, and the resulting onPageSelected does the reloading. Tapping
        // the label of the page already shown fires no page change and reloads nothing.
        switch (v.getId()) {
            case R.id.tv_pdf_sp:
                viewpager_pdf.setCurrentItem(0);
                break;
            case R.id.tv_pdf_mx:
                viewpager_pdf.setCurrentItem(1);
                break;
            case R.id.tv_pdf_zp:
                viewpager_pdf.setCurrentItem(2);
                break;
            case R.id.tv_pdf_jl:
                viewpager_pdf.setCurrentItem(3);
                break;
            case R.id.tv_ppl_join:
            {
                // The join label opens TZBActivity with no extras.
                Intent intent = new Intent(mActivity, TZBActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * 商品
     */
    private void new_lottery_goods_list() {
        // Requests one goods page with the current page, cat_id and keys, which the NetTask reads
        // when it runs. An ok reply rebuilds catlist and appends the page's goods. A fail reply
        // takes errmsg, or msg when there is no errmsg, and ends the session through
        // CkxTrans.disConnet when CkxTrans.is_nouser accepts that text, otherwise shows it as a
        // toast.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_goods_list(UserInfoContext.getSession_ID(mActivity), page, cat_id, keys);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // The code is compared as text, so a reply without a code key reads as
                        // null, matches neither branch and changes nothing.
                        if ("ok".equals(map.get("code") + "")) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            catlist = CkxTrans.getList(data_map.get("catlist") + "");
                            // The all-types entry is built here with cat_id "0" and counts "0".
                            // The category dialog turns id 0 back into an empty filter and shows
                            // no count for it.
                            Map map_all = new HashMap();
                            map_all.put("cat_name", "全部类型");
                            map_all.put("cat_id", "0");
                            map_all.put("counts", "0");
                            catlist.add(0, map_all);

                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");
                            // An empty page does not clear isLoading, which stops further
                            // scroll-triggered loads. The adapter is still notified, so a list
                            // cleared just before this request is redrawn.
                            if (list.size() > 0) {
                                temp_list_goods.addAll(list);
                                isLoading = false;
                            }
                            goods_adapter.notifyDataSetChanged();
                        } else if ("fail".equals(map.get("code") + "")) {
                            // errmsg takes priority over msg. A fail reply with neither key shows
                            // nothing.
                            if (map.containsKey("errmsg")) {
                                if (CkxTrans.is_nouser(map.get("errmsg") + "")) {
                                    CkxTrans.disConnet(mActivity);
                                } else {
                                    Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                                }
                            } else if (map.containsKey("msg")) {
                                if (CkxTrans.is_nouser(map.get("msg") + "")) {
                                    CkxTrans.disConnet(mActivity);
                                } else {
                                    Toast.makeText(mActivity, map.get("msg") + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                } catch (Exception e1) {
                    // Any parse or view error ends here. The grid keeps its previous contents and
                    // isLoading stays as it was.
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 明细-待定返利/已返利 首次加载
     */
    private void my_lottery_log_list_d_first(final int s, int log_type) {
        // Only a reload started by the hide button clears here. The list and container are emptied
        // before the request, so a failed request leaves the section empty.
        if (is_clean_dfl) {
            temp_list_dfl.clear();
            if (s == 1) {
                linear_dfl_jl.removeAllViews();
            } else if (s == 0) {
                linear_dfl_mx.removeAllViews();
            }
        }
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // log_type and page_log_dfl select the page, and the final argument is 0. The
                // _last variants send page 1 instead, and most of them send 1 as the final
                // argument.
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), s, log_type, page_log_dfl, 0);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // A reply without a code key throws NullPointerException on toString and
                        // ends in the catch with nothing drawn.
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表
                            // Reset as soon as an ok reply arrives, so the next first load does
                            // not clear again unless the hide button sets the flag once more.
                            is_clean_dfl = false;

                            // s == 1 writes the record page totals; any other s writes the detail
                            // page summary and progress bar.
                            if (s == 1) {
                                //记录
                                Map top_map = CkxTrans.getMap(data_map.get("top") + "");//返利概要
                                tv_pdf_jl_yf.setText(Html.fromHtml("已返金额：<font color='#ff6600'>" + "￥" + top_map.get("ret_amounts") + "</font>"));
                                tv_pdf_jl_df.setText(Html.fromHtml("待返金额：<font color='#ff6600'>" + "￥" + top_map.get("un_ret_amounts") + "</font>"));
                            } else {
                                //明细
                                Map top_map = CkxTrans.getMap(data_map.get("top") + "");
                                tv_pdf_mx_jjcje.setText(Html.fromHtml("奖金池金额：<font color='#ff6600'>" + "￥" + top_map.get("cur_amounts") + "</font>"));
                                tv_pdf_mx_flcj.setText(Html.fromHtml("还差" + "<font color='#ff6600'>" + top_map.get("leave_amounts") + "</font>" + "元即可返"));
                                tv_pdf_mx_yg.setText(Html.fromHtml("返利预告：<font color='#ff6600'>" + top_map.get("user_name") + "</font>" + "即将收到返款" + "<font color='#ff6600'>" + "￥" + top_map.get("amounts") + "</font>"));
                                // A decimal such as "45.5" is not an integer. It throws into the
                                // catch, and then the rows below are not built. An empty string or
                                // a missing key is skipped.
                                String amounts_percent = top_map.get("amounts_percent") + "";
                                if (top_map.get("amounts_percent") != null && !"".equals(amounts_percent)) {
                                    pro_pdf_mx_jd.setProgress(Integer.valueOf(amounts_percent));
                                }
                            }
                            // Rows with ret_time "0" go to temp_list_dfl and are drawn below.
                            // Other rows are appended to temp_list_yfl but are not drawn by this
                            // method.
                            for (int i = 0; i < list.size(); i++) {
                                if ("0".equals(list.get(i).get("ret_time") + "")) {
                                    //未返利
                                    temp_list_dfl.add(list.get(i));
                                } else {
                                    //已返利
                                    temp_list_yfl.add(list.get(i));
                                }
                            }

                            // 明细-待返利记录
                            linear_model_dfl = new LinearLayout(mActivity);
                            linear_model_dfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_dfl.setOrientation(LinearLayout.VERTICAL);

                            linear_end_dfl = new LinearLayout(mActivity);
                            linear_end_dfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_end_dfl.setOrientation(LinearLayout.VERTICAL);

                            // Both 'more' buttons carry the same text. The first sits after the
                            // three visible rows and is added only in the long-list branch. The
                            // second sits at the bottom and stays hidden until the first has been
                            // used.
                            btn_selmore_dfl_first = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selmore_dfl_first.setText("...查看更多待返利记录");

                            btn_selmore_dfl_more = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selmore_dfl_more.setText("...查看更多待返利记录");

                            linear_model_dfl_more = new LinearLayout(mActivity);
                            linear_model_dfl_more.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_dfl_more.setOrientation(LinearLayout.VERTICAL);

                            // Expands the section: it shows the hidden body and the hide button,
                            // hides the tail and itself, and shows the bottom 'more' button. It
                            // then fetches the next page into linear_model_dfl_more.
                            btn_selmore_dfl_first.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_dfl.setVisibility(View.VISIBLE);
                                    btn_selgone_dfl.setVisibility(View.VISIBLE);

                                    linear_end_dfl.setVisibility(View.GONE);
                                    btn_selmore_dfl_first.setVisibility(View.GONE);
                                    btn_selmore_dfl_more.setVisibility(View.VISIBLE);

                                    // Increased before the request because
                                    // my_lottery_log_list_d_more reads the field; a null reply
                                    // rolls it back.
                                    page_log_dfl++;
                                    my_lottery_log_list_d_more(s);
                                }
                            });
                            // Fetches one more page each tap. The reply hides this button again
                            // when the page comes back empty.
                            btn_selmore_dfl_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_dfl.setVisibility(View.VISIBLE);
                                    btn_selgone_dfl.setVisibility(View.VISIBLE);

                                    page_log_dfl++;
                                    my_lottery_log_list_d_more(s);
                                }
                            });

                            btn_selgone_dfl = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selgone_dfl.setText("...隐藏更多待返利记录");
                            // Collapses the section and rebuilds it from page 1. is_clean_dfl
                            // makes the next first load clear temp_list_dfl and the container, so
                            // rows fetched through 'more' are dropped and the head, body and tail
                            // are drawn again from the reply.
                            btn_selgone_dfl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_dfl.setVisibility(View.GONE);
                                    linear_end_dfl.setVisibility(View.VISIBLE);

                                    btn_selmore_dfl_first.setVisibility(View.VISIBLE);
                                    btn_selgone_dfl.setVisibility(View.GONE);

                                    page_log_dfl = 1;
                                    is_clean_dfl = true;
                                    my_lottery_log_list_d_first(s, 0);
                                }
                            });

                            // Lists of more than seven rows show three rows, the first 'more'
                            // button, then the rest inside the hidden linear_model_dfl, and
                            // request a tail. With ten rows, rows 0 to 2 are visible, rows 3 to 9
                            // are hidden, and up to five tail rows follow later. Seven rows or
                            // fewer are all drawn directly, with no top 'more' button and no tail
                            // request.
                            if (temp_list_dfl.size() > 7) {
                                int i_y_size = 3;
                                // Inside this branch the size is above seven, so i_y_size ends up
                                // as 3.
                                if (temp_list_dfl.size() > 3) {
                                    i_y_size = 3;
                                } else {
                                    i_y_size = temp_list_dfl.size();
                                }
                                Log.i("Mengxh", "temp_list_dfl.size()=" + temp_list_dfl.size());

                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map dfl_map = temp_list_dfl.get(i_y);
                                    String index = dfl_map.get("index") + "";
                                    String user_name = dfl_map.get("user_name") + "";
                                    String s1 = dfl_map.get("ret_time") + "";
                                    String amounts = dfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity)
                                            .inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    // Pending rows show the amount with 元, no rebate time (--) and
                                    // the all_3 colour on every cell.
                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("待返利");
                                    tv_pdf_mx_flsj.setText("--");
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                    // s routes each row to the record page container (1) or the
                                    // detail page container (0). Any other s drops the row.
                                    if (s == 1) {
                                        linear_dfl_jl.addView(linear_child);
                                    } else if (s == 0) {
                                        linear_dfl_mx.addView(linear_child);
                                    }
                                }

                                if (s == 1) {
                                    linear_dfl_jl.addView(btn_selmore_dfl_first);
                                } else if (s == 0) {
                                    linear_dfl_mx.addView(btn_selmore_dfl_first);
                                }

                                // Rows from index 3 onward go into the hidden body, not into the
                                // section container, so they appear only after the first 'more'
                                // tap.
                                for (int i_ycenter = 3; i_ycenter < temp_list_dfl.size(); i_ycenter++) {
                                    Map dfl_map = temp_list_dfl.get(i_ycenter);
                                    String index = dfl_map.get("index") + "";
                                    String user_name = dfl_map.get("user_name") + "";
                                    String s1 = dfl_map.get("ret_time") + "";
                                    String amounts = dfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("待返利");
                                    tv_pdf_mx_flsj.setText("--");
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                    linear_model_dfl.addView(linear_child);
                                }

                                if (s == 1) {
                                    linear_dfl_jl.addView(linear_model_dfl);
                                } else if (s == 0) {
                                    linear_dfl_mx.addView(linear_model_dfl);
                                }

                                // The tail arrives asynchronously, and its container is appended
                                // to the section when that reply comes. That is after the controls
                                // added below, so the tail ends up at the bottom.
                                my_lottery_log_list_d_last(s);
                            } else {
                                // Short lists are drawn in full straight into the section
                                // container.
                                int i_y_size = temp_list_dfl.size();
                                Log.i("Mengxh", "temp_list_dfl.size()=" + temp_list_dfl.size());
                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map dfl_map = temp_list_dfl.get(i_y);
                                    String index = dfl_map.get("index") + "";
                                    String user_name = dfl_map.get("user_name") + "";
                                    String s1 = dfl_map.get("ret_time") + "";
                                    String amounts = dfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("待返利");
                                    tv_pdf_mx_flsj.setText("--");
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                    if (s == 1) {
                                        linear_dfl_jl.addView(linear_child);
                                    } else if (s == 0) {
                                        linear_dfl_mx.addView(linear_child);
                                    }
                                }
                            }

                            // Final order in the section: visible rows, the top 'more' button
                            // (long lists only), the hidden body, the more-page container, the
                            // bottom 'more' and hide buttons, then the tail once it arrives.
                            if (s == 1) {
                                linear_dfl_jl.addView(linear_model_dfl_more);
                                linear_dfl_jl.addView(btn_selmore_dfl_more);
                                linear_dfl_jl.addView(btn_selgone_dfl);
                            } else if (s == 0) {
                                linear_dfl_mx.addView(linear_model_dfl_more);
                                linear_dfl_mx.addView(btn_selmore_dfl_more);
                                linear_dfl_mx.addView(btn_selgone_dfl);
                            }

                            // The section starts collapsed: body, bottom 'more' and hide are
                            // hidden, while the top 'more' button and the tail stay visible.
                            linear_model_dfl.setVisibility(View.GONE);
                            btn_selmore_dfl_more.setVisibility(View.GONE);
                            btn_selgone_dfl.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 明细 待定返利-末尾记录
     */
    private void my_lottery_log_list_d_last(final int s) {
        // Fetches page 1 of log_type 0 with final argument 1, draws up to five pending rows into
        // linear_end_dfl, then attaches that container to the section chosen by s.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), s, 0, 1, 1);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表

                            // The list is reversed and then read from index size - i_yfoot upward,
                            // which yields the first five rows of the reply in reverse order. With
                            // eight rows o0..o7 the loop reads reversed indices 3 to 7, that is
                            // o4, o3, o2, o1, o0; with three rows it reads o2, o1, o0.
                            Collections.reverse(list);

                            // At most five tail rows. An empty list draws nothing but still
                            // attaches the empty container.
                            int i_yfoot = 5;
                            if (list.size() > 5) {
                                i_yfoot = 5;
                            } else {
                                i_yfoot = list.size();
                            }
                            for (i_yfoot = i_yfoot; i_yfoot > 0; i_yfoot--) {
                                Map dfl_map = list.get(list.size() - i_yfoot);
                                String index = dfl_map.get("index") + "";
                                String user_name = dfl_map.get("user_name") + "";
                                String s2 = dfl_map.get("ret_time") + "";
                                String amounts = dfl_map.get("amounts") + "";

                                LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                tv_pdf_mx_flje.setText(amounts + "元");
                                tv_pdf_mx_bh.setText(index);
                                tv_pdf_mx_yhm.setText(user_name);
                                tv_pdf_mx_zt.setText("待返利");
                                tv_pdf_mx_flsj.setText("--");
                                tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                // linear_end_dfl is read when this reply arrives, so rows go into
                                // whichever container the latest first load created.
                                linear_end_dfl.addView(linear_child);
                            }

                            if (s == 1) {
                                linear_dfl_jl.addView(linear_end_dfl);
                            } else if (s == 0) {
                                linear_dfl_mx.addView(linear_end_dfl);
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
     * 明细 待定返利-点击加载更多
     */
    private void my_lottery_log_list_d_more(final int s) {
        // Appends page page_log_dfl of log_type 0 to temp_list_dfl and draws it into
        // linear_model_dfl_more. An empty page hides the bottom 'more' button. A null reply undoes
        // the page increment so the next tap asks for the same page again, while a fail reply
        // keeps the increment.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), s, 0, page_log_dfl, 0);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表
                            // Added pages stay in temp_list_dfl until check_session or the hide
                            // button clears it.
                            temp_list_dfl.addAll(list);

                            if (list.size() == 0) {
                                btn_selmore_dfl_more.setVisibility(View.GONE);
                            } else {
                                btn_selmore_dfl_more.setVisibility(View.VISIBLE);
                            }
                            for (int i_y = 0; i_y < list.size(); i_y++) {
                                Map yfl_map = list.get(i_y);
                                String index = yfl_map.get("index") + "";
                                String user_name = yfl_map.get("user_name") + "";
                                String s1 = yfl_map.get("ret_time") + "";
                                String amounts = yfl_map.get("amounts") + "";

                                LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                tv_pdf_mx_flje.setText(amounts + "元");
                                tv_pdf_mx_bh.setText(index);
                                tv_pdf_mx_yhm.setText(user_name);
                                tv_pdf_mx_zt.setText("待返利");
                                tv_pdf_mx_flsj.setText("--");
                                tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                // Rows from 'more' pages always land in the separate more-page
                                // container, below the hidden body and above the bottom buttons.
                                linear_model_dfl_more.addView(linear_child);
                            }
                        }
                    } else {
                        page_log_dfl--;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 明细-已返利 首次加载
     */
    private void my_lottery_log_list_y_first(final int s, int log_type) {
        // First load of the yfl section, mirroring my_lottery_log_list_d_first for rows with a
        // non-zero ret_time; they are drawn as 已返利 rows with a formatted time and the c_61B043
        // colour. It does not touch the summary views. After a normal first load its ok reply
        // starts my_lottery_log_list_d_first(s, 0), so the refunded rows are drawn before the
        // pending rows are requested.
        if (is_clean_yfl) {
            temp_list_yfl.clear();
            if (s == 1) {
                linear_yfl_jl.removeAllViews();
            } else if (s == 0) {
                linear_yfl_mx.removeAllViews();
            }
        }
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // log_type comes from the caller, 1 in both calls in this class.
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), s, log_type, page_log_yfl, 0);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Log.i("Mengxh", "result=" + result);

                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表
                            // ret_time "0" rows go to temp_list_dfl and are not drawn here. The
                            // rest join temp_list_yfl, which is the list this method draws.
                            for (int i = 0; i < list.size(); i++) {
                                if ("0".equals(list.get(i).get("ret_time") + "")) {
                                    temp_list_dfl.add(list.get(i));
                                } else {
                                    temp_list_yfl.add(list.get(i));
                                }
                            }

                            // 明细-已返利记录
                            linear_model_yfl = new LinearLayout(mActivity);
                            linear_model_yfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_yfl.setOrientation(LinearLayout.VERTICAL);

                            linear_end_yfl = new LinearLayout(mActivity);
                            linear_end_yfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_end_yfl.setOrientation(LinearLayout.VERTICAL);

                            btn_selmore_yfl_first = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selmore_yfl_first.setText("...查看更多已返利记录");

                            btn_selmore_yfl_more = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selmore_yfl_more.setText("...查看更多已返利记录");

                            linear_model_yfl_more = new LinearLayout(mActivity);
                            linear_model_yfl_more.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_yfl_more.setOrientation(LinearLayout.VERTICAL);

                            // Same expand behaviour as the dfl section, paging through
                            // my_lottery_log_list_y_more.
                            btn_selmore_yfl_first.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_yfl.setVisibility(View.VISIBLE);
                                    btn_selgone_yfl.setVisibility(View.VISIBLE);

                                    linear_end_yfl.setVisibility(View.GONE);
                                    btn_selmore_yfl_first.setVisibility(View.GONE);
                                    btn_selmore_yfl_more.setVisibility(View.VISIBLE);

                                    page_log_yfl++;
                                    my_lottery_log_list_y_more(s);
                                }
                            });
                            btn_selmore_yfl_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_yfl.setVisibility(View.VISIBLE);
                                    btn_selgone_yfl.setVisibility(View.VISIBLE);

                                    page_log_yfl++;
                                    my_lottery_log_list_y_more(s);
                                }
                            });

                            btn_selgone_yfl = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selgone_yfl.setText("...隐藏更多已返利记录");
                            // Rebuilds this section from page 1 with is_clean_yfl set, which also
                            // keeps the pending section from being requested a second time.
                            btn_selgone_yfl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_yfl.setVisibility(View.GONE);
                                    linear_end_yfl.setVisibility(View.VISIBLE);

                                    btn_selmore_yfl_first.setVisibility(View.VISIBLE);
                                    btn_selgone_yfl.setVisibility(View.GONE);

                                    page_log_yfl = 1;
                                    is_clean_yfl = true;
                                    my_lottery_log_list_y_first(s, 1);
                                }
                            });

                            // Same split as the dfl section once the list exceeds seven rows:
                            // three visible rows, the top 'more' button, the rest hidden, and a
                            // tail from my_lottery_log_list_y_last.
                            if (temp_list_yfl.size() > 7) {
                                int i_y_size = 3;
                                if (temp_list_yfl.size() > 3) {
                                    i_y_size = 3;
                                } else {
                                    i_y_size = temp_list_yfl.size();
                                }

                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map yfl_map = temp_list_yfl.get(i_y);
                                    String index = yfl_map.get("index") + "";
                                    String user_name = yfl_map.get("user_name") + "";
                                    String s1 = yfl_map.get("ret_time") + "";
                                    String amounts = yfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("已返利");
                                    // ret_time is formatted by CkxTrans.getStrTime_mdhms for
                                    // display, whereas pending rows show -- instead.
                                    tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s1));
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                    if (s == 1) {
                                        linear_yfl_jl.addView(linear_child);
                                    } else if (s == 0) {
                                        linear_yfl_mx.addView(linear_child);
                                    }
                                }

                                if (s == 1) {
                                    linear_yfl_jl.addView(btn_selmore_yfl_first);
                                } else if (s == 0) {
                                    linear_yfl_mx.addView(btn_selmore_yfl_first);
                                }
                                for (int i_ycenter = 3; i_ycenter < temp_list_yfl.size(); i_ycenter++) {//进行数据缓存
                                    Map yfl_map = temp_list_yfl.get(i_ycenter);
                                    String index = yfl_map.get("index") + "";
                                    String user_name = yfl_map.get("user_name") + "";
                                    String s1 = yfl_map.get("ret_time") + "";
                                    String amounts = yfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("已返利");
                                    tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s1));
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                    linear_model_yfl.addView(linear_child);
                                }

                                if (s == 1) {
                                    linear_yfl_jl.addView(linear_model_yfl);
                                } else if (s == 0) {
                                    linear_yfl_mx.addView(linear_model_yfl);
                                }

                                // Tail of refunded rows; my_lottery_log_list_y_last routes it by
                                // the same s.
                                my_lottery_log_list_y_last(s);
                            } else {
                                int i_y_size = temp_list_yfl.size();
                                Log.i("Mengxh", "temp_list_dfl.size()=" + temp_list_dfl.size());

                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map yfl_map = temp_list_yfl.get(i_y);
                                    String index = yfl_map.get("index") + "";
                                    String user_name = yfl_map.get("user_name") + "";
                                    String s1 = yfl_map.get("ret_time") + "";
                                    String amounts = yfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("已返利");
                                    tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s1));
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                    if (s == 1) {
                                        linear_yfl_jl.addView(linear_child);
                                    } else if (s == 0) {
                                        linear_yfl_mx.addView(linear_child);
                                    }
                                }
                            }

                            // Same trailing controls as the dfl section, in the same order.
                            if (s == 1) {
                                linear_yfl_jl.addView(linear_model_yfl_more);
                                linear_yfl_jl.addView(btn_selmore_yfl_more);
                                linear_yfl_jl.addView(btn_selgone_yfl);
                            } else if (s == 0) {
                                linear_yfl_mx.addView(linear_model_yfl_more);
                                linear_yfl_mx.addView(btn_selmore_yfl_more);
                                linear_yfl_mx.addView(btn_selgone_yfl);
                            }

                            linear_model_yfl.setVisibility(View.GONE);
                            btn_selmore_yfl_more.setVisibility(View.GONE);
                            btn_selgone_yfl.setVisibility(View.GONE);

                            // is_clean_yfl is true only for a reload started by the hide button,
                            // so the pending section is loaded once per visit. The flag is reset
                            // afterwards so later first loads chain again.
                            if (!is_clean_yfl) {
                                my_lottery_log_list_d_first(s, 0);
                            }
                            is_clean_yfl = false;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Fetches page 1 of log_type 1 with final argument 1 and draws up to five 已返利 rows. It picks
     * them the same way as my_lottery_log_list_d_last, which gives the first five rows of the
     * reply in reverse order.
     */
    private void my_lottery_log_list_y_last(final int s) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), s, 1, 1, 1);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表

                            Collections.reverse(list);

                            int i_yfoot = 5;
                            if (list.size() > 5) {
                                i_yfoot = 5;
                            } else {
                                i_yfoot = list.size();
                            }
                            for (i_yfoot = i_yfoot; i_yfoot > 0; i_yfoot--) {
                                Map dfl_map = list.get(list.size() - i_yfoot);
                                String index = dfl_map.get("index") + "";
                                String user_name = dfl_map.get("user_name") + "";
                                String s1 = dfl_map.get("ret_time") + "";
                                String amounts = dfl_map.get("amounts") + "";

                                LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                tv_pdf_mx_flje.setText(amounts + "元");
                                tv_pdf_mx_bh.setText(index);
                                tv_pdf_mx_yhm.setText(user_name);
                                tv_pdf_mx_zt.setText("已返利");
                                tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s1));
                                tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                // The detail tab (s == 0, from lottery_log_list_y_first) keeps its
                                // refunded rows in the *_dfl views.
                                (s == 0 ? linear_end_dfl : linear_end_yfl).addView(linear_child);
                            }

                            // With s = 1 the tail joins the record page's yfl container; with s =
                            // 0 it joins linear_dfl_mx, below the detail page's refunded rows.
                            if (s == 1) {
                                linear_yfl_jl.addView(linear_end_yfl);
                            } else if (s == 0) {
                                linear_dfl_mx.addView(linear_end_dfl);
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
     * Appends page page_log_yfl of log_type 1 to temp_list_yfl and draws it into
     * linear_model_yfl_more. A null reply rolls page_log_yfl back by one, while a fail reply only
     * shows its message.
     */
    private void my_lottery_log_list_y_more(final int s) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), s, 1, page_log_yfl, 0);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表

                            temp_list_yfl.addAll(list);

                            // The page is rendered for every s, and an empty page hides the
                            // 'more' button.
                            {
                                //明细--已返利 数据
                                if (list.size() == 0) {
                                    btn_selmore_yfl_more.setVisibility(View.GONE);

                                } else {
                                    btn_selmore_yfl_more.setVisibility(View.VISIBLE);
                                }

                                for (int i_y = 0; i_y < list.size(); i_y++) {
                                    Map yfl_map = list.get(i_y);
                                    String index = yfl_map.get("index") + "";
                                    String user_name = yfl_map.get("user_name") + "";
                                    String s1 = yfl_map.get("ret_time") + "";
                                    String amounts = yfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("已返利");
                                    tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s1));
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                    linear_model_yfl_more.addView(linear_child);
                                }
                            }
                        }
                    } else {
                        page_log_yfl--;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Detail page loader started by check_session(1). It requests page page_log_yfl with s 0,
     * log_type 0 and final argument 1, puts ret_time "0" rows into temp_list_yfl and draws them as
     * 待返利 rows inside linear_yfl_mx, reusing the yfl fields and buttons. After a normal first load
     * the ok reply starts lottery_log_list_y_first, which fills the summary and the refunded rows
     * below.
     */
    private void lottery_log_list_d_first() {
        // linear_yfl_mx exists only after check_session(1). This method is started from there and
        // from its own hide button.
        if (is_clean_yfl) {
            temp_list_yfl.clear();
            linear_yfl_mx.removeAllViews();
        }

        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), 0, 0, page_log_yfl, 1);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Log.i("Mengxh", "lottery_log_list_d_first");

                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表
                            // Here ret_time "0" rows go to temp_list_yfl, the list drawn below;
                            // other rows join temp_list_dfl without being drawn.
                            for (int i = 0; i < list.size(); i++) {
                                if ("0".equals(list.get(i).get("ret_time") + "")) {
                                    temp_list_yfl.add(list.get(i));
                                } else {
                                    temp_list_dfl.add(list.get(i));
                                }
                            }

                            // 明细-待返利记录
                            linear_model_yfl = new LinearLayout(mActivity);
                            linear_model_yfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_yfl.setOrientation(LinearLayout.VERTICAL);

                            linear_end_yfl = new LinearLayout(mActivity);
                            linear_end_yfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_end_yfl.setOrientation(LinearLayout.VERTICAL);

                            btn_selmore_yfl_first = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            // In this section the yfl buttons carry the pending-record texts.
                            btn_selmore_yfl_first.setText("...查看更多待返利记录");

                            btn_selmore_yfl_more = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selmore_yfl_more.setText("...查看更多待返利记录");

                            linear_model_yfl_more = new LinearLayout(mActivity);
                            linear_model_yfl_more.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_yfl_more.setOrientation(LinearLayout.VERTICAL);

                            btn_selmore_yfl_first.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_yfl.setVisibility(View.VISIBLE);
                                    btn_selgone_yfl.setVisibility(View.VISIBLE);

                                    linear_end_yfl.setVisibility(View.GONE);
                                    btn_selmore_yfl_first.setVisibility(View.GONE);
                                    btn_selmore_yfl_more.setVisibility(View.VISIBLE);

                                    // Next pages come from lottery_log_list_d_more, which sends
                                    // the same s, log_type and final argument as this first load.
                                    page_log_yfl++;
                                    lottery_log_list_d_more();
                                }
                            });
                            btn_selmore_yfl_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_yfl.setVisibility(View.VISIBLE);
                                    btn_selgone_yfl.setVisibility(View.VISIBLE);

                                    page_log_yfl++;
                                    lottery_log_list_d_more();
                                }
                            });

                            btn_selgone_yfl = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selgone_yfl.setText("...隐藏更多待返利记录");
                            btn_selgone_yfl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_yfl.setVisibility(View.GONE);
                                    linear_end_yfl.setVisibility(View.VISIBLE);

                                    btn_selmore_yfl_first.setVisibility(View.VISIBLE);
                                    btn_selgone_yfl.setVisibility(View.GONE);

                                    // Reloads this section from page 1. is_clean_yfl makes the
                                    // reload clear temp_list_yfl and linear_yfl_mx first and keeps
                                    // the refunded section from being reloaded.
                                    page_log_yfl = 1;
                                    is_clean_yfl = true;
                                    lottery_log_list_d_first();
                                }
                            });

                            if (temp_list_yfl.size() > 7) {
                                int i_y_size = 3;
                                if (temp_list_yfl.size() > 3) {
                                    i_y_size = 3;
                                } else {
                                    i_y_size = temp_list_yfl.size();
                                }

                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map yfl_map = temp_list_yfl.get(i_y);
                                    String index = yfl_map.get("index") + "";
                                    String user_name = yfl_map.get("user_name") + "";
                                    String s = yfl_map.get("ret_time") + "";
                                    String amounts = yfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("待返利");
                                    tv_pdf_mx_flsj.setText("--");
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                    // Rows whose user_name equals UserInfoContext.GetUser_NAME get
                                    // the #FFFF99 background, and all others get #FFFFFF, so the
                                    // logged-in user's entries stand out.
                                    if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                    } else {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                    }

                                    linear_yfl_mx.addView(linear_child);
                                }

                                linear_yfl_mx.addView(btn_selmore_yfl_first);
                                for (int i_ycenter = 3; i_ycenter < temp_list_yfl.size(); i_ycenter++) {
                                    Map yfl_map = temp_list_yfl.get(i_ycenter);
                                    String index = yfl_map.get("index") + "";
                                    String user_name = yfl_map.get("user_name") + "";
                                    String s = yfl_map.get("ret_time") + "";
                                    String amounts = yfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("待返利");
                                    tv_pdf_mx_flsj.setText("--");
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                    if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                    } else {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                    }

                                    linear_model_yfl.addView(linear_child);
                                }

                                linear_yfl_mx.addView(linear_model_yfl);
                                // Tail rows come from lottery_log_list_d_last and are appended to
                                // linear_yfl_mx when that reply arrives.
                                lottery_log_list_d_last();
                            } else {
                                int i_y_size = temp_list_yfl.size();
                                Log.i("Mengxh", "temp_list_dfl.size()=" + temp_list_dfl.size());
                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map yfl_map = temp_list_yfl.get(i_y);
                                    String index = yfl_map.get("index") + "";
                                    String user_name = yfl_map.get("user_name") + "";
                                    String s = yfl_map.get("ret_time") + "";
                                    String amounts = yfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("待返利");
                                    tv_pdf_mx_flsj.setText("--");
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                    if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                    } else {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                    }

                                    linear_yfl_mx.addView(linear_child);
                                }
                            }

                            // Same trailing controls as the other sections: the more-page
                            // container, then the bottom 'more' and hide buttons.
                            linear_yfl_mx.addView(linear_model_yfl_more);
                            linear_yfl_mx.addView(btn_selmore_yfl_more);
                            linear_yfl_mx.addView(btn_selgone_yfl);

                            linear_model_yfl.setVisibility(View.GONE);
                            btn_selmore_yfl_more.setVisibility(View.GONE);
                            btn_selgone_yfl.setVisibility(View.GONE);

                            // A normal first load goes on to the refunded detail rows; a
                            // hide-button reload does not.
                            if (!is_clean_yfl) {
                                lottery_log_list_y_first();
                            }
                            is_clean_yfl = false;
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Fetches page 1 with s 0, log_type 0 and final argument 0. It draws up to five 待返利 rows,
     * picked as in my_lottery_log_list_d_last (the first five of the reply in reverse order), into
     * linear_end_yfl, then appends that container to linear_yfl_mx.
     */
    private void lottery_log_list_d_last() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), 0, 0, 1, 0);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表

                            // Same reversal and five-row cap as the other tail loaders; an empty
                            // reply still appends an empty container.
                            Collections.reverse(list);

                            int i_yfoot = 5;
                            if (list.size() > 5) {
                                i_yfoot = 5;
                            } else {
                                i_yfoot = list.size();
                            }
                            for (i_yfoot = i_yfoot; i_yfoot > 0; i_yfoot--) {
                                Map dfl_map = list.get(list.size() - i_yfoot);
                                String index = dfl_map.get("index") + "";
                                String user_name = dfl_map.get("user_name") + "";
                                String s = dfl_map.get("ret_time") + "";
                                String amounts = dfl_map.get("amounts") + "";

                                LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                tv_pdf_mx_flje.setText(amounts + "元");
                                tv_pdf_mx_bh.setText(index);
                                tv_pdf_mx_yhm.setText(user_name);
                                tv_pdf_mx_zt.setText("待返利");
                                tv_pdf_mx_flsj.setText("--");
                                tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                // Same own-user background rule as the head rows, so tail rows
                                // match them.
                                if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                    linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                } else {
                                    linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                }

                                linear_end_yfl.addView(linear_child);
                            }

                            linear_yfl_mx.addView(linear_end_yfl);
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Second detail loader, started by lottery_log_list_d_first. It requests page page_log_dfl
     * with s 0, log_type 1 and final argument 1, fills the detail summary and progress bar from
     * top, and draws the non-zero ret_time rows as 已返利 rows in linear_dfl_mx using the dfl fields.
     * A list longer than seven rows gets its tail from my_lottery_log_list_y_last(0). This method
     * starts no further loader.
     */
    private void lottery_log_list_y_first() {
        // Only a reload from this section's hide button clears temp_list_dfl and linear_dfl_mx
        // before the request.
        if (is_clean_dfl) {
            temp_list_dfl.clear();
            linear_dfl_mx.removeAllViews();
        }

        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), 0, 1, page_log_dfl, 1);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);

                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表

                            // Reset on ok so the next first load keeps the list unless the hide
                            // button sets it again.
                            is_clean_dfl = false;
                            //明细-返利概要
                            Map top_map = CkxTrans.getMap(data_map.get("top") + "");
                            tv_pdf_mx_jjcje.setText(Html.fromHtml("奖金池金额：<font color='#ff6600'>" + "￥" + top_map.get("cur_amounts") + "</font>"));
                            tv_pdf_mx_flcj.setText(Html.fromHtml("还差" + "<font color='#ff6600'>" + top_map.get("leave_amounts") + "</font>" + "元即可返"));
                            tv_pdf_mx_yg.setText(Html.fromHtml("返利预告：<font color='#ff6600'>" + top_map.get("user_name") + "</font>" + "即将收到返款" + "<font color='#ff6600'>" + "￥" + top_map.get("amounts") + "</font>"));

                            // Same rule as the records tab: the value must be an integer string,
                            // empty or missing. Anything else throws into the catch and the rows
                            // below are not built.
                            String amounts_percent = top_map.get("amounts_percent") + "";
                            if (top_map.get("amounts_percent") != null && !"".equals(amounts_percent)) {
                                pro_pdf_mx_jd.setProgress(Integer.valueOf(amounts_percent));
                            }

                            //明细-已返利记录 数据
                            for (int i = 0; i < list.size(); i++) {
                                // ret_time "0" rows join temp_list_yfl without being drawn; the
                                // others go to temp_list_dfl, which is drawn below.
                                if ("0".equals(list.get(i).get("ret_time") + "")) {
                                    temp_list_yfl.add(list.get(i));
                                } else {
                                    temp_list_dfl.add(list.get(i));
                                }
                            }

                            // 明细-已返利记录
                            linear_model_dfl = new LinearLayout(mActivity);
                            linear_model_dfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_dfl.setOrientation(LinearLayout.VERTICAL);

                            linear_end_dfl = new LinearLayout(mActivity);
                            linear_end_dfl.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_end_dfl.setOrientation(LinearLayout.VERTICAL);

                            btn_selmore_dfl_first = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            // In this section the dfl buttons carry the refunded-record texts.
                            btn_selmore_dfl_first.setText("...查看更多已返利记录");

                            btn_selmore_dfl_more = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selmore_dfl_more.setText("...查看更多已返利记录");

                            linear_model_dfl_more = new LinearLayout(mActivity);
                            linear_model_dfl_more.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                            linear_model_dfl_more.setOrientation(LinearLayout.VERTICAL);

                            btn_selmore_dfl_first.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_dfl.setVisibility(View.VISIBLE);
                                    btn_selgone_dfl.setVisibility(View.VISIBLE);

                                    linear_end_dfl.setVisibility(View.GONE);
                                    btn_selmore_dfl_first.setVisibility(View.GONE);
                                    btn_selmore_dfl_more.setVisibility(View.VISIBLE);

                                    page_log_dfl++;
                                    // Next pages come from lottery_log_list_y_more, which pages
                                    // with page_log_dfl.
                                    lottery_log_list_y_more();
                                }
                            });
                            btn_selmore_dfl_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_dfl.setVisibility(View.VISIBLE);
                                    btn_selgone_dfl.setVisibility(View.VISIBLE);

                                    page_log_dfl++;
                                    lottery_log_list_y_more();
                                }
                            });

                            btn_selgone_dfl = (Button) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_btn, null);
                            btn_selgone_dfl.setText("...隐藏更多已返利记录");
                            btn_selgone_dfl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    linear_model_dfl.setVisibility(View.GONE);
                                    linear_end_dfl.setVisibility(View.VISIBLE);

                                    btn_selmore_dfl_first.setVisibility(View.VISIBLE);
                                    btn_selgone_dfl.setVisibility(View.GONE);

                                    // Rebuilds this section from page 1; is_clean_dfl makes the
                                    // reload clear temp_list_dfl and linear_dfl_mx first.
                                    page_log_dfl = 1;
                                    is_clean_dfl = true;
                                    lottery_log_list_y_first();
                                }
                            });

                            // Same head, hidden body and tail split as the other sections, for
                            // lists of more than seven rows.
                            if (temp_list_dfl.size() > 7) {
                                int i_y_size = 3;
                                if (temp_list_dfl.size() > 3) {
                                    i_y_size = 3;
                                } else {
                                    i_y_size = temp_list_dfl.size();
                                }
                                Log.i("Mengxh", "temp_list_dfl.size()=" + temp_list_dfl.size());

                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map dfl_map = temp_list_dfl.get(i_y);
                                    String index = dfl_map.get("index") + "";
                                    String user_name = dfl_map.get("user_name") + "";
                                    String s = dfl_map.get("ret_time") + "";
                                    String amounts = dfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("已返利");
                                    tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s));
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                    if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                    } else {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                    }
                                    linear_dfl_mx.addView(linear_child);
                                }

                                linear_dfl_mx.addView(btn_selmore_dfl_first);

                                for (int i_ycenter = 3; i_ycenter < temp_list_dfl.size(); i_ycenter++) {
                                    Map dfl_map = temp_list_dfl.get(i_ycenter);
                                    String index = dfl_map.get("index") + "";
                                    String user_name = dfl_map.get("user_name") + "";
                                    String s = dfl_map.get("ret_time") + "";
                                    String amounts = dfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("已返利");
                                    tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s));
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                    if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                    } else {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                    }

                                    linear_model_dfl.addView(linear_child);
                                }


                                linear_dfl_mx.addView(linear_model_dfl);
                                // Tail request for this section, using the s = 0 routing of
                                // my_lottery_log_list_y_last.
                                my_lottery_log_list_y_last(0);
                            } else {
                                // Short lists are drawn in full straight into linear_dfl_mx.
                                int i_y_size = temp_list_dfl.size();
                                Log.i("Mengxh", "temp_list_dfl.size()=" + temp_list_dfl.size());

                                for (int i_y = 0; i_y < i_y_size; i_y++) {
                                    Map dfl_map = temp_list_dfl.get(i_y);
                                    String index = dfl_map.get("index") + "";
                                    String user_name = dfl_map.get("user_name") + "";
                                    String s = dfl_map.get("ret_time") + "";
                                    String amounts = dfl_map.get("amounts") + "";

                                    LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                    TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                    TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                    TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                    TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                    TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                    tv_pdf_mx_flje.setText(amounts + "元");
                                    tv_pdf_mx_bh.setText(index);
                                    tv_pdf_mx_yhm.setText(user_name);
                                    tv_pdf_mx_zt.setText("已返利");
                                    tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s));
                                    tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                    tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                    if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                    } else {
                                        linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                    }

                                    linear_dfl_mx.addView(linear_child);
                                }
                            }

                            linear_dfl_mx.addView(linear_model_dfl_more);
                            linear_dfl_mx.addView(btn_selmore_dfl_more);
                            linear_dfl_mx.addView(btn_selgone_dfl);

                            // Starts collapsed like the other sections.
                            linear_model_dfl.setVisibility(View.GONE);
                            btn_selmore_dfl_more.setVisibility(View.GONE);
                            btn_selgone_dfl.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Appends page page_log_yfl of the pending detail list (s 0, log_type 0, final argument 1) to
     * temp_list_yfl. It draws the page into linear_model_yfl_more with the same own-user
     * background rule, and a null reply rolls the page back.
     */
    private void lottery_log_list_d_more() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), 0, 0, page_log_yfl, 1);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表

                            temp_list_yfl.addAll(list);

                            // An empty page hides the bottom 'more' button, and a non-empty one
                            // keeps it visible.
                            if (list.size() == 0) {
                                btn_selmore_yfl_more.setVisibility(View.GONE);
                            } else {
                                btn_selmore_yfl_more.setVisibility(View.VISIBLE);
                            }

                            for (int i_y = 0; i_y < list.size(); i_y++) {
                                Map yfl_map = list.get(i_y);
                                String index = yfl_map.get("index") + "";
                                String user_name = yfl_map.get("user_name") + "";
                                String s = yfl_map.get("ret_time") + "";
                                String amounts = yfl_map.get("amounts") + "";

                                LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                tv_pdf_mx_flje.setText(amounts + "元");
                                tv_pdf_mx_bh.setText(index);
                                tv_pdf_mx_yhm.setText(user_name);
                                tv_pdf_mx_zt.setText("待返利");
                                tv_pdf_mx_flsj.setText("--");
                                tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.all_3));
                                tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.all_3));

                                if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                    linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                } else {
                                    linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                }

                                linear_model_yfl_more.addView(linear_child);
                            }
                        }
                    } else {
                        page_log_yfl--;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Appends page page_log_dfl of the refunded detail list (s 0, log_type 1, final argument 1) to
     * temp_list_dfl and draws it into linear_model_dfl_more. A null reply rolls page_log_dfl back
     * by one.
     */
    private void lottery_log_list_y_more() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_log_list(UserInfoContext.getSession_ID(mActivity), 0, 1, page_log_dfl, 1);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");//记录列表
                            temp_list_dfl.addAll(list);

                            if (list.size() == 0) {
                                btn_selmore_dfl_more.setVisibility(View.GONE);
                            } else {
                                btn_selmore_dfl_more.setVisibility(View.VISIBLE);
                            }
                            for (int i_y = 0; i_y < list.size(); i_y++) {
                                Map yfl_map = list.get(i_y);
                                String index = yfl_map.get("index") + "";
                                String user_name = yfl_map.get("user_name") + "";
                                String s = yfl_map.get("ret_time") + "";
                                String amounts = yfl_map.get("amounts") + "";

                                LinearLayout linear_child = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_mx_item_body, null);
                                TextView tv_pdf_mx_bh = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_bh);
                                TextView tv_pdf_mx_yhm = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_yhm);
                                TextView tv_pdf_mx_zt = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_zt);
                                TextView tv_pdf_mx_flje = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flje);
                                TextView tv_pdf_mx_flsj = (TextView) linear_child.findViewById(R.id.tv_pdf_mx_flsj);

                                tv_pdf_mx_flje.setText(amounts + "元");
                                tv_pdf_mx_bh.setText(index);
                                tv_pdf_mx_yhm.setText(user_name);
                                tv_pdf_mx_zt.setText("已返利");
                                // Refunded rows show their formatted ret_time and the c_61B043
                                // colour, as in the first load.
                                tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(s));
                                tv_pdf_mx_zt.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_flsj.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_flje.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_bh.setTextColor(getResources().getColor(R.color.c_61B043));
                                tv_pdf_mx_yhm.setTextColor(getResources().getColor(R.color.c_61B043));

                                if (user_name.equals(UserInfoContext.GetUser_NAME(mActivity))) {
                                    linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFF99"));
                                } else {
                                    linear_child.setBackgroundColor(CkxTrans.parseToColor("#FFFFFF"));
                                }

                                linear_model_dfl_more.addView(linear_child);
                            }
                        }
                    } else {
                        page_log_dfl--;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 转盘
     */
    private void new_lottery_zhuanpan9() {
        // Sends one draw request. On ok it starts lucky_panel if it is idle, reads the prize from
        // data, and shows the goods or coupon dialog whose button later stops the panel at jiaodu.
        // It then refreshes the participant and draw counts. A null reply shows a request-failed
        // toast.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_zhuanpan9(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // A reply without a code key throws here and ends in the catch; the panel
                        // is not started then.
                        String code = map.get("code").toString();
                        if ("fail".equals(code) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(code)) {
                            // startGame is skipped while a spin is running, so a second ok reply
                            // does not restart the panel.
                            if (!lucky_panel.isGameRunning()) {
                                lucky_panel.startGame();
                            }

                            Map data_map = CkxTrans.getMap(map.get("data") + "");

                            String item_type = data_map.get("item_type") + "";//类型：1-商品；2-优惠券；
                            final String s = data_map.get("coupon_id") + "";
                            String s1 = data_map.get("goods_id") + "";
                            final String jiaodu = data_map.get("jiaodu") + "";
                            // jiaodu is parsed as an int and becomes the stop index for tryToStop.
                            // A non-integer value, or an empty inner data list, throws into the
                            // catch after the panel has started, so no dialog is shown and no stop
                            // is scheduled.
                            int stayIndex = Integer.valueOf(jiaodu);
                            final String lottery_log_id = data_map.get("lottery_log_id") + "";
                            List<Map> data_data_list = CkxTrans.getList(data_map.get("data") + "");
                            // Prize details are taken from the first entry of the inner data list.
                            Map data_data_map = data_data_list.get(0);

                            // item_type 1 is a goods prize and 2 a coupon. Any other value opens
                            // no dialog, and tryToStop is scheduled only from these two dialogs.
                            if ("1".equals(item_type)) {
                                String goods_name = data_data_map.get("goods_name") + "";
                                String s2 = data_data_map.get("img") + "";
                                // The goods dialog also receives lottery_log_id so its button can
                                // open the address screen for this prize.
                                tips_dialog_good("恭喜您获得\"" + goods_name + "\"", lottery_log_id, stayIndex);

                            } else if ("2".equals(item_type)) {
                                String thevalue = data_data_map.get("thevalue") + "";
                                String max_amount = data_data_map.get("max_amount") + "";
                                // Coupon text follows 满max_amount减thevalue, so max_amount 100 and
                                // thevalue 10 give 满100减10.
                                tips_dialog_yhq("恭喜您获得一张\"满" + max_amount + "减" + thevalue + "\"的优惠券，已经放入用户优惠券中，可在个人中心查询使用。", stayIndex);

                            }
                            // Refreshes tv_zp_cy with isload false, which is passed through to
                            // HttpUtil.postTask.
                            new_lottery_my_prize_list(false);
                        }
                    } else {
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }


    /**
     * 转盘-奖励记录
     */
    private void my_prize_list() {
        // Requests the prize history and, on ok, builds a dialog with one RadioButton per prize.
        // Goods prizes with order_id "0" show 未领取 and, when tapped, open YHQAddAddressActivity
        // with that prize's lottery_log_id. Claimed goods and coupons show 已领取 and do nothing when
        // tapped.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_my_prize_list(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            List<Map> list = CkxTrans.getList(data_map.get("list") + "");

                            final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
                            View layout = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_zp_jl_dialog, null);
                            ImageView imageView1 = (ImageView) layout
                                    .findViewById(R.id.imageView1);

                            RadioGroup coupon_rg = (RadioGroup) layout.findViewById(R.id.coupon_rg);
                            for (int i = 0; i < list.size(); i++) {
                                final Map map_pdf = list.get(i);
                                final RadioButton rb = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_zp_jl_dialog_item, null);

                                // A goods prize with order_id "0" but no lottery_log_id key gets
                                // no text, and its tap is ignored by the same check below.
                                if ("1".equals(map_pdf.get("item_type") + "")) {
                                    if ("0".equals(map_pdf.get("order_id") + "")) {
                                        if (map_pdf.containsKey("lottery_log_id")) {
                                            rb.setText("获奖时间：" + map_pdf.get("add_time") + "\n奖品：" + map_pdf.get("goods_name") + "\n领取状态：未领取");
                                        }
                                    } else {
                                        rb.setText("获奖时间：" + map_pdf.get("add_time") + "\n奖品：" + map_pdf.get("goods_name") + "\n领取状态：已领取");
                                    }
                                } else if ("2".equals(map_pdf.get("item_type") + "")) {
                                    // Coupon prizes are always labelled claimed, since the coupon
                                    // is credited when it is won.
                                    rb.setText("获奖时间：" + map_pdf.get("add_time") + "\n奖品：满" + map_pdf.get("max_amount") + "减" + map_pdf.get("thevalue") + "的优惠券" + "\n领取状态：已领取");
                                }
                                // The tap repeats the unclaimed-goods test against the map
                                // captured for this button, so each button acts only on its own
                                // prize.
                                rb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ("1".equals(map_pdf.get("item_type") + "")) {
                                            if ("0".equals(map_pdf.get("order_id") + "")) {
                                                if (map_pdf.containsKey("lottery_log_id")) {
                                                    Intent intent = new Intent(mActivity, YHQAddAddressActivity.class);
                                                    intent.putExtra("lottery_log_id", map_pdf.get("lottery_log_id") + "");
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                });

                                coupon_rg.addView(rb);
                            }
                            // The close image only dismisses; the list is rebuilt on the next
                            // request.
                            imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setContentView(layout);
                            dialog.show();
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);

    }

    /**
     * 转盘-首屏参与人数+抽奖次数
     */
    private void new_lottery_my_prize_list(boolean isload) {
        // Uses the same prize-list endpoint as my_prize_list but reads only count_total and
        // count_leave_nums into tv_zp_cy. isload is passed through to HttpUtil.postTask:
        // check_session(2) sends true, and the refresh after a draw sends false.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_my_prize_list(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString()) && !CkxTrans.isNull(map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(map.get("data") + "");
                            String count_total = data_map.get("count_total") + "";
                            String count_leave_nums = data_map.get("count_leave_nums") + "";

                            tv_zp_cy.setText("");
                            // Missing counts appear as the text null, since they are joined into
                            // the string with +.
                            tv_zp_cy.setText("已有" + count_total + "人参与\n" + "您有" + count_leave_nums + "次抽奖机会\n（每次购买特定商品满300元即可增加一次抽奖机会）");

                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, isload);
    }

    /**
     * 转盘-活动规则
     */
    private void tips_dialog_gz() {
        // Shows the fixed rules text; the close image only dismisses the dialog.
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_home_pdf_zp_gz_dialog, null);
        ImageView imageView1 = (ImageView) layout
                .findViewById(R.id.imageView1);

        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        tv_content.setText("1、特定商品购买满300元即可抽奖1次\n2、抽到商品填写地址即可等待收货\n3、抽到优惠券则立刻放入用户优惠券中，可在个人中心查询使用，优惠券有效期以每张优惠券的实际有效期为准");

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 商品奖品dialog
     */
    private void tips_dialog_good(String msg, final String lottery_log_id, final int stayIndex) {

        // On confirm it schedules tryToStop(stayIndex) three seconds later, closes the dialog and
        // opens YHQAddAddressActivity with lottery_log_id so a delivery address can be entered.
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
        TextView tv_title_msg = (TextView) layout.findViewById(R.id.tv_title_msg);
        tv_title_msg.setText("恭喜您中奖啦！");

        TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(msg);

        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created inside the click callback, which runs on the main thread,
                // so tryToStop runs there as well.
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        lucky_panel.tryToStop(stayIndex);
                    }
                };

                // 延时停止转盘
                handler.postDelayed(runnable, 3000);
                dialog.dismiss();

                // 填写收货地址
                Intent intent = new Intent(mActivity, YHQAddAddressActivity.class);
                // lottery_log_id identifies this prize to the address screen, the same extra that
                // my_prize_list sends for unclaimed goods.
                intent.putExtra("lottery_log_id", lottery_log_id);
                startActivity(intent);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 优惠券奖品dialog
     */
    private void tips_dialog_yhq(String msg, final int stayIndex) {
        // Same delayed stop as the goods dialog, but without opening the address screen.
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
        TextView tv_title_msg = (TextView) layout.findViewById(R.id.tv_title_msg);
        tv_title_msg.setText("恭喜您中奖啦！");

        TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(msg);

        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        lucky_panel.tryToStop(stayIndex);
                    }
                };

                // 延时停止转盘
                handler.postDelayed(runnable, 3000);
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 校验登陆状态
     */
    private void check_session(final int status) {
        // Validates the session and, only on an ok reply, reloads the page given by status, which
        // is the pager index. A fail reply disconnects through CkxTrans.disConnet whatever the
        // page; a null reply or a reply without code does nothing.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_user_check_session(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        if ("fail".equals(map.get("code").toString())) {
                            CkxTrans.disConnet(mActivity);
                        } else if ("ok".equals(map.get("code").toString())) {
                            // Goods page: clears the list, both filters and the page number, then
                            // requests page 1.
                            if (status == 0) {
                                temp_list_goods.clear();
                                goods_adapter.notifyDataSetChanged();
                                cat_id = "";
                                keys = "";
                                page = 1;
                                new_lottery_goods_list();
                            } else if (status == 1) {
                                page_log_yfl = 1;
                                page_log_dfl = 1;
                                temp_list_yfl.clear();
                                temp_list_dfl.clear();

                                linear_mx.removeAllViews();

                                linear_yfl_mx = new LinearLayout(mActivity);
                                linear_yfl_mx.setLayoutParams(new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                linear_yfl_mx.setOrientation(LinearLayout.VERTICAL);
                                linear_mx.addView(linear_yfl_mx);

                                linear_dfl_mx = new LinearLayout(mActivity);
                                linear_dfl_mx.setLayoutParams(new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                linear_dfl_mx.setOrientation(LinearLayout.VERTICAL);
                                linear_mx.addView(linear_dfl_mx);

                                lottery_log_list_d_first();
                            } else if (status == 2) {
                                // Draw page: refreshes the participant and draw counts with isload
                                // true.
                                new_lottery_my_prize_list(true);
                            } else if (status == 3) {
                                // Record page: same reset on linear_jl, then
                                // my_lottery_log_list_y_first(1, 1) draws refunded rows and chains
                                // to the pending ones.
                                page_log_yfl = 1;
                                page_log_dfl = 1;
                                temp_list_yfl.clear();
                                temp_list_dfl.clear();

                                linear_jl.removeAllViews();

                                linear_yfl_jl = new LinearLayout(mActivity);
                                linear_yfl_jl.setLayoutParams(new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                linear_yfl_jl.setOrientation(LinearLayout.VERTICAL);
                                linear_jl.addView(linear_yfl_jl);

                                linear_dfl_jl = new LinearLayout(mActivity);
                                linear_dfl_jl.setLayoutParams(new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                linear_dfl_jl.setOrientation(LinearLayout.VERTICAL);
                                linear_jl.addView(linear_dfl_jl);

                                my_lottery_log_list_y_first(1, 1);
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
     * 初始化标题栏
     */
    private void initTopBar() {
        // The top bar is bound to the topbar_pdf view; its left image closes the activity and its
        // right image is hidden.
        View view = findViewById(R.id.topbar_pdf);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setChannelText(R.string.pdf);
    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果
     */
    private void initImageView() {
        // Sizes the cursor to a quarter of the screen width, one cell per tab, and places its
        // image by offSet through the matrix. With screenW 1080 the cursor view is 270 pixels
        // wide.
        cursor = (ImageView) findViewById(R.id.excinfo_blue_line);
        ViewGroup.LayoutParams para;
        para = cursor.getLayoutParams();
        // 获取图片宽度
        bmWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.js_progress).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        // 获取分辨率宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        para.width = screenW / 4;
        cursor.setLayoutParams(para);
        // Integer division on both steps. A bitmap wider than a quarter of the screen gives a
        // negative offSet and shifts the image left.
        offSet = ((screenW / 4) - bmWidth) / 2;// 计算偏移量
        matrix.setTranslate(offSet, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
        // The cursor starts under page 0, matching the pager's initial page.
        currentItem = 0;//初始化
    }

    /**
     * 页面切换的相应效果viewpager
     */
    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the same list as views, so pages are never recreated, only attached and detached.
         */
        private List<View> mViews;

        public ViewPagerAdapter(List<View> mListViews) {
            mViews = mListViews;
        }

        //从ViewGroup中移出当前View
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the pager but keeps it in the list, so its built rows and
            // state are reused later.
            container.removeView(mViews.get(position));
        }

        //instantiateItem从ViewGroup中创建页面，返回值作为一个key。
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is added at child index 0 and returned itself as the key, so
            // isViewFromObject can compare by identity.
            container.addView(mViews.get(position), 0);//添加页卡
            return mViews.get(position);
        }

        //返回View的数量
        @Override
        public int getCount() {
            return mViews.size();
        }

        //isViewFromObject判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 同一个
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Left empty, so these callbacks change nothing on this screen.
     */
    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    /**
     * Message what 1 re-runs check_session for the page currently shown, which reloads it on an ok
     * reply; other values are ignored.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1:
                check_session(currentItem);
                break;
        }
    }

    /**
     * Clears Glide's image loads on the goods list whenever the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Mengxh", "--->onPause");
        // 清除图片
        Glide.clear(rv_goodslist);
    }

    /**
     * Frees Glide's in-memory image cache once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("Mengxh", "--->onDestroy");

        Glide.get(this).clearMemory();
    }


}
