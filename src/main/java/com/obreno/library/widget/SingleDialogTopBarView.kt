/*
 * Builds a dialog header row by inflating a layout that holds a title and a cancel icon. It then
 * applies XML attributes for the title text, whether the cancel icon shows, whether a themed
 * background is drawn, and the icon tint. Construction calls init once. After that, code can
 * change the title through setData and attach click handling to the icon through
 * setOnCancelClickListener.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.utils.ChangeColorThemeManager

class SingleDialogTopBarView : LinearLayout {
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
        View.inflate(context, R.layout.view_dialog_single_top_bar, this)
        orientation = HORIZONTAL
        // The inflated children are laid out left to right and centered vertically within the row.
        gravity = Gravity.CENTER_VERTICAL
        val attr = context.obtainStyledAttributes(
            attrs,
            R.styleable.SingleDialogTopBarView, defStyleAttr, 0
        )
        if (attr != null) {
            val title =
                attr.getString(R.styleable.SingleDialogTopBarView_singleDialogTopBarTitle)
            // When an attribute is absent, the defaults are: cancel icon hidden, background shown,
            // tint white.
            val showCancel = attr.getBoolean(R.styleable.SingleDialogTopBarView_sdtbt_cancel,
                    false)
            val showBG = attr.getBoolean(R.styleable.SingleDialogTopBarView_sdtbt_showbg,
                    true)
            val iconTint = attr.getColor(R.styleable.SingleDialogTopBarView_sdtbt_tint,
                    Color.WHITE)
            // The themed drawable is applied only on API 16 and above, and only when sdtbt_showbg
            // is true. Otherwise the view keeps its existing background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && showBG) {
                background = ChangeColorThemeManager
                    .newInstance()
                    .getDialogTopBarDrawable()
            }
            if (showCancel) {
                findViewById<OvalTintImageView>(R.id.ic_cancel).visibility = View.VISIBLE
            } else {
                findViewById<OvalTintImageView>(R.id.ic_cancel).visibility = View.GONE
            }
            // The tint is set whether or not the icon is visible, so the icon keeps the configured
            // color if it is made visible later.
            findViewById<OvalTintImageView>(R.id.ic_cancel).setColorTint(iconTint)
            setData(title)
        }
        attr.recycle()
    }

    fun setOnCancelClickListener(listener: OnClickListener) {
        findViewById<OvalTintImageView>(R.id.ic_cancel).setOnClickListener(listener)
    }

    fun setData(titleText: String?) {
        if (titleText.isNullOrEmpty()) {
            return
        }
        findViewById<TextView>(R.id.title).run {
            text = titleText
        }
    }
}
