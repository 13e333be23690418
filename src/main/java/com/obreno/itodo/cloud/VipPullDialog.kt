/*
 * Offers two ways to pull to-do data from the cloud: the last seven days, or everything, with the
 * second open only to VIP users. Either choice puts a loading view on the hosting activity, starts
 * the matching CloudCheck pull, marks the list screen for a refresh through IToDoConfig and closes
 * the dialog. show() then widens the window to four fifths of BaseConfig.width.
 */
package com.obreno.itodo.cloud

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.obreno.itodo.R
import com.obreno.itodo.bean.IToDoConfig
import com.obreno.itodo.check.CloudCheck
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.utils.ViewUtils
import com.obreno.library.vip.VipManager
import com.obreno.library.widget.SettingItemView

class VipPullDialog(context: Context) : BaseDialog(context) {

    /**
     * The dialog must be built with a CloudActivity context, or this cast throws.
     */
    var activity: CloudActivity? = context as CloudActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cloud_pull)

        setCanceledOnTouchOutside(true)

        initViews()
    }

    private fun initViews() {
        findViewById<SettingItemView>(R.id.pull_seven).setOnClickListener {
            ViewUtils.showLoadingView(activity)
            CloudCheck.checkPullSevenDays(activity, true)
            // 发送信号，到列表界面刷新UI
            IToDoConfig.setNeedToRefreshListUI(true)
            dismiss()
        }
        findViewById<SettingItemView>(R.id.pull_all).setOnClickListener {
            // Non-VIP users get the tips dialog and an early return, so there is no loading view
            // and the dialog stays open.
            if (!VipManager.isVip()) {
                VipManager.showVipTipsDialog(activity as Context, "下载全部需要开通会员。")
                return@setOnClickListener
            }
            ViewUtils.showLoadingView(activity)
            CloudCheck.checkPullAll(activity, true)
            // 发送信号，到列表界面刷新UI
            IToDoConfig.setNeedToRefreshListUI(true)
            dismiss()
        }
    }

    override fun show() {
        // Window attributes are changed only after super.show(), once the dialog has been shown.
        super.show()
        val window = window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window.elevation = 0f
            }

            val params = window.attributes
            // The multiply comes before the integer divide, so a width of 1080 gives 4320 / 5 =
            // 864.
            params.width = BaseConfig.width * 4 / 5
            // The attributes are assigned back so the window applies the new width.
            window.attributes = params
        }
    }

}
