/*
 * Lets the user drag a lock layout's first child to the right while dimming this frame's
 * background. Touch-down records the start x. Each move sets the child's translationX to the
 * rightward distance and fades the background from alpha 200 to 0 across the frame width. On
 * release, a drag beyond 40% of the width animates the child off the right edge and then sends
 * message 1 to the handler from setMainHandler; a shorter drag animates it back.
 */
package com.obreno.library.keyguard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 锁屏界面随手势横向滑动的View
 */
public class UnderView extends FrameLayout {

    float mStart;
    float mEnd;
    View mMoveView;
    Handler mMainHandler;
    float mWidth;

    public UnderView(Context context) {
        super(context);
        init();
    }

    public UnderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMoveView = getChildAt(0);
    }

    public void setMainHandler(Handler handler) {
        mMainHandler = handler;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float curX = event.getX();
        if (mMoveView == null) {
            mMoveView = getChildAt(0);
        }
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                mStart = curX;
                onAnimationEnd();
                handleMoveView(curX);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveView(curX);
                break;
            case MotionEvent.ACTION_CANCEL:
                doTriggerEvent(curX);
                break;
            case MotionEvent.ACTION_UP:
                doTriggerEvent(curX);
                break;

        }

        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
    
    private void handleMoveView(float curX) {
        float delta = curX - mStart;
        // Touch-down calls this first, so doTriggerEvent sees the width read during the current
        // gesture.
        mWidth = getWidth();

        // Leftward drags are clamped to zero, so the child only ever moves right.
        if(delta<0) delta = 0;
        mMoveView.setTranslationX(delta);
        if (getBackground() != null) {
            // Example: width 1080 and translation 540 give (540/1080)*200 = 100.
            float mAlpha = mWidth - mMoveView.getTranslationX();
            getBackground().setAlpha((int)(mAlpha/mWidth * 200));
        }
    }

    private void doTriggerEvent(float curX) {
        double delta = curX - mStart;
        // Example: a 1080-wide frame needs more than 432 px. The two targets put the child's left
        // edge at the frame's right edge or back at its left edge.
        if (delta > mWidth * 0.4) {
            moveMoveView(mWidth - mMoveView.getLeft(), true);
        } else {
            moveMoveView(-mMoveView.getLeft(), false);
        }
    }

    /**
     * Runs a 250 ms translation with the background alpha following the child on each frame;
     * message 1 goes to mMainHandler only after a triggering release.
     */
    private void moveMoveView(float to, boolean triggerEvent) {
        ObjectAnimator moveViewAnimator = ObjectAnimator.ofFloat(mMoveView, "translationX", to);
        moveViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getBackground() != null) {
                    float mAlpha = mWidth - mMoveView.getTranslationX();
                    getBackground().setAlpha((int)(mAlpha/mWidth * 200));
                }
            }
        });
        moveViewAnimator.setDuration(250).start();
        if (triggerEvent) {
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
