// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// a native ad view: it inflates the binder's layout and, once an ad loads, fills the bound views.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity);
        this.binder = binder;
        LayoutInflater.from(activity).inflate(binder.layoutId, this, true);
    }

    /** Fills the bound views from the ad; the call-to-action reports clicks. */
    void render(MaxAd ad, View.OnClickListener onClick) {
        setText(binder.titleId, "Ad");
        setText(binder.bodyId, "Ad unit " + ad.getAdUnitId());
        setText(binder.advertiserId, ad.getNetworkName());
        setText(binder.callToActionId, "Open");
        View media = findViewById(binder.mediaId);
        if (media instanceof ViewGroup) {
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.LTGRAY);
            ((ViewGroup) media).removeAllViews();
            ((ViewGroup) media).addView(placeholder, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View callToAction = findViewById(binder.callToActionId);
        if (callToAction != null) {
            callToAction.setOnClickListener(onClick);
        }
    }

    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
