/*
 * Shows a Facebook Audience Network 50 dp banner in a FrameLayout container. adLoad clears the
 * previous banner, adds a new AdView to the container at once and starts its load, so the banner
 * appears as soon as it fills. Callbacks compare the ad they receive with the current banner
 * field, so only the current banner changes state; hasShown latches the first successful fill of a
 * load cycle so later loads and errors in that cycle are ignored. After a fill, setBannerKeepTime
 * receives bannerKeepTime, 65 unless setKeepTime changed it. Clicks are logged and counted through
 * AdProtector and may remove the banner or restart the app.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerUnit extends AdUnit {
    /**
     * The current banner; callbacks compare against it by reference to tell it from an older one.
     */
    private AdView bannerAd = null;
    /**
     * Read only when a banner fills, so setKeepTime affects the next fill after it is called.
     */
    private int bannerKeepTime = 65;
    /**
     * Reset by adLoad; set by the first fill of the current load.
     */
    private boolean hasShown = false;

    public FacebookBannerUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity activity, View view) {
        super.adLoad(activity, view);
        clear(view);
        hasShown = false;
        loadBanner(activity, view, getAdid1());
    }

    @Override
    public void adShow(Activity activity, View view) {
        // The AdView is already in the container from loadBanner, so showing needs no view work
        // here.
        super.adShow(activity, view);
    }

    @Override
    public boolean isReadyToShow() {
        return isAdLoaded() && !hasAdShown();
    }

    private void loadBanner(Activity activity, View view, String adid1) {
        // This local hides the field inside loadBanner, and the listener's unqualified bannerAd
        // refers to it.
        AdView  bannerAd = new AdView(activity, adid1, AdSize.BANNER_HEIGHT_50);
        bannerAd.setBackgroundColor(bannerBgColor());
        ((FrameLayout) view).addView(bannerAd);
        // Stored before loadAd so callbacks for this load can match the ad against the field.
        this.bannerAd = bannerAd;

        // Request an ad
        bannerAd.loadAd(
                bannerAd.buildLoadAdConfig()
                        .withAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Once a banner has filled, later errors are ignored and the
                                // banner stays on screen.
                                if(hasShown){
                                    return;
                                }
                                // Ad error callback
                                // Only the current banner's error empties the container and
                                // destroys it. A stale banner's error is just reported.
                                if(FacebookBannerUnit.this.bannerAd!=null && FacebookBannerUnit.this.bannerAd == ad){
                                    try {
                                        FrameLayout frameLayout = (FrameLayout) view;
                                        frameLayout.removeAllViews();
                                        if (FacebookBannerUnit.this.bannerAd!=null) {
                                            FacebookBannerUnit.this.bannerAd.destroy();
                                            FacebookBannerUnit.this.bannerAd = null;
                                            onAdError("");
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    onAdError("");
                                }

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                                // A fill for a banner that is no longer current, because it was
                                // cleared or replaced, is reported as an error and never shown.
                                if(FacebookBannerUnit.this.bannerAd==null || FacebookBannerUnit.this.bannerAd !=ad){
                                    onAdError("");
                                    return;
                                }

                                if(hasShown){
                                    return;
                                }

                                // Set before adShow so a repeated fill returns at the hasShown
                                // test.
                                hasShown = true;

                                adShow(activity, view);
                                FacebookBannerUnit.super.onAdLoaded();
                                setBannerKeepTime(bannerKeepTime);
                                // Ad loaded callback
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                AdProtector.sendClickLog(activity, getPosition().getImpId(), "BannerAd", "Facebook", getPosition().getAdPositionCode(), getAdid1());

                                if (isWillRecordClick()) {
                                    AdProtector.addClickRecord(activity, getPosition().getImpId(), "BannerAd", "Facebook", getPosition().getAdPositionCode());
                                }
                                // While AdProtector is punishing, a click on a unit marked for
                                // removal destroys the banner and empties its container.
                                if (AdProtector.isPunishing() && isWillRemove()) {
                                    clear(view);
                                }

                                // Same restart path as the other units: close the task, schedule
                                // the launcher intent with an RTC alarm at the current time, then
                                // end the process.
                                if (AdProtector.checkShutdown(activity, getPosition().getImpId(), "BannerAd", getClickShutdown())) {
                                    activity.finishAffinity();
                                    //开启启动器之前，设置好启动等待时间
                                    Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                                    PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
                                    System.exit(0);
                                }
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                if(bannerAd!=ad){
                                    onAdError("");
                                    return;
                                }
                            }
                        })
                        .build());
    }


    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdError(String error) {
        super.onAdError(error);
    }

    @Override
    public String getName() {
        return "Facebook BannerAd";
    }

    @Override
    public void clear(View view) {
        try {
            super.clear(view);
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }

            // Empties the container too, so adLoad adds each new banner to an empty container.
            if (view != null) {
                FrameLayout frameLayout = (FrameLayout) view;
                frameLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Affects only fills that happen after this call.
     */
    public void setKeepTime(int val){
        bannerKeepTime = val;
    }

    public void updateBannerColor(final int colorVal){
        try {
            // Does nothing when no banner is held, for example after clear or an error on the
            // current banner.
            if(bannerAd == null){
                return;
            }
            bannerAd.setBackgroundColor(colorVal);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
