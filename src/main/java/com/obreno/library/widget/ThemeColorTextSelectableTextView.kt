/*
 * Draws a rounded outline behind its text, or in fill style a filled rounded shape when selected,
 * with colors taken from the skin at construction and on each setStyleFill call. On every draw,
 * onDraw picks the text and shape colors from isSelected, paints the shape first and then lets
 * TextView draw the text on top. setSelected also updates the text color right away and reports
 * each call to the optional listener.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.base.BaseConfig

import skin.support.content.res.SkinCompatResources

class ThemeColorTextSelectableTextView : TextView {

    private var styleFill = false
    private var defaultSelected = false
    private var selectedColor = 0
    private var unSelectedColor = 0
    private var selectedBGColor = 0
    private var unSelectedBGColor = 0
    private var mSelected: Boolean? = null
    private var radius = 0f
    var onSelectChangedListener: OnSelectChangedListener? = null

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
        // The radius defaults to 5dp when tctstv_radius is absent.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeColorTextSelectableTextView, defStyle, 0)
        selectedColor = SkinCompatResources.getColor(context, R.color.colorMainText)
        if (a != null) {
            setStyleFill(a.getBoolean(R.styleable.ThemeColorTextSelectableTextView_tctstv_style_fill, false))
            radius = a.getDimension(
                R.styleable.ThemeColorTextSelectableTextView_tctstv_radius,
                BaseConfig.dp2px(context, 5).toFloat()
            )
        }
        a.recycle()
        initColors()
        // Text starts in the unselected color; selection colors come later through setSelected or
        // onDraw.
        setTextColor(unSelectedColor)
    }

    fun getStyleFill(): Boolean {
        return styleFill
    }

    fun setStyleFill(styleFill: Boolean) {
        this.styleFill = styleFill
        initColors()
        invalidate()
    }

    /**
     * In fill style, selected means white text on a colorMain fill, and unselected means
     * colorPrimary text with a colorPrimary outline. Otherwise, selected text and outline are
     * colorMain, and unselected ones are colorPrimary.
     */
    private fun initColors() {
        if (styleFill) {
            selectedColor = SkinCompatResources.getColor(context, R.color.color_white)
            unSelectedColor = SkinCompatResources.getColor(context, R.color.colorPrimary)
            selectedBGColor = SkinCompatResources.getColor(context, R.color.colorMain)
            unSelectedBGColor = SkinCompatResources.getColor(context, R.color.colorPrimary)
        } else {
            selectedColor = SkinCompatResources.getColor(context, R.color.colorMain)
            unSelectedColor = SkinCompatResources.getColor(context, R.color.colorPrimary)
            selectedBGColor = SkinCompatResources.getColor(context, R.color.colorMain)
            unSelectedBGColor = SkinCompatResources.getColor(context, R.color.colorPrimary)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (isSelected) {
            setTextColor(selectedColor)
        } else {
            setTextColor(unSelectedColor)
        }
        val paint = Paint()
        // The stroke is 2px wide; the rect is inset by half the stroke on the left, right and
        // bottom and by the full stroke at the top, which keeps the line inside the view.
        paint.strokeWidth = 2f
        paint.isAntiAlias = true
        if (isSelected) {
            paint.color = selectedBGColor //当前选中值的背景色
        } else {
            paint.color = unSelectedBGColor //其他条目背景色
        }
        if (!styleFill) {
            paint.style = Paint.Style.STROKE
            // Nothing is drawn until both sides exceed the radius; e.g. a 5dp radius at density 2
            // needs a width and height above 10px.
            if (width > radius && height > radius) {
                val rect = RectF()
                val v = paint.strokeWidth / 2
                rect.set(v, paint.strokeWidth, width.toFloat() - v, height.toFloat() - v)
                canvas?.drawRoundRect(rect, radius, radius, paint)
            }
        } else {
            if (isSelected) {
                paint.style = Paint.Style.FILL_AND_STROKE
            } else {
                paint.style = Paint.Style.STROKE
            }
            if (width > radius && height > radius) {
                val rect = RectF()
                val v = paint.strokeWidth / 2
                rect.set(v, paint.strokeWidth, width.toFloat() - v, height.toFloat() - v)
                canvas?.drawRoundRect(rect, radius, radius, paint)
            }
        }
        // The parent draws the text last, over the shape.
        super.onDraw(canvas)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The listener fires on every call, even when the state is unchanged, and before the text
        // color is set.
        onSelectChangedListener?.onSelectedChanged(selected)
        if (selected) {
            setTextColor(selectedColor)
        } else {
            setTextColor(unSelectedColor)
        }
    }

    interface OnSelectChangedListener {
        fun onSelectedChanged(isSelected: Boolean)
    }

}
