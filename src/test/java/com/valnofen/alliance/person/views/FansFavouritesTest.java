/*
 * Walks from the Me tab to the fans list and to the favourites screen, and checks sending
 * messages, removing favourites and deleting a left message against the records in server.state.
 * fromMeTab builds MainActivity, switches to the Me tab and taps one of its tiles. send and
 * confirmMenu wrap the two repeated gestures: writing and sending a message, and confirming an
 * entry of a row's popup menu. Each test signs in the "demo" user first.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.brivevio.alliance.R;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.explor.views.NewMessageActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My fans and messages to them, my favourite cards and the messages left to me. */
@RunWith(RobolectricTestRunner.class)
public class FansFavouritesTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    /** Clicks the Me tab's tile id and builds the screen it starts. */
    private static <T extends Activity> T fromMeTab(int id, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(2).performClick();
        Activity me = main.getLocalActivityManager().getActivity("2");
        Ui.view(me, id).performClick();
        return Ui.next(me, screen);
    }

    /** Writes the message and sends it. */
    private static void send(NewMessageActivity write, String text) {
        ((EditText) Ui.view(write, R.id.gwdfsfsxxyemian_shuodianshenme)).setText(text);
        // send expects both the toast and the write screen finishing, so a failed send stops the
        // test here.
        Ui.view(write, R.id.tv_send).performClick();
        Ui.settle();
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
    }

    /** Opens the row's action menu (its view id) and confirms the entry at position. */
    private static void confirmMenu(View rowView, int actionId, int position) {
        rowView.findViewById(actionId).performClick();
        // The row's menu is a popup window, reached through the application's shadow as the latest
        // one opened.
        ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
            .getContentView().findViewById(R.id.lv_pop_left);
        // The chosen entry still needs confirming in a dialog; without commit nothing is removed.
        Ui.row(menu, position).findViewById(R.id.list_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
    }

    @Test
    public void messagesToOneFanAndToAll() {
        AappFansActivity fans = fromMeTab(R.id.ll_person_fans_number, AappFansActivity.class);
        // The demo user has one fan, so tapping row 0 addresses that fan.
        assertTrue(Ui.text(fans, R.id.fensi_textView).contains("当前共有 1 位粉丝"));
        ListView list = Ui.view(fans, R.id.fensi_lv);
        Ui.row(list, 0).findViewById(R.id.my_fensi_ly).performClick();
        NewMessageActivity toOne = Ui.next(fans, NewMessageActivity.class);
        assertEquals("给李华发送消息", Ui.text(toOne, R.id.header_title));
        send(toOne, "新茶到了，欢迎品尝");

        // The header's right button opens the write screen a second time, from the header instead
        // of a row.
        Ui.view(fans, R.id.header_title_right_tv).performClick(); // 群发
        send(Ui.next(fans, NewMessageActivity.class), "本周店庆，全场九折");

        // With one fan, both messages land on id 100002: the one-to-one message first, in sending
        // order, then the header one, sent from id 100001.
        List<Map<String, Object>> toLihua = server.state.findAll("liuyan", "to_aigo_id", "100002");
        assertEquals(2, toLihua.size());
        assertEquals("新茶到了，欢迎品尝", toLihua.get(0).get("content"));
        assertEquals("100001", toLihua.get(1).get("from_aigo_id"));
    }

    @Test
    public void favouriteGoodsAndCardRemovedAndMessageDeleted() {
        MyCircleActivity circle = fromMeTab(R.id.rl_person_wdqz, MyCircleActivity.class);
        ListView list = Ui.view(circle, R.id.lv_my_collect);
        assertEquals("高粱白酒 500ml", ((TextView) Ui.row(list, 0).findViewById(R.id.collect_sp_name)).getText().toString());
        confirmMenu(Ui.row(list, 0), R.id.collect_sp_sc, 0); // 移除
        // Removal deletes the collects record for goods 1002 and empties the list, so it held only
        // that entry.
        assertNull(server.state.find("collects", "goods_id", "1002"));
        assertEquals(0, list.getAdapter().getCount());

        // The same list view is refilled with cards, so list stays the view to read.
        Ui.view(circle, R.id.rela_sort).performClick(); // the cards I keep
        Ui.settle();
        assertEquals("李华", ((TextView) Ui.row(list, 0).findViewById(R.id.collect_name)).getText().toString());
        confirmMenu(Ui.row(list, 0), R.id.collect_sc, 0); // 移除
        // The card counts as removed when no collects record of type vcard is left.
        assertNull(server.state.find("collects", "type", "vcard"));
        assertEquals(0, list.getAdapter().getCount());

        ((RadioButton) Ui.view(circle, R.id.my_ly)).setChecked(true); // messages left to me
        Ui.settle();
        assertEquals("Ta留给我(1)", Ui.text(circle, R.id.radio2));
        assertEquals("来自：李华", ((TextView) Ui.row(list, 0).findViewById(R.id.tv_ly_name)).getText().toString());
        // In this menu the delete entry sits at position 1, where removing favourites used
        // position 0.
        confirmMenu(Ui.row(list, 0), R.id.tv_ly_more, 1); // 删除
        assertTrue(server.state.list("liuyan").isEmpty());
    }
}
