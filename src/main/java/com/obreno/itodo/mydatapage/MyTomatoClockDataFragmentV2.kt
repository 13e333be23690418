/*
 * Shows the v2 tomato-clock statistics page: one reused fragment inflates a layout of five stat
 * widgets. Whenever the page is created, shown again or refreshed, it has the shared
 * MyTomatoClockDataManager recompute its figures, then each widget redraws. Refreshing does
 * nothing until the view exists. The cached instance is cleared when that same fragment is
 * destroyed, so the next newInstance call builds a new one.
 */
package com.obreno.itodo.mydatapage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obreno.itodo.R
import com.obreno.itodo.mydatapage.tomatoclockwidgetsv2.MyTomatoClockDataIUView
import com.obreno.itodo.mydatapage.tomatoclockwidgetsv2.MyTomatoClockDataParentTypeView
import com.obreno.itodo.mydatapage.tomatoclockwidgetsv2.MyTomatoClockDataSumView
import com.obreno.itodo.mydatapage.tomatoclockwidgetsv2.MyTomatoClockDataTimeDistributeView
import com.obreno.itodo.mydatapage.tomatoclockwidgetsv2.MyTomatoClockDataTodayView
import com.obreno.library.fragment.BaseFragment

/**
 * 一颗番茄钟统计2.0版.
 * - 总番茄个数,番茄时长
 * - 本日番茄个数,番茄时长
 * - 番茄钟时间分布情况
 * - 任务版块分布图
 * - 紧急/重要程度分布图
 */
class MyTomatoClockDataFragmentV2 : BaseFragment() {
    override fun refresh() {
        refreshDataViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Recomputes the shared statistics before the layout is inflated, so the widgets start
        // from current figures.
        MyTomatoClockDataManager.newInstance().refreshData()
        // With a null parent, no container's layout params are applied here; the fragment
        // machinery attaches the returned view.
        return inflater.inflate(R.layout.fragment_my_tomato_clock_data_v2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes only on becoming visible again, since a hidden fragment keeps its view and
        // would otherwise show stale figures.
        if (!hidden) {
            refreshDataViews()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 刷新数据.
     */
    fun refreshDataViews() {
        // Returns early when there is no view yet or the layout has no sum widget, so no widget
        // refreshes from a half-built layout.
        if (view?.findViewById<MyTomatoClockDataSumView>(R.id.data_sum) == null) {
            return
        }

        // Recomputes first, so every widget refresh below runs after the statistics are updated.
        MyTomatoClockDataManager.newInstance().refreshData()
        view!!.findViewById<MyTomatoClockDataSumView>(R.id.data_sum).refresh()
        view!!.findViewById<MyTomatoClockDataTodayView>(R.id.data_today).refresh()
        view!!.findViewById<MyTomatoClockDataTimeDistributeView>(R.id.data_time_distribute).refresh()
        view!!.findViewById<MyTomatoClockDataParentTypeView>(R.id.data_parent_type).refresh()
        view!!.findViewById<MyTomatoClockDataIUView>(R.id.data_iu).refresh()
    }

    companion object {
        private var instance: MyTomatoClockDataFragmentV2? = null

        @JvmStatic
        fun newInstance(): MyTomatoClockDataFragmentV2 {
            // Created on first call and then reused until it is destroyed.
            if (instance == null) {
                instance = MyTomatoClockDataFragmentV2()
            }
            return instance!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer cached fragment when an older, no longer cached one is
        // destroyed.
        if (instance === this) {
            instance = null
        }
    }
}
