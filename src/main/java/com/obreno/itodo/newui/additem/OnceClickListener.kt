/*
 * Handles a tap on the once row: passes the row's hook image to onItemSelectedChanged, then posts
 * a scroll to the top.
 */
package com.obreno.itodo.newui.additem

import android.view.View
import android.widget.ImageView
import com.obreno.itodo.R

public class OnceClickListener(val dialog: ChooseLoopTypeDialog) :View.OnClickListener{
    override fun onClick(view: View?) {
        val hook = dialog.findViewById<ImageView>(R.id.loop_type_hook_once)
        dialog.onItemSelectedChanged(hook)
        view!!.post(OnceScrollRunnable(this))
    }
}
