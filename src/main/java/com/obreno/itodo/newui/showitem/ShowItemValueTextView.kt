/*
 * A left-aligned label with uniform padding that XML can set and a text color taken from the
 * current skin. init reads the styled attributes, takes the padding from index 1, and recycles the
 * array before setting the color.
 */
package com.obreno.itodo.newui.showitem

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig

import skin.support.content.res.SkinCompatResources

class ShowItemValueTextView : TextView {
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
        var padding = BaseConfig.dp2px(context, 5)
        gravity = Gravity.LEFT
        var typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.ShowItemValueTextView,
            defStyleAttr, 0
        )

        typedArray?.let {
            typedArray.getBoolean(0, false)
            // Index 1 is read as a dimension and defaults to 5dp when absent. toInt truncates, so
            // 7.8px becomes 7px, and the result is applied to all four sides.
            val pp = typedArray.getDimension(1, BaseConfig.dp2px(context, 5).toFloat()).toInt()

            padding = pp
        }

        setPadding(padding, padding, padding, padding)

        // The array is recycled after its last read and must not be touched afterwards.
        typedArray.recycle()
        setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.color_black3
            )
        )
    }
}
