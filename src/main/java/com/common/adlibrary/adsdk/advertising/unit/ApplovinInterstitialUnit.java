/*
 * Wraps an AppLovin MAX interstitial as an AdUnit. adLoad builds a fresh MaxInterstitialAd for the
 * first ad id on the UI thread and registers a listener whose callbacks report back to the base
 * class, to AdFactory and to the position. adShow displays the ad only when the SDK reports it
 * ready and nothing has been shown yet. While the ad is on screen, AdFactory's full-screen flag is
 * set and the music stream is muted; hiding the ad clears the flag and unmutes one second later.
 * Clicks are logged and counted through AdProtector, and when its shutdown check passes the
 * process exits and an alarm relaunches the app.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

public class ApplovinInterstitialUnit extends AdUnit {

    /**
     * Replaced on every load; clear destroys the previous instance and nulls it, so an old ad
     * cannot be shown and its listener stops driving this unit.
     */
    private MaxInterstitialAd interstitialAd;
    private MediaPlayer mediaPlayer;
    private int voiceValue = 0;

    public ApplovinInterstitialUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity activity, View view) {
        super.adLoad(activity, view);
        // Runs before the new load so the previous MaxInterstitialAd is destroyed before the field
        // is overwritten.
        clear(view);

        // From a background thread, creating the ad and its listener is posted to the UI thread
        // and adLoad returns at once; on the main thread the load starts synchronously.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> {
                loadFullAd(activity, view, getAdid1());
            });
        } else {
            loadFullAd(activity, view, getAdid1());
        }
    }

    @Override
    public void adShow(Activity activity, View view) {
        if (hasAdShown()) {
            return;
        }
        // super.adShow is only reached when the SDK has a ready ad, so a pending or failed load
        // leaves the base shown state untouched.
        if (interstitialAd != null && interstitialAd.isReady() && !hasAdShown()) {
            super.adShow(activity, view);
            interstitialAd.showAd();
        }
    }

    @Override
    public boolean isReadyToShow() {
        // Needs both the base loaded flag, set from onAdLoaded, and the SDK's own isReady, so the
        // unit reports not ready once the SDK no longer holds a showable ad.
        if (isAdLoaded() && !hasAdShown() && interstitialAd != null && interstitialAd.isReady()) {
            return true;
        }
        return false;
    }

    private void loadFullAd(Activity activity, View view, String adid1) {
        // Captured by the listener so the same AudioManager mutes on display and unmutes on hide.
        final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);


        try {
            // Writes the ad unit id into the shared SDK settings under "disable_b2b_ad_unit_ids"
            // before the ad is created; an exception here is printed and loading continues.
            AppLovinSdk.getInstance(activity.getApplicationContext()).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", adid1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        interstitialAd = new MaxInterstitialAd(adid1, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {

                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(maxAd, "Applovin", "Interstitial");

                // The qualified call is required because inside the listener the name onAdLoaded
                // resolves to the listener's own onAdLoaded(MaxAd).
                ApplovinInterstitialUnit.super.onAdLoaded();

                String adPositionCode = getPosition().getAdPositionCode();
                getPosition().showToast(adPositionCode + "\t" + getName() + "加载成功");
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {

                NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(maxAd, "Applovin", "Interstitial");

                String adPositionCode = getPosition().getAdPositionCode();
                AdFactory.setIsFullAdShowing(true);
                // A zero load time for this position marks success; onAdLoadFailed stores the
                // current time instead.
                AdFactory.setLoadTime4Succeed(0, adPositionCode);

                //静音播放视频广告
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);

                getPosition().showToast(adPositionCode + "\t" + getName() + "已展示");

            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
                // The flag is cleared at once, while the sound returns only after unMute's
                // one-second delay.
                AdFactory.setIsFullAdShowing(false);
                unMute(audioManager);
                Log.i("MaxAD", "onAdHidden->\r\n" + maxAd.getAdUnitId());

                // Hide sets status -1; a display failure sets -2.
                getPosition().setAdStatus(-1);
            }

            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {
                AdFactory.setLastClickAdTime(System.currentTimeMillis());
                //点击上传服务器
                AdProtector.sendClickLog(activity, getPosition().getImpId(), "Interstitial", "AppLovin", getPosition().getAdPositionCode(), getAdid1());

                //针对applovin中介显示点击的优化
                if (!TextUtils.isEmpty(maxAd.getNetworkName())) {
                    // Clicks whose network name starts with or equals one of the listed networks
                    // return here, after the server log but before click recording and the
                    // shutdown check; for example, a click with network name "Vungle" is logged
                    // and never counted. startsWith is case-sensitive, so "applovin" matches only
                    // via equalsIgnoreCase.
                    if (maxAd.getNetworkName().startsWith("APPLOVIN") || maxAd.getNetworkName().equalsIgnoreCase("Applovin")) {
                        showClickToast(maxAd.getNetworkName(), false);
                        return;
                    } else if (maxAd.getNetworkName().startsWith("Tapjoy") || maxAd.getNetworkName().equalsIgnoreCase("Tapjoy")) {
                        showClickToast(maxAd.getNetworkName(), false);
                        return;
                    } else if (maxAd.getNetworkName().startsWith("IronSource") || maxAd.getNetworkName().equalsIgnoreCase("IronSource") || maxAd.getNetworkName().equalsIgnoreCase("IRONSOURCE_NETWORK")) {
                        showClickToast(maxAd.getNetworkName(), false);
                        return;
                    } else if (maxAd.getNetworkName().startsWith("Vungle") || maxAd.getNetworkName().equalsIgnoreCase("Vungle")) {
                        showClickToast(maxAd.getNetworkName(), false);
                        return;
                    } else if (maxAd.getNetworkName().startsWith("InMobi") || maxAd.getNetworkName().equalsIgnoreCase("InMobi")) {
                        showClickToast(maxAd.getNetworkName(), false);
                        return;
                    }
                }
                //----------针对applovin中介显示点击优化 end--------------
                if (isWillRecordClick()) {
                    // Only clicks the base class marks for recording add to AdProtector's click
                    // count for this impression and position.
                    AdProtector.addClickRecord(activity, getPosition().getImpId(), "Interstitial", "AppLovin", getPosition().getAdPositionCode());
                }
                // When the check passes, finishAffinity closes the task's activities, a one-shot
                // immutable PendingIntent for the launcher intent is scheduled with an RTC alarm
                // at the current time, and System.exit ends the process; the alarm must be set
                // before exit because no code runs afterwards.
                if (AdProtector.checkShutdown(activity, getPosition().getImpId(), "Interstitial", getClickShutdown())) {
                    activity.finishAffinity();
                    //开启启动器之前，设置好启动等待时间
                    Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
                    System.exit(0);
                }

                // Reached only for unlisted networks when no shutdown happened.
                showClickToast(maxAd.getNetworkName(), true);
            }

            @Override
            public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                String adPositionCode = getPosition().getAdPositionCode();
                // Storing the failure time here is the counterpart of the zero stored on display.
                AdFactory.setLoadTime4Succeed(System.currentTimeMillis(), adPositionCode);
                ApplovinInterstitialUnit.super.onAdError("");
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                // Only the flag is reset; the stream is muted in onAdDisplayed, so a failed
                // display has no mute to undo.
                AdFactory.setIsFullAdShowing(false);
                getPosition().setAdStatus(-2);
            }
        });

        // Asynchronous; the outcome arrives through the listener above.
        interstitialAd.loadAd();
    }

    private void showClickToast(String appName, boolean isOne) {
    }


    public void unMute(AudioManager audioManager) {
        // The no-argument Handler binds to the calling thread's Looper, so that thread must have
        // one; the unmute then runs 1000 ms later on it.
        new Handler().postDelayed(() -> {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        }, 1000);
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
        return "AppLovin Interstitial";
    }

    @Override
    public void clear(View view) {
        // Any exception from the base clear or from destroy is printed and swallowed, so callers
        // such as adLoad always continue.
        try {
            super.clear(view);
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
