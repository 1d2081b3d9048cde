package com.common.adlibrary.adsdk.advertising.position;

import org.json.JSONObject;

/**
 * Reader banner position ("reader_banner"). Banner units show themselves as soon as they load;
 * reloads are throttled by AdPosition's banner keep time.
 */
public class BannerPosition extends AdPosition {

    public BannerPosition(JSONObject mObject) {
        super(mObject);
        super.setImmediatelyShow(true);
    }
}
