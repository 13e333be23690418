/*
 * Draws a horizontal timeline under labels for a task's start, reminder and end times, with a
 * blinking dot marking the current moment. updateTime stores the times and rewrites the label
 * texts. Each onDraw rebuilds a time-sorted element list, maps each time linearly onto the width
 * inside 10px margins, draws a colored tick per mark, and moves the labels so they stay on screen
 * and apart. While the view is attached, a Timer calls refresh every 100 ms, which sets the dot's
 * alpha and requests a redraw. A system-clock check row appears only for reminders within the next
 * 24 hours and reports toggles to the listener.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.codbking.widget.DatePickDialog
import com.codbking.widget.OnSureLisener
import com.codbking.widget.bean.DateType
import com.obreno.library.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.base.BaseWindowUtils
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import skin.support.content.res.SkinCompatResources

/**
 * 本View负责显示任务的开始时间，结束时间，提醒时间等，用时间轴的方式呈现给用户
 **/
class ShowStartWarningEndTimeView : LinearLayout {
    /**
     * All three constructors end in init, so inflation and the click handler are set up the same
     * way from code or XML; init does not read attrs or defStyle.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }
    /**
     * Defaults to the creation moment, but the start label keeps its default text until updateTime
     * sets hasModifyStartTime; the timeline still draws a start tick for this default, since
     * getTimeLineElements only checks startTime > 0.
     */
    var startTime = System.currentTimeMillis()
    /**
     * Zero means unset here and in endTime: the label shows default text and getTimeLineElements
     * leaves the mark off the timeline.
     */
    var warningTime = 0L
    /**
     * updateWarningTimeStr can force this back to false when the reminder falls outside the next
     * 24 hours.
     */
    var hasSetSystemClock = false
    var endTime = 0L
    var hasModifyStartTime = false
    var onSystemClockCheckChangedListener: OnSystemClockCheckChangedListener? = null

    /**
     * Non-null only between attach and detach; the null check in onAttachedToWindow keeps a single
     * timer running.
     */
    private var mTimer: Timer? = null

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        orientation = VERTICAL
        setPadding(0, BaseConfig.dp2px(context, 5), 0, BaseConfig.dp2px(context, 5))
        // LinearLayout skips onDraw by default; without this the axis, ticks and dot would never
        // be painted.
        setWillNotDraw(false)
        // Inflates the layout's children into this view, so every findViewById below resolves
        // against them.
        View.inflate(context, R.layout.view_show_start_warning_end_time, this)
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // TimerTask runs on a background thread every 100 ms while the view is attached, which is
        // why refresh uses postInvalidate rather than invalidate. Each tick redraws the blinking
        // dot and moves the marks as "now" advances.
        if (mTimer == null) {
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    refresh()
                }
            }, 100, 100)
            mTimer = timer
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the background thread from posting redraws for a detached view;
        // clearing the field lets a later attach start a fresh timer.
        mTimer?.cancel()
        mTimer = null
        super.onDetachedFromWindow()
    }

     /**
      * Formats like updateStartTimeStr but without the label's trailing suffix.
      */
     fun getStartTimeStr(): String {
         if (startTime == 0L || !hasModifyStartTime) {
             return resources.getString(R.string.start_time_default)
         } else {
             return getValidTimeStr(startTime)
         }
    }

    fun getEndTimeStr(): String {
        if (endTime == 0L) {
            return resources.getString(R.string.end_time_default)
        } else {
            return getValidTimeStr(endTime)
        }
    }

    /**
     * Unlike the start and end getters, this adds the same suffix that the reminder label shows.
     */
    fun getWarningTimeStr(): String {
        if (warningTime == 0L) {
            return resources.getString(R.string.warning_time_default)
        } else {
            return getValidTimeStr(warningTime) + "提醒"
        }
    }

    /**
     * 用户选择了具体时间后，通过本方法更新时间轴
     *
     * @param startTime 开始时间
     * @param warningTime 提醒时间
     * @param hasSetSystemClock 是否设置了系统时间
     * @param endTime 结束时间
     */
    fun updateTime(startTime: Long, warningTime: Long, hasSetSystemClock: Boolean, endTime: Long, onSystemClockCheckChangedListener: OnSystemClockCheckChangedListener?) {
        // The flag is set first so any start time, even the default, is shown from now on. The
        // timeline is not invalidated here; while attached, the timer's next postInvalidate
        // redraws it within about 100 ms.
        hasModifyStartTime = true
        this.startTime = startTime
        this.warningTime = warningTime
        this.hasSetSystemClock = hasSetSystemClock
        this.endTime = endTime
        this.onSystemClockCheckChangedListener = onSystemClockCheckChangedListener
        updateStartTimeStr()
        updateWarningTimeStr()
        updateEndTimeStr()
    }

    private fun initViews() {
        // The click flips the check view and passes its new state and the view to whichever
        // listener updateTime stored last; it does not write hasSetSystemClock.
        findViewById<LinearLayout>(R.id.system_clock_container).setOnClickListener (object : OnClickListener {
            override fun onClick(v: View?) {
                findViewById<RectangleFinishView>(R.id.system_clock_check).isChecked = !findViewById<RectangleFinishView>(R.id.system_clock_check).isChecked
                onSystemClockCheckChangedListener?.onSystemClockCheckChanged(findViewById<RectangleFinishView>(R.id.system_clock_check).isChecked, findViewById<RectangleFinishView>(R.id.system_clock_check))
            }
        })
    }

    private fun updateStartTimeStr() {
        if (startTime == 0L || !hasModifyStartTime) {
            (findViewById<TextView>(R.id.start_tv)).text = resources.getString(R.string.start_time_default)
        } else {
            (findViewById<TextView>(R.id.start_tv)).text = getValidTimeStr(startTime) + "开始"
        }
    }

    private fun updateWarningTimeStr() {
        var currentTime = System.currentTimeMillis()
        if (warningTime == 0L) {
            (findViewById<TextView>(R.id.warning_tv)).text = resources.getString(R.string.warning_time_default)
            findViewById<LinearLayout>(R.id.system_clock_container).visibility = View.GONE
        } else {
            // The range includes now and excludes now plus one day. For example, at 10:00 a
            // reminder at 09:59 tomorrow shows the row, while one at 10:00 tomorrow or one already
            // past hides it.
            if ((warningTime >= currentTime && warningTime < (currentTime + 24 * 60 * 60 * 1000L))) {
                findViewById<LinearLayout>(R.id.system_clock_container).visibility = View.VISIBLE
                findViewById<RectangleFinishView>(R.id.system_clock_check).isChecked = hasSetSystemClock
            } else {
                findViewById<LinearLayout>(R.id.system_clock_container).visibility = View.GONE
                // Hiding the row also clears the flag, so the field and the check view agree.
                hasSetSystemClock = false
                findViewById<RectangleFinishView>(R.id.system_clock_check).isChecked = hasSetSystemClock
            }
            (findViewById<TextView>(R.id.warning_tv)).text = getValidTimeStr(warningTime) + "提醒"
        }
    }

    private fun updateEndTimeStr() {
        if (endTime == 0L) {
            (findViewById<TextView>(R.id.end_tv)).text = resources.getString(R.string.end_time_default)
        } else {
            (findViewById<TextView>(R.id.end_tv)).text = getValidTimeStr(endTime) + "截止"
        }
    }

    /**
     * Compares the calendar date of time with today's and with the date 24 hours ahead. For
     * example, at 23:00 a time of 08:00 next morning takes the second prefix plus its clock time.
     * Anything else gets the short date-time form.
     */
    private fun getValidTimeStr(time: Long): String {
        if (BaseTimeUtils.isSameDate(time, System.currentTimeMillis())) {
            return "今天 " + BaseTimeUtils.getStringClockOnl(time)
        } else if (BaseTimeUtils.isSameDate(time, (System.currentTimeMillis() + 24 * 60 * 60 * 1000L ))) {
            return "明天 " + BaseTimeUtils.getStringClockOnl(time)
        } else {
            return BaseTimeUtils.getStringTimeShort(time)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawDividerLine(canvas)
    }

    private fun drawDividerLine(canvas: Canvas?) {
        // A new Paint is made every frame; its color comes from the skin resources, so it follows
        // the active theme.
        val paint = Paint()

        paint.color = SkinCompatResources.getColor(context, R.color.colorMainText)
        paint.isAntiAlias = true
        // 深色的线条
        paint.strokeWidth = 2f

        // y 坐标就是中轴线的Y坐标
        canvas?.drawLine(10f, findViewById<View>(R.id.time_line_space).top.toFloat() + findViewById<View>(R.id.time_line_space).height.toFloat() / 2, width.toFloat() - 10f, findViewById<View>(R.id.time_line_space).top.toFloat() + findViewById<View>(R.id.time_line_space).height.toFloat() / 2, paint)
        // 开始绘制各时间点
        paint.strokeWidth = 5f
        // Ticks use the thicker 5px stroke, and each tick's color is set inside the loop.
        updateTimeLineLocation(canvas, paint)
    }
    /**
     * Each mark's x is 10 + allWidth * (t - min) / (max - min). For example, with width 520, marks
     * at now, now+1h and now+4h land at x 10, 135 and 510.
     */
    private fun updateTimeLineLocation(canvas: Canvas?, paint: Paint) {
        val currentTime = System.currentTimeMillis()
        val timeLineElements = getTimeLineElements()

        val minTime = timeLineElements[0].time
        val duringTime = timeLineElements[timeLineElements.size - 1].time - timeLineElements[0].time
        val allWidth = width.toFloat() - 10f - 10f
        val y = findViewById<View>(R.id.time_line_space).top.toFloat() + findViewById<View>(R.id.time_line_space).height.toFloat() / 2
        for (element in timeLineElements) {
            val x = allWidth * (element.time - minTime) / duringTime + 10f
            if (element.type == TimeLineElement.TYPE_NOW) {
                // The current-time mark gets the dot on the axis instead of a vertical tick.
                canvas?.let { drawCurrentTimeSpot(it, paint, x, y) } ?: throw NullPointerException()
            } else {
                if (element.type == TimeLineElement.TYPE_START) {
                    paint.color = SkinCompatResources.getColor(context, R.color.colorStartTime)
                    // 开始时间文字的位置需要单独处理
                    if (x - findViewById<TextView>(R.id.start_tv).width / 2 < 0) {
                        // 如果其放文字的容器，向左自然拓展，会超出屏幕，就限制其居左
                        findViewById<TextView>(R.id.start_tv).x = 0f
                    } else if (x + findViewById<TextView>(R.id.start_tv).width / 2 > width - findViewById<TextView>(R.id.end_tv).width) {
                        // 如果其放文字的容器，向右自然拓展，会碰到结束时间文字的位置，就限制其居右并让出结束时间文字的宽度
                        findViewById<TextView>(R.id.start_tv).x = width.toFloat() + 0f - findViewById<TextView>(R.id.end_tv).width - findViewById<TextView>(R.id.start_tv).width
                    } else {
                        // 其余情况，居中
                        findViewById<TextView>(R.id.start_tv).x = x + 0f - findViewById<TextView>(R.id.start_tv).width / 2
                    }
                } else if (element.type == TimeLineElement.TYPE_WARNING) {
                    paint.color = SkinCompatResources.getColor(context, R.color.colorWarningTime)
                    // 同上，提醒时间和结束时间的放文字容器，也不能自然向外拓展，也需要单独设置位置，限制显示范围
                    if (x - findViewById<LinearLayout>(R.id.warning_container).width / 2 < 0) {
                        findViewById<LinearLayout>(R.id.warning_container).x = 0f
                    } else if (x + findViewById<LinearLayout>(R.id.warning_container).width / 2 > width) {
                        findViewById<LinearLayout>(R.id.warning_container).x = width.toFloat() + 0f - findViewById<LinearLayout>(R.id.warning_container).width
                    } else {
                        findViewById<LinearLayout>(R.id.warning_container).x = x + 0f - findViewById<LinearLayout>(R.id.warning_container).width / 2
                    }
                } else if (element.type == TimeLineElement.TYPE_END) {
                    paint.color = SkinCompatResources.getColor(context, R.color.colorEndTime)
                    // start_tv.x reflects this frame only when the start mark comes before the end
                    // mark in the list; otherwise it still holds the value from the previous draw.
                    if (x - findViewById<TextView>(R.id.end_tv).width / 2 < findViewById<TextView>(R.id.start_tv).x + findViewById<TextView>(R.id.start_tv).width) {
                        // 结束时间的文字不能压住开始时间的文字
                        findViewById<TextView>(R.id.end_tv).x = findViewById<TextView>(R.id.start_tv).x + findViewById<TextView>(R.id.start_tv).width
                    } else if (x + findViewById<TextView>(R.id.end_tv).width / 2 > width) {
                        // 同上，提醒时间和结束时间的放文字容器，也不能自然向外拓展，也需要单独设置位置，限制显示范围
                        findViewById<TextView>(R.id.end_tv).x = width.toFloat() + 0f - findViewById<TextView>(R.id.end_tv).width
                    } else {
                        findViewById<TextView>(R.id.end_tv).x = x + 0f - findViewById<TextView>(R.id.end_tv).width / 2
                    }
                }
                // The tick spans the full height of time_line_space in the color chosen above.
                canvas?.drawLine(x, findViewById<View>(R.id.time_line_space).top.toFloat(), x, findViewById<View>(R.id.time_line_space).bottom.toFloat(), paint)
            }
        }
    }

    /**
     * The list is sorted by time. Now goes in first, and start goes before or after it. Reminder
     * and end are each inserted before the first later element, or appended. Equal times go after
     * existing ones. Each loop breaks right after adding, so it never iterates a modified list.
     * Example: now 100, start 50, reminder 200, end 150 gives 50, 100, 150, 200.
     */
    private fun getTimeLineElements(): MutableList<ShowStartWarningEndTimeView.TimeLineElement> {
        val list = ArrayList<ShowStartWarningEndTimeView.TimeLineElement>()
        val nowElement = ShowStartWarningEndTimeView.TimeLineElement()
        nowElement.type = TimeLineElement.TYPE_NOW
        nowElement.time = System.currentTimeMillis()
        list.add(nowElement)

        if (startTime > 0) {
            val startElement = ShowStartWarningEndTimeView.TimeLineElement()
            startElement.type = TimeLineElement.TYPE_START
            startElement.time = startTime
            if (startTime < nowElement.time) {
                list.add(0, startElement)
            } else {
                list.add(startElement)
            }
        }
        if (warningTime > 0) {
            var index = 0
            for (element in list) {
                if (warningTime < element.time) {
                    val warningElement = TimeLineElement()
                    warningElement.type = TimeLineElement.TYPE_WARNING
                    warningElement.time = warningTime
                    list.add(index, warningElement)
                    break
                } else if (index == list.size - 1){
                    val warningElement = TimeLineElement()
                    warningElement.type = TimeLineElement.TYPE_WARNING
                    warningElement.time = warningTime
                    list.add(warningElement)
                    break
                }
                index++
            }
        }
        if (endTime > 0) {
            var index = 0
            for (element in list) {
                if (endTime < element.time) {
                    val endElement = TimeLineElement()
                    endElement.type = TimeLineElement.TYPE_END
                    endElement.time = endTime
                    list.add(index, endElement)
                    break
                } else if (index == list.size - 1){
                    val endElement = TimeLineElement()
                    endElement.type = TimeLineElement.TYPE_END
                    endElement.time = endTime
                    list.add(endElement)
                    break
                }

                index++
            }
        }
        return list
    }

    /**
     * A plain holder pairing one of the TYPE_ constants with a timestamp.
     */
    class TimeLineElement {
        companion object {
            val TYPE_NOW: Int = 0
            val TYPE_START: Int = 1
            val TYPE_WARNING: Int = 2
            val TYPE_END: Int = 3
        }
        var type: Int = TYPE_NOW  /* 类型：当前时间 0、开始时间 1、提醒时间 2、结束时间 3 */
        var time: Long = 0L  /* 时间 */
    }

    /**
     * The alpha is a triangle wave with a period of two seconds: it rises from 0 to 255 in even
     * seconds and falls back in odd ones. For example, at 4250 ms it is 250*255/1000 = 63, and at
     * 5250 ms it is 255-63 = 192. This runs on the timer thread, hence postInvalidate.
     */
    fun refresh() {
        val currentTime = System.currentTimeMillis()
        if ((currentTime / PER_TIME_SHINE) % 2 == 0L) {
            mCurrentTimeSpotAlpha = ((currentTime % PER_TIME_SHINE) * 255 / PER_TIME_SHINE).toInt()
        } else {
            mCurrentTimeSpotAlpha = 255 - (((currentTime % PER_TIME_SHINE) * 255 / PER_TIME_SHINE).toInt() )
        }
        postInvalidate()
    }

    /**
     * Fully opaque until the first refresh tick.
     */
    private var mCurrentTimeSpotAlpha = 0xff
    private val PER_TIME_SHINE = 1000L

    private fun drawCurrentTimeSpot(canvas: Canvas, paint: Paint, x: Float, y: Float) {
        paint.strokeWidth = 5f
        paint.color = SkinCompatResources.getColor(context, R.color.colorMain)
        // The alpha is set after the color because assigning color also replaces the paint's
        // alpha.
        paint.alpha = mCurrentTimeSpotAlpha
        canvas.drawCircle(x, y, 10f, paint)
    }

    /**
     * Hides the keyboard, then opens a date-time picker limited to five years either way. It
     * starts at the given time, or at now when that is zero or negative, and sends the chosen
     * value to onSureLisener.
     */
    private fun showTimeDialog(startTime: Long, onSureLisener: OnSureLisener) {
        BaseWindowUtils.hideKeyboard(this)
        val pickDialog = DatePickDialog(context)
        //设置上下年分限制
        pickDialog.setYearLimt(5)
        //设置标题
        pickDialog.setTitle("选择时间")
        //设置类型
        pickDialog.setType(DateType.TYPE_ALL)
        //设置消息体的显示格式，日期格式
        pickDialog.setMessageFormat("yyyy-MM-dd HH:mm")
        //设置选择回调
        pickDialog.setOnChangeLisener(null)
        //选中指定日期
        if (startTime <= 0) {
            pickDialog.setStartDate(Date(System.currentTimeMillis()))
        } else {
            pickDialog.setStartDate(Date(startTime))
        }
        pickDialog.setOnSureLisener(onSureLisener)
        pickDialog.show()
    }

    /**
     * As a fun interface, Kotlin callers can pass a lambda.
     */
    fun interface OnSystemClockCheckChangedListener {
        /**
         * @param isChecked 是否选中
         * @param view check对应的view
         */
        fun onSystemClockCheckChanged(isChecked: Boolean, view: RectangleFinishView)
    }
}
