/*
 * Supplies the sort settings for the calendar view as one shared AbstractSortSPManager: it returns
 * the prefix "calendar" and a display title, and turns pinned-first ordering on unconditionally,
 * inheriting every other setting. The private constructor keeps other classes from creating
 * instances; getInstance returns what the provider builds through createInstance.
 */
package com.obreno.itodo.sortcontroller.quadrantsort;

import com.obreno.itodo.sortcontroller.AbstractSortSPManager;
import com.obreno.library.base.LazySingletonProvider;

/**
 * 日历 显示的排序参数具体内容
 */

public class CalendarSortSPManager extends AbstractSortSPManager {
    private static final LazySingletonProvider<CalendarSortSPManager> SINGLETON_PROVIDER = new LazySingletonProvider<CalendarSortSPManager>() {
        @Override
        protected CalendarSortSPManager createInstance() {
            return new CalendarSortSPManager();
        }
    };

    private CalendarSortSPManager() {
    }

    public static CalendarSortSPManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    @Override
    protected String getPrefixStr() {
        return "calendar";
    }

    @Override
    public String getTitle() {
        return "控制器-日历";
    }

    @Override
    public boolean getShowSetTop() {
        return true;
    }
}
