/*
 * Draws a progress ring over an inflated layout that shows a duration in minutes. setData stores
 * the duration text and cent, then invalidates; onDraw paints a thin full-circle shadow and a
 * thicker arc whose sweep is cent percent of 360 degrees. One Paint is shared by both rings, so
 * its color and stroke width are reset before each one. setWillNotDraw(false) in init is what lets
 * onDraw run for this FrameLayout.
 */
package com.obreno.itodo.newui.tomatoclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.widget.ThemeColorTextView

import java.math.RoundingMode
import java.text.DecimalFormat

import skin.support.content.res.SkinCompatResources

class TomatoClockCalendarCentView : FrameLayout {


    /**
     * Percentage of the ring to fill: 50 sweeps 180 degrees, and values above 100 sweep past a
     * full circle.
     */
    var cent = 0f
        get() {
            return field
        }
        set(value) {
            field = value
            val decimalFormat = DecimalFormat("0")
            //必须设置模式，而且要设置为FLOOR直接，这样才能将小数位数直接舍去
            decimalFormat.roundingMode = RoundingMode.FLOOR

            // Redraws so the arc matches the new value.
            invalidate()
        }

    /**
     * Assigned in init, which every constructor calls, so onDraw always sees it set.
     */
    lateinit var mPaint: Paint

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init (
        attrs: AttributeSet?,
        defStyle: Int
    ) {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 10f
        // A ViewGroup skips onDraw by default; without this the rings would never be drawn.
        setWillNotDraw(false)

        inflate(context, R.layout.view_tomato_clock_calendar_cent, this)

        setPadding(0, BaseConfig.dp2px(context, 5), 0, BaseConfig.dp2px(context, 5))
    }

    fun setData(duration: Long, cent: Float) {
        this.cent = cent

        val clockCent = findViewById<ThemeColorTextView>(R.id.clock_cent)
        // duration is in milliseconds and Long division drops the remainder: 150000 gives "2分钟".
        clockCent.text = "${duration / 60000L}分钟"

        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        Log.d("TomatoClockView", "3")

        mPaint.color = SkinCompatResources.getColor(context, R.color.color_tomato_clock_history_shadow)
        mPaint.strokeWidth = CLOCK_SHADOW_STROKE_WIDTH

        // Inset by 1px so the 2px shadow stroke, centred on the oval, spans 0 to 2px and stays
        // inside the view.
        var oval = RectF(1f, 1f, width - 1f, height - 1f)
        canvas?.drawArc(oval, -90f, 360f, false, mPaint)

        mPaint.color = SkinCompatResources.getColor(context, R.color.color_tomato_clock_history_value)
        mPaint.strokeWidth = CLOCK_STROKE_WIDTH
        // Inset by 2 + 4 = 6px, so the 4px stroke spans 4 to 8px, leaving a 2px gap between it and
        // the shadow.
        oval = RectF(CLOCK_DIVIDER_WIDTH + CLOCK_STROKE_WIDTH, CLOCK_DIVIDER_WIDTH + CLOCK_STROKE_WIDTH, width - CLOCK_DIVIDER_WIDTH - CLOCK_STROKE_WIDTH, height - CLOCK_DIVIDER_WIDTH - CLOCK_STROKE_WIDTH)
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise: cent 25 draws a
        // quarter ring.
        canvas?.drawArc(oval, -90f, cent / 100 * 360, false, mPaint)
    }

    companion object {
        /**
         * Widths are raw pixels, not dp.
         */
        const val CLOCK_SHADOW_STROKE_WIDTH = 2f
        const val CLOCK_STROKE_WIDTH = 4f
        const val CLOCK_DIVIDER_WIDTH = 2f
    }
}
