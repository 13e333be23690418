/*
 * Wraps a Retrofit client for the sync server behind one lazily created instance and turns each
 * remote endpoint into a blocking method. Every method builds a call from the generated API
 * interface, executes it on the calling thread and returns the decoded body, or null when the
 * request fails with an I/O error. Because execute blocks, callers must invoke these methods off
 * the main thread, where Android rejects network access.
 */
package com.obreno.library.service;

import com.obreno.library.base.LazySingletonProvider;
import com.obreno.library.websocket.LoopCheckData;
import com.obreno.library.websocket.SyncData;
import com.obreno.library.websocket.SyncDeleteData;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 从IToDo服务端拉取数据服务类
 *
 */
public class IToDoServerService {

    public IToDoServerService() {
        // The host comes from the itodo.server system property, with a built-in address as the
        // fallback; Gson turns the JSON responses into the data classes.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://" + System.getProperty("itodo.server", "203.0.113.10:9019") + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit generates the interface implementation here; both fields are set only in this
        // constructor.
        api = retrofit.create(IToDoServerServiceApi.class);
    }

    IToDoServerServiceApi api;

    Retrofit retrofit;

    private final static LazySingletonProvider<IToDoServerService> SINGLETON_PROVIDER
            = new LazySingletonProvider<IToDoServerService>() {
        protected IToDoServerService createInstance() {
            return new IToDoServerService();
        }
    };

    public static IToDoServerService getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    /**
     * 获取同步数据
     * @param username 用户名
     * @return 同步数据
     */
    public SyncData getSyncData(String username) {
        Call<SyncData> syncDataCall = api.getSyncData(username);
        try {
            // Synchronous request. Retrofit's body is also null for non-2xx responses, so a null
            // result covers both HTTP errors and I/O failures.
            Response<SyncData> response = syncDataCall.execute();
            return response.body();
        } catch (IOException e) {
            //todo 异常处理优化
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清空同步数据
     * @param username 用户名
     * @return 同步数据
     */
    public SyncData clearSyncData(String username) {
        // Uses the android-specific clear path, which the interface declares as a GET; the
        // server's reply is decoded as SyncData, as in getSyncData.
        Call<SyncData> syncDataCall = api.clearSyncData(username);
        try {
            Response<SyncData> response = syncDataCall.execute();
            return response.body();
        } catch (IOException e) {
            //todo 异常处理优化
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取同步删除数据
     * @param username 用户名
     * @return 同步删除数据
     */
    public SyncDeleteData getSyncDeleteData(String username) {
        Call<SyncDeleteData> syncDeleteDataCall = api.getSyncDeleteData(username);
        try {
            Response<SyncDeleteData> response = syncDeleteDataCall.execute();
            return response.body();
        } catch (IOException e) {
            //todo 异常处理优化
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 向网络端清空同步删除数据
     * @param username 用户名
     * @param data 需要被清空的同步删除数据
     * @return 远程端清空后返回的数据
     */
    public SyncDeleteData clearSyncDeleteData(String username, List<String> data) {
        // The ids travel as a form post, one lastSyncDeleteList field per list entry, and the
        // username is sent as userId.
        Call<SyncDeleteData> syncDeleteDataCall = api.clearSyncDeleteData(username, data);
        try {
            Response<SyncDeleteData> response = syncDeleteDataCall.execute();
            return response.body();
        } catch (IOException e) {
            //todo 异常处理优化
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取轮询检查数据
     * @param username 用户名
     * @return 轮询检查数据
     */
    public LoopCheckData getLoopCheckData(String username) {
        Call<LoopCheckData> loopCheckDataCall = api.getLoopCheckData(username);
        try {
            Response<LoopCheckData> response = loopCheckDataCall.execute();
            return response.body();
        } catch (IOException e) {
            //todo 异常处理优化
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 更新远程端轮询检查数据
     * @param username 用户名
     * @param lastLoopCheckTime 最后一次检查时间
     * @return 返回值
     */
    public LoopCheckData updateLoopCheckData(String username, long lastLoopCheckTime) {
        // The time goes into the URL path as its decimal string; for example, 12345 becomes the
        // last path segment.
        Call<LoopCheckData> loopCheckDataCall = api.updateLoopCheckData(username, lastLoopCheckTime);
        try {
            Response<LoopCheckData> response = loopCheckDataCall.execute();
            return response.body();
        } catch (IOException e) {
            //todo 异常处理优化
            e.printStackTrace();
            return null;
        }
    }
}
