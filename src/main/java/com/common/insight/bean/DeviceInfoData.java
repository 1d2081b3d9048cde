package com.common.insight.bean;

import java.util.HashMap;

/**
 * What the device is: Build values, camera ids and the cpu/memory files' text keyed by path.
 * The fields keep the framework's names.
 */
public class DeviceInfoData {
    public String BOARD;
    public String BOOTLOADER;
    public String BRAND;
    public String CPU_ABI;
    public String CPU_ABI2;
    public String DEVICE;
    public String FINGERPRINT;
    public String HARDWARE;
    public String MANUFACTURER;
    public String MODEL;
    public String PRODUCT;
    public String SERIAL;
    public String SOC_MANUFACTURER;
    public String SOC_MODEL;
    public String[] SUPPORTED_ABIS;
    public String getRadioVersion;
    public String[] cameraIds;
    public HashMap<String, String> cpuInfoFile;
}
