/*
 * A flow layout: subclasses turn each item into a child through getItemView. onMeasure and
 * onLayout walk the children in the same order with the same wrap test, placing each child to the
 * right of the last with a 5 dp gap and starting a new row when it would pass the inner width.
 * Rows beyond mMaxLines are cut: measuring stops at the first child that would open one, and
 * layout gives such children an empty frame. Both passes must keep the same rule, or the measured
 * height and the placed rows disagree.
 */
package com.obreno.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays out one view per item left to right, wrapping to a new line when a row is full, up to a
 * maximum number of lines (items beyond it are not shown). Subclasses build the item views.
 */
public abstract class WrapLabelLayout<T> extends ViewGroup {
    protected Context context;
    private int mMaxLines = 1;
    private int mSpacing;

    public WrapLabelLayout(Context context) {
        this(context, null);
    }

    public WrapLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 5 dp converted to pixels, used both between items in a row and between rows.
        mSpacing = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    public abstract View getItemView(T item);

    /**
     * Only the layout changes; items past the line limit stay as children but get no space. The
     * default is one line.
     */
    public void setMasLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    /**
     * Replaces every child with one view per item, in list order; null just clears the layout.
     * Returns this for chaining.
     */
    public WrapLabelLayout<T> setItems(List<T> items) {
        removeAllViews();
        if (items != null) {
            for (T item : items) {
                addView(getItemView(item));
            }
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit to wrap against, so every child stays on one
        // row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int avail = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, lines = 1, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            // The x > 0 test keeps the first item of a row on that row even when it is wider than
            // the space, so no empty row is ever opened. Example with avail 100 and spacing 5:
            // after a 60 px item, x is 65, and 65 + 50 > 100, so a 50 px item wraps.
            if (bounded && x > 0 && x + cw > avail) {
                // The child that would open a row past the limit ends the pass, so neither its
                // height nor any later child's is counted.
                if (++lines > mMaxLines) {
                    break;
                }
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // x carries a trailing gap after each item, which widest subtracts back to get the
            // row's real width.
            x += cw + mSpacing;
            widest = Math.max(widest, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the given width. AT_MOST and UNSPECIFIED take the widest row plus padding,
        // capped at the spec size when bounded.
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(bounded ? Math.min(width, maxWidth) : width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            // Same wrap test as in onMeasure, applied to the final width.
            if (x > 0 && x + cw > avail) {
                lines++;
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Children on rows past the limit get a zero-size frame at the origin, so they take no
            // space and are not seen.
            if (lines > mMaxLines) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + cw, y + child.getMeasuredHeight());
            x += cw + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
