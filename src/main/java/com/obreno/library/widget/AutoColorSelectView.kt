/*
 * Lets the user pick an RGB color with three seek bars and previews it on a canvas view. Setup
 * reads the skin's main color, stores it as both the current and the default channels, and moves
 * the bars to it; each bar's listener then overwrites one channel and repaints the canvas. Callers
 * read the result as hex strings from getColor, getEndColor and getTextColor, and use
 * isColorChanged to compare it with the starting color.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import com.obreno.library.R

import kotlinx.android.synthetic.main.view_color_select.view.*

import skin.support.content.res.SkinCompatResources

class AutoColorSelectView : FrameLayout {

    var colorR: Int = 0
    var colorG: Int = 0
    var colorB: Int = 0

    /**
     * Channel values captured once in init from the skin color; isColorChanged compares the
     * current channels against these.
     */
    var colorRDefault: Int = 0
    var colorGDefault: Int = 0
    var colorBDefault: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_color_select, this)
        val color1 = SkinCompatResources.getColor(context, R.color.colorMain)
        color_canvas.setBackgroundColor(color1)
        colorR = Color.red(color1)
        colorG = Color.green(color1)
        colorB = Color.blue(color1)
        colorRDefault = colorR
        colorGDefault = colorG
        colorBDefault = colorB
        // setProgress with an animate flag exists only from API 24, so on older devices the bars
        // are not moved to the skin color, although the channels still hold it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            color_r.setProgress(colorR, true)
            color_g.setProgress(colorG, true)
            color_b.setProgress(colorB, true)
        }
        color_r.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            // The new progress p1 becomes the channel value directly, so the bar's range sets the
            // channel's range.
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                colorR = p1
                refreshCanvasColor()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
        color_g.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                colorG = p1
                refreshCanvasColor()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
        color_b.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                colorB = p1
                refreshCanvasColor()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
    }

    fun isColorChanged(): Boolean {
        return colorR != colorRDefault || colorG != colorGDefault || colorB != colorBDefault
    }

    /**
     * Color.rgb puts alpha 0xFF in the top byte and %X does no padding, so red 255, green 0, blue
     * 16 gives #FFFF0010.
     */
    fun getColor():String {
        return String.format("#%X", Color.rgb(colorR, colorG, colorB))
    }

    // Moves each channel a quarter of the way towards white
    fun getEndColor():String {
        // Integer division: a channel of 100 becomes 100 + 155/4 = 138, and 255 stays 255.
        var r = colorR + (255 - colorR) / 4
        var g = colorG + (255 - colorG) / 4
        var b = colorB + (255 - colorB) / 4
        return String.format("#%X", Color.rgb(r, g, b))
    }

    fun getTextColor():String {
        // Halves each channel towards black: 200, 100, 51 gives 100, 50, 25, printed as #FF643219.
        return String.format("#%X", Color.rgb(colorR / 2, colorG / 2, colorB / 2))
    }

    private fun refreshCanvasColor() {
        color_canvas.setBackgroundColor(Color.rgb(colorR, colorG, colorB))
    }
}
