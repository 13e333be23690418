/*
 * Tracks a daily sign-in streak stored in shared preferences. If the user has already signed in
 * today, signIn only reports the click. Otherwise it applies the streak-expiry rule first and then
 * increments the day count, so a lapsed streak counts up from zero. A streak is kept while today
 * is the last sign-in date or up to three days after it, and VIP users always keep it.
 */
package com.obreno.itodo.score;

import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.vip.VipManager;

public final class SignInManager {

    private SignInManager() {
    }

    public static void signIn() {
        if (isSignedToday()) {
            ReportUtils.reportClickSignUp(false);
            return;
        }
        ReportUtils.reportClickSignUp(true);
        // This must run before the increment; otherwise a lapsed count would be increased instead
        // of restarted.
        checkSignInDays();
        SharedPreferencesManager.incrementSignInDays();
    }

    // 判断今日是否已签到
    public static boolean isSignedToday() {
        return BaseTimeUtils.isSameDate(System.currentTimeMillis(), SharedPreferencesManager.getLastSignInTime());
    }

    public static int getSignedDays() {
        checkSignInDays();
        return SharedPreferencesManager.getSignInDays();
    }

    // 距上次签到超过三天则重置签到天数（VIP除外）
    public static void checkSignInDays() {
        if (VipManager.Companion.isVip()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Compares today with the last sign-in time shifted by 0, 1, 2 and 3 days. A sign-in on
        // Monday keeps the streak through Thursday; on Friday none of the four match, so both the
        // count and the stored time are cleared.
        if (!BaseTimeUtils.isSameDate(now, SharedPreferencesManager.getLastSignInTime())
                && !BaseTimeUtils.isSameDate(now, SharedPreferencesManager.getLastSignInTime() + 1000 * 60 * 60 * 24)
                && !BaseTimeUtils.isSameDate(now, SharedPreferencesManager.getLastSignInTime() + 1000 * 60 * 60 * 24 * 2)
                && !BaseTimeUtils.isSameDate(now, SharedPreferencesManager.getLastSignInTime() + 1000 * 60 * 60 * 24 * 3)) {
            SharedPreferencesManager.setSignInDays(0);
            SharedPreferencesManager.setLastSignInTime(0);
        }
    }
    /**
     * Applies the same window as checkSignInDays, but to a given time and without changing any
     * stored value.
     */
    public static boolean checkSignInDaysValid(long lastSignInTime) {
        if (VipManager.Companion.isVip()) {
            return true;
        }
        long now = System.currentTimeMillis();
        return BaseTimeUtils.isSameDate(now, lastSignInTime)
                || BaseTimeUtils.isSameDate(now, lastSignInTime + 1000 * 60 * 60 * 24)
                || BaseTimeUtils.isSameDate(now, lastSignInTime + 1000 * 60 * 60 * 24 * 2)
                || BaseTimeUtils.isSameDate(now, lastSignInTime + 1000 * 60 * 60 * 24 * 3);
    }
}
