/*
 * Tests three parts of the calendar library: ChinaDate's lunar date text, and CalendarUtil's
 * 42-day month grid that starts on Monday. It also tests CalendarDateView inside CalendarLayout,
 * which on its first layout reports today, folds to one week row when a day is tapped, and pages
 * when a day of the next month is tapped. The Config runs these tests with a plain
 * android.app.Application.
 */
package com.obreno.library.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarTest {

    @Test
    public void lunarDates() {
        // Lunar new year 2024 falls on 10 February, so 9 February is the thirtieth of the twelfth
        // month of the year before.
        assertEquals("甲辰年正月初一", ChinaDate.oneDay(2024, 2, 10));
        assertEquals("癸卯年腊月三十", ChinaDate.oneDay(2024, 2, 9));
        // 2023 has a leap second month, 2020 a leap fourth month.
        assertEquals("癸卯年闰二月初一", ChinaDate.oneDay(2023, 3, 22));
        assertEquals("癸卯年二月三十", ChinaDate.oneDay(2023, 3, 21));
        assertEquals("庚子年闰四月初十", ChinaDate.oneDay(2020, 6, 1));
        assertEquals("庚子年正月初一", ChinaDate.oneDay(2020, 1, 25));
        assertEquals("庚子年正月初一", ChinaDate.oneDay(1900, 1, 31));
        // 31 January 1900 is the earliest date with a result here; a day earlier is expected to
        // give the empty string.
        assertEquals("", ChinaDate.oneDay(1900, 1, 30));
        CalendarBean bean = new CalendarBean(2023, 3, 22);
        // CalendarBean keeps the lunar month, with its leap prefix, apart from the lunar day.
        assertEquals("闰二", bean.chinaMonth);
        assertEquals("初一", bean.chinaDay);
    }

    @Test
    public void monthGridStartsOnMonday() {
        // 2024-02-01 is a Thursday: the grid starts on Monday 2024-01-29.
        List<CalendarBean> days = CalendarUtil.getMonthOfDayList(2024, 2);
        // The grid is always six rows of seven. February 2024 starts on a Thursday, so January 29
        // to 31 fill indexes 0 to 2 and February 1 to 29 fill indexes 3 to 31. March days fill 32
        // to 41. mothFlag is -1 for the month before, 0 for the shown month and 1 for the month
        // after.
        assertEquals(42, days.size());
        assertEquals(29, days.get(0).day);
        assertEquals(1, days.get(0).moth);
        assertEquals(-1, days.get(0).mothFlag);
        assertEquals(1, days.get(3).day);
        assertEquals(0, days.get(3).mothFlag);
        assertEquals(29, days.get(31).day);
        assertEquals(1, days.get(32).mothFlag);
        assertEquals(3, days.get(32).moth);
        // 2024-04-01 is a Monday: no days of March.
        assertEquals(0, CalendarUtil.getMonthOfDayList(2024, 4).get(0).mothFlag);
        // April 2024 starts on a Monday, so its 30 days fill indexes 0 to 29, leaving 12 cells for
        // May.
        assertEquals(1, CalendarUtil.getMonthOfDayList(2024, 4).get(0).day);
    }

    @Test
    public void dateViewShowsMonthAndReportsChosenDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarLayout layout = new CalendarLayout(activity, null);
        CalendarDateView dateView = new CalendarDateView(activity, null);
        layout.addView(dateView);
        activity.setContentView(layout);
        final List<CalendarBean> chosen = new ArrayList<>();
        dateView.setAdapter(new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                TextView text = convertView == null ? new TextView(parentView.getContext()) : (TextView) convertView;
                text.setText(bean.day + " " + bean.chinaDay);
                return text;
            }
        });
        dateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarBean bean) {
                chosen.add(bean);
            }
        });
        // One measure and layout pass at 700 px wide is expected to report exactly one day,
        // today's.
        dateView.initData();
        layout.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, 700, layout.getMeasuredHeight());

        int[] today = CalendarUtil.getYMD(new Date());
        assertEquals(1, chosen.size());
        assertEquals(today[2], chosen.get(0).day);
        // dateView holds several month pages as children; findCurrent picks the one showing
        // today's month.
        CalendarView month = findCurrent(dateView);
        assertEquals(42, month.getChildCount());
        int fullHeight = dateView.getMeasuredHeight();

        // Tapping a day of the shown month reports it and folds the calendar to its week.
        int index = month.indexOfDay(today[2] == 1 ? 2 : 1);
        month.getChildAt(index).performClick();
        assertEquals(2, chosen.size());
        assertEquals(month.getChildAt(index).isSelected(), true);
        assertEquals(CalendarLayout.TYPE_FOLD, layout.getType());
        layout.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // When folded, the view measures to one of its six rows; the division is an integer one.
        assertEquals(fullHeight / 6, dateView.getMeasuredHeight());

        // Tapping a day of the next month pages there and reports it.
        month.getChildAt(41).performClick();
        CalendarBean last = chosen.get(chosen.size() - 1);
        assertEquals(month.getData().get(41).day, last.day);
        // After paging, the reported day belongs to the shown month, so its flag is 0.
        assertEquals(0, last.mothFlag);
        assertEquals(today[1] % 12 + 1, last.moth);
    }

    private static CalendarView findCurrent(CalendarDateView dateView) {
        int[] today = CalendarUtil.getYMD(new Date());
        for (int i = 0; i < dateView.getChildCount(); i++) {
            CalendarView v = (CalendarView) dateView.getChildAt(i);
            // Index 15 always falls inside the shown month: with 0 to 6 leading days it is day 10
            // to 16.
            CalendarBean mid = v.getData().get(15);
            if (mid.year == today[0] && mid.moth == today[1]) {
                return v;
            }
        }
        // null when no page shows today's month.
        return null;
    }
}
