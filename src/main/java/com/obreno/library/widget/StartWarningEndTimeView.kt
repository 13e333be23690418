/*
 * Shows a start, reminder and end time on a horizontal timeline and lets the user pick each one
 * through a date-time dialog. Dialog picks, and calls to updateTime, updateStartEndTime or
 * resetStartEndTime, write the shared fields startTime, warningTime, endTime and
 * hasSetSystemClock. The update*Str methods then refresh the label texts and the system-alarm
 * checkbox. On each draw, getTimeLineElements sorts the set times together with the current
 * moment, and updateTimeLineLocation maps them to x positions, draws markers and slides the labels
 * over them. While the view is attached, a Timer calls refresh every 100 ms, which recomputes the
 * blinking alpha of the current-time dot and asks for a redraw.
 */
package com.obreno.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.codbking.widget.DatePickDialog
import com.codbking.widget.OnResetLisener
import com.codbking.widget.OnSureLisener
import com.codbking.widget.bean.DateType
import com.obreno.library.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.base.BaseWindowUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import skin.support.content.res.SkinCompatResources

/**
 * A zero in warningTime or endTime means "not set" throughout. startTime is never zero after a
 * reset, so a start marker is always placed on the timeline.
 */
class StartWarningEndTimeView: LinearLayout {

    /**
     * Starts at the moment the view is built, so the timeline has a start marker even before the
     * user picks one; hasModifyStartTime decides whether the label shows it.
     */
    var startTime: Long = System.currentTimeMillis()
    var warningTime: Long = 0
    var endTime: Long = 0
    /**
     * Mirrors the system-alarm checkbox; updateWarningTimeStr forces it to false whenever the
     * reminder is unset or outside the next 24 hours.
     */
    var hasSetSystemClock: Boolean = false


    /**
     * Written by refresh on the Timer thread and read by drawCurrentTimeSpot during onDraw; ranges
     * 0 to 255.
     */
    private var mCurrentTimeSpotAlpha = 255

    private var mTimer: Timer? = null
    /**
     * Length in milliseconds of one fade in refresh: the dot brightens over one period and dims
     * over the next.
     */
    private val PER_TIME_SHINE = 1000L

    /**
     * False means the start label shows the default text even though startTime holds a value.
     */
    var hasModifyStartTime = false

    /**
     * Every constructor ends in init, so inflation and listener setup happen whichever one the
     * layout system uses.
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

    private fun init(attrs: AttributeSet?, defStyle: Int) {

        orientation = LinearLayout.VERTICAL
        setPadding(0, BaseConfig.dp2px(context, 5), 0, BaseConfig.dp2px(context, 5))
        // A LinearLayout skips onDraw by default; without this the divider line, markers and
        // blinking dot would never be drawn.
        setWillNotDraw(false)

        // Inflates the child views into this layout; initViews must run after this because it
        // looks those children up by id.
        View.inflate(context, R.layout.view_start_warning_end_time, this)

        // 初始化控件
        initViews()

    }

    /**
     * Same rule as updateStartTimeStr, minus the "开始" suffix, for callers that need the text
     * without the view.
     */
    fun getStartTimeStr(): String {

        if (startTime != 0L && hasModifyStartTime) {

            return getValidTimeStr(startTime)

        } else {

            return this.resources.getString(R.string.start_time_default)
        }

    }

    fun getEndTimeStr(): String {

        if (endTime == 0L) {

            return this.resources.getString(R.string.end_time_default)

        } else {

            return getValidTimeStr(endTime)

        }

    }

    fun getWarningTimeStr(): String {

        if (warningTime == 0L) {

            return this.resources.getString(R.string.warning_time_default)

        } else {

            return getValidTimeStr(warningTime) + "提醒"

        }

    }


    /**
     * startTime is only replaced when positive, so passing 0 keeps the current value; warningTime
     * and endTime are taken as given, with 0 clearing them.
     */
    fun updateTime(startTime: Long, warningTime: Long, hasSetSystemClock: Boolean, endTime: Long) {

        hasModifyStartTime = true

        if (startTime > 0) {
            this.startTime = startTime
        }

        this.warningTime = warningTime

        this.endTime = endTime

        // Set before updateWarningTimeStr, which may still override it to false when the reminder
        // is out of range.
        this.hasSetSystemClock = hasSetSystemClock

        updateStartTimeStr()

        updateWarningTimeStr()

        updateEndTimeStr()

    }

    /**
     * Clears start and end but leaves the reminder and the system-alarm flag untouched.
     */
    fun resetStartEndTime() {

        hasModifyStartTime = false

        this.startTime = System.currentTimeMillis()

        this.endTime = 0

        updateStartTimeStr()

        updateEndTimeStr()

    }

    fun updateStartEndTime(startTime: Long, endTime: Long) {

        hasModifyStartTime = true

        if (startTime > 0) {
            this.startTime = startTime
        }

        this.endTime = endTime

        updateStartTimeStr()

        updateEndTimeStr()

    }

    private fun initViews() {

        // Start picker: a date later than a set end time is refused with a toast and the old value
        // kept; reset returns to the current time and the default label.
        this.findViewById<ThemeColorBGTextView>(R.id.start_tv).setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {

                showTimeDialog(startTime, object : OnSureLisener {
                    override fun onSure(date: Date?) {

                        // endTime > 0 lets any start be chosen while no end is set.
                        if(date != null && endTime > 0 && date.time > endTime){

                            Toast.makeText(context, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show()

                        }else{

                            startTime = date?.time ?: 0
                            hasModifyStartTime = true
                            updateStartTimeStr()

                        }

                    }
                }, object : OnResetLisener {
                    override fun onReset() {

                        startTime = System.currentTimeMillis()
                        hasModifyStartTime = false
                        updateStartTimeStr()

                    }
                }, "选择开始时间")

            }

        })

        this.findViewById<LinearLayout>(R.id.warning_container).setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {


                // Opens at the existing reminder, or at startTime when no reminder is set, so the
                // picker starts near the planned period.
                showTimeDialog(if (warningTime == 0L) startTime else warningTime, object : OnSureLisener {
                    override fun onSure(date: Date?) {

                        warningTime = date?.time ?: 0
                        updateWarningTimeStr()

                    }
                }, object : OnResetLisener {
                    override fun onReset() {

                        warningTime = 0
                        updateWarningTimeStr()

                    }
                }, "选择提醒时间")

            }
        })

        // The checkbox only exists visibly when updateWarningTimeStr shows the container, so this
        // toggle can only be reached for a reminder within the next 24 hours.
        this.findViewById<LinearLayout>(R.id.system_clock_container).setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {

                this@StartWarningEndTimeView.findViewById<RectangleFinishView>(R.id.system_clock_check)
                        .isChecked = !(this@StartWarningEndTimeView.findViewById<RectangleFinishView>(R.id.system_clock_check).isChecked)

                hasSetSystemClock = this@StartWarningEndTimeView.findViewById<RectangleFinishView>(R.id.system_clock_check).isChecked

            }
        })

        // End picker: because startTime defaults to the current time even when unmodified, an end
        // before the time of creation or the last reset is refused with a toast.
        this.findViewById<ThemeColorBGTextView>(R.id.end_tv).setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {

                showTimeDialog(endTime, object : OnSureLisener {
                    override fun onSure(date: Date?) {

                        if(date != null && date.time < startTime){

                            Toast.makeText(context, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show()

                        }else{

                            endTime = date?.time ?: 0
                            updateEndTimeStr()

                        }

                    }
                }, object : OnResetLisener {
                    override fun onReset() {

                        endTime = 0
                        updateEndTimeStr()

                    }
                }, "选择结束时间")

            }
        })

    }


    /**
     * Shows "<time>开始" only after an explicit start; otherwise the default string, even though
     * startTime itself is non-zero.
     */
    internal fun updateStartTimeStr() {

        if (startTime != 0L && hasModifyStartTime) {

            (this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv)).text = getValidTimeStr(startTime) + "开始"

        } else {

            (this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv)).text = this.resources.getString(R.string.start_time_default)

        }

    }

    /**
     * Besides the label, decides whether the system-alarm option is offered: only for a reminder
     * from now up to 24 hours (86,400,000 ms) ahead. Example: now 10:00, reminder tomorrow 09:00
     * is inside and shows the option; tomorrow 11:00 is outside and hides it.
     */
    internal fun updateWarningTimeStr() {

        val nowTime = System.currentTimeMillis()

        if (warningTime == 0L) {

            (this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.warning_tv)).text = this.resources.getString(R.string.warning_time_default)

            (this@StartWarningEndTimeView.findViewById<RectangleFinishView>(R.id.system_clock_check)).isChecked = false
            (this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.system_clock_container)).setVisibility(View.GONE)
            // Reads back the just-cleared checkbox, so the flag ends up false whenever the
            // reminder is removed.
            this@StartWarningEndTimeView.hasSetSystemClock = (this@StartWarningEndTimeView.findViewById<RectangleFinishView>(R.id.system_clock_check)).isChecked

        } else {

            (this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.warning_tv)).text = getValidTimeStr(warningTime) + "提醒"

            // 提醒时间大于当前时间且在24小时范围内
            if(warningTime >= nowTime && warningTime < (nowTime+24*60*60*1000)){

                (this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.system_clock_container)).setVisibility(View.VISIBLE)
                (this@StartWarningEndTimeView.findViewById<RectangleFinishView>(R.id.system_clock_check)).isChecked = hasSetSystemClock

            }else{

                // 如果不在范围内 那么非常有必要把设置系统闹钟的选项隐藏起来而且把hasSetSystemClock设置为false
                (this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.system_clock_container)).setVisibility(View.GONE)
                // Cleared before the checkbox is written so both agree; otherwise a stale true
                // would survive a reminder moved out of range.
                this@StartWarningEndTimeView.hasSetSystemClock = false
                (this@StartWarningEndTimeView.findViewById<RectangleFinishView>(R.id.system_clock_check)).isChecked = hasSetSystemClock

            }

        }

    }

    /**
     * "<time>截止" when an end is set, the default string when endTime is 0.
     */
    internal fun updateEndTimeStr() {

        if (endTime == 0L) {

            (this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv)).text = this.resources.getString(R.string.end_time_default)

        } else {

            (this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv)).text = getValidTimeStr(endTime) + "截止"

        }

    }

    /**
     * Prefixes "今天 " or "明天 " to the clock-only text when the time falls on today or on the date
     * 24 hours from now; any other day uses BaseTimeUtils' short date-time form.
     */
    private fun getValidTimeStr(longTime: Long): String {

        if (BaseTimeUtils.isSameDate(longTime, System.currentTimeMillis())) {

            return "今天 " + BaseTimeUtils.getStringClockOnl(longTime)

        } else if (BaseTimeUtils.isSameDate(longTime, System.currentTimeMillis()+24*60*60*1000)) {

            return "明天 " + BaseTimeUtils.getStringClockOnl(longTime)

        } else {

            return BaseTimeUtils.getStringTimeShort(longTime)

        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 时钟刷新: redraws every 100 ms while attached, so the current-time dot's blinking alpha
        // animates smoothly.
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

    /**
     * Cancelling stops the background thread and its postInvalidate calls; nulling the field lets
     * the next onAttachedToWindow schedule a fresh Timer.
     */
    override fun onDetachedFromWindow() {
        mTimer?.cancel()
        mTimer = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        drawDividerLine(canvas)

    }

    /**
     * Draws a 2 px horizontal line through the vertical middle of time_line_space, inset 10 px
     * from each side, then the markers at 5 px on top of it.
     */
    private fun drawDividerLine(canvas: Canvas?){

        // A new Paint per frame; updateTimeLineLocation recolors it per marker, so its state does
        // not carry between frames.
        val paint = Paint()
        paint.setColor(SkinCompatResources.getColor(context, R.color.colorMainText))
        paint.setAntiAlias(true)

        paint.setStrokeWidth(2f)

        canvas?.let {

            it.drawLine(
                    10f,
                    this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).top+this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).height/2f,
                    (this@StartWarningEndTimeView.width-10).toFloat(),
                    this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).top+this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).height/2f,
                    paint
            )

        }

        paint.setStrokeWidth(5f)

        updateTimeLineLocation(canvas, paint)

    }

    // 更新绘制时间线
    private fun updateTimeLineLocation(canvas: Canvas?, paint: Paint) {

        // Maps each timeline element to x = 10 + totalLength * (time - earliest) / (latest -
        // earliest), relying on getTimeLineElements returning the list sorted by time. Example:
        // width 1020 gives totalLength 1000; with start 09:00, now 10:00 and end 13:00, now lands
        // at 10 + 1000 * 1/4 = 260.
        val nowTime: Long = System.currentTimeMillis()

        val elements = getTimeLineElements()

        val beginTime = elements.get(0).getTime()

        val totalTime = (elements.get(elements.size - 1).getTime() - beginTime)

        val totalLength = (this)!!.width - 10f - 10f

        val startY: Float = this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).top.toFloat() + this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).height.toFloat()/2

        for (element in elements) {

            val x: Float = 10f + totalLength * (element.getTime() - beginTime) / totalTime

            val endY: Float = startY

            // 绘制竖线
            if (element.getType() == StartWarningEndTimeView.TimeLineElement.TYPE_NOW) {

                //绘制当前时间点
                drawCurrentTimeSpot(canvas!!, paint, x, endY)

            } else {

                // The start label is centred on its marker, pinned to 0 on the left, and on the
                // right kept far enough in that end_tv's width still fits beside it.
                if (element.getType() == StartWarningEndTimeView.TimeLineElement.TYPE_START) {

                    paint.setColor(SkinCompatResources.getColor(context, R.color.colorStartTime))
                    if( x - this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).width / 2 < 0){

                        this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).x = 0f

                    }else{

                        if( x + this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).width / 2 > this.width-this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).width ){

                            this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).x = 0f + this.width - this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).width - this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).width

                        }else{

                            this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).x = 0f + x - this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).width / 2
                        }

                    }

                } else if (element.getType() == StartWarningEndTimeView.TimeLineElement.TYPE_WARNING) {

                    // The reminder row is centred on its marker and clamped to stay within 0 and
                    // the view width.
                    paint.setColor(SkinCompatResources.getColor(context, R.color.colorWarningTime))
                    if( x - this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.warning_container).width / 2 < 0){

                        this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.warning_container).x = 0f

                    }else{

                        if( x + this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.warning_container).width / 2 > this.width ){

                            this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.warning_container).x = 0f + this.width - this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.warning_container).width

                        }else{

                            this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.warning_container).x = 0f + x - this@StartWarningEndTimeView.findViewById<LinearLayout>(R.id.warning_container).width / 2
                        }

                    }

                } else if (element.getType() == StartWarningEndTimeView.TimeLineElement.TYPE_END) {

                    // The end label is kept to the right of the start label's right edge, which
                    // reads the x set for start_tv earlier in this same pass when start sorts
                    // before end; otherwise it is centred and clamped to the right edge.
                    paint.setColor(SkinCompatResources.getColor(context, R.color.colorEndTime))
                    if( x - this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).width / 2 < this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).x + this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).width){

                        this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).x = this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).x + this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.start_tv).width

                    }else{

                        if( x + this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).width / 2 > this.width ){

                            this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).x = 0f + this.width - this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).width

                        }else{

                            this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).x = 0f + x - this@StartWarningEndTimeView.findViewById<ThemeColorBGTextView>(R.id.end_tv).width / 2
                        }

                    }

                }

                // Non-now markers are vertical lines spanning time_line_space's full height in the
                // color chosen above; setColor also replaces the alpha left on the paint by the
                // blinking dot.
                if(canvas != null){

                    canvas.drawLine(x, this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).top.toFloat(), x, this@StartWarningEndTimeView.findViewById<View>(R.id.time_line_space).bottom.toFloat(), paint)

                }

            }


        }

    }

    // 获取时间线要素
    private fun getTimeLineElements(): List<TimeLineElement> {

        // Builds the list in ascending time order by inserting each time before the first element
        // that is later, or appending it. Example: [start 09:00, now 10:00] plus a reminder at
        // 09:30 gives [start, reminder, now]; a time equal to an existing one goes after it.
        val elements = ArrayList<TimeLineElement>()

        val timeE = TimeLineElement()
        timeE.setType(TimeLineElement.TYPE_NOW)
        timeE.setTime(System.currentTimeMillis())
        elements.add(timeE)

        // 开始时间
        if (startTime > 0) {
            val timeE1 = TimeLineElement()
            timeE1.setType(TimeLineElement.TYPE_START)
            timeE1.setTime(startTime)

            // 如果开始时间小于当前时间的话
            if (startTime < timeE.getTime()) {

                // A start equal to the current time goes after the now element.
                elements.add(0, timeE1)

            } else {

                elements.add(timeE1)

            }
        }

        // 提醒时间
        if (warningTime > 0) {

            var index: Int = 0

            for (element in elements) {

                if (warningTime < element.getTime()) {

                    val timeE2 = TimeLineElement()
                    timeE2.setType(TimeLineElement.TYPE_WARNING)
                    timeE2.setTime(warningTime)
                    // The break right after each insert stops the loop before it advances over the
                    // changed list.
                    elements.add(index, timeE2)
                    break

                } else {

                    // Reached only when no element is later than warningTime, so the reminder
                    // becomes the last element.
                    if (index == elements.size - 1) {

                        val timeE2 = TimeLineElement()
                        timeE2.setType(TimeLineElement.TYPE_WARNING)
                        timeE2.setTime(warningTime)
                        elements.add(timeE2)
                        break

                    }

                }

                index++

            }

        }

        // end time
        if (endTime > 0) {

            var index: Int = 0

            for (element in elements) {


                if (endTime < element.getTime()) {

                    val timeE3 = TimeLineElement()
                    timeE3.setType(TimeLineElement.TYPE_END)
                    timeE3.setTime(endTime)
                    elements.add(index, timeE3)
                    break

                } else {

                    // Same placement as the reminder: inserted before the first later element or
                    // appended as the last one.
                    if (index == elements.size - 1) {

                        val timeE3 = TimeLineElement()
                        timeE3.setType(TimeLineElement.TYPE_END)
                        timeE3.setTime(endTime)
                        elements.add(timeE3)
                        break

                    }

                }

                index++

            }

        }

        return elements

    }

    /**
     * Mutable holder for one timeline point: a time in milliseconds and one of the four TYPE_
     * constants that picks how it is drawn and which label follows it.
     */
    class TimeLineElement {

        companion object {

            val TYPE_NOW: Int = 0
            val TYPE_START: Int = 1
            val TYPE_WARNING: Int = 2
            val TYPE_END: Int = 3

        }

        private var type: Int = TYPE_NOW

        private var time: Long = 0

        fun getType(): Int {

            return type

        }

        fun setType(type: Int) {

            this.type = type

        }

        fun getTime(): Long {

            return time

        }

        fun setTime(time: Long) {

            this.time = time

        }

    }

    /**
     * Runs on the Timer thread, which is why it calls postInvalidate rather than invalidate. Alpha
     * rises 0→255 during even seconds and falls back during odd ones. Example: 12,300 ms is an
     * even second, giving 300 * 255 / 1000 = 76; 13,300 ms is odd, giving 255 - 76 = 179.
     */
    fun refresh() {

        val nowTime: Long = System.currentTimeMillis()

        if (((nowTime / PER_TIME_SHINE) % 2).toInt() == 0) {

            mCurrentTimeSpotAlpha = ((nowTime % PER_TIME_SHINE) * 255 / PER_TIME_SHINE).toInt()

        } else {

            mCurrentTimeSpotAlpha = 255 - ((nowTime % PER_TIME_SHINE) * 255 / PER_TIME_SHINE).toInt()

        }

        postInvalidate()

    }

    /**
     * A filled radius-10 circle at the current-time position in the main color, faded by the alpha
     * from refresh.
     */
    private fun drawCurrentTimeSpot(canvas: Canvas, paint: Paint, x: Float, y: Float) {

        paint.setStrokeWidth(5f)
        paint.setColor(SkinCompatResources.getColor(context, R.color.colorMain))
        paint.setAlpha(mCurrentTimeSpotAlpha)

        canvas.drawCircle(x, y, 10f, paint)

    }

    // 用户选择时间
    internal fun showTimeDialog(selectTime: Long, on: OnSureLisener, onr: OnResetLisener? = null, title: String) {

        // Hides the keyboard first so it does not sit over the dialog.
        BaseWindowUtils.hideKeyboard(this)

        val dialog = DatePickDialog(this.context)
        //设置上下年分限制
        dialog.setYearLimt(5)
        //设置标题
        dialog.setTitle(title)
        //设置类型
        dialog.setType(DateType.TYPE_ALL)
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm")
        //设置选择回调
        dialog.setOnChangeLisener(null)
        // A selectTime of 0 or less opens the picker at the current moment instead of the epoch.
        dialog.setStartDate(if (selectTime <= 0) Date(System.currentTimeMillis()) else Date(selectTime))
        //设置点击确定按钮回调
        dialog.setOnSureLisener(on)
        // The reset button appears only when a reset callback is given; every caller here passes
        // one.
        dialog.setShowResetButton(onr != null)
        dialog.setOnResetLisener(onr)
        dialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
        dialog.show()

    }

}
