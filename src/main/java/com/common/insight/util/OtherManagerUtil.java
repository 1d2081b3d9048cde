/*
 * Queries Android system services for memory, audio, battery and camera details and writes the
 * results into the caller's user or device record. The user-data method reads ActivityManager
 * memory state and the heap limit, wraps every audio output and input device, and reads two audio
 * properties. It then reads the battery counters both as int and as long and derives a total
 * charge from the long counter and the capacity percentage: 3,000,000 µAh at 75 percent gives
 * 3,000,000 / 0.75 = 4,000,000. The device-data method only lists camera ids. No state is kept
 * between calls.
 */
package com.common.insight.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.BatteryManager;

import com.common.insight.bean.DeviceInfoData;
import com.common.insight.bean.UserInfoAudioDeviceInfoData;
import com.common.insight.bean.UserInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 获取其他管理类的相关内容
 */
public class OtherManagerUtil {

    /**
     * Shared instance; the class has no fields, so calls through it share nothing.
     */
    public static OtherManagerUtil otherManagerUtil = new OtherManagerUtil();


    /**
     * 获取 OtherManager 中与当前用户相关的 数据
     *
     * @param context      context
     * @param userInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getOtherManagerInfoForUserData(Context context, UserInfoData userInfoData) {

        ActivityManager activityManager;
        ActivityManager.MemoryInfo memoryInfo;

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed MemoryInfo in place, so the object must exist before this
        // call; it is stored in the record only after being filled.
        activityManager.getMemoryInfo(memoryInfo);
        userInfoData.getMemoryInfo = memoryInfo;
        //单位是B
        userInfoData.maxMemory = Runtime.getRuntime().maxMemory();

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Outputs and inputs are queried separately, and each call returns its own array of
        // devices for that direction.
        AudioDeviceInfo[] outAudioDeviceInfo = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        AudioDeviceInfo[] inAudioDeviceInfo = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        List<UserInfoAudioDeviceInfoData> outInfoData = new ArrayList<>();
        List<UserInfoAudioDeviceInfoData> inInfoData = new ArrayList<>();
        // Each platform device is wrapped one to one, so each list has the same order and length
        // as its source array.
        for (AudioDeviceInfo device : outAudioDeviceInfo) {
            outInfoData.add(new UserInfoAudioDeviceInfoData(device));
        }

        for (AudioDeviceInfo device : inAudioDeviceInfo) {
            inInfoData.add(new UserInfoAudioDeviceInfoData(device));
        }
        userInfoData.GET_DEVICES_OUTPUTS = outInfoData;
        userInfoData.GET_DEVICES_INPUTS = inInfoData;
        // getProperty returns the value as a string, or null when the device does not support the
        // property, so this field may be null.
        userInfoData.PROPERTY_OUTPUT_SAMPLE_RATE = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // getParameters returns a raw platform-dependent string for the requested key, not a
        // parsed boolean.
        userInfoData.offloadVariableRateSupported = audioManager.getParameters("offloadVariableRateSupported");


        //电池信息

        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        //BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER ： 剩余电量，单位微安时
        userInfoData.BATTERY_PROPERTY_CHARGE_COUNTER = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);

        //BatteryManager.BATTERY_PROPERTY_CURRENT_NOW : 当前电池电流，微安,值为负数的时候不充电
        userInfoData.BATTERY_PROPERTY_CURRENT_NOW = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        //BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE ： 当前电池平均电流，微安
        userInfoData.BATTERY_PROPERTY_CURRENT_AVERAGE = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);

        //BatteryManager.BATTERY_PROPERTY_CAPACITY : 电池剩余容量，百分比
        userInfoData.BATTERY_PROPERTY_CAPACITY = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        //BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER : 电池剩余容量，int类型，纳瓦时
        userInfoData.BATTERY_PROPERTY_ENERGY_COUNTER = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
        //BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER ： 剩余电量，单位微安时
        userInfoData.BATTERY_PROPERTY_CHARGE_COUNTER_LONG = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        //BatteryManager.BATTERY_PROPERTY_CURRENT_NOW : 当前电池电流，微安,值为负数的时候不充电
        userInfoData.BATTERY_PROPERTY_CURRENT_NOW_LONG = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        //BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE ： 当前电池平均电流，微安
        userInfoData.BATTERY_PROPERTY_CURRENT_AVERAGE_LONG = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
        //BatteryManager.BATTERY_PROPERTY_CAPACITY : 电池剩余容量，百分比
        userInfoData.BATTERY_PROPERTY_CAPACITY_LONG = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        //BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER : 电池剩余容量，long类型，纳瓦时
        userInfoData.BATTERY_PROPERTY_ENERGY_COUNTER_LONG = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
        //BatteryManager.BATTERY_PROPERTY_TOTAL_LONG : 电池总容量，根据 剩余电量 和 电池容量 算出的
        userInfoData.BATTERY_PROPERTY_TOTAL_LONG = (long) (userInfoData.BATTERY_PROPERTY_CHARGE_COUNTER_LONG / (userInfoData.BATTERY_PROPERTY_CAPACITY_LONG * 1.0f / 100));

    }


    /**
     * 获取 ActivityManager 中与设备相关的数据
     *
     * @param mActivity
     * @param deviceInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getOtherManagerInfoForDeviceData(Activity mActivity, DeviceInfoData deviceInfoData) {
        // The activity serves only as a Context to reach the camera service.
        CameraManager cameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        try {
            //摄像头 id 的数组
            deviceInfoData.cameraIds = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            // On CameraAccessException the trace is printed and cameraIds keeps its previous
            // value; the caller gets no signal of the failure.
            e.printStackTrace();
        }
    }


}
