/*
 * Declares the server endpoints that Retrofit implements at runtime: GET reads and clears keyed by
 * the user in the path, a form-encoded POST carrying the list of deleted ids, and a POST that
 * stores the last loop-check time in the path.
 */
package com.obreno.library.service;

import com.obreno.library.websocket.LoopCheckData;
import com.obreno.library.websocket.SyncData;
import com.obreno.library.websocket.SyncDeleteData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 从IToDo服务端拉取数据API接口类
 *
 */
public interface IToDoServerServiceApi {
    @GET("getSyncData/{username}")
    Call<SyncData> getSyncData(@Path("username") String username);

    @GET("clearSyncData/android/{username}")
    Call<SyncData> clearSyncData(@Path("username") String username);

    @GET("getSyncDeleteData/{username}")
    Call<SyncDeleteData> getSyncDeleteData(@Path("username") String username);

    /**
     * FormUrlEncoded is required for the Field parameters; the List field expands into repeated
     * lastSyncDeleteList entries.
     */
    @FormUrlEncoded
    @POST("clearSyncDeleteData/android")
    Call<SyncDeleteData> clearSyncDeleteData(@Field("userId") String userId, @Field("lastSyncDeleteList") List<String> previousSyncData);

    @GET("getLoopCheckData/{userId}")
    Call<LoopCheckData> getLoopCheckData(@Path("userId") String userId);

    @POST("loopCheck/update/{userId}/{lastLoopCheckTime}")
    Call<LoopCheckData> updateLoopCheckData(@Path("userId") String userId, @Path("lastLoopCheckTime") long lastLoopCheckTime);
}
