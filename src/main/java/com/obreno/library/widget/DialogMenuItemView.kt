/*
 * Makes one selectable full-width row for a dialog menu. A click flips the row's selected state
 * and reports itemId to the listener, whose Boolean result is ignored here. setData fills the
 * title and the id, and unSelected clears selection on both the row and its inner container.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.View

import com.obreno.library.R

import kotlinx.android.synthetic.main.view_pay_menu_item.view.*

class DialogMenuItemView : FrameLayout {

    var itemId: Int = 0
    var onItemClickListener:  OnItemClickListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        View.inflate(context, R.layout.view_pay_menu_item, this)
        // Sets match-width, wrap-height params; a parent that adds the view with its own params
        // replaces these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener{
            // The toggle happens before the callback, so the listener already sees the new state.
            isSelected = !isSelected
            onItemClickListener?.onItemClick(itemId)
        }
    }

    fun setData(title: String, itemId: Int) {
        pay_menu_item_title.text = title
        this.itemId = itemId
    }

    fun unSelected() {
        isSelected = false
        pay_menu_item_container.isSelected = false
    }

    fun setTitle(text: String?) {
        if (null == text || text.length == 0) {
            title.visibility = View.GONE
            return
        }
        title.text = text
        title.visibility = View.VISIBLE
    }

    interface OnItemClickListener {
        fun onItemClick(itemId: Int): Boolean
    }
}
