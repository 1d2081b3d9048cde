package com.common.adlibrary.adsdk.advertising.position;

import org.json.JSONObject;

/**
 * Native ad on the book detail screen ("detail_native"); it shows in its container as soon as it
 * loads.
 */
public class DetailNativePosition extends AdPosition {

    public DetailNativePosition(JSONObject mObject) {
        super(mObject);
        super.setImmediatelyShow(true);
    }
}
