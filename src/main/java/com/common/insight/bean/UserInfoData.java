/*
 * A plain holder with only public fields and no methods. Other code fills its groups, and any
 * field left unset keeps its Java default (null, 0 or false). Each field is named after the
 * framework getter or constant it mirrors, with $ marking a nested class, e.g. VERSION$SDK_INT for
 * Build.VERSION.SDK_INT. Screen, storage and audio values are held as snapshot objects, and memory
 * info as the framework object itself.
 */
package com.common.insight.bean;

import android.app.ActivityManager;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.List;

/**
 * What the user's device reports at the moment: build, battery, audio, memory, storage, screen,
 * telephony, advertising id and time. The fields keep the framework's getter and constant names.
 */
public class UserInfoData {
    // Build
    public String DISPLAY;
    public String HOST;
    public String ID;
    public String TAGS;
    /**
     * A long, because Build.TIME is a millisecond timestamp.
     */
    public long TIME;
    public String TYPE;
    public String USER;
    public String VERSION$CODENAME;
    public String VERSION$INCREMENTAL;
    public String VERSION$RELEASE;
    /**
     * VERSION$SDK holds the string form, and VERSION$SDK_INT the int form.
     */
    public String VERSION$SDK;
    public int VERSION$SDK_INT;
    public String VERSION$SECURITY_PATCH;

    // battery
    public int BATTERY_PROPERTY_CAPACITY;
    /**
     * Each battery property appears as an int field and a _LONG long field; TOTAL has only the
     * long form.
     */
    public long BATTERY_PROPERTY_CAPACITY_LONG;
    public int BATTERY_PROPERTY_CHARGE_COUNTER;
    public long BATTERY_PROPERTY_CHARGE_COUNTER_LONG;
    public int BATTERY_PROPERTY_CURRENT_AVERAGE;
    public long BATTERY_PROPERTY_CURRENT_AVERAGE_LONG;
    public int BATTERY_PROPERTY_CURRENT_NOW;
    public long BATTERY_PROPERTY_CURRENT_NOW_LONG;
    public int BATTERY_PROPERTY_ENERGY_COUNTER;
    public long BATTERY_PROPERTY_ENERGY_COUNTER_LONG;
    public long BATTERY_PROPERTY_TOTAL_LONG;

    // audio, memory, features
    public String PROPERTY_OUTPUT_SAMPLE_RATE;
    public String offloadVariableRateSupported;
    /**
     * Input and output devices are kept as separate lists of UserInfoAudioDeviceInfoData
     * snapshots.
     */
    public List<UserInfoAudioDeviceInfoData> GET_DEVICES_INPUTS;
    public List<UserInfoAudioDeviceInfoData> GET_DEVICES_OUTPUTS;
    /**
     * Holds the framework MemoryInfo object itself, unlike the screen values, which use snapshot
     * classes.
     */
    public ActivityManager.MemoryInfo getMemoryInfo;
    public long maxMemory;
    /**
     * Maps a feature name to whether the device reports that feature.
     */
    public HashMap<String, Boolean> hasSystemFeature;

    // storage
    public UserInfoStatFsData dataStatFs;
    public UserInfoStatFsData storageStatFs;
    public UserInfoStatFsData storageEmulatedStatFs;

    // screen
    public UserInfoConfigurationData getConfiguration;
    /**
     * Two DisplayMetrics snapshots, each named after the getter it mirrors.
     */
    public UserInfoDisplayMetricsData getDisplayMetrics;
    public UserInfoDisplayMetricsData getMetrics;
    public UserInfoPointData getSize;
    public UserInfoPointData getRealSize;
    public float getRefreshRate;
    public int getWidth;
    public int getHeight;
    public UserInfoHdrCapabilitiesData getHdrCapabilities;
    public UserInfoModeData getMode;
    public UserInfoDisplayCutoutData getDisplayCutout;
    /**
     * A framework Rect, kept as is.
     */
    public Rect windowMetrics_getBounds;
    /**
     * Ten ints, each named after one WindowInsets.Type method.
     */
    public int WindowInsets$Type_captionBar;
    public int WindowInsets$Type_displayCutout;
    public int WindowInsets$Type_ime;
    public int WindowInsets$Type_mandatorySystemGestures;
    public int WindowInsets$Type_navigationBars;
    public int WindowInsets$Type_statusBars;
    public int WindowInsets$Type_systemBars;
    public int WindowInsets$Type_systemGestures;
    public int WindowInsets$Type_systemOverlays;
    public int WindowInsets$Type_tappableElement;

    // telephony
    public String getNetworkCountryIso;
    public String getNetworkOperator;
    public String getNetworkOperatorName;
    public String getSimCarrierIdName;
    public String getSimCountryIso;
    public String getSimOperator;
    public String getSimOperatorName;
    /**
     * The SIM state as its int code, not a name.
     */
    public int getSimState;

    // advertising id
    public String GAID;
    public boolean isLimitAdTrackingEnabled;

    // time
    public String TimeZone;
    public String language;
    public String country;
    /**
     * Named after SystemClock readings: elapsedRealtime and uptimeMillis are in milliseconds,
     * elapsedRealtimeNanos in nanoseconds.
     */
    public long elapsedRealtime;
    public long elapsedRealtimeNanos;
    public long uptimeMillis;
}
