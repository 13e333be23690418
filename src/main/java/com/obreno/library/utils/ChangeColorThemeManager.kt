/*
 * Builds colors and gradient drawables from the current skin-support theme, mostly derived from
 * the colorMain resource. One shared instance comes from newInstance, and each getter reads its
 * colors afresh through SkinCompatResources with the application context, so results follow
 * whichever skin is active at call time. Several getters split colorMain into red, green and blue
 * bytes, dropping its alpha, then rebuild a color with a chosen alpha, halved channels or inverted
 * channels. changeToRed instead writes an override into the user theme and applies it.
 */
package com.obreno.library.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.obreno.library.R
import skin.support.content.res.SkinCompatResources
import skin.support.content.res.SkinCompatUserThemeManager

class ChangeColorThemeManager {

    companion object {
        private var instance: ChangeColorThemeManager? = null
        @JvmStatic
        fun newInstance(): ChangeColorThemeManager {
            // Created on the first call; later calls return the same object.
            if (instance == null) {
                instance = ChangeColorThemeManager()
            }
            return instance!!
        }
    }

    fun changeToRed() {
        // addColorState records an override for colorPrimaryDark in the user theme, and apply() is
        // called afterwards to push it out.
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryDark, "#00ff00")
        SkinCompatUserThemeManager.get().apply()
    }

    fun getTopBarDrawable(): GradientDrawable {
        // Vertical gradient from colorMain at the top to colorMainEnd at the bottom, with square
        // corners.
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain),
                SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMainEnd)
            )
        )
    }

    fun getDialogTopBarDrawable(): GradientDrawable {
        var drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain),
                SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMainEnd)
            )
        )
        val radius = AppUtils.getApplicationContext().getResources().getDimension(R.dimen.corners_dialog_bg)
        // cornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded.
        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f)
        return drawable
    }

    fun getFullScreenDrawable(): GradientDrawable {
        val color = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain)
        // Masks out each channel and discards the alpha byte; for example 0xFF3366 gives red 255,
        // green 51, blue 102.
        val red = (color and 0xFF0000) shr 16
        val green = (color and 0x00FF00) shr 8
        val blue = color and 0x0000FF
        // Start is colorMain forced to full opacity, fading to the color_white resource at the
        // bottom.
        val start = Color.argb(255, red, green, blue)
        val end = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.color_white)
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(start, end)
        )
    }

    fun getFullScreenDialogDrawable(): GradientDrawable {
        val radius = AppUtils.getApplicationContext().getResources().getDimension(R.dimen.corners_dialog_bg)
        val color = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain)
        val red = (color and 0xFF0000) shr 16
        val green = (color and 0x00FF00) shr 8
        val blue = color and 0x0000FF
        // Integer halving darkens each channel, so (255, 51, 102) becomes (127, 25, 51); the
        // gradient runs from this darker tone to colorMain itself, which keeps its own alpha, and
        // all corners are rounded.
        val start = Color.argb(255, (red / 2), (green / 2), (blue / 2))
        var drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(start, color))
        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        return drawable
    }

    fun getThemeBGColor(): Int {
        val color = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain)
        val red = (color and 0xFF0000) shr 16
        val green = (color and 0x00FF00) shr 8
        val blue = color and 0x0000FF
        // 25.5.toInt() is 25 out of 255, roughly ten percent opacity over the halved color.
        return Color.argb(25.5.toInt(), (red / 2), (green / 2), (blue / 2))
    }

    fun getReverseColor(): Int {
        val color = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain)
        val red = (color and 0xFF0000) shr 16
        val green = (color and 0x00FF00) shr 8
        val blue = color and 0x0000FF
        // Inverts each channel, so (255, 51, 102) becomes (0, 204, 153), fully opaque.
        return Color.argb(255, 255 - red, 255 - green, 255 - blue)
    }

    fun getReverseBGColor(): Int {
        val color = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain)
        val red = (color and 0xFF0000) shr 16
        val green = (color and 0x00FF00) shr 8
        val blue = color and 0x0000FF
        // The same inverted color at alpha 51, about twenty percent opacity.
        return Color.argb(51.0.toInt(), 255 - red, 255 - green, 255 - blue)
    }

    fun getBottomBarBGColor(): Int {
        val color = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain)
        val red = (color and 0xFF0000) shr 16
        val green = (color and 0x00FF00) shr 8
        val blue = color and 0x0000FF
        // Halved color at alpha 45, about eighteen percent opacity.
        return Color.argb(45, (red / 2), (green / 2), (blue / 2))
    }

    fun getBottomBarSelectedColor(): Int {
        val color = SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain)
        val red = (color and 0xFF0000) shr 16
        val green = (color and 0x00FF00) shr 8
        val blue = color and 0x0000FF
        // colorMain's RGB with its alpha forced to 255.
        return Color.argb(255, red, green, blue)
    }

    fun getSingleTextBGDrawable(): GradientDrawable {
        // Both gradient stops are colorMainText, so the result is a flat fill with every corner
        // rounded by corners_text_bg.
        var drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMainText),
                SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMainText))
        )
        val radius = AppUtils.getApplicationContext().getResources().getDimension(R.dimen.corners_text_bg)
        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        return drawable
    }
}
