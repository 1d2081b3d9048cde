// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// the privacy choices, kept in memory.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }
}
