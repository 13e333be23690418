/*
 * Shows text as a selectable chip whose colors are rebuilt on each setSelected call: selected
 * shows the tint as text over a rounded background of the same tint at low alpha, while unselected
 * uses fixed resource colors. The tint comes from the tcb_tint attribute, or else the skin's
 * colorMain, and is read once in init. onAttachedToWindow applies the tcb_selected default only
 * when setSelected has not yet been called.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.utils.AppUtils

import skin.support.content.res.SkinCompatResources

class ThemeColorBGTextView : TextView {

    /**
     * Stays null until setSelected runs; onAttachedToWindow uses this to tell an explicit
     * selection from the XML default.
     */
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
        // 5dp of padding on every side, set after the parent constructor, so it replaces any
        // padding given in XML.
        val padding = BaseConfig.dp2px(context, 5)
        setPadding(padding, padding, padding, padding)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeColorBGTextView, defStyle, 0)
        if (a != null) {
            tintColor = a.getColor(
                    R.styleable.ThemeColorBGTextView_tcb_tint,
                    SkinCompatResources.getColor(context, R.color.colorMain)
            )
            defaultSelected = a.getBoolean(R.styleable.ThemeColorBGTextView_tcb_selected, false)
        }
        a.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only the first attach, with no earlier setSelected, falls back to defaultSelected; after
        // that the stored selection is kept.
        if (mSelected == null) {
            isSelected = defaultSelected
        }
    }

    override fun setSelected(selected: Boolean) {
        this.mSelected = selected

        // Rebuilds the tint with alpha 25 of 255; e.g. tint 0xFF2196F3 splits into red 33, green
        // 150 and blue 243, and becomes 0x192196F3.
        val mainColor = tintColor
        val alpha = 25;//10%不透明度
        val red = mainColor and 0xff0000 shr 16
        val green = mainColor and 0x00ff00 shr 8
        val blue = mainColor and 0x0000ff
        val selectedBGColor = Color.argb(alpha, red, green, blue)

        val unSelectedBGColor = resources.getColor(R.color.colorThemeColorBGTextViewBG)
        if (selected) {
            this.setTextColor(tintColor)
            // Below Jelly Bean only the text color changes and the background is left as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val drawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(selectedBGColor, selectedBGColor)
                )
                // Both gradient colors are equal, so the drawable is a flat fill; all eight radii
                // use the same dimension from the application context's resources, so every corner
                // is rounded alike.
                val r = AppUtils.getApplicationContext().resources.getDimension(R.dimen.switch_item_height_half)
                drawable.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                this.background = drawable
            }
        } else {
            this.setTextColor(resources.getColor(R.color.colorDesc))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val drawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(unSelectedBGColor, unSelectedBGColor)
                )
                val r = AppUtils.getApplicationContext().resources.getDimension(R.dimen.switch_item_height_half)
                drawable.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                this.background = drawable
            }
        }
        super.setSelected(selected)
    }
}
