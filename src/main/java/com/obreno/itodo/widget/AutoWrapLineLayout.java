/*
 * onMeasure and onLayout use the same rule to break lines among the visible children. A child
 * joins the current line unless the line already holds one and the gap plus the child's width
 * would go past the width inside the padding. A child wider than that width still gets a line of
 * its own and is not dropped. onMeasure adds up line heights with a gap between lines. onLayout
 * repeats the same walk with the final width and, in fill mode, widens the children on every line
 * but the last.
 */
package com.obreno.itodo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obreno.library.base.BaseConfig;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * In fill mode (1) the space left at the end of each full line is shared among that line's children.
 */
public class AutoWrapLineLayout extends ViewGroup {
    public static final int MODE_WRAP_CONTENT = 0;
    public static final int MODE_FILL_PARENT = 1;

    private int mFillMode = MODE_WRAP_CONTENT;
    /**
     * Gap in pixels between neighbours on a line and between lines, fixed at 5 dp when the view is
     * built.
     */
    private final int mSpace;

    public AutoWrapLineLayout(Context context) {
        this(context, null);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = BaseConfig.dp2px(context, 5);
    }

    public int getFillMode() {
        return mFillMode;
    }

    public void setFillMode(int fillMode) {
        mFillMode = fillMode;
        // Fill mode changes both the measured width and the child widths, so a new measure and
        // layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit every child fits on a single line.
            maxWidth = Integer.MAX_VALUE;
        }
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + mSpace + w > available) {
                width = Math.max(width, lineWidth);
                height += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpace : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        width = Math.max(width, lineWidth);
        height += lineHeight;
        // In fill mode with a bounded width the view takes the whole offered width, so there is
        // room to share out. Otherwise it wraps to its widest line plus padding.
        int measuredWidth = mFillMode == MODE_FILL_PARENT && maxWidth != Integer.MAX_VALUE
                ? maxWidth : width + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        int count = getChildCount();
        while (start < count) {
            // Collects one line: [start, end).
            int end = start, lineWidth = 0, lineHeight = 0, visible = 0;
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth();
                    if (visible > 0 && lineWidth + mSpace + w > available) {
                        break;
                    }
                    lineWidth += (visible > 0 ? mSpace : 0) + w;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                    visible++;
                }
                end++;
            }
            // end reaches count only on the final line, which fill mode never stretches.
            boolean lastLine = end >= count;
            // Example: available 100 and a line of two children totalling 85 with the gap. Extra
            // is 15/2 = 7, so each child grows by 7 and the leftover pixel stays empty.
            int extra = mFillMode == MODE_FILL_PARENT && !lastLine && visible > 0
                    ? (available - lineWidth) / visible : 0;
            int left = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // A lone child wider than the available width makes extra negative, and the clamp
                // keeps it at its measured width.
                int w = child.getMeasuredWidth() + Math.max(extra, 0);
                child.layout(left, top, left + w, top + child.getMeasuredHeight());
                left += w + mSpace;
            }
            // The gap is added after every line, matching onMeasure. After the last line it is
            // simply unused.
            top += lineHeight + mSpace;
            start = end;
        }
    }
}
