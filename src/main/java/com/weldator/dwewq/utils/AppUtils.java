package com.weldator.dwewq.utils;

import android.app.Application;

/**
 * Holds the application for the utils that need a context.
 */
public class AppUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
