// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// an app-open ad (see FullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }
}
