package com.obreno.library.permission;

import android.os.Build;

/**
 * Tells which phone maker's system the app runs on.
 */
public class RomUtil {
    private RomUtil() {
    }

    /** Xiaomi phones run MIUI, which keeps its own lock-screen display permission. */
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
