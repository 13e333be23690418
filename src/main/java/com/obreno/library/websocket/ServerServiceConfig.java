/*
 * Builds server endpoints from the itodo.server system property, falling back to a built-in host
 * and port.
 */
package com.obreno.library.websocket;

import com.avos.avoscloud.AVUser;

public class ServerServiceConfig {

    /**
     * ws服务器地址
     */
    private final static String ws = "ws://" + System.getProperty("itodo.server", "203.0.113.16:9019") + "/itodoserver/android/";
    public final static String API_URL = "http://" + System.getProperty("itodo.server", "203.0.113.16:9019") + "/";

    /**
     * Appends the current user's email, so this needs a logged-in user.
     */
    public static String getWebSocketUrl() {
        return ws + AVUser.getCurrentUser().getEmail();
    }
}
