/*
 * Posted by MonthlyClickListener after a tap, it scrolls the dialog's loop-type ScrollView fully
 * to the bottom.
 */
package com.obreno.itodo.newui.additem

import android.view.View
import android.widget.ScrollView
import com.obreno.itodo.R

public class MonthlyScrollRunnable(private val listener: MonthlyClickListener) : Runnable {
    override fun run() {
        val scroll = listener.dialog.findViewById<ScrollView>(R.id.loop_type_container_scroll)
        scroll.fullScroll(View.FOCUS_DOWN)
    }
}
