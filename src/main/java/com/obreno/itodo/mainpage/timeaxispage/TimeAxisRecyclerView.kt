/*
 * Hosts the time-axis list and overlays a "now" marker: a dot at spotY and a rounded label with
 * the number of entries the database reports as current. Callers set the time window with
 * setTimeDuration and the marker position with setDrawTimeSpotStatus. onDraw paints the marker
 * only while scrolling is idle and canDrawTimeSpot allows it. A touch released on the label opens
 * the current-time list screen and is consumed; all other touches reach the list as usual.
 */
package com.obreno.itodo.mainpage.timeaxispage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.obreno.itodo.R
import com.obreno.itodo.database.DBController
import com.obreno.itodo.utils.JumpUtils
import com.obreno.library.base.BaseConfig

import skin.support.content.res.SkinCompatResources

class TimeAxisRecyclerView : RecyclerView {

    var startTime: Long = 0
    var endTime: Long = 0
    private lateinit var mPaint: Paint
    /**
     * Alpha from 0 to 255 for the dot and the label text; the label background uses a scaled-down
     * share of it.
     */
    private var mCurrentTimeSpotAlpha = 255;
    var hideSpotWhenEmpty = true;
    private var spotY: Float = 0F;
    /**
     * Size of the label from the last draw, reused by dispatchTouchEvent to hit-test taps.
     */
    private var textWidth: Float = 0F;
    private var textHeight = 0;

    constructor(context: Context) : super(context) {
        init(null, 0);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr);
    }


    fun setTimeDuration(startTime: Long, endTime: Long) {
        this.startTime = startTime;
        this.endTime = endTime;
        postInvalidate();
    }


    /**
     * Last scroll state reported by the listener below; onDraw compares it with SCROLL_STATE_IDLE.
     */
    var currentState: Int = 0
    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        mPaint = Paint();
        mPaint.isAntiAlias = true;
        mPaint.color = Color.BLACK;
        mPaint.style = Paint.Style.FILL_AND_STROKE;
        setWillNotDraw(false);
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
            /**
             * 当RecyclerView的滑动状态改变时调用
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                currentState = newState;
            }
        });
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        if (currentState != SCROLL_STATE_IDLE) {
            return;
        }
        if (canDrawTimeSpot()) {
            drawTimeSpot(c, mPaint);
            drawTimeSpotText(c, mPaint);
        }

    }

    private fun canDrawTimeSpot(): Boolean {
        // While hideSpotWhenEmpty is true the marker is neither drawn nor tappable. Otherwise,
        // when both bounds are positive, the current time must lie in the inclusive window. When
        // either bound is zero or less, the marker always shows.
        if (hideSpotWhenEmpty) {
            return false;
        }
        val currentTime = System.currentTimeMillis();
        if (startTime > 0 && endTime > 0) {
            if (currentTime in startTime..endTime) {
                return true;
            }
            return false;
        }
        return true;
    }
    public fun setDrawTimeSpotStatus(spotY: Float = 0F, currentTimeSpotAlpha: Int) {
        var spotY = spotY;
        val layoutManager = layoutManager!!
        // Turns a content coordinate into a view coordinate by removing the scroll offset.
        // layoutManager!! throws when no layout manager is attached.
        spotY -= computeVerticalScrollOffset()
        this.spotY = spotY;
        mCurrentTimeSpotAlpha = currentTimeSpotAlpha;
        postInvalidate()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        Log.d("tarv", "l:${width/2F + 20F - 10F }" +
                "  r:${width / 2F + 20F + textWidth + 10F}" +
                "  t:${spotY - textHeight/2 - 10F}"+
                "  b:${spotY + textHeight/2 + 10F}");
        // Horizontally the hit box matches the drawn label, but it reaches 100 pixels further
        // above and below, so taps that far off the label still count.
        if (event.action == MotionEvent.ACTION_UP && canDrawTimeSpot()
            && event.x >= width/2F + 20F - 10F
            && event.x <= width / 2F + 20F + textWidth + 10F
            && event.y >= spotY - textHeight/2 - 10F - 100F
            && event.y <= spotY + textHeight/2 + 10F + 100F
        ) {
            JumpUtils.jumpToCurrentTimeListActivity(context);
            return true;
        }
        return super.dispatchTouchEvent(event)
    }

    private fun drawTimeSpot(canvas: Canvas?, paint: Paint) {
        paint.strokeWidth = 5F
        paint.color = SkinCompatResources.getColor(context, R.color.colorMain)
        paint.alpha = mCurrentTimeSpotAlpha
        canvas?.drawCircle(width / 2F, spotY, 10F, paint)
    }

    private fun drawTimeSpotText(canvas: Canvas?, paint: Paint) {
        paint.strokeWidth = 1F;
        paint.textSize = BaseConfig.dp2px(context, 10).toFloat();
        paint.color = SkinCompatResources.getColor(context, R.color.colorMain);
        // A full alpha of 255 gives a background alpha of 50, so the rounded box is faint while
        // the text on it is drawn at full alpha.
        paint.alpha = mCurrentTimeSpotAlpha * 50 / 255;
        textHeight = measureHeight(paint);
        Log.d("test anr", "drawTimeSpotText before db time:" + System.currentTimeMillis());
        // The count is read from the database on every draw.
        val text = "进行中：" + DBController.newInstance().getCurrentTimeList().size
        Log.d("test anr", "drawTimeSpotText after db time:" + System.currentTimeMillis());
        textWidth = paint.measureText(text);
        canvas?.drawRoundRect(

            RectF(width / 2F + 20F - 10F,

                spotY - textHeight/2 - 10F,
                width / 2F + 20F + textWidth + 10F,
                spotY + textHeight/2 + 10F),

            10F,
            10F,
            paint
        );
        paint.strokeWidth = 1F;
        paint.color = SkinCompatResources.getColor(context, R.color.colorMain);
        paint.alpha = mCurrentTimeSpotAlpha;

        canvas?.drawText(text, width/2F + 20, spotY + measureHeight(paint) / 2, paint);
    }

    public fun measureHeight(paint: Paint): Int {
        val metrics = paint.getFontMetricsInt()
        // inv() is bitwise not, so the expression reduces to ~ascent minus (bottom - descent).
        // With ascent -20, descent 5 and bottom 6 it gives 19 - 1 = 18.
        return metrics.top.inv() - (metrics.top.inv() - metrics.ascent.inv()) - (metrics.bottom - metrics.descent)
    }

    public fun measureWidth(text: String, paint: Paint): Int {
        return paint.measureText(text).toInt()
    }
}
