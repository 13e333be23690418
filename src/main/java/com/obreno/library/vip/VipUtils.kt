/*
 * Starts one shared Timer that runs VipManager.checkVipLooply at once and then every 60000 ms;
 * later calls do nothing while the timer field is set.
 */
package com.obreno.library.vip

import java.util.Timer
import java.util.TimerTask

class VipUtils {
    companion object {
        var vipCheckTimer: Timer? = null

        fun registerVipCheckTimer() {
            if (null == vipCheckTimer) {
                vipCheckTimer = Timer()
                vipCheckTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        VipManager.checkVipLooply()
                    }
                }, 0, 60000L)
            }
        }
    }
}
