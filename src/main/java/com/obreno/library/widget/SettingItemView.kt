/*
 * Wraps an inflated setting-row layout that has an optional left icon, title, description and
 * right switch. Each constructor calls init, which inflates the layout into this frame, keeps the
 * switch in switchButton and applies the styled attributes through the public setters. The same
 * setters can be called later to change the row. Every setter looks up its child by id on each
 * call instead of caching it.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.obreno.library.R
import com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton

class SettingItemView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Inflation must come first, since every later findViewById depends on the children it
        // adds.
        inflate(context, R.layout.view_setting_item, this)

        switchButton = findViewById<MySmoothSwitch>(R.id.setting_switch)

        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyle, 0)
        array.let {
            setTitle(it.getString(R.styleable.SettingItemView_settingItemTitle))
            setDesc(it.getString(R.styleable.SettingItemView_settingItemDesc))
            // The defaults mean "off": false hides the switch, padding 0 is ignored, resource 0
            // hides the icon and colour 0 leaves the tint unchanged.
            setRightSwitch(it.getBoolean(R.styleable.SettingItemView_settingItemRightSwitch, false))
            setLeftIconPadding(it.getDimension(R.styleable.SettingItemView_settingItemLeftIconPadding, 0f).toInt())
            setLeftIcon(it.getResourceId(R.styleable.SettingItemView_settingItemLeftIcon, 0))
            setLeftTint(it.getColor(R.styleable.SettingItemView_settingItemLeftTint, 0))
        }
        array.recycle()

    }

    /**
     * This is the same view that setSwitchListner and setRightSwitch find by id. It is assigned
     * only in init, after inflation.
     */
    lateinit var switchButton: SmoothCompoundButton

    fun setLeftIconPadding(padding: Int) {
        // A zero or negative value keeps the icon's current padding.
        if (padding <= 0) return
        findViewById<OvalTintImageView>(R.id.left_icon).setPadding(padding, padding, padding, padding)
    }

    fun setLeftIcon(resId: Int) {
        // A resource id of 0 means no icon, so the view is removed from layout rather than left
        // blank.
        if (resId <= 0) {
            findViewById<OvalTintImageView>(R.id.left_icon).visibility = View.GONE
            return
        }
        findViewById<OvalTintImageView>(R.id.left_icon).visibility = View.VISIBLE
        findViewById<OvalTintImageView>(R.id.left_icon).setImageResource(resId)
    }

    fun setLeftTint(colorTint: Int) {
        // Because 0 means no tint, a fully transparent colour cannot be applied through this
        // setter.
        if (colorTint == 0) return
        findViewById<OvalTintImageView>(R.id.left_icon).setColorTint(colorTint)
    }

    fun setTitle(text: String?) {
        // Null or empty text hides the title instead of leaving an empty line. Non-empty text
        // makes it visible again.
        if (text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.title).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.title).text = text
        findViewById<TextView>(R.id.title).visibility = View.VISIBLE
    }

    fun setDesc(text: String?) {
        // Follows the same hide-or-show rule as setTitle, applied to the description.
        if (text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.desc).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.desc).text = text
        findViewById<TextView>(R.id.desc).visibility = View.VISIBLE
    }

    fun setSwitchListner(listener: SmoothCompoundButton.OnCheckedChangeListener) {
        findViewById<MySmoothSwitch>(R.id.setting_switch).setOnCheckedChangeListener(listener)
    }

    fun setRightSwitch(rightSwitch: Boolean) {
        if (rightSwitch) {
            findViewById<MySmoothSwitch>(R.id.setting_switch).visibility = View.VISIBLE
        } else {
            findViewById<MySmoothSwitch>(R.id.setting_switch).visibility = View.GONE
        }
    }
}
