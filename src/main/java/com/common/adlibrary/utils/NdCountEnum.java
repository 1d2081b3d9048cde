package com.common.adlibrary.utils;

/**
 * Keeps the last ad loaded (count) and the last ad shown (show) with its network and type.
 */
public enum NdCountEnum {
    ND_COUNT_ENUM;

    private final NdInfo count = new NdInfo();
    private final NdInfo show = new NdInfo();

    public NdInfo getCount() {
        return count;
    }

    public NdInfo getShow() {
        return show;
    }

    public static class NdInfo {
        private Object ad;
        private String network;
        private String adType;

        public synchronized void setInfo(Object ad, String network, String adType) {
            this.ad = ad;
            this.network = network;
            this.adType = adType;
        }
    }
}
