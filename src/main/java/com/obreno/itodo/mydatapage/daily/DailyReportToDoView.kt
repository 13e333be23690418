/*
 * Displays today's to-do counts, read from DBController: created, finished only today and all
 * finished today. It also opens CurrentTimeListActivity from the unfinished-list entry. Every
 * constructor inflates the layout into this view and then calls refresh, so the counts are filled
 * when the view is created. Later calls to refresh query the database again.
 */
package com.obreno.itodo.mydatapage.daily

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

import com.obreno.itodo.R
import com.obreno.itodo.database.DBController
import com.obreno.itodo.mainpage.timeaxispage.CurrentTimeListActivity
import com.obreno.itodo.mydatapage.todowidgetsv2.SuperMyDataView

import kotlinx.android.synthetic.main.my_data_today.view.*

import skin.support.content.res.SkinCompatResources

/**
 * 说明：待办View
 */
class DailyReportToDoView : SuperMyDataView {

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

        View.inflate(context, R.layout.my_data_today, this)

        refresh()
    }

    override fun refresh(){

        /**
         * 刷新到当前今天的数据
         */
        today_created.setNum(DBController.newInstance().toDoListCreateSizeToday)
        // The two finished counts come from separate DBController properties, and which items each
        // one includes is decided there.
        today_finished.setNum(DBController.newInstance().toDoListFinishedSizeOnlyToday)
        today_finished_all.setNum(DBController.newInstance().toDoListFinishedSizeAllToday)

        // The color is resolved through the skin support library, so the arrow and text follow the
        // active skin each time refresh runs.
        val styleColor = SkinCompatResources.getColor(context, R.color.colorMainText)

        /**
         * 设置未完成列表入口的样式
         */
        to_not_finished_list_text_arrow.setColorFilter(styleColor)
        to_not_finished_list_text.setTextColor(styleColor)
        // The click listener is replaced on each refresh rather than stacked.
        to_not_finished_list_container.setOnClickListener(View.OnClickListener {

            //跳转activity
            val intent = Intent(context, CurrentTimeListActivity::class.java)
            context.startActivity(intent)
        })

    }
}
