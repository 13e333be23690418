package com.obreno.itodo.widget.finishAndTime;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.view.View;

import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.keyguard.BaseLockScreenActivity;
import com.obreno.library.keyguard.KeyguardReceiver;

/**
 * The lock screen KeyguardReceiver opens (action com.obreno.itodo.lockscreen): today's counts and
 * time line over the keyguard.
 */
public class LockScreenActivity extends BaseLockScreenActivity {

    private static KeyguardReceiver sKeyguardReceiver;
    /** The application sKeyguardReceiver is registered on; null while none is. */
    private static Context sReceiverContext;

    /**
     * Follows the settings' lock-screen switch: KeyguardReceiver listens for screen-off and
     * unlock while it is on, and not while it is off. Called at start-up and when the switch
     * changes.
     */
    public static synchronized void updateKeyguardReceiver(Context context) {
        Context app = context.getApplicationContext();
        if (sReceiverContext == app) {
            app.unregisterReceiver(sKeyguardReceiver);
        }
        sReceiverContext = null;
        if (SharedPreferencesManager.getLockScreen()) {
            sKeyguardReceiver = new KeyguardReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            app.registerReceiver(sKeyguardReceiver, filter);
            sReceiverContext = app;
        }
    }

    @Override
    protected View getContentView() {
        return new LockScreenView(this);
    }

    /**
     * Opened while the device is not locked: with the screen on the user is about, so the app's
     * main page opens instead.
     */
    @Override
    protected void jumpToMainIfScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && powerManager.isInteractive()) {
            startActivity(new Intent("com.obreno.action.main").setPackage(getPackageName()));
        }
    }
}
