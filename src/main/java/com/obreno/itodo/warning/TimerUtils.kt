/*
 * Runs a once-a-minute background check that posts the daily report notification at most once per
 * calendar day. The first call to registerCommonTimer creates a single shared Timer, and later
 * calls find it non-null and do nothing. Each tick takes today's date and sets its hour, minute
 * and second from the stored report setting. It skips the day when the first entry happened at or
 * after 20:00 that same day. Otherwise it notifies once the current time reaches that moment and
 * the last recorded notification is not from today.
 */
package com.obreno.itodo.warning

import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.library.base.BaseSharedPreferencesManager
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.utils.AppUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class TimerUtils {
    companion object {
        /**
         * Null until the first registration; because the field holds the timer, repeated
         * registration is a no-op.
         */
        var commonTimer: Timer? = null

        /**
         * 注册后台运行的通用计时器
         */
        fun registerCommonTimer() {
            commonTimer ?: let {
                commonTimer = Timer()
                commonTimer?.schedule(object : TimerTask() {

                    override fun run() {
                        val lastShowDailyReportTime =
                            BaseSharedPreferencesManager.getDailyReportTime()
                        val currentTime = System.currentTimeMillis()
                        val systemSetDailyReportTime =
                            SharedPreferencesManager.getDailyReportSettingTime()
                        val sysDailyReportTime = Date(systemSetDailyReportTime)
                        // For example, a setting of 21:30:00 and a current time of 09:12 today
                        // give a target of 21:30:00 today, so every tick before then falls through
                        // without notifying.
                        val dayDailyReportTime = Date(currentTime)
                        // 只充系统的小时、分钟、秒
                        dayDailyReportTime.hours = sysDailyReportTime.hours
                        dayDailyReportTime.minutes = sysDailyReportTime.minutes
                        dayDailyReportTime.seconds = sysDailyReportTime.seconds
                        val firstEnterTime = SharedPreferencesManager.getFirstEnterTime()
                        val firstEnterDate = Date(firstEnterTime)
                        // 如果首次登陆时间大于等于 20 点，则当天不显示日报提醒
                        if (firstEnterDate.hours >= 20) {
                            if (BaseTimeUtils.isSameDate(firstEnterTime, currentTime)) {
                                return
                            }
                        }

                        if (currentTime >= dayDailyReportTime.time) {// 已经超过每日提醒时间
                            if (currentTime > lastShowDailyReportTime) {// 超过上次发提醒的时间
                                // 判断上次提醒的时间是否为今天，如果已经通知过了，就不再通知了
                                if (!BaseTimeUtils.isSameDate(
                                        lastShowDailyReportTime,
                                        currentTime
                                    )
                                ) {
                                    WarningUtils.showDailyReportNotification(AppUtils.getApplicationContext())
                                    // Recording the send time makes later ticks on the same day
                                    // fail the same-date check, so the notification is not
                                    // repeated.
                                    BaseSharedPreferencesManager.setDailyReportTime(currentTime)
                                }
                            }
                        }
                    }
                }, 0, 1000 * 60)
            }
        }
    }
}
