/*
 * Wraps an AppLovin MAX app-open ad as an AdUnit. adLoad resets the base flags, destroys any
 * previous ad, then creates and loads a new MaxAppOpenAd on the main thread. The ad's listener
 * records load times in AdFactory, forwards success and failure to the base class, mutes the music
 * stream while the ad is displayed and unmutes it one second after it is hidden. Clicks are logged
 * through AdProtector, optionally recorded, and counted towards a shutdown threshold that
 * relaunches the app. adShow and isReadyToShow depend on the base flags and on the SDK's isReady,
 * so one load yields at most one show.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

/****
 * 功能描述:AppLovin AppOpenAd
 ****/
public class ApplovinAppOpenUnit extends AdUnit {


    /**
     * The current ad. It is replaced on each load and destroyed and set to null by clear.
     */
    private MaxAppOpenAd appOpenAd;


    public ApplovinAppOpenUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }


    @Override
    public void adLoad(Activity activity, View adContainer) {
        // Order matters here: the base flags are reset and the old ad destroyed before the new one
        // is created, so callbacks from the new ad act on a clean state.
        super.adLoad(activity, adContainer);
        clear(adContainer);
        // The ad is created and loaded on the UI thread. From a background thread the work is
        // posted through runOnUiThread; on the main thread it runs inline.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> loadFullAd(activity,super.getAdid1()));

        } else {
            loadFullAd(activity,super.getAdid1());
        }
    }

    @Override
    public void adShow(Activity activity, View adContainer) {
        // Returns early once this load has been shown; showing again needs a new adLoad.
        if(super.hasAdShown())
            return;

        // The ad is shown only when the SDK is initialized and the ad reports ready. super.adShow
        // runs before showAd, so the shown flag is set even if the display later fails.
        if(appOpenAd != null && AppLovinSdk.getInstance(activity).isInitialized()){
            if(appOpenAd != null && appOpenAd.isReady() && !super.hasAdShown()){
                super.adShow(activity,adContainer);
                appOpenAd.showAd();
            }
        }
    }

    /**
     * 只判断OPENAD加载和展示的情况是否正常
     *
     * @return
     */
    @Override
    public boolean isReadyToShow() {

        // Ready requires all three: the base loaded flag, no show since that load, and an ad
        // object that reports isReady.
        if (!super.isAdLoaded() || super.hasAdShown()) {
            return false;
        }

        if (appOpenAd == null || !appOpenAd.isReady()) {
            return false;
        }

        return true;
    }

    /**
     * 加载全屏广告
     *
     * @param activity
     * @param adId
     */
    private void loadFullAd(final Activity activity, String adId) {

        // Obtained before the listener is built because onAdDisplayed and onAdHidden capture it to
        // mute and unmute the music stream.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        try {
            // Passes this ad id to the SDK's disable_b2b_ad_unit_ids setting. Any exception is
            // ignored so that loading continues.
            AppLovinSdk.getInstance(activity.getApplicationContext()).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", adId);
        }catch (Exception e){

        }
        String adpos = super.getPosition().getAdPositionCode();
        getPosition().showToast4Debug(adpos + "\t" + getName() + "  开始加载...");
        // appOpenAd is assigned before loadAd, so clear and isReadyToShow see the new ad while it
        // is still loading.
        MaxAppOpenAd newAd = new MaxAppOpenAd(adId,activity);
        appOpenAd = newAd;
        newAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                String adpos = ApplovinAppOpenUnit.super.getPosition().getAdPositionCode();
                // Stores the success time for this position in AdFactory; onAdDisplayed later
                // resets it to 0.
                AdFactory.setLoadTime4Succeed(System.currentTimeMillis(),adpos);

                ApplovinAppOpenUnit.super.onAdLoaded();
                ApplovinAppOpenUnit.super.getPosition().getAdUnitIndex();
                getPosition().showToast4Debug(adpos + "\t" + getName()  + " 加载成功");

            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                String adpos = ApplovinAppOpenUnit.super.getPosition().getAdPositionCode();
                // Marks a full-screen ad as showing and mutes STREAM_MUSIC. onAdHidden undoes
                // both, with the unmute delayed by unMute.
                AdFactory.setIsFullAdShowing(true);
                AdFactory.setLoadTime4Succeed(0,adpos);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                ApplovinAppOpenUnit.super.getPosition().getAdUnitIndex();
                getPosition().showToast4Debug(adpos + "\t" + getName()  + "  已展示！");
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                AdFactory.setIsFullAdShowing(false);
                unMute(audioManager);
                Log.i("MaxAD","onAdHidden->\r\n"+ad.getAdUnitId());
                // Status -1 tells the position the ad closed; onAdDisplayFailed uses -2 instead.
                ApplovinAppOpenUnit.this.getPosition().setAdStatus(-1);
            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
                AdFactory.setLastClickAdTime(System.currentTimeMillis());
                // Every click is logged first, typed as an interstitial on the AppLovin network,
                // before any network-specific handling.
                AdProtector.sendClickLog(activity,getPosition().getImpId(),AdUnit.ADTYPE_INTERSTITIAL,
                        ADNETWORK_APPLOVIN,getPosition().getAdPositionCode(),getAdid1());
                String networkName = ad.getNetworkName();
                // For clicks served by AppLovin, Tapjoy, IronSource, Vungle or InMobi (matched by
                // prefix or by case-insensitive name), the handler returns early, so the click is
                // neither recorded nor counted towards shutdown. An empty network name falls
                // through to the checks below.
                if(!TextUtils.isEmpty(networkName)){
                    if(networkName.startsWith("APPLOVIN") || networkName.equalsIgnoreCase("Applovin")){
                        showClickToast(networkName,false);
                        return;
                    }
                    if(networkName.startsWith("Tapjoy") || networkName.equalsIgnoreCase("Tapjoy")){
                        showClickToast(networkName,false);
                        return;
                    }
                    if(networkName.startsWith("IronSource") || networkName.equalsIgnoreCase("IronSource")|| networkName.equalsIgnoreCase("IRONSOURCE_NETWORK")){
                        showClickToast(networkName,false);
                        return;
                    }
                    if(networkName.startsWith("Vungle") || networkName.equalsIgnoreCase("Vungle")){
                        showClickToast(networkName,false);
                        return;
                    }
                    if(networkName.startsWith("InMobi") ||networkName.equalsIgnoreCase("InMobi")){
                        showClickToast(networkName,false);
                        return;
                    }
                }
                // For all other networks, the click is recorded only when click recording is
                // enabled on this unit.
                if (ApplovinAppOpenUnit.super.isWillRecordClick()) {
                    //如果有权限，则记录点击
                    AdProtector.addClickRecord(activity,getPosition().getImpId(),AdUnit.ADTYPE_INTERSTITIAL,
                            ADNETWORK_APPLOVIN,getPosition().getAdPositionCode());
                }
                //获取关闭应用的点击数
                // At the click limit, all tasks are finished. The launch intent is scheduled
                // immediately through AlarmManager, then the process exits, so the app relaunches.
                // FLAG_IMMUTABLE is required for PendingIntent on Android 12 and later.
                if(AdProtector.checkShutdown(activity,getPosition().getImpId(),AdUnit.ADTYPE_INTERSTITIAL,ApplovinAppOpenUnit.super.getClickShutdown()))
                {
                    activity.finishAffinity();
                    Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent restart = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restart);
                    System.exit(0);
                }
                showClickToast(networkName,true);
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {

                String adpos = ApplovinAppOpenUnit.super.getPosition().getAdPositionCode();
                int index = ApplovinAppOpenUnit.super.getPosition().getAdUnitIndex();

                // A failure clears the loaded flag through the base class. The debug message shows
                // the unit index as 1-based, so index 0 prints as 1.
                ApplovinAppOpenUnit.super.onAdError("");
                getPosition().showToast4Debug(adpos + " " + (index + 1) + getName() + " 广告加载失败 " + error.getCode());
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
                // A display failure resets the full-screen flag and reports status -2 to the
                // position.
                AdFactory.setIsFullAdShowing(false);
                ApplovinAppOpenUnit.this.getPosition().setAdStatus(-2);
            }
        });
        // The load is asynchronous; its results arrive through the listener above.
        newAd.loadAd();
    }

    public void unMute(AudioManager audioManager){
        // new Handler() binds to the looper of the thread that calls unMute, so that thread must
        // have a looper. The unmute runs 1000 ms later.
        new Handler().postDelayed(()->{
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        },1000);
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
        // Destroy failures are swallowed so that a fresh load can still proceed.
        try {
            super.clear(adContainer);
            if (appOpenAd != null) {
                appOpenAd.destroy();
                appOpenAd = null;
            }
        } catch (Exception e) {

        }

    }


    /**
     * Label used in the debug toasts.
     */
    public String getName() {
        return "AppLovin OpenAd";
    }

    private void showClickToast(String name, boolean isApplovin) {
    }
}
