/*
 * A clickable, centered label with the skin's main color as its text on a solid white rounded
 * background, which fades while pressed. Each constructor runs init to set padding, text and
 * background. onTouchEvent applies the same press feedback as the other views in this package.
 * add2Bitmap is a standalone helper that joins two bitmaps side by side into a new one.
 */
package com.obreno.itodo.newui.showitem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView

import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.utils.AppUtils
import com.obreno.library.utils.ChangeColorThemeManager

import skin.support.content.res.SkinCompatResources

class ShowItemSettingsTextView : TextView {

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

    /**
     * The result is as wide as both inputs combined and as tall as the taller one. For example,
     * 40x20 and 30x50 give 70x50, with the first drawn at x=0 and the second at x=40, both
     * top-aligned.
     */
    private fun add2Bitmap(top: Bitmap, bottom: Bitmap): Bitmap {
        val width = top.width + bottom.width
        val height = Math.max(top.height, bottom.height)

        val newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val cv = Canvas(newbmp)
        cv.drawBitmap(top, 0f, 0f, null)
        cv.drawBitmap(bottom, top.width.toFloat(), 0f, null)

        return newbmp
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val padding = BaseConfig.dp2px(context, 5)
        // The same 5dp padding applies to all four sides.
        setPadding(padding, padding, padding, padding)
        isClickable = true
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.colorMain
            )
        )

        val bgColor = resources.getColor(R.color.color_white)
        val bgColorBG = ChangeColorThemeManager.newInstance().getReverseBGColor()

        // The background is replaced only on API 16 and above; older versions keep the background
        // the theme supplies.
        if (Build.VERSION.SDK_INT >= 16) {
            // A gradient whose two colors are identical produces a plain solid fill.
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    bgColor,
                    bgColor
                )
            )

            val radius =
                AppUtils.getApplicationContext().resources.getDimension(R.dimen.switch_item_height_half)
            // The array holds an x and y radius for each of the four corners, so eight equal
            // values round every corner the same way.
            drawable.cornerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
            )

            // Assigning the drawable replaces any background set from XML or a style.
            background = drawable
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        // MOVE or DOWN dims the view to 0.6; every other action or a null event returns it to 1.
        if (action != null && action == MotionEvent.ACTION_MOVE || action != null && action == MotionEvent.ACTION_DOWN) {
            alpha = 0.6f
        } else {
            alpha = 1f
        }

        return super.onTouchEvent(event)
    }
}
