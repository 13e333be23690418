// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart): a text shown
// in a corner of the chart.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
