/*
 * Draws a translucent lock-screen panel with a live clock, today's item counts and a timeline of
 * items that start today. The constructor loads the counts and timeline once. The first draw
 * starts a timer that posts to the UI thread every 100 ms. Each tick updates the clock, reloads
 * counts and timeline when the date has changed, and advances the timeline. Detaching from the
 * window cancels the timer, and the next draw starts a new one.
 */
package com.obreno.itodo.widget.finishAndTime;

import android.content.Context;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统锁屏界面
 */

public class LockScreenView extends LinearLayout {


    private Context mContext;

    private TextView mTime;
    private TextView mDate;
    private TextView mNumCreate;
    private TextView mNumFinished;
    private TextView mNumNotFinished;
    private TextView mNumWarned;
    private TimeLineView mTimeLineView;

    /**
     * Non-null while the 100 ms refresh loop runs; onDraw treats null as the signal to start one.
     */
    private Timer mRefreshTimer;

    private PowerManager mPowerManager;

    /**
     * Time of the last load of counts and timeline data, compared by calendar date to detect a day
     * change.
     */
    private long mLastRefreshDataTime = 0;


    public LockScreenView(Context context) {
        this(context, null);
    }


    public LockScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(mContext.getResources().getColor(R.color.bg_lock_screen));
        // The whole panel, children included, is drawn at 80% opacity.
        setAlpha(0.8f);
        // The layout's children are added to this LinearLayout, so the findViewById calls below
        // search them.
        inflate(mContext, R.layout.widget_lock_screen, this);
        mTime = (TextView) findViewById(R.id.time);
        mDate = (TextView) findViewById(R.id.date);
        mNumCreate = (TextView) findViewById(R.id.num_create);
        mNumFinished = (TextView) findViewById(R.id.num_finished);
        mNumNotFinished = (TextView) findViewById(R.id.num_not_finished);
        mNumWarned = (TextView) findViewById(R.id.num_warned);
        mTimeLineView = (TimeLineView) findViewById(R.id.time_line);
        mNumCreate.setText("新创建：" + DBController.newInstance().getToDoListCreateSizeToday());
        mNumFinished.setText("已完成：" + DBController.newInstance().getToDoListFinishedSizeAllToday());
        mNumNotFinished.setText("未完成：" + DBController.newInstance().getToDoListNotFinishedSizeToday());
        mNumWarned.setText("已提醒：" + DBController.newInstance().getToDoListWarnedSize());
        // Initial data load; after this the timer reloads it only when the day changes.
        mTimeLineView.setData(getItemDatasNeedToShowInTimeLine());
        mLastRefreshDataTime = System.currentTimeMillis();
        Log.d("LockScreenViewInit", mTimeLineView + "");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The refresh timer starts on the first draw, and again on the first draw after a detach
        // stopped it; other draws skip it because mRefreshTimer is then set.
        if (mRefreshTimer == null) {
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops further ticks, and resetting the field to null lets onDraw start a new
        // timer if the view is attached again.
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
    }

    private void refresh() {
        // java.util.Timer runs the task on its own background thread; the first tick comes after
        // 100 ms and the next ones every 100 ms.
        mRefreshTimer = new Timer();
        mRefreshTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // post moves the work onto the view's UI thread, since views may only be changed
                // there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPowerManager == null && mContext != null) {
                            mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                        }
                        // Skips the tick when any view lookup returned null.
                        if (mTime == null
                                || mDate == null
                                || mNumCreate == null
                                || mNumFinished == null
                                || mNumNotFinished == null
                                || mNumWarned == null
                                || mTimeLineView == null) {
                            return;
                        }
                        // 屏幕未点亮时不刷新展示
                        if (mPowerManager != null && !mPowerManager.isScreenOn()) {
                            return;
                        }
                        long currentTime = System.currentTimeMillis();
                        // Formatting on every 100 ms tick keeps the seconds display at most about
                        // 100 ms behind the clock.
                        mTime.setText(BaseTimeUtils.getDateStrFromTimeMillis(currentTime, new SimpleDateFormat("HH:mm:ss")));
                        mDate.setText(
                                BaseTimeUtils.getDateStrFromTimeMillis(currentTime,
                                        new SimpleDateFormat("MM月dd日"))
                                        + " " + BaseTimeUtils.getWeekStr(currentTime));
                        // A day change triggers one reload. With data last loaded at 23:59:59.950
                        // and a tick at 00:00:00.050 the next day, the dates differ, so counts and
                        // timeline are fetched again. The stamp then moves to the new day, so
                        // later ticks skip this block.
                        if (!BaseTimeUtils.isSameDate(mLastRefreshDataTime, currentTime)) {
                            mNumCreate.setText("新创建：" + DBController.newInstance().getToDoListCreateSizeToday());
                            mNumFinished.setText("已完成：" + DBController.newInstance().getToDoListFinishedSizeAllToday());
                            mNumNotFinished.setText("未完成：" + DBController.newInstance().getToDoListNotFinishedSizeToday());
                            mNumWarned.setText("已提醒：" + DBController.newInstance().getToDoListWarnedSize());
                            mTimeLineView.setData(getItemDatasNeedToShowInTimeLine());
                            mLastRefreshDataTime = currentTime;
                        }
                        // Runs on every tick, even when no data was reloaded.
                        mTimeLineView.refresh();
                    }
                });
            }
        }, 100, 100);
    }

    /**
     * Turns each item that starts today into a timeline entry with its title, start time and a
     * colour derived from its iu value. Returns an empty list when the query yields nothing.
     */
    private List<TimeLineView.ItemData> getItemDatasNeedToShowInTimeLine() {
        List<TimeLineView.ItemData> result = new ArrayList<>();

        List<ToDoItem> todoList = DBControllerNew.newInstance().getListStartToday();
        if (CollectionUtils.isEmpty(todoList)) {
            return result;
        }
        for (ToDoItem item : todoList) {
            TimeLineView.ItemData data = new TimeLineView.ItemData();
            data.title = item.getTitle();
            data.time = item.getStartTime();
            data.spotColor = ToDoItemUtils.getColorWithIu(getContext(), item.getIu());
            result.add(data);
        }
        return result;
    }

}
