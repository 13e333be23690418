package com.obreno.itodo.mydatapage.tomatoclockwidgetsv2

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.obreno.itodo.R
import com.obreno.itodo.bean.IToDoConfig
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.mydatapage.BarChartManager
import com.obreno.itodo.mydatapage.MyTomatoClockDataManager
import com.obreno.itodo.mydatapage.todowidgetsv2.SuperMyDataView
import com.obreno.library.widget.SwitchView
import kotlinx.android.synthetic.main.my_tomato_clock_data_iu.view.*

import java.util.ArrayList

/**
 * @desc：时间管理的四个象限
 */
class MyTomatoClockDataIUView : SuperMyDataView {

    /**
     * Chart drawn last: 0 for bar, 1 for pie. Each draw method sets it first thing, and refresh
     * reads it.
     */
    var currentType = 0

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int)
            : super(context,attrs,defStyleAttr)
    {
        init(attrs, defStyleAttr)
    }


    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        // This must run before any of the synthetic view references below (iu_switch, iu_pie,
        // iu_bar, pie_empty_view), because those views are looked up in this inflated layout.
        View.inflate(context, R.layout.my_tomato_clock_data_iu, this)
        // Index 0 draws the bar chart and 1 the pie chart, in the same order as the two labels
        // given to setData; any other index does nothing.
        iu_switch.mOnItemSelectedCallback = (object : SwitchView.OnItemSelectedCallback{
            override fun onItemSelected(index: Int) {
                when (index) {
                    0 -> showBarView()
                    1 -> showPieView()
                }
            }

        })
        iu_switch.setData(arrayOf("柱状图", "饼状图"))
        // The bar chart is the first view shown, which matches currentType's starting value of 0.
        showBarView()
    }

    /**
     * Rereads the manager's data and redraws whichever chart is current.
     */
    override fun refresh() {
        when (currentType) {
            0 -> showBarView()
            1 -> showPieView()
        }
    }

    private fun showPieView() {
        currentType = 1
        iu_pie.visibility = View.VISIBLE
        iu_bar.visibility = View.GONE


        // Sum of the four quadrant values, with each missing key counted as 0. The total is 0 when
        // the map holds none of the four keys or all of them are 0.
        var total = MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.IMPORTANTANDURGENT)?:0L
        total += MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.IMPORTANT)?:0L
        total += MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.URGENT)?:0L
        total += MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.NONE)?:0L

        // When there is nothing to show, the placeholder replaces the pie and no chart data is
        // set.
        if (total == 0L) {
            pie_empty_view.visibility = View.VISIBLE
            iu_pie.visibility = View.GONE
            return
        }
        pie_empty_view.visibility = View.GONE
        iu_pie.visibility = View.VISIBLE

        if (total == 0L) {
            total = 1
        }

        // 饼图
        val pieEntries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        // Only quadrants with a positive value get a slice, and each one adds its color in the
        // same branch, so colors stays index-aligned with pieEntries. Each slice is its share of
        // total times 100: values 3, 1, 0, 0 give a total of 4 and two slices, 75 and 25, in the
        // first- and second-quadrant colors.
        if ((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.IMPORTANTANDURGENT)?:0L) > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantOne))
            pieEntries.add(PieEntry(((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.IMPORTANTANDURGENT)?:0L).toFloat() /total * 100), IToDoConfig.getFirstQuadrantTitle()))
        }
        if ((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.IMPORTANT)?:0L) > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantTwo))
            pieEntries.add(PieEntry(((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.IMPORTANT)?:0L).toFloat() / total * 100), IToDoConfig.getSecondQuadrantTitle()))
        }
        if ((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.URGENT)?:0L) > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantThree))
            pieEntries.add(PieEntry(((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.URGENT)?:0L).toFloat() / total * 100), IToDoConfig.getThirdQuadrantTitle()))
        }
        if ((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.NONE)?:0L) > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantFour))
            pieEntries.add(PieEntry(((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU.get(ToDoItem.NONE)?:0L).toFloat() / total * 100), IToDoConfig.getFourthQuadrantTitle()))
        }

        // A disabled, empty description, so the chart draws no description text.
        val description = Description()
        description.text = ""
        description.isEnabled = false
        iu_pie.description = description


        iu_pie.setDrawEntryLabels(true)
        // The data set has an empty label; slice names come from the entry labels, which are drawn
        // because setDrawEntryLabels is true.
        val dataSet = PieDataSet(pieEntries, "")
        setPieData(dataSet, iu_pie, colors)
    }

    /**
     * Draws one bar per quadrant. It also hides the empty placeholder, which showPieView may have
     * left visible.
     */
    private fun showBarView() {
        currentType = 0
        pie_empty_view.visibility = View.GONE
        iu_pie.visibility = View.GONE
        iu_bar.visibility = View.VISIBLE
        iu_bar.setPinchZoom(true)

        val barChartManager = BarChartManager(iu_bar)

        // X positions for the four bars, handed to BarChartManager in the same order as yValues
        // and labels.
        val xValues = ArrayList<Float>()
        xValues.add(0f)
        xValues.add(1f)
        xValues.add(3f)
        xValues.add(4f)

        // One single-value list per quadrant, in first-to-fourth order to match labels and
        // getQuadrantColors. A missing key becomes 0, so each of the four quadrants gets an entry
        // even when it is empty.
        val yValues = ArrayList<ArrayList<Float>>()

        // 第一个柱状图的data
        val barChart1 = ArrayList<Float>()
        barChart1.add((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU[ToDoItem.IMPORTANTANDURGENT]?:0L)?.toFloat()?:0f)
        yValues.add(barChart1)
        // 第二个柱状图的data
        val barChart2 = ArrayList<Float>()
        barChart2.add((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU[ToDoItem.IMPORTANT]?:0L)?.toFloat()?:0f)
        yValues.add(barChart2)

        // 第三个柱状图的data
        val barChart3 = ArrayList<Float>()
        barChart3.add((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU[ToDoItem.URGENT]?:0L)?.toFloat()?:0f)
        yValues.add(barChart3)

        // 第四个柱状图的data
        val barChart4 = ArrayList<Float>()
        barChart4.add((MyTomatoClockDataManager.newInstance().historyListFromToDoWithIU[ToDoItem.NONE]?:0L)?.toFloat()?:0f)
        yValues.add(barChart4)

        // 标签数组 （具体含义）
        val labels = ArrayList<String>()
        labels.add(IToDoConfig.getFirstQuadrantTitle())
        labels.add(IToDoConfig.getSecondQuadrantTitle())
        labels.add(IToDoConfig.getThirdQuadrantTitle())
        labels.add(IToDoConfig.getFourthQuadrantTitle())

        barChartManager.showBarChart(xValues, yValues, labels, getQuadrantColors(), resources.getColor(R.color.colorPrimary))

        barChartManager.disAbleLegend()
    }

    /**
     * 饼图数据
     */
    private fun setPieData(
        dataSet: PieDataSet,
        pieChart: PieChart,
        colors: ArrayList<Int>
    ) {
        // Slices are spaced by 3 and shift by 5 when selected. The colors list is applied in order
        // and relies on having been built in step with the entries.
        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 5f

        dataSet.colors = colors

        val data = PieData(dataSet)
        // Entry values are already percentages of total, so PercentFormatter only adds the percent
        // sign when showing them.
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(resources.getColor(R.color.colorPrimary))
        pieChart.data = data
        pieChart.setEntryLabelColor(resources.getColor(R.color.colorPrimary))
        pieChart.setEntryLabelTextSize(11f)

        // Clears any highlighted slice left from an earlier draw, resets rotation to 0 and
        // animates both axes for 1000 ms; invalidate then redraws.
        pieChart.highlightValues(null)
        pieChart.rotationAngle = 0f
        pieChart.animateXY(1000, 1000)

        // Text the chart shows when it has no data.
        pieChart.setNoDataText("暂无相关数据")
        pieChart.invalidate()
    }

    /**
     * The four quadrant colors, in the same first-to-fourth order as the bar values and labels.
     */
    private fun getQuadrantColors() : ArrayList<Int>
    {
        val colors: ArrayList<Int> = ArrayList()
        colors.add(resources.getColor(R.color.backgroundQuadrantOne))
        colors.add(resources.getColor(R.color.backgroundQuadrantTwo))
        colors.add(resources.getColor(R.color.backgroundQuadrantThree))
        colors.add(resources.getColor(R.color.backgroundQuadrantFour))
        return colors
    }
}
