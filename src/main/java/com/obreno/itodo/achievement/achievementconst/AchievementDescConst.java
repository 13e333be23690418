/*
 * Holds the description text for each achievement, which AchievementSpManager.getAchievementDesc
 * reads by reflection on the field name.
 */
package com.obreno.itodo.achievement.achievementconst;

/**
 * Each field name must equal DESC plus the upper-cased key value with its first three characters
 * removed, because the lookup builds names that way. A renamed field makes its description come
 * back empty. Fields must stay public, because getField only finds public fields.
 */
public class AchievementDescConst {
    public static  String DESC_START_MAIN_ACTIVITY_TEN_TIMES = "一天内登录10次";
    public static  String DESC_CLICK_SIGN_IN_TEN_TIMES = "无法点击状态连续点击签到10次";
    public static  String DESC_CLICK_LOGO_TEN_TIMES = "连续点击10次logo";

    public static  String DESC_SIGN_IN_ONCE = "首次签到";
    public static  String DESC_SIGN_IN_TEN = "连续签到10次";
    public static  String DESC_SIGN_IN_THIRTY = "连续签到30次";
    public static  String DESC_SIGN_IN_ONE_HUNDRED = "连续签到100次";
    public static  String DESC_SIGN_IN_ONE_THOUSAND = "连续签到1000次";
    public static  String DESC_SIGN_IN_ONE_YEAR = "连续签到365次";

    public static  String DESC_FINISH_ONCE = "首次完成todo";
    public static  String DESC_FINISH_TEN = "完成10个todo";
    public static  String DESC_FINISH_HUNDRED = "完成100个todo";
    public static  String DESC_FINISH_THOUSAND = "完成1000个todo";

    /**
     * The digits in the name carry the threshold, so key_score_1000 resolves to DESC_SCORE_1000.
     */
    public static  String DESC_SCORE_100 = "总积分累计到100";
    public static  String DESC_SCORE_1000 = "总积分累计到1000";
    public static  String DESC_SCORE_10000 = "总积分累计到10000";
    public static  String DESC_SCORE_100000 = "总积分累计到100000";
    public static  String DESC_SCORE_1000000 = "总积分累计到1000000";
    public static  String DESC_SCORE_10000000 = "总积分累计到10000000";
    public static  String DESC_SCORE_100000000 = "总积分累计到100000000";

    public static  String DESC_REWARD = "进行一次打赏";
    public static  String DESC_SHARE = "完成一次分享";
    public static  String DESC_PROJECT_TEN = "创建10个项目";
    public static  String DESC_PROJECT_HUNDRED = "创建100个项目";
    public static  String DESC_LABEL_TEN = "创建10个标签";
    public static  String DESC_LABEL_HUNDRED = "创建100个标签";

    /**
     * The SERIAL entries count unbroken runs of one repeating task, and the others count total
     * completions of it.
     */
    public static  String DESC_LOOP_FINISH_FIFTH = "完成某个循环任务5次";
    public static  String DESC_LOOP_FINISH_TEN = "完成某个循环任务10次";
    public static  String DESC_LOOP_FINISH_SERIAL_TWICE = "连续完成某个循环任务2次";
    public static  String DESC_LOOP_FINISH_SERIAL_TEN = "连续完成某个循环任务10次";
    public static  String DESC_LOOP_FINISH_HUNDRED = "完成某个循环任务100次";
    public static  String DESC_LOOP_FINISH_SERIAL_HUNDRED = "连续完成某个循环任务100次";
    public static  String DESC_LOOP_FINISH_THOUSAND = "完成某个循环任务1000次";
    public static  String DESC_LOOP_FINISH_SERIAL_THOUSAND = "连续完成某个循环任务1000次";


}
