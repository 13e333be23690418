/*
 * Implements one segment of a segmented switch: a title whose color and background follow the
 * selected state. All styling runs through the setSelected override. isFirst decides which side of
 * the segment is rounded, so the parent must set isFirst before changing the selection for the
 * shape to match the segment's position.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.utils.AppUtils

import skin.support.content.res.SkinCompatResources

class SwitchItemView : LinearLayout {

    var isFirst = false
    var isEnd = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    fun init() {
        View.inflate(context, R.layout.switch_item_view, this)
        // This goes through the overridden setSelected, so the item starts in the unselected
        // style. It must run after inflation because the override looks up R.id.title. isFirst is
        // still false at this point, so the initial shape is the right-rounded one.
        isSelected = false
    }

    fun setTitle(titleText: String) {
        (findViewById<View>(R.id.title) as TextView).run {
            text = titleText
        }
    }

    override fun setSelected(selected: Boolean) {
        val mainColor = SkinCompatResources.getColor(context, R.color.colorMainText)
        // Keeps the RGB channels of the main text color and replaces its alpha with 100 of 255.
        // For example, 0xFF336699 becomes 0x64336699.
        val mainColorAlpha50 = Color.argb(
            100,
            mainColor and 0x00ff0000 shr 16,
            mainColor and 0x0000ff00 shr 8,
            mainColor and 0x000000ff
        )
        if (selected) {
            (findViewById<View>(R.id.title) as TextView).run {
                setTextColor(mainColor)
            }
            // A selected segment has a transparent background, so whatever lies behind it shows
            // through.
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            (findViewById<View>(R.id.title) as TextView).run {
                setTextColor(mainColorAlpha50)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
                )
                val cornerRadius = AppUtils.getApplicationContext().resources.
                    getDimension(R.dimen.switch_item_height_half)
                // Corner radii come in x/y pairs clockwise from top-left. The first item rounds
                // its top-left and bottom-left corners, and every other item rounds its top-right
                // and bottom-right corners. The radius is half the item height dimension.
                if (isFirst) {
                    drawable.cornerRadii =
                        floatArrayOf(cornerRadius, cornerRadius, 0f, 0f,
                                0f, 0f, cornerRadius, cornerRadius)
                } else {
                    drawable.cornerRadii =
                        floatArrayOf(0f, 0f, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, 0f, 0f)
                }
                drawable.setStroke(AppUtils
                        .getApplicationContext()
                        .resources
                        .getDimension(R.dimen.divider_stroke_width).toInt(),
                        mainColorAlpha50)
                background = drawable
            }
        }
        super.setSelected(selected)
    }

}
