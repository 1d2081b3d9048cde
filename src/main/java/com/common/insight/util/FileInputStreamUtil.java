/*
 * Gathers storage and CPU/memory details for two holder records. One method takes StatFs snapshots
 * of the data, external and (on API 30+) root storage paths. The other reads every path listed in
 * the shared static map and stores each file's text in the device record. The constructor fills
 * that static map and the reading method only reads it, so the order of the static fields matters.
 */
package com.common.insight.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.common.insight.bean.DeviceInfoData;
import com.common.insight.bean.UserInfoData;
import com.common.insight.bean.UserInfoStatFsData;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileInputStreamUtil {

    // 必须先于 fileInputStreamUtil 初始化，构造函数会向其中写入
    public static HashMap<String, String> cpuInfoFile = new HashMap<>();

    /**
     * Static initializers run top to bottom, so this constructor sees the map created on the line
     * above; with the two lines swapped, class initialization would fail with a
     * NullPointerException.
     */
    public static FileInputStreamUtil fileInputStreamUtil = new FileInputStreamUtil();


    /**
     * 文件检索的构造函数
     */
    public FileInputStreamUtil() {
        // Keys are file paths and the empty values are placeholders; each new instance re-puts the
        // same eight keys, so the map never grows past eight entries.
        cpuInfoFile.put("/proc/cpuinfo", "");
        cpuInfoFile.put("/proc/meminfo", "");

        cpuInfoFile.put("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
        cpuInfoFile.put("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", "");
        cpuInfoFile.put("/sys/devices/system/cpu/cpu4/cpufreq/cpuinfo_max_freq", "");
        cpuInfoFile.put("/sys/devices/system/cpu/cpu4/cpufreq/cpuinfo_min_freq", "");

        cpuInfoFile.put("/sys/devices/system/cpu/cpu6/cpufreq/cpuinfo_max_freq", "");
        cpuInfoFile.put("/sys/devices/system/cpu/cpu6/cpufreq/cpuinfo_min_freq", "");
    }


    /**
     * 获取存储空间相关的信息
     *
     * @param userInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getFileInputStreamInfoForUserData(UserInfoData userInfoData) {
        //内部存储空间
        StatFs dataStatFs = new StatFs(Environment.getDataDirectory().getPath());
        //外部存储空间
        StatFs storageEmulatedStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // getStorageDirectory exists only from API 30; below that, this method never assigns
            // storageStatFs.
            StatFs storageStatFs = new StatFs(Environment.getStorageDirectory().getPath());
            userInfoData.storageStatFs = new UserInfoStatFsData(storageStatFs);
        }

        userInfoData.dataStatFs = new UserInfoStatFsData(dataStatFs);
        userInfoData.storageEmulatedStatFs = new UserInfoStatFsData(storageEmulatedStatFs);
    }


    /**
     * 读取 CPU 与内存相关文件的内容
     *
     * @param deviceInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getFileInputStreamInfoForDeviceData(DeviceInfoData deviceInfoData) {

        int c;

        // A new map is made on every call, so results from an earlier call are replaced rather
        // than merged.
        deviceInfoData.cpuInfoFile = new HashMap<>();

        for (String file : cpuInfoFile.keySet()) {
            try {

                StringBuilder stringBuild = new StringBuilder();
                byte[] buffer = new byte[1024];
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    while ((c = fileInputStream.read(buffer)) != -1) {
                        stringBuild.append(new String(buffer, 0, c));
                    }
                }
                deviceInfoData.cpuInfoFile.put(file, stringBuild.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }


}
