/*
 * Base service that, on API 26 and later, creates a low-importance notification channel with
 * vibration off. In onCreate it then puts itself in the foreground with a notification that uses
 * the app icon. Subclasses get this by calling super.onCreate(); below API 26 nothing happens.
 */
package com.obreno.library.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public abstract class BaseService extends Service {
  private static String CHANNEL_ID_ITODO = "com.obreno.itodo.channel";

  @Override
  public void onCreate() {
    super.onCreate();
    // 针对android 8以上的系统，增加前台显示提醒通知
    checkStartForegroundService();
  }

  protected void checkStartForegroundService() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      initChannel();
      NotificationCompat.Builder notcBuilder = new NotificationCompat.Builder(this, CHANNEL_ID_ITODO);
      notcBuilder.setSmallIcon(getApplicationInfo().icon);
      notcBuilder.setVibrate(new long[]{0});
      notcBuilder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);
      // Every subclass uses notification id 1. The channel must exist before startForeground,
      // which is why initChannel runs first.
      startForeground(1, notcBuilder.build());
    }
  }

  private void initChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      // Repeated onCreate calls register the same channel id again, which the platform treats as
      // an update rather than a duplicate.
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID_ITODO, "ITODO_CHANNEL",
          NotificationManager.IMPORTANCE_MIN);
      channel.enableVibration(false);
      mNotificationManager.createNotificationChannel(channel);
    }
  }
}
