/*
 * A top-bar tab that shows only a title. The title takes the selected or normal color from
 * resources when its selected state changes, and its size is set by the caller, which the top bar
 * animates.
 */
package com.obreno.library.widget.topnavigator

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.obreno.library.R

class TopNavigatiorItemView:LinearLayout{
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
        inflate(context, R.layout.view_top_navigator_item,this)
    }
    fun setTitle(titleText:String){
        findViewById<TextView>(R.id.title).text = titleText
    }
    fun setTitleSize(titleSize:Float){
        // The size is taken in pixels, matching the dimension values the top bar reads during its
        // animation.
        findViewById<TextView>(R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize)
    }

    fun setTitleColor(titleColor:Int){
        findViewById<TextView>(R.id.title).setTextColor(titleColor)
    }
    override fun setSelected(selected: Boolean) {
        if(selected){
            findViewById<TextView>(R.id.title).setTextColor(resources.getColor(R.color.top_navigator_item_color_selected))
        }else{
            findViewById<TextView>(R.id.title).setTextColor(resources.getColor(R.color.top_navigator_item_color_normal))
        }
        super.setSelected(selected)
    }
}
