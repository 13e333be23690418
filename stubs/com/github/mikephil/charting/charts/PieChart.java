// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart): draws one slice per
// entry in its colour, with the value and label on it and the centre text in the middle hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = 0xFFFFFFFF;
    private float mEntryLabelTextSize = 13f;
    private float mRotationAngle = 270f;
    private CharSequence mCenterText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public int getEntryLabelColor() {
        return mEntryLabelColor;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** No slice is ever raised in this stand-in, so there is nothing to clear. */
    public void highlightValues(Object[] highs) {
        // The argument is not read, whatever it holds; the library's highlightValues takes
        // Highlight[] and raises those slices, or clears every highlight on null.
        invalidate();
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        if (!getLegend().getCustom().isEmpty()) {
            return getLegend().getCustom();
        }
        List<LegendEntry> list = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            LegendEntry e = new LegendEntry();
            e.label = set.getEntryForIndex(i).getLabel();
            e.formColor = set.getColor(i);
            list.add(e);
        }
        return list;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getEntries()) {
            total += Math.abs(e.getValue());
        }
        float radius = Math.min(content.width(), content.height()) / 2f - dp(4);
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float cx = content.centerX(), cy = content.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(sweep - gap, 0.5f), true, mPaint);
            angle += sweep;
        }
        // The hole is fixed at 45% of the radius and white, with no translucent ring around it; in
        // the library hole radius and colour are settable (setHoleRadius, setHoleColor) and the
        // radius defaults to 50%.
        float hole = radius * 0.45f;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, hole, mPaint);

        angle = mRotationAngle;
        float textRadius = (radius + hole) / 2f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            if (mData.isDrawValuesEnabled()) {
                setValueTextPaint();
                canvas.drawText(formatValue(e.getValue(), e, 0), x, y, mTextPaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), x, y + dp(mEntryLabelTextSize) + dp(2), mTextPaint);
            }
            angle += sweep;
        }
        if (mCenterText.length() > 0) {
            mTextPaint.setColor(0xFF000000);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = mCenterText.toString().split("\n");
            float y = cy - (lines.length - 1) * dp(7);
            for (String line : lines) {
                canvas.drawText(line, cx, y + dp(4), mTextPaint);
                y += dp(14);
            }
        }
    }
}
