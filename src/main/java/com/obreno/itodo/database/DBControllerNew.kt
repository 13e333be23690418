package com.obreno.itodo.database

import android.text.TextUtils

import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.DeleteCallback
import com.avos.avoscloud.SaveCallback
import com.obreno.itodo.bean.ToDoItem
import com.obreno.itodo.bean.TomatoClockHistoryItem
import com.obreno.itodo.bean.TomatoClockListItem
import com.obreno.itodo.greendao.gen.ToDoItemDao
import com.obreno.itodo.greendao.gen.TomatoClockHistoryItemDao
import com.obreno.itodo.greendao.gen.TomatoClockListItemDao
import com.obreno.itodo.user.UserUtils
import com.obreno.itodo.utils.DataTransformUtils
import com.obreno.library.base.BaseTimeUtils
import com.obreno.library.base.CollectionUtils
import com.obreno.library.vip.VipManager

class DBControllerNew : DBController() {

    /**
     * get all contains project
     */
    fun queryAllContainsProject(): List<ToDoItem> {
        // Returns every to-do item whose project column is set, in the DAO's default order because
        // no sort is applied.
        val todoItemList: List<ToDoItem> =
                mTodoItemDao.queryBuilder().where(ToDoItemDao.Properties.Project.isNotNull).list()
        return todoItemList
    }

    /**
     * get all contains label
     */
    fun queryAllContainsLabel(): List<ToDoItem> {
        // Both conditions are ANDed, so a row needs a non-null label that is not exactly the text
        // "[]"; no sort order is applied.
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                mTodoItemDao.queryBuilder().and(
                        ToDoItemDao.Properties.Label.isNotNull,
                        ToDoItemDao.Properties.Label.notEq("[]"))
        ).list()
        return todoItemList
    }

    /**
     * get notfinishData all
     */
    fun queryNotFinishDataAll(): List<ToDoItem> {
        // The two where() conditions are ANDed, giving items that are neither finished nor
        // expired, newest start time first.
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.HasFinished.eq(false),
                ToDoItemDao.Properties.Expired.eq(false)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    /**
     * get notfinishData witdate
     */
    fun queryNotFinishDataWithDate(startTime: Long, endTime: Long): List<ToDoItem> {
        // Keeps unfinished items whose finish time is already before the current clock and whose
        // start time lies in the inclusive range startTime..endTime; the expired flag is not
        // checked. Example: with range 100..200 and now 500, an item starting at 150 with finish
        // time 400 is returned, but one with finish time 600 is not.
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.HasFinished.eq(false),
                ToDoItemDao.Properties.FinishTime.lt(System.currentTimeMillis()),
                ToDoItemDao.Properties.StartTime.ge(startTime),
                ToDoItemDao.Properties.StartTime.le(endTime)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    /**
     * get alldata all
     */
    fun queryAllDataAll(): List<ToDoItem> {
        // Only the expired flag is checked, so finished items are included; newest start first.
        val todoItemList =
                mTodoItemDao.queryBuilder().where(ToDoItemDao.Properties.Expired.eq(false))
                        .orderDesc(ToDoItemDao.Properties.StartTime).list()

        return todoItemList
    }

    /**
     * get alldata witdate
     */
    fun queryAllDataWithDate(startTime: Long, endTime: Long): List<ToDoItem> {
        // Inclusive start-time range with no finished or expired filter.
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.StartTime.ge(startTime),
                ToDoItemDao.Properties.StartTime.le(endTime)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    /**
     * get alldata witdate
     */
    fun queryAllDataWithDateNotFinished(startTime: Long, endTime: Long): List<ToDoItem> {
        // Same inclusive range as queryAllDataWithDate, restricted to unfinished items.
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.StartTime.ge(startTime),
                ToDoItemDao.Properties.StartTime.le(endTime),
                ToDoItemDao.Properties.HasFinished.eq(false)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    /**
     * Splits queryNotFinishDataAll() into four lists by iu value. The map always gets all four
     * keys, with empty lists where nothing matched, so callers can read any quadrant without a
     * null check. Within each list, items keep the query's newest-first order. An item whose iu
     * matches none of the four constants is dropped. Example: items with iu IMPORTANT, URGENT and
     * some other value give one item under IMPORTANT, one under URGENT, and empty lists under the
     * other two keys.
     */
    fun queryFQNotFinishAll(): Map<Int, List<ToDoItem>> {
        val todoItemList = queryNotFinishDataAll()
        val itemMap = HashMap<Int, List<ToDoItem>>()

        val itemListFQ1 = ArrayList<ToDoItem>()

        val itemListFQ2 = ArrayList<ToDoItem>()

        val itemListFQ3 = ArrayList<ToDoItem>()

        val itemListFQ4 = ArrayList<ToDoItem>()


        for (item in todoItemList) {
            if (item.iu == ToDoItem.IMPORTANTANDURGENT) {
                itemListFQ1.add(item)
            } else if (item.iu == ToDoItem.IMPORTANT) {
                itemListFQ2.add(item)
            } else if (item.iu == ToDoItem.URGENT) {
                itemListFQ3.add(item)
            } else if (item.iu == ToDoItem.NONE) {
                itemListFQ4.add(item)
            }
        }

        itemMap.put(ToDoItem.IMPORTANTANDURGENT, itemListFQ1)
        itemMap.put(ToDoItem.IMPORTANT, itemListFQ2)
        itemMap.put(ToDoItem.URGENT, itemListFQ3)
        itemMap.put(ToDoItem.NONE, itemListFQ4)
        return itemMap
    }

    /**
     * Same bucketing as queryFQNotFinishAll, fed by queryNotFinishDataWithDate, so the result
     * inherits that method's finish-time and range filters.
     */
    fun queryFQNotFinishWithDate(startTime: Long, endTime: Long): Map<Int, List<ToDoItem>> {
        val todoItemList = queryNotFinishDataWithDate(startTime, endTime)
        val itemMap = HashMap<Int, List<ToDoItem>>()

        val itemListFQ1 = ArrayList<ToDoItem>()

        val itemListFQ2 = ArrayList<ToDoItem>()

        val itemListFQ3 = ArrayList<ToDoItem>()

        val itemListFQ4 = ArrayList<ToDoItem>()


        for (item in todoItemList) {
            if (item.iu == ToDoItem.IMPORTANTANDURGENT) {
                itemListFQ1.add(item)
            } else if (item.iu == ToDoItem.IMPORTANT) {
                itemListFQ2.add(item)
            } else if (item.iu == ToDoItem.URGENT) {
                itemListFQ3.add(item)
            } else if (item.iu == ToDoItem.NONE) {
                itemListFQ4.add(item)
            }
        }

        itemMap.put(ToDoItem.IMPORTANTANDURGENT, itemListFQ1)
        itemMap.put(ToDoItem.IMPORTANT, itemListFQ2)
        itemMap.put(ToDoItem.URGENT, itemListFQ3)
        itemMap.put(ToDoItem.NONE, itemListFQ4)
        return itemMap
    }

    /**
     * Buckets every non-expired item, finished or not, the same way.
     */
    fun queryFQAllWithAll(): Map<Int, List<ToDoItem>> {
        val todoItemList = queryAllDataAll()
        val itemMap = HashMap<Int, List<ToDoItem>>()

        val itemListFQ1 = ArrayList<ToDoItem>()

        val itemListFQ2 = ArrayList<ToDoItem>()

        val itemListFQ3 = ArrayList<ToDoItem>()

        val itemListFQ4 = ArrayList<ToDoItem>()


        for (item in todoItemList) {
            if (item.iu == ToDoItem.IMPORTANTANDURGENT) {
                itemListFQ1.add(item)
            } else if (item.iu == ToDoItem.IMPORTANT) {
                itemListFQ2.add(item)
            } else if (item.iu == ToDoItem.URGENT) {
                itemListFQ3.add(item)
            } else if (item.iu == ToDoItem.NONE) {
                itemListFQ4.add(item)
            }
        }

        itemMap.put(ToDoItem.IMPORTANTANDURGENT, itemListFQ1)
        itemMap.put(ToDoItem.IMPORTANT, itemListFQ2)
        itemMap.put(ToDoItem.URGENT, itemListFQ3)
        itemMap.put(ToDoItem.NONE, itemListFQ4)
        return itemMap
    }

    /**
     * Buckets the inclusive start-time range without any finished or expired filter.
     */
    fun queryFQAllWithDate(startTime: Long, endTime: Long): Map<Int, List<ToDoItem>> {
        val todoItemList = queryAllDataWithDate(startTime, endTime)
        val itemMap = HashMap<Int, List<ToDoItem>>()

        val itemListFQ1 = ArrayList<ToDoItem>()

        val itemListFQ2 = ArrayList<ToDoItem>()

        val itemListFQ3 = ArrayList<ToDoItem>()

        val itemListFQ4 = ArrayList<ToDoItem>()


        for (item in todoItemList) {
            if (item.iu == ToDoItem.IMPORTANTANDURGENT) {
                itemListFQ1.add(item)
            } else if (item.iu == ToDoItem.IMPORTANT) {
                itemListFQ2.add(item)
            } else if (item.iu == ToDoItem.URGENT) {
                itemListFQ3.add(item)
            } else if (item.iu == ToDoItem.NONE) {
                itemListFQ4.add(item)
            }
        }

        itemMap.put(ToDoItem.IMPORTANTANDURGENT, itemListFQ1)
        itemMap.put(ToDoItem.IMPORTANT, itemListFQ2)
        itemMap.put(ToDoItem.URGENT, itemListFQ3)
        itemMap.put(ToDoItem.NONE, itemListFQ4)
        return itemMap
    }

    /**
     * Counts finished items that share the given loop id; count() runs a COUNT query instead of
     * loading the rows.
     */
    fun getFinishedSizeWithLoopId(loopId: Long): Long {
        return mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.HasFinished.eq(true),
                ToDoItemDao.Properties.LoopId.eq(loopId)
        ).count()
    }

    /**
     * widget查询
     */
    fun queryWidgetListFQOne(): List<ToDoItem> {
        // Returns the open items of one quadrant: not expired, unfinished, iu equal to
        // IMPORTANTANDURGENT, newest start first.
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.Expired.eq(false),
                ToDoItemDao.Properties.HasFinished.eq(false),
                ToDoItemDao.Properties.Iu.eq(ToDoItem.IMPORTANTANDURGENT)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    /**
     * Same filters as queryWidgetListFQOne but with iu IMPORTANT; the next two methods differ only
     * in the iu constant they match.
     */
    fun queryWidgetListFQTwo(): List<ToDoItem> {
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.Expired.eq(false),
                ToDoItemDao.Properties.HasFinished.eq(false),
                ToDoItemDao.Properties.Iu.eq(ToDoItem.IMPORTANT)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    fun queryWidgetListFQThree(): List<ToDoItem> {
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.Expired.eq(false),
                ToDoItemDao.Properties.HasFinished.eq(false),
                ToDoItemDao.Properties.Iu.eq(ToDoItem.URGENT)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    fun queryWidgetListFQFour(): List<ToDoItem> {
        val todoItemList: List<ToDoItem> = mTodoItemDao.queryBuilder().where(
                ToDoItemDao.Properties.Expired.eq(false),
                ToDoItemDao.Properties.HasFinished.eq(false),
                ToDoItemDao.Properties.Iu.eq(ToDoItem.NONE)
        ).orderDesc(ToDoItemDao.Properties.StartTime).list()
        return todoItemList
    }

    /**
     * Picks the open item whose start is the latest one still before now, which the descending
     * sort puts first. takeIf turns an empty result into null, so get(0) is only reached on a
     * non-empty list.
     */
    fun getLastStartedItem(): ToDoItem? {
        val item =
                mTodoItemDao.queryBuilder().where(
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.StartTime.lt(System.currentTimeMillis())
                ).orderDesc(ToDoItemDao.Properties.StartTime).list()?.takeIf { it.isNotEmpty() }

        return item?.get(0);
    }

    /**
     * Returns the earliest open item that starts strictly after now, found by an ascending sort;
     * null when there is none.
     */
    fun getNextStartItem(): ToDoItem? {
        val item =
                mTodoItemDao.queryBuilder().where(
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.StartTime.gt(System.currentTimeMillis())
                ).orderAsc(ToDoItemDao.Properties.StartTime).list()?.takeIf { it.isNotEmpty() }

        return item?.get(0);
    }

    /**
     * Returns the earliest open item whose end time is still ahead, ordered by end time rather
     * than start time.
     */
    fun getNextEndItem(): ToDoItem? {
        val item =
                mTodoItemDao.queryBuilder().where(
                        ToDoItemDao.Properties.Expired.eq(false),
                        ToDoItemDao.Properties.HasFinished.eq(false),
                        ToDoItemDao.Properties.EndTime.gt(System.currentTimeMillis())
                ).orderAsc(ToDoItemDao.Properties.EndTime).list()?.takeIf { it.isNotEmpty() }

        return item?.get(0);
    }

    /**
     * Returns today's open items, oldest start first; the day bounds come from BaseTimeUtils and
     * both ends are inclusive.
     */
    fun getListStartToday(): List<ToDoItem> {
        return mTodoItemDao.queryBuilder().where(ToDoItemDao.Properties.StartTime.ge(
                BaseTimeUtils.getTodayStartTime()),
                ToDoItemDao.Properties.StartTime.le(BaseTimeUtils.getTodayEndTime()),
                ToDoItemDao.Properties.HasFinished.eq(false),
                ToDoItemDao.Properties.Expired.eq(false)
        ).orderAsc(ToDoItemDao.Properties.StartTime).list()

    }

    //TomatoClockListItem

    fun insertOrReplaceTomatoClockItem(item: TomatoClockListItem) {
        checkEmail(item)
        // Raised before the local write, so the stored row holds the new value (3 becomes 4). Each
        // call raises it once, whether or not the upload below succeeds.
        item.version = item.version + 1
        mTomatoClockListItemDao.insertOrReplace(item)
        // Cloud sync runs only for a verified email with the cloud VIP flag; otherwise the local
        // write is the whole operation.
        if (UserUtils.isEmailVerify() && VipManager.isVipCloud()) {
            // A non-empty objectId means the item already exists remotely, so the object is saved
            // as is and nothing is written back locally.
            if (!TextUtils.isEmpty(item.objectId)) {
                val obj = DataTransformUtils.transformTomatoClockListItemToAVObject(item)
                obj?.saveInBackground(object : SaveCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            // Records the time of the successful upload; an error leaves the
                            // recorded time unchanged.
                            SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis())
                        }
                    }

                })
            } else {
                // New remote object: the objectId is known only after the background save
                // succeeds, so the item is written locally a second time to store it. The callback
                // runs after this method has returned. On failure the row stays without an
                // objectId, and the next call takes this branch again.
                val avObject = DataTransformUtils.transformTomatoClockListItemToAVObject(item)
                avObject.saveInBackground(object : SaveCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis())
                            item.objectId = avObject.objectId
                            mTomatoClockListItemDao.insertOrReplace(item)
                        }
                    }
                })


            }
        }
    }

    /**
     * Returns all list items, newest creation first.
     */
    fun getTomatoClockItems(): List<TomatoClockListItem> {
        return mTomatoClockListItemDao.queryBuilder()
                .orderDesc(TomatoClockListItemDao.Properties.CreateTime).list()
    }

    fun getTomatoClockNum() {

    }

    /**
     * Deletes remotely first and removes the local row only when the remote delete succeeded, so a
     * failed remote call leaves both copies in place; deleteCallback receives the error either
     * way. Without cloud sync or without an objectId, only the local row is removed and the
     * callback gets null at once.
     */
    fun deleteTomatoClockItem(id: String?, deleteCallback: DeleteCallback) {
        val item = mTomatoClockListItemDao.load(id)
        if (UserUtils.isEmailVerify() && !TextUtils.isEmpty(item.objectId) && VipManager.isVipCloud()) {
            // Builds a reference from the class name and objectId without fetching the object,
            // which is enough for the delete.
            val obj = AVObject.createWithoutData("TomatoClockListItem", item.objectId)
            if (obj != null) {
                obj.deleteInBackground(object : DeleteCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            mTomatoClockListItemDao.deleteByKey(id)
                        }
                        deleteCallback.done(e)
                    }
                })
            }
        } else {
            mTomatoClockListItemDao.deleteByKey(id)
            deleteCallback.done(null);
        }
    }

    /**
     * Loads the item by key and resets its history list, so the next access to that list queries
     * the database again instead of reusing an earlier cached copy.
     */
    fun getTomatoClockItem(id: String?): TomatoClockListItem {
        val item = mTomatoClockListItemDao.load(id)
        item.resetHistoryList()
        return item
    }

    /**
     * Returns every history entry, newest first.
     */
    fun getTomatoClockHistoryItem(): List<TomatoClockHistoryItem> {
        return mTomatoClockHistoryItemDao.queryBuilder()
                .orderDesc(TomatoClockHistoryItemDao.Properties.CreateTime).list()
    }

    /**
     * Same ordering, leaving out rows whose finish type equals 2.
     */
    fun getValidTomatoClockHistoryItem(): List<TomatoClockHistoryItem> {
        return mTomatoClockHistoryItemDao.queryBuilder()
                .where(TomatoClockHistoryItemDao.Properties.FinishType.notEq(2))
                .orderDesc(TomatoClockHistoryItemDao.Properties.CreateTime).list()
    }

    /**
     * Mirrors insertOrReplaceTomatoClockItem for history entries: raise the version, write
     * locally, then upload, either as an update or as a create whose objectId is written back on
     * success.
     */
    fun insertOrReplaceTomatoClockHistoryItem(item: TomatoClockHistoryItem) {
        checkEmail(item)
        item.version = item.version + 1
        mTomatoClockHistoryItemDao.insertOrReplace(item)

        if (UserUtils.isEmailVerify() && VipManager.isVipCloud()) {
            if (!TextUtils.isEmpty(item.objectId)) {
                val obj = DataTransformUtils.transformTomatoClockHistoryItemToAVObject(item)
                obj?.saveInBackground(object : SaveCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis())
                        }
                    }

                })
            } else {
                val avObject = DataTransformUtils.transformTomatoClockHistoryItemToAVObject(item)
                avObject.saveInBackground(object : SaveCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            SharedPreferencesManager.setLastUploadededTime(System.currentTimeMillis())
                            item.objectId = avObject.objectId
                            mTomatoClockHistoryItemDao.insertOrReplace(item)
                        }
                    }
                })

            }
        }
    }


    /**
     * for pull
     */
    fun insertOrReplaceTomatoClockListItemInTxForPull(tomatoClockListItems: List<TomatoClockListItem>) {
        // Pulled rows go through checkEmail but get no version bump and no upload. An empty list
        // returns before the database is touched; otherwise all rows are written in one
        // transaction, and a row whose key already exists replaces the stored one.
        if (!CollectionUtils.isEmpty(tomatoClockListItems)) {
            tomatoClockListItems.forEach {
                checkEmail(it)
            }
        }
        if (CollectionUtils.isEmpty(tomatoClockListItems)) return
        mTomatoClockListItemDao.insertOrReplaceInTx(tomatoClockListItems)
    }

    /**
     * for pull
     */

    fun insertOrReplaceTomatoClockHistoryItemInTxForPull(tomatoClockHistoryItems: List<TomatoClockHistoryItem>) {
        // Same flow as the list-item pull, applied to history entries.
        if (!CollectionUtils.isEmpty(tomatoClockHistoryItems)) {
            tomatoClockHistoryItems.forEach {
                checkEmail(it)
            }
        }
        if (CollectionUtils.isEmpty(tomatoClockHistoryItems)) return
        mTomatoClockHistoryItemDao.insertOrReplaceInTx(tomatoClockHistoryItems)
    }

    /**
     * for upload
     */
    fun updateTomatoClockListItemInTxForUpload(toDoItems: List<TomatoClockListItem>) {
        // Rows are updated, not inserted, in one transaction after checkEmail; unlike the pull
        // methods, there is no early return on an empty list.
        if (!CollectionUtils.isEmpty(toDoItems)) {
            toDoItems.forEach {
                checkEmail(it)
            }
        }
        mTomatoClockListItemDao.updateInTx(toDoItems)
    }

    /**
     * for upload
     */
    fun updateTomatoClockHistoryItemInTxForUpload(toDoItems: List<TomatoClockHistoryItem>) {
        // Same as the list-item upload update, applied to history entries.
        if (!CollectionUtils.isEmpty(toDoItems)) {
            toDoItems.forEach {
                checkEmail(it)
            }
        }
        mTomatoClockHistoryItemDao.updateInTx(toDoItems)
    }

    companion object {
        /**
         * Created on the first newInstance() call and returned unchanged by every later call.
         */
        protected var instance: DBControllerNew? = null

        @JvmStatic
        fun newInstance(): DBControllerNew {
            if (instance == null) {
                instance = DBControllerNew()
            }
            return instance!!
        }
    }
}
