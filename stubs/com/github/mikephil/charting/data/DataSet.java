// Stand-in for com.github.mikephil.charting.data.DataSet (MPAndroidChart): a labelled list of
// entries with the colours to draw them in (taken in turn).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    private final List<E> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();

    public DataSet(List<E> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<E>();
        mLabel = label;
        mColors.add(0xFF8CC8EA);
    }

    public List<E> getEntries() {
        return mEntries;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public E getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = new ArrayList<>(colors);
    }

    public int getColor() {
        return mColors.get(0);
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    /** The colour of the entry at index (colours repeat when fewer). */
    public int getColor(int index) {
        return mColors.isEmpty() ? 0xFF8CC8EA : mColors.get(index % mColors.size());
    }
}
