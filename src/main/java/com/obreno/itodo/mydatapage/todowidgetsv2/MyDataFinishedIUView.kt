/*
 * Shows finished events per quadrant as either a bar chart or a pie chart, chosen through a
 * two-item SwitchView. currentType records the chart last shown (0 bar, 1 pie), so refresh redraws
 * that same chart with fresh counts. Both charts read the four finishedIU counts from
 * MyDataManager and label them with the quadrant titles from IToDoConfig. The bar chart is drawn
 * through BarChartManager, and the pie chart is built here and styled by setPieData.
 */
package com.obreno.itodo.mydatapage.todowidgetsv2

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
import com.obreno.itodo.mydatapage.BarChartManager
import com.obreno.itodo.mydatapage.MyDataManager
import com.obreno.library.widget.SwitchView

import kotlinx.android.synthetic.main.my_data_finished_iu.view.*

/**
 * 功能描述：我的数据界面——不同象限下已完成事件的统计图界面
 */
class MyDataFinishedIUView : SuperMyDataView {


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

        //加载布局
        View.inflate(context, R.layout.my_data_finished_iu, this)

        //设置SwitchView选中事件
        my_data_finished_iu_switch.mOnItemSelectedCallback = (object : SwitchView.OnItemSelectedCallback{
            // Index 0 matches the first label given to setData and index 1 the second. Any other
            // index does nothing.
            override fun onItemSelected(index: Int) {
                when(index){
                    0 -> showBarView()
                    1 -> showPieView()
                }
            }
        })
        my_data_finished_iu_switch.setData(arrayOf("柱状图","饼状图"))

        //默认展示柱状图
        showBarView()
    }


    override fun refresh(){
       // A currentType other than 0 or 1 leaves the charts as they are.
       when(currentType){
           0 -> showBarView()
           1 -> showPieView()
       }
    }

    /**
     * 展示饼状图
     */
    private fun showPieView(){
        // This is set first, so a later refresh redraws the pie even when this call returns early
        // for empty data.
        currentType = 1
        //设置Pie可见，Bar不可见
        my_data_finished_iu_pie.visibility = View.VISIBLE
        my_data_finished_iu_bar.visibility = View.GONE

        // This is the sum of finished events over all four quadrants. Each slice's value is its
        // share of this sum as a percentage.
        val sunTotal: Int = MyDataManager.newInstance().finishedIU1 + MyDataManager.newInstance().finishedIU2 + MyDataManager.newInstance().finishedIU3 + MyDataManager.newInstance().finishedIU4

        // With no finished events the pie would have no slices, so the empty view takes the
        // chart's place.
        if (sunTotal == 0){
            pie_empty_view.visibility = View.VISIBLE
            my_data_finished_iu_pie.visibility = View.GONE
            return
        }else{
            pie_empty_view.visibility = View.GONE
            my_data_finished_iu_pie.visibility = View.VISIBLE
        }
        val list: MutableList<PieEntry> =
            mutableListOf()
        val colors = arrayListOf<Int>()


        // A quadrant with zero events gets neither a slice nor a color, which keeps colors and
        // entries index-aligned. For example, counts 3, 0, 1, 0 give a sum of 4 and two slices, 75
        // and 25.
        if (MyDataManager.newInstance().finishedIU1 > 0){
            colors.add(this.resources.getColor(R.color.backgroundQuadrantOne))
            list.add(PieEntry((MyDataManager.newInstance().finishedIU1.toFloat() / sunTotal.toFloat())*100,IToDoConfig.getFirstQuadrantTitle()))
        }
        if (MyDataManager.newInstance().finishedIU2 > 0){
            colors.add(this.resources.getColor(R.color.backgroundQuadrantTwo))
            list.add(PieEntry((MyDataManager.newInstance().finishedIU2.toFloat() / sunTotal.toFloat())*100,IToDoConfig.getSecondQuadrantTitle()))
        }
        if (MyDataManager.newInstance().finishedIU3 > 0){
            colors.add(this.resources.getColor(R.color.backgroundQuadrantThree))
            list.add(PieEntry((MyDataManager.newInstance().finishedIU3.toFloat() / sunTotal.toFloat())*100,IToDoConfig.getThirdQuadrantTitle()))
        }
        if (MyDataManager.newInstance().finishedIU4 > 0){
            colors.add(this.resources.getColor(R.color.backgroundQuadrantFour))
            list.add(PieEntry((MyDataManager.newInstance().finishedIU4.toFloat() / sunTotal.toFloat())*100,IToDoConfig.getFourthQuadrantTitle()))
        }

        val description = Description()
        // The empty text keeps the chart from drawing its default description label.
        description.text = ""
        my_data_finished_iu_pie.description = description

        my_data_finished_iu_pie.setDrawEntryLabels(true)
        val pieDataSet = PieDataSet(list, "")

        setPieData(pieDataSet,my_data_finished_iu_pie,colors)
    }

    /**
     * 展示柱状图
     */
    private fun showBarView(){
        // The empty view is always hidden here because the bar chart draws all four quadrants,
        // even those with zero counts.
        currentType = 0
        pie_empty_view.visibility = View.GONE
        //设置Pie不可见，Bar可见
        my_data_finished_iu_pie.visibility = View.GONE
        my_data_finished_iu_bar.visibility = View.VISIBLE

        my_data_finished_iu_bar.setPinchZoom(true)//若设置为true，则图表放大的时候x轴和y轴会同时放大，否则x轴和y轴单独放大
        //初始化MPChartLib图表管理类
        val mBarChartManager = BarChartManager(my_data_finished_iu_bar)
        //设置x轴的数据
        val xValues: ArrayList<Float> = ArrayList()
        // There is one x position per quadrant, in the same order as the y value lists, titles and
        // colors passed below.
        xValues.add(0f)
        xValues.add(1f)
        xValues.add(2f)
        xValues.add(3f)
        //设置y轴的数据()
        val yValues: MutableList<ArrayList<Float>> = mutableListOf()

        // Each quadrant gets its own list holding a single count, so yValues ends up as four
        // one-element lists.
        val stringValuesOne: ArrayList<Float> = ArrayList()
        stringValuesOne.add(MyDataManager.newInstance().finishedIU1.toFloat())
        yValues.add(stringValuesOne)

        val stringValuesTwo: ArrayList<Float> = ArrayList()
        stringValuesTwo.add(MyDataManager.newInstance().finishedIU2.toFloat())
        yValues.add(stringValuesTwo)


        val stringValuesThree: ArrayList<Float> = ArrayList()
        stringValuesThree.add(MyDataManager.newInstance().finishedIU3.toFloat())
        yValues.add(stringValuesThree)


        val stringValuesFour: ArrayList<Float> = ArrayList()
        stringValuesFour.add(MyDataManager.newInstance().finishedIU4.toFloat())
        yValues.add(stringValuesFour)

        val list1:MutableList<String> = ArrayList()
        list1.add(IToDoConfig.getFirstQuadrantTitle())
        list1.add(IToDoConfig.getSecondQuadrantTitle())
        list1.add(IToDoConfig.getThirdQuadrantTitle())
        list1.add(IToDoConfig.getFourthQuadrantTitle())

        // The colors come from getQuadrantColors in quadrant order, which matches the four x
        // positions.
        mBarChartManager.showBarChart(xValues, yValues, list1, getQuadrantColors(),this.resources.getColor(R.color.colorPrimary))
        mBarChartManager.setDescription("")
        mBarChartManager.disAbleLegend()
    }

    private fun setPieData(pieDataSet: PieDataSet, pieChart: PieChart,colors: ArrayList<Int>){

        // These set the gap between slices and the outward shift of a selected slice.
        pieDataSet.setSliceSpace(3f)
        pieDataSet.selectionShift = 5f

        // The colors must be in the same order as the entries in the data set, and showPieView
        // ensures this by adding both together.
        pieDataSet.colors = colors

        val pieData = PieData(pieDataSet)

        //饼图Data的格式化转换
        pieData.setValueFormatter(PercentFormatter())
        // PercentFormatter appends a percent sign to each value. Because the entry values are
        // already percentages of the total, the labels read as shares, for example 75.0 %.
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(this.resources.getColor(R.color.colorPrimary))


        pieChart.data = pieData
        pieChart.setEntryLabelColor(this.resources.getColor(R.color.colorPrimary))
        pieChart.setEntryLabelTextSize(11f)

        //重置pieChart
        pieChart.highlightValues(null)
        // Clearing highlights and rotation resets any selection or turn left from an earlier draw
        // before the new data animates in.
        pieChart.rotationAngle = 0f

        /**
         * 设置动画效果
         */
        pieChart.animateXY(1000, 1000)

        //刷新显示
        pieChart.invalidate()
    }

    /**
     * 获取象限背景色
     */
    private fun getQuadrantColors():ArrayList<Int>{
        // The four quadrant colors are in a fixed order, matching the bar chart's x positions 0 to
        // 3.
        val colors: ArrayList<Int> = ArrayList()
        colors.add(resources.getColor(R.color.backgroundQuadrantOne))
        colors.add(resources.getColor(R.color.backgroundQuadrantTwo))
        colors.add(resources.getColor(R.color.backgroundQuadrantThree))
        colors.add(resources.getColor(R.color.backgroundQuadrantFour))
        return colors
    }

    /**
     * 当前类型===》决定组件展示的是柱状图(0)还是饼状图(1)
     */
    var currentType: Int = 0
}
