/*
 * Covers the order flow from cart to payment for the demo user, with each screen built from the
 * intent the one before it started. confirm adds goods to the cart through AigoAllicanceAllService
 * and opens MyOrderSureActivity with their ids. clickRow forces a layout so a list's rows exist,
 * then clicks one. answer hands a picker's result back to its caller, and submit commits the order
 * and opens the pay screen. The tests check the screens' text, the toasts, and the orders, cart
 * and addresses lists in server.state.
 */
package com.valnofen.alliance.home.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brivevio.alliance.R;
import com.brivevio.alliance.wxapi.WXPayEntryActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;
import com.valnofen.alliance.pagehome.views.SelectDisCollectAddress;
import com.valnofen.alliance.pagehome.views.SelectProCollectAddress;
import com.valnofen.alliance.person.views.PPGOrderListActivity;
import com.valnofen.alliance.person.views.address.AddAddressActivity;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.UserInfoContext;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm the cart's goods as an order, choose the address, and pay. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest extends StandInTest {
    @Before
    public void setUp() {
        // demo's records are filed under aigo_id 100001, and its balance is aigo_money in
        // server.user("demo").
        StandIn.signIn("demo");
    }

    /** Puts the goods in the cart and opens the order screen as the cart's check-out does. */
    private MyOrderSureActivity confirm(String... goodsAndNumbers) {
        // The arguments come in pairs of goods id and number. For example, ("1002", "1", "1003",
        // "2") adds one of 1002 and two of 1003 and passes goods_ids "1002,1003,".
        String session = UserInfoContext.getSession_ID(RuntimeEnvironment.getApplication());
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < goodsAndNumbers.length; i += 2) {
            // The cart is filled through the service so that the order screen reads the same
            // server state the assertions check.
            AigoAllicanceAllService.getInstance().new_cart_add(session, goodsAndNumbers[i], goodsAndNumbers[i + 1], "");
            ids.append(goodsAndNumbers[i]).append(',');
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderSureActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("goods_nums", "");
        intent.putExtra("goods_ids", ids.toString());
        return Ui.open(MyOrderSureActivity.class, intent);
    }

    @SuppressWarnings("unchecked")
    private static void clickRow(Activity a, int listId, int position) {
        ListView list = Ui.view(a, listId);
        // The ListView has no child rows until it is measured and laid out. 720 by 4000 leaves
        // room for every row, so getChildAt(position) is the row at that adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, 4000);
        View row = list.getChildAt(position);
        // Address-book rows carry their own clickable area; rows of the other lists get an item
        // click instead.
        View clickable = row.findViewById(R.id.linear_my_collect_address);
        if (clickable != null) clickable.performClick();
        else list.performItemClick(row, position, 0);
        Ui.settle();
    }

    /** Returns the picker's result to the screen that asked for it. */
    private static void answer(Activity caller, Activity picker) {
        // Passes the picker's request intent, result code and result data back, as the platform
        // would once the picker finishes.
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        Ui.settle();
    }

    private Map<String, Object> lastOrder() {
        // The newest order is the last one in the list.
        List<Map<String, Object>> orders = server.state.list("orders");
        return orders.get(orders.size() - 1);
    }

    private AigoPayUtilActivity submit(MyOrderSureActivity sure) {
        sure.findViewById(R.id.commit_order).performClick();
        Ui.settle();
        return Ui.next(sure, AigoPayUtilActivity.class);
    }

    @Test
    public void orderToANewAddressAndPayFromTheBalance() {
        MyOrderSureActivity sure = confirm("1002", "1", "1003", "2");
        assertEquals("王小明", Ui.text(sure, R.id.user_name));
        // The total for one 1002 and two 1003; the same 177.80 is stored as order_amount after
        // submitting.
        assertTrue(Ui.text(sure, R.id.money).contains("177.80"));

        sure.findViewById(R.id.address_info).performClick();
        // The book screen is kept as a controller so that it can be paused and resumed later,
        // after the new address is saved.
        ActivityController<CollectAddressActivity> bookScreen = Robolectric.buildActivity(CollectAddressActivity.class,
                Shadows.shadowOf(sure).getNextStartedActivity()).setup();
        CollectAddressActivity book = bookScreen.get();
        Ui.settle();
        book.findViewById(R.id.tv_my_set_address_newdz).performClick();
        AddAddressActivity add = Ui.next(book, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_recv_name)).setText("张伟");
        ((EditText) add.findViewById(R.id.et_tel)).setText("13900000003");
        add.findViewById(R.id.collect_rela_select_pro).performClick();
        SelectProCollectAddress province = Ui.next(add, SelectProCollectAddress.class);
        // Province row 1 here and district row 0 below give the region part of the address checked
        // later, 上海 上海市 浦东新区.
        clickRow(province, R.id.select_lv, 1);
        Ui.waitFor(province::isFinishing);
        answer(add, province);
        add.findViewById(R.id.collect_rela_select_city).performClick();
        SelectDisCollectAddress district = Ui.next(add, SelectDisCollectAddress.class);
        clickRow(district, R.id.select_lv, 0);
        answer(add, district);
        ((EditText) add.findViewById(R.id.et_address)).setText("  ");
        // With a street of only spaces the save is refused with a toast, and the form stays open.
        add.findViewById(R.id.header_title_right_linear).performClick();
        Ui.settle();
        assertEquals("请填写收货人和地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_address)).setText("世纪大道200号");
        add.findViewById(R.id.header_title_right_linear).performClick();
        Ui.settle();
        assertTrue(add.isFinishing());

        // Pausing and resuming makes the book list the new address, which is then at row 1.
        bookScreen.pause().resume();
        Ui.settle();
        clickRow(book, R.id.ly_my_set_address, 1);
        answer(sure, book);
        assertEquals("张伟", Ui.text(sure, R.id.user_name));
        assertEquals("上海 上海市 浦东新区 世纪大道200号", Ui.text(sure, R.id.addrss_con));

        AigoPayUtilActivity pay = submit(sure);
        Map<String, Object> order = lastOrder();
        assertEquals("unpay", order.get("status"));
        assertEquals("177.80", order.get("order_amount"));
        assertEquals("张伟", order.get("recv_name"));
        // Submitting the order also empties demo's cart.
        assertTrue(server.state.findAll("cart", "aigo_id", "100001").isEmpty());

        pay.findViewById(R.id.tv_pay_balance).performClick();
        Ui.settle();
        HPExchangePointComOrderTips tips = Ui.next(pay, HPExchangePointComOrderTips.class);
        assertEquals("支付成功", Ui.text(tips, R.id.tv_pay_success));
        assertEquals("unexpress", order.get("status"));
        // The balance after paying 177.80, which puts demo's starting balance at 2322.20 + 177.80
        // = 2500.00.
        assertEquals("2322.20", server.user("demo").get("aigo_money"));
        tips.findViewById(R.id.btn_order).performClick();
        Intent list = Shadows.shadowOf(tips).getNextStartedActivity();
        assertEquals(PPGOrderListActivity.class.getName(), list.getComponent().getClassName());
        // sel_tab is 4 after a balance payment, against 1 after the failed WeChat payment in the
        // last test.
        assertEquals(4, list.getIntExtra("sel_tab", -1));
    }

    @Test
    public void withItsOnlyAddressDeletedTheOrderAsksForOne() {
        ActivityController<CollectAddressActivity> book = Robolectric.buildActivity(CollectAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectAddressActivity.class)).setup();
        Ui.settle();
        clickRow(book.get(), R.id.ly_my_set_address, 0);
        // Clicking the only address row opens a dialog; its dismiss button deletes the address, as
        // the check on addresses shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        Ui.settle();
        assertTrue(server.state.findAll("addresses", "aigo_id", "100001").isEmpty());
        assertEquals(View.VISIBLE, Ui.view(book.get(), R.id.linear_my_set_address_null).getVisibility());

        MyOrderSureActivity sure = confirm("1001", "1");
        // With no address, the order screen shows a notice in place of one and refuses to submit.
        assertTrue(Ui.text(sure, R.id.addrss_con).startsWith("很抱歉，您现在无可用收货地址"));
        sure.findViewById(R.id.commit_order).performClick();
        Ui.settle();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(sure).getNextStartedActivity());
        // The cart keeps its one entry because no order was made.
        assertEquals(1, server.state.findAll("cart", "aigo_id", "100001").size());
    }

    @Test
    public void choosingNoCommonCouponOrdersWithoutOne() {
        MyOrderSureActivity sure = confirm("1001", "1");
        sure.findViewById(R.id.tv_yhqname).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((RadioButton) ((ViewGroup) pick.findViewById(R.id.coupon_rg)).getChildAt(0)).setChecked(true);
        pick.findViewById(R.id.commit).performClick();
        submit(sure);
        assertEquals("unpay", lastOrder().get("status"));
    }

    @Test
    public void aBalanceThatDoesNotCoverTheOrderPaysNothing() {
        // A balance meant to fall short of the order; the payment must leave both the balance and
        // the order unchanged.
        server.user("demo").put("aigo_money", "100.00");
        AigoPayUtilActivity pay = submit(confirm("1001", "1"));
        pay.findViewById(R.id.tv_pay_balance).performClick();
        Ui.settle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
        assertEquals("unpay", lastOrder().get("status"));
        assertEquals("100.00", server.user("demo").get("aigo_money"));
    }

    @Test
    public void weChatPayAnswersUnpaidAndTheResultLeadsToTheUnpaidOrders() {
        AigoPayUtilActivity pay = submit(confirm("1001", "1"));
        // WeChat pay leads to WXPayEntryActivity, which reports "购买失败" while the order stays
        // unpaid.
        pay.findViewById(R.id.tv_pay_wx).performClick();
        WXPayEntryActivity result = Ui.next(pay, WXPayEntryActivity.class);
        assertEquals("购买失败", Ui.text(result, R.id.tv_pay_success));
        assertEquals("unpay", lastOrder().get("status"));
        result.findViewById(R.id.btn_order).performClick();
        Intent list = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(PPGOrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("sel_tab", -1));
    }
}
