/*
 * A menu row for one pay option. It inflates view_pay_menu_item and fills its title from the
 * PayMenuItemConfig that VipManager returns for a menu type. Each click reports that config to
 * onItemClickListener. A click toggles this view's own selected state, whereas unSelected clears
 * the selected state of the inner container instead.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.vip.PayMenuItemConfig
import com.obreno.library.vip.VipManager

class VipPayMenuItemView : FrameLayout {
    var onItemClickListener: OnItemClickListener? = null
    var payMenuItemConfig: PayMenuItemConfig? = null

    interface OnItemClickListener {
        fun onItemClick(payMenuItemConfig: PayMenuItemConfig?)
    }

    constructor(context: Context) : super(context) {
        init(null, 0)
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

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.view_pay_menu_item, this)
        // Sets full-width, wrap-height params during construction. A parent that adds this view
        // with its own params replaces them.
        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setOnClickListener {
            isSelected = !isSelected
            // payMenuItemConfig is null until setData runs, and the listener receives it as it is.
            onItemClickListener?.onItemClick(payMenuItemConfig)
        }
    }

    fun setData(menuType: Int) {
        payMenuItemConfig = VipManager.getConfig(menuType)

        val titleTExtView = findViewById<TextView>(R.id.pay_menu_item_title)

        titleTExtView.text = payMenuItemConfig?.desc
    }

    fun unSelected() {
        val pay_menu_item_container = findViewById<LinearLayout>(R.id.pay_menu_item_container)
        pay_menu_item_container.isSelected = false
    }

    fun setTitle(value: String?) {
        // A null or empty value hides the title view entirely rather than leaving a blank line.
        if (value.isNullOrEmpty()) {
            val title = findViewById<TextView>(R.id.title)
            title.visibility = GONE
        } else {
            val title = findViewById<TextView>(R.id.title)
            title.text = value
            title.visibility = VISIBLE
        }
    }
}
