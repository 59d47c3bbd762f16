/*
 * Checks the CXY member screens under Robolectric. One test covers a signed-in member's home
 * figures and the screens behind its grid. The other has a non-member pay to join and then appear
 * in the inviter's team. Each screen is opened from the intent the previous screen started, and
 * figures that arrive later are awaited rather than read at once.
 */
package com.valnofen.alliance.person.views.cxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.person.views.cxy.rili.CalendarActivity;
import com.valnofen.alliance.person.views.cxy.rili.CustomCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Map;

import standin.ShopActs;

/** Joining CXY, and a member's dividends, bonuses, ranking and team. */
@RunWith(RobolectricTestRunner.class)
public class CxyTest extends StandInTest {
    /** CXY's home, opened as the shop's grid opens it. */
    private static CXYActivity home() {
        // Opens a fresh home on each call, so its figures reflect the server at that moment.
        return Ui.open(CXYActivity.class, new Intent(RuntimeEnvironment.getApplication(), CXYActivity.class));
    }

    private static <T extends Activity> T cell(Activity home, int position, Class<T> type) {
        AdapterView<?> menu = Ui.view(home, R.id.gv_cxd_show);
        // Clicks the grid cell built through the adapter, then opens the activity from the intent
        // home last started, as the type the caller names.
        menu.getAdapter().getView(position, null, menu).findViewById(R.id.rel_cxy_goodslist).performClick();
        return Ui.open(type, Ui.started(home));
    }

    /** The calendar's cell of a day of the month shown. */
    private static View day(ViewGroup calendar, String number) {
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View child = calendar.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = day((ViewGroup) child, number);
                if (found != null) return found;
            } else if (child.getTag() != null && number.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void memberSeesDividendsBonusesRankingAndTeam() {
        StandIn.signIn("demo");
        CXYActivity home = home();
        Ui.waitFor(() -> "36.50".equals(Ui.text(home, R.id.tv_cxd_allsr)));
        // The demo member already belongs, so the join panel is hidden, and two more volunteers
        // are needed for the next level.
        assertEquals(View.GONE, Ui.view(home, R.id.openshop_layout).getVisibility());
        assertEquals("距离下一个社员级别还差2个志愿者", Ui.text(home, R.id.tv_cxd_yes_username));

        CXYFHActivity dividends = cell(home, 0, CXYFHActivity.class);
        Ui.waitFor(() -> "1".equals(Ui.text(dividends, R.id.tv_cxy_zdzs)));
        Ui.view(dividends, R.id.rl_information_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dividends).getNextStartedActivityForResult();
        CalendarActivity calendar = Ui.open(CalendarActivity.class, pick.intent);
        CustomCalendar month = Ui.view(calendar, R.id.cal);
        // The day the demo member joined: 5 January 2026.
        Calendar now = Calendar.getInstance();
        // MONTH is zero-based, so subtracting it steps back to January of the current year, and
        // each year of difference adds 12. The offset is negative whenever today is later than
        // that January.
        month.monthChange((2026 - now.get(Calendar.YEAR)) * 12 - now.get(Calendar.MONTH));
        day(month, "5").performClick();
        // The calendar's result code and intent are handed to the dividends screen, which then
        // shows that day's figures.
        shadowOf(dividends).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        Ui.waitFor(() -> "398.00".equals(Ui.text(dividends, R.id.tv_cxy_zje)));
        assertEquals("2026年01月05日", Ui.text(dividends, R.id.tv_cxy_todaydate));
        assertEquals("1", Ui.text(dividends, R.id.tv_cxy_xzdzs));

        Activity bonus = cell(home, 2, CXYMoneyDetailActivity.class);
        RecyclerView rows = Ui.view(bonus, R.id.rv_cxd_zjmx);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        Activity ranking = cell(home, 3, CXYRankActivity.class);
        Ui.waitFor(() -> "总排名：1".equals(Ui.text(ranking, R.id.cxd_zpm)));

        Activity team = cell(home, 6, CXYTDListActivity.class);
        Ui.waitFor(() -> ((AdapterView<?>) Ui.view(team, R.id.china_goods_lv)).getAdapter() != null);
        assertEquals(View.VISIBLE, Ui.view(team, R.id.empty_layout).getVisibility());
    }

    @Test
    public void nonMemberJoinsAndCountsForTheInviter() {
        Map<String, Object> lihua = StandIn.signIn("lihua");
        CXYActivity home = home();
        // The second user is not a member: the member panel is hidden and the join panel shows.
        Ui.waitFor(() -> Ui.view(home, R.id.cxdhome_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, Ui.view(home, R.id.openshop_layout).getVisibility());
        Ui.view(home, R.id.tv_open_shop_pay).performClick();
        Ui.settle();
        Intent pay = Ui.started(home);
        assertEquals(AigoPayUtilActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is asked for sel 4, and its order_sn extra is the order marked paid
        // below.
        assertEquals(4, pay.getIntExtra("sel", 0));

        // Test only: WeChat pays the order and tells the back end.
        ShopActs.paid(server, pay.getStringExtra("order_sn"));
        CXYActivity member = home();
        Ui.waitFor(() -> Ui.view(member, R.id.openshop_layout).getVisibility() == View.GONE);
        // The map returned by signIn reads is_cxy as 1 after payment, so it follows the server's
        // record.
        assertEquals("1", lihua.get("is_cxy"));

        StandIn.signIn("demo");
        Activity team = cell(home(), 6, CXYTDListActivity.class);
        AdapterView<?> list = Ui.view(team, R.id.china_goods_lv);
        Ui.waitFor(() -> list.getAdapter() != null);
        assertEquals("李华", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_fxtd_name))
            .getText().toString());
        CXYActivity inviter = home();
        // The new member now counts for the inviter, lowering the gap from 2 volunteers to 1.
        Ui.waitFor(() -> "距离下一个社员级别还差1个志愿者".equals(Ui.text(inviter, R.id.tv_cxd_yes_username)));
    }
}
