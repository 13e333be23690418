/*
 * Lists a to-do item's sub-items in one of two modes fixed at inflation: read-only through
 * ShowSubToDoItemAdapter, or editable through EditSubToDoItemAdapter, which is the default. The
 * list does not scroll by itself, so it grows to its content inside an outer scroller. Items go in
 * through setSubTodoItems and come back through getSubTodoItems, each routed to whichever adapter
 * exists. The checked-change listener reaches only the show adapter.
 */
package com.obreno.itodo.newui.additem

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.obreno.itodo.R
import com.obreno.itodo.bean.SubToDoItem
import com.obreno.itodo.newui.showitem.ShowSubToDoItemAdapter
import kotlinx.android.synthetic.main.view_sub_items.view.*

class SubItemsView : FrameLayout {
    // Starts as an empty list, so an edit adapter built during init gets an empty mutable list
    // rather than null.
    private var subTodoItems: List<SubToDoItem>? = ArrayList()


    fun setSubTodoItems(subTodoItems: List<SubToDoItem>?) {
        this.subTodoItems = subTodoItems
        if (showAdapter != null) {
            showAdapter?.subTodoItems = subTodoItems
        }
        if (editAdapter != null) {
            // The edit adapter gets its own mutable copy, so edits there leave the caller's list
            // untouched.
            editAdapter?.subTodoItems = subTodoItems?.toMutableList()
        }
    }

    fun setItemCheckedChangedListener(onCheckedChangedListener: ShowSubToDoItemAdapter.OnCheckedChangedListener?) {
        // The listener is also stored; in edit mode there is no show adapter, so it has no effect
        // there.
        this.onCheckedChangedListener = onCheckedChangedListener
        showAdapter?.onCheckedChangedListener = onCheckedChangedListener
    }

    var editAdapter: EditSubToDoItemAdapter? = null
    var showAdapter: ShowSubToDoItemAdapter? = null
    var onCheckedChangedListener: ShowSubToDoItemAdapter.OnCheckedChangedListener? = null


    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        View.inflate(context, R.layout.view_sub_items, this)
        // With vertical scrolling disabled and the view not a scroll container, the RecyclerView
        // takes its full content height instead of scrolling inside the parent.
        sub_items_rv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        sub_items_rv.isScrollContainer = false


        val a = context.obtainStyledAttributes(attrs, R.styleable.SubItemsView, defStyle, 0)

        if (a != null) {
            // First styleable attribute switches the view to read-only show mode
            if (a.getBoolean(0, false)) {
                showAdapter = ShowSubToDoItemAdapter(context)
                // During construction this field is still null, so a listener only takes effect
                // when set later through setItemCheckedChangedListener.
                showAdapter?.onCheckedChangedListener = onCheckedChangedListener
                val lp = sub_items_rv.layoutParams
                // In show mode the list's width wraps to its content.
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                sub_items_rv.layoutParams = lp
            }
        }
        a.recycle()

        if (showAdapter != null) {
            sub_items_rv.adapter = showAdapter
            showAdapter?.subTodoItems = subTodoItems
        } else {
            editAdapter = EditSubToDoItemAdapter(context)
            sub_items_rv.adapter = editAdapter
            editAdapter?.subTodoItems = subTodoItems?.toMutableList()
        }
    }

    public fun getSubTodoItems(): List<SubToDoItem>? {
        when {
            showAdapter != null -> {
                return showAdapter?.subTodoItems
            }
            editAdapter != null -> {
                val subTodoItems = editAdapter?.subTodoItems
                // Rows with a blank title are dropped; for example, rows titled "A", "  " and "B"
                // come back as just A and B.
                return subTodoItems?.filter { !it.title.isBlank() }
            }
        }
        return null
    }

    public fun focusOnLastEdit() {
        // Does nothing in show mode, where the adapter is not an EditSubToDoItemAdapter.
        if (sub_items_rv.adapter != null && sub_items_rv.adapter is EditSubToDoItemAdapter) {
            (sub_items_rv.adapter as EditSubToDoItemAdapter).focusOnLastEdit()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d("SubItemsView", "onAttachedToWindow")
    }
}
