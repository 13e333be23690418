// Stand-in for com.github.mikephil.charting.data.ChartData (MPAndroidChart): the data sets of a
// chart, with how their values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> mDataSets;
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 10f;
    private int mValueTextColor = 0xFF000000;
    private boolean mDrawValues = true;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        // No minimum or maximum is worked out from the sets, unlike the library's constructor,
        // which computes them at once.
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : mDataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    public void setValueFormatter(IValueFormatter f) {
        mValueFormatter = f;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
