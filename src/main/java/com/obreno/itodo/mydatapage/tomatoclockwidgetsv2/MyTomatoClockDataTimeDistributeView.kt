/*
 * Draws a 24-point line chart of tomato-clock minutes for each hour of the day. The constructor
 * inflates the layout and calls refresh. refresh sets up the chart's texts, axes and interaction,
 * copies hour slots 0–23 from MyTomatoClockDataManager's totalTimeDistribute into entries, styles
 * the line with theme colors and attaches the data. Every call rebuilds the settings and a new
 * LineData, so calling it again replaces the previous curve instead of adding to it.
 */
package com.obreno.itodo.mydatapage.tomatoclockwidgetsv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.obreno.itodo.R
import com.obreno.itodo.mydatapage.MyTomatoClockDataManager
import com.obreno.itodo.mydatapage.todowidgetsv2.SuperMyDataView
import com.obreno.library.utils.AppUtils
import com.obreno.library.utils.ChangeColorThemeManager
import kotlinx.android.synthetic.main.my_tomato_clock_data_time_distribute.view.*

import skin.support.content.res.SkinCompatResources

class MyTomatoClockDataTimeDistributeView: SuperMyDataView{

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
        View.inflate(context, R.layout.my_tomato_clock_data_time_distribute,this)

        refresh()
    }

    override fun refresh() {
        // Text and color the chart shows while it holds no data.
        time_distribute_line.setNoDataText("您还没有相关的历史记录")
        time_distribute_line.setNoDataTextColor(SkinCompatResources.getColor(AppUtils.getApplicationContext() as Context?, R.color.colorMain))
        time_distribute_line.setScaleEnabled(false)
        time_distribute_line.setHighlightPerTapEnabled(false)
        time_distribute_line.description.isEnabled = false
        time_distribute_line.setDrawBorders(false)
        time_distribute_line.legend.isEnabled = false
        time_distribute_line.setHighlightPerDragEnabled(false)
        time_distribute_line.setExtraBottomOffset(10f)
        val xAxis: XAxis = time_distribute_line.xAxis
        // one label per hour of the day
        xAxis.setValueFormatter(IndexAxisValueFormatter((0..23).map { it.toString() }))
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 10f

        val axisLeft: YAxis = time_distribute_line.axisLeft
        // Fixing the minimum at zero keeps hours with no minutes on the baseline, instead of
        // letting the axis start at the smallest value.
        axisLeft.setAxisMinimum(0f)
        axisLeft.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Labels drop any fraction, so 37.8 is shown as "37分钟".
                return value.toInt().toString() + "分钟"
            }
        })
        axisLeft.setDrawGridLines(false)
        axisLeft.setDrawAxisLine(false)
        axisLeft.setEnabled(true)
        time_distribute_line.getAxisRight().setEnabled(false)

        // Builds exactly 24 slots, one per hour, in order. A null value for hour i becomes 0, so
        // every hour gets a point. add(i, …) always inserts at the current end, so it works the
        // same as an append.
        val mylist = ArrayList<Int>()
        for(i in 0..23){
            mylist.add(i,MyTomatoClockDataManager.newInstance().totalTimeDistribute[i]?.toInt() ?: 0)
        }
        val lineEntries = ArrayList<Entry>()
        for (i in mylist.indices) {
            // x is the hour and y is the minutes, so 90 minutes at hour 14 gives Entry(14f, 90f).
            lineEntries.add(Entry(i.toFloat(), mylist[i].toFloat()))
        }

        val set1 = LineDataSet(lineEntries, "")
        set1.color = SkinCompatResources.getColor(AppUtils.getApplicationContext() as Context?, R.color.colorMain)
        set1.setLineWidth(1.0f)
        set1.setDrawCircles(true)
        set1.setCircleColor(SkinCompatResources.getColor(AppUtils.getApplicationContext() as Context?, R.color.colorMain))
        set1.setCircleColorHole(SkinCompatResources.getColor(AppUtils.getApplicationContext() as Context?, R.color.colorMain))
        // Smooths the line between the hourly points along the x direction.
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set1.setDrawFilled(true)
        // The area under the line uses the theme manager's full-screen drawable.
        set1.fillDrawable = ChangeColorThemeManager.newInstance().getFullScreenDrawable()
        val data = LineData(set1)
        data.setDrawValues(true)
        // Point labels: hours with zero minutes print nothing, so empty hours stay unlabeled.
        // Other values are split into hours and minutes, so 135 becomes 2 and 15 and shows
        // "2小时15分钟", while 45 shows "45分钟".
        data.setValueFormatter(object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                if (value == 0F) return ""
                val hour = value.toInt() / 60
                val minute = value.toInt() % 60
                return if (hour>0){
                    "$hour" + "小时" + "$minute" + "分钟"
                }else{
                    "$minute" + "分钟"
                }
            }
        })
        // Replaces any data that an earlier refresh attached.
        time_distribute_line.setData(data)
    }

}
