/*
 * Saves and reads four integer show-type settings through SharedPreferencesManager, and maps a
 * quadrant index iu to a skinned background color, a loop icon drawable or a loop icon resource
 * id. Everything sits in a companion object marked @JvmStatic, so Java callers use these as static
 * methods without an instance. Color and drawable lookups go through SkinCompatResources with the
 * application context, so the returned value follows the active skin. SHOW_TYPE_ALL and
 * SHOW_TYPE_NOT_FINISH name the two show-type values.
 */
package com.obreno.itodo.newui.todocontainer

import android.graphics.drawable.Drawable

import com.obreno.itodo.R
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.library.utils.AppUtils

import skin.support.content.res.SkinCompatResources

class NewToDoConfig {
    companion object {
        /**
         * The value is passed through unchanged, so any Int is stored, not only SHOW_TYPE_ALL or
         * SHOW_TYPE_NOT_FINISH; the other three setters behave the same way.
         */
        @JvmStatic
        fun setFqAllShowType(showType: Int) {
            SharedPreferencesManager.setFqAllShowType(showType)
        }

        @JvmStatic
        fun getFqAllShowType(): Int {
            return SharedPreferencesManager.getFqAllShowType()
        }

        @JvmStatic
        fun setFqCalendarShowType(showType: Int) {
            SharedPreferencesManager.setFqCalendarShowType(showType)
        }

        @JvmStatic
        fun getFqCalendarShowType(): Int {
            return SharedPreferencesManager.getFqCalendarShowType()
        }

        @JvmStatic
        fun setTaAllShowType(showType: Int) {
            SharedPreferencesManager.setTaAllShowType(showType)
        }

        @JvmStatic
        fun getTaAllShowType(): Int {
            return SharedPreferencesManager.getTaAllShowType()
        }

        @JvmStatic
        fun setTaCalendarShowType(showType: Int) {
            SharedPreferencesManager.setTaCalendarShowType(showType)
        }

        @JvmStatic
        fun getTaCalendarShowType(): Int {
            return SharedPreferencesManager.getTaCalendarShowType()
        }

        //获取iu对应的颜色值
        @JvmStatic
        fun getColorWithIu(iu: Int): Int {
            // Only iu values 1 to 4 give a quadrant color; any other value returns 0, which as an
            // ARGB color is fully transparent.
            return when (iu) {
                1 -> SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.backgroundQuadrantOne)
                2 -> SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.backgroundQuadrantTwo)
                3 -> SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.backgroundQuadrantThree)
                4 -> SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.backgroundQuadrantFour)
                else -> 0
            }
        }

        //获取iu对应的cycle图标
        @JvmStatic
        fun getLoopIconWithIu(iu: Int): Drawable {
            // Only 1 to 3 get their own icon; 4 and every other value, such as 0 or -1, fall to
            // ic_loop_4, so a drawable is returned for any input.
            return when (iu) {
                1 -> SkinCompatResources.getDrawable(AppUtils.getApplicationContext(), R.drawable.ic_loop_1)
                2 -> SkinCompatResources.getDrawable(AppUtils.getApplicationContext(), R.drawable.ic_loop_2)
                3 -> SkinCompatResources.getDrawable(AppUtils.getApplicationContext(), R.drawable.ic_loop_3)
                else -> SkinCompatResources.getDrawable(AppUtils.getApplicationContext(), R.drawable.ic_loop_4)
            }
        }

        @JvmStatic
        fun getLoopIconResIdWithIu(iu: Int): Int {
            // Uses the same mapping as getLoopIconWithIu but returns the id without resolving it,
            // so the two mappings must be changed together.
            return when (iu) {
                1 -> R.drawable.ic_loop_1
                2 -> R.drawable.ic_loop_2
                3 -> R.drawable.ic_loop_3
                else -> R.drawable.ic_loop_4
            }
        }

        /**
         * Show-type values meant for the show-type setters above.
         */
        const val SHOW_TYPE_ALL = 0
        const val SHOW_TYPE_NOT_FINISH = 1

    }
}
