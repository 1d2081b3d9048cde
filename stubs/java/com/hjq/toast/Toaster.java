// Stand-in for the Toaster library (not served by any registry here). The app only initialises it,
// so it keeps the Application and shows nothing.
package com.hjq.toast;

import android.app.Application;

public class Toaster {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
