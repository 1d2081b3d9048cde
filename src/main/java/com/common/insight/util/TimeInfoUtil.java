/*
 * Records the default time zone id, the locale's language and country, and three monotonic clocks
 * into the user record.
 */
package com.common.insight.util;

import android.app.Activity;
import android.os.SystemClock;

import com.common.insight.bean.UserInfoData;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间有关信息的获取
 */
public class TimeInfoUtil {

    public static TimeInfoUtil timeInfoUtil = new TimeInfoUtil();


    public void getTimeInfo(Activity mActivity, UserInfoData userInfoData) {

        userInfoData.TimeZone = TimeZone.getDefault().getID();

        userInfoData.language = Locale.getDefault().getLanguage();

        userInfoData.country = Locale.getDefault().getCountry();

        // elapsedRealtime keeps counting during deep sleep while uptimeMillis stops, so the gap
        // between them grows with time spent asleep.
        userInfoData.elapsedRealtime = SystemClock.elapsedRealtime();

        userInfoData.uptimeMillis = SystemClock.uptimeMillis();


        userInfoData.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();

    }


}
