// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart): the chart's key;
// the entries given with setCustom, else one per labelled data set.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    private final List<LegendEntry> mCustom = new ArrayList<>();

    public void setCustom(List<LegendEntry> entries) {
        mCustom.clear();
        mCustom.addAll(entries);
    }

    public List<LegendEntry> getCustom() {
        return mCustom;
    }
}
