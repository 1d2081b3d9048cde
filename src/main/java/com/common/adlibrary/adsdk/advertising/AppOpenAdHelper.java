/*
 * Drives a single app-open ad position. checkAndCreateAdPosition creates it from the
 * "adJsonAppOpen" key, loadAdData starts loading, and showAd displays it once isReadyToShow is
 * true, so calls are expected in that order. Every one of those entry points first runs
 * notQualified, which blocks members, finishing or destroyed activities, and devices whose stored
 * settings fail its thresholds. A main-thread Handler runs caller tasks and the removal of the
 * splash overlay, and clearAd cancels all of them and drops the ad position.
 */
package com.common.adlibrary.adsdk.advertising;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.SharedPreUtils;

import java.util.Objects;

public class AppOpenAdHelper {

    private AdPosition adPosAppOpen = null;
    private String adPositionKey = "";
    private final String SPLASH_TAG = this.getClass().getSimpleName() + "splashTag";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isMember = false;      //App是否是会员
    private AppOpenAdHelper() {
    }

    /**
     * The holder class builds the instance on first access, so all callers share one helper.
     */
    public static AppOpenAdHelper inst() {
        return AppOpenAdHelper.InnerSingleHolder.instance;
    }

    public void checkAndCreateAdPosition(Activity activity) {
        if(notQualified(activity)) {
            return;
        }
        // Recreates the position only when none exists or the key differs, so repeated calls reuse
        // the one already loaded.
        if (adPosAppOpen == null || !Objects.equals(adPositionKey,"adJsonAppOpen")) {
            adPositionKey = "adJsonAppOpen";
            adPosAppOpen = AdFactory.getInstance(activity, adPositionKey);
        }

    }

    public void loadAdData(Activity activity) {
        if(notQualified(activity)) {
            return;
        }
        if (adPosAppOpen == null ||activity.isFinishing() || activity.isDestroyed()) return;
        adPosAppOpen.adLoad(activity, null);
    }

    public void showAd(Activity activity) {
        if(notQualified(activity)) {
            return;
        }
        try {
            if (adPosAppOpen == null) {
                return;
            }
            // Skips without showing anything when the ad has not finished loading.
            if (adPosAppOpen.isReadyToShow()) {
                adPosAppOpen.adShow(activity, null);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * 添加一个全屏View，用于屏蔽用户的各种点击；此view在长延时后被移除
     *
     * @param activity      当前Activity
     * @param todo          延时后执行的任务
     * @param loadAdDelay   执行任务的延时
     */
    public void addSplashView(Activity activity, Runnable todo, long loadAdDelay) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            ImageView view = new ImageView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setTag(SPLASH_TAG);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The stored int picks the image: 1 chooses img_splash1, and any other value chooses
            // img_splash2.
            if(SharedPreUtils.getInstance(activity).getInt("shared_read_convert_type", 0) == 1){
                view.setImageResource(R.mipmap.img_splash1);
            }else{
                view.setImageResource(R.mipmap.img_splash2);
            }

            decorView.addView(view);
            // The task and the 1850 ms removal are scheduled independently; a task delay longer
            // than 1850 ms fires after the overlay is gone.
            postDelayed(todo, loadAdDelay);
            removeSplashView(activity,true);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 移除遮罩View
     *
     * @param longDelay         是否长延时（1850ms，否则10ms）
     */
    public void removeSplashView(Activity activity, boolean longDelay) {
        // Looks the overlay up by its tag, so only the view added by addSplashView is removed, and
        // nothing happens if it is already gone.
        mHandler.postDelayed(() -> {
            try {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                View view = decorView.findViewWithTag(SPLASH_TAG);
                if (view != null) {
                    decorView.removeView(view);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }, longDelay ? 1850 : 10);
    }



    public void postDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    public void clearAd() {
        try {
            if (adPosAppOpen != null) {
                adPosAppOpen.clear();
                adPosAppOpen = null;
            }
            // Removing all callbacks also cancels any pending task from addSplashView and any
            // scheduled overlay removal.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True blocks ads. The "qianbashi" value defaults to 1 and must exceed 4 when
     * AdFactory.isCPhone is set, or 40 otherwise; for example, a stored 30 on a device where
     * isCPhone is false blocks ads. A stored "paidIsNull" of true also blocks them.
     */
    private boolean notQualified(Activity activity) {
        return isMember || activity == null || activity.isFinishing() || activity.isDestroyed()
                || SharedPreUtils.getInstance(activity).getInt("qianbashi", 1) <=
                (AdFactory.isCPhone ? 4 : 40)
                || SharedPreUtils.getInstance(activity).getBoolean("paidIsNull", false);
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    private void showToast(Activity activity, String s) {

    }

    public static class InnerSingleHolder {
        public static final AppOpenAdHelper instance = new AppOpenAdHelper();
    }
}
