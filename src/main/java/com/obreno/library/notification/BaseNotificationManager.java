/*
 * Creates, on demand, a silent notification channel for push messages and hands out its id through
 * one lazily built shared instance. Callers ask getPushChannelId, which registers the channel
 * again before returning the id, so a notification built with that id has a channel on Android 8.0
 * and later.
 */
package com.obreno.library.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obreno.library.base.LazySingletonProvider;
import com.obreno.library.utils.AppUtils;

public class BaseNotificationManager {

    /**推送服务通知频道*/
    protected static String CHANNEL_ID_ITODO_PUSH
            = "com.obreno.itodo.channel.push";

    /**推送服务通知频道*/
    protected static String NAME_ITODO_PUSH = "ITODO_CHANNEL_PUSH";


    protected BaseNotificationManager() {}

    /**
     * Built on the first getInstance call; the protected constructor allows subclasses, but
     * getInstance always returns this base type.
     */
    private static final LazySingletonProvider<BaseNotificationManager> SINGLETON_PROVIDER = new LazySingletonProvider<BaseNotificationManager>() {
        @Override
        protected BaseNotificationManager createInstance() {
            return new BaseNotificationManager();
        }
    };

    public static BaseNotificationManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }


    public String getPushChannelId() {
        initPushChannel();
        return CHANNEL_ID_ITODO_PUSH;
    }


    public void initPushChannel() {
        //创建NotificationManager对象。
        NotificationManager manager = (NotificationManager) AppUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //Android 8.0需要创建NotificationChannel对象。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(CHANNEL_ID_ITODO_PUSH), NAME_ITODO_PUSH , importance);
            //没有震动也没有灯光，也没有声音
            mChannel.enableVibration(false);
            mChannel.enableLights(false);
            mChannel.setSound(null, null);

            // Registration repeats on every getPushChannelId call; the system treats an existing
            // channel id as an update rather than a duplicate.
            manager.createNotificationChannel(mChannel);
        }
    }
}
