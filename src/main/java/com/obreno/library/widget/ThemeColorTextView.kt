/*
 * A TextView that takes its text colour from the tctv_tint attribute and falls back to the skin's
 * colorMain when that attribute is absent. The colour is applied once, at construction.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.obreno.library.R

import skin.support.content.res.SkinCompatResources

class ThemeColorTextView : TextView {
    private var tintColor: Int = 0
    private var defaultSelected: Boolean = false
    private var mSelected: Boolean? = null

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
        // Load attributes
        val typedArray = getContext().obtainStyledAttributes(
            attrs, R.styleable.ThemeColorTextView, defStyleAttr, 0
        )
        tintColor = SkinCompatResources.getColor(context, R.color.colorMain)

        if (typedArray != null) {
            // getColor returns the colorMain fallback when tctv_tint is set neither in XML nor in
            // the style.
            tintColor = typedArray.getColor(
                R.styleable.ThemeColorTextView_tctv_tint,
                SkinCompatResources.getColor(context, R.color.colorMain))
        }

        this.setTextColor(tintColor)

        // Recycling returns the TypedArray to its pool, so it must not be read after this line.
        typedArray.recycle()
    }
}
