/*
 * An immutable pair of two strings, set once in the constructor and read back through the getters.
 */
package com.common.adlibrary.database;

/**
 * A header name and its value.
 */
public class KeyValueAd {
    private final String key;
    private final String value;

    public KeyValueAd(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
