/*
 * Inflates a vertical title bar layout into itself and fills its title from the
 * singleBigTextTopBarTitle XML attribute. Every constructor funnels into init, passing the style
 * attribute when there is one, and setData can replace the title from code later.
 */
package com.obreno.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.library.R

class SingleBigTextTopBarView : LinearLayout {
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
        // Inflating must come first, because setData looks up R.id.title among the children added
        // here.
        View.inflate(context, R.layout.view_big_text_single_top_bar, this)
        orientation = VERTICAL
        val attr = context.obtainStyledAttributes(
            attrs, R.styleable.SingleBigTextTopBarView,
            defStyleAttr, 0
        )
        if (attr != null) {
            val title = attr.getString(R.styleable.SingleBigTextTopBarView_singleBigTextTopBarTitle)
            setData(title)
            attr.recycle()
        }
    }

    fun setData(titleText: String?) {
        // Null or empty input leaves the current title untouched, so this method cannot clear it.
        if (titleText.isNullOrEmpty()) {
            return
        }
        findViewById<TextView>(R.id.title).run {
            text = titleText
        }
    }
}
