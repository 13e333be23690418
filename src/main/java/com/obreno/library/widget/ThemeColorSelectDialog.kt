/*
 * Lets the user pick an app theme color from ten preset swatches or, for members only, a custom
 * RGB picker. The chosen colors are stored with the skin library's user theme manager, and the
 * user is then offered a process restart. Every swatch and the custom container share onClick as
 * their listener, which initViews registers after onCreate sets the layout. A preset click derives
 * the three colors directly and then dismisses this dialog. The custom path opens a nested
 * AlertDialog and reads its values only when that dialog is cancelled. Both paths end in
 * onThemeColorChanged.
 */
package com.obreno.library.widget

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.obreno.library.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseDialog
import com.obreno.library.vip.VipManager

import kotlin.system.exitProcess

import skin.support.content.res.SkinCompatResources
import skin.support.content.res.SkinCompatUserThemeManager

class ThemeColorSelectDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_theme_color_select_dialog)
        setCanceledOnTouchOutside(true)

        initViews()

    }

    private fun initViews() {
        findViewById<FrameLayout>(R.id.color_theme_container_1).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_2).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_3).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_4).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_5).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_6).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_7).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_8).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_9).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.color_theme_container_10).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.auto_container).setOnClickListener(this)
    }

    override fun show() {
        super.show()
        if (window != null) {
            // Elevation is zeroed on API 22 and above, and the width is set to four fifths of
            // BaseConfig.width; this runs after super.show(), so the changes apply to the window
            // being shown.
            if (Build.VERSION.SDK_INT >= 22) {
                window!!.elevation = 0F
            }
            val params = window!!.getAttributes()
            params.width = BaseConfig.width * 4 / 5
            window!!.attributes = params
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.auto_container) {
            // Non-members see the membership prompt instead, and no color changes.
            if (!VipManager.isVip()) {
                VipManager.showVipTipsDialog(context, "RGB自定义功能需要开通会员后使用。")
                return
            }
            // Below Lollipop the custom path does nothing but return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val colorSelectView = AutoColorSelectView(context)
                val alertDialog = AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                        .setView(colorSelectView)
                        .setOnCancelListener {
                            if (colorSelectView.isColorChanged()) {
                                val color = colorSelectView.getColor()
                                // This is an exact string match against opaque white and opaque
                                // black, so any other value, even near-white, is accepted.
                                if (color == "#FFFFFFFF" || color == "#FF000000") {
                                    DialogUtils.showWarningDialog(context, "主题颜色不能设置为全黑或者全白，请重新设置！")
                                } else {
                                    onThemeColorChanged(color, colorSelectView.getEndColor(), colorSelectView.getTextColor())
                                }
                            }
                        }
                        .create()
                alertDialog.setCanceledOnTouchOutside(true)
                alertDialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
                alertDialog.show()
            }
            return
        }
        // Starts from the current colorMain, so an id that matches no branch reapplies the present
        // color.
        var themeColor = SkinCompatResources.getColor(context, R.color.colorMain)
        when (v.id) {
            R.id.color_theme_container_1 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme1)
            }
            R.id.color_theme_container_2 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme2)
            }
            R.id.color_theme_container_3 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme3)
            }
            R.id.color_theme_container_4 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme4)
            }
            R.id.color_theme_container_5 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme5)
            }
            R.id.color_theme_container_6 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme6)
            }
            R.id.color_theme_container_7 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme7)
            }
            R.id.color_theme_container_8 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme8)
            }
            R.id.color_theme_container_9 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme9)
            }
            R.id.color_theme_container_10 -> {
                themeColor = SkinCompatResources.getColor(context, R.color.colorTheme10)
            }
        }
        // Kotlin infix calls bind left to right, so each line reads as (mask and color) shr n.
        val red = 0xff0000 and themeColor shr 16
        val green = 0x00ff00 and themeColor shr 8
        val blue = 0x0000ff and themeColor
        // Main is the swatch color at full alpha, end moves each channel a quarter of the way to
        // 255, and text halves each channel. For example, red 200, green 30 and blue 30 give
        // #FFC81E1E, #FFD55656 and #FF640F0F. %X prints the negative ARGB int as two's complement,
        // so all eight hex digits appear.
        onThemeColorChanged(
            String.format("#%X", Color.rgb(red, green, blue)),
            String.format("#%X", Color.rgb(red + (255 - red) / 4, green + (255 - green) / 4, blue + (255 - blue) / 4)),
            String.format("#%X", Color.rgb(red / 2, green / 2, blue / 2))
        )
        dismiss()
    }

    /**
     * 主题颜色发生变化后的处理
     */
    private fun onThemeColorChanged(
        colorMain: String,
        colorMainEnd: String,
        colorMainText: String
    ) {
        // All three color states are queued before apply() is called on the manager, and the
        // restart prompt follows. Choosing OK ends the process with exitProcess(0); cancel does
        // nothing further.
        SkinCompatUserThemeManager.get().addColorState(R.color.colorMain, colorMain);
        SkinCompatUserThemeManager.get().addColorState(R.color.colorMainEnd, colorMainEnd);
        SkinCompatUserThemeManager.get().addColorState(R.color.colorMainText, colorMainText);
        SkinCompatUserThemeManager.get().apply();
        DialogUtils.showSingleDialog(context, "主题颜色设置需要重启生效，是否现在重启？",
            object : DialogUtils.OnSingleDialogCallback {
                override fun onOk() {
                    exitProcess(0)
                }

                override fun onCancel() {
                }
            })
    }

}
