/*
 * The chosen tier is kept in selectedMenuItem. It starts as the manager's default, taps on the
 * list change it, and the buy button reads it. This class does not handle results: the log-in and
 * payment screens are both started from the owner activity, so their answers come back there under
 * the two request codes.
 */
package com.obreno.itodo.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.avos.avoscloud.AVUser
import com.huawei.hms.iap.Iap
import com.obreno.itodo.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.vip.PayMenuItemConfig
import com.obreno.library.vip.VipManager
import com.obreno.library.widget.VipPayMenuItemView

/**
 * The membership tiers to choose from and the buy button. Buying starts the billing client's
 * payment for the chosen tier, whose answer reaches the owner activity (VipActivity) under
 * REQUEST_CODE_PAY; with no user logged in, the log-in screen opens instead.
 */
class VipPayMenuDialog(context: Context) : BaseDialog(context) {

    /**
     * Public and mutable, so a caller can set a tier before show(). onCreate passes it to the
     * adapter as the default.
     */
    var selectedMenuItem: PayMenuItemConfig = VipManager.getDefaultConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_pay_menu)
        setCanceledOnTouchOutside(true)

        val adapter = VipPayMenuAdapter(context, VipManager.getAllConfigs())
        adapter.defaultConfig = selectedMenuItem
        adapter.onItemClickListener = object : VipPayMenuItemView.OnItemClickListener {
            override fun onItemClick(payMenuItemConfig: PayMenuItemConfig?) {
                // A tap that reports no config keeps the previous choice, so selectedMenuItem
                // never becomes null.
                if (payMenuItemConfig != null) {
                    selectedMenuItem = payMenuItemConfig
                }
            }
        }
        val list = findViewById<RecyclerView>(R.id.pay_menu_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter

        findViewById<View>(R.id.pay_confirm).setOnClickListener { pay() }
    }

    private fun pay() {
        // With no owner activity, no result could come back, so the tap does nothing.
        val activity = ownerActivity ?: return
        if (AVUser.getCurrentUser() == null) {
            activity.startActivityForResult(Intent("com.obreno.login").setPackage(activity.packageName),
                VipActivity.REQUEST_CODE_LOGIN)
            return
        }
        // The product id is read when the button is tapped, so the last tier tapped before
        // confirming is the one bought.
        val intent = Iap.getIapClient(activity).createPurchaseIntent(activity, selectedMenuItem.huaweiProductId)
        activity.startActivityForResult(intent, VipActivity.REQUEST_CODE_PAY)
    }

    override fun show() {
        super.show()
        window?.let {
            val params = it.attributes
            // Set after super.show(), once the window exists. The width is four fifths of
            // BaseConfig.width in integer division, e.g. 1080 gives 864.
            params.width = BaseConfig.width * 4 / 5
            it.attributes = params
        }
    }
}
