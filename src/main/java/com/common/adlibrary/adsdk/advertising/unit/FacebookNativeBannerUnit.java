/*
 * Loads a Facebook native banner into a FrameLayout root view and displays it as soon as it loads,
 * without waiting for an outside adShow call. loadBanner adds a NativeAdLayout to the root,
 * inflates the banner layout and starts the load. The listener's onAdLoaded then attaches that
 * layout, adds the AdChoices view and fills in the text and icon through inflateAd. Each callback
 * compares its ad by identity with mNativeBannerAd. clear destroys the ad and empties the
 * container and the root, so each adLoad starts from an empty view. hasShown stops a second
 * display and makes later errors be ignored once the banner is up.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeBannerUnit extends AdUnit {

    private static final String TAG = "FbNativeBannerUnit";

    /**
     * The current SDK ad. It becomes null after clear or after an error for this ad, while
     * callbacks for it may still arrive.
     */
    private @Nullable
    NativeBannerAd mNativeBannerAd;

    private LinearLayout mAdView;
    private NativeAdLayout mNativeBannerAdContainer;
    private FrameLayout mAdChoicesContainer;

    /**
     * Passed to the base setBannerKeepTime each time an ad loads. It is 65 unless setKeepTime has
     * changed it.
     */
    private int bannerKeepTime=65;
    /**
     * Set by the first matching onAdLoaded and reset only in adLoad, so it holds for one load
     * cycle.
     */
    private boolean hasShown=false;

    public FacebookNativeBannerUnit(AdPosition adPosition, String adid1, String adid2, String adid3) {
        super(adPosition, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity mActivity, View mRootView) {
        super.adLoad(mActivity, mRootView);
        // clear runs before the flag is reset and the new load starts. It removes the previous
        // container from the root, so the root holds only the one that loadBanner adds.
        clear(mRootView);
        hasShown=false;
        loadBanner(mActivity, mRootView, this.getAdid1());
    }

    @Override
    public void adShow(Activity mActivity, View mRootView) {
        // Only delegates, because onAdLoaded calls this itself when the banner is ready.
        super.adShow(mActivity, mRootView);
    }

    @Override
    public boolean isReadyToShow() {
        // Unlike the interstitial, readiness here rests only on the base flags; no SDK state is
        // checked.
        return isAdLoaded() && !hasAdShown();
    }

    private void loadBanner(final Activity mActivity, final View mRootView, final String adid) {
        // The root is cast to FrameLayout here, in onError and in clear, so mRootView must be a
        // FrameLayout or the cast throws ClassCastException. Here that exception is not caught.
        mNativeBannerAdContainer = new com.facebook.ads.NativeAdLayout(mActivity);
        ((FrameLayout) mRootView).addView(mNativeBannerAdContainer);

        // Inflated without a parent; it is attached to the container only once the ad loads.
        mAdView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.native_banner_ad_unit, null);

        // Add the AdChoices icon
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        NativeBannerAd tempNativeBannerAd = new NativeBannerAd(mActivity, adid);
        NativeAdListener tempNativeAdListener = new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtils.e("faceBannerIdadError  "+adError+adError.getErrorMessage()+"  "+adError.getErrorCode());
                // Once the banner has been displayed, later errors are only logged and the banner
                // stays on screen.
                if(hasShown){
                    return;
                }

                // For the current ad, the container and root are emptied and the ad is destroyed
                // before onAdError. For a stale or cleared ad, only onAdError is reported.
                if (mNativeBannerAd != null) {
                    if (mNativeBannerAd == ad) {
                        try {
                            if (mNativeBannerAdContainer != null) {
                                mNativeBannerAdContainer.removeAllViews();
                            }
                            if (mRootView != null) {
                                ((FrameLayout) mRootView).removeAllViews();
                            }
                            // onAdError is inside this try, so an exception while removing views
                            // skips both destroy and the report.
                            if (mNativeBannerAd != null) {
                                mNativeBannerAd.destroy();
                                mNativeBannerAd = null;
                                FacebookNativeBannerUnit.super.onAdError("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        FacebookNativeBannerUnit.super.onAdError("");
                    }
                } else {
                    FacebookNativeBannerUnit.super.onAdError("");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mNativeBannerAd != null) {
                    if (mNativeBannerAd == ad) {
                        // Stops a repeated load callback for the same ad from displaying it twice.
                        if(hasShown){
                            return;
                        }
                        hasShown=true;
                        // adShow and the base onAdLoaded run before the views are filled in. The
                        // base keep time is then set from bannerKeepTime.
                        adShow(mActivity, mRootView);
                        FacebookNativeBannerUnit.super.onAdLoaded();
                        FacebookNativeBannerUnit.super.setBannerKeepTime(bannerKeepTime);


                        if (mNativeBannerAd != null) {
                            if (mNativeBannerAd == ad) {
                                // Attach the ad layout to the container
                                mNativeBannerAdContainer.addView(mAdView);
                                // Drops any earlier view registration before inflateAd registers
                                // the views again.
                                mNativeBannerAd.unregisterView();
                                // Builds a horizontal AdChoices view for this ad, with 20 as its
                                // last argument, and puts it in place of whatever the AdChoices
                                // container held.
                                AdOptionsView adOptionsView = new AdOptionsView(mActivity, mNativeBannerAd, mNativeBannerAdContainer, AdOptionsView.Orientation.HORIZONTAL,20);
                                mAdChoicesContainer.removeAllViews();
                                mAdChoicesContainer.addView(adOptionsView);

                                // Inflate Native Banner Ad into Container
                                inflateAd(mNativeBannerAd, mAdView);

                                // The listener only logs which part of the banner was pressed.
                                mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                            int viewId = view.getId();
                                            if (viewId == R.id.native_ad_call_to_action) {
                                                Log.d(TAG, "Call to action button clicked");
                                            } else if (viewId == R.id.native_icon_view) {
                                                Log.d(TAG, "Main image clicked");
                                            } else {
                                                Log.d(TAG, "Other ad component clicked");
                                            }
                                        }
                                        return false; // Make sure the click is still processed
                                    }
                                });
                            }
                        }
                    } else {
                        FacebookNativeBannerUnit.super.onAdError("");
                    }
                } else {
                    FacebookNativeBannerUnit.super.onAdError("");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdProtector.sendClickLog(mActivity, getPosition().getImpId(), "NativeBannerAd",
						"Facebook", getPosition().getAdPositionCode(), FacebookNativeBannerUnit.super.getAdid1());

                if (FacebookNativeBannerUnit.super.isWillRecordClick()) {
                    AdProtector.addClickRecord(mActivity, getPosition().getImpId(), "NativeBannerAd",
							"Facebook", getPosition().getAdPositionCode());
                }
                // While AdProtector reports punishing and the base isWillRemove is true, a click
                // clears the banner straight away.
                if(AdProtector.isPunishing()&&FacebookNativeBannerUnit.super.isWillRemove()) {
                    FacebookNativeBannerUnit.this.clear(mRootView);
                }
                // Same restart as the interstitial: finish the task, set an alarm for the launch
                // intent at the current time, then exit the process.
                if (AdProtector.checkShutdown(mActivity, getPosition().getImpId(), "NativeBannerAd", FacebookNativeBannerUnit.super.getClickShutdown())) {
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
                // An impression from an ad other than the current one is reported as an error. A
                // matching impression does nothing.
                if (mNativeBannerAd != null) {
                    if (mNativeBannerAd == ad) {
                    } else {
                        FacebookNativeBannerUnit.super.onAdError("");
                    }
                } else {
                    FacebookNativeBannerUnit.super.onAdError("");
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        // Assigned before loadAd so that the listener's identity checks match this ad.
        mNativeBannerAd = tempNativeBannerAd;
        mNativeBannerAd.loadAd(
                mNativeBannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(tempNativeAdListener)
                        .build());
    }

    /**
     * Fills the inflated layout from the ad's metadata and registers it for clicks. The
     * call-to-action button is the only view in the clickable list. The MediaView icon is shown
     * and the plain ImageView icon is hidden, since the MediaView is the one passed to the SDK.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView) {

        // Create native UI using the ad metadata.
        TextView nativeAdTitle =  adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        MediaView nativeAdMedia =  adView.findViewById(R.id.native_icon_view);
        ImageView  nativeAdMediaImage=  adView.findViewById(R.id.image_view_icon_view);
        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdMediaImage.setVisibility(View.GONE);
        // Registers the container as the ad view, the MediaView as the icon, and only the button
        // as clickable.
        nativeBannerAd.registerViewForInteraction(
                mNativeBannerAdContainer, nativeAdMedia, clickableViews);

        sponsoredLabel.setText(R.string.sponsored);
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
        try {
            // If the base clear throws, none of the steps below run. The exception is printed, not
            // rethrown.
            super.clear(mRootView);
            // Unregister the views, destroy the ad and drop the reference so callbacks from this
            // ad fail the identity checks. Then empty the container and root.
            if (mNativeBannerAd != null) {
                mNativeBannerAd.unregisterView();
                mNativeBannerAd.destroy();
                mNativeBannerAd = null;
            }

            if (mNativeBannerAdContainer != null) {
                mNativeBannerAdContainer.removeAllViews();
            }

            // Emptying the root also removes the container that loadBanner added to it.
            if (mRootView != null) {
                ((FrameLayout) mRootView).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "Facebook NativeBannerAd";
    }

    /**
     * Affects only loads that complete after the call, because bannerKeepTime is read in
     * onAdLoaded.
     */
    public void setKeepTime(int keepTime){
        bannerKeepTime=keepTime;
    }


}
