/*
 * Hosts a horizontal segmented switch built from a string array. setData creates one
 * SwitchItemView per entry, puts a divider between neighbours and selects the first item; taps
 * then keep exactly one item selected. The click listeners share two pieces of state:
 * mSelectedItemView, the current selection, and mOnItemSelectedCallback, which receives the data
 * index of each new selection. The container draws a rounded, lightly tinted outline behind the
 * items.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.obreno.library.R

import skin.support.content.res.SkinCompatResources

class SwitchView : LinearLayout {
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
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = resources
            .getDimension(R.dimen.switch_item_height_half)
        val mainColor = SkinCompatResources.getColor(context, R.color.colorMain)
        // The fill is the main color with its alpha replaced by 30 of 255, giving a faint tint.
        // The stroke uses the full main color.
        drawable.setColor(
            Color.argb(
                30,
                mainColor and 0x00ff0000 shr 16,
                mainColor and 0x0000ff00 shr 8,
                mainColor and 0x000000ff
            )
        )
        drawable.setStroke(
            resources.getDimension(R.dimen.divider_stroke_width).toInt(), mainColor
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            background = drawable
        }
    }

    var mOnItemSelectedCallback: OnItemSelectedCallback? = null
    lateinit var mData: Array<String>
    var mSelectedItemView: SwitchItemView? = null

    fun setData(data: Array<String>) {
        Log.d("FloatSwitchView", "1")
        mData = data
        // An array with fewer than two entries leaves the existing children unchanged, although
        // mData is still replaced.
        if (mData != null && mData.size >= 2) {
            removeAllViews()
            for (i in mData.indices) {
                val title = mData[i]
                val itemView = SwitchItemView(context)
                itemView.setTitle(title)
                addView(itemView)
                // isFirst is set before isSelected so the first item's selected styling uses its
                // left-rounded shape. The callback fires for index 0 here only if it was
                // registered before setData was called.
                if (i == 0) {
                    itemView.isFirst = true
                    itemView.isSelected = true
                    mSelectedItemView = itemView
                    if (mOnItemSelectedCallback != null) {
                        mOnItemSelectedCallback?.onItemSelected(0)
                    }
                } else if (i == mData.size - 1) {
                    itemView.isEnd = true
                }

                // index is the position in the data array, not the child position; the two differ
                // because dividers sit between items. With three entries the children are item,
                // divider, item, divider, item, so the third item is child 4 but reports index 2.
                val index = i
                itemView.setOnClickListener(
                    object : OnClickListener {
                        override fun onClick(v: View?) {
                            // Tapping the item that is already selected still runs this sequence
                            // and reports its index again.
                            mSelectedItemView?.isSelected = false
                            itemView.isSelected = true
                            mSelectedItemView = itemView
                            if (mOnItemSelectedCallback != null) {
                                mOnItemSelectedCallback?.onItemSelected(index)
                            }
                        }
                    }
                )
                // 加个分割线
                if (i < mData.size - 1) {
                    val dividerView = View(context)
                    val dividerWidth = resources
                        .getDimension(R.dimen.divider_stroke_width).toInt()
                    dividerView.layoutParams = LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    dividerView.setBackgroundColor(
                        SkinCompatResources.getColor(
                            context,
                            R.color.colorMain
                        )
                    )
                    addView(dividerView)
                }
            }
            invalidate()
        }
    }

    override fun draw(canvas: Canvas?) {
        Log.d("FloatSwitchView", "2")
        super.draw(canvas)
        Log.d("FloatSwitchView", "3")
    }

    interface OnItemSelectedCallback {
        fun onItemSelected(index: Int)
    }
}
