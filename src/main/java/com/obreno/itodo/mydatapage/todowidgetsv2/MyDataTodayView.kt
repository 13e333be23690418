/*
 * Shows today's created, finished-only and finished-all counts from MyDataManager.newInstance() in
 * three DataNumView numbers, and makes a container open CurrentTimeListActivity when tapped.
 */
package com.obreno.itodo.mydatapage.todowidgetsv2

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.obreno.itodo.R
import com.obreno.itodo.mainpage.timeaxispage.CurrentTimeListActivity
import com.obreno.itodo.mydatapage.MyDataManager
import com.obreno.library.widget.DataNumView

/**
 * 今日待办相关数据
 */
class MyDataTodayView : SuperMyDataView {
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating must come before refresh, which looks up the number views and the click
        // container by id.
        inflate(context, R.layout.my_data_today, this)
        refresh()
    }

    /**
     * 刷新视图数据
     */
    override fun refresh() {
        findViewById<DataNumView>(R.id.today_created).setNum(
            MyDataManager.newInstance().todayCreatedNum
        )
        findViewById<DataNumView>(R.id.today_finished).setNum(
            MyDataManager.newInstance().todayFinishedOnlyNum
        )
        findViewById<DataNumView>(R.id.today_finished_all).setNum(
            MyDataManager.newInstance().todayFinishedAllNum
        )

        // setOnClickListener replaces any earlier listener, so repeated refresh calls leave
        // exactly one handler on the container.
        findViewById<LinearLayout>(R.id.to_not_finished_list_container).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // The activity is started from this view's context with an intent that carries no
                // extras.
                val intent = Intent(context, CurrentTimeListActivity::class.java)
                context.startActivity(intent)
            }
        })

    }

}
