/*
 * A collapsible section whose first child is a title row. The row is inflated in the constructor
 * and gets its title and desc text from XML attributes. Children after it are content:
 * showTitleMode hides them and shows the desc text, and showAllMode shows them and the icon. Both
 * modes record currentMode and notify the mode listener. Title clicks go first to the listener set
 * by the group, then to the user listener. onDraw tints the title, draws a triangle beside it and
 * draws dashed connector lines, with branches only in MODE_ALL.
 */
package com.obreno.library.widget.VerticalStretchGroup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.utils.AppUtils

import skin.support.content.res.SkinCompatResources

class VerticalStretchGroupItem : LinearLayout {
    /**
     * Set by VerticalStretchGroup to move its selection; it runs before titleClickListener.
     */
    private var autoTitleClickListener: OnTitleClickListener? = null
    private var titleClickListener: OnTitleClickListener? = null
    private var onModeChangeListener: OnModeChangeListener? = null
    /**
     * Read in drawVerticalDividerLine to decide whether the horizontal branch lines are drawn.
     */
    private var currentMode = MODE_TITLE
    companion object{
        const val MODE_TITLE = 0
        const val MODE_ALL = 1
        fun getTitleHeight(): Int {
            // Uses the application context, so the value does not depend on any item instance.
            return BaseConfig.dp2px(AppUtils.getApplicationContext(),20)
        }
    }
    interface OnModeChangeListener{
        fun onModeChange(mode: Int)
    }
    interface OnTitleClickListener{
        fun onTitleClick(itemView: VerticalStretchGroupItem)
    }
    constructor(context: Context) : super(context) {
        init(null,0)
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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val count = childCount
        for(i in 0 until count){
            val child = getChildAt(i)
            // Indent every content child below the title
            if(i!=0){
                // Child 0 is the inflated title row, so only content children get 60dp more left
                // margin and 20dp more right margin; their layout params must be
                // MarginLayoutParams.
                val params = child.layoutParams as MarginLayoutParams
                params.setMargins(params.leftMargin+ BaseConfig.dp2px(
                    context,
                    60
                ),params.topMargin,params.rightMargin+ BaseConfig.dp2px(
                    context,
                    20
                ),params.bottomMargin)
                child.layoutParams = params
            }
        }
    }
    fun setAutoTitleClickListener(listener: OnTitleClickListener){
        autoTitleClickListener = listener
    }
    fun setTitleClickListener(listener: OnTitleClickListener){
        titleClickListener = listener
    }
    fun setOnModeChangeListener(listener: OnModeChangeListener){
        onModeChangeListener = listener
    }
    fun showTitleMode(){
        currentMode = MODE_TITLE
        onModeChangeListener?.apply {
            onModeChange(MODE_TITLE)
        }
        findViewById<TextView>(R.id.title_desc).visibility = View.VISIBLE
        // INVISIBLE keeps the icon's space, so the title row keeps its width when the mode
        // changes.
        findViewById<ImageView>(R.id.title_icon).visibility = View.INVISIBLE
        // Starts at 1 to skip the title; GONE takes the content out of layout, so the item shrinks
        // to its title.
        for(i in 1 until childCount){
            getChildAt(i).visibility = View.GONE
        }
    }
    fun showAllMode(){
        currentMode = MODE_ALL
        // The listener is told of the new mode before any child visibility changes.
        onModeChangeListener?.apply {
            onModeChange(MODE_ALL)
        }
        findViewById<TextView>(R.id.title_desc).visibility = View.GONE
        findViewById<ImageView>(R.id.title_icon).visibility = View.VISIBLE
        for(i in 1 until childCount){
            getChildAt(i).visibility = View.VISIBLE
        }

    }
    fun setTitleDesc(desc: String){
        findViewById<TextView>(R.id.title_desc).text = desc
    }
    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        orientation = VERTICAL
        // A ViewGroup skips onDraw by default; without this line the title background and dashed
        // lines would not be drawn.
        setWillNotDraw(false)
        isScrollContainer = false
        initTitle(attrs,defStyleAttr)

    }

    private fun initTitle(attrs: AttributeSet?, defStyleAttr: Int) {
        // The title is inflated without attaching and inserted at index 0, so content children
        // from XML come after it.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_vertical_stretch_group_item_title,this,false),0)
        findViewById<TextView>(R.id.title_title).setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.colorMainText
            )
        )
        findViewById<TextView>(R.id.title_desc).setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.colorMainText
            )
        )
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.VerticalStretchGroupItem, defStyleAttr, 0
        )
        // TypedArray.getString returns null for a missing attribute, and the TextView then shows
        // no text.
        array?.apply {
            findViewById<TextView>(R.id.title_title).text = getString(
                R.styleable.VerticalStretchGroupItem_title
            )
            findViewById<TextView>(R.id.title_desc).text = getString(
                R.styleable.VerticalStretchGroupItem_desc
            )
        }
        // The TypedArray must be recycled after use and must not be read again afterwards.
        array.recycle()
        findViewById<LinearLayout>(R.id.title_container).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The group's listener runs first, so its selection is already updated when the
                // user listener is called.
                autoTitleClickListener?.apply {
                    onTitleClick(this@VerticalStretchGroupItem)
                }
                titleClickListener?.apply {
                    onTitleClick(this@VerticalStretchGroupItem)
                }
            }
        })
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawTitleBG(canvas)
        drawVerticalDividerLine(canvas)
    }
    private fun drawTitleBG(canvas: Canvas?){
        val color = SkinCompatResources.getColor(context, R.color.colorMain)
        // Keeps the RGB of colorMain and sets alpha to 100 of 255; for example, 0xFF3366CC becomes
        // argb(100, 0x33, 0x66, 0xCC).
        val newColor = Color.argb(100,color.and(0xff0000).shr(16),color.and(0xff00).shr(8),color.and(0xff))
        // Below Jelly Bean this method draws nothing, so the title has no tinted background and no
        // triangle.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(newColor,newColor))
            val radius = AppUtils.getApplicationContext().resources.getDimension(R.dimen.corners_text_bg)
            // The pairs are top-left, top-right, bottom-right and bottom-left, so only the left
            // corners are rounded and the right edge meets the triangle.
            drawable.cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
            findViewById<TextView>(R.id.title_title).background = drawable
            val paint = Paint()
            paint.color = newColor
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            // Right-pointing triangle filling the title_right area
            val path = Path()
            // Points come from title_right's bounds; for left 100, top 0, right 120 and bottom 40,
            // the path runs (100,0), (120,20), (100,40), giving a triangle that points right.
            path.moveTo(findViewById<View>(R.id.title_right).left.toFloat(),findViewById<View>(R.id.title_right).top.toFloat())
            path.lineTo(findViewById<View>(R.id.title_right).right.toFloat(),findViewById<View>(R.id.title_right).top.toFloat()+findViewById<View>(R.id.title_right).height/2)
            path.lineTo(findViewById<View>(R.id.title_right).left.toFloat(),findViewById<View>(R.id.title_right).bottom.toFloat())
            path.close()
            canvas?.drawPath(path,paint)
        }
    }
    private fun drawVerticalDividerLine(canvas: Canvas?){
        val paint = Paint()
        paint.color = SkinCompatResources.getColor(context, R.color.colorMain)
        paint.isAntiAlias = true
        paint.strokeWidth = 2f
        // The line is drawn as 4px dashes with 4px gaps and a 2px stroke.
        paint.pathEffect = DashPathEffect(floatArrayOf(4f, 4f),0f)
        var totalHeight = findViewById<LinearLayout>(R.id.title_container).height
        // A vertical trunk at x = 50dp runs from the bottom of the title container to the bottom
        // of the item.
        canvas?.drawLine(
            BaseConfig.dp2px(context,50).toFloat(),
            (findViewById<LinearLayout>(R.id.title_container).height).toFloat(),
            BaseConfig.dp2px(context,50).toFloat(),
            (this.height).toFloat(),
            paint
        )
        // Content children are GONE in title mode, so branches are drawn only when they are shown.
        if(currentMode == MODE_ALL){
            for(i in 0 until childCount){
                val child = getChildAt(i)
                // From child index 2 on, a 20dp branch runs from the trunk to the top of each
                // child's margin box; the first content child gets none.
                if(i>=2){
                    canvas?.drawLine(
                        BaseConfig.dp2px(context,50).toFloat(),
                        child.top.toFloat()-(child.layoutParams as MarginLayoutParams).topMargin,
                        BaseConfig.dp2px(context,70).toFloat(),
                        child.top.toFloat()-(child.layoutParams as MarginLayoutParams).topMargin,
                        paint
                    )
                }
            }
        }

    }
}
