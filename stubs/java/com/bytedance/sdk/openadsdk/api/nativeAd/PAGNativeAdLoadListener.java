// Stand-in for the Pangle ad SDK (not served by any registry here): the answer to a PAGNativeAd load.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGNativeAdLoadListener extends PAGLoadListener<PAGNativeAd> {
}
