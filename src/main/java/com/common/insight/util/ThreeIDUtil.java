/*
 * Reads the Google advertising id and the limit-ad-tracking flag from Play services into the user
 * record.
 */
package com.common.insight.util;

import android.content.Context;

import com.common.insight.bean.UserInfoData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * @Description 谷歌三方 ADID 有关数据的获取
 */
public class ThreeIDUtil {
    public static ThreeIDUtil threeIDUtil = new ThreeIDUtil();

    public void getThreeId(Context context, UserInfoData userInfoData) {

        try {
            // This call blocks while it talks to Google Play services and must not be made on the
            // main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                userInfoData.GAID = adInfo.getId();
                userInfoData.isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            // On any of the three failures, the id fields keep their previous values and the error
            // is only printed.
            e.printStackTrace();
        }

    }

}
