/*
 * Drives the home tab's goods search under Robolectric: opening it from the title bar, seeing the
 * results list, then reopening it to find the keyword kept in the history. Each test runs signed
 * in against the server that StandInTest starts before it. Robolectric only records the intent a
 * click starts on the activity's shadow, and Ui.start then builds that screen and lets its
 * requests settle. The type helper drives the search field and returns the intent it started, or
 * null when the screen refused. Further tests check that a blank keyword and silent voice input
 * start nothing.
 */
package com.valnofen.alliance.home.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** Searching goods from the home tab's title bar, with the history kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest extends StandInTest {
    @Before
    public void setUp() {
        // JUnit runs the superclass's @Before first, so the server already exists when signIn asks
        // it for a session.
        StandIn.signIn("demo");
    }

    @Test
    public void aTypedKeywordListsTheGoodsAndStaysInTheHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity hosts its tabs in a LocalActivityManager; the tab under id "0" holds the
        // title bar, and Ui.view searches that tab's own window.
        Activity home = main.getLocalActivityManager().getActivity("0");
        // Lets the home tab's requests finish, so it has the hot brands to pass on to the search
        // screen.
        Ui.settle();
        Ui.view(home, R.id.home_title_name_layout).performClick();
        // The intent is kept and reused below to open a second search screen that reads the saved
        // history.
        Intent toSearch = shadowOf(home).getNextStartedActivity();
        Activity search = Ui.start(toSearch);
        // Nothing has been searched yet, so the empty-history layout is showing.
        assertEquals(View.VISIBLE, Ui.view(search, R.id.seach_linear_null).getVisibility());
        // The hot brands are those the home page passed on.
        assertEquals(2, ((GridView) Ui.view(search, R.id.nolv_tuijian)).getCount());

        // The keyword has an inner space; the results screen's intent comes back from type.
        Activity list = Ui.start(type(search, "龙 井"));
        // The hint shows the keyword with its space removed, two spaces, then the record count
        // (here 1).
        assertEquals("龙井  共有1条记录", String.valueOf(((EditText) Ui.view(list, R.id.search_input_et)).getHint()));
        ListView goods = Ui.view(list, R.id.china_goods_lv);
        assertEquals("西湖龙井 250g", String.valueOf(((TextView) goods.getChildAt(0).findViewById(R.id.today_dd_name)).getText()));

        // A fresh search screen built from the same intent reads the history the first search
        // saved.
        Activity again = Ui.start(toSearch);
        ListView history = Ui.view(again, R.id.list_gh_key);
        assertEquals("龙井", String.valueOf(((TextView) history.getChildAt(0).findViewById(R.id.tv_search_title)).getText()));
        // Clicking the first history row searches again with its keyword.
        history.performItemClick(history.getChildAt(0), 0, 0);
        Intent fromHistory = shadowOf(again).getNextStartedActivity();
        // The keyword travels in the cat_name extra, and the search screen finishes instead of
        // staying under the results.
        assertEquals("龙井", fromHistory.getStringExtra("cat_name"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A keyword of only spaces starts nothing, so type returns null, and a toast asks for a
        // keyword.
        assertNull(type(search, "  "));
        assertEquals("请输入要搜索的关键词", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceInputHearsNothingAndSearchesNothing() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Ui.view(search, R.id.linear_voice).performClick();
        // Lets the voice attempt end and its toast be posted.
        Ui.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有听到声音"));
        assertNull(shadowOf(search).getNextStartedActivity());
        // The field stays empty and no screen was started.
        assertEquals("", Ui.text(search, R.id.search_input_et));
    }

    /** Types the keyword and presses the keyboard's search key; the screen it starts, if any. */
    private static Intent type(Activity search, String keyword) {
        EditText input = Ui.view(search, R.id.search_input_et);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity removes the intent it returns, so later calls see only newer
        // starts.
        return shadowOf(search).getNextStartedActivity();
    }
}
