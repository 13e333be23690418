/*
 * Hosts a top navigator with two tabs, one showing the project list and one the label list, and
 * swaps the chosen list into a child container. newInstance hands out one cached fragment, kept in
 * a companion field until onDestroy clears it. Once the view exists, initTopNavigators builds the
 * tab items and registers a selection listener that replaces the child fragment and records it in
 * currentFragment. It then installs an add button whose clicks go to whichever list is current.
 */
package com.obreno.itodo.newui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.obreno.itodo.R
import com.obreno.itodo.label.AbstractLabelListFragment
import com.obreno.itodo.label.LabelListFragment
import com.obreno.itodo.project.ProjectListFragment
import com.obreno.library.fragment.BaseFragment
import com.obreno.library.widget.topnavigator.TopNavigatiorView
import com.obreno.library.widget.topnavigator.TopNavigatorItem

class MultiDimensionContainerFragment : BaseFragment() {

    protected lateinit var topNavigatorItems: Array<TopNavigatorItem>

    /**
     * Set by the tab listener after each replace and read by the add button; the shown code
     * assigns it nowhere else, so add clicks do nothing while it is still null.
     */
    var currentFragment: AbstractLabelListFragment? = null

    companion object {
        private var instance: MultiDimensionContainerFragment? = null

        @JvmStatic
        fun newInstance(): MultiDimensionContainerFragment {
            // Until it is destroyed, every call after the first returns this same cached fragment object.
            if (instance == null) {
                instance = MultiDimensionContainerFragment()
            }
            return instance!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the cached object clears the field; destroying any other instance of this class
        // leaves the cache as it is.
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
        // throws here.
        actionBar!!.hide()
        // Inflated with a null parent, so no layout parameters from a container are applied to the
        // root.
        return inflater.inflate(R.layout.fragment_multi_dimension_container, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTopNavigators()
    }

    private fun initTopNavigators() {
        val projectTag = TopNavigatorItem()
        projectTag.title = "项目"
        projectTag.fragment = ProjectListFragment.newInstance()

        val public = TopNavigatorItem()
        public.title = "标签"
        public.fragment = LabelListFragment.newInstance()

        // This array order is the tab order given to the navigator: the project list first, the
        // label list second.
        topNavigatorItems = arrayOf(projectTag, public)

        this.getView()!!.findViewById<TopNavigatiorView>(R.id.multi_dimension_container)
            .setData(topNavigatorItems, object : TopNavigatiorView.OnTopNavigatorListener {
                override fun onItemSelected(
                    title: String?,
                    fragment: Fragment?
                ) {
                    // Skips the transaction when the activity is finishing or either fragment
                    // manager is already destroyed.
                    if (activity!!.isFinishing || fragmentManager!!.isDestroyed || childFragmentManager.isDestroyed) {
                        return
                    }
                    val transaction = childFragmentManager.beginTransaction()
                    transaction
                        .replace(R.id.multi_dimension__fragment_container, fragment!!)
                        .commitAllowingStateLoss()

                    // The cast requires every tab fragment, the project list included, to be an
                    // AbstractLabelListFragment, or it throws after the replace has already been
                    // committed.
                    currentFragment = fragment as AbstractLabelListFragment
                }
            })
        // This view becomes the navigator's menu through refreshMenu below; its add button calls
        // onClickAdd on whichever list is current at click time.
        var view = LayoutInflater.from(context).inflate(R.layout.menu_view_md_container, null)
        view.findViewById<View>(R.id.ic_add).setOnClickListener {
            currentFragment?.onClickAdd()
        }
        this.getView()!!.findViewById<TopNavigatiorView>(R.id.multi_dimension_container)
            .refreshMenu(view)
    }


    override fun refresh() {

    }
}
