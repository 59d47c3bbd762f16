/*
 * Drives the mall screens end to end under Robolectric, against a server whose stored state the
 * tests seed and read directly through server.state. Each test checks both what the screens show
 * and what the server stored. Every test starts signed in as the demo member, then either clicks
 * through from MainActivity's tab 4 or builds one screen directly after seeding its data. The
 * private steps at the end build list rows through their own adapters, find order rows by the end
 * of their serial, and read dialogs as the latest one shown. Because of that, each click lands on
 * a view the screen's adapter or dialog made itself.
 */
package com.valnofen.alliance.person.views.cxh;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;
import com.valnofen.alliance.pagehome.views.shop.CXHShopCarActivity;
import com.valnofen.alliance.person.views.yhq.CouponActivity;
import com.valnofen.alliance.person.views.yhq.CouponListActivity;
import com.valnofen.alliance.person.views.yhq.MyCouponListActivity;
import com.valnofen.alliance.util.UserInfoContext;

import java.util.ArrayList;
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

import standin.Json;
import standin.State;

/** The CXH mall (tab 4): browse, cart, order, pay; its member centre: coins, gifts, orders. */
@RunWith(RobolectricTestRunner.class)
public class CxhMallTest extends StandInTest {
    /**
     * Kept so the first test can send a new intent to the same MainActivity after the tab changes.
     * Only cxhTab sets it, so it stays null in tests that build their screens directly.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Runs before every test, so each screen sees the demo member's session unless a test
        // signs in someone else or overwrites the session.
        StandIn.signIn("demo");
    }

    @Test
    public void browseByCategoryIntoTheCartThenOrderAndPay() {
        Activity home = cxhTab();
        Ui.view(home, R.id.header_title_left_linear).performClick();
        Activity cats = Ui.next(home, CXHNewCatDetailActivity.class);
        // The first top-level category row holds its own sub-list. The first item of that sub-list
        // is built through its adapter and clicked to open the goods list.
        View top = row(cats, R.id.cat_lv_top, 0);
        assertEquals("家居百货", ((TextView) top.findViewById(R.id.tv_cxh_cat_temp_name)).getText().toString());
        ListView sons = top.findViewById(R.id.cat_lv_center);
        sons.getAdapter().getView(0, null, sons).findViewById(R.id.cat_lv_item_layout).performClick();
        Activity list = Ui.next(cats, CXHGoodsListActivity.class);
        list.findViewById(R.id.rl_volum_radio).performClick(); // the ranking popup opens
        list.findViewById(R.id.rl_volum_radio).performClick(); // and closes with no choice
        // The button on the first goods row opens that goods' detail page, and the checks that
        // follow expect that goods to be the wok.
        row(list, R.id.china_goods_lv, 0).findViewById(R.id.ll_today_dd_btn).performClick();
        Activity detail = Ui.next(list, CXHGoodsDetailActivity.class);
        assertEquals("不锈钢炒锅", Ui.text(detail, R.id.gh_txt_goodname));

        // Only the shop page's name is checked here. The test goes on clicking the detail page
        // afterwards, so it never needs to return from the shop page.
        detail.findViewById(R.id.liear_exc_point_address).performClick();
        Activity shop = Ui.next(detail, CXHShopDetailActivity.class);
        assertEquals("东方食品", Ui.text(shop, R.id.shop_name));

        // One press of the plus raises the quantity to 2 before adding. That is why the cart later
        // totals 258.00, which is 2 × 129.00.
        detail.findViewById(R.id.right_add).performClick();
        detail.findViewById(R.id.btn_addtocar).performClick();
        Ui.settle();
        assertEquals("商品已加入购物车", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.header_title_left_img).performClick();
        Activity cart = Ui.next(detail, CXHShopCarActivity.class);
        // Only checked lines are summed: 2 × 129.00 = 258.00. The plus then makes 3 × 129.00 =
        // 387.00, but the total updates asynchronously, hence the wait and the check of
        // goods_number on the server.
        cartChild(cart, 0, 0).findViewById(R.id.ivCheckGood).performClick();
        assertEquals("合计：¥258.00", Ui.text(cart, R.id.money));
        cartChild(cart, 0, 0).findViewById(R.id.ivAdd).performClick();
        Ui.waitFor(() -> Ui.text(cart, R.id.money).equals("合计：¥387.00"));
        assertEquals("3", server.state.list("cxh_cart").get(0).get("goods_number"));

        cart.findViewById(R.id.commit_order).performClick();
        Activity sure = Ui.next(cart, OrderSureActivityCXH.class);
        // The sure page loads the member's address, and the 387.00 total carries over from the
        // cart.
        assertEquals("浙江 杭州 西湖区 龙井路88号", Ui.text(sure, R.id.addrss_con));
        assertTrue(Ui.text(sure, R.id.money).contains("387.00"));
        ((EditText) Ui.view(sure, R.id.order_beizhu_edit)).setText("工作日送货");
        sure.findViewById(R.id.commit_order).performClick();
        Ui.settle();
        // The new order is the last row of orders, and submitting also empties the member's cart
        // on the server.
        Map<String, Object> order = last("orders");
        assertEquals("cxh", order.get("type"));
        assertEquals("unpay", order.get("status"));
        assertEquals("387.00", order.get("order_amount"));
        assertEquals("工作日送货", order.get("postscript"));
        assertTrue(server.state.list("cxh_cart").isEmpty());
        Activity pay = Ui.next(sure, AigoPayUtilActivity.class);
        // getIntExtra falls back to 0, so a result of 2 proves the pay screen was given sel 2.
        assertEquals(2, pay.getIntent().getIntExtra("sel", 0));
        pay.findViewById(R.id.tv_pay_balance).performClick();
        Ui.settle();
        // order is the stored map itself, so its status is read again after paying. Paying from
        // the balance moves the status to unexpress and takes the 387.00 off aigo_money, leaving
        // 2113.00.
        assertEquals("unexpress", order.get("status"));
        assertEquals("2113.00", server.user("demo").get("aigo_money"));
        Activity paid = Ui.next(pay, HPExchangePointComOrderTips.class);
        assertEquals("支付成功", Ui.text(paid, R.id.tv_pay_success));
        paid.findViewById(R.id.btn_order).performClick();
        Activity toShip = Ui.next(paid, CXHOrderListActivity.class);
        // The paid order now waits to ship, and its only visible label is the return request.
        assertEquals("申请退单", buttons(toShip, State.str(order.get("order_sn"))));
        // The keep-shopping intent is read without being started, and its status extra of 4 is the
        // mall tab's index.
        paid.findViewById(R.id.btn_exc).performClick();
        Intent keepBuying = Shadows.shadowOf(paid).getNextStartedActivity();
        assertEquals(4, keepBuying.getIntExtra("status", 0));
        ((ViewGroup) main.get().findViewById(R.id.main_bottombar)).getChildAt(0).performClick();
        // Switching to tab 0 first means the check below proves newIntent moved MainActivity back
        // to tab 4, rather than it simply staying there.
        main.newIntent(keepBuying);
        assertEquals("4", main.get().getLocalActivityManager().getCurrentId());
    }

    @Test
    public void cartTotalsFollowTheSelectionTheQuantitiesAndDeletes() {
        // Seeds two lines: goods 1201 twice with attribute 3, and goods 1202 once with no
        // attributes. Both land in group 0, because the group click below checks both of them.
        addToCart("1201", "2", "3");
        addToCart("1202", "1", "");
        Activity cart = Robolectric.buildActivity(CXHShopCarActivity.class).setup().get();
        Ui.settle();
        assertEquals("合计：￥0", Ui.text(cart, R.id.money));
        ExpandableListView lv = Ui.view(cart, R.id.mlistview_reddetil);
        // Checking the group checks both lines: 2 × 129.00 + 36.00 = 294.00. The button counts 3
        // pieces, not 2 lines.
        lv.getExpandableListAdapter().getGroupView(0, true, null, lv).findViewById(R.id.ivCheckGroup).performClick();
        assertEquals("合计：¥294.00", Ui.text(cart, R.id.money));
        assertEquals("结算(3)", Ui.text(cart, R.id.commit_order));

        // Reducing 1201 from 2 to 1 gives 129.00 + 36.00 = 165.00, once the change has been stored
        // on the server.
        cartChild(cart, 0, 0).findViewById(R.id.ivReduce).performClick();
        Ui.waitFor(() -> Ui.text(cart, R.id.money).equals("合计：¥165.00"));
        assertEquals("1", server.state.list("cxh_cart").get(0).get("goods_number"));

        // Deleting the second line needs confirmation first. Afterwards 1201 alone remains at
        // 129.00, and the server holds one cart row.
        cartChild(cart, 0, 1).findViewById(R.id.tvDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("合计：¥129.00", Ui.text(cart, R.id.money));
        assertEquals(1, server.state.list("cxh_cart").size());
        // Every line is checked at this point, so the select-all toggle unchecks them all and the
        // total falls to 0.00.
        cart.findViewById(R.id.ivSelectAll).performClick();
        assertEquals("合计：¥0.00", Ui.text(cart, R.id.money));
    }

    @Test
    public void centreGiftsCoinsAndShowsTheLedgerAndOrders() {
        Activity home = cxhTab();
        // The title opens the member centre, which shows the demo member's coin balance of 100.00.
        Ui.view(home, R.id.home_title).performClick();
        Activity centre = Ui.next(home, NewCXHCenterActivity.class);
        assertEquals("我的诚信币：100.00", Ui.text(centre, R.id.tv_cxh_money));
        // Looking up the phone fills in the recipient's name. Sending 30 takes the balance from
        // 100.00 to 70.00 and gives the recipient 30.00, logged as the newest money_logs row.
        Dialog gift = giftTo(centre, "13800000002", "30");
        assertEquals("李华", ((TextView) gift.findViewById(R.id.edit_center_username)).getText().toString());
        ((EditText) gift.findViewById(R.id.edit_center_beizhu)).setText("谢谢");
        gift.findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的诚信币：70.00", Ui.text(centre, R.id.tv_cxh_money));
        assertEquals("30.00", server.user("lihua").get("cx_money"));
        assertEquals("30.00", last("money_logs").get("amount"));

        centre.findViewById(R.id.linear_cxh_cxbdetail).performClick();
        Activity ledger = Ui.next(centre, IEMDetailActivity.class);
        // The ledger's header repeats the 70.00 left. Its first entry is the gift, shown as -30
        // with the recipient named.
        assertEquals("70.00", Ui.text(ledger, R.id.tv_my_detail_tips));
        View entry = row(ledger, R.id.gold_details_list, 0);
        assertEquals("-30", ((TextView) entry.findViewById(R.id.tv_detail_value)).getText().toString());
        assertEquals("赠送诚信币给李华", ((TextView) entry.findViewById(R.id.tv_detail_change_desc)).getText().toString());

        centre.findViewById(R.id.rl_cxh_allorder).performClick();
        Activity orders = Ui.next(centre, CXHOrderListActivity.class);
        // The all-orders screen lists the demo member's four seeded orders. orderRows skips rows
        // without an order id.
        assertEquals(4, orderRows(orders).size());
        centre.findViewById(R.id.rl_cxh_yhq).performClick();
        Intent coupons = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(MyCouponListActivity.class.getName(), coupons.getComponent().getClassName());
        // The default of 1 means this check proves the coupon screen was asked for coupon_type 0.
        assertEquals(0, coupons.getIntExtra("coupon_type", 1));
    }

    @Test
    public void aCouponTakenOnTheGoodsPageIsAmongTheCentresCoupons() {
        // The goods page is started straight from an intent carrying goods_id, with no list screen
        // before it.
        Activity detail = Ui.start(new Intent(RuntimeEnvironment.getApplication(), CXHGoodsDetailActivity.class)
            .putExtra("goods_id", "1201"));
        ViewGroup coupons = ((ViewGroup) Ui.view(detail, R.id.gh_linear2).findViewById(R.id.gh_linear));
        // The first coupon of goods 1201 takes 20.00 off an order of 100.00 or more.
        assertEquals("满100.00减20.00元", ((TextView) coupons.getChildAt(0)).getText().toString());
        ((View) coupons.getParent()).performClick();
        Activity list = Ui.next(detail, CouponListActivity.class);
        ((ListView) Ui.view(list, R.id.lv_mycouponlist)).getChildAt(0).findViewById(R.id.btn_mycoupon_use).performClick();
        Activity coupon = Ui.next(list, CouponActivity.class);
        // Taking the coupon once uses up its limit, so afterwards the button reads as limit
        // reached.
        coupon.findViewById(R.id.btn_couponinfo_use).performClick();
        Ui.settle();
        assertEquals("已领满限额", Ui.text(coupon, R.id.btn_couponinfo_use));

        // A fresh centre, built on its own, loads the coupons from the server, so the coupon taken
        // above appears there with its 20.00.
        Activity centre = Robolectric.buildActivity(NewCXHCenterActivity.class).setup().get();
        Ui.settle();
        centre.findViewById(R.id.rl_cxh_yhq).performClick();
        Activity mine = Ui.next(centre, MyCouponListActivity.class);
        ListView held = Ui.view(mine, R.id.lv_mycouponlist);
        assertEquals(1, held.getCount());
        assertEquals("20.00", ((TextView) held.getChildAt(0).findViewById(R.id.tv_mycoupon_money)).getText().toString());
    }

    @Test
    public void aCouponHeldLowersTheOrder() {
        // Seeds coupon 3 as held by member 100001 in state 3. Using it on the order moves it to
        // state 4.
        server.state.list("user_coupons").add(Json.obj("log_id", "7", "coupon_id", "3", "aigo_id", "100001", "state", "3"));
        Activity sure = checkOutOneWok();
        ExpandableListView goods = Ui.view(sure, R.id.order_list);
        // The coupon row sits on the goods line's child view. The dialog's second radio button is
        // the seeded coupon.
        goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods).findViewById(R.id.rel_yhq).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((RadioButton) ((ViewGroup) pick.findViewById(R.id.coupon_rg)).getChildAt(1)).setChecked(true);
        pick.findViewById(R.id.commit).performClick();
        // 129.00 - 20.00 = 109.00, both on screen and in the stored order.
        assertTrue(Ui.text(sure, R.id.money).contains("109.00"));
        sure.findViewById(R.id.commit_order).performClick();
        Ui.settle();
        assertEquals("109.00", last("orders").get("order_amount"));
        assertEquals("4", server.state.find("user_coupons", "log_id", "7").get("state"));
    }

    @Test
    public void anOrderWhoseAddressesDidNotLoadAsksForAnAddress() {
        addToCart("1201", "1", "3");
        Activity cart = Robolectric.buildActivity(CXHShopCarActivity.class).setup().get();
        Ui.settle();
        cartChild(cart, 0, 0).findViewById(R.id.ivCheckGood).performClick();
        UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "session_id", "ended"); // signed in elsewhere
        // The session changes after the cart has loaded, so the sure page opens without a usable
        // address. Submitting then only asks for an address.
        cart.findViewById(R.id.commit_order).performClick();
        Activity sure = Ui.next(cart, OrderSureActivityCXH.class);
        sure.findViewById(R.id.commit_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoSavedAddressTheOrderStillShowsItsGoods() {
        // Removes every saved address of member 100001, so the sure page has none to offer.
        server.state.list("addresses").removeIf(a -> "100001".equals(State.str(a.get("aigo_id"))));
        Activity sure = checkOutOneWok();
        // The goods list still gets an adapter with its one group, so having no address does not
        // stop the goods from showing.
        assertTrue(Ui.text(sure, R.id.addrss_con).startsWith("很抱歉，您现在无可用收货地址"));
        ExpandableListView goods = Ui.view(sure, R.id.order_list);
        assertNotNull(goods.getExpandableListAdapter());
        assertEquals(1, goods.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void giftsPastTheBalanceToAFreePhoneOrToNoPhoneAreRefused() {
        Activity centre = Robolectric.buildActivity(NewCXHCenterActivity.class).setup().get();
        Ui.settle();
        // 100.01 is one cent over the 100.00 balance, so the gift is refused.
        giftTo(centre, "13800000002", "100.01").findViewById(R.id.commit).performClick();
        assertEquals("您的诚信币余额不足", ShadowToast.getTextOfLatestToast());

        // The number is not registered, and the lookup says so. Sending anyway sends that phone a
        // code, and the tips say no coins are taken unless the person registers.
        Dialog gift = giftTo(centre, "13900000009", "20");
        assertTrue(tips().contains("尚未注册"));
        gift.findViewById(R.id.commit).performClick();
        Ui.settle();
        assertTrue(tips().contains("如果该用户不注册领取，诚信币将不会被扣除"));
        assertNotNull(server.smsCode("13900000009"));

        // A four-digit number fails the lookup, and submitting after that is refused as having no
        // user name or phone.
        Dialog wrong = giftTo(centre, "1390", "20");
        assertEquals("用户名或手机号输入错误", tips());
        wrong.findViewById(R.id.commit).performClick();
        assertEquals("用户名或手机号不能为空", tips());
        // None of the three attempts moved any coins, so both balances are still as seeded.
        assertEquals("100.00", server.user("demo").get("cx_money"));
        assertEquals("0.00", server.user("lihua").get("cx_money"));
    }

    @Test
    public void eachOrderStateShowsItsButtons() {
        // Tab 0 shows every order. Each serial suffix picks one seeded order, whose visible labels
        // depend on its state.
        Activity orders = ordersOnTab(0);
        assertEquals("立即支付 删除订单", buttons(orders, "3101"));
        assertEquals("申请退单", buttons(orders, "3102"));
        assertEquals("申请退单 查看物流 确认收货", buttons(orders, "3103"));
        assertEquals("已确认收货", buttons(orders, "000005"));

        // The fourth radio tab lists orders to rate, with the rate link on their first goods line.
        // Rating 4 with a text stores a comment of grade 4, marks order 3005 done and closes the
        // rating screen.
        orders.findViewById(R.id.radioButton4).performClick();
        Ui.settle();
        View rated = goodsItem(orderRows(orders).get(0)).findViewById(R.id.rl_myorders_jjpj);
        assertEquals(View.VISIBLE, rated.getVisibility());
        rated.findViewById(R.id.tv_myorders_jjpj).performClick();
        Intent rate = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(UnCommentActivity.class.getName(), rate.getComponent().getClassName());
        Activity rating = Robolectric.buildActivity(UnCommentActivity.class, rate).setup().get();
        ((RatingBar) rating.findViewById(R.id.ratingbar_un_commlist_item)).setRating(4);
        ((EditText) rating.findViewById(R.id.et_un_commlist_item)).setText("很好用");
        rating.findViewById(R.id.btn_un_commlist_item).performClick();
        Ui.settle();
        assertTrue(rating.isFinishing());
        assertEquals("4", last("goods_comments").get("grade"));
        assertEquals("done", server.state.find("orders", "order_id", "3005").get("status"));

        // On the first radio tab the first order is unpaid. Its detail page hides the left button,
        // and the right one opens the pay screen with sel 2.
        orders.findViewById(R.id.radioButton1).performClick();
        Ui.settle();
        goodsItem(orderRows(orders).get(0)).findViewById(R.id.orderinfo_layout).performClick();
        Activity detail = Ui.next(orders, CXHOrderListDetailActivity.class);
        assertEquals("未付款", Ui.text(detail, R.id.order_state_value));
        assertEquals(View.GONE, Ui.view(detail, R.id.btn_left).getVisibility());
        assertEquals("立即支付", Ui.text(detail, R.id.btn_right));
        detail.findViewById(R.id.btn_right).performClick();
        assertEquals(2, Shadows.shadowOf(detail).getNextStartedActivity().getIntExtra("sel", 0));
    }

    @Test
    public void aReturnAskedOnTheOrdersDetailPageIsStored() {
        // The order list is opened on tab 4, and the order ending 3102 is found there by its
        // serial suffix. The return is asked from the left button of that order's detail page.
        Activity orders = ordersOnTab(4);
        goodsItem(row(orders, "3102")).findViewById(R.id.orderinfo_layout).performClick();
        Activity detail = Ui.next(orders, CXHOrderListDetailActivity.class);
        detail.findViewById(R.id.btn_left).performClick();
        askReturn("发错颜色");
        assertEquals("back", server.state.find("orders", "order_id", "3102").get("status"));
        assertEquals("发错颜色", server.state.find("orders", "order_id", "3102").get("return_reason"));
    }

    @Test
    public void ordersAreDeletedReceivedAndReturned() {
        Activity orders = ordersOnTab(0);
        // Once confirmed, deleting the unpaid order removes it from the server.
        row(orders, "3101").findViewById(R.id.tv_myorders_delsn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertNull(server.state.find("orders", "order_id", "3101"));

        // Confirming receipt moves the shipped order to uncomment.
        row(orders, "3103").findViewById(R.id.tv_myorders_qrsh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("uncomment", server.state.find("orders", "order_id", "3103").get("status"));

        row(orders, "3102").findViewById(R.id.tv_myorders_sqtd).performClick();
        // The return dialog is kept so the test can check that it closes once the reason is sent.
        Dialog apply = ShadowDialog.getLatestDialog();
        askReturn("不想要了");
        assertFalse(apply.isShowing());
        assertEquals("back", server.state.find("orders", "order_id", "3102").get("status"));
        // The returns tab shows that order with only the returned label.
        Activity returns = ordersOnTab(5);
        assertEquals("已退单", buttons(returns, "3102"));
    }

    // ---- steps ----

    /** Opens tab 4 from the bottom bar of MainActivity, as the user does. */
    private Activity cxhTab() {
        // Stores the controller in main. The bottom bar's child 4 is the mall tab, and after the
        // switch settles its activity is fetched from the local activity manager under id 4.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        Ui.settle();
        return main.get().getLocalActivityManager().getActivity("4");
    }

    private static View row(Activity a, int listId, int position) {
        ListView lv = Ui.view(a, listId);
        // Builds a fresh row through the adapter with no view to reuse. Clicks on it still reach
        // the listeners the adapter set, even though the row is not on screen.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static View cartChild(Activity cart, int group, int child) {
        ExpandableListView lv = Ui.view(cart, R.id.mlistview_reddetil);
        // Child views are built the same way, as non-last children. The group and child must exist
        // in the adapter, or the adapter cannot build them.
        return lv.getExpandableListAdapter().getChildView(group, child, false, null, lv);
    }

    private void addToCart(String goodsId, String number, String attrIds) {
        // Each row takes the next rec_id from the server and belongs to member 100001, with its
        // quantity and attribute ids stored as strings. An empty attrIds means the line has no
        // attributes.
        server.state.list("cxh_cart").add(Json.obj("rec_id", server.state.nextId("rec_id"), "aigo_id", "100001",
            "goods_id", goodsId, "goods_attr_ids", attrIds, "goods_number", number));
    }

    /** Puts one goods 1201 in the CXH cart, checks it there and checks out. */
    private Activity checkOutOneWok() {
        // One 1201 with attribute 3 is checked alone, so the sure page starts at 129.00.
        addToCart("1201", "1", "3");
        Activity cart = Robolectric.buildActivity(CXHShopCarActivity.class).setup().get();
        Ui.settle();
        cartChild(cart, 0, 0).findViewById(R.id.ivCheckGood).performClick();
        cart.findViewById(R.id.commit_order).performClick();
        return Ui.next(cart, OrderSureActivityCXH.class);
    }

    private Map<String, Object> last(String list) {
        List<Map<String, Object>> l = server.state.list(list);
        // The list must not be empty, or get throws IndexOutOfBoundsException.
        return l.get(l.size() - 1);
    }

    /** Opens the gift dialog, looks the recipient up and types the amount. */
    private static Dialog giftTo(Activity centre, String recipient, String amount) {
        // The gift dialog is taken as the latest one shown after the click. The lookup settles
        // before the amount is typed, so the recipient's name is already filled in.
        centre.findViewById(R.id.tv_zscxb).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        ((EditText) gift.findViewById(R.id.edit_center_user)).setText(recipient);
        gift.findViewById(R.id.btn_center_select).performClick();
        Ui.settle();
        ((EditText) gift.findViewById(R.id.edit_center_cxbnum)).setText(amount);
        return gift;
    }

    /** Gives the reason in the return dialog on top and sends it. */
    private static void askReturn(String reason) {
        // Acts on whatever dialog is on top, so it must follow the click that opened the return
        // dialog. It also asserts the toast saying the request was sent.
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.edit_msg_al)).setText(reason);
        apply.findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("您的退单申请已经提交。", ShadowToast.getTextOfLatestToast());
    }

    /** The text of the tips dialog on top. */
    private static String tips() {
        // Reads the latest dialog's message, so it must be called right after the step that shows
        // the tips.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_msg)).getText().toString();
    }

    private Activity ordersOnTab(int selTab) {
        // The intent carries only sel_tab, the tab the order list opens on.
        Intent intent = new Intent().putExtra("sel_tab", selTab);
        return Ui.open(CXHOrderListActivity.class, intent);
    }

    private static List<View> orderRows(Activity orders) {
        ListView lv = Ui.view(orders, R.id.nolv_myorder);
        ListAdapter adapter = lv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, lv);
            // Rows without tv_myorder_id are skipped, so only order rows are returned, in adapter
            // order.
            if (v.findViewById(R.id.tv_myorder_id) != null) rows.add(v);
        }
        return rows;
    }

    /** The first goods line of an order row. */
    private static View goodsItem(View orderRow) {
        ListView goods = orderRow.findViewById(R.id.nolv_myorderinfo_list);
        // The order row must have at least one goods line, or position 0 does not exist.
        return goods.getAdapter().getView(0, null, goods);
    }

    private static View row(Activity orders, String snEnd) {
        for (View v : orderRows(orders)) {
            // Matching is on the end of the serial, so a short suffix could match several orders;
            // the first in list order wins.
            if (((TextView) v.findViewById(R.id.tv_myorder_id)).getText().toString().endsWith(snEnd)) return v;
        }
        // Fails the test and names the suffix when no row matches.
        throw new AssertionError("no order " + snEnd);
    }

    /** The labels of the row's visible buttons and status texts. */
    private static String buttons(Activity orders, String snEnd) {
        View v = row(orders, snEnd);
        StringBuilder b = new StringBuilder();
        for (int id : new int[] {R.id.tv_myorders_status, R.id.tv_myorders_status1, R.id.tv_myorders_ljzf,
            R.id.tv_myorders_delsn, R.id.tv_myorders_sqtd, R.id.tv_myorders_ckwl, R.id.tv_myorders_qrsh}) {
            TextView t = v.findViewById(id);
            // Labels are joined in the fixed order of the id array, skipping hidden or empty ones.
            // With none, the result is the empty string.
            if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0) b.append(' ').append(t.getText());
        }
        return b.toString().trim();
    }
}
