/*
 * Logs app open, periodic active and close events by counting started activities across the app.
 * The first onActivityStarted() (count 0 to 1) runs doFrontWork(), which sends the first-open log
 * if no FIR_TIME is stored, sends an open log and starts a ten-minute active timer. The last
 * onActivityStopped() (1 to 0) runs doAfterWork(), which sends a close log and discards the timer.
 * Each log adds FIR_TIME and the stored first-open deeplink to the common parameters from
 * Utils.getCustomBaseMap().
 */
package com.weldator.book;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weldator.book.bkreader.SharedPreUtil;
import com.weldator.book.net.RequestClient;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.network.SimpleObserver;
import com.weldator.dwewq.utils.AppUtils;
import com.weldator.dwewq.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppForeBackStatusCallback implements Application.ActivityLifecycleCallbacks {
    public Timer activeLogTimer;
    /**
     * Started but not yet stopped activities; for example two started and one stopped leave 1, so
     * no close log is sent yet.
     */
    public int activityCount = 0;
    public static volatile AppForeBackStatusCallback INSTANCE = null;

    public static AppForeBackStatusCallback getInstance() {
        if (INSTANCE == null) {
            synchronized (AppForeBackStatusCallback.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppForeBackStatusCallback();
                }
            }
        }
        return INSTANCE;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    /**
     * A fresh task is built for every schedule call because a TimerTask cannot be scheduled twice.
     */
    public final TimerTask newActiveLogTask() {
        return new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                AppForeBackStatusCallback.this.upUserOpenAppLog("active");
            }
        };
    }

    public void doFrontWork() {
        long frontTime = System.currentTimeMillis() / 1000;
        // firstOpenLog() runs before the open log so FIR_TIME is already stored when
        // upUserOpenAppLog() reads it.
        if (TextUtils.isEmpty(PreferenceUtil.getString("FIR_TIME"))) {
            firstOpenLog(frontTime);
        }
        upUserOpenAppLog("open");
        if (this.activeLogTimer == null) {
            this.activeLogTimer = new Timer();
        }
        // The first active log fires 600000 ms (ten minutes) after the app comes to the front,
        // then every ten minutes on the timer's own thread.
        this.activeLogTimer.schedule(newActiveLogTask(), 600000L, 600000L);
    }

    public void doAfterWork() {
        upUserOpenAppLog("close");
        if (this.activeLogTimer != null) {
            // A cancelled Timer accepts no new tasks, so it is dropped and doFrontWork() creates a
            // new one next time.
            this.activeLogTimer.cancel();
            this.activeLogTimer = null;
        }
    }

    public void destroy() {
    }

    /**
     * Stores frontTime, in seconds since the epoch, as FIR_TIME only if none exists yet, but sends
     * the first-open request on every call.
     */
    public void firstOpenLog(long frontTime) {
        if (TextUtils.isEmpty(PreferenceUtil.getString("FIR_TIME"))) {
            PreferenceUtil.putString("FIR_TIME", frontTime + "");
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("first_open_time", frontTime + "");
        paramsMap.put("first_open_deeplink", SharedPreUtil.getInstance().getStringOrEmpty("first_open_deeplink"));
        Map<String, String> customBaseMap = Utils.getCustomBaseMap(App.getInstance(), paramsMap);
        RequestClient.getApiInstance().firstOpen(customBaseMap).compose(RequestClient.getNoDataExceptionScheduler()).subscribe(new SimpleObserver());
    }

    public final void upUserOpenAppLog(String act) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("act", act);
        paramsMap.put("first_open_time", PreferenceUtil.getString("FIR_TIME"));
        paramsMap.put("first_open_deeplink", SharedPreUtil.getInstance().getStringOrEmpty("first_open_deeplink"));
        Map<String, String> customBaseMap = Utils.getCustomBaseMap(App.getInstance(), paramsMap);
        RequestClient.getApiInstance().activeLog(customBaseMap).compose(RequestClient.getNoDataExceptionScheduler()).subscribe(new SimpleObserver());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(@NonNull Activity activity) {
        this.activityCount++;
        if (this.activityCount == 1) {
            doFrontWork();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(@NonNull Activity activity) {
        if (AppUtils.getApp() == null) {
            AppUtils.init(App.getInstance());
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(@NonNull Activity activity) {
        this.activityCount--;
        if (this.activityCount == 0) {
            doAfterWork();
        }
    }
}
