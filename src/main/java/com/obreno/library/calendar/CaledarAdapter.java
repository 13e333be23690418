package com.obreno.library.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the view of one day cell of the month grid; convertView is the cell's previous view, or
 * null the first time.
 */
public interface CaledarAdapter {
    View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
