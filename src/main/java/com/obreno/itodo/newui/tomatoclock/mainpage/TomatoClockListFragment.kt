/*
 * Shows the stored tomato clock entries as a list under a top bar that has a single title and an
 * add button. onViewCreated registers for SyncAndPulledEvent and builds the bar and the list.
 * refresh is reached from onResume and from that event, and it reloads entries from
 * DBControllerNew and pushes them into the adapter. When no entries come back, a prompt view is
 * shown in place of the list.
 */
package com.obreno.itodo.newui.tomatoclock.mainpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obreno.itodo.R
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.utils.JumpUtils
import com.obreno.library.eventbus.SyncAndPulledEvent
import com.obreno.library.fragment.BaseFragment
import com.obreno.library.utils.ChangeColorThemeManager
import com.obreno.library.widget.topnavigator.TopNavigatiorView
import com.obreno.library.widget.topnavigator.TopNavigatorItem

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * newInstance caches one fragment in the companion object, so every call after the first returns
 * that same object until it is destroyed.
 */
class TomatoClockListFragment:BaseFragment() {
    companion object {
        private var instance:TomatoClockListFragment? = null

        @JvmStatic
        fun newInstance(): TomatoClockListFragment {
            if (instance == null)
                instance = TomatoClockListFragment()
            return instance!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the cache only if it still points at this fragment, so destroying some other
        // instance cannot drop the cached one.
        if (instance === this) {
            instance = null
        }
    }

    override fun refresh() {
        refreshAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as AppCompatActivity).supportActionBar!!.hide()
        val root = inflater.inflate(R.layout.fragment_tomato_clock_list, null)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        initTopNavigators()
        initViews()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which refresh needs because it touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SyncAndPulledEvent) {
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initTopNavigators() {
        val navigators = arrayOf(
                TopNavigatorItem().apply {
                    title = "番茄钟"
                }
        )
        // Only one navigator item is given and its selection callback does nothing, so the bar
        // serves just as a title.
        view!!.findViewById<TopNavigatiorView>(R.id.tomato_clock_top_view).setData(navigators, object : TopNavigatiorView.OnTopNavigatorListener{
            override fun onItemSelected(title: String?, fragment: Fragment?) {
            }

        })
        // The menu is inflated on its own and then handed to the top view through refreshMenu; its
        // add button opens the screen for creating a new entry.
        val menuContainer = LayoutInflater.from(context).inflate(R.layout.menu_view_md_container, null)
        menuContainer.findViewById<View>(R.id.ic_add).setOnClickListener {
            JumpUtils.jumpToAddTomatoClockItemActivity(context)
        }
        view!!.findViewById<TopNavigatiorView>(R.id.tomato_clock_top_view).refreshMenu(menuContainer)
    }

    private fun initViews() {
        refreshAdapter()
        view!!.findViewById<FrameLayout>(R.id.content_container).setBackgroundColor(ChangeColorThemeManager.newInstance().getThemeBGColor())
        // Installs an adapter loaded straight from the database, then gives the list a vertical
        // LinearLayoutManager.
        view!!.findViewById<RecyclerView>(R.id.tomato_clock_list).adapter = TomatoClockListAdapter(context!!, DBControllerNew.newInstance().getTomatoClockItems().toMutableList())
        view!!.findViewById<RecyclerView>(R.id.tomato_clock_list).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Reloads on every resume, so the list matches the database each time the fragment comes back
     * to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Every lookup goes through view!!, so this must only run while the view exists. It creates
     * the adapter on first use and otherwise swaps the list in through
     * TomatoClockListAdapter.refresh.
     */
    private fun refreshAdapter() {
        val items = DBControllerNew.newInstance().getTomatoClockItems().toMutableList()
        if (view!!.findViewById<RecyclerView>(R.id.tomato_clock_list).adapter == null)
            view!!.findViewById<RecyclerView>(R.id.tomato_clock_list).adapter = TomatoClockListAdapter(context!!, DBControllerNew.newInstance().getTomatoClockItems().toMutableList())
        else
            (view!!.findViewById<RecyclerView>(R.id.tomato_clock_list).adapter as TomatoClockListAdapter).refresh(items)
        // With zero entries the empty view is shown with its prompt text, and with one or more it
        // is hidden, so each refresh sets it in both directions.
        if (items != null && items.size != 0)
            view!!.findViewById<View>(R.id.empty_view).visibility = View.GONE
        else {
            view!!.findViewById<TextView>(R.id.empty_text).text = "您还没有添加过番茄钟，请点击右上角添加"
            view!!.findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
        }
    }
}
