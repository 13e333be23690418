/*
 * A single tab of a segmented switch: it inflates switch_item_view into itself and recolours its
 * title and background from the current skin whenever its selected state changes. When selected,
 * the title turns white on a rounded colorMain fill. When not selected, the title takes
 * colorMainText over a transparent background. The parent sets the title and the isFirst/isEnd
 * flags after construction.
 */
package com.obreno.library.widget.FloatSwitchView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.utils.AppUtils

import skin.support.content.res.SkinCompatResources

class FloatSwitchItemView : LinearLayout {

    var isFirst: Boolean = false
    var isEnd: Boolean = false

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

        inflate(context, R.layout.switch_item_view, this)

        // Applies the unselected look right after inflation, so a new item starts unselected and
        // the title view already exists for findViewById.
        setSelected(false)
    }

    fun setTitle(titleText : String) {
        val title = findViewById<TextView>(R.id.title) as TextView
        title.text = titleText
    }

    override fun setSelected(selected: Boolean) {

        val selectedTextColor = SkinCompatResources.getColor(context, R.color.colorMain)
        val colorTextColor = SkinCompatResources.getColor(context, R.color.colorMainText)
        val defaultColor = Color.argb(30, (colorTextColor and 0x00ff0000) shr 16, (colorTextColor and 0x0000ff00) shr 8, (colorTextColor and 0x000000ff))

        if (selected) {

            val title = findViewById<TextView>(R.id.title) as TextView
            title.setTextColor(Color.WHITE)

            // 设置半径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Both gradient stops are the same colour, which gives a flat fill that can still
                // carry corner radii.
                val bg = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(selectedTextColor, selectedTextColor))

                val metrics = AppUtils.getApplicationContext().resources.getDimension(R.dimen.float_switch_item_radius)
                // The eight values are four x/y radius pairs, one per corner, so every corner gets
                // the same float_switch_item_radius.
                bg.cornerRadii = floatArrayOf(metrics,metrics,metrics,metrics,metrics,metrics,metrics,metrics)

                background = bg
            }

        } else {
            val title = findViewById<TextView>(R.id.title) as TextView
            title.setTextColor(colorTextColor)

            setBackgroundColor(Color.TRANSPARENT)
        }

        // Keeps the View's own selected flag in step with the colours applied above.
        super.setSelected(selected)
    }

}
