package com.weldator.dwewq.baseModule;

import android.app.Application;

import com.weldator.dwewq.utils.AppUtils;

/**
 * The app's base Application: sets up the application that the utils (AppUtils, PreferenceUtil,
 * PhoneUtils ...) read.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }

    /**
     * Name of the app's own folder (see PathUtils.initPath).
     */
    public abstract String getAppFileName();
}
