package com.common.adlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's view of the app's shared preferences file (the same file as the app's
 * PreferenceUtil and SharedPreUtil, so keys such as shared_read_convert_type are shared).
 */
public class SharedPreUtils {
    public static final String PREFS_NAME = "weldator_book_prefs";
    private static SharedPreUtils instance;
    private final Context context;
    private final SharedPreferences sp;

    private SharedPreUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null context returns the instance made for the last context given.
     */
    public static synchronized SharedPreUtils getInstance(Context context) {
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            instance = new SharedPreUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
