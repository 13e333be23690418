// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart): points joined by a
// line, with circles and a fill under it if asked.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private int mCircleColor = 0xFF8CC8EA;
    private int mCircleColorHole = 0xFFFFFFFF;
    private Mode mMode = Mode.LINEAR;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        // Kept as given, with no limit or dp conversion; the library clamps the width to 0–10 dp
        // and stores it in pixels.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public int getCircleColorHole() {
        return mCircleColorHole;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }
}
