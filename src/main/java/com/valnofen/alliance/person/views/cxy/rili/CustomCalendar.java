/*
 * Builds a month view entirely in code, as rows of equal-width text cells added to this vertical
 * layout. The shown month is kept in one Calendar pinned to day 1. The constructor adds the header
 * row, the week row and 42 day cells, then calls showMonth, which writes the title and numbers the
 * cells; monthChange moves the month and calls showMonth again. The arrow cells only report
 * clicks, so the view moves only if the listener calls monthChange. A day cell reports a click
 * only when it holds a day of the shown month.
 */
package com.valnofen.alliance.person.views.cxy.rili;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month calendar: a title row with arrows to the months before and after, a row of week days
 * from Sunday, and the days of the month in six rows of weeks. Clicks on each part are reported
 * to the onClickListener; a day is reported with its date as yyyy年MM月dd日.
 */
public class CustomCalendar extends LinearLayout {

    public interface onClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        void onTitleClick(String monthStr, Date month);

        void onWeekClick(int weekIndex, String weekStr);

        void onDayClick(int day, String dayStr);
    }

    private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

    /**
     * Always kept on day 1. That way DAY_OF_WEEK gives the weekday the month starts on, and adding
     * months never has to clamp the day.
     */
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    /**
     * 42 is six weeks of seven days. The latest possible start (Saturday, offset 6) plus 31 days
     * needs 37 cells, so every month fits.
     */
    private final TextView[] days = new TextView[42];
    private onClickListener listener;

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = row();
        cell(header, "<").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftRowClick();
                }
            }
        });
        // The title gets weight 5 against 1 for each arrow, so it takes five sevenths of the
        // header width.
        title = cell(header, "");
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(title.getText().toString(), month.getTime());
                }
            }
        });
        cell(header, ">").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightRowClick();
                }
            }
        });

        LinearLayout week = row();
        for (int i = 0; i < WEEK.length; i++) {
            final int index = i;
            cell(week, WEEK[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWeekClick(index, WEEK[index]);
                    }
                }
            });
        }

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && v.getTag() != null) {
                    // Works on a clone so the shown month stays on day 1; the tag holds the number
                    // of the clicked cell's day.
                    Calendar day = (Calendar) month.clone();
                    day.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
                    // The day text uses the shown month's year and month with the clicked day,
                    // padded to two digits.
                    listener.onDayClick((Integer) v.getTag(),
                            new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(day.getTime()));
                }
            }
        };
        LinearLayout line = null;
        for (int i = 0; i < days.length; i++) {
            // Every seventh cell starts a new row, so cells 0 to 6 form the first week.
            if (i % 7 == 0) {
                line = row();
            }
            days[i] = cell(line, "");
            days[i].setOnClickListener(dayClick);
        }
        showMonth();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        // Converts 10 dp of vertical padding to pixels; at density 2 that is 20 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void showMonth() {
        title.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
        // Gives the first day's offset from Sunday, 0 to 6. For example, a month starting on
        // Wednesday (DAY_OF_WEEK 4) gives 3, so days[3] shows 1 and a 30-day month ends at
        // days[32].
        int first = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days.length; i++) {
            int day = i - first + 1;
            boolean inMonth = day >= 1 && day <= count;
            days[i].setText(inMonth ? String.valueOf(day) : "");
            // Cells outside the month get no text and a null tag, and the day click handler skips
            // them.
            days[i].setTag(inMonth ? Integer.valueOf(day) : null);
        }
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /** Shows the month delta months after the one shown (before it when delta is negative). */
    public void monthChange(int delta) {
        // Calendar.add rolls the year over, so delta 1 from December shows January of the next
        // year.
        month.add(Calendar.MONTH, delta);
        showMonth();
    }
}
