package com.common.insight;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.common.insight.bean.DeviceInfoData;
import com.common.insight.bean.UserInfoData;
import com.common.insight.util.BuildInfoUtil;
import com.common.insight.util.FileInputStreamUtil;
import com.common.insight.util.OtherManagerUtil;
import com.common.insight.util.PackageManagerUtil;
import com.common.insight.util.ScreenInfoUtil;
import com.common.insight.util.TelephonyManagerUtil;
import com.common.insight.util.ThreeIDUtil;
import com.common.insight.util.TimeInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the device-insight library: keeps the latest touches of a screen and, at the first
 * touch, a snapshot of the user's device (UserInfoData) and of the device (DeviceInfoData), kept in
 * memory.
 */
public class ReverseSDK {
    private static final int MAX_EVENTS = 100;
    private static final ReverseSDK instance = new ReverseSDK();

    public final UserInfoData userInfoData = new UserInfoData();
    public final DeviceInfoData deviceInfoData = new DeviceInfoData();
    /**
     * Copies of the last MAX_EVENTS touches, oldest first.
     */
    public final List<MotionEvent> motionEvents = new ArrayList<>();
    private boolean collected;

    public static ReverseSDK getInstance() {
        return instance;
    }

    public synchronized void addMotionEvent(Activity activity, MotionEvent event) {
        motionEvents.add(MotionEvent.obtain(event));
        if (motionEvents.size() > MAX_EVENTS) {
            motionEvents.remove(0).recycle();
        }
        if (!collected) {
            collected = true;
            collect(activity);
        }
    }

    /**
     * Each collector runs on its own, so one that the device refuses (e.g. a missing permission)
     * leaves the others' values.
     */
    private void collect(Activity activity) {
        run(() -> BuildInfoUtil.buildInfoUtil.getBuildInfoForUserData(userInfoData));
        run(() -> BuildInfoUtil.buildInfoUtil.getBuildInfoForDeviceData(deviceInfoData));
        run(() -> FileInputStreamUtil.fileInputStreamUtil.getFileInputStreamInfoForUserData(userInfoData));
        run(() -> FileInputStreamUtil.fileInputStreamUtil.getFileInputStreamInfoForDeviceData(deviceInfoData));
        run(() -> OtherManagerUtil.otherManagerUtil.getOtherManagerInfoForUserData(activity, userInfoData));
        run(() -> OtherManagerUtil.otherManagerUtil.getOtherManagerInfoForDeviceData(activity, deviceInfoData));
        run(() -> PackageManagerUtil.packageManagerUtil.getPackageManagerInfo(activity, userInfoData));
        run(() -> ScreenInfoUtil.screenInfoUtil.getScreenConfigInfo(activity, userInfoData));
        run(() -> TelephonyManagerUtil.telephonyManagerUtil.getTelephonyManagerInfo(activity, userInfoData));
        run(() -> TimeInfoUtil.timeInfoUtil.getTimeInfo(activity, userInfoData));
        // The advertising id blocks, so it is read off the main thread.
        Context app = activity.getApplicationContext();
        new Thread(() -> run(() -> ThreeIDUtil.threeIDUtil.getThreeId(app, userInfoData))).start();
    }

    private static void run(Runnable collector) {
        try {
            collector.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
