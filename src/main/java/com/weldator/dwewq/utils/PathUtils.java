package com.weldator.dwewq.utils;

import java.io.File;

/**
 * The app's own folder, named by BaseApplication.getAppFileName(), in its files dir.
 */
public class PathUtils {
    public static void initPath(String appFileName) {
        new File(AppUtils.getApp().getFilesDir(), appFileName).mkdirs();
    }

}
