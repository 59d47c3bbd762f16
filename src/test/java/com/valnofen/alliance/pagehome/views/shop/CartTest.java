/*
 * Tests the cart screen with "demo" signed in before each test. Goods enter the cart either
 * through the service call new_cart_add (openCart) or through the goods detail's own controls
 * (addFromDetail). goodsRows lays out the expandable list and keeps only rows that have a goods
 * tick box, skipping the dealer rows. The tests tick goods, change quantities, delete rows and
 * check out. They assert both the totals on screen and the stored cart records of aigo_id 100001.
 */
package com.valnofen.alliance.pagehome.views.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, with goods of two dealers that the goods detail's "add to cart" put there. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    /** Adds goods as the goods detail's "add to cart" does, then opens the cart with the home tab's cart button. */
    private HPShopCarActivity openCart(String... goodsAndNumbers) {
        // The service call needs the signed-in user's session id, so setUp's sign-in must run
        // before this.
        String session = UserInfoContext.getSession_ID(RuntimeEnvironment.getApplication());
        // Arguments come in (goods id, number) pairs; an odd count makes the read at i + 1 throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < goodsAndNumbers.length; i += 2) {
            AigoAllicanceAllService.getInstance().new_cart_add(session, goodsAndNumbers[i], goodsAndNumbers[i + 1], "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("0");
        Ui.settle();
        // The cart button in the home tab's header starts the cart; its intent is checked, then
        // used to open the cart.
        Ui.view(home, R.id.linear_header_right).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(HPShopCarActivity.class.getName(), intent.getComponent().getClassName());
        return Ui.open(HPShopCarActivity.class, intent);
    }

    /** The goods rows of the cart, in list order. */
    private static List<View> goodsRows(Activity cart) {
        ExpandableListView list = Ui.view(cart, R.id.mlistview_reddetil);
        // Measuring the list 720 wide and then laying it out turns adapter rows into child views
        // that can be searched; an unlaid list has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Dealer group rows have no ivCheckGood view, so only goods rows are kept, in screen
            // order.
            if (list.getChildAt(i).findViewById(R.id.ivCheckGood) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        Ui.settle();
    }

    private List<Map<String, Object>> storedCart() {
        return server.state.findAll("cart", "aigo_id", "100001");
    }

    /** Opens the goods detail as the goods list does and puts the goods into the cart with its own controls. */
    private static Activity addFromDetail(String goodsId, int number) {
        Activity detail = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HPChinaGoodsDetailActivity.class)
            .putExtra("goods_id", goodsId));
        // The count starts at 1, so number - 1 taps reach number; for example, number 2 taps once.
        for (int i = 1; i < number; i++) detail.findViewById(R.id.right_add).performClick();
        detail.findViewById(R.id.btn_addtocar).performClick();
        Ui.settle();
        assertEquals("商品已加入购物车", ShadowToast.getTextOfLatestToast());
        return detail;
    }

    @Test
    public void tickGoodsChangeTheirNumberDeleteOneAndCheckOut() {
        addFromDetail("1002", 1);
        Activity detail = addFromDetail("1003", 2);
        detail.findViewById(R.id.shopcar_layout).performClick();
        HPShopCarActivity cart = (HPShopCarActivity) Ui.next(detail);
        List<View> rows = goodsRows(cart);
        assertEquals(2, rows.size());
        assertEquals("高粱白酒 500ml", ((TextView) rows.get(0).findViewById(R.id.tvItemChild)).getText().toString());

        // Ticking only goods 1003, with quantity 2, gives 79.80, that is 39.90 each; one more add
        // makes 3, and 3 × 39.90 = 119.70.
        click(rows.get(1), R.id.ivCheckGood);
        assertEquals("合计：¥79.80", Ui.text(cart, R.id.money));
        click(goodsRows(cart).get(1), R.id.ivAdd);
        // The total is polled rather than asserted at once, since it changes only after the
        // quantity update completes.
        Ui.waitFor(() -> "合计：¥119.70".equals(Ui.text(cart, R.id.money)));
        assertEquals("3", ((TextView) goodsRows(cart).get(1).findViewById(R.id.goods_num)).getText().toString());
        // Index 1 assumes the stored records keep the order in which the goods were added.
        assertEquals("3", storedCart().get(1).get("goods_number"));

        // Rows are fetched afresh after each change rather than reused, since the list may replace
        // its views.
        click(goodsRows(cart).get(0), R.id.tvDel);
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals(1, goodsRows(cart).size());
        assertEquals(1, storedCart().size());

        cart.findViewById(R.id.commit_order).performClick();
        Intent next = Shadows.shadowOf(cart).getNextStartedActivity();
        assertEquals(MyOrderSureActivity.class.getName(), next.getComponent().getClassName());
        // goods_ids lists the ticked goods, each id followed by a comma.
        assertEquals("1003,", next.getStringExtra("goods_ids"));
    }

    @Test
    public void deleteOneOfADealersGoodsThenAddToTheOther() {
        HPShopCarActivity cart = openCart("1001", "1", "1002", "2");
        assertEquals(2, goodsRows(cart).size());
        click(goodsRows(cart).get(0), R.id.tvDel);
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals(1, storedCart().size());
        assertEquals("1002", storedCart().get(0).get("goods_id"));

        click(goodsRows(cart).get(0), R.id.ivAdd);
        // The wait also ends on the failure toast, so a failed request is reported by the
        // assertions below instead of by the wait.
        Ui.waitFor(() -> "3".equals(((TextView) goodsRows(cart).get(0).findViewById(R.id.goods_num)).getText().toString())
            || "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", storedCart().get(0).get("goods_number"));
        assertEquals("3", ((TextView) goodsRows(cart).get(0).findViewById(R.id.goods_num)).getText().toString());
    }

    @Test
    public void theTotalsFollowTheTicksAndTheQuantitiesStayAboveNought() {
        HPShopCarActivity cart = openCart("1001", "1", "1002", "2", "1003", "1");
        // Nothing is ticked at first; this untouched total uses a different currency sign, and no
        // decimals, from the computed totals.
        assertEquals("合计：￥0", Ui.text(cart, R.id.money));
        cart.findViewById(R.id.ivSelectAll).performClick();
        // All ticked: 1001×1, 1002×2 and 1003×1 come to 383.90 over 4 items; unticking row 0
        // (1001, 168.00) leaves 215.90 over 3 items.
        assertEquals("合计：¥383.90", Ui.text(cart, R.id.money));
        assertEquals("结算(4)", Ui.text(cart, R.id.commit_order));
        click(goodsRows(cart).get(0), R.id.ivCheckGood);
        assertEquals("合计：¥215.90", Ui.text(cart, R.id.money));
        assertEquals("结算(3)", Ui.text(cart, R.id.commit_order));
        // The first tap ticks every row again and the second clears them all, so the total falls
        // to 0.00.
        cart.findViewById(R.id.ivSelectAll).performClick();
        cart.findViewById(R.id.ivSelectAll).performClick();
        assertEquals("合计：¥0.00", Ui.text(cart, R.id.money));

        // Row 2 holds goods 1003 at quantity 1; reducing keeps it at 1, both on screen and in
        // storage.
        click(goodsRows(cart).get(2), R.id.ivReduce);
        assertEquals("1", ((TextView) goodsRows(cart).get(2).findViewById(R.id.goods_num)).getText().toString());
        assertEquals("1", storedCart().get(2).get("goods_number"));

        cart.findViewById(R.id.commit_order).performClick();
        // With nothing ticked, checkout starts no screen.
        assertTrue(Shadows.shadowOf(cart).getNextStartedActivity() == null);
    }

    @Test
    public void anEmptyCartSendsTheUserShopping() {
        HPShopCarActivity cart = openCart();
        assertEquals(View.VISIBLE, Ui.view(cart, R.id.rela_null).getVisibility());
        assertEquals(View.GONE, Ui.view(cart, R.id.bottom_layout).getVisibility());
        cart.findViewById(R.id.myshoppingcartgo).performClick();
        Intent next = Shadows.shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is started with isGo set to 1; the default of 0 in the read
        // distinguishes a missing extra.
        assertEquals(1, next.getIntExtra("isGo", 0));
    }
}
