/*
 * Shows the overall created count, finished count and finished percentage as three DataNumView
 * numbers, all read from MyDataManager.newInstance().
 */
package com.obreno.itodo.mydatapage.todowidgetsv2

import android.content.Context
import android.util.AttributeSet
import com.obreno.itodo.R
import com.obreno.itodo.mydatapage.MyDataManager
import com.obreno.library.widget.DataNumView

/**
 * 总待办数、总完成数和总完成率
 */
class MyDataSumView : SuperMyDataView {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    /**
     * refresh runs right after inflating, so the numbers are filled in as soon as the view is
     * built.
     */
    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.my_data_sum, this)
        refresh()
    }

    /**
     * 刷新视图数据
     */
    override fun refresh() {
        // Values are read again on every call, so callers refresh after the data changes to update
        // the display.
        findViewById<DataNumView>(R.id.sum_created).setNum(
            MyDataManager.newInstance().totalCreatedNum
        )
        findViewById<DataNumView>(R.id.sum_finished).setNum(
            MyDataManager.newInstance().totalFinishedNum
        )
        findViewById<DataNumView>(R.id.sum_finished_percent).setNum(
            MyDataManager.newInstance().totalFinishedPercent
        )
    }
}
