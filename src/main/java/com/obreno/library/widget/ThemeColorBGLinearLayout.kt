/*
 * Gives a vertical LinearLayout a solid background in the skin's color_white, with every corner
 * rounded by twice the corners_text_bg dimension. The color and radius are read once, during
 * construction. Below API 16 no background is set.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout

import com.obreno.library.R
import com.obreno.library.utils.AppUtils

import skin.support.content.res.SkinCompatResources

class ThemeColorBGLinearLayout : LinearLayout {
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
        orientation = VERTICAL
        val mainColor = SkinCompatResources.getColor(context, R.color.color_white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Both gradient stops are the same color, so the drawable renders as a flat fill.
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(mainColor, mainColor)
            )
            val cornerRadius = AppUtils.getApplicationContext().resources.
                getDimension(R.dimen.corners_text_bg) * 2
            // Each corner takes an x and a y radius, so four corners need eight values. With
            // corners_text_bg at 4dp, every corner gets an 8dp radius.
            drawable.cornerRadii =
                floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            background = drawable
        }
    }

}
