// Stand-in for the Kochava attribution tracker (not served by any registry here): it records the
// start and sends nothing.
package com.kochava.tracker;

import android.content.Context;

public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    private Context context;
    private String appGuid;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void startWithAppGuid(Context context, String appGuid) {
        this.context = context.getApplicationContext();
        this.appGuid = appGuid;
    }
}
