/*
 * Shows the home screen of this goods section: it checks the stored session, then loads a home
 * payload and fills a banner carousel, a bottom ad image, two horizontal strips and a grid of hot
 * goods. Requests go out through httpPost with codes 1 and 2. Replies that reach handler(Message)
 * are passed to mHandler, where the same codes pick the branch. Only an "ok" session reply (code
 * 1) sends the home request (code 2), so the two always run in that order. Taps on carousel, strip
 * and grid entries are resolved through their ad_type to a web page, detail screen, goods list or
 * topic.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.cycleviewpager.CycleViewPager;
import com.valnofen.alliance.cycleviewpager.ViewFactory;
import com.valnofen.alliance.home.views.TopicActivity_New;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.URLS;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 畅销货主界面
 *
 */
public class CXHHomeActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used as the Context for intents, the image loader and adapters,
     * including inside the anonymous listeners.
     */
    Activity mActivity;
    /*********************
     * view
     *********************************/

    private ImageView img_ad1;
    /**
     * Shown instead of cxh_linear_all when a reply is empty or not ok; every branch sets the two
     * together, one VISIBLE and the other GONE.
     */
    private View null_layout;
    private LinearLayout linear_temp_shfw, linear_temp_wntj, cxh_linear_all;
    private RecyclerView rcv_shfw_goods, rcv_wntj_goods;
    private NoScrollGridView gift_pointchange_grid_gv;
    /*********************
     * Adapter
     *********************************/
    private CXHGoodsAdapter mChinaShopAdapter;
    /*********************
     * Datae
     *********************************/
    protected List<Map> pic_bottom;// 广告
    /**
     * These lists are filled only by the home branch of mHandler and are replaced wholesale on
     * each successful reply, so they are null until then.
     */
    protected List<Map> recommend;//为你推荐
    protected List<Map> services;//联盟服务
    private List<Map> pic_middle;//热销商品
    /**
     * Carousel entries; initialize pads the view list around them, so carousel positions run one
     * ahead of the indexes in this list.
     */
    private List<Map> pic_scroll;// 轮播广告
    /**
     * Cleared the first time initialize runs, so the carousel is built at most once per activity
     * instance.
     */
    private boolean isFirst = true;
    /**
     * 轮播图片
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private ImageLoaderManager imageLoder;
    /*********************
     * 轮播广告
     *********************************/
    private CycleViewPager cycleViewPager;
    /**
     * Handles carousel taps, and acts only while the pager is in cycle mode. The position counts
     * the padded view list from initialize, whose index 0 is a copy of the last image, so position
     * 1 maps to pic_scroll.get(0). When CkxTrans.isNull judges the stored Aigo id empty, the login
     * screen opens and the parent MainActivity, if any, is switched to its first menu. Otherwise
     * ad_type picks the target as in initItemClick, except that no cat_type is passed to the
     * lists.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() { // 轮播广告监听器
        @Override
        public void onImageClick(Map info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                Map entity = pic_scroll.get(position - 1);
                // ad_type is parsed before the login check, so a non-numeric value throws
                // NumberFormatException even for a user who is not logged in.
                int adtype = Integer.valueOf("" + entity.get("ad_type"));
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    /**跳转登录**/
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                    //选中底部第一个菜单
                    MainActivity activity = (MainActivity) getParent();
                    if (activity != null) {
                        activity.mBottomBarManager.selectMenu(0);
                        activity.turnTargetView(0);
                    }
                } else {
                    switch (adtype) {
                        case 1://跳转到H5页面
                            String link = "" + entity.get("ad_url");
                            if (!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")) {
                                link = "http://" + link;
                            }
                            Uri uri = Uri.parse(link);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;
                        case 2://跳转到商品详情
                            // equals is called on the goods_type value itself, so the entry must
                            // carry that key; any goods_type other than "0", "1" or "2" opens
                            // nothing.
                            if (entity.get("goods_type").equals("1")) {
                                //积分商城
                                Intent mintent = new Intent(mActivity, HPExchangePointDetailActivity.class);
                                mintent.putExtra("goods_id", "" + entity.get("goods_id"));
                                startActivity(mintent);
                            } else if (entity.get("goods_type").equals("2")) {
                                //开店礼包商城
                                Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                                mintent.putExtra("goods_id", "" + entity.get("goods_id"));
                                startActivity(mintent);
                            } else if (entity.get("goods_type").equals("0")) {
                                //畅销有其货品
                                Intent mintent = new Intent(mActivity, CXHGoodsDetailActivity.class);
                                mintent.putExtra("goods_id", "" + entity.get("goods_id"));
                                startActivity(mintent);
                            }
                            break;
                        case 3://门店
                            Intent mintnet1 = new Intent(mActivity, CXHGoodsListActivity.class);
                            mintnet1.putExtra("dealer_id", "" + entity.get("dealer_id"));
                            mintnet1.putExtra("sort", "4");
                            startActivity(mintnet1);
                            break;
                        case 4://专题
                            Intent mintnet4 = new Intent(mActivity, TopicActivity_New.class);
                            mintnet4.putExtra("ad_id", "" + entity.get("ad_id"));
                            startActivity(mintnet4);
                            break;
                        case 7://分类类型
                            Intent l_intnet = new Intent(mActivity, CXHGoodsListActivity.class);
                            l_intnet.putExtra("cat_id", "" + entity.get("cat_id"));
                            l_intnet.putExtra("sort", "4");
                            startActivity(l_intnet);
                            break;
                    }
                }
            }
        }
    };

    /*********************
     * 系统重载
     ********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_cxh_home);

        mActivity = this;
        // Keeps the soft keyboard hidden on entry even though the layout holds a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        imageLoder = new ImageLoaderManager(mActivity);
        // Views must be bound before check_session, because its reply handling writes to
        // null_layout, cxh_linear_all and the strip containers.
        initUI();
        check_session();
    }

    /**
     * 首先验证sesssionid
     */
    private void check_session() {
        // Code 1 routes the reply to the session branch of mHandler; an empty reply there shows
        // the empty layout instead of loading the home data.
        httpPost(mActivity, true, false, 1,
                URLS.URL_NEW_USER_CHECK_SESSION,
                "session_id="+UserInfoContext.getSession_ID(mActivity));
    }

    /**
     * Looks up the views and wires the static click and search listeners; the strips and grid get
     * their adapters only later, from the home reply.
     */
    private void initUI() {
        //打开CXHNewCatDetailActivity
        LinearLayout header_title_left_linear_goback = (LinearLayout) findViewById(R.id.header_title_left_linear);
        header_title_left_linear_goback.setOnClickListener(this);

        null_layout = findViewById(R.id.null_layout);
        cxh_linear_all = (LinearLayout) findViewById(R.id.cxh_linear_all);
        //打开NewCXHCenterActivity
        LinearLayout home_title = (LinearLayout) findViewById(R.id.home_title);
        home_title.setOnClickListener(this);
        //广告图片
        img_ad1 = (ImageView) findViewById(R.id.img_ad1);
        img_ad1.setOnClickListener(this);
        //热销商品
        gift_pointchange_grid_gv = (NoScrollGridView) findViewById(R.id.gift_pointchange_grid_gv);
        gift_pointchange_grid_gv.setFocusable(false);
        //搜索
        final EditText search_input_et = (EditText) findViewById(R.id.search_input_et);
        // Only the IME search action opens the goods list, passing the blank-stripped keyword as
        // cat_name with an empty cat_id. Returning false leaves every action unconsumed, so the
        // editor still applies its default handling.
        search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String mkeyword = search_input_et.getText().toString();
                    String keys = CkxTrans.replaceBlank(mkeyword);
                    Intent mintent = new Intent(mActivity, CXHGoodsListActivity.class);
                    mintent.putExtra("cat_id", "");
                    mintent.putExtra("cat_name", keys);
                    mintent.putExtra("type", "2");
                    mintent.putExtra("sort", "4");
                    startActivity(mintent);
                }
                return false;
            }
        });
        //联盟服务
        linear_temp_shfw = (LinearLayout) findViewById(R.id.linear_temp_shfw);
        rcv_shfw_goods = (RecyclerView) findViewById(R.id.rcv_shfw_goods);
        // Both strips use a horizontal linear layout; a RecyclerView with no adapter, as here
        // before the reply, shows nothing.
        LinearLayoutManager shfw_manager = new LinearLayoutManager(this);
        shfw_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_shfw_goods.setLayoutManager(shfw_manager);
        //为你推荐
        linear_temp_wntj = (LinearLayout) findViewById(R.id.linear_temp_wntj);
        rcv_wntj_goods = (RecyclerView) findViewById(R.id.rcv_wntj_goods);
        LinearLayoutManager wntj_manager = new LinearLayoutManager(this);
        wntj_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_wntj_goods.setLayoutManager(wntj_manager);
    }

    /**
     * 畅销有其
     */
    private void new_cxh_home() {
        // Code 2 routes the reply to the home branch of mHandler, which rebuilds every section
        // from it.
        httpPost(mActivity, true, false, 2,
                URLS.URL_NEW_CXH_HOME,
                "session_id="+UserInfoContext.getSession_ID(mActivity));
    }


    /**
     * 点击进行的操作
     **/
    private void initItemClick(List<Map> list, int pos, String cat_type) {
        Map middle_map = list.get(pos);
        String ad_type = "" + middle_map.get("ad_type");
        // A non-numeric ad_type throws NumberFormatException straight back to the adapter's click
        // callback.
        int i_ad_type = Integer.valueOf(ad_type);
        switch (i_ad_type) {
            case 1://跳转到H5页面
                String link = "" + middle_map.get("ad_url");
                if (!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")) {
                    link = "http://" + link;
                }
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case 2://跳转到商品详情
                if (middle_map.get("goods_type").equals("1")) {
                    //积分商城
                    Intent mintent = new Intent(mActivity, HPExchangePointDetailActivity.class);
                    mintent.putExtra("goods_id", "" + middle_map.get("goods_id"));
                    startActivity(mintent);
                } else if (middle_map.get("goods_type").equals("2")) {
                    //开店礼包商城
                    Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                    mintent.putExtra("goods_id", "" + middle_map.get("goods_id"));
                    startActivity(mintent);
                } else if (middle_map.get("goods_type").equals("0")) {
                    //畅销有其货品
                    Intent mintent = new Intent(mActivity, CXHGoodsDetailActivity.class);
                    mintent.putExtra("goods_id", "" + middle_map.get("goods_id"));
                    startActivity(mintent);
                }
                break;
            case 3://门店
                Intent mintnet1 = new Intent(mActivity, CXHGoodsListActivity.class);
                mintnet1.putExtra("dealer_id", "" + middle_map.get("dealer_id"));
                // cat_type comes from the caller: services pass "623", hot goods "612" and the
                // recommend strip an empty string.
                mintnet1.putExtra("cat_type", cat_type);
                mintnet1.putExtra("sort", "4");
                startActivity(mintnet1);
                break;
            case 4://专题
                Intent mintnet4 = new Intent(mActivity, TopicActivity_New.class);
                mintnet4.putExtra("ad_id", "" + middle_map.get("ad_id"));
                startActivity(mintnet4);
                break;
            case 7://分类类型
                Intent l_intnet = new Intent(mActivity, CXHGoodsListActivity.class);
                l_intnet.putExtra("cat_id", "" + middle_map.get("cat_id"));
                l_intnet.putExtra("cat_type", cat_type);
                l_intnet.putExtra("sort", "4");
                startActivity(l_intnet);
                break;
        }
    }

    private List<ImageView> listImage = new ArrayList<>();

    /**
     * Builds the carousel from pic_scroll, which must be non-empty because its first and last
     * entries are read. The real images get a copy of the last one before them and a copy of the
     * first after them, so entries A, B, C give views C, A, B, C, A. The pager then gets the
     * padded views with pic_scroll and the tap listener, and is set to auto-advance with interval
     * 2000 and centred indicators.
     */
    private void initialize() {
        cycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, "" + pic_scroll.get((pic_scroll.size() - 1)).get("ad_img")));
        for (int i = 0; i < pic_scroll.size(); i++) {
            views.add(ViewFactory.getImageView(this, "" + pic_scroll.get(i).get("ad_img")));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, "" + pic_scroll.get(0).get("ad_img")));
        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        // 设置数据及点击监听
        cycleViewPager.setData(views, pic_scroll, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(2000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /*********************
     * 监听
     *********************************/

    @Override
    public void onClick(View view) {
        // The bottom ad always opens CXHGoodsDetailActivity with the goods_id of the first
        // pic_bottom entry, whatever its ad_type, and does nothing until the home reply has filled
        // pic_bottom.
        switch (view.getId()) {
            case R.id.header_title_left_linear:// 打开CXHNewCatDetailActivity
                Intent cxh_kind_intent = new Intent(mActivity, CXHNewCatDetailActivity.class);
                startActivity(cxh_kind_intent);
                break;
            case R.id.home_title:// 打开NewCXHCenterActivity
                Intent cxh_home_intent = new Intent(mActivity, NewCXHCenterActivity.class);
                startActivity(cxh_home_intent);
                break;
            case R.id.img_ad1:// 广告点击
                if (pic_bottom != null && pic_bottom.size() != 0) {
                    Intent mintent = new Intent(mActivity, CXHGoodsDetailActivity.class);
                    mintent.putExtra("goods_id", "" + pic_bottom.get(0).get("goods_id"));
                    startActivity(mintent);
                }
                break;
            default:
                break;
        }
    }

    /*********************
     * handler处理
     *********************************/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message must carry a non-null obj; its string form is what both branches parse.
            String result = msg.obj.toString();
            switch (msg.what) {
                case 1://checksession
                    try {
                        // An empty reply shows the empty layout, a "fail" code goes to
                        // CkxTrans.disConnet, "ok" moves on to the home request, and any other
                        // code leaves the screen as it is.
                        if (!CkxTrans.isNull(result)) {
                            Map map = CkxTrans.getMap(result);
                            // 状态码判断
                            if ("fail".equals("" + map.get("code"))) {
                                CkxTrans.disConnet(mActivity);
                            } else if ("ok".equals("" + map.get("code"))) {
                                //sessionid验证成功
                                new_cxh_home();
                            }
                        } else {
                            null_layout.setVisibility(View.VISIBLE);
                            cxh_linear_all.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://畅销有其首页
                    try {
                        if (!CkxTrans.isNull(result)) {
                            Map map = CkxTrans.getMap(result);
                            // code is read with toString, so a reply without it throws into the
                            // catch below and leaves the views unchanged; msg is read only when
                            // code is "fail". A "fail" with any msg other than systemError falls
                            // to the final else and shows the empty layout.
                            if ("fail".equals(map.get("code").toString())
                                    && "systemError".equals(map.get("msg").toString())) {
                                CkxTrans.systemErr(mActivity);
                            } else if ("ok".equals(map.get("code").toString())) {
                                //请求成功
                                null_layout.setVisibility(View.GONE);
                                cxh_linear_all.setVisibility(View.VISIBLE);
                                // data and each section are parsed again from their string forms,
                                // and every list field is replaced, so the earlier contents are
                                // dropped.
                                Map data_map = CkxTrans.getMap("" + map.get("data"));
                                pic_scroll = CkxTrans.getList("" + data_map.get("pic_scroll"));//轮播广告
                                pic_middle = CkxTrans.getList("" + data_map.get("pic_middle"));//热销商品
                                pic_bottom = CkxTrans.getList("" + data_map.get("pic_bottom"));//广告
                                services = CkxTrans.getList("" + data_map.get("services"));//联盟服务
                                recommend = CkxTrans.getList("" + data_map.get("recommend"));//为你推荐
                                //广告
                                try {
                                    if (pic_bottom.size() > 0) {
                                        imageLoder.setViewImage(img_ad1, "" + pic_bottom.get(0).get("ad_img").toString(), R.drawable.img_default_banner_ing);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //联盟服务
                                if (null != services && services.size() > 0) {
                                    linear_temp_shfw.setVisibility(View.VISIBLE);
                                    CXHGalleryAdapter shfw_Adapter = new CXHGalleryAdapter(mActivity, services);
                                    rcv_shfw_goods.setAdapter(shfw_Adapter);
                                    shfw_Adapter.setOnItemClickLitener(new CXHGalleryAdapter.OnItemClickLitener() {

                                        @Override
                                        public void onItemClick(View view, int position) {
                                            initItemClick(services, position, "623");
                                        }
                                    });
                                } else {
                                    linear_temp_shfw.setVisibility(View.GONE);
                                }
                                //为你推荐
                                if (null != recommend && recommend.size() > 0) {
                                    linear_temp_wntj.setVisibility(View.VISIBLE);
                                    CXHGalleryAdapter wntj_Adapter = new CXHGalleryAdapter(mActivity, recommend);
                                    rcv_wntj_goods.setAdapter(wntj_Adapter);
                                    wntj_Adapter.setOnItemClickLitener(new CXHGalleryAdapter.OnItemClickLitener() {

                                        @Override
                                        public void onItemClick(View view, int position) {
                                            initItemClick(recommend, position, "");
                                        }
                                    });
                                } else {
                                    linear_temp_wntj.setVisibility(View.GONE);
                                }
                                //热销商品
                                mChinaShopAdapter = new CXHGoodsAdapter(mActivity, pic_middle);
                                gift_pointchange_grid_gv.setAdapter(mChinaShopAdapter);
                                mChinaShopAdapter.setItemOnclick(new CXHGoodsAdapter.ItemOnClickChinaListener() {
                                    @Override
                                    public void ItemOnClick(int position) {
                                        initItemClick(pic_middle, position, "612");
                                    }
                                });
                                //初始化轮播
                                if (!pic_scroll.isEmpty()) {
                                    if (isFirst) {
                                        isFirst = false;
                                        initialize();
                                    }
                                }
                            } else {
                                null_layout.setVisibility(View.VISIBLE);
                                cxh_linear_all.setVisibility(View.GONE);
                            }
                        } else {
                            null_layout.setVisibility(View.VISIBLE);
                            cxh_linear_all.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Both connectivity callbacks are left empty, so this screen does not react to either state.
     */
    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

    @Override
    protected void handler(Message msg) {
        // Replies are queued to mHandler rather than handled here, so the view updates run inside
        // its handleMessage.
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When hosted inside a parent activity, the key is reported as unhandled and
        // super.onKeyDown is skipped, so this screen's default key handling does not run;
        // standalone it behaves normally.
        if (getParent() != null) {
            // SubActivity page
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
