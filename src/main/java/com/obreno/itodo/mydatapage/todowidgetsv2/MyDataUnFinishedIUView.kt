package com.obreno.itodo.mydatapage.todowidgetsv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.obreno.itodo.R
import com.obreno.itodo.bean.IToDoConfig
import com.obreno.itodo.mydatapage.BarChartManager
import com.obreno.itodo.mydatapage.MyDataManager
import com.obreno.library.widget.SwitchView

/**
 * 待办的分布统计图
 * 在所有没完成的待办分析中，重要且紧急的待办占比多少，重要不紧急的占比多少，紧急不重要的占比多少，不重要不紧急的占比多少
 */
class MyDataUnFinishedIUView : SuperMyDataView {
    /**
     * Display mode, where 0 is the bar chart and 1 is the pie chart; the show methods write it and
     * refresh reads it, and any other value makes refresh draw nothing.
     */
    var currentType = 0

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
        // The layout must be inflated first so every later findViewById in this class can find its
        // child views; attrs and defStyleAttr are not used.
        inflate(context, R.layout.my_data_not_finished_iu, this)
        // Switch indices follow the label order passed to setData below (bar first, pie second);
        // any other index is ignored.
        findViewById<SwitchView>(R.id.my_data_not_finished_iu_switch).mOnItemSelectedCallback = (object : SwitchView.OnItemSelectedCallback {
            override fun onItemSelected(index: Int) {
                when (index) {
                    0 -> showBarView()
                    1 -> showPieView()
                }
            }
        })

        findViewById<SwitchView>(R.id.my_data_not_finished_iu_switch).setData(arrayOf("柱状图", "饼状图"))

        // Draws the bar chart during construction, so currentType starts as 0.
        showBarView()
    }

    /**
     * Redraws the chart last shown, re-reading the current counts from MyDataManager.
     */
    override fun refresh() {
        when (currentType) {
            0 -> showBarView()
            1 -> showPieView()
        }
    }

    private fun showPieView() {
        currentType = 1
        findViewById<PieChart>(R.id.my_data_not_finished_iu_pie).visibility = View.VISIBLE
        findViewById<BarChart>(R.id.my_data_not_finished_iu_bar).visibility = View.GONE

        // The sum of the four counts is the denominator for every slice percentage below.
        val total = MyDataManager.newInstance().unFinishedIU1 +
                MyDataManager.newInstance().unFinishedIU2 +
                MyDataManager.newInstance().unFinishedIU3 +
                MyDataManager.newInstance().unFinishedIU4
        // When all four counts are zero, the empty text replaces the pie and the method returns.
        // Without this, the divisions below would divide by zero and give NaN slices.
        if (total == 0) {
            findViewById<TextView>(R.id.pie_empty_view).visibility = View.VISIBLE
            findViewById<PieChart>(R.id.my_data_not_finished_iu_pie).visibility = View.GONE
            return
        }

        findViewById<TextView>(R.id.pie_empty_view).visibility = View.GONE
        findViewById<PieChart>(R.id.my_data_not_finished_iu_pie).visibility = View.VISIBLE

        val yValues = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        // Only quadrants with a positive count get a slice, and each color is added next to its
        // entry so both lists stay aligned by index. For example, counts 3, 1, 0, 0 give a total
        // of 4, entries 75 and 25, and two colors.
        if (MyDataManager.newInstance().unFinishedIU1 > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantOne))
            // The value is already scaled to 0–100, so the PercentFormatter set in setPieData only
            // adds the percent sign.
            yValues.add(PieEntry(MyDataManager.newInstance().unFinishedIU1 / total.toFloat() * 100, IToDoConfig.getFirstQuadrantTitle()))
        }
        if (MyDataManager.newInstance().unFinishedIU2 > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantTwo))
            yValues.add(PieEntry(MyDataManager.newInstance().unFinishedIU2 / total.toFloat() * 100, IToDoConfig.getSecondQuadrantTitle()))
        }
        if (MyDataManager.newInstance().unFinishedIU3 > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantThree))
            yValues.add(PieEntry(MyDataManager.newInstance().unFinishedIU3 / total.toFloat() * 100, IToDoConfig.getThirdQuadrantTitle()))
        }
        if (MyDataManager.newInstance().unFinishedIU4 > 0) {
            colors.add(resources.getColor(R.color.backgroundQuadrantFour))
            yValues.add(PieEntry(MyDataManager.newInstance().unFinishedIU4 / total.toFloat() * 100, IToDoConfig.getFourthQuadrantTitle()))
        }

        val description = Description()
        // An empty description text keeps the chart from drawing its default description label.
        description.text = ""
        findViewById<PieChart>(R.id.my_data_not_finished_iu_pie).description = description
        findViewById<PieChart>(R.id.my_data_not_finished_iu_pie).setDrawEntryLabels(true)

        //添加数据
        val pieDataSet = PieDataSet(yValues, "")

        setPieData(pieDataSet, findViewById(R.id.my_data_not_finished_iu_pie), colors)
    }

    private fun showBarView() {
        currentType = 0
        // The bar chart is drawn even when every count is zero, so the empty text is always hidden
        // in this mode.
        findViewById<TextView>(R.id.pie_empty_view).visibility = View.GONE

        findViewById<PieChart>(R.id.my_data_not_finished_iu_pie).visibility = View.GONE
        findViewById<BarChart>(R.id.my_data_not_finished_iu_bar).visibility = View.VISIBLE
        findViewById<BarChart>(R.id.my_data_not_finished_iu_bar).setPinchZoom(true)

        val barChartManager1 = BarChartManager(findViewById<BarChart>(R.id.my_data_not_finished_iu_bar))
        val xValues = ArrayList<Float>()
        // One x position per quadrant, 0 to 3. The yValues series, lineNames and colours below all
        // use the same quadrant order.
        xValues.add(0f)
        xValues.add(1f)
        xValues.add(2f)
        xValues.add(3f)
        val yValues = ArrayList<ArrayList<Float>>()
        val yValuesTemp1 = ArrayList<Float>()
        yValuesTemp1.add(MyDataManager.newInstance().unFinishedIU1.toFloat())
        yValues.add(yValuesTemp1)

        val yValuesTemp2 = ArrayList<Float>()
        yValuesTemp2.add(MyDataManager.newInstance().unFinishedIU2.toFloat())
        yValues.add(yValuesTemp2)

        val yValuesTemp3 = ArrayList<Float>()
        yValuesTemp3.add(MyDataManager.newInstance().unFinishedIU3.toFloat())
        yValues.add(yValuesTemp3)

        val yValuesTemp4 = ArrayList<Float>()
        yValuesTemp4.add(MyDataManager.newInstance().unFinishedIU4.toFloat())
        yValues.add(yValuesTemp4)

        //每个柱的名字
        val lineNames = ArrayList<String>()
        lineNames.add(IToDoConfig.getFirstQuadrantTitle())
        lineNames.add(IToDoConfig.getSecondQuadrantTitle())
        lineNames.add(IToDoConfig.getThirdQuadrantTitle())
        lineNames.add(IToDoConfig.getFourthQuadrantTitle())

        //每个柱的颜色
        val colours = getQuadrantColors()
        //绘制柱状图
        barChartManager1.showBarChart(xValues, yValues, lineNames, colours, resources.getColor(R.color.colorPrimary))
        // Turns off the legend after the chart is drawn, since the bars already carry quadrant
        // names.
        barChartManager1.disAbleLegend() //关闭图例展示
    }

    /**
     * 设置饼状图的数据
     *
     * @param pieDataSet
     */
    private fun setPieData(pieDataSet: PieDataSet, pieChart: PieChart, colors: ArrayList<Int>) {
        // The colors list must hold one color per entry in pieDataSet, in the same order, or
        // slices get the wrong quadrant color.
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
        // Clears any slice still highlighted from an earlier draw, then runs a one-second
        // animation on both axes and invalidates to repaint.
        pieChart.highlightValues(null)
        pieChart.rotationAngle = 0f
        pieChart.animateXY(1000, 1000)
        pieChart.invalidate()
    }

    /**
     * Returns the four quadrant colors in quadrant order one to four, matching the bar names built
     * in showBarView.
     */
    private fun getQuadrantColors(): ArrayList<Int> {
        val colours = ArrayList<Int>()
        colours.add(resources.getColor(R.color.backgroundQuadrantOne))
        colours.add(resources.getColor(R.color.backgroundQuadrantTwo))
        colours.add(resources.getColor(R.color.backgroundQuadrantThree))
        colours.add(resources.getColor(R.color.backgroundQuadrantFour))
        return colours
    }
}
