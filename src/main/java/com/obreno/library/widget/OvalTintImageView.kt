/*
 * Shows an image recoloured to one tint and lays a faint circle of the same tint over it. The tint
 * comes from the tint attribute, falling back to colorMain from the skin library, and can be
 * changed with setColorTint. bgAlpha sets the circle's opacity.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import com.obreno.library.R
import skin.support.content.res.SkinCompatResources

class OvalTintImageView : ImageView
{
    private var colorTint : Int = 0
    private var bgAlpha : Int = 30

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
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OvalTintImageView, defStyle, 0)
        typedArray?.let()
        {
            colorTint = it.getColor(R.styleable.OvalTintImageView_tint, SkinCompatResources.getColor(context, R.color.colorMain))
            bgAlpha = it.getInteger(R.styleable.OvalTintImageView_bgAlpha, 30)
            setColorTint((colorTint))
        }
        typedArray.recycle()
    }

    fun setColorTint(color : Int)
    {
        colorTint = color
        // setColorFilter with a plain colour uses source-atop mode, so the image keeps its shape
        // and alpha but takes on the tint colour.
        setColorFilter(colorTint)
        invalidate()
    }

    override fun draw(canvas : Canvas?)
    {
        super.draw(canvas)
        Log.d("OvalTintImageView", "0 $colorTint " + "${Color.parseColor("#cc88cc")}")
        if (colorTint == 0)
            return
        Log.d("OvalTintImageView", "1 $colorTint")
        val paint = Paint().apply()
        {
            color = colorTint
            isAntiAlias = true
            // Alpha is on the 0 to 255 scale, so the default of 30 is roughly 12 percent opacity.
            alpha = bgAlpha
            style = Paint.Style.FILL
        }
        // The circle is centred with a radius of half the width, using integer halves, so width 41
        // gives centre x 20 and radius 20. In a view taller than it is wide, the circle does not
        // reach the top and bottom. It is drawn after the image, on top of it.
        canvas?.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), (width / 2).toFloat(), paint)
    }
}
