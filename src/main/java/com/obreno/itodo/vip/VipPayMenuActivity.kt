/*
 * Shows the VIP pay menu layout as a floating window. After the content view is set, initViews
 * sizes the window to BaseConfig.width less 60 dp with content height, and it clears the decor
 * background so only the layout is drawn.
 */
package com.obreno.itodo.vip

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.obreno.itodo.R
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig

class VipPayMenuActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_pay_menu)
        initViews()
    }

    private fun initViews() {
        var layoutParams: WindowManager.LayoutParams? = null
        val window = window
        if (window != null) {
            layoutParams = window.attributes
        }
        if (layoutParams != null) {
            layoutParams.width = BaseConfig.width - BaseConfig.dp2px(this, 60)
        } // 宽度
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        } // 高度


        window?.attributes = layoutParams
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Only delegates to the base class.
     */
    override fun onStart() {
        super.onStart()
    }
}
