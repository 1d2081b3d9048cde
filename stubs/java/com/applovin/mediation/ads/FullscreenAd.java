// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// what the interstitial and the app-open ad share. Shown as a full-screen dialog with an "Ad" area
// (a click reports onAdClicked) and a Close button; showing and closing it report onAdDisplayed and
// onAdHidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public abstract class FullscreenAd {

    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAd ad;

    FullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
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

    public boolean isReady() {
        return ad != null;
    }

    /** Shows the loaded ad once. */
    public void showAd() {
        final MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        TextView content = new TextView(activity);
        content.setText("Ad");
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(shown);
            }
        });
        layout.addView(close);
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(layout);
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onAdDisplayed(shown);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdHidden(shown);
            }
        });
        dialog.show();
    }

    /** Stops the callbacks; may be called more than once. */
    public void destroy() {
        listener = null;
        ad = null;
    }
}
