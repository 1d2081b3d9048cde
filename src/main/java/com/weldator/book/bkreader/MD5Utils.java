package com.weldator.book.bkreader;

import com.common.adlibrary.utils.MD5Util;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Utils {

    public static String strToMd5By32(String str) {
        return MD5Util.getMD5(str);
    }

    /**
     * The middle 16 characters of the 32-character digest.
     */
    public static String strToMd5By16(String str) {
        return strToMd5By32(str).substring(8, 24);
    }
}
