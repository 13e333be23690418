/*
 * Builds tomato-clock statistics from the valid history records and keeps them in public fields.
 * refreshData resets every bucket and sorts each record by start hour, by whether it came from a
 * to-do or the timer alone, and by the to-do's urgency/importance level. It then sums durations
 * into minute totals. One instance is shared through newInstance, so readers see whatever the last
 * refreshData call computed. getTimeDistributeWithHistoryList separately spreads each record's
 * span across the 24 clock hours.
 */
package com.obreno.itodo.mydatapage

import com.obreno.itodo.bean.TomatoClockHistoryItem
import com.obreno.itodo.database.DBControllerNew
import com.obreno.library.base.BaseTimeUtils
import java.util.Calendar
import java.util.stream.Collectors

/**
 * 统计一颗番茄钟的管理者v2.0版
 */
class MyTomatoClockDataManager {
    /**
     * 总共的番茄钟个数.
     */
    var totalStartNum = 0
    /**
     * 今日番茄钟个数.
     */
    var todayStartNum = 0
    /**
     * 番茄钟总时长.
     */
    var totalMinuteNum = 0
    /**
     * 今日番茄钟时长.
     */
    var todayMinuteNum = 0
    /**
     * 记录番茄钟历史数据的集合.
     * 大集合列表存的是key是小时，value是里面存着所有集合的List.
     */
    var totalTimeDistributeList: MutableMap<Int, MutableList<TomatoClockHistoryItem?>> = LinkedHashMap()
    /**
     * 直接来自番茄钟的数据.
     */
    var historyListFromTomatoClockList: MutableList<TomatoClockHistoryItem?> = ArrayList()
    /**
     * 直接来自ToDo的数据.
     */
    var historyListFromToDoList: MutableList<TomatoClockHistoryItem?> = ArrayList()
    /**
     * 按照紧急/重要程度的分布数据.
     * key是1-4,存放按照紧急重要程度的番茄钟记录
     */
    var historyListFromToDoWithIUList: MutableMap<Int, MutableList<TomatoClockHistoryItem?>?> = LinkedHashMap()

    /**
     * 计算的是各时间段的番茄钟时长.
     * - key是0到23，value是时间的总时长时间段分布情况[分钟数]
     */
    var totalTimeDistribute: MutableMap<Int, Long> = LinkedHashMap()
    /**
     * 通过紧急/重要统计的各类别的番茄钟时长.
     * - key是1-4，value是该类别的总时长[分钟数]
     */
    var historyListFromToDoWithIU: MutableMap<Int, Long> = LinkedHashMap()
    /**
     * 直接来自于ToDo的数据总时长[分钟数].
     */
    var historyListFromToDo: Long = 0
    /**
     * 直接来自于TomatoClock的数据总时长[分钟数].
     */
    var historyListFromTomatoClock: Long = 0

    /**
     * 刷新数据，重新统计有效的番茄钟数量.
     */
    fun refreshData() {
        DBControllerNew.newInstance().getTomatoClockHistoryItem()
        // Replaces the lists and resets every hour and level bucket on each call, so repeated
        // refreshes never count a record twice; the 0..23 buckets keep the !! below from failing.
        historyListFromTomatoClockList = ArrayList()
        historyListFromToDoList = ArrayList()
        for (i in 0..23) {
            totalTimeDistributeList[i] = ArrayList()
        }
        for (i in 1..4) {
            historyListFromToDoWithIUList[i] = ArrayList()
        }
        // 只统计有效的番茄钟
        val validTomatoClockHistoryItem = DBControllerNew.newInstance().getValidTomatoClockHistoryItem()
        totalStartNum = validTomatoClockHistoryItem.size
        // Durations are in milliseconds and integer division drops the remainder, e.g. 1,500,000 +
        // 1,200,000 ms = 2,700,000 ms gives 45 minutes.
        totalMinuteNum = (validTomatoClockHistoryItem.stream().mapToLong { it.duration.toLong() }.sum() / 60000).toInt()
        // A record counts for today only by its start time, so one started before today's start
        // and ending today is left out.
        val list = validTomatoClockHistoryItem.stream().filter { it.startTime >= BaseTimeUtils.getTodayStartTime() }.collect(Collectors.toList())
        todayStartNum = list.size
        todayMinuteNum = (list.stream().mapToLong { it.duration.toLong() }.sum() / 60000).toInt()

        val calendar = BaseTimeUtils.generateCalendar()
        validTomatoClockHistoryItem?.forEach {
            calendar.timeInMillis = it.startTime
            val hour = calendar[Calendar.HOUR_OF_DAY]
            // 因为不会出现null的情况
            totalTimeDistributeList[hour]!!.add(it)
            // Records whose to-do id is non-blank and longer than one character count as to-do
            // records; all others go to the timer-only list.
            if (it.todoLocalId != null && !it.todoLocalId.isBlank() && it.todoLocalId.length > 1) {
                historyListFromToDoList.add(it)
                val toDoItem = DBControllerNew.newInstance().queryToDoItemById(it.todoLocalId)
                if (toDoItem != null) {
                    // A record whose to-do is not found still counts toward the to-do total; a
                    // level outside 1..4 finds no bucket and the safe call skips it.
                    historyListFromToDoWithIUList[toDoItem.iu]?.add(it)
                }
            } else {
                historyListFromTomatoClockList.add(it)
            }
        }

        // 下为【时间段分布】相关的数据计算
        totalTimeDistribute = getTimeDistributeWithHistoryList(validTomatoClockHistoryItem)
        historyListFromToDo = historyListFromToDoList.stream().mapToLong { it!!.duration.toLong() }.sum() / 60000
        historyListFromTomatoClock = historyListFromTomatoClockList.stream().mapToLong { it!!.duration.toLong() }.sum() / 60000

        // 下为【紧急/重要】分布相关的数据计算
        for (i in 1..4) {
            // An empty or missing level gives 0 minutes, so all four keys always hold a value.
            historyListFromToDoWithIU[i] = (historyListFromToDoWithIUList[i]?.stream()?.mapToLong { it!!.duration.toLong() }?.sum()
                    ?: 0L) / 60000L
        }
    }

    companion object {
        private var instance: MyTomatoClockDataManager? = null

        @JvmStatic
        fun newInstance(): MyTomatoClockDataManager {
            if (instance == null) {
                instance = MyTomatoClockDataManager()
            }
            return instance!!
        }

        /**
         * 通过番茄钟列表历史记录排布的形式.
         * - 注意这里算出来的数据，key是0到23，value是[分钟数]
         *
         * @return Map，key是具体的时间，value是具体的总时长(分钟)
         */
        @JvmStatic
        fun getTimeDistributeWithHistoryList(
                historyItemList: List<TomatoClockHistoryItem>?): MutableMap<Int, Long> {
            // Every hour 0..23 is present, even for a null or empty list.
            val map: MutableMap<Int, Long> = LinkedHashMap()
            for (i in 0..23) {
                map[i] = 0L
            }
            val startCalendar = BaseTimeUtils.generateCalendar()
            val endCalendar = BaseTimeUtils.generateCalendar()
            historyItemList?.forEach {
                startCalendar.timeInMillis = it.startTime
                endCalendar.timeInMillis = it.endTime

                // 这里的逻辑是循环添加经过的段
                var startHour = startCalendar[Calendar.HOUR_OF_DAY]
                // A record in the same hour but on a later date takes the split path below.
                var endHour = endCalendar[Calendar.HOUR_OF_DAY]
                if (endHour == startHour && BaseTimeUtils.isSameDate(it.startTime, it.endTime)) {
                    // 时间在同一天，且在同一个小时内
                    map[startHour] = (map[startHour] ?: 0) + it.duration
                } else {
                    // 开始时间所在小时剩余的时间
                    map[startHour] = (map[startHour]
                            ?: 0) + (3600000L - it.startTime % 3600000L)
                    // 结束时间所在小时已经过的时间
                    map[endHour] = (map[endHour]
                            ?: 0) + it.endTime % 3600000L

                    // E.g. 10:40 to 12:15 on one day: hour 10 gets the 20 minutes left in it, hour
                    // 12 the 15 elapsed, and the loop adds 60 to hour 11, 95 in all.
                    if (BaseTimeUtils.isSameDate(it.startTime, it.endTime)) {
                        // 在同一天，那就正常地添加时间
                        for (i in (startHour + 1)..(endHour - 1)) {
                            map[i] = (map[i] ?: 0) + 3600000L
                        }
                    } else {
                        // 从开始到23点
                        if (startHour < 23) {
                            // Crossing midnight, e.g. 22:30 to 01:10 the next day: hour 22 gets 30
                            // minutes, hour 1 gets 10, this loop fills hour 23 and the next fills
                            // hour 0.
                            for (i in startHour + 1..23) {
                                map[i] = (map[i] ?: 0) + 3600000L
                            }
                        }
                        // 从0点到结束时间的前一个小时
                        if (endHour > 0) {
                            for (i in 0..(endHour - 1)) {
                                map[i] = (map[i] ?: 0) + 3600000L
                            }
                        }
                        // 从start的第二天到 end的前一天
                        for (j in (BaseTimeUtils.getSomeDayStartTime(it.endTime) - BaseTimeUtils.getSomeDayStartTime(
                                it.startTime)) / 86400000L - 1 downTo 1) {
                            for (i in 0..23) {
                                map[i] = (map[i] ?: 0) + 3600000L
                            }
                        }
                    }
                }
            }
            // 将时间统一换算为分钟
            map.forEach {
                // Only values of existing keys change, so the map is not structurally modified
                // while iterating; each hour goes from milliseconds to whole minutes, rounded
                // down.
                map[it.key] = (it.value / 60000L)
            }
            return map
        }
    }
}
