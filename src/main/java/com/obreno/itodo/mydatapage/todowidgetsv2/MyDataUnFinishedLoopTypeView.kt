/*
 * Draws counts of unfinished to-do items by loop type, taken from MyDataManager, as either a bar
 * chart or a pie chart in the same frame. A two-option SwitchView calls showBarView or
 * showPieView, and each of these writes its mode into currentType so refresh() later redraws the
 * same kind of chart with fresh counts. The bar chart always plots all nine counters. The pie
 * chart shows only non-zero counters as percentages of their sum, and shows an empty view when
 * that sum is zero. Counter i is always drawn in colorTheme(i+1), so a loop type keeps its color
 * in both charts.
 */
package com.obreno.itodo.mydatapage.todowidgetsv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.mydatapage.BarChartManager
import com.obreno.itodo.mydatapage.MyDataManager
import com.obreno.itodo.utils.DataTransformUtils
import com.obreno.library.widget.SwitchView
import kotlinx.android.synthetic.main.my_data_un_finished_loop_type.view.*

class MyDataUnFinishedLoopTypeView : SuperMyDataView {
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    // Mode of the chart on screen: 0 means bar and 1 means pie. Only showBarView and showPieView
    // set it. refresh() ignores any other value, so setting one from outside leaves the view
    // unchanged.
    var currentType = 0

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // The layout must be inflated into this frame before any of the synthetic child-view
        // properties below are read.
        inflate(context, R.layout.my_data_un_finished_loop_type, this)

        // Switch index 0 selects the bar chart and index 1 selects the pie chart. Any other index
        // is ignored.
        my_data_un_finished_loop_type_switch.mOnItemSelectedCallback = (object :
            SwitchView.OnItemSelectedCallback {
            override fun onItemSelected(index: Int) {
                when (index) {
                    0 -> showBarView()
                    1 -> showPieView()
                }
            }
        })
        // The labels are given in the same order as the indices handled by the callback above.
        my_data_un_finished_loop_type_switch.setData(arrayOf("柱状图", "饼状图"))

        // The bar chart is drawn at construction, which matches the initial currentType of 0.
        showBarView()
    }

    // Redraws whichever chart was last shown, reading every counter again.
    override fun refresh() {
        when (currentType) {
            0 -> showBarView()
            1 -> showPieView()
        }
    }

    private fun showPieView() {
        currentType = 1
        my_data_un_finished_loop_type_pie.visibility = View.VISIBLE
        my_data_un_finished_loop_type_bar.visibility = View.GONE

        // The sum of all nine counters is the denominator for every slice percentage.
        val total =
            (MyDataManager.newInstance().unFinishedLoopType0
                    + MyDataManager.newInstance().unFinishedLoopType1
                    + MyDataManager.newInstance().unFinishedLoopType2
                    + MyDataManager.newInstance().unFinishedLoopType3
                    + MyDataManager.newInstance().unFinishedLoopType4
                    + MyDataManager.newInstance().unFinishedLoopType5
                    + MyDataManager.newInstance().unFinishedLoopType6
                    + MyDataManager.newInstance().unFinishedLoopType7
                    + MyDataManager.newInstance().unFinishedLoopType8)
        // Returning here keeps the code from dividing by a zero total below. The chart is swapped
        // for the empty view instead.
        if (total == 0) {
            pie_empty_view.visibility = View.VISIBLE
            my_data_un_finished_loop_type_pie.visibility = View.GONE
            return
        } else {
            pie_empty_view.visibility = View.GONE
            my_data_un_finished_loop_type_pie.visibility = View.VISIBLE
        }

        // Only non-empty loop types get a slice; values are percentages of the total
        val list = ArrayList<PieEntry>()
        // Each branch adds a color and an entry together, so colors[i] always belongs to list[i].
        // Example: counts of 3 for type0 and 1 for type1, with all others 0, give total 4. That
        // produces two slices, 75 in colorTheme1 and 25 in colorTheme2.
        val colors = ArrayList<Int>()
        if (MyDataManager.newInstance().unFinishedLoopType0 > 0) {
            colors.add(resources.getColor(R.color.colorTheme1))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType0.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_NORMAL)
                )
            )
        }
        if (MyDataManager.newInstance().unFinishedLoopType1 > 0) {
            colors.add(resources.getColor(R.color.colorTheme2))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType1.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_DAILY)
                )
            )
        }
        if (MyDataManager.newInstance().unFinishedLoopType2 > 0) {
            colors.add(resources.getColor(R.color.colorTheme3))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType2.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_WORKER_DAILY)
                )
            )
        }
        // Counters 6–8 are added before 3–5, so the slice order differs from the bar order. Each
        // counter still gets the same theme color it has in the bar chart.
        if (MyDataManager.newInstance().unFinishedLoopType6 > 0) {
            colors.add(resources.getColor(R.color.colorTheme7))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType6.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_WEEK_DAILY)
                )
            )
        }
        if (MyDataManager.newInstance().unFinishedLoopType7 > 0) {
            colors.add(resources.getColor(R.color.colorTheme8))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType7.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_MONTH_DAILY)
                )
            )
        }
        if (MyDataManager.newInstance().unFinishedLoopType8 > 0) {
            colors.add(resources.getColor(R.color.colorTheme9))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType8.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_YEAR_DAILY)
                )
            )
        }
        if (MyDataManager.newInstance().unFinishedLoopType3 > 0) {
            colors.add(resources.getColor(R.color.colorTheme4))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType3.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_WEEKLY)
                )
            )
        }
        if (MyDataManager.newInstance().unFinishedLoopType4 > 0) {
            colors.add(resources.getColor(R.color.colorTheme5))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType4.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_MONTHLY)
                )
            )
        }
        if (MyDataManager.newInstance().unFinishedLoopType5 > 0) {
            colors.add(resources.getColor(R.color.colorTheme6))
            list.add(
                PieEntry(
                    MyDataManager.newInstance().unFinishedLoopType5.toFloat() / total * 100,
                    DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_YEARLY)
                )
            )
        }

        // The chart's default description is replaced with empty text.
        val description = Description()
        description.text = ""
        my_data_un_finished_loop_type_pie.description = description
        my_data_un_finished_loop_type_pie.setDrawEntryLabels(true)

        // The empty label means the data set adds no label of its own. Slices are named by their
        // entry labels.
        val pieDataSet = PieDataSet(list, "")
        setPieData(pieDataSet, my_data_un_finished_loop_type_pie, colors)
    }

    // Hides both pie-side views, so only the bar chart is visible whatever was shown before.
    private fun showBarView() {
        currentType = 0
        pie_empty_view.visibility = View.GONE
        my_data_un_finished_loop_type_pie.visibility = View.GONE
        my_data_un_finished_loop_type_bar.visibility = View.VISIBLE
        my_data_un_finished_loop_type_bar.setPinchZoom(true)

        // A new BarChartManager wraps the same chart on every call.
        val barChartManager =
            BarChartManager(my_data_un_finished_loop_type_bar)

        // One x position per loop-type counter, 0 through 8.
        val xValues = ArrayList<Float>()
        for (i in 0..8) {
            xValues.add(i.toFloat())
        }

        // Each inner list holds a single value, giving one bar per x position. The indices of
        // yValues, texts and the color list must stay aligned so each bar gets the right label and
        // color.
        val yValues = ArrayList<ArrayList<Float>>()
        val y1 = ArrayList<Float>()
        y1.add(MyDataManager.newInstance().unFinishedLoopType0.toFloat())
        yValues.add(y1)

        val y2 = ArrayList<Float>()
        y2.add(MyDataManager.newInstance().unFinishedLoopType1.toFloat())
        yValues.add(y2)

        val y3 = ArrayList<Float>()
        y3.add(MyDataManager.newInstance().unFinishedLoopType2.toFloat())
        yValues.add(y3)

        val y4 = ArrayList<Float>()
        y4.add(MyDataManager.newInstance().unFinishedLoopType3.toFloat())
        yValues.add(y4)

        val y5 = ArrayList<Float>()
        y5.add(MyDataManager.newInstance().unFinishedLoopType4.toFloat())
        yValues.add(y5)

        val y6 = ArrayList<Float>()
        y6.add(MyDataManager.newInstance().unFinishedLoopType5.toFloat())
        yValues.add(y6)

        val y7 = ArrayList<Float>()
        y7.add(MyDataManager.newInstance().unFinishedLoopType6.toFloat())
        yValues.add(y7)

        val y8 = ArrayList<Float>()
        y8.add(MyDataManager.newInstance().unFinishedLoopType7.toFloat())
        yValues.add(y8)

        val y9 = ArrayList<Float>()
        y9.add(MyDataManager.newInstance().unFinishedLoopType8.toFloat())
        yValues.add(y9)

        // Labels follow counter order 0–8. This differs from the pie slice order, so the two
        // orders must not be mixed up when editing.
        val texts = ArrayList<String>()
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_NORMAL))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_DAILY))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_WORKER_DAILY))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_WEEKLY))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_MONTHLY))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_YEARLY))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_WEEK_DAILY))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_MONTH_DAILY))
        texts.add(DataTransformUtils.getTextWithLoopType(context, ToDoItem.TYPE_YEAR_DAILY))
        // Passes the parallel lists of positions, values, labels and colors, plus colorPrimary, to
        // the manager.
        barChartManager.showBarChart(
            xValues,
            yValues,
            texts,
            getLoopTypeColors(),
            resources.getColor(R.color.colorPrimary)
        )

        // The legend is built from the same labels and colors as the bars, so each entry matches
        // its bar. Both lists have nine items, so colors[i] is always in range.
        val names = ArrayList<LegendEntry>()
        val colors = getLoopTypeColors()
        for (i in texts.indices) {
            val legendEntry = LegendEntry()
            legendEntry.label = texts[i]
            legendEntry.formColor = colors[i]
            names.add(legendEntry)
        }
        barChartManager.setLegend(names)
        // Labels are disabled only after the chart and legend have been set up.
        barChartManager.disableLabels()
    }


    // Index i is the color for counter i. showPieView uses the same mapping when it adds slices
    // out of order.
    private fun getLoopTypeColors(): ArrayList<Int> {
        val ls = ArrayList<Int>()
        ls.add(resources.getColor(R.color.colorTheme1))
        ls.add(resources.getColor(R.color.colorTheme2))
        ls.add(resources.getColor(R.color.colorTheme3))
        ls.add(resources.getColor(R.color.colorTheme4))
        ls.add(resources.getColor(R.color.colorTheme5))
        ls.add(resources.getColor(R.color.colorTheme6))
        ls.add(resources.getColor(R.color.colorTheme7))
        ls.add(resources.getColor(R.color.colorTheme8))
        ls.add(resources.getColor(R.color.colorTheme9))
        return ls
    }

    // Applies spacing, colors and text styling to the slices, attaches the data, then animates and
    // redraws. The entry values are already percentages, and PercentFormatter prints them with a
    // percent sign.
    private fun setPieData(pieDataSet: PieDataSet, pieChart: PieChart, colors: ArrayList<Int>) {
        pieDataSet.sliceSpace = 3f
        pieDataSet.selectionShift = 5f
        pieDataSet.colors = colors

        val pieData = PieData(pieDataSet)
        pieData.setValueFormatter(PercentFormatter())
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(resources.getColor(R.color.colorPrimary))
        pieChart.data = pieData

        pieChart.setEntryLabelColor(resources.getColor(R.color.colorPrimary))
        pieChart.setEntryLabelTextSize(11f)

        // Clears any highlighted slice left over from earlier data.
        pieChart.highlightValues(null)

        pieChart.rotationAngle = 0f

        // Animates the pie over 1000 ms on both the X and Y axes.
        pieChart.animateXY(1000, 1000)

        // Forces a redraw so the new data appears right away.
        pieChart.invalidate()
    }
}
