// Stand-in for the Pangle ad SDK (not served by any registry here): a PAGNativeAd's show, click and dismiss callbacks.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGNativeAdInteractionListener extends PAGAdInteractionListener {
}
