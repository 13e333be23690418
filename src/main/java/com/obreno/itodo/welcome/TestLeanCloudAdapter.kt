package com.obreno.itodo.welcome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.library.base.BaseTimeUtils

class TestLeanCloudAdapter(context: Context) :
    RecyclerView.Adapter<TestLeanCloudAdapter.ViewHolder>() {
    /**
     * A null list is allowed and is reported as zero items.
     */
    var todoItems: List<ToDoItem>? = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    lateinit var context: Context

    init {
        this.context = context
    }

    class ViewHolder : RecyclerView.ViewHolder {
        lateinit var index //索引
                : TextView
        lateinit var id //ID
                : TextView
        lateinit var title //标题
                : TextView
        var time //时间
                : TextView

        lateinit var toDoItemLayout //整个内容布局
                : View

        constructor(itemView: View) : super(itemView) {
            toDoItemLayout = itemView

            index = toDoItemLayout.findViewById(R.id.index)
            id = toDoItemLayout.findViewById(R.id.id)
            title = toDoItemLayout.findViewById(R.id.title)
            time = toDoItemLayout.findViewById(R.id.time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.activity_test_lean_cloud_item,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Because the count is 0 for null or empty lists, onBindViewHolder is only reached with a
        // non-null list, so its non-null assertion holds.
        return if (todoItems != null && !todoItems!!.isEmpty()) todoItems!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = todoItems!![position]
        // The index shows the 0-based position, so the first row reads 0 regardless of the item's
        // id.
        holder.index.text = position.toString()
        holder.id.text = itemData.id.toString()
        holder.title.text = itemData.title.toString()
        holder.time.text = BaseTimeUtils.getStringTimeShort(itemData.startTime)
    }
}
