package com.obreno.itodo.warning;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.obreno.itodo.Intentkeys;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.notification.ItodoNotificationManager;
import com.obreno.library.utils.AppUtils;

import java.util.List;
import java.util.TimerTask;

/**
 * Reminder notifications. A to-do's notification has the id getLocalId().hashCode() and opens the
 * to-do; the alive notification (id 33, the one WarningService runs in the foreground with)
 * counts the reminders and opens WarningActivity.
 */
public class WarningUtils {

    private static final int ID_ALIVE = 33;
    private static final int ID_DAILY_REPORT = 34;
    private static final int ID_TOMATO_CLOCK = 35;

    private static WarningTimer sWarningTimer;

    /**
     * The first check after WarningService starts. On the very first start there is no last
     * check yet, so reminders already past are not replayed; later starts catch up on the ones
     * that came due while the app was not running.
     */
    public static void warningFirst() {
        if (SharedPreferencesManager.getLastNotificationTime() == 0) {
            SharedPreferencesManager.setLastNotificationTime(System.currentTimeMillis());
        }
        warningInAlarm();
    }

    /**
     * Notifies every unfinished to-do whose reminder (snooze included) came due since the last
     * check, then moves the last check to now.
     */
    public static synchronized void warningInAlarm() {
        long now = System.currentTimeMillis();
        List<ToDoItem> items = DBController.newInstance().queryToDoWarnedAfterLast(SharedPreferencesManager.getLastNotificationTime());
        SharedPreferencesManager.setLastNotificationTime(now);
        Context context = AppUtils.getApplicationContext();
        for (ToDoItem item : items) {
            showWarningNotification(context, item);
        }
        if (!items.isEmpty()) {
            showAliveNotification(context, 1);
        }
    }

    /**
     * Replaces the timer with one that runs the check at each coming reminder time, so a reminder
     * shows on time while the process lives; the 15-minute alarm covers the rest.
     */
    public static synchronized void registerWarningTimer() {
        if (sWarningTimer != null) {
            sWarningTimer.cancel();
        }
        sWarningTimer = new WarningTimer();
        long now = System.currentTimeMillis();
        for (ToDoItem item : DBController.newInstance().queryToDoListAllUnexpiredAfterLast(now)) {
            if (item.getHasFinished()) {
                continue;
            }
            sWarningTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    warningInAlarm();
                }
            }, item.getRealWarningTime() - now);
        }
    }

    private static void showWarningNotification(Context context, ToDoItem item) {
        Intent intent = new Intent().setClassName(context, "com.obreno.itodo.newui.showitem.ShowItemActivityV2");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intentkeys.AddItem.ARGUMENT_ID, item.getLocalId());
        int id = item.getLocalId().hashCode();
        Notification notification = new NotificationCompat.Builder(context, ItodoNotificationManager.getInstance().getWarningChannelId())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(item.getTitle())
                .setContentText(item.getDetail())
                .setWhen(item.getRealWarningTime())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        getManager(context).notify(id, notification);
    }

    /**
     * Posts and returns the alive notification; requestCode is that of its PendingIntent.
     */
    public static Notification showAliveNotification(Context context, int requestCode) {
        DBController db = DBController.newInstance();
        Intent intent = new Intent().setClassName(context, "com.obreno.itodo.warning.WarningActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, ItodoNotificationManager.getInstance().getAliveChannelId())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_alive_text, db.getToDoListWarnedSize(), db.getToDoListToWarningSize()))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        getManager(context).notify(ID_ALIVE, notification);
        return notification;
    }

    /**
     * Called on every change of the to-dos: the counts are shown afresh and the timer follows
     * the changed reminders.
     */
    public static void updateAliveNotification() {
        showAliveNotification(AppUtils.getApplicationContext(), 1);
        registerWarningTimer();
    }

    public static void showDailyReportNotification(Context context) {
        Intent intent = new Intent().setClassName(context, "com.obreno.itodo.mydatapage.daily.DailyReportActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, ItodoNotificationManager.getInstance().getDailyReportChannelId())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_daily_report_title))
                .setContentText(context.getString(R.string.notification_daily_report_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, ID_DAILY_REPORT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        getManager(context).notify(ID_DAILY_REPORT, notification);
    }

    /**
     * The removed to-do's reminder leaves the notification shade.
     */
    public static void cancelWarningWhileDelete(int id) {
        getManager(AppUtils.getApplicationContext()).cancel(id);
    }

    /**
     * The running clock's time, refreshed in place each second; a tap brings the app's task, and
     * with it the clock, to the front.
     */
    public static void showTomatoClockNotification(Context context, String title, String time) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ItodoNotificationManager.getInstance().getTomatoClockChannelId())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(time)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, ID_TOMATO_CLOCK, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        getManager(context).notify(ID_TOMATO_CLOCK, builder.build());
    }

    public static void cancelTomatoClock() {
        getManager(AppUtils.getApplicationContext()).cancel(ID_TOMATO_CLOCK);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
