package com.common.adlibrary.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class RootUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    /**
     * "true" when the build is signed with test keys or an su binary is found, else "false".
     */
    public static String isDeviceRooted2(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return "true";
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "true";
            }
        }
        return "false";
    }
}
