// Stand-in for the Pangle ad SDK (not served by any registry here): a native ad's content. The
// texts name the ad unit; the media and logo views are solid placeholders; there is no icon to fetch.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class PAGNativeAdData {

    private final Context context;
    private final String adUnitId;
    private View mediaView;
    private ImageView adLogoView;

    PAGNativeAdData(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad unit " + adUnitId;
    }

    public String getButtonText() {
        return "Open";
    }

    public PAGImageItem getIcon() {
        return null;
    }

    public View getMediaView() {
        if (mediaView == null) {
            mediaView = new View(context);
            mediaView.setBackgroundColor(Color.LTGRAY);
        }
        return mediaView;
    }

    public View getAdLogoView() {
        if (adLogoView == null) {
            adLogoView = new ImageView(context);
            adLogoView.setImageDrawable(new ColorDrawable(Color.DKGRAY));
        }
        return adLogoView;
    }
}
