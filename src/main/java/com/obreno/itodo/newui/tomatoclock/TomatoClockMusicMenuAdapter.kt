/*
 * Lists music options as DialogMenuItemView rows and keeps one of them selected. Each bound view
 * is remembered in itemViewList; a click goes to the outer onItemClickListener first, and only
 * when it accepts or is absent are all other remembered views deselected. defaultConfig marks its
 * matching row selected during binding and reports that itemId to the listener as if it had been
 * clicked. Assigning data refreshes the whole list.
 */
package com.obreno.itodo.newui.tomatoclock

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obreno.library.widget.DialogMenuItemView

class TomatoClockMusicMenuAdapter(context: Context, data: List<TomatoClockMusicMenuItemConfig>?) : RecyclerView.Adapter<TomatoClockMusicMenuAdapter.ViewHolder>() {
    class ViewHolder(itemView: DialogMenuItemView) : RecyclerView.ViewHolder(itemView) {
        var view = itemView
    }

    lateinit var context: Context
    /**
     * Holds each distinct view ever bound; a recycled view is added only once because of the
     * contains check below.
     */
    var itemViewList: MutableList<DialogMenuItemView> = mutableListOf()
    var data: List<TomatoClockMusicMenuItemConfig>? = listOf()
        /**
         * Runs on every assignment, including the one in init.
         */
        set (value) {
            field = value
            notifyDataSetChanged()
        }

    var defaultConfig: TomatoClockMusicMenuItemConfig? = null
    var selectedConfig: TomatoClockMusicMenuItemConfig? = null
    var onItemClickListener: DialogMenuItemView.OnItemClickListener? = null

    init {
        this.context = context
        this.data = data

        itemViewList.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = DialogMenuItemView(context)
        val holder = ViewHolder(itemView)
        return holder
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!itemViewList.contains(holder.view)) {
            itemViewList.add(holder.view)
        }

        // Runs on every bind, so the listener gets the default itemId again whenever that row is
        // rebound, for example after scrolling back to it.
        defaultConfig?.let { default ->
            if (data?.get(position)?.itemId == default.itemId) {
                holder.view.isSelected = true

                onItemClickListener?.onItemClick(default.itemId)
            }
        }

        // With null data or a missing entry, the row shows an empty title and itemId 0.
        holder.view.setData(data?.get(position)?.title ?: "", data?.get(position)?.itemId ?: 0)

        holder.view.onItemClickListener = object : DialogMenuItemView.OnItemClickListener {
            override fun onItemClick(itemId: Int): Boolean {
                onItemClickListener?.let {
                    // A false result vetoes the click: this row is deselected and the other rows
                    // keep their state.
                    if (!it.onItemClick(itemId)) {
                        holder.view.isSelected = false
                        return false
                    }
                }

                // Compares by identity, so only the clicked view keeps its selection.
                itemViewList.forEach {
                    if (it !== holder.view) {
                        it.isSelected = false
                    }
                }

                return true
            }
        }
    }
}
