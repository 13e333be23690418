package com.obreno.library.calendar;

/**
 * One day of the month grid: the Gregorian date (moth is 1-12), its lunar month and day names,
 * and mothFlag: -1 for a day of the month before, 0 of the shown month, 1 of the month after.
 */
public class CalendarBean {
    public int year;
    public int moth;
    public int day;
    public int mothFlag;
    /** Lunar month name without "月", e.g. "正", "闰二", "腊"; "" outside the lunar table. */
    public String chinaMonth = "";
    /** Lunar day name, e.g. "初一", "廿三"; "" outside the lunar table. */
    public String chinaDay = "";

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
        int[] lunar = ChinaDate.solarToLunar(year, moth, day);
        if (lunar != null) {
            chinaMonth = ChinaDate.getChinaMonthString(lunar[1], lunar[3] == 1);
            chinaDay = ChinaDate.getChinaDayString(lunar[2]);
        }
    }
}
