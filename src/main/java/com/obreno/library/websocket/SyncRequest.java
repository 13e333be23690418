/*
 * Plain holder pairing an int type with a long lastSyncTime.
 */
package com.obreno.library.websocket;

public class SyncRequest
{
    public int type;

    public long lastSyncTime;
}
