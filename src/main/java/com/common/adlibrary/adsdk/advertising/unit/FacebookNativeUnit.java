/*
 * Loads one Facebook Audience Network native ad into a FrameLayout host and displays it when
 * asked. adLoad clears earlier state and starts a NativeAd request. The listener's onAdLoaded
 * inflates native_ad_unit, adds the AdOptionsView, and fills and registers the views through
 * inflateAd. It then either shows the ad at once or only reports the load to the base AdUnit.
 * adShow later attaches the prepared layout, and clicks are logged through AdProtector, which may
 * also clear the ad or restart the app. The nativeAd field is shared by requests and callbacks, so
 * callbacks compare it with the ad they receive to ignore replaced requests.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeUnit extends AdUnit {

  static String TAG = "fbnativie   ";
  /**
   * Inflated in onAdLoaded and attached by adShow; while it is null, adShow adds nothing to the
   * host.
   */
  View fbnativeLayout;
  /**
   * The request this unit currently owns: replaced on each load, nulled on error or clear, and
   * compared by identity inside the listener callbacks.
   */
  @Nullable private NativeAd nativeAd = null;

  /**
   * Media view of the most recently rendered ad, kept so clear can destroy it.
   */
  private MediaView nativeAdMedia;
  @Nullable private NativeAdLayout nativeAdLayout;
  @Nullable private LinearLayout adChoicesContainer;
  @Nullable private AdOptionsView adOptionsView;
  private int mAdBackgroundColor;
  private int mTitleColor;
  private int mContentColor;
  private int mCtaTextColor;
  private int mCtaBgColor;
  /**
   * ARGB ints whose 0xff top byte makes them fully opaque.
   */
  private static final int COLOR_DARK_GRAY = 0xff4e5665;
  private static final int COLOR_LIGHT_GRAY = 0xff90949c;
  private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;

  public FacebookNativeUnit(
      AdPosition adPosition, String adid1, String adid2, String adid3) {
    super(adPosition, adid1, adid2, adid3);
  }

  private boolean isload = false;

  @Override
  public void adLoad(final Activity activity, final View view) {
    super.adLoad(activity, view);
    // Destroying the previous ad first means its late callbacks no longer match the nativeAd
    // field.
    clear(view);
    mAdBackgroundColor = Color.WHITE;
    mTitleColor = COLOR_DARK_GRAY;
    mCtaTextColor = COLOR_CTA_BLUE_BG;
    mContentColor = COLOR_LIGHT_GRAY;
    mCtaBgColor = Color.WHITE;
    // For the reader_native position the host stays GONE while loading and only becomes visible in
    // adShow.
    if (super.getPosition().getAdPositionCode().equals("reader_native")) {
      view.setVisibility(View.GONE);
    }

    isload = false;
    // Only the first ad id is used for the request.
    loadNativeAd(activity, view, super.getAdid1());
  }

  @Override
  public void adShow(Activity activity, View view) {
    // Once the base class has recorded a show, further calls do nothing.
    if (super.hasAdShown()) return;

    super.adShow(activity, view);
    // Without a live ad (never loaded, failed or cleared) the host is left as it is.
    if (nativeAd == null) {
      return;
    }
    view.setVisibility(View.VISIBLE);
    ((FrameLayout) view).removeAllViews();
    FrameLayout frameLayout = (FrameLayout) view;
    frameLayout.setBackgroundColor(
        activity.getResources().getColor(R.color.yellow_hot_word));
    // The slot height is 250 dp converted to pixels with the system density, so a density of 2.0
    // gives 500 px.
    if (fbnativeLayout != null) {
      frameLayout.addView(
          fbnativeLayout,
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              (int) (250
                  * Resources.getSystem().getDisplayMetrics().density)));
    }
  }

  @Override
  public boolean isReadyToShow() {
    // Needs a live nativeAd as well as the base flags, so an error or clear makes this false even
    // after a recorded load.
    return super.isAdLoaded() && !super.hasAdShown() && nativeAd != null;
  }

  private void loadNativeAd(Activity activity, View view, String adid1) {
    // Assigning the field before loading makes callbacks from any earlier NativeAd fail the
    // identity checks below.
    nativeAd = new NativeAd(activity, adid1);
    nativeAd.loadAd(
        nativeAd
            .buildLoadAdConfig()
            .withAdListener(
                new NativeAdListener() {

                  @Override
                  public void onMediaDownloaded(Ad ad) {}

                  @Override
                  public void onError(Ad ad, AdError adError) {
                    // Destroying and nulling the ad makes isReadyToShow false and makes adShow
                    // return early. An error of an older, replaced ad leaves the current one
                    // alone. Any exception is swallowed so the error is still reported.
                    isload = false;
                    try {
                      if (nativeAd != null && nativeAd == ad) {
                        nativeAd.destroy();
                        nativeAd = null;
                        if (view != null) {
                          ((FrameLayout) view).removeAllViews();
                          if (FacebookNativeUnit.super.getPosition().getAdPositionCode().equals("reader_native")) {
                            view.setVisibility(View.GONE);
                          }
                        }
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    onAdError("");
                  }

                  @Override
                  public void onAdLoaded(Ad ad) {
                    isload = true;
                    // A load belonging to a replaced request is reported as an error, so the base
                    // class never counts a stale ad as loaded.
                    if (nativeAd == null || nativeAd != ad) {
                      onAdError("");
                      return;
                    }
                    // If the SDK does not confirm the ad is loaded, the method returns without
                    // reporting either outcome.
                    if (nativeAd == null
                        || !nativeAd.isAdLoaded()) {
                      return;
                    }
                    //添加 广告资源
                    ((FrameLayout) view).removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    fbnativeLayout = inflater.inflate(R.layout.native_ad_unit, null);
                    nativeAdLayout =
                        fbnativeLayout.findViewById(R.id.native_ad_unit);
                    adChoicesContainer =
                        fbnativeLayout.findViewById(R.id.ad_choices_container);

                    if (nativeAd == null || nativeAd != ad)
                      return;

                    // A layout without the native_ad_unit view stops rendering without reporting
                    // anything.
                    if (nativeAdLayout == null) return;

                    // An invalidated ad must not be rendered. The load is reported as an error.
                    if (nativeAd == null || !nativeAd.isAdLoaded() || nativeAd.isAdInvalidated()) {
                      LogUtils.e("Ad is not loaded or invalidated.");
                      onAdError("");
                      return;
                    }

                    // Detaches views from any earlier registration before inflateAd registers the
                    // new ones.
                    nativeAd.unregisterView();

                    // Add the AdOptionsView
                    if (adChoicesContainer != null) {
                      // The options view is tied to both the ad and the layout, and is placed
                      // first in the emptied container.
                      adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
                      adChoicesContainer.removeAllViews();
                      adChoicesContainer.addView(adOptionsView, 0);
                    }

                    inflateAd(nativeAd, nativeAdLayout);

                    // With immediate show, adShow runs before the base class is told about the
                    // load.
                    if (isImmediatelyShow()) {
                      isload = true;
                      adShow(activity, view);
                    }
                    FacebookNativeUnit.this.onAdLoaded();
                  }

                  @RequiresApi(api = Build.VERSION_CODES.M)
                  @Override
                  public void onAdClicked(Ad ad) {
                    // Every click is sent to the click log, but it is only stored as a click
                    // record when the unit is set to record clicks.
                    AdProtector.sendClickLog(
                        activity,
                        FacebookNativeUnit.super.getPosition().getImpId(),
                        "Native",
                        "Facebook",
                        FacebookNativeUnit.super.getPosition().getAdPositionCode(),
                        getAdid1());

                    if (FacebookNativeUnit.super.isWillRecordClick()) {
                      AdProtector.addClickRecord(
                          activity,
                          FacebookNativeUnit.super.getPosition().getImpId(),
                          "Native",
                          "Facebook",
                          FacebookNativeUnit.super.getPosition().getAdPositionCode());
                    }

                    // While AdProtector is punishing and this unit is marked removable, the ad is
                    // cleared straight after the click.
                    if (AdProtector.isPunishing()
                        && FacebookNativeUnit.super.isWillRemove()) {
                      clear(view);
                    }

                    // When the click shutdown check returns true, every activity of the task is
                    // finished, the launch intent is scheduled once through AlarmManager for the
                    // current time, and the process exits, so the app starts again from its
                    // launcher activity.
                    if (AdProtector.checkShutdown(
                        activity,
                        FacebookNativeUnit.super.getPosition().getImpId(),
                        "Native",
                        FacebookNativeUnit.super.getClickShutdown())) {
                      activity.finishAffinity();

                      Intent intent =
                          activity.getBaseContext()
                              .getPackageManager()
                              .getLaunchIntentForPackage(
                                  activity.getBaseContext().getPackageName());
                      PendingIntent pendingIntent =
                          PendingIntent.getActivity(
                              activity,
                              0,
                              intent,
                              PendingIntent.FLAG_IMMUTABLE
                                  | PendingIntent.FLAG_ONE_SHOT);
                      AlarmManager alarmManager =
                          (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                      alarmManager.set(
                          AlarmManager.RTC,
                          System.currentTimeMillis(),
                          pendingIntent);
                      System.exit(0);
                    }
                  }

                  @Override
                  public void onLoggingImpression(Ad ad) {
                  }
                })
            .build());
  }

  /**
   * The call-to-action button is made INVISIBLE rather than GONE when there is none, so the layout
   * keeps its space. Only the media view and the button are registered as clickable, and the icon
   * is passed separately. Registration uses the nativeAdLayout field, which onAdLoaded also passes
   * in as adView. Component tags let the SDK recognise each view's role.
   */
  private void inflateAd(NativeAd nativeAd, View adView) {

    MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

    // Stored in the field so clear can destroy it later.
    nativeAdMedia = adView.findViewById(R.id.native_ad_media);
    nativeAdMedia.setListener(getMediaViewListener());

    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
    nativeAdCallToAction.setVisibility(
        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdTitle.setText(nativeAd.getAdvertiserName());
    nativeAdBody.setText(nativeAd.getAdBodyText());
    // The sponsored label comes from a fixed string resource, not from the ad.
    sponsoredLabel.setText(R.string.sponsored);

    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdMedia);
    clickableViews.add(nativeAdCallToAction);

    nativeAd.registerViewForInteraction(
        nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);

    NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
    NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
    NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
    NativeAdBase.NativeComponentTag.tagView(
        nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
    NativeAdBase.NativeComponentTag.tagView(
        nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
  }

  /**
   * Creates a new listener on each call, which only writes media playback events to the log.
   */
  private static MediaViewListener getMediaViewListener() {
    return new MediaViewListener() {
      @Override
      public void onVolumeChange(MediaView mediaView, float volume) {
        Log.i(TAG, "MediaViewEvent: Volume " + volume);
      }

      @Override
      public void onPause(MediaView mediaView) {
        Log.i(TAG, "MediaViewEvent: Paused");
      }

      @Override
      public void onPlay(MediaView mediaView) {
        Log.i(TAG, "MediaViewEvent: Play");
      }

      @Override
      public void onFullscreenBackground(MediaView mediaView) {
        Log.i(TAG, "MediaViewEvent: FullscreenBackground");
      }

      @Override
      public void onFullscreenForeground(MediaView mediaView) {
        Log.i(TAG, "MediaViewEvent: FullscreenForeground");
      }

      @Override
      public void onExitFullscreen(MediaView mediaView) {
        Log.i(TAG, "MediaViewEvent: ExitFullscreen");
      }

      @Override
      public void onEnterFullscreen(MediaView mediaView) {
        Log.i(TAG, "MediaViewEvent: EnterFullscreen");
      }

      @Override
      public void onComplete(MediaView mediaView) {
        Log.i(TAG, "MediaViewEvent: Completed");
      }
    };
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
   * Runs the base cleanup, destroys the media view, then unregisters and destroys the ad, nulls
   * the field and empties the host. Exceptions are printed instead of thrown, so adLoad can always
   * call this first. The host is only emptied when an ad existed.
   */
  @Override
  public void clear(View view) {
    try {
      super.clear(view);
      if (nativeAdMedia != null) {
        nativeAdMedia.destroy();
      }
      if (nativeAd != null) {
        nativeAd.unregisterView();
        nativeAd.destroy();
      }
      if (nativeAd != null) {
        nativeAd.destroy();
        nativeAd = null;
        if (view != null) {
          ((FrameLayout) view).removeAllViews();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getName() {
    // Name reported to the base AdUnit.
    return "Facebook Native";
  }
}
