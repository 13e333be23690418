/*
 * Single-method contract for sending a string message; the implementation decides how.
 */
package com.obreno.library.websocket;

public interface IWebSocketService
{
    void sendMessage(String message);
}
