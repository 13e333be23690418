/*
 * Shows sub to-do items as rows pairing a check icon with text that is struck through once the
 * item is finished, and toggles the finished state on tap. Replacing subTodoItems rebinds every
 * row. A tap flips the icon, writes the new state into the bound SubToDoItem, reports the item id
 * and state to the listener, then animates the line.
 */
package com.obreno.itodo.newui.showitem

import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obreno.itodo.R
import com.obreno.itodo.bean.SubToDoItem
import com.obreno.library.widget.MiddleLineTextView
import com.obreno.library.widget.RectangleFinishView

import java.util.ArrayList

class ShowSubToDoItemAdapter(context: Context) :
    RecyclerView.Adapter<ShowSubToDoItemAdapter.ViewHolder>() {

    lateinit var context: Context
    var onCheckedChangedListener: OnCheckedChangedListener? = null

    /**
     * Any assignment, including null, refreshes the whole list; a null or empty list yields zero
     * rows.
     */
    var subTodoItems: List<SubToDoItem>? = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        this.context = context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_sub_todo_item_show, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (subTodoItems.isNullOrEmpty()) {
            0
        } else {
            subTodoItems!!.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder is marked non-recyclable, so RecyclerView will not reuse it for another
        // position.
        holder.setIsRecyclable(false)
        val subTodoItem = subTodoItems!![position]
        holder.itemText.text = subTodoItem.title
        holder.itemText.drawMiddleLine = subTodoItem.hasFinished
        holder.itemIcon.isChecked = subTodoItem.hasFinished
        holder.id = subTodoItem.id
        holder.subToDoItem = subTodoItem

        // The icon's flipped state drives every later step. Tapping an unchecked item sets
        // hasFinished to true, calls the listener with (id, true) and animates the strike-through
        // line in. The item is changed in place, so a later rebind shows the new state.
        holder.itemView.setOnClickListener {
            holder.itemIcon.isChecked = !holder.itemIcon.isChecked
            holder.subToDoItem?.let {
                it.hasFinished = holder.itemIcon.isChecked
            }
            onCheckedChangedListener?.onCheckedChanged(holder.id, holder.itemIcon.isChecked)
            holder.itemText.setMiddleLineWithAnimate(holder.itemIcon.isChecked)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var itemIcon: RectangleFinishView
        lateinit var itemText: MiddleLineTextView
        var textWatcher: TextWatcher? = null
        var subToDoItem: SubToDoItem? = null
        /**
         * Copied from the item on each bind and passed to the listener on tap.
         */
        var id: Long = 0L

        init {
            itemIcon = itemView.findViewById(R.id.item_to_do_icon)
            itemText = itemView.findViewById(R.id.sub_todo_item_show)
        }
    }

    interface OnCheckedChangedListener {
        fun onCheckedChanged(id: Long, checked: Boolean)
    }
}
