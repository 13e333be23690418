package com.obreno.itodo.sortcontroller.quadrantsort;

import com.obreno.itodo.sortcontroller.AbstractSortSPManager;
import com.obreno.itodo.sortcontroller.SortSpConst;
import com.obreno.library.base.LazySingletonProvider;

/**
 * 时间轴 显示的排序参数具体内容
 */

public class TimeAxisSortSPManager extends AbstractSortSPManager {
    private static final LazySingletonProvider<TimeAxisSortSPManager> SINGLETON_PROVIDER = new LazySingletonProvider<TimeAxisSortSPManager>() {
        @Override
        protected TimeAxisSortSPManager createInstance() {
            return new TimeAxisSortSPManager();
        }
    };

    /**
     * Changes the inherited defaults for the time axis: finished items are shown and the order is
     * descending.
     */
    private TimeAxisSortSPManager() {
        SHOW_FINISH_DEFAULT = true;
        SORT_TYPE_DEFAULT = SortSpConst.SORT_TYPE_DESC;
    }

    public static TimeAxisSortSPManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    @Override
    protected String getPrefixStr() {
        return "time_axis";
    }

    @Override
    public String getTitle() {
        return "控制器-时间轴";
    }

    @Override
    public boolean getShowSetTop() {
        // Set-top is off here, so getSortedList keeps the incoming order.
        return false;
    }
}
