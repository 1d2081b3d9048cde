// Stand-in for the Pangle ad SDK (not served by any registry here): a native ad request.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
