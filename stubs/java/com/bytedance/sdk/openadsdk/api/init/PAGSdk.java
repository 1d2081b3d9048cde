// Stand-in for the Pangle ad SDK (not served by any registry here): init succeeds for a non-empty
// app id; loads answer on the main thread, with an error before init or for an empty unit id.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

import java.util.function.Function;

public class PAGSdk {

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;

    public static boolean isInitSuccess() {
        return appContext != null;
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(config.appId)) {
                callback.fail(4000, "app id is empty");
                return;
            }
            appContext = context.getApplicationContext();
            callback.success();
        });
    }

    /** Answers a load on the main thread with the ad that makeAd builds from the SDK's context. */
    public static <T> void answerLoad(String adUnitId, PAGLoadListener<T> listener, Function<Context, T> makeAd) {
        MAIN.post(() -> {
            if (!isInitSuccess()) {
                listener.onError(4001, "sdk not initialized");
            } else if (TextUtils.isEmpty(adUnitId)) {
                listener.onError(4002, "ad unit id is empty");
            } else {
                listener.onAdLoaded(makeAd.apply(appContext));
            }
        });
    }
}
