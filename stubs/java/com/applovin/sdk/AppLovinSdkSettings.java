// Stand-in for the AppLovin MAX SDK (served, but under Robolectric its init never ends and every ad load throws):
// the SDK's extra parameters.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {

    private final Map<String, String> extraParameters = new HashMap<>();

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
