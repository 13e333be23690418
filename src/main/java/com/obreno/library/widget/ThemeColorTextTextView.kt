/*
 * Sets a fixed text color once, at construction, taken from the tcttv_tint attribute or, when that
 * is absent, from the skin's colorMainText; a later skin change does not recolor it.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.obreno.library.R

import skin.support.content.res.SkinCompatResources

class ThemeColorTextTextView : TextView {

    private var mSelected: Boolean? = null
    private var defaultSelected = false
    private var tintColor = 0

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeColorTextTextView, defStyle, 0)
        // The skin color is read first, so tintColor holds it even if the attribute block is
        // skipped; when tcttv_tint is set, the lookup below overrides it.
        tintColor = SkinCompatResources.getColor(context, R.color.colorMainText)
        if (a != null) {
            tintColor = a.getColor(
                R.styleable.ThemeColorTextTextView_tcttv_tint,
                SkinCompatResources.getColor(context, R.color.colorMainText)
            )
        }
        this.setTextColor(tintColor)
        a.recycle()
    }

}
