/*
 * Experiments with date arithmetic for repeating to-do items. main moves a moment 23 hours in the
 * past onto today's date, keeping its time of day, and prints both calendars and the differences.
 * format and generateSimpleDateFormat render milliseconds as text in a fixed UTC+8 zone.
 * cloneToDoItems copies items and moves each warning time into the current period of its loop
 * type.
 */
package com.obreno.itodo;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TestDate {
    /**
     * Durations in milliseconds. DAY is 86,400,000 and fits in an int; MONTH (30 days) and YEAR
     * (365 days) are fixed lengths, not calendar months or years.
     */
    private final static long DAY = 1000*60*60*24;
    /**
     * The trailing L widens only the last multiplication. The int product before it (108,000,000
     * here, 1,314,000,000 for YEAR) still fits, so MONTH is 2,592,000,000.
     */
    private final static long MONTH = 30*1000*60*60*24L;
    private final static long WEEK = 7*1000*60*60*24L;
    private final static long YEAR = 365*1000*60*60*24L;
    public static void main(String[] argv) {
        // 23 hours ago: now minus one day plus one hour.
        long now = System.currentTimeMillis() - DAY + 1000 * 60 * 60;
        System.currentTimeMillis();
        Calendar warning = BaseTimeUtils.generateCalendar();
        Calendar warningCalendar = BaseTimeUtils.generateCalendar();
        warningCalendar.setTimeInMillis(now);
        Calendar nowCalendar = BaseTimeUtils.generateCalendar();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());

        // Date fields come from today and time-of-day fields from the moment 23 hours ago. When
        // that moment fell on yesterday the result is one day after it, so the last line prints
        // about 86,400,000; after 23:00 both share a date and it prints 0.
        warning.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
        warning.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
        warning.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));

        warning.set(Calendar.HOUR_OF_DAY, warningCalendar.get(Calendar.HOUR_OF_DAY));
        warning.set(Calendar.MINUTE, warningCalendar.get(Calendar.MINUTE));
        warning.set(Calendar.SECOND, warningCalendar.get(Calendar.SECOND));
        warning.set(Calendar.MILLISECOND, warningCalendar.get(Calendar.MILLISECOND));
        // Calendar.MONTH is zero-based, so January prints as 0.
        System.out.println("calendar time:"+ warning.get(Calendar.YEAR)+","+ warning.get(Calendar.MONTH)+","+warning.get(Calendar.DAY_OF_MONTH)+","+warning.get(Calendar.HOUR_OF_DAY)+","+warning.get(Calendar.MINUTE)+","+warning.get(Calendar.SECOND)+","+warning.get(Calendar.MILLISECOND)+",");
        System.out.println("calendar now time:"+ nowCalendar.get(Calendar.YEAR)+","+ nowCalendar.get(Calendar.MONTH)+","+nowCalendar.get(Calendar.DAY_OF_MONTH)+","+nowCalendar.get(Calendar.HOUR_OF_DAY)+","+nowCalendar.get(Calendar.MINUTE)+","+nowCalendar.get(Calendar.SECOND)+","+nowCalendar.get(Calendar.MILLISECOND)+",");
        System.out.println("time now:"+format(System.currentTimeMillis(),F_TIME_FULL_MICRO));
        System.out.println("time now:"+(System.currentTimeMillis() - now));
        System.out.println("calendar time more:"+(warning.getTimeInMillis() - now));
    }


    public static final String F_TIME_FULL_MICRO = "yyyy-MM-dd HH:mm:ss:SSS";

    public static String format(long _millis, String format) {
        SimpleDateFormat sdf = generateSimpleDateFormat(format);
        return sdf.format(new Date(_millis));
    }

    public static String format(Date _date, String format) {
        SimpleDateFormat mSdf = generateSimpleDateFormat(format);
        return mSdf.format(_date);
    }

    /**
     * A new SimpleDateFormat is made on each call, so no instance is shared. Output uses
     * Locale.CHINA and a fixed GMT+08:00 zone whatever the device zone; 0 ms, for example, formats
     * as 1970-01-01 08:00:00:000 with F_TIME_FULL_MICRO.
     */
    public static SimpleDateFormat generateSimpleDateFormat(String format) {
        SimpleDateFormat mSdf = new SimpleDateFormat(format, Locale.CHINA);
        mSdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return mSdf;
    }

    public List<ToDoItem> cloneToDoItems(List<ToDoItem> toDoItemList) {
        List<ToDoItem> res = new ArrayList<>();
        if (!CollectionUtils.isEmpty(toDoItemList)) {
            for (ToDoItem item : toDoItemList) {
                ToDoItem clone = new ToDoItem();
                clone.setTitle(item.getTitle());
                clone.setIu(item.getIu());
                clone.setDetail(item.getDetail());
                clone.setCreateTime(System.currentTimeMillis());
                if (item.getWarningTime() != 0) {
                    Calendar warning = BaseTimeUtils.generateCalendar();
                    Calendar warningCalendar = BaseTimeUtils.generateCalendar();
                    warningCalendar.setTimeInMillis(item.getWarningTime());
                    Calendar nowCalendar = BaseTimeUtils.generateCalendar();
                    nowCalendar.setTimeInMillis(System.currentTimeMillis());
                    // Daily and workday-daily items get today's date with the original time of
                    // day. A 07:30 warning from last Monday becomes 07:30 today, even if that time
                    // has already passed.
                    if (item.getLoopType() == ToDoItem.TYPE_DAILY || item.getLoopType() == ToDoItem.TYPE_WORKER_DAILY) {
                        warning.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
                        warning.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
                        warning.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));

                        warning.set(Calendar.HOUR_OF_DAY, warningCalendar.get(Calendar.HOUR_OF_DAY));
                        warning.set(Calendar.MINUTE, warningCalendar.get(Calendar.MINUTE));
                        warning.set(Calendar.SECOND, warningCalendar.get(Calendar.SECOND));
                        warning.set(Calendar.MILLISECOND, warningCalendar.get(Calendar.MILLISECOND));
                        clone.setWarningTime(warning.getTimeInMillis());
                    } else if (item.getLoopType() == ToDoItem.TYPE_WEEKLY) {
                        // delta is how long ago the original warning was. Rounding it down to whole
                        // weeks and adding one week puts the clone on a weekly slot after now.
                        long delta = nowCalendar.getTimeInMillis() - item.getWarningTime();
                        // For a warning 10 days ago: 10 days / 7 = 1 and (1 + 1) * 7 = 14 days, so
                        // the clone fires 4 days from now at the same clock time, barring a DST
                        // change. A warning exactly 7 days ago also gives 14 days, one week ahead.
                        delta = (delta/ WEEK + 1) * WEEK;
                        clone.setWarningTime(delta + item.getWarningTime());
                    } else if (item.getLoopType() == ToDoItem.TYPE_MONTHLY) {
                        // Takes the current year and month with the original day (capped at the
                        // month's last day) and time of day.
                        warning.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
                        warning.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
                        // getActualMaximum reads the year and month just set. An original on the
                        // 31st cloned in February of a non-leap year becomes the 28th.
                        warning.set(Calendar.DAY_OF_MONTH, Math.min(warningCalendar.get(Calendar.DAY_OF_MONTH), warning.getActualMaximum(Calendar.DAY_OF_MONTH)));

                        warning.set(Calendar.HOUR_OF_DAY, warningCalendar.get(Calendar.HOUR_OF_DAY));
                        warning.set(Calendar.MINUTE, warningCalendar.get(Calendar.MINUTE));
                        warning.set(Calendar.SECOND, warningCalendar.get(Calendar.SECOND));
                        warning.set(Calendar.MILLISECOND, warningCalendar.get(Calendar.MILLISECOND));
                        clone.setWarningTime(warning.getTimeInMillis());
                    } else if (item.getLoopType() == ToDoItem.TYPE_YEARLY) {
                        // Yearly items keep their month and day, moved into the current year; a 5
                        // March warning from an earlier year becomes 5 March this year.
                        warning.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
                        warning.set(Calendar.MONTH, warningCalendar.get(Calendar.MONTH));
                        warning.set(Calendar.DAY_OF_MONTH, warningCalendar.get(Calendar.DAY_OF_MONTH));

                        warning.set(Calendar.HOUR_OF_DAY, warningCalendar.get(Calendar.HOUR_OF_DAY));
                        warning.set(Calendar.MINUTE, warningCalendar.get(Calendar.MINUTE));
                        warning.set(Calendar.SECOND, warningCalendar.get(Calendar.SECOND));
                        warning.set(Calendar.MILLISECOND, warningCalendar.get(Calendar.MILLISECOND));
                        clone.setWarningTime(warning.getTimeInMillis());
                    }
                }
                // Loop type and loop id are copied for every item, whether or not a warning was
                // moved.
                clone.setLoopType(item.getLoopType());
                clone.setLoopId(item.getLoopId());
                res.add(clone);
            }
        }
        return res;
    }
}
