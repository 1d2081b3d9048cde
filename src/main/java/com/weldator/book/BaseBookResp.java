package com.weldator.book;

/**
 * Answer of the log server's requests (LogApi); only its code (200 = success) is read.
 */
public class BaseBookResp<T> {
    private int code;

    public int getCode() {
        return code;
    }
}
