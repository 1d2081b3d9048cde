package com.common.adlibrary.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * Joins the pairs sorted by key as "k1=v1&k2=v2"; pairs with a null value are left out, as
     * Retrofit leaves out null fields.
     */
    public static String putPairsSequenceAndTogether(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
