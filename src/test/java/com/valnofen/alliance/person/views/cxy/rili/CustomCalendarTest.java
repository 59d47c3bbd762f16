/*
 * Checks that clicking a day after moving the calendar back one month reports that day's full date
 * in the earlier month.
 */
package com.valnofen.alliance.person.views.cxy.rili;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CustomCalendarTest {

    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dayOfThePreviousMonthIsReportedAsItsFullDate() {
        final CustomCalendar cal = new CustomCalendar(RuntimeEnvironment.getApplication(), null);
        final List<String> days = new ArrayList<String>();
        // The listener sends the arrow clicks to monthChange and records each day click as its
        // number and formatted date.
        cal.setOnClickListener(new CustomCalendar.onClickListener() {
            public void onLeftRowClick() {
                cal.monthChange(-1);
            }

            public void onRightRowClick() {
                cal.monthChange(1);
            }

            public void onTitleClick(String monthStr, Date month) {
            }

            public void onWeekClick(int weekIndex, String weekStr) {
            }

            public void onDayClick(int day, String dayStr) {
                days.add(day + " " + dayStr);
            }
        });

        find(cal, "<").performClick();
        // find searches depth-first, so this clicks the first view whose text is 5 after the move.
        find(cal, "5").performClick();

        Calendar expected = Calendar.getInstance();
        // The day is set to 5 before going back a month, so a late day such as 31 cannot roll over
        // into the wrong month.
        expected.set(Calendar.DAY_OF_MONTH, 5);
        expected.add(Calendar.MONTH, -1);
        // Exactly one day click is expected, with its date formatted as year, month and day in the
        // Chinese pattern.
        assertEquals("[5 " + new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(expected.getTime()) + "]",
                days.toString());
    }
}
