/*
 * Builds a fixed set of sample to-do items, one to three per loop type, and stores them so loop
 * handling can be checked by hand. mockData takes the list from getTestData, inserts it through
 * DBControllerNew and then posts SyncAndPulledEvent. Each item is made by mockToDoItemForLoopTest,
 * which back-dates its start from the current clock and snaps it to the start of a day, week,
 * month or year. The other helpers shift a timestamp back by days, weeks, months or years.
 */
package com.obreno.itodo.test

import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.utils.ToDoItemUtils
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.eventbus.SyncAndPulledEvent
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class TestLoopCheck {
    companion object {
        fun mockData() {
            val toDoItems = getTestData()
            DBControllerNew.newInstance().insertToDoItemInTx(toDoItems)
            EventBus.getDefault().post(SyncAndPulledEvent())
        }

        /**
         * Returns 18 items in a fixed order. The arguments after the loop type are loop number,
         * loop times, days before now and iu.
         */
        fun getTestData(): List<ToDoItem> {
            val now = System.currentTimeMillis()
            val result = mutableListOf<ToDoItem>()

            // 非循环任务
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_NORMAL,1,null,0,1))
            // 日循环
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_DAILY,1,null,10,1))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_DAILY,2,null,13,1))

            // 工作日循环
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_WORKER_DAILY,2,null,1,1))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_WORKER_DAILY,1,null,10,1))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_WORKER_DAILY,3,null,10,1))

            // 周循环
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_WEEKLY,1,null,20,2))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_WEEKLY,2,null,20,2))

            // 月循环-1-2个月
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_MONTHLY,1,null,40,2))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_MONTHLY,2,null,20,2))

            // 年循环
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_YEARLY,1,null,100,2))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_YEARLY,2,null,100,2))

            // 每周 按三天前、五天前所在的星期几循环
            val timeList0 = mutableListOf<Long>()
            timeList0.add(getTimeDaysBefore(now, 3))
            timeList0.add(getTimeDaysBefore(now, 5))
            // The two timestamps are ordered by weekday, not by age. If today is Wednesday, three
            // days back is Sunday (DAY_OF_WEEK 1) and five days back is Friday (6), so the list is
            // [Sunday, Friday].
            timeList0.sortBy { time ->
                val calendar = BaseTimeUtils.generateCalendar()
                calendar.timeInMillis = time
                calendar.get(Calendar.DAY_OF_WEEK)
            }
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_WEEK_DAILY,1,timeList0,100,3))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_WEEK_DAILY,2,timeList0,100,3))

            // 每月 按三天前、五天前所在的日期循环
            val timeList1 = mutableListOf<Long>()
            timeList1.add(getTimeDaysBefore(now, 3))
            timeList1.add(getTimeDaysBefore(now, 5))
            // The list is sorted by day of month. On the 4th, after a 31-day month, the
            // 3-days-back date (the 1st) comes before the 5-days-back date (the 30th).
            timeList1.sortBy { time ->
                val calendar = BaseTimeUtils.generateCalendar()
                calendar.timeInMillis = time
                calendar.get(Calendar.DAY_OF_MONTH)
            }
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_MONTH_DAILY,1,timeList1,100,3))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_MONTH_DAILY,2,timeList1,100,3))

            // 每年 按五十天前、八十天前的日期循环
            val timeList2 = mutableListOf<Long>()
            timeList2.add(getTimeDaysBefore(now, 50))
            timeList2.add(getTimeDaysBefore(now, 80))
            // The list is sorted by day of year. On 20 February, 50 days back is 1 January (day 1)
            // and 80 days back is 2 December (day 336), so the older date goes last.
            timeList2.sortBy { time ->
                val calendar = BaseTimeUtils.generateCalendar()
                calendar.timeInMillis = time
                calendar.get(Calendar.DAY_OF_YEAR)
            }
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_YEAR_DAILY,1,timeList2,100,4))
            result.add(mockToDoItemForLoopTest(ToDoItem.TYPE_YEAR_DAILY,2,timeList2,100,4))

            return result
        }

        /**
         * Each day counts as a fixed 86,400,000 ms, so across a daylight-saving change the result
         * is an hour off the same wall-clock time. The Long literal keeps the product from
         * overflowing Int.
         */
        fun getTimeDaysBefore(time: Long, daysBefore: Int): Long {
            return time - (daysBefore * 86400000L)
        }

        fun getTimeWeeksBefore(time: Long, weeksBefore: Int): Long {
            return time - (weeksBefore * 86400000L * 7)
        }

        fun getTimeMonthsBefore(time: Long, monthsBefore: Int): Long {
            val calendar = BaseTimeUtils.generateCalendar()
            calendar.timeInMillis = time
            val year = calendar.get(Calendar.YEAR)
            val currentMonth = calendar.get(Calendar.MONTH)

            // In March (MONTH 2), monthsBefore 14 gives midCount 1 and modCount 2, which is
            // January a year earlier. With monthsBefore 5, modCount 5 exceeds 2, so a year is
            // borrowed and realMonth is 2 - 5 + 12 = 9, October of the previous year.
            var midCount = monthsBefore / 12
            val modCount = monthsBefore % 12
            if (modCount <= currentMonth) {
                calendar.set(Calendar.YEAR, year - midCount)
                calendar.set(Calendar.MONTH, currentMonth - modCount)
            } else {
                midCount += 1
                val realMonth = currentMonth - modCount + 12
                calendar.set(Calendar.YEAR, year - midCount)
                calendar.set(Calendar.MONTH, realMonth)
            }

            return calendar.timeInMillis
        }

        fun getTimeYearsBefore(time: Long, yearsBefore: Int): Long {
            val calendar = BaseTimeUtils.generateCalendar()
            calendar.timeInMillis = time
            val resultYear = calendar.get(Calendar.YEAR) - yearsBefore
            calendar.set(Calendar.YEAR, resultYear)
            return calendar.timeInMillis
        }

        fun mockToDoItemForLoopTest(loopType: Int, loopNumber: Int, loopTimes: MutableList<Long>?,
                                    daysBefore: Int, iu: Int): ToDoItem {
            val newItem = ToDoItem()
            newItem.localId = ToDoItemUtils.generateLocalId(System.currentTimeMillis())
            newItem.loopType = loopType
            newItem.loopNumber = loopNumber
            // Loop times must be set before the title, because getLoopStrWithLoop reads the
            // loopTimesList derived from them.
            newItem.setLoopTimes(loopTimes)
            newItem.title = ToDoItemUtils.getLoopStrWithLoop(newItem.loopNumber, newItem.loopType, newItem.loopTimesList)
            newItem.iu = iu

            var startTime = getTimeDaysBefore(System.currentTimeMillis(), daysBefore)
            // Every item first starts at the beginning of its day. The weekly, monthly and yearly
            // types then move the start to the beginning of the enclosing week, month or year.
            newItem.startTime = BaseTimeUtils.getSomeDayStartTime(startTime)
            if (loopType == ToDoItem.TYPE_WEEKLY) {
                newItem.startTime = BaseTimeUtils.getSomeWeekStartTime(startTime)
            } else if (loopType == ToDoItem.TYPE_MONTHLY) {
                newItem.startTime = BaseTimeUtils.getSomeMonthStartTime(startTime)
            } else if (loopType == ToDoItem.TYPE_YEARLY) {
                newItem.startTime = BaseTimeUtils.getSomeYearStartTime(startTime)
            }
            // The warning is 10:00 on the item's start day, whatever the current time of day.
            newItem.warningTime = newItem.startTime + 10 * 60 * 60 * 1000L
            // The end time comes from the un-snapped back-dated moment. For weekly, monthly and
            // yearly items it is therefore the end of that day, while the start sits at the
            // beginning of the period.
            newItem.endTime = BaseTimeUtils.getSomeDayEndTime(startTime)
            newItem.createTime = newItem.startTime

            return newItem
        }
    }
}
