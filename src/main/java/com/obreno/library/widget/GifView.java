/*
 * Plays a GIF raw resource through android.graphics.Movie, and shows a still Bitmap from
 * BitmapFactory when Movie yields nothing usable or throws. setMovieResource picks one of the two
 * sources, records the start time and invalidates. onDraw centre-crops whichever source is set.
 * While a Movie is set, onDraw picks the frame from the elapsed time modulo the duration and
 * schedules another draw, so the animation keeps advancing as long as the view is drawn.
 */
package com.obreno.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF from a raw resource in a loop, scaled to cover the view (centre-crop). Where the
 * platform cannot decode the animation, the first frame is shown still.
 */
public class GifView extends View {
    private Movie mMovie;
    private Bitmap mStill;
    private long mStartTime;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie frames are drawn through a software layer, since Movie does not render on a
        // hardware-accelerated canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        // Both sources are reset first, so a failed decode never leaves the previous resource
        // showing, and at most one of them is non-null afterwards.
        mMovie = null;
        mStill = null;
        try (InputStream is = getResources().openRawResource(resId)) {
            Movie movie = Movie.decodeStream(is);
            // A movie with zero width or height counts as undecodable, because onDraw divides by
            // these sizes.
            if (movie != null && movie.width() > 0 && movie.height() > 0) {
                mMovie = movie;
            }
        } catch (Throwable ignored) {
            // no animation decoder here: the still frame below is used
        }
        if (mMovie == null) {
            mStill = BitmapFactory.decodeResource(getResources(), resId);
        }
        // Animation time counts from here, so a newly set resource starts at its first frame.
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With neither source set, or a zero-size bitmap, w or h is 0 and nothing is drawn.
        int w = mMovie != null ? mMovie.width() : mStill != null ? mStill.getWidth() : 0;
        int h = mMovie != null ? mMovie.height() : mStill != null ? mStill.getHeight() : 0;
        if (w == 0 || h == 0) {
            return;
        }
        // Cover scale: the larger ratio fills both axes and crops the other. For example, a 100×50
        // GIF in a 300×300 view gives max(3, 6) = 6, so it is drawn at 600×300 and shifted left by
        // (300 − 600) / 2 = −150.
        float scale = Math.max(getWidth() / (float) w, getHeight() / (float) h);
        canvas.save();
        canvas.translate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        canvas.scale(scale, scale);
        if (mMovie != null) {
            // A duration of 0 would make the modulo throw, so one second is used instead. With a
            // 1000 ms GIF, 2500 ms elapsed shows time 500.
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            mMovie.setTime((int) ((SystemClock.uptimeMillis() - mStartTime) % duration));
            mMovie.draw(canvas, 0, 0);
            // Asks for a redraw on the next animation tick, which keeps the loop running; the
            // still branch draws once.
            postInvalidateOnAnimation();
        } else {
            canvas.drawBitmap(mStill, 0, 0, null);
        }
        canvas.restore();
    }
}
