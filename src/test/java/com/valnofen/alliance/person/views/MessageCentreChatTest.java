/*
 * Exercises the message centre and one-to-one chat against the chat server reached through the
 * test base. A raw socket plays a second user who sends newline-ended JSON lines. The test follows
 * the app from the message list through the history list into the chat screen, replies, and reads
 * the relayed line back. setUp signs in "demo" before each test, and tearDown stops ChatService so
 * that a connection does not outlive its test. openMessageCentre and open move between screens by
 * reading the intent a click started and building that activity. Other tests cover sending while
 * unconnected, a voice clip released at once, and deleting and clearing system notices.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.brivevio.alliance.R;
import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.host.ChatService;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.my.views.MessageActivity;
import com.valnofen.alliance.socketchat.views.SocketChatActivity;
import com.valnofen.alliance.socketchat.views.SocketHistoryListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The message centre and one-to-one chat with another user over the chat server. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreChatTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    @After
    public void tearDown() {
        ChatService.stop();
    }

    /** The Me tab's message icon opens the message centre. */
    private static MsgCenterActivity openMessageCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(2).performClick();
        Activity me = main.getLocalActivityManager().getActivity("2");
        Ui.view(me, R.id.header_title_left_linear).performClick();
        // The icon only records a started intent; building MsgCenterActivity from that intent runs
        // its setup as a real start would.
        return Robolectric.buildActivity(MsgCenterActivity.class, Shadows.shadowOf(me).getNextStartedActivity()).setup().get();
    }

    /** Clicks a row of a list and builds the screen that it starts. */
    private static <T extends Activity> T open(Activity from, ListView list, int row, Class<T> screen) {
        // Clicks a freshly built row view at position row, passing row as the id too, so the
        // list's item listener receives that position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void chatWithAnotherUser() throws Exception {
        // Waits until the service is bound and the server reports 100001 online; without the wait,
        // the line sent below could arrive before the app has connected.
        ChatService.register();
        AigoApplication.getInstance().regist_server(); // as the application does at start for a stored user
        Ui.waitFor(() -> AigoApplication.getInstance().iBackService != null && server.chat().online("100001"));

        try (Socket lihua = new Socket("127.0.0.1", server.chatPort())) { // the other user's device
            // A 15 second read timeout makes readLine fail instead of hanging if no reply comes
            // back.
            lihua.setSoTimeout(15000);
            OutputStream out = lihua.getOutputStream();
            // One JSON object per line, from 100002 to 100001; the trailing newline ends the
            // message.
            out.write(("{\"type\":\"say\",\"user_id\":\"100002\",\"to_user_id\":\"100001\","
                + "\"msg\":{\"type\":\"text\",\"content\":\"在吗？\"}}\n").getBytes(StandardCharsets.UTF_8));
            out.flush();

            MsgCenterActivity centre = openMessageCentre();
            ListView rows = Ui.view(centre, R.id.lv_my_sys_msg);
            // Polls until row 1 shows the received text; row 0 holds an order notice taken from
            // the server state.
            Ui.waitFor(() -> rows.getAdapter() != null
                && "在吗？".contentEquals(((TextView) rows.getAdapter().getView(1, null, rows)
                    .findViewById(R.id.tv_msg_content)).getText()));

            assertEquals("您的订单20260303000003已发货。", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_msg_content)).getText().toString());
            SocketHistoryListActivity history = open(centre, rows, 1, SocketHistoryListActivity.class);
            Ui.settle();
            // Row 0 of the history list is the conversation with the sender.
            SocketChatActivity chat = open(history, Ui.view(history, R.id.msg_lv_list), 0, SocketChatActivity.class);
            EditText edit = Ui.view(chat, R.id.edit_comment_content);
            edit.setText("在的，请讲");
            // IME_ACTION_SEND on the field sends the text, as the keyboard's send key would.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
            Ui.settle();

            BufferedReader in = new BufferedReader(new InputStreamReader(lihua.getInputStream(), StandardCharsets.UTF_8));
            // The other socket reads the app's reply as one line, with 100001 as the sender.
            String line = in.readLine();
            assertTrue(line, line.contains("\"user_id\":\"100001\"") && line.contains("在的，请讲"));
            ListView talk = Ui.view(chat, R.id.chat_lv_list);
            // One received and one sent message give 2 rows and 2 chat_log entries.
            assertEquals(2, talk.getAdapter().getCount());
            assertEquals(2, server.state.list("chat_log").size());

            // Two lines in a row: both reach the app before its main thread handles the first.
            out.write(("{\"type\":\"say\",\"user_id\":\"100002\",\"to_user_id\":\"100001\",\"msg\":{\"type\":\"text\",\"content\":\"有空吗？\"}}\n"
                + "{\"type\":\"say\",\"user_id\":\"100002\",\"to_user_id\":\"100001\",\"msg\":{\"type\":\"text\",\"content\":\"明天见\"}}\n")
                .getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The pause lets the socket reader take in both lines before settle runs the main
            // thread; the list then grows from 2 to 4 rows, in order of arrival.
            Thread.sleep(1000);
            Ui.settle();
            assertEquals(4, talk.getAdapter().getCount());
            assertEquals("有空吗？", ((TextView) Ui.row(talk, 2).findViewById(R.id.rec_tv_chat_content)).getText().toString());
            assertEquals("明天见", ((TextView) Ui.row(talk, 3).findViewById(R.id.rec_tv_chat_content)).getText().toString());
        }
    }

    @Test
    public void chatWhileOfflineAndVoiceWithoutSound() {
        // ChatService is never registered in this test, so sending can only end in the
        // no-connection toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocketChatActivity.class)
            .putExtra("user_id", "100002").putExtra("user_name", "李华");
        SocketChatActivity chat = Robolectric.buildActivity(SocketChatActivity.class, intent).setup().get();
        EditText edit = Ui.view(chat, R.id.edit_comment_content);
        edit.setText("你好");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("没有连接，可能是服务器已断开", ShadowToast.getTextOfLatestToast());

        // Hold to talk, let go at once: the microphone gives no sound, and the clip is too short.
        Ui.view(chat, R.id.img_cut_voice_or_edit).performClick();
        Button talk = Ui.view(chat, R.id.btn_send_voice);
        // The down event, the long click and the up event 100 ms later make a recording too short
        // to keep; the recorder dialog shows the too-short label.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        talk.performLongClick();
        ShadowLooper.idleMainLooper();
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(chat.getString(R.string.voice_too_short),
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_recorder_label)).getText().toString());
        Ui.settle();
        // Neither the text nor the voice attempt stored a chat_log entry.
        assertTrue(server.state.list("chat_log").isEmpty());
    }

    @Test
    public void systemNoticesAreDeletedAndCleared() {
        MsgCenterActivity centre = openMessageCentre();
        Ui.settle();
        MessageActivity notices = open(centre, Ui.view(centre, R.id.lv_my_sys_msg), 0, MessageActivity.class);
        Ui.settle();
        ListView list = Ui.view(notices, R.id.lv_my_sys_msg);
        // The footer is left out of the count; two notices remain.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Calls the long-click listener directly for position 0 and confirms the dialog. The
        // welcome notice is the one left for 100001.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("欢迎加入", server.state.find("notices", "aigo_id", "100001").get("title"));

        // The header's right button, once confirmed, clears every notice, and the empty-state view
        // is shown.
        Ui.view(notices, R.id.header_title_right_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
        assertTrue(server.state.list("notices").isEmpty());
        assertEquals(View.VISIBLE, Ui.view(notices, R.id.linear_my_sys_msg_null).getVisibility());
    }
}
