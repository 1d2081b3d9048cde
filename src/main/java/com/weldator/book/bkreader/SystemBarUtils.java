/*
 * Changes the decor view's system UI flags by reading the current value and then setting bits with
 * OR or clearing them with AND NOT, so flags outside each call keep their state. The hide and show
 * methods pair up, and showing clears only the bits that hiding set.
 */
package com.weldator.book.bkreader;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the status and navigation bars through the decor view's UI flags.
 */
@SuppressWarnings("deprecation")
public class SystemBarUtils {

    public static void hideStableStatusBar(Activity activity) {
        // LAYOUT_STABLE sizes the layout as if the bars were shown, so content does not jump when
        // the status bar goes.
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void hideStableNavBar(Activity activity) {
        // With IMMERSIVE_STICKY a swipe shows the bar only for a while, and it hides again without
        // an app call.
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showStableNavBar(Activity activity) {
        // Clears the hide bits first and then keeps LAYOUT_STABLE set, so the bar returns without
        // the content moving.
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Shows the navigation bar over the content, without moving the layout.
     */
    public static void showUnStableNavBar(Activity activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void addFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // AND with the inverted mask removes only the given bits; other set flags stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }
}
