/*
 * A circular timer view that counts down when timeTotal is above zero and counts up when it is
 * zero. startTomatoClock seeds the times and starts a Timer that ticks every 100 ms. Nothing
 * advances until play() sets isPlaying. Each tick posts to the UI thread, recomputes timeCurrent
 * from the saved progress plus the time since startTime, updates the label and the notification,
 * and redraws. pause() saves progress into timeCurrentTemp so that the next play() resumes from
 * it. When a countdown runs out, the view stops, calls the listener, and plays a ring and a
 * vibration. clear() must cancel the Timer.
 */
package com.obreno.itodo.newui.tomatoclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.obreno.itodo.R
import com.obreno.itodo.notification.MediaUtil
import com.obreno.itodo.notification.VibrateUtil
import com.obreno.itodo.warning.WarningUtils
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTimeUtils
import java.util.Timer
import java.util.TimerTask
import skin.support.content.res.SkinCompatResources

class TomatoClockView : FrameLayout {

    /**
     * Milliseconds; any value above 0 switches ticks, the label and onDraw to countdown mode.
     */
    var timeTotal: Long = 0
    /**
     * Milliseconds of progress, including timeHistory. Ticks rewrite it only while isPlaying is
     * true.
     */
    var timeCurrent: Long = 0
    var timeHistory: Long = 0   // 最开始的进度值，比如待办原来已经有过一些完成进度的


    var timeCurrentTemp: Long = 0   //暂停时设置，配合startTime计算当前进度
    var startTime: Long = 0   //开始计时的时间戳
    var startTimeReal: Long = 0     //首次开始计时时的时间戳，暂停后不变

    var title: String = ""  //计时器名称

    var timer: Timer? = null
    var tomatoClockListener: TomatoClockListener? = null

    lateinit var mPaint: Paint

    var isPlaying = false

    companion object {
        // 圆环画笔宽度，为了方便计算位置
        const val CLOCK_STROKE_WIDTH = 10f
        const val CLOCK_SHADOW_STROKE_WIDTH = 5f
        const val CLOCK_DIVIDER_WIDTH = 5f    //阴影和正圆之间的间距
    }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {

        mPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = CLOCK_STROKE_WIDTH
        }
        // A FrameLayout skips onDraw by default, so without this call no rings would be drawn.
        setWillNotDraw(false)
        inflate(context, R.layout.view_tomato_clock, this)
        //防止圆环被切掉
        setPadding(0, BaseConfig.dp2px(context, CLOCK_DIVIDER_WIDTH.toInt()), 0, BaseConfig.dp2px(context, CLOCK_DIVIDER_WIDTH.toInt()))
    }

    fun play() {
        // Resetting startTime makes the next tick add only the time since this call to
        // timeCurrentTemp.
        startTime = System.currentTimeMillis()
        // 0 marks "never played", so only the first play stores a timestamp.
        if (startTimeReal == 0L) {
            startTimeReal = startTime
        }
        isPlaying = true
    }

    fun pause() {
        // The progress is frozen here; the tick formula then resumes from it after the next
        // play().
        timeCurrentTemp = timeCurrent
        isPlaying = false
    }

    fun stop() {
        isPlaying = false
        findViewById<TextView>(R.id.clock_text).text = "0:00"
    }

    fun updateTimeTotal(timeTotal: Long) {
        this.timeTotal = timeTotal
        // Shows the time left in countdown mode and the elapsed time in count-up mode, e.g. total
        // 1,500,000 and current 300,000 format 1,200,000 ms.
        if (timeTotal > 0) {
            findViewById<TextView>(R.id.clock_text).text = BaseTimeUtils.getShortClockString(this.timeTotal - timeCurrent)
        } else {
            findViewById<TextView>(R.id.clock_text).text = BaseTimeUtils.getShortClockString(timeCurrent)
        }
        invalidate()
    }

    fun clear() {
        // Only this stops the background ticks; stop() and pause() leave the Timer running.
        timer?.cancel()
    }

    fun getTimeDone(): Long {
        // The progress added since startTomatoClock, because timeHistory holds the starting
        // timeCurrent.
        return timeCurrent - timeHistory
    }

    fun startTomatoClock(timeTotal: Long, timeCurrent: Long) {
        this.timeTotal = timeTotal
        this.timeCurrent = timeCurrent
        // Every progress field starts from the same value, so getTimeDone begins at 0.
        this.timeHistory = timeCurrent
        this.timeCurrentTemp = timeCurrent
        startTime = System.currentTimeMillis()

        timer = Timer()
        // The first tick comes after 100 ms and then every 100 ms on the Timer's own thread. While
        // paused or stopped, a tick only cancels the notification.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                if (!isPlaying) {
                    WarningUtils.cancelTomatoClock()
                    return
                }
                Log.d("TomatoClockView", "1")
                // View text and drawing must change on the UI thread, so the work is posted.
                // isPlaying is checked again because it may change before the runnable runs.
                post(object : Runnable {
                    override fun run() {
                        Log.d("TomatoClockView", "2")
                        if (!isPlaying) {
                            WarningUtils.cancelTomatoClock()
                            return
                        }
                        // For example, with timeCurrentTemp 60,000 and 5,000 ms since startTime,
                        // timeCurrent becomes 65,000.
                        this@TomatoClockView.timeCurrent = timeCurrentTemp + System.currentTimeMillis() - startTime
                        if (this@TomatoClockView.timeTotal > 0) {
                            if (this@TomatoClockView.timeTotal - this@TomatoClockView.timeCurrent > 0) {
                                //倒计时（番茄）
                                findViewById<TextView>(R.id.clock_text).text = BaseTimeUtils.getShortClockString(this@TomatoClockView.timeTotal - this@TomatoClockView.timeCurrent)
                                WarningUtils.showTomatoClockNotification(context, title, findViewById<TextView>(R.id.clock_text).text.toString())
                            } else {
                                //番茄时钟，完成
                                stop()
                                // The finish path runs once: stop() clears isPlaying, so later
                                // ticks return early.
                                if (tomatoClockListener != null) {
                                    tomatoClockListener!!.autoFinish()
                                }
                                autoCancelSoundAndVibrate()
                                WarningUtils.cancelTomatoClock()
                                return
                            }
                        } else {
                            //正计时
                            findViewById<TextView>(R.id.clock_text).text = BaseTimeUtils.getShortClockString(this@TomatoClockView.timeCurrent)
                            WarningUtils.showTomatoClockNotification(context, title, findViewById<TextView>(R.id.clock_text).text.toString())
                        }
                        invalidate()
                    }
                })
            }
        }, 100, 100)
    }

    internal fun autoCancelSoundAndVibrate() {
        MediaUtil.playRing(context)
        VibrateUtil.vibrate(context, 500L)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        Log.d("TomatoClockView", "3")
        mPaint.color = SkinCompatResources.getColor(context, R.color.color_tomato_clock_shadow)
        mPaint.strokeWidth = CLOCK_SHADOW_STROKE_WIDTH
        // A square of side height, centred by (width - height) / 2 and inset by half the stroke so
        // that the stroke stays inside the view.
        var shadowRect = RectF(
            CLOCK_SHADOW_STROKE_WIDTH/2+(width- height)/2,
            CLOCK_SHADOW_STROKE_WIDTH/2,
            height+(width- height)/2- CLOCK_SHADOW_STROKE_WIDTH/2,
            height-CLOCK_SHADOW_STROKE_WIDTH/2
        )
        canvas?.drawArc(shadowRect, -90f, 360f, false, mPaint)

        mPaint.color = SkinCompatResources.getColor(context, R.color.color_white)
        mPaint.strokeWidth = CLOCK_STROKE_WIDTH
        // The inner ring sits inside the shadow ring: it is inset by the shadow width, the divider
        // gap and half its own stroke.
        var clockRect = RectF(
            CLOCK_SHADOW_STROKE_WIDTH+ CLOCK_DIVIDER_WIDTH+ CLOCK_STROKE_WIDTH/2+(width- height)/2,
            CLOCK_SHADOW_STROKE_WIDTH+ CLOCK_DIVIDER_WIDTH+ CLOCK_STROKE_WIDTH/2,
            height+(width- height)/2- CLOCK_SHADOW_STROKE_WIDTH- CLOCK_DIVIDER_WIDTH- CLOCK_STROKE_WIDTH/2,
            height- CLOCK_SHADOW_STROKE_WIDTH- CLOCK_DIVIDER_WIDTH- CLOCK_STROKE_WIDTH/2
        )
        // A finished countdown draws only the shadow ring. A paused countdown falls through to the
        // count-up style below.
        if (this.timeTotal > 0 && timeTotal - timeCurrent <= 0) {
            return
        } else if (this.timeTotal == 0L || !isPlaying) {
            // The loop grows with the elapsed time: 1 minute below 1 minute, 1 hour from 1 minute,
            // and 12 hours from 1 hour.
            var loopTime = 60 * 1000L
            if (timeCurrent >= 60 * 1000L) {
                loopTime = 60 * 60 * 1000L
            }
            if (timeCurrent >= 60 * 60 * 1000L) {
                loopTime = 12 * 60 * 60 * 1000L
            }
            // For example, 30,000 ms gives 180°, while 90,000 ms on the 1-hour loop gives 360 ×
            // 90,000 / 3,600,000 = 9°.
            val angle = 360f * (timeCurrent % (12 * 60 * 60 * 1000L)) / loopTime
            canvas?.drawArc(clockRect, -90f, angle, false, mPaint)
        } else {
            // The arc shrinks as time passes: total 1,500,000 with current 300,000 gives 288°.
            var angle = 360f * (timeTotal - timeCurrent) / timeTotal
            canvas?.drawArc(clockRect, -90f, angle, false, mPaint)
        }
    }

    interface TomatoClockListener {
        fun autoFinish()
    }
}
