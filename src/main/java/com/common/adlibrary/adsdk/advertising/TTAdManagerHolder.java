/*
 * Starts the PAG ad SDK with a fixed configuration and retries failed starts. init makes the first
 * attempt, and only if the SDK has not already started. On failure, and only on API levels above
 * 28 with enough memory, it hands off to reInitAd, which schedules a new attempt 30 seconds after
 * each failure until the SDK succeeds or retryCount passes 3. Both paths share retryCount and the
 * main-thread Handler, and a success cancels any retries still pending.
 */
package com.common.adlibrary.adsdk.advertising;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.common.adlibrary.R;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.DeviceUtils;

public class TTAdManagerHolder {

    /**
     * Shared by every retry; reset to 0 after a successful retry.
     */
    private static int retryCount = 0;
    private static synchronized void reInitAd(Context context,String id) {
        if(PAGSdk.isInitSuccess()) {
            return;
        }
        // Stops once retryCount exceeds 3, so failures cause only a few retries.
        if (retryCount > 3) {
            return;
        }
        PAGSdk.init(context, buildConfig(id), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                // Resetting the count and cancelling queued callbacks together end the retry
                // chain.
                retryCount = 0;
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void fail(int code, String message) {
                if (retryCount > 3) {
                    return;
                }
                // Retries 30 s later. retryCount rises only after the retry is issued.
                mHandler.postDelayed(() -> {
                    reInitAd(context,id);
                    retryCount++;
                },30000);

            }
        });
    }

    /**
     * Posts to the main thread; removeCallbacksAndMessages(null) clears every pending retry.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing once the SDK reports success.
     */
    public static synchronized void init(Context context,String id) {
        if(!PAGSdk.isInitSuccess()) {
            PAGSdk.init(context, buildConfig(id), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    mHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void fail(int code, String message) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && DeviceUtils.memoryIsAvail(context)) {
                        mHandler.post(() -> reInitAd(context,id));
                    }
                }
            });
        }
    }

    /**
     * Builds the same config for the first attempt and every retry, using the app id, the icon,
     * the package name from Constant_Ad and fixed privacy flags.
     */
    private static synchronized PAGConfig buildConfig(String id) {
        return new PAGConfig.Builder()
                .appId(id)
                .appIcon(R.mipmap.app_icon)
                .setChildDirected(0)
                .setGDPRConsent(1)
                .setDoNotSell(0)
                .setPackageName(Constant_Ad.APP_PKG_NAME)
                .debugLog(false)
                .supportMultiProcess(true)
                .build();
    }

}
