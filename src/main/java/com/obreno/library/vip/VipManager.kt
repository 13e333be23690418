/*
 * Manages VIP membership for the current AVUser: start and end timestamps and a validity flag
 * stored on the user, renewal and upgrade dialogs, and the fixed price table. Purchases go through
 * updateVipInfo, which fetches network time, extends or restarts the period, saves the user and
 * then calls checkVipLooply. checkVipLooply recomputes the USER_VIP_VALID flag from the stored
 * times against network time, and isVip reads only that flag. checkShowVipValidWarningDialog
 * compares the end time with a check timestamp and with the last warning time kept in
 * BaseSharedPreferencesManager, so it warns at most once per remaining-time band.
 */
package com.obreno.library.vip

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.avos.avoscloud.AVUser
import com.obreno.library.R
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseSharedPreferencesManager
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.utils.NetWorkTimeUtils
import com.obreno.library.utils.ReviewUtils
import skin.support.content.res.SkinCompatResources
import kotlin.math.ceil

class VipManager {
    companion object {

        /**
         * Menu type codes accepted by getConfig; any other value gives a config with only menuType
         * set.
         */
        const val MENU_ITEM_TYPE_ONE_MONTH = 1
        const val MENU_ITEM_TYPE_THREE_MONTHS = 2
        const val MENU_ITEM_TYPE_SIX_MONTHS = 3
        const val MENU_ITEM_TYPE_ONE_YEAR = 4
        const val MENU_ITEM_TYPE_THREE_YEARS = 5

        /**
         * Keys of the fields read from and written to the AVUser; the two time fields hold epoch
         * milliseconds and the valid field holds a Boolean.
         */
        val USER_VIP_START_TIME = "userVipStartTime"
        val USER_VIP_END_TIME = "userVipEndTime"
        val USER_VIP_VALID = "userVipValid"

        /**
         * Shows a renewal prompt when the VIP ends within 7 days or has already ended, then
         * records vipValidCheckTimestamp as the last warning time. Returns early when
         * ReviewUtils.getHuaweiReview() is true, when there is no start time, when the Activity is
         * closing, or when the last warning fell in the same band.
         */
        fun checkShowVipValidWarningDialog(context: Context, vipValidCheckTimestamp: Long) {
            if (ReviewUtils.getHuaweiReview()) {
                return
            }

            // A zero start time means no user, or a user who never had VIP, so there is nothing to
            // warn about.
            if (getVipStartTime() == 0L) {
                return
            }

            // Activity.isDestroyed needs API 17; showing a dialog on a finishing or destroyed
            // Activity would throw.
            if (Build.VERSION.SDK_INT >= 17 && context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return
                }
            }

            val vipEndTime = getVipEndTime()

            // Milliseconds left at the check time; it is zero or negative once the VIP has ended.
            val dfvsve = vipEndTime - vipValidCheckTimestamp
            // Rounds partial days up, so 2.5 days left gives days = 3 and 1 ms left gives 1.
            val days = ceil(dfvsve.toDouble() / 24 / 3600000.0).toInt()

            val vipWarningTime = BaseSharedPreferencesManager.getVipValidWarningTime()
            // Milliseconds that were left when the last warning was shown; it is negative if that
            // warning came after the end time.
            val difWarningTime = vipEndTime - vipWarningTime
            val diffDays = difWarningTime / 24 / 3600000

            // Skip if the last warning already fell into the same remaining-time band (7-3 days, 3-1 days, under 1 day)
            if (vipWarningTime > 0) {
                // Both positive means the last warning and this check both fall before the end.
                // Later, 6 days left at the last warning and 5 now are both in [3,7) and return,
                // while 2.5 days now falls in [1,3) and shows "3 days".
                if (difWarningTime > 0 && dfvsve > 0) {
                    // Never warns twice on the same calendar date.
                    if (BaseTimeUtils.isSameDate(vipValidCheckTimestamp, vipWarningTime)) {
                        return
                    }

                    if (dfvsve < 7*24*3600*1000L && dfvsve >= 3*24*3600*1000L &&
                            difWarningTime < 7*24*3600*1000L && difWarningTime >= 3*24*3600*1000L) {
                        return
                    }

                    if (dfvsve < 3*24*3600*1000L && dfvsve >= 24*3600*1000L &&
                            difWarningTime < 3*24*3600*1000L && difWarningTime >= 24*3600*1000L) {
                        return
                    }

                    if (dfvsve < 24*3600*1000L && difWarningTime < 24*3600*1000L) {
                        return
                    }
                } else if (difWarningTime < 0){
                    return
                }
            }

            // The band checks above pass every other case to this threshold, so nothing is shown
            // while more than 7 days remain.
            if (days > 7) {
                return
            }

            if (Looper.myLooper() == null) {
                Looper.prepare()
            }

            // The layout is inflated without a parent because AlertDialog.Builder.setView attaches
            // it.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_valid_warning_tips, null)
            val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                    .setView(dialogView)
            val dialog = builder.create()
            val user = AVUser.getCurrentUser()
            // Without a user the confirm button gets no listener and the tip keeps its text from
            // the layout.
            if (user != null) {
                // Positive time left gives the "under N days" text; zero or less gives the expired
                // text.
                if (dfvsve > 0) {
                    val tvTips = dialogView.findViewById<TextView>(R.id.tv_vip_tips)
                    tvTips.text = "会员已不足${days}天，是否前往续费？"
                } else {
                    val tvTips = dialogView.findViewById<TextView>(R.id.tv_vip_tips)
                    tvTips.text = "会员已到期，是否前往续费？"
                }

                val confirmContainer = dialogView.findViewById<View>(R.id.confirm_container)
                confirmContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The implicit intent is fired only from an Activity, because starting an
                        // activity from another Context without FLAG_ACTIVITY_NEW_TASK fails.
                        if (context is Activity) {
                            val intent = Intent("com.obreno.vip")
                            context.startActivity(intent)
                        }
                        dialog.dismiss()
                    }
                })
            }

            val cancelContainer = dialogView.findViewById<View>(R.id.cancel_container)
            cancelContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

            // Both gradient stops use the same skin color, so the confirm button gets a solid fill
            // with 5dp rounded corners.
            val tvSubmitColor = SkinCompatResources.getColor(context, R.color.colorMain)
            val colors = intArrayOf(tvSubmitColor, tvSubmitColor)
            val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gd.cornerRadius = BaseConfig.dp2px(context, 5).toFloat()
            // View.setBackground exists from API 16; on older versions the button keeps the
            // background from its layout.
            if (Build.VERSION.SDK_INT >= 16) {
                dialogView.findViewById<View>(R.id.confirm_container).setBackground(gd)
            }

            // The back key and outside taps do not close the dialog, so its buttons close it.
            dialog.setCancelable(false)
            dialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
            dialog.show()
            // Saved only after show(), so none of the early returns changes the last warning time.
            BaseSharedPreferencesManager.setVipValidWarningTime(vipValidCheckTimestamp)
        }

        fun showVipTipsDialog(context: Context) {
            // Delegates with an empty tip, which selects the text without a prefix.
            showVipTipsDialog(context, "")
        }

        /**
         * Prompts the user to get VIP. A non-blank tip is placed on its own line before the
         * standard text. A logged-in user is sent to the VIP screen, and a user without a login is
         * sent to the login screen with wording that also asks them to register.
         */
        fun showVipTipsDialog(context: Context, tips: String) {
            if (Build.VERSION.SDK_INT >= 17 && context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return
                }
            }

            if (Looper.myLooper() == null) {
                Looper.prepare()
            }

            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_tips, null)
            val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert)
                    .setView(dialogView)
            val dialog = builder.create()
            val user = AVUser.getCurrentUser()
            if (user != null) {
                // isNotBlank treats whitespace-only tips like empty ones.
                if (tips.isNotBlank()) {
                    val tvTips = dialogView.findViewById<TextView>(R.id.tv_vip_tips)
                    tvTips.text = tips + "\n开通后更多VIP功能助您培养良好习惯，是否现在前往开通会员？"
                } else {
                    val tvTips = dialogView.findViewById<TextView>(R.id.tv_vip_tips)
                    tvTips.text = "开通后更多VIP功能助您培养良好习惯，是否现在前往开通会员？"
                }

                val confirmContainer = dialogView.findViewById<View>(R.id.confirm_container)
                confirmContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (context is Activity) {
                            val intent = Intent("com.obreno.vip")
                            context.startActivity(intent)
                        }
                        dialog.dismiss()
                    }
                })
            } else {
                if (tips.isNotBlank()) {
                    val tvTips = dialogView.findViewById<TextView>(R.id.tv_vip_tips)
                    tvTips.text = tips + "\n开通后更多VIP功能助您培养良好习惯，是否现在前往注册并开通会员？"
                } else {
                    val tvTips = dialogView.findViewById<TextView>(R.id.tv_vip_tips)
                    tvTips.text = "开通后更多VIP功能助您培养良好习惯，是否现在前往注册并开通会员？"
                }

                val confirmContainer = dialogView.findViewById<View>(R.id.confirm_container)
                confirmContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (context is Activity) {
                            val intent = Intent("com.obreno.login")
                            context.startActivity(intent)
                        }
                        dialog.dismiss()
                    }
                })
            }


            val cancelContainer = dialogView.findViewById<View>(R.id.cancel_container)
            cancelContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

            val tvSubmitColor = SkinCompatResources.getColor(context, R.color.colorMain)
            val colors = intArrayOf(tvSubmitColor, tvSubmitColor)
            val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gd.cornerRadius = BaseConfig.dp2px(context, 5).toFloat()
            if (Build.VERSION.SDK_INT >= 16) {
                dialogView.findViewById<View>(R.id.confirm_container).setBackground(gd)
            }

            dialog.setCancelable(false)
            dialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
            dialog.show()
        }

        /**
         * Returns true when ReviewUtils.getHuaweiReview() is true. Otherwise it returns the cached
         * USER_VIP_VALID flag, which checkVipLooply keeps current, and never reads the stored
         * times itself.
         */
        fun isVip(): Boolean  {
            if (ReviewUtils.getHuaweiReview()) {
                return true
            }
            val user = AVUser.getCurrentUser()
            if (user != null) {
                return user.getBoolean(USER_VIP_VALID)
            } else {
                return false
            }
        }

        /**
         * Returns the same result as isVip.
         */
        fun  isVipCloud(): Boolean  {
            return isVip()
        }

        /**
         * Valid when a start time exists and the end time is either not positive (open-ended) or
         * later than currentTime. For example, start=1000, end=5000 and currentTime=4000 gives
         * true, and currentTime=5000 gives false.
         */
        internal fun checkIsVip(currentTime: Long): Boolean  {
            val user = AVUser.getCurrentUser()
            if (user != null) {
                val vipStartTime = user.getLong(USER_VIP_START_TIME)
                val vipEndTime = user.getLong(USER_VIP_END_TIME)
                if (vipStartTime > 0 && (vipEndTime <= 0 || vipEndTime > 0 && vipEndTime > currentTime)) {
                    return true
                } else {
                    return false
                }

            } else {
                return false
            }
        }

        /**
         * Returns 0 when no user is logged in, the same value checkShowVipValidWarningDialog
         * treats as "never a VIP".
         */
        fun  getVipStartTime(): Long  {
            val user = AVUser.getCurrentUser()
            if (user != null) {
                return user.getLong(USER_VIP_START_TIME)
            } else {
                return 0
            }
        }

        /**
         * Returns 0 when no user is logged in; callers subtract from it, so with no user the
         * difference is negative.
         */
        fun  getVipEndTime(): Long  {
            val user = AVUser.getCurrentUser()
            if (user != null) {
                return user.getLong(USER_VIP_END_TIME)
            } else {
                return 0
            }
        }

        /**
         * Recomputes the VIP flag against network time, not the device clock, and writes it onto
         * the in-memory user. If fetching the time fails, the flag keeps its previous value.
         */
        fun checkVipLooply() {
            val user = AVUser.getCurrentUser()
            Log.d("checkVipLooply", "1")
            if (user != null) {
                Log.d("checkVipLooply", "2")
                NetWorkTimeUtils.getNetTime(object : NetWorkTimeUtils.OnNetTimeCallback {
                    override fun onSuccess(time: Long) {
                        Log.d("checkVipLooply", "3 " + (VipManager.checkIsVip(time)))
                        user!!.put(USER_VIP_VALID, (VipManager.checkIsVip(time)))
                    }
                    override fun onFailed() {
                        Log.d("checkVipLooply", "4")
                    }
                })

            }
        }

        /**
         * Prefers network time and falls back to the device clock when it can't be fetched, so a
         * purchase is always applied once a user is logged in.
         */
        fun updateVipInfo(payMenuItemConfig: PayMenuItemConfig) {
            val avUser = AVUser.getCurrentUser()
            if (avUser != null) {
                NetWorkTimeUtils.getNetTime(object : NetWorkTimeUtils.OnNetTimeCallback {
                    override fun onSuccess(time: Long) {
                        updateVipInfo(avUser, payMenuItemConfig, time)
                    }
                    override fun onFailed() {
                        updateVipInfo(avUser, payMenuItemConfig, System.currentTimeMillis())
                    }
                })
            }
        }
        
        /**
         * An end time already in the past, or absent, restarts the period at time. Otherwise the
         * days are added to the current end, and the start time stays unchanged.
         */
        private fun updateVipInfo(avUser: AVUser, menuItem: PayMenuItemConfig, time: Long) {
            val userVipStartTime = avUser.getLong(USER_VIP_START_TIME)
            val userVipEndTime = avUser.getLong(USER_VIP_END_TIME)

            val vipStartTime: Long
            val vipEndTime: Long
            if (userVipEndTime < time) {
                vipStartTime = time
                // 24L makes the product Long. The three-year plan has 1098 days, and 1098 ×
                // 86,400,000 ms ≈ 9.5e10, which would overflow Int.
                vipEndTime = vipStartTime + menuItem.days * 24L * 3600 * 1000
                avUser.put(USER_VIP_START_TIME, vipStartTime)
                avUser.put(USER_VIP_END_TIME, vipEndTime)
            } else {
                vipStartTime = userVipStartTime
                // Example: an end time 10 days ahead plus a 31-day plan gives an end time 41 days
                // ahead.
                vipEndTime = userVipEndTime + menuItem.days * 24L * 3600 * 1000
                avUser.put(USER_VIP_END_TIME, vipEndTime)
            }

            // Saves the new times, then refreshes the validity flag from them so isVip reflects
            // the purchase.
            avUser.saveInBackground()
            checkVipLooply()
        }

        /**
         * Same flow as the PayMenuItemConfig overload, but the length comes from a plain day
         * count.
         */
        fun updateVipInfo(days: Int) {
            val avUser = AVUser.getCurrentUser()
            if (avUser != null) {
                NetWorkTimeUtils.getNetTime(object : NetWorkTimeUtils.OnNetTimeCallback {
                    override fun onSuccess(time: Long) {
                        updateVipInfo(avUser, days, time)
                    }
                    override fun onFailed() {
                        updateVipInfo(avUser, days, System.currentTimeMillis())
                    }
                })
            }
        }

        /**
         * Uses the same restart-or-extend rule as the PayMenuItemConfig version, with days given
         * directly.
         */
        private fun updateVipInfo(avUser: AVUser, days: Int, time: Long) {
            val userVipStartTime = avUser.getLong(USER_VIP_START_TIME)
            val userVipEndTime = avUser.getLong(USER_VIP_END_TIME)

            val vipStartTime: Long
            val vipEndTime: Long
            if (userVipEndTime < time) {
                vipStartTime = time
                // days is widened through 24L before multiplying, so large day counts can't
                // overflow Int.
                vipEndTime = vipStartTime + days * 24L * 3600 * 1000
                avUser.put(USER_VIP_START_TIME, vipStartTime)
                avUser.put(USER_VIP_END_TIME, vipEndTime)
            } else {
                vipStartTime = userVipStartTime
                vipEndTime = userVipEndTime + days * 24L * 3600 * 1000
                avUser.put(USER_VIP_END_TIME, vipEndTime)
            }

            avUser.saveInBackground()
            checkVipLooply()
        }

        /**
         * The one-month plan is the default.
         */
        fun getDefaultConfig(): PayMenuItemConfig {
            return getConfig(MENU_ITEM_TYPE_ONE_MONTH)
        }

        /**
         * Builds a new object on every call, so callers may modify the result. amount holds the
         * price in hundredths of the unit shown in desc, for example 299 for ¥2.99. days fixes 31
         * days per month and 366 per year.
         */
        fun getConfig(menuType: Int): PayMenuItemConfig {
            val config = PayMenuItemConfig()
            config.menuType = menuType
            if (menuType == MENU_ITEM_TYPE_ONE_MONTH) {
                config.month = 1
                config.days = 31
                config.amount = 299
                config.desc = "1个月 ¥2.99"
                config.huaweiProductId = "1301"
            } else if (menuType == MENU_ITEM_TYPE_THREE_MONTHS) {
                config.month = 3
                config.days = 92
                config.amount = 888
                config.desc = "3个月 ¥8.88"
                config.huaweiProductId = "1302"
            } else if (menuType == MENU_ITEM_TYPE_SIX_MONTHS) {
                config.month = 6
                config.days = 183
                config.amount = 1688
                config.desc = "6个月 ¥16.88"
                config.huaweiProductId = "1303"
            } else if (menuType == MENU_ITEM_TYPE_ONE_YEAR) {
                config.month = 12
                config.days = 366
                config.amount = 2888
                config.desc = "1年 ¥28.88"
                config.huaweiProductId = "1304"
            } else if (menuType == MENU_ITEM_TYPE_THREE_YEARS) {
                config.month = 36
                // Three 366-day years give 1098 days.
                config.days = 366 * 3
                config.amount = 4888
                config.desc = "3年 ¥48.88"
                config.huaweiProductId = "1305"
            }
            return config
        }

        /**
         * Returns all five plans in order from shortest to longest.
         */
        fun getAllConfigs(): List<PayMenuItemConfig> {
            val configs = ArrayList<PayMenuItemConfig>()
            configs.add(getConfig(MENU_ITEM_TYPE_ONE_MONTH))
            configs.add(getConfig(MENU_ITEM_TYPE_THREE_MONTHS))
            configs.add(getConfig(MENU_ITEM_TYPE_SIX_MONTHS))
            configs.add(getConfig(MENU_ITEM_TYPE_ONE_YEAR))
            configs.add(getConfig(MENU_ITEM_TYPE_THREE_YEARS))
            return configs
        }
    }

}
