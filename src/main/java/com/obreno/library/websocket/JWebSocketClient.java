/*
 * Extends the Java-WebSocket client with callbacks that only log each connection event: the
 * handshake status on open, each text message, the close code and reason, and errors with their
 * stack trace.
 */
package com.obreno.library.websocket;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket client of the sync server; subclasses handle the messages.
 */
public class JWebSocketClient extends WebSocketClient {
    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d(TAG, "onOpen " + handshakedata.getHttpStatus());
    }

    @Override
    public void onMessage(String message) {
        Log.d(TAG, "onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // The remote flag, which tells whether the server closed the connection, is not logged.
        Log.d(TAG, "onClose " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError", ex);
    }
}
