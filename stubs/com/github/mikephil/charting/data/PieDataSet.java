// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float mSliceSpace;
    private float mSelectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Gap between slices, in dp. */
    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }
}
