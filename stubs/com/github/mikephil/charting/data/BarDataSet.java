// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart): a row of bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
