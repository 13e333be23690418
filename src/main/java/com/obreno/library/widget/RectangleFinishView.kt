/*
 * A check box made of a drawable background plus, while isChecked is true, a two-stroke check mark
 * in the skin's colorMain. Assigning isChecked notifies the listener and redraws; nothing in this
 * view toggles it on touch.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.obreno.library.R
import com.obreno.library.base.BaseConfig
import skin.support.content.res.SkinCompatResources

class RectangleFinishView : View
{
    // The initial false bypasses the setter, so the listener hears only later assignments,
    // including repeats of the same value.
    var isChecked : Boolean = false
        set(value)
        {
            field = value
            onCheckedChangedListener?.onCheckedChanged(value)
            invalidate()
        }
    private var onCheckedChangedListener : OnCheckedChangedListener? = null

    fun setOnCheckedChangedListener(listener : OnCheckedChangedListener?)
    {
        onCheckedChangedListener = listener
    }

    constructor(context : Context) : super(context)
    {
        init(null, 0)
    }

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)
    {
        init(attrs, 0)
    }

    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(context, attrs, defStyle)
    {
        init(attrs, defStyle)
    }

    private fun init(attrs : AttributeSet?, defStyle : Int)
    {
       // The background property maps to setBackground, which exists from API 16, so older devices
       // keep their default background.
       if (Build.VERSION.SDK_INT >= 16)
            background = resources.getDrawable(R.drawable.bg_rectange_finish)
    }

    override fun onDraw(canvas : Canvas)
    {
        super.onDraw(canvas)
        if (isChecked)
            drawCheckMark(canvas)
    }

    private fun drawCheckMark(canvas : Canvas?)
    {
        val paint = Paint().apply()
        {
            color = SkinCompatResources.getColor(context, R.color.colorMain)
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = BaseConfig.dp2px(context, 3).toFloat()
        }
        // The first stroke runs from 4 dp in at mid-height down to the centre column 4 dp above
        // the bottom. The second rises from there to the top-right corner. Both strokes are 3 dp
        // thick with round caps.
        canvas?.drawLine(BaseConfig.dp2px(context, 4).toFloat(), height.toFloat() / 2, width / 2.toFloat(), height.toFloat() - BaseConfig.dp2px(context, 4), paint)
        canvas?.drawLine(width.toFloat() / 2, (height - BaseConfig.dp2px(context, 4)).toFloat(), width.toFloat(), 0f, paint)
    }


    interface OnCheckedChangedListener
    {
        fun onCheckedChanged(isChecked : Boolean)
    }
}
