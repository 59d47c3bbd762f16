package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.wxapi.WXPayEntryActivity;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.person.views.cxd.AigoZSTopActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn("demo");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void topUpGoesToThePayScreenAndTheLedgerShowsTheBalance() {
        Activity me = meTab();
        Ui.view(me, R.id.ll_person_aigobi).performClick();
        Activity money = next(me, AigoMoneyActivity.class);
        assertEquals("2500.00", Ui.text(money, R.id.tv_aigomoney_nmuber));

        money.findViewById(R.id.ll_aigomoney_integraltop).performClick();
        Activity top = next(money, AigoZSTopActivity.class);
        top.findViewById(R.id.rb_aigozstop_50000).performClick();
        top.findViewById(R.id.tv_aigomoneytop_submit).performClick();
        Ui.settle();
        Activity pay = next(top, AigoPayUtilActivity.class);
        assertEquals(5, pay.getIntent().getIntExtra("sel", 0));
        assertEquals("应付金额：￥50000.0", Ui.text(pay, R.id.tv_pay_amount));
        Map<String, Object> order = server.state.find("orders", "order_sn", pay.getIntent().getStringExtra("order_sn"));
        assertEquals("recharge", order.get("type"));

        // WeChat Pay answers unpaid: the result screen says so, and the balance stays.
        pay.findViewById(R.id.tv_pay_wx).performClick();
        Activity result = next(pay, WXPayEntryActivity.class);
        assertEquals("充值失败", Ui.text(result, R.id.tv_pay_success));
        assertEquals("unpay", order.get("status"));
        assertEquals("2500.00", server.user("demo").get("aigo_money"));

        money.findViewById(R.id.ll_aigomoney_mingxi).performClick();
        Activity ledger = next(money, PersonDetailPointAMoneyActivity.class);
        assertEquals("2500.00", Ui.text(ledger, R.id.tv_my_detail_tips));
        assertEquals("收入（1)", Ui.text(ledger, R.id.radio2));
        ledger.findViewById(R.id.radio3).performClick();
        Ui.settle();
        ListView rows = Ui.view(ledger, R.id.gold_details_list);
        assertEquals("订单支付", ((TextView) rows.getAdapter().getView(0, null, rows)
            .findViewById(R.id.tv_detail_change_desc)).getText().toString());
    }

    private Activity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gmf_menu_icon_ivimg).performClick();
        final Activity me = main.getLocalActivityManager().getActivity("2");
        Ui.waitFor(() -> !Ui.text(me, R.id.tv_person_gigobi).isEmpty());
        return me;
    }

    /** The screen that from has just started, built with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Activity a = from.getParent() != null ? from.getParent() : from;
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T t = Robolectric.buildActivity(cls, i).setup().get();
        Ui.settle();
        return t;
    }
}
