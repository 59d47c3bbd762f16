/*
 * Shows a paged list of goods for a category or dealer, fetched from a remote service and filtered
 * by a keyword and a sort code. onCreate reads the intent extras, wires the views, installs footer
 * paging and requests page 1. Each successful response appends to allList, refreshes the adapter
 * and advances mPage. Searching, clicking a sort control or picking a popup entry resets mPage,
 * allList and mAdapter to their start values first, so the next response builds a new list and
 * adapter. The current sort string is sent with every request.
 */
package com.valnofen.alliance.pagehome.views;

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
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HPChinaGoodsListActivity extends Activity implements View.OnClickListener {
    /**
     * catId and delear_id fall back to empty strings in onCreate and are sent unchanged with every
     * request.
     */
    private String catId, delear_id, type;
    /**
     * Keyword sent with each request and shown at the front of the search hint; the editor's
     * search action replaces it.
     */
    private String keys = "";
    private ListView chinaGoodsLv;
    /**
     * Rows from all pages loaded so far; null means the next response starts a new list and
     * adapter.
     */
    private List<Map> allList;
    /**
     * Holds only the most recent page; its size is what the footer paging utility is told.
     */
    private List<Map> mListd;
    /**
     * Next page number to request; it rises only after an "ok" response, so a failed load is
     * retried with the same page on the next scroll.
     */
    private int mPage = 1;
    private HPTodayKindListAdapter mAdapter;
    public ListViewUtility hxUtility;
    private Activity mActivity;
    private RelativeLayout empty_layout;
    private String sort = "0";

    private RelativeLayout rl_volum_radio, priceRadio;
    private TextView newtRadio;
    private TextView volumtRadio;
    private TextView priceTv;
    /**
     * Price toggle state: true means the next price click selects sort "1", false means "3".
     */
    private boolean isHight = true;
    private ImageView highttolow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_homepage_chinashop_list);
        mActivity = this;
        // Keeps the soft keyboard closed when the screen opens, even though a search field is on
        // it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent mintent = getIntent();
        catId = mintent.getStringExtra("cat_id");
        keys = mintent.getStringExtra("cat_name");
        delear_id = mintent.getStringExtra("dealer_id");
        type = mintent.getStringExtra("type");
        sort = mintent.getStringExtra("sort");
        // When type is "1", the cat_name extra is not used as the keyword, so the first request is
        // not filtered by name.
        if ("1".equals(type)) {
            keys = "";
        }
        // Replacing null extras with empty strings keeps the request arguments and the hint text
        // free of null.
        if (catId == null) {
            catId = "";
        }
        if (keys == null) {
            keys = "";
        }
        if (delear_id == null) {
            delear_id = "";
        }

        // initUI and initTitle must run before paddingData and the first request, because those
        // use chinaGoodsLv and the response callback writes to search_input_et and empty_layout.
        initUI();
        initTitle();

        paddingData();
        new_goods_goods_list(mPage, keys);
    }

    private ImageView home_serch_back;
    private EditText search_input_et;

    private void initUI() {
        rl_volum_radio = (RelativeLayout) findViewById(R.id.rl_volum_radio);
        rl_volum_radio.setOnClickListener(this);
        priceRadio = (RelativeLayout) findViewById(R.id.price_radio);
        priceRadio.setOnClickListener(this);

        newtRadio = (TextView) findViewById(R.id.new_radio);
        newtRadio.setOnClickListener(this);

        volumtRadio = (TextView) findViewById(R.id.volum_radio);
        priceTv = (TextView) findViewById(R.id.price_radio_layout);

        chinaGoodsLv = (ListView) findViewById(R.id.china_goods_lv);

        highttolow = (ImageView) findViewById(R.id.highttolow);

        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        priceTv.setSelected(false);
        newtRadio.setSelected(false);

        // The sort code passed in decides the ranking label; "2" instead highlights the newest
        // radio.
        if ("0".equals(sort)) {
            volumtRadio.setText("竞量排名");
        } else if ("4".equals(sort)) {
            volumtRadio.setText("竞质排名");
        }
        if ("2".equals(sort)) {
            sort = "2";
            priceTv.setSelected(false);
            newtRadio.setSelected(true);
        }
        chinaGoodsLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change closes an open ranking popup so it does not float over
                // moving rows.
                try {
                    if (null != sp_popupwindow && sp_popupwindow.isShowing()) {
                        sp_popupwindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initTitle() {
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
                // Only the IME search action triggers a query; resetting the three fields makes
                // the response rebuild the list from page 1. Returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPage = 1;
                    allList = null;
                    mAdapter = null;
                    String mkeyword = search_input_et.getText().toString();

                    // The typed text goes through CkxTrans.replaceBlank before it becomes the
                    // keyword.
                    keys = CkxTrans.replaceBlank(mkeyword);

                    new_goods_goods_list(mPage, keys);
                }
                return false;
            }
        });
    }

    public void paddingData() {
        // Attaches the footer utility to the goods list with the value 20; scrollDown then asks
        // for mPage, which the last successful response has already advanced.
        hxUtility = ListViewUtility.createFootViewUtility(mActivity,
                chinaGoodsLv, 20);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {
            @Override
            public void scrollDown() {

                new_goods_goods_list(mPage, keys);
            }
        });
    }

    /**
     * The page and keys parameters shadow the fields, so each request uses the values from the
     * moment it was started.
     */
    private void new_goods_goods_list(final int page, final String keys) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // Sends the session id, dealer id, category id, page, keyword and current sort to
                // the service and returns its raw response string.
                return AigoAllicanceAllService.getInstance().new_goods_goods_list(UserInfoContext.getSession_ID(mActivity), delear_id, catId, page, keys, sort);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // Re-creates the list after a reset. Otherwise new rows are appended to the
                    // list the adapter already holds.
                    if (allList == null) {
                        allList = new ArrayList<Map>();
                    }
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        // Only code "ok" updates the screen. If the key is absent, toString throws
                        // and the catch below leaves the list unchanged.
                        String code = mapJson.get("code").toString();
                        if ("ok".equals(code)) {
                            // String concatenation keeps null values from throwing here; they
                            // become the text "null" before parsing.
                            String datas = "" + mapJson.get("data");
                            Map mapData = CkxTrans.getMap(datas);
                            String total = "" + mapData.get("total");
                            // The hint is the keyword, two spaces, then the total count from the
                            // response.
                            search_input_et.setHint(keys + "  共有" + total + "条记录");
                            String list = "" + mapData.get("list");
                            mListd = CkxTrans.getList(list);
                            if (mListd.size() > 0) {
                                allList.addAll(mListd);
                            }
                            // The empty view depends on the total accumulated rows, so an empty
                            // later page keeps earlier rows visible.
                            if (allList.size() == 0) {
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                empty_layout.setVisibility(View.INVISIBLE);
                            }
                            // mPage advances even when the page came back empty.
                            mPage++;
                            hxUtility.padingListViewData(mListd.size());

                            // After a reset the adapter is null, so a new one is bound to the new
                            // allList along with its click listener. Otherwise the same list was
                            // changed in place and only needs a refresh.
                            if (mAdapter == null) {
                                mAdapter = new HPTodayKindListAdapter(mActivity, allList);
                                chinaGoodsLv.setAdapter(mAdapter);
                                mAdapter
                                        .setPrGvListener(
                                                new HPTodayKindListAdapter.ItemPrGvListener() {

                                                    @Override
                                                    public void delOnClick(int position, View view) {
                                                        // The clicked position indexes allList, and its
                                                        // goods_id is passed as a string extra to the detail
                                                        // screen.
                                                        if (allList != null && allList.size() > 0) {
                                                            Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                                                            mintent.putExtra("goods_id", "" + allList.get(position).get("goods_id"));
                                                            startActivity(mintent);
                                                        }
                                                    }
                                                });
                            } else {
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    } else {
                        // A null or empty response shows this toast. A parsed response with
                        // another code changes nothing on screen.
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    private PopupWindow sp_popupwindow;
    private ListView baidumap_lv;
    private ComJZPopoupAdapter popupwindowAdapter;

    public void initmPopupWindowView() {
        View customView = LayoutInflater.from(mActivity).inflate(
                R.layout.aaigo_activity_com_jz_popuwindow, null, false);
        // 创建PopupWindow实例
        sp_popupwindow = new PopupWindow(customView, getWindowManager()
                .getDefaultDisplay().getWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);

        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the popup content closes it and drops the reference. Returning false
                // lets the touch still reach the popup's list rows.
                if (null != sp_popupwindow && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                    sp_popupwindow = null;
                }
                return false;
            }
        });
        baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
        // getData refills the shared list_agree on each call, so the new adapter receives the same
        // list object each time.
        popupwindowAdapter = new ComJZPopoupAdapter(mActivity,
                getData());
        baidumap_lv.setAdapter(popupwindowAdapter);
        popupwindowAdapter.setListener(new ComJZPopoupAdapter.ItemElement3Listener() {
            @Override
            public void delOnClick(int position) {
                // Picking an entry resets paging. Position 0 sets sort "0" and position 1 sets
                // sort "4"; any other position keeps the current sort but still reloads.
                mPage = 1;
                allList = null;
                mAdapter = null;
                if (position == 0) {
                    sort = "0";
                    volumtRadio.setText("竞量排名");
                } else if (position == 1) {
                    sort = "4";
                    volumtRadio.setText("竞质排名");
                }
                // Choosing a ranking clears both the price and newest highlights.
                priceTv.setSelected(false);
                newtRadio.setSelected(false);
                new_goods_goods_list(mPage, keys);
                sp_popupwindow.dismiss();
            }
        });
    }

    private List<Map> list_agree = new ArrayList<>();

    // Sort options shown in the ranking popup
    private List<Map> getData() {
        // Clearing first stops the two entries from piling up each time the popup is built.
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
        // This reset runs before the switch for every clicked id except the one that only
        // opens the popup.
        if (v.getId() != R.id.rl_volum_radio) {
            mPage = 1;
            allList = null;
            mAdapter = null;
        }
        switch (v.getId()) {
            case R.id.rl_volum_radio:
                // Clicking the ranking control toggles the popup, building a new popup and adapter
                // each time it opens.
                if (null != sp_popupwindow && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    sp_popupwindow.showAsDropDown(v, 0, 0);
                }
                break;
            case R.id.price_radio:
                // The price control alternates: the first click sends sort "1" with the
                // low_to_hight icon, the next sends "3" with hight_to_low, and so on.
                if (isHight) {
                    sort = "1";
                    highttolow.setBackgroundResource(R.drawable.low_to_hight);
                    isHight = false;
                } else {
                    sort = "3";
                    highttolow.setBackgroundResource(R.drawable.hight_to_low);
                    isHight = true;
                }

                priceTv.setSelected(true);
                newtRadio.setSelected(false);
                // Closes an open ranking popup so it does not stay over the list being reloaded.
                if (null != sp_popupwindow && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                }
                new_goods_goods_list(mPage, keys);
                break;
            case R.id.new_radio:
                // Sort "2" is the newest order, the same code that onCreate highlights when it
                // arrives in the intent.
                sort = "2";
                priceTv.setSelected(false);
                newtRadio.setSelected(true);
                if (null != sp_popupwindow && sp_popupwindow.isShowing()) {
                    sp_popupwindow.dismiss();
                }
                new_goods_goods_list(mPage, keys);
                break;
        }
    }
}
