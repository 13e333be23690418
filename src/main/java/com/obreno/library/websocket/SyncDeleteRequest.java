/*
 * Plain holder pairing an int type with the lastSyncDeleteList strings.
 */
package com.obreno.library.websocket;

import java.util.List;

public class SyncDeleteRequest
{
    public int type;

    public List<String> lastSyncDeleteList;
}
