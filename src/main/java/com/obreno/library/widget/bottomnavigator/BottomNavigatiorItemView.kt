/*
 * A single bottom-bar tab that inflates an icon-and-title layout into itself and restyles both on
 * selection. Each constructor runs init, so the title starts in the normal color. setSelected then
 * switches the tint, text color and weight between the theme's selected color in bold and the
 * normal color in the default typeface.
 */
package com.obreno.library.widget.bottomnavigator

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obreno.library.R
import com.obreno.library.utils.ChangeColorThemeManager
import skin.support.content.res.SkinCompatResources

class BottomNavigatiorItemView:LinearLayout{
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
        inflate(context, R.layout.view_bottom_navigator_item,this)
        // Starting in the unselected color means a tab that is never selected still matches the
        // normal style.
        findViewById<TextView>(R.id.title).setTextColor(resources.getColor(R.color.bottom_color_normal))


        gravity = Gravity.CENTER
    }
    fun setIcon(iconRes:Int){
        findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
        // The tint is applied here too, so an icon set before any selection change already shows
        // the normal color.
        findViewById<ImageView>(R.id.icon).setColorFilter(resources.getColor(R.color.bottom_color_normal))
    }
    fun setTitle(titleText:String){
        findViewById<TextView>(R.id.title).text = titleText
    }
    fun setTitleSize(titleSize:Float){
        // The value is read as raw pixels, not scaled sp.
        findViewById<TextView>(R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize)
    }

    fun setTitleColor(titleColor:Int){
        findViewById<TextView>(R.id.title).setTextColor(titleColor)
    }
    override fun setSelected(selected: Boolean) {
        if(selected){
            findViewById<TextView>(R.id.title).setTextColor(ChangeColorThemeManager.newInstance().getBottomBarSelectedColor())
            findViewById<ImageView>(R.id.icon).setColorFilter(ChangeColorThemeManager.newInstance().getBottomBarSelectedColor())
            findViewById<TextView>(R.id.title).setTypeface(Typeface.DEFAULT_BOLD)
        }else{
            findViewById<TextView>(R.id.title).setTextColor(resources.getColor(R.color.bottom_color_normal))
            findViewById<ImageView>(R.id.icon).setColorFilter(SkinCompatResources.getColor(context,R.color.bottom_color_normal))
            findViewById<TextView>(R.id.title).setTypeface(Typeface.DEFAULT)
        }
        // The base call comes last, so the view's own selected flag is updated after the colors
        // and typeface have been applied.
        super.setSelected(selected)
    }
}
