package com.weldator.book.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.SignUtil;
import com.facebook.appevents.AppEventsLogger;
import com.weldator.book.App;
import com.weldator.book.bkreader.MD5Utils;
import com.weldator.book.bkreader.SharedPreUtil;
import com.weldator.dwewq.utils.PhoneUtils;
import com.weldator.dwewq.utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The app's shared helpers: the reader's gender choice, request parameters and signing, the
 * locale, reading statistics and the Facebook retention events.
 */
public class Utils {
    private static final String SP_UUID = "SP_UUID";
    private static final String SP_READ_TIME = "SP_READ_TIME";
    // Chapters read; AppOpenAdHelper reads the same key.
    private static final String SP_READ_CHAPTER = "qianbashi";
    private static final long DAY_SECONDS = 24 * 60 * 60;

    /**
     * The open-full ad the splash loads.
     */
    public static AdPosition splashAd;

    // ---- gender: gid "1" = male, "2" = female ----

    public static boolean isSetGid() {
        return !TextUtils.isEmpty(getGid());
    }

    public static void setGid(boolean male) {
        SharedPreUtil.getInstance().putString(Constants.GID_NAME, male ? "1" : "2");
    }

    public static boolean isMale() {
        return "1".equals(getGid());
    }

    public static String getGid() {
        return SharedPreUtil.getInstance().getStringOrEmpty(Constants.GID_NAME);
    }

    // ---- request parameters ----

    /**
     * The network's country (ISO code), "0" when unknown.
     */
    public static String getNci() {
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return orZero(tm == null ? null : tm.getNetworkCountryIso());
    }

    /**
     * The SIM's country (ISO code), "0" when unknown.
     */
    public static String getNsc() {
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return orZero(tm == null ? null : tm.getSimCountryIso());
    }

    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * This install's id, made once.
     */
    public static String getUUID() {
        String uuid = SharedPreUtil.getInstance().getStringOrEmpty(SP_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreUtil.getInstance().putString(SP_UUID, uuid);
        }
        return uuid;
    }

    /**
     * MD5 (lower-case hex) of "k1=v1&k2=v2..." with the keys in ascending order.
     */
    public static String getSignValue(Map<String, String> params) {
        return MD5Utils.strToMd5By32(SignUtil.putPairsSequenceAndTogether(params));
    }

    /**
     * The given entries plus the app's public parameters.
     */
    public static Map<String, String> getCustomBaseMap(Context context, Map<String, String> map) {
        return getPublicBaseMap(context, new HashMap<>(map));
    }

    public static HashMap<String, String> getPublicBaseMap(Context context, HashMap<String, String> map) {
        map.put("app", "KYReader");
        map.put("uuid", getUUID());
        map.put("channel", "store");
        map.put("os", "Android");
        map.put("vs", Build.VERSION.RELEASE + "");
        map.put("pbv", PhoneUtils.getAppVersionName());
        map.put("mf", Build.BRAND + "");
        map.put("ml", Build.MODEL + "");
        return map;
    }

    // ---- locale and dates ----

    /**
     * Sets the resources' locale to follow the simplified (convert type 1) or traditional choice.
     */
    public static void updateI18(Context context) {
        int type = SharedPreUtil.getInstance().getInt("shared_read_convert_type", 0);
        Locale locale = type == 1 ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE;
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * A date in the Chinese style, e.g. 2024年03月05日.
     */
    public static String formatChineseDate(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millis));
    }

    // ---- reading statistics ----

    public static void addReadTime(int seconds) {
        SharedPreUtil sp = SharedPreUtil.getInstance();
        sp.putInt(SP_READ_TIME, sp.getInt(SP_READ_TIME, 0) + seconds);
    }

    /**
     * Counts one more chapter read.
     */
    public static void saveReadChapter() {
        SharedPreUtil sp = SharedPreUtil.getInstance();
        sp.putInt(SP_READ_CHAPTER, sp.getInt(SP_READ_CHAPTER, 0) + 1);
    }

    public static int getNowReadChapter() {
        return SharedPreUtil.getInstance().getInt(SP_READ_CHAPTER, 0);
    }

    /**
     * Forgets the reader: the gender choice and the reading statistics.
     */
    public static void clearUserData() {
        SharedPreUtil.getInstance().putString(Constants.GID_NAME, "");
        SharedPreUtil.getInstance().putInt(SP_READ_TIME, 0);
        SharedPreUtil.getInstance().putInt(SP_READ_CHAPTER, 0);
    }

    // ---- Facebook events ----

    /**
     * Once, when the app is opened on the second day after its first open.
     */
    public static void sendFbLogTo2D() {
        sendRetentionLog(1, Constants.SP_LOG_001, "retention_2d");
    }

    /**
     * Once, when the app is opened on the seventh day after its first open.
     */
    public static void sendFbLogTo7D() {
        sendRetentionLog(6, Constants.SP_LOG_002, "retention_7d");
    }

    /**
     * Once, when the server first says this user is a reader.
     */
    public static void sendFbLogToIsReader() {
        if (!SharedPreUtil.getInstance().getBoolean(Constants.SP_LOG_003, false)) {
            sendFbEvent(Constants.SP_LOG_003, "is_reader");
        }
    }

    private static void sendRetentionLog(long day, String sentKey, String event) {
        String firTime = PreferenceUtil.getString(Constants.FIR_TIME);
        if (TextUtils.isEmpty(firTime) || SharedPreUtil.getInstance().getBoolean(sentKey, false)) {
            return;
        }
        long days = (System.currentTimeMillis() / 1000 - Long.parseLong(firTime)) / DAY_SECONDS;
        if (days == day) {
            sendFbEvent(sentKey, event);
        }
    }

    /**
     * Without a started Facebook SDK nothing is sent and the event stays due.
     */
    private static void sendFbEvent(String sentKey, String event) {
        try {
            AppEventsLogger.newLogger(App.getInstance()).logEvent(event);
            SharedPreUtil.getInstance().putBoolean(sentKey, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
