/*
 * Helpers for capturing and watermarking views, compressing bitmaps, blending colors and showing a
 * loading overlay. getViewCapture draws a view with draw2Bitmap and tiles a faint diagonal text
 * mark over it with getMarkTextBitmap. It then places that image in an inflated share layout and
 * renders the layout to a new bitmap. The overlay methods share the view tag "loading": show
 * removes any tagged view before adding a new LoadingView to the decor view, hide removes it, and
 * isLoadingViewShowing looks it up.
 */
package com.obreno.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.obreno.library.R;
import com.obreno.library.widget.LoadingView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class ViewUtils
{



    /**
     * Needs a view that has already been measured, since the capture takes its measured width and
     * height. The returned bitmap is the share layout drawn with the watermarked capture inside
     * it.
     */
    public static Bitmap getViewCapture(View mSourceView)
    {

        mSourceView.setDrawingCacheEnabled(true);
        mSourceView.buildDrawingCache();

        Bitmap mSourceBmp = Bitmap.createBitmap(mSourceView.getMeasuredWidth(), mSourceView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        mSourceBmp.setDensity(480);
        Bitmap mSourceBmpClone = draw2Bitmap(mSourceView);

        /**
         * 加多了一层遮罩
         */
        Bitmap mCoverBmp = getMarkTextBitmap(mSourceView.getContext(), "iToDo", mSourceBmpClone, true);

        View view = LayoutInflater.from(mSourceView.getContext()).inflate(R.layout.view_share, null);


        ImageView imageView = view.findViewById(R.id.share_image);


        // The ImageView gets exactly the watermarked bitmap's pixel size, and fresh LayoutParams
        // are created when the inflated view has none.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null)
        {
            params = new ViewGroup.LayoutParams(mCoverBmp.getWidth(), mCoverBmp.getHeight());
        } else
        {
            params.width = mCoverBmp.getWidth();
            params.height = mCoverBmp.getHeight();
        }

        imageView.setLayoutParams(params);

        imageView.setImageBitmap(mCoverBmp);


        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();


        // measure(0, 0) passes UNSPECIFIED specs, so the layout takes its natural size. The second
        // pass fixes that size with EXACTLY, and layout gives the view bounds so draw2Bitmap has a
        // size to render.
        view.measure(0, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));


        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());



        Bitmap bitmap = draw2Bitmap(view);

        return bitmap;
    }

    /**
     * Renders the view's current drawing into a new RGB_565 bitmap of its measured size, so any
     * transparency is dropped. Returns null when creating the bitmap throws an Exception, for
     * example when a measured side is zero.
     */
    private static Bitmap draw2Bitmap(View view)
    {
        Bitmap bmp = null;
        Bitmap.Config bmpConfig = Bitmap.Config.RGB_565;

        try
        {

            bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), bmpConfig);
        } catch (Exception e)
        {

            return null;
        }
        Canvas mCanvasBmp = null;
        mCanvasBmp = new Canvas(bmp);
        view.draw(mCanvasBmp);
        return bmp;
    }


    /**
     * Draws mark repeatedly onto src in place and returns that same bitmap, so src must be
     * mutable. On OutOfMemoryError, src is recycled and null is returned. With isMergeBitmap the
     * text is 18sp with 25dp spacing; otherwise it is 54sp with no spacing.
     */
    public static Bitmap getMarkTextBitmap(Context context, String mark, Bitmap src, boolean isMergeBitmap)
    {
        int w = src.getWidth();

        int h = src.getHeight();
        float mFontSize = 0;
        float mPadding = 0;
        if (isMergeBitmap)
        {
            mFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    18, context.getResources().getDisplayMetrics());
            mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        } else
        {
            mFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    54, context.getResources().getDisplayMetrics());

        }

        // This is the side of a square large enough to cover the image after a 45° turn: the
        // larger side times √2, truncated. For 1000×600 it is (int) √2000000 = 1414. The product
        // is an int, so it stays in range only while the larger side is at most 32767.
        int diagonal = (int) (w > h ? Math.sqrt(w * w * 2) : Math.sqrt(h * h * 2));

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //用于判断文字内容宽长高
        Rect bounds = new Rect();
        mPaint.setTextSize(mFontSize);

        mPaint.getTextBounds(mark, 0, mark.length(), bounds);
        int mTextWidth = bounds.width();

        int mTextHeight = bounds.height();

        try
        {
            Canvas mCanvas = new Canvas(src);

            mCanvas.drawColor(android.graphics.Color.TRANSPARENT);

            mPaint.setColor(Color.BLACK);

            // Alpha 12 out of 255 makes the black text a faint overlay.
            mPaint.setAlpha(12);
            mPaint.setDither(true);
            mPaint.setFilterBitmap(true);


            float offset = 0;
            float m = 0;

            // Shifts the origin before rotating so the rotated grid still covers the image. With w
            // = 1000, diagonal = 1414 and padding 75 px, m = -489 and offset = 489.
            if (w > h)
            {
                m = w - diagonal - mPadding;
                offset = diagonal - w + mPadding;
            } else
            {
                m = h - diagonal - mPadding;
                offset = diagonal - h + mPadding;
            }
            mCanvas.translate(m, offset);

            // The negative angle turns the canvas counter-clockwise, so each row of text runs
            // diagonally up and to the right.
            mCanvas.rotate(-45);
            // Columns step by text width plus padding, and rows by text height plus padding,
            // across the diagonal-sized square. Odd rows are shifted by half a text width to
            // stagger the tiles.
            for (int x = 0; x <= diagonal; x = (int) (x + mTextWidth + mPadding))
            {
                int i = 0;
                for (int y = 0; y <= diagonal; y = (int) (y + mTextHeight + mPadding))
                {
                    if (i % 2 == 0)
                    {

                        mCanvas.drawText(mark, x, y, mPaint);

                    } else
                    {

                        mCanvas.drawText(mark, mTextWidth / 2 + x, y, mPaint);
                    }
                    i++;
                }

            }

            mCanvas.save();
        } catch (OutOfMemoryError e)
        {

            // Frees the partly drawn bitmap. Setting the local to null makes the method return
            // null.
            if (src != null && !src.isRecycled())
            {
                src.recycle();
                src=null;
            }

        }

        return src;
    }

    public static void showLoadingView(Activity activity)
    {
        showLoadingView(activity, "");
    }

    /**
     * Adds a LoadingView showing text over the whole activity window. hideLoadingView runs first
     * to remove any view already tagged "loading". The addView call itself is posted through
     * AppUtils.runOnUiThread.
     */
    public static void showLoadingView(final Activity activity, final String text)
    {
        if (activity == null)
            return;
        if (((activity).getWindow().getDecorView()) == null)
            return;
        hideLoadingView(activity);
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        final LoadingView loadingView = new LoadingView(activity);
        loadingView.setLoadingDesc(text);
        // hideLoadingView and isLoadingViewShowing search for this tag, so all of them must use
        // the same string.
        final String TAG = "loading";
        loadingView.setTag(TAG);

        AppUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                rootView.addView(loadingView);
            }
        });
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. A fraction of 0 gives
     * startValue and 1 gives endValue. For black to white at 0.5, each color channel is 0 + 255 ×
     * 0.5 = 127.5, truncated to 127, and alpha stays 255, giving 0xFF7F7F7F.
     */
    public static int getCurrentColor(float fraction, int startValue, int endValue)
    {
        int startAlpha = Color.alpha(startValue);
        int startRed = Color.red(startValue);
        int startGreen = Color.green(startValue);
        int startBlue = Color.blue(startValue);

        int endAlpha = Color.alpha(endValue);
        int endRed = Color.red(endValue);
        int endGreen = Color.green(endValue);
        int endBlue = Color.blue(endValue);

        int currentAlpha = (int) (startAlpha + (endAlpha - startAlpha) * fraction);
        int currentRed = (int) (startRed + (endRed - startRed) * fraction);
        int currentGreen = (int) (startGreen + (endGreen - startGreen) * fraction);
        int currentBlue = (int) (startBlue + (endBlue - startBlue) * fraction);

        return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);

    }

    /**
     * Removes the first view tagged "loading" from the decor view; if there is none, nothing is
     * posted. The lookup runs on the calling thread, and only the removal goes through
     * AppUtils.runOnUiThread.
     */
    public static void hideLoadingView(Activity activity)
    {
        if (activity == null)
            return;
        if (((activity).getWindow().getDecorView()) == null)
            return;
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        final ViewGroup finalRoot = rootView;
        final String loadingViewTag = "loading";
        final View view = finalRoot.findViewWithTag(loadingViewTag);
        if (view == null)
            return;
        AppUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                finalRoot.removeView(view);
            }
        });
    }

    /**
     * Returns true when a view tagged "loading" is in the decor view tree at the time of the call.
     */
    public static boolean isLoadingViewShowing(Activity activity)
    {
        if (activity == null)
            return false;
        if (((activity).getWindow().getDecorView()) == null)
            return false;
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        final String TAG = "loading";
        final View view = rootView.findViewWithTag(TAG);
        return view != null;
    }


    public static void showLoadingView(final Context activity, final Window window)
    {
        showLoadingView(activity, window, "");
    }

    /**
     * Works like the activity overload, except the overlay is built with context and attached to
     * window's decor view.
     */
    public static void showLoadingView(final Context context, final Window window, final String text)
    {
        if (window == null)
            return;
        if ((window.getDecorView()) == null)
            return;
        hideLoadingView(context, window);
        final ViewGroup rootView = (ViewGroup) window.getDecorView();
        final LoadingView loadingView = new LoadingView(context);
        loadingView.setLoadingDesc(text);
        final String TAG = "loading";
        loadingView.setTag(TAG);

        AppUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                rootView.addView(loadingView);
            }
        });
    }

    public static void hideLoadingView(Context context, Window window)
    {
        if (window == null)
            return;
        if ((window.getDecorView()) == null)
            return;
        ViewGroup rootView = (ViewGroup) window.getDecorView();
        final ViewGroup finalRoot = rootView;
        final String loadingViewTag = "loading";
        final View view = finalRoot.findViewWithTag(loadingViewTag);
        if (view == null)
            return;
        AppUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                finalRoot.removeView(view);

            }
        });
    }

    /**
     * Re-encodes the bitmap as a quality-100 JPEG, then decodes only its dimensions, which returns
     * no bitmap. It then decodes again with the power-of-two inSampleSize from caculateSampleSize,
     * aiming at 900×500.
     */
    public static Bitmap getCompressBitmap(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] byteArray = baos.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        Bitmap image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        options.inJustDecodeBounds = false;
        int w = 900;
        int h = 500;
        int be = caculateSampleSize(options, w, h);

        options.inSampleSize = be;

        image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);


        return image;
    }

    /**
     * Lowers JPEG quality in steps of 10 until the encoding is at most 100 whole kilobytes. It
     * returns the decoded result, which keeps the same dimensions but carries the JPEG loss.
     */
    public static Bitmap compressImage(Bitmap image)
    {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        // The first pass repeats quality 100 and the last tried is 0. After that, options becomes
        // -10 and the loop ends even if the data is still over the limit.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0)
        {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Starts at 1 and, only when either side exceeds the target, doubles until half of each side
     * divided by the factor fits. For 3600×2000 against 900×500, 1800 > 900 at a factor of 1,
     * while 900 and 1000 fit at 2. So 2 is returned and the decode yields 1800×1000.
     */
    private static int caculateSampleSize(BitmapFactory.Options options, int ww, int wh)
    {
        int oh = options.outHeight;
        int ow = options.outWidth;
        int be = 1;
        if (ow > ww || oh > wh)
        {
            int xEx = ow / 2;
            int yEx = oh / 2;
            while (true)
            {
                if (xEx / be > ww || yEx / be > wh)
                    be *= 2;
                else
                    break;
            }
        }
        return be;
    }
}
