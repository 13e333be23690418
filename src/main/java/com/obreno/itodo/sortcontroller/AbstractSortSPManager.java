/*
 * Stores one view's list display and sorting choices in a single SharedPreferences file, and each
 * subclass keeps its values apart through a key prefix. Every key is built once per instance from
 * getPrefixStr(). Every getter and setter opens the file through the application context on each
 * call, so this object caches nothing. Setters write with apply(), which updates the in-memory
 * preferences at once and saves to disk in the background, so a getter called right after a setter
 * sees the new value. Subclasses supply the prefix and a title, and may change the protected
 * default fields.
 */
package com.obreno.itodo.sortcontroller;

import android.content.Context;

import com.obreno.library.utils.AppUtils;

public abstract class AbstractSortSPManager {
    /**
     * Shared by every subclass; values from different subclasses stay apart only because their
     * keys carry different prefixes.
     */
    protected final String SORT_SP_NAME = "sp_itodo_sort";
    /**
     * These initializers run inside the superclass constructor, before any subclass field is set,
     * so getPrefixStr() must return a value that does not depend on subclass instance fields. For
     * a prefix "p" this key is "p_show_sort_config_label".
     */
    protected final String KEY_SHOW_SORT_CONFIG_LABEL = getPrefixStr() + "_show_sort_config_label";
    protected final String KEY_SHOW_TIME_TYPE = getPrefixStr() + "_show_time_type";
    protected final String KEY_SHOW_WHILE_NO_WARNING_TIME_TYPE = getPrefixStr() + "_show_while_no_warning_time_type";
    protected final String KEY_SHOW_WHILE_NO_FINISH_TIME_TYPE = getPrefixStr() + "_show_while_no_finish_time_type";
    protected final String KEY_SHOW_FINISH = getPrefixStr() + "_show_finish";
    protected final String KEY_SHOW_TODAY = getPrefixStr() + "_show_today";
    protected final String KEY_SORT_TYPE = getPrefixStr() + "_sort_type";
    protected final String KEY_SHOW_LOOP_TYPE = getPrefixStr() + "_show_loop_type";
    protected final String KEY_SHOW_SET_TOP = getPrefixStr() + "_show_set_top";

    /**
     * Not final, and read only when a getter runs, so a subclass that assigns them in its
     * constructor changes what the getters return when nothing is stored yet.
     */
    protected int SHOW_TIME_TYPE_DEFAULT = 0;
    protected int SHOW_WHILE_NO_WARNING_TIME_TYPE_DEFAULT = 0;
    protected int SHOW_WHILE_NO_FINISH_TIME_TYPE_DEFAULT = 0;
    protected boolean SHOW_TODAY_DEFAULT = false;
    protected boolean SHOW_FINISH_DEFAULT = false;
    protected boolean SHOW_SET_TOP = false;

    protected int SORT_TYPE_DEFAULT = 0;
    protected int SHOW_LOOP_TYPE_DEFAULT = 0;

    public abstract String getTitle();

    protected abstract String getPrefixStr();

    // Sort config - Show sort config label
    public boolean getShowSortConfigLabel() {
        // Falls back to a literal true, not to a default field, when the key has never been
        // written.
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_SORT_CONFIG_LABEL, true);
    }

    public void setShowSortConfigLabel(boolean showHeader) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_SORT_CONFIG_LABEL, showHeader).apply();
    }

    // Time Axis Sort - Show Time Type in TimeAxis.
    public int getShowTimeType() {
        // Returns SHOW_TIME_TYPE_DEFAULT when nothing is stored; EditSortConfigDialog reads 0, 1
        // and 2 as created, warning and finish time.
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getInt(KEY_SHOW_TIME_TYPE, SHOW_TIME_TYPE_DEFAULT);
    }

    public void setShowTimeType(int timeType) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SHOW_TIME_TYPE, timeType).apply();

    }

    // Time Axis Sort - Show Time Type while no Warning eventTime in TimeAxis.
    public int getShowWhileNoWarningTimeType() {
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getInt(KEY_SHOW_WHILE_NO_WARNING_TIME_TYPE, SHOW_WHILE_NO_WARNING_TIME_TYPE_DEFAULT);
    }

    public void setShowWhileNoWarningTimeType(int timeType) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SHOW_WHILE_NO_WARNING_TIME_TYPE, timeType).apply();

    }

    // Time Axis Sort - Show Time Type while no Finish eventTime in TimeAxis.
    public int getShowWhileNoFinishTimeType() {
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getInt(KEY_SHOW_WHILE_NO_FINISH_TIME_TYPE, SHOW_WHILE_NO_FINISH_TIME_TYPE_DEFAULT);
    }

    public void setShowWhileNoFinishTimeType(int timeType) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SHOW_WHILE_NO_FINISH_TIME_TYPE, timeType).apply();

    }

    // Show finished items.
    public boolean getShowFinish() {
        // Like getShowSortConfigLabel, this falls back to a literal true when no value is stored.
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_FINISH, true);
    }

    public void setShowFinish(boolean showFinish) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_FINISH, showFinish).apply();
    }

    // Only show today items.
    public boolean getShowToday() {
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_TODAY, SHOW_TODAY_DEFAULT);
    }

    public void setShowToday(boolean showToday) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_TODAY, showToday).apply();
    }

    // 时间排序方式
    public int getSortType(){
        // EditSortConfigDialog treats 0 as ascending and 1 as descending.
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getInt(KEY_SORT_TYPE, SORT_TYPE_DEFAULT);
    }

    public void setSortType(int sortType) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SORT_TYPE, sortType).apply();
    }

    public int getShowLoopType(){
        // EditSortConfigDialog treats 0 as both kinds of item, 1 as loop items only and 2 as
        // normal items only.
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getInt(KEY_SHOW_LOOP_TYPE, SHOW_LOOP_TYPE_DEFAULT);
    }

    public void setShowLoopType(int loopType){
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SHOW_LOOP_TYPE, loopType).apply();
    }

    public void setShowSetTop(boolean showSetTop) {
        AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_SET_TOP, showSetTop).apply();
    }

    public boolean getShowSetTop(){
        // Falls back to the SHOW_SET_TOP field; EditSortConfigDialog neither reads nor writes this
        // key.
        return AppUtils.getApplicationContext().getSharedPreferences(SORT_SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_SET_TOP, SHOW_SET_TOP);
    }
}
