/*
 * Shows the in-progress to-dos in an activity that behaves like a dialog. initViews sizes the
 * window, clears the decor background, wires the list adapter and makes the top bar's cancel
 * button or any touch outside the content box finish the activity. Every onStart reloads the list
 * from DBController, so the count, rows and empty view are fresh each time the screen comes back
 * into view.
 */
package com.obreno.itodo.mainpage.timeaxispage

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.R
import com.obreno.itodo.database.DBController
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.widget.SingleDialogTopBarView

/**
 * 显示进行中的待办
 */
class CurrentTimeListActivity : BaseActivity() {

    /**
     * Set up in initViews during onCreate, before onStart's updateViews reads it.
     */
    lateinit var currentTimeListItemAdapter: CurrentTimeListItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_current_time_list)

        initViews()
    }

    private fun initViews() {
        val params: WindowManager.LayoutParams? = window?.attributes
        // The width is the screen width minus 60 dp passed through dp2px. For example, 1080 - 180
        // = 900 when dp2px gives 180.
        params?.width = BaseConfig.width - BaseConfig.dp2px(this, 60)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        // A transparent decor lets the area around root_container show through.
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        findViewById<RecyclerView>(R.id.current_time_list).layoutManager = LinearLayoutManager(this)
        currentTimeListItemAdapter = CurrentTimeListItemAdapter(this)
        findViewById<RecyclerView>(R.id.current_time_list).adapter = currentTimeListItemAdapter

        findViewById<SingleDialogTopBarView>(R.id.top_bar).setOnCancelClickListener {
            finish()
        }
        // A touch inside root_container's left/right/top/bottom box is passed on. Any other touch
        // finishes the activity. Both paths return false, so the event is never consumed here.
        window.decorView.setOnTouchListener { _, event ->
            val x = event.x
            val y = event.y

            if (
                (x >= findViewById<LinearLayout>(R.id.root_container).left && x <= findViewById<LinearLayout>(R.id.root_container).right)
                &&
                (y >= findViewById<LinearLayout>(R.id.root_container).top && y <= findViewById<LinearLayout>(R.id.root_container).bottom)
            ) {
                return@setOnTouchListener false
            }

            // 空白处
            finish()

            false
        }
    }

    override fun onStart() {
        super.onStart()

        // Reloading here, not in onCreate, keeps the list current after returning from another
        // screen.
        updateViews()
    }

    /**
     * 刷新 UI
     */
    private fun updateViews() {
        val list = DBController.newInstance().getCurrentTimeList()
        // The title shows the count, for example "进行中：3" for three items.
        findViewById<SingleDialogTopBarView>(R.id.top_bar).setData("进行中：" + list.size)
        currentTimeListItemAdapter.todoItems = list

        // An empty list shows empty_view. Otherwise it is removed from layout with GONE.
        if (list.size == 0) {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
    }

}
