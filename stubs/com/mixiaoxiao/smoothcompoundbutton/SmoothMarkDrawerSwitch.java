// Stand-in for com.mixiaoxiao.smoothcompoundbutton.SmoothMarkDrawerSwitch (SmoothCompoundButton):
// a switch mark, a rounded track in the given colour when on (grey when off) with a white knob.
package com.mixiaoxiao.smoothcompoundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SmoothMarkDrawerSwitch implements SmoothMarkDrawer {
    private final int mColor;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmoothMarkDrawerSwitch(Context context, int color, int height) {
        mColor = color;
        mHeight = height;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, boolean checked) {
        float h = Math.min(mHeight > 0 ? mHeight : height, height);
        float top = (height - h) / 2f;
        float r = h / 2f;
        mPaint.setColor(checked ? mColor : 0xFFBDBDBD);
        canvas.drawRoundRect(new RectF(0, top, width, top + h), r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float cx = checked ? width - r : r;
        canvas.drawCircle(cx, top + r, r * 0.8f, mPaint);
    }
}
