// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart): draws each data
// set as a straight line through its points, with circles, the fill under it and the values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            LineDataSet set = mData.getDataSets().get(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled()) {
                float base = py(Math.max(mYLow, 0f));
                Path fill = new Path(line);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), base);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), base);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                if (set.getFillDrawable() != null) {
                    set.getFillDrawable().setBounds((int) mContent.left, (int) mContent.top,
                            (int) mContent.right, (int) mContent.bottom);
                    set.getFillDrawable().draw(canvas);
                } else {
                    // With no drawable, the stub fills with the line colour at a fixed quarter
                    // alpha. MPAndroidChart uses the set's own fill colour and fill alpha here.
                    canvas.drawColor((set.getColor() & 0x00FFFFFF) | 0x40000000);
                }
                canvas.restore();
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    // Both circles use fixed radii of 3dp and 1.5dp, and the hole is always drawn.
                    // MPAndroidChart takes the circle radius, hole radius and hole on/off from the
                    // data set.
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(3), mPaint);
                    mPaint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(1.5f), mPaint);
                }
                if (mData.isDrawValuesEnabled()) {
                    setValueTextPaint();
                    canvas.drawText(formatValue(e.getY(), e, s), px(e.getX()), py(e.getY()) - dp(5), mTextPaint);
                }
            }
        }
    }
}
