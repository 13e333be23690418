// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart): a chart
// with an x axis and left/right y axes, drawn with their labels, grid and axis lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawBorders;
    private boolean mHighlightPerDrag = true;

    /** The visible value ranges, set on each draw. */
    protected float mXLow, mXHigh, mYLow, mYHigh;
    protected RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * Setting this axis changes nothing on screen: the stub reads and draws only the left axis and
     * the x axis. MPAndroidChart also draws the right axis while it is enabled.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * These three setters and setHighlightPerDragEnabled only store their flag, and nothing here
     * reads it. In MPAndroidChart the same calls turn zooming, pinch zoom and drag highlighting on
     * or off, but this stub handles no touches.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    /** Room left and right of the outer x values, in x units. */
    protected abstract float xPadding();

    protected float px(float x) {
        return mContent.left + (x - mXLow) / (mXHigh - mXLow) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYLow) / (mYHigh - mYLow) * mContent.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        mXLow = xMin - xPadding();
        mXHigh = xMax + xPadding();
        mYLow = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : Math.min(0f, yMin);
        mYHigh = Math.max(yMax, mYLow + 1f) * 1.1f;
        if (mYHigh <= mYLow) {
            mYHigh = mYLow + 1f;
        }

        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mContent.set(content);
        mTextPaint.setTextSize(mAxisLeft.getTextSize());
        if (yLabels) {
            float w = 0f;
            // The stub always lays out the y labels at five even steps from mYLow to mYHigh.
            // MPAndroidChart instead picks rounded steps from the axis's label count.
            for (int i = 0; i <= 4; i++) {
                w = Math.max(w, mTextPaint.measureText(mAxisLeft.getFormattedLabel(yTick(i))));
            }
            mContent.left += w + dp(4);
        }
        float xLabelHeight = mXAxis.getTextSize() + dp(4);
        if (xLabels && xTop) {
            mContent.top += xLabelHeight;
        } else if (xLabels) {
            mContent.bottom -= xLabelHeight;
        }
        mContent.top += dp(12);
        mContent.right -= dp(4);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(0xFFBBBBBB);
        if (mDrawBorders) {
            canvas.drawRect(mContent, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = xTop ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (xLabels) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(mXAxis.getTextSize());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = xTop ? mContent.top - dp(4) : mContent.bottom + mXAxis.getTextSize() + dp(2);
            // The stub writes one x label and one grid line at every whole x value from xMin up to
            // xMax. MPAndroidChart spaces its labels by label count and granularity.
            for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px(x), mContent.top, px(x), mContent.bottom, mPaint);
                }
                canvas.drawText(mXAxis.getFormattedLabel(x), px(x), baseline, mTextPaint);
            }
        }
        if (yLabels) {
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextSize(mAxisLeft.getTextSize());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= 4; i++) {
                float v = yTick(i);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(mContent.left, py(v), mContent.right, py(v), mPaint);
                }
                canvas.drawText(mAxisLeft.getFormattedLabel(v), mContent.left - dp(4), py(v) + dp(3), mTextPaint);
            }
        }
        drawValues(canvas);
    }

    /** The value of the i-th of the five y-axis labels, from mYLow (0) to mYHigh (4). */
    private float yTick(int i) {
        return mYLow + (mYHigh - mYLow) * i / 4f;
    }

    /** Draws the entries inside mContent, through px and py. */
    protected abstract void drawValues(Canvas canvas);
}
