/*
 * A top tab bar that lays out one title tab per TopNavigatorItem and reports each selection's
 * title and fragment to a listener. It also animates the title size from the old tab to the new
 * one. setData stores the items and listener and rebuilds the row; clicks and the first built tab
 * both update mSelectedItem. refreshColorMode records the item's color mode and runs a 200 ms size
 * animation, and refreshMenu swaps the menu area.
 */
package com.obreno.library.widget.topnavigator

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.obreno.library.R

/**
 * 先返回一个列表[TopNavigatorItem]，其中包含fragment，用于替换内容区域。然后设置回调并指示准备切换到的fragment
 */
class TopNavigatiorView:LinearLayout{
    private var mTopNavigatorItems:Array<TopNavigatorItem>?=null
    private var mListener:OnTopNavigatorListener?=null
    private var mSelectedItem:TopNavigatiorItemView?=null
    constructor(context: Context):super(context){
        init()
    }
    constructor(context: Context,attrs: AttributeSet?):super(context,attrs){
        init()
    }
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        init()
    }

    fun init(){
        inflate(context,R.layout.view_top_navigator,this)
        orientation = VERTICAL
    }
    fun setData(navigatorItems:Array<TopNavigatorItem>,listener:OnTopNavigatorListener){
        mTopNavigatorItems = navigatorItems
        mListener = listener
        inflateNavigatorItems()
    }
    interface OnTopNavigatorListener{
        fun onItemSelected(title:String?, fragment: Fragment?)
    }
    private fun inflateNavigatorItems(){
        findViewById<LinearLayout>(R.id.top_navigator_item_container).removeAllViews()
        mTopNavigatorItems?.let{
            for(item in it){
                val itemView = TopNavigatiorItemView(context)
                // The tab is added without explicit layout params, unlike the equal-weight tabs of
                // the bottom bar.
                findViewById<LinearLayout>(R.id.top_navigator_item_container).addView(itemView)
                itemView.setTitle(item.title ?:"")
                itemView.setOnClickListener{
                    mSelectedItem?.run{
                        isSelected = false
                    }
                    // This runs before mSelectedItem moves on, so the previous tab shrinks while
                    // the clicked one grows.
                    refreshColorMode(item,mSelectedItem,it as TopNavigatiorItemView)
                    mSelectedItem = it as TopNavigatiorItemView
                    mSelectedItem?.isSelected = true
                    mListener?.onItemSelected(item.title,item.fragment)
                }

                // The first tab is selected during setData. Passing null as the previous tab means
                // only that tab grows, from normal to selected size.
                if(mSelectedItem==null){
                    mSelectedItem = itemView
                    itemView.isSelected = true
                    mListener?.onItemSelected(item.title,item.fragment)

                    refreshColorMode(item,null,mSelectedItem)

                }
            }
        }
    }
    /**
     * This taps the first tab. If it is already selected, it is both the last and current tab, and
     * the grow call runs after the shrink call on each frame, so it ends at selected size.
     */
    fun selectDefault(){
        findViewById<LinearLayout?>(R.id.top_navigator_item_container)?.let{
            it.getChildAt(0)?.let{
                (it as TopNavigatiorItemView).callOnClick()
            }
        }
    }

    /**
     * Holds the color mode of the item last passed to refreshColorMode. It starts as black, while
     * new items default to white.
     */
    var currentColorMode = TopNavigatorItem.COLOR_MODE_BLACK
    internal fun refreshColorMode(todoItem:TopNavigatorItem,lastSelectedItem:TopNavigatiorItemView?,currentSelectedItem:TopNavigatiorItemView?){
        var fromColorBG = 0
        var toColorBG = 0
        if(currentColorMode == TopNavigatorItem.COLOR_MODE_WHITE){
            fromColorBG = resources.getColor(R.color.color_white)
            toColorBG = resources.getColor(R.color.color_tool_bar)
        }else{
            fromColorBG = resources.getColor(R.color.color_tool_bar)
            toColorBG = resources.getColor(R.color.color_white)
        }

        val isColorModeChanged = currentColorMode!=todoItem.colorMode
        currentColorMode = todoItem.colorMode
        ValueAnimator.ofFloat(0f,1f)
            .setDuration(200).also{
                it.addUpdateListener {
                    val itemNormalSize = resources.getDimension(R.dimen.top_navigator_item_text_normal)
                    val itemSelectedSize = resources.getDimension(R.dimen.top_navigator_item_text_selected)
                    // Both sizes interpolate linearly. With 14px normal and 18px selected at
                    // fraction 0.5, the old tab is at 18 - 4 × 0.5 = 16px and the new one at 14 +
                    // 4 × 0.5 = 16px.
                    lastSelectedItem?.setTitleSize(itemSelectedSize-(itemSelectedSize-itemNormalSize)*it.animatedFraction)
                    currentSelectedItem?.setTitleSize(itemNormalSize+(itemSelectedSize-itemNormalSize)*it.animatedFraction)
                }

            }.start()


    }
    /**
     * The old menu view is removed first, so the container holds only menuView.
     */
    fun refreshMenu(menuView:View){
        findViewById<LinearLayout>(R.id.menu_container).removeAllViews()
        findViewById<LinearLayout>(R.id.menu_container).addView(menuView)
    }
}
