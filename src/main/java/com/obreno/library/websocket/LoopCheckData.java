/*
 * Plain holder pairing a user id with a long last-loop-check time.
 */
package com.obreno.library.websocket;

public class LoopCheckData
{
    public String userId;

    public long lastLoopCheckTime;
}
