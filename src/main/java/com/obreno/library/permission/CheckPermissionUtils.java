package com.obreno.library.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.obreno.library.base.BaseSharedPreferencesManager;

/**
 * Checks the permissions reminders need and opens the system pages that grant them.
 */
public class CheckPermissionUtils {
    private CheckPermissionUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the app's notification settings, or its details page before Android 8. */
    public static void openPush(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = appDetails(context);
        }
        start(context, intent);
    }

    /**
     * Opens MIUI's permission editor for this app (the app details page where it is missing) and
     * records that the user was sent there, so the tip is not shown again.
     */
    public static void jumpToMiuiLockScreenPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!start(context, intent)) {
            start(context, appDetails(context));
        }
        BaseSharedPreferencesManager.setHasShowMiuiLockScreenPermission(true);
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
