/*
 * Builds, once per process, the OkHttpClient and Retrofit instance used by RemoteRepository:
 * 30-second timeouts, Gson conversion, RxJava3 call adapters and an AdCallFactoryProxy as the call
 * factory. The holder class delays construction until getInstance is first called, and class
 * initialization guarantees that it runs only once.
 */
package com.common.adlibrary.net;

import android.text.TextUtils;

import com.common.adlibrary.utils.Constant_Ad;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RemoteHelper {
    public Retrofit mRetrofit;
    public OkHttpClient mOkHttpClient;

    /**
     * 单例(静态内部类)
     */
    private RemoteHelper() {
        if (null == mOkHttpClient) {
            //创建OKhttpClient
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            /**
             * 设置超时
             */
            builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
            // 30 * 1000 ms is 30 seconds for connect and for read; the write timeout stays at
            // OkHttp's default.
            builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
            //设置拦截器 还有各种拦截器，根据需求添加
            builder.addNetworkInterceptor(chain -> {
                //直接放行请求
                // Passes each network request on unchanged.
                return chain.proceed(chain.request());
            });

            mOkHttpClient = builder.build();
        }
        if (null == mRetrofit) {
            // The later callFactory call replaces the factory that client set, so Retrofit creates
            // every call through the proxy, and each request is signed before it reaches
            // mOkHttpClient.
            mRetrofit = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .baseUrl(Constant_Ad.BASE_URL)
                    .callFactory(new AdCallFactoryProxy(mOkHttpClient) {
                        @Override
                        public HttpUrl getNewUrl(String baseUrl, Request request) {
                            // If the header value equals the whole request URL, null is returned
                            // and the request keeps its URL.
                            if (!TextUtils.isEmpty(baseUrl)) {
                                String old = request.url().toString();

                                if (!baseUrl.equals(old)) {
                                    // Swaps the BASE_URL prefix for baseUrl and keeps the rest of
                                    // the URL. If old does not contain BASE_URL, the same URL
                                    // comes back.
                                    String newUrl = old.replace(Constant_Ad.BASE_URL, baseUrl);
                                    // HttpUrl.get throws IllegalArgumentException if the replaced
                                    // string is not a valid http or https URL.
                                    return HttpUrl.get(newUrl);
                                }
                            }
                            return null;
                        }
                    })
                    .build();
        }
    }

    /**
     * 单例嵌套类
     */
   public static final class SInstanceHolder {
        /**
         * Created on the first access through getInstance.
         */
        public static final RemoteHelper sInstance = new RemoteHelper();
    }

    public static RemoteHelper getInstance() {
        return SInstanceHolder.sInstance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
