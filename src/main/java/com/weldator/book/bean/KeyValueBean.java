/*
 * Immutable pair: both fields are final and set once in the constructor.
 */
package com.weldator.book.bean;

/**
 * One request header: name and value.
 */
public class KeyValueBean {
    private final String key;
    private final String value;

    public KeyValueBean(String key, String value) {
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
