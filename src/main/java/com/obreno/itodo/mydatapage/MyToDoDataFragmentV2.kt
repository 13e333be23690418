/*
 * Shows the statistics page. It keeps one cached fragment, loads MyDataManager's counts when its
 * view is created, and reloads them whenever the fragment is shown again or refresh is called.
 * Reloading goes through refreshDataViews, which first refreshes MyDataManager and then asks the
 * six statistics widgets in the layout to refresh in a fixed order. Destroying the cached fragment
 * clears the cache, so a later newInstance builds a new one.
 */
package com.obreno.itodo.mydatapage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.utils.ColorTemplate
import com.obreno.itodo.R
import com.obreno.itodo.mainpage.timeaxispage.ShowMoreView
import com.obreno.itodo.mydatapage.todowidgetsv2.MyDataFinishedIUView
import com.obreno.itodo.mydatapage.todowidgetsv2.MyDataFinishedLoopTypeView
import com.obreno.itodo.mydatapage.todowidgetsv2.MyDataSumView
import com.obreno.itodo.mydatapage.todowidgetsv2.MyDataTodayView
import com.obreno.itodo.mydatapage.todowidgetsv2.MyDataUnFinishedIUView
import com.obreno.itodo.mydatapage.todowidgetsv2.MyDataUnFinishedLoopTypeView
import com.obreno.library.fragment.BaseFragment

class MyToDoDataFragmentV2 : BaseFragment() {

    companion object {

        private const val TAB_QUADRANT = 0
        private const val TAB_LOOP_TYPE = 1

        /**
         * Cleared in onDestroy, so newInstance hands out this object only until it is destroyed.
         */
        private var instance: MyToDoDataFragmentV2? = null

        @JvmStatic
        fun newInstance(): MyToDoDataFragmentV2 {
            // Returns the cached fragment when there is one, so repeated calls do not build new
            // fragments.
            if (instance == null) {
                instance = MyToDoDataFragmentV2()
            }
            return instance!!
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check means only the cached fragment resets the cache, so destroying
        // another MyToDoDataFragmentV2 leaves a newer cached one in place.
        if (instance === this) {
            instance = null
        }
    }

    lateinit var mAllTV: TextView //总待办数目 已完成数目文本
    lateinit var mFinishedTV: TextView //总待办数目 已完成数目文本
    lateinit var mFinishedPercentTV: TextView //总待办 已完成百分比
    lateinit var mCreatedPie: PieChart //总待办 四象限创建 饼图
    lateinit var mFinishedPie: PieChart //总待办 四象限完成 饼图
    lateinit var mFinishedPercentBar: BarChart //本月 完成比例 柱形图

    private var mTab = TAB_QUADRANT

    private var mShowMoreView: ShowMoreView? = null

    private var mPopupMenu: PopupMenu? = null
    private var mMoreItem: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Counts are loaded before the layout is inflated, so they are current by the time the
        // widgets in it are created.
        MyDataManager.newInstance().refreshData()
        // With a null root the view is only created here, not attached; the fragment framework
        // adds it to its container.
        return inflater.inflate(R.layout.fragment_my_todo_data_v2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only becoming visible triggers a reload, and hiding does nothing. A fragment shown again
        // after hide does not pass through onCreateView, so this is the path that updates its
        // numbers.
        if (!hidden) {
            refreshDataViews()
        }
    }

    override fun refresh() {
        // Takes the same reload path as becoming visible, including the early return when there is
        // no view.
        refreshDataViews()
    }

    override fun onResume() {
        super.onResume()
    }

//1                 region ----------------------------------------------------   QUADRANT   --------------------------------------------------------------

    /**
     * 四象限
     */
    private fun getQuadrantColors(): ArrayList<Int> {
        val colors = arrayListOf<Int>()
        colors.add(resources.getColor(R.color.backgroundQuadrantOne))
        colors.add(resources.getColor(R.color.backgroundQuadrantTwo))
        colors.add(resources.getColor(R.color.backgroundQuadrantThree))
        colors.add(resources.getColor(R.color.backgroundQuadrantFour))
        return colors
    }

    /**
     * 默认
     */
    private fun getDefaultColors(): ArrayList<Int> {
        val colors = arrayListOf<Int>()
        for (c in ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS)
            colors.add(c)
        for (c in ColorTemplate.COLORFUL_COLORS)
            colors.add(c)
        for (c in ColorTemplate.LIBERTY_COLORS)
            colors.add(c)
        for (c in ColorTemplate.PASTEL_COLORS)
            colors.add(c)
        colors.add(ColorTemplate.getHoloBlue())
        return colors
    }

//2               endregion ----------------------------------------------------   QUADRANT   --------------------------------------------------------------
//1                 region ----------------------------------------------------   REFRESH   --------------------------------------------------------------

    /**
     * 刷新视图
     */
    fun refreshDataViews() {
        // Without a view yet (onCreateView loads the data itself) or a layout lacking data_sum, it
        // returns before any database read.
        if (view?.findViewById<MyDataSumView>(R.id.data_sum) == null) return
        // Reloaded first so that every widget refresh below runs after the counts are current.
        MyDataManager.newInstance().refreshData()

        // Only data_sum is checked above; the other five ids are used directly, so the layout must
        // contain all six.
        view!!.findViewById<MyDataSumView>(R.id.data_sum).refresh()
        view!!.findViewById<MyDataTodayView>(R.id.data_today).refresh()

        view!!.findViewById<MyDataFinishedIUView>(R.id.data_finished_iu).refresh()
        view!!.findViewById<MyDataUnFinishedIUView>(R.id.data_unfinished_iu).refresh()

        view!!.findViewById<MyDataFinishedLoopTypeView>(R.id.data_finished_loop_type).refresh()
        view!!.findViewById<MyDataUnFinishedLoopTypeView>(R.id.data_unfinished_loop_type).refresh()
    }

//2               endregion ----------------------------------------------------   REFRESH   --------------------------------------------------------------

}
