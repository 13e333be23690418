/*
 * Runs a countdown focus session for either a to-do item or a saved custom clock, picked from
 * intent extras, with optional looping background audio and a random background image. onCreate
 * loads the item, wires every menu, and starts a custom clock at once by clicking the pause menu.
 * That menu toggles isPaused and, on first use, sets isPlaying, driving both TomatoClockView and
 * the ExoPlayer. The stop menu, back key or the view's autoFinish callback lead to one of three
 * dialogs. Each dialog's confirm button stores a TomatoClockHistoryItem built from the clock
 * view's times when any time was done, then stops the clock and closes the activity.
 */
package com.obreno.itodo.newui.tomatoclock

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.obreno.itodo.Intentkeys
import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.bean.TomatoClockHistoryHelper
import com.obreno.itodo.bean.TomatoClockHistoryItem
import com.obreno.itodo.bean.TomatoClockListItem
import com.obreno.itodo.database.DBController
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.newui.additem.SubItemsView
import com.obreno.itodo.newui.showitem.ShowItemSettingsTextView
import com.obreno.itodo.newui.showitem.ShowSubToDoItemAdapter
import com.obreno.itodo.utils.ToDoItemUtils
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.base.BaseWindowUtils
import com.obreno.library.utils.ChangeColorThemeManager
import com.obreno.library.vip.VipManager
import com.obreno.library.widget.DialogMenuItemView
import com.obreno.library.widget.DialogUtils
import com.obreno.library.widget.RectangleFinishView
import com.obreno.library.widget.SingleDialogTopBarView
import com.obreno.library.widget.SingleTopBarView
import com.obreno.library.widget.ThemeColorTextView
import com.umeng.umcrash.UMCrash
import kotlin.random.Random
import skin.support.content.res.SkinCompatResources

/**
 * 新版番茄钟
 */
class TomatoClockActivity : BaseActivity() {

    private var mId: Long = 0
    /**
     * Id string read from the to-do extra; used only to load mToDoItem.
     */
    private var mLocalId: String? = null
    /**
     * Set when the intent carries a to-do id; supplies the title, detail text and sub-items, and
     * receives history records. Both this and mTomatoClockListItem can be set if both extras are
     * present.
     */
    private var mToDoItem: ToDoItem? = null
    /**
     * Set when the intent carries a custom clock id; its presence makes checkAutoStart start the
     * clock, hides the countdown setting and sub-items, and supplies timeTotal.
     */
    private var mTomatoClockListItem: TomatoClockListItem? = null

    /**
     * Starts true so the first tap on the pause menu switches to running; checkShowFinishDialog
     * also forces it back to true.
     */
    private var isPaused: Boolean = true           //是否暂停计时
    /**
     * Becomes true on the first tap of the pause menu and is never reset here; it gates the stop
     * menu, the back key and the one-time startTomatoClock call.
     */
    private var isPlaying: Boolean = false      //是否已经开始计时

    /**
     * Countdown length in milliseconds handed to TomatoClockView: taken from the custom clock,
     * from minutes typed in the countdown dialog (25 becomes 25 * 1000 * 60 = 1,500,000), from the
     * last leftover history time, or reset to 0 by the cancel button.
     */
    var timeTotal: Long = 0

    var timerSleep: CountDownTimer? = null
    var timerSleepMil: CountDownTimer? = null

    /**
     * Background-sound player; created lazily on the first music choice other than item 0, reused
     * afterwards, and stopped and released in onDestroy.
     */
    private var player: ExoPlayer? = null
    private var shortVoicePlayer: ExoPlayer? = null
    /**
     * Listener added for the two-item playlist; kept so it can be removed before the player is
     * reconfigured, otherwise listeners from earlier choices would keep reacting to later
     * playlists.
     */
    private var listener: Player.Listener? = null
    private var isPlayingShortVoice = false
    var mediaplayIndex: Int = 0

    /**
     * Order matters: the layout must exist before setRandomBG and initIntent (which touches the
     * clock view), initIntent must load the items before initViews reads them, and checkAutoStart
     * needs the click listener that initViews installs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tomato_clock)

        setRandomBG()


        initIntent()
        initViews()

        initSounds()

        checkAutoStart()
    }

    /**
     * Random.nextInt(1, 14) excludes 14, so VIP users get one of 13 backgrounds and others, via
     * nextInt(1, 9), one of the first 8. Also called by the background menu, so each tap picks
     * again and may land on the current image.
     */
    private fun setRandomBG() {
        try {
            if (VipManager.isVip()) {
                // 会员随机一张背景图
                when (Random.nextInt(1, 14)) {
                    1 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_1)
                    2 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_2)
                    3 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_3)
                    4 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_4)
                    5 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_5)
                    6 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_6)
                    7 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_7)
                    8 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_8)
                    9 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_9)
                    10 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_10)
                    11 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_11)
                    12 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_12)
                    13 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_13)
                }
            } else {
                // 每次随机一张背景图
                when (Random.nextInt(1, 9)) {
                    1 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_1)
                    2 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_2)
                    3 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_3)
                    4 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_4)
                    5 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_5)
                    6 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_6)
                    7 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_7)
                    8 -> findViewById<LinearLayout>(R.id.root_container).setBackgroundResource(R.drawable.bg_full_8)
                }
            }

        } catch (e: OutOfMemoryError) {
            // Decoding a large image can run out of memory; the error is logged under TAG, the
            // root falls back to the theme's full-screen drawable, and the user is warned.
            UMCrash.generateCustomLog(e, TAG + "#setRandomBG")

            val root = findViewById<LinearLayout>(R.id.root_container)
            root.background = ChangeColorThemeManager.newInstance().getFullScreenDrawable()

            DialogUtils.showWarningDialog(this, "内存不足，背景图设置失败，请清理手机内存空间")
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Clears the clock view, then stops and releases the background player along with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()

        findViewById<TomatoClockView>(R.id.clock).clear()

        player?.stop()
        player?.release()
    }

    /**
     * Only custom clocks start automatically: callOnClick runs the pause menu listener, which,
     * with isPlaying false and isPaused true, both starts the countdown with timeTotal and sets it
     * running.
     */
    private fun checkAutoStart() {
        if (mTomatoClockListItem != null) {
            //触发暂停事件
            findViewById<LinearLayout>(R.id.menu_pause).callOnClick()
        }
    }

    /**
     * Both extras are checked independently, so either, both or neither item may load. For the
     * custom clock, timeTotal falls back to 0 if the lookup returns null, and the clock view is
     * updated at once, which is why setContentView must come first.
     */
    private fun initIntent() {
        if (intent != null) {
            if (intent.extras != null) {
                if (intent.extras!!.containsKey(Intentkeys.TomatoClock.ARGUMENT_TODO_ID)) {

                    //待办事项的番茄钟
                    mLocalId = intent.extras!!.getString(Intentkeys.TomatoClock.ARGUMENT_TODO_ID)
                    mToDoItem = DBController.newInstance().queryToDoItemById(mLocalId)
                }
                if (intent.extras!!.containsKey(Intentkeys.TomatoClock.ARGUMENT_CLOCK_ID)) {

                    //自定义番茄钟
                    val id = intent.extras!!.getString(Intentkeys.TomatoClock.ARGUMENT_CLOCK_ID)
                    mTomatoClockListItem = DBControllerNew.newInstance().getTomatoClockItem(id)

                    timeTotal = mTomatoClockListItem?.time ?: 0
                    findViewById<TomatoClockView>(R.id.clock).updateTimeTotal(timeTotal)
                }
            }
        }
    }

    /**
     * Once a session has started, back opens the finish flow (pausing the clock) instead of
     * closing; before that it behaves normally.
     */
    override fun onBackPressed() {
        if (isPlaying) {
            checkShowFinishDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Fills titles and content from whichever item was loaded and installs every click listener;
     * must run after initIntent. Ends by dimming the stop menu since nothing is playing yet.
     */
    private fun initViews() {

        // Posted so it runs after layout, when the container's height is known; the corner radius
        // is half the height, giving fully rounded ends (height 120 px gives radius 60).
        findViewById<LinearLayout>(R.id.tomato_clock_menu_container).post(object : Runnable {
            override fun run() {
                val themeTextColor = SkinCompatResources.getColor(this@TomatoClockActivity, R.color.colorMainText)
                // Keeps the theme text colour's RGB and forces alpha to 128: for 0xFF336699 the
                // masks give r 0x33, g 0x66, b 0x99, producing 0x80336699, about half transparent.
                val themeTextColorWithAlpha = Color.argb(128, themeTextColor and 0xff0000 shr 16, themeTextColor and 0x00ff00 shr 8, themeTextColor and 0x0000ff)
                // Both gradient stops are the same colour, so this is a flat fill;
                // GradientDrawable is used for its corner radii.
                val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(themeTextColorWithAlpha, themeTextColorWithAlpha))
                val radius = findViewById<LinearLayout>(R.id.tomato_clock_menu_container).height.toFloat() / 2
                // Eight values are four corners times an x and a y radius each.
                drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                findViewById<LinearLayout>(R.id.tomato_clock_menu_container).background = drawable
            }
        });

        // For a to-do clock the title goes to both the top bar and the clock view, and the
        // sub-items list is shown only when there is at least one sub-item.
        if (mToDoItem != null) {

            findViewById<SingleTopBarView>(R.id.top_bar_view).setData(mToDoItem!!.title)
            findViewById<TomatoClockView>(R.id.clock).title = mToDoItem!!.title

            findViewById<TextView>(R.id.content).text = mToDoItem!!.detail

            val subItems = mToDoItem!!.subToDoItemsWithObject
            if (subItems != null && subItems.size > 0) {
                findViewById<SubItemsView>(R.id.sub_items_view).setSubTodoItems(subItems)
                findViewById<SubItemsView>(R.id.sub_items_view).visibility = View.VISIBLE
            } else {
                findViewById<SubItemsView>(R.id.sub_items_view).visibility = View.GONE
            }
        }

        // For a custom clock there is no countdown choice, since its time comes from the item, and
        // no sub-items; this block runs after the to-do block, so its title wins if both are
        // loaded.
        if (mTomatoClockListItem != null) {

            findViewById<SingleTopBarView>(R.id.top_bar_view).setData(mTomatoClockListItem!!.title)
            findViewById<TomatoClockView>(R.id.clock).title = mTomatoClockListItem!!.title

            findViewById<ShowItemSettingsTextView>(R.id.tv_count_down).visibility = View.INVISIBLE

            findViewById<SubItemsView>(R.id.sub_items_view).visibility = View.GONE
        }

        // Opens the music menu with the current choice preselected; the listener's return value
        // goes back to the dialog, and is false only when a VIP-only sound is refused.
        findViewById<LinearLayout>(R.id.menu_music).setOnClickListener {
            val dialog = TomatoClockMusicMenuDialog(this)
            currentMusicConfig?.let { config ->
                dialog.selectedMenuItem = config
            }

            dialog.setListener(object : DialogMenuItemView.OnItemClickListener {
                override fun onItemClick(itemId: Int): Boolean {
                    // Choosing the already active config changes nothing and returns true.
                    if (currentMusicConfig != null && currentMusicConfig!!.itemId == itemId) {
                        //当前已经选择的配置
                        return true
                    } else {
                        //从配置列表中查找对应的配置项
                        for (config in TomatoClockMusicManager.list) {

                            // If no config in the list matches itemId, nothing changes and true is
                            // returned.
                            if (config.itemId == itemId) {
                                // VIP判断
                                if (config.isVip && !VipManager.isVip()) {
                                    // Refusing returns false before currentMusicConfig or the
                                    // player is touched, so the previous sound keeps playing.
                                    VipManager.showVipTipsDialog(this@TomatoClockActivity, "开通会员解锁全部白噪音及番茄钟图片。")
                                    return false
                                }

                                // The new config is recorded before the player is torn down, so
                                // even itemId 0 (no music) becomes the current selection.
                                currentMusicConfig = config

                                //移除原先已经添加的音频文件
                                player?.stop()
                                shortVoicePlayer?.stop()

                                // All queued items and the old listener are removed so the new
                                // playlist starts from an empty player.
                                val mediaItemCount = if (player != null) player!!.mediaItemCount else 0
                                if (mediaItemCount > 0) {
                                    player?.removeMediaItems(0, mediaItemCount)
                                }

                                if (listener != null) {
                                    player?.removeListener(listener!!)
                                }

                                //添加新的音频文件
                                if (config.itemId == 0) {
                                    //无音乐
                                    return true
                                } else {
                                    if (player == null) {
                                        // Built only when a real sound is first chosen; later
                                        // choices reuse this instance.
                                        player = ExoPlayer.Builder(this@TomatoClockActivity).build()
                                    }

                                    val mediaItem = MediaItem.fromUri(Uri.parse("android.resource://" + packageName + "/" + currentMusicConfig!!.resourceId))
                                    player?.setMediaItem(mediaItem)

                                    // With no short voice the main sound loops alone. Otherwise
                                    // the playlist is main sound then short voice with repeat off,
                                    // so the main sound plays once; when playback moves on to the
                                    // short voice by itself, the listener switches to repeat-one
                                    // so the voice loops from then on.
                                    if (currentMusicConfig != null && currentMusicConfig!!.shortVoiceResourceId == 0) {
                                        player?.repeatMode = Player.REPEAT_MODE_ONE

                                    } else {
                                        isPlayingShortVoice = false
                                        player?.repeatMode = Player.REPEAT_MODE_OFF

                                        val mediaItemShortVoice = MediaItem.fromUri(Uri.parse("android.resource://" + packageName + "/" + currentMusicConfig!!.shortVoiceResourceId))
                                        player?.addMediaItem(mediaItemShortVoice)

                                        listener = object : Player.Listener {
                                            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                                                // Only automatic transitions to the short-voice item
                                                // count; seeks and playlist changes report other
                                                // reasons and leave repeat off.
                                                if (mediaItem == mediaItemShortVoice && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                                                    //自动切换到短人声后，开启单曲循环
                                                    player?.repeatMode = Player.REPEAT_MODE_ONE
                                                }
                                            }

                                            override fun onPlaybackStateChanged(playbackState: Int) {}
                                        }
                                        player?.addListener(listener!!)
                                    }

                                    // Playback starts right after selection, whether or not the
                                    // clock is currently paused.
                                    player?.prepare()
                                    player?.play()
                                }

                            }
                        }
                    }

                    return true
                }
            })
            dialog.show()

        }


        // First tap starts the countdown once with timeTotal and hides both countdown settings so
        // the length can no longer change; every tap then toggles pause, updating the icon, label,
        // clock view and background audio together.
        findViewById<LinearLayout>(R.id.menu_pause).setOnClickListener(View.OnClickListener {

            if (!isPlaying) {
                isPlaying = true
                findViewById<TomatoClockView>(R.id.clock).startTomatoClock(timeTotal, 0)
                findViewById<ShowItemSettingsTextView>(R.id.tv_count_down).visibility = View.INVISIBLE
                findViewById<ShowItemSettingsTextView>(R.id.tv_cancel_count_down).visibility = View.INVISIBLE

                updateMenuStopStatus()
            }

            if (isPaused) {
                isPaused = false

                findViewById<ImageView>(R.id.iv_pause).setImageResource(R.drawable.ic_pause)
                findViewById<ThemeColorTextView>(R.id.tv_pause).text = "暂停"

                findViewById<TomatoClockView>(R.id.clock).play()

                // Resumes background audio with the clock; nothing happens if no sound was ever
                // chosen.
                if (player != null) {
                    player?.play()
                }

            } else {
                isPaused = true

                findViewById<ImageView>(R.id.iv_pause).setImageResource(R.drawable.ic_start)
                findViewById<ThemeColorTextView>(R.id.tv_pause).text = "开始"

                findViewById<TomatoClockView>(R.id.clock).pause()

                // Pauses audio only when it is actually playing.
                if (player != null && player!!.isPlaying) {
                    player?.pause()
                }
            }
        })

        findViewById<LinearLayout>(R.id.menu_bg).setOnClickListener {
            setRandomBG()
        }

        // Ignored until a session has started, matching the dimmed alpha set by
        // updateMenuStopStatus.
        findViewById<LinearLayout>(R.id.menu_stop).setOnClickListener {
            if (!isPlaying) {
                return@setOnClickListener
            }

            checkShowFinishDialog()
        }

        // Called by the clock view when the countdown runs out; audio stops and the
        // full-completion dialog opens.
        findViewById<TomatoClockView>(R.id.clock).tomatoClockListener = object : TomatoClockView.TomatoClockListener {
            override fun autoFinish() {
                player?.stop()
                showAutoFinishExperienceDialog()
            }
        }

        findViewById<SubItemsView>(R.id.sub_items_view).setBackgroundResource(R.drawable.bg_tomato_clock_sub_items)
        // Toggling a sub-item updates the matching entry in the to-do's sub-item list, stamps
        // finishedTime with now or 0, writes the list back and saves the whole to-do. Only the
        // first entry with that id is changed.
        findViewById<SubItemsView>(R.id.sub_items_view).setItemCheckedChangedListener(object : ShowSubToDoItemAdapter.OnCheckedChangedListener {
            override fun onCheckedChanged(id: Long, isChecked: Boolean) {

                var tmpSubTodos = mToDoItem?.getSubToDoItemsWithObject()

                tmpSubTodos?.let {
                    val subTodo = it.filter { subTodo -> subTodo.id == id }
                    subTodo.takeIf { it.isNotEmpty() }?.let {
                        subTodo[0].hasFinished = isChecked

                        if (isChecked) {
                            subTodo[0].finishedTime = System.currentTimeMillis()
                        } else {
                            subTodo[0].finishedTime = 0
                        }
                    }
                }

                mToDoItem?.setSubToDoItemsWithObject(tmpSubTodos)

                DBController.newInstance().updateToDoItem(mToDoItem)
            }
        })

        // Builds a dialog to choose the countdown length: either a number of minutes typed in, or
        // resuming the leftover time of the last session from the item's history.
        findViewById<ShowItemSettingsTextView>(R.id.tv_count_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val dialogView = layoutInflater.inflate(R.layout.dialog_tomato_clock_set_count_down, null)
                val dialog = androidx.appcompat.app.AlertDialog.Builder(this@TomatoClockActivity, R.style.dialog_soft_input)
                        .setView(dialogView)
                        .create()

                var containerCountDown = dialogView.findViewById<ViewGroup>(R.id.container_ed_count_down)
                var edCountDown = dialogView.findViewById<EditText>(R.id.ed_count_down)
                var tvCountDownHistory = dialogView.findViewById<TextView>(R.id.tv_count_down_history)
                var containerHistory = dialogView.findViewById<ViewGroup>(R.id.container_history)
                var rfvHistory = dialogView.findViewById<RectangleFinishView>(R.id.rfv_history)
                var tvHistory = dialogView.findViewById<TextView>(R.id.tv_history)

                //继续上次倒计时
                var leaveTime: Long = 0
                // The resume row is shown only when history reports a positive leftover time; the
                // list item's check runs second and overrides leaveTime if both items exist.
                if (mToDoItem != null) {
                    leaveTime = TomatoClockHistoryHelper.getLastTimeLeave(mToDoItem!!.historyList)
                    if (leaveTime > 0) {
                        containerHistory.visibility = View.VISIBLE
                        tvHistory.text = "继续上次倒计时(还剩约 ${BaseTimeUtils.getShortClockString(leaveTime)})"
                    } else {
                        containerHistory.visibility = View.GONE
                    }

                }
                if (mTomatoClockListItem != null) {
                    leaveTime = TomatoClockHistoryHelper.getLastTimeLeave(mTomatoClockListItem!!.historyList)
                    if (leaveTime > 0) {
                        containerHistory.visibility = View.VISIBLE
                        tvHistory.text = "继续上次倒计时(还剩约 ${BaseTimeUtils.getShortClockString(leaveTime)})"
                    } else {
                        containerHistory.visibility = View.GONE
                    }
                }
                // Tapping the row toggles the checkbox, whose listener swaps the minutes field for
                // the read-only leftover time and back.
                containerHistory.setOnClickListener {
                    rfvHistory.isChecked = !rfvHistory.isChecked
                }
                rfvHistory.setOnCheckedChangedListener(object : RectangleFinishView.OnCheckedChangedListener {
                    override fun onCheckedChanged(value: Boolean) {
                        if (value) {
                            containerCountDown.visibility = View.GONE
                            tvCountDownHistory.visibility = View.VISIBLE
                            tvCountDownHistory.text = "约 " + BaseTimeUtils.getShortClockString(leaveTime)

                        } else {
                            containerCountDown.visibility = View.VISIBLE
                            tvCountDownHistory.visibility = View.GONE
                        }
                    }

                })

                edCountDown.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    // Strips one leading zero per pass; setText triggers this watcher again, so
                    // "007" becomes "07" then "7", and a lone "0" becomes empty.
                    override fun afterTextChanged(text: Editable?) {
                        if (text != null && !text.isNullOrBlank() && text.startsWith("0")) {
                            edCountDown.setText(text.subSequence(1, text.length).toString())
                        }
                    }

                })
                // Resume recomputes the leftover time from history instead of reusing leaveTime;
                // an empty minutes field leaves timeTotal as it was. Minutes convert to
                // milliseconds, so 45 gives 2,700,000.
                dialogView.findViewById<TextView>(R.id.confirm).setOnClickListener {

                    if (rfvHistory.isChecked) {
                        mToDoItem?.let {
                            timeTotal = TomatoClockHistoryHelper.getLastTimeLeave(it.historyList)
                        }
                        mTomatoClockListItem?.let {
                            timeTotal = TomatoClockHistoryHelper.getLastTimeLeave(it.historyList)
                        }
                    } else {
                        if (!edCountDown.text.toString().isNullOrBlank()) {
                            timeTotal = edCountDown.text.toString().toLong() * 1000 * 60
                        }
                    }

                    findViewById<TomatoClockView>(R.id.clock).updateTimeTotal(timeTotal)

                    // The cancel option appears only for a positive length.
                    if (timeTotal > 0) {
                        findViewById<ShowItemSettingsTextView>(R.id.tv_cancel_count_down).visibility = View.VISIBLE
                    }

                    dialog.dismiss()
                }

                dialogView.findViewById<TextView>(R.id.cancel).setOnClickListener {
                    dialog.dismiss()
                }

                dialogView.findViewById<View>(R.id.confirm).setBackgroundColor(SkinCompatResources.getColor(this@TomatoClockActivity, R.color.colorMain))
                dialogView.findViewById<View>(R.id.divider).setBackgroundColor(SkinCompatResources.getColor(this@TomatoClockActivity, R.color.colorMainText))

                dialog.show()
                // The decor view is ready only after show(), so the transparent background is
                // applied afterwards to let the layout's own shape show.
                dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)    //对话框背景透明

                edCountDown.requestFocus()
            }
        })

        // Resets the length to 0, the value a to-do clock starts with, and hides itself.
        findViewById<ShowItemSettingsTextView>(R.id.tv_cancel_count_down).setOnClickListener {
            timeTotal = 0
            findViewById<TomatoClockView>(R.id.clock).updateTimeTotal(timeTotal)

            findViewById<ShowItemSettingsTextView>(R.id.tv_cancel_count_down).visibility = View.INVISIBLE
        }


        // Before any start isPlaying is false, so this dims the stop menu.
        updateMenuStopStatus()
    }

    /**
     * Selected background-sound config, null until the user picks one; read to preselect the music
     * menu and to skip reapplying the same choice.
     */
    var currentMusicConfig: TomatoClockMusicMenuItemConfig? = null

    /**
     * 暂停计时，未到总时长时弹出未完成对话框，否则弹出完成对话框
     */
    private fun checkShowFinishDialog() {
        // Pauses the clock view and shows the start icon and label if it was running, so the
        // dialog opens on a frozen time.
        if (!isPaused) {
            isPaused = true

            findViewById<ImageView>(R.id.iv_pause).setImageResource(R.drawable.ic_start)
            findViewById<ThemeColorTextView>(R.id.tv_pause).text = "开始"

            findViewById<TomatoClockView>(R.id.clock).pause()
        }

        // Less elapsed than total means the session ended early; otherwise it counts as fully
        // completed and the auto-finish dialog is used.
        if (findViewById<TomatoClockView>(R.id.clock).timeCurrent < findViewById<TomatoClockView>(R.id.clock).timeTotal) {
            showEndNotFinishDialog()
        } else {
            showAutoFinishExperienceDialog()
        }
    }

    /**
     * 弹出未完成界流程
     */
    fun showEndNotFinishDialog() {
        //当前线程没有Looper时先准备Looper
        if (Looper.myLooper() == null) {
            // AlertDialog needs a Looper on the calling thread; this prepares one when called from
            // a thread that has none.
            Looper.prepare()
        }

        // 显示番茄钟未完成对话框
        var dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tomato_clock_end_not_finish, null)

        // Three exits: give up and finish early each open a further dialog on top of this one;
        // cancel only dismisses, leaving the clock paused so the pause menu can resume it.
        var dialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert)
                .setView(dialogView)
                .create()
        dialogView.findViewById<TextView>(R.id.tv_give_up).setOnClickListener {
            showGiveUpDialog()
        }

        dialogView.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            showAdvancedFinishExperienceDialog()
        }

        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        // Not cancelable, so back and outside taps cannot close it; only its buttons do.
        dialog.setCancelable(false)
        dialog.show()
        // Applied after show() because the window's decor view is ready then; removes the default
        // frame and the window animation.
        dialog!!.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog!!.window!!.setWindowAnimations(R.style.NoAnimationDialog)
    }

    /**
     * 弹出放弃计时dialog
     */
    private fun showGiveUpDialog() {
        // Reuses the finish-edit layout with a give-up hint and button; the text entered is saved
        // as the give-up reason.
        var dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tomato_clock_advanced_finish_edit, null)

        var dialog =
                AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert)
                        .setView(dialogView)
                        .create()

        val edit_text = dialogView.findViewById<EditText>(R.id.edit_text)
        edit_text.hint = "本次番茄钟放弃原因"

        dialogView.findViewById<SingleDialogTopBarView>(R.id.top_bar_view).setOnCancelClickListener(View.OnClickListener {
            BaseWindowUtils.hideKeyboard(edit_text)
            dialog.dismiss()
        })

        // Posted so focus and keyboard are requested once the dialog view is attached.
        dialogView.post(object : Runnable {
            override fun run() {
                edit_text.requestFocus()
                BaseWindowUtils.showKeyboard(edit_text)
            }
        })

        // Tapping anywhere on the text container refocuses the field and reopens the keyboard.
        dialogView.findViewById<View>(R.id.edit_text_container).setOnClickListener {
            edit_text.requestFocus()
            BaseWindowUtils.showKeyboard(edit_text)
        }

        //初始化渐变色
        val color = SkinCompatResources.getColor(this, R.color.colorMain)
        // Two identical colours make a solid button fill in the theme's main colour with 5 dp
        // rounded corners.
        val colors = IntArray(2) { color }
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)   //创建drawable
        drawable.cornerRadius = BaseConfig.dp2px(this, 5).toFloat()
        val buttonContainer = dialogView.findViewById<View>(R.id.confirm_container)
        val button = dialogView.findViewById<TextView>(R.id.confirm)
        buttonContainer.background = drawable
        button.text = "确认放弃"
        buttonContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // A history record is written only if some time was done; otherwise nothing is
                // saved. Either way the clock stops and the activity finishes.
                if (findViewById<TomatoClockView>(R.id.clock).getTimeDone() > 0) {
                    val item = TomatoClockHistoryItem()
                    item.localId =
                            ToDoItemUtils.generateLocalId(System.currentTimeMillis())
                    item.startTime = findViewById<TomatoClockView>(R.id.clock).startTimeReal
                    item.endTime = System.currentTimeMillis()
                    item.timeTotal = findViewById<TomatoClockView>(R.id.clock).timeTotal
                    item.duration = findViewById<TomatoClockView>(R.id.clock).timeCurrent
                    // finishType 2 marks records made from this give-up dialog; the finish-early
                    // dialog uses 1 and the auto-finish dialog 0.
                    item.finishType = 2
                    item.giveupReason = edit_text.text.toString()

                    // The same record object is inserted once per loaded item; if both exist, the
                    // second insert also carries the to-do ids set just above.
                    if (mToDoItem != null) {
                        item.todoId = mToDoItem!!.id
                        item.todoLocalId = mToDoItem!!.localId

                        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(item)
                    }

                    if (mTomatoClockListItem != null) {
                        item.permanentId = mTomatoClockListItem!!.id
                        item.permanentLocalId = mTomatoClockListItem!!.localId

                        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(item)
                    }
                }


                //关闭当前界面
                findViewById<TomatoClockView>(R.id.clock).stop()

                BaseWindowUtils.hideKeyboard(edit_text)

                finish()


            }
        })

        dialog.setCancelable(false)
        dialog.show()
        dialog!!.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog!!.window!!.setWindowAnimations(R.style.NoAnimationDialog)
    }

    /**
     * 完成番茄钟显示对话框
     */
    private fun showAdvancedFinishExperienceDialog() {
        // Same flow as the give-up dialog, but confirming records finishType 1 and saves the text
        // as experience instead of a give-up reason.
        var dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tomato_clock_advanced_finish_edit, null)

        var dialog =
                AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert)
                        .setView(dialogView)
                        .create()


        val edit_text = dialogView.findViewById<EditText>(R.id.edit_text)
        edit_text.hint = "本次番茄钟完成心得"

        dialogView.findViewById<SingleDialogTopBarView>(R.id.top_bar_view).setOnCancelClickListener(View.OnClickListener {
            BaseWindowUtils.hideKeyboard(edit_text)
            dialog.dismiss()
        })

        dialogView.post(object : Runnable {
            override fun run() {
                edit_text.requestFocus()
                BaseWindowUtils.showKeyboard(edit_text)
            }
        })

        dialogView.findViewById<View>(R.id.edit_text_container).setOnClickListener {
            edit_text.requestFocus()
            BaseWindowUtils.showKeyboard(edit_text)
        }

        //初始化渐变色
        val color = SkinCompatResources.getColor(this, R.color.colorMain)
        val colors = IntArray(2) { color }
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)   //创建drawable
        drawable.cornerRadius = BaseConfig.dp2px(this, 5).toFloat()
        val buttonContainer = dialogView.findViewById<View>(R.id.confirm_container)
        val button = dialogView.findViewById<TextView>(R.id.confirm)
        buttonContainer.background = drawable
        button.text = "提前完成"
        buttonContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Skips saving when no time was done, but still stops the clock and closes.
                if (findViewById<TomatoClockView>(R.id.clock).getTimeDone() > 0) {
                    val item = TomatoClockHistoryItem()
                    item.localId =
                            ToDoItemUtils.generateLocalId(System.currentTimeMillis())
                    item.startTime = findViewById<TomatoClockView>(R.id.clock).startTimeReal
                    item.endTime = System.currentTimeMillis()
                    item.timeTotal = findViewById<TomatoClockView>(R.id.clock).timeTotal
                    // duration is the clock's current elapsed value, which for an early finish is
                    // below timeTotal.
                    item.duration = findViewById<TomatoClockView>(R.id.clock).timeCurrent
                    item.finishType = 1
                    item.experience = edit_text.text.toString()

                    if (mToDoItem != null) {
                        item.todoId = mToDoItem!!.id
                        item.todoLocalId = mToDoItem!!.localId

                        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(item)
                    }

                    if (mTomatoClockListItem != null) {
                        item.permanentId = mTomatoClockListItem!!.id
                        item.permanentLocalId = mTomatoClockListItem!!.localId

                        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(item)
                    }

                }

                //关闭当前界面
                findViewById<TomatoClockView>(R.id.clock).stop()

                BaseWindowUtils.hideKeyboard(edit_text)
                finish()
            }
        })

        dialog.setCancelable(false)
        dialog.show()
        dialog!!.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog!!.window!!.setWindowAnimations(R.style.NoAnimationDialog)
    }

    /**
     * 番茄钟计时结束界面
     */
    private fun showAutoFinishExperienceDialog() {
        // Used when the countdown runs out, and when the stop menu or back key is used with
        // elapsed time at or above the total; it has its own layout and records finishType 0.
        var dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tomato_clock_auto_finish_edit, null)

        var dialog =
                AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert)
                        .setView(dialogView)
                        .create()


        val edit_text = dialogView.findViewById<EditText>(R.id.edit_text)
        edit_text.hint = "本次番茄钟完成心得"

        // Cancelling closes only the dialog; the activity stays open.
        dialogView.findViewById<SingleDialogTopBarView>(R.id.top_bar_view).setOnCancelClickListener(View.OnClickListener {
            BaseWindowUtils.hideKeyboard(edit_text)
            dialog.dismiss()
        })

        dialogView.post(object : Runnable {
            override fun run() {
                edit_text.requestFocus()
                BaseWindowUtils.showKeyboard(edit_text)
            }
        })
        dialogView.findViewById<View>(R.id.edit_text_container).setOnClickListener {
            edit_text.requestFocus()
            BaseWindowUtils.showKeyboard(edit_text)
        }

        //初始化渐变色
        val color = SkinCompatResources.getColor(this, R.color.colorMain)
        val colors = IntArray(2) { color }
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)   //创建drawable
        drawable.cornerRadius = BaseConfig.dp2px(this, 5).toFloat()
        val buttonContainer = dialogView.findViewById<View>(R.id.confirm_container)
        val button = dialogView.findViewById<TextView>(R.id.confirm)
        buttonContainer.background = drawable
        button.text = "完成"
        buttonContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same saving rules as the other dialogs: a record only when some time was done,
                // then stop and finish.
                if (findViewById<TomatoClockView>(R.id.clock).getTimeDone() > 0) {
                    val item = TomatoClockHistoryItem()
                    item.localId =
                            ToDoItemUtils.generateLocalId(System.currentTimeMillis())
                    item.startTime = findViewById<TomatoClockView>(R.id.clock).startTimeReal
                    item.endTime = System.currentTimeMillis()
                    item.timeTotal = findViewById<TomatoClockView>(R.id.clock).timeTotal
                    item.duration = findViewById<TomatoClockView>(R.id.clock).timeCurrent
                    item.finishType = 0

                    item.experience = edit_text.text.toString()

                    if (mToDoItem != null) {
                        item.todoId = mToDoItem!!.id
                        item.todoLocalId = mToDoItem!!.localId

                        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(item)
                    }

                    if (mTomatoClockListItem != null) {
                        item.permanentId = mTomatoClockListItem!!.id
                        item.permanentLocalId = mTomatoClockListItem!!.localId

                        DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItem(item)
                    }
                }

                //关闭当前界面
                findViewById<TomatoClockView>(R.id.clock).stop()

                BaseWindowUtils.hideKeyboard(edit_text)
                finish()
            }
        })

        dialog.setCancelable(false)
        dialog.show()
        dialog!!.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog!!.window!!.setWindowAnimations(R.style.NoAnimationDialog)
    }

    /**
     * The stop menu is fully opaque only once a session has started; 0.6 alpha marks it inactive
     * before that.
     */
    private fun updateMenuStopStatus() {
        if (isPlaying) {
            findViewById<LinearLayout>(R.id.menu_stop).alpha = 1.0F
        } else {
            findViewById<LinearLayout>(R.id.menu_stop).alpha = 0.6F
        }
    }

    private fun initSounds() {
    }

    companion object {
        /**
         * Used as the prefix of the custom crash log tag in setRandomBG.
         */
        const val TAG = "TomatoClockActivity"
    }
}
