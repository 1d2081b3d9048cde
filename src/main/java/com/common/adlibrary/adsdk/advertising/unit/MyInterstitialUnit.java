/*
 * Shows a full-screen interstitial from a local layout, added as a window over the activity.
 * adLoad reports success immediately and records the time in AdFactory. adShow adds the myfull
 * overlay through the WindowManager and counts down adKeepTime. Only after the countdown can the
 * close view remove the overlay and reset the position. AdFactory's full-ad-showing flag is set on
 * show and cleared either on close or when the showing activity is destroyed.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

public class MyInterstitialUnit extends AdUnit {

  /**
   * Milliseconds the overlay must stay before it can be closed; 3000 unless changed.
   */
  private int adKeepTime = 3000;

  public void setAdKeepTime(int adKeepTime) {
    this.adKeepTime = adKeepTime;
  }

  /**
   * Leaves the position unset and keeps the 3000 ms default.
   */
  public MyInterstitialUnit() {}

  public MyInterstitialUnit(AdPosition adPosition, String adid1, String adid2, String adid3) {
    super(adPosition, adid1, adid2, adid3);
    // open_full keeps 3000 ms, reader_full waits 5000 ms, and any other code keeps the default.
    switch (adPosition.getAdPositionCode()) {
      case "open_full":
        setAdKeepTime(3000);
        break;
      case "reader_full":
        setAdKeepTime(5000);
        break;
      default:
    }
  }

  @Override
  public void adLoad(final Activity activity, final View view) {
    super.adLoad(activity, view);
    onAdLoaded();
    // The load time is stored as a success time under this position's code.
    AdFactory.setLoadTime4Succeed(System.currentTimeMillis(), getPosition().getAdPositionCode());
    clear(view);
    String position = super.getPosition().getAdPositionCode();
    getPosition().showToast4Debug(position + "\t" + getName() + "开始加载");
  }

  @SuppressLint("WrongConstant")
  @Override
  public void adShow(Activity activity, View view) {
    // A second show of the same unit does nothing.
    if (super.hasAdShown()) return;

    super.adShow(activity, view);
    String position = super.getPosition().getAdPositionCode();
    WindowManager windowMgr = activity.getWindowManager();

    final View fullAdView = LayoutInflater.from(activity).inflate(R.layout.myfull, null);
    final View mainRoot = fullAdView.findViewById(R.id.main_root);
    final TextView closeView = fullAdView.findViewById(R.id.splashClose);
    closeView.setOnClickListener(
        v -> {
          // Taps only close the overlay once onFinish has blanked the text; during the countdown
          // the label is not empty. Closing resets the status to -1 and the success time to 0.
          if (closeView.getText().equals("")) {
            AdFactory.setIsFullAdShowing(false);
            getPosition().setAdStatus(-1);
            AdFactory.setLoadTime4Succeed(0L, position);
            mainRoot.setVisibility(View.GONE);
            windowMgr.removeView(fullAdView);
          }
        });
    mainRoot.setVisibility(View.VISIBLE);
    // Ticks every 1000 ms. The label uses millisUntilFinished / 1000 + 1 so that it rounds up and
    // never shows 0; for example, 4998 ms shows 5 and 999 ms shows 1.
    final CountDownTimer timer = new CountDownTimer(adKeepTime, 1000) {
      @SuppressLint("SetTextI18n")
      @Override
      public void onTick(long millisUntilFinished) {
        closeView.setText("倒计时" + (millisUntilFinished / 1000 + 1) + "秒");
      }

      @Override
      public void onFinish() {
        // The empty text is the signal the close listener checks for.
        closeView.setText("");
        closeView.setBackgroundResource(R.drawable.closeadimg);
      }
    }.start();

    WindowManager.LayoutParams lp =
        new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            0,
            0,
            PixelFormat.TRANSLUCENT);
    // FLAG_NOT_TOUCH_MODAL lets touches outside this window's bounds reach the windows behind it.
    lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    lp.type = 1024;
    lp.gravity = Gravity.CENTER;
    windowMgr.addView(fullAdView, lp);
    // An overlay still up when its activity is destroyed is taken down with its timer, and the
    // showing flag is cleared.
    activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityDestroyed(Activity destroyed) {
        // Callbacks arrive for every activity in the app, so only the one that showed the overlay
        // counts, and the listener removes itself so that it runs once.
        if (destroyed != activity) return;
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        timer.cancel();
        // A parent means the close button has not already removed the overlay; removeViewImmediate
        // takes it down synchronously.
        if (fullAdView.getParent() != null) {
          windowMgr.removeViewImmediate(fullAdView);
          AdFactory.setIsFullAdShowing(false);
        }
      }

      @Override
      public void onActivityCreated(Activity created, Bundle bundle) {}

      @Override
      public void onActivityStarted(Activity started) {}

      @Override
      public void onActivityResumed(Activity resumed) {}

      @Override
      public void onActivityPaused(Activity paused) {}

      @Override
      public void onActivityStopped(Activity stopped) {}

      @Override
      public void onActivitySaveInstanceState(Activity saved, Bundle bundle) {}
    });

    // The showing flag and success time are set only after the window has been added.
    AdFactory.setIsFullAdShowing(true);
    AdFactory.setLoadTime4Succeed(System.currentTimeMillis(), position);
    getPosition()
        .showToast4Debug(
            position + "\t" + getName() + "加载&展示 成功！");
  }

  @Override
  public boolean isReadyToShow() {
    return super.isAdLoaded() && !super.hasAdShown();
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();
  }

  @Override
  public void onAdError(String msg) {
    super.onAdError(msg);
  }

  /**
   * Only the base cleanup runs; an overlay that is already shown is left to its own close and
   * lifecycle handling.
   */
  @Override
  public void clear(View view) {
    try {
      super.clear(view);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getName() {
    return "MyInterstitial";
  }
}
