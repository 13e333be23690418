/*
 * Draws one dot, centred horizontally at spotY, in the skin's main colour with an alpha set by the
 * caller. setDrawTimeSpotStatus stores the position and alpha and then redraws.
 */
package com.obreno.itodo.mainpage.timeaxispage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

import com.obreno.itodo.R

import skin.support.content.res.SkinCompatResources

class TimeAxisTimeLineView : FrameLayout {
    private lateinit var mPaint: Paint
    private var mCurrentTimeSpotAlpha = 255;
    private var spotY: Float = 0F;

    constructor(context: Context) : super(context) {
        init(null, 0);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr);
    }



    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        mPaint = Paint();
        mPaint.isAntiAlias = true;
        mPaint.color = Color.BLACK;
        mPaint.style = Paint.Style.FILL_AND_STROKE;
        // A FrameLayout skips onDraw by default, so without this the dot would never appear.
        setWillNotDraw(false);
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        drawTimeSpot(c, mPaint);
    }

    /**
     * spotY is used as given, in this view's coordinates with no scroll offset removed. invalidate
     * must be called on the UI thread.
     */
    public fun setDrawTimeSpotStatus(spotY: Float = 0F, currentTimeSpotAlpha: Int) {
        this.spotY = spotY;
        mCurrentTimeSpotAlpha = currentTimeSpotAlpha;
        invalidate()
    }

    private fun drawTimeSpot(canvas: Canvas?, paint: Paint) {
        paint.strokeWidth = 5F
        paint.color = SkinCompatResources.getColor(context, R.color.colorMain)
        // Alpha is set after the colour because setting the colour also replaces the alpha.
        paint.alpha = mCurrentTimeSpotAlpha;
        canvas?.drawCircle(width / 2F, spotY, 10F, paint)
    }

}
