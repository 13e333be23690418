// Stand-in for com.github.mikephil.charting.formatter.PercentFormatter (MPAndroidChart): shows a
// value (already 0-100) with one decimal and a percent sign.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }

    private static String format(float value) {
        // No grouping: 1234.5 gives "1234.5 %", where the library gives "1,234.5 %".
        return String.format(Locale.US, "%.1f %%", value);
    }
}
