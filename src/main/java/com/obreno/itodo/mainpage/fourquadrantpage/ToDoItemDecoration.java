/*
 * Draws a one-color divider under each row of a list except the last, with its color and height
 * read from resources.
 */
package com.obreno.itodo.mainpage.fourquadrantpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;

public class ToDoItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mDividerPaint;
    private int mDividerHeight;
    Context mContext;

    public ToDoItemDecoration(Context context){
        mContext = context;
        mDividerPaint = new Paint();
        mDividerPaint.setColor(context.getResources().getColor(R.color.item_divider_color));
        mDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.item_divider_height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        final int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(left,
                    child.getBottom(),
                    right,
                    child.getBottom() + mDividerHeight,
                    mDividerPaint);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mDividerHeight;
    }
}
