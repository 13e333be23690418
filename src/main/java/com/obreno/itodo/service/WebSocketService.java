/*
 * Keeps a WebSocket connection to the sync server from a sticky background service and reacts to
 * sync notices the server pushes. Static helpers build sync or delete requests as JSON and send
 * them through the single static client, starting the service first if it is not running. Each
 * start command builds a new client and connects it on a separate thread. An incoming message of
 * type 1 triggers a delayed pull of newer data, and type 2 deletes the listed records locally.
 * Every path that creates the client or sends a message returns early while ignore is true.
 */
package com.obreno.itodo.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obreno.itodo.check.CloudCheck;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.notification.ItodoNotificationManager;
import com.obreno.library.base.BaseService;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.eventbus.SyncAndPulledEvent;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.websocket.IWebSocketService;
import com.obreno.library.websocket.JWebSocketClient;
import com.obreno.library.websocket.ServerServiceConfig;
import com.obreno.library.websocket.SyncData;
import com.obreno.library.websocket.SyncDeleteData;
import com.obreno.library.websocket.SyncDeleteRequest;
import com.obreno.library.websocket.SyncRequest;
import com.obreno.library.websocket.WebSocketResult;

import java.net.URI;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 功能：客户端和服务器长连接服务
 */
public class WebSocketService extends BaseService {

    /**
     * Gate checked by the send paths, onStartCommand and initSocketClient; while it is true no
     * client is created and no message is sent.
     */
    static boolean ignore = true;

    public static void start() {
        Intent intent = new Intent(AppUtils.getApplicationContext(), WebSocketService.class);
        AppUtils.startService(AppUtils.getApplicationContext(), intent);
    }

    public static void reportDataSync(long localTime) {
        SyncRequest request = new SyncRequest();
        // Type 1 is the sync notice, the same value that onMessage answers with a pull.
        request.type = 1;
        request.lastSyncTime = localTime;
        sendMessage(JSON.toJSONString(request));
    }

    public static void reportDataSyncDelete(String id) {
        SyncDeleteRequest request = new SyncDeleteRequest();
        // Type 2 carries ids to delete, matching case 2 in onMessage; each request sends a single
        // id.
        request.type = 2;
        request.lastSyncDeleteList = Collections.singletonList(id);
        sendMessage(JSON.toJSONString(request));
    }

    public static void sendMessage(String message) {
        if (ignore) return;
        if (!AppUtils.isServiceRunning(WebSocketService.class.getName())) {
            // Starting the service does not create the client synchronously; while client is still
            // null the message is dropped, not queued.
            start();
        }
        if (client != null) {
            Log.e("JWebSocketClientService", "发送的消息：" + message);
            client.send(message);
        }
    }

    /**
     * Static so that the static send helpers and the bound service share one connection; it is
     * replaced on each initSocketClient call.
     */
    private static JWebSocketClient client;

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MyService", "onCreate");
    }

    @Override
    protected void checkStartForegroundService() {
        // On Android 8.0 and later the service is moved to the foreground with a notification,
        // using a fixed notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(33, ItodoNotificationManager.getInstance().getAliveNotification(this));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MyService", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, even when no
        // connection is opened.
        if (ignore) return START_STICKY;
        initSocketClient();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MyService", "onDestroy");
    }

    /**
     * 初始化websocket连接
     */
    private void initSocketClient() {
        if (ignore) return;
        URI uri = URI.create(ServerServiceConfig.getWebSocketUrl());
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                Log.e("JWebSocketClientService", "收到的消息：" + message);
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                WebSocketResult result = JSON.parseObject(message, WebSocketResult.class);
                // Any reply other than status 200 with a data payload is ignored, as are types
                // other than 1 and 2.
                if (result.status != 200 || result.data == null) {
                    return;
                }
                switch (result.type) {
                    case 1:
                        SyncData syncData = JSON.parseObject(result.data, SyncData.class);
                        Log.e("JWebSocketClientService", "收到的syncData的时间戳：" + syncData.lastSyncTimeAndroid);
                        // 延迟1秒后再拉取
                        AppUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Pulls records newer than the timestamp carried in the notice.
                                CloudCheck.checkPullGreaterThanTimeMills(new CloudCheck.OnCloudCallBack() {
                                    @Override
                                    public void onUploaded(String message) {

                                    }

                                    @Override
                                    public void onPulled(String message) {
                                        // Server-side sync data is cleared only after the pull has
                                        // finished, and the event lets listeners refresh.
                                        IToDoServiceManager.clearSyncData();
                                        EventBus.getDefault().post(new SyncAndPulledEvent());
                                    }
                                }, syncData.lastSyncTimeAndroid);
                            }
                        }, 1000);
                        break;
                    case 2:
                        SyncDeleteData syncDeleteData = JSON.parseObject(result.data, SyncDeleteData.class);
                        Log.e("JWebSocketClientService", "收到的syncDeleteData：" + syncDeleteData.lastSyncDeleteListAndroid);
                        if (!CollectionUtils.isEmpty(syncDeleteData.lastSyncDeleteListAndroid)) {
                            // The same ids are deleted locally, then removed from the server's
                            // pending delete list, and only then is the refresh event posted.
                            DBController.newInstance().deleteByKeyInTxWithSync(syncDeleteData.lastSyncDeleteListAndroid);
                            IToDoServiceManager.clearSyncDeleteData(syncDeleteData.lastSyncDeleteListAndroid);
                            EventBus.getDefault().post(new SyncAndPulledEvent());
                        }
                        break;
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                Log.e("JWebSocketClientService", "websocket连接成功");
            }
        };
        connect();
    }

    /**
     * 连接websocket
     */
    private void connect() {
        // Connecting runs on its own thread because connectBlocking waits until the handshake
        // finishes, and the service callbacks run on the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking会阻塞直到连接建立
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 发送消息
     */
    public void sendMsg(String msg) {
        if (client != null) {
            Log.e("JWebSocketClientService", "发送的消息：" + msg);
            client.send(msg);
        }
    }

    private class MyBinder extends Binder implements IWebSocketService {
        @Override
        public void sendMessage(String message) {
            // The bound path applies the same ignore gate before sending through the shared
            // client.
            if (ignore) return;
            WebSocketService.this.sendMsg(message);
        }

    }


}
