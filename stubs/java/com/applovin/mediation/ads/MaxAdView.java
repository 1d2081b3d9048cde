// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// a banner view holding a plain "Ad" placeholder. loadAd reports onAdLoaded (or onAdLoadFailed),
// a click onAdClicked.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends RelativeLayout {

    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAd ad;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        addView(placeholder);
        setOnClickListener(v -> {
            if (listener != null && ad != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        AppLovinSdk.answerLoad(adUnitId, new AppLovinSdk.LoadAnswer() {
            @Override
            public void loaded(MaxAd loaded) {
                ad = loaded;
                if (listener != null) {
                    listener.onAdLoaded(loaded);
                }
            }

            @Override
            public void failed(MaxError error) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
            }
        });
    }

    /** Stops the callbacks; may be called more than once. */
    public void destroy() {
        listener = null;
    }
}
