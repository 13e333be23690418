// Stand-in for com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton (SmoothCompoundButton): a
// checkable view that a click toggles (before the click listener runs), telling its
// OnCheckedChangeListener; its look comes from makeSmoothMarkDrawer. No animation.
package com.mixiaoxiao.smoothcompoundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class SmoothCompoundButton extends View implements Checkable {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCompoundButton button, boolean isChecked);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    private SmoothMarkDrawer mDrawer;

    public SmoothCompoundButton(Context context) {
        this(context, null);
    }

    public SmoothCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true, true);
    }

    /** Sets the state; the listener hears of a change only when notify is true. */
    public void setChecked(boolean checked, boolean animate, boolean notify) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (notify && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    /** The drawer of the mark for a view of w by h pixels; subclasses give their own. */
    protected SmoothMarkDrawer makeSmoothMarkDrawer(Context context, int w, int h) {
        return new SmoothMarkDrawerSwitch(context, 0xFF009688, h);
    }

    /** Default size of the view in dp, width then height. */
    protected int[] defaultSizeDp() {
        return new int[]{44, 24};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int[] size = defaultSizeDp();
        setMeasuredDimension(
                resolveSize((int) (size[0] * d) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (size[1] * d) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDrawer = makeSmoothMarkDrawer(getContext(), w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawer == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mDrawer.draw(canvas, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), mChecked);
        canvas.restore();
    }
}
