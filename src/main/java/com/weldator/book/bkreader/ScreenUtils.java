package com.weldator.book.bkreader;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.weldator.book.App;

/**
 * Sizes and colours from the application's resources.
 */
public class ScreenUtils {

    /**
     * The colour of a colour resource, a little darker, for bars drawn next to the page.
     */
    public static int pressColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(App.getInstance(), colorRes);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.95f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public static int getNavigationBarHeight() {
        Resources resources = App.getInstance().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
