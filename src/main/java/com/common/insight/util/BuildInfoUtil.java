/*
 * Copies static platform build constants into two caller-supplied holder objects. One method fills
 * the release, version and build-host fields on the user record, and the other fills hardware,
 * ABI, fingerprint and radio fields on the device record. Neither method keeps state: each writes
 * straight into the passed object, so calling it again overwrites the same fields with the same
 * values.
 */
package com.common.insight.util;

import android.os.Build;

import com.common.insight.bean.DeviceInfoData;
import com.common.insight.bean.UserInfoData;

/**
 * 获取设备有关的信息
 */
public class BuildInfoUtil {
    /**
     * Shared instance for callers; the class has no fields, so sharing it carries no state between
     * calls.
     */
    public static BuildInfoUtil buildInfoUtil = new BuildInfoUtil();

    /**
     * 获取 Build 同时与 VERSION 中的 数据
     *
     * @param userInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getBuildInfoForUserData(UserInfoData userInfoData) {
        //非系统应用中的数据获取
        userInfoData.DISPLAY = Build.DISPLAY;
        userInfoData.ID = Build.ID;
        userInfoData.VERSION$INCREMENTAL = Build.VERSION.INCREMENTAL;
        userInfoData.VERSION$RELEASE = Build.VERSION.RELEASE;
        userInfoData.VERSION$SECURITY_PATCH = Build.VERSION.SECURITY_PATCH;
        userInfoData.VERSION$SDK = Build.VERSION.SDK;
        userInfoData.VERSION$SDK_INT = Build.VERSION.SDK_INT;
        userInfoData.VERSION$CODENAME = Build.VERSION.CODENAME;
        userInfoData.TYPE = Build.TYPE;
        userInfoData.TAGS = Build.TAGS;
        userInfoData.TIME = Build.TIME;
        userInfoData.HOST = Build.HOST;
        userInfoData.USER = Build.USER;

    }


    /**
     * 获取 Build 中的 数据
     *
     * @param deviceInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getBuildInfoForDeviceData(DeviceInfoData deviceInfoData) {

        deviceInfoData.PRODUCT = Build.PRODUCT;
        deviceInfoData.DEVICE = Build.DEVICE;
        deviceInfoData.BOARD = Build.BOARD;
        //已经废弃
        deviceInfoData.CPU_ABI = Build.CPU_ABI;
        //已经废弃
        deviceInfoData.CPU_ABI2 = Build.CPU_ABI2;
        deviceInfoData.MANUFACTURER = Build.MANUFACTURER;
        deviceInfoData.BRAND = Build.BRAND;
        deviceInfoData.MODEL = Build.MODEL;
        deviceInfoData.BOOTLOADER = Build.BOOTLOADER;
        deviceInfoData.HARDWARE = Build.HARDWARE;
        //已经废弃
        deviceInfoData.SERIAL = Build.SERIAL;
        deviceInfoData.SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
        deviceInfoData.FINGERPRINT = Build.FINGERPRINT;
        // Unlike the fields above, this is a method call that reads the baseband version at
        // runtime; it may yield null when the radio version is unknown.
        deviceInfoData.getRadioVersion = Build.getRadioVersion();

        // SOC_MODEL and SOC_MANUFACTURER exist only from API 31, so on older releases this method
        // leaves these two fields at whatever the record already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            deviceInfoData.SOC_MODEL = Build.SOC_MODEL;
            deviceInfoData.SOC_MANUFACTURER = Build.SOC_MANUFACTURER;
        }

    }


}
