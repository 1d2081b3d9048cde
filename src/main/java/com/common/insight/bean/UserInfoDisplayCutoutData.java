/*
 * Copies the four safe insets of a DisplayCutout into ints at construction; the constructor
 * dereferences its argument, so it needs a non-null cutout.
 */
package com.common.insight.bean;

import android.view.DisplayCutout;

/**
 * Snapshot of the display cutout's safe insets in pixels.
 */
public class UserInfoDisplayCutoutData {
    public int getSafeInsetLeft;
    public int getSafeInsetTop;
    public int getSafeInsetRight;
    public int getSafeInsetBottom;

    public UserInfoDisplayCutoutData(DisplayCutout cutout) {
        getSafeInsetLeft = cutout.getSafeInsetLeft();
        getSafeInsetTop = cutout.getSafeInsetTop();
        getSafeInsetRight = cutout.getSafeInsetRight();
        getSafeInsetBottom = cutout.getSafeInsetBottom();
    }
}
