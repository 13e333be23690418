/*
 * Shows the membership card screen and completes purchases made through Huawei IAP. initViews
 * fills the card from the current AVUser and the VipManager dates, and wires the pay entrance to
 * open a VipPayMenuDialog kept in payMenuDialog. When a REQUEST_CODE_PAY result returns,
 * onActivityResult verifies the purchase, extends membership from the dialog's selected menu item
 * and consumes the purchase. It then reruns initViews so the card shows the new dates.
 */
package com.obreno.itodo.vip

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.avos.avoscloud.AVUser
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.obreno.itodo.R
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.vip.VipManager
import com.obreno.library.widget.DialogUtils

class VipActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE_PAY = 6666
        const val REQUEST_CODE_LOGIN = 5555
        const val REQUEST_CODE_ACCEPT_AGREEMENT = 7777
    }

    /**
     * This is set only when the pay entrance is tapped. onActivityResult reads its selected menu
     * item and dismisses it, so a pay result is handled only after the dialog has been opened.
     */
    var payMenuDialog: VipPayMenuDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        initViews()
    }

    fun initViews() {
        findViewById<TextView>(R.id.vip_card_itodo).typeface = Typeface.createFromAsset(assets, "DIN-Regular-2.otf")
        findViewById<TextView>(R.id.vip_card_start_date).typeface = Typeface.createFromAsset(assets, "DIN-Regular-2.otf")
        findViewById<TextView>(R.id.vip_card_end_date).typeface = Typeface.createFromAsset(assets, "DIN-Regular-2.otf")
        findViewById<TextView>(R.id.vip_card_name).typeface = Typeface.createFromAsset(assets, "tips.ttf")

        if (AVUser.getCurrentUser() != null) {
            // The card shows the user's realUserName field. The placeholder below is used when no
            // user is logged in.
            findViewById<TextView>(R.id.vip_card_name).text = AVUser.getCurrentUser()["realUserName"].toString()
        } else {
            findViewById<TextView>(R.id.vip_card_name).text = "XXXXXX"
        }

        val startTime = VipManager.getVipStartTime()
        val endTime = VipManager.getVipEndTime()
        if (VipManager.isVip()) {
            findViewById<TextView>(R.id.vip_card_start_date).text = "From: ${BaseTimeUtils.formatDate(startTime)}"
            findViewById<TextView>(R.id.vip_card_end_date).text = "To: ${BaseTimeUtils.formatDate(endTime)}"
            findViewById<TextView>(R.id.pay_entrance_text).text = "点击续费，平均每日不到¥0.1元"
        } else {
            // A non-member with a positive end time still sees the old date range. An end time of
            // zero or less shows placeholder dates instead.
            if (endTime > 0) {
                findViewById<TextView>(R.id.vip_card_start_date).text = "From: ${BaseTimeUtils.formatDate(startTime)}"
                findViewById<TextView>(R.id.vip_card_end_date).text = "To: ${BaseTimeUtils.formatDate(endTime)}"
            } else {
                findViewById<TextView>(R.id.vip_card_start_date).text = "From: 0000-00-00"
                findViewById<TextView>(R.id.vip_card_end_date).text = "To: 0000-00-00"
            }

            findViewById<TextView>(R.id.pay_entrance_text).text = "点击购买，平均每日不到¥0.1元"
        }

        findViewById<LinearLayout>(R.id.pay_entrance_container).setOnClickListener {
            payMenuDialog = VipPayMenuDialog(this)
            payMenuDialog!!.ownerActivity = this@VipActivity
            payMenuDialog!!.show()
        }

        // Both branches set visibility, so every initViews call applies the current value of the
        // flag.
        if (SharedPreferencesManager.getGlobalConfig().hideVipPromotion) {
            findViewById<LinearLayout>(R.id.invite_friend_container).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.invite_friend_container).visibility = View.VISIBLE
        }

        findViewById<LinearLayout>(R.id.invite_friend_container).setOnClickListener {
            // Request code 102 has no branch in onActivityResult. Its result only triggers the
            // common initViews refresh.
            startActivityForResult(Intent(this, VipInviteDialog::class.java), 102)
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PAY) {
            val iapClient = Iap.getIapClient(this)
            val purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data)
            // A return code of 0 is the IAP success status. Any other code, including
            // cancellation, skips the membership update and the consume call.
            if (purchaseResultInfo.returnCode == 0) {
                val inAppPurchaseData = purchaseResultInfo.inAppPurchaseData
                // 签名校验通过后才更新会员信息并消耗商品
                val isCheck = PayUtils.doCheck(inAppPurchaseData, purchaseResultInfo
                    .inAppDataSignature, "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAqjka3jChBFIc0cs3AsWkeKrrOvMsCUp/VUbCPTRkhWqTWJURSxxIP/dSBct2jFxjyf+ER2SV1CqBqhBHGvOygQj17DgxWPbXkqyvvGGuyCw7n1VPT2WXDEYCXzd+0wNXXGdHZ/U0bR6Uff8R+EuDJIP9UQaacequpmeN0OwMWErOGZ9Udj5wEkASgdsNV5akVYiOCDpdZ6VCmilYoPU/PmA/YemkLdHsQSMt6dP9o82JTdL3dhoY5Kt7mhL4vM4xEu4k5pmL06Wim1qYtyVUlKTRUXxhmz5UU787VGI912+LLzTHYa3wSKfpq5MN0U1Hu4wHQDBd4Zt144hBkvPTa6KzFFcxQcSee4KyFvBennrNWpRlG2//0HLCDTXSAZPlxDFlPmeqJKZaUIpdOLMnaWjKEPl4OzWcgFrGjleWOBznQIEkwHf/K6ahCsA/bcBY+0w2YEPd6hYBZpDnpNHryHMqajZpPOXOdOHcQ2nUklG4+v7/95Gxuh9GzVfVyDfXAgMBAAE=")
                if (isCheck) {
                    // The membership period comes from the config of the menu type selected in the
                    // dialog. The dialog must therefore still be the one that started this
                    // purchase.
                    VipManager.updateVipInfo(VipManager.getConfig(payMenuDialog!!.selectedMenuItem.menuType))
                    val consumeOwnedPurchaseReq = ConsumeOwnedPurchaseReq()
                    // The token is read from the purchase data JSON. Consuming it lets the same
                    // product be bought again.
                    consumeOwnedPurchaseReq.purchaseToken = InAppPurchaseData(inAppPurchaseData).purchaseToken
                    iapClient.consumeOwnedPurchase(consumeOwnedPurchaseReq)

                    DialogUtils.showWarningDialog(this, "支付成功，会员有效期详见会员卡", object :
                        DialogUtils.OnWarningDialogCallback {
                        override fun onOk() {
                            payMenuDialog!!.dismiss()
                        }
                    })
                }
            }
        }

        // This runs after every result, whatever the request code. It redraws the card with the
        // latest VipManager dates and registers the click listeners again.
        initViews()
    }
}
