// Stand-in for the Pangle ad SDK (not served by any registry here): the answer to a PAGInterstitialAd load.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGInterstitialAdLoadListener extends PAGLoadListener<PAGInterstitialAd> {
}
