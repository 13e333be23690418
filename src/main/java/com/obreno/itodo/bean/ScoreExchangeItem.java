/*
 * Entity for one score exchange: a score amount, the text it was exchanged for, and a finish time,
 * plus a remote objectId, userEmail, version, syncTime and a local database id. The short
 * constructor sets only the score and the text, while the all-fields constructor fills everything.
 * getLocalId derives a string key from id when none is set.
 */
package com.obreno.itodo.bean;

import android.text.TextUtils;

public class ScoreExchangeItem {
    public long scoreValue;
    public String exchangeValue;
    public long finishTime;

    /**
     * The int score widens into the long field; all other fields keep their defaults of 0 or null.
     */
    public ScoreExchangeItem(int scoreValue, String exchangeValue) {
        this.scoreValue = scoreValue;
        this.exchangeValue = exchangeValue;
    }

    public ScoreExchangeItem() {
    }

    private String objectId; // Leancloud objectId
    private String userEmail;
    private int version;
    private long syncTime;
    private Long id; // local objectId
    /**
     * String key that getLocalId fills from id when it is empty.
     */
    private String localId;

    public ScoreExchangeItem(Long id, long scoreValue, String exchangeValue, long finishTime, String objectId,
            String userEmail, int version, long syncTime, String localId) {
        this.id = id;
        this.scoreValue = scoreValue;
        this.exchangeValue = exchangeValue;
        this.finishTime = finishTime;
        this.objectId = objectId;
        this.userEmail = userEmail;
        this.version = version;
        this.syncTime = syncTime;
        this.localId = localId;
    }

    public long getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(long scoreValue) {
        this.scoreValue = scoreValue;
    }

    public String getExchangeValue() {
        return exchangeValue;
    }

    public void setExchangeValue(String exchangeValue) {
        this.exchangeValue = exchangeValue;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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
     * With id 42 and localId null or empty, returns "42" and stores it. With id null and no
     * localId, returns that null or empty value unchanged.
     */
    public String getLocalId() {
        // Derives localId from id on first read and writes it back. With a null id nothing is
        // stored, so a later read after the id is assigned derives it then.
        if(TextUtils.isEmpty(localId) && id != null) { setLocalId(id + ""); }
        return localId;
    }

    /**
     * Setting an empty string lets the next getLocalId re-derive the key from id.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
