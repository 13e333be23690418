/*
 * Builds a settings row from an inflated layout with a title, a description and an optional
 * switch, filled from XML attributes at construction. Each text setter hides its view for null or
 * empty text and shows it otherwise. setRightSwitch only shows or hides the switch, setSwitch sets
 * whether it is checked, and setSwitchListner passes its changes on to the caller.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.obreno.library.R
import com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton

import kotlinx.android.synthetic.main.view_bottom_items_setting_item.view.*

class BottomItemsSettingItemView : FrameLayout {

    // Assigned in init straight after inflation, so it is set before any constructor returns.
    lateinit var switchButton: SmoothCompoundButton

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        View.inflate(context, R.layout.view_bottom_items_setting_item, this)
        switchButton = setting_switch
        // Attributes left unset read as null or false, which hides the title, the description and
        // the switch.
        val array = context.obtainStyledAttributes(attrs, R.styleable.BottomItemsSettingItemView, defStyleAttr, 0)
        if (null != array) {
            val title = array.getString(R.styleable.BottomItemsSettingItemView_bottomItemsSettingItemTitle)
            val desc = array.getString(R.styleable.BottomItemsSettingItemView_bottomItemsSettingItemDesc)
            val switch = array.getBoolean(R.styleable.BottomItemsSettingItemView_bottomItemsSettingItemRightSwitch, false)
            setTitle(title)
            setDesc(desc)
            setRightSwitch(switch)
            // recycle hands the array back to the framework, so it must come after the last read
            // from it.
            array.recycle()
        }
    }

    fun setTitle(text: String?) {
        if (null == text || text.length == 0) {
            title.visibility = View.GONE
            return
        }
        title.text = text
        title.visibility = View.VISIBLE
    }

    fun setDesc(text: String?) {
        if (null == text || text.length == 0) {
            desc.visibility = View.GONE
            return
        }
        desc.text = text
        desc.visibility = View.VISIBLE
    }

    fun setSwitch(isSwitch: Boolean) {
        setting_switch.isChecked = isSwitch
    }

    fun setSwitchListner(listener: SmoothCompoundButton.OnCheckedChangeListener) {
        setting_switch.setOnCheckedChangeListener(listener)
    }

    fun setRightSwitch(rightSwitch: Boolean) {
        if (rightSwitch) {
            setting_switch.visibility = View.VISIBLE
        } else {
            setting_switch.visibility = View.GONE
        }
    }
}
