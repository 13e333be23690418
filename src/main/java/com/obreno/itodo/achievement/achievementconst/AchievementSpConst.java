/*
 * Defines the SharedPreferences keys under which AchievementSpManager stores each achievement's
 * completion time.
 */
package com.obreno.itodo.achievement.achievementconst;

/**
 * Each value is lower-case and begins with "key", the three characters AchievementSpManager strips
 * before building TITLE_ and DESC_ field names. A value of any other shape yields an empty title
 * and description.
 */
public class AchievementSpConst {
    /**
     * This key holds a completion time. It must stay distinct from
     * AchievementSpManager.KEY_START_MAIN_ACTIVITY_TIMES, which stores the daily start counter in
     * the same file.
     */
    public static  String KEY_START_MAIN_ACTIVITY_TEN_TIMES = "key_start_main_activity_ten_times";
    public static  String KEY_CLICK_SIGN_IN_TEN_TIMES = "key_click_sign_in_ten_times";
    /**
     * Only the field name has mixed case. The lookup uses the value, which upper-cases to
     * TITLE_CLICK_LOGO_TEN_TIMES and DESC_CLICK_LOGO_TEN_TIMES, so the spelling here has no effect
     * on it.
     */
    public static  String KEY_CLICK_logo_TEN_TIMES = "key_click_logo_ten_times";

    public static  String KEY_SIGN_IN_ONCE = "key_sign_in_once";
    public static  String KEY_SIGN_IN_TEN = "key_sign_in_ten";
    public static  String KEY_SIGN_IN_THIRTY = "key_sign_in_thirty";
    public static  String KEY_SIGN_IN_ONE_HUNDRED = "key_sign_in_one_hundred";
    public static  String KEY_SIGN_IN_ONE_THOUSAND = "key_sign_in_one_thousand";
    public static  String KEY_SIGN_IN_ONE_YEAR = "key_sign_in_one_year";

    public static  String KEY_FINISH_ONCE = "key_finish_once";
    public static  String KEY_FINISH_TEN = "key_finish_ten";
    public static  String KEY_FINISH_HUNDRED = "key_finish_hundred";
    public static  String KEY_FINISH_THOUSAND = "key_finish_thousand";

    public static  String KEY_SCORE_100 = "key_score_100";
    public static  String KEY_SCORE_1000 = "key_score_1000";
    public static  String KEY_SCORE_10000 = "key_score_10000";
    public static  String KEY_SCORE_100000 = "key_score_100000";
    public static  String KEY_SCORE_1000000 = "key_score_1000000";
    public static  String KEY_SCORE_10000000 = "key_score_10000000";
    public static  String KEY_SCORE_100000000 = "key_score_100000000";

    public static  String KEY_REWARD = "key_reward";
    public static  String KEY_SHARE = "key_share";
    public static  String KEY_PROJECT_TEN = "key_project_ten";
    public static  String KEY_PROJECT_HUNDRED = "key_project_hundred";
    public static  String KEY_LABEL_TEN = "key_label_ten";
    public static  String KEY_LABEL_HUNDRED = "key_label_hundred";

    /**
     * Each loop key must share its suffix with a title and description entry, as
     * key_loop_finish_serial_ten pairs with TITLE_LOOP_FINISH_SERIAL_TEN.
     */
    public static  String KEY_LOOP_FINISH_FIFTH = "key_loop_finish_fifth";
    public static  String KEY_LOOP_FINISH_TEN = "key_loop_finish_ten";
    public static  String KEY_LOOP_FINISH_SERIAL_TWICE = "key_loop_finish_serial_twice";
    public static  String KEY_LOOP_FINISH_SERIAL_TEN = "key_loop_finish_serial_ten";
    public static  String KEY_LOOP_FINISH_HUNDRED = "key_loop_finish_hundred";
    public static  String KEY_LOOP_FINISH_SERIAL_HUNDRED = "key_loop_finish_serial_hundred";
    public static  String KEY_LOOP_FINISH_THOUSAND = "key_loop_finish_thousand";
    public static  String KEY_LOOP_FINISH_SERIAL_THOUSAND = "key_loop_finish_serial_thousand";
}
