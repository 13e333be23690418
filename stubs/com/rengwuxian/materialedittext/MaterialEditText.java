// Stand-in for com.rengwuxian.materialedittext.MaterialEditText (MaterialEditText 2.1.4; its
// served AAR builds on the old support library, which no registry serves): an edit text drawn
// with an underline in the base colour, the primary colour while focused, and the floating label
// (the hint, above the text once text is entered).
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBaseColor = 0xFF000000;
    private int mPrimaryColor = 0xFF009688;
    private int mHelperTextColor = 0x8A000000;
    private int mFloatingLabelTextColor = 0x8A000000;
    private CharSequence mFloatingLabelText;

    public MaterialEditText(Context context) {
        super(context);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackground(null);
        float d = getResources().getDisplayMetrics().density;
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (14 * d), getPaddingRight(), getPaddingBottom() + (int) (8 * d));
    }

    public void setBaseColor(int color) {
        mBaseColor = color;
        invalidate();
    }

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
        invalidate();
    }

    public void setMetTextColor(int color) {
        setTextColor(color);
    }

    public void setMetHintTextColor(int color) {
        setHintTextColor(color);
    }

    public void setHelperTextColor(int color) {
        mHelperTextColor = color;
        invalidate();
    }

    public void setFloatingLabelTextColor(int color) {
        mFloatingLabelTextColor = color;
        invalidate();
    }

    /** The floating label's own text; without one the hint is shown there. */
    public void setFloatingLabelText(CharSequence text) {
        mFloatingLabelText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        int x0 = getScrollX() + getPaddingLeft();
        int x1 = getScrollX() + getWidth() - getPaddingRight();
        float y = getScrollY() + getHeight() - getPaddingBottom() + 4 * d;
        mPaint.setColor(hasFocus() ? mPrimaryColor : mBaseColor);
        canvas.drawRect(x0, y, x1, y + (hasFocus() ? 2 : 1) * d, mPaint);
        CharSequence hint = mFloatingLabelText != null ? mFloatingLabelText : getHint();
        if (hint != null && getText() != null && getText().length() > 0) {
            mPaint.setColor(mFloatingLabelTextColor);
            mPaint.setTextSize(12 * d);
            canvas.drawText(hint.toString(), x0, getScrollY() + getPaddingTop() - 4 * d, mPaint);
        }
    }
}
