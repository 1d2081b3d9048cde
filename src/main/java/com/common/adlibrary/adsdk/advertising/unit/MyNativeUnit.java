/*
 * Shows a local native layout in a FrameLayout host without any network request. adLoad reports
 * success and empties the host. When immediate show is set, it calls adShow, which inflates
 * mynativelayout and adds it at a height of 250 dp.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

public class MyNativeUnit extends AdUnit {

  public MyNativeUnit() {}

  public MyNativeUnit(AdPosition adPosition, String adid1, String adid2, String adid3) {
    super(adPosition, adid1, adid2, adid3);
  }

  @Override
  public void adLoad(final Activity activity, final View view) {
    super.adLoad(activity, view);
    onAdLoaded();
    clear(view);
    if (isImmediatelyShow()) {
      adShow(activity, view);
    }
  }

  @Override
  public void adShow(Activity activity, View view) {
    // Once the base class has recorded a show, later calls do nothing.
    if (super.hasAdShown()) return;

    super.adShow(activity, view);
    View myNativeLayout =
        LayoutInflater.from(activity).inflate(R.layout.mynativelayout, null);
    // The host is made visible and emptied before the new layout is added, so repeated shows never
    // stack layouts.
    view.setVisibility(View.VISIBLE);
    ((FrameLayout) view).removeAllViews();
    ((FrameLayout) view)
        .addView(
            myNativeLayout,
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (250
                    * Resources.getSystem().getDisplayMetrics().density)));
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
    return "MyNative";
  }
}
