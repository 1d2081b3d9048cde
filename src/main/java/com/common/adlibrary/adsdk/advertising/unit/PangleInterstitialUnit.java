/*
 * Loads one Pangle interstitial and shows it full screen on request. loadFullAd marks the unit
 * uncached and starts the load. On success the unit tells the base and AdFactory, stores the ad,
 * marks it cached and attaches an interaction listener. While the ad is up, STREAM_MUSIC is muted
 * and AdFactory's full-ad flag is set; dismissal clears the flag and unmutes a second later.
 * Because adShow drops the reference after showing, a loaded ad is shown once. A click that makes
 * AdProtector.checkShutdown return true closes every activity, schedules a relaunch and ends the
 * process.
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
import android.view.View;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

public class PangleInterstitialUnit extends AdUnit {

    /**
     * True only between a successful load and the next loadFullAd. Both adShow and isReadyToShow
     * require it.
     */
    private boolean isVideoCached = false;
    private PAGInterstitialAd interstitialAd;
    private int voiceValue = 0;

    public PangleInterstitialUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(final Activity activity, View container) {
        super.adLoad(activity, container);
        // Drops the reference to any previous ad before requesting a new one.
        clear(container);
        loadFullAd(activity, container, super.getAdid1());
    }

    @Override
    public void adShow(Activity activity, View container) {
        // The reference is nulled right after show, so a second adShow call, or isReadyToShow,
        // finds nothing to show until the next load.
        if (interstitialAd != null && isVideoCached) {
            interstitialAd.show(activity);
            interstitialAd = null;
            super.adShow(activity, container);
        }
    }

    @Override
    public boolean isReadyToShow() {
        return super.isAdLoaded() && !super.hasAdShown() && interstitialAd != null && isVideoCached;
    }

    private void loadFullAd(Activity activity, View container, String adid) {
        // Reset before the request so the unit reads as not ready while loading.
        isVideoCached = false;
        // The listener callbacks capture this manager to mute and later unmute the music stream.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        String adPositionCode = getPosition().getAdPositionCode();
        getPosition().showToast(adPositionCode + "\t" + getName() + " 开始加载 ");

        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(adid, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load clears AdFactory's full-ad flag and sets position status -2, which
                // differs from the -1 set on dismissal.
                AdFactory.setIsFullAdShowing(false);
                try {
                    onAdError("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getPosition().setAdStatus(-2);
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                String adPositionCode = getPosition().getAdPositionCode();
                // The load time is stored per position code, and onAdShowed resets it to 0 for the
                // same code.
                AdFactory.setLoadTime4Succeed(System.currentTimeMillis(), adPositionCode);

                // The base is notified before interstitialAd and isVideoCached are set. Anything
                // it checks through isReadyToShow during this call still sees the old state.
                PangleInterstitialUnit.this.onAdLoaded();

                interstitialAd = pagInterstitialAd;
                // From here on adShow and isReadyToShow accept this ad.
                isVideoCached = true;

                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, "Pangle", "Interstitial");

                getPosition().showToast4Debug(adPositionCode + "\t" + getName() + "加载成功 ");

                interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        String adPositionCode = getPosition().getAdPositionCode();
                        AdFactory.setIsFullAdShowing(true);

                        AdFactory.setLoadTime4Succeed(0, adPositionCode);
                        // Flag 0 mutes without showing the system volume UI.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, "Pangle", "Interstitial");
                        getPosition().showToast4Debug(adPositionCode + "\t" + getName() + "展示成功 ");
                    }

                    @Override
                    public void onAdClicked() {
                        // The click time goes to AdFactory before any shutdown check can end the
                        // process.
                        AdFactory.setLastClickAdTime(System.currentTimeMillis());
                        AdProtector.sendClickLog(activity, getPosition().getImpId(), "Interstitial", "Pangle", getPosition().getAdPositionCode(), getAdid1());
                        if (isWillRecordClick()) {
                            AdProtector.addClickRecord(activity, getPosition().getImpId(), "Interstitial", "Pangle", getPosition().getAdPositionCode());
                        }
                        // The threshold checkShutdown receives comes from getClickShutdown.
                        if (AdProtector.checkShutdown(activity, getPosition().getImpId(), "Interstitial", getClickShutdown())) {
                            activity.finishAffinity();

                            // Schedule a relaunch of the app, then exit the process
                            Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                            // FLAG_IMMUTABLE is required for PendingIntents on newer Android
                            // releases, and FLAG_ONE_SHOT lets the intent fire only once.
                            PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                            AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                            // An RTC alarm set to the current time fires right away, so the
                            // launcher intent restarts the app after System.exit below.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        AdFactory.setIsFullAdShowing(false);
                        // The unmute is delayed by one second rather than run during dismissal.
                        unMute(audioManager);
                        // Marks the position -1 once the ad is closed.
                        getPosition().setAdStatus(-1);
                    }

                });
            }
        });
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdError(String msg) {
        super.onAdError(msg);
    }

    @Override
    public void clear(View container) {
        // Only drops the ad reference; the interstitial is not destroyed and the container is left
        // as it is.
        try {
            super.clear(container);
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "Pangle Interstitial";
    }

    public void unMute(final AudioManager audioManager) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread from the SDK callback.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            }
        }, 1000);
    }

    private void restoreVolume(AudioManager audioManager) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voiceValue, 0);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setVolume(voiceValue, voiceValue);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }
}
