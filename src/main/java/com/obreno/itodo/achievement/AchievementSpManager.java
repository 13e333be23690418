/*
 * Stores achievement completion times and a per-day count of main-screen starts in one private
 * SharedPreferences file, and maps an achievement key to its display title and description by
 * reflection. A completion is saved as the current millisecond time under its key, so reading zero
 * means the achievement is not finished. The start counter is a single string made of the
 * formatted date, an underscore and a count. setStartMainActivityTimes reads that string through
 * getStartMainActivityTimes and writes back the count plus one.
 */
package com.obreno.itodo.achievement;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obreno.itodo.achievement.achievementconst.AchievementDescConst;
import com.obreno.itodo.achievement.achievementconst.AchievementTitleConst;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.utils.AppUtils;

import java.lang.reflect.Field;

public class AchievementSpManager {

    /**
     * Every method opens this same file, so completion times and the start counter share one
     * store.
     */
    protected static final String SP_NAME = "sp_itodo_achievement";
    public static final String KEY_START_MAIN_ACTIVITY_TIMES = "key_start_main_activity_times";

    /**
     * 设置查成就完成
     * @param key
     */
    public static void setAchievementFinish(String key) {
        Context context = AppUtils.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        // A second call overwrites the earlier time. apply updates memory at once and writes to
        // disk in the background.
        sp.edit().putLong(key,System.currentTimeMillis()).apply();
    }

    /**
     * 获取成就完成的时间
     * @param key
     * @return 0为未完成
     */
    public static long getAchievementFinishTime(String key) {
        Context context = AppUtils.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);

        return sp.getLong(key,0);
    }

    /**
     * 存储格式为 "日期_次数"，只返回当天的次数
     */
    public static int getStartMainActivityTimes() {
        Context context = AppUtils.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        String time_frequency = sp.getString(KEY_START_MAIN_ACTIVITY_TIMES,"");
        if(TextUtils.isEmpty(time_frequency)){
            return 0;
        }

        // This relies on the formatted date being exactly eight characters, with the underscore at
        // index 8 and the count after it. A stored date other than today's returns 0, so
        // yesterday's count never carries over.
        String time = time_frequency.substring(0,8);
        int frequency = Integer.valueOf(time_frequency.substring(9));
        String timeNow = BaseTimeUtils.formatDateOnly(System.currentTimeMillis());
        if(timeNow.equals(time)){
            return frequency;
        }

        return 0;
    }

    public static void setStartMainActivityTimes() {
        Context context = AppUtils.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        long currentTimeMillis = System.currentTimeMillis();
        int frequency = getStartMainActivityTimes();
        // On the first start of a new day the read gives 0, so the count restarts at 1; a stored
        // count of 3 for today becomes 4.
        String time_frequency = BaseTimeUtils.formatDateOnly(currentTimeMillis)+"_"+(frequency+1);
        sp.edit().putString(KEY_START_MAIN_ACTIVITY_TIMES,time_frequency).apply();
    }

    /**
     * 去掉key前缀后，通过反射查找同名的标题常量
     */
    public static String getAchievementTitle(String KeyName){
        Field field = null;
        try {
            String title = KeyName.substring(3);
            // Keys begin with "key", so dropping three characters leaves, for example,
            // _click_logo_ten_times. Prefixing "title" and upper-casing gives
            // TITLE_CLICK_LOGO_TEN_TIMES. A name that matches no field leaves field null, and the
            // method returns an empty string.
            field = AchievementTitleConst.class.getField(("title"+title).toUpperCase());

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if(field!=null){
            try {
                // The field is static, so the object passed to get is ignored.
                return (String) field.get(AchievementTitleConst.class);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 去掉key前缀后，通过反射查找同名的描述常量
     */
    public static String getAchievementDesc(String KeyName){
        Field field = null;
        try {
            String title = KeyName.substring(3);
            // This is the same mapping as for titles with "desc" as the prefix, so key_share
            // becomes DESC_SHARE.
            field = AchievementDescConst.class.getField(("desc"+title).toUpperCase());

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if(field!=null){
            try {
                return (String) field.get(AchievementDescConst.class);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "";
    }



 }
