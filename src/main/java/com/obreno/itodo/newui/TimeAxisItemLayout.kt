/*
 * Lays out one timeline row, with the item's time and detail views on either side of a middle date
 * node, and draws the axis line through that node. setData stores the item and rebuilds the row
 * through updateLayout. onDraw later measures the date view to size the gap that the line leaves
 * around the node. getSpotYOffset and getHalfTimeLineHeight turn a Y value into an offset within
 * this row's height for the caller.
 */
package com.obreno.itodo.newui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.mainpage.timeaxispage.TimeAxisItemDetailLayout
import com.obreno.itodo.mainpage.timeaxispage.TimeAxisItemTimeLayout
import com.obreno.itodo.mainpage.timeaxispage.TimeAxisMiddleDateView
import com.obreno.itodo.newui.todocontainer.NewToDoConfig
import com.obreno.library.base.BaseConfig

class TimeAxisItemLayout : LinearLayout {
    lateinit var mTodoItem: ToDoItem
    /**
     * Made once in initLayout and moved between the left and right containers on each update,
     * never recreated.
     */
    var detailLayout: TimeAxisItemDetailLayout? = null
    var timeLayout: TimeAxisItemTimeLayout? = null
    lateinit var mLastItem: ToDoItem
    lateinit var mNextItem: ToDoItem
    private var mOffsetTop: Float = 0f
    private var mNodeRadius = 0f
    private var mOffsetHorizontal = 0f
    private lateinit var mPaint: Paint
    private var needToDrawSpot = false
    private var spotY = 0f
    private var mCurrentTimeSpotAlpha = 255
    private var isAfter = false

    var decorationLocationsHorizontal: IntArray? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Called from every constructor so that the layout is inflated and the paint is ready before
     * setData or onDraw can run.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        orientation = HORIZONTAL
        inflate(context, R.layout.layout_time_axis_item, this)
        //让 onDraw 被调用，用来画时间轴的线
        setWillNotDraw(false)
        initLayout()
    }



    private fun initLayout() {
        timeLayout = TimeAxisItemTimeLayout(context)
        detailLayout = TimeAxisItemDetailLayout(context)
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = Color.BLACK
        mPaint.style = Paint.Style.FILL_AND_STROKE

        mOffsetHorizontal = context.resources.getDimension(R.dimen.item_time_axis_offset_horizontal)
        // Only an initial value, because onDraw replaces it with half of the date view's height on
        // each pass.
        mNodeRadius = context.resources.getDimension(R.dimen.item_time_axis_circle_radius)
    }

    fun setData(todoItem: ToDoItem) {
        mTodoItem = todoItem
        updateLayout()
    }

    /**
     * Both containers are emptied first, because the shared time and detail views would otherwise
     * still have a parent when they are added again.
     */
    private fun updateLayout() {
        //清空
        findViewById<FrameLayout>(R.id.container_left).removeAllViews()
        findViewById<FrameLayout>(R.id.container_right).removeAllViews()
        timeLayout?.setDate(mTodoItem)
        detailLayout?.setDate(mTodoItem)
        //middle date
        val dateView = findViewById<TimeAxisMiddleDateView>(R.id.date_view)
        dateView.setData(NewToDoConfig.getColorWithIu(mTodoItem.iu), mTodoItem.startTime)
        // The sides swap only when the sort setting is on and iu is 1 or 3; any other iu keeps the
        // time view on the left with the divider shown.
        if (SharedPreferencesManager.getSettingTimeAxisSort() && (mTodoItem.iu == 1 || mTodoItem.iu == 3)) {
            findViewById<FrameLayout>(R.id.container_left).addView(detailLayout)
            findViewById<FrameLayout>(R.id.container_right).addView(timeLayout)
            detailLayout?.showDivider(false)
        } else {
            findViewById<FrameLayout>(R.id.container_left).addView(timeLayout)
            findViewById<FrameLayout>(R.id.container_right).addView(detailLayout)
            detailLayout?.showDivider(true)
        }
        // Finished items are drawn at 40% opacity, and unfinished ones are reset to full opacity.
        if (mTodoItem.hasFinished) {
            alpha = 0.4f
        } else {
            alpha = 1f
        }
    }

    override fun onDraw(c: Canvas?) {
        //draw lines
        super.onDraw(c)
        val dateView = findViewById<TimeAxisMiddleDateView>(R.id.date_view)
        // With a date view 40 px high, the radius is 20, so the line stops 20 px above and below
        // the middle.
        mNodeRadius = dateView.height / 2f
        mPaint.strokeWidth = 2f
        mPaint.color = Color.BLACK
        val lineContainer = findViewById<FrameLayout>(R.id.container_time_line)
        Log.d("tail", "top:${lineContainer.top},bottom:${lineContainer.bottom}")
        val top = lineContainer.top - mOffsetTop
        val bottom = lineContainer.bottom.toFloat()
        // The line is placed at half of BaseConfig.width, not half of this view's own width.
        val x = (BaseConfig.width / 2).toFloat()
        // For a line container spanning 0 to 100 with radius 20, middle is 50, so the two segments
        // run from 0 to 30 and from 70 to 100.
        val middle = top + (bottom - top) / 2
        val firstEnd = middle - mNodeRadius
        c?.drawLine(x, top, x, firstEnd, mPaint)
        val secondStart = middle + mNodeRadius
        c?.drawLine(x, secondStart, x, bottom, mPaint)
    }


    fun getSpotYOffset(spotY: Float = 0f, isAfter: Boolean): Float {
        // Example: height 200, spotY 50 and a 44 dp value of 132 px give an offset of 150, and
        // with isAfter the result is 150 − (34 + 132) = −16.
        val offset = height - spotY
        return if (isAfter) {
            offset - (getHalfTimeLineHeight() + BaseConfig.dp2px(context, 44))
        } else {
            offset
        }
    }

    /**
     * This is half of the row height once 44 dp is taken away, so a height of 200 with 132 px
     * gives 34.
     */
    fun getHalfTimeLineHeight(): Float {
        return (height - BaseConfig.dp2px(context, 44)).toFloat() / 2
    }
}
