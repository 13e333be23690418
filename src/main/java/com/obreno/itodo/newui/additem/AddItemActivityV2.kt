package com.obreno.itodo.newui.additem

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.avos.avoscloud.AVException
import com.avos.avoscloud.DeleteCallback
import com.obreno.itodo.Intentkeys
import com.obreno.itodo.R
import com.obreno.itodo.bean.IToDoConfig
import com.obreno.itodo.bean.SubToDoItem
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.database.DBController
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.label.LabelManager
import com.obreno.itodo.label.MultiEditLabelDialog
import com.obreno.itodo.label.SingleEditLabelDialog
import com.obreno.itodo.project.ProjectManager
import com.obreno.itodo.utils.ReportUtils
import com.obreno.itodo.utils.ToDoItemUtils
import com.obreno.itodo.warning.alarm.IToDoAlarmManager
import com.obreno.library.base.BaseActivity
import com.obreno.library.base.BaseConfig
import com.obreno.library.base.BaseTextUtils
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.base.BaseWindowUtils
import com.obreno.library.base.CollectionUtils
import com.obreno.library.utils.ViewUtils
import com.obreno.library.vip.VipManager
import com.obreno.library.widget.DialogUtils
import com.obreno.library.widget.OvalTintImageView
import com.obreno.library.widget.SingleDialogTopBarView
import com.obreno.library.widget.StartWarningEndTimeView
import com.obreno.library.widget.ThemeColorMaterialEditText
import com.obreno.library.widget.VerticalStretchGroup.VerticalStretchGroup
import com.obreno.library.widget.VerticalStretchGroup.VerticalStretchGroupItem

import java.util.ArrayList
import java.util.Calendar

import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatRadioButton
import skin.support.widget.SkinCompatRadioGroup

/**
 * Edit mode is marked by a non-null mLocalId and mToDoItem, both set only by initIntent; in create
 * mode mToDoItem stays null until the first OK tap builds it.
 */
class AddItemActivityV2 : BaseActivity() {

    /**
     * Local id from the ARGUMENT_ID extra; the OK handler reads its nullness to tell a new to-do
     * from an edited one.
     */
    internal var mLocalId: String? = null
    internal var mProject: String? = null
    private var mLabel: String? = null
    private var mId: Long = 0

    /**
     * Starts as an empty list, not null, so initIntent can append a preset label with plus and
     * updateBaseTitleDesc can test its size.
     */
    internal var mLabelList: List<String>? = ArrayList()
    /**
     * The item being edited; null while creating until OK builds one.
     */
    internal var mToDoItem: ToDoItem? = null
    /**
     * Selected quadrant; NONE is the default when the Intent gives no quadrant and no item.
     */
    private var mIu = ToDoItem.NONE

    /**
     * Re-entry guard for the two quadrant radio groups: set while one group's listener clears the
     * other group, so the cleared group's listener returns at once instead of handling that
     * change.
     */
    var isChecked = false

    /**
     * Loop settings held here between ChooseLoopTypeDialog confirmations and the save; edit mode
     * loads them from the item in initTimeLoop, and OK copies them to the item.
     */
    var loopNumber: Int = 1
    var loopType: Int = ToDoItem.TYPE_NORMAL
    var loopTimes: MutableList<Long>? = null
    /**
     * Compact size of show_item_container, captured just before growing to full screen and used as
     * the animation's small end.
     */
    internal var smallWidth: Int = 0
    internal var smallHeight: Int = 0
    internal val windowWidth = BaseConfig.width
    /**
     * Starts as screen height minus the status bar; updateWindowSize replaces it with the visible
     * display frame height before each animation.
     */
    var windowHeight = BaseConfig.height - BaseConfig.statusBarHeight
    /**
     * Requested starting size; onResume applies it once and then clears it, so later resumes do
     * not repeat the switch.
     */
    internal var isFull = false
    private var mFullScreenAnimator: ValueAnimator? = null
    /**
     * Direction of the size animation and the current enlarge state; the animator listener reads
     * it on every frame.
     */
    private var mToFullScreen: Boolean = false

    private var selectedItem: SkinCompatRadioButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_item_v2)

        // Keeps the keyboard shown and resizes the layout around it, so the focused title field
        // stays visible above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //设置window背景
        val d = window.decorView
        d.setBackgroundColor(Color.TRANSPARENT)

        // An explicit ARGUMENT_FULL_SCREEN extra wins, even when false; only when the key is
        // absent does the stored default-large setting decide.
        if (intent != null && intent.extras != null && intent.extras!!.containsKey(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN)) {
            isFull = intent.extras!!.getBoolean(Intentkeys.AddItem.ARGUMENT_FULL_SCREEN)
        } else {
            isFull = SharedPreferencesManager.getDefaultLarge()
        }
        // Runs after setContentView because every init step looks up views by id.
        initViews()
        ReportUtils.checkReportAdd(intent)
    }

    /**
     * Order matters: initIntent must run first because the later steps read mToDoItem, mIu,
     * mLabelList and mProject, which it sets. initTimeLoop also runs after initIntent, so in edit
     * mode the stored times replace any ARGUMENT_START_TIME preset.
     */
    fun initViews() {
        initIntent()
        initGroups()
        initTitleContentView()
        initIUView()
        initProjectLabelView()
        initTimeLoop()
        initSubTodoItems()
        initMenu()
    }

    /**
     * Each section header's summary text is rebuilt whenever that section changes mode, so it
     * shows the section's current values.
     */
    private fun initGroups() {
        findViewById<VerticalStretchGroupItem>(R.id.group_item_base).setOnModeChangeListener(object : VerticalStretchGroupItem.OnModeChangeListener{
            override fun onModeChange(mode: Int) {
                updateBaseTitleDesc()
            }

        })
        findViewById<VerticalStretchGroupItem>(R.id.group_item_time).setOnModeChangeListener(object : VerticalStretchGroupItem.OnModeChangeListener{
            override fun onModeChange(mode: Int) {
                updateTimeTitleDesc()
            }

        })
        findViewById<VerticalStretchGroupItem>(R.id.group_item_sub_todos).setOnModeChangeListener(object : VerticalStretchGroupItem.OnModeChangeListener{
            override fun onModeChange(mode: Int) {
                updateSubTodosTitleDesc()
            }

        })
    }

    /**
     * Builds the base section summary as the quadrant title, then " | project", " | labels" and "
     * | content" for each part that has a value. For example, quadrant IMPORTANT, no project,
     * labels [a, b] and content "x" give "<second quadrant title> | a、b | x".
     */
    private fun updateBaseTitleDesc() {
        val sb = StringBuilder()
        if (mIu == ToDoItem.IMPORTANTANDURGENT) {
            sb.append(IToDoConfig.getFirstQuadrantTitle())
        } else if (mIu == ToDoItem.IMPORTANT) {
            sb.append(IToDoConfig.getSecondQuadrantTitle())
        } else if (mIu == ToDoItem.URGENT) {
            sb.append(IToDoConfig.getThirdQuadrantTitle())
        } else if (mIu == ToDoItem.NONE) {
            sb.append(IToDoConfig.getFourthQuadrantTitle())
        }

        // A blank project counts as none, so no empty " | " segment is added.
        val project: String? = mProject?.let { if (it.isBlank()) null else it }
        project?.let {
            sb.append(" | ")
            sb.append(it)
        }
        // An empty list is mapped to null so the labels segment is skipped.
        val labels: List<String>? = mLabelList?.let { if (it.size > 0) it else null }
        labels?.let {
            // The accumulator starts as " | "; the first label is appended directly and later ones
            // are joined with 、, so [a, b, c] becomes " | a、b、c".
            val labelDesc: String = it.fold(" | ",
                    { acc: String, text: String ->
                        if (acc.equals(" | ")) {
                            acc + text
                        } else {
                            "$acc、$text"
                        }
                    })
            sb.append(labelDesc)
        }
        // The detail text is read live from the field, not from mToDoItem, so unsaved edits appear
        // in the summary.
        val contentEt = findViewById<ThemeColorMaterialEditText>(R.id.add_item_content)
        val content = contentEt.text?.let { if (it.isBlank()) null else it }
        content?.let {
            sb.append(" | ")
            sb.append(it)
        }
        findViewById<VerticalStretchGroupItem>(R.id.group_item_base).setTitleDesc(sb.toString())
    }

    /**
     * Summary format is "<loop> | <start> ~ <end> | <warning>", built from the loop fields and the
     * time view's current strings.
     */
    private fun updateTimeTitleDesc() {
        val loopStr: String = ToDoItemUtils.getLoopStrWithLoop(loopNumber, loopType, loopTimes)
        val startTime = findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).getStartTimeStr()
        val endTime = findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).getEndTimeStr()
        val warningTime = findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).getWarningTimeStr()
        findViewById<VerticalStretchGroupItem>(R.id.group_item_time).setTitleDesc(loopStr + " | " + startTime + " ~ " + endTime + " | " + warningTime)
    }

    /**
     * Nothing is set when the sub-item view returns null. For 5 sub-items with 2 finished the text
     * is "共 5 | 已完成 2 | 未完成 3".
     */
    private fun updateSubTodosTitleDesc() {
        val subTodos: List<SubToDoItem>? = findViewById<SubItemsView>(R.id.sub_items_view).getSubTodoItems()
        subTodos?.let {
            val finishedCount: Int = it.count { t -> t.hasFinished }
            findViewById<VerticalStretchGroupItem>(R.id.group_item_sub_todos).setTitleDesc("共 ${it.size} | 已完成 $finishedCount | 未完成 ${it.size - finishedCount}")
        }
    }

    /**
     * Wires the header buttons: enlarge toggles the size, cancel closes without saving, delete
     * removes the stored item, and OK saves.
     */
    private fun initMenu() {
        findViewById<OvalTintImageView>(R.id.ic_enlarge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // updateWindowSize sets mToFullScreen before the check below, so the branch reads
                // the new state: full screen shows every section, compact shows only the selected
                // ones.
                updateWindowSize(!mToFullScreen)
                if (mToFullScreen) {
                    findViewById<VerticalStretchGroup>(R.id.group).showAll()
                } else {
                    findViewById<VerticalStretchGroup>(R.id.group).showSelected()
                }
            }
        })
        findViewById<SingleDialogTopBarView>(R.id.top_bar).setOnCancelClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Shown only in edit mode, because initIntent makes its parent visible only when
        // ARGUMENT_ID is present.
        findViewById<OvalTintImageView>(R.id.ic_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogUtils.showSingleDialog(this@AddItemActivityV2,
                         resources.getString(R.string.dialog_delete),
                         object : DialogUtils.OnSingleDialogCallback {
                    override fun onOk() {
                        ViewUtils.showLoadingView(this@AddItemActivityV2)
                        // Deletes by mLocalId. The loading view is hidden in the callback before
                        // the result is checked, so it closes on both success and error.
                        DBController.newInstance().deleteToDoItem(mLocalId,
                            object : DeleteCallback() {
                                override fun done(avException: AVException?) {
                                    ViewUtils.hideLoadingView(this@AddItemActivityV2)
                                    if (avException == null) {
                                        // A null item or a null flag counts as no system alarm.
                                        if (mToDoItem?.hasSetSystemClock ?: false) {
                                            // 处理系统闹钟。
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                                // 4.4 以下，只提示用户自行取消。
                                                DialogUtils.showWarningDialog(this@AddItemActivityV2,
                                                         "事项已删除，系统闹钟不支持自动取消，请自行跳转到系统闹钟页取消闹钟，敬请谅解!",
                                                         object : DialogUtils.OnWarningDialogCallback {
                                                    override fun onOk() {
                                                        finish()
                                                    }
                                                })
                                                // Only the in-memory item is updated here; the
                                                // stored record was already deleted.
                                                mToDoItem?.hasSetSystemClock = false
                                            } else {
                                                // 4.4+，使用带OK/Cancel的弹框，点击OK跳转。
                                                DialogUtils.showSingleDialog(this@AddItemActivityV2,"事项已删除，系统闹钟不支持自动取消，需要要跳转到系统闹钟页取消闹钟，跳转后默认闹钟已取消，确定跳转吗？",
                                                         object : DialogUtils.OnSingleDialogCallback {
                                                    override fun onOk() {
                                                        IToDoAlarmManager.jumpToAlarm(this@AddItemActivityV2)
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
                                        // On failure the screen stays open and the error code is
                                        // shown, so the user can tap delete again.
                                        Toast.makeText(this@AddItemActivityV2, "事项删除错误，请重试，errorCode：${avException.code}", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            })
                    }

                    override fun onCancel() {

                    }
                })
            }
        })


        // Builds or updates mToDoItem from the current form, saves it and closes. Create mode
        // refuses an empty title and keeps the screen open with focus and keyboard on the title.
        findViewById<OvalTintImageView>(R.id.ic_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new item is built only after the title check passes, so a rejected tap leaves
                // mToDoItem null and the next tap checks again.
                if (mToDoItem == null) {
                    if (BaseTextUtils.isContentEmpty(findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).text.toString())) {
                        findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).requestFocus()
                        BaseWindowUtils.showKeyboard(findViewById<ThemeColorMaterialEditText>(R.id.add_item_title))
                        Toast.makeText(this@AddItemActivityV2, R.string.add_item_title_empty_toast, Toast.LENGTH_SHORT).show()
                        return
                    }
                    mToDoItem = ToDoItem()
                    // The local id comes from the current time in milliseconds.
                    mToDoItem?.localId = ToDoItemUtils.generateLocalId(System.currentTimeMillis())
                }
                mToDoItem?.title = findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).text.toString()
                mToDoItem?.iu = mIu
                mToDoItem?.project = mProject
                mToDoItem?.labelList = mLabelList
                val content = findViewById<ThemeColorMaterialEditText>(R.id.add_item_content).text.toString()
                mToDoItem?.detail = content
                // createTime takes the chosen start time, not the moment of saving.
                mToDoItem?.createTime = findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).startTime
                mToDoItem?.startTime = findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).startTime
                mToDoItem?.warningTime = findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).warningTime
                mToDoItem?.endTime = findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).endTime

                // An alarm is created only when the time view has the system-clock option set and
                // a warning time greater than 0; every other case clears the item's flag.
                if (findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).hasSetSystemClock && findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).warningTime > 0) {
                    IToDoAlarmManager.createAlarm(this@AddItemActivityV2, mToDoItem)
                    mToDoItem?.hasSetSystemClock = true
                } else {
                    mToDoItem?.hasSetSystemClock = false
                }

                mToDoItem?.loopNumber = loopNumber
                mToDoItem?.loopType = loopType
                // These copy the values last confirmed in ChooseLoopTypeDialog, or the values
                // loaded from the item in edit mode.
                mToDoItem?.setLoopTimes(loopTimes)
                // Every save of a looping item, edits included, takes a new loop id one past the
                // largest stored one; normal items keep their current loopId.
                if (mToDoItem?.loopType != ToDoItem.TYPE_NORMAL) {
                    mToDoItem?.loopId = DBController.newInstance().latestLoopId + 1
                }
                // Sub-items are replaced only when the view returns a list; a null result keeps
                // the item's existing sub-items.
                val subTodos = findViewById<SubItemsView>(R.id.sub_items_view).getSubTodoItems()
                subTodos?.let { mToDoItem?.subToDoItemsWithObject = it }

                // The insert-or-replace is keyed on the item, so an edit overwrites the stored
                // record.
                DBController.newInstance().insertOrReplaceToDoItem(mToDoItem)
                // 保存后继续添加: a new to-do's save opens this screen again, empty, with the same
                // presets; the caller gets the result of the last one.
                if (mLocalId == null && SharedPreferencesManager.getSettingToAddNext()) {
                    startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                }
                finish()
            }
        })
    }

    /**
     * 读取Intent传过来的数据。
     */
    private fun initIntent() {
        // The ID, IU, LABEL and PROJECT extras are checked as an else-if chain, so only the first
        // key present is applied; ARGUMENT_START_TIME is read on its own afterwards.
        if (intent != null && intent.extras != null) {
            // 编辑事项
            if (intent.extras!!.containsKey(Intentkeys.AddItem.ARGUMENT_ID)) {
                // Edit mode: the stored item is loaded here and its quadrant taken over; project,
                // labels, times and loop are loaded later by the other init steps.
                mLocalId = intent.extras!!.getString(Intentkeys.AddItem.ARGUMENT_ID, null)
                mToDoItem = DBController.newInstance().queryToDoItemById(mLocalId)
                mIu = mToDoItem!!.iu
                // The delete button's parent container is what gets shown, not the icon itself.
                val deleteIv = findViewById<OvalTintImageView>(R.id.ic_delete)
                (deleteIv.parent as View).visibility = View.VISIBLE
            } else if (intent.extras!!.containsKey(Intentkeys.AddItem.ARGUMENT_IU)) {
                // Quadrant preset for a new item; NONE when the extra holds no int.
                mIu = intent.getIntExtra(Intentkeys.AddItem.ARGUMENT_IU, ToDoItem.NONE)
            } else if (intent.extras!!.containsKey(Intentkeys.AddItem.ARGUMENT_LABEL)) {
                // Appends the preset label to the empty starting list, giving a one-element list.
                mLabelList = mLabelList?.plus(intent.getStringExtra(Intentkeys.AddItem.ARGUMENT_LABEL)!!)
            } else if (intent.extras!!.containsKey(Intentkeys.AddItem.ARGUMENT_PROJECT)) {
                mProject = intent.getStringExtra(Intentkeys.AddItem.ARGUMENT_PROJECT)
            }
            // Sets the start to the given day and passes 0 as the end; in edit mode initTimeLoop
            // later replaces both with the stored values.
            if (intent.extras!!.containsKey(Intentkeys.AddItem.ARGUMENT_START_TIME)) {
                val selectedDay = intent.getLongExtra(Intentkeys.AddItem.ARGUMENT_START_TIME, 0L)
                findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(selectedDay, 0)
            }
        }
    }

    /**
     * In edit mode, loads the stored times and loop into the time view and the loop fields; in
     * both modes, wires the loop row to ChooseLoopTypeDialog.
     */
    private fun initTimeLoop() {
        // 编辑事项。
        if (mToDoItem != null) {
            // Loads start, warning, system-clock flag and end from the item in one call.
            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateTime(mToDoItem!!.startTime,
                                            mToDoItem!!.warningTime, mToDoItem!!.hasSetSystemClock,
                                            mToDoItem!!.endTime)
            loopNumber = mToDoItem!!.loopNumber
            loopType = mToDoItem!!.loopType
            loopTimes = mToDoItem!!.loopTimesList
            val loopTypeTv = findViewById<TextView>(R.id.loop_type_tv)
            loopTypeTv.text = ToDoItemUtils.getLoopStrWithLoop(loopNumber, loopType, loopTimes)
            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).invalidate()
        }

        findViewById<LinearLayout>(R.id.loop_type_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = ChooseLoopTypeDialog(this@AddItemActivityV2)
                // Opens with no window animation and with the current loop values, so the dialog
                // starts from the last confirmed choice.
                dialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
                dialog.loopType = loopType
                dialog.setLoopTimes(loopTimes)
                dialog.loopNumber = loopNumber
                dialog.onLoopTypeChangedCallback = object : ChooseLoopTypeDialog.OnLoopTypeChangedCallback {
                    // Stores the confirmed loop and moves the start/end range to the first period
                    // of the chosen loop type. Times are in milliseconds: 86400000 is one day and
                    // 604800000 is seven days.
                    override fun onConfirm(loopNum: Int, type: Int, loopList: MutableList<Long>?) {
                        val selectLoopList = loopList
                        loopNumber = loopNum
                        loopType = type
                        loopTimes = loopList
                        // Normal items have their range reset by the time view; the other types
                        // set a range from today.
                        if (type == ToDoItem.TYPE_NORMAL) {
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).resetStartEndTime()
                        } else if (type == ToDoItem.TYPE_DAILY) {
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(BaseTimeUtils.getTodayStartTime(), BaseTimeUtils.getTodayEndTime())
                        } else if (type == ToDoItem.TYPE_WORKER_DAILY) {
                            // Steps forward a day at a time until BaseTimeUtils counts the day as
                            // a working day, moving start and end together; on a working day the
                            // range stays today.
                            var startTime = BaseTimeUtils.getTodayStartTime()
                            var endTime = BaseTimeUtils.getTodayEndTime()
                            while (!BaseTimeUtils.isWorkerDay(startTime)) {
                                startTime += 86400000L
                                endTime += 86400000L
                            }
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(startTime, endTime)
                        } else if (type == ToDoItem.TYPE_WEEKLY) {
                            // Weekly range runs Monday to Sunday around today. DAY_OF_WEEK is 1
                            // for Sunday through 7 for Saturday.
                            val c = BaseTimeUtils.generateCalendar()
                            c.timeInMillis = System.currentTimeMillis()
                            val startTime = BaseTimeUtils.getTodayStartTime()
                            val endTime = BaseTimeUtils.getTodayEndTime()
                            val num = c.get(Calendar.DAY_OF_WEEK)

                            val tempStart: Long
                            val tempEnd: Long
                            // Sunday is the last day of a Monday-based week, so the start goes
                            // back 6 days to Monday and the end stays today.
                            if (num < Calendar.MONDAY) {
                                // 系统默认的周日，得给他减6天
                                tempStart = startTime - 6 * 86400000L
                                tempEnd = endTime
                            } else {
                                // Wednesday (4): start = today − 2 days (Monday), end = today + (7
                                // − 4 + 1) = 4 days ahead (Sunday).
                                tempStart = startTime - (num - Calendar.MONDAY) * 86400000L
                                tempEnd = endTime + (Calendar.SATURDAY - num + 1) * 86400000L
                            }
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(tempStart, tempEnd)
                        } else if (type == ToDoItem.TYPE_MONTHLY) {
                            // Monthly range runs from the first to the last day of the current
                            // month. The start and end times of today keep their time of day, and
                            // only the date fields are changed.
                            var startTime = BaseTimeUtils.getTodayStartTime()
                            var endTime = BaseTimeUtils.getTodayEndTime()
                            val c = BaseTimeUtils.generateCalendar()
                            c.timeInMillis = startTime

                            // getActualMaximum is read after moving to today's end time, so it
                            // gives 28–31 for the current month.
                            c[Calendar.DAY_OF_MONTH] = 1

                            startTime = c.timeInMillis

                            c.timeInMillis = endTime

                            c[Calendar.DAY_OF_MONTH] = c.getActualMaximum(Calendar.DAY_OF_MONTH)
                            endTime = c.timeInMillis
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(startTime, endTime)
                        } else if (type == ToDoItem.TYPE_YEARLY) {
                            var startTime = BaseTimeUtils.getTodayStartTime()
                            var endTime = BaseTimeUtils.getTodayEndTime()
                            val c = BaseTimeUtils.generateCalendar()
                            c.timeInMillis = startTime

                            // Yearly range runs from January 1 to December 31 of the current year,
                            // keeping today's start and end times of day.
                            c[Calendar.MONTH] = Calendar.JANUARY
                            c[Calendar.DAY_OF_MONTH] = 1

                            startTime = c.timeInMillis

                            c.timeInMillis = endTime

                            c[Calendar.MONTH] = Calendar.DECEMBER
                            c[Calendar.DAY_OF_MONTH] = c.getActualMaximum(Calendar.DAY_OF_MONTH)
                            endTime = c.timeInMillis
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(startTime, endTime)
                        } else if (type == ToDoItem.TYPE_WEEK_DAILY) {
                            // Day-of-week loop: the range becomes the first selected day that is
                            // today or later. If every selected day is past, it becomes the first
                            // selected day plus seven days; with no selection it stays today.
                            val now = System.currentTimeMillis()
                            var startTime = BaseTimeUtils.getTodayStartTime()
                            var endTime = BaseTimeUtils.getTodayEndTime()
                            val c = BaseTimeUtils.generateCalendar()
                            c.timeInMillis = now
                            // loopTimes was just set to loopList, so both names refer to the same
                            // confirmed selection and the first match in its order is used.
                            if (loopTimes != null && loopTimes!!.size > 0 && !selectLoopList.isNullOrEmpty()) {
                                var needReset = true
                                for (time in loopTimes!!) {
                                    if (time > now || BaseTimeUtils.isSameDate(time, now)) {
                                        c.timeInMillis = time
                                        startTime = BaseTimeUtils.getSomeDayStartTime(time)
                                        endTime = BaseTimeUtils.getSomeDayEndTime(time)
                                        needReset = false
                                        break
                                    }
                                }
                                // Past days only, e.g. a selection on Monday viewed on Thursday:
                                // the range moves to Monday plus 7 days, the coming Monday.
                                if (needReset) {
                                    c.timeInMillis = selectLoopList[0] + 604800000L
                                    startTime = BaseTimeUtils.getSomeDayStartTime(c.timeInMillis)
                                    endTime = BaseTimeUtils.getSomeDayEndTime(c.timeInMillis)
                                }
                            }
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(startTime, endTime)
                        } else if (type == ToDoItem.TYPE_MONTH_DAILY) {
                            val now = System.currentTimeMillis()
                            var startTime = BaseTimeUtils.getTodayStartTime()
                            var endTime = BaseTimeUtils.getTodayEndTime()
                            val c = BaseTimeUtils.generateCalendar()
                            c.timeInMillis = now
                            // Same search as the day-of-week loop. When every selected date is
                            // past, the first selected date is moved one month ahead.
                            if (loopTimes != null && loopTimes!!.size > 0 && !selectLoopList.isNullOrEmpty()) {
                                var needReset = true
                                for (time in loopTimes!!) {
                                    if (time > now || BaseTimeUtils.isSameDate(time, now)) {
                                        c.timeInMillis = time
                                        startTime = BaseTimeUtils.getSomeDayStartTime(time)
                                        endTime = BaseTimeUtils.getSomeDayEndTime(time)
                                        needReset = false
                                        break
                                    }
                                }
                                if (needReset) {
                                    // The calendar is set to the first selected date, and the
                                    // month is then advanced by one.
                                    c.timeInMillis = selectLoopList[0]
                                    val month = c.get(Calendar.MONTH)
                                    if (month > Calendar.DECEMBER) {
                                        c[Calendar.MONTH] = Calendar.JANUARY
                                        c[Calendar.YEAR] = c.get(Calendar.YEAR) + 1

                                    } else {
                                        c[Calendar.MONTH] = month + 1
                                    }
                                    startTime = BaseTimeUtils.getSomeDayStartTime(c.timeInMillis)
                                    endTime = BaseTimeUtils.getSomeDayEndTime(c.timeInMillis)
                                }
                            }
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(startTime, endTime)

                        } else if (type == ToDoItem.TYPE_YEAR_DAILY) {
                            // Same search again. When every selected date is past, the first
                            // selected date is moved one year ahead.
                            val now = System.currentTimeMillis()
                            var startTime = BaseTimeUtils.getTodayStartTime()
                            var endTime = BaseTimeUtils.getTodayEndTime()
                            val c = BaseTimeUtils.generateCalendar()
                            c.timeInMillis = now
                            if (loopTimes != null && loopTimes!!.size > 0 && !selectLoopList.isNullOrEmpty()) {
                                var needReset = true
                                for (time in loopTimes!!) {
                                    if (time > now || BaseTimeUtils.isSameDate(time, now)) {
                                        c.timeInMillis = time
                                        startTime = BaseTimeUtils.getSomeDayStartTime(time)
                                        endTime = BaseTimeUtils.getSomeDayEndTime(time)
                                        needReset = false
                                        break
                                    }
                                }
                                if (needReset) {
                                    c.timeInMillis = selectLoopList[0]
                                    c[Calendar.YEAR] = c.get(Calendar.YEAR) + 1
                                    startTime = BaseTimeUtils.getSomeDayStartTime(c.timeInMillis)
                                    endTime = BaseTimeUtils.getSomeDayEndTime(c.timeInMillis)
                                }
                            }
                            findViewById<StartWarningEndTimeView>(R.id.start_warning_end_time).updateStartEndTime(startTime, endTime)

                        }
                        // The label is built from the confirmed values, not from the dialog.
                        val loopTypeTv = findViewById<TextView>(R.id.loop_type_tv)
                        loopTypeTv.text = ToDoItemUtils.getLoopStrWithLoop(loopNumber, type, loopList)
                    }
                }
                dialog.show()
            }
        })
    }

    /**
     * Tapping the sub-items header puts focus on the last edit field of the sub-item view. In edit
     * mode the stored sub-items are loaded into that view.
     */
    private fun initSubTodoItems() {
        findViewById<VerticalStretchGroupItem>(R.id.group_item_sub_todos).setTitleClickListener(object : VerticalStretchGroupItem.OnTitleClickListener {
            override fun onTitleClick(itemView: VerticalStretchGroupItem) {
                findViewById<SubItemsView>(R.id.sub_items_view).focusOnLastEdit()
            }
        })
        mToDoItem?.let { findViewById<SubItemsView>(R.id.sub_items_view).setSubTodoItems(it.subToDoItemsWithObject) }
    }

    /**
     * Shows the project and label rows in the theme's main text colour when a value is set, and in
     * the same colour at alpha 150 of 255 when not. Tapping a row opens a picker dialog whose
     * result updates mProject or mLabelList.
     */
    private fun initProjectLabelView() {
        val color: Int = SkinCompatResources.getColor(this@AddItemActivityV2, R.color.colorMainText)
        val r_: Int = Color.red(color)
        val g_: Int = Color.green(color)
        val b_: Int = Color.blue(color)
        // 未选择时使用半透明的文字颜色。
        val colorAlpha: Int = Color.argb(150, r_, g_, b_)
        // In edit mode, the item's labels and project replace the presets only when the item has
        // them. Otherwise the presets stay in place, but the row is still drawn in the faded
        // colour.
        if (mToDoItem != null) {
            if (!CollectionUtils.isEmpty(mToDoItem!!.labelList)) {
                mLabelList = mToDoItem!!.labelList
                findViewById<TextView>(R.id.label_tv).setTextColor(color)
                findViewById<TextView>(R.id.label_tv).setText(mToDoItem!!.labelShowText)
            } else {
                findViewById<TextView>(R.id.label_tv).setTextColor(colorAlpha)
            }
            if (mToDoItem!!.project != null && !mToDoItem!!.project.isBlank()) {
                mProject = mToDoItem!!.project
                findViewById<TextView>(R.id.project_tv).setTextColor(color)
                findViewById<TextView>(R.id.project_tv).setText(mToDoItem!!.project)
            } else {
                findViewById<TextView>(R.id.project_tv).setTextColor(colorAlpha)
            }
        } else {
            // In create mode, the labels from initIntent are joined with 、 for display.
            if (mLabelList != null && !mLabelList!!.isEmpty()) {
                findViewById<TextView>(R.id.label_tv).setText(mLabelList!!.joinToString("、"))
                findViewById<TextView>(R.id.label_tv).setTextColor(color)
            } else {
                findViewById<TextView>(R.id.label_tv).setTextColor(colorAlpha)
            }
            if (!TextUtils.isEmpty(mProject)) {
                findViewById<TextView>(R.id.project_tv).setText(mProject)
                findViewById<TextView>(R.id.project_tv).setTextColor(color)
            } else {
                findViewById<TextView>(R.id.project_tv).setTextColor(colorAlpha)
            }
        }
        // The keyboard is hidden first so the dialog is not covered by it.
        findViewById<LinearLayout>(R.id.label_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                BaseWindowUtils.hideKeyboard(findViewById<LinearLayout>(R.id.label_container))
                val dialog = MultiEditLabelDialog(this@AddItemActivityV2)
                dialog.setOnClickCallback(object : MultiEditLabelDialog.OnClickCallback {
                    override fun onOK(labelList: List<String>): Boolean {
                        // For non-VIP users whose list goes over the label limit, a VIP tip is
                        // shown and false is returned without changing mLabelList.
                        if (!VipManager.isVip() && LabelManager.getInstance().isVipOverLimit(labelList)) {
                            // 非会员，处理添加数量超过限制的情况。
                            VipManager.showVipTipsDialog(this@AddItemActivityV2,"普通用户只能新建10个标签，开通会员后无上限。")
                            return false
                        }
                        // The accepted list replaces mLabelList and is also passed to
                        // LabelManager.
                        mLabelList = labelList
                        // Labels are joined with 、, so [a, b] shows as "a、b"; an empty list
                        // restores the "标签" placeholder in the faded colour.
                        if (mLabelList != null && !mLabelList!!.isEmpty()) {
                            var defString = ""
                            for (item in mLabelList!!) {
                                if (defString == "") {
                                    defString += item
                                } else {
                                    defString = "$defString、$item"
                                }
                            }
                            findViewById<TextView>(R.id.label_tv).setText(defString)
                            val labelManager = LabelManager.getInstance()
                            labelManager.setLabelList(mLabelList)
                            findViewById<TextView>(R.id.label_tv).setTextColor(color)
                        } else {
                            findViewById<TextView>(R.id.label_tv).setText("标签")
                            findViewById<TextView>(R.id.label_tv).setTextColor(colorAlpha)
                        }
                        return true
                    }

                    override fun onCancel() {

                    }
                })
                dialog.setLabelContainerTitle("历史标签")
                dialog.setLabelTextHint("标签")
                // The stored item's label text is used as the dialog's default only in edit mode.
                if (mToDoItem != null && !TextUtils.isEmpty(mToDoItem!!.labelShowText)) {
                    dialog.setLabelTextDefault(mToDoItem!!.labelShowText)
                }
                // The dialog receives the current selection and the full label history from
                // LabelManager.
                dialog.setSelectedLabelListLabelList(mLabelList)
                val labelManager = LabelManager.getInstance()
                dialog.setLabelList(labelManager!!.labelList, mLabelList)
                dialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
                dialog.show()
            }
        })
        // Single-choice project picker; the same VIP check applies before mProject changes.
        findViewById<LinearLayout>(R.id.project_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                kotlin.run {
                    BaseWindowUtils.hideKeyboard(findViewById<LinearLayout>(R.id.project_container))

                    var currentLabel: String? = null
                    val dialog = SingleEditLabelDialog(this@AddItemActivityV2)
                    dialog.setOnClickCallback(object : SingleEditLabelDialog.OnClickCallback {
                        override fun onOK(labelName: String): Boolean {
                            // Returning false leaves mProject and the project row unchanged.
                            if (!VipManager.isVip() && ProjectManager.getInstance().isVipOverLimit(labelName)) {
                                // 非会员，处理添加数量超过限制的情况。
                                VipManager.showVipTipsDialog(this@AddItemActivityV2,"普通用户只能新建10个项目，开通会员后无上限。")
                                return false
                            }
                            // An empty name clears the project and restores the "项目" placeholder.
                            mProject = labelName
                            if (!TextUtils.isEmpty(mProject)) {
                                findViewById<TextView>(R.id.project_tv).setText(mProject)
                                val projectManager = ProjectManager.getInstance()
                                projectManager.setProject(mProject)
                                findViewById<TextView>(R.id.project_tv).setTextColor(color)
                            } else {
                                findViewById<TextView>(R.id.project_tv).setText("项目")
                                findViewById<TextView>(R.id.project_tv).setTextColor(colorAlpha)
                            }

                            return true
                        }

                        override fun onCancel() {

                        }
                    })
                    dialog.setLabelContainerTitle("历史项目")
                    dialog.setLabelTextHint("项目")
                    // The preselected project is the stored item's project. If there is none, it
                    // is the row's text unless the text is empty or one of the placeholders "项目"
                    // or "项目（未选择）"; otherwise nothing is preselected.
                    currentLabel = if (mToDoItem != null && !TextUtils.isEmpty(mToDoItem!!.project)) {
                        mToDoItem!!.project.toString()
                    } else if (findViewById<TextView>(R.id.project_tv).getText() != null && !TextUtils.isEmpty(findViewById<TextView>(R.id.project_tv).getText()) && !findViewById<TextView>(R.id.project_tv).getText().equals("项目（未选择）") && findViewById<TextView>(R.id.project_tv).getText().toString() != "项目") {
                        findViewById<TextView>(R.id.project_tv).getText().toString()
                    } else {
                        null
                    }
                    val projectManager = ProjectManager.getInstance()
                    dialog.setLabelList(projectManager!!.projectList, currentLabel)
                    dialog.window!!.setWindowAnimations(R.style.NoAnimationDialog)
                    dialog.show()
                }
            }
        })
    }

    /**
     * Fills title and detail in edit mode, then focuses the title with the cursor at its end so
     * typing appends.
     */
    private fun initTitleContentView() {
        // 更新标题和内容。
        if (mToDoItem != null) {
            findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).setText(mToDoItem!!.title)
            findViewById<ThemeColorMaterialEditText>(R.id.add_item_content).setText(mToDoItem!!.detail)
        }
        findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).setFocusable(true)
        findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).setFocusableInTouchMode(true)
        findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).requestFocus()
        // A null text gives position 0.
        findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).setSelection(findViewById<ThemeColorMaterialEditText>(R.id.add_item_title).text?.length ?: 0) // 设置光标的位置。
    }

    /**
     * 选中分区时修改mIu，并根据mIu勾选指定按钮。
     */
    private fun initIUView() {
        // Quadrants are split over two radio groups: iu_one and iu_two sit in iu_group, iu_three
        // and iu_four in iu_group_2, as the initial check below shows. Each group's listener
        // clears the other group so only one button is checked across both.
        findViewById<SkinCompatRadioGroup>(R.id.iu_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // This return is reached when the other group's clearCheck triggers this listener.
                // Without it, selectedItem would be reset by a change this screen made itself.
                if (isChecked) {
                    return
                }
                // A checkedId of −1 (nothing checked) gives null here.
                selectedItem = group.findViewById(checkedId)
                // Any id outside the four buttons leaves mIu unchanged.
                when (checkedId) {
                    R.id.iu_one -> {
                        isChecked = true
                        mIu = ToDoItem.IMPORTANTANDURGENT
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group_2).clearCheck()
                        isChecked = false
                    }

                    R.id.iu_two -> {
                        isChecked = true
                        mIu = ToDoItem.IMPORTANT
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group_2).clearCheck()
                        isChecked = false
                    }

                    R.id.iu_three -> {
                        isChecked = true
                        mIu = ToDoItem.URGENT
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group_2).clearCheck()
                        isChecked = false
                    }

                    R.id.iu_four -> {
                        isChecked = true
                        mIu = ToDoItem.NONE
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group_2).clearCheck()
                        isChecked = false
                    }

                }
                Log.d("aiav2", "miu:$mIu")
            }
        })
        // Mirror of the first listener, clearing iu_group instead of iu_group_2.
        findViewById<SkinCompatRadioGroup>(R.id.iu_group_2).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                if (isChecked) {
                    return
                }
                selectedItem = group.findViewById(checkedId)
                when (checkedId) {
                    R.id.iu_one -> {
                        isChecked = true
                        mIu = ToDoItem.IMPORTANTANDURGENT
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group).clearCheck()
                        isChecked = false
                    }

                    R.id.iu_two -> {
                        isChecked = true
                        mIu = ToDoItem.IMPORTANT
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group).clearCheck()
                        isChecked = false
                    }

                    R.id.iu_three -> {
                        isChecked = true
                        mIu = ToDoItem.URGENT
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group).clearCheck()
                        isChecked = false
                    }

                    R.id.iu_four -> {
                        isChecked = true
                        mIu = ToDoItem.NONE
                        findViewById<SkinCompatRadioGroup>(R.id.iu_group).clearCheck()
                        isChecked = false
                    }

                }
                Log.d("aiav2", "miu:$mIu")
            }
        })

        // Button labels come from IToDoConfig's quadrant titles, the same source the base summary
        // uses.
        val one = findViewById<SkinCompatRadioButton>(R.id.iu_one)
        one.setText(IToDoConfig.getFirstQuadrantTitle())

        val two = findViewById<SkinCompatRadioButton>(R.id.iu_two)
        two.setText(IToDoConfig.getSecondQuadrantTitle())

        val three = findViewById<SkinCompatRadioButton>(R.id.iu_three)
        three.setText(IToDoConfig.getThirdQuadrantTitle())

        val four = findViewById<SkinCompatRadioButton>(R.id.iu_four)
        four.setText(IToDoConfig.getFourthQuadrantTitle())

        // Checks the button for the starting mIu in the group that holds it. This fires that
        // group's listener, which sets mIu to the same value and clears the other group.
        if (mIu == ToDoItem.IMPORTANTANDURGENT) {
            findViewById<SkinCompatRadioGroup>(R.id.iu_group).check(R.id.iu_one)
        } else if (mIu == ToDoItem.IMPORTANT) {
            findViewById<SkinCompatRadioGroup>(R.id.iu_group).check(R.id.iu_two)
        } else if (mIu == ToDoItem.URGENT) {
            findViewById<SkinCompatRadioGroup>(R.id.iu_group_2).check(R.id.iu_three)
        } else if (mIu == ToDoItem.NONE) {
            findViewById<SkinCompatRadioGroup>(R.id.iu_group_2).check(R.id.iu_four)
        }
    }

    /**
     * Builds a new size animator on every resume. When a full-screen start is pending, the switch
     * is deferred with post until layout has run, so the compact size can be measured first.
     */
    override fun onResume() {
        super.onResume()
        // The argument is not read; the animator's direction comes from mToFullScreen.
        initWindowSize(isFull)
        if (isFull) {
            // Measures the compact container, then makes it fill the window at once with no
            // animation, and shows all sections.
            findViewById<LinearLayout>(R.id.show_item_container).post(object : Runnable {
                override fun run() {
                    smallWidth = findViewById<LinearLayout>(R.id.show_item_container).width
                    smallHeight = findViewById<LinearLayout>(R.id.show_item_container).height
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.gravity = Gravity.CENTER
                    findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                    // Sets mToFullScreen true so the next enlarge tap animates back to compact,
                    // then clears isFull so later resumes skip this.
                    mToFullScreen = isFull
                    isFull = false
                    findViewById<VerticalStretchGroup>(R.id.group).showAll()
                }
            })
        }
    }

    /**
     * Replaces mFullScreenAnimator with a 300 ms animation from 0 to 1. Its listener resizes
     * show_item_container between the small size and the window size on each frame.
     * updateWindowSize starts it, so this must run before any enlarge tap.
     */
    private fun initWindowSize(fullScreen: Boolean) {
        mFullScreenAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300)
        mFullScreenAnimator!!.removeAllUpdateListeners()
        mFullScreenAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            // Set once the fraction reaches 0.5 and cleared when a run starts at 0.
            internal var hasChangeIcon = false
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val fraction = animation.animatedFraction
                if (fraction == 0f) {
                    hasChangeIcon = false
                }
                // Growing: size = window − (window − small) × (1 − fraction). With window width
                // 1080 and small width 900, fraction 0.5 gives 1080 − 90 = 990.
                if (mToFullScreen) {
                    if (fraction >= 0.5 && !hasChangeIcon) {
                        hasChangeIcon = true
                    }
                    findViewById<LinearLayout>(R.id.show_item_container).measure(2, 2)
                    // At the end the container switches to MATCH_PARENT instead of the computed
                    // size, so later window changes are followed.
                    if (fraction == 1f) {
                        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                        val finalHeight = findViewById<LinearLayout>(R.id.show_item_container).height
                        Log.d("aiav2", "finalHeight:$finalHeight")
                    } else {
                        // Both width and height are interpolated, centred in the FrameLayout.
                        val params = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * (1 - fraction)).toInt(), windowHeight - ((windowHeight - smallHeight) * (1 - fraction)).toInt())
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                    }
                } else {
                    // Shrinking: size = window − (window − small) × fraction. At 0.5 with 1080 and
                    // 900 this gives 990 again, going the other way.
                    if (fraction >= 0.5) {
                        hasChangeIcon = true
                    }
                    // The last frame keeps the compact width but sets WRAP_CONTENT height, so the
                    // container fits its content instead of the measured small height.
                    if (fraction == 1f) {
                        val params = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * fraction).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                    } else {
                        val params = FrameLayout.LayoutParams(windowWidth - ((windowWidth - smallWidth) * fraction).toInt(), windowHeight - ((windowHeight - smallHeight) * fraction).toInt())
                        params.gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.show_item_container).layoutParams = params
                    }
                }
            }

        })
    }

    /**
     * Records the new direction, measures the compact size when leaving it, refreshes the
     * full-screen height and starts the animator built in initWindowSize.
     */
    private fun updateWindowSize(toFullScreen: Boolean) {
        mToFullScreen = toFullScreen
        // The compact size is captured only when growing, while the container still has its small
        // size; when shrinking, the values captured earlier are used.
        if (toFullScreen) {
            smallWidth = findViewById<LinearLayout>(R.id.show_item_container).width
            smallHeight = findViewById<LinearLayout>(R.id.show_item_container).height
        }
        // 以窗口可见区域的高度作为全屏高度。
        val outRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(outRect)
        windowHeight = outRect.height()
        // Throws if called before initWindowSize has created the animator; onResume runs before
        // any click can reach here.
        mFullScreenAnimator!!.start()
    }
}
