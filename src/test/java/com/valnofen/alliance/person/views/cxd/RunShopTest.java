/*
 * Tests what the demo account, which sees the shop home, reaches from tab 1. Each cell of the
 * gv_cxd_show grid opens one screen, and the tests check the data that screen loads. setUp opens
 * the tab through OpenShopTest.shopTab and waits for the owner's name, so the grid is filled
 * before any cell is tapped. cell, row and item read views straight from adapters instead of
 * laying lists out. row waits until a ListView row exists, and item binds a fresh RecyclerView
 * holder to one position.
 */
package com.valnofen.alliance.person.views.cxd;

import static com.valnofen.alliance.person.views.cxd.OpenShopTest.shopTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.util.UserInfoContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** An owner runs the shop from tab 1's grid: goods, shop window, bonuses, team, posters, rankings, articles. */
@RunWith(RobolectricTestRunner.class)
public class RunShopTest extends StandInTest {
    /**
     * The shop tab activity for the current test, set in setUp.
     */
    private Activity shop;

    @Before
    public void setUp() {
        StandIn.signIn("demo");
        shop = shopTab();
        Ui.waitFor(() -> "王小明".equals(Ui.text(shop, R.id.cxd_username)));
    }

    /** Taps a cell of the shop's grid, by its label's position. */
    private void cell(int position) {
        AdapterView<?> grid = Ui.view(shop, R.id.gv_cxd_show);
        // Builds the cell's view from the grid adapter and clicks its inner ll_cxd_goodslist
        // layout. Positions are fixed: for example, 0 is the goods list, 2 the shop window and 3
        // the bonus details.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ll_cxd_goodslist).performClick();
        Ui.settle();
    }

    /** A text of a list's row, once the list has it. */
    private static String row(Activity a, int listId, int position, int textId) {
        AdapterView<?> list = Ui.view(a, listId);
        // Waits until the adapter exists and has more than position rows; position 0 needs a count
        // of at least 1.
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(textId)).getText().toString();
    }

    private static RecyclerView.ViewHolder item(Activity a, int listId, int position) {
        RecyclerView list = Ui.view(a, listId);
        Ui.waitFor(() -> list.getAdapter().getItemCount() > position);
        // Creates a holder of view type 0 and binds the position into it, so the row is read
        // without the RecyclerView laying it out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void ownerSellsGoodsAndSeesTheBonuses() {
        assertEquals(View.VISIBLE, Ui.view(shop, R.id.cxdhome_layout).getVisibility());
        assertEquals("66.00", Ui.text(shop, R.id.tv_cxd_allsr));

        cell(0);
        Activity goods = Ui.next(shop, CXDGoodsListActivity.class);
        assertEquals("五谷杂粮礼盒", row(goods, R.id.china_goods_lv, 0, R.id.today_dd_name));
        // Sorting by price reorders the list and brings the tea to row 0.
        Ui.view(goods, R.id.rl_price_radio).performClick();
        Ui.waitFor(() -> "西湖龙井 250g".equals(row(goods, R.id.china_goods_lv, 0, R.id.today_dd_name)));

        cell(2);
        Activity window = Ui.next(shop, CXDShopShowActivity.class);
        assertEquals("西湖龙井 250g", row(window, R.id.china_goods_lv, 0, R.id.goods_name));
        // The shop window lists four goods.
        assertEquals(4, ((AdapterView<?>) Ui.view(window, R.id.china_goods_lv)).getAdapter().getCount());

        cell(3);
        Activity bonus = Ui.next(shop, MoneyDetailActivity.class);
        RecyclerView.ViewHolder first = item(bonus, R.id.rv_cxd_zjmx, 0);
        assertEquals("+66.00", ((TextView) first.itemView.findViewById(R.id.tv_cxd_money)).getText().toString());
        assertEquals("李华(13800000002)", ((TextView) first.itemView.findViewById(R.id.tv_cxd_username)).getText().toString());
        // radio4 switches to a filter whose list comes back empty.
        Ui.view(bonus, R.id.radio4).performClick();
        Ui.waitFor(() -> ((RecyclerView) Ui.view(bonus, R.id.rv_cxd_zjmx)).getAdapter().getItemCount() == 0);

        // A pull refresh that the server refuses (here the session has ended) stops the spinner.
        SwipeRefreshLayout pull = Ui.view(bonus, R.id.srl_zjmxlist);
        // An ended session makes the server refuse the refresh request.
        UserInfoContext.setUserInfoForm(bonus, "session_id", "ended");
        pull.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the listener is taken from the
        // private mListener field and called directly. The wait then checks that the refused
        // request turns the spinner off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        Ui.waitFor(() -> !pull.isRefreshing());
    }

    /**
     * Native graphics mode lets the poster screen draw real bitmaps, which the img_1 check relies
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownerSeesTheTeamMakesAPosterAndReadsTheRankings() {
        cell(10);
        Activity team = Ui.next(shop, CXDFXTDListActivity.class);
        Ui.waitFor(() -> "正式店主（0）".equals(Ui.text(team, R.id.volum_radio)));
        // The second tab lists lihua's row once it loads.
        Ui.view(team, R.id.price_radio).performClick();
        Ui.waitFor(() -> "李华".equals(row(team, R.id.china_goods_lv, 0, R.id.tv_fxtd_name)));

        cell(7);
        Activity poster = Ui.next(shop, CXDHBActivity.class);
        // The save button shows only once the poster is ready.
        Ui.waitFor(() -> Ui.view(poster, R.id.tv_schb_submit).getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) Ui.view(poster, R.id.img_1)).getDrawable() instanceof BitmapDrawable);
        Ui.view(poster, R.id.tv_schb_submit).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());

        cell(11);
        Activity heroes = Ui.next(shop, RankActivity.class);
        Ui.waitFor(() -> "累计推荐数：0".equals(Ui.text(heroes, R.id.cxd_ljtj)));
        // The rank list is read through item, and its row 1 is lihua.
        assertEquals("李华", ((TextView) item(heroes, R.id.rv_rank, 1).itemView.findViewById(R.id.tv_rank_name)).getText().toString());

        // The information image sits outside the grid and opens the sales ranking.
        Ui.view(shop, R.id.rl_information_img).performClick();
        Activity sales = Ui.next(shop, ZCGHActivity.class);
        assertEquals("王小明", row(sales, R.id.lv_cxd_fxph, 0, R.id.tv_cxd_username));
    }

    @Test
    public void ownerReadsTheArticlesAndTheGuide() {
        cell(12);
        Activity articles = Ui.next(shop, ZSWZList.class);
        // The article row's own layout takes the click, so it is read from a bound holder.
        item(articles, R.id.rv_zswz, 0).itemView.findViewById(R.id.zswz_layout).performClick();
        Activity article = Ui.next(articles, ZSWZDetailActivity.class);
        Ui.waitFor(() -> "诚信店经营指南".equals(Ui.text(article, R.id.sift_news_title)));

        cell(9);
        Activity guide = Ui.next(shop, TurnCXDActivity.class);
        assertEquals("玩转诚信店", ((TextView) Ui.view(guide, R.id.header_title)).getText().toString());

        cell(5);
        // Cell 5 shares through WeChat. With WeChat not available in the test, the share fails
        // with a toast.
        assertEquals("无法打开微信，分享失败", ShadowToast.getTextOfLatestToast());
    }
}
