/*
 * Unit-tests the day, week, month and year boundaries in BaseTimeUtils, along with its workday
 * check, its formatters and LazySingletonProvider's one-time creation. Around each test the
 * default time zone is pinned to Asia/Shanghai. This keeps the wall-clock times built by at and
 * the boundaries computed by BaseTimeUtils in one zone whatever the machine's setting.
 * TimeZone.setDefault changes JVM-wide state, so tearDown restores the saved zone.
 */
package com.obreno.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class LibTest {
    private TimeZone mDefault;

    @Before
    public void setUp() {
        mDefault = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefault);
    }

    /**
     * month is 1-based (12 is December) and is turned into Calendar's 0-based month. clear()
     * zeroes the seconds and milliseconds, so at(2024, 3, 5, 0, 0) is exactly midnight of 5 March
     * 2024 in the default zone.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void dayStartsAtMidnightAndEndsAMillisecondBeforeTheNext() {
        long t = at(2024, 3, 5, 13, 45);
        assertEquals(at(2024, 3, 5, 0, 0), BaseTimeUtils.getSomeDayStartTime(t));
        assertEquals(at(2024, 3, 6, 0, 0) - 1, BaseTimeUtils.getSomeDayEndTime(t));
        // 86,400,000 ms is one day, so midnight plus a day minus 1 ms is the last instant of the
        // same date.
        assertTrue(BaseTimeUtils.isSameDate(at(2024, 3, 5, 0, 0), at(2024, 3, 5, 0, 0) + 86_400_000L - 1));
        assertFalse(BaseTimeUtils.isSameDate(at(2024, 3, 5, 23, 59), at(2024, 3, 6, 0, 0)));
    }

    @Test
    public void weekStartsOnMondayAcrossMonthAndYearEdges() {
        // Sunday 10 March belongs to the week of Monday 4 March.
        assertEquals(at(2024, 3, 4, 0, 0), BaseTimeUtils.getSomeWeekStartTime(at(2024, 3, 10, 22, 0)));
        // A Monday midnight is the start of its own week.
        assertEquals(at(2024, 3, 11, 0, 0), BaseTimeUtils.getSomeWeekStartTime(at(2024, 3, 11, 0, 0)));
        // Wednesday 1 January 2025 is in the week of Monday 30 December 2024.
        assertEquals(at(2024, 12, 30, 0, 0), BaseTimeUtils.getSomeWeekStartTime(at(2025, 1, 1, 8, 0)));
        assertTrue(BaseTimeUtils.isSameWeek(at(2024, 12, 30, 0, 0), at(2025, 1, 5, 23, 59)));
        // Sunday 23:59 and the following Monday 00:00 fall in different weeks, so weeks end on
        // Sunday.
        assertFalse(BaseTimeUtils.isSameWeek(at(2024, 3, 10, 23, 59), at(2024, 3, 11, 0, 0)));
    }

    @Test
    public void monthAndYearStartAtTheirFirstDay() {
        // 2024 is a leap year, so 29 February exists and still maps to 1 February.
        assertEquals(at(2024, 2, 1, 0, 0), BaseTimeUtils.getSomeMonthStartTime(at(2024, 2, 29, 18, 0)));
        assertFalse(BaseTimeUtils.isSameMonth(at(2024, 1, 31, 23, 59), at(2024, 2, 1, 0, 0)));
        assertTrue(BaseTimeUtils.isSameMonth(at(2024, 2, 1, 0, 0), at(2024, 2, 29, 23, 59)));
        assertEquals(at(2024, 1, 1, 0, 0), BaseTimeUtils.getSomeYearStartTime(at(2024, 12, 31, 23, 59)));
        assertFalse(BaseTimeUtils.isSameYear(at(2024, 12, 31, 23, 59), at(2025, 1, 1, 0, 0)));
    }

    @Test
    public void workerDaysAreMondayToFriday() {
        assertTrue(BaseTimeUtils.isWorkerDay(at(2024, 3, 4, 9, 0)));   // Monday
        assertTrue(BaseTimeUtils.isWorkerDay(at(2024, 3, 8, 23, 59))); // Friday
        assertFalse(BaseTimeUtils.isWorkerDay(at(2024, 3, 9, 0, 0))); // Saturday
        assertFalse(BaseTimeUtils.isWorkerDay(at(2024, 3, 10, 12, 0))); // Sunday
    }

    @Test
    public void formatsTheCallersRead() {
        assertEquals("20240305", BaseTimeUtils.formatDateOnly(at(2024, 3, 5, 13, 45)));
        assertEquals("周二", BaseTimeUtils.getWeekStr(at(2024, 3, 5, 13, 45)));
        // The argument is in milliseconds: 65,000 ms is 1 min 5 s, giving "1:05", and 3,725,000 ms
        // is 1 h 2 min 5 s, giving "1:02:05".
        assertEquals("1:05", BaseTimeUtils.getShortClockString(65_000));
        assertEquals("1:02:05", BaseTimeUtils.getShortClockString(3_725_000));
    }

    @Test
    public void lazySingletonIsCreatedOnceAcrossThreads() throws Exception {
        final AtomicInteger created = new AtomicInteger();
        final LazySingletonProvider<Object> provider = new LazySingletonProvider<Object>() {
            @Override
            protected Object createInstance() {
                created.incrementAndGet();
                return new Object();
            }
        };
        // Creation is lazy, so building the provider must not call createInstance yet.
        assertEquals(0, created.get());
        final List<Object> seen = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Thread thread = new Thread(() -> {
                Object o = provider.get();
                // seen is an ArrayList shared by eight threads, so each add is done under its
                // lock.
                synchronized (seen) {
                    seen.add(o);
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            // Joining makes all threads finish, and their writes visible, before the counts are
            // checked.
            thread.join();
        }
        assertEquals(1, created.get());
        for (Object o : seen) {
            // Every thread must have received the very instance that get returns afterwards.
            assertSame(provider.get(), o);
        }
    }
}
