// Stand-in for the Pangle ad SDK (not served by any registry here): a native ad. Clicks on the
// registered views report onAdClicked, a click on the dislike view onAdDismissed, and the container's
// first attach to a window onAdShowed.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.List;

public class PAGNativeAd {

    private final PAGNativeAdData nativeAdData;

    private PAGNativeAd(PAGNativeAdData nativeAdData) {
        this.nativeAdData = nativeAdData;
    }

    public static void loadAd(String adUnitId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGSdk.answerLoad(adUnitId, listener, context -> new PAGNativeAd(new PAGNativeAdData(context, adUnitId)));
    }

    public PAGNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        View.OnClickListener click = v -> listener.onAdClicked();
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        for (View view : creativeViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        if (dislikeView != null) {
            dislikeView.setOnClickListener(v -> listener.onAdDismissed());
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShowed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
