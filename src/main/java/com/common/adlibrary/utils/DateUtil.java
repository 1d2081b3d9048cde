package com.common.adlibrary.utils;

import java.util.Date;

public class DateUtil {

    /**
     * Unix seconds to a Date.
     */
    public static Date intTodate(int seconds) {
        return new Date(seconds * 1000L);
    }

    /**
     * The time the given number of hours before now.
     */
    public static Date getBeforeHourTime(int hours) {
        return new Date(System.currentTimeMillis() - hours * 3600000L);
    }
}
