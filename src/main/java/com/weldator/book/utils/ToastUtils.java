/*
 * Shows a short toast using the application context, so no activity is needed.
 */
package com.weldator.book.utils;

import android.widget.Toast;

import com.weldator.book.App;

/**
 * Short toasts from anywhere.
 */
public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
