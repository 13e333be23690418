/*
 * Builds the list of bottom tabs at creation, each pairing a title, an icon and a page, and hands
 * it to BottomNavigatiorView. The view's selection callback swaps the visible page in one fragment
 * transaction. The two optional tabs are read from SharedPreferencesManager only here, so a
 * changed setting shows once the activity is created again.
 */
package com.obreno.itodo.newui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obreno.itodo.R
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.newui.todocontainer.ToDoContainerFragment
import com.obreno.itodo.newui.tomatoclock.mainpage.TomatoClockListFragment
import com.obreno.library.base.BaseActivity
import com.obreno.library.widget.bottomnavigator.BottomNavigatiorView
import com.obreno.library.widget.bottomnavigator.BottomNavigatorItem

/**
 * The bottom-navigation screen: 待办, 番茄钟 and 多维 while their bottom-item settings are on, 数据
 * and 我的. A tab's page is added once and then shown or hidden.
 */
class BottomNavigationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are cached single instances, so no restored copies are taken back.
        super.onCreate(null)
        setContentView(R.layout.activity_bottom_navigation)

        // The to-do tab is always first. With both optional settings off there are three tabs;
        // with both on, five.
        val items = mutableListOf(item(R.string.bottom_nav_todo, R.drawable.ic_four_quadrant, ToDoContainerFragment.newInstance()))
        if (SharedPreferencesManager.getBottomItemTomatoClockList()) {
            items.add(item(R.string.bottom_nav_tomato_clock, R.drawable.ic_todo_tomato, TomatoClockListFragment.newInstance()))
        }
        if (SharedPreferencesManager.getBottomItemMultiDimension()) {
            items.add(item(R.string.bottom_nav_multi_dimension, R.drawable.ic_both, MultiDimensionContainerFragment.newInstance()))
        }
        items.add(item(R.string.bottom_nav_data, R.drawable.ic_time_axis, MyDataContainerFragment.newInstance()))
        items.add(item(R.string.bottom_nav_mine, R.drawable.ic_sign_in, MineFragment()))

        findViewById<BottomNavigatiorView>(R.id.bottom_navigator).setData(items.toTypedArray(),
            object : BottomNavigatiorView.OnBottomNavigatorListener {
                override fun onItemSelected(title: String?, fragment: Fragment?) {
                    // A selection that arrives while the activity is closing is ignored, since a
                    // destroyed fragment manager cannot take a transaction.
                    if (isFinishing || supportFragmentManager.isDestroyed) {
                        return
                    }
                    val transaction = supportFragmentManager.beginTransaction()
                    // Every other added fragment is hidden, not just the last selected one, so
                    // exactly one page stays visible however many have been added.
                    for (added in supportFragmentManager.fragments) {
                        if (added != fragment) {
                            transaction.hide(added)
                        }
                    }
                    // A page is added to the container on its first selection and only shown after
                    // that, so its view and state survive tab switches.
                    if (fragment!!.isAdded) {
                        transaction.show(fragment)
                    } else {
                        transaction.add(R.id.bottom_navigation_container, fragment)
                    }
                    // commitAllowingStateLoss commits even after the activity state has been
                    // saved, where commit would throw.
                    transaction.commitAllowingStateLoss()
                }
            })
    }

    /**
     * The title resource is resolved to text here because the item holds a string.
     */
    private fun item(title: Int, icon: Int, page: Fragment) = BottomNavigatorItem().apply {
        this.title = getString(title)
        iconRes = icon
        fragment = page
    }
}
