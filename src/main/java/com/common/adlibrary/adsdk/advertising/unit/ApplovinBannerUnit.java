/*
 * Loads an AppLovin MAX banner into a FrameLayout container and shows it as soon as it arrives.
 * adLoad clears the previous view and the container, then loadBanner builds a MaxAdView that fills
 * the container. The listener's onAdLoaded adds the view to the container, reports success to the
 * base class and sets the position's refresh time. The hasShown field guards both load handling
 * and error handling: once a banner is on screen, later loads and failures from the same view are
 * ignored. Clicks are logged, optionally recorded, can remove the banner during a punishment, and
 * count towards the restart threshold.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

/****
 * 功能描述:阅读器BANNER广告
 ****/
public class ApplovinBannerUnit extends AdUnit {


    private MaxAdView adView;

    /**
     * Seconds passed to setBannerKeepTime after each successful load. It is 65 unless setKeepTime
     * changes it before the load completes.
     */
    private int bannerKeepTime = 65;

    /**
     * A local flag separate from the base hasAdShown. adLoad resets it, it is set when the view is
     * placed, and onAdLoaded and loadErrorCallback check it.
     */
    private boolean hasShown = false;

    public ApplovinBannerUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity activity, View adContainer) {
        super.adLoad(activity, adContainer);
        // clear destroys the old view and empties the container before the new view is built, so
        // only one MaxAdView is ever attached.
        clear(adContainer);
        hasShown = false;
        loadBanner(activity, adContainer, super.getAdid1());


    }

    /**
     * 只会加在Banner
     *
     * @param activity
     * @param adContainer
     */
    public void adShow(Activity activity, View adContainer) {
        // The base shown flag is set even when the method then returns early because the container
        // or the view is missing.
        super.adShow(activity, adContainer);
        //检查容器
        if (adContainer == null || adView == null)
            return;

        hasShown = true;
        // The container must be a FrameLayout or the cast throws. Its existing children are
        // removed so the banner is its only child.
        FrameLayout container = (FrameLayout) adContainer;
        container.removeAllViews();

        container.addView(adView);
    }

    @Override
    public boolean isReadyToShow() {
        // Ready requires a completed load, no show since that load, and a view.
        return super.isAdLoaded() && !super.hasAdShown() && adView != null;
    }

    /**
     * 加载BANNER
     *
     * @param activity
     * @param adId
     */
    private void loadBanner(Activity activity, View adContainer, String adId) {
        adView = new MaxAdView(adId, activity);
        // MATCH_PARENT in both directions makes the banner fill the container; its background uses
        // the position's colour.
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setBackgroundColor(bannerBgColor());
        adView.setGravity(Gravity.CENTER);
        // disable_precache is set to true as an extra parameter on this view before loading.
        adView.setExtraParameter("disable_precache", "true");
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(@NonNull MaxAd ad) {
                ApplovinBannerUnit.super.getPosition().getAdPositionCode();
                ApplovinBannerUnit.super.getPosition().getAdUnitIndex();
            }

            @Override
            public void onAdCollapsed(@NonNull MaxAd ad) {

            }

            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                // After the first load places the banner, later onAdLoaded calls for the same view
                // return here. The view stays attached, and the base flags and refresh time are
                // not touched again.
                if (hasShown) return;
                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(ad, "Applovin", "Banner");

                hasShown = true;
                adShow(activity, adContainer);
                // The banner is placed in the container before the base success call, so the
                // position is notified with the banner already showing.
                ApplovinBannerUnit.super.onAdLoaded();
                ApplovinBannerUnit.super.setBannerKeepTime(bannerKeepTime);
                ApplovinBannerUnit.super.getPosition().getAdPositionCode();
                ApplovinBannerUnit.super.getPosition().getAdUnitIndex();

            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(ad, "Applovin", "Banner");
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {

            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
                // Every click is logged. Unlike the open-ad unit there is no per-network early
                // return, so each click can be recorded and counted.
                AdProtector.sendClickLog(activity, getPosition().getImpId(), ADTYPE_BANNER,
                        ADNETWORK_APPLOVIN, getPosition().getAdPositionCode(), getAdid1());
                if (ApplovinBannerUnit.super.isWillRecordClick()) {
                    //如果有权限，则记录点击
                    AdProtector.addClickRecord(activity, getPosition().getImpId(), ADTYPE_BANNER,
                            ADNETWORK_APPLOVIN, getPosition().getAdPositionCode());
                }
                //检查当天是不是已经被处罚
                //判断是否继承了移除广告的功能
                if (AdProtector.isPunishing() && ApplovinBannerUnit.super.isWillRemove()) {
                    //如果当天被处罚，则移除广告
                    clear(adContainer);
                }
                //获取关闭应用的点击数
                // Same restart as the open ad: finish, schedule relaunch, exit.
                if (AdProtector.checkShutdown(activity, getPosition().getImpId(), ADTYPE_BANNER, ApplovinBannerUnit.super.getClickShutdown())) {
                    activity.finishAffinity();
                    Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent restart = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restart);
                    System.exit(0);
                }

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Load and display failures share one handler.
                loadErrorCallback(error, adContainer);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                loadErrorCallback(error, adContainer);
            }

        });


        adView.loadAd();
    }

    private void loadErrorCallback(MaxError error, View adContainer) {
        // Once a banner has been shown, failures are ignored and the displayed banner stays.
        if (hasShown) {
            return;
        }
        getPosition().getAdPositionCode();
        getPosition().getAdUnitIndex();
        try {
            // The container cast assumes a FrameLayout. The catch prints the error and continues,
            // so onAdError still runs.
            if (adContainer != null) {
                ((FrameLayout) adContainer).removeAllViews();
            }
            if (adView != null) {
                adView.destroy();
                adView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kept in its own try block so that an exception during cleanup cannot skip clearing
            // the loaded flag and notifying the position.
            ApplovinBannerUnit.super.onAdError("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdError(String adError) {
        super.onAdError(adError);
    }

    @Override
    public void clear(View adContainer) {
        // The view is destroyed first, then the container is emptied; any exception is printed,
        // not rethrown.
        try {
            super.clear(adContainer);
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            if (adContainer != null) {
                ((FrameLayout) adContainer).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getName() {
        // Yields "AppLovin reader_banner".
        return (ADNETWORK_APPLOVIN + " " + POS_BANNER);
    }

    public void setKeepTime(int bannerKeepTime) {
        // Read at each successful load, so a change takes effect from the next load.
        this.bannerKeepTime = bannerKeepTime;
    }


    /**
     * 刷新背景色
     *
     * @param bgColor
     */
    public void updateBannerColor(int bgColor) {
        // Affects only the current view; the next load takes its colour from bannerBgColor again.
        try {
            if (adView == null)
                return;
            adView.setBackgroundColor(bgColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
