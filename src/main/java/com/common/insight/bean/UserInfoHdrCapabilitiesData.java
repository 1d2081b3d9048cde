package com.common.insight.bean;

import android.view.Display;

/**
 * Snapshot of the display's HDR capabilities; a display without them leaves the fields empty.
 */
public class UserInfoHdrCapabilitiesData {
    public int[] getSupportedHdrTypes;
    public float getDesiredMaxLuminance;
    public float getDesiredMaxAverageLuminance;
    public float getDesiredMinLuminance;

    public UserInfoHdrCapabilitiesData(Display.HdrCapabilities h) {
        if (h != null) {
            getSupportedHdrTypes = h.getSupportedHdrTypes();
            getDesiredMaxLuminance = h.getDesiredMaxLuminance();
            getDesiredMaxAverageLuminance = h.getDesiredMaxAverageLuminance();
            getDesiredMinLuminance = h.getDesiredMinLuminance();
        }
    }
}
