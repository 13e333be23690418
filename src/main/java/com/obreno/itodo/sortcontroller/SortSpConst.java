package com.obreno.itodo.sortcontroller;

/**
 * Option values for the sort settings. The three time-type groups each reuse 0 to 2, so a value
 * only has meaning together with the setting it was read for.
 */
public final class SortSpConst {
    public static final int SHOW_TIME_TYPE_CREATED = 0;
    public static final int SHOW_TIME_TYPE_WARNING = 1;
    public static final int SHOW_TIME_TYPE_FINISH = 2;

    public static final int SHOW_WHILE_NO_WARNING_TIME_TYPE_CREATED = 0;
    public static final int SHOW_WHILE_NO_WARNING_TIME_TYPE_LAST = 1;
    public static final int SHOW_WHILE_NO_WARNING_TIME_TYPE_DISMISS = 2;

    public static final int SHOW_WHILE_NO_FINISH_TIME_TYPE_CREATED = 0;
    public static final int SHOW_WHILE_NO_FINISH_TIME_TYPE_LAST = 1;
    public static final int SHOW_WHILE_NO_FINISH_TIME_TYPE_DISSMISS = 2;

    public static final int SORT_TYPE_ASC = 0;//升序
    public static final int SORT_TYPE_DESC = 1;//降序

    public static final int SHOW_LOOP_TYPE_BOTH = 0;//显示所有
    public static final int SHOW_LOOP_TYPE_LOOP = 1;//显示仅循环任务
    public static final int SHOW_LOOP_TYPE_NONE = 2;//显示仅非循环任务
}
