/*
 * Builds an accordion: when attached, it takes each child as a VerticalStretchGroupItem and
 * registers a title click listener on it. It expands one selected item and collapses the others to
 * their titles. A title click moves the selection to the clicked item. showAll expands every item
 * and makes title clicks do nothing until showSelected goes back to single expansion.
 */
package com.obreno.library.widget.VerticalStretchGroup

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class VerticalStretchGroup : LinearLayout {
    private val views = ArrayList<VerticalStretchGroupItem>()
    /**
     * While true, the title click listener returns at once, so the selection stays unchanged.
     */
    private var isShowAll = false
    private var selectedView : VerticalStretchGroupItem?=null

    constructor(context: Context) : super(context) {
        init();
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init();
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
    private fun init(){
        orientation = VERTICAL
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initViews()
    }

    fun showAll(){
        isShowAll = true
        views.forEach {
            it.showAllMode()
        }
    }

    fun showSelected(){
        isShowAll = false
        views.forEach {
            if(it==selectedView){
                selectedView!!.showAllMode()
            }else{
                it.showTitleMode()
            }
        }
    }
    private fun initViews() {
        val count = childCount
        for(i in 0 until count){
            // Every child must be a VerticalStretchGroupItem, or this cast throws
            // ClassCastException.
            val view = getChildAt(i) as VerticalStretchGroupItem
            // The first child starts expanded unless a selection already exists
            if(i==0 && selectedView==null){
                selectedView = view
            }else{
                view.showTitleMode()
            }
            view.setAutoTitleClickListener(onItemTitleClickListener)
            views.add(view)
        }
        // Needs at least one child or an earlier selection, because selectedView is only set
        // inside the loop above.
        selectedView!!.showAllMode()
    }
    private val onItemTitleClickListener =
        object : VerticalStretchGroupItem.OnTitleClickListener {
            override fun onTitleClick(itemView: VerticalStretchGroupItem) {
                if(isShowAll){
                    return
                }
                // The old item collapses before the clicked one expands, so clicking the item that
                // is already open leaves it open.
                selectedView!!.showTitleMode()
                selectedView = itemView
                selectedView!!.showAllMode()
                (context as Activity).window.decorView.requestLayout()
            }
        }
}
