/*
 * Delegates to MD5Util.getMD5 and returns the same lower-case hex string.
 */
package com.common.adlibrary.utils;

public class IOUtils {

    public static String md5(String str) {
        return MD5Util.getMD5(str);
    }
}
