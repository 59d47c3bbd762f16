/*
 * Shows a paged list of goods filtered by category, dealer and search keyword, fetched through
 * AigoAllicanceAllService and re-sorted by ranking, price or newest. onCreate reads the filters
 * from the launching Intent and wires the views, then loads page 1. Every load goes through
 * new_cxh_goods_list, whose UI callback appends the rows to allList and builds the adapter only
 * when none exists. The footer utility's scrollDown callback asks for the page held in mPage. A
 * new search or sort clears mPage, allList and mAdapter, so the next response starts a new list
 * and adapter.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.adapter.ComJZPopoupAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXHGoodsListActivity extends Activity implements View.OnClickListener {

    private Activity mActivity;
    /**
     * Rows from the latest response only; its size tells the footer utility whether more pages may
     * follow.
     */
    private List<Map> mListd;
    /**
     * Next page to request: 1 after a reset, raised by one after each successful response.
     */
    private int mPage = 1;

    private RelativeLayout priceRadio;
    private TextView newtRadio;
    private TextView priceTv;
    private EditText search_input_et;
    private ImageView home_serch_back;
    private RelativeLayout rl_volum_radio;

    private ListView chinaGoodsLv;
    private CXHKindListAdapter mAdapter;
    public ListViewUtility hxUtility;
    /**
     * Rows of every page loaded since the last reset; null means the next response must start a
     * new list.
     */
    private List<Map> allList;
    private ImageView highttolow;

    private String catId = "";//商品分类id
    private String keys = "";//搜索的商品名称

    private String delear_id = "";//商家id
    private String cat_type = "";
    /**
     * Server sort code sent with each request: "0" and "4" come from the ranking popup, "1" and
     * "3" from the price toggle, "2" from the newest tab.
     */
    private String sort = "0";//排序方式
    /**
     * Decides the next price click: true sends ascending "1", false sends descending "3", and each
     * click flips it.
     */
    private boolean isHight = true;//是否倒叙
    private String type = "";
    private RelativeLayout empty_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_homepage_chinashop_list);
        mActivity = this;
        //设置软键盘的模式：隐藏软键盘
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Missing extras come back as null, so the filters sent to the server are replaced with
        // empty strings below; sort is left as it arrived.
        Intent mintent = getIntent();
        catId = mintent.getStringExtra("cat_id");
        cat_type = mintent.getStringExtra("cat_type");
        keys = mintent.getStringExtra("cat_name");
        delear_id = mintent.getStringExtra("dealer_id");
        type = mintent.getStringExtra("type");
        sort = mintent.getStringExtra("sort");
        // Type "1" drops the cat_name keyword, so only the category, dealer and sort filter the
        // first load.
        if ("1".equals(type)) {
            keys = "";
        }
        if (catId == null) {
            catId = "";
        }
        if (keys == null) {
            keys = "";
        }
        if (delear_id == null) {
            delear_id = "";
        }

        if (cat_type == null) {
            cat_type = "";
        }

        // Views must exist before paddingData attaches the footer to chinaGoodsLv and before the
        // first response touches the list or empty layout.
        initUI();
        initTitle();
        paddingData();
        new_cxh_goods_list(mPage, keys);

    }


    private void initUI() {
        rl_volum_radio = (RelativeLayout) findViewById(R.id.rl_volum_radio);
        rl_volum_radio.setOnClickListener(this);
        volumtRadio = (TextView) findViewById(R.id.volum_radio);
        priceRadio = (RelativeLayout) findViewById(R.id.price_radio);
        priceRadio.setOnClickListener(this);
        newtRadio = (TextView) findViewById(R.id.new_radio);
        newtRadio.setOnClickListener(this);
        priceTv = (TextView) findViewById(R.id.price_radio_layout);
        chinaGoodsLv = (ListView) findViewById(R.id.china_goods_lv);
        highttolow = (ImageView) findViewById(R.id.highttolow);
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        priceTv.setSelected(false);
        newtRadio.setSelected(false);
        // The ranking tab label follows the incoming sort; other values keep the layout's text.
        if ("0".equals(sort)) {
            volumtRadio.setText("竞量排名");
        } else if ("4".equals(sort)) {
            volumtRadio.setText("竞质排名");
        }

        chinaGoodsLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Any scroll state change closes an open ranking popup so it does not float over
                // moving rows.
                try {
                    if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                        sp_popupwindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    private void initTitle() {
        //标题栏控件
        home_serch_back = (ImageView) findViewById(R.id.home_serch_back);
        home_serch_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_input_et = (EditText) findViewById(R.id.search_input_et);
        search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search restarts paging: with allList and mAdapter null, the response
                    // builds a new list and adapter instead of appending to the old rows.
                    mPage = 1;
                    allList = null;
                    mAdapter = null;
                    String mkeyword = search_input_et.getText().toString();
                    keys = CkxTrans.replaceBlank(mkeyword);
                    new_cxh_goods_list(mPage, keys);
                }
                return false;
            }
        });
    }


    /**
     * Sets up the footer loader on chinaGoodsLv; 20 is the count that later batch sizes are
     * compared against to decide on the footer.
     */
    public void paddingData() {
        //下拉刷新上拉加载的工具类
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, chinaGoodsLv, 20);

        //实现接口，重写scrollDown()
        hxUtility.setListener(new ListViewUtility.PaddingListener() {

            //实现上拉加载的逻辑，在这里做相关的网络访问逻辑
            @Override
            public void scrollDown() {
                // Uses mPage as it stands, which the last successful response already advanced, so
                // page 2 follows page 1.
                new_cxh_goods_list(mPage, keys);
            }

        });
    }

    /**
     * Runs the request off the UI thread through HttpUtil.postTask and handles the result in the
     * UiTask; page and keys are passed in, while dealer, category, sort and cat_type are read from
     * the fields when the request runs.
     */
    private void new_cxh_goods_list(final int page, final String keys) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {

                return AigoAllicanceAllService.getInstance().new_cxh_goods_list(UserInfoContext.getSession_ID(mActivity)
                        , delear_id, catId, page, keys, sort, cat_type);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // Created lazily so a reset (allList = null) takes effect on the first
                    // response after it.
                    if (allList == null) {
                        allList = new ArrayList<Map>();
                    }
                    // An empty result is shown as a server failure and leaves mPage unchanged, so
                    // the next scroll retries the same page.
                    if (CkxTrans.isNull(result)) {
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                    } else {
                        //有网络数据
                        Map mapJson = CkxTrans.getMap(result);
                        // Only code "ok" is handled; any other code loads nothing and shows no
                        // message.
                        String statusType = mapJson.get("code").toString();
                        if ("ok".equals(statusType)) {
                            search_input_et.setHint(keys);
                            mListd = CkxTrans.getList(mapJson.get("data") + "");
                            // Pages are appended: after page 1 of 20 rows and page 2 of 5, allList
                            // holds 25.
                            allList.addAll(mListd);
                            // The empty view tracks the total, so it shows only when no page since
                            // the last reset returned rows.
                            if (allList.size() == 0) {
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                empty_layout.setVisibility(View.INVISIBLE);
                            }
                            // Advanced only on success, so the next scrollDown requests the
                            // following page.
                            mPage++;
                            //当集合size 等于某一个数值（该数值是当时listview showFooter()方法的int i ），展示FootView
                            hxUtility.padingListViewData(mListd.size());
                            // The first response after a reset binds a new adapter to allList;
                            // later pages only notify it, since the adapter holds the same list
                            // that was just appended to.
                            if (mAdapter == null) {
                                final List<Map> shownList = allList;
                                mAdapter = new CXHKindListAdapter(mActivity, allList);
                                chinaGoodsLv.setAdapter(mAdapter);

                                mAdapter.setPrGvListener(new CXHKindListAdapter.ItemPrGvListener() {
                                    @Override
                                    public void delOnClick(int position, View view) {
                                        Intent mintent = new Intent(mActivity, CXHGoodsDetailActivity.class);
                                        // Reads the list this adapter was built on, so after a
                                        // reset it still indexes the rows that are shown.
                                        mintent.putExtra("goods_id", shownList.get(position).get("goods_id") + "");
                                        startActivity(mintent);
                                        // Records this activity with Contant when the detail
                                        // screen is opened.
                                        Contant.addActivity(mActivity);
                                    }
                                });
                            } else {
                                //数据有变化时更新adapter
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    private TextView volumtRadio;
    /**
     * Null until the ranking tab first opens it, and set back to null when its view is touched.
     */
    private PopupWindow sp_popupwindow = null;
    private ComJZPopoupAdapter popupwindowAdapter;
    private ListView baidumap_lv;
    /**
     * Backing rows of the popup list; getData refills the same list on each open.
     */
    private List<Map> list_agree = new ArrayList<Map>();

    /**
     * Builds a new popup each time the ranking tab opens it: a third of the display wide, listing
     * the two ranking options.
     */
    public void initmPopupWindowView() {

        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(mActivity).inflate(
                R.layout.aaigo_activity_com_jz_popuwindow, null, false);
        sp_popupwindow = new PopupWindow(customView,
                getWindowManager().getDefaultDisplay().getWidth() / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Returning false lets the touch reach the popup's list as well, so a row tap still
        // reaches the list.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();

                    sp_popupwindow = null;
                }
                return false;
            }
        });
        baidumap_lv = (ListView) customView
                .findViewById(R.id.lv_pop_left);
        // The adapter reads area_name from each row that getData builds.
        popupwindowAdapter = new ComJZPopoupAdapter(mActivity, getData());
        baidumap_lv.setAdapter(popupwindowAdapter);
        popupwindowAdapter.setListener(new ComJZPopoupAdapter.ItemElement3Listener() {
            @Override
            public void delOnClick(int position) {
                // Picking a ranking restarts paging like a search does, so the reload replaces the
                // list instead of adding to it.
                mPage = 1;
                allList = null;
                mAdapter = null;
                // Row 0 maps to sort "0" and row 1 to sort "4", matching the labels set in initUI.
                if (position == 0) {
                    sort = "0";
                    volumtRadio.setText("竞量排名");
                } else if (position == 1) {
                    sort = "4";
                    volumtRadio.setText("竞质排名");
                }
                // Ranking and the other tabs are exclusive, so the price and newest tabs lose
                // their selected state.
                priceTv.setSelected(false);
                newtRadio.setSelected(false);
                new_cxh_goods_list(mPage, keys);
                sp_popupwindow.dismiss();

            }
        });
    }

    /**
     * Clears and refills the shared list so reopening the popup does not duplicate the two
     * options.
     */
    private List<Map> getData() {
        if (list_agree != null) {
            list_agree.clear();
        }
        Map<String, Object> dadang_apply = new HashMap<String, Object>();
        dadang_apply.put("area_name", "竞量排名");
        list_agree.add(dadang_apply);
        Map<String, Object> ziyuan_joint = new HashMap<String, Object>();
        ziyuan_joint.put("area_name", "竞质排名");
        list_agree.add(ziyuan_joint);

        return list_agree;
    }

    @Override
    public void onClick(View v) {

        // These resets run before the switch for every clicked id except the ranking tab, which
        // does not reload, so each sort change below loads page 1 into a fresh list.
        if (v.getId() != R.id.rl_volum_radio) {
            mPage = 1;
            allList = null;
            mAdapter = null;
        }
        switch (v.getId()) {
            case R.id.rl_volum_radio:

                // A second tap on the ranking tab closes an open popup rather than stacking a new
                // one.
                if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    sp_popupwindow.showAsDropDown(v, 0, 0);
                }
                break;
            case R.id.price_radio:
                // Starting from isHight true, the first price click sends "1" with the
                // low_to_hight icon; the next sends "3" with hight_to_low, and so on.
                if (isHight) {
                    sort = "1";//升
                    highttolow.setBackgroundResource(R.drawable.low_to_hight);
                    isHight = false;
                } else {
                    sort = "3";//降
                    highttolow.setBackgroundResource(R.drawable.hight_to_low);
                    isHight = true;
                }
                // Marks the price tab as the active sort and clears the newest tab.
                priceTv.setSelected(true);
                newtRadio.setSelected(false);

                if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                }

                // mPage is already 1 from the reset above, so this loads the first page in the new
                // order.
                new_cxh_goods_list(mPage, keys);
                break;
            case R.id.new_radio:
                // Newest has one direction only, so repeated clicks reload page 1 with the same
                // sort.
                sort = "2";
                priceTv.setSelected(false);
                newtRadio.setSelected(true);
                if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                }
                new_cxh_goods_list(mPage, keys);
                break;
        }
    }

}
