package com.obreno.itodo.newui.additem

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.codbking.widget.DatePicker
import com.codbking.widget.OnChangeLisener
import com.codbking.widget.bean.DateType
import com.codbking.widget.genview.GenWheelText
import com.codbking.widget.genview.WheelGeneralAdapter
import com.codbking.widget.view.OnWheelChangedListener
import com.codbking.widget.view.WheelView
import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.utils.ToDoItemUtils
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.widget.ThemeColorTextTextView

import java.util.Calendar
import java.util.Date

import skin.support.content.res.SkinCompatResources

/**
 * loopType and loopTimes are only constructor parameters. The init block copies loopType into the
 * property and hands loopTimes to setLoopTimes, which may rewrite the caller's list in place.
 */
class ChooseLoopTypeDialog constructor(
    context: Context,
    loopType: Int = 0,
    loopTimes: MutableList<Long>? = null
) : BaseDialog(context) {

    /**
     * Repeat count, kept in 1..10 by the wheels. Each wheel's index n maps to n + 1. Callers may
     * set it before show, since initDefaultSelectedItem turns it back into a wheel index.
     */
    var loopNumber = 1
    /**
     * Overwritten by the init block below. After that it changes only through
     * onItemSelectedChanged.
     */
    var loopType = ToDoItem.TYPE_NORMAL
    /**
     * These three lists are declared above the init block on purpose: property initializers run in
     * textual order, so a declaration placed after init would reset what setLoopTimes stored. Each
     * starts empty, so switching to that type later seeds a default entry into it.
     */
    var weekDailyLoopTimes: MutableList<Long>? = mutableListOf()
    var monthDailyLoopTimes: MutableList<Long>? = mutableListOf()
    var yearDailyLoopTimes: MutableList<Long>? = mutableListOf()

    init {
        // Must be assigned before setLoopTimes, which picks the target list by loopType.
        this.loopType = loopType
        if (loopTimes != null) {
            setLoopTimes(loopTimes)
        }
    }

    /**
     * Stays null until the date picker's change listener has run. Until then the year-daily select
     * button does nothing.
     */
    var currentDatePickerDate: Date? = null
    /**
     * The hook icon currently shown. onItemSelectedChanged compares against it by identity to
     * ignore repeat clicks on the same row.
     */
    var selectedHook: ImageView? = null

    /**
     * Reassigned by every wheel set up in setWheelListener, so it ends up holding the last wheel's
     * text generator.
     */
    private var genView: GenWheelText? = null
    /**
     * Called only from the confirm button, and only when validation passes. If it is null, confirm
     * just dismisses.
     */
    var onLoopTypeChangedCallback: OnLoopTypeChangedCallback? = null
    /**
     * Created on the first initYearDaily call and reused afterwards, so its delete listener is
     * registered once.
     */
    var yearItemAdapter: YearItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_loop_type)
        // Outside taps do not close the dialog; only cancel or a valid confirm does.
        setCanceledOnTouchOutside(false)
        // Needs the content view set just above, since every lookup in initViews goes through
        // findViewById.
        initViews()
    }

    /**
     * textColor and textSize feed GenWheelText; textColor and selectColor are the wheel's normal
     * and selected text colours.
     */
    protected var textColor = -0x222223
    protected var textSize = 14
    protected var selectColor = -0xbbbbbc
    protected var split = -0x222223
    protected var splitHeight = 1

    // Each wheel is set up only once.
    protected fun setWheelListener(wheelView: WheelView, valueTextView: TextView) {
        if (wheelView.getViewAdapter() != null) {
            return
        }
        // This wheel's count is labelled 1 to 10.
        genView = GenWheelText(1, textSize, textColor)
        var data = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        val adapter = WheelGeneralAdapter(context, genView)
        adapter.setData(data)
        wheelView.setSelectTextColor(textColor, selectColor)
        // Cyclic, so scrolling past "10" wraps around to "1".
        wheelView.setCyclic(true)
        wheelView.setViewAdapter(adapter)
        // Every wheel writes the same loopNumber, whichever row is visible. Scrolling any wheel to
        // index 4 shows "5" in its own value text and sets loopNumber to 5.
        wheelView.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                valueTextView.setText(data.get(newValue))
                loopNumber = newValue + 1
                findViewById<TextView>(R.id.loop_type_desc)
                    .setText(ToDoItemUtils.getTipsWithLoop(loopNumber, loopType, getLoopTimes()))
            }
        })
    }

    /**
     * Styles the buttons and hooks, wires the cancel and confirm buttons and one click listener
     * per row, then builds the initial state.
     */
    private fun initViews() {
        val colorMain = SkinCompatResources.getColor(context, R.color.colorMain)

        // Both gradient stops use colorMain, so the confirm background is a solid fill.
        val bgDrawable: GradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(colorMain, colorMain))
        val dp10 = BaseConfig.dp2px(
            getContext(), 10
        ).toFloat()
        // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the bottom-right corner gets a 10dp radius.
        bgDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, dp10, dp10, 0f, 0f)

        findViewById<TextView>(R.id.confirm).background = (bgDrawable)
        findViewById<TextView>(R.id.cancel).setOnClickListener { v -> dismiss() }
        // The three multi-time types need at least one entry; otherwise a toast is shown and the
        // dialog stays open. For every other type getLoopTimes is null, and the check passes.
        findViewById<TextView>(R.id.confirm).setOnClickListener { v ->
            if ((getLoopTimes() == null || getLoopTimes()!!.isEmpty()) && (loopType == ToDoItem.TYPE_WEEK_DAILY || loopType == ToDoItem.TYPE_MONTH_DAILY || loopType == ToDoItem.TYPE_YEAR_DAILY))
                Toast.makeText(context, "请选择正确日期", Toast.LENGTH_SHORT).show()
            else {
                // For types without a list the callback receives null loop times.
                onLoopTypeChangedCallback?.onConfirm(loopNumber, loopType, getLoopTimes())
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.loop_type_hook_once).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_daily).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_worker_daily).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_week_daily).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_month_daily).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_year_daily).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_weekly).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_monthly).setColorFilter(colorMain)
        findViewById<ImageView>(R.id.loop_type_hook_yearly).setColorFilter(colorMain)

        // Each row forwards its own hook icon to onItemSelectedChanged. That method works out the
        // loop type from which icon it receives.
        findViewById<LinearLayout>(R.id.loop_type_container_once).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_once))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_daily).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_daily))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_worker_daily).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_worker_daily))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_week_daily).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_week_daily))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_month_daily).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_month_daily))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_year_daily).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_year_daily))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_weekly).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_weekly))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_monthly).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_monthly))
        }

        findViewById<LinearLayout>(R.id.loop_type_container_yearly).setOnClickListener {
            onItemSelectedChanged(findViewById(R.id.loop_type_hook_yearly))
        }

        // Runs after all row listeners exist, because initDefaultSelectedItem fires them through
        // callOnClick.
        initDefaultStatus()
    }

    /**
     * The three selectors are built first, which may seed a default entry into the current type's
     * list. Next come the wheels, so they have adapters before initDefaultSelectedItem sets their
     * position. The row selection comes last.
     */
    private fun initDefaultStatus() {
        initWeekDaily()
        initMonthDaily()
        initYearDaily()
        initWheel()
        initDefaultSelectedItem()
    }

    /**
     * Applies the same 1-to-10 wheel setup to the eight rows that take a repeat count. The once
     * row has no wheel.
     */
    private fun initWheel() {
        val loopTypeTextDailyNumberWheel = findViewById<WheelView>(R.id.loop_type_text_daily_number_wheel)
        val loopTypeTextDailyValue = findViewById<TextView>(R.id.loop_type_text_daily_value)
        setWheelListener(loopTypeTextDailyNumberWheel, loopTypeTextDailyValue)

        val loopTypeTextWorkerDailyNumberWheel =
            findViewById<WheelView>(R.id.loop_type_text_worker_daily_number_wheel)
        val loopTypeTextWorkerDailyValue = findViewById<TextView>(R.id.loop_type_text_worker_daily_value)
        setWheelListener(loopTypeTextWorkerDailyNumberWheel, loopTypeTextWorkerDailyValue)

        val loopTypeTextWeeklyNumberWheel = findViewById<WheelView>(R.id.loop_type_text_weekly_number_wheel)
        val loopTypeTextWeeklyValue = findViewById<TextView>(R.id.loop_type_text_weekly_value)
        setWheelListener(loopTypeTextWeeklyNumberWheel, loopTypeTextWeeklyValue)

        val loopTypeTextMonthlyNumberWheel =
            findViewById<WheelView>(R.id.loop_type_text_monthly_number_wheel)
        val loopTypeTextMonthlyValue = findViewById<TextView>(R.id.loop_type_text_monthly_value)
        setWheelListener(loopTypeTextMonthlyNumberWheel, loopTypeTextMonthlyValue)

        val loopTypeTextYearlyNumberWheel = findViewById<WheelView>(R.id.loop_type_text_yearly_number_wheel)
        val loopTypeTextYearlyValue = findViewById<TextView>(R.id.loop_type_text_yearly_value)
        setWheelListener(loopTypeTextYearlyNumberWheel, loopTypeTextYearlyValue)

        val loopTypeTextWeekDailyNumberWheel =
            findViewById<WheelView>(R.id.loop_type_text_week_daily_number_wheel)
        val loopTypeTextWeekDailyValue = findViewById<TextView>(R.id.loop_type_text_week_daily_value)
        setWheelListener(loopTypeTextWeekDailyNumberWheel, loopTypeTextWeekDailyValue)

        val loopTypeTextMonthDailyNumberWheel =
            findViewById<WheelView>(R.id.loop_type_text_month_daily_number_wheel)
        val loopTypeTextMonthDailyValue = findViewById<TextView>(R.id.loop_type_text_month_daily_value)
        setWheelListener(loopTypeTextMonthDailyNumberWheel, loopTypeTextMonthDailyValue)

        val loopTypeTextYearDailyNumberWheel =
            findViewById<WheelView>(R.id.loop_type_text_year_daily_number_wheel)
        val loopTypeTextYearDailyValue = findViewById<TextView>(R.id.loop_type_text_year_daily_value)
        setWheelListener(loopTypeTextYearDailyNumberWheel, loopTypeTextYearDailyValue)
    }

    private fun initMonthDaily() {
        // Each day's item carries the exact timestamp that setLoopTimes produces for that day, so
        // selection and removal match by value.
        val itemDataList = mutableListOf<MultiLoopTimeSelectView.ItemAdapter.ItemData>()
        // One item per day 1 to 31, each holding monthDayTime of that day.
        for (i in 1..31) {
            val dayTime = monthDayTime(i)
            var isSelected = false
            // With no picked days, day 1 is marked, and in month-daily it is also added to the
            // list. Under any type but month-daily the list is null, so day 1 is the only mark.
            if ((getLoopTimes() == null || getLoopTimes()!!.isEmpty()) && i == 1) {
                isSelected = true
                if (loopType == ToDoItem.TYPE_MONTH_DAILY) {
                    getLoopTimes()?.add(dayTime)
                }
            } else if (loopType == ToDoItem.TYPE_MONTH_DAILY && ToDoItemUtils.containsMonthDay(getLoopTimes(), i)) {
                isSelected = true
            }
            itemDataList.add(
                MultiLoopTimeSelectView.ItemAdapter.ItemData(
                    i.toString(),
                    dayTime,
                    isSelected
                )
            )
        }
        val loopTypeMonthDailySelectView = findViewById<MultiLoopTimeSelectView>(R.id.loop_type_month_daily_select_view)
        // Selecting a day adds its time unless that day of the month is already present.
        // Deselecting removes it. Both paths refresh the summary.
        loopTypeMonthDailySelectView.setData(
            itemDataList,
            object : MultiLoopTimeSelectView.ItemAdapter.OnItemSelectChangedListener {
                override fun onItemSelectedChanged(
                    isSelected: Boolean,
                    itemData: MultiLoopTimeSelectView.ItemAdapter.ItemData
                ) {
                    // A deselect of a time that is not in the list changes nothing, so it returns
                    // before the summary refresh.
                    if (!isSelected && (getLoopTimes() == null || !getLoopTimes()!!.contains(itemData.time))) {
                        return
                    }
                    if (isSelected) {
                        val dayOfMonths: MutableList<Int>?
                        if (getLoopTimes() == null) {
                            dayOfMonths = null
                        } else {
                            // Entries are compared by day of month rather than by exact time, so
                            // an entry with a different time of day still blocks a duplicate.
                            dayOfMonths = getLoopTimes()!!.map { BaseTimeUtils.getDayOfMonth(it) }.toMutableList()
                        }
                        if (dayOfMonths != null && dayOfMonths.contains(BaseTimeUtils.getDayOfMonth(itemData.time))) {
                            return
                        }
                        getLoopTimes()?.add(itemData.time)
                        // The new day is appended at the end, so sorting restores day order.
                        sortLoopTimes()
                    } else {
                        // Removal matches the exact timestamp, which relies on the normalisation
                        // done in setLoopTimes.
                        getLoopTimes()?.remove(itemData.time)
                    }
                    findViewById<TextView>(R.id.loop_type_desc)
                        .setText(ToDoItemUtils.getTipsWithLoop(loopNumber, loopType, getLoopTimes()))
                }
            })
    }

    /**
     * Runs at start-up and again each time the year-daily row is picked. Each run resets the
     * picker, the select button and the summary, and it reuses the list adapter.
     */
    private fun initYearDaily() {
        if (getLoopTimes() == null || getLoopTimes()!!.isEmpty()) {
            // An empty year-daily list is seeded with BaseTimeUtils.getThisYearStartTime(). For
            // other types the list is null and the call does nothing.
            getLoopTimes()?.add(BaseTimeUtils.getThisYearStartTime())
        }
        val yearDailySelectViewList = findViewById<RecyclerView>(R.id.loop_type_year_daily_select_view_list)
        yearDailySelectViewList.setLayoutManager(LinearLayoutManager(context))
        if (yearItemAdapter == null) {
            yearItemAdapter = YearItemAdapter(context)
            yearItemAdapter?.onItemDeleteListener = object : YearItemAdapter.OnItemDeleteListener {
                // Removes the exact time from the list, then reassigns data so the setter
                // refreshes the rows.
                override fun onItemDelete(time: Long) {
                    getLoopTimes()?.remove(time)
                    yearItemAdapter?.data = getLoopTimes()
                    findViewById<TextView>(R.id.loop_type_desc)
                        .setText(ToDoItemUtils.getTipsWithLoop(loopNumber, loopType, getLoopTimes()))
                }
            }
        }
        findViewById<RecyclerView>(R.id.loop_type_year_daily_select_view_list).setAdapter(yearItemAdapter)
        // Assigns the live list itself, so later edits appear once data is reassigned and the
        // setter calls notifyDataSetChanged.
        yearItemAdapter?.data = getLoopTimes()

        val yearDailySelectView = findViewById<DatePicker>(R.id.loop_type_year_daily_select_view)
        // The picker shows only month and day. Its range starts at this year's start time, with
        // setYearLimt(1).
        yearDailySelectView.type = DateType.TYPE_MD
        val startDate = Date()
        startDate.setTime(BaseTimeUtils.getThisYearStartTime())
        yearDailySelectView.setStartDate(startDate)
        yearDailySelectView.setYearLimt(1)
        yearDailySelectView.setOnChangeLisener(object : OnChangeLisener {
            override fun onChanged(mDate: Date) {
                currentDatePickerDate = mDate
            }
        })
        // Called after type, start date, limit and listener are set, so the picker builds from
        // that configuration.
        yearDailySelectView.init()

        findViewById<ThemeColorTextTextView>(R.id.loop_type_year_daily_select_view_select).setOnClickListener {
            if (currentDatePickerDate != null && !ToDoItemUtils.containsYearDay(
                    getLoopTimes(),
                    currentDatePickerDate!!.getMonth(),
                    currentDatePickerDate!!.getDate()
                )
            ) {
                // Not added when one entry already has both its month and its day of month.
                if (!(getLoopTimes() != null &&
                    getLoopTimes()!!.any { BaseTimeUtils.getMonth(it) == BaseTimeUtils.getMonth(currentDatePickerDate!!.getTime()) &&
                    BaseTimeUtils.getDayOfMonth(it) == BaseTimeUtils.getDayOfMonth(currentDatePickerDate!!.getTime()) })) {
                    // The picked time is stored as the picker reported it, not rewritten onto
                    // today's start the way setLoopTimes does.
                    getLoopTimes()?.add(currentDatePickerDate!!.getTime())
                }
                // Entries are ordered by timestamp, and the list view then follows that order.
                getLoopTimes()?.sort()
                yearItemAdapter?.data = getLoopTimes()
                findViewById<TextView>(R.id.loop_type_desc)
                    .setText(
                        ToDoItemUtils.getTipsWithLoop(
                            loopNumber,
                            loopType,
                            getLoopTimes()
                        )
                    )
            }
        }

        // Shows the summary even when the year-daily row is not selected, so the start-up text
        // reflects whatever type is current.
        findViewById<TextView>(R.id.loop_type_desc)
            .setText(ToDoItemUtils.getTipsWithLoop(loopNumber, loopType, getLoopTimes()))
    }

    /**
     * Builds the seven weekday items, Monday first, each holding today's start moved to that
     * weekday.
     */
    private fun initWeekDaily() {
        val itemDataList2 = mutableListOf<MultiLoopTimeSelectView.ItemAdapter.ItemData>()
        val calendar: Calendar = BaseTimeUtils.generateCalendar()
        calendar.setTimeInMillis(BaseTimeUtils.getTodayStartTime())
        // Each weekday below is set within the week of today's start.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val timeMonday = calendar.getTimeInMillis()
        var isMondaySelected = false
        // Monday is the default mark. In week-daily mode it is marked only if present in the list.
        // Under any other type, or when the list is empty, it is marked anyway, and only
        // week-daily mode also adds it to the list.
        if (getLoopTimes() != null && !getLoopTimes()!!.isEmpty()) {
            if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
                if (!ToDoItemUtils.containsWeekDay(getLoopTimes(), Calendar.MONDAY)) {
                    isMondaySelected = false
                } else {
                    isMondaySelected = true
                }
            } else {
                isMondaySelected = true
            }
        } else {
            isMondaySelected = true
            if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
                getLoopTimes()?.add(timeMonday)
            }
        }
        val itemDataMonday = MultiLoopTimeSelectView.ItemAdapter.ItemData("周一", timeMonday, isMondaySelected)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY)
        val timeTuesday = calendar.getTimeInMillis()
        var isTuesdaySelected = false
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            if (!ToDoItemUtils.containsWeekDay(getLoopTimes(), Calendar.TUESDAY)) {
                isTuesdaySelected = false
            } else {
                isTuesdaySelected = true
            }
        }
        val itemDataTuesday = MultiLoopTimeSelectView.ItemAdapter.ItemData("周二", timeTuesday, isTuesdaySelected)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
        val timeWednesday = calendar.getTimeInMillis()
        var isWednesdaySelected = false
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            if (!ToDoItemUtils.containsWeekDay(getLoopTimes(), Calendar.WEDNESDAY)) {
                isWednesdaySelected = false
            } else {
                isWednesdaySelected = true
            }
        }
        val itemDataWednesday = MultiLoopTimeSelectView.ItemAdapter.ItemData("周三", timeWednesday, isWednesdaySelected)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
        val timeThursday = calendar.getTimeInMillis()
        var isThursdaySelected = false
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            if (!ToDoItemUtils.containsWeekDay(getLoopTimes(), Calendar.THURSDAY)) {
                isThursdaySelected = false
            } else {
                isThursdaySelected = true
            }
        }
        val itemDataThursday = MultiLoopTimeSelectView.ItemAdapter.ItemData("周四", timeThursday, isThursdaySelected)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
        val timeFriday = calendar.getTimeInMillis()
        var isFridaySelected = false
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            if (!ToDoItemUtils.containsWeekDay(getLoopTimes(), Calendar.FRIDAY)) {
                isFridaySelected = false
            } else {
                isFridaySelected = true
            }
        }
        val itemDataFriday = MultiLoopTimeSelectView.ItemAdapter.ItemData("周五", timeFriday, isFridaySelected)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        val timeSaturday = calendar.getTimeInMillis()
        var isSaturdaySelected = false
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            if (!ToDoItemUtils.containsWeekDay(getLoopTimes(), Calendar.SATURDAY)) {
                isSaturdaySelected = false
            } else {
                isSaturdaySelected = true
            }
        }
        val itemDataSaturday = MultiLoopTimeSelectView.ItemAdapter.ItemData("周六", timeSaturday, isSaturdaySelected)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val timeSunday = calendar.getTimeInMillis()
        var isSundaySelected = false
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            if (!ToDoItemUtils.containsWeekDay(getLoopTimes(), Calendar.SUNDAY)) {
                isSundaySelected = false
            } else {
                isSundaySelected = true
            }
        }
        val itemDataSunday = MultiLoopTimeSelectView.ItemAdapter.ItemData("周日", timeSunday, isSundaySelected)
        // The list order is Monday to Sunday, whatever the order of the seven timestamps.
        itemDataList2.add(itemDataMonday)
        itemDataList2.add(itemDataTuesday)
        itemDataList2.add(itemDataWednesday)
        itemDataList2.add(itemDataThursday)
        itemDataList2.add(itemDataFriday)
        itemDataList2.add(itemDataSaturday)
        itemDataList2.add(itemDataSunday)
        val loopTypeWeekDailySelectView = findViewById<MultiLoopTimeSelectView>(R.id.loop_type_week_daily_select_view)
        // This listener mirrors the month-daily one, except that it compares entries by weekday.
        loopTypeWeekDailySelectView.setData(
            itemDataList2,
            object : MultiLoopTimeSelectView.ItemAdapter.OnItemSelectChangedListener {
                override fun onItemSelectedChanged(
                    isSelected: Boolean,
                    itemData: MultiLoopTimeSelectView.ItemAdapter.ItemData
                ) {
                    if (!isSelected && (getLoopTimes() == null || !getLoopTimes()!!.contains(itemData.time))) {
                        return
                    }
                    if (isSelected) {
                        var dayOfWeeks: MutableList<Int>? = null
                        if (getLoopTimes() != null) {
                            // Weekday keys are compared so that two timestamps on the same weekday
                            // count as one entry.
                            dayOfWeeks = getLoopTimes()?.map { BaseTimeUtils.getDayOfWeek(it) }?.toMutableList()
                        }
                        if (dayOfWeeks != null && dayOfWeeks.contains(BaseTimeUtils.getDayOfWeek(itemData.time))) {
                            return
                        }
                        getLoopTimes()?.add(itemData.time)
                        sortLoopTimes()
                    } else {
                        getLoopTimes()?.remove(itemData.time)
                    }
                    findViewById<TextView>(R.id.loop_type_desc)
                        .setText(ToDoItemUtils.getTipsWithLoop(loopNumber, loopType, getLoopTimes()))
                }
            })
    }

    /**
     * Sorts each of the three lists that holds more than one entry, with its own key: weekday, day
     * of month, or raw timestamp. The whole thing runs only if the current list has at least two
     * entries.
     */
    private fun sortLoopTimes() {
        if (getLoopTimes() != null && getLoopTimes()!!.size > 1) {
            // Each size is dereferenced with !!. The method therefore expects all three lists to
            // be non-null when the current one has two or more entries.
            if (weekDailyLoopTimes?.size!! > 1) {
                (weekDailyLoopTimes as MutableList<Long>).sortBy { BaseTimeUtils.getDayOfWeek(it) }
            }
            if (monthDailyLoopTimes?.size!! > 1) {
                (monthDailyLoopTimes as MutableList<Long>).sortBy { BaseTimeUtils.getDayOfMonth(it) }
            }
            if (yearDailyLoopTimes?.size!! > 1) {
                (yearDailyLoopTimes as MutableList<Long>).sortBy { it }
            }
        }
    }

    /**
     * Shows the row for the starting loopType by clicking it in code. For a type not listed here,
     * no row gets selected.
     */
    private fun initDefaultSelectedItem() {
        if (loopType == ToDoItem.TYPE_NORMAL) {
            findViewById<LinearLayout>(R.id.loop_type_container_once).callOnClick()
        } else if (loopType == ToDoItem.TYPE_DAILY) {
            // Moves the wheel to the saved count before the click. For example, loopNumber 3
            // selects index 2. This assumes loopNumber is within 1..10.
            findViewById<WheelView>(R.id.loop_type_text_daily_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_daily).callOnClick()
        } else if (loopType == ToDoItem.TYPE_WORKER_DAILY) {
            findViewById<WheelView>(R.id.loop_type_text_worker_daily_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_worker_daily).callOnClick()
        } else if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            findViewById<WheelView>(R.id.loop_type_text_week_daily_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_week_daily).callOnClick()
        } else if (loopType == ToDoItem.TYPE_MONTH_DAILY) {
            findViewById<WheelView>(R.id.loop_type_text_month_daily_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_month_daily).callOnClick()
        } else if (loopType == ToDoItem.TYPE_YEAR_DAILY) {
            findViewById<WheelView>(R.id.loop_type_text_year_daily_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_year_daily).callOnClick()
        } else if (loopType == ToDoItem.TYPE_WEEKLY) {
            findViewById<WheelView>(R.id.loop_type_text_weekly_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_weekly).callOnClick()
        } else if (loopType == ToDoItem.TYPE_MONTHLY) {
            findViewById<WheelView>(R.id.loop_type_text_monthly_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_monthly).callOnClick()
        } else if (loopType == ToDoItem.TYPE_YEARLY) {
            findViewById<WheelView>(R.id.loop_type_text_yearly_number_wheel)
                .setCurrentItem(loopNumber - 1)
            findViewById<LinearLayout>(R.id.loop_type_container_yearly).callOnClick()
        }
    }

    /**
     * Handles every row click. It sets loopType, swaps the visible hook, shows the wheel or
     * selector for the chosen row, folds the rest back to their value text, and refreshes the
     * summary.
     */
    fun onItemSelectedChanged(view: ImageView?) {
        // Clicking the already selected row does nothing, so the list edits made so far are not
        // rebuilt.
        if (selectedHook === view) {
            return
        }
        // The clicked icon is matched by identity against each row's hook. A view that matches
        // none leaves loopType unchanged.
        if (view === findViewById<ImageView>(R.id.loop_type_hook_once)) {
            loopType = ToDoItem.TYPE_NORMAL
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_daily)) {
            loopType = ToDoItem.TYPE_DAILY
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_worker_daily)) {
            loopType = ToDoItem.TYPE_WORKER_DAILY
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_week_daily)) {
            loopType = ToDoItem.TYPE_WEEK_DAILY
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_month_daily)) {
            loopType = ToDoItem.TYPE_MONTH_DAILY
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_year_daily)) {
            loopType = ToDoItem.TYPE_YEAR_DAILY
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_weekly)) {
            loopType = ToDoItem.TYPE_WEEKLY
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_monthly)) {
            loopType = ToDoItem.TYPE_MONTHLY
        } else if (view === findViewById<ImageView>(R.id.loop_type_hook_yearly)) {
            loopType = ToDoItem.TYPE_YEARLY
        }
        // The previous hook is hidden before the new one is shown, so at most one hook is visible.
        selectedHook?.setVisibility(View.GONE)
        selectedHook = view
        view?.setVisibility(View.VISIBLE)

        //不循环，不显示wheel。
        //每天循环，显示wheel。
        if (view === findViewById<ImageView>(R.id.loop_type_hook_daily)) {
            findViewById<WheelView>(R.id.loop_type_text_daily_number_wheel).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.loop_type_text_daily_value).setVisibility(View.GONE)
            // loopNumber is reloaded only when the chosen row has a wheel. Picking the once row
            // keeps whatever count was set last.
            loopNumber = findViewById<WheelView>(R.id.loop_type_text_daily_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<WheelView>(R.id.loop_type_text_daily_number_wheel).setVisibility(View.GONE)
            findViewById<TextView>(R.id.loop_type_text_daily_value).setVisibility(View.VISIBLE)
        }

        //工作日每天，显示wheel。
        if (view === findViewById<ImageView>(R.id.loop_type_hook_worker_daily)) {
            findViewById<WheelView>(R.id.loop_type_text_worker_daily_number_wheel).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.loop_type_text_worker_daily_value).setVisibility(View.GONE)
            loopNumber = findViewById<WheelView>(R.id.loop_type_text_worker_daily_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<WheelView>(R.id.loop_type_text_worker_daily_number_wheel).setVisibility(View.GONE)
            findViewById<TextView>(R.id.loop_type_text_worker_daily_value).setVisibility(View.VISIBLE)
        }

        //每周循环，显示wheel。
        if (view === findViewById<ImageView>(R.id.loop_type_hook_weekly)) {
            findViewById<WheelView>(R.id.loop_type_text_weekly_number_wheel).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.loop_type_text_weekly_value).setVisibility(View.GONE)
            loopNumber = findViewById<WheelView>(R.id.loop_type_text_weekly_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<WheelView>(R.id.loop_type_text_weekly_number_wheel).setVisibility(View.GONE)
            findViewById<TextView>(R.id.loop_type_text_weekly_value).setVisibility(View.VISIBLE)
        }

        //每月循环，显示wheel。
        if (view === findViewById<ImageView>(R.id.loop_type_hook_monthly)) {
            findViewById<WheelView>(R.id.loop_type_text_monthly_number_wheel).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.loop_type_text_monthly_value).setVisibility(View.GONE)
            loopNumber = findViewById<WheelView>(R.id.loop_type_text_monthly_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<WheelView>(R.id.loop_type_text_monthly_number_wheel).setVisibility(View.GONE)
            findViewById<TextView>(R.id.loop_type_text_monthly_value).setVisibility(View.VISIBLE)
        }

        //每年循环，显示wheel。
        if (view === findViewById<ImageView>(R.id.loop_type_hook_yearly)) {
            findViewById<WheelView>(R.id.loop_type_text_yearly_number_wheel).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.loop_type_text_yearly_value).setVisibility(View.GONE)
            loopNumber = findViewById<WheelView>(R.id.loop_type_text_yearly_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<WheelView>(R.id.loop_type_text_yearly_number_wheel).setVisibility(View.GONE)
            findViewById<TextView>(R.id.loop_type_text_yearly_value).setVisibility(View.VISIBLE)
        }

        if (view === findViewById<ImageView>(R.id.loop_type_hook_week_daily)) {
            findViewById<MultiLoopTimeSelectView>(R.id.loop_type_week_daily_select_view).setVisibility(View.VISIBLE)
            findViewById<WheelView>(R.id.loop_type_text_week_daily_number_wheel).setVisibility(View.VISIBLE)

            findViewById<TextView>(R.id.loop_type_text_week_daily_value).setVisibility(View.GONE)
            // The marks were built under the previous loopType, when a different list was current.
            // This rebuild reads the week-daily list and seeds Monday if that list is empty.
            initWeekDaily()

            loopNumber = findViewById<WheelView>(R.id.loop_type_text_week_daily_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<MultiLoopTimeSelectView>(R.id.loop_type_week_daily_select_view).setVisibility(View.GONE)
            findViewById<WheelView>(R.id.loop_type_text_week_daily_number_wheel).setVisibility(View.GONE)

            findViewById<TextView>(R.id.loop_type_text_week_daily_value).setVisibility(View.VISIBLE)
        }

        if (view === findViewById<ImageView>(R.id.loop_type_hook_month_daily)) {
            findViewById<MultiLoopTimeSelectView>(R.id.loop_type_month_daily_select_view).setVisibility(View.VISIBLE)
            findViewById<WheelView>(R.id.loop_type_text_month_daily_number_wheel).setVisibility(View.VISIBLE)

            findViewById<TextView>(R.id.loop_type_text_month_daily_value).setVisibility(View.GONE)
            // Rebuilds the day marks from the month-daily list and seeds day 1 if that list is
            // empty.
            initMonthDaily()
            loopNumber = findViewById<WheelView>(R.id.loop_type_text_month_daily_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<MultiLoopTimeSelectView>(R.id.loop_type_month_daily_select_view).setVisibility(View.GONE)
            findViewById<WheelView>(R.id.loop_type_text_month_daily_number_wheel).setVisibility(View.GONE)

            findViewById<TextView>(R.id.loop_type_text_month_daily_value).setVisibility(View.VISIBLE)
        }

        if (view === findViewById<ImageView>(R.id.loop_type_hook_year_daily)) {
            findViewById<LinearLayout>(R.id.loop_type_year_daily_select_view_container).setVisibility(View.VISIBLE)
            findViewById<WheelView>(R.id.loop_type_text_year_daily_number_wheel).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.loop_type_text_year_daily_value).setVisibility(View.GONE)

            // Reruns the year-daily setup so the list view shows the year-daily entries. It seeds
            // this year's start time if that list is empty.
            initYearDaily()

            loopNumber = findViewById<WheelView>(R.id.loop_type_text_year_daily_number_wheel).getCurrentItem() + 1
        } else {
            findViewById<LinearLayout>(R.id.loop_type_year_daily_select_view_container).setVisibility(View.GONE)
            findViewById<WheelView>(R.id.loop_type_text_year_daily_number_wheel).setVisibility(View.GONE)
            findViewById<TextView>(R.id.loop_type_text_year_daily_value).setVisibility(View.VISIBLE)
        }

        // loopType, loopNumber and the current list are all settled at this point, so the summary
        // uses final values.
        findViewById<TextView>(R.id.loop_type_desc)
            .setText(ToDoItemUtils.getTipsWithLoop(loopNumber, loopType, getLoopTimes()))
    }

    // 自定义对话框显示时，强制将自定义对话框的width设置为屏幕的4/5，也就是80%
    override fun show() {
        super.show()
        // Window attributes are changed after super.show(), once the window is in use.
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= 22) {
                getWindow()!!.setElevation(0f)
            }
            val windowLayoutParams: WindowManager.LayoutParams = getWindow()!!.getAttributes()
            // The multiplication happens before the integer division. A BaseConfig.width of 1081
            // gives 4324 / 5 = 864.
            windowLayoutParams.width = BaseConfig.width * 4 / 5
            getWindow()!!.setAttributes(windowLayoutParams)
        }
    }

    /**
     * Today's start moved to the given day of this month, or of the first later month that has
     * that day, so the 31st never rolls over into the 1st.
     */
    private fun monthDayTime(day: Int): Long {
        val calendar = BaseTimeUtils.generateCalendar()
        calendar.setTimeInMillis(BaseTimeUtils.getTodayStartTime())
        // The calendar is moved to day 1 before stepping months, so add(MONTH) never has to clamp
        // a day that the next month lacks.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // For day 31 in a 30-day month, one step lands in the next month if that month has 31
        // days. Day 15 never steps at all.
        while (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) < day) {
            calendar.add(Calendar.MONTH, 1)
        }
        calendar.set(Calendar.DAY_OF_MONTH, day)
        return calendar.getTimeInMillis()
    }

    /**
     * Rewrites each time in place onto today's start, keeping only the weekday, the day of month,
     * or the month and day. The stored values then equal the timestamps the selectors build, so
     * contains and remove by exact value can match them. For example, a month-daily time on the
     * 15th of any month becomes monthDayTime(15), at the time of day of today's
     * start. The list is picked by loopType, so set loopType first; for any other type the list is
     * ignored. Call this before the dialog is first shown, since onCreate builds the marks from
     * these lists.
     */
    fun setLoopTimes(loopTimes: MutableList<Long>?) {
        val calendar = BaseTimeUtils.generateCalendar()
        calendar.setTimeInMillis(BaseTimeUtils.getTodayStartTime())
        // i is the write position for each rewritten value. The list keeps its size and order.
        var i = 0
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            if (loopTimes != null) {
                val calendarTemp = BaseTimeUtils.generateCalendar()
                for (time in loopTimes) {
                    calendarTemp.setTimeInMillis(time)
                    // One calendar is reused for every entry. Setting DAY_OF_WEEK keeps it inside
                    // the same week, so each entry lands in today's week.
                    calendar.set(Calendar.DAY_OF_WEEK, calendarTemp.get(Calendar.DAY_OF_WEEK))
                    loopTimes.set(i, calendar.getTimeInMillis())
                    i++
                }
            }
            // Stores the caller's list object itself, so later selections add to and remove from
            // that same list. A null list here makes getLoopTimes return null for week-daily.
            weekDailyLoopTimes = loopTimes
        } else if (loopType == ToDoItem.TYPE_MONTH_DAILY) {
            if (loopTimes != null) {
                val calendarTemp = BaseTimeUtils.generateCalendar()
                for (time in loopTimes) {
                    calendarTemp.setTimeInMillis(time)
                    loopTimes.set(i, monthDayTime(calendarTemp.get(Calendar.DAY_OF_MONTH)))
                    i++
                }
            }
            monthDailyLoopTimes = loopTimes
        } else if (loopType == ToDoItem.TYPE_YEAR_DAILY) {
            if (loopTimes != null) {
                val calendarTemp = BaseTimeUtils.generateCalendar()
                for (time in loopTimes) {
                    calendarTemp.setTimeInMillis(time)
                    // Month and day are both set before the next get, so they are combined with
                    // today's year and time.
                    calendar.set(Calendar.MONTH, calendarTemp.get(Calendar.MONTH))
                    calendar.set(Calendar.DAY_OF_MONTH, calendarTemp.get(Calendar.DAY_OF_MONTH))
                    loopTimes.set(i, calendar.getTimeInMillis())
                    i++
                }
            }
            yearDailyLoopTimes = loopTimes
        }
    }

    /**
     * Returns the list for the current multi-time type, or null for the other six types. Callers
     * guard against null with ?. or explicit checks.
     */
    fun getLoopTimes(): MutableList<Long>? {
        if (loopType == ToDoItem.TYPE_WEEK_DAILY) {
            return weekDailyLoopTimes
        } else if (loopType == ToDoItem.TYPE_MONTH_DAILY) {
            return monthDailyLoopTimes
        } else if (loopType == ToDoItem.TYPE_YEAR_DAILY) {
            return yearDailyLoopTimes
        }
        return null
    }

    /**
     * Receives the count, the type and the current type's list; the list is null for types without
     * one.
     */
    interface OnLoopTypeChangedCallback {
        fun onConfirm(loopNum: Int, loopType: Int, loopTimes: MutableList<Long>?)
    }

    /**
     * Lists the year-daily dates, one row each, with a delete control that reports the row's time
     * through OnItemDeleteListener.
     */
    class YearItemAdapter constructor(var context: Context) :
        RecyclerView.Adapter<YearItemAdapter.ViewHolder>() {
        var data: MutableList<Long>? = null
            set(value) {
                // Any assignment redraws all rows, including reassigning the same list after it
                // has been edited.
                field = value
                notifyDataSetChanged()
            }

        var onItemDeleteListener: OnItemDeleteListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.view_year_item, parent, false),
                context
            )
        }

        override fun getItemCount(): Int {
            // A null list shows no rows.
            return if (data == null) 0 else data!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.yearItemText.text =
                BaseTimeUtils.formatMonthDateOnlyWithCN(data!!.get(position))
            holder.yearItemDeleteContainer.setOnClickListener {
                if (onItemDeleteListener != null) {
                    // Reads the time for this row when the click happens, not when the row was
                    // bound.
                    onItemDeleteListener?.onItemDelete(data!!.get(position))
                }
            }
        }

        /**
         * Looks up the row's text and delete icon once and tints both with the skin's main colour.
         */
        class ViewHolder constructor(itemView: View, context: Context) :
            RecyclerView.ViewHolder(itemView) {
            var yearItemText: TextView
            var yearItemDeleteContainer: View
            var yearItemDelete: ImageView

            init {
                yearItemText = itemView.findViewById(R.id.year_item_text)
                yearItemDeleteContainer = itemView.findViewById(R.id.year_item_delete_container)
                yearItemDelete = itemView.findViewById(R.id.year_item_delete)
                val color: Int = SkinCompatResources.getColor(context, R.color.colorMain)
                yearItemText.setTextColor(color)
                yearItemDelete.setColorFilter(color)
            }
        }

        interface OnItemDeleteListener {
            /**
             * Receives the exact timestamp shown in the row, so removal from the list can match by
             * value.
             */
            fun onItemDelete(time: Long)
        }

        class ItemData constructor(text: String, time: Long, isSelected: Boolean) {
            var time: Long = 0

            init {
                this.time = time
            }
        }
    }
}
