/*
 * Drives the main screen's centre tab under Robolectric and checks what the signed-in user sees.
 * The overview figures come from the server state. Each tile either starts a given screen with
 * given extras, opens a link with ACTION_VIEW, switches the host's tab, or sends a guest to login.
 * openMeTab builds MainActivity, taps the centre button and fetches the embedded activity
 * registered as "2". click taps a view, drains the main looper and returns the intent that was
 * started, or null. Each test changes the server records before calling openMeTab, so the tab
 * reads the changed data.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.pdf.views.PPLActivity;
import com.valnofen.alliance.home.pdf.views.PPLMDetailActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.media.views.NoVPMediaActivity;
import com.valnofen.alliance.media.views.SpendResourceActivity;
import com.valnofen.alliance.person.views.cxd.NewCXDActivity;
import com.valnofen.alliance.person.views.cxh.CXHHomeActivity;
import com.valnofen.alliance.person.views.cxy.CXYActivity;
import com.valnofen.alliance.person.views.gch.TogetherCenterActivity;
import com.valnofen.alliance.person.views.yhq.MyCouponListActivity;
import com.brivevio.alliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The Me tab (tab 2, the centre button): the user's overview and what each tile opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends StandInTest {
    /**
     * Kept so that the tab-switch test can look up the other embedded tabs and tap the centre
     * button again; each call to openMeTab replaces it.
     */
    private MainActivity main;

    /** Starts the program and taps the centre button; returns the Me tab. */
    private Activity openMeTab() {
        // setup() runs create, start and resume, so the bottom bar and its centre button exist
        // before the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gmf_menu_icon_ivimg).performClick();
        Ui.settle();
        // Takes and drops one pending started intent, so that the first later
        // getNextStartedActivity in click sees what a tile started rather than something left from
        // opening the tab.
        Shadows.shadowOf(main).getNextStartedActivity();
        // "2" is the id under which the host keeps the Me tab in its local activity manager.
        return main.getLocalActivityManager().getActivity("2");
    }

    /**
     * Returns null when the tap started nothing; eachTileOpensItsScreen turns that into a failure
     * named after the tile.
     */
    private Intent click(Activity me, int id) {
        Ui.<View>view(me, id).performClick();
        // The click may post its work to the main looper, so the looper is idled before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(me).getNextStartedActivity();
    }

    @Test
    public void showsTheUsersOverview() {
        StandIn.signIn("demo");
        // Changing the stored record before openMeTab is what makes the text appear in
        // tv_cxtzb_tips.
        server.user("demo").put("tzb", "特种兵招募中");
        Activity me = openMeTab();
        assertEquals("王小明", Ui.text(me, R.id.tv_person_name));
        assertEquals("13800000001", Ui.text(me, R.id.tv_person_phone));
        assertEquals("诚信店主", Ui.text(me, R.id.tv_person_tips));
        assertEquals("1200", Ui.text(me, R.id.tv_person_aigojf));
        assertEquals("2500.00", Ui.text(me, R.id.tv_person_gigobi));
        assertEquals("1", Ui.text(me, R.id.tv_person_fans_number));
        assertEquals("特种兵招募中", Ui.text(me, R.id.tv_cxtzb_tips));
        // The guest banner is hidden because a user is signed in.
        assertEquals(View.GONE, Ui.view(me, R.id.unlogin).getVisibility());
        // the meeting tile's badge: the invitations that wait for the user's answer
        assertEquals("1", Ui.badge(me, R.id.linear_yj));
    }

    @Test
    public void aNewStartLoadsTheOverviewAgain() {
        StandIn.signIn("demo");
        openMeTab();
        // The second call builds a fresh MainActivity, so the name must be loaded again. The
        // aigobi tile must open its own screen and not the login screen.
        Activity me = openMeTab(); // the launcher starts the app again, the user still stored
        assertEquals("王小明", Ui.text(me, R.id.tv_person_name));
        assertEquals(AigoMoneyActivity.class.getName(), click(me, R.id.ll_person_aigobi).getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreen() {
        StandIn.signIn("demo");
        server.user("demo").put("dealer_id", "2001");
        Activity me = openMeTab();
        // Row layout: view id, expected screen, extra key, expected value; a null key skips the
        // extra check.
        Object[][] tiles = {
            {R.id.person_img_touxiang, PersonalInformationActivity.class, "user_name", "王小明"},
            {R.id.ll_person_digo_integral, PersonDetailPointAMoneyActivity.class, "stype", 0},
            {R.id.ll_person_digobi, PersonDetailPointAMoneyActivity.class, "stype", 1},
            {R.id.linear_cxy, CXYActivity.class, null, null},
            {R.id.img_pdf, PPLActivity.class, null, null},
            {R.id.rl_person_dhqorder, ExchangeOrderListActivity.class, "sel_tab", 0},
            {R.id.ll_person_dfk, ExchangeOrderListActivity.class, "sel_tab", 1},
            {R.id.ll_person_dty, ExchangeOrderListActivity.class, "sel_tab", 2},
            {R.id.ll_person_dpj, ExchangeOrderListActivity.class, "sel_tab", 3},
            {R.id.ll_person_tksh, ExchangeOrderListActivity.class, "sel_tab", 5},
            {R.id.rl_person_ppgorder, PPGOrderListActivity.class, "sel_tab", 0},
            {R.id.ll_person_ppgdfk, PPGOrderListActivity.class, "sel_tab", 1},
            {R.id.ll_person_ppgdsh, PPGOrderListActivity.class, "sel_tab", 2},
            {R.id.ll_person_ppgdpj, PPGOrderListActivity.class, "sel_tab", 3},
            {R.id.ll_person_ppgdfh, PPGOrderListActivity.class, "sel_tab", 4},
            {R.id.ll_person_ppgtksh, PPGOrderListActivity.class, "sel_tab", 5},
            {R.id.ll_person_fans_number, AappFansActivity.class, null, null},
            {R.id.ll_person_hongbao_amount, PPLMDetailActivity.class, null, null},
            {R.id.ll_person_mp, NoVPMediaActivity.class, null, null},
            {R.id.ll_person_yqs, RedpacketActivity.class, null, null},
            {R.id.ll_person_aigobi, AigoMoneyActivity.class, "aigo_money", "2500.00"},
            {R.id.ll_person_aigojf, AigoIntegralActivity.class, "points", "1200"},
            {R.id.ll_person_yhk, MyBankCardActivity.class, null, null},
            {R.id.ll_person_yhq, MyCouponListActivity.class, "coupon_type", 1},
            {R.id.rl_person_wzwzmt, TurnAigoAllianActivity.class, "topbar_name", "玩转诚信商圈"},
            {R.id.rl_person_wdqz, MyCircleActivity.class, "what", 0},
            {R.id.rl_person_jingxuanbazaar, SelectedMarketActivity.class, null, null},
            {R.id.rl_person_rmgc, HotSquareActivity.class, null, null},
            {R.id.rl_person_shzx, PersonSellerCenterActivity.class, null, null},
            {R.id.rl_person_set, ASetActivity.class, null, null},
            {R.id.rl_person_yjfk, PersonFaqAskActivity.class, null, null},
            {R.id.header_title_left_linear, MsgCenterActivity.class, null, null},
        };
        for (Object[] t : tiles) {
            Intent started = click(me, (Integer) t[0]);
            // The resource entry name serves as the assertion message, so a failure names the tile
            // that broke.
            String tile = me.getResources().getResourceEntryName((Integer) t[0]);
            assertNotNull(tile, started);
            assertEquals(tile, ((Class<?>) t[1]).getName(), started.getComponent().getClassName());
            // The values are compared with equals, so an int extra 0 matches the Integer 0 here
            // but would not match the string "0".
            if (t[2] != null) assertEquals(tile, t[3], started.getExtras().get((String) t[2]));
        }
        Intent logo = click(me, R.id.img_logo);
        assertEquals(Intent.ACTION_VIEW, logo.getAction());
        // The logo opens the url of the dealers record whose dealer_id is 2001, the id set on the
        // user above.
        assertEquals(server.state.find("dealers", "dealer_id", "2001").get("dealer_url"), logo.getDataString());
        assertEquals(Intent.ACTION_VIEW, click(me, R.id.linear_tzb).getAction());
    }

    @Test
    public void tilesOfTheOtherTabsSwitchTheTab() {
        StandIn.signIn("demo");
        Activity me = openMeTab();
        // Row layout: tile id, tab index in the local activity manager, and the class expected
        // there.
        Object[][] tiles = {
            {R.id.img_cxd, 1, NewCXDActivity.class},
            {R.id.ll_integrity_home, 1, NewCXDActivity.class},
            {R.id.linear_gch, 3, TogetherCenterActivity.class},
            {R.id.linear_cxh, 4, CXHHomeActivity.class},
        };
        for (Object[] t : tiles) {
            Ui.<View>view(me, (Integer) t[0]).performClick();
            Ui.settle();
            Activity tab = main.getLocalActivityManager().getActivity(String.valueOf(t[1]));
            assertTrue(((Class<?>) t[2]).isInstance(tab));
            // Switching shows the target tab's window and hides the Me tab's window.
            assertEquals(View.VISIBLE, tab.getWindow().getDecorView().getVisibility());
            assertEquals(View.GONE, me.getWindow().getDecorView().getVisibility());
            // The centre button brings back the Me tab, so every pass starts from the same state.
            main.findViewById(R.id.gmf_menu_icon_ivimg).performClick();
            Ui.settle();
        }
    }

    @Test
    public void theMenuOpensItsScreens() {
        StandIn.signIn("demo");
        Activity me = openMeTab();
        // Listed in the order of the popup menu's rows 0 to 3.
        Class<?>[] screens = {AigoSellerEnterActivity.class, SpendResourceActivity.class, NoVPMediaActivity.class,
            ASetActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The header's right button opens the popup that MainActivity keeps in its static
            // sp_popupwindow; it is opened on every pass before row i is read.
            Ui.<View>view(me, R.id.header_title_right_linear).performClick();
            Ui.settle();
            ListView menu = MainActivity.sp_popupwindow.getContentView().findViewById(R.id.lv_pop_left);
            // Builds row i from the adapter and clicks its list_item child, so the row's own click
            // handler runs.
            menu.getAdapter().getView(i, null, menu).findViewById(R.id.list_item).performClick();
            Ui.settle();
            assertEquals(screens[i].getName(), Shadows.shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aGuestIsSentToTheLoginScreen() {
        // No one is signed in here. All four taps start the login screen, including the tile that
        // would otherwise switch the tab.
        Activity me = openMeTab();
        for (int id : new int[] {R.id.unlogin, R.id.ll_person_aigobi, R.id.rl_person_set, R.id.linear_gch}) {
            assertEquals(NewLoginActivity.class.getName(), click(me, id).getComponent().getClassName());
        }
    }
}
