/*
 * Pairs each page theme with a text colour resource and a background colour resource, which
 * callers fetch through the two getters.
 */
package com.weldator.book.bkreader.page;

import androidx.annotation.ColorRes;

import com.weldator.book.R;

/**
 * Page colour themes, in the order of the settings dialog's picker.
 */
public enum PageStyle {
    /**
     * The settings picker reports a clicked index that ReadSettingDialog maps through values(), so
     * reordering these constants changes which theme each thumbnail selects.
     */
    BG_0(R.color.read_font_0, R.color.read_bg_0),
    BG_1(R.color.read_font_1, R.color.read_bg_1),
    BG_2(R.color.read_font_2, R.color.read_bg_2),
    BG_3(R.color.read_font_3, R.color.read_bg_3),
    BG_4(R.color.read_font_4, R.color.read_bg_4);

    private final int fontColor;
    private final int bgColor;

    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    @ColorRes
    public int getFontColor() {
        return fontColor;
    }

    @ColorRes
    public int getBgColor() {
        return bgColor;
    }
}
