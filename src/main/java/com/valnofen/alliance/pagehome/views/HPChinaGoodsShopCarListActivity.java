/*
 * Shows the signed-in user's shopping cart, keeps quantity edits locally and sends them back to
 * the server as one comma-joined string. When the screen opens, loadDate fetches the cart, fills
 * the total label and switches between the list view and the empty view. numList maps each row
 * index to its quantity string, and every exit path reads it: the top-bar back image, the hardware
 * back key and order submission. Submitting posts the quantities and then opens MyOrderActivity
 * with the cart rows. When a result code of 1 comes back, an address list is loaded and
 * MyOrderSureActivity opens with the chosen address.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.HPChinaGoodsShopCarAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表界面
 */
public class HPChinaGoodsShopCarListActivity extends Activity implements View.OnClickListener {
    /**
     * Holds this activity, so the network callbacks can use it as their Context and can call
     * setResult and finish on it.
     */
    private Activity mActivity;
    private ImageView myshoppingcartgo;
    /** 标头栏控制 */
    private TopBarManager mTopBarManager;
    private NoScrollListView mlistView;
    private HPChinaGoodsShopCarAdapter shopAdapter;

    private TextView money;
    private TextView commit_order;
    private ScrollView sll_have;

    private RelativeLayout rela_null;

    /**
     * The parsed "data" object of the latest cart reply; loadDate and updateData both replace it.
     */
    Map mapDate;
    /**
     * Cart rows parsed from "data.list", each read for the keys goods_number, goods_price and
     * points; quantity edits write a new goods_number string back into the row, and the whole list
     * is handed to MyOrderActivity on submit.
     */
    private List<Map> mlist;

    private LinearLayout bottom_layout;

    /**
     * Row index to quantity string; the joining loops read keys 0..size-1 in order, so
     * {0:"2",1:"1"} becomes "2,1", and a missing key would be concatenated as "null".
     */
    private Map<Integer, String> numList;

    TextView goods_num;
    int goodsNum, num;

    /**
     * These are boxed Floats that start at zero, so the display checks can unbox them even before
     * a reply parses.
     */
    private Float total = 0f, total_points = 0f;
    private View v_tips;

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The top bar and views must be bound before loadDate runs, because its reply callback writes
     * straight into money, sll_have, bottom_layout, v_tips and rela_null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_car_list);
        mActivity = this;
        initTopBar();
        initUi();
        loadDate();
    }

    @SuppressWarnings("unchecked")
    private void initUi() {
        v_tips = findViewById(R.id.v_tips);

        sll_have = (ScrollView) findViewById(R.id.sll_have);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);

        commit_order = (TextView) findViewById(R.id.commit_order);
        commit_order.setOnClickListener(this);

        mlistView = (NoScrollListView) findViewById(R.id.mlistview_reddetil);
        money = (TextView) findViewById(R.id.money);
        rela_null = (RelativeLayout) findViewById(R.id.rela_null);

        myshoppingcartgo = (ImageView) findViewById(R.id.myshoppingcartgo);
        myshoppingcartgo.setOnClickListener(this);
    }

    /**
     * 加载网络数据
     */
    private void loadDate() {
        // The NetTask sends the user ID and session ID and returns the raw reply string; the
        // UiTask then receives that string together with any exception.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().initCarList(UserInfoContext.getAigo_ID(mActivity),
                        UserInfoContext.getSession_ID(mActivity));
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // A null or empty reply only shows a toast, so whatever the screen showed
                    // before stays as it was.
                    if (CkxTrans.isNull(result)) {
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map mapJson = CkxTrans.getMap(result);
                    // The code is compared as a string through "" +, so a missing code becomes
                    // "null" and the reply is silently ignored.
                    if ("ok".equals("" + mapJson.get("code"))) {
                        mapDate = CkxTrans.getMap("" + mapJson.get("data"));
                        // Parsing has its own try, so a malformed total keeps the earlier values
                        // (initially 0) and the label is still drawn.
                        try {
                            total = Float.parseFloat("" + mapDate.get("total"));
                            total_points = Float.parseFloat("" + mapDate.get("total_points"));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Three display cases: total 0 with points 150 shows "150.0 积分"; total
                        // 39.9 with points 0 shows "￥39.9"; any other pair, including both zero,
                        // shows points plus money, e.g. "0.0 积分+￥0.0".
                        if (total_points != 0f && total == 0f) {
                            money.setText(Html.fromHtml("总金额 <big>"+String.valueOf(total_points)+"</big></font><font color='#888888'><small> 积分</small></font>"));
                        } else if (total_points == 0f && total != 0f) {
                            money.setText(Html.fromHtml("总金额 <small>￥</small><big>"+String.valueOf(total)+"</big>"));
                        } else {
                            money.setText(Html.fromHtml("总金额 <big>"+String.valueOf(total_points)+"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+String.valueOf(total)+"</big></font>"));
                        }
                        mlist = CkxTrans.getList("" + mapDate.get("list"));
                        // A non-empty list shows the scroll area, the bottom bar and the tips
                        // view; an empty list hides all three and shows rela_null instead.
                        if (mlist.size() != 0) {
                            sll_have.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.VISIBLE);
                            v_tips.setVisibility(View.VISIBLE);
                            rela_null.setVisibility(View.GONE);
                        } else {
                            sll_have.setVisibility(View.GONE);
                            bottom_layout.setVisibility(View.GONE);
                            v_tips.setVisibility(View.GONE);

                            rela_null.setVisibility(View.VISIBLE);
                        }
                        if (shopAdapter == null) {
                            // Seeds numList from each row's goods_number in list order, using the
                            // row index as the key.
                            numList = new HashMap<Integer, String>();
                            for (int i = 0; i < mlist.size(); i++) {
                                numList.put(i, "" + mlist.get(i).get("goods_number"));
                            }
                            shopAdapter.setItemAddOnclick(new HPChinaGoodsShopCarAdapter.ItemOnClickAddListener() {

                                @Override
                                public void ItemOnAddClick(View v, int position) {
                                    // The clicked view carries the quantity TextView under
                                    // text_key and the row index under position_key; position2
                                    // indexes mlist, while the callback's position argument is the
                                    // key written into numList.
                                    TextView subtra = (TextView) v.getTag(R.string.text_key);
                                    int position2 = (Integer) v.getTag(R.string.position_key);
                                    // Reads the row's current quantity string and adds one, e.g.
                                    // "2" becomes 3; the new value is then shown in the TextView
                                    // and stored back into both the row and numList.
                                    int num = Integer.valueOf((String) mlist.get(position2).get("goods_number")) + 1;
                                    subtra.setText(new StringBuilder().append(num).toString());
                                    Map map = mlist.get(position2);
                                    map.put("goods_number", new StringBuilder().append(num).toString());
                                    mlist.set(position2, map);
                                    numList.put(position, new StringBuilder().append(num).toString());
                                    if (numList != null) {
                                        String newNum = "";
                                        for (int i = 0; i < numList.size(); i++) {
                                            newNum = newNum + numList.get(i);
                                            if (i < numList.size() - 1) {
                                                newNum = newNum + ",";
                                            }
                                        }

                                        // 本地重新计算总价和积分
                                        double d_price = 0.0;
                                        double d_point = 0.0;
                                        // Sums quantity times price and quantity times points over
                                        // all rows. For example, rows (2 × 10.0, 0 points) and (1
                                        // × 5.5, 20 points) with the second row raised to 2 give
                                        // price 31.0 and points 40, which lands in the combined
                                        // display case.
                                        for (int i = 0; i < mlist.size(); i++) {
                                            if (i != position2) {
                                                d_price += Integer.valueOf("" + mlist.get(i).get("goods_number")) * Double.valueOf("" + mlist.get(i).get("goods_price"));
                                                d_point += Integer.valueOf("" + mlist.get(i).get("goods_number")) * Double.valueOf("" + mlist.get(i).get("points"));
                                            } else {
                                                // For the edited row the local num is used; it
                                                // equals the goods_number just stored, so both
                                                // branches give the same product.
                                                d_price += num * Double.valueOf("" + mlist.get(i).get("goods_price"));
                                                d_point += num * Double.valueOf("" + mlist.get(i).get("points"));
                                            }

                                        }
                                        // Same three-way choice as the reply handler; the float
                                        // literal 0f widens to 0.0 when compared with the double
                                        // sums, and CkxTrans.dtostr formats the numbers.
                                        if (d_point != 0f && d_price == 0f) {
                                            money.setText(Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+"</big></font><font color='#888888'><small> 积分</small></font>"));
                                        } else if (d_point == 0f && d_price != 0f) {
                                            money.setText(Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
                                        } else {
                                            money.setText(Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+CkxTrans.dtostr(d_price)+"</big></font>"));
                                        }
                                    }
                                }
                            });
                            shopAdapter.setItemJianOnclick(new HPChinaGoodsShopCarAdapter.ItemOnClickJianListener() {

                                @Override
                                public void ItemOnJianClick(View v, int position) {
                                    TextView subtra = (TextView) v.getTag(R.string.text_key);
                                    int position2 = (Integer) v.getTag(R.string.position_key);
                                    // The current quantity is read without adding one; it is
                                    // lowered only when it is above 1.
                                    int num = Integer.valueOf((String) mlist.get(position2).get("goods_number"));
                                    // At a quantity of 1 nothing changes, not even the label, so
                                    // this path never takes a row below 1.
                                    if (num > 1) {
                                        num--;
                                        subtra.setText(new StringBuilder().append(num).toString());
                                        Map map = mlist.get(position2);
                                        map.put("goods_number", new StringBuilder().append(num).toString());
                                        mlist.set(position2, map);
                                        numList.put(position, new StringBuilder().append(num).toString());
                                        if (numList != null) {
                                            String newNum = "";
                                            for (int i = 0; i < numList.size(); i++) {
                                                newNum = newNum + numList.get(i);
                                                if (i < numList.size() - 1) {
                                                    newNum = newNum + ",";
                                                }
                                            }
                                            double d_price = 0.0;
                                            double d_point = 0.0;
                                            for (int i = 0; i < mlist.size(); i++) {
                                                if (i != position2) {
                                                    d_price += Integer.valueOf("" + mlist.get(i).get("goods_number")) * Double.valueOf("" + mlist.get(i).get("goods_price"));
                                                    d_point += Integer.valueOf("" + mlist.get(i).get("goods_number")) * Double.valueOf("" + mlist.get(i).get("points"));
                                                } else {
                                                    d_price += num * Double.valueOf("" + mlist.get(i).get("goods_price"));
                                                    d_point += num * Double.valueOf("" + mlist.get(i).get("points"));
                                                }
                                            }
                                            if (d_point != 0f && d_price == 0f) {
                                                money.setText(Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+"</big></font><font color='#888888'><small> 积分</small></font>"));
                                            } else if (d_point == 0f && d_price != 0f) {
                                                money.setText(Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
                                            } else {
                                                money.setText(Html.fromHtml("总金额 <big>"+CkxTrans.dtostr(d_point)+"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+CkxTrans.dtostr(d_price)+"</big></font>"));
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // When an adapter already exists, the data set is only refreshed.
                            shopAdapter.notifyDataSetChanged();
                        }
                        shopAdapter = null;
                    }
                } catch (Exception e1) {
                    // Any exception while parsing or updating views is printed and swallowed,
                    // which can leave the screen partly updated.
                    e1.printStackTrace();
                }
            }

        }, true);
    }

    /**
     * 初始化Topbar。
     */
    private void initTopBar() {
        // Binds the top bar to the included layout, sets the left icon and the title, and hides
        // the right icon.
        View view = findViewById(R.id.topbar_home);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText(R.string.gouwuche);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns result code 2 with an empty intent; finish() does not end this method,
                // so the quantity upload below is still posted.
                Intent intent = new Intent();
                mActivity.setResult(2, intent);
                mActivity.finish();
                // numList exists only after a cart reply has seeded it; before that, leaving sends
                // nothing.
                if (numList != null) {
                    String newNum = "";
                    for (int i = 0; i < numList.size(); i++) {
                        newNum = newNum + numList.get(i);
                        if (i < numList.size() - 1) {
                            newNum = newNum + ",";
                        }
                    }
                    updateBackData(newNum);
                }
            };
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commit_order:// 提交订单
            // Submitting does nothing until numList has been seeded; otherwise the joined
            // quantities, e.g. "2,1", go to updataShopCarList.
            if (numList != null) {
                String newNum = "";
                for (int i = 0; i < numList.size(); i++) {
                    newNum = newNum + numList.get(i);
                    if (i < numList.size() - 1) {
                        newNum = newNum + ",";
                    }
                }
                updataShopCarList(newNum);
            }
            break;
        case R.id.myshoppingcartgo:// 返回
            // Opens MainActivity with the extra isGo=1 and closes the cart.
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("isGo", 1);
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Posts the joined quantities with the user ID and session ID; the empty UiTask ignores both
     * the reply and any error.
     */
    private void updateBackData(final String newNum) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity), newNum);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {

            }

        }, true);
    }

    /**
     * Posts the joined quantities, and only after an "ok" code moves on to the order screen.
     */
    public void updataShopCarList(final String newNum) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity), newNum);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // A null or empty reply shows "更新失败"; a reply whose code is not "ok" does
                    // nothing at all.
                    if (CkxTrans.isNull(result)) {
                        Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map mapJson = CkxTrans.getMap(result);
                    if ("ok".equals("" + mapJson.get("code"))) {
                        // Only a null mlist counts as empty here; an empty but non-null list still
                        // opens MyOrderActivity.
                        if (mlist == null) {
                            Toast.makeText(mActivity, "购物车空空如也，先去逛逛吧", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Intent mintent = new Intent(HPChinaGoodsShopCarListActivity.this, MyOrderActivity.class);

                            Bundle mbundle = new Bundle();

                            // The rows are wrapped in ListMapEntity so they can travel in the
                            // Bundle as the Serializable "goodsList".
                            ListMapEntity listMap = new ListMapEntity();
                            listMap.setLisMap(mlist);
                            mbundle.putSerializable("goodsList", listMap);
                            mintent.putExtras(mbundle);

                            startActivity(mintent);
                            finish();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }, true);
    }

    /**
     * Posts new quantities and, after an "ok" code, calls updateData to refetch the cart and show
     * num in subtra.
     */
    public void updataShopCar(final TextView subtra, final int num, final String newNum) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity), newNum);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (CkxTrans.isNull(result)) {
                        Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map mapJson = CkxTrans.getMap(result);
                    if ("ok".equals("" + mapJson.get("code"))) {
                        updateData(subtra, num);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }, true);
    }

    /**
     * Refetches the cart and, after an "ok" code, sets subtra to num and redraws the total with
     * the same three-way rule as loadDate; it does not touch mlist, numList or view visibility. It
     * passes false as postTask's last argument, where every other call here passes true.
     */
    private void updateData(final TextView subtra, final int num) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().initCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity));
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (CkxTrans.isNull(result)) {
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map mapJson = CkxTrans.getMap(result);
                    if ("ok".equals("" + mapJson.get("code"))) {
                        mapDate = CkxTrans.getMap("" + mapJson.get("data"));
                        // The label changes only after the server confirms, unlike the local add
                        // and subtract handlers, which change it at once.
                        subtra.setText(new StringBuilder().append(num).toString());
                        try {
                            total = Float.parseFloat("" + mapDate.get("total"));
                            total_points = Float.parseFloat("" + mapDate.get("total_points"));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (total_points != 0f && total == 0f) {
                            money.setText(Html.fromHtml("总金额 <big>"+String.valueOf(total_points)+"</big></font><font color='#888888'><small> 积分</small></font>"));
                        } else if (total_points == 0f && total != 0f) {
                            money.setText(Html.fromHtml("总金额 <small>￥</small><big>"+String.valueOf(total)+"</big>"));
                        } else {
                            money.setText(Html.fromHtml("总金额 <big>"+String.valueOf(total_points)+"</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"+String.valueOf(total)+"</big></font>"));
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; the "return" extra (default 0) is taken as the index of
        // the chosen address.
        if (resultCode == 1) {
            loadAddrssInfo(data.getIntExtra("return", 0));
        }
    }

    /**
     * The address list from the last loadAddrssInfo reply, together with the index chosen from it.
     */
    private List<Map> data_list;
    private int mposition = 0;

    /**
     * Fetches the address list using only the user ID, then opens MyOrderSureActivity with the
     * selected address in a MyMap under "data_list" and an empty "orderRemark".
     */
    private void loadAddrssInfo(final int position) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {

                return MyService.getInstance().newAddressList(UserInfoContext.getAigo_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {

                    // A null or empty reply returns quietly, with no toast.
                    if (CkxTrans.isNull(result)) {
                        return;
                    }
                    Map result_map = CkxTrans.getMap(result);

                    mposition = position;

                    data_list = CkxTrans.getList("" + result_map.get("data"));

                    MyMap myMap = new MyMap();
                    // An index past the end of the list throws inside the try; the exception is
                    // only printed and no screen opens.
                    myMap.setMap(data_list.get(position));

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mActivity, MyOrderSureActivity.class);
                    intent.putExtra("orderRemark", "");
                    bundle.putSerializable("data_list", myMap);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    finish();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same path as the top-bar left image: result 2, finish, then upload the
        // quantities if numList has been seeded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            mActivity.setResult(2, intent);
            mActivity.finish();
            if (numList != null) {
                String newNum = "";
                for (int i = 0; i < numList.size(); i++) {
                    newNum = newNum + numList.get(i);
                    if (i < numList.size() - 1) {
                        newNum = newNum + ",";
                    }
                }
                updateBackData(newNum);
                // The key counts as consumed only when an upload was posted; back pressed before
                // the cart has loaded, and every other key, fall through to return false.
                return true;
            }
        }

        return false;
    }
}
