// Stand-in for com.github.mikephil.charting.components.ComponentBase (MPAndroidChart): what the
// parts of a chart (description, legend, axes) share: shown or not, text size and colour.
package com.github.mikephil.charting.components;

import android.content.res.Resources;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f * Resources.getSystem().getDisplayMetrics().density;
    protected int mTextColor = 0xFF000000;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Size in dp; getTextSize gives pixels. */
    public void setTextSize(float size) {
        mTextSize = size * Resources.getSystem().getDisplayMetrics().density;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
