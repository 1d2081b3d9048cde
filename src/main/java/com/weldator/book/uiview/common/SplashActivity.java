/*
 * Launch screen that shows a splash image, asks for storage and phone permissions, and then routes
 * to either the gender guide or the main screen. hasPer runs only after the permissions are
 * granted; it sets up paths, starts a countdown, and begins ad config sync and ad loading. The
 * countdown and the skip button both end in toMainActivity. That method picks GenGuidAct when no
 * gender choice is stored and MainAct otherwise. Pausing after permission is granted cancels the
 * countdown and finishes the activity.
 */
package com.weldator.book.uiview.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.weldator.book.App;
import com.weldator.book.R;
import com.weldator.book.bkreader.SharedPreUtil;
import com.weldator.book.bkreader.bean.BookRecordBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.baseModule.BaseActivity;
import com.weldator.dwewq.utils.LogUtils;
import com.weldator.dwewq.utils.PathUtils;
import com.weldator.dwewq.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    public static final int SPLASH_SHOW_TIME_TICK = 1000;
    public static final int SPLASH_SHOW_TIME_ERROR = 100;
    /**
     * Base display time in ms; each timer round lasts mShowTime plus SPLASH_SHOW_TIME_ERROR, so
     * 2400 + 100 = 2500 ms.
     */
    private int mShowTime = 2400;
    private CountDownTimer mCountDownTimer;
    private Context context;
    private boolean isHavePermission;
    /**
     * Counts countdown restarts spent waiting for the splash ad; onFinish caps it at 3.
     */
    private int retryTimes = 0;
    private boolean isPause = false;

    String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.com_page3_splash_activity;
    }

    @Override
    public void processLogic() {
        context = this;

        // A stored shared_read_convert_type of 1 selects the first splash drawable. Any other
        // value, including the default 0, selects the second.
        int type = SharedPreUtil.getInstance().getInt("shared_read_convert_type", 0);
        if (type == 1) {
            ((ImageView) findViewById(R.id.iv_splash)).setImageResource(R.drawable.jian_splash1);
        } else {
            ((ImageView) findViewById(R.id.iv_splash)).setImageResource(R.drawable.jianfan_splash2);
        }
        findViewById(R.id.ll_skip).setOnClickListener(this);
        // Request code 10001 matches the @AfterPermissionGranted annotation on hasPer, so
        // EasyPermissions calls hasPer once all three permissions are held.
        EasyPermissions.requestPermissions(this, "需要存储和电话权限", 10001, requiredPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what lets it call the annotated hasPer.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(10001)
    private void hasPer() {
        isHavePermission = true;
        main();
    }

    /**
     * The countdown starts before initAd, so time spent in ad setup counts toward the display
     * time.
     */
    private void main() {
        PathUtils.initPath(App.getInstance().getAppFileName());
        executeCountDownTimer();
        initAd();
    }

    /**
     * Each step has its own try/catch, so a failed config sync still lets the splash ad load be
     * tried. The ad is kept in the static Utils.splashAd, which the countdown checks for
     * readiness.
     */
    private void initAd() {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("uuid", Utils.getUUID());
            params.put("channel", "store");
            params.put("vs", Build.VERSION.RELEASE + "");
            params.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("pbv", "v" + PhoneUtils.getAppVersionName());
            params.put("os", "Android");
            params.put("mf", Build.BRAND);//manufacturer
            params.put("app", "KYReader");
            params.put("ml", Build.MODEL);
            AdFactory.syncAdConfig(System.getProperty("app.server", "https://api.reader.example"), this, "KYReader", getPackageName(), Utils.getNsc(), Utils.getNci(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The splash ad is requested only when Utils.getNowReadChapter() is above -40.
            // Otherwise Utils.splashAd keeps whatever value it already had.
            if (Utils.getNowReadChapter() > -40) {
                Utils.splashAd = AdFactory.getInstance(this, "adjsonOpenFull");
                if (Utils.splashAd != null) {
                    Utils.splashAd.adLoad(this, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void executeCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(mShowTime + SPLASH_SHOW_TIME_ERROR, SPLASH_SHOW_TIME_TICK) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    // If the ad exists but is not ready, the timer is rebuilt and restarted at
                    // most 3 times. With 2500 ms rounds, the screen waits up to 4 × 2500 = 10000
                    // ms before navigating. A null ad, a ready ad or used-up retries go straight
                    // to navigation.
                    if (Utils.splashAd != null && !Utils.splashAd.isReadyToShow() && retryTimes < 3) {
                        // The field must be nulled because executeCountDownTimer builds a new
                        // timer only when the field is null.
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                        retryTimes = retryTimes + 1;
                        executeCountDownTimer();
                        //重新再次再次
                    } else {
                        toMainActivity("");
                    }
                }
            };
        }
        mCountDownTimer.start();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        hasPer();
    }


    private void toMainActivity(String url) {
        // Navigation is posted to the current thread's Handler instead of running inline, so it
        // happens after the calling callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }

                // With no stored gender choice, the user goes to GenGuidAct, which computes its
                // own start tab. Otherwise MainAct gets mainPos from getMainActPos. Both paths
                // pass the link extra and finish this activity.
                if (!Utils.isSetGid()) {
                    Intent intent = new Intent(context, GenGuidAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("link", url);
                    startActivity(intent);
                    SplashActivity.this.finish();
                } else {
                    Intent intent = new Intent(context, MainAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("link", url);
                    intent.putExtra("mainPos", getMainActPos());
                    startActivity(intent);
                    SplashActivity.this.finish();
                }


            }
        });
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_skip) {
            //跳转首页
            if (null != mCountDownTimer) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            toMainActivity("");
        }
    }

    /**
     * Same rule as GenGuidAct.getMainActPos: 0 when any collected book has a matching record with
     * progress of at least 0.005, such as "0.5"; 1 otherwise, including when either list is null.
     */
    private int getMainActPos() {
        try {
            List<CollBookBean> collBookBeanList = BookRepository.getInstance().getCollBooks();
            List<BookRecordBean> bookRecordBeanList = BookRepository.getInstance().getBookRecordList();
            if (collBookBeanList != null && bookRecordBeanList != null) {
                for (int i = 0; i < collBookBeanList.size(); i++) {
                    String bookId = collBookBeanList.get(i).get_id();
                    for (int p = 0; p < bookRecordBeanList.size(); p++) {
                        try {
                            if (bookId.equals(bookRecordBeanList.get(p).getBookId())) {
                                float progress = Float.parseFloat(bookRecordBeanList.get(p).getProgress());
                                LogUtils.e("=======progress=====" + progress);
                                if (progress >= 0.005f) {
                                    return 0;
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Before permission is granted, pausing (for example while the permission dialog is
        // showing) only sets isPause. After that, leaving the screen cancels the countdown and
        // finishes the activity.
        if (isHavePermission) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            finish();
        }
    }
}
