/*
 * Advances recurring to-do items into fresh copies once a new day, week, month or year has begun,
 * and fills in the signed-in user's email on stored records that lack one. check() runs one loop
 * check and the email backfill, then schedules the loop check for the next day start and daily
 * after that. The no-argument checkToDoLoop asks IToDoServiceManager on a new thread whether a
 * loop is due and, if so, runs checkToDoLoop(false) on the UI thread. That method is gated by the
 * last-check day and a one-minute repeat guard, both timestamps kept in SharedPreferencesManager,
 * and it stores the new last-check time when it finishes.
 */
package com.obreno.itodo.check;

import android.text.TextUtils;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.score.MyScoreManager;
import com.obreno.itodo.service.IToDoServiceManager;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.interfaces.ICheck;
import com.obreno.library.utils.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ToDoCheck implements ICheck {

    /**
     * One day in milliseconds, 86,400,000; it serves both as the timer period and to reach
     * tomorrow's day start.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * 检测并循环事项(包括各种周期事项和普通每日事项)
     */
    public static synchronized void checkToDoLoop() {
        // The loop-data check runs off the calling thread; synchronized here covers only starting
        // that thread, not the loop work it triggers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (IToDoServiceManager.checkNeedToLoop(IToDoServiceManager.getLoopCheckData())) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passing false keeps the day and one-minute gates in force even when
                            // the service data says a loop is due.
                            ToDoCheck.checkToDoLoop(false);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Processes each group of loop types whose period has rolled over since the stored last-check
     * time. In each group, qualifying items are marked expired with their version incremented,
     * copies from db.cloneToDoItems are inserted, and the originals are then updated in one batch.
     * Each unfinished item that expires costs one score deduction for its type. isForce skips both
     * gates and uses 0 as the previous time, so every period differs from now and all groups are
     * processed.
     */
    public static synchronized void checkToDoLoop(boolean isForce) {
        if (!isForce) {
            // getNeedToCheck is tested first, so isCheckRepeat records a start time only on calls
            // that have already reached a new day.
            if (!ToDoCheck.getNeedToCheck()) {
                return;
            }
            if (isCheckRepeat()) {
                return;
            }
        }
        List<ToDoItem> mToDoItemList;

        DBController db = DBController.newInstance();

        long mPreviousTime = SharedPreferencesManager.getLastCheckTime();
        // Example: a forced run when the last check was earlier today still sees isSameDate(0,
        // now) as false, so the day-change groups run again.
        if (isForce) {
            mPreviousTime = 0;
        }
        // One timestamp serves every comparison, the login score and the stored last-check time,
        // so all groups are judged against the same instant.
        long mCurrentTime = System.currentTimeMillis();

        // 获取用户登录天数的经验
        MyScoreManager.updateLoginScore(mCurrentTime);

        // 检测每日循环事项
        if (!BaseTimeUtils.isSameDate(mPreviousTime, mCurrentTime)) {
            // 普通的每日事项的检测
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_DAILY);
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                // Walks backwards so that remove(i) never shifts an index still to be visited;
                // after the loop the list holds only items to expire and copy.
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    // Items created on the current day are still current, and items for which
                    // checkNeedToLoopWithLoopNumberAndTimes returns false are not repeated; both
                    // are dropped from the list and left untouched in the database.
                    if (BaseTimeUtils.isSameDate(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    // Only unfinished items cost score; finished ones are still expired and
                    // copied.
                    if (!mItem.getHasFinished()) {
                        SharedPreferencesManager.reduceScoreDailySugar();
                    }
                    // These changes reach the database only through the batch update below, not
                    // one write per item.
                    mItem.setExpired(true);
                    mItem.setVersion(mItem.getVersion() + 1);
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    // Clones are built only from the items that survived filtering; a list emptied
                    // by the loop skips both database writes.
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }

            // 周循环事项的检测
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_WEEK_DAILY);
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    if (BaseTimeUtils.isSameDate(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    // Unlike the plain daily group, an item here with no loop times list is
                    // dropped: it is neither expired, copied nor charged.
                    if (CollectionUtils.isEmpty(mItem.getLoopTimesList())) {
                        mToDoItemList.remove(i);
                    } else {
                        if (!mItem.getHasFinished()) {
                            SharedPreferencesManager.reduceScoreDailySugar();
                        }
                        mItem.setExpired(true);
                        mItem.setVersion(mItem.getVersion() + 1);
                    }
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }

            // 月循环事项的检测
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_MONTH_DAILY);
            // Month-daily items follow the week-daily rules: items created today, items past their
            // loop limit and items without loop times are skipped.
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    if (BaseTimeUtils.isSameDate(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    if (CollectionUtils.isEmpty(mItem.getLoopTimesList())) {
                        mToDoItemList.remove(i);
                    } else {
                        if (!mItem.getHasFinished()) {
                            SharedPreferencesManager.reduceScoreDailySugar();
                        }
                        mItem.setExpired(true);
                        mItem.setVersion(mItem.getVersion() + 1);
                    }
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }

            // 年循环事项的检测
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_YEAR_DAILY);
            // Year-daily items use the same filter and the same daily score deduction as the two
            // groups above.
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    if (BaseTimeUtils.isSameDate(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    if (CollectionUtils.isEmpty(mItem.getLoopTimesList())) {
                        mToDoItemList.remove(i);
                    } else {
                        if (!mItem.getHasFinished()) {
                            SharedPreferencesManager.reduceScoreDailySugar();
                        }
                        mItem.setExpired(true);
                        mItem.setVersion(mItem.getVersion() + 1);
                    }
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }
        }

        // 检测工作日循环事项
        if (!BaseTimeUtils.isSameDate(mPreviousTime, mCurrentTime)) {
            // Workday items use the same day-change condition as the block above but charge
            // reduceScoreWorkerDailySugar for unfinished items.
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_WORKER_DAILY);
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    if (BaseTimeUtils.isSameDate(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    if (!mItem.getHasFinished()) {
                        SharedPreferencesManager.reduceScoreWorkerDailySugar();
                    }
                    mItem.setExpired(true);
                    mItem.setVersion(mItem.getVersion() + 1);
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }
        }

        // 检测每周循环事项
        if (!BaseTimeUtils.isSameWeek(mPreviousTime, mCurrentTime)) {
            // Weekly items run only when the week has changed since the last check, and an item
            // created in the current week is kept rather than copied.
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_WEEKLY);
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    if (BaseTimeUtils.isSameWeek(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    if (!mItem.getHasFinished()) {
                        SharedPreferencesManager.reduceScoreWeeklySugar();
                    }
                    mItem.setExpired(true);
                    mItem.setVersion(mItem.getVersion() + 1);
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }
        }

        // 检测每月循环事项
        if (!BaseTimeUtils.isSameMonth(mPreviousTime, mCurrentTime)) {
            // Monthly items follow the same pattern with isSameMonth for both the gate and the
            // per-item skip, charging reduceScoreMonthlySugar.
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_MONTHLY);
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    if (BaseTimeUtils.isSameMonth(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    if (!mItem.getHasFinished()) {
                        SharedPreferencesManager.reduceScoreMonthlySugar();
                    }
                    mItem.setExpired(true);
                    mItem.setVersion(mItem.getVersion() + 1);
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }
        }

        // 检测每年循环事项
        if (!BaseTimeUtils.isSameYear(mPreviousTime, mCurrentTime)) {
            // Yearly items use isSameYear for both the gate and the per-item skip, charging
            // reduceScoreYearlySugar.
            mToDoItemList = db.getDataWithLoopTypeForLoop(ToDoItem.TYPE_YEARLY);
            if (!CollectionUtils.isEmpty(mToDoItemList)) {
                for (int i = mToDoItemList.size() - 1; i >= 0; i--) {
                    ToDoItem mItem = mToDoItemList.get(i);
                    if (BaseTimeUtils.isSameYear(mItem.getCreateTime(), mCurrentTime)
                            || !ToDoItemUtils.checkNeedToLoopWithLoopNumberAndTimes(mItem)) {
                        mToDoItemList.remove(i);
                        continue;
                    }
                    if (!mItem.getHasFinished()) {
                        SharedPreferencesManager.reduceScoreYearlySugar();
                    }
                    mItem.setExpired(true);
                    mItem.setVersion(mItem.getVersion() + 1);
                }
                if (!CollectionUtils.isEmpty(mToDoItemList)) {
                    List<ToDoItem> mCloneItems = db.cloneToDoItems(mToDoItemList);
                    // 先插入克隆出的新事项
                    db.insertToDoItemInTx(mCloneItems);
                    // 最后再统一修改在之前的事项，可以减少很多次数据库连接的操作，如果上面循环的时候修改就会有很多次操作
                    db.updateToDoItenInTx(mToDoItemList);
                }
            }
        }

        // Written only after every group is processed; a run that throws earlier leaves the old
        // time, so a later call on the same day still passes getNeedToCheck.
        SharedPreferencesManager.setLastCheckTime(mCurrentTime);

        // The same time goes to IToDoServiceManager, whose loop-check data the no-argument
        // checkToDoLoop reads to decide whether to run at all.
        IToDoServiceManager.updateLoopCheckData(mCurrentTime);

        // Shown after every completed run, forced ones included, even when no item was copied.
        Toast.makeText(AppUtils.getApplicationContext(), "各循环类型事项已更新", Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares the day start of the last check with today's, so any call on another calendar day
     * returns true. Example: a last check at 23:59 and a call at 00:01 the next day give two
     * different day starts, so true; checks at 08:00 and 21:00 of one day give false. Only
     * inequality is tested, so a stored time on a later day also returns true.
     */
    public static boolean getNeedToCheck() {
        // 获取上次检测的时间
        long mTimeForLastCheck = SharedPreferencesManager.getLastCheckTime();
        return BaseTimeUtils.getSomeDayStartTime(mTimeForLastCheck)
                != BaseTimeUtils.getSomeDayStartTime(System.currentTimeMillis());
    }

    /**
     * 距上次开始检测不足一分钟时视为重复检测
     */
    private static synchronized boolean isCheckRepeat() {
        long mCurrentTime = System.currentTimeMillis();
        // Elapsed time since the last recorded start, which may be negative if the device clock
        // was moved back.
        long mTimeSinceLastStartCheck = mCurrentTime - SharedPreferencesManager.getLastStartCheckTime();
        // 用户修改手机当前时间之后可能会有问题
        if (0 <= mTimeSinceLastStartCheck && mTimeSinceLastStartCheck < 60 * 1000) {
            // Example: a start stored at 10:00:00 and a call at 10:00:30 give 30,000 ms, under
            // 60,000, so this is a repeat; the stored start is not moved, so the window runs from
            // the first start, not the latest attempt.
            return true;
        }
        // Reached for gaps of a minute or more and for negative gaps, which reset the stored start
        // instead of blocking.
        SharedPreferencesManager.setLastStartCheckTime(mCurrentTime);
        return false;
    }

    /**
     * 对用户邮箱进行托底
     */
    public static void updateUserEmail() {
        // Nothing is backfilled without a signed-in user; the current user is read again below
        // after the database query.
        if (null == AVUser.getCurrentUser()) {
            return;
        }
        /**事项的托底*/
        List<ToDoItem> mToDoItems = DBController.newInstance().queryAll();
        String mUserEmail = AVUser.getCurrentUser().getEmail();
        if (!CollectionUtils.isEmpty(mToDoItems)) {
            // An empty list leaves only the exchange items below to fill in.
            for (int i = mToDoItems.size() - 1; i >= 0; i--) {
                ToDoItem mItem = mToDoItems.get(i);
                // Records that already carry an email are taken out of the list, so the batch
                // update writes only the ones filled in here.
                if (TextUtils.isEmpty(mItem.getUserEmail())) {
                    mItem.setUserEmail(mUserEmail);
                } else {
                    mToDoItems.remove(mItem);
                }
            }
            // If every item already had an email the list is empty here, yet the update call is
            // still made.
            DBController.newInstance().updateToDoItenInTx(mToDoItems);
        }

        /**兑换事项的托底*/
        List<ScoreExchangeItem> mScoreExchangeItems = ScoreExchangeDBController.newInstance().queryAll();
        // An empty exchange table ends the method; the to-do backfill above has already been
        // written.
        if (CollectionUtils.isEmpty(mScoreExchangeItems)) {
            return;
        }
        for (int i = mScoreExchangeItems.size() - 1; i >= 0; i--) {
            ScoreExchangeItem mItem = mScoreExchangeItems.get(i);
            if (TextUtils.isEmpty(mItem.getUserEmail())) {
                mItem.setUserEmail(mUserEmail);
            } else {
                mScoreExchangeItems.remove(mItem);
            }
        }
        // Exchange items are written with updateScoreExchangeItemInTxForUpload, not the plain
        // batch update used for to-do items.
        ScoreExchangeDBController.newInstance().updateScoreExchangeItemInTxForUpload(mScoreExchangeItems);
    }

    @Override
    public void check() {
        // 被打开的时候检测一次
        ToDoCheck.checkToDoLoop();
        // 托底
        ToDoCheck.updateUserEmail();
        // 使用定时器，每天0点检测一次
        Timer mTimer = new Timer();
        // Example: at 22:00, getSomeDayStartTime(now + DAY) is the next midnight, so the first
        // timed run is two hours away and later ones follow every 86,400,000 ms.
        long mCurrentTime = System.currentTimeMillis();
        // Timer.schedule with a period repeats with fixed delay, so a late run pushes the
        // following ones later; the Timer lives only in this local variable and nothing here
        // cancels it.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Calls the no-argument form, which only starts a thread, so the timer thread
                // returns at once and any loop work then runs on the UI thread.
                checkToDoLoop();
            }
        }, BaseTimeUtils.getSomeDayStartTime(mCurrentTime + DAY) - mCurrentTime, DAY);
    }

}
