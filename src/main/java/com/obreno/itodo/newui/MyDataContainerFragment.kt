/*
 * Shows summary totals (days since first entry, finished to-dos and tomato-clock minutes) above a
 * child container that switches between a to-do data page and a tomato-clock data page.
 * newInstance returns one cached fragment until onDestroy clears it. onViewCreated fills in the
 * totals, then wires two switch views whose clicks mark the chosen switch, replace the child page
 * and record it in currentFragment, and shows the to-do page by default. When the fragment becomes
 * visible again after being hidden, onHiddenChanged recomputes the totals and refreshes the page
 * held in currentFragment.
 */
package com.obreno.itodo.newui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.obreno.itodo.R
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.mydatapage.MyToDoDataFragmentV2
import com.obreno.itodo.mydatapage.MyTomatoClockDataFragmentV2
import com.obreno.library.fragment.BaseFragment
import com.obreno.library.widget.ThemeColorTextTextView
import com.obreno.library.widget.topnavigator.TopNavigatorItem
import skin.support.content.res.SkinCompatResources

class MyDataContainerFragment : BaseFragment() {

    protected lateinit var topNavigatorItems: Array<TopNavigatorItem>

    /**
     * Holds the page last put into the child container, so that onHiddenChanged can refresh it; it
     * is reassigned alongside each replace.
     */
    var currentFragment: BaseFragment? = null

    companion object {
        private var instance: MyDataContainerFragment? = null

        @JvmStatic
        fun newInstance(): MyDataContainerFragment {
            // Until it is destroyed, every call after the first returns this same cached fragment object.
            if (instance == null) {
                instance = MyDataContainerFragment()
            }
            return instance!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the cached object clears the field; destroying any other instance leaves the cache
        // untouched.
        if (instance === this) {
            instance = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = getActivity() as AppCompatActivity

        val actionBar = activity.supportActionBar
        // The host must be an AppCompatActivity with a support action bar, or the cast or the !!
        // throws.
        actionBar!!.hide()
        return inflater.inflate(R.layout.fragment_my_data_container, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTotalViews()
        initFragment()
    }

    private fun initTotalViews() {
        val textColor = SkinCompatResources.getColor(context, R.color.colorMainText)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Work happens only when the fragment is shown again; hiding it does nothing.
        if (!hidden) {
            updateTotalData()
            currentFragment?.refresh()
        }
    }

    private fun initFragment(){
        updateTotalData()
        // The to-do switch starts out selected to match the to-do page committed at the end of
        // this method.
        getView()!!.findViewById<ThemeColorTextTextView>(R.id.switch_todo).isSelected = true

        getView()!!.findViewById<ThemeColorTextTextView>(R.id.switch_todo).setOnClickListener {
            getView()!!.findViewById<ThemeColorTextTextView>(R.id.switch_todo).isSelected = true
            getView()!!.findViewById<ThemeColorTextTextView>(R.id.switch_tomato_clock).isSelected = false

            // newInstance is called several times per click; the replace, currentFragment and
            // refresh calls act on one page object only if that newInstance returns a cached
            // instance.
            childFragmentManager.beginTransaction()?.replace(R.id.my_data_fragment_container, MyToDoDataFragmentV2.newInstance())?.commitAllowingStateLoss()
            currentFragment = MyToDoDataFragmentV2.newInstance()
            MyToDoDataFragmentV2.newInstance().refresh()
        }
        getView()!!.findViewById<ThemeColorTextTextView>(R.id.switch_tomato_clock).setOnClickListener {
            getView()!!.findViewById<ThemeColorTextTextView>(R.id.switch_todo).isSelected = false
            getView()!!.findViewById<ThemeColorTextTextView>(R.id.switch_tomato_clock).isSelected = true

            childFragmentManager.beginTransaction()?.replace(R.id.my_data_fragment_container, MyTomatoClockDataFragmentV2.newInstance())?.commitAllowingStateLoss()
            currentFragment = MyTomatoClockDataFragmentV2.newInstance()
            MyTomatoClockDataFragmentV2.newInstance().refresh()
        }

        // This is the default page at view creation; the switch listeners above replace it on
        // later clicks.
        childFragmentManager.beginTransaction()?.replace(R.id.my_data_fragment_container, MyToDoDataFragmentV2.newInstance())?.commitAllowingStateLoss()
        currentFragment = MyToDoDataFragmentV2.newInstance()
    }

    private fun updateTotalData() {
        // Called from initFragment and onHiddenChanged; every lookup goes through getView()!!, so
        // this must run only while the view exists.
        val firstEnterTime = SharedPreferencesManager.getFirstEnterTime()
        // Elapsed milliseconds become whole days counted from one, so the first day shows 1; for
        // example, 36 hours after first entry gives 129600000 / 1000 / 86400 = 1, plus 1 = 2.
        val totalDays = (System.currentTimeMillis() - firstEnterTime) / 1000 / 86400 + 1
        getView()!!.findViewById<ThemeColorTextTextView>(R.id.total_days).text = "" + totalDays

        val toDoListFinishedSize = DBControllerNew.newInstance().toDoListFinishedSize
        getView()!!.findViewById<ThemeColorTextTextView>(R.id.total_finish_todo_num).text = "" + toDoListFinishedSize

        val tomatoClockHistoryItems = DBControllerNew.newInstance().getValidTomatoClockHistoryItem()
        // A Long sum of every valid history item's duration; an empty list leaves it at 0, so the
        // label shows 0.
        var totalTime = 0L
        for (oneTomatoClockHistoryItem in tomatoClockHistoryItems) {
            totalTime += oneTomatoClockHistoryItem.duration
        }
        // The sum is treated as milliseconds and shown as whole minutes with the remainder
        // dropped: 150000 becomes 150 seconds, then 2.
        getView()!!.findViewById<ThemeColorTextTextView>(R.id.total_tomato_num).text = "${(totalTime / 1000 / 60)}"

    }


    override fun refresh() {

    }
}
