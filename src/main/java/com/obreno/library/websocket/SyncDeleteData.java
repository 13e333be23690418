/*
 * Data holder for a user id and, for each platform, one list of strings named as a last sync
 * delete list.
 */
package com.obreno.library.websocket;

import java.util.List;

public class SyncDeleteData
{
    public String userId;

    public List<String> lastSyncDeleteListWindows;

    public List<String> lastSyncDeleteListAndroid;

    public List<String> lastSyncDeleteListMac;

    public List<String> lastSyncDeleteListIos;

}
