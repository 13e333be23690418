/*
 * Each public method turns one user action into an event name and passes it to report, which is
 * the only place that writes to the log, at info level. Most methods add a fixed prefix to their
 * argument or use a fixed string. The three checkReport methods log only when the intent exists
 * and carries the origin extra, so a screen opened in the usual way logs nothing. Arguments are
 * joined by string concatenation, so a null value shows up as the text "null" in the event name.
 */
package com.obreno.itodo.utils;

import android.content.Intent;
import android.util.Log;

/**
 * Usage reports, each written to the log under the tag "ReportUtils" as one event name. Screens
 * opened from a widget or a notification carry the extra "nw_from" naming where they came from.
 */
public final class ReportUtils {

    private static final String TAG = "ReportUtils";
    private static final String KEY_FROM = "nw_from";

    private static void report(String event) {
        Log.i(TAG, event);
    }

    /**
     * Example: the view screen opened with nw_from set to "widget" logs "view_from_widget". If the
     * extra exists but does not hold a String, getStringExtra returns null and the event ends in
     * "_from_null".
     */
    private static void checkFrom(String screen, Intent intent) {
        if (intent != null && intent.hasExtra(KEY_FROM)) {
            report(screen + "_from_" + intent.getStringExtra(KEY_FROM));
        }
    }

    public static void checkReportView(Intent intent) {
        checkFrom("view", intent);
    }

    public static void checkReportAdd(Intent intent) {
        checkFrom("add", intent);
    }

    public static void checkReportWarned(Intent intent) {
        checkFrom("warned", intent);
    }

    /**
     * Each sort-config report adds the setting's value unchanged and unchecked, e.g. value "true"
     * logs "sort_config_show_time_true".
     */
    public static void reportSortConfigShowTime(String value) {
        report("sort_config_show_time_" + value);
    }

    public static void reportSortConfigShowNoWarningTime(String value) {
        report("sort_config_show_no_warning_time_" + value);
    }

    public static void reportSortConfigShowNoFinishTime(String value) {
        report("sort_config_show_no_finish_time_" + value);
    }

    public static void reportSortConfigShowFinish(String value) {
        report("sort_config_show_finish_" + value);
    }

    public static void reportSortConfigShowToday(String value) {
        report("sort_config_show_today_" + value);
    }

    public static void reportSortConfigSortType(String value) {
        report("sort_config_sort_type_" + value);
    }

    public static void reportSortConfigShowLoopType(String value) {
        report("sort_config_show_loop_type_" + value);
    }

    /**
     * The prefix comes after "sort_config_confirm_", so the event shows which confirm was tapped.
     */
    public static void reportClickConfirmEditSortConfig(String prefix) {
        report("sort_config_confirm_" + prefix);
    }

    public static void reportTimeAxisFinishClick() {
        report("time_axis_finish_click");
    }

    public static void reportUserEditGiftClick() {
        report("user_edit_gif_click");
    }

    public static void reportUserEditIconClick() {
        report("user_edit_icon_click");
    }

    public static void reportUserEditNameClick() {
        report("user_edit_name_click");
    }

    public static void reportUserEditTipsClick() {
        report("user_edit_tips_click");
    }

    public static void reportWidgetShowItem() {
        report("widget_show_item");
    }

    public static void reportWidgetSwitch() {
        report("widget_switch");
    }

    public static void reportWidgetFinishItem() {
        report("widget_finish_item");
    }

    public static void reportWidgetResetFinishItem() {
        report("widget_reset_finish_item");
    }

    public static void reportAddScoreExchange() {
        report("score_exchange_add");
    }

    public static void reportUpdateScoreExchange() {
        report("score_exchange_update");
    }

    public static void reportFinishScoreExchange() {
        report("score_exchange_finish");
    }

    /** first: whether this tap signed in for today (false: already signed in). */
    public static void reportClickSignUp(boolean first) {
        // A boolean joined to a string becomes its text, so this logs either "sign_in_click_true"
        // or "sign_in_click_false".
        report("sign_in_click_" + first);
    }

    public static void reportAboutRewardListClick() {
        report("about_reward_list_click");
    }
}
