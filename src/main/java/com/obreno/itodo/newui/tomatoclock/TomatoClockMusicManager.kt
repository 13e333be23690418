/*
 * Builds one shared list of white-noise options in the companion's init block, ordered by itemId 0
 * to 5, so each itemId also equals its index. Entry 0 is the "none" choice with no resource ids
 * set, and entries 4 and 5 are flagged isVip. Only entry 1 sets shortVoiceResourceId. The list is
 * public and mutable, so a change made by any caller is seen by every other reader.
 */
package com.obreno.itodo.newui.tomatoclock

import com.obreno.itodo.R

class TomatoClockMusicManager {
    companion object {
        var list = mutableListOf<TomatoClockMusicMenuItemConfig>()

        init {
            list.add(TomatoClockMusicMenuItemConfig().apply {
                title = "无"
                itemId = 0
            })
            list.add(TomatoClockMusicMenuItemConfig().apply {
                itemId = 1
                title = "春雷密雨"
                loopStartTime = 0
                resourceId = R.raw.white_noise_thunder_rain_2_1_1
                shortVoiceResourceId = R.raw.white_noise_thunder_rain_2_1_2
            })
            list.add(TomatoClockMusicMenuItemConfig().apply {
                itemId = 2
                title = "时钟滴答"
                loopStartTime = 0
                resourceId = R.raw.white_noise_clock_2
            })
            list.add(TomatoClockMusicMenuItemConfig().apply {
                itemId = 3
                title = "沙滩海浪"
                loopStartTime = 0
                resourceId = R.raw.white_noise_waves
            })
            list.add(TomatoClockMusicMenuItemConfig().apply {
                itemId = 4
                title = "风铃映水(会员专享)"
                loopStartTime = 0
                resourceId = R.raw.white_noise_water
                isVip = true
            })
            list.add(TomatoClockMusicMenuItemConfig().apply {
                itemId = 5
                title = "古刹钟鸣(会员专享)"
                loopStartTime = 0
                resourceId = R.raw.white_noise_temple_bell
                isVip = true
            })
        }
    }
}
