/*
 * A popup menu that lists the entries of TomatoClockMusicManager.list in a vertical RecyclerView.
 * Set selectedMenuItem and call setListener before the dialog is first shown, because onCreate
 * passes both to the adapter: selectedMenuItem as its default config, and itemClickListener as its
 * click listener. A missing listener throws at creation. Tapping the top bar's cancel action or
 * touching outside the dialog closes it.
 */
package com.obreno.itodo.newui.tomatoclock

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.widget.DialogMenuItemView
import com.obreno.library.widget.SingleDialogTopBarView

class TomatoClockMusicMenuDialog(context: Context) : BaseDialog(context) {

    var selectedMenuItem = TomatoClockMusicMenuItemConfig()
    lateinit var adapter: TomatoClockMusicMenuAdapter

    /**
     * lateinit, so setListener must run before onCreate reads it in initViews.
     */
    lateinit var itemClickListener: DialogMenuItemView.OnItemClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tomato_clock_music)
        setCanceledOnTouchOutside(true)
        initViews()
    }

    fun setListener(listener: DialogMenuItemView.OnItemClickListener) {
        this.itemClickListener = listener
    }

    private fun initViews() {
        val topBar = findViewById<SingleDialogTopBarView>(R.id.top_bar)
        topBar.setOnCancelClickListener {
            dismiss()
        }

        val menuList = findViewById<RecyclerView>(R.id.menu_list)
        menuList.layoutManager = LinearLayoutManager(context)
        // The adapter gets its data, default selection and click callback here, each time onCreate
        // runs.
        val adapter = TomatoClockMusicMenuAdapter(context, TomatoClockMusicManager.list)
        adapter.defaultConfig = selectedMenuItem
        adapter.onItemClickListener = itemClickListener
        menuList.adapter = adapter
    }

    /**
     * Window changes are made after super.show(), once the dialog window exists.
     */
    override fun show() {
        super.show()
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window!!.elevation = 0f
            }
            val layoutParams: WindowManager.LayoutParams = window!!.attributes
            // Integer maths multiplies first and then divides, so a BaseConfig.width of 1080 gives
            // 3 * 1080 / 5 = 648.
            layoutParams.width = 3 * BaseConfig.width / 5
            window!!.attributes = layoutParams
        }
    }
}
