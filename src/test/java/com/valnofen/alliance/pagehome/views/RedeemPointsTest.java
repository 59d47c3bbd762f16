/*
 * Covers redeeming goods for points. detail builds HPExchangePointDetailActivity for a goods id,
 * and orderForm taps its redeem button to reach the order form. Tests check that a points-only
 * order is placed with status "unsee" and an 8-digit code shown in the orders list. They also
 * check that an order that costs money goes to the pay screen with status "unpay", that the
 * quantity stays within its bounds, that short points are refused, and that the detail leads to
 * its stores, seller and comments. Points and orders are read under server.state's lock.
 */
package com.valnofen.alliance.pagehome.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Redeeming goods for points, from the goods' detail to the order form and on. */
@RunWith(RobolectricTestRunner.class)
public class RedeemPointsTest extends StandInTest {
    @Test
    public void aRedemptionOfPointsOnlyTakesThePointsAndGivesTheOrderItsCode() {
        StandIn.signIn("demo");
        Activity order = orderForm("1102");
        assertEquals("王小明", Ui.text(order, R.id.edit_order_name));
        assertEquals("13800000001", Ui.text(order, R.id.edit_order_phone));
        // The quantity starts at 1, so one tap makes 2, and the total of 600.0 points means 300
        // points per unit.
        click(order, R.id.btn_add);
        assertEquals("600.0 积分", Ui.text(order, R.id.tv_order_pointall));

        click(order, R.id.btn_buy);
        Activity tips = Ui.next(order);
        assertEquals("兑换成功", Ui.text(tips, R.id.tv_pay_success));
        synchronized (server.state) {
            // The balance and the new order are read under the same lock, so both come from one
            // consistent moment.
            assertEquals("600", server.user("demo").get("points"));
            Map<String, Object> placed = lastOrder();
            assertEquals("unsee", placed.get("status"));
            assertEquals("600", placed.get("integral"));
        }
        click(tips, R.id.btn_order);
        Activity orders = Ui.next(tips);
        String code = "验证码：" + lastOrder().get("code");
        // The stored code must be exactly eight digits; the orders list is expected to show it
        // with the same prefix.
        assertTrue(code.matches("验证码：\\d{8}"));
        assertEquals(code, ((TextView) Ui.rows(orders, R.id.exchange_obligatione_list, R.id.exchange_obligatione_code).get(0)
            .findViewById(R.id.exchange_obligatione_code)).getText().toString());
    }

    @Test
    public void aRedemptionThatAlsoCostsMoneyGoesOnToThePayScreen() {
        StandIn.signIn("demo");
        Activity order = orderForm("1101");
        click(order, R.id.btn_buy);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(AigoPayUtilActivity.class.getName(), pay.getComponent().getClassName());
        // By the time the pay screen starts, the order already has status "unpay" and the points
        // are already taken: 800 points and 20.00 in money are passed on as strings, with sel 0.
        assertEquals(0, pay.getIntExtra("sel", -1));
        assertEquals("20.00", pay.getStringExtra("order_amount"));
        assertEquals("800", pay.getStringExtra("integral"));
        synchronized (server.state) {
            assertEquals("400", server.user("demo").get("points"));
            assertEquals("unpay", lastOrder().get("status"));
        }
    }

    @Test
    public void theQuantityStaysBetweenOneAndTheExchangeLimit() {
        StandIn.signIn("demo");
        Activity order = orderForm("1101");
        // The quantity starts at 1, so a single reduce hits the lower bound and only shows a
        // toast.
        click(order, R.id.btn_jian);
        assertEquals("单次兑换量不能小于1", ShadowToast.getTextOfLatestToast());
        click(order, R.id.btn_add);
        // The second add would go from 2 to 3, past the limit of 2 shown on the form, so it is
        // refused.
        click(order, R.id.btn_add);
        assertEquals("不能超过单次兑换数量", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Ui.text(order, R.id.tv_exchange_max_number));
    }

    @Test
    public void pointsThatDoNotCoverTheOrderAreRefused() {
        // This user's 300 points fall short of the 800 points that goods 1101 asks, as the pay
        // screen extras in the test above show.
        StandIn.signIn("lihua");
        Activity order = orderForm("1101");
        // The order count is taken before the tap, to prove that the refusal adds no order.
        int orders = server.state.list("orders").size();
        click(order, R.id.btn_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("很抱歉，该产品积分不足", String.valueOf(((TextView) dialog.findViewById(R.id.tv_content_msg)).getText()));
        // A null intent means the refusal started no screen.
        assertNull(shadowOf(order).getNextStartedActivity());
        synchronized (server.state) {
            assertEquals("300", server.user("lihua").get("points"));
            assertEquals(orders, server.state.list("orders").size());
        }
    }

    @Test
    public void theDetailShowsBranchStoresOnTheMapTheSellerAndTheComments() {
        Activity detail = detail("1101");
        click(detail, R.id.gh_linear_sellcount);
        Activity stores = Ui.next(detail);
        ListView list = Ui.view(stores, R.id.home_othershop_list_lv);
        // Tapping the first branch row's address opens its map screen.
        list.getChildAt(0).findViewById(R.id.tv_subbranch_address).performClick();
        Activity map = Ui.next(stores);
        assertEquals("浙江省杭州市西湖区北山街20号", Ui.text(map, R.id.tv_shopmap_address));

        click(detail, R.id.rel_sellerinfo);
        Activity seller = Ui.next(detail);
        assertEquals("锦绣酒店", Ui.text(seller, R.id.excinfo_seller_name));

        click(detail, R.id.rela_allpl);
        Activity comments = Ui.next(detail);
        assertEquals("共有1人评价", Ui.text(comments, R.id.tv_anew_share));
        // Tapping my_ly changes the count on the same screen, from 1 to 0, without reopening it.
        click(comments, R.id.my_ly);
        assertEquals("共有0人评价", Ui.text(comments, R.id.tv_anew_share));
    }

    private static Activity detail(String goodsId) {
        Activity detail = Robolectric.buildActivity(HPExchangePointDetailActivity.class,
            new Intent().putExtra("goods_id", goodsId)).setup().get();
        Ui.settle();
        return detail;
    }

    /** The order form, opened from the goods' detail by its redeem button. */
    private static Activity orderForm(String goodsId) {
        Activity detail = detail(goodsId);
        click(detail, R.id.btn_buy);
        return Ui.next(detail);
    }

    private static void click(Activity a, int id) {
        Ui.view(a, id).performClick();
        Ui.settle();
    }

    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = server.state.list("orders");
        // Orders are appended, so the last one is the newest; with an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        return orders.get(orders.size() - 1);
    }
}
