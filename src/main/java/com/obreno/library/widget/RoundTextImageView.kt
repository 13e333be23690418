/*
 * Draws a view's drawable as a square copy whose side comes from a styled dimension, with a fixed
 * label laid along an arc around it. Each constructor calls init, which reads that dimension into
 * bgAlpha. onDraw converts the drawable to a bitmap, scales it to that side and paints it, then
 * paints the text on the arc.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView

import com.obreno.library.R

class RoundTextImageView : ImageView {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    /**
     * Side length in pixels. When it is below 1, the image step is skipped and only the label is
     * drawn.
     */
    private var bgAlpha: Float = 0f

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(
                attrs, R.styleable.RoundTextImageView, defStyle, 0
        )
        bgAlpha = array.getDimension(R.styleable.RoundTextImageView_rtiv_image_size, 0f)
        array.recycle()

    }

    // Draws the drawable scaled to the configured size, then the label along an arc above it
    override fun onDraw(canvas: Canvas?) {
        val paint = Paint()
        val bitmap = drawableToBitmap(drawable)
        // super.onDraw is never called, so the drawable appears only through this scaled copy.
        if (canvas != null && bitmap != null && bgAlpha.toInt() > 0) {
            val resized = reSizeImage(bitmap!!, bgAlpha.toInt(), bgAlpha.toInt())
            // Example: bgAlpha 40 gives a 40x40 copy drawn at 80 - 20 = 60. It spans 60 to 100,
            // centred on 80, which is the centre of the arc's oval from 40 to 120.
            canvas.drawBitmap(
                    resized,
                    bgAlpha * 2 - bgAlpha.toInt() / 2,
                    bgAlpha * 2 - bgAlpha.toInt() / 2,
                    paint
            )
        }
        val path = Path()
        if (Build.VERSION.SDK_INT >= 21) {
            // This float arcTo overload needs API 21, so on older versions the path stays empty.
            // The sweep runs clockwise from 140 to 400 degrees, leaving a 100-degree gap at the
            // bottom.
            path.arcTo(bgAlpha, bgAlpha, bgAlpha * 3, bgAlpha * 3, 140f, 260f, false)
        }
        paint.color = Color.parseColor("#ffbFa56B")
        // The text is three quarters of the side, e.g. 30 for a side of 40.
        paint.textSize = (bgAlpha * 3) / 4
        canvas?.drawTextOnPath("iToDo专属VIP", path, 0f, 0f, paint)
    }

    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        } else {
            // Drawables without an intrinsic size report zero or less, so no bitmap can be sized.
            // Returning null skips the image.
            if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return null
            val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

    }

    /**
     * Width and height scale independently, so the aspect ratio is not kept: 200x100 to 40x40 uses
     * factors 0.2 and 0.4.
     */
    private fun reSizeImage(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
}
