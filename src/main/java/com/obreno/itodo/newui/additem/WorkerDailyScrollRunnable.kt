/*
 * Posted by WorkerDailyClickListener after a tap, it scrolls the dialog's loop-type ScrollView
 * fully to the top of the list.
 */
package com.obreno.itodo.newui.additem

import android.view.View
import android.widget.ScrollView
import com.obreno.itodo.R

public class WorkerDailyScrollRunnable(private val listener: WorkerDailyClickListener) : Runnable {
    override fun run() {
        val scroll = listener.dialog.findViewById<ScrollView>(R.id.loop_type_container_scroll)
        scroll.fullScroll(View.FOCUS_UP)
    }
}
