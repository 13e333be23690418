package com.obreno.library.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {
    /** Weeks in a month grid; each week runs Monday to Sunday. */
    public static final int ROWS = 6;

    /** {year, month 1-12, day of month} of the date in the default time zone. */
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** Number of days of a month (1-12). */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The 42 days of the month grid of a month (1-12): six weeks from the Monday on or before the
     * 1st, the days outside the month flagged -1 (before) or 1 (after).
     */
    public static List<CalendarBean> getMonthOfDayList(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Calendar.SUNDAY is 1, MONDAY 2: Monday gives 0 days before the 1st, Sunday 6.
        int before = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DATE, -before);
        List<CalendarBean> list = new ArrayList<>(ROWS * 7);
        for (int i = 0; i < ROWS * 7; i++) {
            CalendarBean bean = new CalendarBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            bean.mothFlag = i < before ? -1 : (bean.moth == month ? 0 : 1);
            list.add(bean);
            c.add(Calendar.DATE, 1);
        }
        return list;
    }
}
