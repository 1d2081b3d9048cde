/*
 * Copies the id, physical pixel size and refresh rate of a Display.Mode at construction; the
 * argument must be non-null.
 */
package com.common.insight.bean;

import android.view.Display;

/**
 * Snapshot of the display's current mode.
 */
public class UserInfoModeData {
    public int getModeId;
    public int getPhysicalWidth;
    public int getPhysicalHeight;
    /**
     * In hertz, as Display.Mode reports it.
     */
    public float getRefreshRate;

    public UserInfoModeData(Display.Mode mode) {
        getModeId = mode.getModeId();
        getPhysicalWidth = mode.getPhysicalWidth();
        getPhysicalHeight = mode.getPhysicalHeight();
        getRefreshRate = mode.getRefreshRate();
    }
}
