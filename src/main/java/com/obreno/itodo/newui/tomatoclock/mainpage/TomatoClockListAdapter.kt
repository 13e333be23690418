/*
 * Feeds tomato clock entries into a RecyclerView, inflating one item_tomato_clock row per entry
 * and filling it in onBindViewHolder. The list lives in the mutable data field. refresh replaces
 * that list wholesale and has every row rebound, and a null list counts as zero rows. Each bound
 * row gets a rounded clip, a rotating background, title and duration text, and click handlers that
 * pass the entry's localId to JumpUtils.
 */
package com.obreno.itodo.newui.tomatoclock.mainpage

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obreno.itodo.R
import com.obreno.itodo.bean.TomatoClockListItem
import com.obreno.itodo.utils.JumpUtils
import com.obreno.library.base.BaseConfig
import com.obreno.library.vip.VipManager

class TomatoClockListAdapter(context: Context, var data: MutableList<TomatoClockListItem>?) : RecyclerView.Adapter<TomatoClockListAdapter.ViewHolder>() {
    lateinit var context: Context

    init {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tomato_clock, parent, false))
    }

    /**
     * Replaces the list instead of merging, so callers must pass the full current list;
     * notifyDataSetChanged then rebinds every visible row against it.
     */
    fun refresh(data: MutableList<TomatoClockListItem>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: TomatoClockListAdapter.ViewHolder, position: Int) {
        val item = data?.get(position)
        holder.let {
            // Rounded corners are only available from Lollipop on
            if (Build.VERSION.SDK_INT >= 21) {
                it.container.outlineProvider = object:ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // The corner radius is 5dp converted to pixels, and the rectangle is built
                        // from the view's current width and height.
                        outline.setRoundRect(0, 0, view.width, view.height, BaseConfig.dp2px(context, 5).toFloat())
                    }
                }
                it.container.clipToOutline = true
            }
            if (VipManager.isVip())
                // Backgrounds cycle by position. VIP users get 23 drawables and others the first
                // 10, so position 24 uses bg_item_2 for VIP (24 % 23 = 1) and bg_item_5 otherwise
                // (24 % 10 = 4).
                it.container.setBackgroundResource(arrayListOf(R.drawable.bg_item_1, R.drawable.bg_item_2, R.drawable.bg_item_3, R.drawable.bg_item_4, R.drawable.bg_item_5, R.drawable.bg_item_6, R.drawable.bg_item_7, R.drawable.bg_item_8, R.drawable.bg_item_9, R.drawable.bg_item_10, R.drawable.bg_item_11, R.drawable.bg_item_12, R.drawable.bg_item_13, R.drawable.bg_item_14, R.drawable.bg_item_15, R.drawable.bg_item_16, R.drawable.bg_item_17, R.drawable.bg_item_18, R.drawable.bg_item_19, R.drawable.bg_item_20, R.drawable.bg_item_21, R.drawable.bg_item_22, R.drawable.bg_item_23)[position % 23])
            else
                it.container.setBackgroundResource(arrayListOf(R.drawable.bg_item_1, R.drawable.bg_item_2, R.drawable.bg_item_3, R.drawable.bg_item_4, R.drawable.bg_item_5, R.drawable.bg_item_6, R.drawable.bg_item_7, R.drawable.bg_item_8, R.drawable.bg_item_9, R.drawable.bg_item_10)[position % 10])
            it.title.text = item?.title
            if (item?.type == TomatoClockListItem.TYPE_UP)
                it.duration.text = "正计时"
            else
                it.duration.text = ((item?.time ?: 0L) / 60000L).toString() + "分钟"
            // Tap and long press both open the entry's detail screen. The long-press handler
            // returns true to consume the press, so no tap follows it.
            it.itemView.setOnClickListener {
                JumpUtils.jumpToShowTomatoClockItemActivity(context, item?.localId)
            }
            it.itemView.setOnLongClickListener {
                JumpUtils.jumpToShowTomatoClockItemActivity(context, item?.localId)
                return@setOnLongClickListener true
            }
            // The start button launches the clock itself for this entry, not its details.
            it.start.setOnClickListener {
                JumpUtils.jumpToTomatoClockActivityWithListItem(context, item?.localId)
            }

        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var container: ViewGroup
        lateinit var title: TextView
        lateinit var duration: TextView
        lateinit var start: TextView

        init {
            container = itemView.findViewById(R.id.tomato_clock_container)
            title = itemView.findViewById(R.id.tomato_clock_title)
            duration = itemView.findViewById(R.id.tomato_clock_duration)
            start = itemView.findViewById(R.id.tomato_clock_start)
        }
    }
}
