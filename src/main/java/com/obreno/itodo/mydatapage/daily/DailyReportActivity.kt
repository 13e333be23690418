/*
 * Shows the daily report as a dialog-like window. onCreate inflates the layout and calls initViews
 * once to set up clicks, sizing and the skin background, and onStart calls updateViews each time
 * the activity becomes visible. The share button captures root_container as a bitmap and passes it
 * to ShareManager. Touches outside the container finish the activity.
 */
package com.obreno.itodo.mydatapage.daily

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.obreno.itodo.R
import com.obreno.itodo.wxapi.ShareManager
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.utils.ChangeColorThemeManager
import com.obreno.library.utils.ViewUtils

import kotlinx.android.synthetic.main.dialog_daily_report.*

/**
 * 说明：日报告
 */
class DailyReportActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_daily_report)

        //初始化
        initViews()
    }

    override fun onStart() {
        super.onStart()
        updateViews()
    }


    private fun initViews(){

        /**
         * 初始化按钮事件
         */
        top_bar.setOnCancelClickListener(View.OnClickListener {
            finish()
        })

        // The close icon and the top bar's cancel action both end the activity.
        ic_cancel_show.setOnClickListener(View.OnClickListener {
            finish()
        })

        ic_share.setOnClickListener(View.OnClickListener {
            // The capture can be null, and in that case nothing is shared.
            val bitmap = ViewUtils.getViewCapture(root_container)
            if (bitmap != null){
                ShareManager.getInstance().shareImage(this,bitmap)
            }
        })

        //获取窗口属性
        val displayMetrics = window?.attributes
        if (displayMetrics != null){
            // For example, with BaseConfig.width at 1080 and dp2px(this,60) returning 180, the
            // window is 900 wide, which leaves a margin at the sides.
            displayMetrics.width = BaseConfig.width - BaseConfig.dp2px(this,60)
        }

        if (displayMetrics != null) {

            //设置Dialog的高度为自适应
            displayMetrics.height =  WindowManager.LayoutParams.WRAP_CONTENT
        }
        // The changed attributes are written back here, so the new width and height take effect on
        // the window.
        window?.attributes = displayMetrics


        //获取可换肤的背景设置
        root_container.background = ChangeColorThemeManager.newInstance().getFullScreenDialogDrawable()

        /**
         * 将DecorView背景设为透明，使窗口以外的区域透明
         */
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        /**
         * 初始化TopBar
         */
        top_bar.setOnCancelClickListener(View.OnClickListener {
            finish()
        })

        /**
         * 窗口外点击关闭窗口
         */
        window.decorView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // A touch inside root_container's left, right, top and bottom is left to normal
                // dispatch, and any other touch finishes the activity. The listener returns false
                // either way, so it never consumes the event.
                if (event.x >= root_container.left && event.x <= root_container.right
                            && event.y >= root_container.top && event.y <= root_container.bottom){
                    return false
                }else{
                    finish()
                }
                return false
            }
        })

    }

    private fun updateViews(){

    }
}
