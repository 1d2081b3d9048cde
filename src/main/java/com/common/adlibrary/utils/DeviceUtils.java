package com.common.adlibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.common.adlibrary.adsdk.advertising.AdFactory;

import java.util.HashMap;

public class DeviceUtils {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The store channel, as the app sends it in its own request parameters.
     */
    public static String getChannelCode(Context context) {
        return "store";
    }

    /**
     * Fields sent with every log request; no value is null.
     */
    public static HashMap<String, String> getLogCommonFields(Activity activity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", nonNull(Constant_Ad.APP));
        map.put("pbv", activity == null ? "" : getVersionName(activity));
        map.put("channel", getChannelCode(activity));
        map.put("os", "Android");
        map.put("vs", nonNull(Build.VERSION.RELEASE));
        map.put("mf", nonNull(Build.BRAND));
        map.put("ml", nonNull(Build.MODEL));
        map.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /**
     * False when the system reports low memory.
     */
    public static boolean memoryIsAvail(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return !info.lowMemory;
    }

    /**
     * The app's version name, read through the context the ad config sync recorded.
     */
    public static String getAppVersionName() {
        return AdFactory.applicationContext == null ? "" : getVersionName(AdFactory.applicationContext);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
