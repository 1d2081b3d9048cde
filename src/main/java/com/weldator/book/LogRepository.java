/*
 * Gives one shared access point to the logging API: the constructor creates a LogApi proxy from
 * LogRemoteHelper's Retrofit, and each method forwards to it and returns the Single unsubscribed.
 */
package com.weldator.book;

import android.content.Context;

import com.weldator.book.utils.Utils;

import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class LogRepository {
    public LogApi mLogApi;
    public Retrofit mRetrofit;
    public static volatile LogRepository sInstance = null;

    public LogRepository() {
        Retrofit retrofit = LogRemoteHelper.getInstance().getRetrofit();
        this.mRetrofit = retrofit;
        this.mLogApi = retrofit.create(LogApi.class);
    }

    public static LogRepository getInstance() {
        if (sInstance == null) {
            synchronized (LogRepository.class) {
                if (sInstance == null) {
                    sInstance = new LogRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * The caller supplies the common parameter map itself.
     */
    public Single<BaseBookResp> uploadExceptionToServer(Map<String, String> publicParams, String app, String pbv, String timestamp, String info) {
        return this.mLogApi.uploadExceptionToServer(publicParams, app, pbv, timestamp, info);
    }

    public Single<BaseBookResp<Object>> sendFeedback(Context context, String appCode, String content, String timestamp, String contact, String bid, String chapter_id, String title) {
        // Unlike uploadExceptionToServer(), the common parameters here are built from context by
        // Utils.getPublicBaseMap() over an empty map.
        return this.mLogApi.sendFeedback(Utils.getPublicBaseMap(context, new HashMap<>()), appCode, content, timestamp, contact, bid, chapter_id, title);
    }
}
