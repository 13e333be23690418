/*
 * A RecyclerView that draws one vertical line over its full height at a fixed x offset of 75 dp,
 * in the skin's primary color. Every constructor routes to init, which builds the shared Paint and
 * enables drawing. onDraw then paints the line before the framework draws the child item views, so
 * opaque items cover it.
 */
package com.obreno.itodo.newui.tomatoclock.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig
import skin.support.content.res.SkinCompatResources

class TomatoClockCalendarRecyclerView : RecyclerView {

    private lateinit var mPaint: Paint

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.setColor(Color.BLACK)
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE)

        // ViewGroups skip onDraw by default, so without this call the line would never be painted.
        setWillNotDraw(false)

    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        drawTimeSpotText(c, mPaint)
    }

    private fun drawTimeSpotText(canvas: Canvas?, paint: Paint) {
        paint.strokeWidth = 1f
        // The color is read again on every draw, replacing the black set in init, so a skin change
        // shows on the next redraw.
        paint.color = SkinCompatResources.getColor(context, R.color.colorPrimary)
        // The 75 dp offset is converted to pixels, and the line runs from y 0 to the view's
        // current height.
        val lineStartX = BaseConfig.dp2px(context, 75)
        canvas?.drawLine(lineStartX.toFloat(), 0f, lineStartX.toFloat(), height.toFloat(), paint)
    }
}
