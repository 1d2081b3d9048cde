// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// init succeeds; loads answer on the main thread, with error -1 before init and -2 for an empty unit id.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** How a load ends. */
    public interface LoadAnswer {
        void loaded(MaxAd ad);

        void failed(MaxError error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        MAIN.post(() -> {
            sdk.initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    /** Answers a load on the main thread. */
    public static void answerLoad(String adUnitId, LoadAnswer answer) {
        MAIN.post(() -> {
            if (instance == null || !instance.initialized) {
                answer.failed(new MaxError(-1));
            } else if (TextUtils.isEmpty(adUnitId)) {
                answer.failed(new MaxError(-2));
            } else {
                answer.loaded(new MaxAd(adUnitId));
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }
}
