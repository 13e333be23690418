/*
 * Stores the app's small settings, flags, counters and lists as key/value pairs in one Android
 * SharedPreferences file named "sp_itodo", fetched through the application context on every call,
 * so each static method works from anywhere without an instance. Scalars are stored directly,
 * while the global config, the quadrant sort order, the widget id arrays and the label and project
 * lists are saved as fastjson JSON strings and parsed back on read. Each score kind pairs a
 * running total with a capped bonus ("sugar"), and adding to a total folds in the current bonus.
 * clearData resets only the sign-in and score keys.
 */
package com.obreno.itodo.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obreno.itodo.bean.AppWidgetIds;
import com.obreno.itodo.bean.GlobalConfig;
import com.obreno.library.base.BaseSharedPreferencesManager;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.utils.AppUtils;
import com.umeng.umcrash.UMCrash;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no instance state: every member is static and each call asks the application context for
 * the "sp_itodo" preferences again, so after apply() returns every getter in the process sees the
 * new value, even though the disk write finishes in the background.
 */
public class SharedPreferencesManager extends BaseSharedPreferencesManager {

    /**
     * Prefix for the custom crash-log messages sent when the stored label or project JSON cannot
     * be parsed.
     */
    private static final String TAG = "SharedPreferencesManager";
    /**
     * Preference key strings. Changing one of them orphans whatever was already saved under the
     * old string, and readers then fall back to their default values.
     */
    private static final String KEY_CURRENT_SKIN = "key_current_skin";
    private static final String KEY_LAST_PULLED_TIME = "key_last_pulled_time";
    private static final String KEY_LAST_UPLOADED_TIME = "key_last_uploaded_time";
    private static final String KEY_SETTING_TO_ADD_NEXT = "key_setting_to_add_next";
    private static final String KEY_SETTING_MULTI_DIMENSION_INDEX = "key_setting_multi_dimension_index";
    private static final String KEY_SETTING_TIME_AXIS_SORT = "key_setting_time_axis_sort";
    private static final String KEY_SETTING_MAIN_PAGE_TIME_AXIS_FIRST = "key_setting_main_page_time_axis_first";
    private static final String KEY_SETTING_FOUR_QUADRANT_SORT = "key_setting_four_quadrant_sort";

    /**
     * Keys for the user background choice (an int, default 0) and the four user-editable quadrant
     * titles, which read back as an empty string until they are set.
     */
    private static final String KEY_CURRENT_USER_BACKGROUND = "key_current_user_background";
    private static final String KEY_FIRST_QUADRANT_TITLE = "key_first_quadrant_title";
    private static final String KEY_SECOND_QUADRANT_TITLE = "key_second_quadrant_title";
    private static final String KEY_THIRD_QUADRANT_TITLE = "key_third_quadrant_title";
    private static final String KEY_FOURTH_QUADRANT_TITLE = "key_fourth_quadrant_title";

    /**
     * Sign-in keys: a day counter stored as an int and the time of the last sign-in stored as long
     * milliseconds.
     */
    private static final String KEY_SIGN_IN_DAYS = "key_sign_in_days";
    private static final String KEY_LAST_SIGN_IN_TIME = "key_last_sign_in_days";

    /**
     * Each score kind has two long keys. The _TOTAL key accumulates points, and the _SUGAR key
     * holds a bonus that is added on top of the base step every time the matching total is
     * increased.
     */
    private static final String KEY_SCORE_LOGIN_TOTAL = "key_score_login_total";
    private static final String KEY_SCORE_LOGIN_SUGAR = "key_score_login_sugar";
    private static final String KEY_SCORE_NORMAL_TOTAL = "key_score_normal_total";
    private static final String KEY_SCORE_NORMAL_SUGAR = "key_score_normal_sugar";
    private static final String KEY_SCORE_DAILY_TOTAL = "key_score_daily_total";
    private static final String KEY_SCORE_DAILY_SUGAR = "key_score_daily_sugar";
    private static final String KEY_SCORE_WORKER_DAILY_TOTAL = "key_score_worker_daily_total";
    private static final String KEY_SCORE_WORKER_DAILY_SUGAR = "key_score_worker_daily_sugar";
    private static final String KEY_SCORE_WEEKLY_TOTAL = "key_score_weekly_total";
    private static final String KEY_SCORE_WEEKLY_SUGAR = "key_score_weekly_sugar";
    private static final String KEY_SCORE_MONTHLY_TOTAL = "key_score_monthly_total";
    private static final String KEY_SCORE_MONTHLY_SUGAR = "key_score_monthly_sugar";
    private static final String KEY_SCORE_YEARLY_TOTAL = "key_score_yearly_total";
    private static final String KEY_SCORE_YEARLY_SUGAR = "key_score_yearly_sugar";
    private static final String KEY_SCORE_WEEK_DAILY_TOTAL = "key_score_week_daily_total";
    private static final String KEY_SCORE_WEEK_DAILY_SUGAR = "key_score_week_daily_sugar";
    private static final String KEY_SCORE_MONTH_DAILY_TOTAL = "key_score_month_daily_total";
    private static final String KEY_SCORE_MONTH_DAILY_SUGAR = "key_score_month_daily_sugar";
    private static final String KEY_SCORE_YEAR_DAILY_TOTAL = "key_score_year_daily_total";
    private static final String KEY_SCORE_YEAR_DAILY_SUGAR = "key_score_year_daily_sugar";
    /**
     * Flag recording that the widget guide happened; setGuideWidget can only ever write true to
     * it.
     */
    private static final String KEY_GUIDE_WIDGET = "key_guide_widget";
    /**
     * JSON-encoded AppWidgetIds objects, one for each of the two widget groups that the methods
     * below read and write separately.
     */
    private static final String KEY_APP_WIDGET_IDS = "key_app_widget_ids";
    private static final String KEY_APP_WIDGET_IDS_FQ = "key_app_widget_ids_fq";
    /**
     * JSON arrays of strings holding the user's labels and projects, managed as whole lists.
     */
    private static final String KEY_LABEL_LIST = "key_label_list";
    private static final String KEY_PROJECT_LIST = "key_project_list";
    /**
     * One-time guide flags; each reads false until its setter stores true, and clearData leaves
     * them untouched.
     */
    private static final String KEY_HAS_GUIDE_SHOWED = "key_has_guide_showed";
    private static final String KEY_FQ_MENU_SHOWED = "key_fq_menu_showed";
    private static final String KEY_FQ_CHANGE_SHOWED = "key_fq_change_showed";
    private static final String KEY_FQ_ADD_SHOWED = "key_fq_add_showed";
    private static final String KEY_FQ_SORT_CONFIG_SHOWED = "key_fq_sort_config_showed";

    /**
     * This key and the next two are read and written with MODE_MULTI_PROCESS instead of
     * MODE_PRIVATE, although they live in the same "sp_itodo" file as every other key.
     */
    private static final String KEY_LOCK_SCREEN = "key_lock_screen";

    private static final String KEY_DEFAULT_LARGE = "key_default_large";

    private static final String KEY_DEFAULT_TO_EDIT = "key_default_to_edit";

    /**
     * Display-mode ints. The two FQ keys default to 1 in their getters and the two TA keys default
     * to 0.
     */
    private static final String KEY_FQ_ALL_SHOW_TYPE = "key_fq_all_show_type";
    private static final String KEY_FQ_CALENDAR_SHOW_TYPE = "key_fq_calendar_show_type";
    private static final String KEY_TA_ALL_SHOW_TYPE = "key_ta_all_show_type";
    private static final String KEY_TA_CALENDAR_SHOW_TYPE = "key_ta_calendar_show_type";

    /**
     * The one key behind both setHasShowMiuiLockScreenPermission and
     * getHasMiuiLockScreenPermission.
     */
    private static final String KEY_HAS_SHOW_MIUI_LOCK_SCREEN_PERMISSION = "key_has_show_miui_lock_screen_permission";

    /**
     * Stored in milliseconds; its getter discards any value that lies later than the current
     * clock.
     */
    private static final String KEY_LAST_NOTIFICATION_TIME = "key_last_notification_time";

    /**
     * Bottom bar visibility flags; both default to true when read, and both setters write with
     * commit() rather than apply().
     */
    private static final String KEY_BOTTOM_ITEM_MULTI_DIMENSION = "key_bottom_item_multi_dimension";
    private static final String KEY_BOTTOM_ITEM_TOMATO_CLOCK_LIST = "key_bottom_item_tomato_clock_list";

    /**
     * The first-entry time is clamped on read like the notification time, and the guide-item flag
     * is written with commit().
     */
    private static final String KEY_FIRST_ENTER_TIME = "key_first_enter_time";
    private static final String KEY_HAS_CREATE_GUIDE_ITEM = "key_has_create_guide_item";

    /**
     * Chosen daily report time in milliseconds; a stored 0 (never set) makes the getter compute
     * today at 20:00 instead.
     */
    private static final String KEY_DAILY_REPORT_SETTING_TIME = "key_daily_report_setting_time";

    /**
     * Backs setLastSyncTime and getLastSyncTime; the value defaults to 0 when nothing has been
     * stored.
     */
    private static final String KEY_LAST_TIME_SYNC = "last_time_sync";

    /**
     * Step and cap constants per score kind. STEP_*_TOTAL is the base gain of one add*Total call,
     * STEP_*_SUGAR is the bonus gained per add*Sugar call and half of what one reduce*Sugar call
     * removes, and MAX_*_SUGAR caps the bonus. Every cap equals ten steps, so ten add*Sugar calls
     * starting from 0 reach the cap exactly.
     */
    private static final int STEP_SCORE_LOGIN_TOTAL = 1;
    private static final int STEP_SCORE_LOGIN_SUGAR = 1;
    private static final int MAX_SCORE_LOGIN_SUGAR = 10;
    private static final int STEP_SCORE_NORMAL_TOTAL = 1;
    private static final int STEP_SCORE_NORMAL_SUGAR = 1;
    private static final int MAX_SCORE_NORMAL_SUGAR = 10;
    private static final int STEP_SCORE_DAILY_TOTAL = 1;
    private static final int STEP_SCORE_DAILY_SUGAR = 1;
    private static final int MAX_SCORE_DAILY_SUGAR = 10;
    private static final int STEP_SCORE_WORKER_DAILY_TOTAL = 1;
    private static final int STEP_SCORE_WORKER_DAILY_SUGAR = 1;
    private static final int MAX_SCORE_WORKER_DAILY_SUGAR = 10;
    /**
     * The weekly, monthly and yearly kinds use larger steps of 3, 6 and 12, with bonus caps of 30,
     * 60 and 120. All other kinds step by 1 and cap at 10.
     */
    private static final int STEP_SCORE_WEEKLY_TOTAL = 3;
    private static final int STEP_SCORE_WEEKLY_SUGAR = 3;
    private static final int MAX_SCORE_WEEKLY_SUGAR = 30;
    private static final int STEP_SCORE_MONTHLY_TOTAL = 6;
    private static final int STEP_SCORE_MONTHLY_SUGAR = 6;
    private static final int MAX_SCORE_MONTHLY_SUGAR = 60;
    private static final int STEP_SCORE_YEARLY_TOTAL = 12;
    private static final int STEP_SCORE_YEARLY_SUGAR = 12;
    private static final int MAX_SCORE_YEARLY_SUGAR = 120;
    private static final int STEP_SCORE_WEEK_DAILY_TOTAL = 1;
    private static final int STEP_SCORE_WEEK_DAILY_SUGAR = 1;
    private static final int MAX_SCORE_WEEK_DAILY_SUGAR = 10;
    private static final int STEP_SCORE_MONTH_DAILY_TOTAL = 1;
    private static final int STEP_SCORE_MONTH_DAILY_SUGAR = 1;
    private static final int MAX_SCORE_MONTH_DAILY_SUGAR = 10;
    private static final int STEP_SCORE_YEAR_DAILY_TOTAL = 1;
    private static final int STEP_SCORE_YEAR_DAILY_SUGAR = 1;
    private static final int MAX_SCORE_YEAR_DAILY_SUGAR = 10;
    /**
     * Keys for the start-check and check timestamps below. Both are stored as longs and read as 0
     * until first written.
     */
    private static final String KEY_LAST_START_CHECK_TIME = "last_start_check_time";
    private static final String KEY_LAST_CHECK_TIME = "last_check_time";

    /**
     * Serializes the whole GlobalConfig to JSON and replaces the previous string. There is no
     * partial update, so changing one field means reading the object with getGlobalConfig, editing
     * it, and passing the full object back here.
     */
    public static void setGlobalConfig(GlobalConfig config) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit()
                .putString("global_config", JSON.toJSONString(config)).apply();
    }

    /**
     * Returns a freshly built default GlobalConfig when nothing is stored or the stored text is
     * empty, so a missing value never comes back as null. A stored string that fastjson cannot
     * parse throws out of this method, because there is no catch here.
     */
    public static GlobalConfig getGlobalConfig() {
        String text = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE)
                .getString("global_config", null);
        if (TextUtils.isEmpty(text)) {
            return new GlobalConfig();
        }
        return JSON.parseObject(text, GlobalConfig.class);
    }

    /**
     * 上次开始检查的时间
     */
    public static long getLastStartCheckTime() {
        // Returns 0 when the timestamp was never stored, so any elapsed-time check against it
        // treats the first run as long overdue.
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_LAST_START_CHECK_TIME, 0);
    }

    /**
     * 上次开始检查的时间
     */
    public static void setLastStartCheckTime(long time) {
        // Written with apply(): the in-memory value changes at once and the disk write happens in
        // the background.
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE)
                .edit().putLong(KEY_LAST_START_CHECK_TIME, time).apply();
    }

    /**
     * 上次检查的时间
     */
    public static long getLastCheckTime() {
        // Also returns 0 until setLastCheckTime has stored a value.
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_LAST_CHECK_TIME, 0);
    }

    /**
     * 上次检查的时间
     */
    public static void setLastCheckTime(long time) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE)
                .edit().putLong(KEY_LAST_CHECK_TIME, time).apply();
    }

    /**
     * Every *Total getter reads a long that defaults to 0. None of them clamps the value, so a
     * reduce*Total call larger than the current total leaves a negative number that is returned as
     * is.
     */
    public static long getScoreLoginTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_LOGIN_TOTAL, 0);
    }

    public static long getScoreNormalTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_NORMAL_TOTAL, 0);
    }

    public static long getScoreDailyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_DAILY_TOTAL, 0);
    }

    public static long getScoreWorkerDailyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_WORKER_DAILY_TOTAL, 0);
    }

    public static long getScoreWeekDailyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_WEEK_DAILY_TOTAL, 0);
    }

    public static long getScoreMonthDailyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_MONTH_DAILY_TOTAL, 0);
    }

    public static long getScoreYearDailyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_YEAR_DAILY_TOTAL, 0);
    }

    public static long getScoreWeeklyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_WEEKLY_TOTAL, 0);
    }

    public static long getScoreMonthlyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_MONTHLY_TOTAL, 0);
    }

    public static long getScoreYearlyTotal() {
        return AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_YEARLY_TOTAL, 0);
    }

    /**
     * Adds the base step plus the current login bonus, read through getScoreLoginSugar and
     * therefore already capped at 10. Example: a total of 5 with a bonus of 3 becomes 5 + 1 + 3 =
     * 9. The bonus is only read here; it is neither consumed nor changed, so raising it before
     * this call raises the gain.
     */
    public static void addScoreLoginTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_LOGIN_TOTAL, getScoreLoginTotal() + STEP_SCORE_LOGIN_TOTAL + getScoreLoginSugar()).apply();
    }

    /**
     * Same rule as addScoreLoginTotal for the normal kind: the new total is the old total + 1 +
     * the normal bonus, and that bonus is at most 10.
     */
    public static void addScoreNormalTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_NORMAL_TOTAL, getScoreNormalTotal() + STEP_SCORE_NORMAL_TOTAL + getScoreNormalSugar()).apply();
    }

    /**
     * Daily kind: the new total is the old total + 1 + the daily bonus (0 to 10 after capping).
     * Example: 40 with a bonus of 10 becomes 51.
     */
    public static void addScoreDailyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_DAILY_TOTAL, getScoreDailyTotal() + STEP_SCORE_DAILY_TOTAL + getScoreDailySugar()).apply();
    }

    /**
     * Worker-daily kind: the new total is the old total + 1 + the worker-daily bonus, capped at 10
     * by its getter.
     */
    public static void addScoreWorkerDailyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WORKER_DAILY_TOTAL, getScoreWorkerDailyTotal() + STEP_SCORE_WORKER_DAILY_TOTAL + getScoreWorkerDailySugar()).apply();
    }

    /**
     * Week-daily kind: the new total is the old total + 1 + the week-daily bonus, capped at 10 by
     * its getter.
     */
    public static void addScoreWeekDailyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WEEK_DAILY_TOTAL, getScoreWeekDailyTotal() + STEP_SCORE_WEEK_DAILY_TOTAL + getScoreWeekDailySugar()).apply();
    }

    /**
     * Month-daily kind: the new total is the old total + 1 + the month-daily bonus, capped at 10
     * by its getter.
     */
    public static void addScoreMonthDailyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_MONTH_DAILY_TOTAL, getScoreMonthDailyTotal() + STEP_SCORE_MONTH_DAILY_TOTAL + getScoreMonthDailySugar()).apply();
    }

    /**
     * Year-daily kind: the new total is the old total + 1 + the year-daily bonus, capped at 10 by
     * its getter.
     */
    public static void addScoreYearDailyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_YEAR_DAILY_TOTAL, getScoreYearDailyTotal() + STEP_SCORE_YEAR_DAILY_TOTAL + getScoreYearDailySugar()).apply();
    }

    /**
     * The weekly gain is 3 plus the weekly bonus, which is capped at 30. Example: a total of 20
     * with the bonus at its cap of 30 becomes 20 + 3 + 30 = 53.
     */
    public static void addScoreWeeklyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WEEKLY_TOTAL, getScoreWeeklyTotal() + STEP_SCORE_WEEKLY_TOTAL + getScoreWeeklySugar()).apply();
    }

    /**
     * The monthly gain is 6 plus the monthly bonus, which is capped at 60. Example: a total of 100
     * with a bonus of 12 becomes 100 + 6 + 12 = 118.
     */
    public static void addScoreMonthlyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_MONTHLY_TOTAL, getScoreMonthlyTotal() + STEP_SCORE_MONTHLY_TOTAL + getScoreMonthlySugar()).apply();
    }

    /**
     * The yearly gain is 12 plus the yearly bonus, which is capped at 120. Example: a total of 0
     * with a bonus of 24 becomes 36.
     */
    public static void addScoreYearlyTotal() {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_YEARLY_TOTAL, getScoreYearlyTotal() + STEP_SCORE_YEARLY_TOTAL + getScoreYearlySugar()).apply();
    }

    /**
     * Subtracts the argument exactly as given, with no floor at zero and no sign check, so a
     * negative argument raises the total. Example: a total of 9 reduced by 15 stores -6.
     */
    public static void reduceScoreLoginTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_LOGIN_TOTAL, getScoreLoginTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction as reduceScoreLoginTotal, applied to the normal total.
     */
    public static void reduceScoreNormalTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_NORMAL_TOTAL, getScoreNormalTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the daily total.
     */
    public static void reduceScoreDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_DAILY_TOTAL, getScoreDailyTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the worker-daily total.
     */
    public static void reduceScoreWorkerDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WORKER_DAILY_TOTAL, getScoreWorkerDailyTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the week-daily total.
     */
    public static void reduceScoreWeekDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WEEK_DAILY_TOTAL, getScoreWeekDailyTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the month-daily total.
     */
    public static void reduceScoreMonthDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_MONTH_DAILY_TOTAL, getScoreMonthDailyTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the year-daily total.
     */
    public static void reduceScoreYearDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_YEAR_DAILY_TOTAL, getScoreYearDailyTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the weekly total.
     */
    public static void reduceScoreWeeklyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WEEKLY_TOTAL, getScoreWeeklyTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the monthly total.
     */
    public static void reduceScoreMonthlyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_MONTHLY_TOTAL, getScoreMonthlyTotal() - total).apply();
    }

    /**
     * Same unchecked subtraction, applied to the yearly total.
     */
    public static void reduceScoreYearlyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_YEARLY_TOTAL, getScoreYearlyTotal() - total).apply();
    }

    /**
     * Returns the stored login bonus capped at 10 on read, so a larger stored value reads as 10.
     * Only the upper bound is checked: a value below zero, which setScoreLoginSugar accepts, is
     * returned unchanged.
     */
    public static long getScoreLoginSugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_LOGIN_SUGAR, 0);
        if (sugar > MAX_SCORE_LOGIN_SUGAR) {
            return MAX_SCORE_LOGIN_SUGAR;
        }
        return sugar;
    }

    /**
     * Normal bonus, capped at 10 on read; values below zero pass through unchanged.
     */
    public static long getScoreNormalSugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_NORMAL_SUGAR, 0);
        if (sugar > MAX_SCORE_NORMAL_SUGAR) {
            return MAX_SCORE_NORMAL_SUGAR;
        }
        return sugar;
    }

    /**
     * Daily bonus, capped at 10 on read; values below zero pass through unchanged.
     */
    public static long getScoreDailySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_DAILY_SUGAR, 0);
        if (sugar > MAX_SCORE_DAILY_SUGAR) {
            return MAX_SCORE_DAILY_SUGAR;
        }
        return sugar;
    }

    /**
     * Worker-daily bonus, capped at 10 on read; values below zero pass through unchanged.
     */
    public static long getScoreWorkerDailySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_WORKER_DAILY_SUGAR, 0);
        if (sugar > MAX_SCORE_WORKER_DAILY_SUGAR) {
            return MAX_SCORE_WORKER_DAILY_SUGAR;
        }
        return sugar;
    }

    /**
     * Week-daily bonus, capped at 10 on read; values below zero pass through unchanged.
     */
    public static long getScoreWeekDailySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_WEEK_DAILY_SUGAR, 0);
        if (sugar > MAX_SCORE_WEEK_DAILY_SUGAR) {
            return MAX_SCORE_WEEK_DAILY_SUGAR;
        }
        return sugar;
    }

    /**
     * Month-daily bonus, capped at 10 on read; values below zero pass through unchanged.
     */
    public static long getScoreMonthDailySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_MONTH_DAILY_SUGAR, 0);
        if (sugar > MAX_SCORE_MONTH_DAILY_SUGAR) {
            return MAX_SCORE_MONTH_DAILY_SUGAR;
        }
        return sugar;
    }

    /**
     * Year-daily bonus, capped at 10 on read; values below zero pass through unchanged.
     */
    public static long getScoreYearDailySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_YEAR_DAILY_SUGAR, 0);
        if (sugar > MAX_SCORE_YEAR_DAILY_SUGAR) {
            return MAX_SCORE_YEAR_DAILY_SUGAR;
        }
        return sugar;
    }

    /**
     * Weekly bonus, capped at 30 on read. Example: a stored 45 reads as 30, while a stored 12
     * reads as 12.
     */
    public static long getScoreWeeklySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_WEEKLY_SUGAR, 0);
        if (sugar > MAX_SCORE_WEEKLY_SUGAR) {
            return MAX_SCORE_WEEKLY_SUGAR;
        }
        return sugar;
    }

    /**
     * Monthly bonus, capped at 60 on read; values below zero pass through unchanged.
     */
    public static long getScoreMonthlySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_MONTHLY_SUGAR, 0);
        if (sugar > MAX_SCORE_MONTHLY_SUGAR) {
            return MAX_SCORE_MONTHLY_SUGAR;
        }
        return sugar;
    }

    /**
     * Yearly bonus, capped at 120 on read; values below zero pass through unchanged.
     */
    public static long getScoreYearlySugar() {
        long sugar = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).getLong(KEY_SCORE_YEARLY_SUGAR, 0);
        if (sugar > MAX_SCORE_YEARLY_SUGAR) {
            return MAX_SCORE_YEARLY_SUGAR;
        }
        return sugar;
    }

    /**
     * Reads the bonus through the capping getter, adds one step and caps again before storing, so
     * the stored value never goes above 10. Example: 9 becomes 10, and 10 becomes 11, which is cut
     * back to 10.
     */
    public static void addScoreLoginSugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreLoginSugar() + STEP_SCORE_LOGIN_SUGAR;
        if (sugar > MAX_SCORE_LOGIN_SUGAR) {
            sugar = MAX_SCORE_LOGIN_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_LOGIN_SUGAR, sugar).apply();
    }

    /**
     * Normal bonus grows by 1 per call and stops at 10.
     */
    public static void addScoreNormalSugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreNormalSugar() + STEP_SCORE_NORMAL_SUGAR;
        if (sugar > MAX_SCORE_NORMAL_SUGAR) {
            sugar = MAX_SCORE_NORMAL_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_NORMAL_SUGAR, sugar).apply();
    }

    /**
     * Daily bonus grows by 1 per call and stops at 10.
     */
    public static void addScoreDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreDailySugar() + STEP_SCORE_DAILY_SUGAR;
        if (sugar > MAX_SCORE_DAILY_SUGAR) {
            sugar = MAX_SCORE_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Worker-daily bonus grows by 1 per call and stops at 10.
     */
    public static void addScoreWorkerDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreWorkerDailySugar() + STEP_SCORE_WORKER_DAILY_SUGAR;
        if (sugar > MAX_SCORE_WORKER_DAILY_SUGAR) {
            sugar = MAX_SCORE_WORKER_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_WORKER_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Week-daily bonus grows by 1 per call and stops at 10.
     */
    public static void addScoreWeekDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreWeekDailySugar() + STEP_SCORE_WEEK_DAILY_SUGAR;
        if (sugar > MAX_SCORE_WEEK_DAILY_SUGAR) {
            sugar = MAX_SCORE_WEEK_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_WEEK_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Month-daily bonus grows by 1 per call and stops at 10.
     */
    public static void addScoreMonthDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreMonthDailySugar() + STEP_SCORE_MONTH_DAILY_SUGAR;
        if (sugar > MAX_SCORE_MONTH_DAILY_SUGAR) {
            sugar = MAX_SCORE_MONTH_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_MONTH_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Year-daily bonus grows by 1 per call and stops at 10.
     */
    public static void addScoreYearDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreYearDailySugar() + STEP_SCORE_YEAR_DAILY_SUGAR;
        if (sugar > MAX_SCORE_YEAR_DAILY_SUGAR) {
            sugar = MAX_SCORE_YEAR_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_YEAR_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Weekly bonus grows by 3 and stops at 30. Example: 27 + 3 = 30 is stored; 30 + 3 = 33 is cut
     * back to 30.
     */
    public static void addScoreWeeklySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreWeeklySugar() + STEP_SCORE_WEEKLY_SUGAR;
        if (sugar > MAX_SCORE_WEEKLY_SUGAR) {
            sugar = MAX_SCORE_WEEKLY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_WEEKLY_SUGAR, sugar).apply();
    }

    /**
     * Monthly bonus grows by 6 and stops at 60. Example: 54 becomes 60, and 60 stays at 60.
     */
    public static void addScoreMonthlySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreMonthlySugar() + STEP_SCORE_MONTHLY_SUGAR;
        if (sugar > MAX_SCORE_MONTHLY_SUGAR) {
            sugar = MAX_SCORE_MONTHLY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_MONTHLY_SUGAR, sugar).apply();
    }

    /**
     * Yearly bonus grows by 12 and stops at 120. Example: 108 becomes 120, and 120 stays at 120.
     */
    public static void addScoreYearlySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreYearlySugar() + STEP_SCORE_YEARLY_SUGAR;
        if (sugar > MAX_SCORE_YEARLY_SUGAR) {
            sugar = MAX_SCORE_YEARLY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_YEARLY_SUGAR, sugar).apply();
    }

    /**
     * Removes two steps of bonus rather than one, and stores 0 whenever the result is zero or
     * below. Example: a bonus of 5 becomes 3, and a bonus of 1 gives -1, which is stored as 0.
     * Because the getter caps first, a stored 12 is treated as 10 and becomes 8.
     */
    public static void reduceScoreLoginSugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreLoginSugar() - 2 * STEP_SCORE_LOGIN_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_LOGIN_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_LOGIN_SUGAR, 0).apply();
        }
    }

    /**
     * Normal bonus drops by 2 per call and never goes below 0.
     */
    public static void reduceScoreNormalSugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreNormalSugar() - 2 * STEP_SCORE_NORMAL_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_NORMAL_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_NORMAL_SUGAR, 0).apply();
        }
    }

    /**
     * Daily bonus drops by 2 per call and never goes below 0.
     */
    public static void reduceScoreDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreDailySugar() - 2 * STEP_SCORE_DAILY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_DAILY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_DAILY_SUGAR, 0).apply();
        }
    }

    /**
     * Worker-daily bonus drops by 2 per call and never goes below 0.
     */
    public static void reduceScoreWorkerDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreWorkerDailySugar() - 2 * STEP_SCORE_WORKER_DAILY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_WORKER_DAILY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_WORKER_DAILY_SUGAR, 0).apply();
        }
    }

    /**
     * Week-daily bonus drops by 2 per call and never goes below 0.
     */
    public static void reduceScoreWeekDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreWeekDailySugar() - 2 * STEP_SCORE_WEEK_DAILY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_WEEK_DAILY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_WEEK_DAILY_SUGAR, 0).apply();
        }
    }

    /**
     * Month-daily bonus drops by 2 per call and never goes below 0.
     */
    public static void reduceScoreMonthDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreMonthDailySugar() - 2 * STEP_SCORE_MONTH_DAILY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_MONTH_DAILY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_MONTH_DAILY_SUGAR, 0).apply();
        }
    }

    /**
     * Year-daily bonus drops by 2 per call and never goes below 0.
     */
    public static void reduceScoreYearDailySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreYearDailySugar() - 2 * STEP_SCORE_YEAR_DAILY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_YEAR_DAILY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_YEAR_DAILY_SUGAR, 0).apply();
        }
    }

    /**
     * Weekly bonus drops by 6 (two steps of 3). Example: 30 becomes 24; 4 gives -2, which is
     * stored as 0.
     */
    public static void reduceScoreWeeklySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreWeeklySugar() - 2 * STEP_SCORE_WEEKLY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_WEEKLY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_WEEKLY_SUGAR, 0).apply();
        }
    }

    /**
     * Monthly bonus drops by 12 (two steps of 6). Example: 60 becomes 48; 6 gives -6, which is
     * stored as 0.
     */
    public static void reduceScoreMonthlySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreMonthlySugar() - 2 * STEP_SCORE_MONTHLY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_MONTHLY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_MONTHLY_SUGAR, 0).apply();
        }
    }

    /**
     * Yearly bonus drops by 24 (two steps of 12). Example: 120 becomes 96; 20 is stored as 0.
     */
    public static void reduceScoreYearlySugar() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long sugar = getScoreYearlySugar() - 2 * STEP_SCORE_YEARLY_SUGAR;
        if (sugar > 0) {
            sp.edit().putLong(KEY_SCORE_YEARLY_SUGAR, sugar).apply();
        } else {
            sp.edit().putLong(KEY_SCORE_YEARLY_SUGAR, 0).apply();
        }
    }

    /**
     * Accepts only a list of exactly four entries; anything else returns false and leaves the
     * previously stored order untouched. The entries themselves are not checked for range or
     * duplicates. Example: [2, 0, 1, 3] is stored as the JSON text "[2,0,1,3]" and true is
     * returned.
     */
    public static boolean setSettingFourQuadrantSort(List<Integer> sort) {
        if (sort == null || sort.size() != 4) {
            return false;
        }

        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        String sortString = JSON.toJSONString(sort);
        sp.edit().putString(KEY_SETTING_FOUR_QUADRANT_SORT, sortString).apply();

        return true;
    }

    /**
     * Null also comes back when the stored array does not hold exactly four numbers, so a stored
     * value of the wrong length behaves like no value at all. Exceptions from parseArray are not
     * caught here.
     */
    public static List<Integer> getSettingFourQuadrantSort() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        String sortString = sp.getString(KEY_SETTING_FOUR_QUADRANT_SORT, "");
        if (sortString.equals("")) {
            //使用默认排序
            return null;
        }

        List<Integer> sort = JSON.parseArray(sortString, Integer.class);
        if (sort == null || sort.size() != 4) {
            return null;
        }

        return sort;
    }

    /**
     * Whether the main page opens on the time axis; reads false until set.
     */
    public static void setSettingMainPageTimeAxisFirst(boolean timeAxisFirst) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_SETTING_MAIN_PAGE_TIME_AXIS_FIRST, timeAxisFirst).apply();
    }

    public static boolean getSettingMainPageTimeAxisFirst() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SETTING_MAIN_PAGE_TIME_AXIS_FIRST, false);
    }

    public static void setSettingTimeAxisSort(boolean timeAxisSort) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_SETTING_TIME_AXIS_SORT, timeAxisSort).apply();
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean getSettingTimeAxisSort() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SETTING_TIME_AXIS_SORT, true);
    }

    public static void setSettingMultiDimensionIndex(boolean multiDimensionIndex) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_SETTING_MULTI_DIMENSION_INDEX, multiDimensionIndex).apply();
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean getSettingMultiDimensionIndex() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SETTING_MULTI_DIMENSION_INDEX, true);
    }

    public static void setSettingToAddNext(boolean toAddNext) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_SETTING_TO_ADD_NEXT, toAddNext).apply();
    }

    /**
     * Defaults to false when the key has never been written.
     */
    public static boolean getSettingToAddNext() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SETTING_TO_ADD_NEXT, false);
    }

    /**
     * Millisecond timestamp paired with getLastPulledTime, which returns 0 until it is first
     * stored.
     */
    public static void setLastPulledTime(long time) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putLong(KEY_LAST_PULLED_TIME, time).apply();
    }

    public static long getLastPulledTime() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_PULLED_TIME, 0);
    }

    /**
     * Millisecond timestamp paired with getLastUploadededTime, which returns 0 until it is first
     * stored.
     */
    public static void setLastUploadededTime(long time) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putLong(KEY_LAST_UPLOADED_TIME, time).apply();
    }

    public static long getLastUploadededTime() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_UPLOADED_TIME, 0);
    }

    public static void setCurrentSkin(String skin) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putString(KEY_CURRENT_SKIN, skin).apply();
    }

    /**
     * Returns the literal "dafault" when no skin has been saved, so any code comparing skin names
     * must match that exact string.
     */
    public static String getCurrentSkin() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getString(KEY_CURRENT_SKIN, "dafault");
    }

    public static void setCurrentUserBackground(int bg) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_CURRENT_USER_BACKGROUND, bg).apply();
    }

    /**
     * Returns 0 when no background has been chosen.
     */
    public static int getCurrentUserBackground() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getInt(KEY_CURRENT_USER_BACKGROUND, 0);
    }

    public static void setFirstQuadrantTitle(String title) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putString(KEY_FIRST_QUADRANT_TITLE, title).apply();
    }

    /**
     * Each quadrant title getter returns an empty string until its setter runs; callers decide
     * what to show for empty.
     */
    public static String getFirstQuadrantTitle() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getString(KEY_FIRST_QUADRANT_TITLE, "");
    }

    public static void setSecondQuadrantTitle(String title) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putString(KEY_SECOND_QUADRANT_TITLE, title).apply();
    }

    public static String getSecondQuadrantTitle() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getString(KEY_SECOND_QUADRANT_TITLE, "");
    }

    public static void setThirdQuadrantTitle(String title) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putString(KEY_THIRD_QUADRANT_TITLE, title).apply();
    }

    public static String getThirdQuadrantTitle() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getString(KEY_THIRD_QUADRANT_TITLE, "");
    }

    public static void setFourthQuadrantTitle(String title) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putString(KEY_FOURTH_QUADRANT_TITLE, title).apply();
    }

    public static String getFourthQuadrantTitle() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getString(KEY_FOURTH_QUADRANT_TITLE, "");
    }

    /**
     * Overwrites the counter directly; clearData uses it to reset the count to 0.
     */
    public static void setSignInDays(int days) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_SIGN_IN_DAYS, days).apply();
    }

    /**
     * Reads the count, stores count + 1, then stamps the last sign-in time with the current clock
     * in a second, separate edit. Nothing here checks whether a sign-in already happened today, so
     * calling it twice counts two days.
     */
    public static void incrementSignInDays() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_SIGN_IN_DAYS, getSignInDays() + 1).apply();
        setLastSignInTime(System.currentTimeMillis());
    }

    /**
     * Returns 0 before the first sign-in.
     */
    public static int getSignInDays() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getInt(KEY_SIGN_IN_DAYS, 0);
    }

    public static void setLastSignInTime(long time) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putLong(KEY_LAST_SIGN_IN_TIME, time).apply();
    }

    /**
     * Returns 0 when no sign-in has been recorded, and also after clearData.
     */
    public static long getLastSignInTime() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_SIGN_IN_TIME, 0);
    }

    /**
     * Only ever stores true; nothing in this class writes false back, and clearData does not touch
     * this key.
     */
    public static void setGuideWidget() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_GUIDE_WIDGET, true).apply();
    }

    public static boolean getGuideWidget() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_GUIDE_WIDGET, false);
    }

    /**
     * Ignores null or empty arrays, so the stored id list can be replaced but never emptied
     * through this method. The array is wrapped in an AppWidgetIds object before serialization,
     * and the getter expects that shape back.
     */
    public static void setWarningAppWidgetIds(int[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }

        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        AppWidgetIds appWidgetIds = new AppWidgetIds();
        appWidgetIds.ids = ids;
        String text = JSON.toJSONString(appWidgetIds);
        sp.edit().putString(KEY_APP_WIDGET_IDS, text).apply();
    }

    /**
     * Returns null when parsing throws or yields no object; otherwise it returns the object's ids,
     * which may themselves be null. Callers must null-check either way. The AppWidgetIds created
     * first is always replaced or discarded.
     */
    public static int[] getWarningAppWidgetIds() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        AppWidgetIds appWidgetIds = new AppWidgetIds();
        String text = sp.getString(KEY_APP_WIDGET_IDS, "");
        try {
            appWidgetIds = JSON.parseObject(text, AppWidgetIds.class);
        } catch (Throwable e) {
            return null;
        }

        if (appWidgetIds == null) {
            return null;
        }

        return appWidgetIds.ids;
    }

    /**
     * Same as setWarningAppWidgetIds, but for the FQ widget group under its own key; null or empty
     * arrays are ignored.
     */
    public static void setFqAppWidgetIds(int[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }

        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        AppWidgetIds appWidgetIds = new AppWidgetIds();
        appWidgetIds.ids = ids;
        String text = JSON.toJSONString(appWidgetIds);
        sp.edit().putString(KEY_APP_WIDGET_IDS_FQ, text).apply();
    }

    /**
     * Same parse-and-null rules as getWarningAppWidgetIds, applied to the FQ widget key.
     */
    public static int[] getFqAppWidgetIds() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        AppWidgetIds appWidgetIds = new AppWidgetIds();
        String text = sp.getString(KEY_APP_WIDGET_IDS_FQ, "");
        try {
            appWidgetIds = JSON.parseObject(text, AppWidgetIds.class);
        } catch (Throwable e) {
            return null;
        }

        if (appWidgetIds == null) {
            return null;
        }

        return appWidgetIds.ids;
    }

    /**
     * Null or empty lists are ignored, so this cannot clear the labels. removeLabel is the path
     * that can store an empty list.
     */
    public static void setLabelList(List<String> labelList) {
        if (CollectionUtils.isEmpty(labelList)) {
            return;
        }

        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        String text = JSON.toJSONString(labelList);
        sp.edit().putString(KEY_LABEL_LIST, text).apply();
    }

    /**
     * Loads the list, removes the entry at position, writes the remainder back and returns the
     * removed label. A negative or out-of-range position, or an empty list, returns "" without
     * writing. Example: [work, home, gym] with position 1 returns "home" and stores [work, gym];
     * removing the last remaining label stores "[]".
     */
    public static String removeLabel(int position) {
        List<String> labels = getLabelList();
        if (!CollectionUtils.isEmpty(labels) && position >= 0 && labels.size() > position) {
            String label = labels.get(position);
            labels.remove(position);
            SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
            String text = JSON.toJSONString(labels);
            sp.edit().putString(KEY_LABEL_LIST, text).apply();

            return label;
        } else {
            return "";
        }
    }

    /**
     * Never returns null: a null parse result becomes an empty list, and a parse failure is
     * reported to UMCrash with the raw stored text and also yields an empty list. Each call builds
     * a new list, so editing the result changes nothing until setLabelList is called.
     */
    public static List<String> getLabelList() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        List<String> labels = new ArrayList<>();
        String text = sp.getString(KEY_LABEL_LIST, "");
        try {
            labels = JSON.parseArray(text, String.class);
        } catch (Throwable e) {
            UMCrash.generateCustomLog(e, TAG + "#getLabelList:" + text);
            return new ArrayList<>();
        }

        if (labels == null) {
            labels = new ArrayList<>();
        }

        return labels;
    }

    /**
     * Same rule as setLabelList: null or empty lists are ignored, so only removeProject can leave
     * an empty stored list.
     */
    public static void setProjectList(List<String> projectList) {
        if (CollectionUtils.isEmpty(projectList)) {
            return;
        }

        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        String text = JSON.toJSONString(projectList);
        sp.edit().putString(KEY_PROJECT_LIST, text).apply();
    }

    /**
     * Same as removeLabel for projects: it returns the removed name, or "" for a bad position or
     * an empty list, and writes only on success.
     */
    public static String removeProject(int position) {
        List<String> projects = getProjectList();
        if (!CollectionUtils.isEmpty(projects) && position >= 0 && projects.size() > position) {
            String project = projects.get(position);
            projects.remove(position);
            SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
            String text = JSON.toJSONString(projects);
            sp.edit().putString(KEY_PROJECT_LIST, text).apply();

            return project;
        } else {
            return "";
        }
    }

    /**
     * Same as getLabelList for projects: never null, with parse failures logged to UMCrash along
     * with the stored text.
     */
    public static List<String> getProjectList() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        List<String> projects = new ArrayList<>();
        String text = sp.getString(KEY_PROJECT_LIST, "");
        try {
            projects = JSON.parseArray(text, String.class);
        } catch (Throwable e) {
            UMCrash.generateCustomLog(e, TAG + "#getProjectList:" + text);
            return new ArrayList<>();
        }

        if (projects == null) {
            projects = new ArrayList<>();
        }

        return projects;
    }


    /**
     * Opened with MODE_MULTI_PROCESS, which asks Android to reload the file when another process
     * has changed it; the other accessors open the same file with MODE_PRIVATE.
     */
    public static void setLockScreen(boolean lockScreen) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean(KEY_LOCK_SCREEN, lockScreen).apply();
    }

    public static boolean getLockScreen() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_MULTI_PROCESS);
        // Defaults to true, unlike the two other multi-process flags below.
        return sp.getBoolean(KEY_LOCK_SCREEN, true);
    }


    public static void setDefaultLarge(boolean defaultLarge) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean(KEY_DEFAULT_LARGE, defaultLarge).apply();
    }

    public static boolean getDefaultLarge() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_MULTI_PROCESS);
        // Defaults to false when unset.
        return sp.getBoolean(KEY_DEFAULT_LARGE, false);
    }


    public static void setDefaultToEdit(boolean defaultToEdit) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean(KEY_DEFAULT_TO_EDIT, defaultToEdit).apply();
    }

    public static boolean getDefaultToEdit() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_MULTI_PROCESS);
        // Defaults to false when unset.
        return sp.getBoolean(KEY_DEFAULT_TO_EDIT, false);
    }

    public static void setHasGuideShowed(boolean showed) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_HAS_GUIDE_SHOWED, showed).apply();
    }

    /**
     * All the guide-shown getters in this block default to false.
     */
    public static boolean getHasGuideShowed() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_HAS_GUIDE_SHOWED, false);
    }

    public static void setFQMenuShowed(boolean showed) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_FQ_MENU_SHOWED, showed).apply();
    }

    public static boolean getFQMenuShowed() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FQ_MENU_SHOWED, false);
    }

    public static void setFQChangeShowed(boolean showed) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_FQ_CHANGE_SHOWED, showed).apply();
    }

    public static boolean getFQChangeShowed() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FQ_CHANGE_SHOWED, false);
    }

    public static void setFQAddShowed(boolean showed) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_FQ_ADD_SHOWED, showed).apply();
    }

    public static boolean getFQAddShowed() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FQ_ADD_SHOWED, false);
    }

    public static void setFQSortConfigShowed(boolean showed) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_FQ_SORT_CONFIG_SHOWED, showed).apply();
    }

    public static boolean getFQSortConfigShowed() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FQ_SORT_CONFIG_SHOWED, false);
    }

    /**
     * Overwrites the total directly, without any step or bonus. clearData uses these total setters
     * to zero every score.
     */
    public static void setScoreLoginTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_LOGIN_TOTAL, total).apply();
    }

    public static void setScoreNormalTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_NORMAL_TOTAL, total).apply();
    }

    public static void setScoreDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_DAILY_TOTAL, total).apply();
    }

    public static void setScoreWorkerDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WORKER_DAILY_TOTAL, total).apply();
    }

    public static void setScoreWeekDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WEEK_DAILY_TOTAL, total).apply();
    }

    public static void setScoreMonthDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_MONTH_DAILY_TOTAL, total).apply();
    }

    public static void setScoreYearDailyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_YEAR_DAILY_TOTAL, total).apply();
    }

    public static void setScoreWeeklyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_WEEKLY_TOTAL, total).apply();
    }

    public static void setScoreMonthlyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_MONTHLY_TOTAL, total).apply();
    }

    public static void setScoreYearlyTotal(long total) {
        AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE).edit().
                putLong(KEY_SCORE_YEARLY_TOTAL, total).apply();
    }

    /**
     * Caps the value at 10 before storing, but lets zero and negative values through unchanged, so
     * clearData can store 0.
     */
    public static void setScoreLoginSugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_LOGIN_SUGAR) {
            sugar = MAX_SCORE_LOGIN_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_LOGIN_SUGAR, sugar).apply();
    }

    /**
     * Caps at 10 before storing; lower values are stored as given.
     */
    public static void setScoreNormalSugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_NORMAL_SUGAR) {
            sugar = MAX_SCORE_NORMAL_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_NORMAL_SUGAR, sugar).apply();
    }

    /**
     * Caps at 10 before storing; lower values are stored as given.
     */
    public static void setScoreDailySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_DAILY_SUGAR) {
            sugar = MAX_SCORE_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Caps at 10 before storing; lower values are stored as given.
     */
    public static void setScoreWorkerDailySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_WORKER_DAILY_SUGAR) {
            sugar = MAX_SCORE_WORKER_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_WORKER_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Caps at 10 before storing; lower values are stored as given.
     */
    public static void setScoreWeekDailySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_WEEK_DAILY_SUGAR) {
            sugar = MAX_SCORE_WEEK_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_WEEK_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Caps at 10 before storing; lower values are stored as given.
     */
    public static void setScoreMonthDailySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_MONTH_DAILY_SUGAR) {
            sugar = MAX_SCORE_MONTH_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_MONTH_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Caps at 10 before storing; lower values are stored as given.
     */
    public static void setScoreYearDailySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_YEAR_DAILY_SUGAR) {
            sugar = MAX_SCORE_YEAR_DAILY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_YEAR_DAILY_SUGAR, sugar).apply();
    }

    /**
     * Caps at 30 before storing. Example: 45 is stored as 30, while 12 is stored as 12.
     */
    public static void setScoreWeeklySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_WEEKLY_SUGAR) {
            sugar = MAX_SCORE_WEEKLY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_WEEKLY_SUGAR, sugar).apply();
    }

    /**
     * Caps at 60 before storing; lower values are stored as given.
     */
    public static void setScoreMonthlySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_MONTHLY_SUGAR) {
            sugar = MAX_SCORE_MONTHLY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_MONTHLY_SUGAR, sugar).apply();
    }

    /**
     * Caps at 120 before storing; lower values are stored as given.
     */
    public static void setScoreYearlySugar(long sugar) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        if (sugar > MAX_SCORE_YEARLY_SUGAR) {
            sugar = MAX_SCORE_YEARLY_SUGAR;
        }
        sp.edit().putLong(KEY_SCORE_YEARLY_SUGAR, sugar).apply();
    }

    public static void setHasShowMiuiLockScreenPermission(boolean showed) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_HAS_SHOW_MIUI_LOCK_SCREEN_PERMISSION, showed).apply();
    }

    /**
     * Reads the key written by setHasShowMiuiLockScreenPermission and returns false until that
     * setter has run.
     */
    public static boolean getHasMiuiLockScreenPermission() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_HAS_SHOW_MIUI_LOCK_SCREEN_PERMISSION, false);
    }

    public static void setFqAllShowType(int type) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_FQ_ALL_SHOW_TYPE, type).apply();
    }

    public static int getFqAllShowType() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Defaults to 1 when no type has been saved.
        return sp.getInt(KEY_FQ_ALL_SHOW_TYPE, 1);
    }

    public static void setFqCalendarShowType(int type) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_FQ_CALENDAR_SHOW_TYPE, type).apply();
    }

    public static int getFqCalendarShowType() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Defaults to 1 when no type has been saved.
        return sp.getInt(KEY_FQ_CALENDAR_SHOW_TYPE, 1);
    }

    public static void setTaAllShowType(int type) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_TA_ALL_SHOW_TYPE, type).apply();
    }

    public static int getTaAllShowType() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Defaults to 0 when no type has been saved.
        return sp.getInt(KEY_TA_ALL_SHOW_TYPE, 0);
    }

    public static void setTaCalendarShowType(int type) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_TA_CALENDAR_SHOW_TYPE, type).apply();
    }

    public static int getTaCalendarShowType() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Defaults to 0 when no type has been saved.
        return sp.getInt(KEY_TA_CALENDAR_SHOW_TYPE, 0);
    }

    public static void setLastNotificationTime(long time) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putLong(KEY_LAST_NOTIFICATION_TIME, time).apply();
    }

    /**
     * Treats a stored time later than the current clock as never set and returns 0; the stored
     * value itself is left as it is. Example: a value 10,000 ms ahead of now reads as 0, while a
     * value from one hour ago is returned unchanged.
     */
    public static long getLastNotificationTime() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long time = sp.getLong(KEY_LAST_NOTIFICATION_TIME, 0);
        if (time > System.currentTimeMillis()) {
            time = 0;
        }
        return time;
    }

    public static void setBottomItemMultiDimension(boolean show) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // commit() writes to disk synchronously on the calling thread before returning; its
        // boolean result is ignored.
        sp.edit().putBoolean(KEY_BOTTOM_ITEM_MULTI_DIMENSION, show).commit();
    }

    public static boolean getBottomItemMultiDimension() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Reads the flag once for the debug log line and again for the return value; both reads
        // default to true.
        Log.d("bottom_items_setting", "getBottomItemMultiDimension in spm:" + sp.getBoolean(KEY_BOTTOM_ITEM_MULTI_DIMENSION, true));
        return sp.getBoolean(KEY_BOTTOM_ITEM_MULTI_DIMENSION, true);
    }

    public static void setBottomItemTomatoClockList(boolean show) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Also written synchronously with commit(); the getter defaults to true.
        sp.edit().putBoolean(KEY_BOTTOM_ITEM_TOMATO_CLOCK_LIST, show).commit();
    }

    public static boolean getBottomItemTomatoClockList() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_BOTTOM_ITEM_TOMATO_CLOCK_LIST, true);
    }


    public static void setFirstEnterTime(long time) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putLong(KEY_FIRST_ENTER_TIME, time).apply();
    }

    /**
     * Same clamp as getLastNotificationTime: a value later than now reads as 0, and 0 is also
     * returned when nothing was stored.
     */
    public static long getFirstEnterTime() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long time = sp.getLong(KEY_FIRST_ENTER_TIME, 0);
        if (time > System.currentTimeMillis()) {
            time = 0;
        }
        return time;
    }

    public static void setHasCreateGuideItem(boolean createGuideItem) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Written with commit(), so the flag is on disk before this method returns.
        sp.edit().putBoolean(KEY_HAS_CREATE_GUIDE_ITEM, createGuideItem).commit();
    }

    public static boolean getHasCreateGuideItem() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_HAS_CREATE_GUIDE_ITEM, false);
    }

    public static void setDailyReportSettingTime(long time) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        sp.edit().putLong(KEY_DAILY_REPORT_SETTING_TIME, time).apply();
    }

    /**
     * Falls back to today at 20:00 local time when nothing is stored; the fallback is computed on
     * each call and never saved. Only the hours, minutes and seconds are reset, so the
     * milliseconds of the current clock carry over: at 09:15:42.317 the result is today at
     * 20:00:00.317. After 20:00 it still returns today's 20:00, which is already in the past.
     */
    public static long getDailyReportSettingTime() {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        long time = sp.getLong(KEY_DAILY_REPORT_SETTING_TIME, 0);
        if (time == 0) {
            Date date = new Date(System.currentTimeMillis());
            date.setHours(20);
            date.setMinutes(0);
            date.setSeconds(0);
            time = date.getTime();
        }
        return time;
    }

    public static void setLastSyncTime(long time) {
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        // Millisecond timestamp paired with getLastSyncTime, which returns 0 until it is first
        // stored.
        sp.edit().putLong(KEY_LAST_TIME_SYNC,time).apply();
    }

    public static long getLastSyncTime(){
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("sp_itodo", Context.MODE_PRIVATE);
        return sp.getLong(KEY_LAST_TIME_SYNC,0);
    }


    /**
     * Resets the sign-in count, the last sign-in time and every score total and bonus to 0 through
     * their setters, one apply() each, so the writes are not grouped into a single edit. Settings,
     * titles, lists, widget ids, guide flags and the sync and check timestamps are left as they
     * are.
     */
    public static void clearData() {
        setSignInDays(0);
        setLastSignInTime(0);
        setScoreLoginTotal(0);
        setScoreNormalTotal(0);
        setScoreDailyTotal(0);
        setScoreWorkerDailyTotal(0);
        setScoreWeeklyTotal(0);
        setScoreMonthlyTotal(0);
        setScoreYearlyTotal(0);
        setScoreWeekDailyTotal(0);
        setScoreMonthDailyTotal(0);
        setScoreYearDailyTotal(0);
        setScoreLoginSugar(0);
        setScoreNormalSugar(0);
        setScoreDailySugar(0);
        setScoreWorkerDailySugar(0);
        setScoreWeeklySugar(0);
        setScoreMonthlySugar(0);
        setScoreYearlySugar(0);
        setScoreWeekDailySugar(0);
        setScoreMonthDailySugar(0);
        setScoreYearDailySugar(0);
    }

}
