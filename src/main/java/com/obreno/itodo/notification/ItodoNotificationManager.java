/*
 * Creates Android notification channels for the app and hands out their ids through one lazily
 * created instance. Each getXxxChannelId method first calls its matching init method, then returns
 * the channel id. On API 26 and above, each init builds a NotificationChannel with a fixed id,
 * name and importance and registers it with the system NotificationManager. A caller can therefore
 * use a returned id at once when building a notification. On older versions the init methods do
 * nothing, and the id is still returned. Building the alive notification itself is passed on to
 * WarningUtils.
 */
package com.obreno.itodo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.obreno.itodo.warning.WarningUtils;
import com.obreno.library.base.LazySingletonProvider;
import com.obreno.library.notification.BaseNotificationManager;
import com.obreno.library.utils.AppUtils;

public final class ItodoNotificationManager extends BaseNotificationManager {

    /**
     * The system keys channels by these ids. Re-creating an existing id does not change the sound,
     * vibration or importance already stored for it, so different channel settings only take
     * effect under a new id.
     */
    private static String CHANNEL_ID_ITODO_NORMAL_WARNING = "com.obreno.itodo.channel.warningFirst.v2";
    private static String CHANNEL_ID_ITODO_NORMAL_SILENCE = "com.obreno.itodo.channel.silence";
    private static String CHANNEL_ID_ITODO_NORMAL_ALIVE = "com.obreno.itodo.channel.alive";
    private static String CHANNEL_ID_ITODO_DAILY_REPORT = "com.obreno.itodo.channel.daily.report";
    private static String CHANNEL_ID_ITODO_TOMATO_CLOCK = "com.obreno.itodo.channel.tomato.clock";

    /**
     * These are the channel labels that users see in the system notification settings for the app.
     */
    private static String NAME_ITODO_NORMAL_WARNING = "ITODO_CHANNEL_WARNING";
    private static String NAME_ITODO_NORMAL_SILENCE = "ITODO_CHANNEL_SILENCE";
    private static String NAME_ITODO_NORMAL_ALIVE = "ITODO_CHANNEL_ALIVE";
    private static String NAME_ITODO_NORMAL_DAILY_REPORT = "ITODO_CHANNEL_DAILY_REPORT";
    private static String NAME_ITODO_TOMATO_CLOCK = "ITODO_CHANNEL_TOMATO_CLOCK";

    /**
     * getInstance() returns the object that createInstance supplies through
     * SINGLETON_PROVIDER.get(). The private constructor keeps other code from making more
     * instances.
     */
    private static final LazySingletonProvider<ItodoNotificationManager> SINGLETON_PROVIDER = new LazySingletonProvider<ItodoNotificationManager>() {
        @Override
        protected ItodoNotificationManager createInstance() {
            return new ItodoNotificationManager();
        }
    };

    private ItodoNotificationManager() {
    }

    public static ItodoNotificationManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    /**
     * The channel is registered before its id is returned, so a notification posted with the id on
     * API 26+ lands in an existing channel.
     */
    public String getWarningChannelId() {
        initWarningChannel();
        return CHANNEL_ID_ITODO_NORMAL_WARNING;
    }

    public void initWarningChannel() {
        NotificationManager notificationManager = (NotificationManager) AppUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26 (O), so below that this method creates
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets notifications on this channel make sound and show as heads-up.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(CHANNEL_ID_ITODO_NORMAL_WARNING), NAME_ITODO_NORMAL_WARNING, NotificationManager.IMPORTANCE_HIGH);
            // 配置通知渠道的属性
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            // Values alternate between off and on times in milliseconds: wait 100 ms, then vibrate
            // 300 ms.
            long[] vibrationPattern = {100, 300};
            notificationChannel.setVibrationPattern(vibrationPattern);
            // 使用应用内置的提示铃声
            Uri uri = Uri.parse("android.resource://" + AppUtils.getPackageName() + "/2131820553");
            notificationChannel.setSound(uri, null);
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    public String getDailyReportChannelId() {
        initDailyReportChannel();
        return CHANNEL_ID_ITODO_DAILY_REPORT;
    }

    public String getTomatoClockChannelId() {
        initTomatoClockChannel();
        return CHANNEL_ID_ITODO_TOMATO_CLOCK;
    }

    /**
     * Uses the same settings as the warning channel, but under its own id and name, so the system
     * lists and controls it as a separate channel.
     */
    public void initDailyReportChannel() {
        NotificationManager notificationManager = (NotificationManager) AppUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(CHANNEL_ID_ITODO_DAILY_REPORT), NAME_ITODO_NORMAL_DAILY_REPORT, NotificationManager.IMPORTANCE_HIGH);
            // 配置通知渠道的属性
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            long[] vibrationPattern = {100, 300};
            notificationChannel.setVibrationPattern(vibrationPattern);
            // 使用应用内置的提示铃声
            Uri uri = Uri.parse("android.resource://" + AppUtils.getPackageName() + "/2131820553");
            notificationChannel.setSound(uri, null);
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public void initTomatoClockChannel() {
        NotificationManager notificationManager = (NotificationManager) AppUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(CHANNEL_ID_ITODO_TOMATO_CLOCK), NAME_ITODO_TOMATO_CLOCK, NotificationManager.IMPORTANCE_HIGH);
            // The channel is built as IMPORTANCE_HIGH and then lowered before it is created, so it
            // is registered as IMPORTANCE_LOW: no sound and no heads-up. No vibration, light or
            // sound is set here.
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public String getAliveChannelId() {
        initAliveChannel();
        return CHANNEL_ID_ITODO_NORMAL_ALIVE;
    }

    /**
     * High importance with vibration, lights and sound all switched off, so its notifications are
     * prominent but silent.
     */
    public void initAliveChannel() {
        NotificationManager notificationManager = (NotificationManager) AppUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(CHANNEL_ID_ITODO_NORMAL_ALIVE), NAME_ITODO_NORMAL_ALIVE, NotificationManager.IMPORTANCE_HIGH);
            // 配置通知渠道的属性
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Building the notification is passed on to WarningUtils together with the caller's context.
     */
    public Notification getAliveNotification(Context context) {
        return WarningUtils.showAliveNotification(context, 1);
    }


    public String getSilenceChannelId() {
        initSilenceChannel();
        return CHANNEL_ID_ITODO_NORMAL_SILENCE;
    }

    /**
     * IMPORTANCE_MIN, with vibration, lights and sound off, so notifications on this channel make
     * no sound and do not interrupt.
     */
    public void initSilenceChannel() {
        NotificationManager notificationManager = (NotificationManager) AppUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(CHANNEL_ID_ITODO_NORMAL_SILENCE), NAME_ITODO_NORMAL_SILENCE, NotificationManager.IMPORTANCE_MIN);
            // 配置通知渠道的属性
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
