/*
 * Copies seven DisplayMetrics fields by value at construction, so later changes to the metrics
 * object leave the snapshot unchanged.
 */
package com.common.insight.bean;

import android.util.DisplayMetrics;

/**
 * Snapshot of a DisplayMetrics.
 */
public class UserInfoDisplayMetricsData {
    public int widthPixels;
    public int heightPixels;
    /**
     * density is the dp-to-px scale factor; densityDpi expresses the same density in dots per
     * inch.
     */
    public float density;
    public int densityDpi;
    public float scaledDensity;
    public float xdpi;
    public float ydpi;

    public UserInfoDisplayMetricsData(DisplayMetrics m) {
        widthPixels = m.widthPixels;
        heightPixels = m.heightPixels;
        density = m.density;
        densityDpi = m.densityDpi;
        scaledDensity = m.scaledDensity;
        xdpi = m.xdpi;
        ydpi = m.ydpi;
    }
}
