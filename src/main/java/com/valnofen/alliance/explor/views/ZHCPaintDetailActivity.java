/*
 * Shows one exchange item chosen by the "goods_id" intent extra. onCreate binds the views and the
 * top bar, then requests the item detail. The response fills the image, name, points, validity
 * period and provider text, and puts the buy button in one of three states. data_map, img and
 * goods_desc are kept from that response and are read later by the buy click and by the goods-info
 * tab, so both rely on the detail request having succeeded. Three radio tabs switch between the
 * basic panel, the comment panel and a WebView that holds the HTML description. Each of the five
 * comment filters requests the comment list again with its own code.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.home.adapter.ConvertPeopleAdapter;
import com.valnofen.alliance.home.views.ExchangePointComOrder;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * One onClick switch, keyed on view id, handles the tabs, the comment filters, the expand text and
 * the buy button; the back image and the collect text have their own listeners that close the
 * page.
 */
public class ZHCPaintDetailActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;
    private WebView detailinfo_webview;//详细信息
    private NoScrollListView commentListView;
    private CommentAdapter commenAdapter;
    private ConvertPeopleAdapter orderAdapter;
    private LinearLayout basic_info;
    private RelativeLayout commenView;
    private RadioButton basicInfo;
    private TextView tv_explor_zhc_name ;//商品的介绍
    private TextView tv_explor_zhc_time ;//有效时间
    private TextView tv_explor_zhc_thank ;//感谢的人
    private TextView tv_explor_zhc_collect ;
    private TextView tv_select_img ;
    private RadioButton goodsInfo;
    private TextView btn_buy;
    private RadioButton assessInfo;
    private ImageView basicinfo_imgs;//基本信息-图片
    /**
     * Read from the intent in onCreate, sent with both requests and forwarded to the order page;
     * it is null when the caller omits the extra.
     */
    private String goods_id;//商品的id
    private ImageView exc_img_jt;
    private boolean isVisi = false;
    private LinearLayout linear_gone;
    private View v_gone;
    /**
     * Built as "" + value, so a missing key becomes the text "null" and takes the not-allowed
     * branch.
     */
    protected String allow_exchange;

    /**
     * HTML description taken from the detail response; showGoodsInfo loads it into the WebView, so
     * it is still null if that tab is opened before the response arrives.
     */
    private String goods_desc;
    private String img;
    /**
     * First entry of the response's "data" list; it stays null until a detail response is parsed,
     * which the buy click checks before reading it.
     */
    private Map data_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabar_explor_mjzhf_detail);
        mActivity = this;
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");

        // initUI must run before the request because the response callback writes into the views
        // that initUI binds.
        initUI();
        initTopBar();
        new_goods_exchange_show();
    }

    private void initTopBar() {
        View layout = findViewById(R.id.topbar_home);
        mTopBarManager = new TopBarManager(layout, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setRightImgBg(R.drawable.modity_img);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTopBarManager.setChannelText(R.string.exc_info);
    }

    private void initUI() {

        commentListView = (NoScrollListView) findViewById(R.id.comment_list);
        allCommen = (TextView) findViewById(R.id.all_commen);
        allCommen.setOnClickListener(this);
        imgCommen = (TextView) findViewById(R.id.img_commen);
        imgCommen.setOnClickListener(this);
        goodCommen = (TextView) findViewById(R.id.good_commen_tv);
        goodCommen.setOnClickListener(this);
        middleCommen = (TextView) findViewById(R.id.middle_commen_tv);
        middleCommen.setOnClickListener(this);
        bedCommen = (TextView) findViewById(R.id.bed_commen_tv);
        bedCommen.setOnClickListener(this);
        v_gone = findViewById(R.id.v_gone);
        linear_gone = (LinearLayout) findViewById(R.id.linear_gone);
        basic_info = (LinearLayout) findViewById(R.id.detail_info);
        commenView = (RelativeLayout) findViewById(R.id.commen_info);
        basicInfo = (RadioButton) findViewById(R.id.basic_info);
        basicInfo.setOnClickListener(this);
        goodsInfo = (RadioButton) findViewById(R.id.goods_info);
        goodsInfo.setOnClickListener(this);
        assessInfo = (RadioButton) findViewById(R.id.assess);
        assessInfo.setOnClickListener(this);

        basicinfo_imgs = (ImageView) findViewById(R.id.basicinfo_imgs);
        exc_img_jt = (ImageView) findViewById(R.id.exc_img_jt);
        tv_explor_zhc_name = (TextView) findViewById(R.id.tv_explor_zhc_name);//商品介绍
        tv_explor_zhc_time = (TextView) findViewById(R.id.tv_explor_zhc_time);//有效期
        tv_explor_zhc_thank = (TextView) findViewById(R.id.tv_explor_zhc_thank);//感谢的人
        tv_explor_zhc_collect = (TextView) findViewById(R.id.tv_explor_zhc_collect);
        tv_explor_zhc_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_select_img = (TextView) findViewById(R.id.tv_select_img);
        tv_select_img.setOnClickListener(this);
        btn_buy = (TextView) findViewById(R.id.btn_buy);//立即换购
        btn_buy.setOnClickListener(this);


        detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);
    }

    /*
   展示积分兑换产品
    */
    private void new_goods_exchange_show() {
        // The NetTask below makes the network call with the session id and goods_id, and the
        // UiTask then receives its result to update the views.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_goods_exchange_show(UserInfoContext
                                .getSession_ID(mActivity),
                        goods_id
                );

            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception ex) {
                try {
                    // A null or empty result does nothing at all: no toast is shown and the views
                    // keep their layout defaults.
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        // Only the first list entry is used; an empty list makes get(0) throw,
                        // which lands in the catch below and shows the failure toast.
                        List<Map> list_map = CkxTrans.getList(mapJson.get("data").toString());
                        data_map = list_map.get(0);
                        img = data_map.get("img").toString();
                        ImageLoaderManager imageLoaderManager = new ImageLoaderManager(mActivity);
                        imageLoaderManager.setViewImage(basicinfo_imgs, img, R.drawable.img_default);
                        goods_desc = data_map.get("goods_desc").toString();
                        // Builds two lines: the goods name in bold, then the points value in a
                        // second color. The values are concatenated directly, so a missing key
                        // shows as "null".
                        tv_explor_zhc_name.setText(Html.fromHtml("<font color='#111111'><b>" + data_map.get("goods_name") + "</b></font>" + "<br/>" +
                                "<font color='#B00000'>" + data_map.get("showpoints") + "</font>"));
                        // toString throws if either time key is missing; the catch then leaves the
                        // thank text and the button state unset.
                        tv_explor_zhc_time.setText("有效期：" + data_map.get("exchange_start_time").toString() + "至" + data_map.get
                                ("exchange_end_time").toString());
                        tv_explor_zhc_thank.setText(Html.fromHtml("感谢<font color='#B00000'>" + data_map.get("dealer_name") + "</font>" + "提供此兑换产品"));//感谢那一家提供
                        //判断收藏的人是无才显示
                        allow_exchange = "" + data_map.get("allow_exchange");
                        // Three cases. With "yes" the collect text and the buy button are
                        // clickable. Otherwise, if "showcollecter" is present, both are disabled
                        // and the collector's name is shown. If it is absent, v_gone and
                        // linear_gone are hidden and the button shows that the exchange has ended.
                        // Both closed states use the same grey background.
                        if ("yes".equals(allow_exchange)) {
                            tv_explor_zhc_collect.setText("同场其他竞拍");
                            tv_explor_zhc_collect.setClickable(true);
                            btn_buy.setClickable(true);
                            btn_buy.setText("立 即 换 购");
                            btn_buy.setBackgroundColor(CkxTrans.parseToColor("#F1304C"));
                        } else {
                            if (data_map.get("showcollecter") != null) {
                                tv_explor_zhc_collect.setClickable(false);
                                tv_explor_zhc_collect.setText("已被" + data_map.get("showcollecter") + "收藏");
                                btn_buy.setClickable(false);
                                btn_buy.setText("已 被 换 购");

                                btn_buy.setBackgroundColor(CkxTrans.parseToColor("#A8A8A8"));

                            } else {
                                tv_explor_zhc_collect.setClickable(false);
                                v_gone.setVisibility(View.GONE);
                                linear_gone.setVisibility(View.GONE);
                                btn_buy.setClickable(false);
                                btn_buy.setText("换 购 结 束");

                                btn_buy.setBackgroundColor(CkxTrans.parseToColor("#A8A8A8"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure or missing key ends here. Fields set before the failing
                    // line keep their new values.
                    e.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
                }
            }
        }, true);//true 显示加载进度
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy://立即换购
                // Without an Aigo ID the user goes to login and this page stays open. Otherwise,
                // once the detail has loaded, the order page gets the item fields and this page
                // finishes. The toString calls below require all four keys in data_map.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else if (data_map != null) {
                    Intent buy_intent = new Intent(mActivity, ExchangePointComOrder.class);
                    buy_intent.putExtra("img", img);
                    buy_intent.putExtra("goods_id", goods_id);
                    buy_intent.putExtra("goods_name", data_map.get("goods_name").toString());
                    buy_intent.putExtra("exchange_points", data_map.get("exchange_points").toString());
                    buy_intent.putExtra("place", data_map.get("place").toString());
                    buy_intent.putExtra("collected", data_map.get("collected").toString());
                    startActivity(buy_intent);
                    // Finishing after the order page starts means that going back from the order
                    // page skips this page.
                    finish();
                }
                break;
            case R.id.all_commen: //所有评论
                // Each filter passes its code as the sel argument to the comment request. The list
                // is replaced by the new response and the panel visibility is not changed.
                new_goods_goods_comment("0");
                break;
            case R.id.img_commen: //有图评论
                new_goods_goods_comment("4");
                break;
            case R.id.good_commen_tv: //好评
                new_goods_goods_comment("1");
                break;

            case R.id.middle_commen_tv: //中评
                new_goods_goods_comment("2");
                break;
            case R.id.bed_commen_tv: //差评
                new_goods_goods_comment("3");
                break;
            case R.id.basic_info: //基本信息
                // INVISIBLE rather than GONE keeps the hidden panels' layout space, so switching
                // tabs does not shift the layout.
                basic_info.setVisibility(View.VISIBLE);
                commenView.setVisibility(View.INVISIBLE);
                detailinfo_webview.setVisibility(View.INVISIBLE);
                break;
            case R.id.goods_info: //商品信息
                showGoodsInfo();
                break;
            case R.id.assess: //评价
                // The assess tab requests code "0" each time it is selected, so its list is
                // reloaded on every visit.
                new_goods_goods_comment("0");
                commenView.setVisibility(View.VISIBLE);
                basic_info.setVisibility(View.INVISIBLE);
                detailinfo_webview.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_select_img://点击展开商品详情
                // Shares showGoodsInfo with the goods tab; that method checks the goods radio
                // button itself, so the tab strip matches the panel shown.
                showGoodsInfo();
                break;
            default:
                break;
        }
    }


    private TextView allCommen;
    private TextView imgCommen;
    private TextView goodCommen;
    private TextView middleCommen;
    private TextView bedCommen;

    /**
     * Requests the comments for goods_id with filter code sel and shows them in commentListView. A
     * non-ok code and an empty result show the same message, while a thrown exception shows a
     * different one.
     */
    private void new_goods_goods_comment(final String sel) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_goods_goods_comment(UserInfoContext
                                .getSession_ID(mActivity),
                        goods_id,
                        sel
                );

            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception ex) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        // A response without "code" throws a NullPointerException here and goes to
                        // the catch, showing the server-access message.
                        if (mapJson.get("code").equals("ok")) {
                            List<Map> dataList;
                            dataList = CkxTrans.getList("" + mapJson.get("data"));
                            // Because commenAdapter is set to null after every response, it is
                            // null here each time, so each successful response builds a new
                            // CommentAdapter over the new list and attaches it.
                            if (commenAdapter == null) {
                                commenAdapter = new CommentAdapter(mActivity, dataList);
                                commentListView.setAdapter(commenAdapter);
                            } else {
                                commenAdapter.notifyDataSetChanged();
                            }
                            //下次请求时重新创建适配器
                            commenAdapter = null;
                        } else {
                            Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, true);//true 显示加载进度
    }


    /**
     * Each call applies the zoom settings again and reloads goods_desc, so opening the tab again
     * reloads the description.
     */
    private void showGoodsInfo() {
        goodsInfo.setChecked(true);
        detailinfo_webview.setVisibility(View.VISIBLE);
        basic_info.setVisibility(View.INVISIBLE);
        commenView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = detailinfo_webview.getSettings();

        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setBuiltInZoomControls(true);  //启用内置缩放装置
        webSettings.setUseWideViewPort(true);      //将图片调整到适合webview的大小

        detailinfo_webview.setInitialScale(1);      //缩放至屏幕的大小

        // With "about:blank" as the base URL, relative links in the description have no server to
        // resolve against.
        detailinfo_webview.loadDataWithBaseURL("about:blank", goods_desc, "text/html", "UTF-8", null);

    }
}
