/*
 * Shows a date label inside a round badge on the time axis. Once laid out, it resizes the date
 * container to a share of its own size. setData chooses the label and stores the colour. draw
 * paints a filled circle in that colour behind the children, plus four dots below the circle
 * container. A colour of zero stops all drawing, so nothing shows until setData supplies a
 * non-zero colour.
 */
package com.obreno.itodo.mainpage.timeaxispage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.itodo.R
import com.obreno.library.base.BaseTimeUtils

class TimeAxisMiddleDateView : FrameLayout {
    
    var color: Int = 0
    var time: Long = 0

    constructor(context: Context) : super(context) {
        init(null, 0);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr);
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        View.inflate(context, R.layout.view_time_axis_middle_date, this);
        // Posted so it runs after layout, when width and height are known. For example, a 400x200
        // view gets a 260x100 date container.
        post(object : Runnable {
            override fun run() {
                val linearLayout = findViewById<LinearLayout>(R.id.date_container);
                val layoutParams = linearLayout.layoutParams;
                layoutParams.width = (width.toFloat() * 26 / 40).toInt();
                layoutParams.height = (height.toFloat() * 10 / 20).toInt();
                findViewById<LinearLayout>(R.id.date_container).layoutParams = layoutParams;
            }
        });
        setWillNotDraw(false);
    }


    fun setData(color: Int, time: Long) {
        this.color = color;
        this.time = time;

        findViewById<TextView>(R.id.date_text).setTextColor(color);
        // Today is checked first. Yesterday and tomorrow use open 24-hour windows before today's
        // start and after today's end. A time exactly on a boundary falls through to the
        // month-and-date format.
        if (BaseTimeUtils.isSameDate(time, System.currentTimeMillis())) {
            findViewById<TextView>(R.id.date_text).text = "今天";
        } else if (time < BaseTimeUtils.getTodayStartTime() && time > BaseTimeUtils.getTodayStartTime() - 24L * 60 * 60 * 1000) {
            findViewById<TextView>(R.id.date_text).text = "昨天";
        }  else if (time > BaseTimeUtils.getTodayEndTime() && time < BaseTimeUtils.getTodayEndTime() + 24L * 60 * 60 * 1000) {
            findViewById<TextView>(R.id.date_text).text = "明天";
        }  else {
            findViewById<TextView>(R.id.date_text).text = BaseTimeUtils.formatMonthDateOnly(time);
        }
        invalidate();
    }


    override fun draw(canvas: Canvas?) {
        var color = this.color;
        findViewById<TextView>(R.id.date_text).setTextColor(color);
        // Returning before super.draw means a zero colour hides the children as well, not only the
        // circle.
        if (color == 0) {
            return;
        }
        val paint = Paint()
        paint.color = color;
        paint.isAntiAlias = true;
        paint.style = Paint.Style.FILL;
        canvas?.drawCircle(width / 2F, height / 2F, width / 2F, paint);
        super.draw(canvas)
        // Splits the container width, minus 24 pixels of dot gaps, into five equal segments; a
        // 224-pixel container gives 40. In a 400-wide view the first dot then sits at x = 70 + 40
        // + 3 = 113.
        val circleWidth: Float = (findViewById<FrameLayout>(R.id.circle_container).width - 4 * 3F * 2) / 5;
        // four small dots between the five segments of the circle container
        for (i in 1..4) {
            canvas?.drawCircle((width.toFloat() * 7 / 40).toInt() + i * circleWidth + (2 * i - 1) * 3F, (height.toFloat() * 1 / 4).toInt() + (findViewById<FrameLayout>(R.id.circle_container).height - 3F), 3F, paint);
        }
    }
}
