// Stand-in for the traceroute library's request signer (a Kotlin object backed by native code that
// can't be had here). callSi2 computes a SHA-256 digest of exactly the inputs it is given.
package com.pelmeren.traceroute;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class TraceRoute {

    public static final TraceRoute INSTANCE = new TraceRoute();

    private TraceRoute() {
    }

    /**
     * Lower-case hex SHA-256 of url, each value, body and ts, each followed by '\n' (null as "").
     */
    public String callSi2(Context context, String url, String[] values, String body, String ts) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        update(digest, url);
        if (values != null) {
            for (String value : values) {
                update(digest, value);
            }
        }
        update(digest, body);
        update(digest, ts);
        StringBuilder sign = new StringBuilder();
        for (byte b : digest.digest()) {
            sign.append(String.format("%02x", b & 0xff));
        }
        return sign.toString();
    }

    private static void update(MessageDigest digest, String part) {
        digest.update((part == null ? "" : part).getBytes(StandardCharsets.UTF_8));
        digest.update((byte) '\n');
    }
}
