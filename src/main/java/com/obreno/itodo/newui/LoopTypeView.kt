/*
 * A horizontal row of loop-type choices for a to-do item: three direct buttons (normal, daily,
 * working-day daily) and a "more" button. A tap on a direct button goes through setType. setType
 * notifies the listener when the type really changes, stores the new type and moves the highlight.
 * Weekly, monthly and yearly types are shown by relabeling the "more" button and highlighting it.
 * Tapping "more" hides the keyboard and opens ChooseLoopTypeDialog. The view starts as TYPE_NORMAL
 * with the normal button highlighted.
 */
package com.obreno.itodo.newui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.newui.additem.ChooseLoopTypeDialog
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseWindowUtils
import com.obreno.library.widget.ThemeColorBGTextView
import kotlinx.android.synthetic.main.view_loop_type.view.*

class LoopTypeView:LinearLayout {

    constructor(context: Context) : super(context){
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context,attrs, defStyle){
        init(attrs, defStyle)
    }

    private var onLoopTypeChangedListener: OnLoopTypeChangedListener? = null
    // The button currently marked as selected. refreshSelectedView clears it before marking a new
    // one, so at most one button is selected.
    var selectedView: ThemeColorBGTextView? = null
    // Starts as TYPE_NORMAL to match the highlight set in initViews. setType compares against this
    // value to decide whether to notify the listener.
    private var currentType = ToDoItem.TYPE_NORMAL

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        orientation = HORIZONTAL
        setWillNotDraw(false)
        View.inflate(context, R.layout.view_loop_type, this)
        // Adds 5 dp of padding at the top and bottom, converted to pixels for the screen density.
        this.setPadding(0,BaseConfig.dp2px(context,5),0,BaseConfig.dp2px(context,5))

        initViews()
    }

    fun getOnLoopTypeChangedListener(): OnLoopTypeChangedListener? {
        return onLoopTypeChangedListener
    }

    fun setOnLoopTypeChangedListener(onLoopTypeChangedListener: OnLoopTypeChangedListener?) {
        this.onLoopTypeChangedListener = onLoopTypeChangedListener
    }

    fun getLoopType(): Int {
        return currentType
    }

    fun setType(loopType: Int) {
        setType(loopType,true)
    }

    // The listener fires only when the type differs and needToCallListener is true, and it fires
    // before currentType is updated. Passing false changes the display without a callback. A
    // loopType that matches no branch is still stored, but the label and highlight stay as they
    // were.
    fun setType(loopType: Int, needToCallListener: Boolean) {
        if (currentType != loopType && needToCallListener) {
            onLoopTypeChangedListener?.onLoopTypeChanged(loopType)
        }
        currentType = loopType
        if (loopType == ToDoItem.TYPE_NORMAL) {
            type_more.text = "更多..."
            refreshSelectedView(type_normal)
        } else if (loopType == ToDoItem.TYPE_DAILY) {
            type_more.text = "更多..."
            refreshSelectedView(type_daily)
        } else if (loopType == ToDoItem.TYPE_WORKER_DAILY) {
            type_more.text = "更多..."
            refreshSelectedView(type_worker_daily)
        } else if (loopType == ToDoItem.TYPE_WEEKLY) {
            // Weekly, monthly and yearly all share the "more" button, so its text shows which one
            // is active. The first three types reset it to the generic label.
            type_more.text = "每周..."
            refreshSelectedView(type_more)
        } else if (loopType == ToDoItem.TYPE_MONTHLY) {
            type_more.text = "每月..."
            refreshSelectedView(type_more)
        } else if (loopType == ToDoItem.TYPE_YEARLY) {
            type_more.text = "每年..."
            refreshSelectedView(type_more)
        }
    }

    private fun initViews() {
        type_normal.setOnClickListener{ setType(ToDoItem.TYPE_NORMAL) }
        type_daily.setOnClickListener{ setType(ToDoItem.TYPE_DAILY) }
        type_worker_daily.setOnClickListener{ setType(ToDoItem.TYPE_WORKER_DAILY) }
        type_more.setOnClickListener{ showMoreDialog() }
        // Matches the initial currentType and does not call the listener.
        refreshSelectedView(type_normal)
    }

    private fun showMoreDialog() {
        BaseWindowUtils.hideKeyboard(this)
        val chooseLoopTypeDialog = ChooseLoopTypeDialog(context)
        // Applies the NoAnimationDialog window animations. window is asserted non-null here.
        chooseLoopTypeDialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
        chooseLoopTypeDialog.show()
    }

    // Unselects the previous button before selecting the given one. Passing the view that is
    // already selected leaves it selected.
    fun refreshSelectedView(view: ThemeColorBGTextView) {
        if (selectedView != null) {
            selectedView!!.isSelected = false
        }
        selectedView = view
        if (selectedView != null) {
            selectedView!!.isSelected = true
        }
    }

    interface OnLoopTypeChangedListener {
        fun onLoopTypeChanged(loopType: Int)
    }

}
