/*
 * A clickable, centered 12sp label that fades while pressed and, after its normal drawing, lays a
 * faint rounded tint of the skin's main color over itself. Every constructor funnels into init for
 * padding, text size and skin text color. onTouchEvent sets the alpha before passing the event to
 * TextView. draw repaints the tint on each frame.
 */
package com.obreno.itodo.newui.showitem

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView

import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig

import skin.support.content.res.SkinCompatResources

class ClickableBGTextView : TextView {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val padding = BaseConfig.dp2px(context, 5)
        // Horizontal padding is twice the vertical, so 5dp gives 10dp left and right and 5dp top
        // and bottom.
        setPadding(padding * 2, padding, padding * 2, padding)
        // Being clickable makes TextView consume the gesture, so later MOVE and UP events reach
        // onTouchEvent and the alpha can be restored.
        isClickable = true
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.colorMainText
            )
        )

        val bgColor = resources.getColor(R.color.color_white)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        // && binds tighter than ||, so this reads as "action is MOVE or DOWN". UP, CANCEL, any
        // other action, or a null event restores full opacity.
        if (action != null && action == MotionEvent.ACTION_MOVE || action != null && action == MotionEvent.ACTION_DOWN) {
            alpha = 0.6f
        } else {
            alpha = 1f
        }

        return super.onTouchEvent(event)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // The tint is drawn after super.draw so it covers both text and background. The color is
        // read on every draw, so a skin change shows on the next redraw.
        val color = SkinCompatResources.getColor(
            context,
            R.color.colorMain
        )

        val paint = Paint()
        paint.color = color
        paint.isAntiAlias = true
        // An alpha of 30 out of 255 gives roughly 12% opacity, which keeps the text readable under
        // the overlay.
        paint.alpha = 30
        paint.style = Paint.Style.FILL
        // The rectangle spans the full view bounds, padding included, with 10dp corners.
        canvas?.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            BaseConfig.dp2px(context, 10).toFloat(),
            BaseConfig.dp2px(context, 10).toFloat(),
            paint
        )
    }
}
