// Stand-in for com.codbking.widget.view.WheelView (codbking wheel view): a vertical wheel of text
// items; dragging turns it item by item (round when cyclic), the middle item is the current one
// and is drawn in the select colour; listeners hear each change of the current item.
package com.codbking.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.codbking.widget.genview.WheelGeneralAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    /**
     * The wheel always shows five rows in this stub and offers no way to change that, unlike the
     * library wheel, which starts at five visible items but lets setVisibleItems change the count.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelGeneralAdapter mAdapter;
    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mCyclic;
    private int mCurrentItem;
    private int mTextColor = 0xFFDDDDDD;
    private int mSelectColor = 0xFF444444;
    private float mDownY;
    private float mOffset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WheelGeneralAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setViewAdapter(WheelGeneralAdapter adapter) {
        mAdapter = adapter;
        int count = itemCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(count - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public void setSelectTextColor(int textColor, int selectColor) {
        mTextColor = textColor;
        mSelectColor = selectColor;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Moves to index (wrapped when cyclic, else kept in range), telling the listeners. */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        invalidate();
        for (OnWheelChangedListener l : new ArrayList<>(mListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private int itemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float textSizePx() {
        int sp = mAdapter != null ? mAdapter.getGenView().getTextSize() : 16;
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    private float itemHeight() {
        return textSizePx() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(textSizePx());
        float w = 0;
        for (int i = 0; i < itemCount(); i++) {
            w = Math.max(w, mPaint.measureText(mAdapter.getItemText(i)));
        }
        int width = (int) (w + textSizePx() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setTextSize(textSizePx());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mTextColor);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, mPaint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, mPaint);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int d = -half; d <= half; d++) {
            int index = mCurrentItem + d;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = cy + d * h + mOffset;
            mPaint.setColor(Math.abs(y - cy) < h / 2 ? mSelectColor : mTextColor);
            canvas.drawText(mAdapter.getItemText(index), cx, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag here ends by jumping straight to the nearest item, with no fling and no
                // animated scroll, unlike the library wheel, whose scroller keeps turning after a
                // fling and settles on an item with an animation.
                int steps = Math.round(mOffset / itemHeight());
                if (steps == 0 && Math.abs(mOffset) < itemHeight() / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap above or below the middle moves one item that way.
                    float dy = event.getY() - getHeight() / 2f;
                    steps = Math.abs(dy) > itemHeight() / 2 ? -Math.round(dy / itemHeight()) : 0;
                }
                mOffset = 0;
                setCurrentItem(mCurrentItem - steps);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
