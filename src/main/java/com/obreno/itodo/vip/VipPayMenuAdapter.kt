/*
 * Binds PayMenuItemConfig entries to VipPayMenuItemView rows and keeps a single row selected.
 * Every bound view is remembered in itemViewList. A click records selectedConfig, deselects the
 * other remembered views and forwards the click to onItemClickListener. When defaultConfig is set,
 * the row with the same menuType is marked selected and reported when it is bound.
 */
package com.obreno.itodo.vip

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obreno.library.vip.PayMenuItemConfig
import com.obreno.library.widget.VipPayMenuItemView

/**
 * 支付Menu Adapter
 */
class VipPayMenuAdapter(context: Context, data: List<PayMenuItemConfig>?) : RecyclerView.Adapter<VipPayMenuAdapter.ViewHolder>() {

    lateinit var context: Context
    var itemViewList: MutableList<VipPayMenuItemView> = mutableListOf()
    var defaultConfig: PayMenuItemConfig? = null
    var onItemClickListener: VipPayMenuItemView.OnItemClickListener? = null
    var selectedConfig: PayMenuItemConfig? = null

    /**
     * Every assignment refreshes the list, including the one made in init.
     */
    var data: List<PayMenuItemConfig>? = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        this.context = context
        this.data = data
        itemViewList.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipPayMenuAdapter.ViewHolder {

        val view = VipPayMenuItemView(context)

        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        // A null or empty list shows no rows.
        return if (data != null && data!!.isNotEmpty()) {
            data!!.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: VipPayMenuAdapter.ViewHolder, position: Int) {
        // Recycled holders reuse their views, so each view is added once, and the list grows only
        // with newly created holders.
        if (!itemViewList.contains(holder.view)) {
            itemViewList.add(holder.view)
        }
        // This runs on every bind of the matching row, so the listener can fire again as that row
        // scrolls back into view. It passes defaultConfig, not the bound entry.
        if (defaultConfig != null) {
            if (data?.get(position)?.menuType == defaultConfig?.menuType) {
                holder.view.isSelected = true
                onItemClickListener?.onItemClick(defaultConfig)
            }
        }

        // The row is built from menuType alone, and a null entry gives 0.
        holder.view.setData(data?.get(position)?.menuType ?: 0)
        holder.view.onItemClickListener = object : VipPayMenuItemView.OnItemClickListener{
            override fun onItemClick(payMenuItemConfig: PayMenuItemConfig?) {
                selectedConfig = payMenuItemConfig
                // The clicked view's own selected state is not set here.
                itemViewList.forEachIndexed { index, vipPayMenuItemView ->
                    if (vipPayMenuItemView !== holder.view) {
                        vipPayMenuItemView.isSelected = false
                    }
                }
                onItemClickListener?.onItemClick(payMenuItemConfig)
            }
        }
    }

    class ViewHolder(itemView: VipPayMenuItemView) : RecyclerView.ViewHolder(itemView) {

        var view: VipPayMenuItemView = itemView
    }

}
