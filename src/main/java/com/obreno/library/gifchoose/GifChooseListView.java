/*
 * Container that turns a row of child tiles into a single-choice picker. It takes every touch away
 * from its children, maps an ACTION_DOWN point to the child whose bounds contain it, and selects
 * that child through setSelectedItemIndex. That method clears the previously selected child, marks
 * the new one and reports the index to the listener. Index i always means the i-th child, so
 * callers must add children in the same order as their data.
 */
package com.obreno.library.gifchoose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class GifChooseListView extends LinearLayout {


    /**
     * Index of the child currently marked as selected; it starts at 0, so the first selection
     * clears child 0 before marking the new one.
     */
    int selectedIndex = 0;
    private OnItemSelectedListener mOnItemSelectedListener;

    public GifChooseListView(Context context) {
        super(context);
    }

    public GifChooseListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GifChooseListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Posted to the view's queue, so it runs on the main thread after the current work, for
     * example after setData has added every child. Both the old and the new index must name
     * existing children.
     */
    public void setSelectedItemIndex(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                View itemView = getChildAt(selectedIndex);
                itemView.setSelected(false);

                itemView = getChildAt(index);
                itemView.setSelected(true);
                selectedIndex = index;

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(index);
                }
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event means children never receive touches, and all hit-testing
        // happens in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Child bounds use this view's coordinates, the same space as getX and getY, so
                // they compare directly. For example, a down at x=150 picks a child spanning 100
                // to 200. Because the comparisons are strict, a point exactly on an edge matches
                // no child.
                float x = event.getX();
                float y = event.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View itemView = getChildAt(i);
                    if (itemView.getLeft() < x && itemView.getRight() > x && itemView.getTop() < y && itemView.getBottom() > y) {
                        setSelectedItemIndex(i);
                        return true;
                    }
                }
                // A down outside every child still returns true and keeps the gesture; any other
                // action returns false.
                break;
            default:
                return false;
        }
        return true;
    }
}
