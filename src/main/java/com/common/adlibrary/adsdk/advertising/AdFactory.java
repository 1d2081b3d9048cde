/*
 * Keeps process-wide ad state in static fields and ties together remote config, SDK setup and the
 * app lifecycle. syncAdConfig fetches the ad config and saves each position's JSON in
 * SharedPreferences under a fixed key, and getInstance later parses the JSON under those same keys
 * into AdPosition objects, so a position exists only after a sync has stored it, in this run or an
 * earlier one. adInit starts the ad SDKs once per process. registerLifecycle counts started
 * activities to track foreground and background, and drives AppOpenAdHelper to show, load, remove
 * and clear the app-open ad.
 */
package com.common.adlibrary.adsdk.advertising;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.adsdk.advertising.position.AppOpenPosition;
import com.common.adlibrary.adsdk.advertising.position.BannerPosition;
import com.common.adlibrary.adsdk.advertising.position.DetailNativePosition;
import com.common.adlibrary.adsdk.advertising.position.OpenFullPosition;
import com.common.adlibrary.adsdk.advertising.position.ReaderFullPosition;
import com.common.adlibrary.adsdk.advertising.position.ReaderNativePosition;
import com.common.adlibrary.adsdk.bean.AdBean;
import com.common.adlibrary.net.RemoteRepository;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.DeviceUtils;
import com.common.adlibrary.utils.NdCountEnum;
import com.common.adlibrary.utils.SharedPreUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.Gson;
import com.hjq.toast.Toaster;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AdFactory {
    /**
     * Set false by the first adInit call, so the SDK setup block is skipped on later calls.
     */
    public static boolean isFirst = true;
    /**
     * Wall-clock time when the started-activity count last dropped to zero, read through
     * getInBackTime.
     */
    private static long inBackTime;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; a step from 0 to 1
     * marks a return to the foreground.
     */
    private static int mActivityCount;
    /**
     * True only when MainAct's first start happens while another activity is already started; see
     * onActivityStarted.
     */
    public static boolean isColdLaunch;

    /**
     * Application context, set by syncAdConfig or by getInstance on an unknown key.
     */
    public static Context applicationContext;
    private static boolean inBackground;
    //true 为cphone
    public static boolean isCPhone;
    /**
     * Last successful load time, recorded only for the app_open_ad position.
     */
    private static long loadTime4Succeed;
    //冷启动标记的暂存值，首页首次可见时转入 isColdLaunch
    public static boolean tempCL;

    //是否有全屏广告在展示
    private static boolean isFullAdShowing;
    //上次全屏广告关闭的时间
    private static long fullAdHiddenTime;
    //最后一次点击广告的时间
    private static long lastClickAdTime;
    /**
     * Guards the one-time copy of tempCL into isColdLaunch on the first MainAct start.
     */
    private static boolean isHomePageCreated;
    /**
     * Request values from the last syncAdConfig call; they stay "0" until it runs.
     */
    private static String nsca = "0";
    private static String ncia = "0";

    /**
     * Maps a preference key to its AdPosition subclass and builds it from the JSON saved by
     * syncAdConfig. Keys must match exactly, including the capital J in adJsonAppOpen. If the
     * stored text does not parse, the exception is printed and null is returned; an unknown key
     * also returns null after caching the application context.
     */
    public static AdPosition getInstance(Activity activity, String key) {
        try {
            int caseValue;
            switch (key) {
                case "adjsonReaderNative":
                    caseValue = 4;
                    break;
                case "adjsonReaderFull":
                    caseValue = 5;
                    break;
                case "adjsonBanner":
                    caseValue = 3;
                    break;
                case "adJsonAppOpen":
                    caseValue = 0;
                    break;
                case "adjsonOpenFull":
                    caseValue = 1;
                    break;
                case "adjsonBookDetail":
                    caseValue = 2;
                    break;
                default:
                    caseValue = -1;
                    break;
            }
            switch (caseValue) {
                case 0:
                    return new AppOpenPosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adJsonAppOpen", "")));
                case 1:
                    return new OpenFullPosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonOpenFull", "")));
                case 2:
                    return new DetailNativePosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonBookDetail", "")));
                case 3:
                    return new BannerPosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonBanner", "")));
                case 4:
                    return new ReaderNativePosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonReaderNative", "")));
                case 5:
                    return new ReaderFullPosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonReaderFull", "")));
                default:
                    applicationContext = activity.getApplicationContext();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the two NdCountEnum counters with null info on every call, and starts the SDKs only
     * on the first call. Each worker thread only posts its job to the main looper, so the Audience
     * Network, Pangle and AppLovin setups all run on the main thread, in the order the posts
     * arrive. isCPhone is reloaded from preferences on every call and keeps its current value when
     * nothing is stored.
     */
    public static void adInit(final Context context, final String paidid) {
        NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, null, null);
        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, null, null);
        if (isFirst) {
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(() -> handler.post(() -> {
                try {
                    AudienceNetworkAds.initialize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            })).start();
            new Thread(() -> handler.post(() -> {
                try {
                    // Uses the Pangle id saved by an earlier syncAdConfig and falls back to the
                    // paidid argument when none is stored.
                    TTAdManagerHolder.init(context, SharedPreUtils.getInstance(context).getString("pangleid", paidid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            })).start();
            new Thread(() -> handler.post(() -> {
                try {
                    // The privacy flags and the max mediation provider are set before
                    // initializeSdk is called; the completion callback is empty, so nothing here
                    // waits for the SDK to finish.
                    AppLovinPrivacySettings.setHasUserConsent(true, context);
                    AppLovinPrivacySettings.setDoNotSell(false, context);
                    AppLovinSdk.getInstance(context).setMediationProvider("max");
                    AppLovinSdk.initializeSdk(context, configuration -> {

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            })).start();
            try {
                // Runs directly on the calling thread, unlike the posted SDK setups above.
                AdProtector.init(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isFirst = false;
        isCPhone = SharedPreUtils.getInstance(context).getBoolean("isCPhone", isCPhone);
    }

    /**
     * Rejects a null base URL or one not starting with http, and adds a trailing slash, so a value
     * ending in api becomes one ending in api/. The request values and app identifiers are stored
     * before the call, so they stay set even if it fails. The request runs on the io scheduler and
     * its result is handled on the main thread; errors are only logged, and earlier stored config
     * stays in place.
     */
    public static void syncAdConfig(final String baseUrl, final Context context, String app, String appPkgName, String nsc, String nci, HashMap<String, String> map) {
        if (baseUrl == null || !baseUrl.startsWith("http")) {
            LogUtils.e("BaseUrl is incorrect." + baseUrl);
            return;
        }
        String url = baseUrl;
        if (!url.endsWith("/")) {
            url += "/";
        }
        AdFactory.nsca = nsc;
        AdFactory.ncia = nci;
        Constant_Ad.APP = app;
        Constant_Ad.APP_PKG_NAME = appPkgName;
        Constant_Ad.BASE_URL = url;
        applicationContext = context.getApplicationContext();

        RemoteRepository.getInstance()
                .getAdJson(DeviceUtils.getVersionName(context), DeviceUtils.getChannelCode(context), nsc, nci,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AdBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull AdBean adBean) {
                        LogUtils.e("AdFactory:       " + new Gson().toJson(adBean));
                        // Only a code of 200 is applied; any other code leaves all stored config
                        // and thresholds untouched.
                        if (adBean.getCode() != 200) {
                            return;
                        }
                        // Fills the eight thresholds in list order. A 3-item list sets the first three,
                        // and the rest keep their earlier values. Items past the eighth are ignored.
                        if (adBean.getPuni() != null) {
                            if (!adBean.getPuni().isEmpty())
                                Constant_Ad.noticeClicksPerPositionHour = adBean.getPuni().get(0);
                            if (adBean.getPuni().size() > 1)
                                Constant_Ad.noticeClicksPerHour = adBean.getPuni().get(1);
                            if (adBean.getPuni().size() > 2)
                                Constant_Ad.warnClicksPerDay = adBean.getPuni().get(2);
                            if (adBean.getPuni().size() > 3)
                                Constant_Ad.warnNoticesPerDay = adBean.getPuni().get(3);
                            if (adBean.getPuni().size() > 4)
                                Constant_Ad.warnClicksPerWeek = adBean.getPuni().get(4);
                            if (adBean.getPuni().size() > 5)
                                Constant_Ad.warnClicksPerTwoWeeks = adBean.getPuni().get(5);
                            if (adBean.getPuni().size() > 6)
                                Constant_Ad.noticeHours = adBean.getPuni().get(6);
                            if (adBean.getPuni().size() > 7)
                                Constant_Ad.repeatClickWarnLevel = adBean.getPuni().get(7);
                        }
                        //pangle广告id存储到缓存
                        if (adBean.getPaid() == null || StringUtils.isEmpty(adBean.getPaid().trim())) {
                            // A null or blank id only raises paidIsNull, in preferences and in
                            // memory, and leaves any Pangle id saved earlier in place.
                            SharedPreUtils.getInstance(context).putBoolean("paidIsNull", true);
                            Constant_Ad.paidIsNull = true;
                        } else {
                            // Saved untrimmed; adInit reads it back under pangleid, but only on
                            // its first call.
                            SharedPreUtils.getInstance(context).putString("pangleid", adBean.getPaid());
                            Constant_Ad.paidIsNull = false;
                            SharedPreUtils.getInstance(context).putBoolean("paidIsNull", false);
                        }
                        // The server's flag overwrites both the static field and the stored copy
                        // that adInit reads back.
                        isCPhone = adBean.isIsc();
                        SharedPreUtils.getInstance(context).putBoolean("isCPhone", isCPhone);
                        List<AdBean.DataBean> data = adBean.getData();
                        if (!data.isEmpty()) {
                            // Each known position is saved under the key getInstance reads.
                            // Entries with null or empty adunits are skipped, so the JSON saved
                            // earlier for that position stays in use. Unknown positions are
                            // ignored, and a repeated position overwrites the earlier one in list
                            // order.
                            for (int i = 0; i < data.size(); i++) {
                                String position = data.get(i).getPosition();
                                if (data.get(i).getAdunits() == null) {
                                    continue;
                                }
                                switch (position) {
                                    case "detail_native":
                                        if (!data.get(i).getAdunits().isEmpty()) {
                                            SharedPreUtils.getInstance(context).putString("adjsonBookDetail", new Gson().toJson(data.get(i)));
                                        }
                                        break;
                                    case "app_open_ad":
                                        if (!data.get(i).getAdunits().isEmpty()) {
                                            SharedPreUtils.getInstance(context).putString("adJsonAppOpen", new Gson().toJson(data.get(i)));
                                        }
                                        break;
                                    case "open_full":
                                        if (!data.get(i).getAdunits().isEmpty()) {
                                            SharedPreUtils.getInstance(context).putString("adjsonOpenFull", new Gson().toJson(data.get(i)));
                                        }
                                        break;
                                    case "reader_full":
                                        if (!data.get(i).getAdunits().isEmpty()) {
                                            SharedPreUtils.getInstance(context).putString("adjsonReaderFull", new Gson().toJson(data.get(i)));
                                        }
                                        break;
                                    case "reader_native":
                                        if (!data.get(i).getAdunits().isEmpty()) {
                                            SharedPreUtils.getInstance(context).putString("adjsonReaderNative", new Gson().toJson(data.get(i)));
                                        }
                                        break;
                                    case "reader_banner":
                                        if (!data.get(i).getAdunits().isEmpty()) {
                                            SharedPreUtils.getInstance(context).putString("adjsonBanner", new Gson().toJson(data.get(i)));
                                        }
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.e(" 获取广告id 失败  :  " + e);
                    }
                });
    }

    /**
     * Sets tempCL and registers callbacks that count only the activities started after
     * registration. Toaster is also initialised, and Errors are caught as well as Exceptions, so a
     * failure there does not stop this method.
     */
    public static void registerLifecycle(Application application) {
        tempCL = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Matched by simple class name. On MainAct's first start, tempCL moves into
                // isColdLaunch. Example: a splash activity starts (count 0 to 1, isColdLaunch
                // false, ad shown), then MainAct starts before it stops, so isColdLaunch becomes
                // true and the count goes to 2. If MainAct is itself the first started activity,
                // the count step below at once resets isColdLaunch to false.
                if ("MainAct".equals(activity.getClass().getSimpleName())) {
                    if (!isHomePageCreated) {
                        isColdLaunch = tempCL;
                        tempCL = false;
                        isHomePageCreated = true;
                    }
                }
                inBackground = false;
                mActivityCount++;
                // A step from 0 to 1 means the app has come to the foreground, so the app-open ad
                // is offered then, including on the very first start.
                if (mActivityCount == 1) {
                    // 设置热启动标记
                    isColdLaunch = false;
                    AppOpenAdHelper.inst().showAd(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                AppOpenAdHelper.inst().checkAndCreateAdPosition(activity);
                mActivityCount--;
                // At zero no activity is started, so the app is marked as in the background, the
                // time is recorded for getInBackTime, and loadAdData is called with the activity
                // being stopped.
                if (mActivityCount <= 0) {
                    inBackground = true;
                    inBackTime = System.currentTimeMillis();
                    AppOpenAdHelper.inst().loadAdData(activity);
                } else {
                    inBackground = false;
                }
                // 移除开屏广告view，不展示广告
                AppOpenAdHelper.inst().removeSplashView(activity, false);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                boolean mainActivity = "MainAct".equals(activity.getClass().getSimpleName());
                // Ads are cleared when no activity is started, or when the home screen MainAct is
                // destroyed.
                if (mActivityCount <= 0 || mainActivity) {
                    AppOpenAdHelper.inst().clearAd();
                }
            }
        });
        try {
            Toaster.init(application);
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isColdLaunch() {
        return isColdLaunch;
    }

    /**
     * A hide time is recorded only on a change from showing to hidden, so repeated false calls
     * keep the first hide time. Example: true, then false at t1, then false at t2 leaves
     * fullAdHiddenTime at t1.
     */
    public static void setIsFullAdShowing(boolean showing) {
        if (showing) {
            isFullAdShowing = true;
        } else {
            if (isIsFullAdShowing()) {
                fullAdHiddenTime = System.currentTimeMillis();
            }
            isFullAdShowing = false;
        }
    }

    public static void setLastClickAdTime(long time) {
        lastClickAdTime = time;
    }

    public static long getLastClickAdTime() {
        return lastClickAdTime;
    }

    public static long getInBackTime() {
        return inBackTime;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    public static long getLoadTime4Succeed() {
        return loadTime4Succeed;
    }

    public static boolean isIsFullAdShowing() {
        return isFullAdShowing;
    }

    public static long getFullAdHiddenTime() {
        return fullAdHiddenTime;
    }

    /**
     * Every position other than app_open_ad, compared without regard to case, leaves the stored
     * time unchanged.
     */
    public static void setLoadTime4Succeed(long time, String position) {
        if ("app_open_ad".equalsIgnoreCase(position)) {
            loadTime4Succeed = time;
        }
    }

    public static String getNsca() {
        return nsca;
    }

    public static String getNcia() {
        return ncia;
    }
}
