/*
 * Sets up the app's HTTP stack and the RxJava helpers that wrap its calls. One OkHttp client with
 * timeouts and a retry interceptor is built when the singleton is created, and getApi lazily wraps
 * it in a Retrofit Api whose call factory can swap the default base URL for another. The static
 * transformers move a call onto the io scheduler, deliver on the Android main thread, and pass
 * each result through checkResult or checkNonNull. Those checks either re-emit the bean or fail
 * the stream with a ServerException.
 */
package com.weldator.book.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weldator.dwewq.network.ExceptionHandle;
import com.weldator.dwewq.network.basbean.BaseResultBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestClient {
    /**
     * Timeouts are in milliseconds and are passed with TimeUnit.MILLISECONDS, so 15 * 1000 gives
     * 15000 ms.
     */
    public final static long DEFAULT_CONNECT_TIMEOUT = 15 * 1000;
    public final static long DEFAULT_WRITE_TIMEOUT = 30 * 1000;
    public final static long DEFAULT_READ_TIMEOUT = 30 * 1000;
    /**
     * Built once in the constructor and shared by every Api that getApi creates.
     */
    public final OkHttpClient mOkHttpClient;
    /**
     * Null until the first getApi call, and null again after setInstanceApiNull, which makes the
     * next getApi build a new one.
     */
    public volatile Api api;
    public volatile CustomLogApi customLogApi;

    private RequestClient() {
        mOkHttpClient = getOkHttpClient();
    }

    public static RequestClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static, so each call builds a separate client; the singleton calls it only once, from its
     * constructor.
     */
    public static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置连接超时为15秒
        builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        //设置写入超时时间
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        //设置读取超时时间
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS);

        // With 3, a request that keeps getting unsuccessful responses is sent at most 4 times: one
        // first attempt and 3 retries.
        builder.addInterceptor(new RetryInterceptor(3));

        return builder.build();
    }

    public final Api getApi() {
        // The base URL comes from the app.server system property, falling back to the default host
        // when it is not set.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty("app.server", "https://api.reader.example/"))
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(StringConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .callFactory(new CallFactoryProxy(mOkHttpClient) {

                        @Override
                        public HttpUrl getNewUrl(String replaceUrl, Request request) {
                            if (!TextUtils.isEmpty(replaceUrl)) {
                                String oldUrl = request.url().toString();
                                if (!replaceUrl.equals(oldUrl)) {
                                    String newUrl = oldUrl.replace("https://api.reader.example/", replaceUrl);
                                    return new HttpUrl.Builder().parse$okhttp(null, newUrl).build();
                                }
                            }
                            // Null means no rewrite: replaceUrl was empty or equal to the request
                            // URL.
                            return null;
                        }
                    })
                    .build().create(Api.class);
        }
        return api;
    }

    /**
     * Clears the cached Api on the singleton, so the next getApi call reads app.server again.
     */
    public static void setInstanceApiNull() {
        SingletonHolder.INSTANCE.api = null;
    }

    public static Api getApiInstance() {
        return SingletonHolder.INSTANCE.getApi();
    }

    /**
     * Switches threads only and does not check the result.
     */
    public static <T> ObservableTransformer<T, T> getScheduler() {//compose简化线程
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses hasData true, so a bean that reports success but has null data still fails.
     */
    public static <T extends BaseResultBean> ObservableTransformer<T, T> getException() {//compose判断结果
        return observable -> observable.flatMap(resultBean -> checkResult(resultBean, true));
    }

    /**
     * Uses hasData false, so a success bean passes even when its data is null.
     */
    public static <T extends BaseResultBean> ObservableTransformer<T, T> getNoDataException() {//compose判断结果
        return new ObservableTransformer<T, T>() {
            @NonNull
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@io.reactivex.rxjava3.annotations.NonNull T resultBean) throws Throwable {
                        return checkResult(resultBean, false);
                    }
                });
            }
        };
    }

    /**
     * subscribeOn and observeOn come before flatMap, so checkResult runs on the main thread.
     */
    public static <T extends BaseResultBean> ObservableTransformer<T, T> getExceptionScheduler() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(resultBean -> checkResult(resultBean, true));
    }

    public static <T extends BaseResultBean> ObservableTransformer<T, T> getNoDataExceptionScheduler() {
        return new ObservableTransformer<T, T>() {
            @NonNull
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<T, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(@io.reactivex.rxjava3.annotations.NonNull T resultBean) throws Throwable {
                                return checkResult(resultBean, false);
                            }
                        });
            }
        };
    }

    /**
     * Has no BaseResultBean bound, so it only requires a non-null item, through checkNonNull.
     */
    public static <T> ObservableTransformer<T, T> getNonNullScheduler() {
        return new ObservableTransformer<T, T>() {
            @NonNull
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<T, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(@io.reactivex.rxjava3.annotations.NonNull T resultBean) throws Throwable {
                                return checkNonNull(resultBean, false);
                            }
                        });
            }
        };
    }

    public static <T extends BaseResultBean> ObservableSource<T> checkResult(T resultBean, boolean hasData) {
        // The bean passes if any one of the three normal flags is set. It must also meet the
        // hasData rule: when hasData is true, its data must not be null.
        if (resultBean != null && (resultBean.isDataNormal()
                || resultBean.isCustomDataNormal() || resultBean.isCustomLogDataNormal())) {
            if (!hasData) {
                return Observable.just(resultBean);
            } else if (resultBean.getData() != null) {
                return Observable.just(resultBean);
            }
        } else {
            // When no normal flag is set, the bean still passes if its data is a String.
            if (resultBean.getData() instanceof String) {
                return Observable.just(resultBean);
            }
        }
        // Every other case fails with the bean's flag as the message, and with the server's code
        // (e.g. -100, which logs the user out) or 100200 when a normal answer lacks its data.
        return Observable.create(emitter -> emitter.onError(new ExceptionHandle.ServerException(resultBean.isDataNormal() ? 100200 : resultBean.getCode(), resultBean.getFlag())));
    }

    /**
     * A non-null item is emitted as a single value.
     */
    public static <T> ObservableSource<T> checkNonNull(T resultBean, boolean hasData) {
        if (resultBean != null) {
            return Observable.just(resultBean);
        } else {
            return Observable.create(emitter -> emitter.onError(new ExceptionHandle.ServerException(100200, resultBean.toString())));
        }
    }

    /**
     * The nested holder creates INSTANCE when the class is first used, so the client is built on
     * the first getInstance or getApiInstance call.
     */
    public static class SingletonHolder {
        public static final RequestClient INSTANCE = new RequestClient();
    }

    public static class RetryInterceptor implements Interceptor {
        public int retryNum = 0;
        public int maxRetry;

        /**
         * maxRetry is the number of extra attempts after the first, not the total number of
         * requests.
         */
        public RetryInterceptor(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @NonNull
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // retries are counted per request
            retryNum = 0;
            System.out.println("retryNum=" + retryNum);
            Response response = chain.proceed(request);
            // isSuccessful means an HTTP status from 200 to 299. An IOException from proceed is
            // not caught, so it is thrown without a retry.
            while (!response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                System.out.println("retryNum=" + retryNum);
                // The discarded response is closed before the next attempt, so it does not keep
                // holding its connection.
                response.close();
                response = chain.proceed(request);
            }
            // Once the retries are used up, the last unsuccessful response is returned as it is
            // instead of being turned into an exception.
            return response;
        }
    }
}
