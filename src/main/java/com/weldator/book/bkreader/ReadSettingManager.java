/*
 * Gives each reader setting a typed getter and setter over SharedPreUtil, one key constant per
 * setting. Getters return a fixed default when a key was never written. Every call goes straight
 * to SharedPreUtil, and nothing is cached in this class. The single instance is created lazily on
 * first getInstance.
 */
package com.weldator.book.bkreader;

import com.weldator.book.bkreader.page.PageStyle;

/**
 * The reader's settings, kept in SharedPreUtil's file. The convert type sits under
 * shared_read_convert_type, which StringUtils reads directly: 1 is simplified, else traditional.
 */
public class ReadSettingManager {
    /**
     * These strings are the names stored on disk; renaming one makes earlier saved values
     * unreadable and falls back to the default.
     */
    private static final String SHARED_READ_BG = "shared_read_bg";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    private static final String SHARED_READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";
    private static final String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";
    private static final String SHARED_READ_CONVERT_TYPE = "shared_read_convert_type";
    private static final String SHARED_READ_LOCALE_TYPE = "shared_read_locale_type";

    /**
     * volatile makes a thread that skips the lock see a fully built instance, not one still being
     * constructed.
     */
    private static volatile ReadSettingManager sInstance;

    private final SharedPreUtil sharedPreUtil;

    /**
     * The outer check avoids locking once the instance exists; the inner one stops two threads
     * that both saw null from each building one.
     */
    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    private ReadSettingManager() {
        sharedPreUtil = SharedPreUtil.getInstance();
    }

    public void setPageStyle(PageStyle pageStyle) {
        // The ordinal is stored, so reordering or inserting PageStyle constants changes which
        // style an existing saved value means.
        sharedPreUtil.putInt(SHARED_READ_BG, pageStyle.ordinal());
    }

    public PageStyle getPageStyle() {
        int style = sharedPreUtil.getInt(SHARED_READ_BG, 0);
        // Clamps a stored index into the enum's range; with five styles, a stored 7 gives index 4
        // and a stored -1 gives index 0.
        return PageStyle.values()[Math.max(0, Math.min(style, PageStyle.values().length - 1))];
    }

    public void setBrightness(int progress) {
        sharedPreUtil.putInt(SHARED_READ_BRIGHTNESS, progress);
    }

    public int getBrightness() {
        // Defaults to 40 when never written; this class does not check the range.
        return sharedPreUtil.getInt(SHARED_READ_BRIGHTNESS, 40);
    }

    public void setAutoBrightness(boolean isAuto) {
        sharedPreUtil.putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, isAuto);
    }

    public boolean isBrightnessAuto() {
        return sharedPreUtil.getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, false);
    }

    /**
     * In sp.
     */
    public void setTextSize(int textSize) {
        sharedPreUtil.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    public int getTextSize() {
        // Defaults to 18 when never set.
        return sharedPreUtil.getInt(SHARED_READ_TEXT_SIZE, 18);
    }

    public void setNightMode(boolean isNight) {
        sharedPreUtil.putBoolean(SHARED_READ_NIGHT_MODE, isNight);
    }

    public boolean isNightMode() {
        return sharedPreUtil.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setVolumeTurnPage(boolean isTurn) {
        sharedPreUtil.putBoolean(SHARED_READ_VOLUME_TURN_PAGE, isTurn);
    }

    public boolean isVolumeTurnPage() {
        return sharedPreUtil.getBoolean(SHARED_READ_VOLUME_TURN_PAGE, false);
    }

    public void setFullScreen(boolean isFullScreen) {
        sharedPreUtil.putBoolean(SHARED_READ_FULL_SCREEN, isFullScreen);
    }

    public boolean isFullScreen() {
        return sharedPreUtil.getBoolean(SHARED_READ_FULL_SCREEN, false);
    }

    public void setConvertType(int convertType) {
        sharedPreUtil.putInt(SHARED_READ_CONVERT_TYPE, convertType);
    }

    public int getConvertType() {
        // Defaults to 0, which by the rule above means traditional.
        return sharedPreUtil.getInt(SHARED_READ_CONVERT_TYPE, 0);
    }

    /**
     * ReadActivity and MSettingtAc store 1 when the user switches the script.
     */
    public void saveLocaleType(int localeType) {
        // Written only; this class has no matching getter.
        sharedPreUtil.putInt(SHARED_READ_LOCALE_TYPE, localeType);
    }
}
