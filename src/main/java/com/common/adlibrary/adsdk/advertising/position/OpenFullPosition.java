/*
 * Full-screen placement that allows at most one load per minute, or one per 3 s when
 * AdFactory.isCPhone is set. It skips showing within 120 s of the last full-screen ad closing.
 * Units are set not to show as soon as they load.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.view.View;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.unit.MyInterstitialUnit;

import org.json.JSONObject;

public class OpenFullPosition extends AdPosition {
    private static final long MIN_WAITING_TIME = 60000L;
    private static final long MIN_WAITING_TIME_CPHONE = 3000L;

    public OpenFullPosition(JSONObject mObject) {
        super(mObject);
        super.setImmediatelyShow(false);
        new MyInterstitialUnit().setAdKeepTime(4);
    }

    private long lastAdLoadTime = 0;
    @Override
    public void adLoad(Activity activity, View view) {
        long now = System.currentTimeMillis();
        long tempGap = now - lastAdLoadTime;//当前时间距离上次加载时间差
        if (tempGap < (AdFactory.isCPhone ? MIN_WAITING_TIME_CPHONE : MIN_WAITING_TIME)){
            return;
        }
        // The time is stamped before the parent call, so a load the parent declines still starts a
        // new waiting period.
        lastAdLoadTime = now;
        super.adLoad(activity, view);
    }
    @Override
    public void adShow(Activity activity, View view) {
        if(System.currentTimeMillis() - AdFactory.getFullAdHiddenTime() <= 120000){
            return;
        }
        super.adShow(activity, view);
    }
}
