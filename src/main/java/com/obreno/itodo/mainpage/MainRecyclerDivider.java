/*
 * Draws the gaps between the first four items of a two-by-two grid. getItemOffsets gives each of
 * positions 0 to 3 a gap on the sides facing the grid's centre, and onDraw fills those same gaps
 * with one skin color. With divider width W and height H, position 0 gets a right inset of W and a
 * bottom inset of H, while position 1 gets a left inset of W and a bottom inset of H, so the two
 * columns end up 2W apart. Positions past 3 get no offset and no drawing.
 */
package com.obreno.itodo.mainpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;

import skin.support.content.res.SkinCompatResources;

public class MainRecyclerDivider extends RecyclerView.ItemDecoration {
	
	
	/**
	 * Used to look up the divider dimensions on every offset and draw call.
	 */
	private Context mContext;
	private Paint mPaint;

	public MainRecyclerDivider(Context context){
		mContext = context;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// The color is read once here, so a skin change after this decoration is built does not
		// recolor it.
		mPaint.setColor(SkinCompatResources.getColor(mContext, R.color.item_divider_color));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	
	/**
	 * Each corner item is inset only on its inner edges: the top row gets a bottom inset, the left
	 * column a right inset, and the mirror sides for the others.
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		if (position == 0) {
			// 左上角
			outRect.set(0, 0, (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
					(int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height));
		} else if (position == 1) {
			// 右上角
			outRect.set((int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width), 0, 0,
					 (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height));
		} else if (position == 2) {
			// 左下角
			outRect.set(0, (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height),
					(int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width), 0);
		} else if (position == 3) {
			// 右下角
			outRect.set((int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
					(int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height), 0, 0);
		}

	}

	/**
	 * For each visible child among positions 0 to 3, paints one vertical and one horizontal band
	 * over its inset. The bands reach W or H past the child's edge so the spot where the four gaps
	 * meet is also filled.
	 */
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == 0) {
				// 左上角
				c.drawRect(child.getRight(), child.getTop(),
						child.getRight() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getBottom() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height), mPaint);
				// Extends W past the child's right edge so the horizontal band meets the vertical
				// band drawn just above.
				c.drawRect(child.getLeft(), child.getBottom(),
						child.getRight() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getBottom() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height), mPaint);
			} else if (position == 1) {
				// 右上角
				c.drawRect(child.getLeft() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getTop(), child.getLeft(),
						child.getBottom() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height), mPaint);
				c.drawRect(child.getLeft() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getBottom(), child.getRight(),
						child.getBottom() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height), mPaint);
			} else if (position == 2) {
				// 左下角
				c.drawRect(child.getLeft(), child.getTop() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height),
						child.getRight() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getTop(), mPaint);
				// Starts H above the child's top so it joins the horizontal band over the top-left
				// item's gap.
				c.drawRect(child.getRight(),
						child.getTop() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height),
						child.getRight() + (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getBottom(), mPaint);
			} else if (position == 3) {
				// 右下角
				c.drawRect(child.getLeft() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getTop() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height),
						child.getLeft(), child.getBottom(), mPaint);
				c.drawRect(child.getLeft() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_width),
						child.getTop() - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height),
						child.getRight(), child.getTop(), mPaint);
			}
		}
	}
}
