/*
 * Browses the home tab and the screens it leads to, reaching the tab through MainActivity's
 * embedded activity "0". The helpers tapBanner, click and share each act and then settle, so a
 * following Ui.next or assertion sees the started screen or the updated views. Tests follow the
 * banner to a goods detail where the goods is collected and its shop opened, share a goods link
 * and a QR picture, walk from categories and dealer tiles to goods details, open the goods of a
 * topic, and check that a guest tapping the banner is sent to login. Only some tests sign in
 * "demo"; the guest test depends on no one being signed in.
 */
package com.valnofen.alliance.pagehome.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.views.TopicActivity_New;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.identity.views.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The home tab, its banner and blocks, categories, goods lists, goods detail, topic and shop. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHomeTest extends StandInTest {
    @Test
    public void theBannerOpensAGoodsDetailWhereTheGoodsIsCollectedAndItsShopOpens() {
        StandIn.signIn("demo");
        Activity home = homeTab();
        // The first tile of the boutique grid and the first goods of the first category grid are
        // read straight from the laid-out children.
        assertEquals("华夏茶庄", childText(Ui.view(home, R.id.gv_china_bouti), 0, R.id.ad_item_name));
        assertEquals("西湖龙井 250g", childText(Ui.view(home, R.id.mgview_aigo_cat1), 0, R.id.goods_name));

        tapBanner(home);
        Activity detail = Ui.next(home);
        assertTrue(detail instanceof HPChinaGoodsDetailActivity);
        assertEquals("西湖龙井 250g", Ui.text(detail, R.id.gh_txt_goodname));
        assertEquals("￥168.00", Ui.text(detail, R.id.goods_price));
        assertEquals("华夏茶庄", Ui.text(detail, R.id.shops_info));

        click(detail, R.id.collect_layout);
        assertTrue(Ui.view(detail, R.id.collect_icon).isSelected());
        // collect looks up the server's record for user 100001 and goods 1001, so this proves the
        // collection was stored and not only shown.
        assertNotNull(collect("100001", "1001"));

        click(detail, R.id.liear_exc_point_address);
        Activity shop = Ui.next(detail);
        assertEquals("华夏茶庄", Ui.text(shop, R.id.shop_name));
        assertEquals(2, ((GridView) Ui.view(shop, R.id.new_good_gv)).getCount());
    }

    @Test
    public void aShopOwnerCopiesTheGoodsLinkAndMakesItsQrPicture() {
        StandIn.signIn("demo");
        // The detail is started by explicit class name within the app's package, carrying only the
        // goods id.
        Activity detail = Ui.start(new Intent().setClassName("com.brivevio.alliance", HPChinaGoodsDetailActivity.class.getName())
            .putExtra("goods_id", "1001"));
        assertEquals("内返8.40元", Ui.text(detail, R.id.goods_price_back1));

        share(detail, R.id.linear_sharegj_lj);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries the goods id, and carries the signed-in user's aigo_id both as
        // accredit and as shop_user_id.
        assertEquals("http://mp.shop.example/csj/mall/goods_show.php?id=1001&accredit=100001&shop_user_id=100001",
            String.valueOf(clipboard.getText()));

        share(detail, R.id.linear_sharegj_ewm);
        Dialog pictures = ShadowDialog.getLatestDialog();
        // The second picture choice is selected and then committed; the poster that follows
        // becomes the latest dialog, replacing the choice dialog.
        pictures.findViewById(R.id.ewmsel_linear2).performClick();
        pictures.findViewById(R.id.tv_commit).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals("西湖龙井 250g", String.valueOf(((TextView) poster.findViewById(R.id.tv_ewm_goods_name)).getText()));
        // A non-null bitmap shows a picture was actually drawn into the poster's image view.
        assertNotNull(((BitmapDrawable) ((ImageView) poster.findViewById(R.id.img)).getDrawable()).getBitmap());
    }

    @Test
    public void aCategoryListsItsGoodsWhichOpenTheirDetail() {
        Activity home = homeTab();
        click(home, R.id.linear_header_left);
        Activity categories = Ui.next(home);
        assertEquals("茶叶酒水", Ui.text(categories, R.id.cat_title_name));
        ((GridView) Ui.view(categories, R.id.cat_gv_info)).getChildAt(0).performClick();
        Activity list = Ui.next(categories);
        ListView goods = Ui.view(list, R.id.china_goods_lv);
        // Footer rows are subtracted so only goods rows are counted: this category holds one
        // goods.
        assertEquals(1, goods.getCount() - goods.getFooterViewsCount());
        goods.getChildAt(0).performClick();
        Activity detail = Ui.next(list);
        assertEquals("西湖龙井 250g", Ui.text(detail, R.id.gh_txt_goodname));
    }

    @Test
    public void aShopTileListsTheDealersGoodsAndThePriceTabSortsThem() {
        Activity home = homeTab();
        ((GridView) Ui.view(home, R.id.gv_china_bouti)).getChildAt(0).performClick();
        Activity list = Ui.next(home);
        ListView goods = Ui.view(list, R.id.china_goods_lv);
        assertEquals("西湖龙井 250g", childText(goods, 0, R.id.today_dd_name));
        // The price tab reorders the same ListView in place, so the list fetched earlier is read
        // again at rows 0 and 1.
        click(list, R.id.price_radio);
        assertEquals("高粱白酒 500ml", childText(goods, 0, R.id.today_dd_name));
        assertEquals("西湖龙井 250g", childText(goods, 1, R.id.today_dd_name));
    }

    @Test
    public void aTopicShowsItsGoodsAndEachOpensItsOwnKindOfDetail() {
        StandIn.signIn("demo");
        Activity topic = Robolectric.buildActivity(TopicActivity_New.class,
            new Intent().putExtra("ad_id", "2")).setup().get();
        Ui.settle();
        ListView list = Ui.view(topic, R.id.new_goods_lv);
        // Header rows are subtracted, leaving four goods rows in the topic.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The third goods (below the header picture) is a points goods: it opens the exchange detail.
        list.getAdapter().getView(3, null, list).performClick();
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(HPExchangePointDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1101", next.getStringExtra("goods_id"));
    }

    @Test
    public void aGuestTappingTheBannerIsAskedToLogIn() {
        Activity home = homeTab();
        // With no one signed in, the banner tap starts the login screen instead of the goods
        // detail.
        tapBanner(home);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Activity homeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("0");
        Ui.settle();
        return home;
    }

    /** Taps the banner picture on show (the pager starts on the first picture). */
    private static void tapBanner(Activity home) {
        // The ViewPager is the first child of the cycle view's content container.
        ViewPager pager = (ViewPager) ((ViewGroup) Ui.view(home, R.id.fragment_cycle_viewpager_content)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the page whose left edge equals the current item times the pager width is on
            // show; for example, item 0 in a 720-wide pager matches the page at left 0.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                page.performClick();
            }
        }
        Ui.settle();
    }

    private static void click(Activity a, int id) {
        Ui.view(a, id).performClick();
        Ui.settle();
    }

    /** Opens the share-to-friends dialog and picks one of its choices. */
    private static void share(Activity detail, int choice) {
        click(detail, R.id.goods_sharegj);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Ui.settle();
    }

    private static String childText(ViewGroup group, int index, int id) {
        return String.valueOf(((TextView) group.getChildAt(index).findViewById(id)).getText());
    }

    private Map<String, Object> collect(String aigoId, String goodsId) {
        // The scan holds server.state's lock, so it cannot run while other code holding that lock
        // changes the collection.
        synchronized (server.state) {
            for (Map<String, Object> m : server.state.findAll("collects", "aigo_id", aigoId)) {
                // The first of the user's records that matches the goods is returned; when none
                // matches, the method falls through to null.
                if (goodsId.equals(m.get("goods_id"))) return m;
            }
        }
        return null;
    }
}
