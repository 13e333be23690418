/*
 * Converts a Gregorian date to a lunar one and formats it in Chinese. The date becomes a day count
 * from the Unix epoch, then the count from the table's first lunar new year. Whole lunar years and
 * then months are subtracted from that count, their lengths read from the per-year bit fields. The
 * formatting methods turn the result into the year's cyclic name, the month name and the day name.
 */
package com.obreno.library.calendar;

/**
 * Chinese lunar calendar for the days from 1900-01-31 (lunar 1900 正月初一) to the end of lunar 2100.
 */
public class ChinaDate {
    /**
     * One entry per lunar year from 1900: bits 15..4 tell whether months 1..12 have 30 days (else
     * 29), bits 3..0 the leap month (0 for none), bit 16 whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };
    /**
     * LUNAR_INFO index is the year minus this, so the helpers accept only years inside the table.
     */
    private static final int FIRST_YEAR = 1900;
    /** Days from 1970-01-01 to 1900-01-31, lunar 1900 正月初一. */
    private static final long FIRST_EPOCH_DAY = -25537;

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - FIRST_YEAR] & 0xf;
    }

    private static int monthDays(int year, int month) {
        // 0x10000 >> month selects bit 16 - month: month 1 reads bit 15 and month 12 reads bit 4.
        return (LUNAR_INFO[year - FIRST_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        // Bit 16 is read only for years with a leap month; other years gain 0 days here.
        return (LUNAR_INFO[year - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * Twelve regular months plus the leap month, if any.
     */
    private static int yearDays(int year) {
        int days = leapDays(year);
        for (int m = 1; m <= 12; m++) {
            days += monthDays(year, m);
        }
        return days;
    }

    /** Days from 1970-01-01 to the given Gregorian date (month 1-12). */
    private static long epochDay(int year, int month, int day) {
        // Counts years from March, so the leap day falls last and January and February belong to
        // the year before.
        long y = month <= 2 ? year - 1 : year;
        // floorDiv rounds negative years down, which keeps yoe within 0..399.
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        // Day of the March-based year: March 1 gives 0, and the 153-per-five-months step spreads
        // the 30- and 31-day months.
        long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // 1970-01-01 gives y 1969, era 4, yoe 369, doy 306, doe 135080, and 4 * 146097 + 135080 -
        // 719468 = 0.
        return era * 146097 + doe - 719468;
    }

    /**
     * The lunar date of a Gregorian date (month 1-12): {year, month 1-12, day 1-30, 1 if the month
     * is a leap month else 0}, or null outside the table.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        long offset = epochDay(year, month, day) - FIRST_EPOCH_DAY;
        // Dates before the table's first day have no lunar date.
        if (offset < 0) {
            return null;
        }
        int y = FIRST_YEAR;
        // Subtracts each whole lunar year the offset still covers, leaving the day index inside
        // year y.
        while (y < FIRST_YEAR + LUNAR_INFO.length && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        // The offset ran past the last year in the table.
        if (y >= FIRST_YEAR + LUNAR_INFO.length) {
            return null;
        }
        int leap = leapMonth(y);
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(y, m);
            if (offset < days) {
                return new int[]{y, m, (int) offset + 1, 0};
            }
            offset -= days;
            // A leap month follows the regular month with the same number, so its days are checked
            // right after that month and returned with the leap flag set to 1.
            if (m == leap) {
                if (offset < leapDays(y)) {
                    return new int[]{y, m, (int) offset + 1, 1};
                }
                offset -= leapDays(y);
            }
        }
        return null;
    }

    /** "正" .. "腊", with "闰" before a leap month. */
    public static String getChinaMonthString(int month, boolean leap) {
        return (leap ? "闰" : "") + MONTHS[month - 1];
    }

    /** "初一" .. "三十". */
    public static String getChinaDayString(int day) {
        // Days 10, 20 and 30 need their own names because day % 10 - 1 would be -1 for them.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // 15 gives DAY_TENS[1] and NUMBERS[4], "十五"; 23 gives "廿三".
        return DAY_TENS[day / 10] + NUMBERS[day % 10 - 1];
    }

    /** The lunar date as shown above the day list, e.g. "甲辰年正月初一"; "" outside the table. */
    public static String oneDay(int year, int month, int day) {
        int[] lunar = solarToLunar(year, month, day);
        if (lunar == null) {
            return "";
        }
        // The 60-year cycle counts from year 4, a 甲子 year: lunar 2024 gives 2020 % 10 = 0 (甲) and
        // 2020 % 12 = 4 (辰).
        return GAN[(lunar[0] - 4) % 10] + ZHI[(lunar[0] - 4) % 12] + "年"
                + getChinaMonthString(lunar[1], lunar[3] == 1) + "月" + getChinaDayString(lunar[2]);
    }
}
