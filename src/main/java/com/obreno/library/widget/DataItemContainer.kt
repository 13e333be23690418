/*
 * Lays out a titled vertical card. It inflates its layout, sets the container background, gives
 * the title the skin's main text color, applies fixed padding, and then takes the title from XML.
 * setTitle ignores null or empty text, so in that case the layout's own title text stays.
 */
package com.obreno.library.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.obreno.library.R

import kotlinx.android.synthetic.main.view_data_item_container.view.*

import skin.support.content.res.SkinCompatResources

class DataItemContainer : LinearLayout {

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
        View.inflate(context, R.layout.view_data_item_container, this)
        // The background is set only from API 16 on; on older devices this code sets no drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = resources.getDrawable(R.drawable.bg_data_container)
        }
        title.setTextColor(SkinCompatResources.getColor(context, R.color.colorMainText))
        orientation = LinearLayout.VERTICAL
        // getDimension returns pixels as a float and toInt truncates, so 7.9px becomes 7.
        val horizontalPadding = resources.getDimension(R.dimen.data_item_padding_horizontal_half).toInt()
        val virticalPadding = resources.getDimension(R.dimen.data_item_padding_vertical).toInt()
        setPadding(horizontalPadding, virticalPadding, horizontalPadding, virticalPadding)
        val array = context.obtainStyledAttributes(attrs, R.styleable.DataItemContainer, defStyleAttr, 0)
        if (null != array) {
            setTitle(array.getString(R.styleable.DataItemContainer_DataItemContainerTitle))
            array.recycle()
        }
    }

    fun setTitle(titleText: String?) {
        if (null == titleText || 0 == titleText.length) {
            return
        }
        title.text = titleText
    }
}
