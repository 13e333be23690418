/*
 * Inflates the 我的 page and wires its three rows: two open setting activities, and the third shows
 * BottomItemsSettingDialog over this page.
 */
package com.obreno.itodo.newui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obreno.itodo.R
import com.obreno.itodo.widget.BottomItemsSettingDialog

/**
 * The 我的 tab: entries for the main-page layout, the to-do editing defaults and the bottom items.
 */
class MineFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, since the fragment attaches the returned
        // view itself.
        val root = inflater.inflate(R.layout.fragment_mine, container, false)
        root.findViewById<View>(R.id.mine_main_page_composing).setOnClickListener {
            startActivity(Intent(context, MainPageComposingSettingActivity::class.java))
        }
        root.findViewById<View>(R.id.mine_todo_edit).setOnClickListener {
            startActivity(Intent(context, ToDoEditSettingActivity::class.java))
        }
        root.findViewById<View>(R.id.mine_bottom_items).setOnClickListener {
            // requireContext throws when the fragment is detached; a click on this fragment's own
            // view comes while it has a context.
            BottomItemsSettingDialog(requireContext()).show()
        }
        return root
    }
}
