/*
 * A static block reads the display values once from the system resources when the class loads; the
 * helpers use the given context instead.
 */
package com.obreno.library.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, read once from the system display, and small unit helpers.
 */
public class BaseConfig {
    public static int width;
    public static int height;
    public static int statusBarHeight;

    static {
        Resources res = Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, and the height is then 0.
        statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private BaseConfig() {
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package info cannot be found.
            return "";
        }
    }
}
