/*
 * Shows a window-styled screen where the signed-in user sees their own object id as an invite
 * code, can copy or share it, and can claim VIP time for people they invited. The claimed list
 * comes from the user's "received_list" JSON field, and the invitees come from a background query
 * for users whose "invite_code" equals that id. Verified invitees not yet in the claimed list
 * become claimable, and confirming a claim adds them to the list and credits VIP time.
 */
package com.obreno.itodo.vip

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.FindCallback
import com.obreno.itodo.R
import com.obreno.itodo.bean.InviteItem
import com.obreno.itodo.wxapi.ShareManager
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.vip.VipManager
import com.obreno.library.widget.DialogUtils
import kotlinx.android.synthetic.main.dialog_vip_invite.*

class VipInviteDialog : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_invite)

        // The window is sized to BaseConfig.width less 50 dp, with content height, and the decor
        // background is cleared so only the layout is drawn.
        val window = window
        var layoutParams : WindowManager.LayoutParams? = null
        if (window != null) {
            layoutParams = window.attributes
        }
        if (layoutParams != null) {
            layoutParams.width = BaseConfig.width - BaseConfig.dp2px(this, 50)
        } // 宽度
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        } // 高度

        window?.attributes = layoutParams
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        // Runs after the window setup. All data binding depends on a signed-in user.
        initViews()

        // Close the dialog when touching outside the content container
        window.decorView.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < root_container.left || event.x > root_container.right || event.y < root_container.top || event.y > root_container.bottom) {
                finish()
                // Both branches return false, so the touch is never consumed, even when it closes
                // the screen.
                return@OnTouchListener false
            } else {
                return@OnTouchListener false
            }
        })
    }

    // Only the cancel button is wired unconditionally. With no current user, the code, counts and
    // click listeners below all stay unset.
    private fun initViews() {
        top_bar.setBackgroundColor(Color.TRANSPARENT)
        top_bar.setOnCancelClickListener {
            finish()
        }

        val currentUser = AVUser.getCurrentUser()

        if (currentUser != null) {
            my_invite_code.setText(currentUser!!.objectId)

            var receivedList: MutableList<InviteItem>? = null

            // A missing or blank field leaves receivedList null, and has_received_num keeps its
            // layout text.
            val objStr = currentUser.getString("received_list")
            if (objStr != null && !objStr.isBlank()) {
                receivedList = JSON.parseArray(objStr, InviteItem::class.java)
                has_received_num.setText(receivedList!!.size.toString())
            }

            // The query completes asynchronously, and its callback fills the claimable count and
            // the claim button.
            val query = AVUser.getQuery<AVUser>()
            query.whereEqualTo("invite_code", currentUser.objectId)
            query.findInBackground(object : FindCallback<AVUser>() {
                override fun done(users: MutableList<AVUser>?, error: AVException?) {
                    // On error the claimable count is left as laid out, and receive_btn gets no
                    // click listener.
                    if (error != null) {
                        return
                    }

                    // Verified invitees that have not been claimed yet
                    val inviteObjectIdList = users?.filter { it.getBoolean("emailVerified") }?.map { it.objectId }
                    // Invitees are matched by objectId. For example, verified invitees [a, b, c]
                    // with received [a] leave [b, c], so the count shows 2.
                    val receivedObjectIdList = receivedList?.map { it.objectId }
                    val toReceivedIdList = mutableListOf<String>()
                    inviteObjectIdList?.forEach {
                        if (receivedObjectIdList != null && receivedObjectIdList!!.contains(it)) {
                        } else {
                            toReceivedIdList.add(it)
                        }
                    }


                    to_receive_num.setText(toReceivedIdList.size.toString())
                    // The button is only made visible when something is claimable, but its
                    // listener is attached either way.
                    if (toReceivedIdList.size > 0) {
                        receive_btn.visibility = View.VISIBLE
                    }
                    receive_btn.setOnClickListener {
                        // The confirmation text includes the number of months being claimed.
                        DialogUtils.showSingleDialog(this@VipInviteDialog, "是否领取 ${toReceivedIdList.size} 个月会员?", object : DialogUtils.OnSingleDialogCallback {
                            override fun onOk() {
                                // One timestamp is shared by every item added in this claim.
                                val currentTime = System.currentTimeMillis()

                                // Creating the list here lets a user with no prior claims record
                                // their first ones.
                                if (receivedList == null) {
                                    receivedList = mutableListOf()
                                }
                                toReceivedIdList.forEach {
                                    val item = InviteItem()
                                    item.objectId = it
                                    item.invitedTime = currentTime
                                    receivedList?.add(item)
                                }
                                // Each invitee is worth 30 in the updateVipInfo call, so claiming
                                // 2 passes 60. The counts are then reset and the button hidden so
                                // the same ids cannot be claimed again from this screen.
                                if (receivedList != null && receivedList!!.isNotEmpty()) {
                                    currentUser.put("received_list", JSON.toJSONString(receivedList))
                                    VipManager.updateVipInfo(toReceivedIdList.size * 30)
                                    has_received_num.setText((receivedList?.size ?: 0).toString())
                                    to_receive_num.setText((0).toString())
                                    receive_btn.visibility = View.GONE
                                    DialogUtils.showWarningDialog(this@VipInviteDialog, "领取成功")
                                }
                            }

                            override fun onCancel() {}

                        })
                    }
                }
            })

            // Tapping this container opens sharing through ShareManager.
            receive_container.setOnClickListener {
                ShareManager.getInstance().share(this)
            }

            // Copies the user's objectId, which is the invite code shown above.
            copy_container.setOnClickListener {
                val clipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setText(currentUser!!.objectId)
                Toast.makeText(this, R.string.toast_about_contact_already_copy, Toast.LENGTH_SHORT).show()
            }
        }
    }


}
