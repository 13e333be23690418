/*
 * Shows one tomato-clock item in a dialog-style window over a transparent background, with its
 * type, countdown length, session count and total minutes, plus buttons for history, start, edit,
 * delete, share and close. onCreate only picks the starting size mode, from the intent extra or
 * the stored default. onResume rebuilds the views and the resize animator every time, then
 * stretches the container after layout if that mode is full. The enlarge button calls
 * updateWindowSize, which records the small size and starts the animator. The animator's listener
 * reads mToFullScreen to choose its direction and smallWidth/smallHeight as the small end.
 */
package com.obreno.itodo.newui.tomatoclock.detailpage

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import com.avos.avoscloud.AVException
import com.avos.avoscloud.DeleteCallback
import com.obreno.itodo.Intentkeys
import com.obreno.itodo.R
import com.obreno.itodo.bean.TomatoClockListItem
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.newui.showitem.ShowItemSettingsTextView
import com.obreno.itodo.newui.showitem.ShowItemValueTextView
import com.obreno.itodo.utils.JumpUtils
import com.obreno.itodo.utils.ReportUtils
import com.obreno.itodo.wxapi.ShareManager
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.utils.ChangeColorThemeManager
import com.obreno.library.utils.ViewUtils
import com.obreno.library.widget.DialogUtils
import com.obreno.library.widget.OvalTintImageView
import com.obreno.library.widget.SingleDialogTopBarView

class ShowTomatoClockItemActivity : BaseActivity() {
    /**
     * Id string from the intent extras, used for the database lookup, the history jump and the
     * deletion; stays null when the extra is absent.
     */
    private var mLocalId: String? = null
    private var mId: Long = 0
    private var mFullScreenAnimator: ValueAnimator? = null
    /**
     * Direction the animator's listener reads on every frame; it must be set before the animator
     * starts.
     */
    private var mToFullScreen = false
    private var mTomatoClockListItem: TomatoClockListItem? = null
    internal val windowWidth = BaseConfig.width
    /**
     * Starts as screen height minus status bar; updateWindowSize replaces it with the visible
     * display frame height before each animation.
     */
    var windowHeight = BaseConfig.height - BaseConfig.statusBarHeight
    /**
     * Mode onResume restores; updateWindowSize keeps it in step with each toggle so returning to
     * the page keeps the last choice.
     */
    internal var isFull = false
    /**
     * Container size before stretching, used as the target when shrinking back; 0 until first
     * recorded.
     */
    internal var smallWidth = 0
    internal var smallHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_tomato_clock_item)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)


        // An explicit extra wins; without one, or with no extras at all, the stored default
        // decides.
        intent?.extras?.let {
            if (it.containsKey(Intentkeys.ShowItem.ARGUMENT_FULL_SCREEN)) {
                isFull = it.getBoolean(Intentkeys.ShowItem.ARGUMENT_FULL_SCREEN)
            } else {
                isFull = SharedPreferencesManager.getDefaultLarge()
            }
        } ?: run {
            isFull = SharedPreferencesManager.getDefaultLarge()
        }

        ReportUtils.checkReportAdd(intent)
    }

    /**
     * Runs on every onResume, so texts and listeners are refreshed after returning from editing;
     * initIntent must run first because the later init methods read mTomatoClockListItem.
     */
    fun initViews() {

        //设置背景
        findViewById<LinearLayout>(R.id.show_item_container).background = ChangeColorThemeManager.newInstance().getFullScreenDialogDrawable()
        initIntent()
        initMenu()
        initOperateMenu()
        initContentViews()

        //点击边界外部关闭，这里window.getDecorView是DecorView，根布局就是它
        window.decorView.setOnTouchListener { v, event ->
            if (event.x < findViewById<LinearLayout>(R.id.show_item_container).left || event.x > findViewById<LinearLayout>(R.id.show_item_container).right
                    || event.y < findViewById<LinearLayout>(R.id.show_item_container).top || event.y > findViewById<LinearLayout>(R.id.show_item_container).bottom) {
                finish()
            }
            false
        }
    }


    /**
     * 初始化数据
     */
    private fun initContentViews() {
        // A null item or any other type matches no branch, leaving the type and time views as laid
        // out.
        when (mTomatoClockListItem?.type) {
            //倒计时
            TomatoClockListItem.TYPE_DOWN -> {
                findViewById<ShowItemValueTextView>(R.id.type_tv).text = "倒计时"
                findViewById<LinearLayout>(R.id.time_container).visibility = View.VISIBLE
                // Stored time in milliseconds, floored to whole minutes: 1,500,000 ms gives 25,
                // and 90,000 ms gives 1.
                findViewById<ShowItemValueTextView>(R.id.time_tv).text = ((mTomatoClockListItem?.time
                        ?: 0L) / 60000).toString() + "分钟"
            }
            //正计时
            TomatoClockListItem.TYPE_UP -> {
                findViewById<ShowItemValueTextView>(R.id.type_tv).text = "正计时"
                findViewById<LinearLayout>(R.id.time_container).visibility = View.GONE
            }
        }

        findViewById<LinearLayout>(R.id.tomato_history_entrance_container).setOnClickListener {
            JumpUtils.jumpToTomatoClockCalendarActivityWithTomatoClock(this, mLocalId)
        }

        Log.d("testshow", "times " + (mTomatoClockListItem?.historyList?.size?:0))
        // Number of history entries, or 0 when the item or its list is null.
        findViewById<ShowItemValueTextView>(R.id.data_times_tv).text = (mTomatoClockListItem?.historyList?.size?:0).toString()
        Log.d("testshow", "minutes " + (mTomatoClockListItem?.historyList?.sumByDouble { it.duration.toDouble() }?.toLong()?:0L))
        // Durations are summed as doubles, truncated to Long, then floored to minutes: 1,500,000
        // plus 600,000 ms gives 2,100,000, which shows as 35.
        findViewById<ShowItemValueTextView>(R.id.data_duration_tv).text = ((mTomatoClockListItem?.historyList?.sumByDouble { it.duration.toDouble() }?.toLong()?:0L) / 60000).toString()
    }

    /**
     * Without the id key, mLocalId and the item keep their earlier values, which are null on the
     * first call.
     */
    private fun initIntent() {
        intent?.extras?.let { bundle ->
            if (bundle.containsKey(Intentkeys.ShowTomatoClockItem.ARGUMENT_ID)) {
                mLocalId = bundle.getString(Intentkeys.ShowTomatoClockItem.ARGUMENT_ID)
                mTomatoClockListItem = DBControllerNew.newInstance().getTomatoClockItem(mLocalId)
            }
        }
    }


    private fun initMenu() {

        findViewById<SingleDialogTopBarView>(R.id.top_bar).setData(mTomatoClockListItem?.title)
        findViewById<OvalTintImageView>(R.id.ic_enlarge).setOnClickListener {
            // The icon is chosen after updateWindowSize has set mToFullScreen, so the narrow icon
            // shows while full screen and the enlarge icon while small.
            updateWindowSize(!mToFullScreen)
            findViewById<OvalTintImageView>(R.id.ic_enlarge).setImageResource(if (mToFullScreen) R.drawable.ic_narrow_big_white else R.drawable.ic_enlarge_big_white)
        }
        findViewById<SingleDialogTopBarView>(R.id.top_bar).setOnCancelClickListener {
            finish()
        }

        findViewById<OvalTintImageView>(R.id.ic_share).setOnClickListener {
            // If the capture returns null, nothing is shared.
            ViewUtils.getViewCapture(findViewById<LinearLayout>(R.id.show_item_container))?.let {
                ShareManager.getInstance().shareImage(this@ShowTomatoClockItemActivity, it)
            }
        }

        findViewById<OvalTintImageView>(R.id.ic_cancel_show).setOnClickListener {
            finish()
        }
    }

    /**
     * 底部操作栏，开始，编辑，删除
     */
    private fun initOperateMenu() {
        // With no item loaded, the start, edit and delete buttons get no listeners.
        mTomatoClockListItem?.let {tomatoClockItem->
            findViewById<ShowItemSettingsTextView>(R.id.setting_start).setOnClickListener {
                JumpUtils.jumpToTomatoClockActivityWithListItem(this, tomatoClockItem.localId)
            }


            findViewById<ShowItemSettingsTextView>(R.id.setting_edit).setOnClickListener {
                JumpUtils.jumpToAddTomatoClockItemActivity(this, tomatoClockItem.localId)
            }

            findViewById<ShowItemSettingsTextView>(R.id.setting_delete).setOnClickListener {
                DialogUtils.showSingleDialog(this@ShowTomatoClockItemActivity, resources.getString(R.string.dialog_delete), object : DialogUtils.OnSingleDialogCallback {
                    override fun onOk() {
                        ViewUtils.showLoadingView(this@ShowTomatoClockItemActivity)
                        // Deletes by mLocalId; the loading view is hidden on both outcomes, the
                        // page closes only on success, and a failure shows the error code in a
                        // toast.
                        DBControllerNew.newInstance().deleteTomatoClockItem(mLocalId, object : DeleteCallback() {
                            override fun done(e: AVException?) {
                                ViewUtils.hideLoadingView(this@ShowTomatoClockItemActivity)
                                if (e == null) {
                                    finish()
                                } else {
                                    Toast.makeText(this@ShowTomatoClockItemActivity, "番茄钟删除错误，请重试，errorCode：" + e.code, Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                    }

                    override fun onCancel() {
                    }
                })
            }

        }
    }

    override fun onResume() {
        super.onResume()
        initViews()
        // Runs after initViews so a new animator exists before any enlarge click can start it.
        initWindowSize(isFull)

        if (isFull) {
            // Posted so it runs after layout. Before the first stretch, the container's width and
            // height are its measured small size, which is kept as the target for shrinking back
            // before it is stretched to MATCH_PARENT.
            findViewById<LinearLayout>(R.id.show_item_container).post(object : Runnable {
                override fun run() {
                    if (!mToFullScreen) {
                        smallWidth = findViewById<LinearLayout>(R.id.show_item_container).width
                        smallHeight = findViewById<LinearLayout>(R.id.show_item_container).height
                    }
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    params.gravity = Gravity.CENTER
                    findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params

                    // isFull is true here, so the next enlarge click shrinks the container.
                    mToFullScreen = isFull
                }
            })
        }
    }


    private fun initWindowSize(fullScreen: Boolean) {
        // Each onResume replaces the previous animator with a new 300 ms one running from 0 to 1.
        mFullScreenAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300)
        mFullScreenAnimator!!.removeAllUpdateListeners()
        mFullScreenAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            internal var hasChangeIcon = false
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Linear progress from 0 to 1, used directly as the interpolation weight for width
                // and height.
                val value = animation.animatedFraction
                if (value == 0.0f) {
                    hasChangeIcon = false
                }
                if (mToFullScreen) {
                    if (value >= 0.5 && !hasChangeIcon) {
                        hasChangeIcon = true
                    }

                    findViewById<LinearLayout>(R.id.show_item_container).measure(2, 2)
                    // On the last frame the container switches to MATCH_PARENT, so it follows the
                    // window instead of a fixed pixel size.
                    if (value == 1f) {
                        val params = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                        val finalHeight = findViewById<LinearLayout>(R.id.show_item_container).height
                        Log.d("aiav2", "finalHeight:$finalHeight")
                    } else {
                        // Grows from small to window size: with windowWidth 1080, smallWidth 900
                        // and value 0.5, the width is 1080 - 90 = 990.
                        val params = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * (1 - value)).toInt(), windowHeight - ((windowHeight - smallHeight) * (1 - value)).toInt())
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                    }
                } else {
                    if (value >= 0.5) {
                        hasChangeIcon = true
                    }

                    if (value == 1f) {
                        // Final shrink width equals smallWidth (1080 - 180 = 900), and height
                        // becomes WRAP_CONTENT so the content decides it.
                        val params = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * value).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                    } else {
                        // Shrinks from window to small size: with windowHeight 2000, smallHeight
                        // 1200 and value 0.25, the height is 2000 - 200 = 1800.
                        val params = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * value).toInt(), windowHeight - ((windowHeight - smallHeight) * value).toInt())
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                    }
                }
            }
        })
    }


    /**
     * The small size is recorded only when growing, because only then is the container still at
     * its small size; when shrinking, the values recorded earlier are reused.
     */
    private fun updateWindowSize(toFullScreen: Boolean) {
        mToFullScreen = toFullScreen
        if (mToFullScreen) {
            smallWidth = findViewById<LinearLayout>(R.id.show_item_container).width
            smallHeight = findViewById<LinearLayout>(R.id.show_item_container).height
        }
        val rectangle = Rect()
        val window = window
        // The visible display frame excludes areas covered by system decorations, so the
        // animation's full height matches the space the window can actually show.
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        windowHeight = rectangle.height()
        // Relies on initWindowSize having created the animator in onResume.
        mFullScreenAnimator!!.start()

        isFull = toFullScreen
    }
}
