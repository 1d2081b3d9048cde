// Stand-in for the Pangle ad SDK (not served by any registry here): the init settings. Only the app id is used by the stand-in.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {

    final String appId;

    private PAGConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int icon) {
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            return this;
        }

        public Builder setDoNotSell(int doNotSell) {
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public Builder debugLog(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
