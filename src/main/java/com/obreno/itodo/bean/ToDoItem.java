/*
 * Persisted to-do entity with a database id, sync fields and many schedule fields. Structured data
 * (sub-items, tomato clock history, labels, loop times) is kept as JSON strings and converted with
 * fastjson by the WithObject and list helpers. A DAO session is attached through __setDaoSession,
 * after which delete, refresh, update and the lazily loaded history list work; without it those
 * calls throw DaoException. localId is the stable key: getLocalId derives it from id once,
 * hashCode is built on it, and the history query filters by it.
 */
package com.obreno.itodo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obreno.itodo.greendao.gen.DaoSession;
import com.obreno.itodo.greendao.gen.ToDoItemDao;
import com.obreno.itodo.greendao.gen.TomatoClockHistoryItemDao;
import com.obreno.library.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ToDoItem {
    private Long id;
    private String title;
    private int iu; // IU = Important & Urgent

    /**
     * Category codes for iu, from 1 to 4; nothing in this class checks that iu holds one of them.
     */
    public static int IMPORTANTANDURGENT = 1;
    public static int IMPORTANT = 2;
    public static int URGENT = 3;
    public static int NONE = 4;
    private String detail;
    private boolean hasFinished;
    private long createTime;
    private long finishTime;
    /**
     * Base reminder time; getRealWarningTime adds warningTimeDelay to it.
     */
    private long warningTime;

    private String localId; // use this to unique sub related item
    public transient boolean hasWarned;  // 是否提醒过
    public transient boolean hasUpdateWidget; // 是否更新过小组件

    /* 定义循环类型 */
    public static int TYPE_NORMAL = 0; // 普通类型
    public static int TYPE_DAILY = 1; // 每天
    public static int TYPE_WORKER_DAILY = 2; // 工作日（周一到周五）
    public static int TYPE_WEEKLY = 3; // 每周
    public static int TYPE_MONTHLY = 4; // 每月
    public static int TYPE_YEARLY = 5; // 每年
    public static int TYPE_WEEK_DAILY = 6; // 流水日常
    public static int TYPE_MONTH_DAILY = 7; // 流水日常
    public static int TYPE_YEAR_DAILY = 8; // 流水日常
    /**
     * Holds one of the TYPE_ codes above, with 0 meaning a one-off item.
     */
    private int loopType;
    private long loopId;

    private boolean expired;
    private String objectId; // Leancloud objectId
    private String userEmail;
    private int version;
    private long syncTime;
    private long warningTimeDelay;
    /**
     * JSON array of SubToDoItem, read and written through the WithObject methods.
     */
    private String subToDoItems; // 子事项项

    private String project;
    /**
     * Holds either a JSON array of strings or a single bare label; getLabelList accepts both
     * forms.
     */
    private String label;
    /**
     * 是否已经设置到手机闹钟中了
     */
    private boolean hasSetSystemClock;
    private long setTopTime; // 置顶时间

    /**
     * 开始时间
     */
    private long startTime;
    private long endTime;
    /**
     * JSON form of a TomatoClockHistoryHelper.
     */
    private String tomatoClock;

    private String localLoopId;
    private int loopNumber;

    /**
     * JSON array of longs; getLoopTimesList ignores any text without '['.
     */
    private String loopTimes;

    /**
     * Same codes as LoopData.loopStatus: 0 normal, 1 loop head, 2 loop tail.
     */
    private int loopStatus;

    /**
     * Sets every persisted field in one call; the transient flags, historyList and DAO references
     * stay at their defaults.
     */
    public ToDoItem(Long id, boolean hasFinished, String title, int iu, String detail, long createTime,
                    long finishTime, long warningTime, int loopType, long loopId, boolean expired, String objectId,
                    String userEmail, int version, long syncTime, long warningTimeDelay, String subToDoItems,
                    String project, String label, boolean hasSetSystemClock, long setTopTime, long startTime,
                    long endTime, String tomatoClock, String localId, String localLoopId, int loopNumber,
                    String loopTimes, int loopStatus) {
        this.id = id;
        this.hasFinished = hasFinished;
        this.title = title;
        this.iu = iu;
        this.detail = detail;
        this.createTime = createTime;
        this.finishTime = finishTime;
        this.warningTime = warningTime;
        this.loopType = loopType;
        this.loopId = loopId;
        this.expired = expired;
        this.objectId = objectId;
        this.userEmail = userEmail;
        this.version = version;
        this.syncTime = syncTime;
        this.warningTimeDelay = warningTimeDelay;
        this.subToDoItems = subToDoItems;
        this.project = project;
        this.label = label;
        this.hasSetSystemClock = hasSetSystemClock;
        this.setTopTime = setTopTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tomatoClock = tomatoClock;
        this.localId = localId;
        this.localLoopId = localLoopId;
        this.loopNumber = loopNumber;
        this.loopTimes = loopTimes;
        this.loopStatus = loopStatus;
    }

    public ToDoItem() {
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public int getIu() {
        return this.iu;
    }

    public void setIu(int iu) {
        this.iu = iu;
    }

    public String getDetail() {
        return this.detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean getHasFinished() {
        return this.hasFinished;
    }
    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public long getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFinishTime() {
        return this.finishTime;
    }
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getWarningTime() {
        return this.warningTime;
    }
    public void setWarningTime(long warningTime) {
        this.warningTime = warningTime;
    }

    public int getLoopType() {
        return this.loopType;
    }
    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public boolean getExpired() {
        return this.expired;
    }
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public long getLoopId() {
        return this.loopId;
    }
    public void setLoopId(long loopId) {
        this.loopId = loopId;
    }

    public String getUserEmail() {
        return this.userEmail;
    }
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public long getSyncTime() {
        return this.syncTime;
    }
    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public int getVersion() {
        return this.version;
    }
    public void setVersion(int version) {
        this.version = version;
    }

    public String getObjectId() {
        return this.objectId;
    }
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getWarningTimeDelay() {
        return this.warningTimeDelay;
    }
    public void setWarningTimeDelay(long warningTimeDelay) {
        this.warningTimeDelay = warningTimeDelay;
    }

    /**
     * Effective reminder time. For example, warningTime 1000 with warningTimeDelay 300 gives 1300;
     * a zero delay returns warningTime unchanged.
     */
    public long getRealWarningTime() {
        return this.warningTime + warningTimeDelay;
    }

    /**
     * Parses the stored JSON on each call, so the returned list holds new objects. Edits to it
     * change nothing until the list is passed to setSubToDoItemsWithObject. Null stored text
     * yields null.
     */
    public List<SubToDoItem> getSubToDoItemsWithObject() {
        List<SubToDoItem> data = JSON.parseArray(subToDoItems, SubToDoItem.class);
        return data;
    }

    /**
     * Parses the JSON, then drops finished items. Iterating from the end keeps the remaining
     * indices valid while removing. Returns an empty list instead of null when nothing is stored.
     */
    public List<SubToDoItem> getNotFinishedSubToDoItemsWithObject() {
        List<SubToDoItem> data = JSON.parseArray(subToDoItems, SubToDoItem.class);
        if(CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        for(int i=data.size()-1; i>=0; -- i) {
            SubToDoItem item = data.get(i);
            if(item.hasFinished) {
                data.remove(item);
            }
        }
        return data;
    }

    /**
     * Serializes the list back into the JSON string; a null list is stored as the text "null".
     */
    public void setSubToDoItemsWithObject(List<SubToDoItem> subToDoItems) {
        this.subToDoItems = JSON.toJSONString(subToDoItems);
    }

    /**
     * Read-modify-write: parse, add, then reserialize. A new list is started when nothing is
     * stored.
     */
    public void appendSubToDoItemWithObject(SubToDoItem subToDoItem) {
        List<SubToDoItem> subToDoItems = getSubToDoItemsWithObject();
        if(subToDoItems == null) {
            subToDoItems = new ArrayList<>();
        }
        subToDoItems.add(subToDoItem);
        this.subToDoItems = JSON.toJSONString(subToDoItems);
    }

    public String getSubToDoItems() {
        return this.subToDoItems;
    }
    public void setSubToDoItems(String subToDoItems) {
        this.subToDoItems = subToDoItems;
    }

    public String getProject() {
        return this.project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getHasSetSystemClock() {
        return this.hasSetSystemClock;
    }

    public void setHasSetSystemClock(boolean hasSetSystemClock) {
        this.hasSetSystemClock = hasSetSystemClock;
    }

    public long getSetTopTime() {
        return this.setTopTime;
    }

    public void setSetTopTime(long setTopTime) {
        this.setTopTime = setTopTime;
    }

    /**
     * Built on getLocalId, so calling it can also fill in localId. An item with a null id and no
     * localId hashes on the string "null", giving 10000 plus "null".hashCode(). equals is not
     * overridden here.
     */
    public int hashCode() {
        return 10000 + getLocalId().hashCode();
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTomatoClock() {
        return this.tomatoClock;
    }

    public void setTomatoClock(String tomatoClock) {
        this.tomatoClock = tomatoClock;
    }

    /**
     * Parses the tomatoClock JSON; returns null when nothing is stored.
     */
    public TomatoClockHistoryHelper getTomatoClockWithObject() {
        TomatoClockHistoryHelper data = JSON.parseObject(tomatoClock, TomatoClockHistoryHelper.class);
        return data;
    }

    public void setTomatoClockWithObject(TomatoClockHistoryHelper tomatoClock) {
        this.tomatoClock = JSON.toJSONString(tomatoClock);
    }

    /**
     * When nothing is stored, a fresh helper is created, and its list is already initialized by
     * the field declaration. The whole helper is reserialized after each append.
     */
    public void appendTomatoClockItemWithObject(TomatoClockHistoryItem tomatoClockHistoryItem) {
        TomatoClockHistoryHelper tomatoClock = getTomatoClockWithObject();
        if(tomatoClock == null) {
            tomatoClock = new TomatoClockHistoryHelper();
        }
        tomatoClock.tomatoClockHistoryItems.add(tomatoClockHistoryItem);
        this.tomatoClock = JSON.toJSONString(tomatoClock);
    }

    /**
     * Always stores the JSON array form, even for a single label.
     */
    public void setLabelList(List<String> labelList) {
        setLabel(JSON.toJSONString(labelList));
    }

    /**
     * Accepts two stored forms. Text without '[' becomes a single label, so "work" gives [work];
     * text containing '[' is parsed as a JSON array. Null or empty text gives an empty list.
     */
    public List<String> getLabelList() {
        List<String> data = new ArrayList<>();
        if(label == null || label.isEmpty()) return data;
        if(!label.contains("[")) {
            data.add(label);
            return data;
        }
        data = JSON.parseArray(label, String.class);
        return data;
    }

    /**
     * Joins labels with the ideographic comma, so [a, b] gives "a、b". Returns an empty string when
     * there are no labels.
     */
    public String getLabelShowText() {
        List<String> labels = getLabelList();
        if(labels == null || labels.isEmpty()) return "";
        String text = "";
        for(String item : labels) {
            if(!text.equals("")) {
                text += "、";
            }
            text += item;
        }
        return text;
    }

    /**
     * List overload; stores the JSON form through the String setter.
     */
    public void setLoopTimes(List<Long> loopTimes) {
        setLoopTimes(JSON.toJSONString(loopTimes));
    }

    /**
     * Text without '[' is treated as unusable and yields an empty list, unlike getLabelList, which
     * keeps such text as one value.
     */
    public List<Long> getLoopTimesList() {
        List<Long> data = new ArrayList<>();
        if(loopTimes == null || loopTimes.isEmpty()) return data;
        if(!loopTimes.contains("[")) {
            return data;
        }
        data = JSON.parseArray(loopTimes, Long.class);
        return data;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    private List<TomatoClockHistoryItem> historyList;
    /**
     * Both are set by __setDaoSession and are null while the entity is detached.
     */
    private transient ToDoItemDao myDao;
    private transient DaoSession daoSession;

    /**
     * Queries once by the localId field as stored, without getLocalId's fallback to id, then
     * caches the result until resetHistoryList. Two threads may both query, but the synchronized
     * block keeps only the first result.
     */
    public List<TomatoClockHistoryItem> getHistoryList() {
        if (historyList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TomatoClockHistoryItemDao targetDao = daoSession.getTomatoClockHistoryItemDao();
            List<TomatoClockHistoryItem> historyListNew = targetDao
                    ._queryToDoItem_HistoryList(localId);
            synchronized (this) {
                if (historyList == null) {
                    historyList = historyListNew;
                }
            }
        }
        return historyList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHistoryList() {
        historyList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both references become null.
        myDao = daoSession != null ? daoSession.getToDoItemDao() : null;
    }

    /**
     * For example, id 7 with an empty localId returns "7" and stores it. A null id returns the
     * string "null" without storing it, so a later call after the id is assigned still derives the
     * key.
     */
    public String getLocalId() {
        // Written back once id is set, so localId stays fixed even if id changes later.
        if(TextUtils.isEmpty(localId)) {
            if(id == null) return id + "";
            setLocalId(id + "");
        }
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getLocalLoopId() {
        return this.localLoopId;
    }

    public void setLocalLoopId(String localLoopId) {
        this.localLoopId = localLoopId;
    }

    /**
     * Treats an unset 0 as 1; the stored field itself stays 0.
     */
    public int getLoopNumber() {
        return loopNumber == 0 ? 1 : this.loopNumber;
    }

    public void setLoopNumber(int loopNumber) {
        this.loopNumber = loopNumber;
    }

    public String getLoopTimes() {
        return this.loopTimes;
    }

    public void setLoopTimes(String loopTimes) {
        this.loopTimes = loopTimes;
    }

    public int getLoopStatus() {
        return this.loopStatus;
    }

    public void setLoopStatus(int loopStatus) {
        this.loopStatus = loopStatus;
    }
}
