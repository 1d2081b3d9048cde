/*
 * Throttles ad loads per ad id by remembering, in a shared static map, when each id last failed to
 * load; empty ids are never recorded.
 */
package com.common.adlibrary.adsdk.advertising;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AdManagement {

    private static Map<String, Long> failedToLoadMap = new HashMap<>(100);

    public static boolean isAllowToAdLoad(String ad_id, int retryInSecond) {
        Long timeStamp = failedToLoadMap.get(ad_id);
        if (timeStamp == null) {
            return true;
        }
        // Example: retry 30 s, failed 10 s ago gives 10000 < 30000, so false.
        return System.currentTimeMillis() - timeStamp >= (retryInSecond * 1000);
    }

    public static void adFailedToLoad(String ad_id) {
        if (StringUtils.isEmpty(ad_id)) return;
        failedToLoadMap.put(ad_id, System.currentTimeMillis());
    }
}
