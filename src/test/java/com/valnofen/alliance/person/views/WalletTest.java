/*
 * Walks the wallet features of the Me tab against the inherited server records. It covers topping
 * up through the pay screen, withdrawing to the bank card, editing the card, recharging points
 * with a card code, and withdrawing, moving and sending red packet money. Each test signs in as
 * demo, whose starting figures the assertions pin down: a balance of 2500.00, 1200 points, 12.50
 * in red packets and a card ending 2222. The helpers confirm, recharge and withdraw each fill one
 * field, press one button and settle. That lets a test repeat an attempt on the same screen and
 * read the toast or dialog it leaves.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.wxapi.WXPayEntryActivity;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.person.views.cxd.AigoZSTopActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    @Test
    public void topUpGoesToThePayScreenAndTheLedgerShowsTheBalance() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.ll_person_aigobi).performClick();
        Activity money = Ui.next(me, AigoMoneyActivity.class);
        assertEquals("2500.00", Ui.text(money, R.id.tv_aigomoney_nmuber));

        money.findViewById(R.id.ll_aigomoney_integraltop).performClick();
        Activity top = Ui.next(money, AigoZSTopActivity.class);
        // Choosing the 50000 option and submitting creates a recharge order. It then opens the pay
        // screen with sel 5 and the order number in its intent.
        top.findViewById(R.id.rb_aigozstop_50000).performClick();
        top.findViewById(R.id.tv_aigomoneytop_submit).performClick();
        Ui.settle();
        Activity pay = Ui.next(top, AigoPayUtilActivity.class);
        assertEquals(5, pay.getIntent().getIntExtra("sel", 0));
        assertEquals("应付金额：￥50000.0", Ui.text(pay, R.id.tv_pay_amount));
        // The order is found by the order_sn the pay screen was given. The same map is read again
        // after paying, when its status must be unpay.
        Map<String, Object> order = server.state.find("orders", "order_sn", pay.getIntent().getStringExtra("order_sn"));
        assertEquals("recharge", order.get("type"));

        // WeChat Pay answers unpaid: the result screen says so, and the balance stays.
        pay.findViewById(R.id.tv_pay_wx).performClick();
        Activity result = Ui.next(pay, WXPayEntryActivity.class);
        assertEquals("充值失败", Ui.text(result, R.id.tv_pay_success));
        assertEquals("unpay", order.get("status"));
        assertEquals("2500.00", server.user("demo").get("aigo_money"));

        // Back on the wallet screen, still alive under the result screen, the detail row opens the
        // ledger.
        money.findViewById(R.id.ll_aigomoney_mingxi).performClick();
        Activity ledger = Ui.next(money, PersonDetailPointAMoneyActivity.class);
        // The ledger heading shows the unchanged balance, and the radio2 label counts one income
        // entry.
        assertEquals("2500.00", Ui.text(ledger, R.id.tv_my_detail_tips));
        assertEquals("收入（1)", Ui.text(ledger, R.id.radio2));
        // radio3 switches the list. After settling, row 0 is built straight from the adapter to
        // read its description.
        ledger.findViewById(R.id.radio3).performClick();
        Ui.settle();
        ListView rows = Ui.view(ledger, R.id.gold_details_list);
        assertEquals("订单支付", ((TextView) rows.getAdapter().getView(0, null, rows)
            .findViewById(R.id.tv_detail_change_desc)).getText().toString());
    }

    @Test
    public void withdrawalGoesToTheBankCardAndShowsInTheLedger() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.ll_person_aigobi).performClick();
        Activity money = Ui.next(me, AigoMoneyActivity.class);
        money.findViewById(R.id.ll_aigomoney_tixian).performClick();
        Activity embody = Ui.next(money, AigoMoneyEmbodyActivity.class);
        // The withdrawal screen shows the bound bank and the last four digits of the card.
        assertEquals("中国银行", Ui.text(embody, R.id.tx_bank_name));
        assertEquals("尾号2222", Ui.text(embody, R.id.tx_bank_id_card));

        // 2500.00 minus 2100 leaves 400.00. The newest entry, the last one in money_logs, holds
        // -2100.00.
        withdraw(embody, "2100");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("400.00", server.user("demo").get("aigo_money"));
        Map<String, Object> log = server.state.list("money_logs").get(server.state.list("money_logs").size() - 1);
        assertEquals("-2100.00", log.get("amount"));
    }

    @Test
    public void withdrawalUnderTheMinimumOrPastTheBalanceIsRefused() {
        // Opened directly with the balance as an extra, skipping the wallet screen, so only this
        // screen's own checks are exercised.
        Intent i = new Intent().putExtra("aigo_money", "2500.00");
        Activity embody = Ui.open(AigoMoneyEmbodyActivity.class, i);
        // 100 is under the 2000 the dialog names, and 3000 is over the 2500.00 balance. Both end
        // in a message dialog, and the stored balance is unchanged.
        withdraw(embody, "100");
        assertEquals("提取金额低于2000，无法提现", dialogText());
        withdraw(embody, "3000");
        assertEquals("爱国币不足，无法提现", dialogText());
        assertEquals("2500.00", server.user("demo").get("aigo_money"));
    }

    @Test
    public void bankCardIsEditedAndAnEmptyFieldStopsTheForm() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.ll_person_yhk).performClick();
        Activity cards = Ui.next(me, MyBankCardActivity.class);
        // The card row shows the tail digits and the holder's name.
        assertEquals("尾号2222 王小明", Ui.text(cards, R.id.textView2));
        cards.findViewById(R.id.ri_mybankcard_itemone).performClick();
        Activity form = Ui.next(cards, RedpacketBankEditActivity.class);
        assertEquals("6217000011112222", Ui.text(form, R.id.dd_tx_edit_bankcard));

        ((EditText) form.findViewById(R.id.dd_tx_edit_bankcard)).setText("");
        // An empty card number is refused with a toast, and the form stays open for the next try.
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.dd_tx_edit_bankcard)).setText("6222000033334444");
        ((EditText) form.findViewById(R.id.dd_tx_edit_khfh)).setText("上海浦东支行");
        form.findViewById(R.id.dd_tx_edit_pro).performClick();
        // Peeking leaves the picker intent queued, so Ui.next can still open the picker. The same
        // intent is later passed to receiveResult to match the request.
        Intent asked = Shadows.shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity region = Ui.next(form, PersonDdSelectCollectAddress.class);
        ListView list = Ui.view(region, R.id.select_lv);
        // Clicks row 1 of the first level and settles so the list reloads, then clicks row 0 of
        // the next level. The picker's result code and intent are then handed back to the form by
        // hand through receiveResult.
        list.performItemClick(null, 1, 1);
        Ui.settle();
        list.performItemClick(null, 0, 0);
        Shadows.shadowOf(form).receiveResult(asked, Shadows.shadowOf(region).getResultCode(),
            Shadows.shadowOf(region).getResultIntent());
        // The form shows the province and city joined by a space.
        assertEquals("上海 上海市", Ui.text(form, R.id.dd_tx_edit_pro));
        form.findViewById(R.id.tv_commit).performClick();
        Ui.settle();
        assertTrue(form.isFinishing());
        Map<String, Object> u = server.user("demo");
        // Joins card number, branch, province and city into one string, so a mismatch shows all
        // four values at once.
        assertEquals("6222000033334444 上海浦东支行 上海 上海市",
            u.get("bank_card") + " " + u.get("rcv_branchName") + " " + u.get("rcv_province") + " " + u.get("rcv_city"));
    }

    @Test
    public void rechargeCardAddsItsPointsToTheLedger() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.ll_person_aigojf).performClick();
        Activity points = Ui.next(me, AigoIntegralActivity.class);
        // Starting from 1200 points, the card code adds 500, giving 1700.
        assertEquals("1200", Ui.text(points, R.id.tv_aigointegral_nmuber));
        points.findViewById(R.id.tv_aigointegral_pay).performClick();
        recharge(Ui.next(points, IntegralTopActivity.class), "88886666");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1700", server.user("demo").get("points"));

        points.findViewById(R.id.tv_aigointegral_detail).performClick();
        Activity ledger = Ui.next(points, PersonDetailPointAMoneyActivity.class);
        assertEquals("1700", Ui.text(ledger, R.id.tv_my_detail_tips));
        ListView rows = Ui.view(ledger, R.id.gold_details_list);
        View row = rows.getAdapter().getView(0, null, rows);
        // Row 0 is the newest entry: the card recharge of +500.
        assertEquals("充值卡充值", ((TextView) row.findViewById(R.id.tv_detail_change_desc)).getText().toString());
        assertEquals("+500", ((TextView) row.findViewById(R.id.tv_detail_value)).getText().toString());
    }

    @Test
    public void usedRechargeCardIsRefused() {
        // Built directly rather than through the Me tab. The first use of the code raises points
        // from 1200 to 1700. The second use of the same code is refused and leaves 1700.
        Activity top = Robolectric.buildActivity(IntegralTopActivity.class).setup().get();
        recharge(top, "88886666");
        recharge(top, "88886666");
        assertEquals("充值失败，充值卡号已使用", ShadowToast.getTextOfLatestToast());
        assertEquals("1700", server.user("demo").get("points"));
    }

    @Test
    public void redPacketsAreWithdrawnMovedSentAndShown() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.ll_person_yqs).performClick();
        Activity tree = Ui.next(me, RedpacketActivity.class);
        assertTrue(Ui.text(tree, R.id.tv_money).contains("￥12.50"));

        // button1 opens the transfer to the bank card, which shows the card's tail digits.
        tree.findViewById(R.id.button1).performClick();
        Activity tx = Ui.next(tree, RedpacketTXActivity.class);
        assertEquals("尾号2222", Ui.text(tx, R.id.tv_bankcard));
        tx.findViewById(R.id.real_setback).performClick();
        // The card edit screen opened from the transfer screen carries the stored ID number.
        assertEquals("330100199001011234", Ui.text(Ui.next(tx, RedpacketBankEditActivity.class), R.id.dd_tx_edit_idcard));
        ((EditText) tx.findViewById(R.id.tv_moneys)).setText(".");
        // A lone dot is not a valid amount, so it is refused with a toast.
        tx.findViewById(R.id.tv_aset_out).performClick();
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        confirm(tx, "5");
        Ui.next(tx, RedpacketTXSuccessActivity.class);
        // button2 opens the same transfer screen, and 2 moved there goes to the wallet. That
        // leaves 12.50 − 5 − 2 = 5.50 in red packets and 2500.00 + 2 = 2502.00 in the wallet.
        tree.findViewById(R.id.button2).performClick();
        confirm(Ui.next(tree, RedpacketTXActivity.class), "2");
        assertEquals("5.50", server.user("demo").get("hongbao_amount"));
        assertEquals("2502.00", server.user("demo").get("aigo_money"));

        tree.findViewById(R.id.btn_red_open).performClick();
        // Picks the group option in the dialog the open button shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_red_group).performClick();
        Activity fill = Ui.next(tree, RedpacketFillActivity.class);
        ((EditText) fill.findViewById(R.id.et_redpacket_number)).setText("2");
        ((EditText) fill.findViewById(R.id.et_redpacket_points)).setText("4");
        // Two packets with 4 in all take 4 off the remaining 5.50, leaving 1.50.
        fill.findViewById(R.id.tv_redpacket_commit).performClick();
        Ui.settle();
        assertEquals("红包已发出", ShadowToast.getTextOfLatestToast());
        assertEquals("1.50", server.user("demo").get("hongbao_amount"));

        tree.findViewById(R.id.header_title_right_linear).performClick();
        // The right header button shows a popup window, and its menu list is read from the latest
        // popup.
        ListView menu = (ListView) Shadows.shadowOf(tree.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.s_lv);
        // Menu item 2 opens the list of received red packets.
        menu.getAdapter().getView(2, null, menu).findViewById(R.id.baidumap_list_search_tv).performClick();
        Activity received = Ui.next(tree, RedPacketDetailActivity.class);
        ListView rows = Ui.view(received, R.id.gold_details_list);
        // The first received row is the 12.50 claimed. Opening it shows the greeting and that 1 of
        // 3 packets has been taken.
        assertEquals("领到12.50元", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.jf_num)).getText().toString());
        rows.performItemClick(null, 0, 0);
        Activity info = Ui.next(received, RedPacketDetilInfoActivity.class);
        assertEquals("恭喜发财", Ui.text(info, R.id.tv_redpacket_content));
        assertEquals("已领取1/3个", Ui.text(info, R.id.tv_redpacket_number));
    }

    /** Types the amount on the red packet transfer screen and confirms it in the dialog. */
    private static void confirm(Activity tx, String amount) {
        ((EditText) tx.findViewById(R.id.tv_moneys)).setText(amount);
        // The transfer only goes ahead once the dialog's commit button is pressed.
        tx.findViewById(R.id.tv_aset_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
    }

    private static void recharge(Activity top, String code) {
        ((EditText) top.findViewById(R.id.et_my_initegraltop_number)).setText(code);
        // Submits the card code and settles, so the toast and the points change are in place for
        // the caller.
        top.findViewById(R.id.tv_addbankcard_next).performClick();
        Ui.settle();
    }

    private static void withdraw(Activity embody, String amount) {
        ((EditText) embody.findViewById(R.id.sq_aigob)).setText(amount);
        // Submits the amount and settles so the toast or dialog can be read.
        embody.findViewById(R.id.sq_tj).performClick();
        Ui.settle();
    }

    private static String dialogText() {
        // Returns the message text of the latest dialog. Refused withdrawals report there instead
        // of in a toast.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_msg)).getText().toString();
    }

}
