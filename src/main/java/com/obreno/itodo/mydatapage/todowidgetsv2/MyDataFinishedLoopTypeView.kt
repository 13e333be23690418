/*
 * Shows how many to-dos of each loop type were finished, as a bar chart or a pie chart chosen with
 * a two-item switch. The switch callback and refresh both route to showBarView or showPieView,
 * which store the choice in currentType so a later refresh redraws the same chart. Both charts
 * read nine finished counters from MyDataManager.newInstance(), and each counter keeps the same
 * label and theme color in both charts. The pie path shows an empty-state text when every counter
 * is zero, and setPieData applies the shared pie styling.
 */
package com.obreno.itodo.mydatapage.todowidgetsv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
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

/**
 * 各类型待办完成数 。用饼图或者柱状图表现。刷新时，需判断点击的按钮
 */
class MyDataFinishedLoopTypeView : SuperMyDataView {
    //当前展示的图：0 柱状图，1 饼图
    var currentType: Int = 0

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
     * Inflating comes first because every findViewById below depends on it. The switch then maps
     * index 0 to the bar chart and index 1 to the pie chart, and ignores any other index. The
     * labels are set in that same order, and showBarView runs last so the bar chart is the
     * starting state, matching currentType's initial 0.
     */
    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.my_data_finished_loop_type, this)
        findViewById<SwitchView>(R.id.my_data_finished_loop_type_switch).mOnItemSelectedCallback = object : SwitchView.OnItemSelectedCallback{
            override fun onItemSelected(index: Int) {
                when(index) {
                    0 -> showBarView()
                    1 -> showPieView()
                }
            }

        }
        findViewById<SwitchView>(R.id.my_data_finished_loop_type_switch).setData(arrayOf("柱状图","饼状图"))
        showBarView()
    }

    /**
     * 按当前展示的图刷新
     */
    override fun refresh() {
        // Redraws whichever chart was last chosen, so new counter values appear without changing
        // the user's choice; a currentType other than 0 or 1 draws nothing.
        when(currentType) {
            0 -> showBarView()
            1 -> showPieView()
        }
    }

    /**
     * 展示饼图
     */
    private fun showPieView() {
        // Set before the empty check so that refresh stays on the pie branch even when there is
        // nothing to draw.
        currentType = 1
        findViewById<PieChart>(R.id.my_data_finished_loop_type_pie).visibility = View.VISIBLE
        findViewById<BarChart>(R.id.my_data_finished_loop_type_bar).visibility = View.GONE

        // Total of all nine counters, used as the denominator of every slice below.
        val sum = MyDataManager.newInstance().finishedLoopType0 +
                MyDataManager.newInstance().finishedLoopType1 +
                MyDataManager.newInstance().finishedLoopType2 +
                MyDataManager.newInstance().finishedLoopType3 +
                MyDataManager.newInstance().finishedLoopType4 +
                MyDataManager.newInstance().finishedLoopType5 +
                MyDataManager.newInstance().finishedLoopType6 +
                MyDataManager.newInstance().finishedLoopType7 +
                MyDataManager.newInstance().finishedLoopType8

        // With no finished to-dos the percentages below would divide by zero, so the placeholder
        // text replaces the chart and no data is built.
        if(sum == 0) {
            findViewById<TextView>(R.id.pie_empty_view).visibility = View.VISIBLE
            findViewById<PieChart>(R.id.my_data_finished_loop_type_pie).visibility = View.GONE
            return
        } else {
            findViewById<TextView>(R.id.pie_empty_view).visibility = View.GONE
            findViewById<PieChart>(R.id.my_data_finished_loop_type_pie).visibility = View.VISIBLE
        }

        // entries and colors are filled in step, so the n-th color paints the n-th slice; a
        // counter of 0 adds to neither list.
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        //只添加完成数大于0的类型
        if(MyDataManager.newInstance().finishedLoopType0 > 0) {
            colors.add(resources.getColor(R.color.colorTheme1))
            // Each slice value is already a percentage: with counters 3 and 1 and the rest 0, sum
            // is 4 and the slices are 3/4*100 = 75 and 1/4*100 = 25.
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType0.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_NORMAL)
            ))
        }
        if(MyDataManager.newInstance().finishedLoopType1 > 0) {
            colors.add(resources.getColor(R.color.colorTheme2))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType1.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_DAILY)
            ))
        }
        if(MyDataManager.newInstance().finishedLoopType2 > 0) {
            colors.add(resources.getColor(R.color.colorTheme3))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType2.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_WORKER_DAILY)
            ))
        }
        // Slices are added in counter order 0, 1, 2, 6, 7, 8, 3, 4, 5, but each counter keeps the
        // theme color it has in the bar chart (counter 6 gets colorTheme7), so a type is the same
        // color in both views.
        if(MyDataManager.newInstance().finishedLoopType6 > 0) {
            colors.add(resources.getColor(R.color.colorTheme7))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType6.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_WEEK_DAILY)
            ))
        }

        if(MyDataManager.newInstance().finishedLoopType7 > 0) {
            colors.add(resources.getColor(R.color.colorTheme8))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType7.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_MONTH_DAILY)
            ))
        }

        if(MyDataManager.newInstance().finishedLoopType8 > 0) {
            colors.add(resources.getColor(R.color.colorTheme9))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType8.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_YEAR_DAILY)
            ))
        }
        if(MyDataManager.newInstance().finishedLoopType3 > 0) {
            colors.add(resources.getColor(R.color.colorTheme4))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType3.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_WEEKLY)
            ))
        }
        if(MyDataManager.newInstance().finishedLoopType4 > 0) {
            colors.add(resources.getColor(R.color.colorTheme5))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType4.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_MONTHLY)
            ))
        }
        if(MyDataManager.newInstance().finishedLoopType5 > 0) {
            colors.add(resources.getColor(R.color.colorTheme6))
            entries.add(PieEntry(
                MyDataManager.newInstance().finishedLoopType5.toFloat()/sum.toFloat()*100,
                DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_YEARLY)
            ))
        }

        val description = Description()
        description.text = ""
        findViewById<PieChart>(R.id.my_data_finished_loop_type_pie).description = description
        findViewById<PieChart>(R.id.my_data_finished_loop_type_pie).setDrawEntryLabels(true)
        val pieDataSet = PieDataSet(entries,"")
        setPieData(
            pieDataSet,
            findViewById<PieChart>(R.id.my_data_finished_loop_type_pie),
            colors
        )


    }

    /**
     * 展示柱状图
     */
    private fun showBarView() {
        // The pie's empty-state text is hidden here too, or switching away from an empty pie would
        // leave it visible.
        currentType = 0
        findViewById<TextView>(R.id.pie_empty_view).visibility = View.GONE
        findViewById<PieChart>(R.id.my_data_finished_loop_type_pie).visibility = View.GONE
        findViewById<BarChart>(R.id.my_data_finished_loop_type_bar).visibility = View.VISIBLE
        findViewById<BarChart>(R.id.my_data_finished_loop_type_bar).setPinchZoom(true)

        // A new BarChartManager wraps the bar chart on each call, so everything set through it is
        // applied again on every redraw.
        val mBarChartManager = BarChartManager(findViewById(R.id.my_data_finished_loop_type_bar))
        // One x position per loop type, 0 through 8, paired by index with the groups in colors and
        // the labels in names.
        val xValues = ArrayList<Float>()
        xValues.add(0f)
        xValues.add(1f)
        xValues.add(2f)
        xValues.add(3f)
        xValues.add(4f)
        xValues.add(5f)
        xValues.add(6f)
        xValues.add(7f)
        xValues.add(8f)

        // Despite its name this holds data, not colors: one single-value group per counter, in
        // counter order 0 to 8.
        val colors = ArrayList<ArrayList<Float>>()
        //每种类型一组数据
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType0.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType1.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType2.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType3.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType4.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType5.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType6.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType7.toFloat()))
        colors.add(arrayListOf(MyDataManager.newInstance().finishedLoopType8.toFloat()))

        // Labels follow the same index order as the groups, so counter 3 gets the weekly label and
        // counter 6 the week-daily one; reordering one list without the other mislabels the bars.
        val names = ArrayList<String>()
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_NORMAL))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_DAILY))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_WORKER_DAILY))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_WEEKLY))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_MONTHLY))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_YEARLY))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_WEEK_DAILY))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_MONTH_DAILY))
        names.add(DataTransformUtils.getTextWithLoopType(context,ToDoItem.TYPE_YEAR_DAILY))

        // The per-type bar colors come from getLoopTypeColors in the same index order as the
        // groups.
        mBarChartManager.showBarChart(
            xValues, colors, names, getLoopTypeColors(),
            resources.getColor(R.color.colorPrimary)
        )
        mBarChartManager.setDescription("")

        // Builds a legend in which each entry shows a type's label with its bar's color; names and
        // getLoopTypeColors both hold nine items, so get(i) stays in range.
        val legends = ArrayList<LegendEntry>()
        val loopColors = getLoopTypeColors()
        for (i in names.indices) {
            val l = LegendEntry()
            l.label = names.get(i)
            l.formColor = loopColors.get(i)
            legends.add(l)
        }

        mBarChartManager.setLegend(legends)
        mBarChartManager.disableLabels()
    }


    /**
     * PercentFormatter fits here because showPieView already stores each slice as a percentage, so
     * the formatter only has to print the value with a percent sign. Slices are separated by 3 and
     * shifted out by 5 when selected.
     */
    private fun setPieData(dataSet: PieDataSet, pieChart: PieChart, colors: java.util.ArrayList<Int>) {
        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 5f
        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(resources.getColor(R.color.colorPrimary))
        pieChart.setData(data)

        pieChart.entryLabelColor = resources.getColor(R.color.colorPrimary)
        pieChart.setEntryLabelTextSize(11f)
        // undo all highlights
        pieChart.highlightValues(null)
        pieChart.rotationAngle = 0f

        // Animates both axes over 1000 ms each; invalidate then requests a redraw with the new
        // data.
        pieChart.animateXY(1000, 1000)
        pieChart.invalidate()

    }

    //获取待办类型对应的默认颜色
    private fun getLoopTypeColors(): ArrayList<Int> {
        val colors = ArrayList<Int>()
        colors.add(resources.getColor(R.color.colorTheme1))
        colors.add(resources.getColor(R.color.colorTheme2))
        colors.add(resources.getColor(R.color.colorTheme3))
        colors.add(resources.getColor(R.color.colorTheme4))
        colors.add(resources.getColor(R.color.colorTheme5))
        colors.add(resources.getColor(R.color.colorTheme6))
        colors.add(resources.getColor(R.color.colorTheme7))
        colors.add(resources.getColor(R.color.colorTheme8))
        colors.add(resources.getColor(R.color.colorTheme9))

        return colors
    }
}
