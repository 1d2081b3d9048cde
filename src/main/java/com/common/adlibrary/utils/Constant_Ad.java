package com.common.adlibrary.utils;

/**
 * Process-wide ad settings. APP, APP_PKG_NAME and BASE_URL are set by AdFactory.syncAdConfig;
 * the int fields are the click-protection thresholds, replaced by the server's "puni" list.
 */
public class Constant_Ad {
    public static String APP = "";
    public static String APP_PKG_NAME;
    /**
     * Base URL of the ad server until a sync sets it (the system property app.server points it at
     * another server); Retrofit needs a valid http(s) URL ending in "/".
     */
    public static String BASE_URL = System.getProperty("app.server", "https://api.reader.example/");

    //一小时内同一广告位点击次数（提醒）
    public static int noticeClicksPerPositionHour = 3;
    //一小时内全部广告点击次数（提醒）
    public static int noticeClicksPerHour = 5;
    //24小时内点击次数（警告）
    public static int warnClicksPerDay = 8;
    //24小时内提醒次数（警告）
    public static int warnNoticesPerDay = 3;
    //7日内点击次数（警告）
    public static int warnClicksPerWeek = 20;
    //14日内点击次数（警告）
    public static int warnClicksPerTwoWeeks = 30;
    //提醒时长（小时）
    public static int noticeHours = 1;
    //同一展示多次点击时的警告等级
    public static int repeatClickWarnLevel = 5;

    //服务器未下发pangle广告id
    public static boolean paidIsNull = false;
}
