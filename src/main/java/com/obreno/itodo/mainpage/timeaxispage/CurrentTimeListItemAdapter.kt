package com.obreno.itodo.mainpage.timeaxispage

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.mainpage.fourquadrantpage.ToDoItemLayout

class CurrentTimeListItemAdapter(var context: Context): RecyclerView.Adapter<CurrentTimeListItemAdapter.ViewHolder>() {

    /**
     * Every assignment, even of the same list, calls notifyDataSetChanged. Changing a list in
     * place does not refresh the rows.
     */
    var todoItems: List<ToDoItem> = mutableListOf()
    set(value) {
        field = value

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return todoItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = ToDoItemLayout(context)
        return ViewHolder(itemView);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Non-recyclable holders are not put back into the pool for reuse.
        holder.setIsRecyclable(false)
        holder.toDoItemLayout.setData(todoItems[position], null, false)
    }

    class ViewHolder(itemView: ToDoItemLayout): RecyclerView.ViewHolder(itemView) {
        lateinit var toDoItemLayout: ToDoItemLayout

        init {
            toDoItemLayout = itemView

            // 重置宽高
            var layoutParams = itemView.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            itemView.layoutParams = layoutParams
        }
    }

}
