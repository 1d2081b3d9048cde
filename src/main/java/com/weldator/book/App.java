/*
 * Sets up the application process. On creation it stores static handles to itself, starts the
 * Facebook SDK when a condition holds, starts the tracker, installs the crash handler and a
 * network error converter, and sets up locale and ads. Two lifecycle listeners run side by side:
 * this class counts resumed activities for isAppForeground(), and AppForeBackStatusCallback,
 * registered only in the main process, logs open and close events. loginOut() wipes user data and
 * restarts at MainAct; the error converter also calls it on code -100.
 */
package com.weldator.book;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.facebook.FacebookSdk;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.baseModule.BaseApplication;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.ErrorMsgBean;
import com.weldator.dwewq.utils.ActivityManagerUtils;
import com.weldator.dwewq.utils.LogUtils;
import com.weldator.dwewq.utils.PreferenceUtil;
import com.kochava.tracker.Tracker;

import java.util.List;

public class App extends BaseApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate(); loginOut() starts MainAct through it, so it is null before the
     * application is created.
     */
    public static Context context;
    private static App sInstance;
    public static long readAdLoadTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented on resume and decremented on pause, so it counts activities currently between
     * onResume and onPause.
     */
    private int foregroundActivities = 0;
    /**
     * Holds the value from the most recently stopped activity only, so isAppForeground() can
     * ignore a stop caused by a configuration change.
     */
    private boolean isChangingConfiguration = false;

    public static App getInstance() {
        return sInstance;
    }

    @Override // com.weldator.dwewq.baseModule.BaseApplication, android.app.Application
    public void onCreate() {
        // Assigned before super.onCreate() so getInstance() already returns this object during the
        // base class's setup.
        sInstance = this;
        super.onCreate();
        context = this;
        // The SDK starts when Utils.isSetGid() is false, or when the stored SP_IS_FB value is
        // above zero whatever that flag says.
        if (!Utils.isSetGid() || PreferenceUtil.getInt("SP_IS_FB") > 0) {
            initFbSdk();
        }
        Tracker.getInstance().startWithAppGuid(this, "YOUR_KOCHAVA_APP_GUID");
        CrashHandler.getInstance().init(this);
        BaseObserver.initErrorMsgConverter((code, errorMsg, serviceError) -> {
            ErrorMsgBean errorMsgBean = new ErrorMsgBean();
            errorMsgBean.setErrorCode(code);
            errorMsgBean.setErrorMsg(errorMsg);
            errorMsgBean.setServiceError(serviceError);
            // Code -100 is flagged as special and forces a logout that is not marked as a kick by
            // another client; every other code is only wrapped and returned.
            if (code == -100) {
                errorMsgBean.setSpecial(true);
                loginOut(false);
            }
            return errorMsgBean;
        });
        // getProcessName() returns null when the process list is unavailable or has no entry for
        // this pid, and then the open/close logger is not registered.
        String processName = getProcessName(this);
        if (processName != null && processName.equals(BuildConfig.APPLICATION_ID)) {
            registerActivityLifecycleCallbacks(AppForeBackStatusCallback.getInstance());
        }
        Utils.updateI18(this);
        AdFactory.adInit(this, "YOUR_AD_APP_ID");
        AdFactory.registerLifecycle(this);
        this.mHandler.postDelayed(() -> {
            Utils.sendFbLogTo2D();
            Utils.sendFbLogTo7D();
        }, 2000L);
        registerActivityLifecycleCallbacks(this);
    }

    private void initFbSdk() {
        try {
            FacebookSdk.sdkInitialize(this);
        } catch (Exception e) {
            LogUtils.e("FacebookSdk", "Failed to auto initialize the facebook SDK!");
        }
    }

    /**
     * Matches this process's pid against the running app processes; a secondary process whose name
     * differs from the application id fails the check in onCreate().
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override // com.weldator.dwewq.baseModule.BaseApplication
    public String getAppFileName() {
        return "huayan";
    }

    /**
     * User data is cleared first, then every tracked activity is finished, then MainAct starts in
     * a fresh task; an exception stops the sequence at that step and is only printed.
     */
    public static void loginOut(boolean kickedByOtherClient) {
        try {
            Utils.clearUserData();
            ActivityManagerUtils.getActivityManager().finishAllActivity();
            Intent intent = new Intent(context, MainAct.class);
            // NEW_TASK is needed because context is the application, not an activity; CLEAR_TASK
            // drops whatever remains in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("logout", kickedByOtherClient);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.content.ContextWrapper
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, ahead of onCreate(), so classes in
        // secondary dex files can load during startup.
        MultiDex.install(this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(@NonNull Activity activity) {
        this.foregroundActivities++;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(@NonNull Activity activity) {
        this.foregroundActivities--;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(@NonNull Activity activity) {
        this.isChangingConfiguration = activity.isChangingConfigurations();
    }

    /**
     * For example, one resumed activity and a last stop that was not a configuration change give
     * true; zero resumed activities always give false.
     */
    public boolean isAppForeground() {
        return this.foregroundActivities > 0 && !this.isChangingConfiguration;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
