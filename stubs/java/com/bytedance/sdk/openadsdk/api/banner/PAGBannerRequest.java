// Stand-in for the Pangle ad SDK (not served by any registry here): a banner ad request.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {

    final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }
}
