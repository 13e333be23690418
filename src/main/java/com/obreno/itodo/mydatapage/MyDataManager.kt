/*
 * Holds one shared set of to-do statistics as plain integer fields and fills them from the
 * database on demand. refreshData overwrites the counters it covers with fresh DBController
 * queries: the overall totals, today's totals, finished and unfinished counts per priority
 * quadrant, and finished and unfinished counts per repeat type. Nothing updates the values on its
 * own, so readers see the result of the latest refreshData call, or the initial zeros before the
 * first one.
 */
package com.obreno.itodo.mydatapage

import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.database.DBController

/**
 * Callers get an instance through newInstance, so all of them share the same counters and a
 * refresh made from one screen is seen by every reader.
 */
class MyDataManager {

    companion object {

        /**
         * Null until the first newInstance call; nothing shown here resets it afterwards.
         */
        private var instance: MyDataManager? = null

        @JvmStatic
        fun newInstance(): MyDataManager {

            // Only the first call creates the object; every later call returns that same one, so
            // the name does not mean a new object per call.
            if (instance == null) {
                instance = MyDataManager()
            }
            return instance!!
        }

    }

    var totalCreatedNum = 0 //总待办数目和已完成数目
    var totalFinishedNum = 0
    /**
     * Whole-number percentage of finished over created, truncated toward zero, and 0 when nothing
     * has been created.
     */
    var totalFinishedPercent = 0

    var todayCreatedNum = 0 //今日待办数目和已完成的数目
    var todayFinishedOnlyNum = 0
    var todayFinishedAllNum = 0

    var finishedIU1 = 0 // 重要且紧急
    var finishedIU2 = 0 // 重要 未紧急
    var finishedIU3 = 0 // 未重要 紧急
    var finishedIU4 = 0 // 既不重要也不紧急

    var unFinishedIU1 = 0 // 重要且紧急
    var unFinishedIU2 = 0 // 重要 未紧急
    var unFinishedIU3 = 0 // 未重要 紧急
    var unFinishedIU4 = 0 // 既不重要也不紧急

    /**
     * The suffix only orders the fields: refreshData pairs 0 to 8 with TYPE_NORMAL, TYPE_DAILY,
     * TYPE_WORKER_DAILY, TYPE_WEEKLY, TYPE_MONTHLY, TYPE_YEARLY, TYPE_WEEK_DAILY, TYPE_MONTH_DAILY
     * and TYPE_YEAR_DAILY, and the unfinished set uses the same pairing.
     */
    var finishedLoopType0 = 0 //已完成的单次循环数目
    var finishedLoopType1 = 0 //已完成的每日循环数目
    var finishedLoopType2 = 0 //已完成的每日工作数目
    var finishedLoopType3 = 0 //已完成的每周循环数目
    var finishedLoopType4 = 0 //已完成的每月循环数目
    var finishedLoopType5 = 0 //已完成的每年循环数目
    var finishedLoopType6 = 0 //已完成的每周工作数目
    var finishedLoopType7 = 0 //已完成的每月工作数目
    var finishedLoopType8 = 0 //已完成的每年工作数目

    var unFinishedLoopType0 = 0 //未完成的单次循环数目
    var unFinishedLoopType1 = 0 //未完成的每日循环数目
    var unFinishedLoopType2 = 0 //未完成的每日工作数目
    var unFinishedLoopType3 = 0 //未完成的每周循环数目
    var unFinishedLoopType4 = 0 //未完成的每月循环数目
    var unFinishedLoopType5 = 0 //未完成的每年循环数目
    var unFinishedLoopType6 = 0 //未完成的每周工作数目
    var unFinishedLoopType7 = 0 //未完成的每月工作数目
    var unFinishedLoopType8 = 0 //未完成的每年工作数目

    var finishedMonthList = 0 //本月完成的数目
    var finishedTimeList = arrayListOf<Int>() //已完成的数目表

    /**
     * Runs 31 separate DBController queries one after another on the calling thread, each counter
     * coming from its own query.
     */
    fun refreshData() {
        //总待办数目和已完成数目
        this.totalCreatedNum = DBController.newInstance().toDoListAllSize
        this.totalFinishedNum = DBController.newInstance().toDoListFinishedSize
        // The division is done in float so the fraction survives before scaling, then truncated: 7
        // finished of 9 created gives 0.777… × 100 = 77.7, stored as 77. With an empty database
        // the guard returns 0 instead of dividing by zero.
        this.totalFinishedPercent = if (totalCreatedNum > 0) {
            ((totalFinishedNum.toFloat() / totalCreatedNum) * 100).toInt()
        } else {
            0
        }

        //今日新建和已完成的数目
        this.todayCreatedNum = DBController.newInstance().toDoListCreateSizeToday
        this.todayFinishedOnlyNum = DBController.newInstance().toDoListFinishedSizeOnlyToday
        this.todayFinishedAllNum = DBController.newInstance().toDoListFinishedSizeAllToday

        // Each quadrant is queried on its own, so the four finished counts add up to
        // totalFinishedNum only if every finished item carries one of these four quadrant values.
        this.finishedIU1 = DBController.newInstance().getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT) // 重要且紧急
        this.finishedIU2 = DBController.newInstance().getDataFinishedSizeWithQuadrant(ToDoItem.IMPORTANT) // 重要 未紧急
        this.finishedIU3 = DBController.newInstance().getDataFinishedSizeWithQuadrant(ToDoItem.URGENT) // 未重要 紧急
        this.finishedIU4 = DBController.newInstance().getDataFinishedSizeWithQuadrant(ToDoItem.NONE) // 既不重要也不紧急

        this.unFinishedIU1 = DBController.newInstance().getDataUnFinishedSizeWithQuadrant(ToDoItem.IMPORTANTANDURGENT) // 重要且紧急
        this.unFinishedIU2 = DBController.newInstance().getDataUnFinishedSizeWithQuadrant(ToDoItem.IMPORTANT) // 重要 未紧急
        this.unFinishedIU3 = DBController.newInstance().getDataUnFinishedSizeWithQuadrant(ToDoItem.URGENT) // 未重要 紧急
        this.unFinishedIU4 = DBController.newInstance().getDataUnFinishedSizeWithQuadrant(ToDoItem.NONE) // 既不重要也不紧急

        // 已完成的单次循环数目
        this.finishedLoopType0 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_NORMAL)
        // 已完成的每日循环数目
        this.finishedLoopType1 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_DAILY)
        // 已完成的每日工作数目
        this.finishedLoopType2 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY)
        // 已完成的每周循环数目
        this.finishedLoopType3 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WEEKLY)
        // 已完成的每月循环数目
        this.finishedLoopType4 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_MONTHLY)
        // 已完成的每年循环数目
        this.finishedLoopType5 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_YEARLY)
        // 已完成的每周工作数目
        this.finishedLoopType6 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_WEEK_DAILY)
        // 已完成的每月工作数目
        this.finishedLoopType7 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_MONTH_DAILY)
        // 已完成的每年工作数目
        this.finishedLoopType8 = DBController.newInstance().getDataFinishedSizeWithLoopType(ToDoItem.TYPE_YEAR_DAILY)

        // 未完成的单次循环数目
        this.unFinishedLoopType0 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_NORMAL)
        // 未完成的每日循环数目
        this.unFinishedLoopType1 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_DAILY)
        // 未完成的每日工作数目
        this.unFinishedLoopType2 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_WORKER_DAILY)
        // 未完成的每周循环数目
        this.unFinishedLoopType3 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_WEEKLY)
        // 未完成的每月循环数目
        this.unFinishedLoopType4 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_MONTHLY)
        // 未完成的每年循环数目
        this.unFinishedLoopType5 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_YEARLY)
        // 未完成的每周工作数目
        this.unFinishedLoopType6 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_WEEK_DAILY)
        // 未完成的每月工作数目
        this.unFinishedLoopType7 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_MONTH_DAILY)
        // 未完成的每年工作数目
        this.unFinishedLoopType8 = DBController.newInstance().getDataUnFinishedSizeWithLoopType(ToDoItem.TYPE_YEAR_DAILY)
    }

}
