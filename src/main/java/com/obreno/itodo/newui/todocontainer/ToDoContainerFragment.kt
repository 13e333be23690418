/*
 * Hosts the to-do main page: a top navigator swaps a four-quadrant or time-axis child fragment
 * into a container, and a collapsible month calendar narrows those children to one day. The shared
 * state is the pair mStartTime/mEndTime, where 0 means "no date filter". The calendar toggle and
 * day clicks set this pair, and it is passed to each BaseToDoFragment.refresh and read by the add
 * button. onViewCreated registers for EventBus, then builds the navigator and its menu, the
 * permission tips banner and the calendar adapter in that order. Sync events reload every child,
 * and onDestroy unregisters and clears the cached instance.
 */
package com.obreno.itodo.newui.todocontainer

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.obreno.itodo.R
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.database.DBControllerNew
import com.obreno.itodo.database.SharedPreferencesManager
import com.obreno.itodo.mainpage.calendarpage.CalendarFragment
import com.obreno.itodo.mainpage.fourquadrantpage.FourQuadrantFragment
import com.obreno.itodo.mainpage.timeaxispage.TimeAxisFragment
import com.obreno.itodo.utils.JumpUtils
import com.obreno.library.base.BaseSharedPreferencesManager
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.calendar.CaledarAdapter
import com.obreno.library.calendar.CalendarBean
import com.obreno.library.calendar.CalendarDateView
import com.obreno.library.calendar.CalendarUtil
import com.obreno.library.calendar.CalendarView
import com.obreno.library.eventbus.SyncAndPulledEvent
import com.obreno.library.fragment.BaseFragment
import com.obreno.library.fragment.BaseToDoFragment
import com.obreno.library.permission.CheckPermissionUtils
import com.obreno.library.permission.RomUtil
import com.obreno.library.utils.ChangeColorThemeManager
import com.obreno.library.widget.topnavigator.TopNavigatiorView
import com.obreno.library.widget.topnavigator.TopNavigatorItem

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToDoContainerFragment : BaseFragment() {
    /**
     * Start of the selected day in epoch millis. 0 means no day is selected, and the add button
     * then opens the plain add screen.
     */
    private var mStartTime: Long = 0
    /**
     * End of the selected day, always set and reset together with mStartTime.
     */
    private var mEndTime: Long = 0
    
    /**
     * Casts the host to AppCompatActivity and force-unwraps its support action bar, so the host
     * must be an AppCompatActivity that has one, or this throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as AppCompatActivity).supportActionBar!!.hide()
        return inflater.inflate(R.layout.fragment_todo_container, null)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // EventBus throws if the same subscriber registers twice, so the check lets onViewCreated
        // run again for a re-created view without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The navigator is built first because it attaches the menu view that holds the header
        // date views, and initMenuDate only runs after refreshMenu has been given that menu.
        initTopNavigators()
        checkShowMainTips()
        initCalendar()
    }
    
    /**
     * Runs on the main thread because refresh touches child fragments and their views. Any
     * sync-and-pull event reloads every child without a date range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SyncAndPulledEvent) {
        refresh()
    }
    
    /**
     * Registration happens in onViewCreated but unregistration only here. The identity check
     * clears the cached singleton only when it is this instance, so a newer cached one is not
     * dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (instance === this) {
            instance = null
        }
    }
    
    /**
     * Navigator entries in display order, rebuilt on every initTopNavigators call.
     */
    protected lateinit var topNavigatorItems: Array<TopNavigatorItem>
    
    /**
     * Rebuilds the navigator and menu from scratch and resets the date range to 0. It also runs
     * again from the recovery runnable when the navigator reports a null fragment.
     */
    fun initTopNavigators() {
        mStartTime = 0
        mEndTime = 0
        
        //第一个模块，四象限
        val fourQuadrantItem = TopNavigatorItem()
        fourQuadrantItem.title = "四象限"
        fourQuadrantItem.fragment = FourQuadrantFragment.newInstance()
    
        //第二个模块，时间轴
        val timeAxisItem = TopNavigatorItem()
        timeAxisItem.title = "时间轴"
        timeAxisItem.fragment = TimeAxisFragment.newInstance()
    
        //第三个模块，日历
        val calendarItem = TopNavigatorItem()
        calendarItem.title = "日历"
        calendarItem.fragment = CalendarFragment.newInstance()
        calendarItem.colorMode = 1
    
        //展示顺序
        if (SharedPreferencesManager.getSettingMainPageTimeAxisFirst()) {
            topNavigatorItems = arrayOf(
                timeAxisItem,
                fourQuadrantItem
            )
        } else {
            topNavigatorItems = arrayOf(
                fourQuadrantItem,
                timeAxisItem
            )
        }
    
        val topNavigatorView: TopNavigatiorView = requireView().findViewById(R.id.top_navigator_container)
        topNavigatorView.setData(topNavigatorItems, object : TopNavigatiorView.OnTopNavigatorListener {
            override fun onItemSelected(title: String?, fragment: Fragment?) {
                // Skips the selection while the activity is finishing or either fragment manager
                // is destroyed, because a transaction then cannot be committed.
                if (activity!!.isFinishing || fragmentManager!!.isDestroyed || childFragmentManager.isDestroyed) {
                    return
                }
                
                // A null fragment triggers a full rebuild. Posting it defers initTopNavigators and
                // selectDefault until this callback has returned, instead of re-entering setData
                // from inside its own listener.
                if (fragment == null) {
                    // fragment为空，重新设置
                    val recoverRunnable = Runnable {
                        initTopNavigators()
                        (requireView().findViewById<TopNavigatiorView>(R.id.top_navigator_container).selectDefault())
                    }
                    requireView().findViewById<TopNavigatiorView>(R.id.top_navigator_container).post(recoverRunnable)
                    return
                }
                
                // commitAllowingStateLoss lets the swap go through even after state has been
                // saved, where commit would throw. The swap may then be lost on restore.
                childFragmentManager.beginTransaction().replace(R.id.todo_fragment_container, fragment!!)
                    .commitAllowingStateLoss()
                // The newly shown child gets the current range at once, so it matches whether the
                // calendar is open.
                if (fragment is BaseToDoFragment) {
                    fragment!!.refresh(mStartTime, mEndTime)
                }
            }
        })
    
        val inflater = LayoutInflater.from(context)
        // The menu view is inflated without a parent and attached later through refreshMenu.
        val menuView = inflater.inflate(R.layout.menu_view_todo_container, null)
    
        (menuView.findViewById<View>(R.id.calendar_tag_bg)).setBackground(ChangeColorThemeManager.newInstance().getSingleTextBGDrawable())
        // Toggles the calendar panel. Opening it filters to today; closing it removes the filter.
        // Only the child currently in the container is refreshed.
        menuView.findViewById<View>(R.id.ic_calendar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val fragment =
                    childFragmentManager.findFragmentById(R.id.todo_fragment_container)
        
                // Opening path: shows the calendar and its weekday title row, reloads calendar
                // data, sets the range to today's start and end, and relabels the button to offer
                // going back to all items.
                if (requireView().findViewById<CalendarDateView>(R.id.calendarDateView).visibility == View.GONE) {
                    requireView().findViewById<CalendarDateView>(R.id.calendarDateView).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.calendar_day_title_text_container).visibility =
                        View.VISIBLE
                    requireView().findViewById<CalendarDateView>(R.id.calendarDateView).initData()
                    mStartTime = BaseTimeUtils.getTodayStartTime()
                    mEndTime = BaseTimeUtils.getTodayEndTime()
                    requireView().findViewById<TextView>(R.id.ic_calendar_desc).text = 
                        resources.getString(R.string.todo_container_menu_calendar_to_all)
                } else {
                    // Closing path: hides the calendar, resets the range to 0 and restores the
                    // header to today's date, even if another day was selected.
                    requireView().findViewById<CalendarDateView>(R.id.calendarDateView).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.calendar_day_title_text_container).visibility =
                        View.GONE
                    mStartTime = 0
                    mEndTime = 0
        
                    initMenuDate()
                    requireView().findViewById<TextView>(R.id.ic_calendar_desc).text = 
                        resources.getString(R.string.todo_container_menu_calendar_to_calendar)
                }
        
                // Other children are not refreshed here. They receive the range when selected,
                // through onItemSelected.
                if (fragment != null && fragment is BaseToDoFragment) {
                    fragment!!.refresh(mStartTime, mEndTime)
                }
            }
        })
        menuView.findViewById<View>(R.id.ic_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no selected day, opens the plain add screen; otherwise passes the start of
                // the selected day, e.g. that day's midnight millis, as the new item's start time.
                if (mStartTime == 0L) {
                    JumpUtils.jumpToAddItemActivityV2(context)
                } else {
                    JumpUtils.jumpToAddItemActivityV2WithStartTime(context, mStartTime)
                }
            }
        })
        val menuContainerView: TopNavigatiorView = requireView().findViewById(R.id.top_navigator_container)
        menuContainerView.refreshMenu(menuView)
    
        initMenuDate()
    }
    
    /**
     * Fills the menu header from the current time: the day of month with two digits (7 becomes
     * "07"), the weekday text and the year-month text. Used at setup and when the calendar closes.
     */
    private fun initMenuDate(){
        val calendar = BaseTimeUtils.generateCalendar()
        calendar.timeInMillis = System.currentTimeMillis()
    
        val menu_day = requireView().findViewById<TextView>(R.id.menu_day)
        menu_day.text = String.format("%02d", calendar[Calendar.DAY_OF_MONTH])
    
        val menu_week = requireView().findViewById<TextView>(R.id.menu_week)
        menu_week.text = BaseTimeUtils.getWeekStr(calendar.timeInMillis)
        
        val menu_year_month = requireView().findViewById<TextView>(R.id.menu_year_month)
        menu_year_month.text = BaseTimeUtils.getStringYearMonth(calendar.timeInMillis)
    }
    
    /**
     * Calls the argument-free refresh on every attached BaseToDoFragment child, not just the
     * visible one, and passes no date range.
     */
    override fun refresh() {
        for (child in childFragmentManager.fragments) {
            if (child is BaseToDoFragment) {
                child.refresh()
            }
        }
    }
    
    /**
     * Shows at most one banner. The notification-permission tip wins and returns early, so the
     * MIUI lock-screen tip appears only when notifications are already enabled.
     */
    private fun checkShowMainTips() {
        if (!CheckPermissionUtils.isNotificationEnabled(context)) {
            val tips: String = getString(R.string.rights_warning_tips)
            showMainTips(tips,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        CheckPermissionUtils.openPush(activity)
                    }
                })
            return
        }
        
        //检测是否miui并且没有锁屏显示权限
        if (RomUtil.isMiui() && !BaseSharedPreferencesManager.getHasMiuiLockScreenPermission()) {
            val tips: String = getString(R.string.rights_check_lock_screen_tips)
            showMainTips(tips,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        CheckPermissionUtils.jumpToMiuiLockScreenPermission(activity)
                    }
                })
        }
    }
    
    /**
     * Clicking the banner runs the optional listener first and then hides the banner. With a null
     * listener, a click only dismisses it.
     */
    protected fun showMainTips(tips: String, onClickListener: View.OnClickListener?) {
        requireView().findViewById<LinearLayout>(R.id.main_tips_container).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (onClickListener != null) {
                    onClickListener.onClick(v)
                }
                requireView().findViewById<LinearLayout>(R.id.main_tips_container).visibility = View.GONE
            }
        })
        requireView().findViewById<TextView>(R.id.main_tips_text).text = tips
        requireView().findViewById<LinearLayout>(R.id.main_tips_container).visibility = View.VISIBLE
    }
    
    lateinit var mCaledarAdapter: CaledarAdapter
    
    /**
     * Installs the day-cell adapter and the day-click listener. The log counters are captured by
     * the adapter closures and add up across all getView calls for the life of this adapter, so
     * each logged value is a running total, not a per-cell time.
     */
    private fun initCalendar() {
        //日历加载耗时统计
        var logIndex = 0
        var logTime1: Long = 0
        var logTime3: Long = 0
        var logTime4: Long = 0
        var logTime5: Long = 0
        var logTime6: Long = 0
        var logInitDotTime: Long = 0
        
        // The query result is not kept here; the call only runs before the adapter is set.
        DBControllerNew.newInstance().queryNotFinishDataAll()
        //初始化之前先预加载一下数据
        requireView().findViewById<CalendarDateView>(R.id.calendarDateView).setAdapter(object : CaledarAdapter {
            // Recycles cells: a view and holder are created only when none is passed in. The day
            // label is set at once, while dot lookup and the per-day database query are posted to
            // run after the view is returned.
            override fun getView(view: View?, parent: ViewGroup?, bean: CalendarBean): View {
                var tmpView: View? = view
                val start = System.currentTimeMillis()
                var holder: CalendarViewHolder? = null
                if (tmpView == null) {
                    logIndex++
                    Log.d("test_calendar_time", "logIndex:" + logIndex)
                    tmpView = LayoutInflater.from(context).inflate(R.layout.item_calendar_new, null)
                    holder = CalendarViewHolder()
                    holder.titleText = tmpView.findViewById(R.id.text)
                    tmpView!!.tag = holder
                }
                logTime5 += System.currentTimeMillis() - start
                Log.d("test_calendar_time", "logTime5:" + logTime5)
    
                // The holder is always read back from the tag, which covers both new and recycled
                // views.
                holder = tmpView!!.tag as CalendarViewHolder
                // A recycled cell still shows the dots of its previous day. They are hidden here
                // until the posted runnable recomputes them. The flag guards against reading dot
                // fields that were never assigned.
                if (holder.hasInitDot) {
                    holder.dotOne.setVisibility(View.INVISIBLE)
                    holder.dotTwo.setVisibility(View.INVISIBLE)
                    holder.dotThree.setVisibility(View.INVISIBLE)
                    holder.dotFour.setVisibility(View.INVISIBLE)
                }
    
                val finalHolder = holder
                val titleText = finalHolder.titleText
                logTime3 += System.currentTimeMillis() - start
                Log.d("test_calendar_time", "logTime3:" + logTime3)
    
    
                //初始化日期文字列表
                val calendar = BaseTimeUtils.generateCalendar()
                calendar.timeInMillis = System.currentTimeMillis()
                // Calendar.MONTH is zero-based while bean.moth is compared one-based, hence the
                // +1. For March, bean.moth 3 matches 2 + 1, and today's cell shows the "today"
                // character instead of its number.
                if (bean.year == calendar[Calendar.YEAR] && bean.moth == calendar[Calendar.MONTH] + 1 && bean.day == calendar[Calendar.DAY_OF_MONTH]) {
                    titleText.text = "今"
                } else {
                    titleText.text = "" + bean.day
                }
    
                // A nonzero mothFlag marks a day outside the displayed month, which gets the
                // secondary text style.
                if (bean.mothFlag != 0) {
                    titleText.setTextAppearance(context, R.style.CalendarItemSecond)
                } else {
                    titleText.setTextAppearance(context, R.style.CalendarItemNormal)
                }
                logTime6 += System.currentTimeMillis() - start
                Log.d("test_calendar_time", "logTime6:" + logTime6)
    
    
                // The first run for a holder looks up and caches the four dot views. Every run
                // then queries that day's unfinished items and sets the dots. Because the work is
                // posted, a recycled cell may briefly show no dots.
                tmpView!!.post {
                    //初始化日期点阵列表
                    if (!finalHolder.hasInitDot) {
                        val start1 = System.currentTimeMillis()
    
                        finalHolder.hasInitDot = true
                        finalHolder.dotOne = tmpView!!.findViewById(R.id.dot_one)
                        finalHolder.dotTwo = tmpView!!.findViewById(R.id.dot_two)
                        finalHolder.dotThree = tmpView!!.findViewById(R.id.dot_three)
                        finalHolder.dotFour = tmpView!!.findViewById(R.id.dot_four)
    
                        logInitDotTime += System.currentTimeMillis() - start1
                        Log.d("test_calendar_time", "logTimeInitDot:" + logInitDotTime)
                    }
    
                    val dotOne = finalHolder.dotOne
                    val dotTwo = finalHolder.dotTwo
                    val dotThree = finalHolder.dotThree
                    val dotFour = finalHolder.dotFour
    
                    val start2 = System.currentTimeMillis()
                    // bean.moth is passed one-based; getCalendarShowData subtracts 1 itself.
                    val itemList = getCalendarShowData(bean.year, bean.moth, bean.day)
                    logTime4 += System.currentTimeMillis() - start2
                    Log.d("test_calendar_time", "logTime4:" + logTime4)
    
    
                    // One flag per priority class. Each item sets only the flag matching its iu,
                    // and items whose iu matches none of the four constants set nothing. So an
                    // empty list leaves all four dots hidden.
                    var hasImportantAndUrgent = false
                    var hasImportant = false
                    var hasUrgent = false
                    var hasNone = false
                    for (toDoItem in itemList) {
                        if (toDoItem.iu == ToDoItem.IMPORTANTANDURGENT) {
                            hasImportantAndUrgent = true
                            continue
                        }
    
                        if (toDoItem.iu == ToDoItem.IMPORTANT) {
                            hasImportant = true
                            continue
                        }
    
                        if (toDoItem.iu == ToDoItem.URGENT) {
                            hasUrgent = true
                            continue
                        }
    
                        if (toDoItem.iu == ToDoItem.NONE) {
                            hasNone = true
                            continue
                        }
                    }

                    // The dots map in order to important-and-urgent, important, urgent and none.
                    // INVISIBLE rather than GONE keeps each dot's slot, so the dots do not shift
                    // position.
                    if (hasImportantAndUrgent) {
                        dotOne.setVisibility(View.VISIBLE)
                    } else {
                        dotOne.setVisibility(View.INVISIBLE)
                    }

                    if (hasImportant) {
                        dotTwo.setVisibility(View.VISIBLE)
                    } else {
                        dotTwo.setVisibility(View.INVISIBLE)
                    }

                    if (hasUrgent) {
                        dotThree.setVisibility(View.VISIBLE)
                    } else {
                        dotThree.setVisibility(View.INVISIBLE)
                    }

                    if (hasNone) {
                        dotFour.setVisibility(View.VISIBLE)
                    } else {
                        dotFour.setVisibility(View.INVISIBLE)
                    }

                    // logTime1 is measured from the start of getView, so it also includes the time
                    // the runnable waited in the queue.
                    logTime1 += System.currentTimeMillis() - start
                    Log.d("test_calendar_time", "logTime1:" + logTime1)
                }
    
                return tmpView!!
            }
        });
    
        requireView().findViewById<CalendarDateView>(R.id.calendarDateView)
            .setOnItemClickListener(object : CalendarView.OnItemClickListener {
                override fun onItemClick(
                    v: View?,
                    position: Int,
                    bean: CalendarBean
                ) {
                    // Converts the one-based month to zero-based and builds local midnight of the
                    // tapped day. The header is updated before any child checks.
                    val calendar = getCalendarFromYMD(bean.year, bean.moth - 1, bean.day)
                    val menu_day = requireView().findViewById<TextView>(R.id.menu_day)
                    menu_day.text = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))
                    val menu_week = requireView().findViewById<TextView>(R.id.menu_week)
                    menu_week.text = BaseTimeUtils.getWeekStr(calendar.timeInMillis)
                    val menu_year_month = requireView().findViewById<TextView>(R.id.menu_year_month)
                    menu_year_month.text = BaseTimeUtils.getStringYearMonth(calendar.timeInMillis)
                    
                    val fragment: Fragment? =
                        childFragmentManager.findFragmentById(R.id.todo_fragment_container)
                    // The range is changed only when the visible child is a BaseToDoFragment.
                    // Otherwise the header changes but mStartTime and mEndTime keep their values.
                    if (fragment != null && fragment is BaseToDoFragment) {
                        // With the calendar open, the range becomes the tapped day's midnight
                        // through that day's end. If it is closed, the range is cleared to 0.
                        if (requireView().findViewById<CalendarDateView>(R.id.calendarDateView).visibility == View.VISIBLE) {
                            mStartTime = calendar.timeInMillis
                            mEndTime = BaseTimeUtils.getSomeDayEndTime(calendar.timeInMillis)
                        } else {
                            mStartTime = 0
                            mEndTime = 0
                        }
                        fragment!!.refresh(mStartTime, mEndTime)
                    }
                }
            }
            )
        
        CalendarUtil.getYMD(Date())
    }
    
    /**
     * Redraws the calendar only while it is visible, so its dots pick up items changed on other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<CalendarDateView>(R.id.calendarDateView).visibility == View.VISIBLE) {
            requireView().findViewById<CalendarDateView>(R.id.calendarDateView).refresh()
        }
    }
    
    /**
     * Takes a one-based month: month 3 becomes Calendar.MONTH 2. Returns the unfinished items
     * between that day's start and end.
     */
    fun getCalendarShowData(year: Int, month: Int, day: Int): List<ToDoItem> {
        val calendar = getCalendarFromYMD(year, month - 1, day)
        return DBControllerNew.newInstance().queryAllDataWithDateNotFinished(BaseTimeUtils.getSomeDayStartTime(calendar.timeInMillis), BaseTimeUtils.getSomeDayEndTime(calendar.timeInMillis))
    }
    
    /**
     * Expects a zero-based month. Zeroing the hour through millisecond fields yields midnight of
     * that day in the calendar's zone.
     */
    private fun getCalendarFromYMD(year: Int, month: Int, day: Int): Calendar {
        val calendar = BaseTimeUtils.generateCalendar()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DATE, day)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
            
        return calendar
    }
    
    //优化日历显示的Holder
    class CalendarViewHolder() {
        /**
         * Assigned when a cell view is first created, so it is always set before getView reads it.
         */
        lateinit var titleText: TextView
        lateinit var chinaText: TextView
        
        /**
         * Stays false until the posted runnable has looked up the dot views. The dot fields are
         * lateinit and must not be read while this is false.
         */
        var hasInitDot: Boolean
        lateinit var dotOne: View
        lateinit var dotTwo: View
        lateinit var dotThree: View
        lateinit var dotFour: View
        
        init {
            hasInitDot = false
        }
    }
    
    companion object {
        /**
         * The cached instance returned by newInstance; onDestroy clears it only when it still
         * points to the destroyed fragment.
         */
        private var instance: ToDoContainerFragment? = null
        @JvmStatic
        fun newInstance(): ToDoContainerFragment {
            // Every call after the first returns the same cached instance until that instance is
            // destroyed.
            if (instance == null){
                instance = ToDoContainerFragment()
            }
            return instance!!
        }
    }
}
