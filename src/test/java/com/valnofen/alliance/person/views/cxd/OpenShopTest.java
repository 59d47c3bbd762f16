/*
 * Tests opening a shop from the bottom bar's tab 1 as the lihua account, paying for it through
 * WeChat, and claiming the free goods. shopTab builds a fresh MainActivity on each call and
 * returns the activity hosted as tab 1, so a test can reopen the tab to see what the server now
 * holds. openAndPay, pick and submitAddress chain into one flow: pay screen, result screen, goods
 * list, address form. orders and claims read the server's shop_orders and shop_free_orders rows
 * for aigo_id 100002, the id under which these tests find lihua's records.
 */
package com.valnofen.alliance.person.views.cxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.brivevio.alliance.wxapi.WXPayEntryActivity;
import com.valnofen.alliance.MainActivity;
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

import standin.ShopActs;

/** Opening an integrity shop on tab 1, paying for it, and claiming the free goods. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest extends StandInTest {
    /** MainActivity with tab 1 (the integrity shop) chosen from the bottom bar. */
    static Activity shopTab() {
        // A new MainActivity on each call means the tab reloads its data from the server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(1).performClick();
        Ui.settle();
        // The local activity manager keeps each tab's activity under its index as a string.
        return main.getLocalActivityManager().getActivity("1");
    }

    private static void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Ui.settle();
    }

    /** Opens the shop from the open-shop view and pays with WeChat; returns the result screen. */
    private WXPayEntryActivity openAndPay(Activity shop, boolean paid) {
        Ui.view(shop, R.id.tv_open_shop_pay).performClick();
        Ui.settle();
        AigoPayUtilActivity pay = Ui.next(shop, AigoPayUtilActivity.class);
        // The balance option is hidden on the shop payment, leaving WeChat as the path under test.
        assertEquals(View.GONE, Ui.view(pay, R.id.tv_pay_balance).getVisibility());
        Ui.view(pay, R.id.tv_pay_wx).performClick();
        // Takes the intent the WeChat button started, without running it, so the test can change
        // it before the result screen opens.
        Intent result = Ui.started(pay);
        if (paid) {
            // Test only: WeChat reports the payment, and its notice reaches the back end.
            result.putExtra("wxapi_err_code", 0);
            // Marks the first stored order of this account as paid on the server.
            ShopActs.paid(server, orders().get(0).get("order_no").toString());
        }
        // Opening the result screen with the possibly edited intent decides which result text it
        // shows.
        return Ui.open(WXPayEntryActivity.class, result);
    }

    private List<Map<String, Object>> orders() {
        return server.state.findAll("shop_orders", "aigo_id", "100002");
    }

    private List<Map<String, Object>> claims() {
        return server.state.findAll("shop_free_orders", "aigo_id", "100002");
    }

    private static TextView claimLater(Activity shop) {
        return Ui.view(shop, R.id.topbar_cxd).findViewById(R.id.header_title_right_tv);
    }

    /** Ticks the first count goods of the claim list and goes on to the address form. */
    private static <T extends Activity> T pick(Activity list, int count, Class<T> next) {
        ListView goods = Ui.view(list, R.id.nolv_myorderinfo_list);
        // The goods arrive after loading, so ticking waits until the list has an adapter.
        Ui.waitFor(() -> goods.getAdapter() != null);
        for (int i = 0; i < count; i++) {
            // Each click lands on a row view built from the adapter for that position.
            goods.getAdapter().getView(i, null, goods).findViewById(R.id.radioB_default).performClick();
        }
        // tv_plfb moves on to the address form, which Ui.next expects to be of the class next.
        Ui.view(list, R.id.tv_plfb).performClick();
        return Ui.next(list, next);
    }

    /** Fills the address form, picks a province as the picker answers, and submits. */
    private static void submitAddress(Activity form) {
        ((EditText) Ui.view(form, R.id.et_recv_name)).setText("李华");
        ((EditText) Ui.view(form, R.id.et_tel)).setText("13800000002");
        Ui.view(form, R.id.collect_rela_select_pro).performClick();
        // The picker is not run. Its answer is injected with result code 1, province 12, city 1201
        // and the area text the form shows.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, 1,
            new Intent().putExtra("pro_position", "12").putExtra("city_pos", "1201").putExtra("area_name", "上海 上海市"));
        ((EditText) Ui.view(form, R.id.et_address)).setText("浦东大道1号");
        // Submits through the right header button of the address bar, then settles for the
        // server's answer.
        Ui.view(form, R.id.topbar_addaddress).findViewById(R.id.header_title_right_linear).performClick();
        Ui.settle();
    }

    @Test
    public void nonOwnerOpensAShopButWeChatPayLeavesItUnpaid() {
        StandIn.signIn("lihua");
        Activity shop = shopTab();
        // Waits until the invite text is filled, which means the tab's data has arrived.
        Ui.waitFor(() -> Ui.text(shop, R.id.open_shop_name).length() > 0);
        // A non-owner sees the open-shop layout and not the shop home.
        assertEquals(View.VISIBLE, Ui.view(shop, R.id.openshop_layout).getVisibility());
        assertEquals(View.GONE, Ui.view(shop, R.id.cxdhome_layout).getVisibility());
        assertEquals("王小明邀请您开自己的爱国者诚信店", Ui.text(shop, R.id.open_shop_name));

        WXPayEntryActivity result = openAndPay(shop, false);

        // Unpaid leaves the order at pay_status 0 for 398.00, and the user still has is_shop 0.
        assertEquals("支付失败", Ui.text(result, R.id.tv_pay_success));
        assertEquals("0", orders().get(0).get("pay_status"));
        assertEquals("398.00", orders().get(0).get("amounts"));
        assertEquals("0", server.user("lihua").get("is_shop"));
    }

    @Test
    public void paidShopClaimsItsFreeGoodsOnce() {
        StandIn.signIn("lihua");
        WXPayEntryActivity result = openAndPay(shopTab(), true);
        assertEquals("支付成功", Ui.text(result, R.id.tv_pay_success));

        // The result screen offers the claim: two free goods, then the address.
        Ui.view(result, R.id.btn_order).performClick();
        // commit accepts claiming now. The goods list opened is the gch.cxd package's
        // CXDBLActivity, not the one in this package that is used later.
        clickDialog(R.id.commit);
        Activity list = Ui.next(result, com.valnofen.alliance.person.views.gch.cxd.CXDBLActivity.class);
        Activity form = pick(list, 2, com.valnofen.alliance.person.views.gch.cxd.CXDAddAddressActivity.class);
        submitAddress(form);
        // The address form sends status 1 in the intent it started. One claim is stored, with two
        // goods and province 12.
        assertEquals(1, Ui.started(form).getIntExtra("status", 0));
        assertEquals(1, claims().size());
        assertEquals(2, ((List<?>) claims().get(0).get("goods")).size());
        assertEquals("12", claims().get(0).get("province"));

        // Tab 1 now shows the owner's shop, with nothing left to claim.
        Activity shop = shopTab();
        // Waiting for the owner's name shows the tab has reloaded as the shop home.
        Ui.waitFor(() -> "李华".equals(Ui.text(shop, R.id.cxd_username)));
        assertEquals(View.VISIBLE, Ui.view(shop, R.id.cxdhome_layout).getVisibility());
        // An empty claim-later text means nothing is left to claim.
        assertEquals("", claimLater(shop).getText().toString());

        // Claiming again, as the shop's claim dialog would, is refused: nothing more is stored.
        Activity again = Ui.open(CXDBLActivity.class, new Intent().putExtra("type", 0));
        // Three goods this time. The server refuses, the form stays open, and there is still only
        // one claim.
        Activity refused = pick(again, 3, CXDAddAddressActivity.class);
        submitAddress(refused);
        Ui.waitFor(() -> "您已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertEquals(1, claims().size());
    }

    @Test
    public void ownerWhoPutTheClaimOffClaimsThreeGoodsFromTheShop() {
        StandIn.signIn("lihua");
        WXPayEntryActivity result = openAndPay(shopTab(), true);
        Ui.view(result, R.id.btn_order).performClick();
        // dismiss puts the claim off, so nothing is stored yet.
        clickDialog(R.id.dismiss);
        assertTrue(claims().isEmpty());

        Activity shop = shopTab();
        // The shop header then shows the claim-later text. Claiming through it takes three goods
        // and sets shop_free_claimed to 1.
        Ui.waitFor(() -> "补领".equals(claimLater(shop).getText().toString()));
        claimLater(shop).performClick();
        clickDialog(R.id.commit);
        Activity list = Ui.next(shop, CXDBLActivity.class);
        Activity form = pick(list, 3, CXDAddAddressActivity.class);
        submitAddress(form);

        Ui.waitFor(() -> "补领成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, ((List<?>) claims().get(0).get("goods")).size());
        assertEquals("1", server.user("lihua").get("shop_free_claimed"));
    }
}
