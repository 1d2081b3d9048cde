package com.common.insight.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.common.insight.bean.UserInfoData;

/**
 * @Description 获取 有关 电话管理器 的信息
 */
public class TelephonyManagerUtil {

    public static TelephonyManagerUtil telephonyManagerUtil = new TelephonyManagerUtil();

    /**
     * 获取电话管理器相关的信息
     *
     * @param mActivity    mActivity
     * @param userInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getTelephonyManagerInfo(Activity mActivity, UserInfoData userInfoData) {
        // Values are stored as returned. Operator codes are MCC plus MNC, so when present they are
        // five or six digits, with the first three being the MCC.
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

        /**
         * 获取 SIM 卡提供商的 MCC+MNC(Mobile Country Code + Mobile Network Code)
         * 前三位是MCC（移动国家代码）代表国家，其后的MNC（移动网络代码）代表运营商。
         */
        userInfoData.getSimOperator = telephonyManager.getSimOperator();
        /**
         * 获取 SIM 卡提供商的名称，例如：中国移动
         */
        userInfoData.getSimOperatorName = telephonyManager.getSimOperatorName();
        /**
         * 获取 当前注册网络的运营商名称，例如：中国移动
         */
        userInfoData.getNetworkOperatorName = telephonyManager.getNetworkOperatorName();
        /**
         * 获取 当前网络中的注册的运营商的 MCC 和 MNC
         */
        userInfoData.getNetworkOperator = telephonyManager.getNetworkOperator();

        //SIM 卡提供商的 ISO 国家代码
        userInfoData.getSimCountryIso = telephonyManager.getSimCountryIso();


        /**
         * 返回 SIM 卡运营商的名称
         *
         * @return 运营商名称 ，API 28 以下获取不到，为空
         */
        CharSequence simCarrierIdName = null;
        // getSimCarrierIdName needs API 28. Below that the value stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            simCarrierIdName = telephonyManager.getSimCarrierIdName();
        }
        // null becomes "", so getSimCarrierIdName is never null after this method.
        if (simCarrierIdName != null) {
            userInfoData.getSimCarrierIdName = simCarrierIdName.toString();
        } else {
            userInfoData.getSimCarrierIdName = "";
        }

        /**
         * 返回 SIM 状态
         */
        userInfoData.getSimState = telephonyManager.getSimState();


        /**
         * 获取当前已注册的网络的 ISO 国家代码
         *
         * @return 类似 us 美国
         */
        userInfoData.getNetworkCountryIso = telephonyManager.getNetworkCountryIso();
    }

}
