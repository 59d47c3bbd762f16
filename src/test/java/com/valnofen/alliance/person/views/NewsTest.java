/*
 * Follows news from the Me tab's selected-market tile into an article and its comment screens,
 * checking screen text and the news_comments records that the server stores. market opens the news
 * screen, and page finds the list of one pager page. article opens an article at a list position
 * and returns its controller, so a test can pause and resume it. title and comment read text from
 * freshly built rows. setUp signs in "demo", whose comments are stored with aigo_id 100001.
 */
package com.valnofen.alliance.person.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The selected market's news, an article, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends StandInTest {
    @Before
    public void setUp() {
        StandIn.signIn("demo");
    }

    /** The Me tab's selected-market tile opens the news, which lists the first category. */
    private static Activity market() {
        Activity me = Ui.meTab();
        Ui.view(me, R.id.rl_person_jingxuanbazaar).performClick();
        return Ui.next(me, SelectedMarketActivity.class);
    }

    /** The news list of a category's page (the pager adds its pages in front of each other). */
    private static ListView page(Activity market, int index) {
        // The pager keeps several page views as children, not in index order. Page 0's list is the
        // one with a header, the banner; other pages have none, and the list must already have an
        // adapter. For index 1, the first headerless child with an adapter is returned.
        ViewPager pager = Ui.view(market, R.id.sift_news_viewpager);
        pager.setCurrentItem(index);
        Ui.settle();
        for (int k = 0; k < pager.getChildCount(); k++) {
            ListView list = pager.getChildAt(k).findViewById(R.id.lv_news);
            if ((list.getHeaderViewsCount() > 0) == (index == 0) && list.getAdapter() != null) return list;
        }
        // Reached when no child matches, for instance when the page was not yet built.
        throw new AssertionError("no list on page " + index);
    }

    private static String title(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so the text comes from the data at
        // position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_surround_adapter_name)).getText().toString();
    }

    /** Opens the article at position in the first category's list (0 is the banner). */
    private static ActivityController<SiftNewsDetailActivity> article(Activity market, int position) {
        // Positions count the banner header as 0; the view may be null because only the position
        // is used.
        page(market, 0).performItemClick(null, position, 0);
        ActivityController<SiftNewsDetailActivity> c = Robolectric.buildActivity(SiftNewsDetailActivity.class,
            Shadows.shadowOf(market).getNextStartedActivity()).setup();
        Ui.settle();
        return c;
    }

    private static String comment(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_comment_adapter_content)).getText().toString();
    }

    @Test
    public void aCommentShowsUnderItsNews() {
        Activity market = market();
        assertEquals("行业资讯", Ui.text(market, R.id.sift_news1));
        assertEquals("国货品牌展销会", title(page(market, 0), 2));
        ActivityController<SiftNewsDetailActivity> detailC = article(market, 2);
        Activity detail = detailC.get();
        assertEquals("国货品牌展销会", Ui.text(detail, R.id.sift_news_title));
        // Before any comment, the article shows a count of 0 and the no-comment text.
        assertEquals("0跟帖", Ui.text(detail, R.id.sift_news_gt));
        assertEquals("暂无跟贴", Ui.text(detail, R.id.sift_news_seeallgt));

        detail.findViewById(R.id.sift_news_linear_conmnet).performClick();
        Activity comment = Ui.next(detail, SiftNewsCommentActivity.class);
        ((EditText) comment.findViewById(R.id.tv_comment_content)).setText("展销会几号开始？");
        comment.findViewById(R.id.tv_comment_commit).performClick();
        Ui.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful commit finishes the comment screen.
        assertTrue(comment.isFinishing());
        // Pausing and resuming makes the article reload, so the count reads 1 and the new comment
        // sits at row 0.
        detailC.pause().resume();
        Ui.settle();
        assertEquals("1跟帖", Ui.text(detail, R.id.sift_news_gt));
        assertEquals("展销会几号开始？", comment(detail.findViewById(R.id.sift_news_nolv), 0));
        Map<String, Object> stored = server.state.find("news_comments", "content", "展销会几号开始？");
        // The stored record links the comment to news "2" and to the signed-in user 100001.
        assertEquals("2", stored.get("news_id"));
        assertEquals("100001", stored.get("aigo_id"));

        // sharing goes to WeChat, whose stand-in does not take it
        detail.findViewById(R.id.sift_news_linear_share).performClick();
        Ui.settle();
        assertEquals("无法打开微信，分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Activity detail = article(market(), 1).get();
        detail.findViewById(R.id.sift_news_linear_conmnet).performClick();
        Activity comment = Ui.next(detail, SiftNewsCommentActivity.class);
        comment.findViewById(R.id.tv_comment_commit).performClick();
        Ui.settle();
        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        // Article 1 already has one stored comment; the empty commit leaves that count at 1 and
        // keeps the screen open.
        assertEquals(1, server.state.findAll("news_comments", "news_id", "1").size());
    }

    @Test
    public void allCommentsOpenFromTheArticleAndTakeANewOne() {
        for (int k = 0; k < 3; k++) {
            // Three copies of comment 1 give article 1 four comments in all. The article shows 3
            // of them plus the see-all text, and the full list counts 4, then 5 after one more.
            server.state.list("news_comments").add(new java.util.HashMap<>(server.state.find("news_comments", "comment_id", "1")));
        }
        Activity detail = article(market(), 1).get();
        assertEquals(3, detail.<ListView>findViewById(R.id.sift_news_nolv).getAdapter().getCount());
        assertEquals("查看全部跟帖", Ui.text(detail, R.id.sift_news_seeallgt));
        detail.findViewById(R.id.sift_news_seeallgt).performClick();
        Activity all = Ui.next(detail, PersonCommentListActivity.class);
        assertEquals("4", Ui.text(all, R.id.tv_comment_counts));
        ((EditText) all.findViewById(R.id.edit_comment_content)).setText("已收藏");
        all.findViewById(R.id.tv_comment_pl).performClick();
        Ui.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", Ui.text(all, R.id.tv_comment_counts));
        // The newest comment is listed first.
        assertEquals("已收藏", comment(all.findViewById(R.id.gold_details_list), 0));
    }
}
