/*
 * Shows a screen for adding or editing a tomato clock item. It loads a stored item by the id in
 * the launch extras, or builds a new countdown item, then fills the title, the type radio group
 * and the duration labels from it. On confirm it writes the item to the database. The duration
 * lives in item.time as milliseconds, and on save the checked type decides whether it is kept
 * (countdown) or zeroed (count-up). The content container can grow to fill the window or shrink
 * back, driven by one ValueAnimator that is built in onResume and started by the enlarge button;
 * smallWidth and smallHeight hold the size to return to, and mToFullScreen holds the direction.
 */
package com.obreno.itodo.newui.tomatoclock.newpage

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import com.obreno.itodo.Intentkeys
import com.obreno.itodo.R
import com.obreno.itodo.bean.TomatoClockListItem
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.label.SingleLabelContainer
import com.obreno.itodo.utils.ToDoItemUtils
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTextUtils
import com.obreno.library.base.BaseWindowUtils
import com.obreno.library.widget.EditTextDialog
import com.obreno.library.widget.OvalTintImageView
import com.obreno.library.widget.SingleDialogTopBarView
import com.obreno.library.widget.ThemeColorMaterialEditText
import skin.support.widget.SkinCompatRadioGroup

class AddTomatoClockItemActivity : BaseActivity() {
    private var mFullScreenAnimator: ValueAnimator? = null
    /**
     * Full window width. It is the target width when enlarging and the base of every interpolated
     * width.
     */
    internal val windowWidth = BaseConfig.width

    /**
     * Starts as the screen height less the status bar. updateWindowSize replaces it before each
     * animation run.
     */
    var windowHeight = BaseConfig.height - BaseConfig.statusBarHeight

    /**
     * Direction of the size animation: true while growing or grown to full screen, false while
     * shrinking. The enlarge button flips it.
     */
    private var mToFullScreen: Boolean = false
    /**
     * Whether the screen opens enlarged. It comes from the full-screen extra when present,
     * otherwise from the saved default.
     */
    internal var isFull = false
    /**
     * Container size captured just before enlarging. The grow animation starts from it, and the
     * shrink animation returns to it.
     */
    internal var smallHeight: Int = 0
    internal var smallWidth: Int = 0

    private var mId: Long = 0
    private var mLocalId: String? = null
    /**
     * The item being edited. It is null until initIntent loads one or initViews creates a default,
     * and nothing here sets it back to null.
     */
    var item: TomatoClockListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_tomato_clock_item)
        // Keeps the keyboard shown and resizes the window for it. The transparent decor and
        // match-parent layout leave only the container visible and let it be sized anywhere in the
        // window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        if (intent != null && intent.extras != null) {
            val args = intent.extras
            if (args!!.containsKey(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN)) {
                isFull = args.getBoolean(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN)
            } else {
                isFull = SharedPreferencesManager.getDefaultLarge()
            }
        } else {
            isFull = SharedPreferencesManager.getDefaultLarge()
        }

        // Order matters: initIntent may set item, and initViews only builds a default when item is
        // still null.
        initIntent()
        initViews()
        initMenu()
    }

    fun initViews() {
        // No stored item (no id extra, or the lookup gave null). It starts a new countdown of 5 *
        // 60 * 1000 = 300000 ms, with a local id made from the current time.
        if (item == null) {
            item = TomatoClockListItem()
            item!!.localId = ToDoItemUtils.generateLocalId(System.currentTimeMillis())
            item!!.type = TomatoClockListItem.TYPE_DOWN
            item!!.time = (5 * 60 * 1000).toLong()
        }
        if (item != null) {
            findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).setText(item!!.title)
            if (item!!.type == TomatoClockListItem.TYPE_DOWN) {
                findViewById<SkinCompatRadioGroup>(R.id.type_group).check(R.id.type_down)
            } else {
                findViewById<SkinCompatRadioGroup>(R.id.type_group).check(R.id.type_up)
            }

            // The label list is the three presets, then the current duration if it is not a
            // preset, then the custom label last.
            var lastStr = "自定义"
            var time = mutableListOf("5分钟", "15分钟", "30分钟")
            var currentTime: String? = null
            // Minutes come from integer division: 1200000 ms gives 20, so a 20-minute label is
            // added before the custom one and selected, while 90000 ms gives 1. A time of 0, which
            // is how count-up items are saved, leaves currentTime null, so no label is picked.
            if (item!!.time  > 0) {
                val t = item!!.time/(60 * 1000)
                currentTime = t.toString() + "分钟"

                if (t != 5L && t != 15L && t != 30L) {
                    time.add(currentTime)
                }
            }
            time.add(lastStr)

            findViewById<SingleLabelContainer>(R.id.time_container).setValue(time, currentTime)
            findViewById<SingleLabelContainer>(R.id.time_container).setOnItemSelectedCallback(object : SingleLabelContainer.OnItemSelectedCallback{
                // A preset label sets item.time at once. The custom label instead opens a number
                // dialog, and item.time changes only when that dialog accepts a value.
                override fun onItemSelected(value: String?) {
                    if(value == "5分钟"){
                        item!!.time = (5 * 60 * 1000).toLong()
                    }
                    else if(value == "15分钟"){
                        item!!.time = (15 * 60 * 1000).toLong()
                    }
                    else if(value == "30分钟"){
                        item!!.time = (30 * 60 * 1000).toLong()
                    }
                    else if(value == lastStr){
                        var dialog = EditTextDialog(this@AddTomatoClockItemActivity, "请输入自定义分钟数",
                            object : EditTextDialog.OnEditTextDialogCallback {
                                override fun onOK(value: String) {
                                    // The empty check comes first, so toLong never runs on an
                                    // empty string; zero is rejected too.
                                    if (value.length == 0 || value.toLong() <= 0) {
                                        Toast.makeText(this@AddTomatoClockItemActivity, "请输入正确分钟数", Toast.LENGTH_LONG).show()
                                    }else {
                                        val minute = value.toLong()
                                        item!!.time = minute * 60 * 1000
                                        val currentTime = minute.toString() + "分钟"
                                        // Rebuilds the label list the same way as above so the
                                        // entered minutes show as the selected label. For example,
                                        // 45 gives the presets, 45, then custom, while a preset
                                        // value such as 15 is not added twice.
                                        time = mutableListOf("5分钟", "15分钟", "30分钟")
                                        if (minute != 5L && minute != 15L && minute != 30L) {
                                            time.add(currentTime)
                                        }
                                        time.add(lastStr)
                                        findViewById<SingleLabelContainer>(R.id.time_container).setValue(time, currentTime)
                                    }
                                }

                                override fun onCancel() {

                                }
                            })
                        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                        dialog.show();
                    }
                }
            })

            // Count-up items carry no duration, so the duration labels are hidden while the up
            // button is checked.
            findViewById<SkinCompatRadioGroup>(R.id.type_group).setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.type_down) {
                    findViewById<SingleLabelContainer>(R.id.time_container).visibility = View.VISIBLE
                } else {
                    findViewById<SingleLabelContainer>(R.id.time_container).visibility = View.GONE
                }
            }
        }
        findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).requestFocus()
    }

    private fun initMenu() {
        // Plays the opposite of the current direction: grows when small, shrinks when enlarged.
        findViewById<OvalTintImageView>(R.id.ic_enlarge).setOnClickListener { updateWindowSize(!mToFullScreen) }

        findViewById<SingleDialogTopBarView>(R.id.top_bar).setOnCancelClickListener(View.OnClickListener { finish() })

        findViewById<OvalTintImageView>(R.id.ic_ok).setOnClickListener {
            // An empty title blocks saving. Focus and the keyboard return to the title, a toast is
            // shown, and the screen stays open.
            if (BaseTextUtils.isContentEmpty(findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).text.toString())) {
                findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).requestFocus()
                BaseWindowUtils.showKeyboard(findViewById<ThemeColorMaterialEditText>(R.id.add_item_title))
                Toast.makeText(this@AddTomatoClockItemActivity, R.string.add_item_title_empty_toast, Toast.LENGTH_SHORT).show()
            } else {
                if (item!= null){
                    item!!.title = findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).text.toString()
                    // The checked radio button, not the type the item was loaded with, decides
                    // what is stored.
                    when (findViewById<SkinCompatRadioGroup>(R.id.type_group).checkedRadioButtonId) {
                        R.id.type_down -> {
                            item!!.type = TomatoClockListItem.TYPE_DOWN;
                            // A saved countdown always has a positive duration, falling back to 5
                            // minutes.
                            if (item!!.time <= 0) {
                                item!!.time = (5 * 60 * 1000).toLong()
                            }
                        }
                        R.id.type_up -> {
                            item!!.type = TomatoClockListItem.TYPE_UP;
                            // Count-up stores 0 ms, which initViews reads back as no selected
                            // duration.
                            item!!.time = 0
                        }
                    }
                    // The same call serves both newly built and loaded items.
                    DBControllerNew.newInstance().insertOrReplaceTomatoClockItem(item!!)
                }
                finish()
            }
        }
    }

    /**
     * Loads the stored item when the extras carry an item id; otherwise item stays null for
     * initViews to fill.
     */
    private fun initIntent() {
        if (intent != null) {
            val args = intent.extras
            if (args != null) {
                if (args.containsKey(Intentkeys.AddItem.ARGUMENT_ID)) {
                    mLocalId = args.getString(Intentkeys.AddItem.ARGUMENT_ID)
                    item = DBControllerNew.newInstance().getTomatoClockItem(mLocalId)
                }
            }
        }
    }

    /**
     * Hides the soft keyboard, which this window asks to keep visible, before closing. Both cancel
     * and a successful save go through here.
     */
    override fun finish() {
        BaseWindowUtils.hideKeyboard(findViewById<LinearLayout>(R.id.show_item_container))

        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // Builds a fresh animator on every resume. updateWindowSize calls start on it with !!, so
        // it must have run first.
        initWindowSize(isFull)
        if (isFull) {
            // Runs after layout so width and height are real. It records the small size unless
            // already full screen, then
            // jumps straight to full screen without animating. mToFullScreen is set so the enlarge
            // button toggles back to small.
            findViewById<LinearLayout>(R.id.show_item_container).post {
                if (!mToFullScreen) {
                    smallWidth = findViewById<LinearLayout>(R.id.show_item_container).width
                    smallHeight = findViewById<LinearLayout>(R.id.show_item_container).height
                }
                val p = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.CENTER
                findViewById<LinearLayout>(R.id.show_item_container).setLayoutParams(p)
                mToFullScreen = isFull
            }
        }
    }

    private fun initWindowSize(fullScreen: Boolean) {
        // Runs from 0 to 1 over 300 ms. Each frame sets the container's layout params from the
        // fraction and the direction in mToFullScreen.
        mFullScreenAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300)

        mFullScreenAnimator!!.removeAllUpdateListeners()
        mFullScreenAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            internal var hasChangeIcon = false

            override fun onAnimationUpdate(animation: ValueAnimator) {
                val fraction = animation.animatedFraction

                // A new run starts at fraction 0, which clears the flag set once the run passes
                // halfway.
                if (fraction == 0f) {
                    hasChangeIcon = false
                }

                if (mToFullScreen) {
                    if (fraction >= 0.5 && !hasChangeIcon) {

                        hasChangeIcon = true
                    }
                    findViewById<LinearLayout>(R.id.show_item_container).measure(2, 2)

                    if (fraction == 1f) {
                        val p = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = p
                        val finalHeight = findViewById<LinearLayout>(R.id.show_item_container).height

                        Log.d("aiav2", "finalHeight:$finalHeight")
                    } else {
                        // Grows from the small size toward the window: width = windowWidth -
                        // (windowWidth - smallWidth) * (1 - f). With 1080 and 900, f = 0.5 gives
                        // 1080 - 180 * 0.5 = 990, and the height follows the same formula. The
                        // final frame uses MATCH_PARENT instead.
                        val p = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * (1 - fraction)).toInt(), windowHeight - ((windowHeight - smallHeight) * (1 - fraction)).toInt())
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = p
                    }
                } else {
                    if (fraction >= 0.5) {
                        hasChangeIcon = true
                    }
                    if (fraction == 1f) {
                        // On the last frame of a shrink, the width lands on smallWidth and the
                        // height becomes WRAP_CONTENT, so the content sets the height rather than
                        // the captured value.
                        val p = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * fraction).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = p

                    } else {
                        // Shrinks from the window size: width = windowWidth - (windowWidth -
                        // smallWidth) * f, so f = 0 is full width and f = 1 is smallWidth.
                        val p = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * fraction).toInt(), windowHeight - ((windowHeight - smallHeight) * fraction).toInt())
                        p.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = p
                    }
                }

            }
        })
    }

    private fun updateWindowSize(toFullScreen: Boolean) {
        mToFullScreen = toFullScreen
        // The size is recorded only when growing, so a later shrink returns to the size from
        // before the enlarge and not to a partly grown one.
        if (mToFullScreen) {
            smallWidth = findViewById<LinearLayout>(R.id.show_item_container).width
            smallHeight = findViewById<LinearLayout>(R.id.show_item_container).height
        }
        val rect = Rect()
        // The visible display frame leaves out what the status bar and the soft keyboard cover.
        // With the keyboard up, the enlarged height therefore stops above it.
        window.decorView.getWindowVisibleDisplayFrame(rect)
        windowHeight = rect.height()
        // Needs the animator built in onResume.
        mFullScreenAnimator!!.start()
    }
}
