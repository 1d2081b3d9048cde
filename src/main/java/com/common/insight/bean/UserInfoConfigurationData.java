/*
 * Copies nine public fields of a Configuration into same-named fields at construction; later
 * changes to the configuration do not update it.
 */
package com.common.insight.bean;

import android.content.res.Configuration;

/**
 * Snapshot of the resources' Configuration.
 */
public class UserInfoConfigurationData {
    public int densityDpi;
    public float fontScale;
    public int orientation;
    /**
     * screenLayout and uiMode keep the framework's packed bit flags as read, not split into parts.
     */
    public int screenLayout;
    /**
     * Sizes are in dp, as Configuration reports them.
     */
    public int screenWidthDp;
    public int screenHeightDp;
    public int smallestScreenWidthDp;
    public int touchscreen;
    public int uiMode;

    public UserInfoConfigurationData(Configuration c) {
        densityDpi = c.densityDpi;
        fontScale = c.fontScale;
        orientation = c.orientation;
        screenLayout = c.screenLayout;
        screenWidthDp = c.screenWidthDp;
        screenHeightDp = c.screenHeightDp;
        smallestScreenWidthDp = c.smallestScreenWidthDp;
        touchscreen = c.touchscreen;
        uiMode = c.uiMode;
    }
}
