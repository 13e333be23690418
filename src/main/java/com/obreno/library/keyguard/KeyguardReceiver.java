/*
 * Launches the lock screen and tells it when to close. On screen-off with the keyguard active it
 * starts the lock-screen activity and begins listening for call state. On user-present with a
 * secure keyguard it sends NOTIFY_USER_PRESENT, which BaseLockScreenActivity handles by finishing.
 * The nested PhoneCallListener sends the same broadcast when a call rings, and when a call ends
 * while the device is still locked it starts the lock screen again.
 */
package com.obreno.library.keyguard;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obreno.library.utils.AppUtils;
import com.obreno.library.utils.LogUtils;

public class KeyguardReceiver extends BroadcastReceiver {

    public static final String NOTIFY_USER_PRESENT = "notify_user_present";

    public class PhoneCallListener extends PhoneStateListener {
        /**
         * Previous call state; it starts at 0, the IDLE value, so an IDLE report with no call
         * before it, such as the first one, is ignored.
         */
        private int lastState;
        private KeyguardManager keyguardManager;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.d("LogUtils", "onCallStateChanged" + state);
            // IDLE after RINGING or OFFHOOK means a call ended; if the device is still locked the
            // lock screen is started again, with a null intent because that argument is never
            // read.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (lastState == TelephonyManager.CALL_STATE_IDLE) {
                    return;
                }
                Context context = AppUtils.getApplicationContext();
                if (keyguardManager == null) {
                    keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                }
                if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                    jumpToLockScreenActivity(context, null);
                }
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                Log.d("LogUtils", "PhoneCallListener");
                LogUtils.logMethodTime("BLSA.onCallStateChange");
                Intent intent1 = new Intent(NOTIFY_USER_PRESENT);
                AppUtils.getApplicationContext().sendBroadcast(intent1);
            }
            // Recorded after the checks so the next report can tell an ended call apart from a
            // repeated idle.
            lastState = state;
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    /**
     * Created lazily in startPhoneCallListening and reused on later screen-off events handled by
     * the same receiver instance.
     */
    PhoneCallListener pcl;
    TelephonyManager tm;

    @Override
    public void onReceive(Context context, Intent intent) {
        String curProcessName = getCurProcessName(context);
        // A null name, meaning this pid was not found, does not block handling; only a known name
        // that differs from the fixed main process name returns early.
        if (curProcessName != null && !curProcessName.equals("com.obreno.itodo")) {
            return;
        }

        LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName(), "1");
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Screen-off alone is not enough: the lock screen starts only while the keyguard is
        // restricting input.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                jumpToLockScreenActivity(context, intent);
                startPhoneCallListening();
            }
        }

        // The SDK check guards isKeyguardSecure, which needs Jelly Bean; user-present with a
        // secure keyguard means the user unlocked, so the lock screen is told to finish.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && keyguardManager != null && keyguardManager.isKeyguardSecure()) {
            Intent intent1 = new Intent(NOTIFY_USER_PRESENT);
            context.sendBroadcast(intent1);
            LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName(), "3");
        }
    }

    /**
     * Any earlier registration of pcl is removed first so the same listener is not registered
     * twice; tm and pcl are then reused or created, and only call-state changes are requested.
     */
    private void startPhoneCallListening() {
        if (tm != null && pcl != null) {
            tm.listen(pcl, PhoneStateListener.LISTEN_NONE);
        }
        if (tm == null) {
            tm = (TelephonyManager) AppUtils.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (pcl == null) {
            pcl = new PhoneCallListener();
        }

        LogUtils.logMethodTime("BLSA.startPhoneCallListening");
        if (tm != null) {
            LogUtils.logMethodTime("BLSA.startPhoneCallListening-nonull");
            tm.listen(pcl, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Implicit action limited to one fixed package, so only that package's matching activity
     * receives it. NEW_TASK is required because an application context starts it, CLEAR_TOP
     * removes activities above an existing instance, and EXCLUDE_FROM_RECENTS keeps it out of the
     * recents list. The intent argument is not read.
     */
    public static void jumpToLockScreenActivity(Context context, Intent intent) {
        Intent intent3 = new Intent("com.obreno.itodo.lockscreen");
        intent3.setPackage("com.obreno.itodo");

        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent3.addCategory(Intent.CATEGORY_DEFAULT);
        intent3.putExtra(BaseLockScreenActivity.PARAM_IS_FROM_KEYGUARD_RECEIVER, true);

        context.getApplicationContext().startActivity(intent3);
        LogUtils.logMethodTime(Thread.currentThread().getStackTrace()[2].getMethodName(), "2");
    }

    /**
     * Linear scan of the running processes for this pid; returns null when no entry matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
