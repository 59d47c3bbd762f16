/*
 * Runs PPLActivity and the screens it leads to against the server state of StandInTest, covering
 * the queue-rebate lottery from end to end. The tab helper clicks a tab header and settles. states
 * walks a view tree and collects the text of every view with id tv_pdf_mx_zt. Each test seeds or
 * edits lists in server.state (lottery_wheel, lottery_queue) before it opens a screen, then polls
 * with Ui.waitFor because the content loads after the screen opens. It finally checks both the
 * shown text and the records written back to server.state.
 */
package com.valnofen.alliance.home.pdf.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.home.pdf.views.tiger.LuckyMonkeyPanelView;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The queue-rebate lottery: its goods, the queue, the prize panel and the prize's delivery. */
@RunWith(RobolectricTestRunner.class)
public class QueueLotteryTest extends StandInTest {
    /**
     * Settles after the click so that the tab has switched before the waits that follow begin
     * polling.
     */
    private static void tab(Activity ppl, int id) {
        Ui.view(ppl, id).performClick();
        Ui.settle();
    }

    @Test
    public void buyersQueueForRebatesAndDrawAPrizeThatIsSent() {
        // The demo user's records appear under aigo_id 100001 in the assertions below.
        StandIn.signIn("demo");
        // Every cell of the panel holds the towel, so that the draw, wherever it stops, is a goods prize.
        for (Map<String, Object> cell : server.state.list("lottery_wheel")) {
            cell.put("item_type", "1");
            cell.put("goods_id", "1202");
        }
        PPLActivity ppl = Ui.open(PPLActivity.class, new Intent());
        // Two items in the goods list show that the first page has loaded.
        Ui.waitFor(() -> ((RecyclerView) Ui.view(ppl, R.id.rv_goodslist)).getAdapter().getItemCount() == 2);

        tab(ppl, R.id.tv_pdf_mx);
        Ui.waitFor(() -> "奖金池金额：￥45.00".equals(Ui.text(ppl, R.id.tv_pdf_mx_jjcje)));
        // The shortfall equals the forecast refund less the pool: 59.80 − 45.00 = 14.80.
        assertEquals("还差14.80元即可返", Ui.text(ppl, R.id.tv_pdf_mx_flcj));
        assertEquals("返利预告：李华即将收到返款￥59.80", Ui.text(ppl, R.id.tv_pdf_mx_yg));

        tab(ppl, R.id.tv_pdf_zp);
        Ui.waitFor(() -> Ui.text(ppl, R.id.tv_zp_cy).contains("您有2次抽奖机会"));
        Ui.view(ppl, R.id.btn_action).performClick();
        LuckyMonkeyPanelView panel = Ui.view(ppl, R.id.lucky_panel);
        // The win dialog is read while the panel is still turning; the panel stops only after the
        // dialog is dismissed and the looper advances.
        Ui.waitFor(panel::isGameRunning);
        // The latest dialog names the prize, the towel (goods 1202) seeded into every cell.
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得\"竹纤维毛巾 4条装\"", ((TextView) won.findViewById(R.id.tv_content_msg)).getText().toString());
        won.findViewById(R.id.commit).performClick();
        // The panel stops on the prize's cell a few seconds later: the cell is one of its eight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(panel.isGameRunning());
        // One of the two chances has now been used.
        Ui.waitFor(() -> Ui.text(ppl, R.id.tv_zp_cy).contains("您有1次抽奖机会"));

        // Ui.started(ppl) gives the intent that the prize flow launched. The address form is built
        // from it to deliver the prize.
        YHQAddAddressActivity form = Ui.open(YHQAddAddressActivity.class, Ui.started(ppl));
        ((EditText) Ui.view(form, R.id.et_recv_name)).setText("王小明");
        ((EditText) Ui.view(form, R.id.et_tel)).setText("13800000001");
        ((EditText) Ui.view(form, R.id.et_address)).setText("龙井路88号");
        Ui.view(form, R.id.collect_rela_select_pro).performClick();
        // Feeds the form the province picker's answer, with result code 1 and the province, city
        // and area extras, as if the picker had finished.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 1,
            new Intent().putExtra("pro_position", "11").putExtra("city_pos", "1101").putExtra("area_name", "浙江 杭州"));
        ((EditText) Ui.view(form, R.id.et_address)).setText("龙井路88号");
        // The save button sits in the right part of the top bar's header; the form finishes once
        // the save succeeds.
        Ui.view(form, R.id.topbar_addaddress).findViewById(R.id.header_title_right_linear).performClick();
        Ui.waitFor(form::isFinishing);
        // demo's prize log must now carry a non-zero order id and the street entered on the form.
        Map<String, Object> prize = server.state.findAll("lottery_logs", "aigo_id", "100001").get(0);
        assertNotEquals("0", prize.get("order_id"));
        assertEquals("龙井路88号", prize.get("address"));

        tab(ppl, R.id.tv_pdf_jl);
        Ui.waitFor(() -> "已返金额：￥29.90".equals(Ui.text(ppl, R.id.tv_pdf_jl_yf)));
        assertEquals("待返金额：￥29.90", Ui.text(ppl, R.id.tv_pdf_jl_df));
    }

    @Test
    public void noDrawWithoutAChance() {
        // lihua has no draw chance, so the click must give only the toast, leave the panel idle
        // and write no lottery log.
        StandIn.signIn("lihua");
        PPLActivity ppl = Ui.open(PPLActivity.class, new Intent());
        tab(ppl, R.id.tv_pdf_zp);
        Ui.view(ppl, R.id.btn_action).performClick();
        Ui.waitFor(() -> "您没有抽奖机会了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((LuckyMonkeyPanelView) Ui.view(ppl, R.id.lucky_panel)).isGameRunning());
        assertTrue(server.state.list("lottery_logs").isEmpty());
    }

    @Test
    public void rankingAndLotteryCoinLedger() {
        StandIn.signIn("demo");
        // Opens the screen with sel_num 1; the ranking header then starts ZCGDBActivity, which is
        // built from that intent.
        PPLActivity ppl = Ui.open(PPLActivity.class, new Intent().putExtra("sel_num", 1));
        Ui.view(ppl, R.id.tv_zcgh_head).performClick();
        ZCGDBActivity ranking = Ui.open(ZCGDBActivity.class, Ui.started(ppl));
        RecyclerView list = Ui.view(ranking, R.id.rv_zcgdb);
        Ui.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The RecyclerView has not been laid out, so the first row is created and bound by hand in
        // order to read its name.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("李华", ((TextView) first.itemView.findViewById(R.id.tv_cxd_username)).getText().toString());

        PPLMDetailActivity coins = Ui.open(PPLMDetailActivity.class, new Intent());
        Ui.waitFor(() -> "30.00".equals(Ui.text(coins, R.id.tv_my_detail_tips)));
        ListView rows = Ui.view(coins, R.id.gold_details_list);
        // getView with no view to reuse builds the first ledger row straight from the adapter.
        assertEquals("排排乐返利", ((TextView) rows.getAdapter().getView(0, null, rows)
            .findViewById(R.id.tv_detail_change_desc)).getText().toString());
    }

    /** The states (待返利 / 已返利) of the record rows under a section of the detail tab. */
    private static List<String> states(View section) {
        List<String> out = new ArrayList<>();
        // The id is checked before descending, so a matching view that is also a group adds itself
        // and then its children, in tree order.
        if (section.getId() == R.id.tv_pdf_mx_zt) out.add(((TextView) section).getText().toString());
        for (int i = 0; section instanceof ViewGroup && i < ((ViewGroup) section).getChildCount(); i++) {
            out.addAll(states(((ViewGroup) section).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void detailTabKeepsWaitingAndRefundedRecordsApart() {
        StandIn.signIn("demo");
        // Enough refunded records for the section to fold its rows and list its latest ones at its foot.
        for (int i = 5; i < 14; i++) {
            // Adds nine refunded records at the front, with indexes 5 to 13 under aigo_id 100002
            // and ret_time increasing by 1 each. That is enough to make the refunded section fold
            // its rows.
            server.state.list("lottery_queue").add(0, new HashMap<String, Object>(Map.of("aigo_id", "100002",
                "index", String.valueOf(i), "amounts", "10.00", "ret_time", String.valueOf(1773200000 + i))));
        }
        PPLActivity ppl = Ui.open(PPLActivity.class, new Intent().putExtra("sel_num", 1));
        ViewGroup sections = Ui.view(ppl, R.id.linear_mx);
        // The first page's ten refunded rows, and the five at the foot.
        Ui.waitFor(() -> Collections.frequency(states(sections), "已返利") == 15);
        // Section 0 must hold only waiting records and section 1 only refunded ones.
        assertEquals(Collections.singleton("待返利"), new HashSet<>(states(sections.getChildAt(0))));
        assertEquals(Collections.singleton("已返利"), new HashSet<>(states(sections.getChildAt(1))));
    }
}
