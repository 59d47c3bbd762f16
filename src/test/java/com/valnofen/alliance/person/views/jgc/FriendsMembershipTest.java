/*
 * Covers the membership reached from the Me tab: a member's home with its account, fans and
 * upgrade menu; a non-member's join that pays the inviter; and withdrawing the account to a bank
 * card. Screens load asynchronously, so checks use Ui.waitFor until the expected text or adapter
 * appears. menu clicks a grid item by building its view from the adapter, then takes the next
 * started screen of the given class.
 */
package com.valnofen.alliance.person.views.jgc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.person.views.RedpacketBankEditActivity;
import com.valnofen.alliance.person.views.RedpacketTXSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.ShopActs;

/** The friends membership, from the Me tab's entry, over https to its home. */
@RunWith(RobolectricTestRunner.class)
public class FriendsMembershipTest extends StandInTest {
    /** The Me tab (the centre button), and its friends-membership entry tapped. */
    private static Activity membershipEntry() {
        // The entry sits on the Me tab, and the tab itself is returned so callers can take the
        // screen it started.
        Activity me = Ui.meTab();
        Ui.view(me, R.id.img_jgc).performClick();
        Ui.settle();
        return me;
    }

    private static <T extends Activity> T menu(Activity home, int position, Class<T> type) {
        AdapterView<?> menu = Ui.view(home, R.id.gv_cxd_show);
        // getView with a null convertView builds a fresh item view, whose click handler runs even
        // though the view is never attached.
        menu.getAdapter().getView(position, null, menu).findViewById(R.id.rel_cxy_goodslist).performClick();
        return Ui.next(home, type);
    }

    @Test
    public void memberSeesAccountAndFansAndUpgradesToTheClub() {
        StandIn.signIn("demo");
        JGCActivity home = Ui.next(membershipEntry(), JGCActivity.class);
        Ui.waitFor(() -> "王小明(亲友会员)".equals(Ui.text(home, R.id.jgc_username)));
        assertEquals("12.50元", Ui.text(home, R.id.tv_jgc_accountmoney));

        JGCMDetailActivity account = menu(home, 0, JGCMDetailActivity.class);
        ListView rows = Ui.view(account, R.id.gold_details_list);
        Ui.waitFor(() -> rows.getAdapter() != null);
        assertEquals("推荐李华成为会员", ((TextView) rows.getAdapter().getView(0, null, rows)
            .findViewById(R.id.tv_detail_change_desc)).getText().toString());

        JGCTDListActivity fans = menu(home, 1, JGCTDListActivity.class);
        Ui.waitFor(() -> ((AdapterView<?>) Ui.view(fans, R.id.china_goods_lv)).getAdapter() != null);
        assertEquals(View.VISIBLE, Ui.view(fans, R.id.empty_layout).getVisibility());

        // The third item starts the pay screen for 999.00 with sel 7. A pay screen built from that
        // intent hides paying from the balance.
        AdapterView<?> items = Ui.view(home, R.id.gv_cxd_show);
        items.getAdapter().getView(2, null, items).findViewById(R.id.rel_cxy_goodslist).performClick();
        Ui.settle();
        Intent pay = Ui.started(home);
        assertEquals(7, pay.getIntExtra("sel", 0));
        assertEquals("999.00", pay.getStringExtra("order_amount"));
        AigoPayUtilActivity payScreen = Robolectric.buildActivity(AigoPayUtilActivity.class, pay).setup().get();
        assertEquals(View.GONE, Ui.view(payScreen, R.id.tv_pay_balance).getVisibility());
    }

    @Test
    public void nonMemberJoinsAndTheInviterEarnsARedPacket() {
        // The map signIn returns is read again after payment and must then show is_qyh "1".
        Map<String, Object> lihua = StandIn.signIn("lihua");
        OpenJGCActivity open = Ui.next(membershipEntry(), OpenJGCActivity.class);
        Ui.waitFor(() -> "王小明邀请您开自己的爱国者诚信店".equals(Ui.text(open, R.id.open_shop_name)));
        Ui.view(open, R.id.tv_open_shop_pay).performClick();
        Ui.settle();
        Intent pay = Ui.started(open);
        assertEquals(7, pay.getIntExtra("sel", 0));
        assertEquals("99.00", pay.getStringExtra("order_amount"));

        // Test only: WeChat pays the order and tells the back end.
        ShopActs.paid(server, pay.getStringExtra("order_sn"));
        assertEquals("1", lihua.get("is_qyh"));
        // Demo, the inviter, goes from 12.50 to 22.40: a red packet of 9.90, a tenth of the 99.00
        // paid.
        assertEquals("22.40", server.user("demo").get("hongbao_amount"));
        // Entering again now reaches the member home rather than the join screen.
        JGCActivity home = Ui.next(membershipEntry(), JGCActivity.class);
        Ui.waitFor(() -> "李华(亲友会员)".equals(Ui.text(home, R.id.jgc_username)));
    }

    /** Asks to withdraw the sum to the bank card and confirms. */
    private static void withdraw(JGCRedpacketTXActivity tx, String sum) {
        ((EditText) Ui.view(tx, R.id.tv_moneys)).setText(sum);
        Ui.view(tx, R.id.tv_aset_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
    }

    @Test
    public void memberWithdrawsTheAccountButNotPastItsBalance() {
        StandIn.signIn("demo");
        JGCActivity home = Ui.next(membershipEntry(), JGCActivity.class);
        Ui.view(home, R.id.btn_jgc_tx).performClick();
        JGCRedpacketTXActivity tx = Ui.next(home, JGCRedpacketTXActivity.class);
        assertEquals("12.50", Ui.text(tx, R.id.tv_suremoney));
        // The bank card text loads later, hence the wait. Tapping the card opens the edit screen
        // with the stored ID number.
        Ui.waitFor(() -> "尾号2222".equals(Ui.text(tx, R.id.tv_bankcard)));
        Ui.view(tx, R.id.real_setback).performClick();
        assertEquals("330100199001011234", Ui.text(Ui.next(tx, RedpacketBankEditActivity.class), R.id.dd_tx_edit_idcard));

        // 20 is more than the 12.50 account, so a toast refuses it and the account is unchanged.
        // 10 then succeeds and leaves 2.50.
        withdraw(tx, "20");
        Ui.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12.50", server.user("demo").get("hongbao_amount"));

        withdraw(tx, "10");
        assertEquals(RedpacketTXSuccessActivity.class.getName(),
            Ui.started(tx).getComponent().getClassName());
        assertEquals("2.50", server.user("demo").get("hongbao_amount"));
    }
}
