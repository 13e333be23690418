/*
 * A bottom tab bar that builds one equal-width tab per BottomNavigatorItem and reports the chosen
 * title and fragment to a listener. setData stores the items and listener, then rebuilds the row.
 * Click handlers and the build pass share mSelectedItem, which tracks the highlighted tab. The
 * background color comes from the theme manager once, during construction.
 */
package com.obreno.library.widget.bottomnavigator

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.obreno.library.R
import com.obreno.library.utils.ChangeColorThemeManager

/**
 * 先返回一个列表[BottomNavigatorItem]，其中包含fragment，用于替换内容区域。然后设置回调,其中包含titile来指示准备切换到的fragment
 */
class BottomNavigatiorView:LinearLayout{
    /**
     * Changing this field alone does not change the tabs on screen; they are rebuilt only through
     * setData.
     */
    var mTopNavigatorItems:Array<BottomNavigatorItem>?=null
    private var mListener:OnBottomNavigatorListener?=null
    private var mSelectedItem:BottomNavigatiorItemView?=null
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
        inflate(context, R.layout.view_bottom_navigator,this)
        orientation = VERTICAL
        setBackgroundColor(ChangeColorThemeManager.newInstance().getBottomBarBGColor())
    }
    fun setData(navigatorItems: Array<BottomNavigatorItem>,listener:OnBottomNavigatorListener){
        mTopNavigatorItems = navigatorItems
        mListener = listener
        inflateNavigatorItems()
    }
    interface OnBottomNavigatorListener{
        fun onItemSelected(title: String?, fragment: Fragment?)
    }
    private fun inflateNavigatorItems(){
        // Clearing first lets setData run again without duplicating tabs.
        findViewById<LinearLayout>(R.id.top_navigator_item_container).removeAllViews()
        mTopNavigatorItems?.let {
            for (item in it) {
                val itemView = BottomNavigatiorItemView(context)


                findViewById<LinearLayout>(R.id.top_navigator_item_container)
                    .addView(itemView, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f))

                itemView.setTitle(item.title ?: "")
                itemView.setIcon(item.iconRes)
                itemView.setOnClickListener {
                    mSelectedItem?.run {
                        isSelected = false
                    }
                    mSelectedItem = it as BottomNavigatiorItemView
                    mSelectedItem?.isSelected = true
                    mListener?.onItemSelected(item.title, item.fragment)
                }

                // The first item built becomes selected only while nothing else is selected, and
                // the listener hears of it during setData itself.
                if (mSelectedItem == null) {
                    mSelectedItem = itemView
                    itemView.isSelected = true
                    mListener?.onItemSelected(item.title, item.fragment)
                }
            }
        }
    }
    /**
     * This simulates a tap on the first tab, so the listener fires even if that tab is already
     * selected. With no tabs, it does nothing.
     */
    fun selectDefault(){
        findViewById<LinearLayout?>(R.id.top_navigator_item_container)?.let{
            it.getChildAt(0)?.let{
                (it as BottomNavigatiorItemView).callOnClick()
            }
        }
    }
}
