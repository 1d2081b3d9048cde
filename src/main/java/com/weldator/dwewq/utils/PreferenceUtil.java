package com.weldator.dwewq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. The file is shared with bkreader.SharedPreUtil and adlibrary's
 * SharedPreUtils, so a key written by one is read by the others.
 */
public class PreferenceUtil {
    /** Name of the shared preferences file. */
    private static final String FILE_NAME = "weldator_book_prefs";

    private static SharedPreferences sp() {
        return AppUtils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** "" when the key is missing. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** 0 when the key is missing. */
    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
