/*
 * Grid list used by the quadrant page that takes part in skin switching: a background helper
 * records the background resource so that applySkin can re-apply it. It also never intercepts
 * touch events, so gestures always reach its children first.
 */
package com.obreno.itodo.mainpage.fourquadrantpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class FourQuadrantRecyclerView extends RecyclerView implements SkinCompatSupportable{

    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public FourQuadrantRecyclerView(Context context) {
        super(context);
    }

    public FourQuadrantRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper reads the background attributes from the layout XML so that a skin change can
        // swap them.
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, 0);
    }

    /**
     * This constructor and the two-argument one create the skin helper. The one-argument
     * constructor leaves it null, hence the null checks below.
     */
    public FourQuadrantRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        if (mBackgroundTintHelper != null) {
            // Tells the helper the new resource so that the next applySkin re-applies it.
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false means the list never takes over a gesture from a child. Drags that start
        // on a child item are left to that child instead of scrolling this list.
        return false;
    }
}
