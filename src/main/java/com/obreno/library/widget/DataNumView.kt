/*
 * Shows a title, a number and a unit, all in the skin's main text color, with starting values from
 * XML attributes. Title and unit hide themselves for null or empty text, while setNum leaves the
 * number unchanged on null.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.obreno.library.R

import kotlinx.android.synthetic.main.view_data_num_view.view.*

import skin.support.content.res.SkinCompatResources

class DataNumView : LinearLayout {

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
        View.inflate(context, R.layout.view_data_num_view, this)
        val color1 = SkinCompatResources.getColor(context, R.color.colorMainText)
        title.setTextColor(color1)
        num.setTextColor(color1)
        unit.setTextColor(color1)
        val array = context.obtainStyledAttributes(attrs, R.styleable.DataNumView, defStyleAttr, 0)
        if (null != array) {
            // This local shadows the title view inside the block; setTitle still reaches the view,
            // since it is a member.
            val title = array.getString(R.styleable.DataNumView_DataNumViewTitle)
            // A missing number attribute reads as 0, so the number view shows "0" in place of the
            // layout's text.
            val num = array.getInteger(R.styleable.DataNumView_DataNumViewNum, 0)
            val unit = array.getString(R.styleable.DataNumView_DataNumViewUnit)
            setTitle(title)
            setNum(num)
            setUnit(unit)
            array.recycle()
        }
    }

    fun setTitle(titleText: String?) {
        if (titleText == null || titleText.length == 0) {
            title.visibility = View.GONE
            return
        }
        title.visibility = View.VISIBLE
        title.text = titleText
    }

    /**
     * Takes a nullable Int so callers can pass an absent value without changing the shown number.
     */
    fun setNum(numInt: Int?) {
        if (numInt == null) {
            return
        }
        num.text = numInt.toString()
    }

    fun setUnit(unitText: String?) {
        if (unitText == null || unitText.length == 0) {
            unit.visibility = View.GONE
            return
        }
        unit.visibility = View.VISIBLE
        unit.text = unitText
    }
}
