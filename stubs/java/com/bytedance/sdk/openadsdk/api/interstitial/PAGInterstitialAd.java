// Stand-in for the Pangle ad SDK (not served by any registry here): an interstitial shown as a
// full-screen dialog with an "Ad" area (a click reports onAdClicked) and a Close button; showing and
// dismissing it report onAdShowed and onAdDismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd {

    private PAGInterstitialAdInteractionListener listener;

    /**
     * The request argument is ignored here, and no ad is fetched from the network as in the real
     * Pangle SDK; every successful load yields a fresh, empty ad object.
     */
    public static void loadAd(String adUnitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.answerLoad(adUnitId, listener, context -> new PAGInterstitialAd());
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        layout.addView(close);
        layout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(layout);
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onAdShowed();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
        dialog.show();
    }
}
