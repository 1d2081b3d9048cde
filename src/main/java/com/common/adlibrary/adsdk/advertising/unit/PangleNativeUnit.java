/*
 * Loads a Pangle native ad, builds its view from R.layout.native_ad, and shows it in a FrameLayout
 * container. loadNativeAd keeps the container and starts the request. On success findADView
 * inflates a fresh view tree, and bindData fills the title, description, icon, button text and
 * logo and registers the views for clicks. The media view is attached, the base is told of the
 * load, and the unit shows itself at once if isImmediatelyShow is set. isload tracks whether the
 * last load produced a usable view. adShow either swaps that view into the container or hides the
 * container.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

import java.util.ArrayList;
import java.util.List;

public class PangleNativeUnit extends AdUnit {


    /**
     * Root of the inflated ad layout; findADView replaces it on every load that has ad data.
     */
    private View nativeAdView;
    /**
     * Container from the latest load, emptied when the ad is dismissed.
     */
    private View mExpressContainer;
    private ImageView mDislike;
    private TextView mTitle;
    private ImageView mIcon;
    private TextView mDescription;
    private Button mCreativeButton;
    private FrameLayout videoView;
    private RelativeLayout mAdLogoView;

    private final String PANGLE_POS;
    /**
     * Must be true for adShow to display anything; a load that fails any check sets it back to
     * false.
     */
    private boolean isload=false;

    public PangleNativeUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
        PANGLE_POS = "native";

    }

    @Override
    public void adLoad(Activity activity, View container) {
        super.adLoad(activity, container);
        // Empties the container and resets isload so a failed reload cannot show the old view.
        clear(container);
        isload=false;
        loadNativeAd(activity, container, super.getAdid1());
    }


    @Override
    public void adShow(Activity activity, View container) {
        // The base class receives the ad view here, not the container passed in.
        super.adShow(activity, nativeAdView);
        if (isload) {
            container.setVisibility(View.VISIBLE);
            // The container gets the yellow_hot_word color behind the ad.
            container.setBackgroundColor(activity.getResources().getColor(R.color.yellow_hot_word));
            if (nativeAdView != null) {
                NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, "Pangle", "Native");
                ((FrameLayout) container).removeAllViews();
                ((FrameLayout) container).addView(nativeAdView);
            }
        } else {
            // With no usable ad, the container is hidden and takes no layout space.
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isReadyToShow() {
        // isload and nativeAdView are not checked here, only the base state.
        return super.isAdLoaded() && !super.hasAdShown();
    }

    private void loadNativeAd(final Activity activity, View container, String adid) {
        mExpressContainer = container;
        PAGNativeRequest request = new PAGNativeRequest();
        PAGNativeAd.loadAd(adid, request, new PAGNativeAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                try {
                    isload=false;
                    onAdError("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onAdLoaded(PAGNativeAd nativeAd) {
                // Set true up front and reverted on each failure branch below.
                isload=true;
                if (nativeAd == null) {
                    onAdError("");
                    isload=false;
                    return;
                }
                if (nativeAd.getNativeAdData() != null) {
                    findADView(activity);
                    PAGNativeAdData adData = nativeAd.getNativeAdData();
                    bindData(activity, nativeAd, adData);

                    // When the layout has no video slot, the media-view step is skipped and the ad
                    // still counts as loaded.
                    if (videoView != null) {
                        View mediaView = adData.getMediaView();

                        if (mediaView == null) {
                            onAdError("");
                            isload=false;
                            return;
                        }
                        // A view that already has a parent would make addView throw, so a parented
                        // media view is left where it is.
                        if (mediaView.getParent() == null) {
                            videoView.removeAllViews();

                            videoView.addView(mediaView);
                        }

                    }
                    NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, "Pangle", "Native");
                    // The base is notified only after the view is fully bound, so an immediate
                    // adShow finds it ready.
                    PangleNativeUnit.this.onAdLoaded();

                    if (isImmediatelyShow()) {
                        adShow(activity, container);
                    }
                } else {
                    onAdError("");
                    isload=false;
                    return;
                }
            }

        });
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
    public void clear(View container) {
        try {
            // Only the container is emptied; the native ad object itself is not released.
            super.clear(container);
            if (container != null) {
                ((FrameLayout) container).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "Pangle Native";
    }

    private void bindData(final Activity activity, final PAGNativeAd ad, final PAGNativeAdData data) {
        // The logo is added before registration, so it is already inside nativeAdView when the SDK
        // takes the view.
        addAdLogoView(ad.getNativeAdData());
        final List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdView);
        final List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCreativeButton);
        // The whole ad view counts as clickable, the button as the creative view, and mDislike as
        // the dislike control.
        ad.registerViewForInteraction((ViewGroup) nativeAdView, clickableViews, creativeViews, mDislike, new PAGNativeAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (data != null) {

                    AdProtector.sendClickLog(activity, getPosition().getImpId(), "Native", "Pangle", getPosition().getAdPositionCode(), getAdid1());
                    if (isWillRecordClick()) {
                        AdProtector.addClickRecord(activity, getPosition().getImpId(), "Native", "Pangle", getPosition().getAdPositionCode());
                    }
                    if (AdProtector.isPunishing() && isWillRemove()) {
                        // clear casts nativeAdView to FrameLayout, and any exception there is
                        // caught inside clear.
                        clear(nativeAdView);
                    }
                }
            }

            @Override
            public void onAdShowed() {
                if (data != null) {
                    Log.e("TAG", "ad title:" + data.getTitle() + ",onAdShowed");
                }
            }

            @Override
            public void onAdDismissed() {
                if (data != null) {
                    Log.d("TAG", "ad title:" + data.getTitle() + ",onAdDismissed");
                }
                // The instanceof test also excludes null.
                if (mExpressContainer != null && mExpressContainer instanceof FrameLayout) {
                    ((FrameLayout) mExpressContainer).removeAllViews();
                }
            }

        });
        if (mDislike != null) {
            mDislike.setVisibility(View.VISIBLE);
        }
        // With no data, the interaction listener is still registered, but the text, icon and
        // button are left unfilled.
        if (data == null) {
            return;
        }

        // 标题
        mTitle.setText(data.getTitle());

        // 广告描述
        mDescription.setText(data.getDescription());

        // 图标
        PAGImageItem icon = data.getIcon();
        if (icon != null && mIcon != null) {
            // The icon is not loaded into a finishing or destroyed activity, because Glide would
            // reject that context.
            if (!isDestroy(activity)) {
                Glide.with(activity).load(icon.getImageUrl()).into(mIcon);
            }
        }

        // 创意按钮
        mCreativeButton.setText(data.getButtonText());
    }


    @SuppressLint("InflateParams")
    private void findADView(Context context) {
        // Inflated without a parent, so the root's layout params take effect only when adShow adds
        // it to the container.
        nativeAdView = LayoutInflater.from(context).inflate(R.layout.native_ad, null);
        mDislike = nativeAdView.findViewById(R.id.iv_listitem_dislike);
        mTitle = nativeAdView.findViewById(R.id.tv_listitem_ad_title);
        mDescription = nativeAdView.findViewById(R.id.tv_listitem_ad_desc);
        videoView = nativeAdView.findViewById(R.id.iv_listitem_video);
        mIcon = nativeAdView.findViewById(R.id.iv_listitem_icon);
        mCreativeButton = nativeAdView.findViewById(R.id.tt_creative_btn);
        mAdLogoView = nativeAdView.findViewById(R.id.tt_ad_logo);
    }

    private boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }


    private void addAdLogoView(PAGNativeAdData nativeData) {
        if (nativeAdView == null || nativeData == null) {
            return;
        }
        // The SDK's logo view is cast to ImageView and stretched to fill the tt_ad_logo slot.
        ImageView logoView = (ImageView) nativeData.getAdLogoView();
        if (mAdLogoView != null && logoView != null) {
            mAdLogoView.addView(logoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
