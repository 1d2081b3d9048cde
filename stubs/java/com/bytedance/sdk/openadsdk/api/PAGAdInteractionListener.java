// Stand-in for the Pangle ad SDK (not served by any registry here): an ad's show, click and dismiss callbacks.
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
