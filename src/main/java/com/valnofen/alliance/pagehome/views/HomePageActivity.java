/*
 * Home screen of the shop app, built from a scrolling body view, a custom top bar and several
 * server-fed sections. onCreate runs its steps in a fixed order: configure the shared image
 * loader, inflate the body into the RefreshScrollView, wire the top bar, then start Baidu
 * location, because the location listener writes into the top-bar city label. It then requests the
 * home index (carousel, recommendations, today's brands, ads) and the gallery topic. The first
 * usable location result stores coordinates and runs a one-time city-to-region lookup that fills
 * aid and select_name, which the points-exchange grid forwards to its screens. onResume refreshes
 * the cart badge, and a main-thread Handler turns scroll events into footer and back-to-top
 * changes.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.cycleviewpager.CycleViewPager;
import com.valnofen.alliance.cycleviewpager.ViewFactory;
import com.valnofen.alliance.home.adapter.JFExchageGridAdapter;
import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.home.views.SelectAddressActivity;
import com.valnofen.alliance.home.views.TopicActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPChinaShopAdapter;
import com.valnofen.alliance.pagehome.adapter.HPGalleryAdapter;
import com.valnofen.alliance.pagehome.adapter.HPRecomAdapter;
import com.valnofen.alliance.pagehome.adapter.HPTodayBigAdapter;
import com.valnofen.alliance.person.views.SelectedMarketActivity;
import com.valnofen.alliance.person.views.SiftNewsDetailActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsListActivity;
import com.valnofen.alliance.person.views.cxh.NewCXHCenterActivity;
import com.valnofen.alliance.person.views.gch.TogetherCenterActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valnofen.alliance.AigoApplication;
import com.brivevio.alliance.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

//首页
public class HomePageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and network callbacks can use it as their
     * Context without qualifying this.
     */
    Activity mActivity;
    // 头部自定义
    private TopBarManager mTopBarManager;
    private TextView titleLeft, titleRight, title_hint;
    private EditText titleTv1;
    private TextView titleTv2;
    private LinearLayout linear_header_right;
    private BadgeView badge_shopcar_count;
    RelativeLayout home_title_name_layout;
    /**
     * Guards the carousel so initialize() runs at most once, even when the home index is reloaded
     * from the retry view; it is cleared only when a non-empty image list first arrives.
     */
    private boolean isFirst = true;
    private CycleViewPager cycleViewPager;
    private ImageButton img_btn_scroll;
    private TextView tv_9to9prices, tv_more, homepage_tv_tuijian;
    private ImageView img_turnleft, img_turnright, img_ad1, today_img1, today_img2, today_img3, today_img4;

    private RecyclerView gv_china_goods;
    private NoScrollGridView gift_pointchange_grid_gv, gv_china_bouti;
    private HPChinaShopAdapter mChinaShopAdapter;
    private NoScrollGridView mgview_aigorecom;
    /**
     * Hosts the whole inflated body view (view_data) and reports both scroll offsets and reaching
     * the bottom, which drive the handler messages below.
     */
    private RefreshScrollView homepage_scroll;
    private LinearLayout linear_nine_to_nine, linear_market;
    private LinearLayout load_success, linear_gch, linear_cxh, progressbar_underline_bar,
            homepage_linear_all;
    /**
     * footerView carries the recommendation grid and is attached to homepage_linear_all only when
     * message 0 arrives; view_loadnull and load_success are toggled against each other to show
     * either the retry layout or the loaded content.
     */
    private View footerView, view_loadnull, view_data;
    private HPRecomAdapter aigoRecomAdapter;
    private HPTodayBigAdapter mTodayBigAdapter;
    private JFExchageGridAdapter mAdapter;
    private ArrayList<JFExchangeEntity> mEntities;
    private HPGalleryAdapter gAdapter;

    /**
     * Main-thread dispatcher for the scroll listeners: 0 appends the footer after a bottom reach,
     * 1 and 2 hide or show the back-to-top button, 3 scrolls to the top and hides the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 滚动到底部
                    // The label combines the current HH:mm time from getSysTime() with the
                    // updated-recommendations text, so a bottom reach at 14:05 shows 14:05 in
                    // front of it.
                    homepage_tv_tuijian.setText(getSysTime() + "为你推荐已更新");
                    progressbar_underline_bar.setVisibility(View.GONE);
                    // Removing the footer before adding it again keeps repeated bottom reaches
                    // from attaching it twice, which would otherwise throw because a view can have
                    // only one parent.
                    if (footerView != null) {
                        homepage_linear_all.removeView(footerView);
                    }
                    homepage_linear_all.addView(footerView);
                    break;
                case 1: // 隐藏图标
                    img_btn_scroll.setVisibility(View.GONE);
                    break;
                case 2: // 显示图标
                    img_btn_scroll.setVisibility(View.VISIBLE);
                    break;
                case 3: // 点击滚动到top
                    homepage_scroll.fullScroll(View.FOCUS_UP);
                    img_btn_scroll.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Required override of the base-class message hook; this screen does all its message work in
     * its own handler field instead.
     */
    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_homepage);
        mActivity = this;
        // The ImageLoaderManager wrapper is created before the global ImageLoader is configured,
        // and both exist before any section loads images.
        imageLoder = new ImageLoaderManager(mActivity);
        configImageLoader();
        initUI();
        initTopBar();
        // Location must start after initTopBar, since the listener writes into titleLeft and would
        // otherwise meet a null view.
        initLoction();
        // The index request passes true as its last argument and the topic request passes false;
        // the same flag is what the retry view and the nine-to-nine fallback pass on later calls.
        new_home_index(true);
        new_home_ad_topic(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the cart badge follows changes made in other
        // screens.
        new_cart_list();
    }

    /**
     * Binds the shared header layout: the left label starts with the not-located text until a
     * location result or a city choice replaces it, the edit field is hidden, and the search area,
     * city label and cart icon get this activity as click handler.
     */
    private void initTopBar() {
        View view = findViewById(R.id.home_title);
        titleLeft = (TextView) view.findViewById(R.id.home_title_left);
        titleLeft.setText("未定位");
        titleTv1 = (EditText) view.findViewById(R.id.title_tv1);
        titleTv1.setVisibility(View.GONE);
        titleTv2 = (TextView) view.findViewById(R.id.title_tv2);
        linear_header_right = (LinearLayout) view.findViewById(R.id.linear_header_right);
        titleRight = (TextView) view.findViewById(R.id.home_title_right);
        titleRight.setBackgroundResource(R.drawable.njpxq_2522);
        titleRight.setOnClickListener(this);
        home_title_name_layout = (RelativeLayout) findViewById(R.id.home_title_name_layout);
        home_title_name_layout.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        title_hint = (TextView) view.findViewById(R.id.title_hint);
        title_hint.setVisibility(View.VISIBLE);

        // The badge is anchored to the right-hand header container; new_cart_list later fills,
        // shows or hides it.
        badge_shopcar_count = new BadgeView(mActivity, linear_header_right);
    }


    // 初始化定位
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener;

    private void initLoction() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        myListener = new MyLocationListener();
        // The listener is registered before start() so that no early result is lost.
        mLocationClient.registerLocationListener(myListener);
        // LocationClient的配置：
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true); // 打开gps
        locationOption.setCoorType("bd09ll"); // 设置坐标类型
        locationOption.setAddrType("all"); // 设置地址类型
        locationOption.setProdName("AigoAlliance"); // 设置产品线名称
        // The repeat interval only matters until the first non-null result, because
        // onReceiveLocation stops the client after handling it.
        locationOption.setScanSpan(5000); // 设置发起定位请求的时间间隔为 5000ms
        locationOption.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        mLocationClient.setLocOption(locationOption);
        // 调用LocationClient的start()方法，便可发起定位请求
        mLocationClient.start();
    }

    /* 实现BDLocationListener接口,这个接口只有一个方法： public void onReceiveLocation(BDLocation location);
	 * 接收异步返回的定位结果，参数是BDLocation类型参数。 */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Runs on each result delivered by the location client and ignores null results.
         * Everything is inside one try block, so a failure while parsing the city still leaves the
         * client running.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                try {
                    // Only a network (161) or GPS (61) fix updates the city and the stored
                    // coordinates. Any other non-null result still stops the client below and can
                    // still trigger the one-time city lookup.
                    if (location.getLocType() == 161 || location.getLocType() == 61) {
                        String city = location.getCity();
                        if (!CkxTrans.isNull(city)) {
                            // Cities longer than two characters lose their last character before
                            // display; for example a three-character name becomes two characters
                            // and is shown unchanged. A trimmed name longer than four characters
                            // loses one more character on the label only, while select_name keeps
                            // the once-trimmed form. Names of two characters or fewer show the
                            // all-districts label and leave select_name unchanged.
                            if (city.length() > 2) {
                                temp = city.substring(0, city.length() - 1);
                                select_name = temp;
                                if (temp.length() == 2) {
                                    titleLeft.setText(temp);
                                } else if (temp.length() == 3) {
                                    titleLeft.setText(temp);
                                } else if (temp.length() > 4) {
                                    titleLeft.setText(temp.substring(0, temp.length() - 1));
                                } else {
                                    titleLeft.setText(temp);
                                }
                            } else {
                                titleLeft.setText("全部商圈");
                            }
                        } else {
                            titleLeft.setText("全部商圈");
                        }
                        // 经纬度
                        UserInfoContext.setUserInfoForm(mActivity, "lat", "" + location.getLatitude());
                        UserInfoContext.setUserInfoForm(mActivity, "log", "" + location.getLongitude());
                    }
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();
                    }
                    // isLoadData makes the region lookup run once per activity instance. If the
                    // first result had no usable city, select_name is still empty when it is sent.
                    if (isLoadData) {
                        new_lib_common_get_city(select_name);
                        isLoadData = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String temp;
    private String aid = "";
    private String select_name = "";

    /**
     * Asks the server for the region matching the city name. On an ok response it keeps region_id
     * in the aid field and stores both aid and the city name in user info; any other outcome
     * leaves aid unchanged, and the points grid then falls back to the all-districts defaults.
     */
    private void new_lib_common_get_city(final String nowCity) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lib_common_get_city(UserInfoContext.getSession_ID(mActivity), nowCity);
            }
        }, new HttpUtil.UiTask<String>() {
            @SuppressWarnings("unused")
            public void execute(String result, Exception ioe) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // A response without a code entry throws here, and the catch below
                        // swallows it with no visible change.
                        if (map.get("code").equals("ok")) {
                            aid = "" + CkxTrans.getMap("" + map.get("data")).get("region_id");
                            UserInfoContext.setUserInfoForm(mActivity, "aid", aid);
                            UserInfoContext.setUserInfoForm(mActivity, "select_name",
                                    nowCity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, false);
    }

    /**
     * Loads the main home payload with the session and the last stored coordinates. On an ok code
     * it fills the carousel, recommendation, today-brand and ad lists, then rebuilds the two fixed
     * category grids; a systemError failure is handed to CkxTrans.systemErr, and any other code,
     * an empty result or an exception shows the retry layout instead.
     */
    private void new_home_index(boolean isLoad) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_home_index(UserInfoContext.getSession_ID(mActivity), UserInfoContext.GetLAT(mActivity), UserInfoContext.GetLOG(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception ioe) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // The fail branch needs both code and msg present; a missing key throws
                        // and lands in the catch, which shows the retry layout.
                        if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else if ("ok".equals(map.get("code").toString())) {
                            view_loadnull.setVisibility(View.GONE);
                            load_success.setVisibility(View.VISIBLE);
                            Map data_map = CkxTrans.getMap("" + map.get("data"));
                            // The data sections are nested JSON strings, so each is re-parsed from
                            // its string form with CkxTrans.
                            totalImageList = CkxTrans.getList("" + data_map.get("pic_scroll"));
                            aigoRecomList = CkxTrans.getList("" + data_map.get("recommend_list"));

                            todayList = CkxTrans.getList("" + data_map.get("today_brand"));

                            ad1list = CkxTrans.getList("" + data_map.get("ad_1"));
                            ad3list = CkxTrans.getList("" + data_map.get("ad_3"));
                            // The brand search list is stored raw as a string in user info for
                            // other screens to read.
                            UserInfoContext.setUserInfoForm(mActivity,
                                    "brand_search_list", "" + data_map.get("brand_search_list"));

                            try {
                                if (ad3list.size() < 1) {
                                    img_ad1.setVisibility(View.GONE);
                                }
                                imageLoder.setViewImage(img_ad1, ad3list.get(0).get("ad_img").toString(), R.drawable.img_default);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            // Reloads through the retry view refresh the lists but do not rebuild
                            // the carousel, because isFirst is already false.
                            if (!totalImageList.isEmpty() && isFirst) {
                                isFirst = false;
                                initialize();// 轮播初始化
                            }

                            // 精选爱够规则编辑
                            aigoRecomAdapter = new HPRecomAdapter(mActivity, aigoRecomList, "1");
                            mgview_aigorecom.setAdapter(aigoRecomAdapter);
                            // Positions from the adapter index straight into aigoRecomList, the
                            // same list the adapter was built from.
                            aigoRecomAdapter.setItemOnclick(new HPRecomAdapter.ItemOnClickAigoRecomListener() {
                                @Override
                                public void ItemOnClick(int position) {
                                    // 积分兑换详情
                                    Intent intent = new Intent(
                                            mActivity,
                                            HPExchangePointDetailActivity.class);
                                    intent.putExtra("goods_id",
                                            aigoRecomList.get(position)
                                                    .get("goods_id").toString());
                                    startActivity(intent);
                                }
                            });

                            // 今日大牌规则编辑
                            if (todayList.size() >= 4) {
                                // 加载今日大牌图片4张
                                imageLoder.setViewImage(today_img1, todayList.get(currentImg1).get("logo").toString(), R.drawable.img_default);
                                // Today's brands show four logos, chosen by currentImg1 to
                                // currentImg4 (initially 0 to 3), and only when at least four
                                // brands arrived; otherwise the four image views keep their
                                // earlier content.
                                imageLoder.setViewImage(today_img2, todayList.get(currentImg2).get("logo").toString(), R.drawable.img_default);
                                imageLoder.setViewImage(today_img3, todayList.get(currentImg3).get("logo").toString(), R.drawable.img_default);
                                imageLoder.setViewImage(today_img4, todayList.get(currentImg4).get("logo").toString(), R.drawable.img_default);
                            }
                            // 首页规则编辑
                            getSysTime();
                            // Both category grids come from fixed arrays in this class rather than
                            // from the response, so they appear only after a successful index
                            // load.
                            getExchagePointData();
                            getChinaShopData();
                        } else {
                            // Covers a non-ok code other than systemError and an empty response
                            // alike.
                            view_loadnull.setVisibility(View.VISIBLE);
                            load_success.setVisibility(View.GONE);
                        }
                    } else {
                        view_loadnull.setVisibility(View.VISIBLE);
                        load_success.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view_loadnull.setVisibility(View.VISIBLE);
                    load_success.setVisibility(View.GONE);
                }
            }
        }, isLoad);
    }

    // 积分兑换
    private String[] ep_catName = new String[]{"美食", "酒店", "旅游", "文化", "娱乐",
            "生活", "丽人", "更多"};
    /**
     * ep_catName, ep_icon and ep_id are parallel arrays of eight entries; index i of each makes
     * the i-th grid cell. The last entry has an empty id and leads to the more screen instead of a
     * list.
     */
    private int[] ep_icon = new int[]{R.drawable.nindex_17, R.drawable.nindex_18, R.drawable.nindex_19, R.drawable.nindex_20,
            R.drawable.nindex_21, R.drawable.nindex_22, R.drawable.nindex_23, R.drawable.nindex_24};
    private String[] ep_id = new String[]{"481", "705", "487", "483",
            "488", "482", "479", ""};

    /**
     * Builds a fresh entity list and adapter on every successful index load, with sort_order equal
     * to the array index, then re-attaches the click handler.
     */
    private void getExchagePointData() {
        mEntities = new ArrayList<JFExchangeEntity>();
        for (int i = 0; i < ep_catName.length; i++) {
            JFExchangeEntity ep = new JFExchangeEntity();
            ep.setCat_id(ep_id[i]);
            ep.setCat_name(ep_catName[i]);
            ep.setColor("");
            ep.setImages(ep_icon[i]);
            ep.setSort_order("" + i);
            mEntities.add(ep);
        }
        mAdapter = new JFExchageGridAdapter(mActivity,
                mEntities);
        gift_pointchange_grid_gv.setAdapter(mAdapter);
        initExcItemClick();
    }

    private void initExcItemClick() {
        gift_pointchange_grid_gv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position 7 is the eighth cell, the more entry. The other seven open the
                        // exchange list with their category id and name.
                        if (position != 7) {
                            Intent intent = new Intent(mActivity,
                                    HPExchangePointListActivity.class);
                            intent.putExtra("type", "1");
                            intent.putExtra("cat_id",
                                    mEntities.get(position).getCat_id());
                            intent.putExtra("cat_name",
                                    mEntities.get(position).getCat_name());
                            intent.putExtra("isBoomLoad", AigoApplication.isBoomLoad);
                            // An empty aid, meaning no region from the lookup or from a city
                            // choice, sends an empty region and the all-districts label instead of
                            // the detected city.
                            if ("".equals(aid)) {
                                intent.putExtra("aid", "");
                                intent.putExtra("select_name", "全部商圈");
                            } else {
                                intent.putExtra("aid", aid);
                                intent.putExtra("select_name", select_name);
                            }
                            startActivity(intent);
                        } else {
                            Intent mintent = new Intent(mActivity, HPExchangeMoreActivity.class);
                            if ("".equals(aid)) {
                                mintent.putExtra("aid", "");
                                mintent.putExtra("select_name", "全部商圈");
                            } else {
                                mintent.putExtra("aid", aid);
                                mintent.putExtra("select_name", select_name);
                            }
                            startActivity(mintent);
                        }
                    }
                });
    }

    // 商铺团购、业务规则
    private String[] gh_catName = new String[]{"食品/酒饮", "家用电器", "家居/家纺", "母婴玩具", "3C数码", "个护化妆", "服饰鞋包", "运动户外", "其他尖货"};
    /**
     * gh_catName, gh_catDetail, gh_id and gh_icon are parallel arrays of nine entries; index i of
     * each describes the i-th cell of the shop grid.
     */
    private String[] gh_catDetail = new String[]{"粮油199减50", "清凉电器清仓", "好货低至9.9", "低至9.9", "天天抢新品好货", "自营大黑瓶699元", "39元起", "盛夏清仓9.9起", ""};
    private int[] gh_id = new int[]{1, 7, 3, 22, 83, 2, 5, 1010, 561};
    private int[] gh_icon = new int[]{R.drawable.jpg_1, R.drawable.jpg_2, R.drawable.jpg_3, R.drawable.jpg_4, R.drawable.jpg_5, R.drawable.jpg_6, R.drawable.jpg_7, R.drawable.jpg_8, R.drawable.jpg_9};
    private List<ChinaShopEntity> chinaShopList;

    /**
     * Rebuilds the shop grid from the fixed arrays. Cells 0 to 6 open the category detail screen
     * with their id as parent_id; cells 7 and 8 open the goods list directly with their id as
     * cat_id, type 1 and sort 4. For example, cell 7 opens the list with cat_id 1010.
     */
    private void getChinaShopData() {
        chinaShopList = new ArrayList<ChinaShopEntity>();
        for (int i = 0; i < gh_catName.length; i++) {
            ChinaShopEntity china = new ChinaShopEntity();
            china.setBeanId(gh_id[i]);
            china.setCategoryName(gh_catName[i]);
            china.setCategoryDetil(gh_catDetail[i]);
            china.setCategoryIcon(gh_icon[i]);
            chinaShopList.add(china);
        }
        mChinaShopAdapter = new HPChinaShopAdapter(mActivity,
                chinaShopList);
        gv_china_bouti.setAdapter(mChinaShopAdapter);
        mChinaShopAdapter
                .setItemOnclick(new HPChinaShopAdapter.ItemOnClickChinaListener() {
                    @Override
                    public void ItemOnClick(int position) {
                        if (position < 7) {
                            Intent mintent = new Intent(mActivity,
                                    HPChianGoodsCatgDetailActivity.class);
                            mintent.putExtra("title_name", ""
                                    + chinaShopList.get(position).getCategoryName());
                            mintent.putExtra("parent_id", ""
                                    + chinaShopList.get(position).getBeanId());
                            startActivity(mintent);
                        } else {
                            Intent mintent = new Intent(mActivity,
                                    HPChinaGoodsListActivity.class);
                            mintent.putExtra("cat_id",
                                    "" + chinaShopList.get(position).getBeanId());
                            mintent.putExtra("cat_name",
                                    ""
                                            + chinaShopList.get(position)
                                            .getCategoryName());
                            mintent.putExtra("type", "1");
                            mintent.putExtra("sort", "4");
                            startActivity(mintent);
                        }
                    }
                });
    }

    // 获取系统时间
    private String getSysTime() {
        // Returns the current local time as HH:mm, for example 09:30, through a new
        // SimpleDateFormat on each call; the switch always takes case 0.
        DateFormat df = null;
        switch (0) {
            case 0:
                df = new SimpleDateFormat("HH:mm");
                break;
        }
        return df.format(new Date());
    }

    // 轮播图片
    @SuppressWarnings("unchecked")
    protected List<Map> totalImageList;
    /**
     * Filled by new_home_index; totalImageList backs the carousel and click lookups, aigoRecomList
     * the recommendation grid, and todayList the four brand logos and the turn buttons.
     */
    private List<Map> aigoRecomList;
    private List<Map> todayList;
    /**
     * Carousel image views, built once by initialize() with one extra view at each end, so
     * views.size() is totalImageList.size() + 2.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * Handles carousel taps when cycling is on. The entry's ad_type selects the target: 1 opens
     * the ad URL in a browser, 2 opens a points or goods detail by goods_type, 3 a dealer's goods
     * list, 4 a topic, 5 the market screen, 6 a news detail, and 7 a goods list by category. Any
     * other type does nothing.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(Map info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                int adtype;
                // position - 1 maps the carousel slot back to the data list, because views starts
                // with an extra copy of the last image; slot 1 is data item 0.
                Map<String, Object> entity = (Map<String, Object>) totalImageList.get(position - 1);
                adtype = Integer.valueOf("" + entity.get("ad_type"));
                Intent intent = null;
                Uri uri = null;
                switch (adtype) {
                    case 1:
                        String link = "" + entity.get("ad_url");
                        link = (StringUtils.contains(link, "http://") || StringUtils.contains(link, "https://")) ? link : ("http://" + link);
                        uri = Uri.parse(link);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case 2:
                        // goods_type is compared as a string; any value other than 1 or 2 opens
                        // nothing.
                        if (entity.get("goods_type").equals("1")) {
                            // 积分详情
                            Intent mintent = new Intent(mActivity,
                                    HPExchangePointDetailActivity.class);
                            mintent.putExtra("goods_id",
                                    "" + entity.get("goods_id"));
                            startActivity(mintent);
                        } else if (entity.get("goods_type").equals("2")) {
                            // 中华商品详情
                            Intent mintent = new Intent(mActivity,
                                    HPChinaGoodsDetailActivity.class);
                            mintent.putExtra("goods_id",
                                    "" + entity.get("goods_id"));
                            startActivity(mintent);
                        }
                        break;
                    case 3:
                        Intent dealerIntent = new Intent(mActivity, HPChinaGoodsListActivity.class);
                        dealerIntent.putExtra("dealer_id", "" + entity.get("dealer_id"));
                        dealerIntent.putExtra("sort", "4");
                        startActivity(dealerIntent);
                        break;
                    case 4:
                        Intent topicIntent = new Intent(mActivity, TopicActivity.class);
                        topicIntent.putExtra("ad_id", "" + entity.get("ad_id"));
                        startActivity(topicIntent);
                        break;
                    case 5:
                        Intent marketIntent = new Intent(mActivity, SelectedMarketActivity.class);
                        marketIntent.putExtra("type", 1);
                        startActivity(marketIntent);
                        break;
                    case 6:
                        Intent newsIntent = new Intent(mActivity, SiftNewsDetailActivity.class);
                        newsIntent.putExtra("news_id", ""+entity.get("news_id"));
                        newsIntent.putExtra("cat_name", "新闻详情");
                        startActivity(newsIntent);
                        break;
                    case 7:
                        Intent cxhListIntent = new Intent(mActivity, CXHGoodsListActivity.class);
                        cxhListIntent.putExtra("cat_id", ""+entity.get("cat_id"));
                        cxhListIntent.putExtra("sort", "4");
                        startActivity(cxhListIntent);
                        break;
                }
            }
        }
    };

    // 初始化图集资源
    private void initialize() {
        // Needs a non-empty totalImageList, which new_home_index checks first. With three images
        // A, B, C the views become C, A, B, C, A: the wrap copies at both ends let the pager
        // cycle.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        views.add(ViewFactory.getImageView(this, "" + totalImageList.get(totalImageList.size() - 1).get("ad_img")));
        for (int i = 0; i < totalImageList.size(); i++) {
            views.add(ViewFactory.getImageView(this, ""
                    + totalImageList.get(i).get("ad_img")));
        }
        views.add(ViewFactory.getImageView(this, ""
                + totalImageList.get(0).get("ad_img")));
        // Cycling must be on before setData, and onImageClick also checks isCycle(). Wheel mode
        // advances the slides automatically, and setTime gives 2000, which looks like
        // milliseconds.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, totalImageList, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();
    }

    // 加载view页面
    private void initUI() {
        // The body layout is inflated detached (null parent) and then placed into the scroll view,
        // so all body views are looked up through view_data, while the scroll view and the
        // back-to-top button are looked up on the activity layout.
        view_data = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_homepage_bodyview, null);
        load_success = (LinearLayout) view_data.findViewById(R.id.load_success);
        view_loadnull = view_data.findViewById(R.id.layout_null);
        // The retry view repeats the startup work: it restarts location and reloads both home
        // requests. isLoadData is not reset, so the region lookup does not run again.
        view_loadnull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationClient.start();
                new_home_index(true);
                new_home_ad_topic(false);
            }
        });
        homepage_scroll = (RefreshScrollView) findViewById(R.id.homepage_scroll);
        homepage_scroll.addView(view_data);
        // 图标
        img_btn_scroll = (ImageButton) findViewById(R.id.img_btn_scroll);
        img_btn_scroll.setOnClickListener(this);
        tv_9to9prices = (TextView) view_data.findViewById(R.id.tv_9to9prices);
        tv_9to9prices.setOnClickListener(this);
        linear_gch = (LinearLayout) view_data.findViewById(R.id.linear_gch);
        linear_gch.setOnClickListener(this);
        linear_cxh = (LinearLayout) view_data.findViewById(R.id.linear_cxh);
        linear_cxh.setOnClickListener(this);
        gift_pointchange_grid_gv = (NoScrollGridView) view_data
                .findViewById(R.id.gift_pointchange_grid_gv);
        gv_china_bouti = (NoScrollGridView) view_data
                .findViewById(R.id.gv_china_bouti);
        tv_more = (TextView) view_data.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);

        // 广告图片
        img_ad1 = (ImageView) view_data.findViewById(R.id.img_ad1);
        img_ad1.setOnClickListener(this);

        today_img1 = (ImageView) view_data.findViewById(R.id.today_img1);
        today_img1.setOnClickListener(this);
        today_img2 = (ImageView) view_data.findViewById(R.id.today_img2);
        today_img2.setOnClickListener(this);
        today_img3 = (ImageView) view_data.findViewById(R.id.today_img3);
        today_img3.setOnClickListener(this);
        today_img4 = (ImageView) view_data.findViewById(R.id.today_img4);
        today_img4.setOnClickListener(this);

        img_turnleft = (ImageView) view_data.findViewById(R.id.img_turnleft);
        img_turnleft.setOnClickListener(this);
        img_turnright = (ImageView) view_data.findViewById(R.id.img_turnright);
        img_turnright.setOnClickListener(this);

        linear_market = (LinearLayout) view_data.findViewById(R.id.linear_market);
        linear_market.setOnClickListener(this);

        gv_china_goods = (RecyclerView) view_data.findViewById(R.id.gv_china_goods);
        linear_nine_to_nine = (LinearLayout) view_data.findViewById(R.id.linear_nine_to_nine);
        // This block is the fallback shown when the topic request returns nothing; tapping it
        // retries that request with its flag set to true.
        linear_nine_to_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_home_ad_topic(true);
            }
        });
        // 方向可以设置(默认是垂直)
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A horizontal layout manager turns the goods gallery into a sideways-scrolling strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_china_goods.setLayoutManager(linearLayoutManager);

        homepage_linear_all = (LinearLayout) view_data
                .findViewById(R.id.homepage_linear_all);
        progressbar_underline_bar = (LinearLayout) view_data
                .findViewById(R.id.progressbar_underline_bar);
        homepage_tv_tuijian = (TextView) view_data
                .findViewById(R.id.homepage_tv_tuijian);

        // setFillViewport lets the body stretch to the scroll view's height when its content is
        // shorter.
        homepage_scroll.setFillViewport(true);
        // The footer is inflated once, also without a parent, and holds the recommendation grid
        // that new_home_index fills; it stays detached until the first bottom reach.
        footerView = getLayoutInflater().inflate(R.layout.aaigo_activity_homepage_footview, null);
        mgview_aigorecom = (NoScrollGridView) footerView.findViewById(R.id.mgview_aigorecom);

        homepage_scroll
                .setScrollBottomListener(new RefreshScrollView.ScrollBottomListener() {
                    @Override
                    public void scrollBottom() {
                        // The footer appears 2000 ms after the bottom is reached; each bottom
                        // reach queues another delayed message.
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                });

        homepage_scroll.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(RefreshScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                // The back-to-top button shows beyond 600 px of vertical scroll and hides below
                // it; at exactly 600 neither message is sent and the button keeps its state.
                if (y > 600) {
                    handler.sendEmptyMessage(2);
                }
                if (y < 600) {
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

    /**
     * Loads the goods gallery for topic id 147, the same id the nine-to-nine price link sends. On
     * an ok response it shows the gallery, hides the fallback block and wires taps to goods
     * details; an empty result shows the fallback block instead.
     */
    private void new_home_ad_topic(boolean isLoad) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_home_ad_topic(UserInfoContext.getSession_ID(mActivity), "147");
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception ioe) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if ("ok".equals(result_map.get("code"))) {
                            Map data_map = CkxTrans.getMap("" + result_map.get("data"));
                            final List<Map> newlist_list = CkxTrans.getList("" + data_map.get("datalist"));
                            // The adapter and its click listener are rebuilt from the list in
                            // each "ok" response, so later responses replace the shown items.
                            if (gAdapter == null || newlist_list != null) {
                                gv_china_goods.setVisibility(View.VISIBLE);
                                linear_nine_to_nine.setVisibility(View.GONE);
                                gAdapter = new HPGalleryAdapter(mActivity, newlist_list);
                                gv_china_goods.setAdapter(gAdapter);
                                gAdapter.setOnItemClickLitener(new HPGalleryAdapter.OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                                        mintent.putExtra("goods_id", "" + newlist_list.get(position).get("goods_id"));
                                        startActivity(mintent);
                                    }
                                });
                            } else {
                                gAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        gv_china_goods.setVisibility(View.GONE);
                        linear_nine_to_nine.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, isLoad);
    }

    /**
     * Indices into todayList for the four brand slots. They move together on the turn buttons and
     * each wraps on its own, so they normally stay four consecutive positions modulo the list
     * size.
     */
    private int currentImg1 = 0; // 今日大牌所在图片位置
    private int currentImg2 = 1; // 今日大牌所在图片位置
    private int currentImg3 = 2; // 今日大牌所在图片位置
    private int currentImg4 = 3; // 今日大牌所在图片位置
    /**
     * Set to false after the first location result that passes the null check, so the region
     * lookup runs only once.
     */
    private boolean isLoadData = true;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_btn_scroll: // 滚动到顶部
                handler.sendEmptyMessage(3);
                break;
            case R.id.linear_gch:
                // The group-buy and CXH entries require a logged-in user: an empty user id leads
                // to the login screen instead.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    intent = new Intent(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent gchIntent = new Intent(mActivity, TogetherCenterActivity.class);
                    startActivity(gchIntent);
                }
                break;
            case R.id.linear_cxh:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    intent = new Intent(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent cxhIntent = new Intent(mActivity, NewCXHCenterActivity.class);
                    startActivity(cxhIntent);
                }
                break;
            case R.id.linear_market:

                Intent news_intent = new Intent(mActivity, SelectedMarketActivity.class);
                news_intent.putExtra("type", 1);
                startActivity(news_intent);
                break;

            case R.id.market_layout1_img:
                Intent nl_intent = new Intent(mActivity, HPNinePiecesActivity.class);
                nl_intent.putExtra("ad_id", "234");
                startActivity(nl_intent);
                break;
            case R.id.market_layout3_img:
                Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.market_layout4_img:
                Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;

            case R.id.market1_img:
                Intent game_intent = new Intent(mActivity, SelectedMarketActivity.class);
                game_intent.putExtra("type", 0);
                startActivity(game_intent);
                break;

            // Opens the nine-pieces screen for the first ad in ad3list; with no ads loaded nothing
            // opens, and a list that was never loaded throws, which the catch absorbs.
            case R.id.img_ad1: // 广告
                try {
                    if (ad3list.size() > 0) {
                        Intent ad1_intent = new Intent(mActivity, HPNinePiecesActivity.class);
                        ad1_intent.putExtra("ad_id", "" + ad3list.get(0).get("ad_id"));
                        startActivity(ad1_intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_9to9prices:
                Intent prices_intent = new Intent(mActivity, HPNinePiecesActivity.class);
                prices_intent.putExtra("ad_id", "147");
                startActivity(prices_intent);
                break;
            // Each brand logo opens the goods list of the dealer currently shown in that slot, not
            // of a fixed index.
            case R.id.today_img1:
                TurnTodayGoodsd(currentImg1);
                break;
            case R.id.today_img2:
                TurnTodayGoodsd(currentImg2);
                break;
            case R.id.today_img3:
                TurnTodayGoodsd(currentImg3);
                break;
            case R.id.today_img4:
                TurnTodayGoodsd(currentImg4);
                break;

            case R.id.img_turnleft:
                if (todayList != null && todayList.size() >= 4) {
                    // Turning left moves every slot back by one and wraps below zero to the last
                    // index. With six brands, slots 0, 1, 2, 3 become 5, 0, 1, 2.
                    currentImg1--;
                    currentImg2--;
                    currentImg3--;
                    currentImg4--;
                    if (currentImg1 < 0) {
                        currentImg1 = todayList.size() - 1;
                    }
                    if (currentImg2 < 0) {
                        currentImg2 = todayList.size() - 1;
                    }
                    if (currentImg3 < 0) {
                        currentImg3 = todayList.size() - 1;
                    }
                    if (currentImg4 < 0) {
                        currentImg4 = todayList.size() - 1;
                    }
                    // 加载大牌图片
                    imageLoder.setViewImage(today_img1, todayList.get(currentImg1).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img2, todayList.get(currentImg2).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img3, todayList.get(currentImg3).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img4, todayList.get(currentImg4).get("logo").toString(), R.drawable.img_default);
                }
                break;
            case R.id.img_turnright:
                if (todayList != null && todayList.size() >= 4) {
                    // Turning right moves every slot forward by one and wraps past the end to
                    // zero. With four brands, slots 0, 1, 2, 3 become 1, 2, 3, 0.
                    currentImg1++;
                    currentImg2++;
                    currentImg3++;
                    currentImg4++;
                    if (currentImg1 > todayList.size() - 1) {
                        currentImg1 = 0;
                    }
                    if (currentImg2 > todayList.size() - 1) {
                        currentImg2 = 0;
                    }
                    if (currentImg3 > todayList.size() - 1) {
                        currentImg3 = 0;
                    }
                    if (currentImg4 > todayList.size() - 1) {
                        currentImg4 = 0;
                    }
                    imageLoder.setViewImage(today_img1, todayList.get(currentImg1).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img2, todayList.get(currentImg2).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img3, todayList.get(currentImg3).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img4, todayList.get(currentImg4).get("logo").toString(), R.drawable.img_default);
                }
                break;
            case R.id.home_title_left: // 选择城市
                Intent select_intent = new Intent(mActivity, SelectAddressActivity.class);
                // temp is the trimmed located city, or null when no fix has arrived yet; the
                // choice comes back through onActivityResult with request code 1.
                select_intent.putExtra("nowCity", temp);
                startActivityForResult(select_intent, 1);
                break;
            case R.id.home_title_name_layout: // 搜索
                Intent mintents = new Intent(mActivity, SearchActivity.class);
                startActivity(mintents);
                break;
            case R.id.home_title_right: // 购物车
                Intent mintent = new Intent(mActivity, HPNewShopCarListActivity.class);
                startActivity(mintent);
                break;

        }
    }

    private void install_gch_apk() {
        InputStream is;
        AssetManager am = getAssets();
        try {
            is = am.open("2.1_201607280922_mxh_tmeet_Online.mp3");
            if (is != null) {
                String folder = "/mnt/sdcard/sm/";
                File f = new File(folder);
                if (!f.exists()) {
                    f.mkdir();
                }
                String apkPath = "/mnt/sdcard/sm/tmeet.apk";
                File file = new File(apkPath);
                file.createNewFile();
                writeStreamToFile(is, file);
                installApk(apkPath);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    private void writeStreamToFile(InputStream stream, File file) {
        // 把流里面的数据写入文件
        OutputStream output = null;
        try {
            try {
                output = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, size);
                }
                output.flush();
            } finally {
                output.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用程序安装apk
     *
     * @param apkPath apk路径
     */
    private void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Loads the cart for the session and shows the total item count on the header badge, or hides
     * it when the cart is empty. Failures and non-ok codes leave the badge as it was.
     */
    private void new_cart_list() {
        HttpUtil.postTask(this, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_cart_list(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception ioe) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        if ("ok".equals("" + mapJson.get("code"))) {
                            Map mapDate = CkxTrans.getMap("" + mapJson.get("data"));
                            List<Map> mlist = CkxTrans.getList("" + mapDate
                                    .get("list"));
                            // Sums goods_number over all cart rows, so rows with quantities 2 and
                            // 3 give a badge of 5; a non-numeric quantity throws and leaves the
                            // badge unchanged.
                            int max_number = 0;
                            if (mlist.size() != 0) {
                                for (int i = 0; i < mlist.size(); i++) {
                                    max_number += Integer.valueOf(""
                                            + mlist.get(i).get("goods_number"));
                                }
                                // Text size, text color and a white background are set again on
                                // every refresh before the badge is shown.
                                badge_shopcar_count.setText("" + max_number);
                                badge_shopcar_count.setTextSize(10);
                                badge_shopcar_count.setTextColor(-33755);
                                badge_shopcar_count.setBadgeBackgroundColor(CkxTrans.parseToColor("#ffffff"));
                                badge_shopcar_count.show();
                            } else {
                                badge_shopcar_count.hide();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * Opens the goods list for the dealer at the given todayList index with empty category values
     * and sort 4. It returns without action when the brands have not loaded or the index is past
     * the end.
     */
    private void TurnTodayGoodsd(int position) {
        if (todayList == null || position >= todayList.size()) {
            return;
        }
        String dealer_id = "" + todayList.get(position).get("dealer_id");
        Intent intent = new Intent(mActivity, HPChinaGoodsListActivity.class);
        intent.putExtra("dealer_id", dealer_id);
        intent.putExtra("cat_id", "");
        intent.putExtra("cat_name", "");
        intent.putExtra("sort", "4");
        startActivity(intent);
    }

    /**
     * Only result code 2 is handled, whatever the request code, so any screen returning 2 with
     * these extras updates the city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 2:
                try {
                    // aid is replaced even when the returned city name is empty; only the saving,
                    // the reload flag and the label update depend on a non-empty name. A null data
                    // intent throws and is caught.
                    select_name = data.getStringExtra("city_name");
                    aid = data.getStringExtra("region_id");
                    if (!CkxTrans.isNull(select_name)) {
                        // Marks that the district changed; the points grid passes this flag to its
                        // list screen.
                        AigoApplication.isBoomLoad = true;
                        UserInfoContext.setUserInfoForm(mActivity, "aid", aid);
                        UserInfoContext.setUserInfoForm(mActivity,
                                "select_name", select_name);
                        titleLeft.setText(select_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // 初始化图片加载类
    private ImageLoaderManager imageLoder;

    /**
     * Sets global options on the ImageLoader singleton: stub and fallback drawables, memory
     * caching without disk caching, one cached size per image, lower-priority threads and
     * last-in-first-out loading, so the images scrolled to most recently load first.
     */
    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_default_banner_ing)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default).cacheInMemory(true).
                        cacheOnDisc(false).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity runs inside a parent activity it returns false without calling super,
        // leaving every key unhandled here.
        if (getParent() != null) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private List<Map> ad1list;

    @Override
    protected void isConnected() {

    }

    /**
     * Base-class hook for a lost connection: shows a short toast asking the user to check the
     * network.
     */
    @Override
    protected void isNotConnected() {
        Toast.makeText(mActivity, "网络连接失败，请检查您的网络",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Filled by new_home_index; only its first entry is used, for the img_ad1 picture and for that
     * image's click target.
     */
    private List<Map> ad3list; // 广告图片
}
