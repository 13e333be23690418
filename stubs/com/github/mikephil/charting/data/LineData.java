// Stand-in for com.github.mikephil.charting.data.LineData (MPAndroidChart): the lines of a chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
