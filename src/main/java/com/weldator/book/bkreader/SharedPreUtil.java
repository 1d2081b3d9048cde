package com.weldator.book.bkreader;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldator.book.App;

/**
 * The reader's settings and small app values, in the app's one preferences file (shared with
 * PreferenceUtil and the ad library's SharedPreUtils).
 */
public class SharedPreUtil {
    public static final String SHARED_NAME = "weldator_book_prefs";
    private static final SharedPreUtil sInstance = new SharedPreUtil();

    public static SharedPreUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when the key was never written.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * "" when the key was never written.
     */
    public String getStringOrEmpty(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
