// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart): an axis with its
// label formatter, lines and lowest value.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private Float mAxisMinimum;

    public void setValueFormatter(IAxisValueFormatter f) {
        mFormatter = f;
    }

    /**
     * Null until a formatter is set; the library's getter never returns null but makes a default
     * formatter.
     */
    public IAxisValueFormatter getValueFormatter() {
        return mFormatter;
    }

    /** The label for value: the formatter's, else the value itself. */
    public String getFormattedLabel(float value) {
        if (mFormatter != null) {
            return mFormatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /** The set lowest value, or null. */
    public Float getAxisMinimum() {
        return mAxisMinimum;
    }
}
