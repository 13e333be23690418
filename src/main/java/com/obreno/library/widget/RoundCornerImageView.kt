/*
 * Clips an ImageView to a rounded rectangle before the image is drawn, with one radius for all
 * corners and an attribute per corner to keep that corner square. The radius is read as a
 * dimension, so it is in pixels. The clip is applied only when the view is both wider and taller
 * than the radius; otherwise the image draws unclipped.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import com.obreno.library.R

class RoundCornerImageView : ImageView
{
    private var radius = 0f
    private var hideTopLeft = false
    private var hideTopRight = false
    private var hideBottomLeft = false
    private var hideBottomRight = false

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
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyle, 0)
        typedArray?.let()
        {
            radius = it.getDimension(R.styleable.RoundCornerImageView_rciv_radius, 0f)
            hideTopLeft = it.getBoolean(R.styleable.RoundCornerImageView_rciv_hide_radius_top_left, false)
            hideTopRight = it.getBoolean(R.styleable.RoundCornerImageView_rciv_hide_radius_top_right, false)
            hideBottomLeft = it.getBoolean(R.styleable.RoundCornerImageView_rciv_hide_radius_bottom_left, false)
            hideBottomRight = it.getBoolean(R.styleable.RoundCornerImageView_rciv_hide_radius_bottom_right, false)
        }
        typedArray.recycle()
    }

    override fun onDraw(canvas : Canvas?)
    {
        if (width > radius && height > radius)
        {
            val path = Path()
            // A hidden corner gets radius 0, which shrinks its curve to a point so the edges meet
            // square.
            val topLeftRadius = if (hideTopLeft) 0f else radius
            val topRightRadius = if (hideTopRight) 0f else radius
            val bottomLeftRadius = if (hideBottomLeft) 0f else radius
            val bottomRightRadius = if (hideBottomRight) 0f else radius
            //移动过程 顺时针四个角 左上 右上 右下 左下 
            path.moveTo(topLeftRadius, 0f)
            // Corners are quadratic curves with the control point at the corner itself, close to a
            // circular arc but not exactly one. Example: width 100, height 60 and radius 10 give a
            // top edge from 10 to 90, then a curve from (90,0) through control point (100,0) to
            // (100,10).
            path.lineTo(width - topRightRadius, 0f)
            path.quadTo(width.toFloat(), 0f, width.toFloat(), topRightRadius)
            path.lineTo(width.toFloat(), height - bottomRightRadius)
            path.quadTo(width.toFloat(), height.toFloat(), width - bottomRightRadius, height.toFloat())
            path.lineTo(bottomLeftRadius, height.toFloat())
            path.quadTo(0f, height.toFloat(), 0f, height - bottomLeftRadius)
            path.lineTo(0f, topLeftRadius)
            path.quadTo(0f, 0f, topLeftRadius, 0f)
            //把路径裁剪下来
            canvas?.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
