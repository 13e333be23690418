/*
 * Displays today's tomato clock numbers, the start count and the total duration, both read from
 * DBController. Each constructor inflates the layout into this view and calls refresh, which can
 * be called again later to read the values anew.
 */
package com.obreno.itodo.mydatapage.daily

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.obreno.itodo.R
import com.obreno.itodo.database.DBController
import com.obreno.itodo.mydatapage.todowidgetsv2.SuperMyDataView

import kotlinx.android.synthetic.main.my_data_tomato_clock_today.view.*

/**
 * 说明：时钟View
 */
class DailyReportTomatoClockView : SuperMyDataView {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs,0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {

        View.inflate(context, R.layout.my_data_tomato_clock_today, this)

        refresh()
    }


    override fun refresh() {
        /**
         * 刷新到当前今天的数据
         */
        today_times.setNum(DBController.newInstance().tomatoClockStartSizeToday)
        // The duration is shown exactly as DBController returns it, so its unit is set there.
        today_duration.setNum(DBController.newInstance().tomatoClockStartDurationToday)

    }
}
