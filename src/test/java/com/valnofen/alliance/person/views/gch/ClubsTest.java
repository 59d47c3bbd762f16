/*
 * Drives the clubs screens end to end through Robolectric: it signs a user in, taps views by id,
 * follows each started activity with Ui.next, and checks both the text shown and the records in
 * server.state. Purchases go through payFromBalance, which expects the pay screen, pays from the
 * balance and steps past the result screen, so the money asserts read the user's aigo_money after
 * that whole chain. Demo's balance starts at 2500.00 in each test: it drops by 2000.00, 1000.00 or
 * 200.00 after a payment and rises by 120 when dividends are moved in. The helpers at the end
 * settle the looper before reading list rows.
 */
package com.valnofen.alliance.person.views.gch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.person.views.gch.address.GchAddAddressActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The clubs of tab 3: my clubs, a club's members, notices and votes, honorary advisors.
 * Joining (paid and free), upgrading, sponsoring and buying more, paid on the pay screen.
 * Dividends into the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest extends StandInTest {
    // ---- my clubs ----

    @Test
    public void myClubsShowTheirMembersAndCards() throws Exception {
        StandIn.signIn("demo");
        Activity tab = clubsTab();
        ListView clubs = Ui.view(tab, R.id.noScrollListView1);
        // Row 0 of the clubs list: its header must carry the member count in brackets.
        assertEquals("杭州共创汇（2人）", text(row(clubs, 0), R.id.gch_tv_top));
        // Clicking the row's list_item child starts the club's detail screen, taken as the next
        // activity.
        row(clubs, 0).findViewById(R.id.list_item).performClick();
        Activity detail = Ui.next(tab);
        assertEquals("酒店：锦绣酒店", Ui.text(detail, R.id.gch_tv_middle));
        assertEquals("分红收益：320.00元", Ui.text(detail, R.id.tv_gch_fhmoney));

        // The member list opens from the detail screen. Tapping row 1 starts the member's card
        // screen, whose aigo_id must be that member's id, 100002, not the signed-in user's.
        Ui.view(detail, R.id.gch_list_user).performClick();
        Activity members = Ui.next(detail);
        ListView list = Ui.view(members, R.id.lv_gch);
        assertEquals("李华", text(row(list, 1), R.id.dialog_tv_name));
        row(list, 1).performClick();
        Intent card = Shadows.shadowOf(members).getNextStartedActivity();
        assertEquals(OtherNoVPMediaActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("100002", card.getStringExtra("aigo_id"));
    }

    @Test
    public void theTabRefreshesOnResumeWithoutHoldingTheScreen() throws Exception {
        StandIn.signIn("demo");
        // The tab is reached through MainActivity and its local activity manager, so pausing and
        // resuming the host is what must trigger the tab's refresh.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_bottombar)).getChildAt(3).performClick();
        Ui.settle();
        Activity tab = main.get().getLocalActivityManager().getActivity("3");
        ((TextView) Ui.view(tab, R.id.gch_tv_total_amounts_out)).setText("");
        main.pause().resume();
        // busy sums only the nanoseconds spent inside idleMainLooper over 150 rounds. The 10 ms
        // sleeps between rounds give background work about 1.5 s of wall time to finish and post
        // back.
        long busy = 0;
        for (int i = 0; i < 150; i++) {
            long start = System.nanoTime();
            ShadowLooper.idleMainLooper();
            busy += System.nanoTime() - start;
            Thread.sleep(10);
        }
        assertTrue(Ui.text(tab, R.id.gch_tv_total_amounts_out).startsWith("￥"));
        // The one-second bound on main-thread time means the refresh must do its slow work off the
        // main looper and only post the result.
        assertTrue("main thread held " + busy / 1000000 + " ms", busy < 1000000000L);
    }

    @Test
    public void aNoticeSentShowsInTheListAndItsTeacherGetsAVote() throws Exception {
        StandIn.signIn("demo");
        Activity detail = clubDetail("3001");
        Ui.view(detail, R.id.gch_note).performClick();
        Activity notes = Ui.next(detail);
        ListView list = Ui.view(notes, R.id.note_lv);
        // Row 1 of the notice list opens the send form. After sending, row 0 holds the newest
        // notice.
        row(list, 1).performClick();
        Activity send = Ui.next(notes);
        type(send, R.id.et_gch_send_note_title, "四月例会通知");
        type(send, R.id.et_gch_send_note_content, "四月例会定于20日召开。");
        // The teacher picker is a dialog: checking row 1's checkbox and committing writes the
        // chosen name back into the form.
        Ui.view(send, R.id.rel_gch_send_note_seljs).performClick();
        Ui.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        row((ListView) picker.findViewById(R.id.teacher_lv), 1).findViewById(R.id.checkbox_gn).performClick();
        picker.findViewById(R.id.commit).performClick();
        assertEquals("周老师", Ui.text(send, R.id.tv_teacher_people));
        Ui.view(send, R.id.tv_send_note).performClick();
        Ui.settle();
        // dialogText reads the message of the latest dialog, so this checks the reply to the send.
        assertEquals("发送成功", dialogText());

        // The notice list is opened again so that it reloads with the sent notice on top.
        Ui.view(detail, R.id.gch_note).performClick();
        notes = Ui.next(detail);
        list = Ui.view(notes, R.id.note_lv);
        assertEquals("四月例会通知", text(row(list, 0), R.id.tv_gchtz_adapter_name));
        row(list, 0).findViewById(R.id.rel_note_item).performClick();
        Activity note = Ui.next(notes);
        ListView teachers = Ui.view(note, R.id.teacher_lv);
        assertEquals("周老师", text(row(teachers, 0), R.id.tv_teacher_name));
        // A rating of 4 is given through the dialog. Afterwards the freshly settled row must show
        // one rater and a score of 4.
        row(teachers, 0).findViewById(R.id.tv_scored).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingbar_teacherdf_item)).setRating(4);
        rate.findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("1人已评分", text(row(teachers, 0), R.id.tv_score_count));
        assertEquals("4分", text(row(teachers, 0), R.id.tv_score));
    }

    @Test
    public void anAdvisorIsAddedByPhoneAndAPhoneOfNoUserIsNot() throws Exception {
        StandIn.signIn("lihua");
        // Opened directly for club 3002 while signed in as lihua. Row 0 of the advisor list opens
        // the add dialog.
        Activity advisors = Ui.open(GCHRYMangerActivity.class, new Intent().putExtra("hotel_id", "3002"));
        ListView list = Ui.view(advisors, R.id.lv_gch);
        row(list, 0).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_center_user)).setText("13800009999");
        add.findViewById(R.id.btn_center_select).performClick();
        Ui.settle();
        assertEquals("该手机号对应用户不存在", dialogText());

        ((EditText) add.findViewById(R.id.edit_center_user)).setText("13800000001");
        add.findViewById(R.id.btn_center_select).performClick();
        Ui.settle();
        // Looking up a known phone fills in that user's name. Committing then puts the user at row
        // 0 of the list.
        assertEquals("王小明", ((TextView) add.findViewById(R.id.edit_center_username)).getText().toString());
        add.findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("王小明", text(row(list, 0), R.id.tv_ry_name));
        // The stored record gives member 100001 of club 3002 the level "3".
        assertEquals("3", member("3002", "100001").get("level"));
    }

    // ---- joining and paying ----

    @Test
    public void aPaidJoinIsPaidFromTheBalanceAndAsksForTheGiftAddress() throws Exception {
        StandIn.signIn("demo");
        Activity tab = clubsTab();
        // For demo this entry offers the paid join. For lihua the same view shows the free-join
        // wording instead.
        assertEquals("申请加入其他共创汇", Ui.text(tab, R.id.textView9));
        Ui.view(tab, R.id.ll_other_apply).performClick();
        Activity join = Ui.next(tab);
        // pick drives each picker: region row 1, then club row 0, whose hotel name then shows,
        // then row 0 of the third picker.
        pick(join, R.id.ed_sel_address, 1);
        pick(join, R.id.ed_sel_gch, 0);
        assertEquals("酒店名称：东方大酒店·上海", Ui.text(join, R.id.tv_gch_info_jdname));
        pick(join, R.id.ed_sel_dbr, 0);
        assertEquals("李华", Ui.text(join, R.id.ed_sel_dbr));
        // This option is tapped before applying, and the paid join then reaches the pay screen for
        // 2000.00.
        Ui.view(join, R.id.ll_person_dfk_pttq).performClick();
        Ui.view(join, R.id.ll_join_apply).performClick();
        Ui.settle();

        Activity address = payFromBalance(join, "2000.00");
        // Paying lands on the gift-address screen with gch_type "6". The balance falls from
        // 2500.00 to 500.00 and the gift is still unclaimed.
        assertTrue(address instanceof GchAddAddressActivity);
        assertEquals("6", address.getIntent().getStringExtra("gch_type"));
        assertEquals("500.00", server.user("demo").get("aigo_money"));
        assertEquals("unclaimed", member("3002", "100001").get("gift"));
        Ui.view(address, R.id.collect_rela_select_pro).performClick();
        Activity region = Ui.next(address);
        ListView regions = Ui.view(region, R.id.select_lv);
        regions.performItemClick(row(regions, 0), 0, 0);
        Ui.settle();
        // As in pick, the region picker's result is handed back by hand with request code 1.
        Shadows.shadowOf(address).callOnActivityResult(1, Shadows.shadowOf(region).getResultCode(),
            Shadows.shadowOf(region).getResultIntent());
        type(address, R.id.et_recv_name, "王小明");
        type(address, R.id.et_tel, "13800000001");
        type(address, R.id.et_address, "龙井路88号");
        // Saving the address marks the gift claimed, stores a gift order with that street and
        // starts a screen with status 3.
        Ui.view(address, R.id.header_title_right_linear).performClick();
        Ui.settle();
        assertEquals(3, Shadows.shadowOf(address).getNextStartedActivity().getIntExtra("status", 0));
        assertEquals("claimed", member("3002", "100001").get("gift"));
        assertEquals("龙井路88号", list("gch_gift_orders").get(0).get("address"));
    }

    @Test
    public void aFreeJoinAddsTheClub() throws Exception {
        StandIn.signIn("lihua");
        Activity tab = clubsTab();
        assertEquals("免费加入其他共创汇", Ui.text(tab, R.id.textView9));
        Ui.view(tab, R.id.ll_other_apply).performClick();
        Activity join = Ui.next(tab);
        // The free join for lihua needs no payment. A toast confirms it, a screen with status 3
        // starts, and member 100002 joins club 3003 at level "0".
        pick(join, R.id.ed_sel_address, 0);
        pick(join, R.id.ed_sel_gch, 1);
        assertEquals("西湖共创汇", Ui.text(join, R.id.ed_sel_gch));
        Ui.view(join, R.id.ll_join_apply).performClick();
        Ui.settle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Shadows.shadowOf(join).getNextStartedActivity().getIntExtra("status", 0));
        assertEquals("0", member("3003", "100002").get("level"));
    }

    @Test
    public void anUpgradeIsPaidAndRaisesTheLevel() throws Exception {
        StandIn.signIn("demo");
        Activity detail = clubDetail("3001");
        // The upgrade entry must be visible for a joined club. Paying 1000.00 takes demo from
        // 2500.00 to 1500.00, raises 100001's level in club 3001 to "1" and returns to
        // MainActivity.
        assertEquals(View.VISIBLE, Ui.view(detail, R.id.linear_joined_gch_jp).getVisibility());
        Ui.view(detail, R.id.linear_joined_gch_jp).performClick();
        Activity upgrade = Ui.next(detail);
        assertEquals(View.VISIBLE, Ui.view(upgrade, R.id.ll_person_dpj).getVisibility());
        Ui.view(upgrade, R.id.ll_join_apply).performClick();
        Ui.settle();
        Activity home = payFromBalance(upgrade, "1000.00");
        assertTrue(home instanceof MainActivity);
        assertEquals("1", member("3001", "100001").get("level"));
        assertEquals("1500.00", server.user("demo").get("aigo_money"));
    }

    @Test
    public void aSponsorshipIsSharedOutToTheMembers() throws Exception {
        StandIn.signIn("demo");
        Activity detail = clubDetail("3001");
        Ui.view(detail, R.id.gch_zz).performClick();
        Activity zz = Ui.next(detail);
        // sponsor picks the evenly shared type, 200 and a memo. The confirm dialog must be
        // committed before the pay screen opens.
        sponsor(zz, "200", "庆祝开业");
        Ui.view(zz, R.id.tv_aset_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        payFromBalance(zz, "200.00");
        assertEquals("2300.00", server.user("demo").get("aigo_money"));
        // The last account log line is member 100002's share, 100.00, which is half of 200, so the
        // split is over two members.
        Map<String, Object> line = list("gch_account_logs").get(list("gch_account_logs").size() - 1);
        assertEquals("100002", line.get("aigo_id"));
        assertEquals("100.00", line.get("get_amount"));
    }

    @Test
    public void aSponsorshipUnder100IsRefused() throws Exception {
        StandIn.signIn("demo");
        Activity zz = Ui.open(GCHZZActivity.class, new Intent().putExtra("hotel_id", "3001").putExtra("gch_type", "2"));
        // The 100 minimum is checked before any order exists: 50 is refused by a dialog, nothing
        // starts and gch_orders stays empty.
        sponsor(zz, "50", "");
        Ui.view(zz, R.id.tv_aset_out).performClick();
        assertEquals("赞助金额不可低于100", dialogText());
        assertNull(Shadows.shadowOf(zz).getNextStartedActivity());
        assertTrue(list("gch_orders").isEmpty());
    }

    @Test
    public void buyingMoreReachesThePayScreenWhichTheBalanceMustCover() throws Exception {
        StandIn.signIn("lihua");
        Activity tab = clubsTab();
        // Buying more creates the order before payment, so a failed balance payment leaves it
        // "unpay". Lihua's 50.00 cannot cover 20000.00 and stays unchanged.
        Ui.view(tab, R.id.ll_apply_more).performClick();
        Activity more = Ui.next(tab);
        Ui.view(more, R.id.tv_aset_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        Activity pay = Ui.next(more);
        assertEquals("应付金额：￥20000.00", Ui.text(pay, R.id.tv_pay_amount));
        Ui.view(pay, R.id.tv_pay_balance).performClick();
        Ui.settle();
        assertEquals("爱国币余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("unpay", list("gch_orders").get(0).get("status"));
        assertEquals("50.00", server.user("lihua").get("aigo_money"));
    }

    // ---- dividends ----

    @Test
    public void dividendsGoIntoTheBalance() throws Exception {
        StandIn.signIn("demo");
        Activity tab = clubsTab();
        Ui.view(tab, R.id.linear_gch_fhed).performClick();
        Activity ledger = Ui.next(tab);
        // The ledger's top line is +120 and the transferable sum is 320.00. Moving 120 in takes
        // demo from 2500.00 to 2620.00 and opens a success screen.
        assertEquals("+120", text(row((ListView) Ui.view(ledger, R.id.gold_details_list), 0), R.id.tv_detail_value));
        Ui.view(ledger, R.id.ll_turn_aigomoney).performClick();
        Activity tx = Ui.next(ledger);
        assertEquals("320.00", Ui.text(tx, R.id.tv_suremoney));
        transfer(tx, "120");
        Activity done = Ui.next(tx);
        assertEquals("爱国币转入成功", Ui.text(done, R.id.textView1));
        assertEquals("2620.00", server.user("demo").get("aigo_money"));
    }

    @Test
    public void aTransferPastTheDividendsIsRefused() throws Exception {
        StandIn.signIn("demo");
        // The screen is opened with un_balance_amount 320.00, so a transfer of 500 is refused by a
        // toast. Nothing starts and the balance stays 2500.00.
        Activity tx = Ui.open(GCHTXActivity.class, new Intent().putExtra("un_balance_amount", "320.00"));
        transfer(tx, "500");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(tx).getNextStartedActivity());
        assertEquals("2500.00", server.user("demo").get("aigo_money"));
    }

    // ---- steps ----

    /** MainActivity, then the bottom bar's fourth item: the clubs tab. */
    private Activity clubsTab() {
        // Index 3 is the fourth bar item, and its tab lives in the local activity manager under
        // "3". If the tab found is null or of the wrong class, the assertion message prints it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(3).performClick();
        Activity tab = main.getLocalActivityManager().getActivity("3");
        assertTrue(String.valueOf(tab), tab instanceof TogetherCenterActivity);
        Ui.settle();
        return tab;
    }

    /** A club's screen, opened as the clubs tab opens it. */
    private static Activity clubDetail(String hotelId) {
        return Ui.open(GCHDetailActivity.class, new Intent().putExtra("hotel_id", hotelId).putExtra("gch_name", "共创汇"));
    }

    /** Clicks a picker field, picks the row in the picker it opens, and hands the pick back. */
    private static void pick(Activity from, int field, int position) throws Exception {
        // Robolectric does not hand a started activity's result back on its own. So the picker's
        // result code and intent are passed to callOnActivityResult with request code 1 before
        // settling.
        Ui.view(from, field).performClick();
        Activity picker = Ui.next(from);
        ListView list = Ui.view(picker, R.id.select_lv);
        list.performItemClick(row(list, position), position, position);
        Shadows.shadowOf(from).callOnActivityResult(1, Shadows.shadowOf(picker).getResultCode(),
            Shadows.shadowOf(picker).getResultIntent());
        Ui.settle();
    }

    /** On the pay screen that from opened: checks the amount, pays from the balance, and goes on from the result. */
    private static Activity payFromBalance(Activity from, String amount) throws Exception {
        // from must already have started the pay screen, and its amount text must match exactly,
        // two decimals included.
        Activity pay = Ui.next(from);
        assertTrue(pay instanceof AigoPayUtilActivity);
        assertEquals("应付金额：￥" + amount, Ui.text(pay, R.id.tv_pay_amount));
        Ui.view(pay, R.id.tv_pay_balance).performClick();
        Ui.settle();
        // Paying from the balance opens a result screen, and that screen's btn_order starts the
        // activity returned.
        Activity result = Ui.next(pay);
        Ui.view(result, R.id.btn_order).performClick();
        return Ui.next(result);
    }

    /** The sponsorship form: shared out evenly, the amount and the memo. */
    private static void sponsor(Activity zz, String amount, String memo) {
        Ui.view(zz, R.id.tv_moneys_type).performClick();
        // The split types show in a popup window, found as the latest one Robolectric recorded.
        // Row 2 is the evenly shared type.
        ListView types = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.lv_pop_left);
        row(types, 2).performClick();
        type(zz, R.id.tv_moneys, amount);
        type(zz, R.id.tv_moneys_sm, memo);
    }

    /**
     * Types the amount, taps the button and commits the confirm dialog. Callers then check which
     * screen started or which toast showed.
     */
    private static void transfer(Activity tx, String amount) {
        type(tx, R.id.tv_moneys, amount);
        Ui.view(tx, R.id.tv_aset_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) Ui.view(a, id)).setText(text);
    }

    private static String text(View in, int id) {
        return String.valueOf(((TextView) in.findViewById(id)).getText());
    }

    private static String dialogText() {
        // Reads the most recent dialog, so call it right after the action whose dialog is wanted.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_msg)).getText());
    }

    private static View row(ListView list, int position) {
        // Settles first so pending adapter changes are laid out. The child index is offset by the
        // first visible position, and a row that is scrolled away or not laid out gives null.
        Ui.settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private List<Map<String, Object>> list(String name) {
        // Reads the named list while holding the lock on server.state, as CouponsTest also does.
        synchronized (server.state) {
            return server.state.list(name);
        }
    }

    private Map<String, Object> member(String hotelId, String aigoId) {
        // Linear search of gch_members by club and user id. It returns null when no record
        // matches, so a get on the result then throws NullPointerException.
        for (Map<String, Object> m : list("gch_members")) {
            if (hotelId.equals(m.get("hotel_id")) && aigoId.equals(m.get("aigo_id"))) return m;
        }
        return null;
    }
}
