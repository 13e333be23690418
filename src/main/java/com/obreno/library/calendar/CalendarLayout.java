/*
 * Decides during a drag whether to fold or unfold the calendar, and takes the gesture from its
 * children when it does. ACTION_DOWN records the start height and whether the touch landed inside
 * the first CalendarDateView in the view tree. Each later ACTION_MOVE compares the distance
 * travelled with the system touch slop. setType passes the new folded state on to that date view.
 */
package com.obreno.library.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a CalendarDateView above a list (its last child), one under the other. Type TYPE_OPEN
 * shows the whole month, TYPE_FOLD only the week of the chosen day. An upward drag that starts on
 * the calendar folds it; a downward drag unfolds it when the list is at its top.
 */
public class CalendarLayout extends LinearLayout {
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_FOLD = 1;

    private int type = TYPE_OPEN;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDownOnCalendar;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        CalendarDateView dateView = findDateView(this);
        if (dateView != null) {
            dateView.setFolded(type == TYPE_FOLD);
        }
    }

    /**
     * Depth-first search in child order, returning the first CalendarDateView met at any nesting
     * depth, or null.
     */
    private static CalendarDateView findDateView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarDateView) {
                return (CalendarDateView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarDateView found = findDateView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            CalendarDateView dateView = findDateView(this);
            mDownOnCalendar = false;
            if (dateView != null) {
                // The bounds start in the date view's own coordinates;
                // offsetDescendantRectToMyCoords moves them into this layout's frame, the frame of
                // the touch point.
                Rect rect = new Rect(0, 0, dateView.getWidth(), dateView.getHeight());
                offsetDescendantRectToMyCoords(dateView, rect);
                mDownOnCalendar = rect.contains((int) ev.getX(), (int) ev.getY());
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            View list = getChildAt(getChildCount() - 1);
            // A list that can still scroll up keeps the drag, so it scrolls instead of unfolding;
            // with a 16 px slop, a move 20 px below the down point unfolds.
            if (type == TYPE_FOLD && dy > mTouchSlop && (list == null || !list.canScrollVertically(-1))) {
                setType(TYPE_OPEN);
                // Returning true hands the rest of the gesture to this layout, and the children
                // get a cancel.
                return true;
            }
            // Folding only needs an upward drag that began on the calendar; the list position is
            // not checked.
            if (type == TYPE_OPEN && dy < -mTouchSlop && mDownOnCalendar) {
                setType(TYPE_FOLD);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
