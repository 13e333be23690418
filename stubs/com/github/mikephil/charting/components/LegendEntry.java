// Stand-in for com.github.mikephil.charting.components.LegendEntry (MPAndroidChart): one legend
// line, a colour and its label.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
