/*
 * Hashes strings to lower-case hex MD5 and builds random hex ids of any length by concatenating
 * such hashes.
 */
package com.common.adlibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255 so %02x prints exactly two digits; byte
                // -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random hex id of len characters.
     */
    public static String getRandomId(int len) {
        StringBuilder sb = new StringBuilder();
        // Each hash adds 32 characters, e.g. len 40 takes two hashes (64 characters) cut to 40;
        // len 0 returns "".
        while (sb.length() < len) {
            sb.append(getMD5(UUID.randomUUID().toString() + System.nanoTime()));
        }
        return sb.substring(0, len);
    }
}
