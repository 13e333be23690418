// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart): draws each entry as
// a bar in its data set's colours, its value written above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPadding() {
        return mData.getBarWidth() / 2f + 0.1f;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(mYLow, 0f);
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getColor(i));
                // Each value goes above its rectangle's top edge, even for a negative bar.
                // MPAndroidChart, with values drawn above bars, puts a negative bar's value below
                // the bar's end instead.
                float top = py(Math.max(e.getY(), base));
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), py(Math.min(e.getY(), base)), mPaint);
                if (mData.isDrawValuesEnabled()) {
                    setValueTextPaint();
                    canvas.drawText(formatValue(e.getY(), e, s), px(e.getX()), top - dp(3), mTextPaint);
                }
            }
        }
    }
}
