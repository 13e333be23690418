/*
 * Every helper builds a fresh Monday-first Calendar or SimpleDateFormat per call, in the default
 * time zone and locale, so no calendar or formatter is shared between threads. Day, week, month
 * and year starts all come from dayStart, which zeroes the clock fields. The isSame checks compare
 * two such starts, and the string helpers differ only in their pattern.
 */
package com.obreno.library.base;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers in local time. Weeks start on Monday. End times are the last millisecond of the
 * period.
 */
public class BaseTimeUtils {
    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday (1) is at index 0 and Saturday (7) at index 6.
     */
    private static final String[] WEEK_STR = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private BaseTimeUtils() {
    }

    /** A calendar at the current time whose weeks start on Monday. */
    public static Calendar generateCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    /**
     * Keeps the local date of time and sets the clock to 00:00:00.000.
     */
    private static Calendar dayStart(long time) {
        Calendar calendar = generateCalendar();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static long getSomeDayStartTime(long time) {
        return dayStart(time).getTimeInMillis();
    }

    public static long getSomeDayEndTime(long time) {
        Calendar calendar = dayStart(time);
        // Adds one calendar day instead of 86,400,000 ms, so days of 23 or 25 hours around a clock
        // change still end at the next midnight minus 1 ms.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getSomeWeekStartTime(long time) {
        Calendar calendar = dayStart(time);
        // Days since Monday: Monday (2) gives 0, Saturday (7) gives 5 and Sunday (1) gives 6, so a
        // Sunday falls in the week that began six days earlier.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return calendar.getTimeInMillis();
    }

    public static long getSomeMonthStartTime(long time) {
        Calendar calendar = dayStart(time);
        // Set after dayStart, so the result is the first day of the month at 00:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long getSomeYearStartTime(long time) {
        Calendar calendar = dayStart(time);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    public static long getTodayStartTime() {
        return getSomeDayStartTime(System.currentTimeMillis());
    }

    public static long getTodayEndTime() {
        return getSomeDayEndTime(System.currentTimeMillis());
    }

    public static long getThisYearStartTime() {
        return getSomeYearStartTime(System.currentTimeMillis());
    }

    public static boolean isSameDate(long time1, long time2) {
        // Two times on the same local date share one day start; 00:00 and 23:59 of one day compare
        // equal.
        return getSomeDayStartTime(time1) == getSomeDayStartTime(time2);
    }

    public static boolean isSameWeek(long time1, long time2) {
        // Equal week starts mean the same Monday-to-Sunday week, even across a month or year end.
        return getSomeWeekStartTime(time1) == getSomeWeekStartTime(time2);
    }

    public static boolean isSameMonth(long time1, long time2) {
        return getSomeMonthStartTime(time1) == getSomeMonthStartTime(time2);
    }

    public static boolean isSameYear(long time1, long time2) {
        return getSomeYearStartTime(time1) == getSomeYearStartTime(time2);
    }

    /** Monday to Friday. */
    public static boolean isWorkerDay(long time) {
        int dayOfWeek = getDayOfWeek(time);
        // Only Saturday and Sunday are excluded; holidays are not considered.
        return dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY;
    }

    /** {@link Calendar#DAY_OF_WEEK}: Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public static int getDayOfWeek(long time) {
        return field(time, Calendar.DAY_OF_WEEK);
    }

    /** {@link Calendar#MONTH}, 0 for January. */
    public static int getMonth(long time) {
        return field(time, Calendar.MONTH);
    }

    public static int getDayOfMonth(long time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    private static int field(long time, int field) {
        Calendar calendar = generateCalendar();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }

    /** 周一 .. 周日. */
    public static String getWeekStr(long time) {
        return WEEK_STR[getDayOfWeek(time) - 1];
    }

    private static String format(String pattern, long time) {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getDateStrFromTimeMillis(long time, SimpleDateFormat format) {
        // Uses the caller's formatter as it is, with that formatter's own pattern, zone and
        // locale.
        return format.format(new Date(time));
    }

    public static String getDateStrFromTimeMillis(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 2024-03-05 */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 2024-03-05 08:30:00 */
    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** Down to the millisecond, digits only: 20240305083000123. */
    public static String formatDateFull(long time) {
        return format("yyyyMMddHHmmssSSS", time);
    }

    /** Eight characters: 20240305. */
    public static String formatDateOnly(long time) {
        return format("yyyyMMdd", time);
    }

    /** 08:30 */
    public static String formatHMOnly(long time) {
        return format("HH:mm", time);
    }

    /** 03-05 */
    public static String formatMonthDateOnly(long time) {
        return format("MM-dd", time);
    }

    /** 03月05日 */
    public static String formatMonthDateOnlyWithCN(long time) {
        return format("MM月dd日", time);
    }

    /** 08:30 */
    public static String getStringClockOnl(long time) {
        return format("HH:mm", time);
    }

    /** "03-05 ", a space before the week name callers append. */
    public static String getStringDateOnlyShort(long time) {
        return format("MM-dd ", time);
    }

    /** 03-05 08:30, with the year in front when it is not this year. */
    public static String getStringTimeShort(long time) {
        // Compared with the current time, so the same input can give a different string after New
        // Year.
        if (isSameYear(time, System.currentTimeMillis())) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 2024年03月 */
    public static String getStringYearMonth(long time) {
        return format("yyyy年MM月", time);
    }

    /** A duration as m:ss, or h:mm:ss from one hour on. */
    public static String getShortClockString(long duration) {
        // Negative durations count as 0 and give 0:00; any remainder below one second is dropped.
        long seconds = Math.max(0, duration) / 1000;
        // Worked through: 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so 1:02:05;
        // 65,000 ms has 0 hours and gives 1:05.
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
