/*
 * Draws an oval status badge in a caller-given colour, filled when checked and outlined when not,
 * with a white check mark on top when checked. Callers drive it through setStatus, which stores
 * the colour and sets the checked state; that notifies the checked listener and redraws. setStatus
 * then either redraws at once or runs animateDraw. The animation moves function from 0 to 1,
 * drawCheckMark turns that into how much of the two-stroke mark to show, and the animate listener
 * is called at the end.
 */
package com.obreno.library.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.obreno.library.R
import skin.support.content.res.SkinCompatResources
import kotlin.math.pow
import kotlin.math.sqrt

class OvalFinishView : View
{
    // Drawing progress of the check mark. A value of 1 draws it fully, which is also the state
    // before any animation.
    var function = 1f

    private var onCheckedChangedListener : OnCheckedChangedListener? = null
    private var onAnimateListener : OnAnimateListener? = null

    // Starts checked. The listener fires on every assignment, even when the value is unchanged,
    // and before any animation starts.
    private var isChecked : Boolean = true
        set(value)
        {
            field = value
            onCheckedChangedListener?.onCheckedChanged(value)
            invalidate()
        }
    private var color_2 = 0

    constructor(context : Context) : super(context)
    {
        init(null, 0)
    }

    constructor(context : Context,
                attrs : AttributeSet?) : super(context, attrs)
    {
        init(attrs, 0)
    }

    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(context, attrs, defStyle)
    {
        init(attrs, defStyle)
    }

    fun setOnCheckedChangedListener(listener : OnCheckedChangedListener?)
    {
        onCheckedChangedListener = listener
    }

    fun setStatus(color : Int, isChecked : Boolean, animate : Boolean)
    {
        color_2 = color
        this.isChecked = isChecked
        if (animate)
        {
            animateDraw()
        }
        else
        {
            invalidate()
        }
    }

    // Same as the other overload, but it also stores the animate listener. The listener stays
    // stored, so later calls to the three-argument setStatus still notify it when their animation
    // ends.
    fun setStatus(color : Int, isChecked : Boolean, animate : Boolean, onAnimateListener : OnAnimateListener)
    {
        color_2 = color
        this.isChecked = isChecked
        this.onAnimateListener = onAnimateListener
        if (animate)
        {
            animateDraw()
        }
        else
        {
            invalidate()
        }
    }

    fun animateDraw()
    {
        ObjectAnimator.ofFloat(1f).apply()
        {
            addUpdateListener()
            {
                function = it.animatedFraction
                this@OvalFinishView.invalidate()
                // The finish callback rides on the update that reports fraction 1, so a setStatus
                // call with animate false never triggers it.
                if (function == 1f)
                    onAnimateListener?.onAnimateFinish()
            }
            duration = 500
            start()
        }
    }

    private fun init(attrs : AttributeSet?, defStyle : Int)
    {

    }

    override fun onDraw(canvas : Canvas)
    {
        super.onDraw(canvas)
        drawOvalBG(canvas)
        if (isChecked)
            drawCheckMark(canvas)
    }

    private fun drawOvalBG(canvas : Canvas?)
    {
        val paint = Paint().apply()
        {
            color = color_2
            isAntiAlias = true
            style = if (isChecked)
                Paint.Style.FILL_AND_STROKE
            else
                Paint.Style.STROKE
        }
        // The stroke width is a twentieth of the view width, and the oval is inset by half of it
        // so the stroke stays inside the view. For width 200 the stroke is 10 and the oval spans 5
        // to 195.
        val radius = width.toFloat() / 20.toFloat()
        val shader = radius
        paint.strokeWidth = radius

        RectF().apply()
        {
            Log.d("qfv", "l:${this@OvalFinishView.left + shader}   t:${this@OvalFinishView.top + shader}   r:${this@OvalFinishView.right - shader}   b:${this@OvalFinishView.bottom - shader}")
            set(shader / 2, shader / 2, width - shader / 2, height - shader / 2)
            canvas?.drawOval(this, paint)
        }
    }

    private fun drawCheckMark(canvas : Canvas?)
    {
        val paint = Paint().apply()
        {
            color = SkinCompatResources.getColor(context, R.color.color_white)
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = width.toFloat() / 10
        }
        // Check mark points are in twentieths of the view size: stroke one runs from (6,11) to
        // (10,15), and stroke two runs from there to (15,7).
        var startX1 = 6 * width.toFloat() / 20
        var startY1 = 11 * height.toFloat() / 20
        val stopX1 = 10 * width.toFloat() / 20
        val stopY1 = 15 * height.toFloat() / 20
        val startX2 = stopX1
        val startY2 = stopY1
        val stopX2 = 15 * width.toFloat() / 20
        val stopY2 = 7 * height.toFloat() / 20
        val length1X = stopX1 - startX1
        val length1Y = stopY1 - startY1
        val len1 : Double = sqrt(length1X.toDouble().pow(2) + length1Y.toDouble().pow(2))
        val length2X = stopX2 - startX2
        val length2Y = stopY2 - startY2
        val len2 : Double = sqrt(length2X.toDouble().pow(2) + length2Y.toDouble().pow(2))
        // Progress is split between the strokes by length. In a 200 by 200 view the strokes
        // measure about 56.6 and 94.3, so the first covers function up to about 0.375. At 0.2 it
        // is drawn to 0.533 of its length; at 0.7 the first is whole and the second reaches (0.7 -
        // 0.375) / 0.625 = 0.52.
        val total : Double = len1 + len2
        if (function < len1 / total)
        {
            canvas?.drawLine(startX1, startY1, startX1 + (function / (len1 / total).toFloat()) * length1X, startY1 + (function / (len1 / total).toFloat()) * length1Y, paint)
        }
        else
        {
            canvas?.drawLine(startX1, startY1, stopX1, stopY1, paint)
            canvas?.drawLine(startX2, startY2, startX2 + (((function - (len1 / total)) / (len2 / total)).toFloat()) * length2X, startY2 + (((function - (len1 / total)) / (len2 / total)).toFloat()) * length2Y, paint)
        }
    }

    interface OnAnimateListener
    {
        fun onAnimateFinish()
    }

    interface OnCheckedChangedListener
    {
        fun onCheckedChanged(isChecked : Boolean)
    }

}
