/*
 * Runs warning checks in the background through a self-renewing alarm chain. onCreate registers
 * AlarmReceiver for a custom action, runs a first check and arms an exact wake-up alarm 15 minutes
 * ahead that broadcasts that action. It also shows an alive notification and registers timers.
 * Each broadcast repeats the check, re-registers the timers and arms the next alarm. On API 26+
 * onStart puts the service in the foreground.
 */
package com.obreno.itodo.warning;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.obreno.itodo.notification.ItodoNotificationManager;
import com.obreno.library.base.BaseService;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.vip.VipUtils;

/**
 * This service is used to show warning for to-do item,
 * both timer and AlarmReceiver will trigger warning check.
 */
public class WarningService extends BaseService {

    /**
     * Milliseconds in one minute: 60 * 1000 = 60000.
     */
    private static final long MINUTE = 60 * 1000;
    private WarningTimer mWarningTimer;
    /**
     * Inner-class receiver, registered on the application context in startReceiver and
     * unregistered in onDestroy.
     */
    private AlarmReceiver receiver = new AlarmReceiver();
    /**
     * Shared by the IntentFilter and the alarm's broadcast intent; the two must match for the
     * alarm to reach the receiver.
     */
    private static final String RECEIVER_INTENT_ACTION = "action.lock.wakeup";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("warningService", "start");
        // Registered before triggerScheduledTask so the first alarm broadcast already has a
        // listener.
        startReceiver();
        WarningUtils.warningFirst();
        triggerScheduledTask();
        WarningUtils.showAliveNotification(getApplicationContext(), 1);
        WarningUtils.registerWarningTimer();
        VipUtils.Companion.registerVipCheckTimer();
        TimerUtils.Companion.registerCommonTimer();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        checkStartForegroundService();
    }

    @Override
    protected void checkStartForegroundService() {
        // Notification id 33 carries the alive notification for foreground status on API 26 and
        // later.
        if (Build.VERSION.SDK_INT >= 26)
            startForeground(33, ItodoNotificationManager.getInstance().getAliveNotification(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Uses the same application context that startReceiver registered with.
        getApplication().unregisterReceiver(receiver);
        super.onDestroy();
    }

    public class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AlarmReceiver", "onReceive " + BaseTimeUtils.formatTime(System.currentTimeMillis()));
            WarningUtils.warningInAlarm();
            WarningUtils.registerWarningTimer();
            VipUtils.Companion.registerVipCheckTimer();
            TimerUtils.Companion.registerCommonTimer();
            // setExactAndAllowWhileIdle fires once, so re-arming here after each check is what
            // keeps the checks repeating.
            triggerScheduledTask();
        }
    }

    private void triggerScheduledTask() {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        Intent i = new Intent(RECEIVER_INTENT_ACTION);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
        // new alarm replaces a pending one instead of adding another.
        PendingIntent sender = PendingIntent.getBroadcast(WarningService.this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            // Below API 23 no alarm is set, so the repeating chain runs only on API 23 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 15 * 60000 = 900000 ms, counted from boot time including sleep; the WAKEUP type
                // wakes the device.
                long time = 15 * MINUTE;
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, sender);
            }
        }
    }

    private void startReceiver() {
        Log.d("AlarmReceiver", "startReceiver " + BaseTimeUtils.formatTime(System.currentTimeMillis()));
        IntentFilter filter = new IntentFilter(RECEIVER_INTENT_ACTION);
        getApplication().registerReceiver(receiver, filter);
    }

}
