package com.weldator.book;

/**
 * Answer of the log server's requests (LogApi): keys code (200 = success), msg and data.
 */
public class BaseBookResp<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }
}
