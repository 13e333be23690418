/*
 * Asks the connectivity service for the active network and reports whether it is connected,
 * answering false when the service or an active network is missing.
 */
package com.obreno.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetCheckUtil {
    private NetCheckUtil() {
    }

    /** True when a network is connected. */
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
