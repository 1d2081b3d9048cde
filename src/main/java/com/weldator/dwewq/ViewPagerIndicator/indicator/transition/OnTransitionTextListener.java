/*
 * Holds a colour pair and an optional size pair, and on each call sets a TextView tab to the point
 * between them given by selectPercent; views that are not TextViews are left alone.
 */
package com.weldator.dwewq.ViewPagerIndicator.indicator.transition;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Gives a tab's text the selected colour and size, the unselected ones, or a blend of the two
 * while the pages scroll.
 */
public class OnTransitionTextListener {
    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * Sizes in sp.
     */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /**
     * selectPercent: 1 for the selected tab, 0 for the others.
     */
    public void onTransition(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        // Sizes default to 0, so the text size is left untouched until setSize gives two positive
        // values; 14 and 18 sp at 0.25 give 15 sp.
        if (selectSize > 0 && unSelectSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float percent) {
        // Each channel is interpolated on its own and truncated: Color.GRAY's red 136 moving
        // toward black's 0 at 0.5 gives 68.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(a, r, g, b);
    }
}
