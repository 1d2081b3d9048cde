// Stand-in for the Pangle ad SDK (not served by any registry here): a PAGBannerAd's show, click and dismiss callbacks.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGBannerAdInteractionListener extends PAGAdInteractionListener {
}
