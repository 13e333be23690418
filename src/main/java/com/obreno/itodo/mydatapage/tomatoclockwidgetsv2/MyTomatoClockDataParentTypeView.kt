/*
 * Shows the tomato-clock amounts split between two sources, historyListFromTomatoClock and
 * historyListFromToDo from MyTomatoClockDataManager, as a bar chart or a pie chart. init inflates
 * the layout, connects the two-item switch to showBarView and showPieView, and draws the bar chart
 * first; currentType remembers the last chart so refresh can redraw it. In both charts the first
 * source is labelled 常驻番茄钟 and the second 待办番茄钟, and that order also decides which color each
 * source gets.
 */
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
import com.obreno.itodo.mydatapage.BarChartManager
import com.obreno.itodo.mydatapage.MyTomatoClockDataManager
import com.obreno.itodo.mydatapage.todowidgetsv2.SuperMyDataView
import com.obreno.library.widget.SwitchView
import kotlinx.android.synthetic.main.my_tomato_clock_data_parent_type.view.*

import java.util.ArrayList

/**
 * @desc：父级任务分类
 */
class MyTomatoClockDataParentTypeView : SuperMyDataView {

    /**
     * 0 means bar chart and 1 pie chart. Each draw method writes it, and refresh reads it.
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
        // Inflation must come first, because parent_type_switch, parent_type_pie, parent_type_bar
        // and pie_empty_view are looked up in this layout.
        View.inflate(context, R.layout.my_tomato_clock_data_parent_type, this)
        // Index 0 draws the bar chart and 1 the pie chart, matching the order of the labels passed
        // to setData.
        parent_type_switch.mOnItemSelectedCallback = (object : SwitchView.OnItemSelectedCallback{
            override fun onItemSelected(index: Int) {
                when (index) {
                    0 -> showBarView()
                    1 -> showPieView()
                }
            }

        })
        parent_type_switch.setData(arrayOf("柱状图", "饼状图"))
        showBarView()
    }

    /**
     * Rereads the manager's data and redraws the chart shown last.
     */
    override fun refresh() {
        when (currentType) {
            0 -> showBarView()
            1 -> showPieView()
        }
    }

    private fun showPieView() {
        currentType = 1
        parent_type_pie.visibility = View.VISIBLE
        parent_type_bar.visibility = View.GONE


        // Total of both sources. When it is 0, only the empty placeholder is shown and the pie
        // gets no new data.
        var total = (MyTomatoClockDataManager.newInstance().historyListFromTomatoClock
            + MyTomatoClockDataManager.newInstance().historyListFromToDo)

        if (total == 0L) {
            pie_empty_view.visibility = View.VISIBLE
            parent_type_pie.visibility = View.GONE
            return
        }
        pie_empty_view.visibility = View.GONE
        parent_type_pie.visibility = View.VISIBLE

        if (total == 0L) {
            total = 1
        }

        // 饼图
        val pieEntries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        // A source gets a slice only when its value is positive, and its color is added in the
        // same branch, so colors and pieEntries stay aligned. For example, 6 and 2 give a total of
        // 8 and slices of 75 and 25; with 0 and 5 there is only the second slice, at 100, in the
        // second-quadrant color.
        if (MyTomatoClockDataManager.newInstance().historyListFromTomatoClock > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantOne))
            pieEntries.add(PieEntry((MyTomatoClockDataManager.newInstance().historyListFromTomatoClock.toFloat() / total * 100).toFloat(), "常驻番茄钟"))
        }
        if (MyTomatoClockDataManager.newInstance().historyListFromToDo > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantTwo))
            pieEntries.add(PieEntry((MyTomatoClockDataManager.newInstance().historyListFromToDo.toFloat() / total * 100).toFloat(), "待办番茄钟"))
        }

        val description = Description()
        description.text = ""
        description.isEnabled = false
        parent_type_pie.description = description


        parent_type_pie.setDrawEntryLabels(true)
        // The data set has an empty label; slice names come from the entry labels.
        val dataSet = PieDataSet(pieEntries, "")
        setPieData(dataSet, parent_type_pie, colors)
    }

    private fun showBarView() {
        currentType = 0
        // Hiding pie_empty_view here stops the placeholder from staying over the bar chart after
        // an empty pie view.
        pie_empty_view.visibility = View.GONE
        parent_type_pie.visibility = View.GONE
        parent_type_bar.visibility = View.VISIBLE
        parent_type_bar.setPinchZoom(true)

        val barChartManager = BarChartManager(parent_type_bar)

        // Bar values are one-element lists in source order, placed at x 0 and 1 and paired in that
        // order with labels and getQuadrantColors.
        val xValues = ArrayList<Float>()

        val yValues = ArrayList<ArrayList<Float>>()

        // 第一个柱状图的data
        val barChart1 = ArrayList<Float>()
        barChart1.add((MyTomatoClockDataManager.newInstance().historyListFromTomatoClock).toFloat())
        yValues.add(barChart1)
        // 第二个柱状图的data
        val barChart2 = ArrayList<Float>()
        barChart2.add((MyTomatoClockDataManager.newInstance().historyListFromToDo).toFloat())
        yValues.add(barChart2)


        xValues.add(0f)
        xValues.add(1f)

        // 标签数组 （具体含义）
        val labels = ArrayList<String>()
        labels.add("常驻番茄钟")
        labels.add("待办番茄钟")

        barChartManager.showBarChart(xValues, yValues, labels, getQuadrantColors(), resources.getColor(R.color.colorPrimary))

        barChartManager.setDescription("")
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
        // Same styling as the pie chart of the quadrant view: slice spacing 3 and selection shift
        // 5. Colors are applied in the order they were built with the entries, and values go
        // through PercentFormatter because they are already percentages. Any highlight is cleared,
        // and both axes animate for 1000 ms before invalidate.
        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 5f

        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(resources.getColor(R.color.colorPrimary))
        pieChart.data = data
        pieChart.setEntryLabelColor(resources.getColor(R.color.colorPrimary))
        pieChart.setEntryLabelTextSize(11f)

        pieChart.highlightValues(null)
        pieChart.rotationAngle = 0f
        pieChart.animateXY(1000, 1000)
        pieChart.invalidate()
    }

    /**
     * Two bar colors, first-quadrant then fourth-quadrant, one for each source in bar order.
     */
    private fun getQuadrantColors() : ArrayList<Int>
    {
        val colors: ArrayList<Int> = ArrayList()
        colors.add(resources.getColor(R.color.backgroundQuadrantOne))
        colors.add(resources.getColor(R.color.backgroundQuadrantFour))
        return colors
    }
}
