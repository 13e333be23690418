/*
 * Keeps one child per CalendarBean, in data order, reusing each child through the adapter's
 * getView and trimming extras. A click goes through setSelectPosition, which selects one child and
 * requests a layout, then on to the listener. The tallest child sets the row height, and cell i
 * sits at column i % 7, row i / 7. When the given height is less than all rows, the view scrolls
 * so the selected row is on top.
 */
package com.obreno.library.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The grid of one month: six rows of seven day cells, each cell the view the adapter gives. A
 * tapped cell is selected (View.setSelected) and reported to the listener. When given less height
 * than six rows it shows only the row of the selected day.
 */
public class CalendarView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CalendarBean bean);
    }

    private List<CalendarBean> mData;
    private CaledarAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing selected; setData resets it because an old position means nothing in new
     * data.
     */
    private int mSelectPosition = -1;
    private int mRowHeight;

    public CalendarView(Context context) {
        super(context);
    }

    public void setAdapter(CaledarAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<CalendarBean> data) {
        mData = data;
        mSelectPosition = -1;
        refresh();
    }

    public List<CalendarBean> getData() {
        return mData;
    }

    /** Binds every cell again through the adapter, each with its previous view. */
    public void refresh() {
        if (mData == null || mAdapter == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // A final copy, so each click listener keeps its own cell's position.
            final int position = i;
            View old = getChildAt(i);
            View view = mAdapter.getView(old, this, mData.get(i));
            // When the adapter returns a different view, it replaces the old child at the same
            // index; with no old child it is just added.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
            view.setSelected(i == mSelectPosition);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectPosition(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position, mData.get(position));
                    }
                }
            });
        }
        // Drops children left from longer data: 42 children after a switch to 35 beans loses the
        // last 7.
        while (getChildCount() > mData.size()) {
            removeViewAt(getChildCount() - 1);
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // A layout pass is needed because onLayout takes the scroll offset from the selected row.
        requestLayout();
    }

    /** Position of the day of the shown month (mothFlag 0), or -1. */
    public int indexOfDay(int day) {
        for (int i = 0; mData != null && i < mData.size(); i++) {
            if (mData.get(i).mothFlag == 0 && mData.get(i).day == day) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / 7;
        mRowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells get the exact column width but any height they ask for, so the tallest one
            // sets mRowHeight.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mRowHeight = Math.max(mRowHeight, child.getMeasuredHeight());
        }
        if (mRowHeight == 0) {
            // With no children, or only zero-height ones, rows are as tall as a cell is wide.
            mRowHeight = cellWidth;
        }
        // Rounds up to whole rows: 42 or 36 children give 6 rows, 35 give 5.
        int rows = getChildCount() == 0 ? CalendarUtil.ROWS : (getChildCount() + 6) / 7;
        int height = mRowHeight * rows;
        // An exact height from the parent wins, which lets the parent give less than all rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / 7;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % 7) * cellWidth;
            int top = (i / 7) * mRowHeight;
            child.layout(left, top, left + cellWidth, top + mRowHeight);
        }
        // Too short for all rows (folded): scroll the selected row into view.
        boolean folded = b - t < mRowHeight * ((getChildCount() + 6) / 7);
        // Selected position 17 with 100 px rows scrolls by 200 px, so the third row shows; with
        // all rows fitting, or nothing selected, the scroll goes back to 0.
        scrollTo(0, folded && mSelectPosition >= 0 ? (mSelectPosition / 7) * mRowHeight : 0);
    }

    public int getRowHeight() {
        return mRowHeight;
    }
}
