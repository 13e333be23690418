package com.obreno.itodo.mydatapage;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a bar chart of the data pages: one bar group per label, each in its own colour.
 */
public class BarChartManager {

    private final BarChart mBarChart;

    public BarChartManager(BarChart barChart) {
        mBarChart = barChart;
    }

    /**
     * Group i draws the values yAxisValues[i] at x xAxisValues[i], named labels[i] (under the bar
     * and in the legend) and coloured colours[i]; axis texts and values in textColor.
     */
    public void showBarChart(final List<Float> xAxisValues, List<? extends List<Float>> yAxisValues,
                             final List<String> labels, List<Integer> colours, int textColor) {
        BarDataSet[] dataSets = new BarDataSet[yAxisValues.size()];
        for (int i = 0; i < dataSets.length; i++) {
            List<BarEntry> entries = new ArrayList<>();
            for (Float y : yAxisValues.get(i)) {
                entries.add(new BarEntry(xAxisValues.get(i), y));
            }
            dataSets[i] = new BarDataSet(entries, labels.get(i));
            dataSets[i].setColor(colours.get(i));
        }
        BarData data = new BarData(dataSets);
        data.setValueTextColor(textColor);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = xAxisValues.indexOf(value);
                return index < 0 ? "" : labels.get(index);
            }
        });
        mBarChart.getAxisLeft().setAxisMinimum(0f);
        mBarChart.getAxisLeft().setTextColor(textColor);
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.setData(data);
        mBarChart.invalidate();
    }

    public void setDescription(String text) {
        Description description = new Description();
        description.setText(text);
        mBarChart.setDescription(description);
        mBarChart.invalidate();
    }

    public void disAbleLegend() {
        mBarChart.getLegend().setEnabled(false);
        mBarChart.invalidate();
    }

    public void setLegend(List<LegendEntry> entries) {
        mBarChart.getLegend().setCustom(entries);
        mBarChart.invalidate();
    }

    /** Hides the names under the bars (a legend names them instead). */
    public void disableLabels() {
        mBarChart.getXAxis().setDrawLabels(false);
        mBarChart.invalidate();
    }
}
