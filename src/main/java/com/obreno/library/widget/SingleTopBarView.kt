/*
 * Provides a top bar with a back icon, a title and a menu container, configured from XML
 * attributes at construction. Tapping the back icon sends a back press to the activity found from
 * the view's context. The title comes from singleTopBarTitle, or later from setData. Callers can
 * append extra views through setMenu.
 */
package com.obreno.library.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obreno.library.R
import com.obreno.library.utils.AppUtils
import com.obreno.library.utils.ChangeColorThemeManager

class SingleTopBarView : LinearLayout {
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
        View.inflate(context, R.layout.view_single_top_bar, this)
        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            // The activity lookup can return null, for example when the context is not tied to an
            // activity. In that case the click does nothing.
            if (context != null && AppUtils.scanForActivity(context) != null) {
                AppUtils.scanForActivity(context).onBackPressed()
            }
        }
        val attr = context.obtainStyledAttributes(
            attrs, R.styleable.SingleTopBarView,
            defStyleAttr, 0
        )
        if (attr != null) {
            // When an attribute is absent, the defaults are: back icon shown, themed top-bar
            // background off.
            val showBack = attr.getBoolean(R.styleable.SingleTopBarView_singleTopBarBackShow,
                    true)
            val title = attr.getString(R.styleable.SingleTopBarView_singleTopBarTitle)
            val showBG = attr.getBoolean(R.styleable.SingleTopBarView_singleTopBarMainBG,
                    false)
            if (showBG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                background = ChangeColorThemeManager.newInstance().getTopBarDrawable()
            }
            findViewById<ImageView>(R.id.ic_back).visibility = if (showBack) View.VISIBLE else View.GONE
            setData(title)
            attr.recycle()
        }
    }

    fun setMenu(menuView: View) {
        // Each call appends another view to the container and removes nothing, so repeated calls
        // accumulate menu items.
        findViewById<LinearLayout>(R.id.menu_container).addView(menuView)
    }

    fun setData(titleText: String?) {
        if (titleText.isNullOrEmpty()) {
            return
        }
        (findViewById<View>(R.id.title) as TextView).run {
            text = titleText
        }
    }
}
