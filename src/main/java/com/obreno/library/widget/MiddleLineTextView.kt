/*
 * Draws a strike-through across the middle of each text line in the current text colour, and can
 * reveal it gradually. The drawMiddleLine flag comes from the mltv_draw_middle attribute or its
 * setter, and each change redraws the view; onDraw adds the line after the text only while the
 * flag is set. The fraction in function scales the summed width of all lines, so an animation
 * grows the line across the first text line, then the next, and so on.
 */
package com.obreno.library.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import com.obreno.library.R
import skin.support.content.res.SkinCompatResources

class MiddleLineTextView : TextView
{
    var drawMiddleLine = false
        set(value)
        {
            field = value
            invalidate()
        }

    // Share of the total strike length to draw. It stays 1 unless animateDraw runs, so a plain
    // flag change shows the full line at once.
    var function = 1f

    constructor(context : Context) : super(context)
    {
        init(null, 0)
    }

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)
    {
        init(attrs, 0)
    }

    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(context, attrs, defStyle)
    {
        init(attrs, defStyle)
    }

    // Sets the flag, which already redraws, then replays the growth from 0. When draw is false the
    // animation still runs, but onDraw skips the line.
    fun setMiddleLineWithAnimate(draw : Boolean)
    {
        drawMiddleLine = draw
        animateDraw()
    }

    private fun init(attrs : AttributeSet?, defStyle : Int)
    {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MiddleLineTextView, defStyle, 0)
        typedArray?.let()
        {
            drawMiddleLine = it.getBoolean(R.styleable.MiddleLineTextView_mltv_draw_middle, false)
        }
        typedArray.recycle()
    }

    override fun onDraw(canvas : Canvas)
    {
        super.onDraw(canvas)
        if (drawMiddleLine)
            drawMiddleLine(canvas)
    }

    fun animateDraw()
    {
        // The animator has no target and serves only as a clock: each frame copies the fraction,
        // rising from 0 to 1 over 500 ms, into function and redraws.
        ObjectAnimator.ofFloat(1f).apply()
        {
            addUpdateListener()
            {
                function = it.animatedFraction
                invalidate()
            }
            duration = 500
            start()
        }
    }

    private fun drawMiddleLine(canvas : Canvas?)
    {
        val paint = Paint().apply()
        {
            color = SkinCompatResources.getColor(context, R.color.colorPrimary)
            color = currentTextColor
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = textSize / 10
        }
        var total = 0f
        layout.apply()
        {
            for (i in 0 until lineCount)
            {
                total += getLineRight(i) - getLineLeft(i)
            }
        }
        total *= function
        var start = 0f
        layout.apply()
        {
            for (i in 0 until lineCount)
            {
                val stop = if (start + (getLineRight(i) - getLineLeft(i)) > total)
                    total - start
                else
                    getLineRight(i) - getLineLeft(i)
                canvas?.drawLine(getLineLeft(i), (getLineTop(i) + getLineBottom(i)) / 2f, getLineLeft(i) + stop, (getLineTop(i) + getLineBottom(i)) / 2f, paint)
                start += stop
            }
        }

    }
}
