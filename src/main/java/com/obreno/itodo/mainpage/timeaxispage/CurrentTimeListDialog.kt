/*
 * A dialog version of the in-progress list. onCreate wires the adapter and cancel button. show()
 * reloads the list from DBController and then sets the width to the screen width minus 60 dp.
 * Unlike the activity, it has no empty view or outside-touch handling.
 */
package com.obreno.itodo.mainpage.timeaxispage

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.R
import com.obreno.itodo.database.DBController
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.widget.SingleDialogTopBarView

/**
 * Loading happens in show() rather than onCreate, so each showing reads the database again.
 */
class CurrentTimeListDialog : BaseDialog {

    lateinit var currentTimeListItemAdapter: CurrentTimeListItemAdapter

    constructor(context: Context) : super(context)
    /**
     * The style is passed through to BaseDialog as the dialog theme.
     */
    constructor(context: Context, style: Int) : super(context, style)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_current_time_list)

        initViews()
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.current_time_list).layoutManager = LinearLayoutManager(context)
        currentTimeListItemAdapter = CurrentTimeListItemAdapter(context)
        findViewById<RecyclerView>(R.id.current_time_list).adapter = currentTimeListItemAdapter

        findViewById<SingleDialogTopBarView>(R.id.top_bar).setOnCancelClickListener {
            dismiss()
        }
    }

    /**
     * 刷新 UI
     */
    private fun updateViews() {
        val list = DBController.newInstance().getCurrentTimeList()
        findViewById<SingleDialogTopBarView>(R.id.top_bar).setData("进行中：" + list.size)
        currentTimeListItemAdapter.todoItems = list
    }

    override fun show() {
        // super.show() runs first because it triggers onCreate on the first showing. That
        // initializes currentTimeListItemAdapter before updateViews assigns to it.
        super.show()

        updateViews()

        val params: WindowManager.LayoutParams? = window?.attributes
        // For example, 1080 minus dp2px's 180 gives 900.
        params?.width = BaseConfig.width - BaseConfig.dp2px(context, 60)
        window?.attributes = params
    }

}
