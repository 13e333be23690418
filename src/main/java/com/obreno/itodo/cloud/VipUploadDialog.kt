/*
 * Offers two ways to upload to the cloud: the last seven days, or everything, with the second open
 * only to VIP users. Either choice shows a loading view on the hosting activity, starts the
 * CloudCheck upload and closes the dialog. Unlike the pull dialog, it sets no list-refresh flag.
 */
package com.obreno.itodo.cloud

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.obreno.itodo.R
import com.obreno.itodo.check.CloudCheck
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.utils.ViewUtils
import com.obreno.library.vip.VipManager
import com.obreno.library.widget.SettingItemView

class VipUploadDialog(context: Context) : BaseDialog(context) {

    /**
     * This cast requires a CloudActivity context and throws for any other.
     */
    var activity: CloudActivity? = context as CloudActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cloud_upload)

        setCanceledOnTouchOutside(true)

        initViews()
    }

    private fun initViews() {
        findViewById<SettingItemView>(R.id.upload_seven).setOnClickListener {
            ViewUtils.showLoadingView(activity)
            CloudCheck.checkUploadSevenDays(activity)
            dismiss()
        }
        findViewById<SettingItemView>(R.id.upload_all).setOnClickListener {
            // Without VIP, the tips dialog appears and the listener returns, leaving this dialog
            // open.
            if (!VipManager.isVip()) {
                VipManager.showVipTipsDialog(activity as Context, "上传全部需要开通会员。")
                return@setOnClickListener
            }
            ViewUtils.showLoadingView(activity)
            CloudCheck.checkUploadAll(activity)
            dismiss()
        }
    }

    override fun show() {
        super.show()
        val window = window
        if (window != null) {
            // Elevation is only set on API 22 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window.elevation = 0f
            }

            val params = window.attributes
            // With integer maths, a 1000 width becomes 800.
            params.width = BaseConfig.width * 4 / 5
            window.attributes = params
        }
    }

}
