/*
 * Shows a local banner layout without any network request. adLoad reports success at once, empties
 * the host FrameLayout, adds mybannerlayout and calls adShow, so loading and showing happen in a
 * single call.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

public class MyBannerUnit extends AdUnit {

  public MyBannerUnit(
      AdPosition adPosition, String adid1, String adid2, String adid3) {
    super(adPosition, adid1, adid2, adid3);
  }

  @Override
  public void adLoad(final Activity activity, final View view) {
    super.adLoad(activity, view);
    // Success is reported before the content is added, because there is nothing that can fail to
    // load.
    onAdLoaded();
    clear(view);
    ((FrameLayout)view).addView(
        LayoutInflater.from(activity).inflate(R.layout.mybannerlayout, null));
    adShow(activity, view);
  }

  @Override
  public void adShow(Activity activity, View view) {
    super.adShow(activity, view);
  }

  @Override
  public boolean isReadyToShow() {
    // Readiness depends only on the base class's loaded and shown flags.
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

  @Override
  public void clear(View view) {
    try {
      super.clear(view);
      if (view != null) {
        ((FrameLayout) view).removeAllViews();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getName() {
    return "MyBannerAd";
  }
}
