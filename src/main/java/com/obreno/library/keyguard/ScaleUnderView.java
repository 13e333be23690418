/*
 * Makes a full-screen lock layout shrink and blur as the user drags. Once layout is known, the
 * frame enlarges itself by 10% around its centre, and margins keep the first child at the original
 * size and place. A heavily blurred copy of a drawable is then laid over the child, fully
 * transparent. Each touch move shrinks the frame towards 10/11 and fades the blur in, both along
 * parabolas of the distance from the touch-down point. On release, a long enough drag holds the
 * shrunk state and sends message 1 to the handler from setMainHandler; otherwise the frame
 * animates back to scale 1. Until layout setup succeeds through post and postDelayed polling,
 * touches have no effect.
 */
package com.obreno.library.keyguard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obreno.library.R;
import com.obreno.library.utils.FastBlur;

/**
 * 锁屏界面随手势滑动缩放并叠加模糊遮罩的View
 */
public class ScaleUnderView extends FrameLayout {

    /**
     * Touch-down position; every move distance is measured from this point.
     */
    float mStartX;
    float mStartY;
    /**
     * Original frame size, captured once layout succeeds; mCurrentWidth and mCurrentHeight are
     * these values times ENLARGE_RATIO.
     */
    float mWidth;
    float mHeight;
    float mCurrentWidth;
    float mCurrentHeight;
    float mDistanceAll;
    /**
     * A third of the original screen diagonal, the drag length at which shrink and blur reach
     * their limits. For 1080x1920 it is about 734. It stays zero until initLayoutParams succeeds,
     * and onTouchEvent treats zero as not ready.
     */
    float mMaxValidMoveDistance;
    private static final float ENLARGE_RATIO = 1.1f;

    Handler mMainHandler;
    View mMoveView;
    float mEnd;
    /**
     * Last scale applied by handleMoveView; on release it decides whether to trigger and is where
     * the animation starts.
     */
    float mScale;

    ImageView mBlurCover;

    public ScaleUnderView(Context context) {
        super(context);
        init();
    }

    public ScaleUnderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleUnderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMoveView = getChildAt(0);

        // Deferred until after inflation so that children and sizes can exist. addView appends the
        // cover, so the cover draws above the child and getChildAt(0) still returns the original
        // child.
        post(new Runnable() {

            @Override
            public void run() {
                initLayoutParams();
                initBlurCover();
            }
        });
    }

    private void initBlurCover(){
        mBlurCover = new ImageView(getContext());
        mBlurCover.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mBlurCover.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap fromBitmap = drawable2Bitmap(getContext().getResources().getDrawable(R.drawable.bg_test));
        Matrix matrix = new Matrix();
        // Scaling to 5% per side leaves 0.25% of the pixels, so the blur runs on a tiny bitmap
        // that FIT_XY stretches back over the whole frame.
        float scale = 0.05f;
        matrix.postScale(scale,scale);
        Bitmap blurBitmap = Bitmap.createBitmap(fromBitmap,0,0,fromBitmap.getWidth(), fromBitmap.getHeight(),matrix,true);
        blurBitmap = FastBlur.doBlur(blurBitmap, 4, false);
        mBlurCover.setImageBitmap(blurBitmap);
        // Starts invisible; getAlphaNow raises it towards 255 as the drag grows.
        mBlurCover.setAlpha(0);
        addView(mBlurCover);
    }

    /**
     * A BitmapDrawable returns its own bitmap. A nine-patch is drawn at its intrinsic size into a
     * new bitmap that has an alpha channel only when the drawable is not opaque. Any other
     * drawable yields null.
     */
    Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } else {
            return null;
        }
        return bitmap;
    }

    private void initLayoutParams() {
        if (mMoveView == null) {
            mMoveView = getChildAt(0);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLayoutParams();
                }
            }, 100);
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.MarginLayoutParams moveParams = (ViewGroup.MarginLayoutParams)mMoveView.getLayoutParams();

        // Missing params or a zero size mean layout has not happened yet, so this retries every
        // 100 ms until it has.
        if (layoutParams == null || getWidth() == 0 || getHeight() == 0 || moveParams == null || mMoveView.getWidth() == 0 || mMoveView.getHeight() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLayoutParams();
                }
            }, 100);
        } else {
            mWidth = getWidth();
            mHeight = getHeight();
            // Example: 1080x1920 becomes 1188x2112. Half the excess, 54 and 96, shifts the frame
            // up and left to keep it centred, and the same amounts as margins keep the child at
            // 1080x1920 in its original place.
            mCurrentWidth = mWidth * ENLARGE_RATIO;
            mCurrentHeight = mHeight * ENLARGE_RATIO;
            mDistanceAll = (float)Math.sqrt(mCurrentWidth * mCurrentWidth + mCurrentHeight * mCurrentHeight);
            mMaxValidMoveDistance = (float)Math.sqrt(mWidth * mWidth + mHeight * mHeight) / 3f;
            layoutParams.width = (int) mCurrentWidth;
            layoutParams.height = (int) mCurrentHeight;
            setLayoutParams(layoutParams);
            setX(-(mCurrentWidth - mWidth) / 2);
            setY(-(mCurrentHeight - mHeight) / 2);

            moveParams.setMargins((int)((mCurrentWidth - mWidth) / 2), (int)((mCurrentHeight - mHeight) / 2), (int)((mCurrentWidth - mWidth) / 2), (int)((mCurrentHeight - mHeight) / 2));
            mMoveView.setLayoutParams(moveParams);

            // A centre pivot makes scaling shrink towards the middle of the screen.
            setPivotX(mCurrentWidth / 2);
            setPivotY(mCurrentHeight / 2);
        }
    }

    public void setMainHandler(Handler handler) {
        mMainHandler = handler;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMoveView == null) {
            mMoveView = getChildAt(0);
        }
        // Layout is not ready, so the event is consumed but nothing changes.
        if (mMaxValidMoveDistance == 0) {
            return true;
        }
        final int action = event.getAction();
        float curX = event.getX();
        float curY = event.getY();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                mStartX = curX;
                mStartY = curY;
                handleMoveView(curX, curY);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveView(curX, curY);
                break;
            case MotionEvent.ACTION_CANCEL:
                doTriggerEvent(curX);
                break;
            case MotionEvent.ACTION_UP:
                doTriggerEvent(curX);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
    
    private void handleMoveView(float curX, float curY) {
        float deltaX = curX - mStartX;
        float deltaY = curY - mStartY;
        float moveDistance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // Shrinks along a parabola from 1 down to about 10/11 as the finger approaches mMaxValidMoveDistance
        double ease = 0.09090912f - (0.09090912f / Math.pow(mMaxValidMoveDistance, 2) * Math.pow((moveDistance - mMaxValidMoveDistance), 2));
        mScale = (float)(1.0 - ease);
        // The constant is slightly above 1/11, so at exactly the limit the raw scale falls just
        // under 10/11; this clamp keeps the floor.
        if (mScale < 10.0f / 11) {
            mScale = 10.0f / 11;
        }

        // Past the limit the parabola would rise again and scale back towards 1; pinning the value
        // keeps the frame fully shrunk.
        if (moveDistance > mMaxValidMoveDistance) {
            mScale = 10.0f / 11;
        }
        try {
            setScaleX(mScale);
            setScaleY(mScale);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if(mBlurCover!=null)
            mBlurCover.setAlpha(getAlphaNow(moveDistance));
    }

    /**
     * Blur alpha uses the same curve as the shrink: 256 - 256*(d-M)²/M², clamped to 0..255.
     * Example: d=0 gives 0, d=M/2 gives 192, and d=M gives 256, clamped to 255. Beyond M it is
     * forced to 255.
     */
    private int getAlphaNow(float moveDistance) {

        if (moveDistance > mMaxValidMoveDistance) {
            return 255;
        }

        int alpha = 0;
        alpha = (int) ((-(256.0 / Math.pow(mMaxValidMoveDistance, 2) * Math.pow(moveDistance - mMaxValidMoveDistance, 2)) + 256));
        if (alpha > 255) {
            alpha = 255;
        }
        if(alpha<0) alpha = 0;
        return alpha;
    }
    private void doTriggerEvent(float curX) {
        // 31/33 lies two thirds of the way from 1 down to 10/11, which the scale passes at about
        // 0.42 of the limit distance (roughly 311 px on 1080x1920). Past it, the animation goes
        // from mScale to mScale, holding the shrink, and then notifies the handler. Otherwise the
        // frame springs back to 1.
        if (mScale <= 31f / 33) {
            moveMoveView(mScale,true);
        } else {
            moveMoveView(1, false);
        }
    }

    /**
     * Animates scaleX from mScale to the target over 100 ms. The update listener copies each value
     * to scaleY and the blur alpha only while the frame has a background.
     */
    private void moveMoveView(final float to,boolean triggerEvent) {
        ObjectAnimator moveViewAnimator = ObjectAnimator.ofFloat(this, "scaleX", mScale, to);
        moveViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getBackground() != null) {

                    float newScale = (float)(animation.getAnimatedValue());
                    setScaleY(newScale);

                    if(mBlurCover!=null){
                        // Maps scale back to a distance linearly, 1 to 0 and 10/11 to about
                        // mMaxValidMoveDistance, so the blur follows the animation.
                        float moveDistance = (1-newScale) / 0.09090912f * mMaxValidMoveDistance;
                        mBlurCover.setAlpha(getAlphaNow(moveDistance));
                    }

                }
            }
        });
        moveViewAnimator.setDuration(100).start();
        // Only a triggering release notifies: message code 1 goes to mMainHandler, which must have
        // been set through setMainHandler.
        if(triggerEvent) {
            moveViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d("lockscreen", "moveMoveView.onAnimationEnd");
                    mMainHandler.obtainMessage(1).sendToTarget();
                    super.onAnimationEnd(animation);
                }
            });
        }
    }
}
