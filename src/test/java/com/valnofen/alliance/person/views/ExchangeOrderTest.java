/*
 * Drives the points-exchange order list, its detail, pay and review screens under Robolectric, and
 * checks what they show and the records in server.state afterwards. Each test signs in the "demo"
 * user, opens the list on a tab through open, then builds each next activity from the intent the
 * previous one started. The review test goes through pickPhoto, which plays both the chooser
 * dialog and the gallery's reply. The pay test first adds an unpaid copy of an existing order, so
 * the unpaid buttons have a row to appear on.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.home.views.ShopMapActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.my.views.MyOrderPLNewActivity;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points-exchange orders, and a review with a photo from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeOrderTest extends StandInTest {
    @Before
    public void setUp() {
        // Runs before each test, so every screen below loads the demo user's orders, balance and
        // points.
        StandIn.signIn("demo");
    }

    private ExchangeOrderListActivity open(int selTab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeOrderListActivity.class);
        // The tab index picks which orders the list shows; the review test uses 3 and the pay test
        // 0.
        intent.putExtra("sel_tab", selTab);
        return Ui.open(ExchangeOrderListActivity.class, intent);
    }

    private static boolean shown(View row, int id) {
        // Only VISIBLE counts; a button that is INVISIBLE or GONE reads as not shown.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A picture file, handed back as the gallery's answer to the screen's pick request. */
    private static void pickPhoto(MyOrderPLNewActivity review) throws Exception {
        GridView photos = Ui.view(review, R.id.noscroll_gv);
        // Position 0 is the grid's first cell; the click opens the chooser dialog read on the next
        // line.
        photos.performItemClick(null, 0, 0);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        // The positive button must lead to a gallery pick, so the started intent's action is
        // checked before any answer is given.
        Intent pick = Shadows.shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 400 by 300 ARGB_8888 bitmap written as PNG at quality 100 gives the screen a real,
            // decodable image behind the file Uri.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric does not return results between activities by itself, so the pick intent is
        // answered here with RESULT_OK and the file's Uri as data.
        Shadows.shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits until the grid's adapter reports two entries, the sign that the picked photo
        // reached the grid.
        Ui.waitFor(() -> photos.getAdapter().getCount() == 2);
        Ui.settle();
    }

    @Test
    public void reviewAUsedVoucherWithAPhoto() throws Exception {
        ExchangeOrderListActivity list = open(3);
        // The first row of the tab-3 list must show the review button before it is pressed.
        View row = Ui.rows(list, R.id.exchange_obligatione_list, R.id.exchange_obligatione_gopay).get(0);
        assertTrue(shown(row, R.id.exchange_obligatione_gopj));
        row.findViewById(R.id.exchange_obligatione_gopj).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        // The review screen gets the order id in its intent, 3006 here.
        assertEquals("3006", intent.getStringExtra("order_id"));
        MyOrderPLNewActivity review = Robolectric.buildActivity(MyOrderPLNewActivity.class, intent).setup().get();
        assertEquals("电影票兑换券", Ui.text(review, R.id.orderinfo_pl_name));

        pickPhoto(review);
        // Picking alone already uploads the photo, so exactly one upload is recorded before the
        // review is sent.
        assertEquals(1, server.state.list("uploads").size());
        // The grade this radio sets is read back from the saved comment below, where it is stored
        // as "3".
        review.findViewById(R.id.radio_modle).performClick();
        ((EditText) review.findViewById(R.id.edit_pl)).setText("座位舒适");
        review.findViewById(R.id.tv_plfb).performClick();
        Ui.settle();

        // Success is the toast text, the review screen finishing, the stored comment for goods
        // 1102 and order 3006 moving to status "done".
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
        Map<String, Object> comment = server.state.findAll("goods_comments", "goods_id", "1102").get(0);
        assertEquals("3", comment.get("grade"));
        assertEquals("座位舒适", comment.get("content"));
        // The single picked photo is the only entry in the comment's pics list.
        assertEquals(1, ((List<?>) comment.get("pics")).size());
        assertEquals("done", server.state.find("orders", "order_id", "3006").get("status"));
    }

    @Test
    public void anUnpaidExchangeIsPaidFromTheBalanceAndAUsableOneReturned() {
        // Copying into a new LinkedHashMap leaves order 3004 untouched; only the copy gets id 3100
        // and status "unpay".
        Map<String, Object> unpaid = new LinkedHashMap<>(server.state.find("orders", "order_id", "3004"));
        unpaid.put("order_id", "3100");
        unpaid.put("status", "unpay");
        // The list holds this same map object, so the status check at the end reads it straight
        // from unpaid.
        server.state.list("orders").add(unpaid);

        ExchangeOrderListActivity list = open(0);
        List<View> rows = Ui.rows(list, R.id.exchange_obligatione_list, R.id.exchange_obligatione_gopay);
        // Row 0 is the unpaid copy, with pay and delete shown; the last row is order 3004, whose
        // refund reason is checked further down.
        assertTrue(shown(rows.get(0), R.id.exchange_obligatione_gopay));
        assertTrue(shown(rows.get(0), R.id.exchange_obligatione_delsn));
        View used = rows.get(rows.size() - 1);
        assertTrue(shown(used, R.id.exchange_obligatione_sqtd));
        // The row shows the code behind a label, while the detail screen shows the bare digits.
        assertEquals("验证码：66180011", ((TextView) used.findViewById(R.id.exchange_obligatione_code)).getText().toString());

        used.findViewById(R.id.exchange_obligatione_cntent).performClick();
        ExchangeOrderListDetailActivity detail = Robolectric.buildActivity(ExchangeOrderListDetailActivity.class,
            Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("66180011", Ui.text(detail, R.id.code_value));
        detail.findViewById(R.id.liear_exc_point_address).performClick();
        // Tapping the address on the detail starts the shop map screen.
        assertEquals(ShopMapActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_left).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_msg_al)).setText("行程有变");
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        // The reason is kept inside how_surplus along with other text, so only containment is
        // checked.
        assertTrue(String.valueOf(server.state.find("orders", "order_id", "3004").get("how_surplus")).contains("行程有变"));

        rows.get(0).findViewById(R.id.exchange_obligatione_gopay).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        // An exchange order goes to the pay screen with sel 0, where the mall list passes 1.
        assertEquals(0, intent.getIntExtra("sel", -1));
        AigoPayUtilActivity pay = Robolectric.buildActivity(AigoPayUtilActivity.class, intent).setup().get();
        // The pay screen shows what the exchange costs in points, 800 for this order.
        assertEquals("支付积分：800", Ui.text(pay, R.id.tv_pay_integral));
        pay.findViewById(R.id.tv_pay_balance).performClick();
        Ui.settle();
        // Paying from the balance moves the copy to status "unsee"; the demo user's balance and
        // points then read 2480.00 and 1200.
        assertEquals("unsee", unpaid.get("status"));
        assertEquals("2480.00", server.user("demo").get("aigo_money"));
        assertEquals("1200", server.user("demo").get("points"));
    }
}
