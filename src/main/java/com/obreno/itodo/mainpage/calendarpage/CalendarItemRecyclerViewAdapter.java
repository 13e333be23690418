/*
 * Quadrant list adapter that forwards finish clicks to its parent only while mTab equals
 * TAB_NOT_FINISHED, its starting value. setTab stores any int without checking it, so on any other
 * tab the click goes nowhere.
 */
package com.obreno.itodo.mainpage.calendarpage;

import android.content.Context;
import android.view.View;

import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.mainpage.fourquadrantpage.QuadrantItemRecyclerViewAdapter;

import java.util.List;

public class CalendarItemRecyclerViewAdapter extends QuadrantItemRecyclerViewAdapter {

    private static final int TAB_ALL = 0;
    private static final int TAB_FINISHED = 1;
    private static final int TAB_NOT_FINISHED = 2;

    private int mTab = TAB_NOT_FINISHED;

    public CalendarItemRecyclerViewAdapter(Context c, List<ToDoItem> data) {
        super(c, data);
    }

    @Override
    public void setTab(int tab) {
        mTab = tab;
    }


    @Override
    public void onFinishClick(View v) {
        if (mTab == TAB_NOT_FINISHED)
            super.onFinishClick(v);
    }

}
