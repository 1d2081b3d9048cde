/*
 * Wraps one Facebook interstitial ad for an ad position. adLoad first destroys any earlier ad
 * through clear, then starts a new load with the first ad id. The listener built in loadFullAd
 * reports load success or failure back to AdUnit. The field interstitialAd holds the current ad,
 * and the listener compares each callback's ad against it by identity, so a load callback from an
 * ad that clear has dropped is reported as an error. adShow and isReadyToShow both need the SDK to
 * report the ad as loaded and not invalidated, plus the base class's shown flag. Display and
 * dismissal switch the shared full-screen flag in AdFactory.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialUnit extends AdUnit {

    /**
     * The current SDK ad. It is set just before loadAd, and it goes back to null through clear or
     * through onError for the matching ad.
     */
    private InterstitialAd interstitialAd;

    public FacebookInterstitialUnit(AdPosition adPosition, String adid1, String adid2, String adid3) {
        super(adPosition, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity mActivity, View mRootView) {
        super.adLoad(mActivity, mRootView);
        // Destroys and drops the previous ad before a new one takes the field, so a late callback
        // from the old ad no longer matches interstitialAd.
        clear(mRootView);
        loadFullAd(mActivity, mRootView, this.getAdid1());
    }

    @Override
    public void adShow(Activity mActivity, View mRootView) {
        // Both the SDK state and the base flag are checked, so an ad that loaded but was later
        // invalidated is not shown. A null field, after clear or an error, makes this a no-op.
        if (interstitialAd != null && interstitialAd.isAdLoaded()&&!interstitialAd.isAdInvalidated()) {
            if(!hasAdShown()){
                // The base adShow runs before the SDK show, and only while hasAdShown reports
                // false.
                super.adShow(mActivity, mRootView);
                interstitialAd.show();
            }
        }
    }

    @Override
    public boolean isReadyToShow() {
        // The base flags are checked first. The SDK checks then reject an ad that was destroyed,
        // replaced or invalidated after it loaded.
        if (isAdLoaded() && !hasAdShown()) {
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()&&!interstitialAd.isAdInvalidated()) {
                    return true;
                }
            }
        }

        return false;
    }

    private void loadFullAd(final Activity mActivity, final View mRootView, final String adid) {
        String adstring = this.getPosition().getAdPositionCode();
        this.getPosition().showToast4Debug(adstring + "\t" + getName() + "开始加载");
        InterstitialAd tempInterstitialAd = new com.facebook.ads.InterstitialAd(mActivity, adid);
        InterstitialAdListener adListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                String adString = getPosition().getAdPositionCode();
                // Marks a full-screen ad as showing and resets the stored load-success time for
                // this position code to 0. That is the same key under which onAdLoaded stores a
                // timestamp.
                AdFactory.setIsFullAdShowing(true);
                AdFactory.setLoadTime4Succeed(0,adString);
                getPosition().showToast4Debug(adString + "\t" + getName() + "已展示");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdFactory.setIsFullAdShowing(false);
                getPosition().setAdStatus(-1);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdFactory.setIsFullAdShowing(false);

                // Only an error for the current ad destroys it and sets status -2. An error for a
                // stale or cleared ad still reports onAdError with this adid but leaves the field
                // unchanged.
                if (interstitialAd != null) {
                    if (interstitialAd == ad) {
                        try {
                            interstitialAd.destroy();
                            interstitialAd = null;

                            // This call sits inside the try, so if destroy throws, the report is
                            // skipped while status -2 below is still set.
                            FacebookInterstitialUnit.super.onAdError(adid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getPosition().setAdStatus(-2);
                    } else {
                        FacebookInterstitialUnit.super.onAdError(adid);
                    }
                } else {
                    FacebookInterstitialUnit.super.onAdError(adid);

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load callback counts as success only when it comes from the ad now held in the
                // field.
                if (interstitialAd != null) {
                    if (interstitialAd == ad) {
                        String adString = getPosition().getAdPositionCode();
                        // Stores the load time under this position code. onInterstitialDisplayed
                        // later resets it to 0.
                        AdFactory.setLoadTime4Succeed(System.currentTimeMillis(),adString);
                        FacebookInterstitialUnit.super.onAdLoaded();
                        getPosition().showToast4Debug(adString + "\t" + getName() + "加载成功");
                    } else {
                        FacebookInterstitialUnit.super.onAdError(adid);

                    }
                } else {
                    FacebookInterstitialUnit.super.onAdError(adid);

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdFactory.setLastClickAdTime(System.currentTimeMillis());
                AdProtector.sendClickLog(mActivity, getPosition().getImpId(), "Interstitial",
						"Facebook", getPosition().getAdPositionCode(), FacebookInterstitialUnit.super.getAdid1());

                // A click is always sent as a log; it is also added as a click record only when
                // the base isWillRecordClick is true.
                if (FacebookInterstitialUnit.super.isWillRecordClick()) {
                    AdProtector.addClickRecord(mActivity, getPosition().getImpId(), "Interstitial",
							"Facebook", getPosition().getAdPositionCode());
                }
                // When checkShutdown returns true, every activity in the task is finished and an
                // alarm set for the current time fires the app's launch intent. The process then
                // exits, so the app restarts from its launcher activity.
                if (AdProtector.checkShutdown(mActivity, getPosition().getImpId(), "Interstitial", FacebookInterstitialUnit.super.getClickShutdown())) {
                    mActivity.finishAffinity();
                    Context context = mActivity.getBaseContext();
                    PackageManager packageManager = context.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                    PendingIntent restartIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent); //重启应用
                    System.exit(0);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (interstitialAd != null) {
                    if (interstitialAd == ad) {
                    }
                }
            }

        };
        // The field is assigned before loadAd so that the listener's identity checks match this ad
        // when its callbacks arrive.
        interstitialAd = tempInterstitialAd;
        interstitialAd.loadAd(
                tempInterstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdError(String string) {
        super.onAdError(string);
    }

    @Override
    public void clear(View mRootView) {
        // If the base clear throws, the destroy below is skipped. Exceptions are printed, not
        // thrown to adLoad.
        try {
            super.clear(mRootView);
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "Facebook Interstitial";
    }

}
