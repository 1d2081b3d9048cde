/*
 * Collects display and window facts for an activity into the user record. It first reads the
 * resource configuration and metrics. When a Display can be found, it adds per-display metrics,
 * sizes, refresh rate, HDR capabilities and mode. It then reads the display cutout, and on newer
 * API levels the window bounds and the inset type masks. Each step writes only its own fields and
 * skips silently when its source is unavailable, so on older devices or before the window is
 * attached several fields stay unset.
 */
package com.common.insight.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.common.insight.bean.UserInfoConfigurationData;
import com.common.insight.bean.UserInfoData;
import com.common.insight.bean.UserInfoDisplayCutoutData;
import com.common.insight.bean.UserInfoDisplayMetricsData;
import com.common.insight.bean.UserInfoHdrCapabilitiesData;
import com.common.insight.bean.UserInfoModeData;
import com.common.insight.bean.UserInfoPointData;

/**
 * @Description 获取有关屏幕的相关信息
 */
public class ScreenInfoUtil {

    public static ScreenInfoUtil screenInfoUtil = new ScreenInfoUtil();

    /**
     * 获取 DisplayMetrics 中的 数据
     *
     * @param mActivity    mActivity
     * @param userInfoData 最终存储信息的对象，通过它完成信息传递
     */
    public void getScreenConfigInfo(Activity mActivity, UserInfoData userInfoData) {
        Resources resources = mActivity.getResources();

        //返回当前用户配置相关的数据
        Configuration configuration = resources.getConfiguration();
        userInfoData.getConfiguration = new UserInfoConfigurationData(configuration);


        //可能为空值
        Display display;

        // Activity.getDisplay exists from API 30; below that the display comes from the decor
        // view, which returns null until the view is attached to a window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = mActivity.getDisplay();
        } else {
            display = mActivity.getWindow().getDecorView().getDisplay();
        }

        // Metrics taken from the resources follow the app's configuration and are recorded on
        // every call, while the Display metrics below need a non-null display.
        userInfoData.getDisplayMetrics = new UserInfoDisplayMetricsData(resources.getDisplayMetrics());

        // With no display, every field in this block keeps its previous value.
        if (display != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            userInfoData.getMetrics = new UserInfoDisplayMetricsData(displayMetrics);

            //应用可用区域的尺寸，不包含系统装饰（如导航栏）
            Point point = new Point();
            display.getSize(point);
            userInfoData.getSize = new UserInfoPointData(point);

            //屏幕的真实尺寸，包含系统装饰
            Point realPoint = new Point();
            display.getRealSize(realPoint);
            userInfoData.getRealSize = new UserInfoPointData(realPoint);


            userInfoData.getRefreshRate = display.getRefreshRate();

            userInfoData.getWidth = display.getWidth();

            userInfoData.getHeight = display.getHeight();

            userInfoData.getHdrCapabilities = new UserInfoHdrCapabilitiesData(display.getHdrCapabilities());

            userInfoData.getMode = new UserInfoModeData(display.getMode());


        }


        //DisplayCutout 从 API 28 开始提供，先从 RootWindowInsets 获取
        DisplayCutout displayCutout = null;
        // The cutout is sought in up to three places, and each later source is tried only while
        // the earlier ones gave null; root insets are null before the view is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (mActivity.getWindow().getDecorView().getRootWindowInsets() != null) {
                displayCutout = mActivity.getWindow().getDecorView()
                        .getRootWindowInsets().getDisplayCutout();
            }
        }


        //没有获取到时，API 29 起可以从 Display 获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (displayCutout == null && display != null) {
                displayCutout = display.getCutout();
            }
        }
        //仍未获取到时，再次尝试从 WindowInsets 获取
        WindowInsets windowInsets = mActivity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            if (displayCutout == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    displayCutout = windowInsets.getDisplayCutout();
                }
            }
        }

        //如果获取到了，将其设置上去
        if (displayCutout != null) {
            // When no cutout is found, getDisplayCutout is left as it was, not cleared.
            userInfoData.getDisplayCutout = new UserInfoDisplayCutoutData(displayCutout);
        }


        //API 30 起可以获取当前窗口的范围
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // These are the bounds of the current window in pixels, which can be smaller than the
            // display, for example in split-screen.
            userInfoData.windowMetrics_getBounds = mActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
        }


        //API 34 起记录 WindowInsets.Type 各类型的值

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // These are the platform's bit-mask constants for each inset type, not measured insets
            // of this window, so they do not depend on the activity.
            userInfoData.WindowInsets$Type_systemOverlays = WindowInsets.Type.systemOverlays();

            userInfoData.WindowInsets$Type_tappableElement = WindowInsets.Type.tappableElement();

            userInfoData.WindowInsets$Type_systemGestures = WindowInsets.Type.systemGestures();

            userInfoData.WindowInsets$Type_systemBars = WindowInsets.Type.systemBars();

            userInfoData.WindowInsets$Type_navigationBars = WindowInsets.Type.navigationBars();

            userInfoData.WindowInsets$Type_mandatorySystemGestures = WindowInsets.Type.mandatorySystemGestures();

            userInfoData.WindowInsets$Type_statusBars = WindowInsets.Type.statusBars();

            userInfoData.WindowInsets$Type_captionBar = WindowInsets.Type.captionBar();

            userInfoData.WindowInsets$Type_ime = WindowInsets.Type.ime();

            userInfoData.WindowInsets$Type_displayCutout = WindowInsets.Type.displayCutout();

        }


    }


}
