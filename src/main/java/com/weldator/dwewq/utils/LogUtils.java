/*
 * Logs at error level under the fixed tag or a given one; a null message is logged as "null".
 */
package com.weldator.dwewq.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "dwewq";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
