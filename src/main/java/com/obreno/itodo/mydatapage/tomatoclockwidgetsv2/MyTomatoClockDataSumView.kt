/*
 * Shows the lifetime tomato-clock totals. The constructor inflates the layout and then calls
 * refresh. refresh reads the total start count and total minute count from
 * MyTomatoClockDataManager and passes each to its number widget. Because refresh overrides
 * SuperMyDataView, it can be called again later to redraw from the manager's current data.
 */
package com.obreno.itodo.mydatapage.tomatoclockwidgetsv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obreno.itodo.R
import com.obreno.itodo.mydatapage.MyTomatoClockDataManager
import com.obreno.itodo.mydatapage.todowidgetsv2.SuperMyDataView
import kotlinx.android.synthetic.main.my_tomato_clock_data_sum.view.*

class MyTomatoClockDataSumView:SuperMyDataView{

    constructor(context: Context) : super(context){
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context,attrs, defStyle){
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        View.inflate(context, R.layout.my_tomato_clock_data_sum,this)

        refresh()
    }

    override fun refresh() {
        sum_start.setNum(MyTomatoClockDataManager.newInstance().totalStartNum)
        sum_minutes.setNum(MyTomatoClockDataManager.newInstance().totalMinuteNum)
    }

}
