// Stand-in for com.mixiaoxiao.smoothcompoundbutton.SmoothCheckBox (SmoothCompoundButton): a check
// box, a square outline, filled with a tick when checked.
package com.mixiaoxiao.smoothcompoundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class SmoothCheckBox extends SmoothCompoundButton {
    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] defaultSizeDp() {
        return new int[]{24, 24};
    }

    @Override
    protected SmoothMarkDrawer makeSmoothMarkDrawer(Context context, int w, int h) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float stroke = 2 * context.getResources().getDisplayMetrics().density;
        return new SmoothMarkDrawer() {
            @Override
            public void draw(Canvas canvas, int width, int height, boolean checked) {
                float s = Math.min(width, height) - stroke;
                float x = (width - s) / 2f, y = (height - s) / 2f;
                paint.setStrokeWidth(stroke);
                paint.setColor(checked ? 0xFF009688 : 0xFF757575);
                paint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
                canvas.drawRect(x, y, x + s, y + s, paint);
                if (checked) {
                    paint.setColor(0xFFFFFFFF);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(x + s * 0.2f, y + s * 0.5f, x + s * 0.42f, y + s * 0.72f, paint);
                    canvas.drawLine(x + s * 0.42f, y + s * 0.72f, x + s * 0.8f, y + s * 0.3f, paint);
                }
            }
        };
    }
}
