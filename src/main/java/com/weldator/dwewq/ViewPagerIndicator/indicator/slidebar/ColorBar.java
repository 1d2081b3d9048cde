package com.weldator.dwewq.ViewPagerIndicator.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The bar under the selected tab: a solid colour, height px high, width px wide (the tab's
 * width when 0), centred under the tab.
 */
public class ColorBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Draws the bar centred on centerX, its bottom at bottom.
     */
    public void draw(Canvas canvas, float centerX, int bottom, int tabWidth) {
        float w = width > 0 ? width : tabWidth;
        canvas.drawRect(centerX - w / 2, bottom - height, centerX + w / 2, bottom, paint);
    }
}
