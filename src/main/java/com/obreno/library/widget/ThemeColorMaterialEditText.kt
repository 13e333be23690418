/*
 * Themes a MaterialEditText from the skin's colorMainText once, at construction: text, underline,
 * highlight, helper text and floating label use that color, and both hint colors use it at alpha
 * 150 of 255. The colors are read only here, so a later skin change does not recolor a view that
 * already exists.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.obreno.library.R
import com.rengwuxian.materialedittext.MaterialEditText

import skin.support.content.res.SkinCompatResources

class ThemeColorMaterialEditText : MaterialEditText {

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
        //设置字体颜色
        val c: Int = SkinCompatResources.getColor(context, R.color.colorMainText)
        // For example, colorMainText 0xFF333333 gives cGray 0x96333333, the same RGB at about 59%
        // opacity.
        val alpha = 150;
        val red = 0xff0000 and c shr 16
        val green = 0x00ff00 and c shr 8
        val blue = 0x0000ff and c
        val cGray = Color.argb(alpha, red, green, blue)
        setHintTextColor(cGray)
        setTextColor(c)
        setBaseColor(c)
        setPrimaryColor(c)
        setMetHintTextColor(cGray)
        setMetTextColor(SkinCompatResources.getColor(context, R.color.colorMainText))
        setHighlightColor(c)
        setHelperTextColor(c)
        setFloatingLabelTextColor(c)
    }

}
