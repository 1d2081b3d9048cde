/*
 * Reads versionName through the application held by AppUtils, so AppUtils.init must have run
 * before any call.
 */
package com.weldator.dwewq.utils;

import android.content.pm.PackageManager;

public class PhoneUtils {
    /**
     * The app's versionName; "" if it can't be read.
     */
    public static String getAppVersionName() {
        try {
            String name = AppUtils.getApp().getPackageManager()
                    .getPackageInfo(AppUtils.getApp().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
