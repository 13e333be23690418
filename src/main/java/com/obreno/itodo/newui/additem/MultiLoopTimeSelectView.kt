/*
 * Shows a grid of toggleable text cells for picking repeat times. The view inflates its layout,
 * reads a column count and a fill-style flag from XML, and then builds a grid RecyclerView backed
 * by ItemAdapter. Callers pass items and a listener to setData. Each tap flips a cell's selection,
 * and the adapter reports the new state together with that cell's ItemData.
 */
package com.obreno.itodo.newui.additem

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.widget.ThemeColorTextSelectableTextView
import kotlinx.android.synthetic.main.view_multi_loop_time_select.view.*

class MultiLoopTimeSelectView : FrameLayout {
    var styleFill: Boolean = false
    var spanCount: Int = 5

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
        View.inflate(context, R.layout.view_multi_loop_time_select, this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiLoopTimeSelectView)


        // Attributes are read by styleable index: index 0 gives the column count and index 1 the
        // fill flag, defaulting to 5 and false when absent.
        spanCount = a.getInteger(0, 5)
        styleFill = a.getBoolean(1, false)

        a.recycle()
        // initViews reads spanCount and styleFill only once, so changing those properties after
        // construction changes neither the grid's columns nor the adapter's style.
        initViews()
    }

    private fun initViews() {
        loop_time_list.layoutManager = GridLayoutManager(context, spanCount)
        // Only a bottom offset of 5 dp is added under each cell; no side or top spacing is set
        // here.
        loop_time_list.addItemDecoration(SpaceItemDecoration())
        mAdapter = ItemAdapter(context)
        mAdapter.styleFill = styleFill
        loop_time_list.adapter = mAdapter
    }

    lateinit var mAdapter: ItemAdapter

    // Replaces the whole list and the listener, then rebinds every cell; until this runs the
    // adapter's data is null and the grid is empty.
    fun setData(data: List<ItemAdapter.ItemData>, onItemSelectChangedListener: ItemAdapter.OnItemSelectChangedListener) {
        mAdapter.data = data
        mAdapter.onItemSelectChangedListener = onItemSelectChangedListener
        mAdapter.notifyDataSetChanged()
    }


    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = BaseConfig.dp2px(context, 5)
        }
    }

    class ItemAdapter(var context: Context) : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {
        var data: List<ItemData>? = null
        var onItemSelectChangedListener: OnItemSelectChangedListener? = null
        var styleFill: Boolean=false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_multi_loop_time_select_item, parent, false))


        /**
         * Null data counts as zero items, so onBindViewHolder is never reached before setData
         * supplies a list.
         */
        override fun getItemCount(): Int = data?.size ?: 0
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.loopTimeTV.text = data!![position].text
            holder.loopTimeTV.setStyleFill(styleFill)
            // A tap flips only the view's own selected state; ItemData.isSelected is not written
            // back, so the caller's listener has to track the changes.
            holder.loopTimeTV.setOnClickListener {
                it.isSelected = !it.isSelected
            }
            holder.loopTimeTV.onSelectChangedListener = object : ThemeColorTextSelectableTextView.OnSelectChangedListener {
                override fun onSelectedChanged(isSelected: Boolean) {
                    onItemSelectChangedListener?.onItemSelectedChanged(isSelected, data!![position])
                }
            }
            // The stored selection is applied last, after the listener is attached, so a recycled
            // holder shows this item's state rather than the previous item's.
            holder.loopTimeTV.isSelected = data!![position].isSelected
        }

        interface OnItemSelectChangedListener {
            fun onItemSelectedChanged(isSelected: Boolean, itemData: ItemData)
        }


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var loopTimeTV: ThemeColorTextSelectableTextView = itemView.findViewById(R.id.loop_time_text)
        }

        /**
         * The adapter reads only text and isSelected; time is carried for the caller, who gets the
         * whole ItemData back in the listener.
         */
        class ItemData(var text: String, var time: Long, var isSelected: Boolean)
    }


}
