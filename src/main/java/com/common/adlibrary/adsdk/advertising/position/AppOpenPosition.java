/*
 * Gates the app-open placement by time and app state around the shared waterfall. Loading runs
 * only while AdFactory reports the app in the background and a minimum gap has passed. On most
 * devices, showing is refused when the cached ad is old or when the return to the app comes too
 * soon after an ad click, backgrounding or a full-screen ad. Every refusal removes the splash
 * view. Units are set not to show right after loading.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.view.View;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.AppOpenAdHelper;

import org.json.JSONObject;

public class AppOpenPosition extends AdPosition {
    private static final long MIN_WAITING_TIME = 60000L;
    private static final long MIN_WAITING_TIME_CPHONE = 3000L;

    public AppOpenPosition(JSONObject mObject) {
        super(mObject);
        super.setImmediatelyShow(false);
    }

    private long lastAdLoadTime = 0;
    @Override
    public void adLoad(Activity activity, View view) {
        if (!AdFactory.isInBackground()){//只有在后台才能实例化和加载广告
            return;
        }
        long now = System.currentTimeMillis();
        long tempGap = now - lastAdLoadTime;//当前时间距离上次加载时间差
        // Loads at most once a minute, or once every 3 s when AdFactory.isCPhone is set; for
        // example, a call 40000 ms after the last accepted load returns here.
        if (tempGap < (AdFactory.isCPhone ? MIN_WAITING_TIME_CPHONE : MIN_WAITING_TIME)){
            return;
        }
        // Loads when nothing usable is cached or the last successful load is more than 6000000 ms
        // (100 minutes) old; lastAdLoadTime changes only when a load is attempted.
        if (isNotAdInstance() || now - AdFactory.getLoadTime4Succeed() > 6000000) {
            lastAdLoadTime = now;
            super.adLoad(activity, view);
        }
    }

    @Override
    public void adShow(Activity activity, View view) {
        // With no ready ad, the splash view is removed and nothing is shown.
        boolean noAdToShow = isNotAdInstance() || !isReadyToShow();
        if (noAdToShow){
            AppOpenAdHelper.inst().removeSplashView(activity, false);
            showToast4Debug("AppOpen\uff1a\u65e0\u7f13\u5b58\u6216\u4e0d\u5b58\u5728\u53ef\u5c55\u793a\u7684\u5e7f\u544a");
            return;
        } else if(!AdFactory.isCPhone) {
            long now = System.currentTimeMillis();
            long cachedAdAge = now - AdFactory.getLoadTime4Succeed();
            if (cachedAdAge >= 3 * 60 * 60 * 1000) {//缓存OpenAd的时间大于3小时
                showToast4Debug("AppOpen\uff1a\u7f13\u5b58OpenAd\u7684\u65f6\u95f4\u5927\u4e8e\u7b49\u4e8e180\u5206\u949f:"+cachedAdAge);
                AppOpenAdHelper.inst().removeSplashView(activity, false);
                return;
            }
            long clickToBackgroundGap = Math.abs(AdFactory.getInBackTime() - AdFactory.getLastClickAdTime());
            if (clickToBackgroundGap <= 5*1000) {//进入后台时间与最后点击广告时间之差
                showToast4Debug("AppOpen\uff1a\u540e\u53f0\u4e0e\u6700\u540e\u70b9\u51fbc\u5c0f\u4e8e5\u79d2\uff1a"+clickToBackgroundGap);
                AppOpenAdHelper.inst().removeSplashView(activity, false);
                return;
            }
            long timeInBackground = now - AdFactory.getInBackTime();
            if (timeInBackground <= 30*1000) {//进入后台时间
                showToast4Debug("AppOpen\uff1a\u8fdb\u5165\u540e\u53f0\u65f6\u95f4\u5c0f\u4e8e30\u79d2\uff1a"+timeInBackground);
                AppOpenAdHelper.inst().removeSplashView(activity, false);
                return;
            }
            long sinceFullAdHidden = now - AdFactory.getFullAdHiddenTime();
            if (sinceFullAdHidden <= 60*1000) {//距离上次全屏广告关闭
                showToast4Debug("AppOpen\uff1a\u8ddd\u79bb\u4e0a\u6b21\u5c55\u793a\u5c0f\u4e8e60\u79d2\uff1a"+sinceFullAdHidden);
                AppOpenAdHelper.inst().removeSplashView(activity, false);
                return;
            }
        }

        // The parent show is passed to the splash helper as a callback, together with 1000.
        // removeSplashView is then called with true, not false as in the refusal paths.
        AppOpenAdHelper.inst().addSplashView(activity, () -> AppOpenPosition.super.adShow(activity, view), 1000);
        AppOpenAdHelper.inst().removeSplashView(activity, true);
    }
}
