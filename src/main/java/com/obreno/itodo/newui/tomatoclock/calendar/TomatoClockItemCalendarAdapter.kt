/*
 * Shows one list row per saved tomato-clock history record in a calendar view, with start and end
 * times, a finish-type label, a progress value and either the experience note or the give-up
 * reason. onBindViewHolder chooses what a row shows from timeTotal and finishType. It also
 * attaches a click handler that opens one of three edit dialogs. Each dialog writes the typed text
 * back into the same record object, saves it through DBControllerNew and calls
 * notifyDataSetChanged. The edit then shows up in the list without reloading the data.
 */
package com.obreno.itodo.newui.tomatoclock.calendar

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obreno.itodo.R
import com.obreno.itodo.bean.TomatoClockHistoryItem
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.newui.tomatoclock.TomatoClockCalendarCentView
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.base.BaseWindowUtils
import com.obreno.library.widget.SingleDialogTopBarView

import java.util.ArrayList

class TomatoClockItemCalendarAdapter(var context: Context) : RecyclerView.Adapter<TomatoClockItemCalendarAdapter.ViewHolder>() {
    /**
     * Every assignment, including the one inside setData, rebinds the whole list.
     */
    var title: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Null and empty lists both give zero rows in getItemCount, so callers may pass either.
     */
    var tomatoClockHistoryItems: List<TomatoClockHistoryItem>? = ArrayList()

    /**
     * Replaces the title and the list together. The list reference is kept as given, not copied,
     * so later changes to it show up only after another refresh.
     */
    fun setData(title: String, tomatoClockHistoryItems: List<TomatoClockHistoryItem>?) {
        this.title = title
        this.tomatoClockHistoryItems = tomatoClockHistoryItems
        notifyDataSetChanged()
    }

    /**
     * Finds every child view once when the holder is built, so binding only sets values and never
     * searches the view tree.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var startTime: TextView
        lateinit var endTime: TextView
        lateinit var title: TextView
        lateinit var experienceContainer: View
        lateinit var experience: TextView
        lateinit var centView: TomatoClockCalendarCentView
        lateinit var finishTypeText: TextView
        lateinit var countDownContainer: View
        lateinit var countUpContainer: View
        lateinit var countUpMinutes: TextView

        init {
            startTime = itemView.findViewById(R.id.start_time)
            endTime = itemView.findViewById(R.id.end_time)
            title = itemView.findViewById(R.id.title)
            experienceContainer = itemView.findViewById(R.id.experience_container)
            experience = itemView.findViewById(R.id.experience)
            centView = itemView.findViewById(R.id.cent_view)
            finishTypeText = itemView.findViewById(R.id.finish_type)
            countDownContainer = itemView.findViewById(R.id.count_down_container)
            countUpContainer = itemView.findViewById(R.id.count_up_container)
            countUpMinutes = itemView.findViewById(R.id.count_up_minites)
        }
    }

    /**
     * Inflates against the parent without attaching it, so RecyclerView does the attaching and the
     * row gets layout params suited to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_tomato_clock_calendar_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns the list size, or 0 when the list is null. This is why onBindViewHolder can assume
     * the list is non-null.
     */
    override fun getItemCount(): Int {
        return tomatoClockHistoryItems?.takeIf { it.isNotEmpty() }?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keeps RecyclerView from putting this holder into its reuse pool, so a holder is not
        // rebound to a different record.
        holder.setIsRecyclable(false)
        // Resets the row height so each row sizes to its own content.
        holder.itemView.layoutParams.height = WRAP_CONTENT
        // The non-null assertion holds because binding only happens for positions below
        // getItemCount, which is 0 when the list is null.
        val item = tomatoClockHistoryItems!![position]
        holder.startTime.text = BaseTimeUtils.formatHMOnly(item.startTime)
        holder.endTime.text = BaseTimeUtils.formatHMOnly(item.endTime)
        // A zero total marks a count-up session
        if (item.timeTotal == 0L) {
            // A count-up session has no total to measure against, so the percentage is 0.
            holder.centView.setData(item.duration, 0f)
            holder.finishTypeText.text = "正计时"
            holder.countDownContainer.visibility = VISIBLE
            holder.countUpContainer.visibility = GONE
            // Count-up rows always open the auto-finish dialog, so only the experience note can be
            // edited for them.
            holder.experienceContainer.setOnClickListener {
                showAutoFinishExperienceDialog(item)
            }
            // A null or blank note shows the grey placeholder prompt. Any other text is shown in
            // the darker color.
            if (item.experience == null || (item.experience?.isBlank() == true)) {
                holder.experience.setTextColor(context.resources.getColor(R.color.color_black9))
                holder.experience.text = "点击填写心得记录"
            } else {
                holder.experience.setTextColor(context.resources.getColor(R.color.color_black3))
                holder.experience.text = item.experience
            }
            // Returning here skips the finish-type label and the percentage, which would otherwise
            // divide by the zero total.
            return
        }
        holder.countDownContainer.visibility = VISIBLE
        holder.countUpContainer.visibility = GONE
        // Only give-up records (finishType 2) show the give-up reason in this slot. Every other
        // finish type shows the experience note.
        if (item.finishType == 2) {
            if (item.giveupReason.isNullOrBlank()) {
                holder.experience.setTextColor(context.resources.getColor(R.color.color_black9))
                holder.experience.text = "点击填写放弃原因"
            } else {
                holder.experience.setTextColor(context.resources.getColor(R.color.color_black3))
                holder.experience.text = item.giveupReason
            }
        } else {
            if (item.experience.isNullOrBlank()) {
                holder.experience.setTextColor(context.resources.getColor(R.color.color_black9))
                holder.experience.text = "点击填写心得记录"
            } else {
                holder.experience.setTextColor(context.resources.getColor(R.color.color_black3))
                holder.experience.text = item.experience
            }
        }
        // Maps finishType 1, 0 and 2 to a label, a label color and the dialog that the experience
        // area opens. Any other value gives an empty label and attaches no new click handler in
        // this bind.
        val finishTypeText = when (item.finishType) {
            1 -> {
                holder.finishTypeText.setTextColor(context.resources.getColor(R.color.color_tomato_clock_history_advanced_finish))
                holder.experienceContainer.setOnClickListener {
                    showAdvancedFinishExperienceDialog(item)
                }
                "提前完成"
            }
            0 -> {
                holder.finishTypeText.setTextColor(context.resources.getColor(R.color.color_tomato_clock_history_finish))
                holder.experienceContainer.setOnClickListener {
                    showAutoFinishExperienceDialog(item)
                }
                "完成"
            }
            2 -> {
                holder.finishTypeText.setTextColor(context.resources.getColor(R.color.color_tomato_clock_history_give_up))
                holder.experienceContainer.setOnClickListener {
                    showGiveUpDialog(item)
                }
                "中途放弃"
            }
            else -> {
                ""
            }
        }
        // Progress is duration as a percentage of timeTotal. For example, duration 750 and
        // timeTotal 1500 give 750f / 1500 * 100 = 50.0. Converting to Float first avoids integer
        // division, which would give 0.
        holder.centView.setData(item.duration, item.duration.toFloat() / item.timeTotal * 100)
        holder.finishTypeText.text = finishTypeText
    }

    /**
     * Opens an editor for the record's give-up reason, prefilled with the current value. On
     * confirm the text is written into the same object that the list holds, then saved and shown.
     */
    internal fun showGiveUpDialog(clockItem: TomatoClockHistoryItem) {
        val giveUpDialog = LayoutInflater.from(context).inflate(R.layout.dialog_tomato_clock_advanced_finish_edit, null)
        val dlg = AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                .setView(giveUpDialog)
                .create()
        val edittext = giveUpDialog.findViewById<EditText>(R.id.edit_text)
        edittext.setHint("本次番茄钟放弃原因")
        val cancel = giveUpDialog.findViewById<SingleDialogTopBarView>(R.id.dialog_top_bar)
        // Cancel only hides the keyboard and closes the dialog, so the record stays unchanged.
        cancel.setOnCancelClickListener {
            BaseWindowUtils.hideKeyboard(edittext)
            dlg.dismiss()
        }
        // Tapping anywhere in the text container focuses the field and raises the keyboard, not
        // only taps on the field itself.
        giveUpDialog.findViewById<View>(R.id.edit_text_container).setOnClickListener {
            edittext.requestFocus()
            BaseWindowUtils.showKeyboard(edittext)
        }
        // Posting waits until the view is attached, so the focus request and keyboard call run
        // once the dialog is actually on screen.
        giveUpDialog.post {
            edittext.requestFocus()
            BaseWindowUtils.showKeyboard(edittext)
        }
        edittext.setText(clockItem.giveupReason)
        // Puts the cursor after the prefilled text. A null reason gives position 0, which matches
        // the empty field.
        edittext.setSelection(clockItem.giveupReason?.length ?: 0)
        val confirmContainer = giveUpDialog.findViewById<View>(R.id.confirm_container)
        // Both gradient stops use the same skin-aware main color, so the button gets a solid fill
        // with 5 dp rounded corners.
        val colorGradientDrawable = intArrayOf(
                skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorMain),
                skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorMain)
        )
        val gradientDrawableGiveup = GradientDrawable(
                TOP_BOTTOM, colorGradientDrawable)
        gradientDrawableGiveup.cornerRadius = BaseConfig.dp2px(context, 5).toFloat()
        confirmContainer.background = gradientDrawableGiveup
        val tvOk = giveUpDialog.findViewById<TextView>(R.id.tv_ok)
        tvOk.text = "确定"
        confirmContainer.setOnClickListener {
            // Saves whatever is in the field, even an empty string. An empty value then shows the
            // placeholder again, because binding tests with isNullOrBlank.
            clockItem.giveupReason = edittext.text.toString()
            DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(clockItem)
            BaseWindowUtils.hideKeyboard(edittext)
            dlg.dismiss()
            // A full refresh redraws the edited row with its new text and color.
            notifyDataSetChanged()
        }
        // With outside taps and back disabled, the dialog closes only through cancel or confirm,
        // and both hide the keyboard first.
        dlg.setCancelable(false)
        // The window exists once create() has run. A transparent decor lets the layout's own
        // background and shape show, and the animation style controls how the dialog appears.
        val window = dlg.window!!
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.setWindowAnimations(R.style.NoAnimationDialog)
        dlg.show()
    }

    /**
     * Uses the same layout and steps as the give-up editor, but reads and writes the experience
     * field. Rows with finishType 1 open it.
     */
    internal fun showAdvancedFinishExperienceDialog(clockItem: TomatoClockHistoryItem) {
        val giveUpDialog = LayoutInflater.from(context).inflate(R.layout.dialog_tomato_clock_advanced_finish_edit, null)
        val dlg = AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                .setView(giveUpDialog)
                .create()
        val edittext = giveUpDialog.findViewById<EditText>(R.id.edit_text)
        edittext.setHint("本次番茄钟完成心得")
        val cancel = giveUpDialog.findViewById<SingleDialogTopBarView>(R.id.dialog_top_bar)
        cancel.setOnCancelClickListener {
            BaseWindowUtils.hideKeyboard(edittext)
            dlg.dismiss()
        }
        giveUpDialog.findViewById<View>(R.id.edit_text_container).setOnClickListener {
            edittext.requestFocus()
            BaseWindowUtils.showKeyboard(edittext)

        }
        giveUpDialog.post {
            edittext.requestFocus()
            BaseWindowUtils.showKeyboard(edittext)
        }
        edittext.setText(clockItem.experience)
        // Puts the cursor after the existing note, or at 0 when there is none.
        edittext.setSelection(clockItem.experience?.length ?: 0)
        val confirmContainer = giveUpDialog.findViewById<View>(R.id.confirm_container)
        val colorGradientDrawable = intArrayOf(
                skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorMain),
                skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorMain)
        )
        val gradientDrawableGiveup = GradientDrawable(
                TOP_BOTTOM, colorGradientDrawable)
        gradientDrawableGiveup.cornerRadius = BaseConfig.dp2px(context, 5).toFloat()
        confirmContainer.background = gradientDrawableGiveup
        val tvOk = giveUpDialog.findViewById<TextView>(R.id.tv_ok)
        tvOk.text = "确定"
        confirmContainer.setOnClickListener {
            // Overwrites the record's experience with the field text, saves it and then refreshes
            // the list so the row's text and color update.
            clockItem.experience = edittext.text.toString()
            DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(clockItem)
            BaseWindowUtils.hideKeyboard(edittext)
            dlg.dismiss()
            notifyDataSetChanged()
        }
        dlg.setCancelable(false)
        val window = dlg.window!!
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.setWindowAnimations(R.style.NoAnimationDialog)
        dlg.show()
    }

    /**
     * Edits the experience note using the auto-finish layout. Rows with finishType 0 and count-up
     * rows open it.
     */
    internal fun showAutoFinishExperienceDialog(clockItem: TomatoClockHistoryItem) {
        val giveUpDialog = LayoutInflater.from(context).inflate(R.layout.dialog_tomato_clock_auto_finish_edit, null)
        val dlg = AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                .setView(giveUpDialog)
                .create()
        val giveupText = giveUpDialog.findViewById<TextView>(R.id.tv_give_up)
        // The give-up text view in this layout is always hidden, so the dialog only offers the
        // note editor.
        giveupText.visibility = View.GONE
        val edittext = giveUpDialog.findViewById<EditText>(R.id.edit_text)
        edittext.setHint("本次番茄钟完成心得")
        val cancel = giveUpDialog.findViewById<SingleDialogTopBarView>(R.id.dialog_top_bar)
        cancel.setOnCancelClickListener {
            BaseWindowUtils.hideKeyboard(edittext)
            dlg.dismiss()
        }
        giveUpDialog.findViewById<View>(R.id.edit_text_container).setOnClickListener {
            edittext.requestFocus()
            BaseWindowUtils.showKeyboard(edittext)
        }
        giveUpDialog.post {
            edittext.requestFocus()
            BaseWindowUtils.showKeyboard(edittext)
        }

        // Prefills the field with the current note. A null note leaves the field empty and the
        // cursor at 0.
        edittext.setText(clockItem.experience)
        edittext.setSelection(clockItem.experience?.length ?: 0)
        val confirmContainer = giveUpDialog.findViewById<View>(R.id.confirm_container)
        val colorGradientDrawable = intArrayOf(
                skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorMain),
                skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorMain)
        )
        val gradientDrawableGiveup = GradientDrawable(
                TOP_BOTTOM, colorGradientDrawable)
        gradientDrawableGiveup.cornerRadius = BaseConfig.dp2px(context, 5).toFloat()
        confirmContainer.background = gradientDrawableGiveup
        val tvOk = giveUpDialog.findViewById<TextView>(R.id.tv_ok)
        tvOk.text = "确定"
        confirmContainer.setOnClickListener {
            // Like the other editors, this changes the shared record in place before saving it, so
            // the list shows the new note even without reloading from the database.
            clockItem.experience = edittext.text.toString()
            DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(clockItem)
            BaseWindowUtils.hideKeyboard(edittext)
            dlg.dismiss()
            notifyDataSetChanged()
        }

        dlg.setCancelable(false)
        val window = dlg.window!!
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.setWindowAnimations(R.style.NoAnimationDialog)
        dlg.show()
    }
}
