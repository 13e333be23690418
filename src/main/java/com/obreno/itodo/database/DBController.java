/*
 * Wraps the greenDAO DAOs for to-do items and the two tomato-clock tables behind one lazily
 * created shared instance, and answers the app's list, count and calendar queries. Write paths
 * stamp the user email through checkEmail, raise the item version, write locally first and then
 * push the item to the cloud as an AVObject in the background, but only when the email is verified
 * and isVipCloud holds. A successful upload records the last upload time and reports a sync
 * through WebSocketService. To-do inserts, updates and deletes refresh the alive notification. The
 * clear...Data methods delete local rows and then remove the cloud copies through repeated
 * find-and-delete rounds.
 */
package com.obreno.itodo.database;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.obreno.itodo.FourQuadrantApplication;
import com.obreno.itodo.bean.SubToDoItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockHistoryItem;
import com.obreno.itodo.bean.TomatoClockListItem;
import com.obreno.itodo.greendao.gen.ToDoItemDao;
import com.obreno.itodo.greendao.gen.TomatoClockHistoryItemDao;
import com.obreno.itodo.greendao.gen.TomatoClockListItemDao;
import com.obreno.itodo.service.WebSocketService;
import com.obreno.itodo.sortcontroller.quadrantsort.CalendarSortSPManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.DataTransformUtils;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.itodo.warning.WarningUtils;
import com.obreno.itodo.warning.alarm.IToDoAlarmManager;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.vip.VipManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBController {

    /**
     * Returns the one shared instance and creates it on the first call. Despite the name, every
     * later call returns the same object, so the DAO fields below are read from the application's
     * DaoSession only once.
     */
    public static DBController newInstance() {
        if (instance == null) {
            instance = new DBController();
        }
        return instance;
    }

    /**
     * Each DAO is taken from the application's DaoSession while the instance is built, so the
     * application and its session must be ready before the first newInstance call.
     */
    protected ToDoItemDao mTodoItemDao = FourQuadrantApplication.getInstance().getDaoSession().getToDoItemDao();
    protected TomatoClockListItemDao mTomatoClockListItemDao = FourQuadrantApplication.getInstance().getDaoSession()
            .getTomatoClockListItemDao();
    protected TomatoClockHistoryItemDao mTomatoClockHistoryItemDao = FourQuadrantApplication.getInstance()
            .getDaoSession().getTomatoClockHistoryItemDao();


    /**
     * Tab indexes read by getDataWithTab; any other index falls back to the same list as TAB_ALL.
     */
    protected final static int TAB_ALL = 0;
    protected final static int TAB_FINISHED = 1;
    protected final static int TAB_NOT_FINISHED = 2;
    /**
     * Spans in milliseconds. DAY fits in an int, but the longer spans multiply a long literal: 30
     * days is 2,592,000,000 ms, which is above the int maximum of 2,147,483,647 and would overflow
     * if computed in int arithmetic.
     */
    protected final static long DAY = 86400000;
    protected final static long WEEK = 86400000L * 7;
    protected final static long MONTH = 86400000L * 30;
    protected final static long YEAR = 86400000L * 365;

    private static DBController instance;

    //查询所有todo item，非异步操作
    public List<ToDoItem> queryAll() {
        // Returns every stored row, expired and finished ones included; greenDAO loadAll runs on
        // the calling thread.
        return mTodoItemDao.loadAll();
    }

    //插入一条todo item，非异步操作
    public void insertToDoItem(ToDoItem item) {
        // Plain local insert. Unlike insertOrReplaceToDoItem, there is no email stamping, no
        // version bump and no cloud upload; only the alive notification is refreshed.
        mTodoItemDao.insert(item);
        WarningUtils.updateAliveNotification();
    }

    /**
     * Wipes the whole local to-do table without touching the cloud or the alive notification;
     * clearToDoItemData is the variant that also removes the cloud copies.
     */
    public void deleteAll() {
        mTodoItemDao.deleteAll();
    }

    /**
     * Deletes the listed keys in one local transaction; nothing here reaches the cloud,
     * WebSocketService or the alive notification.
     */
    public void deleteByKeyInTxWithSync(List<String> ids) {
        mTodoItemDao.deleteByKeyInTx(ids);
    }

    /**
     * An item counts as synced when the email is verified, it has an objectId and isVipCloud
     * holds. For a synced item, the local row, its warning and the notification change only after
     * the cloud delete succeeds, and the callback receives the cloud error if it fails. An
     * unsynced item is removed locally at once, and the callback gets null.
     */
    public void deleteToDoItem(final String id, final DeleteCallback callback) {
        final ToDoItem item = mTodoItemDao.load(id);
        // An unknown id returns here, before any cloud call and before the sync report at the end
        // of the method.
        if (item == null) {
            return;
        }
        if (UserUtils.isEmailVerify()
                && !TextUtils.isEmpty(item.getObjectId())
                && VipManager.Companion.isVipCloud()) {
            AVObject object = AVObject.createWithoutData("ToDoItem", item.getObjectId());
            if (object != null) {
                object.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(AVException avException) {

                        if (null == avException) {
                            mTodoItemDao.deleteByKey(id);
                            // The warning is cancelled under the key getLocalId().hashCode(), so
                            // the same key must be used wherever the warning is scheduled.
                            WarningUtils.cancelWarningWhileDelete(item.getLocalId().hashCode());
                            WarningUtils.updateAliveNotification();
                        }
                        callback.done(avException);
                    }
                });
            }
        } else {
            mTodoItemDao.deleteByKey(id);
            WarningUtils.cancelWarningWhileDelete(item.getLocalId().hashCode());
            WarningUtils.updateAliveNotification();
            callback.done(null);
        }
        // Sent as soon as the cloud delete has been started, not from its callback, so the report
        // goes out whether or not the cloud delete later succeeds.
        WebSocketService.reportDataSyncDelete(id);

    }

    /**
     * Stamps the email, raises the version and overwrites the local row. It re-uploads only items
     * that already have an objectId; an item that was never uploaded stays local here, whereas
     * insertOrReplaceToDoItem creates its cloud copy. checkDelay and the notification refresh run
     * at once, without waiting for the upload.
     */
    public void updateToDoItem(final ToDoItem item) {
        checkEmail(item);
        item.setVersion(item.getVersion() + 1);
        mTodoItemDao.update(item);
        // Read right after the local write and passed to reportDataSync, so the report carries the
        // time of the change rather than the later completion time that is stored in
        // SharedPreferences.
        final long currentTimeMills = System.currentTimeMillis();
        if (UserUtils.isEmailVerify()
                && !TextUtils.isEmpty(item.getObjectId())
                && VipManager.Companion.isVipCloud()) {
            AVObject avObject = DataTransformUtils.transformToDoItemToAVObject(item);
            if (avObject != null) {
                avObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException avException) {

                        if (null == avException) {
                            SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis());
                            WebSocketService.reportDataSync(currentTimeMills);
                        }
                    }
                });
            }
        }
        ToDoItemUtils.checkDelay(item);
        WarningUtils.updateAliveNotification();
    }

    /**
     * Same as the two-argument form, with the alive notification refreshed.
     */
    public void insertOrReplaceToDoItem(ToDoItem item) {

        insertOrReplaceToDoItem(item, true);
    }

    /**
     * Writes locally with a raised version, then mirrors the item to the cloud when the email is
     * verified and isVipCloud holds. An item with an objectId is saved as an update of its cloud
     * object. An item without one gets a new cloud object, and the generated objectId is written
     * back through a second insertOrReplace that does not raise the version again. Pass
     * aliveNotifiy false to skip the notification refresh.
     */
    public void insertOrReplaceToDoItem(final ToDoItem toDoItem, boolean aliveNotifiy) {
        checkEmail(toDoItem);
        toDoItem.setVersion(toDoItem.getVersion() + 1);
        mTodoItemDao.insertOrReplace(toDoItem);
        final long currentTimeMills = System.currentTimeMillis();
        if (UserUtils.isEmailVerify() && VipManager.Companion.isVipCloud()) {
            if (!TextUtils.isEmpty(toDoItem.getObjectId())) {
                AVObject avObject = DataTransformUtils.transformToDoItemToAVObject(toDoItem);
                if (avObject != null) {
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException avException) {

                            if (null == avException) {
                                SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis());
                                WebSocketService.reportDataSync(currentTimeMills);
                            }
                        }
                    });
                }
            } else {
                final AVObject avObject = DataTransformUtils.transformToDoItemToAVObject(toDoItem);
                avObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException avException) {

                        if (null == avException) {
                            SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis());
                            toDoItem.setObjectId(avObject.getObjectId());
                            mTodoItemDao.insertOrReplace(toDoItem);
                            WebSocketService.reportDataSync(currentTimeMills);
                        }
                    }
                });
            }
        }
        ToDoItemUtils.checkDelay(toDoItem);
        if (aliveNotifiy) {
            WarningUtils.updateAliveNotification();
        }
    }


    /**
     * 查询当前未过期的所有事件
     *
     * @return 当前未过期的所有事件
     */
    public List<ToDoItem> queryToDoListAllUnexpired() {
        // Finished items are included; several map and calendar queries below start from this list
        // and filter it further.
        return mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false))
                .list();
    }

    /**
     * Like queryToDoListAllUnexpired, but keeps only rows whose WarningTime is strictly later than
     * lastAlarmTime; finished items are not excluded.
     */
    public List<ToDoItem> queryToDoListAllUnexpiredAfterLast(long lastAlarmTime) {
        return mTodoItemDao
                .queryBuilder()
                .where(
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.WarningTime.gt(lastAlarmTime)
                )
                .list();
    }

    //查询已到提醒时间的未完成任务列表
    public List<ToDoItem> queryToDoWarned() {
        // The clock is read once, so the SQL bound and the delay filter below compare against the
        // same instant.
        long currentTime = System.currentTimeMillis();
        // WarningTime.gt(0) leaves out items with no warning set. The SQL bound uses the raw
        // WarningTime; the delay is applied afterwards in Java.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.WarningTime.gt(0),
                        ToDoItemDao.Properties.WarningTime.le(currentTime)
                )
                .list();

        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        // 过滤掉不需要提醒的项目
        for (int i = list.size() - 1; i >= 0; i--) {
            ToDoItem item = list.get(i);
            // Example: WarningTime 10:00 with a WarningTimeDelay of 600000 ms (10 minutes) gives
            // 10:10, so the item is dropped at 10:05 and kept at 10:10. Walking from the end means
            // a removal never shifts an index that is still to be visited.
            if ((item.getWarningTime() + item.getWarningTimeDelay()) > currentTime) {
                //加上延迟后尚未到提醒时间
                list.remove(item);
            }
        }
        return list;
    }


    /**
     * Same filter as queryToDoWarned, but the lower bound is lastAlarmTime instead of 0, so only
     * warnings later than lastAlarmTime and due by now are returned.
     */
    public List<ToDoItem> queryToDoWarnedAfterLast(long lastAlarmTime) {
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.WarningTime.gt(lastAlarmTime),
                        ToDoItemDao.Properties.WarningTime.le(currentTime)
                )
                .list();

        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        // 过滤掉不需要提醒的项目
        for (int i = list.size() - 1; i >= 0; i--) {
            ToDoItem item = list.get(i);
            if ((item.getWarningTime() + item.getWarningTimeDelay()) > currentTime) {
                //加上延迟后尚未到提醒时间
                list.remove(item);
            }
        }
        return list;
    }

    /**
     * Counts what queryToDoWarned would return, using the same query and the same delay filter;
     * keep the two in step when either changes.
     */
    public int getToDoListWarnedSize() {
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.WarningTime.gt(0),
                        ToDoItemDao.Properties.WarningTime.le(currentTime)
                )
                .list();

        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // 过滤掉不需要提醒的项目
        for (int i = list.size() - 1; i >= 0; i--) {
            ToDoItem item = list.get(i);
            if ((item.getWarningTime() + item.getWarningTimeDelay()) > currentTime) {
                //加上延迟后尚未到提醒时间
                list.remove(item);
            }
        }
        return list.size();
    }

    //查询即将到来缺未完成的任务列表
    public List<ToDoItem> queryToDoToWarning() {
        // Unlike the warned queries, the SQL here has no time bound; the 12-hour window is applied
        // in Java to WarningTime plus its delay.
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.WarningTime.gt(0)
                )
                .list();

        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        // 过滤掉不需要提醒的项目
        for (int i = list.size() - 1; i >= 0; i--) {
            ToDoItem item = list.get(i);

            // An item is kept when now <= warning + delay <= now + 43200000. Example at 08:00 with
            // delay 0: a warning at 15:00 is kept, one at 21:00 is dropped because it is past
            // 20:00, and one at 07:00 is dropped because it has already passed.
            if ((item.getWarningTime() + item.getWarningTimeDelay()) > (currentTime + 43200000L)
                    || (item.getWarningTime() + item.getWarningTimeDelay() < currentTime)) {
                //提醒时间不在接下来的12小时内，不显示在即将提醒列表中
                list.remove(item);
            }
        }
        return list;
    }

    //查询现在发生的未完成任务列表
    public List<ToDoItem> queryToDoListStarted() {
        // Started means StartTime in (0, now]; the latest start comes first. The end time is not
        // checked here, unlike getCurrentTimeList.
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.StartTime.gt(0),
                        ToDoItemDao.Properties.StartTime.le(currentTime)
                )
                .orderDesc(ToDoItemDao.Properties.StartTime)
                .list();

        return CollectionUtils.isEmpty(list) ? new ArrayList<ToDoItem>() : list;
    }

    //查询现在发生的未完成任务总数
    public int getToDoListStartedSize() {
        // Same conditions as queryToDoListStarted, counted without ordering.
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.StartTime.gt(0),
                        ToDoItemDao.Properties.StartTime.le(currentTime)
                )
                .list();
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        } else {
            return list.size();
        }
    }

    //查询即将发生的未完成任务列表
    public List<ToDoItem> queryToDoListToStart() {
        // Every unfinished, unexpired item that starts after now, soonest first, with no upper
        // limit.
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.StartTime.gt(currentTime)
                )
                .orderAsc(ToDoItemDao.Properties.StartTime)
                .list();
        return CollectionUtils.isEmpty(list) ? new ArrayList<ToDoItem>() : list;
    }

    //查询即将发生的未完成任务总数
    public int getToDoListToStartSize() {
        // Unlike queryToDoListToStart, this count only covers starts within the next 43200000 ms
        // (12 hours), with both bounds exclusive.
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.StartTime.gt(currentTime),
                        ToDoItemDao.Properties.StartTime.lt(currentTime + 43200000L)
                )
                .list();

        if (CollectionUtils.isEmpty(list)) {
            return 0;
        } else {
            return list.size();
        }
    }

    //查询即将提醒的未完成任务总数
    public int getToDoListToWarningSize() {
        // Counts what queryToDoToWarning returns, using the same 12-hour window on warning plus
        // delay.
        long currentTime = System.currentTimeMillis();
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.WarningTime.gt(0)
                )
                .list();

        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        // 过滤掉不需要提醒的项目
        for (int i = list.size() - 1; i >= 0; i--) {
            ToDoItem item = list.get(i);
            if ((item.getWarningTime() + item.getWarningTimeDelay()) > (currentTime + 43200000L)
                    || (item.getWarningTime() + item.getWarningTimeDelay() < currentTime)) {
                //提醒时间不在接下来的12小时内，不计入即将提醒
                list.remove(item);
            }
        }
        return list.size();
    }

    /**
     * Counts every row, expired ones included, by loading the full list.
     */
    public int getToDoListAllSize() {
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .list();
        return list.size();
    }

    /**
     * Counts finished rows, whether expired or not.
     */
    public int getToDoListFinishedSize() {
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(true))
                .list();
        return list.size();
    }

    //查询循环事件已完成总数
    public int getToDoListLoopFinishedSize(long loopId) {
        // Counts finished occurrences that share loopId, expired ones included.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(true),
                        ToDoItemDao.Properties.LoopId.eq(loopId)
                )
                .list();
        return list.size();
    }

    //计算循环事件连续完成的天数
    public int getToDoListLoopFinishedSerialSize(long loopId) {


        // Finished occurrences of the loop, latest finish first, so the walk below moves backward
        // in time.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(true),
                        ToDoItemDao.Properties.LoopId.eq(loopId)
                )
                .orderDesc(ToDoItemDao.Properties.FinishTime)
                .list();
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        // The latest finish counts as day one, and each next finish must start a day exactly DAY
        // earlier. Example: finishes on the 10th, 9th, 8th and 6th give 3, because the step from
        // the 8th to the 6th is two days. Two finishes on the same day differ by 0, which also
        // ends the count.
        int total = 1;
        long dayStartTime = BaseTimeUtils.getSomeDayStartTime(list.get(0).getFinishTime());

        for (int i = 1; i < list.size(); i++) {
            //判断是否有连续完成记录
            if ((dayStartTime - BaseTimeUtils.getSomeDayStartTime(list.get(i).getFinishTime())) != (DAY)) {
                break;
            }
            dayStartTime = BaseTimeUtils.getSomeDayStartTime(list.get(i).getFinishTime());
            total++;

        }
        return total;
    }

    /**
     * Counts unfinished rows that are not expired.
     */
    public int getToDoListNotFinishedSize() {
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false)
                ).list();
        return list.size();
    }

    //查询已完成事件
    public List<ToDoItem> queryFinishedToDoList() {
        // Unexpired finished items, most recently finished first.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(true)
                )
                .orderDesc(ToDoItemDao.Properties.FinishTime)
                .list();
        return list;
    }

    //查询未完成事件
    public List<ToDoItem> queryNotFinishedToDoList() {
        // Unexpired unfinished items, ordered by StartTime from latest to earliest.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false)
                )
                .orderDesc(ToDoItemDao.Properties.StartTime)
                .list();
        return list;
    }

    /**
     * 获取所有未过期的事件数据
     *
     * @return 按象限分组的未过期事件
     */
    public Map<Integer, List<ToDoItem>> queryToDoListMap() {
        // The returned map always holds all four quadrant keys, and each list may be empty. An
        // item whose getIu() matches none of the four constants is left out of every list. Items
        // keep the order of queryToDoListAllUnexpired.
        List<ToDoItem> list = queryToDoListAllUnexpired();
        Map<Integer, List<ToDoItem>> map = new HashMap<>();
        List<ToDoItem> impurgent = new ArrayList<>();
        List<ToDoItem> important = new ArrayList<>();
        List<ToDoItem> urgent = new ArrayList<>();
        List<ToDoItem> none = new ArrayList<>();
        for (ToDoItem item : list) {
            int quadrantIndex = item.getIu();

            if (quadrantIndex == ToDoItem.IMPORTANTANDURGENT) {
                impurgent.add(item);
            } else if (quadrantIndex == ToDoItem.IMPORTANT) {
                important.add(item);
            } else if (quadrantIndex == ToDoItem.URGENT) {
                urgent.add(item);
            } else if (quadrantIndex == ToDoItem.NONE) {
                none.add(item);
            }
        }
        map.put(ToDoItem.IMPORTANTANDURGENT, impurgent);
        map.put(ToDoItem.IMPORTANT, important);
        map.put(ToDoItem.URGENT, urgent);
        map.put(ToDoItem.NONE, none);
        return map;
    }

    public Map<Integer, List<ToDoItem>> queryToDoListMap(long begin, long end) {
        // Same grouping as queryToDoListMap, but over the items that queryToDoItemWithDateTime
        // picks for the begin..end range.
        List<ToDoItem> list = queryToDoItemWithDateTime(begin, end);
        Map<Integer, List<ToDoItem>> map = new HashMap<>();
        List<ToDoItem> impurgent = new ArrayList<>();
        List<ToDoItem> important = new ArrayList<>();
        List<ToDoItem> urgent = new ArrayList<>();
        List<ToDoItem> none = new ArrayList<>();
        for (ToDoItem item : list) {
            int quadrantIndex = item.getIu();
            if (quadrantIndex == ToDoItem.IMPORTANTANDURGENT) {
                impurgent.add(item);
            } else if (quadrantIndex == ToDoItem.IMPORTANT) {
                important.add(item);
            } else if (quadrantIndex == ToDoItem.URGENT) {
                urgent.add(item);
            } else if (quadrantIndex == ToDoItem.NONE) {
                none.add(item);
            }
        }
        map.put(ToDoItem.IMPORTANTANDURGENT, impurgent);
        map.put(ToDoItem.IMPORTANT, important);
        map.put(ToDoItem.URGENT, urgent);
        map.put(ToDoItem.NONE, none);
        return map;
    }

    /**
     * 获取所有未过期且未完成的事件数据
     *
     * @return 所有未过期且未完成的事件数据
     */
    public Map<Integer, List<ToDoItem>> queryNotFinishedToDoListMap() {
        // Same grouping as queryToDoListMap. Finished items are skipped in the loop rather than
        // filtered in SQL.
        List<ToDoItem> list = queryToDoListAllUnexpired();
        Map<Integer, List<ToDoItem>> map = new HashMap<>();
        List<ToDoItem> impurgent = new ArrayList<>();
        List<ToDoItem> important = new ArrayList<>();
        List<ToDoItem> urgent = new ArrayList<>();
        List<ToDoItem> none = new ArrayList<>();
        for (ToDoItem item : list) {
            if (item.getHasFinished()) {
                continue;
            }
            int quadrantIndex = item.getIu();
            if (quadrantIndex == ToDoItem.IMPORTANTANDURGENT) {
                impurgent.add(item);
            } else if (quadrantIndex == ToDoItem.IMPORTANT) {
                important.add(item);
            } else if (quadrantIndex == ToDoItem.URGENT) {
                urgent.add(item);
            } else if (quadrantIndex == ToDoItem.NONE) {
                none.add(item);
            }
        }
        map.put(ToDoItem.IMPORTANTANDURGENT, impurgent);
        map.put(ToDoItem.IMPORTANT, important);
        map.put(ToDoItem.URGENT, urgent);
        map.put(ToDoItem.NONE, none);
        return map;
    }

    /**
     * 获取所有未过期且已完成的事件数据
     *
     * @return 所有未过期且已完成的事件数据
     */
    public Map<Integer, List<ToDoItem>> queryFinishedToDoListMap() {
        // Same grouping as queryToDoListMap, keeping only finished items.
        List<ToDoItem> list = queryToDoListAllUnexpired();
        Map<Integer, List<ToDoItem>> map = new HashMap<>();
        List<ToDoItem> impurgent = new ArrayList<>();
        List<ToDoItem> important = new ArrayList<>();
        List<ToDoItem> urgent = new ArrayList<>();
        List<ToDoItem> none = new ArrayList<>();
        for (ToDoItem item : list) {
            if (!item.getHasFinished()) {
                continue;
            }
            int quadrantIndex = item.getIu();
            if (quadrantIndex == ToDoItem.IMPORTANTANDURGENT) {
                impurgent.add(item);
            } else if (quadrantIndex == ToDoItem.IMPORTANT) {
                important.add(item);
            } else if (quadrantIndex == ToDoItem.URGENT) {
                urgent.add(item);
            } else if (quadrantIndex == ToDoItem.NONE) {
                none.add(item);
            }
        }
        map.put(ToDoItem.IMPORTANTANDURGENT, impurgent);
        map.put(ToDoItem.IMPORTANT, important);
        map.put(ToDoItem.URGENT, urgent);
        map.put(ToDoItem.NONE, none);
        return map;
    }

    public ToDoItem queryToDoItemById(String id) {


        // Returns null for an unknown id. A found item has resetHistoryList called on it before it
        // is returned.
        ToDoItem item = mTodoItemDao
                .load(id);
        if (item != null) {
            item.resetHistoryList();
        }

        return item;
    }

    public List<ToDoItem> queryToDoItemByDayInCalendar(int year, int month, int day) {
        // Filters all unexpired items down to one calendar day. month is 1-based because
        // Calendar.MONTH counts from zero and the check below adds 1, so March is passed as 3.
        List<ToDoItem> list = queryToDoListAllUnexpired();
        Iterator<ToDoItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            ToDoItem toDoItem = iterator.next();
            long searchTime = toDoItem.getCreateTime();
            // The setting is read again for every item. Values other than 0, 1 and 2 leave
            // searchTime at the create time set above.
            int showTimeType = CalendarSortSPManager.getInstance().getShowTimeType();
            if (showTimeType == 0) {
                //以创建时间为基准
                searchTime = toDoItem.getCreateTime();
            } else if (showTimeType == 1) {
                //以提醒时间为基准
                searchTime = toDoItem.getWarningTime();
            } else if (showTimeType == 2) {
                //以完成时间为基准
                searchTime = toDoItem.getFinishTime();
            }

            Calendar calendar = BaseTimeUtils.generateCalendar();
            calendar.setTimeInMillis(searchTime);
            if (calendar.get(Calendar.YEAR) != year
                    || calendar.get(Calendar.MONTH) + 1 != month
                    || calendar.get(Calendar.DATE) != day) {
                iterator.remove();
            }
        }

        return list;
    }


    //根据日期查询符合条件的数据
    public List<ToDoItem> queryToDoItemWithDateTime(long date1, long date2) {
        // A date1 of 0 means no range: the unfinished unexpired list is returned and date2 is
        // ignored.
        if (date1 == 0) {
            return queryNotFinishedToDoList();
        }

        // The branch depends only on date2. A range that ends before today's start goes to
        // queryToDoItemBeforeToday; any other range goes to queryToDoItemSinceToday.
        if (date2 < BaseTimeUtils.getTodayStartTime()) {
            //如果结束时间小于今天，则为历史事件
            return queryToDoItemBeforeToday(date1, date2);
        } else {
            return queryToDoItemSinceToday(date1, date2);
        }
    }

    //查询今天之前的事件
    public List<ToDoItem> queryToDoItemBeforeToday(long date1, long date2) {
        if (date1 == 0) {
            return queryToDoListAllUnexpired();
        }

        List<ToDoItem> list = new ArrayList<>();
        list.addAll(mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false))
                .list());
        return list;
    }

    //查询今天之后的事件
    public List<ToDoItem> queryToDoItemSinceToday(long date1, long date2) {
        // The four queries below select disjoint sets. Finished items are picked by finish time,
        // and unfinished items are split by StartTime and EndTime, so no row is added twice.
        if (date1 == 0) {
            return queryToDoListAllUnexpired();
        }
        // Example for a range from Monday 00:00 to Sunday 23:59: an unfinished task that started
        // the Friday before with EndTime 0 comes from the third query, one that started that
        // Friday and ends Wednesday comes from the fourth, and one starting Tuesday comes from the
        // second. StartTime uses lt(date2), while FinishTime and EndTime use le(date2).
        List<ToDoItem> list = new ArrayList<>();

        //查找已经完成的事件
        list.addAll(mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(true),
                        ToDoItemDao.Properties.FinishTime.ge(date1),
                        ToDoItemDao.Properties.FinishTime.le(date2)
                )
                .list());

        //未完成 开始时间在查询范围内的事件
        list.addAll(mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.StartTime.ge(date1),
                        ToDoItemDao.Properties.StartTime.lt(date2)
                )
                .list());

        //未完成 开始时间早于查询范围且没有结束时间的事件
        list.addAll(mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.StartTime.lt(date1),
                        ToDoItemDao.Properties.EndTime.eq(0)//一直在时间轴上
                )
                .list());

        //未完成 开始时间早于查询范围且结束时间在查询范围内的事件
        list.addAll(mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.StartTime.lt(date1),
                        ToDoItemDao.Properties.EndTime.ge(date1),
                        ToDoItemDao.Properties.EndTime.le(date2)
                )
                .list());

        return list;
    }

    //根据提醒日期查询符合条件的数据
    public List<ToDoItem> queryToDoItemByWarningDay(int year, int month, int day) {

        // Uses getRealWarningTime, not the stored WarningTime. A result of 0 means no warning, and
        // the item is dropped before any date check. month is 1-based, as in
        // queryToDoItemByDayInCalendar.
        List<ToDoItem> list = queryToDoListAllUnexpired();
        Iterator<ToDoItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            ToDoItem toDoItem = iterator.next();

            long warningTime = toDoItem.getRealWarningTime();
            if (warningTime == 0) {
                iterator.remove();
                continue;
            }

            Calendar calendar = BaseTimeUtils.generateCalendar();
            calendar.setTimeInMillis(warningTime);
            if (calendar.get(Calendar.YEAR) != year
                    || calendar.get(Calendar.MONTH) + 1 != month
                    || calendar.get(Calendar.DATE) != day) {
                iterator.remove();
            }
        }

        return list;
    }


    //根据象限查询已完成事件的总数
    public int getDataFinishedSizeWithQuadrant(int quadrantIndex) {
        // Finished items in the quadrant, expired ones included.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Iu.eq(quadrantIndex),
                        ToDoItemDao.Properties.HasFinished.eq(true)
                )
                .list();

        return list.size();
    }

    //根据象限查询未完成事件的总数
    public int getDataUnFinishedSizeWithQuadrant(int quadrantIndex) {
        // Unfinished items in the quadrant that are not expired.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Iu.eq(quadrantIndex),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list();

        return list.size();
    }

    //根据象限查询所有事件的总数
    public int getDataSizeWithQuadrant(int quadrantIndex) {
        // All rows in the quadrant, expired and finished ones included.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.Iu.eq(quadrantIndex))
                .list();

        return list.size();
    }

    //根据tab查询事件
    public List<ToDoItem> getDataWithTab(int tabIndex) {
        // Calls through the shared instance from newInstance rather than through this. An index
        // other than the three TAB constants gets the TAB_ALL list.
        if (tabIndex == TAB_ALL) {
            return DBController.newInstance().queryToDoListAllUnexpired();
        } else if (tabIndex == TAB_FINISHED) {
            return DBController.newInstance().queryFinishedToDoList();
        } else if (tabIndex == TAB_NOT_FINISHED) {
            return DBController.newInstance().queryNotFinishedToDoList();
        }
        return DBController.newInstance().queryToDoListAllUnexpired();
    }

    //根据循环事件种类查询已完成事件的总数
    public int getDataFinishedSizeWithLoopType(int loopType) {
        // Finished items of the loop type, expired ones included.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.LoopType.eq(loopType),
                        ToDoItemDao.Properties.HasFinished.eq(true)
                )
                .list();

        return list.size();
    }

    //根据循环事件种类查询未完成事件的总数
    public int getDataUnFinishedSizeWithLoopType(int loopType) {
        // Unfinished items of the loop type that are not expired.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.LoopType.eq(loopType),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list();

        return list.size();
    }

    //根据循环事件种类查询所有事件的总数
    public int getDataSizeWithLoopType(int loopType) {
        // All rows of the loop type, whatever their state.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.LoopType.eq(loopType))
                .list();

        return list.size();
    }

    //根据循环事件种类查询未过期的事件
    public List<ToDoItem> getDataWithLoopTypeForLoop(int loopType) {
        // Unexpired items of the loop type, finished or not.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.LoopType.eq(loopType),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list();

        return list;
    }

    //查询最新的Loop id
    public long getLatestLoopId() {
        // Highest LoopId among items whose LoopType is not TYPE_NORMAL; returns 0 when there are
        // none.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.LoopType.notEq(ToDoItem.TYPE_NORMAL))
                .orderDesc(ToDoItemDao.Properties.LoopId)
                .limit(1)
                .list();

        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0).getLoopId();
        }

        return 0;
    }

    //更新ToDoItem
    public void updateToDoItenInTx(final List<ToDoItem> list) {

        // The email is stamped before the local transaction, so it is part of the stored rows.
        if (!CollectionUtils.isEmpty(list)) {
            for (ToDoItem item : list) {
                checkEmail(item);
            }
        }
        mTodoItemDao.updateInTx(list);
        // The cloud branch runs only for a non-empty list with a verified email and isVipCloud;
        // otherwise the batch stays local.
        if (UserUtils.isEmailVerify()
                && !CollectionUtils.isEmpty(list)
                && VipManager.Companion.isVipCloud()) {
            final List<AVObject> avObjects = new ArrayList<>();
            for (ToDoItem item : list) {
                // The version is raised in memory on every item after the local update above, but
                // only items with an objectId are sent. The raised versions reach the database
                // when the success callback writes the list through updateToDoItenInTxForUpload.
                item.setVersion(item.getVersion() + 1);
                Log.d("test cloud check","updateToDoItenInTx title:" +item.getTitle()+"version: "+item.getVersion());
                if (!TextUtils.isEmpty(item.getObjectId())) {
                    AVObject avObject = DataTransformUtils.transformToDoItemToAVObject(item);
                    if (avObject != null) {
                        avObjects.add(avObject);
                        Log.d("test cloud check","updateToDoItenInTx title:" +avObject.get("title")+" avObject: "+JSON.toJSONString(avObject));
                    }
                }

            }

            // Read before the save, so reportDataSync gets the time at which the batch was
            // started.
            final long currentTimeMills = System.currentTimeMillis();
            AVObject.saveAllInBackground(avObjects, new SaveCallback() {
                @Override
                public void done(AVException avException) {

                    // On success, every item in the list gets the same syncTime, including items
                    // without an objectId that were not sent. The list is then written through
                    // updateToDoItenInTxForUpload, which updates only locally; calling
                    // updateToDoItenInTx here would start another upload from inside this
                    // callback.
                    if (null == avException) {
                        long currentTimeSecond = System.currentTimeMillis();
                        for (AVObject avObject : avObjects) {
                            Log.d("test cloud check","updateToDoItenInTx title:" +avObject.get("title")+" avObject: "+JSON.toJSONString(avObject));
                        }
                        SharedPreferencesManager.setLastUploadededTime(currentTimeSecond);
                        for (ToDoItem item : list) {
                            item.setSyncTime(currentTimeSecond);
                        }
                        DBController.newInstance().updateToDoItenInTxForUpload(list);
                        SharedPreferencesManager.setLastUploadededTime(currentTimeSecond);
                        WebSocketService.reportDataSync(currentTimeMills);
                    }
                }
            });
        }
        // Runs as soon as the upload has been started, without waiting for its callback.
        WarningUtils.updateAliveNotification();
    }

    //更新ToDoItem,用于跟新Syncro时间
    public void updateToDoItenInTxForUpload(final List<ToDoItem> list) {

        // Local-only batch update with email stamping and a notification refresh, but no version
        // bump and no cloud call; the upload callback above uses it to store syncTime for that
        // reason.
        if (!CollectionUtils.isEmpty(list)) {
            for (ToDoItem item : list) {
                checkEmail(item);
            }
        }
        mTodoItemDao.updateInTx(list);
        WarningUtils.updateAliveNotification();
    }

    //删除ToDoItem
    public void deleteToDoItemInTx(List<ToDoItem> list) {
        // Local-only batch delete followed by a notification refresh; nothing is reported to
        // WebSocketService or the cloud.
        mTodoItemDao.deleteInTx(list);
        WarningUtils.updateAliveNotification();
    }

    //插入事件，可以为多项
    public void insertToDoItemInTx(List<ToDoItem> list) {

        // Two filters run before the insert: duplicates inside the incoming list are removed, then
        // items that match a stored row created on the same day are dropped. The caller's list is
        // changed in place.
        if (!CollectionUtils.isEmpty(list)) {
            // 去掉列表中重复的事件
            for (int i = list.size() - 1; i >= 0; i--) {
                // The item at i is compared only with later items, and the first later match is
                // removed. Example: [A, B, A, A] becomes [A, B, A] at i = 2, stays the same at i =
                // 1, and becomes [A, B] at i = 0, so repeated copies still collapse to the first
                // one.
                ToDoItem itemNeedToCheck = list.get(i);
                // 搜索相同的事件
                for (int j = list.size() - 1; j > i; j--) {
                    ToDoItem itemCalculated = list.get(j);
                    if (ToDoItemUtils.isSameToDoItem(itemNeedToCheck, itemCalculated)) {
                        //可能存在多个相同item的情况，但是没有关系，直接移除就行了
                        list.remove(j);
                        break;
                    }
                }
            }


            for (int i = list.size() - 1; i >= 0; i--) {

                ToDoItem item = list.get(i);
                checkEmail(item);
                // A stored row counts as the same item when LoopId, Title, WarningTime, Iu and
                // LoopType are equal and its CreateTime lies between the start and the end of the
                // incoming item's create day.
                List<ToDoItem> sameItems = mTodoItemDao
                        .queryBuilder()
                        .where(
                                ToDoItemDao.Properties.LoopId.eq(item.getLoopId()),
                                ToDoItemDao.Properties.Title.eq(item.getTitle()),
                                ToDoItemDao.Properties.WarningTime.eq(item.getWarningTime()),
                                ToDoItemDao.Properties.Iu.eq(item.getIu()),
                                ToDoItemDao.Properties.LoopType.eq(item.getLoopType()),
                                ToDoItemDao.Properties.CreateTime.between(
                                        BaseTimeUtils.getSomeDayStartTime(item.getCreateTime()),
                                        BaseTimeUtils.getSomeDayEndTime(item.getCreateTime())
                                )
                        ).list();
                boolean continueFlag = false;
                if (!CollectionUtils.isEmpty(sameItems)) {

                    for (ToDoItem exitItem : sameItems) {
                        // Removing by object while walking from the end leaves the lower indexes
                        // valid for the next pass.
                        if (BaseTimeUtils.isSameDate(item.getCreateTime(), exitItem.getCreateTime())) {
                            //如果创建时间是同一天
                            list.remove(item);
                            continueFlag = true;
                            break;
                        }
                    }

                    //没有找到可以进行过滤的对象
                    if (!continueFlag) {
                        IToDoAlarmManager.createAlarm(AppUtils.getApplicationContext(), item);
                    }
                }
            }
        }

        // Inserts whatever survived both filters. For a null or empty input, the cloud block below
        // is skipped.
        mTodoItemDao.insertInTx(list);
        if (UserUtils.isEmailVerify()
                && !CollectionUtils.isEmpty(list)
                && VipManager.Companion.isVipCloud()) {

            // Each inserted item is converted and uploaded in one batch; success records the
            // upload time and reports the sync.
            List<AVObject> avObjects = new ArrayList<>();

            for (ToDoItem item : list) {
                avObjects.add(DataTransformUtils.transformToDoItemToAVObject(item));
            }

            final long currentTimeMills = System.currentTimeMillis();
            AVObject.saveAllInBackground(avObjects, new SaveCallback() {
                @Override
                public void done(AVException avException) {

                    if (null == avException) {
                        SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis());
                        WebSocketService.reportDataSync(currentTimeMills);
                    }
                }
            });
        }
        WarningUtils.updateAliveNotification();
    }

    //克隆事件元素，用于循环事件的新事件生成
    public List<ToDoItem> cloneToDoItems(List<ToDoItem> list) {
        // Builds fresh items for the next round of a looped event. Title, Iu, detail, the loop
        // fields, sub-items, label and project are carried over, and the create time and local id
        // are new. Warning, start and end times are moved onto the day from
        // getLastLoopDayStartTime according to the loop type. Other fields, such as the finish
        // state, are not copied.
        List<ToDoItem> listNew = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (ToDoItem item : list) {
                ToDoItem itemNew = new ToDoItem();
                itemNew.setTitle(item.getTitle());
                itemNew.setIu(item.getIu());
                itemNew.setDetail(item.getDetail());

                // The new create time also seeds generateLocalId, so the local id follows the
                // moment of cloning.
                long currentTimeStamp = System.currentTimeMillis();
                itemNew.setCreateTime(currentTimeStamp);//cloned item need to change createdtime
                itemNew.setLocalId(ToDoItemUtils.generateLocalId(currentTimeStamp));

                checkEmail(itemNew);
                // When none of the three times is set, the clone leaves them unset, and only the
                // copied fields below apply.
                if (item.getWarningTime() > 0
                        || item.getStartTime() > 0
                        || item.getEndTime() > 0) {
                    Calendar mCalendar = BaseTimeUtils.generateCalendar();
                    Calendar flagWarningCalendar = BaseTimeUtils.generateCalendar();
                    flagWarningCalendar.setTimeInMillis(item.getWarningTime());
                    Calendar flagStartCalendar = BaseTimeUtils.generateCalendar();
                    flagStartCalendar.setTimeInMillis(item.getStartTime());
                    Calendar flagEndCalendar = BaseTimeUtils.generateCalendar();
                    flagEndCalendar.setTimeInMillis(item.getEndTime());
                    // lastResetCalendar holds the target day. The branches take the date part from
                    // it and the time of day from the original times.
                    Calendar lastResetCalendar = BaseTimeUtils.generateCalendar();
                    lastResetCalendar.setTimeInMillis(ToDoItemUtils.getLastLoopDayStartTime(item));

                    // Daily loops keep the original clock time on the target day. Example: a
                    // warning at 08:30:15.250 and a target day of the 12th give 08:30:15.250 on
                    // the 12th. One calendar serves all three times: the date is set once, and
                    // only the time fields are replaced before each read.
                    if (item.getLoopType() == ToDoItem.TYPE_DAILY || item.getLoopType() == ToDoItem.TYPE_WORKER_DAILY) {
                        mCalendar.set(Calendar.YEAR, lastResetCalendar.get(Calendar.YEAR));
                        mCalendar.set(Calendar.MONTH, lastResetCalendar.get(Calendar.MONTH));
                        mCalendar.set(Calendar.DATE, lastResetCalendar.get(Calendar.DATE));

                        if (item.getWarningTime() > 0) {
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagWarningCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagWarningCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagWarningCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagWarningCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setWarningTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getStartTime() > 0) {
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagStartCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagStartCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagStartCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagStartCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setStartTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getEndTime() > 0) {
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagEndCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagEndCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagEndCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagEndCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setEndTime(mCalendar.getTimeInMillis());
                        }
                    } else if (item.getLoopType() == ToDoItem.TYPE_WEEK_DAILY ||
                            item.getLoopType() == ToDoItem.TYPE_MONTH_DAILY ||
                            item.getLoopType() == ToDoItem.TYPE_YEAR_DAILY ) {
                        // The week, month and year daily types are placed exactly like daily
                        // loops: the same time of day on the target date.
                        mCalendar.set(Calendar.YEAR, lastResetCalendar.get(Calendar.YEAR));
                        mCalendar.set(Calendar.MONTH, lastResetCalendar.get(Calendar.MONTH));
                        mCalendar.set(Calendar.DATE, lastResetCalendar.get(Calendar.DATE));
                        long nowTime = BaseTimeUtils.getTodayStartTime();
                        Calendar nowTimeCalendar = BaseTimeUtils.generateCalendar();
                        item.getLoopTimesList();
                        if (item.getWarningTime() > 0) {
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagWarningCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagWarningCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagWarningCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagWarningCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setWarningTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getStartTime() > 0) {
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagStartCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagStartCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagStartCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagStartCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setStartTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getEndTime() > 0) {
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagEndCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagEndCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagEndCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagEndCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setEndTime(mCalendar.getTimeInMillis());
                        }
                    } else if (item.getLoopType() == ToDoItem.TYPE_WEEKLY) {
                        // Weekly loops shift each time by whole weeks instead of rebuilding it
                        // from the target date, so both the weekday and the clock time are kept.
                        Calendar originCalendar = BaseTimeUtils.generateCalendar();
                        originCalendar.setTimeInMillis(lastResetCalendar.getTimeInMillis());

                        int originDay = originCalendar.get(Calendar.DAY_OF_YEAR);
                        // originWeekDay is the target day's weekday. Calendar numbers Sunday as 1,
                        // so the blocks below turn Sunday into 8 and Monday..Sunday run 2..8. Once
                        // it is 8 it no longer equals SUNDAY, so the repeated checks in the later
                        // blocks leave it alone.
                        int originWeekDay = originCalendar.get(Calendar.DAY_OF_WEEK);

                        if (item.getWarningTime() > 0) {

                            Calendar localCalendar = BaseTimeUtils.generateCalendar();
                            localCalendar.setTimeInMillis(item.getWarningTime());
                            int localDay = localCalendar.get(Calendar.DAY_OF_YEAR);
                            int localWeekDay = localCalendar.get(Calendar.DAY_OF_WEEK);

                            if (originWeekDay == Calendar.SUNDAY) {
                                originWeekDay = originWeekDay + 7;
                            }

                            if (localWeekDay == Calendar.SUNDAY) {
                                localWeekDay = localWeekDay + 7;
                            }


                            // weekLoop counts whole weeks from the original time to the target day
                            // start, plus one when the target weekday comes before the original
                            // weekday, so the new time lands on or after the target day. Example:
                            // a warning on a Wednesday at 09:00 and a target Monday 12 days later
                            // at 00:00 give a gap of 11 full days and weekLoop 1. Since Monday 2 <
                            // Wednesday 4, weekLoop becomes 2, and the new warning falls on the
                            // Wednesday 14 days later at 09:00.
                            int weekLoop = (int) ((lastResetCalendar.getTimeInMillis() - item.getWarningTime()) / DAY / 7);
                            int tempDay = (int) ((lastResetCalendar.getTimeInMillis() - item.getWarningTime()) / DAY);
                            if (originWeekDay < localWeekDay
                                    || (originWeekDay == localWeekDay && tempDay % 7 == 6)) {
                                weekLoop++;
                            }
                            // A target day earlier than the original time means no shift: the
                            // clone keeps the original time.
                            if (lastResetCalendar.getTimeInMillis() < item.getWarningTime()) {
                                weekLoop = 0;
                            }


                            // WEEK is a long, so weekLoop * WEEK is computed in long arithmetic.
                            long newLoopTime = weekLoop * WEEK;
                            itemNew.setWarningTime(item.getWarningTime() + newLoopTime);
                        }

                        // The start time uses the same week arithmetic as the warning block above.
                        if (item.getStartTime() > 0) {

                            Calendar localCalendar = BaseTimeUtils.generateCalendar();
                            localCalendar.setTimeInMillis(item.getStartTime());
                            int localDay = localCalendar.get(Calendar.DAY_OF_YEAR);
                            int localWeekDay = localCalendar.get(Calendar.DAY_OF_WEEK);

                            if (originWeekDay == Calendar.SUNDAY) {
                                originWeekDay = originWeekDay + 7;
                            }

                            if (localWeekDay == Calendar.SUNDAY) {
                                localWeekDay = localWeekDay + 7;
                            }


                            int weekLoop = (int) ((lastResetCalendar.getTimeInMillis() - item.getStartTime()) / DAY / 7);
                            int tempDay = (int) ((lastResetCalendar.getTimeInMillis() - item.getStartTime()) / DAY);
                            if (originWeekDay < localWeekDay
                                    || (originWeekDay == localWeekDay && tempDay % 7 == 6)) {
                                weekLoop++;
                            }

                            if (lastResetCalendar.getTimeInMillis() < item.getStartTime()) {
                                weekLoop = 0;
                            }

                            long newLoopTime = weekLoop * WEEK;
                            itemNew.setStartTime(item.getStartTime() + newLoopTime);
                        }
                        // The end time uses the same week arithmetic once more, against EndTime.
                        if (item.getEndTime() > 0) {

                            Calendar localCalendar = BaseTimeUtils.generateCalendar();
                            localCalendar.setTimeInMillis(item.getEndTime());
                            int localDay = localCalendar.get(Calendar.DAY_OF_YEAR);
                            int localWeekDay = localCalendar.get(Calendar.DAY_OF_WEEK);

                            if (originWeekDay == Calendar.SUNDAY) {
                                originWeekDay = originWeekDay + 7;
                            }

                            if (localWeekDay == Calendar.SUNDAY) {
                                localWeekDay = localWeekDay + 7;
                            }

                            int weekLoop = (int) ((lastResetCalendar.getTimeInMillis() - item.getEndTime()) / DAY / 7);
                            int tempDay = (int) ((lastResetCalendar.getTimeInMillis() - item.getEndTime()) / DAY);
                            if (originWeekDay < localWeekDay
                                    || (originWeekDay == localWeekDay && tempDay % 7 == 6)) {
                                weekLoop++;
                            }

                            if (lastResetCalendar.getTimeInMillis() < item.getEndTime()) {
                                weekLoop = 0;
                            }

                            long newLoopTime = weekLoop * WEEK;
                            itemNew.setEndTime(item.getEndTime() + newLoopTime);
                        }
                    } else if (item.getLoopType() == ToDoItem.TYPE_MONTHLY) {
                        // Monthly loops take the year and month from the target day, and the day
                        // of month and clock time from each original time. DATE is set inside each
                        // block because the three times can fall on different days. Example: a
                        // warning on the 5th at 09:00 becomes the 5th at 09:00 of the target
                        // month.
                        mCalendar.set(Calendar.YEAR, lastResetCalendar.get(Calendar.YEAR));
                        mCalendar.set(Calendar.MONTH, lastResetCalendar.get(Calendar.MONTH));

                        if (item.getWarningTime() > 0) {
                            mCalendar.set(Calendar.DATE, flagWarningCalendar.get(Calendar.DATE));
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagWarningCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagWarningCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagWarningCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagWarningCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setWarningTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getStartTime() > 0) {
                            mCalendar.set(Calendar.DATE, flagStartCalendar.get(Calendar.DATE));
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagStartCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagStartCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagStartCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagStartCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setStartTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getEndTime() > 0) {
                            mCalendar.set(Calendar.DATE, flagEndCalendar.get(Calendar.DATE));
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagEndCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagEndCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagEndCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagEndCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setEndTime(mCalendar.getTimeInMillis());
                        }
                    } else if (item.getLoopType() == ToDoItem.TYPE_YEARLY) {
                        // Yearly loops take only the year from the target day; month, day and
                        // clock time come from each original time, so each time keeps its place in
                        // the year.
                        mCalendar.set(Calendar.YEAR, lastResetCalendar.get(Calendar.YEAR));

                        if (item.getWarningTime() > 0) {
                            mCalendar.set(Calendar.MONTH, flagWarningCalendar.get(Calendar.MONTH));
                            mCalendar.set(Calendar.DATE, flagWarningCalendar.get(Calendar.DATE));
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagWarningCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagWarningCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagWarningCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagWarningCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setWarningTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getStartTime() > 0) {
                            mCalendar.set(Calendar.MONTH, flagStartCalendar.get(Calendar.MONTH));
                            mCalendar.set(Calendar.DATE, flagStartCalendar.get(Calendar.DATE));
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagStartCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagStartCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagStartCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagStartCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setStartTime(mCalendar.getTimeInMillis());
                        }
                        if (item.getEndTime() > 0) {
                            mCalendar.set(Calendar.MONTH, flagEndCalendar.get(Calendar.MONTH));
                            mCalendar.set(Calendar.DATE, flagEndCalendar.get(Calendar.DATE));
                            mCalendar.set(Calendar.HOUR_OF_DAY, flagEndCalendar.get(Calendar.HOUR_OF_DAY));
                            mCalendar.set(Calendar.MINUTE, flagEndCalendar.get(Calendar.MINUTE));
                            mCalendar.set(Calendar.SECOND, flagEndCalendar.get(Calendar.SECOND));
                            mCalendar.set(Calendar.MILLISECOND, flagEndCalendar.get(Calendar.MILLISECOND));//精确到毫秒
                            itemNew.setEndTime(mCalendar.getTimeInMillis());
                        }
                    }
                }
                // Loop identity and counters are copied unchanged, so every clone stays in the
                // same loop group as its source.
                itemNew.setLoopType(item.getLoopType());
                itemNew.setLoopId(item.getLoopId());
                itemNew.setLoopNumber(item.getLoopNumber());
                itemNew.setLoopTimes(item.getLoopTimes());
                // The sub-item list from getSubToDoItemsWithObject is reordered in place by
                // creation time, oldest first. Example: created times 30, 10, 20 become 10, 30, 20
                // when 10 moves in front of 30, then 10, 20, 30 when 20 moves in front of 30.
                List<SubToDoItem> subToDoItemList = item.getSubToDoItemsWithObject();
                List<SubToDoItem> subToDoItemListNew = new ArrayList<>();

                if (!CollectionUtils.isEmpty(subToDoItemList)) {
                    //1.0 按照创建时间排序
                    for (int index = 0; index < subToDoItemList.size(); index++) {

                        SubToDoItem subToDoItem = subToDoItemList.get(index);

                        for (int counter = 0; counter < index; counter++) {
                            //按照创建时间排序，老的排前面
                            if (subToDoItem.createdTime < subToDoItemList.get(counter).createdTime) {
                                subToDoItemList.remove(subToDoItem);
                                subToDoItemList.add(counter, subToDoItem);
                                break;
                            }
                        }

                    }
                    //2.0 重复设置数据
                    long layerId = System.currentTimeMillis();
                    // The copies get consecutive created times from one clock reading, and the
                    // same value as their id, so the sorted order is kept. Example: a layerId of
                    // 1000 gives 1000, 1001, 1002. Only the titles are carried over from the old
                    // sub-items.
                    for (int i = 0; i < subToDoItemList.size(); i++) {

                        SubToDoItem subToDoItemOld = subToDoItemList.get(i);
                        SubToDoItem subToDoItem = new SubToDoItem();
                        subToDoItem.title = subToDoItemOld.title;
                        subToDoItem.createdTime = layerId + i;
                        subToDoItem.id = subToDoItem.createdTime;

                        subToDoItemListNew.add(subToDoItem);
                    }
                }

                itemNew.setSubToDoItemsWithObject(subToDoItemListNew);
                itemNew.setLabel(item.getLabel());
                itemNew.setProject(item.getProject());

                listNew.add(itemNew);
            }
        }
        return listNew;
    }

    /**
     * SyncTime 0 marks rows that have not been uploaded. Unfinished rows must be unexpired, while
     * finished rows are taken even when expired. The two queries split on HasFinished, so no row
     * is listed twice.
     */
    public List<ToDoItem> queryToDoItemListNeedToUpload() {
        List<ToDoItem> list = new ArrayList<>();
        //未完成的所有事件
        list.addAll(mTodoItemDao.queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.SyncTime.eq(0)
                )
                .list());
        //已完成的所有事件
        list.addAll(mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(true),
                        ToDoItemDao.Properties.SyncTime.eq(0))
                .list());
        return list;
    }

    /**
     * Same as queryToDoItemListNeedToUpload, limited to rows created within one WEEK (7 × 86400000
     * ms) of now; each query reads the clock on its own.
     */
    public List<ToDoItem> queryToDoItemListNeedToUploadSevenDays() {
        List<ToDoItem> list = new ArrayList<>();
        //未完成的所有事件
        list.addAll(mTodoItemDao.queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.SyncTime.eq(0),
                        ToDoItemDao.Properties.CreateTime.gt(System.currentTimeMillis() - WEEK)
                )
                .list());
        //已完成的所有事件
        list.addAll(mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(true),
                        ToDoItemDao.Properties.SyncTime.eq(0),
                        ToDoItemDao.Properties.CreateTime.gt(System.currentTimeMillis() - WEEK)
                )
                .list());
        return list;
    }


    //将拉取到的数据写入数据库
    public void insertOrReplaceInTxForPull(List<ToDoItem> list) {
        // Pulled rows are stored as given: emails are filled in, but the version is not raised and
        // nothing is uploaded, so data read from the cloud is not sent back from here. A null or
        // empty list returns before the database is touched.
        if (!CollectionUtils.isEmpty(list)) {
            for (ToDoItem item : list) {
                checkEmail(item);
            }
        }

        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        mTodoItemDao.insertOrReplaceInTx(list);
        WarningUtils.updateAliveNotification();
    }

    /**
     * Fills the user email only when the item has none and a user is logged in. An existing email
     * is never overwritten, and a call made while logged out leaves the field empty.
     */
    public void checkEmail(ToDoItem item) {
        if (!TextUtils.isEmpty(item.getUserEmail())) {
            return;
        }
        if (UserUtils.isLogin()) {
            item.setUserEmail(AVUser.getCurrentUser().getEmail());
        }
    }


    public void checkEmail(TomatoClockListItem item) {
        if (!TextUtils.isEmpty(item.getUserEmail())) {
            return;
        }
        if (UserUtils.isLogin()) {
            item.setUserEmail(AVUser.getCurrentUser().getEmail());

        }
    }

    public void checkEmail(TomatoClockHistoryItem item) {
        if (!TextUtils.isEmpty(item.getUserEmail())) {
            return;
        }
        if (UserUtils.isLogin()) {
            item.setUserEmail(AVUser.getCurrentUser().getEmail());
        }
    }

    /**
     * A label matches either as a quoted token inside the stored text or as the whole value.
     * Example: the label work matches a stored Label of ["home","work"] through LIKE %"work"%, and
     * a Label of exactly work through eq. Results are unexpired rows, latest start first.
     */
    public List<ToDoItem> getToDoItemWithLabel(String label) {

        return mTodoItemDao.queryBuilder()
                .where(mTodoItemDao.queryBuilder()
                                .or(
                                        ToDoItemDao.Properties.Label.like("%\"" + label + "\"%"),
                                        ToDoItemDao.Properties.Label.eq(label)
                                ),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .orderDesc(ToDoItemDao.Properties.StartTime).list();
    }

    /**
     * Same label match as getToDoItemWithLabel, counting only finished, unexpired rows.
     */
    public int getToDoItemSizeWithLabelFinished(String label) {
        return mTodoItemDao.queryBuilder()
                .where(mTodoItemDao.queryBuilder()
                                .or(
                                        ToDoItemDao.Properties.Label.like("%\"" + label + "\"%"),
                                        ToDoItemDao.Properties.Label.eq(label)
                                ),
                        ToDoItemDao.Properties.HasFinished.eq(true),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list().size();
    }

    /**
     * Same label match as getToDoItemWithLabel, counting all unexpired rows.
     */
    public int getToDoItemSizeWithLabel(String label) {
        return mTodoItemDao.queryBuilder()
                .where(mTodoItemDao.queryBuilder()
                                .or(
                                        ToDoItemDao.Properties.Label.like("%\"" + label + "\"%"),
                                        ToDoItemDao.Properties.Label.eq(label)
                                ),
                        ToDoItemDao.Properties.Expired.eq(false)
                ).list().size();
    }

    /**
     * Exact project match on unexpired rows, latest start first.
     */
    public List<ToDoItem> getToDoItemWithProject(String project) {
        return mTodoItemDao.queryBuilder()
                .where(
                        ToDoItemDao.Properties.Project.eq(project),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .orderDesc(ToDoItemDao.Properties.StartTime).list();
    }

    /**
     * Counts finished, unexpired rows of the project.
     */
    public int getToDoItemSizeWithProjectFinished(String project) {
        return mTodoItemDao.queryBuilder()
                .where(
                        ToDoItemDao.Properties.Project.eq(project),
                        ToDoItemDao.Properties.HasFinished.eq(true),
                        ToDoItemDao.Properties.Expired.eq(false)
                ).list().size();
    }

    /**
     * Counts unexpired rows of the project, finished or not.
     */
    public int getToDoItemSizeWithProject(String project) {
        return mTodoItemDao.queryBuilder()
                .where(
                        ToDoItemDao.Properties.Project.eq(project),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list().size();
    }


    /**
     * Existence is decided by LocalId alone, not by the primary key.
     */
    public boolean containsToDoItemWithDB(ToDoItem item) {
        List<ToDoItem> list = mTodoItemDao.queryBuilder()
                .where(ToDoItemDao.Properties.LocalId.eq(item.getLocalId())
                ).list();
        return !CollectionUtils.isEmpty(list);
    }

    //查询当天创建任务列表
    public int getToDoListCreateSizeToday() {
        // CreateTime must be strictly after today's start, so an item created at exactly that
        // instant is not counted; expired rows are left out.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(ToDoItemDao.Properties.CreateTime.gt(BaseTimeUtils.getTodayStartTime()),
                        ToDoItemDao.Properties.Expired.eq(false)

                )
                .list();
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    //查询当天完成任务列表
    public int getToDoListFinishedSizeAllToday() {

        // Counts rows whose finish time lies inside today, with both bounds exclusive; HasFinished
        // itself is not checked.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(
                        ToDoItemDao.Properties.FinishTime.gt(BaseTimeUtils.getTodayStartTime()),
                        ToDoItemDao.Properties.FinishTime.lt(BaseTimeUtils.getTodayEndTime()),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list();
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    //查询当天创建且当天完成的任务列表
    public int getToDoListFinishedSizeOnlyToday() {

        // Same as the previous count, with the extra condition that the item was also created
        // after today's start.
        List<ToDoItem> list = mTodoItemDao
                .queryBuilder()
                .where(
                        ToDoItemDao.Properties.FinishTime.gt(BaseTimeUtils.getTodayStartTime()),
                        ToDoItemDao.Properties.FinishTime.lt(BaseTimeUtils.getTodayEndTime()),
                        ToDoItemDao.Properties.CreateTime.gt(BaseTimeUtils.getTodayStartTime()),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list();
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }


    //查询当天未完成历史任务列表
    public int getToDoListNotFinishedSizeToday() {
        // Adds two disjoint groups: unfinished rows with a warning after today's start, and
        // unfinished rows with no warning at all (WarningTime 0). Unfinished rows whose warning
        // fell before today are not counted.
        List<ToDoItem> listWarningToday = mTodoItemDao.queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.WarningTime.gt(BaseTimeUtils.getTodayStartTime()),
                        ToDoItemDao.Properties.Expired.eq(false)
                ).list();

        int number = 0;
        if (!CollectionUtils.isEmpty(listWarningToday)) {
            number += listWarningToday.size();
        }
        //没有提醒时间的未完成事件也计入
        List<ToDoItem> listNotWarning = mTodoItemDao.queryBuilder()
                .where(ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.WarningTime.eq(0),
                        ToDoItemDao.Properties.Expired.eq(false)
                )
                .list();
        if (!CollectionUtils.isEmpty(listNotWarning)) {
            number += listNotWarning.size();
        }
        return number;
    }

    //查询今天开始之后提醒的未完成且未过期事件
    public List<ToDoItem> getToDoListWarningToday() {
        // A warning after today's start also covers every later day, not only today.
        List<ToDoItem> listWarningToday = mTodoItemDao.queryBuilder()
                .where(ToDoItemDao.Properties.WarningTime.gt(BaseTimeUtils.getTodayStartTime()),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.Expired.eq(false)
                ).list();

        return listWarningToday;
    }

    public List<ToDoItem> getToDoListWithProjectAll(String project) {
        // A null project returns null rather than an empty list; expired rows are included.
        if (project == null) {
            return null;
        }
        return mTodoItemDao.queryBuilder()
                .where(
                        ToDoItemDao.Properties.Project.eq(project)
                ).list();
    }

    public List<ToDoItem> getToDoListWithLabelAll(String label) {

        // A null label returns null. Otherwise the label match is the same as in
        // getToDoItemWithLabel, with expired rows included.
        if (label == null) {
            return null;
        }
        return mTodoItemDao.queryBuilder()
                .where(mTodoItemDao.queryBuilder()
                        .or(
                                ToDoItemDao.Properties.Label.like("%\"" + label + "\"%"),
                                ToDoItemDao.Properties.Label.eq(label)
                        )
                ).list();
    }

    //查询当前正在进行的未完成事件
    public List<ToDoItem> getCurrentTimeList() {
        long currentTimeMills = System.currentTimeMillis();
        Log.d("showAliveNotification", "getCurrentTimeList currentTimeMills:" + currentTimeMills);
        // StartTime.le(now) also matches rows with StartTime 0, so items without a start time
        // count as in progress unless the end-time check below removes them.
        List<ToDoItem> list = mTodoItemDao.queryBuilder()
                .where(ToDoItemDao.Properties.StartTime.le(currentTimeMills),
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false))
                .orderDesc(ToDoItemDao.Properties.StartTime).list();

        Log.d("showAliveNotification", "getCurrentTimeList list size:" + list.size());
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }

        // An EndTime of 0 means no end, and such items are kept. Items whose end is at or before
        // now are removed, walking from the end so that a removal does not skip entries.
        for (int i = list.size() - 1; i >= 0; i--) {
            ToDoItem item = list.get(i);
            if (item.getEndTime() > 0) {
                if (item.getEndTime() <= currentTimeMills) {
                    list.remove(item);
                }
            }
        }
        return list;
    }

    //删除本地及云端的所有事件数据
    public void clearToDoItemData(final DeleteCallback callback) {
        // The local table is wiped before any cloud query. When nobody is logged in, the callback
        // fires at once with null.
        mTodoItemDao.deleteAll();
        if (AVUser.getCurrentUser() != null) {
            AVQuery<AVObject> query = new AVQuery<>("ToDoItem");
            // Local rows are already gone at this point even if the cloud part fails.
            query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            // The query carries the current user's userEmail filter, so only that user's cloud
            // rows are removed.
            clearCloudDateLooply(callback, query);
        } else {
            callback.done(null);
        }
    }

    /**
     * Deletes every cloud object that matches avQuery by alternating a find and a
     * deleteAllInBackground until a find returns nothing, then calls callback with null. Each
     * round starts only from the previous callback, so the rounds never overlap. The first find or
     * delete error ends the loop and is passed to callback; a logout between rounds ends it with
     * null.
     */
    public static void clearCloudDateLooply(final DeleteCallback callback, final AVQuery<AVObject> avQuery) {
        if (AVUser.getCurrentUser() != null) {
            avQuery.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> avObjects, AVException avException) {
                    if (avException == null) {
                        if (CollectionUtils.isEmpty(avObjects)) {
                            //已经删除完毕
                            callback.done(null);
                        } else {
                            //进行1次删除
                            avQuery.deleteAllInBackground(new DeleteCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        //删除成功，重新查询，并检查是否存在下一个记录
                                        clearCloudDateLooply(callback, avQuery);
                                    } else {
                                        //失败了也调用done，传递错误信息
                                        callback.done(e);
                                    }
                                }
                            });
                        }
                    } else {
                        callback.done(avException);
                    }
                }
            });
        } else {
            callback.done(null);
        }
    }

    //删除本地及云端的所有番茄钟数据
    public void clearTomatoClockListData(final DeleteCallback callback) {
        // Same flow as clearToDoItemData, for the tomato-clock list table and its cloud class.
        mTomatoClockListItemDao.deleteAll();
        if (AVUser.getCurrentUser() != null) {
            AVQuery<AVObject> query = new AVQuery<>("TomatoClockListItem");
            query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            clearCloudDateLooply(callback, query);
        } else {
            callback.done(null);
        }
    }

    //删除本地及云端的所有番茄钟历史数据
    public void clearTomatoHistoryListData(final DeleteCallback callback) {
        // Same flow as clearToDoItemData, for the tomato-clock history table and its cloud class.
        mTomatoClockHistoryItemDao.deleteAll();
        if (AVUser.getCurrentUser() != null) {
            AVQuery<AVObject> query = new AVQuery<>("TomatoClockHistoryItem");
            query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            clearCloudDateLooply(callback, query);
        } else {
            callback.done(null);
        }
    }

    //登出时删除当前用户的本地事件数据
    public void clearToDoItemDataWhenLogout() {
        // Removes only local rows whose UserEmail equals the current user's email; rows with
        // another email or none stay, and nothing is deleted in the cloud. Without a logged-in
        // user, it does nothing.
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        mTodoItemDao.deleteInTx(mTodoItemDao.queryBuilder()
                .where(
                        ToDoItemDao.Properties.UserEmail.eq(AVUser.getCurrentUser().getEmail())
                ).list());
    }

    //登出时删除当前用户的本地番茄钟数据
    public void clearTomatoClockListDataWhenLogout() {
        // Same rule as clearToDoItemDataWhenLogout, for tomato-clock list rows.
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        mTomatoClockListItemDao.deleteInTx(mTomatoClockListItemDao.queryBuilder()
                .where(
                        TomatoClockListItemDao.Properties.UserEmail.eq(AVUser.getCurrentUser().getEmail())
                ).list());
    }

    //登出时删除当前用户的本地番茄钟历史数据
    public void clearTomatoHistoryListDataWhenLogout() {
        // Same rule as clearToDoItemDataWhenLogout, for tomato-clock history rows.
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        mTomatoClockHistoryItemDao.deleteInTx(mTomatoClockHistoryItemDao.queryBuilder()
                .where(
                        TomatoClockHistoryItemDao.Properties.UserEmail.eq(AVUser.getCurrentUser().getEmail())
                ).list());
    }

    public int getTomatoClockStartSizeToday() {
        // Counts history rows started after today's start, leaving out rows whose FinishType is 2.
        List<TomatoClockHistoryItem> list = mTomatoClockHistoryItemDao.queryBuilder()
                .where(TomatoClockHistoryItemDao.Properties.StartTime.gt(BaseTimeUtils.getTodayStartTime()),
                        TomatoClockHistoryItemDao.Properties.FinishType.notEq(2)
                ).list();
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    public int getTomatoClockStartDurationToday() {
        // Works on the same rows as getTomatoClockStartSizeToday.
        List<TomatoClockHistoryItem> list = mTomatoClockHistoryItemDao.queryBuilder()
                .where(TomatoClockHistoryItemDao.Properties.StartTime.gt(BaseTimeUtils.getTodayStartTime()),
                        TomatoClockHistoryItemDao.Properties.FinishType.notEq(2)
                ).list();
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Durations are summed as a long and divided by 60000, which treats them as milliseconds
        // and truncates to whole minutes. Example: 1,500,000 and 700,000 sum to 2,200,000, which
        // gives 36 minutes.
        long time = 0;
        for (int i = 0; i < list.size(); i++) {
            time += list.get(i).duration;
        }
        int min = (int) (time / 60000);
        return min;
    }
}
