package com.obreno.library.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Debug log of when a method ran, to follow slow start-ups and lock-screen events.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /** Logs the method name, the optional step marks and the current time in milliseconds. */
    public static void logMethodTime(String methodName, String... steps) {
        Log.d(TAG, methodName + (steps.length == 0 ? "" : " " + TextUtils.join(" ", steps))
                + " time: " + System.currentTimeMillis());
    }
}
