/*
 * Walks the partner programme: the contract and application form, the partner centre with its
 * earnings, merchants and withdrawal, leaving the centre, and logging back in. Each step is
 * checked against the partners records and user fields kept by the server. partnerEntry opens the
 * Me tab's popup menu at row 0. pick plays a picker screen that was started for a result and feeds
 * the result back to the screen that started it. withdraw enters an amount and submits it. "demo"
 * (aigo_id 100001) applies, and "lihua" (aigo_id 100002) is already a partner.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.person.views.dadang.NewPersonDadangSQActivity;
import com.valnofen.alliance.person.views.dadang.NewPersonDadangSelectHHR;
import com.valnofen.alliance.person.views.dadang.PersonDadangSelectCollectAddress;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The partner programme, entered from the Me tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest extends StandInTest {
    @Test
    public void applicationMakesThePartnerWhoseCentreOpens() {
        StandIn.signIn("demo");
        Activity me = partnerEntry();
        Activity contract = Ui.next(me, AigoSellerEnterActivity.class);
        assertTrue(Ui.text(contract, R.id.tv_content).contains("搭档合作协议"));
        contract.findViewById(R.id.checkBox_dadang).performClick();
        contract.findViewById(R.id.tv_dadang_next).performClick();
        Activity form = Ui.next(contract, NewPersonDadangSQActivity.class);

        ((EditText) form.findViewById(R.id.dadang_edit_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13800000002");
        // btn_que starts the partner picker for a result; picking row 0 fills edit_phoneed with
        // that partner's name.
        form.findViewById(R.id.btn_que).performClick();
        pick(form, NewPersonDadangSelectHHR.class, 0);
        assertEquals("李华", Ui.text(form, R.id.edit_phoneed));
        form.findViewById(R.id.dadang_edit_xzaddress).performClick();
        // Row 0 of the first list, then row 0 of the list that follows on the same picker, gives
        // the two-part address. It is stored as province 11 and city 1101.
        pick(form, PersonDadangSelectCollectAddress.class, 0, 0);
        assertEquals("浙江 杭州", Ui.text(form, R.id.dadang_edit_xzaddress));
        form.findViewById(R.id.tv_dadangsq_next).performClick();
        Ui.settle();

        Activity centre = Ui.next(form, DaDangCenterActivity.class);
        assertEquals("搭档名称：王小明", Ui.text(centre, R.id.tv_dealer_name));
        Map<String, Object> partner = server.state.find("partners", "aigo_id", "100001");
        // Joining the three fields lets one assertion check the parent and both address codes.
        assertEquals("100002 11 1101", partner.get("parent_aigo_id") + " " + partner.get("province") + " " + partner.get("city"));
        assertEquals("1", server.user("demo").get("partner_ischeck"));
    }

    @Test
    public void partnerWithdrawsAtLeastThreeYuanToTheCardAndQuits() {
        StandIn.signIn("lihua");
        Activity me = partnerEntry();
        // For an existing partner, the menu row shows a dialog, and confirming it opens the
        // centre.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        Activity centre = Ui.next(me, DaDangCenterActivity.class);
        assertEquals("20.00", Ui.text(centre, R.id.tv_un_amount));
        centre.findViewById(R.id.tv_dadang_center_addmx).performClick();
        assertEquals(2, rows(Ui.next(centre, EarningsDetailActivity.class), R.id.earningsdetail_noScrollListView));
        centre.findViewById(R.id.rl_dadang_center_sjrefer).performClick();
        assertEquals(2, rows(Ui.next(centre, MerchantQueryActivity.class), R.id.merchant_query_noScrollListView));

        centre.findViewById(R.id.tv_dadang_center_mstop).performClick();
        Activity embody = Ui.next(centre, ImmediatelyEmbodyActivity.class);
        // 2 is below the 3 yuan minimum. 5 passes the minimum but is refused until the bank card
        // is complete; once it is, 5 is paid out and 20.00 - 5 = 15.00 remains.
        withdraw(embody, "2");
        assertEquals("不足3元不能提现", ShadowToast.getTextOfLatestToast());
        withdraw(embody, "5");
        assertEquals("银行卡信息不完整", ShadowToast.getTextOfLatestToast());

        embody.findViewById(R.id.real_setback).performClick();
        Activity bank = Ui.next(embody, PersonDdBankEditActivity.class);
        ((TextView) bank.findViewById(R.id.dd_tx_edit_bankname)).setText("工商银行");
        ((EditText) bank.findViewById(R.id.dd_tx_edit_hm)).setText("李华");
        ((EditText) bank.findViewById(R.id.dd_tx_edit_bankcard)).setText("6222000011119999");
        ((EditText) bank.findViewById(R.id.dd_tx_edit_khfh)).setText("杭州分行");
        bank.findViewById(R.id.tv_commit).performClick();
        Ui.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        withdraw(embody, "5");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("15.00", server.state.find("partners", "aigo_id", "100002").get("un_balance_amount"));

        // Leaving opens the seller centre and sets partner_id to "0".
        centre.findViewById(R.id.tv_dadang_out).performClick();
        Ui.settle();
        Ui.next(centre, PersonSellerCenterActivity.class);
        assertEquals("0", server.user("lihua").get("partner_id"));
    }

    @Test
    public void partnerWhoLeftTheCentreLogsInAgain() {
        StandIn.signIn("lihua");
        // partner_id "0" is the state left after quitting; the login screen is built directly.
        server.user("lihua").put("partner_id", "0");
        Activity login = Robolectric.buildActivity(DaDangLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_identity_loginview_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_identity_loginview_pass)).setText("wrong1");
        login.findViewById(R.id.tv_identity_loginview_Loginimmediately).performClick();
        Ui.settle();
        // A wrong password only shows the error toast; the right one opens the centre and sets
        // partner_id back to "1".
        assertEquals("登录失败:密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_identity_loginview_pass)).setText("lihua123");
        login.findViewById(R.id.tv_identity_loginview_Loginimmediately).performClick();
        Ui.settle();
        Ui.next(login, DaDangCenterActivity.class);
        assertEquals("1", server.user("lihua").get("partner_id"));
    }

    private static int rows(Activity a, int list) {
        ListView l = Ui.view(a, list);
        // Footer rows are subtracted so that only data rows are counted.
        return l.getCount() - l.getFooterViewsCount();
    }

    /** Opens the Me tab and its menu's first row, the partner entry. */
    private Activity partnerEntry() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.header_title_right_linear).performClick();
        ListView menu = (ListView) MainActivity.sp_popupwindow.getContentView().findViewById(R.id.lv_pop_left);
        // Clicks row 0's list_item child, so the row's own handler runs.
        menu.getAdapter().getView(0, null, menu).findViewById(R.id.list_item).performClick();
        Ui.settle();
        return me;
    }

    private static void withdraw(Activity embody, String amount) {
        ((EditText) embody.findViewById(R.id.tv_moneys)).setText(amount);
        embody.findViewById(R.id.tv_aset_out).performClick();
        Ui.settle();
    }

    /** Picks the rows of the list screen that from has started for a result, and hands the result back. */
    private static void pick(Activity from, Class<? extends Activity> picker, int... rows) {
        // The request is peeked before Ui.next consumes it, because receiveResult needs the
        // original intent.
        Intent asked = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity p = Ui.next(from, picker);
        ListView list = Ui.view(p, R.id.select_lv);
        for (int row : rows) {
            // Settles after each click, since one click may bring up a further list on the same
            // picker.
            list.performItemClick(null, row, row);
            Ui.settle();
        }
        // Delivers the picker's result code and intent to the starting screen's onActivityResult,
        // as finishing the picker would.
        Shadows.shadowOf(from).receiveResult(asked, Shadows.shadowOf(p).getResultCode(), Shadows.shadowOf(p).getResultIntent());
    }

}
