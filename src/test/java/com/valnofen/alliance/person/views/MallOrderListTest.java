/*
 * Checks the mall order list: the action buttons each order state shows, confirming receipt,
 * rating an order, asking for a refund, paying and deleting, each against the records in
 * server.state. open starts PPGOrderListActivity on a tab; buttons reads a row's visible labels in
 * the fixed order of BUTTONS; confirmDialog presses commit on the latest dialog. A test copies a
 * stored order into a new record when it needs a state the stored orders lack.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.person.views.order.NewCommentListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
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

/** The mall orders by state, their buttons, and rating a received order. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderListTest extends StandInTest {
    /**
     * The order of these ids fixes the order of the labels buttons returns, and the expected lists
     * in eachStateShowsItsButtons follow it.
     */
    private static final int[] BUTTONS = {R.id.tv_myorders_ljzf, R.id.tv_myorders_delsn, R.id.tv_myorders_sqtd,
        R.id.tv_myorders_ckwl, R.id.tv_myorders_qrsh, R.id.tv_myorders_ljpj};

    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    /** Opens the list on a tab, as the Me tab's order tiles do. */
    private PPGOrderListActivity open(int selTab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPGOrderListActivity.class);
        intent.putExtra("sel_tab", selTab);
        return Ui.open(PPGOrderListActivity.class, intent);
    }

    /** The labels of the buttons that a row shows. */
    private static List<String> buttons(View row) {
        List<String> shown = new ArrayList<>();
        for (int id : BUTTONS) {
            TextView b = row.findViewById(id);
            // Only VISIBLE buttons count; INVISIBLE and GONE ones are left out.
            if (b.getVisibility() == View.VISIBLE) shown.add(b.getText().toString());
        }
        return shown;
    }

    private static void confirmDialog() {
        // Every confirmation in these tests is a dialog with a commit button; Ui.settle lets the
        // request finish before checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
    }

    private Map<String, Object> order(String id) {
        return server.state.find("orders", "order_id", id);
    }

    @Test
    public void confirmReceiptThenRateTheOrder() {
        PPGOrderListActivity list = open(2);
        // Tab 2 lists order 3003 first; its confirm-receipt button is pressed and then confirmed.
        View row = Ui.rows(list, R.id.nolv_myorder, R.id.tv_myorder_id).get(0);
        assertEquals("订单号：20260303000003", ((TextView) row.findViewById(R.id.tv_myorder_id)).getText().toString());
        row.findViewById(R.id.tv_myorders_qrsh).performClick();
        confirmDialog();
        // Confirming moves 3003 to "uncomment", so it leaves this tab, which is then empty.
        assertEquals("uncomment", order("3003").get("status"));
        assertTrue(Ui.rows(list, R.id.nolv_myorder, R.id.tv_myorder_id).isEmpty());

        // This radio switches to the tab where 3003 now waits for a rating.
        list.findViewById(R.id.rg_ppgorder_dpj).performClick();
        Ui.settle();
        Ui.rows(list, R.id.nolv_myorder, R.id.tv_myorder_id).get(0).findViewById(R.id.tv_myorders_ljpj).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        NewCommentListActivity rate = Ui.open(NewCommentListActivity.class, intent);
        ListView goods = Ui.view(rate, R.id.lv_un_commlist);
        // A ListView makes its row views only on layout, so it is measured and laid out at 720 by
        // 2000 pixels; without that getChildAt(0) returns null.
        goods.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 720, 2000);
        View item = goods.getChildAt(0);
        ((RatingBar) item.findViewById(R.id.ratingbar_un_commlist_item)).setRating(4);
        ((EditText) item.findViewById(R.id.et_un_commlist_item)).setText("酒不错");
        // Sending the rating of 4 with the text stores a comment for goods 1002 with grade "4" and
        // sets 3003 to "done".
        item.findViewById(R.id.btn_un_commlist_item).performClick();
        Ui.settle();

        assertTrue(rate.isFinishing());
        assertEquals("done", order("3003").get("status"));
        List<Map<String, Object>> comments = server.state.findAll("goods_comments", "goods_id", "1002");
        assertEquals("4", comments.get(0).get("grade"));
        assertEquals("酒不错", comments.get(0).get("content"));
    }

    @Test
    public void eachStateShowsItsButtons() {
        // The copy gets id 3100 and status "uncomment", so all four button sets show in one list
        // while order 3003 stays as it was.
        Map<String, Object> received = new LinkedHashMap<>(order("3003"));
        received.put("order_id", "3100");
        received.put("status", "uncomment");
        server.state.list("orders").add(received);
        PPGOrderListActivity list = open(0);
        List<View> rows = Ui.rows(list, R.id.nolv_myorder, R.id.tv_myorder_id);
        // Tab 0 shows four orders; rows 2 and 3 are orders 3002 and 3001, as the refund and delete
        // checks below show.
        assertEquals(4, rows.size());
        assertEquals(Arrays.asList("申请退单", "查看物流", "立即评价"), buttons(rows.get(0)));
        assertEquals(Arrays.asList("申请退单", "查看物流", "确认收货"), buttons(rows.get(1)));
        assertEquals(Arrays.asList("申请退单"), buttons(rows.get(2)));
        assertEquals(Arrays.asList("立即支付", "删除订单"), buttons(rows.get(3)));

        rows.get(2).findViewById(R.id.tv_myorders_sqtd).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_msg_al)).setText("不想要了");
        confirmDialog();
        // The refund reason ends how_surplus, so only the ending is checked.
        assertTrue(String.valueOf(order("3002").get("how_surplus")).endsWith("不想要了"));
        // Rows are fetched again after the refund before row 2 is read; it now shows no buttons
        // and its status label changes.
        rows = Ui.rows(list, R.id.nolv_myorder, R.id.tv_myorder_id);
        assertEquals(Arrays.asList(), buttons(rows.get(2)));
        assertEquals("已申请退单", ((TextView) rows.get(2).findViewById(R.id.tv_myorders_status)).getText().toString());

        rows.get(3).findViewById(R.id.tv_myorders_ljzf).performClick();
        Ui.settle();
        Intent pay = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(AigoPayUtilActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the amount as a string, 168.00, and sel 1 for a mall order.
        assertEquals("168.00", pay.getStringExtra("order_amount"));
        assertEquals(1, pay.getIntExtra("sel", -1));

        rows.get(3).findViewById(R.id.orderinfo_layout).performClick();
        PPGOrderListDetailActivity detail = Robolectric.buildActivity(PPGOrderListDetailActivity.class,
            Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // The unpaid order's detail shows the pay button on the right and hides the left one.
        assertEquals("未付款", Ui.text(detail, R.id.order_state_value));
        assertEquals("立即支付", Ui.text(detail, R.id.btn_right));
        assertEquals(View.GONE, Ui.view(detail, R.id.btn_left).getVisibility());

        rows.get(3).findViewById(R.id.tv_myorders_delsn).performClick();
        confirmDialog();
        // Deleting removes order 3001 from server.state, so the list drops from four rows to
        // three.
        assertEquals(null, order("3001"));
        assertEquals(3, Ui.rows(list, R.id.nolv_myorder, R.id.tv_myorder_id).size());
    }
}
