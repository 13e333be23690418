/*
 * A clickable LinearLayout that dims to 0.6 alpha while a finger is down or moving and returns to
 * full opacity on any other touch action. Alpha applies to the whole view, so the row and all its
 * children fade together.
 */
package com.obreno.itodo.newui.showitem

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class ShowItemValueContainer : LinearLayout {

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
        // Clicking keeps the gesture in this view, so the UP event reaches onTouchEvent and resets
        // the alpha.
        isClickable = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (action != null && action == MotionEvent.ACTION_MOVE || action != null && action == MotionEvent.ACTION_DOWN) {
            alpha = 0.6f
        } else {
            alpha = 1f
        }

        return super.onTouchEvent(event)
    }
}
