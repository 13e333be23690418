/*
 * Syncs to-do items, score exchange items, tomato clock list and history items, and the user
 * config between the local database and a cloud backend, matching rows by the current user's
 * email. Each upload reads local rows and turns them into AVObjects. It saves them in one
 * background batch and, on success, writes the rows back with a shared sync time. Each pull resets
 * class-wide lists and counters, then pages through query results 1000 at a time in chained
 * callbacks and stores the gathered rows in one transaction after the last page. Callers learn the
 * to-do outcome, and the email and user checks, through OnCloudCallBack.
 */
package com.obreno.itodo.check;

import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockHistoryItem;
import com.obreno.itodo.bean.TomatoClockListItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.DBControllerNew;
import com.obreno.itodo.database.ScoreExchangeDBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.label.LabelManager;
import com.obreno.itodo.project.ProjectManager;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.DataTransformUtils;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.interfaces.ICheck;
import com.obreno.library.vip.VipManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as an ICheck for the background check run, and also offers static upload and pull helpers
 * that can be called directly. All pull progress lives in static fields, so every caller shares
 * it.
 */
public class CloudCheck implements ICheck {

    /**
     * Page size checked after each fetch. Each query sets its own limit to the literal 1000, and
     * only a page of exactly this size triggers the next fetch, so the two values have to match.
     */
    private static final int PULL_LIMIT = 1000;

    /**
     * Running count of to-do results received in the current pull, counting skipped rows too. It
     * doubles as the skip offset for the next page, and each checkPull* method sets it back to 0.
     */
    private static int pulledSize;
    /**
     * To-do items accepted across all pages of the current pull. Each pull replaces it with a new
     * list, and its contents reach the database only after the final page.
     */
    private static List<ToDoItem> toDoItemList = new ArrayList<>();

    /**
     * The same counter-and-list pair for score exchange items; the tomato clock list and history
     * pairs below work the same way with their own pull methods.
     */
    private static int pulledScoreItemSize = 0;
    private static List<ScoreExchangeItem> scoreExchangeItemList = new ArrayList<>();

    private static int pulledTomatoClockListItemSize = 0;
    private static List<TomatoClockListItem> tomatoClockListItemList = new ArrayList<>();

    private static int pulledTomatoClockHistoryItemSize = 0;
    private static List<TomatoClockHistoryItem> tomatoClockHistoryItemList = new ArrayList<>();

    @Override
    public void check() {
        // Without a logged-in user there is nothing to sync, so the check ends before any upload
        // starts.
        AVUser userInfo = AVUser.getCurrentUser();
        if (userInfo == null) {
            return;
        }


        // No callback is passed, so upload results and error codes from this path go unreported.
        checkUploadAll(null);
        SharedPreferencesManager.getLastPulledTime();
    }

    /**
     * A non-VIP user returns here without the callback ever firing. An unverified email reports
     * the unverified-mailbox message through onUploaded and stops.
     */
    public static void checkUploadAll(final OnCloudCallBack onCloudCallBack) {
        if (!VipManager.Companion.isVip()) {
            return;
        }
        if (!UserUtils.isEmailVerify()) {
            if (onCloudCallBack != null) {
                onCloudCallBack.onUploaded("邮箱未验证");
            }
            return;
        }
        // These four uploads each start their own background work and report nothing to
        // onCloudCallBack. Only the to-do batch below drives the callback, and they may finish
        // before or after it.
        checkUploadScoreExchange();
        checkUploadTomatoClockListItem();
        checkUploadTomatoClockHistoryItem();
        uploadUserConfig();
        List<ToDoItem> toDoItems = DBController.newInstance().queryToDoItemListNeedToUpload();
        // With nothing pending the callback still fires with null, the same value a successful
        // save reports.
        if (CollectionUtils.isEmpty(toDoItems)) {
            if (onCloudCallBack != null) {
                onCloudCallBack.onUploaded(null);
            }
            return;
        }
        final List<AVObject> avObjects = new ArrayList<>();
        for (ToDoItem item : toDoItems) {
            DBControllerNew.newInstance().checkEmail(item);
            AVObject avObject = DataTransformUtils.transformToDoItemToAVObject(item);
            avObjects.add(avObject);
        }

        // One batch save for all pending items. On an exception no local row is changed; on
        // success every row is rewritten as synced.
        AVObject.saveAllInBackground(avObjects, new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // One timestamp serves the whole batch: it is stored as the last upload time
                    // and stamped on every row, so all rows of a batch carry the same sync time.
                    long updateSyncTime = System.currentTimeMillis();
                    SharedPreferencesManager.setLastUploadededTime(updateSyncTime);

                    List<ToDoItem> updateItemList = new ArrayList<>();
                    for (AVObject avObject : avObjects) {
                        ToDoItem item = DataTransformUtils.transformAVObjectToToDoItem(avObject);
                        item.setSyncTime(updateSyncTime);
                        updateItemList.add(item);
                    }
                    DBController.newInstance().updateToDoItenInTxForUpload(updateItemList);
                }
                if (onCloudCallBack != null) {
                    // Success reports null. Failure reports the fixed error-code prefix followed
                    // by e.getCode(), so code 1 gives that prefix plus 1.
                    onCloudCallBack.onUploaded(e == null ? null : "错误码为：" + e.getCode());
                }
            }
        });
    }

    /**
     * Like checkUploadAll, every to-do item here goes through checkEmail before it is
     * transformed.
     */
    public static void checkUploadSevenDays(final OnCloudCallBack onCloudCallBack) {
        // Unlike checkUploadAll there is no VIP gate. The email check is the only early exit
        // before the four side uploads start.
        if (!UserUtils.isEmailVerify()) {
            if (onCloudCallBack != null) {
                onCloudCallBack.onUploaded("邮箱未验证");
            }
            return;
        }
        checkUploadScoreExchange();
        checkUploadTomatoClockListItem();
        checkUploadTomatoClockHistoryItem();
        uploadUserConfig();
        // Only the set of candidate rows differs from checkUploadAll, since the controller's
        // seven-day query picks them. Conversion, batch save, sync stamping and the callback
        // mirror the full upload.
        List<ToDoItem> toDoItems = DBController.newInstance().queryToDoItemListNeedToUploadSevenDays();
        if (CollectionUtils.isEmpty(toDoItems)) {
            if (onCloudCallBack != null) {
                onCloudCallBack.onUploaded(null);
            }
            return;
        }

        final List<AVObject> avObjects = new ArrayList<>();
        for (ToDoItem item : toDoItems) {
            DBControllerNew.newInstance().checkEmail(item);
            AVObject avObject = DataTransformUtils.transformToDoItemToAVObject(item);
            avObjects.add(avObject);
        }

        AVObject.saveAllInBackground(avObjects, new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    long updateSyncTime = System.currentTimeMillis();
                    SharedPreferencesManager.setLastUploadededTime(updateSyncTime);

                    List<ToDoItem> updateItemList = new ArrayList<>();
                    for (AVObject avObject : avObjects) {
                        ToDoItem item = DataTransformUtils.transformAVObjectToToDoItem(avObject);
                        item.setSyncTime(updateSyncTime);
                        updateItemList.add(item);
                    }
                    DBController.newInstance().updateToDoItenInTxForUpload(updateItemList);
                }
                if (onCloudCallBack != null) {
                    onCloudCallBack.onUploaded(e == null ? null : "错误码为：" + e.getCode());
                }

            }
        });
    }

    /**
     * Sends every row from queryAll, not only changed ones, and reports back to no one. A failed
     * save leaves the local rows as they were.
     */
    public static void checkUploadScoreExchange() {
        if (!UserUtils.isEmailVerify()) {
            return;
        }
        List<ScoreExchangeItem> childItems = ScoreExchangeDBController.newInstance().queryAll();
        if (CollectionUtils.isEmpty(childItems)) {
            return;
        }
        final List<AVObject> avObjects = new ArrayList<>();
        for (ScoreExchangeItem item : childItems) {
            ScoreExchangeDBController.newInstance().checkEmail(item);
            AVObject avObject = DataTransformUtils.transformScoreExchangeItemToAVObject(item);
            avObjects.add(avObject);
        }

        AVObject.saveAllInBackground(avObjects, new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // Unlike the to-do upload, the last upload time in preferences stays
                    // unchanged; only each row's own sync time moves forward.
                    long updateSyncTime = System.currentTimeMillis();

                    List<ScoreExchangeItem> updateItemList = new ArrayList<>();
                    for (AVObject avObject : avObjects) {
                        ScoreExchangeItem item = DataTransformUtils.transformAVObjectToScoreExchangeItem(avObject);
                        item.setSyncTime(updateSyncTime);
                        updateItemList.add(item);
                    }
                    ScoreExchangeDBController.newInstance().updateScoreExchangeItemInTxForUpload(updateItemList);
                }
            }
        });
    }

    /**
     * Same batch-save pattern for tomato clock list items from getTomatoClockItems. The result is
     * silent, and a failure leaves local rows unchanged.
     */
    public static void checkUploadTomatoClockListItem() {
        if (!UserUtils.isEmailVerify()) {
            return;
        }
        List<TomatoClockListItem> childItems = DBControllerNew.newInstance().getTomatoClockItems();
        if (CollectionUtils.isEmpty(childItems)) {
            return;
        }

        final List<AVObject> avObjects = new ArrayList<>();
        for (TomatoClockListItem item : childItems) {
            DBControllerNew.newInstance().checkEmail(item);
            AVObject avObject = DataTransformUtils.transformTomatoClockListItemToAVObject(item);
            avObjects.add(avObject);
        }

        AVObject.saveAllInBackground(avObjects, new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    long updateSyncTime = System.currentTimeMillis();

                    List<TomatoClockListItem> updateItemList = new ArrayList<>();
                    for (AVObject avObject : avObjects) {
                        TomatoClockListItem item = DataTransformUtils.transformAVObjectToTomatoClockListItem(avObject);
                        item.setSyncTime(updateSyncTime);
                        updateItemList.add(item);
                    }
                    DBControllerNew.newInstance().updateTomatoClockListItemInTxForUpload(updateItemList);
                }
            }
        });
    }

    /**
     * Same batch-save pattern for tomato clock history items from getTomatoClockHistoryItem, again
     * without any callback.
     */
    public static void checkUploadTomatoClockHistoryItem() {
        if (!UserUtils.isEmailVerify()) {
            return;
        }
        List<TomatoClockHistoryItem> childItems = DBControllerNew.newInstance().getTomatoClockHistoryItem();
        if (CollectionUtils.isEmpty(childItems)) {
            return;
        }

        final List<AVObject> avObjects = new ArrayList<>();
        for (TomatoClockHistoryItem item : childItems) {
            DBControllerNew.newInstance().checkEmail(item);
            AVObject avObject = DataTransformUtils.transformTomatoClockHistoryItemToAVObject(item);
            avObjects.add(avObject);
        }

        AVObject.saveAllInBackground(avObjects, new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    long updateSyncTime = System.currentTimeMillis();

                    List<TomatoClockHistoryItem> updateItemList = new ArrayList<>();
                    for (AVObject avObject : avObjects) {
                        TomatoClockHistoryItem item = DataTransformUtils.transformAVObjectToTomatoClockHistoryItem(avObject);
                        item.setSyncTime(updateSyncTime);
                        updateItemList.add(item);
                    }
                    DBControllerNew.newInstance().updateTomatoClockHistoryItemInTxForUpload(updateItemList);
                }
            }
        });
    }

    /**
     * Full pull behind a VIP gate. A non-VIP user returns without onPulled firing.
     */
    public static void checkPullAll(final OnCloudCallBack onCloudCallBack) {
        if (!VipManager.Companion.isVip()) {
            return;
        }
        // The overload's to-do pull runs the loop check whatever this flag says, since it passes
        // true to doPullQuery.
        checkPullAll(onCloudCallBack, false);
    }

    /**
     * The checks run in this order. A missing user or empty email reports the user-info error
     * message. An unverified email reports the unverified-mailbox message. A non-VIP user returns
     * with no callback at all.
     */
    public static void checkPullAll(final OnCloudCallBack onCloudCallBack, boolean needToCheckLoop) {
        Log.d("test cloud check", "11");
        if (AVUser.getCurrentUser() != null && !TextUtils.isEmpty(AVUser.getCurrentUser().getEmail())) {
            Log.d("test cloud check", "12");
            if (!UserUtils.isEmailVerify()) {
                if (onCloudCallBack != null) {
                    onCloudCallBack.onPulled("邮箱未验证");
                }
                return;
            }
            if (!VipManager.Companion.isVip()) {
                return;
            }
            Log.d("test cloud check", "13");
            // No date filter, so every to-do row for this email is fetched, 1000 per page.
            AVQuery<AVObject> query = new AVQuery<>("ToDoItem");
            query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            query.limit(1000);

            // Resetting the shared list and counter here makes the skip offsets start at 0.
            // Without it, rows counted in an earlier pull would push the skip past unread rows.
            toDoItemList = new ArrayList<>();
            pulledSize = 0;
            // Only this to-do chain calls onPulled. The three chains below store their rows
            // without any callback, so onPulled can fire while they are still running.
            doPullQuery(onCloudCallBack, query, true);

            //积分拉取
            AVQuery<AVObject> scoreExchangeItemQuery = new AVQuery<>("ScoreExchangeItem");
            scoreExchangeItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            scoreExchangeItemQuery.limit(1000);
            scoreExchangeItemList = new ArrayList<>();
            pulledScoreItemSize = 0;
            doPullScoreExchangeItemQuery(onCloudCallBack, scoreExchangeItemQuery);

            //番茄钟列表拉取
            AVQuery<AVObject> tomatoClockListItemQuery = new AVQuery<>("TomatoClockListItem");
            tomatoClockListItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            tomatoClockListItemQuery.limit(1000);
            tomatoClockListItemList = new ArrayList<>();
            pulledTomatoClockListItemSize = 0;
            doPullTomatoClockListItemQuery(onCloudCallBack, tomatoClockListItemQuery);

            //番茄钟历史拉取
            AVQuery<AVObject> tomatoClockHistoryItemQuery = new AVQuery<>("TomatoClockHistoryItem");
            tomatoClockHistoryItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            tomatoClockHistoryItemQuery.limit(1000);
            tomatoClockHistoryItemList = new ArrayList<>();
            pulledTomatoClockHistoryItemSize = 0;
            doPullTomatoClockHistoryItemQuery(onCloudCallBack, tomatoClockHistoryItemQuery);
            // Runs alongside the paged pulls and has no callback.
            pullUserConfig();
        } else {
            if (onCloudCallBack != null) {
                onCloudCallBack.onPulled("用户信息错误");
            }
        }
    }

    /**
     * There is no VIP check on this path, only the user and email checks in the overload.
     */
    public static void checkPullSevenDays(final OnCloudCallBack onCloudCallBack) {
        checkPullSevenDays(onCloudCallBack, false);
    }

    public static void checkPullSevenDays(final OnCloudCallBack onCloudCallBack, boolean needToCheckLoop) {
        Log.d("test cloud check", "11");
        if (AVUser.getCurrentUser() != null && !TextUtils.isEmpty(AVUser.getCurrentUser().getEmail())) {
            Log.d("test cloud check", "12");
            if (!UserUtils.isEmailVerify()) {
                if (onCloudCallBack != null) {
                    onCloudCallBack.onPulled("邮箱未验证");
                }
                return;
            }
            Log.d("test cloud check", "13");
            AVQuery<AVObject> query = new AVQuery<>("ToDoItem");
            query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            query.limit(1000);
            // The cutoff is now minus 604,800,000 ms (7 × 24 × 3600 × 1000); the long literal
            // makes the last multiplication long. This filter applies only to to-do items, and the
            // three queries below still fetch everything for the email.
            query.whereGreaterThan("createTime", System.currentTimeMillis()-7*24*3600*1000L);


            toDoItemList = new ArrayList<>();
            pulledSize = 0;
            doPullQuery(onCloudCallBack, query, true);

            //积分拉取
            AVQuery<AVObject> scoreExchangeItemQuery = new AVQuery<>("ScoreExchangeItem");
            scoreExchangeItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            scoreExchangeItemQuery.limit(1000);
            scoreExchangeItemList = new ArrayList<>();
            pulledScoreItemSize = 0;
            doPullScoreExchangeItemQuery(onCloudCallBack, scoreExchangeItemQuery);

            //番茄钟列表拉取
            AVQuery<AVObject> tomatoClockListItemQuery = new AVQuery<>("TomatoClockListItem");
            tomatoClockListItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            tomatoClockListItemQuery.limit(1000);
            tomatoClockListItemList = new ArrayList<>();
            pulledTomatoClockListItemSize = 0;
            doPullTomatoClockListItemQuery(onCloudCallBack, tomatoClockListItemQuery);

            //番茄钟历史拉取
            AVQuery<AVObject> tomatoClockHistoryItemQuery = new AVQuery<>("TomatoClockHistoryItem");
            tomatoClockHistoryItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            tomatoClockHistoryItemQuery.limit(1000);
            tomatoClockHistoryItemList = new ArrayList<>();
            pulledTomatoClockHistoryItemSize = 0;
            doPullTomatoClockHistoryItemQuery(onCloudCallBack, tomatoClockHistoryItemQuery);
            pullUserConfig();
        } else {
            if (onCloudCallBack != null) {
                onCloudCallBack.onPulled("用户信息错误");
            }
        }
    }

    /**
     * Incremental pull: all four types are filtered to rows whose updatedAt is at or after
     * timeMills. There is no VIP gate, and false goes to doPullQuery, so pulled to-do items skip
     * the loop check.
     */
    public static void checkPullGreaterThanTimeMills(final OnCloudCallBack onCloudCallBack, long timeMills) {
        Log.d("test cloud check", "11");
        if (AVUser.getCurrentUser() != null && !TextUtils.isEmpty(AVUser.getCurrentUser().getEmail())) {
            Log.d("test cloud check", "12");
            if (!UserUtils.isEmailVerify()) {
                if (onCloudCallBack != null) {
                    onCloudCallBack.onPulled("邮箱未验证");
                }
                return;
            }
            Log.d("test cloud check", "13");
            AVQuery<AVObject> query = new AVQuery<>("ToDoItem");
            query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            query.limit(1000);
            // Compared as a Date with the server's updatedAt, so timeMills must be epoch
            // milliseconds.
            query.whereGreaterThanOrEqualTo("updatedAt", new Date(timeMills));

            toDoItemList = new ArrayList<>();
            pulledSize = 0;
            doPullQuery(onCloudCallBack, query, false);

            //积分拉取
            AVQuery<AVObject> scoreExchangeItemQuery = new AVQuery<>("ScoreExchangeItem");
            scoreExchangeItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            scoreExchangeItemQuery.limit(1000);
            scoreExchangeItemQuery.whereGreaterThanOrEqualTo("updatedAt", new Date(timeMills));
            scoreExchangeItemList = new ArrayList<>();
            pulledScoreItemSize = 0;
            doPullScoreExchangeItemQuery(onCloudCallBack, scoreExchangeItemQuery);

            //番茄钟列表拉取
            AVQuery<AVObject> tomatoClockListItemQuery = new AVQuery<>("TomatoClockListItem");
            tomatoClockListItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            tomatoClockListItemQuery.limit(1000);
            tomatoClockListItemQuery.whereGreaterThanOrEqualTo("updatedAt", new Date(timeMills));
            tomatoClockListItemList = new ArrayList<>();
            pulledTomatoClockListItemSize = 0;
            doPullTomatoClockListItemQuery(onCloudCallBack, tomatoClockListItemQuery);

            //番茄钟历史拉取
            AVQuery<AVObject> tomatoClockHistoryItemQuery = new AVQuery<>("TomatoClockHistoryItem");
            tomatoClockHistoryItemQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            tomatoClockHistoryItemQuery.limit(1000);
            tomatoClockHistoryItemQuery.whereGreaterThanOrEqualTo("updatedAt", new Date(timeMills));
            tomatoClockHistoryItemList = new ArrayList<>();
            pulledTomatoClockHistoryItemSize = 0;
            doPullTomatoClockHistoryItemQuery(onCloudCallBack, tomatoClockHistoryItemQuery);
            pullUserConfig();
        } else {
            if (onCloudCallBack != null) {
                onCloudCallBack.onPulled("用户信息错误");
            }
        }
    }

    /**
     * Handles one page, then calls itself for the next using the same query object with a growing
     * skip. Example: 2500 matching rows arrive as pages of 1000, 1000 and 500. pulledSize goes
     * 1000, 2000, 2500 and the skip is set to 1000, then 2000. The 500-row page ends the chain and
     * the insert runs once.
     */
    private static void doPullQuery(final OnCloudCallBack onCloudCallBack, final AVQuery<AVObject> query, final boolean needToCheckLoop) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                // An error and an empty page both fall through to the final insert, so rows from
                // earlier pages are still saved. With exactly 1000 rows, the second page comes
                // back empty and ends the chain this way.
                if (e == null && !CollectionUtils.isEmpty(avObjects)) {
                    pulledSize += avObjects.size();
                    Log.d("test cloud check", "1");
                    Log.d("test cloud check", "pulledSize:" + pulledSize);
                    for (AVObject avObject : avObjects) {

                        ToDoItem item = DataTransformUtils.transformAVObjectToToDoItem(avObject);

                        // skip items whose local version is already up to date
                        if (DBController.newInstance().containsToDoItemWithDB(item)
                                && DBController.newInstance().queryToDoItemById(item.getLocalId()).getVersion() >= item.getVersion()) {
                            Log.d("test cloud check", "2 " + item.getTitle());
                            Log.d("test cloud check", "2 " + item.getVersion()+" :"+ DBController.newInstance().queryToDoItemById(item.getLocalId()).getVersion());
                            continue;
                        }
                        // A start time of zero or below is replaced by the create time before the
                        // row is stored.
                        if (item.getStartTime() <= 0) {
                            item.setStartTime(item.getCreateTime());
                        }
                        Log.d("test cloud check","3 "+ item.getTitle());
                        CloudCheck.toDoItemList.add(item);
                        // Each accepted item's project and labels are registered with their
                        // managers. Items skipped as up to date add nothing here.
                        if (!TextUtils.isEmpty(item.getProject())) {
                            ProjectManager.getInstance().setProject(item.getProject());
                        }
                        List<String> labelList = item.getLabelList();
                        if (!CollectionUtils.isEmpty(labelList)) {
                            LabelManager.getInstance().setLabelList(labelList);
                        }
                    }

                    // a full page means there may be more; fetch the next one
                    if (avObjects.size() == PULL_LIMIT) {
                        // The skip uses the total received, not the accepted count, because
                        // skipped rows still hold their places in the server's result order.
                        query.skip(pulledSize);
                        CloudCheck.doPullQuery(onCloudCallBack, query, needToCheckLoop);
                        return;
                    }
                }
                // Runs once, at the end of the chain. If no page produced an accepted row the list
                // stays empty, and then neither the insert nor the loop check happens.
                if (!CollectionUtils.isEmpty(toDoItemList)) {
                    DBController.newInstance().insertOrReplaceInTxForPull(toDoItemList);

                    // The loop check comes after the insert, so it works on the pulled rows.
                    if(needToCheckLoop) {
                        ToDoCheck.checkToDoLoop(true);
                    }
                }
                if (onCloudCallBack != null) {
                    // The error code is reported even when rows from earlier pages were already
                    // inserted above.
                    onCloudCallBack.onPulled(e == null ? null : "错误码为：" + e.getCode());
                }
            }
        });
    }

    /**
     * Same paging as doPullQuery, but every row is kept with no version comparison. Errors are
     * neither logged nor reported, and onCloudCallBack is only handed on to the next page.
     */
    private static void doPullScoreExchangeItemQuery(final OnCloudCallBack onCloudCallBack, final AVQuery<AVObject> query) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null && !CollectionUtils.isEmpty(avObjects)) {
                    pulledScoreItemSize += avObjects.size();

                    for (AVObject avObject : avObjects) {

                        ScoreExchangeItem item = DataTransformUtils.transformAVObjectToScoreExchangeItem(avObject);
                        scoreExchangeItemList.add(item);
                    }

                    if (avObjects.size() == PULL_LIMIT) {
                        query.skip(pulledScoreItemSize);
                        CloudCheck.doPullScoreExchangeItemQuery(onCloudCallBack, query);
                        return;
                    }
                }
                if (!CollectionUtils.isEmpty(scoreExchangeItemList)) {
                    ScoreExchangeDBController.newInstance().insertOrReplaceInTxForPull(scoreExchangeItemList);
                }
            }
        });
    }

    /**
     * Same paging and silent storage as the score exchange pull, for tomato clock list items.
     */
    private static void doPullTomatoClockListItemQuery(final OnCloudCallBack onCloudCallBack, final AVQuery<AVObject> query) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null && !CollectionUtils.isEmpty(avObjects)) {
                    pulledTomatoClockListItemSize += avObjects.size();

                    for (AVObject avObject : avObjects) {

                        TomatoClockListItem item = DataTransformUtils.transformAVObjectToTomatoClockListItem(avObject);
                        tomatoClockListItemList.add(item);
                    }

                    if (avObjects.size() == PULL_LIMIT) {
                        query.skip(pulledTomatoClockListItemSize);
                        CloudCheck.doPullTomatoClockListItemQuery(onCloudCallBack, query);
                        return;
                    }
                }
                if (!CollectionUtils.isEmpty(tomatoClockListItemList)) {
                    DBControllerNew.newInstance().insertOrReplaceTomatoClockListItemInTxForPull(tomatoClockListItemList);
                }
            }
        });
    }

    /**
     * Same paging and silent storage again, for tomato clock history items.
     */
    private static void doPullTomatoClockHistoryItemQuery(final OnCloudCallBack onCloudCallBack, final AVQuery<AVObject> query) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null && !CollectionUtils.isEmpty(avObjects)) {
                    pulledTomatoClockHistoryItemSize += avObjects.size();

                    for (AVObject avObject : avObjects) {

                        TomatoClockHistoryItem item = DataTransformUtils.transformAVObjectToTomatoClockHistoryItem(avObject);
                        tomatoClockHistoryItemList.add(item);
                    }

                    if (avObjects.size() == PULL_LIMIT) {
                        query.skip(pulledTomatoClockHistoryItemSize);
                        CloudCheck.doPullTomatoClockHistoryItemQuery(onCloudCallBack, query);
                        return;
                    }
                }
                if (!CollectionUtils.isEmpty(tomatoClockHistoryItemList)) {
                    DBControllerNew.newInstance().insertOrReplaceTomatoClockHistoryItemInTxForPull(tomatoClockHistoryItemList);
                }
            }
        });
    }


    public static void checkAllUserEmail(){


    }

    /**
     * Each method takes null for success and a readable message otherwise.
     */
    public interface OnCloudCallBack {
        void onPulled(String error);

        void onUploaded(String error);
    }

    public interface OnCloudCallBackNew {
        void onToDoItemPulled(String error);

        void onToDoItemUploaded(String error);

        void onScoreExchangeItemPulled(String error);

        void onScoreExchangeItemUploaded(String error);

        void onUserConfigPulled(String error);

        void onUserConfigUploaded(String error);
    }

    /**
     * Applies only the first matching row and does not check the exception, so a failed query acts
     * like having no config. It calls getEmail on the current user without a null check, so a
     * logged-in user is required; the pull methods call it only after their user check.
     */
    public static void pullUserConfig() {
        AVQuery<AVObject> query = new AVQuery<>("UserConfig");
        query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (avObjects != null && !avObjects.isEmpty()) {
                    AVObject avObject = avObjects.get(0);
                    DataTransformUtils.transformAVObjectToUserConfig(avObject);
                }

            }
        });

    }

    /**
     * Looks up the existing config row first, so the transform receives that row's objectId. It
     * passes an empty string when the result list is null or empty. The save goes out with no
     * callback, and getEmail is called on the current user without a null check.
     */
    public static void uploadUserConfig() {
        AVQuery<AVObject> query = new AVQuery<>("UserConfig");
        query.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                AVObject avObject = DataTransformUtils.transformUserConfigToAVObject((avObjects != null && !avObjects.isEmpty()) ? avObjects.get(0).getObjectId() : "");
                if (avObject != null) {
                    avObject.saveInBackground();
                }
            }
        });
    }
}
