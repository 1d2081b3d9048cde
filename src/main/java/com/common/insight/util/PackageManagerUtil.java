/*
 * Checks a fixed set of system feature names against the PackageManager and hands the resulting
 * name-to-boolean map to the user record.
 */
package com.common.insight.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.common.insight.bean.UserInfoData;

import java.util.HashMap;

/**
 * @Description 用来获取应用内 PackageManager 信息的类
 */
public class PackageManagerUtil {

    public static PackageManagerUtil packageManagerUtil = new PackageManagerUtil();

    public HashMap<String, Boolean> hasSystemFeature = new HashMap<>();

    {
        // Instance initializer that seeds the feature keys the query method walks; a feature is
        // checked only if its key is added here.
        hasSystemFeature.put(PackageManager.FEATURE_AUDIO_LOW_LATENCY, false);
        //预先默认为 false
        hasSystemFeature.put(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND, false);

    }


    /**
     * @param mActivity    mActivity
     * @param userInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getPackageManagerInfo(Activity mActivity, UserInfoData userInfoData) {

        PackageManager packageManager = mActivity.getPackageManager();
        for (String s : hasSystemFeature.keySet()) {
            // Replacing the value of an existing key is not a structural change, so writing while
            // iterating the key set is allowed.
            hasSystemFeature.put(s, packageManager.hasSystemFeature(s));
        }
        // The record gets this same map, not a copy, so a later call on this instance changes what
        // earlier records hold.
        userInfoData.hasSystemFeature = hasSystemFeature;

    }


}
