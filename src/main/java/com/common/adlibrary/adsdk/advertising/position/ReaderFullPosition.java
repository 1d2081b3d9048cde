/*
 * Full-screen placement whose loads are spaced at least 180 s apart, or 3 s apart when
 * AdFactory.isCPhone is set. It shows only when more than 90 s have passed since the last
 * full-screen ad closed. AdPosition.canShowAd4ReaderFull reads the same gate, isShowReaderFull.
 */
package com.common.adlibrary.adsdk.advertising.position;

import android.app.Activity;
import android.view.View;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.unit.MyInterstitialUnit;

import org.json.JSONObject;

public class ReaderFullPosition extends AdPosition {
    private static final long MIN_WAITING_TIME = 180000L;
    private static final long MIN_WAITING_TIME_CPHONE = 3000L;
    private final static int AD_KEEP_TIME = 15000;

    private int toM(){//to minute
        return 3;
    }


    public ReaderFullPosition(JSONObject mObject) {
        super(mObject);
        super.setImmediatelyShow(false);
        new MyInterstitialUnit().setAdKeepTime(5);
    }

    private long lastAdLoadTime = 0;
    @Override
    public void adLoad(Activity activity, View view) {
        long now = System.currentTimeMillis();
        long tempGap = now - lastAdLoadTime;//当前时间距离上次加载时间差
        if (tempGap < (AdFactory.isCPhone ? MIN_WAITING_TIME_CPHONE : MIN_WAITING_TIME)){
            return;
        }
        // Stamped before the parent call, so a load the parent declines still restarts the 180 s
        // wait.
        lastAdLoadTime = now;
        super.adLoad(activity, view);
    }
    @Override
    public void adShow(Activity activity, View view) {
        if(!isShowReaderFull()){
            return;
        }
        super.adShow(activity, view);
    }

    //距离上次全屏广告关闭超过90秒才展示
    public boolean isShowReaderFull(){
        // The gap must be strictly more than 90 s; for example, an ad closed 90000 ms ago gives
        // false.
        return System.currentTimeMillis() - AdFactory.getFullAdHiddenTime() > 90 * 1000;
    }
}
