/*
 * Checks buying a special role through TZBActivity and paying for it in AigoPayUtilActivity,
 * against the server state of StandInTest. setUp signs in lihua and gives her a balance of
 * 12000.00. buy opens TZBActivity, waits for the inviter line, picks a role button, pays, and
 * builds the pay screen from the intent TZBActivity started. rb_tzb costs 10000.00 and is paid
 * from the balance. rb_dlr costs 50000.00 and is refused by both the balance and the tv_pay_pai
 * purse.
 */
package com.valnofen.alliance.home.pdf.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivevio.alliance.R;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Buying the special role (诚信特种兵 / 诚信代理人) and paying for it from the balance. */
@RunWith(RobolectricTestRunner.class)
public class SpecialRoleTest extends StandInTest {
    /**
     * The user map that signIn returns. The assertions read spec and aigo_money back from it, so
     * it shows the changes the payment makes.
     */
    private Map<String, Object> lihua;

    @Before
    public void setUp() {
        lihua = StandIn.signIn("lihua");
        // 12000.00 covers the 10000.00 role but not the 50000.00 one.
        lihua.put("aigo_money", "12000.00");
    }

    /** Opens the role screen as the shop's grid does, picks the role and asks to pay. */
    private AigoPayUtilActivity buy(int role) {
        TZBActivity tzb = Robolectric.buildActivity(TZBActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), TZBActivity.class)).setup().get();
        Ui.settle();
        // The inviter line shows that the screen has finished loading.
        Ui.waitFor(() -> "王小明邀请您成为诚信特种兵".equals(Ui.text(tzb, R.id.tzb_name)));
        Ui.view(tzb, role).performClick();
        Ui.view(tzb, R.id.tv_tzb_pay).performClick();
        Ui.settle();
        Intent intent = Ui.started(tzb);
        // The same 6 comes back as the type extra of the success screen's intent in the balance
        // test.
        assertEquals(6, intent.getIntExtra("sel", 0));
        return Robolectric.buildActivity(AigoPayUtilActivity.class, intent).setup().get();
    }

    @Test
    public void specialMemberPaysFromTheBalance() {
        AigoPayUtilActivity pay = buy(R.id.rb_tzb);
        assertEquals("应付金额：￥10000.00", Ui.text(pay, R.id.tv_pay_amount));
        assertEquals(View.VISIBLE, Ui.view(pay, R.id.tv_pay_pai).getVisibility());
        Ui.view(pay, R.id.tv_pay_balance).performClick();
        Ui.settle();

        Intent done = Ui.started(pay);
        assertEquals(HPExchangePointComOrderTips.class.getName(), done.getComponent().getClassName());
        assertEquals(6, done.getIntExtra("type", 0));
        assertEquals("1", lihua.get("spec"));
        // spec becomes 1 and the balance drops by the price: 12000.00 − 10000.00 = 2000.00.
        assertEquals("2000.00", lihua.get("aigo_money"));
    }

    @Test
    public void agentRoleIsRefusedWhenNeitherPurseCoversIt() {
        AigoPayUtilActivity pay = buy(R.id.rb_dlr);
        assertEquals("应付金额：￥50000.00", Ui.text(pay, R.id.tv_pay_amount));
        Ui.view(pay, R.id.tv_pay_balance).performClick();
        Ui.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        Ui.view(pay, R.id.tv_pay_pai).performClick();
        // The second purse refuses as well, with a second toast whose text is not checked.
        Ui.waitFor(() -> ShadowToast.shownToastCount() == 2);

        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", lihua.get("spec"));
        assertEquals("12000.00", lihua.get("aigo_money"));
        // The role order filed for lihua under aigo_id 100002 stays unpaid, with pay_status "0",
        // and neither her spec nor her balance changes.
        assertEquals("0", server.state.findAll("shop_orders", "aigo_id", "100002").get(0).get("pay_status"));
    }
}
