/*
 * Static getters and setters over one private SharedPreferences file, reached through the
 * application context from AppUtils. Each pairs a fixed key with a boolean or long value. Boolean
 * setters use apply(), which returns before the disk write; the two long setters use commit(),
 * which writes synchronously on the calling thread. Missing keys read as true for the review flag,
 * false for the other booleans and 0 for the times.
 */
package com.obreno.library.base;

import android.content.Context;

import com.obreno.library.utils.AppUtils;

public class BaseSharedPreferencesManager {
    protected static final String SP_NAME = "sp_itodo";

    public static final String KEY_GLOBAL_CONFIG = "global_config";

    public static final String KEY_HUAWEI_REVIEW = "huawei_342";

    public static void setHuaweiReview(boolean huaweiReview) {
        AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HUAWEI_REVIEW, huaweiReview).apply();
    }

    /**
     * Returns true when the flag was never written, unlike the other boolean getters.
     */
    public static boolean getHuaweiReview() {
        return AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HUAWEI_REVIEW, true);
    }

    /*
     * 隐私协议是否显示过
     */
    private static final String KEY_PRIVACY_SHOWED = "key_privacy_showed";

    public static void setPrivacyShowed(boolean privacyShowed) {
        AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY_SHOWED, privacyShowed).apply();
    }

    public static boolean getPrivacyShowed() {
        return AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY_SHOWED, false);
    }

    /**
     * A separate key from KEY_PRIVACY_SHOWED; the two flags are stored and read independently.
     */
    private static final String KEY_HAS_SHOW_PRIVACY = "key_has_show_privacy";

    public static void setHasShowPrivacy(boolean show) {
        AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_SHOW_PRIVACY, show).apply();
    }

    public static boolean getHasShowPrivacy() {
        return AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_SHOW_PRIVACY, false);
    }

    private static final String KEY_HAS_SHOW_MIUI_LOCK_SCREEN_PERMISSION = "key_has_show_miui_lock_screen_permission";
    public static void setHasShowMiuiLockScreenPermission(boolean show) {
        AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_SHOW_MIUI_LOCK_SCREEN_PERMISSION, show).apply();
    }

    /**
     * Its name differs from the setter's, but it reads the same key that
     * setHasShowMiuiLockScreenPermission writes.
     */
    public static boolean getHasMiuiLockScreenPermission() {
        return AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_SHOW_MIUI_LOCK_SCREEN_PERMISSION, false);
    }

    private static final String KEY_VIP_VALID_WARNING_TIME = "key_vip_valid_warning_time";
    /**
     * commit() blocks until the write finishes; its boolean result is discarded.
     */
    public static void setVipValidWarningTime(long time){
        AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_VIP_VALID_WARNING_TIME, time).commit();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public static long getVipValidWarningTime() {
        return AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_VIP_VALID_WARNING_TIME, 0);
    }

    //daily report 上次弹出时间
    private static final String KEY_DAILY_REPORT_TIME = "key_daily_report_time";
    /**
     * Same pattern as the VIP time: a synchronous commit, and 0 when unset.
     */
    public static void setDailyReportTime(long time){
        AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_DAILY_REPORT_TIME, time).commit();
    }

    public static long getDailyReportTime() {
        return AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_DAILY_REPORT_TIME, 0);
    }

}
