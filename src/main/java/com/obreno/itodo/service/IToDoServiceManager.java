/*
 * Wraps calls to the remote sync server for the signed-in user, keyed by that user's email. Reads
 * return null and checks return false when no user is signed in. The loop check is the exception:
 * it looks only at its argument. The clear and update calls run on a new thread and return at
 * once, so callers cannot learn whether the server call succeeded. The loop-check data limits a
 * check to one per calendar day.
 */
package com.obreno.itodo.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVUser;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.service.IToDoServerService;
import com.obreno.library.websocket.LoopCheckData;
import com.obreno.library.websocket.SyncData;
import com.obreno.library.websocket.SyncDeleteData;

import java.util.List;

/**
 * IToDoService业务管理类，主要是判断逻辑、回调异步等
 */
public class IToDoServiceManager {

    /**
     * 获取SyncData
     */
    public static SyncData getSyncData() {
        if (AVUser.getCurrentUser() == null) {
            return null;
        }
        return IToDoServerService.getInstance().getSyncData(AVUser.getCurrentUser().getEmail());
    }

    public static SyncDeleteData getSyncDeleteData() {
        if (AVUser.getCurrentUser() == null) {
            return null;
        }
        return IToDoServerService.getInstance().getSyncDeleteData(AVUser.getCurrentUser().getEmail());
    }

    public static boolean checkNeedToSync(SyncData data) {
        if (AVUser.getCurrentUser() == null) {
            return false;
        }
        // A sync is needed only when the server reports a positive Android sync time newer than
        // the one stored locally; a server time of 0 means there is nothing to pull.
        return data.lastSyncTimeAndroid > 0 && data.lastSyncTimeAndroid > SharedPreferencesManager.getLastSyncTime();
    }

    public static boolean checkNeedToSyncDelete(SyncDeleteData data) {
        if (AVUser.getCurrentUser() == null) {
            return false;
        }
        // A null delete list and an empty one both mean there is nothing to delete.
        return data.lastSyncDeleteListAndroid != null && data.lastSyncDeleteListAndroid.size() > 0;
    }

    public static boolean checkNeedToLoop(LoopCheckData data) {
        // With no recorded data the check runs; a stored time of 0 also falls through to the final
        // true.
        if (data == null) {
            Log.d("testLoopCheck", "checkNeedToLoop return true with loopCheckData == null");
            return true;
        }
        // A check already ran today, so it is skipped until the date changes.
        if (data.lastLoopCheckTime > 0 && BaseTimeUtils.isSameDate(data.lastLoopCheckTime, System.currentTimeMillis())) {
            Log.d("testLoopCheck", "checkNeedToLoop return false");
            return false;
        }
        Log.d("testLoopCheck", "checkNeedToLoop return true");
        return true;
    }

    public static boolean clearSyncData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AVUser.getCurrentUser() == null) {
                    return;
                }
                IToDoServerService.getInstance().clearSyncData(AVUser.getCurrentUser().getEmail());
            }
        }).start();
        // This returns before the background thread does its work, so true does not mean the data
        // was cleared.
        return true;
    }

    public static boolean clearSyncDeleteData(List<String> ids) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AVUser.getCurrentUser() == null) {
                    return;
                }
                IToDoServerService.getInstance().clearSyncDeleteData(AVUser.getCurrentUser().getEmail(), ids);
            }
        }).start();
        // Like clearSyncData, the result is fixed and says nothing about the server call; the ids
        // are passed to the thread unchanged.
        return true;
    }

    public static LoopCheckData getLoopCheckData() {
        if (AVUser.getCurrentUser() == null) {
            return null;
        }
        LoopCheckData data = IToDoServerService.getInstance().getLoopCheckData(AVUser.getCurrentUser().getEmail());
        Log.d("testLoopCheck", "getLoopCheckData " + JSON.toJSONString(data));
        return data;
    }

    public static void updateLoopCheckData(long loopTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AVUser.getCurrentUser() == null) {
                    return;
                }
                // The server's reply is only logged; nothing is returned to the caller.
                Log.d("testLoopCheck", "updateLoopCheckData " + JSON.toJSONString(IToDoServerService.getInstance().updateLoopCheckData(AVUser.getCurrentUser().getEmail(), loopTime)));
            }
        }).start();
    }


}
