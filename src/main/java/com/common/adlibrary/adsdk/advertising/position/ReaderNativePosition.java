package com.common.adlibrary.adsdk.advertising.position;

import org.json.JSONObject;

/**
 * Native ad between reader pages ("reader_native"). It loads without showing; the reader calls
 * adShow when the ad page comes up.
 */
public class ReaderNativePosition extends AdPosition {

    public ReaderNativePosition(JSONObject mObject) {
        super(mObject);
        super.setImmediatelyShow(false);
    }
}
