/*
 * Opens the feedback screen from the Me tab and checks that feedback needs both a type, chosen in
 * a dialog, and content before it is sent. type must run before send for a record to appear in
 * server.state; send without them only raises a prompt toast and keeps the screen open.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback sent from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    private static Activity feedback() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.rl_person_yjfk).performClick();
        return Ui.next(me, PersonFaqAskActivity.class);
    }

    /** Picks the feedback type in its dialog. */
    private static void type(Activity ask, int radio) {
        // The radio sets the type and commit closes the dialog; the chosen type then shows in
        // tv_title.
        ask.findViewById(R.id.linear_cz).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(radio).performClick();
        d.findViewById(R.id.commit).performClick();
    }

    private static void send(Activity ask) {
        // The right header button sends; Ui.settle lets the reply arrive before the toast is read.
        ask.findViewById(R.id.header_title_right_tv).performClick();
        Ui.settle();
    }

    @Test
    public void feedbackIsSent() {
        Activity ask = feedback();
        type(ask, R.id.rb_page);
        assertEquals("页面意见", Ui.text(ask, R.id.tv_title));
        ((EditText) ask.findViewById(R.id.et_explor_matter_title)).setText("订单页字太小");
        send(ask);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        Map<String, Object> f = server.state.find("feedbacks", "aigo_id", "100001");
        assertEquals("页面意见", f.get("title"));
        assertEquals("订单页字太小", f.get("content"));
    }

    @Test
    public void anEmptyTypeOrFeedbackIsNotSent() {
        Activity ask = feedback();
        ((EditText) ask.findViewById(R.id.et_explor_matter_title)).setText("订单页字太小");
        // First send: content but no type, which gives the title prompt.
        send(ask);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.rb_gn);
        ((EditText) ask.findViewById(R.id.et_explor_matter_title)).setText("");
        send(ask);
        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        // Neither attempt finishes the screen or stores a feedback record.
        assertTrue(server.state.list("feedbacks").isEmpty());
    }
}
