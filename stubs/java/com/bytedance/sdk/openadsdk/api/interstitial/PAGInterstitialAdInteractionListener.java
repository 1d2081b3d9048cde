// Stand-in for the Pangle ad SDK (not served by any registry here): a PAGInterstitialAd's show, click and dismiss callbacks.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGInterstitialAdInteractionListener extends PAGAdInteractionListener {
}
