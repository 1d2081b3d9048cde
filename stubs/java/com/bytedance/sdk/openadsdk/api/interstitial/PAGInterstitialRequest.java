// Stand-in for the Pangle ad SDK (not served by any registry here): an interstitial ad request.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
