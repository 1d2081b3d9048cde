// Stand-in for the Pangle ad SDK (not served by any registry here): an ad image's address.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGImageItem {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
