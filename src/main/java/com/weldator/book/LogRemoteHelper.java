/*
 * Builds one OkHttp client and one Retrofit instance for the logging API, with Gson conversion,
 * RxJava 3 adapters and BuildConfig.BaseUrl as the base. Calls go through a CallFactoryProxy whose
 * getNewUrl() can put another base URL in place of that one per request.
 */
package com.weldator.book;

import android.text.TextUtils;

import com.weldator.book.net.CallFactoryProxy;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogRemoteHelper {
    public static LogRemoteHelper sInstance;
    /**
     * The network interceptor forwards each request unchanged.
     */
    public final OkHttpClient mOkHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(chain -> chain.proceed(chain.request())).build();
    public final Retrofit mRetrofit = new Retrofit.Builder().client(this.mOkHttpClient).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).baseUrl(BuildConfig.BaseUrl).callFactory(new CallFactoryProxy(this.mOkHttpClient) {
        @Override // com.weldator.book.net.CallFactoryProxy
        public HttpUrl getNewUrl(String replaceUrl, Request request) {
            if (!TextUtils.isEmpty(replaceUrl)) {
                String oldUrl = request.url().toString();
                if (!replaceUrl.equals(oldUrl)) {
                    String newUrl = oldUrl.replace(BuildConfig.BaseUrl, replaceUrl);
                    return new HttpUrl.Builder().parse$okhttp(null, newUrl).build();
                }
            }
            return null;
        }
    }).build();

    public static LogRemoteHelper getInstance() {
        if (sInstance == null) {
            synchronized (LogRemoteHelper.class) {
                if (sInstance == null) {
                    sInstance = new LogRemoteHelper();
                }
            }
        }
        return sInstance;
    }

    public Retrofit getRetrofit() {
        return this.mRetrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }
}
