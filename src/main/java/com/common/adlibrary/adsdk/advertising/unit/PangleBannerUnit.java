/*
 * Loads a 360x60 Pangle banner and puts its view into a FrameLayout container once the SDK reports
 * the ad shown. adLoad destroys the previous banner, empties the container, resets hasShown and
 * builds a new request. loadExpressAd then starts the load, and on success bindAdListener attaches
 * the interaction listener. That listener's onAdShowed is where the banner view is actually added,
 * and where the base class learns of the load. The container must be a non-null FrameLayout,
 * because every path casts it.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

public class PangleBannerUnit extends AdUnit {

    /**
     * The banner from the latest successful load. clear destroys it, and so do the load-error and
     * render-failure paths.
     */
    private PAGBannerAd bannerAd;
    /**
     * Passed to setBannerKeepTime when onAdShowed places the banner, so setKeepTime only takes
     * effect if it is called before that.
     */
    private int bannerKeepTime = 65;
    private PAGBannerRequest bannerRequest;

    /**
     * Set to false by each adLoad and to true by the first onAdShowed, so a load places its view
     * at most once and ignores render failures reported after that.
     */
    private boolean hasShown = false;

    /**
     * Set when the load succeeds and used only to log how many milliseconds passed before a render
     * failure.
     */
    private long startTime = 0L;

    public PangleBannerUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity activity, View bannerContainer) {
        super.adLoad(activity, bannerContainer);
        // Clearing first keeps the previous banner from staying attached or alive while the new
        // one loads.
        clear(bannerContainer);
        hasShown = false;
        PAGBannerSize size = new PAGBannerSize(360, 60);
        bannerRequest = new PAGBannerRequest(size);
        loadExpressAd(activity, super.getAdid1(), bannerContainer);
    }

    @Override
    public void adShow(Activity activity, View bannerContainer) {
        super.adShow(activity, bannerContainer);
        // onAdShowed calls this with null arguments, so from there only the base bookkeeping runs
        // and the container keeps the banner just added.
        if (bannerContainer != null && bannerAd != null) {
            hasShown = true;
            ((FrameLayout) bannerContainer).removeAllViews();
        }
    }

    @Override
    public boolean isReadyToShow() {
        return super.isAdLoaded() && !super.hasAdShown() && bannerAd != null;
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
    public void clear(View bannerContainer) {
        try {
            super.clear(bannerContainer);
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            if (bannerContainer != null) {
                ((FrameLayout) bannerContainer).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "Pangle reader_banner";
    }

    public void setKeepTime(int keepTime) {
        bannerKeepTime = keepTime;
    }

    /**
     * reader模式下TT横幅
     */
    private void loadExpressAd(final Activity activity, final String adid, final View bannerContainer) {
        ((FrameLayout) bannerContainer).removeAllViews();

        // Both callbacks capture bannerContainer, so the container passed to adLoad is the one
        // later filled or emptied.
        PAGBannerAd.loadAd(adid, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                try {
                    ((FrameLayout) bannerContainer).removeAllViews();
                    if (bannerAd != null) {
                        bannerAd.destroy();
                    }
                    onAdError("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                // A null ad returns without calling onAdError, so the base is told neither success
                // nor failure.
                if (pagBannerAd == null) {
                    return;
                }
                bannerAd = pagBannerAd;
                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, "Pangle", "Banner");

                bindAdListener(activity, bannerAd, bannerContainer);
                // Recorded after binding, as the zero point for the render-failure log.
                startTime = System.currentTimeMillis();

            }
        });
    }

    private void bindAdListener(Activity activity, PAGBannerAd loadedAd, View bannerContainer) {
        loadedAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
            @Override
            public void onAdShowed() {
                View adView = loadedAd.getBannerView();

                // A null banner view means rendering failed, and the unit then tears down instead
                // of showing.
                if (adView == null) {
                    LogUtils.e("ExpressViewrender fail:" + (System.currentTimeMillis() - startTime));
                    if (hasShown) {
                        return;
                    }
                    try {
                        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, "Pangle", "Banner");
                        if (bannerContainer != null) {
                            ((FrameLayout) bannerContainer).removeAllViews();
                        }
                        // onAdError is only reported when a banner reference exists to destroy.
                        if (bannerAd != null) {
                            bannerAd.destroy();
                            onAdError("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (hasShown) {
                    return;
                }

                hasShown = true;
                // The base class hears about the load only here, when the banner renders, not in
                // the load callback.
                onAdLoaded();

                setBannerKeepTime(bannerKeepTime);

                adView.setBackgroundColor(bannerBgColor());

                ((FrameLayout) bannerContainer).removeAllViews();
                ((FrameLayout) bannerContainer).addView(adView);


                // hasShown is already true from the line above, which this repeats.
                hasShown = true;
                adShow(null, null);
            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdClicked() {
                AdProtector.sendClickLog(activity, getPosition().getImpId(), "BannerAd", "Pangle", getPosition().getAdPositionCode(), getAdid1());
                if (isWillRecordClick()) {
                    AdProtector.addClickRecord(activity, getPosition().getImpId(), "BannerAd", "Pangle", getPosition().getAdPositionCode());
                }
                // clear destroys the ad and empties the container, so no dead banner stays on
                // screen. It catches any exception.
                if (AdProtector.isPunishing() && isWillRemove()) {
                    // The container is emptied only while AdProtector reports punishing and
                    // isWillRemove allows it.
                    clear(bannerContainer);
                }
            }

        });
    }

    /**
     * Recolors the live banner view if one exists; any exception is printed and ignored.
     */
    public void updateBannerColor(int bgColor) {
        try {
            if (bannerAd != null && bannerAd.getBannerView() != null) {
                bannerAd.getBannerView().setBackgroundColor(bgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
