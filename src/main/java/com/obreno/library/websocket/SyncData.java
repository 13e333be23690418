/*
 * Data holder for a user id and one long last-sync time per platform.
 */
package com.obreno.library.websocket;

public class SyncData {

    public String userId;

    public long lastSyncTimeWindows;

    public long lastSyncTimeAndroid;

    public long lastSyncTimeMac;

    public long lastSyncTimeIos;
}
