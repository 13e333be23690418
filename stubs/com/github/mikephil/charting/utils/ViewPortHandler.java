// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart): the area of
// a chart that its data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
