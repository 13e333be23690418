/*
 * Draws the vertical time axis for a RecyclerView whose adapter gives each to-do item two
 * positions. For every second attached child it draws a line down to a circular icon for the
 * item's level and finish state, then continues the line to the child's bottom, all at x =
 * BaseConfig.width / 2. getItemOffsets adds a one-pixel gap above every row except the first and
 * places even and odd positions on opposite sides of the axis. onDraw stores the drawn node's
 * horizontal bounds in decorationLocationsHorizontal, which TimeAxisFragment's touch listener
 * reads.
 */
package com.obreno.itodo.mainpage.timeaxispage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseConfig;

import java.util.List;

public class TimeAxisItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    private float mNodeRadius;

    private float mOffsetTop;

    private float mOffsetHorizontal;

    private Paint mPaint;

    private List<ToDoItem> mData;

    /**
     * [left, right] x-range of the node circle, overwritten on each node drawn with a usable
     * bitmap; it stays null until then.
     */
    public int[] decorationLocationsHorizontal;

    public TimeAxisItemDecoration(Context context, List<ToDoItem> data) {
        mContext = context;
        mData = data;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);

        mOffsetHorizontal = context.getResources().getDimension(R.dimen.item_time_axis_offset_horizontal);

        mNodeRadius = context.getResources().getDimension(R.dimen.item_time_axis_circle_radius);
    }

    public void setData(List<ToDoItem> data) {
        mData = data;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first row gets no top gap. mOffsetTop becomes 1 once any later row is measured, so
        // onDraw can extend each line up through that gap.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = 1;
            mOffsetTop = 1;
        }
        // Even positions reserve mOffsetHorizontal on their right and odd positions on their left,
        // which keeps the two halves of an item apart across the axis.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = (int) mOffsetHorizontal;
        } else {
            outRect.left = (int) mOffsetHorizontal;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int dataSize = parent.getChildCount();
        // Steps through every second attached child, assuming children come in item pairs; each
        // pair maps to mData at position / 2.
        for (int i = 0; i < dataSize; i += 2) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            float preTop = child.getTop() - mOffsetTop;
            // The top row has no gap above it, so its line starts exactly at the child's top.
            if (position == 0) {
                preTop = child.getTop();
            }
            float bottom = child.getBottom();

            float cx = BaseConfig.width / 2;
            float cy = preTop + (bottom - preTop) / 2;

            //line top
            c.drawLine(cx, preTop, cx, cy - mNodeRadius, mPaint);
            // Saved before clipPath so that the circular clip is undone by restore before the
            // lower line is drawn.
            c.save();
            //circle
            int level = mData.get(parent.getChildAdapterPosition(child) / 2).getIu();
            int drawable = ToDoItemUtils.getDrawableIdWithId(level, mData.get(parent.getChildAdapterPosition(child) / 2).getHasFinished());
            Drawable avatarDrawable = mContext.getResources().getDrawable(drawable);
            if (avatarDrawable instanceof BitmapDrawable) {
                Bitmap mAvatar = ((BitmapDrawable) avatarDrawable).getBitmap();
                //bitmap可用时在圆形区域内绘制图片并记录节点的水平范围
                if (mAvatar != null && !mAvatar.isRecycled()) {
                    Rect rect = new Rect();
                    rect.left = (int) (cx - mNodeRadius);
                    rect.right = (int) (cx + mNodeRadius);
                    rect.top = (int) (cy - mNodeRadius);
                    rect.bottom = (int) (cy + mNodeRadius);
                    Path path = new Path();
                    path.addCircle(cx, cy, mNodeRadius, Path.Direction.CW);
                    c.clipPath(path);
                    c.drawBitmap(mAvatar, null, rect, mPaint);

                    decorationLocationsHorizontal = new int[]{rect.left, rect.right};
                }
            }
            c.restore();

            //line bottom
            c.drawLine(cx, cy + mNodeRadius, cx, bottom, mPaint);
        }
    }
}
