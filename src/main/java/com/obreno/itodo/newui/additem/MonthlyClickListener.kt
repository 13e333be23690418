/*
 * Handles a tap on the monthly row: passes the row's hook image to the dialog's
 * onItemSelectedChanged, then posts a scroll to the bottom.
 */
package com.obreno.itodo.newui.additem

import android.view.View
import android.widget.ImageView
import com.obreno.itodo.R

public class MonthlyClickListener(val dialog: ChooseLoopTypeDialog) :View.OnClickListener{
    override fun onClick(view: View?) {
        val hook = dialog.findViewById<ImageView>(R.id.loop_type_hook_monthly)
        dialog.onItemSelectedChanged(hook)
        view!!.post(MonthlyScrollRunnable(this))
    }
}
