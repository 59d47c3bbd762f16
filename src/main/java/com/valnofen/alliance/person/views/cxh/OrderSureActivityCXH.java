/*
 * Shows a checkout page for the cart goods whose ids arrive in the "goods_ids" extra, then submits
 * the order and opens the payment screen. onCreate builds the views and starts loading the user's
 * addresses. Each address reply picks one address and then requests the cart, so goods, freight
 * and totals are priced for that address. The submit click collects the chosen coupon ids and
 * posts the address, remark, goods and coupons. Returning from the address screen reloads
 * addresses, which starts the cart request again and rebuilds every total.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollExpandableListView;
import com.valnofen.alliance.home.adapter.MyorderGoodsAdapter;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;
import com.valnofen.alliance.pagehome.views.shop.OrderExpandableListAdapter;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 确认订单 Activity
 */

public class OrderSureActivityCXH extends Activity implements View.OnClickListener {
    /**
     * Kept so the anonymous network callbacks can pass this activity as the context.
     */
    private Activity mActivity;
    private TopBarManager mTopBarManager;
    private NoScrollExpandableListView order_list;

    private RelativeLayout rel_yhq, addressInfo;

    private TextView commitOrderTv, tv_yhqname, userName, userPhone,
            addrssCon, tv_payMoney;
    private EditText orderRemark;

    private ImageView userIcon, user_jt, phoneIcon;

    /**
     * Rebuilt on each submit click as a comma-terminated list of coupon log ids. It stays empty
     * when no goods carry a coupon, which also decides whether the "is_coupon" extra is sent.
     */
    private String coupon_log_ids = "";
    /**
     * Read once in onCreate. The cart request cuts off its last character without checking, and
     * the submit cuts it off only when the string is not empty.
     */
    private String goods_ids = "";

    /**
     * One bean per dealer with its goods and coupons, replaced on every successful cart reply. The
     * submit click walks it to collect coupon ids, so it must already be built when that click
     * runs.
     */
    List<ShoppingCartBean> ShowGoodsList; // 列表数据源

    protected OrderExpandableListAdapter adapter;

    /**
     * Sum of goods number times goods price over every dealer, reset before each cart reply is
     * parsed.
     */
    private double totalPrice = 0.00;

    private List<Map> mlist = new ArrayList<Map>();
    private ArrayList<Map> goodslist;
    /**
     * Address list from the latest address reply. Submit is allowed only while this holds at least
     * one entry.
     */
    private List<Map> data_list;

    /**
     * addressList is the chosen address map. It stays null until an address reply has entries, and
     * the cart request then sends empty province and city ids. mapDaMap holds the data of a
     * successful submit reply.
     */
    private Map addressList, mapDaMap;

    private MyorderGoodsAdapter goodsListAdapter;
    /**
     * Index into data_list of the shown address. It changes only when a reply has at least one
     * address.
     */
    private int mposition = 0; // 当前选中的地址位置

    /**
     * Coupons not tied to a dealer. The coupon row is shown only when this list is not empty.
     */
    protected List<Map> common_coupon_list;

    /**
     * Goods total plus freight, passed to the list adapter together with the total TextView.
     */
    protected double pay_price;

    /**
     * Sum of every dealer's shipping_fee from the latest cart reply.
     */
    double d_shipping_fee = 0.00;

    /**
     * Views and the top bar are set up first because the network callbacks write to them.
     * goods_ids is read before loading starts because the address reply goes on to the cart
     * request, which uses it. Loading always begins with the first address.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_sure);

        mActivity = this;
        initUI();
        initTopBar();
        goods_ids = getIntent().getStringExtra("goods_ids");
        loadAddrssInfo(mposition);
    }

    private void initUI() {
        // Group headers are always expanded and never collapse, because the click handler below
        // returns true and consumes the click.
        order_list = (NoScrollExpandableListView) findViewById(R.id.order_list);
        order_list.setGroupIndicator(null);
        order_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning true marks the group click as handled, so ExpandableListView skips its
                // own expand or collapse toggle.
                return true;
            }
        });

        orderRemark = (EditText) findViewById(R.id.order_beizhu_edit); // 订单备注
        commitOrderTv = (TextView) findViewById(R.id.commit_order); // 提交订单
        commitOrderTv.setOnClickListener(this);

        // 优惠券名称
        tv_yhqname = (TextView) findViewById(R.id.tv_yhqname);

        // Hidden or shown by each cart reply, depending on whether common coupons exist.
        rel_yhq = (RelativeLayout) findViewById(R.id.rel_yhq); // 优惠券
        rel_yhq.setOnClickListener(this);

        // Tapping the address block opens the address screen, including the no-address prompt.
        addressInfo = (RelativeLayout) findViewById(R.id.address_info); // 地址
        addressInfo.setOnClickListener(this);
        userIcon = (ImageView) findViewById(R.id.user_icon); // 定位
        user_jt = (ImageView) findViewById(R.id.user_jt); // 箭头
        userName = (TextView) findViewById(R.id.user_name); // 姓名
        phoneIcon = (ImageView) findViewById(R.id.phone_icon); // 电话
        userPhone = (TextView) findViewById(R.id.user_phone); // 电话号码
        addrssCon = (TextView) findViewById(R.id.addrss_con); // 地址内容

        tv_payMoney = (TextView) findViewById(R.id.money); // 总金额
    }

    /**
     * 展开所有子项
     * 
     * @param mListGoods
     */
    private void expandAllGroup(final List<ShoppingCartBean> mListGoods) {
        // Expands group indexes 0 through size minus 1. It has to run after setAdapter, so each
        // index names a group of the new adapter.
        for (int i = 0; i < mListGoods.size(); i++) {
            order_list.expandGroup(i);

        }
    }

    /**
     * 顶部
     */
    private void initTopBar() {
        // Sets up the shared top bar with a back image, a hidden right image and the page title.
        // The back image closes the page.
        View view = findViewById(R.id.topbar_sureorder);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("确认订单");
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 加载地址信息
     */
    private void loadAddrssInfo(final int position) {
        // Fetches the address list for the current session, then fills the address block on the UI
        // side.
        HttpUtil.NetTask<String> nt = new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                String result = AigoAllicanceAllService
                        .getInstance()
                        .new_address_list(
                                UserInfoContext.getSession_ID(mActivity));
                return result;
            }

        };
        HttpUtil.UiTask<String> ui = new HttpUtil.UiTask<String>() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void execute(String result, Exception e) {
                try {
                    // An empty reply changes nothing, so the cart is not requested either.
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Only a "fail" code together with msg "systemError" goes to the common
                        // system-error handler. Any other reply is treated as holding an address
                        // list in "data".
                        if ("fail".equals(result_map.get("code").toString())
                                && "systemError".equals(result_map.get("msg")
                                        .toString())) {
                            CkxTrans.systemErr(mActivity);
                        } else {
                            data_list = CkxTrans.getList(""
                                    + result_map.get("data"));
                            if (data_list.size() > 0) {
                                // If position is past the end of the list, get throws, and the
                                // catch below shows the failure toast. In that case the cart is
                                // not requested.
                                mposition = position;
                                addressList = data_list.get(mposition);

                                // 姓名
                                userName.setText(""
                                        + data_list.get(position).get(
                                                "recv_name"));
                                // 电话
                                userPhone.setText(""
                                        + data_list.get(position).get("tel"));
                                // 地址
                                String province = ""
                                        + data_list.get(position).get(
                                                "province");
                                String city = ""
                                        + data_list.get(position).get("city");

                                // When the province and city strings are equal, the city is
                                // written once. For example, province "A", city "A", district "B"
                                // and address "C" show "A B C", while different values show all
                                // four parts.
                                if (province.equals(city)) {
                                    addrssCon.setText(city
                                            + " "
                                            + data_list.get(position).get(
                                                    "district")
                                            + " "
                                            + data_list.get(position).get(
                                                    "address"));
                                } else {
                                    addrssCon
                                            .setText(province
                                                    + " "
                                                    + city
                                                    + " "
                                                    + data_list.get(position)
                                                            .get("district")
                                                    + " "
                                                    + data_list.get(position)
                                                            .get("address"));
                                }

                            } else {
                                // 没有地址时隐藏控件
                                userIcon.setVisibility(View.GONE);
                                user_jt.setVisibility(View.GONE);
                                phoneIcon.setVisibility(View.GONE);
                                userName.setVisibility(View.GONE);
                                userPhone.setVisibility(View.GONE);
                                // The labels hidden just above are not made visible again in this
                                // class when a later reply has addresses. The prompt sits in the
                                // address block, which stays clickable.
                                addrssCon
                                        .setText("很抱歉，您现在无可用收货地址，点击此处进行添编辑");
                            }
                            // The cart is requested after every parsed address reply, with or
                            // without addresses. Prices therefore always follow the address chosen
                            // last.
                            new_cxh_cart_list();
                        }
                    }
                } catch (Exception e1) {
                    // Parsing errors land here, including a missing "code" key or an index out of
                    // range. The user sees a toast, and the cart is not loaded.
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpUtil.postTask(mActivity, nt, ui, true);
    }

    /**
     * 商品列表
     */
    private void new_cxh_cart_list() {
        // Loads the cart for goods_ids at the chosen address and rebuilds the dealer list, the
        // freight and the pay total.
        HttpUtil.NetTask<String> nt = new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                // goods_ids must be a non-empty, comma-terminated id list, and the last character
                // is cut off. For example, "12,15," is sent as "12,15". The address's provinceId
                // and cityId go with it, so the server prices this cart for the chosen address;
                // with no saved address they go empty.
                String result = AigoAllicanceAllService
                        .getInstance()
                        .new_cxh_cart_list(
                                UserInfoContext.getSession_ID(mActivity),
                                addressList == null ? "" : addressList.get("provinceId") + "",
                                addressList == null ? "" : addressList.get("cityId") + "",
                                goods_ids.substring(0, goods_ids.length() - 1)); // 去除最后的逗号
                return result;
            }

        };
        HttpUtil.UiTask<String> ui = new HttpUtil.UiTask<String>() {
            @SuppressWarnings("rawtypes")
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        // A reply with any code other than "ok" is ignored without a message. A
                        // toast appears only when the reply is empty.
                        if ("ok".equals("" + mapJson.get("code"))) {
                            // 重置金额
                            pay_price = 0.00;
                            totalPrice = 0.00;
                            d_shipping_fee = 0.00;

                            // 拿出数据
                            Map mapDate = CkxTrans.getMap(""
                                    + mapJson.get("data"));
                            // The dealers sit under data.dealer_list.list. Each dealer holds its
                            // own goods_list map with shipping_fee and list.
                            Map dealer_map = CkxTrans.getMap(""
                                    + mapDate.get("dealer_list"));
                            // 取普通优惠券，有可能没有优惠券
                            if (mapDate.containsKey("common_coupon_list"))
                                common_coupon_list = CkxTrans.getList(""
                                        + mapDate.get("common_coupon_list"));
                            else {
                                common_coupon_list = new ArrayList<Map>();
                            }
                            // 如果普通优惠券大于0，商品显示普通优惠券
                            if (common_coupon_list.size() > 0)
                                rel_yhq.setVisibility(View.VISIBLE);
                            else
                                rel_yhq.setVisibility(View.GONE);
                            // 拿到最外层的数据
                            List<Map> cart_g_list = CkxTrans.getList(""
                                    + dealer_map.get("list"));

                            // A new list on each reply, so earlier dealers and coupon choices are
                            // dropped when the adapter is replaced.
                            ShowGoodsList = new ArrayList<ShoppingCartBean>();
                            if (cart_g_list != null && cart_g_list.size() > 0) {
                                // 循环拆解明细集合
                                for (Map m : cart_g_list) {
                                    // Each dealer becomes one group that starts unselected. Its
                                    // freight string is kept as sent and is also added to
                                    // d_shipping_fee.
                                    ShoppingCartBean good = new ShoppingCartBean();
                                    good.setIsGroupSelected(false);
                                    good.setMerchantName(CkxTrans.getValue(m,
                                            "dealer_name"));
                                    good.setMerID(CkxTrans.getValue(m,
                                            "dealer_id"));
                                    // 拿到邮费
                                    Map goods_list_map = CkxTrans
                                            .getMap(""
                                                    + m.get("goods_list"));
                                    // Double.valueOf throws on an empty or non-numeric
                                    // shipping_fee. That ends this reply in the catch, and the
                                    // adapter is not set.
                                    good.setFreight(CkxTrans.getValue(
                                            goods_list_map, "shipping_fee"));
                                    // 求和
                                    d_shipping_fee = d_shipping_fee
                                            + Double.valueOf(CkxTrans
                                                    .getValue(goods_list_map,
                                                            "shipping_fee"));
                                    // 拿到商品列表,子级
                                    List<Map> shop_goods_list = CkxTrans
                                            .getList(""
                                                    + goods_list_map
                                                            .get("list"));
                                    // 拿到优惠券
                                    List<Map> dealer_coupon_list;
                                    // A missing dealer_coupon_list key gives an empty list, so
                                    // every dealer still gets a coupon list.
                                    if (m.containsKey("dealer_coupon_list"))
                                        dealer_coupon_list = CkxTrans
                                                .getList(""
                                                        + m.get("dealer_coupon_list"));
                                    else
                                        dealer_coupon_list = new ArrayList<Map>();
                                    if (dealer_coupon_list != null) {
                                        ArrayList<ShoppingCartBean.Coupon> ChildCouponsList = new ArrayList<ShoppingCartBean.Coupon>();
                                        // 循环拆解优惠券
                                        for (Map c_item : dealer_coupon_list) {
                                            ShoppingCartBean.Coupon child_coupon = new ShoppingCartBean.Coupon();
                                            child_coupon.setLog_id(CkxTrans
                                                    .getValue(c_item, "log_id"));
                                            child_coupon.setMax_amount(CkxTrans
                                                    .getValue(c_item,
                                                            "max_amount"));
                                            child_coupon.setThevalue(CkxTrans
                                                    .getValue(c_item,
                                                            "thevalue"));
                                            ChildCouponsList.add(child_coupon);
                                        }
                                        // 塞进对象
                                        good.setCoupons(ChildCouponsList);
                                    }
                                    // A dealer whose goods list parses to null gets no goods set.
                                    // The submit click reads getGoods for every dealer.
                                    if (shop_goods_list != null) {
                                        ArrayList<ShoppingCartBean.Goods> ChildGoodsList = new ArrayList<ShoppingCartBean.Goods>();
                                        // 循环拆解商品
                                        for (Map m_item : shop_goods_list) {
                                            ShoppingCartBean.Goods child_good = new ShoppingCartBean.Goods();
                                            child_good.setC_goodsid(CkxTrans
                                                    .getValue(m_item,
                                                            "goods_id"));
                                            child_good.setNum((CkxTrans
                                                    .getValue(m_item,
                                                            "goods_number")));
                                            child_good.setC_id(CkxTrans
                                                    .getValue(m_item,
                                                            "rec_id"));
                                            child_good.setG_name(CkxTrans
                                                    .getValue(m_item,
                                                            "goods_name"));
                                            child_good.setG_img(CkxTrans
                                                    .getValue(m_item, "img"));
                                            child_good.setG_attr(CkxTrans
                                                    .getValue(m_item,
                                                            "goods_attr"));
                                            child_good.setIsChildSelected(false);
                                            child_good.setStatus("1");
                                            // A coupon id of "0" means no coupon. The submit click
                                            // skips exactly these ids, so only goods given another
                                            // id add to coupon_log_ids.
                                            child_good.setCouponID("0");
                                            child_good.setCouponName("");
                                            child_good.setG_price(CkxTrans
                                                    .getValue(m_item,
                                                            "goods_price"));
                                            ChildGoodsList.add(child_good);
                                            // 求和
                                            int d_goods_number = Integer
                                                    .valueOf(CkxTrans
                                                            .getValue(m_item,
                                                                    "goods_number"));
                                            double d_goods_price = Double
                                                    .valueOf(CkxTrans.getValue(
                                                            m_item,
                                                            "goods_price"));
                                            // For example, 2 of a goods at 3.5 and 1 at 10 give
                                            // 17.0. With freights of 5 and 0, pay_price later
                                            // becomes 22.0.
                                            totalPrice = totalPrice
                                                    + d_goods_number
                                                    * d_goods_price;
                                        }
                                        good.setGoods(ChildGoodsList);
                                    }
                                    ShowGoodsList.add(good);
                                }
                            }
                            // 支付金额 = 总额 + 邮费
                            pay_price = totalPrice + d_shipping_fee;
                            // The formatted amount must contain a dot. The part after it is shown
                            // smaller, so "22.00" shows as 22 and a small 00 in orange. Without a
                            // dot, index 1 throws and the reply is dropped in the catch.
                            String ok_pay_price = CkxTrans.dtostr(pay_price);
                            String[] split_ok_pay_price = ok_pay_price
                                    .split("\\.");
                            tv_payMoney.setText(Html
                                    .fromHtml("总金额：<font color='#ff6600'><small>￥</small>"
                                            + split_ok_pay_price[0]
                                            + ".<small>"
                                            + split_ok_pay_price[1]
                                            + "</small></font>"));
                            // 适配器
                            adapter = new OrderExpandableListAdapter(
                                    mActivity, ShowGoodsList,
                                    common_coupon_list, tv_payMoney, pay_price,
                                    false);
                            // The adapter gets the total view and the base pay price together with
                            // the groups and common coupons.
                            order_list.setAdapter(adapter);
                            expandAllGroup(ShowGoodsList);
                        }
                    } else {
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        HttpUtil.postTask(mActivity, nt, ui, false);
    }

    /**
     * 提交订单
     */
    private void new_cxh_order_submit() {
        // Relies on addressList being set. The submit click allows this only when data_list has
        // entries, and then addressList is an entry of it.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("province", addressList.get("provinceId").toString()); // 省
        params.put("city", addressList.get("cityId").toString()); // 市
        params.put("district", addressList.get("districtId").toString()); // 区
        params.put("address", addressList.get("address").toString()); // 地址
        params.put("consignee", addressList.get("recv_name").toString()); // 收货人
        params.put("tel", addressList.get("tel").toString()); // 电话号码
        params.put("postscript", orderRemark.getText().toString()); // 订单备注
        // Both id lists are comma-terminated, so the last character is cut off. For example,
        // "12,15," is sent as "12,15". Empty lists are left out of the params.
        if (!CkxTrans.isNull(goods_ids))
            params.put("goods_ids", goods_ids.substring(0, goods_ids.length() - 1)); // 去除最后边的逗号
        if (!CkxTrans.isNull(coupon_log_ids))
            params.put("coupon_log_ids", coupon_log_ids.substring(0, coupon_log_ids.length() - 1)); // 去除最后边的逗号

        // Posts the order with the session id and the params built above, then decides on the UI
        // side where to go next.
        HttpUtil.NetTask<String> nt = new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                String result = AigoAllicanceAllService
                        .getInstance()
                        .new_cxh_order_submit(
                                UserInfoContext.getSession_ID(mActivity),
                                params);
                return result;
            }
        };
        HttpUtil.UiTask<String> ui = new HttpUtil.UiTask<String>() {
            @SuppressWarnings("rawtypes")
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        // 异常判断
                        if ("fail".equals(map.get("code").toString())) {
                            if (map.containsKey("msg")
                                    && "systemError".equals(map.get("msg").toString())) {
                                CkxTrans.systemErr(mActivity);
                                return;
                            } else if (map.containsKey("errmsg")
                                    && !CkxTrans.isNull("" + map.get("errmsg"))) {
                                Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Set before the code is checked, so the refresh flag is raised for every
                        // parsed reply that got past the early returns, even ones that end in the
                        // "提交失败" toast.
                        UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                        if ("ok".equals(map.get("code").toString())) {
                            // 拿出数据,是一个map，不是集合，只需要取order_amount,然后跳转到支付界面
                            mapDaMap = CkxTrans.getMap("" + map.get("data"));
                            Intent mintent = new Intent(mActivity,
                                    AigoPayUtilActivity.class);
                            mintent.putExtra("order_amount",
                                    "" + mapDaMap.get("order_amount_total"));
                            mintent.putExtra("order_id",
                                    "" + mapDaMap.get("order_id"));
                            mintent.putExtra("order_sn",
                                    "" + mapDaMap.get("order_sn"));
                            // 是否使用了优惠券
                            if (!CkxTrans.isNull(coupon_log_ids))
                                mintent.putExtra("is_coupon", 1);
                            // 刷新的标识
                            mintent.putExtra("sel", 2);
                            // This page finishes after opening payment, so going back does not
                            // return to a submitted order.
                            startActivity(mintent);
                            finish();
                        } else if ("fail".equals(map.get("code").toString())
                                && "ok".equals("" + map.get("msg"))) { // 状态异常
                            // A "fail" code with msg "ok" is a separate state that opens the tips
                            // page with type 1 instead of payment.
                            Intent intent = new Intent(mActivity,
                                    HPExchangePointComOrderTips.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        HttpUtil.postTask(mActivity, nt, ui, true);
    }

    /**
     * Any child result with resultCode 1 reloads the addresses at the index given in the "return"
     * extra, default 0, whatever the request code. The cart is then priced again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获得地址信息的返回值
        if (resultCode == 1) {
            loadAddrssInfo(data.getIntExtra("return", 0));
        }
    }

    /**
     * The commit click needs at least one address. The address block opens the address screen with
     * type "2" and request code 10.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commit_order: // 提交订单
            if (data_list != null && data_list.size() > 0) {
                // 循环集合，获取优惠券，赋值
                coupon_log_ids = "";
                for (int i = 0; i < ShowGoodsList.size(); i++) {
                    ArrayList<ShoppingCartBean.Goods> g = ShowGoodsList.get(i).getGoods();
                    for (int j = 0; j < g.size(); j++) {
                        if (!"0".equals(g.get(j).getCouponID())) {
                            coupon_log_ids = coupon_log_ids + g.get(j).getCouponID() + ",";
                        }
                    }
                }
                // 确认订单
                new_cxh_order_submit();
            }else{
                // This toast also shows when the address reply has not arrived or failed, because
                // data_list is then null.
                Toast.makeText(mActivity, "请选择收货地址", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.address_info: // 编辑收货地址
            Intent mintet = new Intent(mActivity, CollectAddressActivity.class);
            // 传递类型
            mintet.putExtra("type", "2");
            startActivityForResult(mintet, 10);
            break;
        }
    }
}
