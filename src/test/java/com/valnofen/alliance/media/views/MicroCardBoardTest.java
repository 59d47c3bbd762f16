/*
 * Exercises the micro-card screens with "demo" signed in before each test. openCard reaches the
 * card from the Me tab, next builds whichever activity the previous one started and checks its
 * class, and pick taps a row in the latest popup window. The tests publish a supply-demand
 * resource and follow it to the user's own list, the board and deletion; create and then edit a
 * card; refuse an edited resource whose content is empty; and toggle a like on another user's
 * card. Assertions read both the views and the server's stored collections, so each UI step
 * settles before stored state is checked.
 */
package com.valnofen.alliance.media.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The micro-card page, one's published resources and the supply-demand board. */
@RunWith(RobolectricTestRunner.class)
public class MicroCardBoardTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    /** Builds the screen that from has just started, checking which one it is. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Robolectric removes the intent from the started-activity queue as it returns it, so next
        // must be called once per start, right after the tap that started the screen.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through creation and resume, and the settle lets its
        // requests finish before the caller reads its views.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        Ui.settle();
        return c;
    }

    /** Picks a row of the list id in the popup that is showing. */
    private static void pick(int listId, int position) {
        // Only the most recently shown popup is searched, so pick must follow directly after the
        // tap that opens the popup it means.
        ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
            .getContentView().findViewById(listId);
        // The settle lets the popup's list fill before a row is fetched from it.
        Ui.settle();
        Ui.row(list, position).findViewById(R.id.list_item).performClick();
        Ui.settle();
    }

    /** The Me tab's card tile opens one's micro-card page. */
    private static ActivityController<NoVPMediaActivity> openCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(2).performClick();
        Activity me = main.getLocalActivityManager().getActivity("2");
        Ui.view(me, R.id.ll_person_mp).performClick();
        return next(me, NoVPMediaActivity.class);
    }

    @Test
    public void publishedResourceShowsInMineAndOnTheBoard() {
        ActivityController<NoVPMediaActivity> card = openCard();
        NoVPMediaActivity media = card.get();
        assertEquals("王小明", Ui.text(media, R.id.tv_meida_name));
        Ui.view(media, R.id.topbar_media).findViewById(R.id.header_title_right_linear).performClick();
        pick(R.id.lv_pop_left, 0); // 资源对接
        SpendResourceActivity board = next(media, SpendResourceActivity.class).get();
        Ui.view(board, R.id.header_title_right_tv).performClick(); // 我要发布
        Ui.settle();

        FBSpendResourceActivity form = next(board, FBSpendResourceActivity.class).get();
        ((RadioButton) Ui.view(form, R.id.radio_fb_gong)).setChecked(true);
        Ui.view(form, R.id.tv_fb_trade).performClick();
        pick(R.id.lv_pop_left, 1); // 茶叶
        Ui.view(form, R.id.tv_fb_location).performClick();
        pick(R.id.lv_pop_left, 0); // 浙江
        // The second pick reads the same popup, whose right-hand list is filled after the
        // left-hand row is picked.
        pick(R.id.lv_pop_right, 0); // 杭州
        ((EditText) Ui.view(form, R.id.edit_fb_content)).setText("新茶上市，欢迎订购");
        Ui.view(form, R.id.header_title_right_tv).performClick(); // 发布
        Ui.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The record is found by its content; tradeId "2" and location_id "1101" are what the
        // picked trade row and city row are expected to submit.
        Map<String, Object> stored = server.state.find("resources", "content", "新茶上市，欢迎订购");
        assertEquals("100001", stored.get("aigo_id"));
        assertEquals("2", stored.get("tradeId"));
        assertEquals("1101", stored.get("location_id"));

        card.pause().resume(); // back on the card, which reloads
        Ui.settle();
        Ui.view(media, R.id.btn_all_fb).performClick();
        MyFBActivity mine = next(media, MyFBActivity.class).get();
        ListView mineList = Ui.view(mine, R.id.lv_media_myfb);
        assertEquals("新茶上市，欢迎订购", ((TextView) Ui.row(mineList, 0).findViewById(R.id.tv_fb_content)).getText().toString());

        // The board is built afresh without an intent so it loads from the server; the new
        // resource is expected in its first row, with city and trade joined by a space.
        SpendResourceActivity again = Robolectric.buildActivity(SpendResourceActivity.class).setup().get();
        Ui.settle();
        ListView boardList = Ui.view(again, R.id.lv_media_spdres);
        View first = Ui.row(boardList, 0);
        assertEquals("新茶上市，欢迎订购", ((TextView) first.findViewById(R.id.tv_spd_content)).getText().toString());
        assertEquals("杭州 茶叶", ((TextView) first.findViewById(R.id.tv_spd_place)).getText().toString());

        // Deletion goes through the row still held from the user's own list, and the server record
        // goes away only after the confirm dialog's commit button is pressed.
        Ui.row(mineList, 0).findViewById(R.id.tv_fb_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertNull(server.state.find("resources", "content", "新茶上市，欢迎订购"));
    }

    @Test
    public void cardCreatedThenEdited() {
        // Removing the vcard stored for aigo_id 100001 makes the card screen show its form for
        // creating a card.
        server.state.list("vcards").remove(server.state.find("vcards", "aigo_id", "100001"));
        ActivityController<NoVPMediaActivity> card = openCard();
        NoVPMediaActivity media = card.get();
        assertEquals(View.VISIBLE, Ui.view(media, R.id.linear_nocreate).getVisibility());
        ((EditText) Ui.view(media, R.id.edit_name)).setText("王小明");
        ((EditText) Ui.view(media, R.id.edit_phone)).setText("13800000001");
        Ui.view(media, R.id.btn_finish).performClick();
        Ui.settle();
        // Finishing the form hides the creation panel and fills in the card header on the same
        // screen, without a reload.
        assertEquals(View.GONE, Ui.view(media, R.id.linear_nocreate).getVisibility());
        assertEquals("王小明", Ui.text(media, R.id.tv_meida_name));

        Ui.view(media, R.id.cimg_media_tx).performClick();
        MediaBJActivity edit = next(media, MediaBJActivity.class).get();
        ((EditText) Ui.view(edit, R.id.edit_bj_pos)).setText("总经理");
        Ui.view(edit, R.id.header_title_right_tv).performClick(); // 下一步
        MediaSaveConActivity who = next(edit, MediaSaveConActivity.class).get();
        // After this tick, saving is expected to store mobile_ishide as "0,3,4".
        Ui.view(who, R.id.check_goods).performClick();
        Ui.view(who, R.id.header_title_right_tv).performClick(); // 保存
        Ui.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.state.find("vcards", "aigo_id", "100001");
        assertEquals("总经理", stored.get("pos"));
        assertEquals("0,3,4", stored.get("mobile_ishide"));

        // Pausing and resuming makes the card reload, so the new position comes from the stored
        // vcard.
        card.pause().resume();
        Ui.settle();
        assertEquals("总经理", Ui.text(media, R.id.tv_meida_pos));
    }

    @Test
    public void editedResourceWithAnEmptyFieldIsRefused() {
        // The screen is opened directly with these extras as they stand; its first row is expected
        // to be the stored resource whose infoId is "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFBActivity.class)
            .putExtra("sel", 1).putExtra("aigo_id", "0").putExtra("vname", "王小明");
        MyFBActivity mine = Ui.open(MyFBActivity.class, intent);
        ListView list = Ui.view(mine, R.id.lv_media_myfb);
        Ui.row(list, 0).findViewById(R.id.tv_fb_edit).performClick();
        FBSpendResourceActivity form = next(mine, FBSpendResourceActivity.class).get();
        EditText content = Ui.view(form, R.id.edit_fb_content);
        assertEquals("大量供应明前龙井，可议价。", content.getText().toString());
        assertEquals("茶叶", Ui.text(form, R.id.tv_fb_trade));

        // Empty content must be refused with a toast, and the form must stay open so it can be
        // corrected.
        content.setText("");
        Ui.view(form, R.id.header_title_right_tv).performClick();
        Ui.settle();
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Retrying on the same form after the refusal shows it stays usable; this save overwrites
        // the content of the record with infoId "1".
        content.setText("明前龙井已售罄");
        Ui.view(form, R.id.header_title_right_tv).performClick();
        Ui.settle();
        assertTrue(form.isFinishing());
        assertEquals("明前龙井已售罄", server.state.find("resources", "infoId", "1").get("content"));
    }

    @Test
    public void likeOnAnotherCardIsTakenBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherNoVPMediaActivity.class)
            .putExtra("userId", "5002");
        OtherNoVPMediaActivity other = Ui.open(OtherNoVPMediaActivity.class, intent);
        assertEquals("李华", Ui.text(other, R.id.tv_meida_name));
        // The same list object is checked after each tap, so these assertions rely on the server
        // changing the list in place rather than replacing it; the card opened with userId 5002 is
        // the vcard stored under aigo_id 100002.
        java.util.List<?> likes = (java.util.List<?>) server.state.find("vcards", "aigo_id", "100002").get("oks");

        // The first tap adds the signed-in user's aigo_id 100001 to the card's likes.
        Ui.view(other, R.id.tv_media_ok).performClick();
        Ui.settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.singletonList("100001"), likes);

        // A second tap on the same control takes the like back and empties the list.
        Ui.view(other, R.id.tv_media_ok).performClick();
        Ui.settle();
        assertEquals("点赞取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(likes.isEmpty());
    }
}
