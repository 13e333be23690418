/*
 * Holds one custom tomato clock as a greenDAO entity: its title, countdown length, timer type,
 * creation and sync fields, and a lazily loaded list of its recorded sessions. The history list is
 * fetched through the attached DaoSession the first time getHistoryList is called, keyed by
 * getLocalId, and cached until resetHistoryList clears it. greenDAO attaches the session through
 * __setDaoSession when it loads or inserts the entity, so an instance that was only constructed
 * cannot load its history and throws instead.
 */
package com.obreno.itodo.bean;

import android.text.TextUtils;

import com.obreno.itodo.greendao.gen.DaoSession;
import com.obreno.itodo.greendao.gen.TomatoClockHistoryItemDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity: a custom tomato clock kept in the list. Its sessions are the
 * TomatoClockHistoryItems whose permanentLocalId is this item's localId.
 */
public class TomatoClockListItem {
    /* 计时类型 */
    public static final int TYPE_DOWN = 0; // 倒计时，时长为 time
    public static final int TYPE_UP = 1; // 正计时，time 为 0

    private Long id;
    /**
     * Text id used as the key of the history relation; it may be empty until getLocalId fills it
     * from id.
     */
    private String localId;
    private String title;
    private long time; // 倒计时时长（毫秒）
    private int type;
    private long createTime;
    private String history;
    private String userEmail;
    private int version;
    private long syncTime;
    private String objectId; // Leancloud objectId

    /**
     * Full constructor in column order, which greenDAO uses to build an entity from a row.
     */
    public TomatoClockListItem(Long id, String localId, String title, long time, int type, long createTime,
                               String history, String userEmail, int version, long syncTime, String objectId) {
        this.id = id;
        this.localId = localId;
        this.title = title;
        this.time = time;
        this.type = type;
        this.createTime = createTime;
        this.history = history;
        this.userEmail = userEmail;
        this.version = version;
        this.syncTime = syncTime;
        this.objectId = objectId;
    }

    /**
     * No-argument constructor for new items; fields start at null or 0 and no session is attached
     * yet.
     */
    public TomatoClockListItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalId() {
        // An empty localId is filled with the database id as text and stored, e.g. id 42 gives
        // "42", so the history query has a key to match.
        if(TextUtils.isEmpty(localId)) { setLocalId(id + ""); }
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    private List<TomatoClockHistoryItem> historyList;
    /**
     * transient keeps the session out of Java serialization; it is needed only to load
     * historyList.
     */
    private transient DaoSession daoSession;

    /**
     * Double-checked load: the query runs outside the lock, so two threads may both query, but
     * only the first result is stored and every later caller gets that same list. Throws
     * DaoException when no session is attached.
     */
    public List<TomatoClockHistoryItem> getHistoryList() {
        if (historyList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TomatoClockHistoryItemDao targetDao = daoSession.getTomatoClockHistoryItemDao();
            List<TomatoClockHistoryItem> historyListNew = targetDao
                    ._queryTomatoClockListItem_HistoryList(getLocalId());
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
        // Call after adding or removing history rows for this clock, since the cached list does
        // not change on its own.
        historyList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
