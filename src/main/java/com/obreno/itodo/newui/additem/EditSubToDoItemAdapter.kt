/*
 * Backs a RecyclerView of editable sub-item rows: one EditText for each SubToDoItem in
 * subTodoItems, plus a trailing empty row for adding an entry. Each row's text watcher writes
 * typed text into the matching item's title. On the trailing row it instead appends a new
 * SubToDoItem and rebinds every row with notifyDataSetChanged. focusIndex carries focus across
 * that rebind. focusOnLastEdit focuses the trailing row at once, or sets needTofocusLast so the
 * row's next bind does it.
 */
package com.obreno.itodo.newui.additem

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obreno.itodo.R
import com.obreno.itodo.bean.SubToDoItem
import skin.support.content.res.SkinCompatResources

class EditSubToDoItemAdapter(public var context: Context) : RecyclerView.Adapter<EditSubToDoItemAdapter.ViewHolder>() {
    /**
     * Set whenever the final position is bound; focusOnLastEdit uses it directly when it is not
     * null.
     */
    var lastViewHolder: ViewHolder? = null
    var needTofocusLast: Boolean = false
    /**
     * Position whose EditText takes focus at its next bind; -1 means none, and it is reset once
     * used.
     */
    var focusIndex: Int = -1


    /**
     * If the last row was already bound, focus it with the caret at the end; otherwise defer to
     * onBindViewHolder.
     */
    fun focusOnLastEdit() {

        lastViewHolder?.let {
            it.edit.requestFocus()
            it.edit.setSelection(it.edit.text.length)
        } ?: let {

            needTofocusLast = true
        }
    }

    public var subTodoItems: MutableList<SubToDoItem>? = ArrayList()

    override fun getItemCount(): Int {
        //多1个是因为底部有个EditText
        subTodoItems?.run {
            if (!this.isEmpty())
                return this.size + 1
        }


        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_sub_todo_item_edit, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keeps this holder out of the recycler pool.
        holder.setIsRecyclable(false)
        holder.edit.setTextColor(SkinCompatResources.getColor(context, R.color.colorMainText))
        // The last position is the input row; with an empty list that is position 0.
        if (position == itemCount - 1) {
            lastViewHolder = holder
            if (needTofocusLast) {
                holder.edit.requestFocus()
                needTofocusLast = false
                holder.edit.setSelection(holder.edit.text.length)
            }
        }
        if (holder.textWatcher != null)
            holder.edit.removeTextChangedListener(holder.textWatcher)


        holder.edit.addTextChangedListener(object : TextWatcher {
            var beforeIsEmpty = false
            override fun afterTextChanged(s: Editable?) {

                subTodoItems?.run {
                    // Positions inside the list edit the existing item and return without a
                    // rebind; only the trailing row falls through to add an item.
                    if (this.size > position) {
                        this[position]?.run {
                            this.title = s.toString()
                            return
                        }
                    }
                }

                val newOne = SubToDoItem().apply {
                    this.title = s.toString()
                    this.createdTime = System.currentTimeMillis()
                    // Both the id and createdTime come from the current millisecond clock.
                    this.id = System.currentTimeMillis()
                }
                subTodoItems?.add(newOne)

                // With 2 items the trailing row is position 2; the new item lands at index 2, so
                // the rebind shows it in that row and refocuses it, and a fresh input row appears
                // at 3.
                focusIndex = position
                notifyDataSetChanged()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (s == null || s.isEmpty()) {
                    beforeIsEmpty = true
                } else {
                    beforeIsEmpty = false
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // setText runs after the watcher is attached, so it fires afterTextChanged, which rewrites
        // the same title into the item.
        subTodoItems?.run {
            if (!this.isEmpty() && this.size > position) {
                holder.edit.setText(this[position].title)
                if (focusIndex == position) {
                    holder.edit.requestFocus()
                    focusIndex = -1
                    holder.edit.setSelection(holder.edit.text.length)
                }
            } else {
                if (focusIndex == position) {
                    holder.edit.requestFocus()
                    focusIndex = -1
                }
            }

        } ?: let {
            if (focusIndex == position) {
                holder.edit.requestFocus()
                focusIndex = -1
            }

        }
    }


    /**
     * Holds the row's EditText and a textWatcher slot that is checked before a new watcher is
     * added.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textWatcher: TextWatcher? = null
        var edit: EditText = itemView.findViewById(R.id.sub_todo_item_edit)
    }
}
