/*
 * Holds the display title for each achievement, which AchievementSpManager.getAchievementTitle
 * reads by reflection on the field name.
 */
package com.obreno.itodo.achievement.achievementconst;

/**
 * A field name must be TITLE plus the upper-cased key value after its first three characters, so
 * key_reward resolves to TITLE_REWARD. A mismatch returns an empty title rather than failing.
 * Fields must remain public and static, because the lookup uses getField and reads them with no
 * instance.
 */
public class AchievementTitleConst {
    public static  String TITLE_START_MAIN_ACTIVITY_TEN_TIMES = "事务繁多";
    public static  String TITLE_CLICK_SIGN_IN_TEN_TIMES = "头铁";
    public static  String TITLE_CLICK_LOGO_TEN_TIMES = "好奇宝宝";

    public static  String TITLE_SIGN_IN_ONCE = "新人报到";
    public static  String TITLE_SIGN_IN_TEN = "签到大使";
    public static  String TITLE_SIGN_IN_THIRTY = "月度楷模";
    public static  String TITLE_SIGN_IN_ONE_HUNDRED = "签到传奇";
    public static  String TITLE_SIGN_IN_ONE_THOUSAND = "签到狂魔";
    public static  String TITLE_SIGN_IN_ONE_YEAR = "年度楷模";

    public static  String TITLE_FINISH_ONCE = "初窥门径";
    public static  String TITLE_FINISH_TEN = "驾轻就熟";
    public static  String TITLE_FINISH_HUNDRED = "炉火纯青";
    public static  String TITLE_FINISH_THOUSAND = "todo狂魔";

    /**
     * The score titles rise in step with the thresholds in their names, from 100 to 100000000.
     */
    public static  String TITLE_SCORE_100 = "积分小士";
    public static  String TITLE_SCORE_1000 = "积分小将";
    public static  String TITLE_SCORE_10000 = "积分大师";
    public static  String TITLE_SCORE_100000 = "积分大圣";
    public static  String TITLE_SCORE_1000000 = "积分大神";
    public static  String TITLE_SCORE_10000000 = "积分传奇";
    public static  String TITLE_SCORE_100000000 = "积分狂魔";

    public static  String TITLE_REWARD = "乐善好施";
    public static  String TITLE_SHARE = "分享达人";
    public static  String TITLE_PROJECT_TEN = "项目大使";
    public static  String TITLE_PROJECT_HUNDRED = "项目狂魔";
    public static  String TITLE_LABEL_TEN = "井井有条";
    public static  String TITLE_LABEL_HUNDRED = "标签狂魔";

    /**
     * Loop titles pair with the loop descriptions by an identical suffix.
     */
    public static  String TITLE_LOOP_FINISH_FIFTH = "习惯养成";
    public static  String TITLE_LOOP_FINISH_TEN = "游刃有余";
    public static  String TITLE_LOOP_FINISH_SERIAL_TWICE = "持之以恒";
    public static  String TITLE_LOOP_FINISH_SERIAL_TEN = "严于律己";
    public static  String TITLE_LOOP_FINISH_HUNDRED = "习以为常";
    public static  String TITLE_LOOP_FINISH_SERIAL_HUNDRED = "始终如一";
    public static  String TITLE_LOOP_FINISH_THOUSAND = "循环狂魔";
    public static  String TITLE_LOOP_FINISH_SERIAL_THOUSAND = "律己狂魔";
}
