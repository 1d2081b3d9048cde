package com.weldator.book.utils;

import com.weldator.book.bkreader.SharedPreUtil;

/**
 * The store feed's last version keys, male ("mk") and female ("fk"), sent back with the next feed
 * request.
 */
public class StoreFeedVersion {
    private static final String SP_MK_AD_SAVE = "SP_MK_AD_SAVE";
    private static final String SP_FK_AD_SAVE = "SP_FK_AD_SAVE";

    public static String getMaleVersion() {
        return SharedPreUtil.getInstance().getStringOrEmpty(SP_MK_AD_SAVE);
    }

    public static String getFemaleVersion() {
        return SharedPreUtil.getInstance().getStringOrEmpty(SP_FK_AD_SAVE);
    }

    public static void saveVersion(boolean isMale, String v) {
        SharedPreUtil.getInstance().putString(isMale ? SP_MK_AD_SAVE : SP_FK_AD_SAVE, v == null ? "" : v);
    }
}
