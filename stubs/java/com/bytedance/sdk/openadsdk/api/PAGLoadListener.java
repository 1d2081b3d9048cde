// Stand-in for the Pangle ad SDK (not served by any registry here): the answer to an ad load.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onError(int code, String message);

    void onAdLoaded(T ad);
}
