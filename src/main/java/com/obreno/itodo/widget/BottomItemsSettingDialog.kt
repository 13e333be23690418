package com.obreno.itodo.widget

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.obreno.itodo.R
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.widget.BottomItemsSettingItemView
import com.obreno.library.widget.DialogUtils
import com.obreno.library.widget.SingleDialogTopBarView
import com.mixiaoxiao.smoothcompoundbutton.SmoothCompoundButton
import kotlin.system.exitProcess

class BottomItemsSettingDialog(context: Context) : BaseDialog(context) {

    /**
     * Pending on/off state for the two optional rows; filled from SharedPreferencesManager in
     * initViews and written back only by the OK button.
     */
    var itemTomatoClock = false
    var itemMultiDimension = false

    /**
     * Set by any toggle of the matching switch and never cleared, so turning it off and back on
     * still counts as a change and triggers saving.
     */
    var tomatoClockChanged = false

    var multiDimensionChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_bottom_items_setting_dialog)
        // A tap outside won't close the dialog and drop pending toggles.
        setCanceledOnTouchOutside(false)

        initViews()
    }

    private fun initViews() {
        findViewById<BottomItemsSettingItemView>(R.id.item_todo).setRightSwitch(true)
        findViewById<BottomItemsSettingItemView>(R.id.item_multi_dimension).setRightSwitch(true)
        findViewById<BottomItemsSettingItemView>(R.id.item_data).setRightSwitch(true)
        findViewById<BottomItemsSettingItemView>(R.id.item_mine).setRightSwitch(true)
        findViewById<BottomItemsSettingItemView>(R.id.item_tomato_clock).setRightSwitch(true)

        findViewById<BottomItemsSettingItemView>(R.id.item_todo).setSwitch(true)
        itemTomatoClock = SharedPreferencesManager.getBottomItemTomatoClockList()
        findViewById<BottomItemsSettingItemView>(R.id.item_tomato_clock).setSwitch(itemTomatoClock)
        itemMultiDimension = SharedPreferencesManager.getBottomItemMultiDimension()
        findViewById<BottomItemsSettingItemView>(R.id.item_multi_dimension).setSwitch(itemMultiDimension)
        findViewById<BottomItemsSettingItemView>(R.id.item_data).setSwitch(true)
        findViewById<BottomItemsSettingItemView>(R.id.item_mine).setSwitch(true)

        findViewById<BottomItemsSettingItemView>(R.id.item_todo).setSwitchListner(object :
            SmoothCompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: SmoothCompoundButton?, p1: Boolean) {
                // Forces the switch back on and shows a long toast saying this module is permanent
                // and can't be turned off; the data and mine rows below do the same.
                p0?.setChecked(true, true, false)
                Toast.makeText(context, "待办功能模块是常驻模块，不能关闭哦~", Toast.LENGTH_LONG).show()
            }
        })

        findViewById<BottomItemsSettingItemView>(R.id.item_tomato_clock).setSwitchListner(object :
            SmoothCompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: SmoothCompoundButton?, p1: Boolean) {
                tomatoClockChanged = true
                itemTomatoClock = p1
            }
        })

        findViewById<BottomItemsSettingItemView>(R.id.item_multi_dimension).setSwitchListner(object :
            SmoothCompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: SmoothCompoundButton?, p1: Boolean) {
                multiDimensionChanged = true
                itemMultiDimension = p1
            }
        })

        findViewById<BottomItemsSettingItemView>(R.id.item_data).setSwitchListner(object :
            SmoothCompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: SmoothCompoundButton?, p1: Boolean) {
                p0?.setChecked(true, true, false)
                Toast.makeText(context, "数据功能模块是常驻模块，不能关闭哦~", Toast.LENGTH_LONG).show()
            }
        })

        findViewById<BottomItemsSettingItemView>(R.id.item_mine).setSwitchListner(object :
            SmoothCompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: SmoothCompoundButton?, p1: Boolean) {
                p0?.setChecked(true, true, false)
                Toast.makeText(context, "我的功能模块是常驻模块，不能关闭哦~", Toast.LENGTH_LONG).show()
            }
        })


        (findViewById<View>(R.id.bar_top) as SingleDialogTopBarView).setOnCancelClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        findViewById<View>(R.id.ll_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With neither optional row toggled, the dialog closes without writing anything.
                if (!multiDimensionChanged && !tomatoClockChanged) {
                    dismiss()
                } else {
                    // Both values are stored before the restart prompt, so they persist even if
                    // the user declines; this branch doesn't dismiss the dialog.
                    SharedPreferencesManager.setBottomItemMultiDimension(itemMultiDimension)
                    SharedPreferencesManager.setBottomItemTomatoClockList(itemTomatoClock)
                    DialogUtils.showSingleDialog(context,
                        "底部栏修改后需要重新启动，是否现在重启？",
                        object : DialogUtils.OnSingleDialogCallback {
                            override fun onOk() {
                                Log.d(
                                        "bottom_items_setting",
                                        "getBottomItemMultiDimension:" + SharedPreferencesManager.getBottomItemMultiDimension()
                                )
                                // Ends the process with status 0 right after logging the stored
                                // multi dimension value.
                                exitProcess(0)
                            }

                            // Declining does nothing further; the new values are already stored.
                            override fun onCancel() {
                            }
                        })

                }
            }

        })
    }

    override fun show() {
        super.show()
        if (window != null) {
            // 去掉阴影
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window!!.setElevation(0.1.toFloat() * 0)
            }
            val params = window!!.getAttributes()
            // Integer math multiplies before dividing, e.g. a width of 1080 gives 4320 / 5 = 864.
            params.width = BaseConfig.width * 4 / 5
            // 设置dialog的宽度
            window!!.setAttributes(params)
        }
    }
}
