/*
 * Converts dp to pixels with the system display density, rounding to nearest; e.g. 10 dp at
 * density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.weldator.dwewq.utils;

import android.content.res.Resources;

public class SizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int widthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
