// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// loads a native ad into a MaxNativeAdView and reports through its MaxNativeAdListener.
package com.applovin.mediation.nativeAds;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView nativeAdView) {
        AppLovinSdk.answerLoad(adUnitId, new AppLovinSdk.LoadAnswer() {
            @Override
            public void loaded(MaxAd ad) {
                if (listener == null) {
                    return;
                }
                nativeAdView.render(ad, v -> {
                    if (listener != null) {
                        listener.onNativeAdClicked(ad);
                    }
                });
                listener.onNativeAdLoaded(nativeAdView, ad);
            }

            @Override
            public void failed(MaxError error) {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, error);
                }
            }
        });
    }

    /** After this the loader reports nothing more. */
    public void destroy() {
        listener = null;
    }

    /** The stand-in holds nothing for an ad, so there is nothing to free. */
    public void destroy(MaxAd ad) {
    }
}
