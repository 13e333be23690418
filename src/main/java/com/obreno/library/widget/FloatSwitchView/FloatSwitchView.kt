/*
 * Builds a horizontal segmented switch from an array of titles, adding one FloatSwitchItemView per
 * title and letting one item at a time be selected. init gives the row 2dp padding and a rounded
 * background tinted with colorMainText at a low alpha. setData rebuilds the children and selects
 * the default item. Each item's click handler deselects the previously selected item, selects
 * itself, stores itself in mSelectedItemViewFloat and reports its index through
 * mOnItemSelectedCallback.
 */
package com.obreno.library.widget.FloatSwitchView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout

import com.obreno.library.R
import com.obreno.library.base.BaseConfig

import skin.support.content.res.SkinCompatResources

class FloatSwitchView : LinearLayout {

    /**
     * As a lateinit property, reading it before setData throws.
     */
    lateinit var mData: Array<String>
    /**
     * The item currently shown as selected, which stays null until setData reaches the default
     * position.
     */
    var mSelectedItemViewFloat: FloatSwitchItemView? = null

    var mOnItemSelectedCallback: OnItemSelectedCallback? = null

    interface OnItemSelectedCallback {
        fun onItemSelected(index: Int);
    }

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
        orientation = HORIZONTAL

        val paddingValue = BaseConfig.dp2px(context, 2)
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)

        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        bg.cornerRadius = resources.getDimension(R.dimen.float_switch_item_radius)
        val colorMain = SkinCompatResources.getColor(context, R.color.colorMain)
        val colorTextColor = SkinCompatResources.getColor(context, R.color.colorMainText)
        // Keeps colorMainText's RGB channels and replaces its alpha with 20 of 255, so 0xFF333333
        // becomes 0x14333333.
        val defaultColor =
            Color.argb(
                20,
                (colorTextColor and 0x00ff0000) shr 16,
                (colorTextColor and 0x0000ff00) shr 8,
                (colorTextColor and 0x000000ff)
            )
        bg.setColor(defaultColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = bg
        }
    }

    fun setData(data: Array<String>, defaultPosition: Int) {
        Log.d("FloatSwitchView", "1")

        mData = data

        // With fewer than two titles this returns before removeAllViews, so the old items stay on
        // screen while mData already holds the new array.
        if (mData.size < 2) return

        removeAllViews()

        var i = 0
        for (title in mData) {
            val itemView = FloatSwitchItemView(context)
            itemView.setTitle(title)

            addView(itemView)

            // The callback fires here only if it was assigned before setData. A defaultPosition
            // outside 0..size-1 selects no item and fires no callback.
            if (i == defaultPosition) {
                itemView.isFirst = true
                itemView.setSelected(true)
                mSelectedItemViewFloat = itemView
                mOnItemSelectedCallback?.onItemSelected(i)
            } else if (i == mData.size - 1) {
                itemView.isEnd = true
            }

            // Copies i into a val so each click lambda captures its own index instead of the
            // shared loop counter.
            val index = i
            itemView.setOnClickListener {
                mSelectedItemViewFloat?.setSelected(false)
                itemView.setSelected(true)
                mSelectedItemViewFloat = itemView
                mOnItemSelectedCallback?.onItemSelected(index)
            }

            i++
        }

        invalidate()

    }

    override fun draw(canvas: Canvas?) {
        Log.d("FloatSwitchView", "2")
        super.draw(canvas)
        Log.d("FloatSwitchView", "3")
    }
}
