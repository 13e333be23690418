/*
 * Plain holder for a result's int type, string data and int status.
 */
package com.obreno.library.websocket;

public class WebSocketResult
{
    public int type;

    public String data;

    public int status;
}
