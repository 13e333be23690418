/*
 * Shows a month calendar of one tomato-clock record's history and lists the entries of the day the
 * user taps. onCreate checks for an id extra, then initIntent loads the history and title from the
 * database. After that, initViews sets the background and top bar and builds the calendar. Each
 * calendar cell shows a dot when getCalendarShowData finds entries on that day, and a tap sends
 * the same filtered list to the list adapter. initIntent must run before initViews, because the
 * lateinit title is read there.
 */
package com.obreno.itodo.newui.tomatoclock.calendar

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obreno.itodo.R
import com.obreno.itodo.bean.TomatoClockHistoryItem
import com.obreno.itodo.database.DBControllerNew
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.calendar.CaledarAdapter
import com.obreno.library.calendar.CalendarBean
import com.obreno.library.calendar.CalendarDateView
import com.obreno.library.calendar.CalendarLayout
import com.obreno.library.calendar.CalendarUtil
import com.obreno.library.calendar.CalendarView
import com.obreno.library.utils.ChangeColorThemeManager
import com.obreno.library.widget.DialogUtils
import com.obreno.library.widget.SingleTopBarView
import java.util.Calendar
import java.util.Date

class TomatoClockItemCalendarActivity : BaseActivity() {

    /**
     * This list is set by initIntent and sorted by startTime, and every per-day query filters it.
     * If it is null, every query returns null and no dot is shown.
     */
    var tomatoClockHistoryItems: List<TomatoClockHistoryItem>? = null

    /**
     * Reading this before initIntent assigns it throws, so the early return in onCreate also keeps
     * initViews from touching it.
     */
    lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)

        // With neither id extra there is nothing to load. The method warns, finishes on OK, and
        // skips loading and view setup.
        if (!intent.hasExtra("todoLocalId")
                && !intent.hasExtra("permanentLocalId")) {
            DialogUtils.showWarningDialog(this, "未查询到该条番茄钟记录，请重试", object : DialogUtils.OnWarningDialogCallback {
                override fun onOk() {
                    finish()
                }
            })
            return
        }


        initIntent()
        initViews()

    }

    fun initIntent() {
        if (intent.hasExtra("todoLocalId")) {
            val itemId = intent.getStringExtra("todoLocalId")
            DBControllerNew.newInstance().queryToDoItemById(itemId).let {
                tomatoClockHistoryItems = it.historyList
                title = it.title
            }
        } else if (intent.hasExtra("permanentLocalId")) {
            val itemId = intent.getStringExtra("permanentLocalId")
            DBControllerNew.newInstance().getTomatoClockItem(itemId).let {
                tomatoClockHistoryItems = it.historyList
                title = it.title
            }
        }

        // sortedBy returns a new ascending list, so each day's filtered result keeps start-time
        // order. A null list stays null.
        tomatoClockHistoryItems = tomatoClockHistoryItems?.sortedBy {
            it.startTime
        }
    }

    fun initViews(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val activity_main = findViewById<View>(R.id.activity_main)
            activity_main.background = ChangeColorThemeManager.newInstance().getFullScreenDrawable()
        }

        findViewById<SingleTopBarView>(R.id.top_bar).setData(title)

        initCalendar()
    }

    private fun initCalendar() {

        // These counters persist across getView calls and are only logged. logIndex counts
        // inflations, and each logTime sums the milliseconds from the start of each call to one
        // checkpoint.
        var logIndex = 0
        var logTime3 = 0L
        var logTime5 = 0L
        var logTime6 = 0L

        findViewById<CalendarLayout>(R.id.calendarLayout).type = 0
        findViewById<CalendarDateView>(R.id.calendarDateView).setNeedToFoldOnClick(false)
        findViewById<CalendarDateView>(R.id.calendarDateView).setAdapter(object : CaledarAdapter {
            override fun getView(convertView: View?, originalView: ViewGroup?, bean: CalendarBean?): View? {
                val logStart = System.currentTimeMillis()
                val view: View
                var holder: CalendarViewHolder? = null
                // A fresh cell is inflated and its holder stored in the tag only when nothing is
                // recycled. A recycled view gets its holder back from the tag below.
                if (convertView == null) {
                    logIndex++
                    Log.d("test_calendar_time", "logIndex:$logIndex")
                    view = LayoutInflater.from(this@TomatoClockItemCalendarActivity).inflate(R.layout.item_tomato_clock_calendar, null)
                    holder = CalendarViewHolder().also {
                        it.titleText = view.findViewById<TextView>(R.id.text)
                        it.chinaText = view.findViewById<TextView>(R.id.chinaText)
                        it.icOvalIv = view.findViewById<View>(R.id.ic_oval)
                    }
                    view.tag = holder

                } else {
                    view = convertView
                }

                val cr03 = System.currentTimeMillis()
                logTime5 += cr03 - logStart
                Log.d("test_calendar_time", "logTime5:${logTime5}")

                if (holder == null) {
                    holder = view.tag as CalendarViewHolder
                }

                val titleText = holder!!.titleText

                val cr01 = System.currentTimeMillis()
                logTime3 += cr01 - logStart
                Log.d("test_calendar_time", "logTime3:${logTime3}")

                val today = BaseTimeUtils.generateCalendar()
                today.timeInMillis = System.currentTimeMillis()

                // CalendarBean months are 1-based, so moth is compared with Calendar.MONTH + 1;
                // for example, MONTH 0 matches moth 1. Today's cell shows "今" instead of its day
                // number, and today is recomputed for each cell.
                if (bean!!.year == today[Calendar.YEAR] && bean!!.moth == today[Calendar.MONTH] + 1 && bean!!.day == today[Calendar.DAY_OF_MONTH]) {
                    titleText.text = "今"
                } else {
                    titleText.text = "" + bean!!.day
                }

                // A non-zero mothFlag selects the CalendarItemSecond style, and zero selects
                // CalendarItemNormal.
                if (bean!!.mothFlag != 0) {
                    titleText.setTextAppearance(this@TomatoClockItemCalendarActivity, R.style.CalendarItemSecond)
                } else {
                    titleText.setTextAppearance(this@TomatoClockItemCalendarActivity, R.style.CalendarItemNormal)
                }

                val cr02 = System.currentTimeMillis()
                logTime6 += cr02 - logStart
                Log.d("test_calendar_time", "logTime6:${logTime6}")

                // The dot is shown only when the day has at least one entry; a null or empty
                // result hides it. Each cell filters the whole history list.
                val historyItems = getCalendarShowData(bean!!.year, bean!!.moth, bean!!.day)
                if (historyItems.isNullOrEmpty()) {
                    holder.icOvalIv.visibility = View.GONE
                } else {
                    holder.icOvalIv.visibility = View.VISIBLE
                }
                return view
            }
        })


        findViewById<TomatoClockCalendarRecyclerView>(R.id.item_list).layoutManager =
                LinearLayoutManager(this@TomatoClockItemCalendarActivity)
        val adapter = TomatoClockItemCalendarAdapter(this@TomatoClockItemCalendarActivity)
        findViewById<TomatoClockCalendarRecyclerView>(R.id.item_list).adapter = adapter
        // A tap repeats the same per-day filter and passes the title and the possibly null list to
        // the adapter.
        findViewById<CalendarDateView>(R.id.calendarDateView).setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClick(view: View?, date: Int, per: CalendarBean?) {
                val showDatas = getCalendarShowData(per!!.year, per.moth, per.day)
                adapter.setData(title,  showDatas)
            }
        })
        CalendarUtil.getYMD(Date())
        // initData runs only after the cell adapter and click listener are set, so the first
        // rendered cells already use them.
        findViewById<CalendarDateView>(R.id.calendarDateView).initData()
        findViewById<CalendarDateView>(R.id.calendarDateView).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-renders the cells, but the history list is loaded only once, in onCreate.
        findViewById<CalendarDateView>(R.id.calendarDateView).refresh()
    }

    /**
     * The month argument is 1-based and is shifted to Calendar's 0-based month; for example, 3
     * becomes MONTH 2. An entry matches when isSameDate holds for its startTime and that day's
     * start instant.
     */
    private fun getCalendarShowData(year: Int, month: Int, day: Int): List<TomatoClockHistoryItem>? {
        val calendar = getCalendarFromYMD(year, month - 1, day)
        val showDatas = tomatoClockHistoryItems?.filter {
            BaseTimeUtils.isSameDate(it.startTime, calendar.timeInMillis)
        }
        return showDatas
    }

    /**
     * This returns the given day at 00:00:00.001, with the month 0-based. Fields not set here keep
     * the values from generateCalendar.
     */
    private fun getCalendarFromYMD(year: Int, month: Int, day: Int): Calendar {
        val calendar = BaseTimeUtils.generateCalendar()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = day
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 1
        return calendar
    }

    /**
     * This holder is kept in the cell view's tag, so recycled cells reuse the found views without
     * looking them up again.
     */
    class CalendarViewHolder {
        lateinit var titleText: TextView
        lateinit var chinaText: TextView
        lateinit var icOvalIv: View
    }
}
