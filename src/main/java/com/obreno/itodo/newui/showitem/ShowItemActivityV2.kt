/*
 * Shows one to-do item as a card over a transparent window, loading it from DBController by the
 * local id in the intent and writing every change back through the same controller. onCreate only
 * settles whether the card starts full size; each onResume rebuilds the views through initViews
 * (initIntent, then initMenu and initOperateMenu) and then builds the resize animator. Card size
 * is shared state: smallWidth/smallHeight keep the card-sized dimensions, windowWidth/windowHeight
 * the full-size target, and mToFullScreen the direction the animator grows or shrinks.
 * updateWindowSize must set that direction before it starts the animator that initWindowSize
 * built.
 */
package com.obreno.itodo.newui.showitem

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.avos.avoscloud.AVException
import com.avos.avoscloud.DeleteCallback
import com.obreno.itodo.Intentkeys
import com.obreno.itodo.R
import com.obreno.itodo.bean.SubToDoItem
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.database.DBController
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.newui.additem.SubItemsView
import com.obreno.itodo.utils.JumpUtils
import com.obreno.itodo.utils.ReportUtils
import com.obreno.itodo.utils.ToDoItemUtils
import com.obreno.itodo.warning.alarm.IToDoAlarmManager
import com.obreno.itodo.widget.AutoWrapLineLayout
import com.obreno.itodo.wxapi.ShareManager
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.base.CollectionUtils
import com.obreno.library.utils.AppUtils
import com.obreno.library.utils.ChangeColorThemeManager
import com.obreno.library.utils.ViewUtils
import com.obreno.library.widget.DialogUtils
import com.obreno.library.widget.OvalTintImageView
import com.obreno.library.widget.ShowStartWarningEndTimeView
import com.obreno.library.widget.SingleDialogTopBarView
import com.obreno.library.widget.ThemeColorBGLinearLayout
import skin.support.content.res.SkinCompatResources

class ShowItemActivityV2 : BaseActivity() {

    private var mId: Long = 0
    /**
     * Local id taken from the intent extra; used to load the item, to open the tomato history and
     * edit screens, and to delete. Stays null when the extra is missing, and then mToDoItem stays
     * null too.
     */
    private var mLocalId: String? = null
    /**
     * Reloaded from the database on every onResume, so edits made on other screens appear on
     * return; null when there is no id or no matching row, which is why the handlers check it
     * before changing it.
     */
    private var mToDoItem: ToDoItem? = null
    /**
     * Direction of the current resize: true grows the card to fill the window, false shrinks it
     * back. The animator's update listener reads it on every frame, so it must be set before the
     * animator starts.
     */
    private var mToFullScreen = false
    private var mFullScreenAnimator: ValueAnimator? = null
    /**
     * Requested full-size state; it is also passed to the edit screen so that screen opens in the
     * same mode.
     */
    internal var isFull = false
    internal val windowWidth = BaseConfig.width
    /**
     * Starts as screen height minus status bar; updateWindowSize replaces it with the visible
     * display frame height before each animation.
     */
    var windowHeight = BaseConfig.height - BaseConfig.statusBarHeight
    /**
     * Card-sized width and height saved just before growing; shrinking animates back to these.
     * Both are 0 until the first capture.
     */
    internal var smallWidth = 0
    internal var smallHeight = 0

    /**
     * The window is stretched to match its parent and the decor is made transparent, so only the
     * container card is drawn. Views are not filled here because onResume does that on every
     * return.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_item_v2)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.decorView.setBackgroundColor(0x00000000)
        if (intent != null) {
            if (intent.extras != null) {
                val args = intent.extras!!
                // An explicit full-screen extra wins; in every other case, with no intent, no
                // extras or no key, the saved default from SharedPreferencesManager is used.
                if (args.containsKey(Intentkeys.ShowItem.ARGUMENT_FULL_SCREEN)) {
                    isFull = args.getBoolean(Intentkeys.ShowItem.ARGUMENT_FULL_SCREEN)
                } else {
                    isFull = SharedPreferencesManager.getDefaultLarge()
                }
            } else {
                isFull = SharedPreferencesManager.getDefaultLarge()
            }
        } else {
            isFull = SharedPreferencesManager.getDefaultLarge()
        }

        ReportUtils.checkReportAdd(intent)
    }


    /**
     * Order matters: initIntent must run first because initMenu and initOperateMenu read
     * mToDoItem. Since onResume calls this every time, all listeners are set again each time.
     */
    fun initViews() {
        val container = findViewById<LinearLayout>(R.id.show_item_container) as LinearLayout
        container.background = ChangeColorThemeManager.newInstance().getFullScreenDialogDrawable() as Drawable
        initIntent()
        initMenu()
        initOperateMenu()
        // A touch whose coordinates fall outside the container's left/right/top/bottom closes the
        // screen, so tapping the transparent area dismisses the card. Returning false leaves the
        // event unconsumed.
        window.decorView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.x < findViewById<LinearLayout>(R.id.show_item_container)!!.left || motionEvent.x > findViewById<LinearLayout>(R.id.show_item_container)!!.right || motionEvent.y < findViewById<LinearLayout>(R.id.show_item_container)!!.top || motionEvent.y > findViewById<LinearLayout>(R.id.show_item_container)!!.bottom) {
                finish()
            }
            false
        }
    }

    private fun initOperateMenu() {
        // The value sections are filled only when an item was loaded; the sub-item, tomato,
        // statistics and bottom-button listeners below are attached even when it is null.
        if (mToDoItem != null) {
            //四象限
            findViewById<TextView>(R.id.quadrant_tv)!!.text = ToDoItemUtils.getStringWithId(mToDoItem!!.iu)
            //标签
            val labelContainer = findViewById<ShowItemValueContainer>(R.id.label_container) as ShowItemValueContainer
            labelContainer.visibility = if (CollectionUtils.isEmpty(mToDoItem!!.labelList)) View.GONE else View.VISIBLE
            val labels = mToDoItem!!.labelList
            // The label row is cleared first because this runs on every resume; without it the
            // label views would pile up again each time.
            findViewById<AutoWrapLineLayout>(R.id.label_value_container)!!.removeAllViews()
            findViewById<AutoWrapLineLayout>(R.id.label_value_container)!!.fillMode = 1
            for (s in labels) {
                var tv: TextView? = null
                tv = ClickableBGTextView(this)
                tv!!.text = s
                // Each label view captures its own label string, so a tap opens the detail screen
                // for that label.
                tv.setOnClickListener { JumpUtils.jumpToLabelDetailActivity(this@ShowItemActivityV2, s) }
                findViewById<AutoWrapLineLayout>(R.id.label_value_container)!!.addView(tv)
            }
            //项目
            val projectContainer = findViewById<ShowItemValueContainer>(R.id.project_container) as ShowItemValueContainer
            projectContainer.visibility = if (TextUtils.isEmpty(mToDoItem!!.project)) View.GONE else View.VISIBLE
            val projectTextView = findViewById<ClickableBGTextView>(R.id.project_tv) as ClickableBGTextView
            projectTextView.text = mToDoItem!!.project
            // A non-null copy is captured so the click lambda opens the project the item had when
            // the views were bound.
            val item = mToDoItem!!
            findViewById<ClickableBGTextView>(R.id.project_tv)!!.setOnClickListener { JumpUtils.jumpToProjectDetailActivity(this@ShowItemActivityV2, item.project) }
            //备注
            val detailContainer = findViewById<LinearLayout>(R.id.detail_container) as LinearLayout
            detailContainer.visibility = if (TextUtils.isEmpty(mToDoItem!!.detail)) View.GONE else View.VISIBLE
            val detailTextView = findViewById<ShowItemValueTextView>(R.id.detail_tv) as ShowItemValueTextView
            detailTextView.text = mToDoItem!!.detail
            //循环
            val loopTextView = findViewById<ShowItemValueTextView>(R.id.loop_type_tv) as ShowItemValueTextView
            loopTextView.text = ToDoItemUtils.getLoopStrWithLoop(mToDoItem!!.loopNumber, mToDoItem!!.loopType, mToDoItem!!.loopTimesList)
            // Loop items get an extra line with the finished count for their loopId from
            // DBControllerNew. The next-loop line is hidden when getNextLoopDayStartTime returns
            // 0, and otherwise shows that time formatted by getValidTimeStr.
            if (mToDoItem!!.loopType != ToDoItem.TYPE_NORMAL) {
                findViewById<ShowItemValueTextView>(R.id.loop_type_tv_tips).visibility = View.VISIBLE
                findViewById<ShowItemValueTextView>(R.id.loop_type_tv_tips).text = "- 已完成" + DBControllerNew.newInstance().getFinishedSizeWithLoopId(mToDoItem!!.loopId) + "次"
                if (ToDoItemUtils.getNextLoopDayStartTime(mToDoItem!!) == 0L) {
                    findViewById<ShowItemValueTextView>(R.id.loop_type_tv_next_time).visibility = View.GONE
                } else {
                    findViewById<ShowItemValueTextView>(R.id.loop_type_tv_next_time).visibility = View.VISIBLE
                    findViewById<ShowItemValueTextView>(R.id.loop_type_tv_next_time).text = "- 下一次循环：" + getValidTimeStr(ToDoItemUtils.getNextLoopDayStartTime(mToDoItem!!))
                }
            } else {
                findViewById<ShowItemValueTextView>(R.id.loop_type_tv_tips).visibility = View.GONE
            }

            //时间信息
            val showStartWarningEndTimeView = findViewById<ShowStartWarningEndTimeView>(R.id.start_warning_end_time) as ShowStartWarningEndTimeView
            // Switch callback for the system alarm. Checking it creates the alarm, sets
            // hasSetSystemClock and saves the item. Unchecking it cannot remove the alarm
            // directly, so the user is told or asked to remove it in the system alarm screen.
            showStartWarningEndTimeView.updateTime(mToDoItem!!.startTime, mToDoItem!!.warningTime, mToDoItem!!.hasSetSystemClock, mToDoItem!!.endTime) { isChecked, view ->
                if (mToDoItem == null) {
                    return@updateTime
                }
                if (isChecked) {
                    //start alarm
                    IToDoAlarmManager.createAlarm(this@ShowItemActivityV2, mToDoItem!!)
                    if (mToDoItem != null) {
                        mToDoItem!!.hasSetSystemClock = true
                    }
                    DBController.newInstance().updateToDoItem(mToDoItem)
                } else {
                    //cancel alarm
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        // Below KitKat the user only gets a warning, and the flag is cleared and
                        // saved as if the alarm were gone.
                        DialogUtils.showWarningDialog(this@ShowItemActivityV2, "系统闹钟不支持自动取消，请自行跳转到系统闹钟页取消闹钟，敬请谅解!")
                        if (mToDoItem != null) {
                            mToDoItem!!.hasSetSystemClock = false
                        }
                        DBController.newInstance().updateToDoItem(mToDoItem)
                    } else {
                        //提醒是否需要取消本闹钟
                        DialogUtils.showSingleDialog(this@ShowItemActivityV2, "系统闹钟不支持自动取消，需要跳转到系统闹钟页取消闹钟，跳转后默认闹钟已取消，确定跳转吗？", object : DialogUtils.OnSingleDialogCallback {
                            // The flag is cleared and saved once the user agrees to open the alarm
                            // screen, on the assumption that they remove the alarm there.
                            override fun onOk() {
                                IToDoAlarmManager.jumpToAlarm(this@ShowItemActivityV2)
                                if (mToDoItem != null) {
                                    mToDoItem!!.hasSetSystemClock = false
                                }
                                DBController.newInstance().updateToDoItem(mToDoItem)
                            }

                            override fun onCancel() {
                                // Declining puts the switch back to checked because the alarm
                                // still exists and the flag was left true.
                                view.isChecked = true
                            }
                        })
                    }
                }
            }

            //子项
            val subItemGroup = findViewById<ThemeColorBGLinearLayout>(R.id.sub_items_group) as ThemeColorBGLinearLayout
            // The sub-item group is shown only for a non-null, non-empty list.
            subItemGroup.visibility = if (mToDoItem!!.subToDoItemsWithObject != null && !mToDoItem!!.subToDoItemsWithObject.isEmpty()) View.VISIBLE else View.GONE
            findViewById<SubItemsView>(R.id.sub_items_view)!!.setSubTodoItems(mToDoItem!!.subToDoItemsWithObject)
            val finishView = findViewById<ShowItemSettingsTextView>(R.id.setting_finish) as ShowItemSettingsTextView
            // A finished item offers "重置" and an open one "完成"; the finish dialog callbacks below
            // switch this label as the state changes.
            finishView.text = if (mToDoItem!!.hasFinished) "重置" else "完成"
        }
        findViewById<SubItemsView>(R.id.sub_items_view)!!.setItemCheckedChangedListener(object : ShowSubToDoItemAdapter.OnCheckedChangedListener {
            // Finds the sub-item with this id in the loaded item and sets its finished state and
            // time, then saves the whole item. Example: checking id 7 at time T sets hasFinished
            // true and finishedTime T, and unchecking sets finishedTime back to 0.
            override fun onCheckedChanged(id: Long, isChecked: Boolean) {
                //子项改变选中状态
                //1.更改子项checked
                var subToDoItems: List<SubToDoItem>? = if (mToDoItem != null) mToDoItem!!.subToDoItemsWithObject else null
                if (subToDoItems != null) {
                    var targetSubs: List<SubToDoItem>? = subToDoItems.filter {
                        it.id == id
                    }
                    // An id with no match gives an empty list, which becomes null so no sub-item
                    // is changed; the item is still written afterwards.
                    if (targetSubs!!.isEmpty()) {
                        targetSubs = null
                    }
                    if (targetSubs != null) {
                        targetSubs[0].hasFinished = isChecked
                        if (isChecked) {
                            targetSubs[0].finishedTime = System.currentTimeMillis()
                        } else {
                            targetSubs[0].finishedTime = 0
                        }
                    }
                }
                //保存更改的对象
                if (mToDoItem != null) {
                    mToDoItem!!.subToDoItemsWithObject = subToDoItems
                }
                //2.更新DB
                DBController.newInstance().updateToDoItem(mToDoItem)
            }
        })

        //番茄时钟
        (findViewById<ImageView>(R.id.tomato_clock_start_ic) as ImageView).setColorFilter(SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMain))

        // Opens the tomato clock history for this item's local id.
        findViewById<LinearLayout>(R.id.tomato_history_entrance_container)!!.setOnClickListener { JumpUtils.jumpToTomatoClockCalendarActivityWithTodo(this, mLocalId) }

        val start = resources.getColor(R.color.color_white)
        val end = ChangeColorThemeManager.newInstance().getThemeBGColor()
        if (Build.VERSION.SDK_INT >= 16) {
            val startDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(start, start))
            val tempContext: Application = AppUtils.getApplicationContext()
            val cornerRadius: Float = tempContext.resources.getDimension(R.dimen.switch_item_height_half)
            // The four pairs are x/y radii for the top-left, top-right, bottom-right and
            // bottom-left corners, so the top stays square and the bottom is rounded by half the
            // switch_item_height_half dimension's pair.
            startDrawable.cornerRadii = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat(), //上左、上右
                    cornerRadius, cornerRadius, //下右
                    cornerRadius, cornerRadius//下左
            )

            val endDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(end, end))
            endDrawable.cornerRadii = floatArrayOf(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat(), //上左、上右
                    cornerRadius, cornerRadius, //下右
                    cornerRadius, cornerRadius//下左
            )

            val drawable = LayerDrawable(arrayOf(startDrawable, endDrawable))
        }
        findViewById<TextView>(R.id.tomato_clock_start)!!.setTextColor(SkinCompatResources.getColor(AppUtils.getApplicationContext(), R.color.colorMainText))
        findViewById<LinearLayout>(R.id.tomato_clock_start_container)!!.setOnClickListener { JumpUtils.jumpToTomatoClockActivity(this, mToDoItem?.localId) }

        val timesTextView = findViewById<ShowItemValueTextView>(R.id.data_times_tv) as ShowItemValueTextView
        // Counts the history entries whose finishType is not 2; this is 0 when there is no item or
        // no history.
        val times = mToDoItem?.historyList?.filter { it.finishType != 2 }?.size ?: 0
        timesTextView.text = times.toString()
        val durationTextView = findViewById<ShowItemValueTextView>(R.id.data_duration_tv) as ShowItemValueTextView
        // Sums the durations of the same entries as doubles, truncates the total to a Long, and
        // shows whole minutes. Example: 150000 ms gives 150000 / 60000 = 2.
        val duration = mToDoItem?.historyList?.filter { it.finishType != 2 }?.map { it.duration.toDouble() }?.sumByDouble { it }?.toLong() ?: 0L
        durationTextView.text = (duration / (1000 * 60)).toString()

        //底部设置
        findViewById<ShowItemSettingsTextView>(R.id.setting_finish)!!.setOnClickListener {
            // The finish dialog changes the item's state, and these callbacks only switch the
            // button label to match it.
            ToDoItemUtils.showFinishDialog(this@ShowItemActivityV2, mToDoItem, DialogInterface.OnDismissListener { }, object : ToDoItemUtils.OnItemFinishStateChangeCallback {
                override fun changeToFinished() {
                    (findViewById<ShowItemSettingsTextView>(R.id.setting_finish) as ShowItemSettingsTextView).text = "重置"
                    if (mToDoItem != null && mToDoItem!!.hasSetSystemClock) {
                        // The alarm prompt appears only when a system alarm was set and
                        // realWarningTime is still in the future; a null warning time counts as 0,
                        // so there is no prompt.
                        if (System.currentTimeMillis() < (mToDoItem?.realWarningTime ?: 0)) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                // Below KitKat the user is only warned and the flag is cleared in
                                // memory.
                                DialogUtils.showWarningDialog(this@ShowItemActivityV2, "该todo创建了系统闹钟，系统闹钟不支持自动取消，请自行跳转到系统闹钟页取消闹钟，敬请谅解!")
                                if (mToDoItem != null) {
                                    mToDoItem!!.hasSetSystemClock = false
                                }
                            } else {
                                // On newer versions, agreeing opens the system alarm screen and
                                // closes this one, and cancelling leaves everything as it is.
                                DialogUtils.showSingleDialog(this@ShowItemActivityV2, "该todo创建了系统闹钟，系统闹钟不支持自动取消，需要跳转到系统闹钟页取消吗？", object : DialogUtils.OnSingleDialogCallback {
                                    override fun onOk() {
                                        IToDoAlarmManager.jumpToAlarm(this@ShowItemActivityV2)
                                        finish()
                                    }

                                    override fun onCancel() {

                                    }
                                })
                            }
                        }

                    }
                }

                override fun changeToNotfinished() {

                    (findViewById<ShowItemSettingsTextView>(R.id.setting_finish) as ShowItemSettingsTextView).text = "完成"
                }
            })
        }
        findViewById<ShowItemSettingsTextView>(R.id.setting_edit)!!.setOnClickListener {
            // The edit screen gets the same id and size mode. This screen finishes, so a later
            // visit loads the item fresh.
            JumpUtils.jumpToAddItemActivityV2(this@ShowItemActivityV2, mLocalId, isFull)
            finish()
        }
        findViewById<ShowItemSettingsTextView>(R.id.setting_delete)!!.setOnClickListener {
            DialogUtils.showSingleDialog(this@ShowItemActivityV2, resources.getString(R.string.dialog_delete), object : DialogUtils.OnSingleDialogCallback {
                override fun onOk() {
                    ViewUtils.showLoadingView(this@ShowItemActivityV2 as Activity)
                    // Deletion runs with the loading view shown, and the DeleteCallback hides it
                    // first whatever the result.
                    DBController.newInstance().deleteToDoItem(mLocalId, object : DeleteCallback() {
                        override fun done(e: AVException?) {
                            ViewUtils.hideLoadingView(this@ShowItemActivityV2 as Activity)
                            // After a successful delete, every path ends in finish: directly when
                            // there was no system alarm, or after the alarm dialog's OK or cancel.
                            if (e == null) {
                                if (mToDoItem != null && mToDoItem!!.hasSetSystemClock) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                        DialogUtils.showWarningDialog(this@ShowItemActivityV2, "事项已删除，系统闹钟不支持自动取消，请自行跳转到系统闹钟页取消闹钟，敬请谅解!", object : DialogUtils.OnWarningDialogCallback {
                                            override fun onOk() {
                                                finish()
                                            }
                                        })
                                        if (mToDoItem != null) {
                                            mToDoItem!!.hasSetSystemClock = false
                                        }
                                    } else {
                                        DialogUtils.showSingleDialog(this@ShowItemActivityV2, "事项已删除，系统闹钟不支持自动取消，需要要跳转到系统闹钟页取消闹钟，跳转后默认闹钟已取消，确定跳转吗？", object : DialogUtils.OnSingleDialogCallback {
                                            override fun onOk() {
                                                IToDoAlarmManager.jumpToAlarm(this@ShowItemActivityV2)
                                                finish()
                                            }

                                            override fun onCancel() {
                                                finish()
                                            }
                                        })
                                    }
                                } else {
                                    finish()
                                }
                            } else {
                                // On failure the screen stays open and shows the AVException code
                                // so the user can retry.
                                Toast.makeText(this@ShowItemActivityV2, "事项删除错误，请重试，errorCode：" + e.code, Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }

                override fun onCancel() {

                }
            })
        }
    }

    private fun getValidTimeStr(time: Long): String {
        // Same calendar day as now gives the "今天 " prefix plus the clock time; same day as now
        // plus 86400000 ms (24 hours) gives "明天 ". Any other time uses the short date-time format.
        // Example: 09:00 tomorrow gives "明天 " followed by the clock string for 09:00.
        if (BaseTimeUtils.isSameDate(time, System.currentTimeMillis())) {
            return "今天 " + BaseTimeUtils.getStringClockOnl(time)
        } else if (BaseTimeUtils.isSameDate(time, System.currentTimeMillis() + 86400000L)) {
            return "明天 " + BaseTimeUtils.getStringClockOnl(time)
        } else {
            return BaseTimeUtils.getStringTimeShort(time)
        }
    }

    private fun initMenu() {
        // The title is null when no item was loaded.
        findViewById<SingleDialogTopBarView>(R.id.top_bar)!!.setData(mToDoItem?.title)
        findViewById<OvalTintImageView>(R.id.ic_enlarge)!!.setOnClickListener {
            // Flips the current direction and animates. The icon is then chosen from the new
            // mToFullScreen, showing the narrow icon while full.
            updateWindowSize(!mToFullScreen)
            findViewById<OvalTintImageView>(R.id.ic_enlarge)!!.setImageResource(if (mToFullScreen) R.drawable.ic_narrow_big_white else R.drawable.ic_enlarge_big_white)
        };
        findViewById<SingleDialogTopBarView>(R.id.top_bar)!!.setOnCancelClickListener { finish() }
        findViewById<OvalTintImageView>(R.id.ic_cancel_show)!!.setOnClickListener { finish() }
        findViewById<OvalTintImageView>(R.id.ic_share)!!.setOnClickListener {
            // Shares a bitmap capture of the card only when the capture succeeds.
            val bitmap = ViewUtils.getViewCapture(findViewById<LinearLayout>(R.id.show_item_container))
            if (bitmap != null) {
                ShareManager.getInstance().shareImage(this@ShowItemActivityV2 as Activity, bitmap)
            }
        }
    }

    private fun initIntent() {
        // The item is loaded only when the id extra is present; otherwise mLocalId and mToDoItem
        // keep their earlier values, which are null on the first run.
        if (intent != null) {
            if (intent.extras != null) {
                val args = intent.extras!!
                if (args.containsKey(Intentkeys.AddItem.ARGUMENT_ID)) {
                    mLocalId = args.getString(Intentkeys.AddItem.ARGUMENT_ID, null)
                    mToDoItem = DBController.newInstance().queryToDoItemById(mLocalId)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Views are rebuilt before the animator is created, so both use the freshly loaded item
        // and the current isFull.
        initViews()
        initWindowSize(isFull)


        // Posted so it runs after layout. While the container is still card sized, its measured
        // size is saved as the shrink target before it is switched to fill the window. mToFullScreen is set so the next
        // toggle shrinks.
        if (isFull) {
            findViewById<LinearLayout>(R.id.show_item_container)!!.post(object : Runnable {
                override fun run() {
                    // The card size is saved only when not already full, so a resume while full
                    // does not overwrite the shrink target with the full size.
                    if (!mToFullScreen) {
                        smallWidth = findViewById<LinearLayout>(R.id.show_item_container)!!.width
                        smallHeight = findViewById<LinearLayout>(R.id.show_item_container)!!.height
                    }
                    var p = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    p.gravity = Gravity.CENTER
                    findViewById<LinearLayout>(R.id.show_item_container)!!.layoutParams = p
                    mToFullScreen = isFull
                }
            })
        }

    }

    private fun initWindowSize(isFull: Boolean) {
        // A new 300 ms animator from 0 to 1 is built on each resume. The listener below derives
        // the container size from animatedFraction and mToFullScreen on each frame.
        mFullScreenAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300)
        mFullScreenAnimator!!.removeAllUpdateListeners()
        mFullScreenAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            internal var hasChangeIcon = false

            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.animatedFraction
                if (value == 0f) {
                    hasChangeIcon = false
                }
                // Growing: each side is window - (window - small) * (1 - value), so it starts at
                // the card size and ends at MATCH_PARENT when value reaches 1. Example:
                // windowHeight 1800, smallHeight 1000 and value 0.25 give 1800 - 800 * 0.75 =
                // 1200.
                if (mToFullScreen) {
                    if (value >= 0.5 && !hasChangeIcon) {
                        hasChangeIcon = true
                    }
                    findViewById<LinearLayout>(R.id.show_item_container)!!.measure(2, 2)
                    if (value == 1f) {
                        var p = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container)!!.layoutParams = p
                        Log.d("aiav2", "finalHeight:" + findViewById<LinearLayout>(R.id.show_item_container)!!.height)
                    } else {
                        var p = FrameLayout.LayoutParams(windowWidth - (((windowWidth - smallWidth) * (1 - value)).toInt())
                                , windowHeight - ((windowHeight - smallHeight) * (1 - value)).toInt())
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container)!!.layoutParams = p
                    }
                } else {
                    // Shrinking: each side is window - (window - small) * value, moving from full
                    // size to the saved card size. Example: windowWidth 1080, smallWidth 900 and
                    // value 0.5 give 1080 - 90 = 990.
                    if (value >= 0.5) {
                        hasChangeIcon = true
                    }
                    if (value == 1f) {
                        // On the last frame the width becomes smallWidth, but the height becomes
                        // WRAP_CONTENT so the card fits its content instead of a fixed saved
                        // height.
                        var p = FrameLayout.LayoutParams(windowWidth - (((windowWidth - smallWidth) * value).toInt())
                                , FrameLayout.LayoutParams.WRAP_CONTENT)
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container)!!.layoutParams = p
                    } else {
                        var p = FrameLayout.LayoutParams(windowWidth - (((windowWidth - smallWidth) * value).toInt())
                                , windowHeight - ((windowHeight - smallHeight) * value).toInt())
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container)!!.layoutParams = p
                    }
                }
            }
        })
    }

    /**
     * The direction is set first because the update listener reads it on every frame. When
     * growing, the current card size is saved as the later shrink target.
     */
    private fun updateWindowSize(toFullScreen: Boolean) {
        mToFullScreen = toFullScreen
        if (toFullScreen) {
            smallWidth = findViewById<LinearLayout>(R.id.show_item_container)!!.width
            smallHeight = findViewById<LinearLayout>(R.id.show_item_container)!!.height
        }
        var acusparent = Rect()
        // The visible display frame gives the height actually free for the window, and it becomes
        // the full-size target; windowWidth stays at BaseConfig.width.
        window.decorView.getWindowVisibleDisplayFrame(acusparent)
        //可用窗口 高度
        windowHeight = acusparent.height()

        mFullScreenAnimator!!.start()
        // isFull follows the toggle so the edit screen and later resumes use the new mode.
        isFull = toFullScreen
    }

}
