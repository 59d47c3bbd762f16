/*
 * Exercises the hot square reached from the Me tab: the points auction, the merchant vote and
 * recommendation, the two rankings, the FAQ and the embedded web page. square opens it and tile
 * taps a grid cell and builds the screen that cell starts. auction walks from the auction list to
 * the bid screen; confirm answers the confirmation screen the bid opens and hands its result back.
 * Each test signs in the "demo" user and then checks points, prices, votes and stored records in
 * server.state.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.explor.views.CalligrapherActivity;
import com.valnofen.alliance.explor.views.CalligrapherPainterActivity;
import com.valnofen.alliance.explor.views.FaqActivity;
import com.valnofen.alliance.explor.views.MerchantActivity;
import com.valnofen.alliance.explor.views.MerchantGroomActivity;
import com.valnofen.alliance.explor.views.MyFaqInfoActivity;
import com.valnofen.alliance.explor.views.PatrioticTopActivity;
import com.valnofen.alliance.home.views.HomeAuctionActivity;
import com.valnofen.alliance.home.views.HomeHintDialog;
import com.valnofen.alliance.home.views.NewGoodsActivity;
import com.valnofen.alliance.home.views.NewGoodsDetailActivity;
import com.valnofen.alliance.home.views.ShopMapActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hot square's auctions, merchant ranking, rankings, FAQ and web page. */
@RunWith(RobolectricTestRunner.class)
public class HotSquareTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    /** The Me tab's hot-square tile opens the square. */
    private static Activity square() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.rl_person_rmgc).performClick();
        return Ui.next(me, HotSquareActivity.class);
    }

    /** Taps the square's tile at position and returns the screen it opens. */
    private static <T extends Activity> T tile(Activity square, int position, Class<T> cls) {
        GridView grid = square.findViewById(R.id.person_nogv);
        // The click passes the adapter's own view for that position, so the grid's handler gets a
        // real cell view.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return Ui.next(square, cls);
    }

    private static String text(View row, int id) {
        // Reads a row's TextView as a String for comparing.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** From the square to the bid screen of the painting auction. */
    private HomeAuctionActivity auction() {
        NewGoodsActivity list = tile(square(), 0, NewGoodsActivity.class);
        View item = Ui.row(list.findViewById(R.id.new_goods_lv), 1); // below the rules header
        assertEquals("山水画 四尺", text(item, R.id.goods_name));
        // The list row shows the current price, 500 points, and the bid button used next.
        assertEquals("500积分", text(item, R.id.goods_price));
        assertEquals("我要竞拍", text(item, R.id.btn_state));
        item.findViewById(R.id.btn_state).performClick();
        NewGoodsDetailActivity detail = Ui.next(list, NewGoodsDetailActivity.class);
        // The detail shows 100 points in goods_weight and the 500-point price in item2_value.
        assertEquals("100积分", Ui.text(detail, R.id.goods_weight));
        assertEquals("500积分", Ui.text(detail, R.id.item2_value));
        // bottom_btn must reveal the ll_qyinfo block before btn_commit is pressed.
        detail.findViewById(R.id.bottom_btn).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_qyinfo).getVisibility());
        detail.findViewById(R.id.btn_commit).performClick();
        HomeAuctionActivity bid = Ui.next(detail, HomeAuctionActivity.class);
        // The bid screen starts with the demo user's 1200 points and a bid of 600, which equals
        // the 500 plus the 100 shown on the detail.
        assertEquals("1200", Ui.text(bid, R.id.jf_value));
        assertEquals("600", Ui.text(bid, R.id.my_edit));
        return bid;
    }

    /** Confirms the bid in HomeHintDialog and hands its answer back. */
    private static void confirm(Activity bid) {
        bid.findViewById(R.id.btn_sure).performClick();
        // The bid opens HomeHintDialog for a result; Robolectric does not start it, so it is built
        // here from the recorded intent.
        ShadowActivity.IntentForResult req = Shadows.shadowOf(bid).getNextStartedActivityForResult();
        HomeHintDialog hint = Robolectric.buildActivity(HomeHintDialog.class, req.intent).setup().get();
        assertTrue(Ui.text(hint, R.id.edit_msg).contains("爱国积分"));
        hint.findViewById(R.id.commit).performClick();
        // The result code the dialog set on commit goes back to the bid screen with no data
        // intent, and Ui.settle lets the bid go through.
        Shadows.shadowOf(bid).receiveResult(req.intent, Shadows.shadowOf(hint).getResultCode(), null);
        Ui.settle();
    }

    @Test
    public void aBidIsPaidFromThePoints() {
        HomeAuctionActivity bid = auction();
        confirm(bid);
        assertEquals("提交成功，感谢参与", ShadowToast.getTextOfLatestToast());
        assertTrue(bid.isFinishing());
        // A 600 bid out of 1200 points leaves 600, and the painting's current price becomes 600.
        assertEquals("600", server.user("demo").get("points"));
        Map<String, Object> g = server.state.find("goods", "goods_id", "1402");
        assertEquals("600", g.get("current_price"));
        // The bid is stored under auction id 1402, the same id as the goods, with bidder 100001.
        assertEquals("100001", server.state.find("auction_bids", "auc_id", "1402").get("aigo_id"));
    }

    @Test
    public void aBidPastThePointsIsRefused() {
        HomeAuctionActivity bid = auction();
        bid.findViewById(R.id.my_edit).performClick();
        // Tapping the bid field opens a popup list of prices, reached as the latest popup window.
        ListView prices = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.s_lv);
        // Position 9, the tenth price, is 1500.
        View last = Ui.row(prices, 9);
        assertEquals("1500", text(last, R.id.baidumap_list));
        last.findViewById(R.id.baidumap_list_search_tv).performClick();
        assertEquals("1500", Ui.text(bid, R.id.my_edit));
        confirm(bid);
        // 1500 is more than the 1200 points, so the bid is refused with a toast, the screen stays
        // open and neither the points nor the 500 price change.
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertFalse(bid.isFinishing());
        assertEquals("1200", server.user("demo").get("points"));
        assertEquals("500", server.state.find("goods", "goods_id", "1402").get("current_price"));
    }

    @Test
    public void aVoteForAMerchantIsCountedAndAMerchantRecommended() {
        PatrioticTopActivity top = tile(square(), 2, PatrioticTopActivity.class);
        // The square hides the merchant row; the ranking is the screen that row opens.
        assertEquals(View.GONE, top.findViewById(R.id.rl_patriotictop_merchant).getVisibility());
        // The merchant ranking is built straight from an intent aimed at MerchantActivity, since
        // its row cannot be tapped.
        MerchantActivity merchants = Robolectric.buildActivity(MerchantActivity.class,
            new Intent(top, MerchantActivity.class)).setup().get();
        Ui.settle();
        ListView list = merchants.findViewById(R.id.lv_seller_rank);
        View first = Ui.row(list, 0);
        assertEquals("华夏茶庄", text(first, R.id.tv_name));
        assertEquals("128票", text(first, R.id.tv_votes));
        first.findViewById(R.id.tv_tp).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog's message carries the count of votes left this month, 6.
        assertEquals("您本月还剩余6次投票机会", ((TextView) dialog.findViewById(R.id.edit_msg)).getText().toString());
        dialog.findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("投票成功，奖励1个爱国积分！", ShadowToast.getTextOfLatestToast());
        assertEquals("129票", text(Ui.row(list, 0), R.id.tv_votes));
        assertEquals("129", server.state.find("dealers", "dealer_id", "2001").get("votes"));
        // One vote lifts the merchant from 128 to 129 votes, both in the row and in dealer 2001's
        // record, and adds one point: 1200 to 1201.
        assertEquals("1201", server.user("demo").get("points"));
        Ui.row(list, 0).findViewById(R.id.tv_tp).performClick();
        // A second vote on the same merchant only gives a toast; nothing more is counted.
        assertEquals("已经投过了", ShadowToast.getTextOfLatestToast());
        Ui.row(list, 0).findViewById(R.id.tv_wz).performClick();
        // The location button opens the shop map with the merchant's name in the "name" extra.
        assertEquals("华夏茶庄", Ui.next(merchants, ShopMapActivity.class).getIntent().getStringExtra("name"));

        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer
        // The footer opens the recommendation form.
        MerchantGroomActivity groom = Ui.next(merchants, MerchantGroomActivity.class);
        ((EditText) groom.findViewById(R.id.edit_seller_groom_name)).setText("老街面馆");
        ((EditText) groom.findViewById(R.id.edit_seller_groom_adress)).setText("杭州市上城区老街9号");
        ((EditText) groom.findViewById(R.id.edit_seller_groom_content)).setText("三十年老店");
        groom.findViewById(R.id.tv_seller_groom_commit).performClick();
        Ui.settle();
        assertEquals("感谢您的推荐，请等待后台的审核", ShadowToast.getTextOfLatestToast());
        // The recommendation is stored in dealer_applies under the name typed, with address and
        // content kept as entered.
        Map<String, Object> applied = server.state.find("dealer_applies", "dealer_name", "老街面馆");
        assertEquals("杭州市上城区老街9号", applied.get("address"));
        assertEquals("三十年老店", applied.get("content"));
        // A reason with an ampersand reaches the server whole.
        ((EditText) groom.findViewById(R.id.edit_seller_groom_name)).setText("老街饭馆");
        ((EditText) groom.findViewById(R.id.edit_seller_groom_adress)).setText("杭州市上城区老街11号");
        ((EditText) groom.findViewById(R.id.edit_seller_groom_content)).setText("面好&汤鲜");
        groom.findViewById(R.id.tv_seller_groom_commit).performClick();
        Ui.settle();
        assertEquals("面好&汤鲜", server.state.find("dealer_applies", "dealer_name", "老街饭馆").get("content"));
    }

    @Test
    public void theRankingsFaqAndWebPageOpen() {
        Activity square = square();
        // Tile 2 opens the rankings screen, whose rows open the calligrapher and painting
        // rankings.
        PatrioticTopActivity top = tile(square, 2, PatrioticTopActivity.class);
        top.findViewById(R.id.rl_patriotictop_calligrapher).performClick();
        ListView ranks = Ui.next(top, CalligrapherActivity.class).findViewById(R.id.lv_rank);
        assertEquals("华夏茶庄", text(Ui.row(ranks, 0), R.id.aigo_ranking_tv2));
        // Each ranking is taken from the screen top started last.
        top.findViewById(R.id.rl_patriotictop_paintingcalligraphy).performClick();
        ranks = Ui.next(top, CalligrapherPainterActivity.class).findViewById(R.id.lv_rank);
        assertEquals("湖景自助晚餐券", text(Ui.row(ranks, 0), R.id.aigo_ranking_tv1));

        FaqActivity faq = tile(square, 1, FaqActivity.class);
        ListView questions = faq.findViewById(R.id.lv_faq);
        assertEquals("积分怎样获得？", text(Ui.row(questions, 0), R.id.mymessage_wen));
        ListView types = faq.findViewById(R.id.lv_faq_type);
        // Picking the second type refills the same question list.
        types.performItemClick(null, 1, 0);
        Ui.settle();
        assertEquals("怎样申请退货？", text(Ui.row(questions, 0), R.id.mymessage_wen));
        // Tapping a question opens its answer screen.
        questions.performItemClick(null, 0, 0);
        MyFaqInfoActivity answer = Ui.next(faq, MyFaqInfoActivity.class);
        assertEquals("收货后七天内可在订单详情中申请退货。", Ui.text(answer, R.id.myfaq_da));

        // Tile 3 opens the web screen.
        TurnAigoAllianActivity page = tile(square, 3, TurnAigoAllianActivity.class);
        String session = com.valnofen.alliance.util.UserInfoContext.getSession_ID(RuntimeEnvironment.getApplication());
        // The URL carries the current session id and is_installed=0, so the expected value is
        // built from UserInfoContext's session instead of fixed text.
        assertEquals("http://app.service.example/csj/app/webview_wjlh.php?session_id=" + session + "&is_installed=0",
            Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.micro_media_webView)).getLastLoadedUrl());
        assertEquals("文交联合", Ui.text(page, R.id.header_title));
    }
}
