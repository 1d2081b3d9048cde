// Stand-in for the Pangle ad SDK (not served by any registry here): a banner whose view is a
// plain "Ad" placeholder of the requested height. It reports onAdShowed once the view is on a window,
// and onAdClicked on a click.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd {

    private final TextView bannerView;
    private PAGBannerAdInteractionListener listener;
    private boolean shown;

    PAGBannerAd(Context context, PAGBannerSize size) {
        bannerView = new TextView(context);
        bannerView.setText("Ad");
        bannerView.setTextColor(Color.DKGRAY);
        bannerView.setGravity(Gravity.CENTER);
        bannerView.setMinHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        bannerView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShowed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void loadAd(String adUnitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGSdk.answerLoad(adUnitId, listener, context -> new PAGBannerAd(context, request.size));
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Stops the callbacks; may be called more than once. */
    public void destroy() {
        listener = null;
    }
}
