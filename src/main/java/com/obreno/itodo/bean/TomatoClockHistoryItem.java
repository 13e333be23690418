package com.obreno.itodo.bean;

import android.text.TextUtils;

public class TomatoClockHistoryItem {

    /**
     * Values meant for finishType. The class does not check that finishType holds one of them, and
     * 0 is also the no-arg default, so an unset record reads as FINISH_TYPE_FINISH.
     */
    public static final int FINISH_TYPE_FINISH = 0;
    public static final int FINISH_TYPE_ADVANCED_FINISH = 1;
    public static final int FINISH_TYPE_GIVE_UP = 2;

    public Long id;

    public Long permanentId;
    public Long todoId;
    public long timeTotal;

    public long startTime;       // 开始时间
    public long endTime;         // 结束时间
    /**
     * Stored as given. Nothing here derives it from startTime and endTime, so callers must keep
     * the three consistent.
     */
    public long duration;        // 持续时间
    public long createTime;

    public String objectId;
    public String userEmail;
    public int version;
    public long syncTime;

    public String localId;
    public String permanentLocalId;
    public String todoLocalId;
    public String experience;
    public int finishType;
    /**
     * Independent of finishType here: nothing clears it or requires it when finishType is not
     * FINISH_TYPE_GIVE_UP.
     */
    public String giveupReason;



    /**
     * Assigns every field in declaration order with no checks. A null or empty local id passed
     * here can still be filled later by its getter from the matching numeric id.
     */
    public TomatoClockHistoryItem(Long id, Long permanentId, Long todoId, long timeTotal, long startTime, long endTime, long duration, long createTime, String objectId, String userEmail, int version, long syncTime, String localId, String permanentLocalId, String todoLocalId, String experience, int finishType, String giveupReason) {
        this.id = id;
        this.permanentId = permanentId;
        this.todoId = todoId;
        this.timeTotal = timeTotal;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.createTime = createTime;
        this.objectId = objectId;
        this.userEmail = userEmail;
        this.version = version;
        this.syncTime = syncTime;
        this.localId = localId;
        this.permanentLocalId = permanentLocalId;
        this.todoLocalId = todoLocalId;
        this.experience = experience;
        this.finishType = finishType;
        this.giveupReason = giveupReason;
    }

    /**
     * Leaves the Long ids and strings null and the numbers 0. Each local id getter then returns
     * null until either the local id or its numeric id is set.
     */
    public TomatoClockHistoryItem(){

    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPermanentId() {
        return permanentId;
    }

    public void setPermanentId(Long permanentId) {
        this.permanentId = permanentId;
    }

    public long getTimeTotal() {
        return timeTotal;
    }

    public void setTimeTotal(long timeTotal) {
        this.timeTotal = timeTotal;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public Long getTodoId() {
        return todoId;
    }

    public void setTodoId(Long todoId) {
        this.todoId = todoId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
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

    /**
     * Not a plain getter: an empty localId is filled from a non-null numeric id and stored. Once set, it
     * no longer follows later changes to id. Callers reading it also write it.
     */
    public String getLocalId() {
        // With id 42 and localId null or empty, this stores and returns "42". With id null,
        // localId is returned unchanged, possibly null or empty.
        if(TextUtils.isEmpty(localId) && id != null) {
            setLocalId("" + id);
        }
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getPermanentLocalId() {
        // Same fallback as getLocalId, keyed on permanentId. For example, permanentId 7 with no
        // permanentLocalId gives "7", which is kept even if permanentId later changes.
        if(TextUtils.isEmpty(permanentLocalId) && permanentId != null) {
            setPermanentLocalId("" + permanentId);
        }
        return permanentLocalId;
    }

    public void setPermanentLocalId(String permanentLocalId) {
        this.permanentLocalId = permanentLocalId;
    }

    public String getTodoLocalId() {
        if(TextUtils.isEmpty(todoLocalId) && todoId != null) {
            setTodoLocalId("" + todoId);
        }
        return todoLocalId;
    }

    public void setTodoLocalId(String todoLocalId) {
        this.todoLocalId = todoLocalId;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public String getGiveupReason() {
        return giveupReason;
    }

    /**
     * Stored as given, with no tie to finishType.
     */
    public void setGiveupReason(String giveupReason) {
        this.giveupReason = giveupReason;
    }



}
