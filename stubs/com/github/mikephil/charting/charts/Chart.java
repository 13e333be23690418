// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart): a view that keeps the
// data it is given and draws it plainly, with its description and legend, or the no-data text
// while it has no entries. No touch gestures, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = 0xFF000000;
    private boolean mHighlightPerTap = true;
    private float mExtraBottomOffset;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /**
     * The flag is only kept: this stub never draws a highlight. In MPAndroidChart a tap highlights
     * the nearest entry while this is enabled.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** Extra space under the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** Draws at once: this stand-in does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** The text for a drawn value: the data's formatter, else the value itself. */
    protected String formatValue(float value, Entry entry, int dataSetIndex) {
        IValueFormatter f = mData.getValueFormatter();
        if (f != null) {
            return f.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        }
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }

    protected void setValueTextPaint() {
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The legend lines: those set with setCustom, else one per labelled data set. */
    protected List<LegendEntry> legendEntries() {
        if (!mLegend.getCustom().isEmpty()) {
            return mLegend.getCustom();
        }
        List<LegendEntry> list = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                LegendEntry e = new LegendEntry();
                e.label = set.getLabel();
                e.formColor = set.getColor();
                list.add(e);
            }
        }
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - dp(mExtraBottomOffset));
        float lineHeight = dp(14);
        List<LegendEntry> legend = mLegend.isEnabled() ? legendEntries() : new ArrayList<LegendEntry>();
        if (!legend.isEmpty()) {
            drawLegend(canvas, legend, content.left, content.bottom - dp(4));
            content.bottom -= lineHeight + dp(4);
        }
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null
                && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(mDescription.getTextSize());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), content.right, content.bottom - dp(4), mTextPaint);
            content.bottom -= lineHeight + dp(4);
        }
        mViewPortHandler.getContentRect().set(content);
        drawData(canvas, content);
    }

    private void drawLegend(Canvas canvas, List<LegendEntry> entries, float x, float baseline) {
        float size = dp(8);
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (LegendEntry e : entries) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(e.formColor);
            canvas.drawRect(x, baseline - size, x + size, baseline, mPaint);
            x += size + dp(4);
            String label = e.label == null ? "" : e.label;
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(10);
        }
    }

    /** Draws the (non-empty) data inside content. */
    protected abstract void drawData(Canvas canvas, RectF content);
}
