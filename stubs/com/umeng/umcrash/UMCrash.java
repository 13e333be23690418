// Stand-in for com.umeng.umcrash.UMCrash (Umeng crash reporting; no report service here): custom
// error logs go to the Android log.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
        Log.e("UMCrash", type, e);
    }
}
