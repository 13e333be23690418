/*
 * Abstract FrameLayout base for data-page views. It forwards the three standard view constructors
 * and requires every subclass to implement refresh() to redraw its content.
 */
package com.obreno.itodo.mydatapage.todowidgetsv2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class SuperMyDataView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    abstract fun refresh()
}
