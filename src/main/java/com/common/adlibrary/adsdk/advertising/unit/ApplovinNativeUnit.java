/*
 * Wraps an AppLovin MAX native ad as an AdUnit. Each load destroys the previous loader, builds a
 * MaxNativeAdView from a custom layout binder and a new MaxNativeAdLoader for the first ad id, and
 * asks the loader to render into that view. On success the MaxAd is kept and the loaded flag set;
 * if the base class asks for immediate display, adShow places the view in the host FrameLayout at
 * full width and 250 dp height. The "reader_native" position keeps its container hidden while
 * loading and after a failure. Clicks are logged and counted through AdProtector, with an app
 * restart when the shutdown check passes.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

public class ApplovinNativeUnit extends AdUnit {

    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    /**
     * Set only by a successful onNativeAdLoaded and reset on each load or failure; adShow uses it
     * to decide the container's visibility.
     */
    private boolean isload = false;
    private MaxNativeAdView nativeAdView;

    public ApplovinNativeUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity activity, View view) {
        super.adLoad(activity, view);
        clear(view);

        // Hides the reader container while loading so an empty slot is not visible.
        if (getPosition().getAdPositionCode().equals("reader_native")) {
            view.setVisibility(View.GONE);
        }
        isload = false;
        loadNativeAd(activity, view, getAdid1());
    }

    @Override
    public void adShow(Activity activity, View view) {
        if (hasAdShown()) {
            return;
        }
        super.adShow(activity, view);
        // The base shown state is recorded before this check, so from here later adShow calls
        // return at the hasAdShown test even if nothing is attached.
        if (nativeAdLoader == null || nativeAdView == null || view == null) {
            return;
        }

        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(nativeAd, "Applovin", "Native");

        // The host view must be a FrameLayout; any other type makes this cast throw.
        FrameLayout frameLayout = (FrameLayout) view;
        frameLayout.removeAllViews();
        view.setBackgroundColor(activity.getResources().getColor(R.color.yellow_hot_word));
        //宽度占满父控件
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (250 * Resources.getSystem().getDisplayMetrics().density));
        // Height is 250 dp from the system display density; for example at density 2.75, 250 ×
        // 2.75 = 687.5, truncated to 687 px.
        frameLayout.addView(nativeAdView, layoutParams);
        // A container shown before a successful load stays hidden.
        view.setVisibility(isload ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isReadyToShow() {
        // Requires the held MaxAd and both SDK objects, so a failed load, which drops the loader,
        // always reports not ready.
        return isAdLoaded() && !hasAdShown() && nativeAdLoader != null && nativeAd != null && nativeAdView != null;
    }

    private void loadNativeAd(Activity activity, View view, String adid1) {

        // The old loader is destroyed, and a new loader and a new ad view are built for every load.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }

        if (nativeAdView != null) {
            // The old view is only dropped, since the new loader renders into a freshly built
            // view.
            nativeAdView = null;
        }

        // Maps the native_custom_ad_view layout's child ids to the SDK's title, body, advertiser,
        // icon, media, options and call-to-action slots.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        nativeAdView = new MaxNativeAdView(binder, activity);
        nativeAdLoader = new MaxNativeAdLoader(adid1, activity);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd maxAd) {
                // These are the callback's own parameters; the parameter named nativeAdView hides
                // the field inside this method.
                if (nativeAdView == null || maxAd == null) {
                    onAdError("");
                    return;
                }

                if (nativeAd != null) {
                    // The previous ad is destroyed through the loader before being replaced, so
                    // the unit holds only one MaxAd at a time.
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = maxAd;
                isload = true;

                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(maxAd, "Applovin", "Native");


                onAdLoaded();
                // adShow attaches the field nativeAdView, the view passed to loadAd, not the
                // callback parameter.
                if (ApplovinNativeUnit.super.isImmediatelyShow()) {
                    isload = true;
                    adShow(activity, view);
                }
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                isload = false;


                try {
                    // Dropping the loader makes isReadyToShow false and adShow return early until
                    // the next load builds a new one.
                    if (nativeAdLoader != null) {
                        if (nativeAd != null) {
                            nativeAdLoader.destroy(nativeAd);
                        }
                        nativeAdLoader = null;

                        if (view != null) {
                            FrameLayout frameLayout = (FrameLayout) view;
                            frameLayout.removeAllViews();
                            if (getPosition().getAdPositionCode().equals("reader_native")) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onAdError("");
            }

            @Override
            public void onNativeAdClicked(@NonNull MaxAd maxAd) {

                AdProtector.sendClickLog(activity, getPosition().getImpId(), "Native", "AppLovin", getPosition().getAdPositionCode(), getAdid1());

                if (isWillRecordClick()) {
                    AdProtector.addClickRecord(activity, getPosition().getImpId(), "Native", "AppLovin", getPosition().getAdPositionCode());
                }
                // While AdProtector is punishing, a click on a unit marked for removal destroys
                // the held ad through clear, passing the ad view rather than the container.
                if (AdProtector.isPunishing() && isWillRemove()) {
                    clear(nativeAdView);
                }
                // Same restart path as the other units: close the task, schedule the launcher
                // intent with an RTC alarm at the current time, then end the process.
                if (AdProtector.checkShutdown(activity, getPosition().getImpId(), "Native", getClickShutdown())) {
                    activity.finishAffinity();
                    //开启启动器之前，设置好启动等待时间
                    Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
                    System.exit(0);
                }
            }
        });
        // Asynchronous; the result arrives through the listener above.
        nativeAdLoader.loadAd(nativeAdView);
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
        return "AppLovin Native";
    }

    @Override
    public void clear(View view) {
        // Any exception is printed and swallowed, so adLoad and the click handler continue.
        try {
            super.clear(view);
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
