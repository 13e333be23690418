/*
 * Wraps a quadrant card's content and can hold touches back from its children: setCanTouch(false)
 * makes it intercept every event, as the four-quadrant adapter does for cards that are not
 * expanded.
 */
package com.obreno.itodo.mainpage.fourquadrantpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import skin.support.widget.SkinCompatLinearLayout;

public class QuadrantItemLinearContainer extends SkinCompatLinearLayout {

    private boolean mCanTouch = true;

    public QuadrantItemLinearContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuadrantItemLinearContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    /**
     * An interception routes the gesture to this layout's own onTouchEvent, so the nested list and
     * buttons do not handle it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(mCanTouch) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
