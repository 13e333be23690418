package com.obreno.library.firework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws fireworks: each launch bursts sparks out of one point; they fall under gravity, drift
 * with the wind and fade out over LIFE_MS.
 */
public class FireworkView extends View {
    private static final long LIFE_MS = 1500;
    private static final int SPARKS = 60;
    private static final int[] COLORS = {0xFFFF5252, 0xFFFFD740, 0xFF69F0AE, 0xFF40C4FF, 0xFFE040FB, 0xFFFFAB40};

    private final List<Spark> mSparks = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();

    private static class Spark {
        float x, y, vx, vy, windX, windY;
        int color;
        long start;
    }

    public FireworkView(Context context) {
        this(context, null);
    }

    public FireworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Launches one burst.
     *
     * @param x     burst point in this view, in pixels
     * @param y     burst point in this view, in pixels
     * @param windX sideways drift in pixels per second (0: none)
     * @param windY downward drift in pixels per second added to gravity (0: none)
     * @param color spark colour; 0 gives sparks of mixed colours
     */
    public void lunchFireWork(int x, int y, int windX, int windY, int color) {
        float density = getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < SPARKS; i++) {
            Spark s = new Spark();
            double angle = 2 * Math.PI * i / SPARKS;
            float speed = (80 + mRandom.nextInt(120)) * density;
            s.x = x;
            s.y = y;
            s.vx = (float) (Math.cos(angle) * speed);
            s.vy = (float) (Math.sin(angle) * speed);
            s.windX = windX;
            s.windY = windY;
            s.color = color != 0 ? color : COLORS[mRandom.nextInt(COLORS.length)];
            s.start = now;
            mSparks.add(s);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float density = getResources().getDisplayMetrics().density;
        float gravity = 150 * density;
        for (int i = mSparks.size() - 1; i >= 0; i--) {
            Spark s = mSparks.get(i);
            long age = now - s.start;
            if (age >= LIFE_MS) {
                mSparks.remove(i);
                continue;
            }
            float t = age / 1000f;
            float px = s.x + (s.vx + s.windX) * t;
            float py = s.y + (s.vy + s.windY) * t + gravity * t * t / 2;
            mPaint.setColor(s.color);
            mPaint.setAlpha((int) (255 * (1 - age / (float) LIFE_MS)));
            canvas.drawCircle(px, py, 2.5f * density, mPaint);
        }
        if (!mSparks.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
